/*
 * Yields a fixed-size, non-cancelable dialog from R.layout.dialog_tran whose window takes 80% of
 * the screen width and 60% of its height regardless of content. The nested builder records a
 * title, a message and up to two labelled buttons with listeners. create() inflates a new layout
 * on each call, fills the title, buttons and message in that order, and returns the dialog.
 * Neither the back key nor an outside touch closes it.
 */
package com.quarilia.mit_atrade.commons.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

public final class TransactionDialog extends Dialog {

    public TransactionDialog(Context context) {
        super(context, R.style.Dialog);
    }

    public static final class TransactionDialogBuilder {
        private Context context;
        
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private View contentView;
        
        /**
         * Package-private. A wrapper built from this builder and the dialog is set on a button
         * only when both its label and its listener are non-null.
         */
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        
        public TransactionDialogBuilder(Context context) {
            this.context = context;
        }
        
        /**
         * Stored as is. create() writes it into the message view, and a null message leaves that
         * view as the layout defines it.
         */
        public TransactionDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }
        
        public TransactionDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
        
        /**
         * Null text hides the button. Text with no listener leaves a visible button without a
         * handler from create().
         */
        public TransactionDialogBuilder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }
        
        public TransactionDialogBuilder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }
        
        public TransactionDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final TransactionDialog dialog = new TransactionDialog(context);
            View layout = inflater.inflate(R.layout.dialog_tran, null);
            // The next line reads the title id from com.lanvelix.cbframework.R, and a null title
            // clears the text.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(com.lanvelix.cbframework.R.id.title)).setText(title);
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(new TransactionDialogPositiveListener(this, dialog));
                }
            } else {
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new TransactionDialogNegativeListener(this, dialog));
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // Both dimensions are fractions of the screen truncated to int; for a 720 by 1280
            // screen the window is 576 by 768. No gravity is set, so position comes from the
            // R.style.Dialog theme.
            dialog.getWindow().setLayout((int)(DisplayUtil.getScreenWidth() * 0.8), (int) (DisplayUtil.getScreenHeight() * 0.6));
            return dialog;
        }
    }
}
