/*
 * Builds a centred, non-cancelable alert from R.layout.dialog_custom through the nested builder.
 * Setters record a title, a message or a custom view, and button labels with listeners; create()
 * writes them into a freshly inflated layout and returns a new dialog on each call. A missing
 * title hides the whole title row rather than only emptying the title text. A message is shown in
 * preference to a custom view, and a button without text is removed. Neither the back key nor an
 * outside touch closes the dialog, so closing it is left to the buttons or to code that calls
 * dismiss().
 */
package com.quarilia.mit_atrade.commons.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

public final class CustomAlertDialog extends Dialog {

    public CustomAlertDialog(Context context) {
        super(context, R.style.base_dialog);
    }

    public static final class CustomAlertDialogBuilder {
        private Context context;
        
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private View contentView;
        
        /**
         * Package-private so classes in this package that are handed the builder can reach them. A
         * listener is wired only when its button has text.
         */
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        
        public CustomAlertDialogBuilder(Context context) {
            this.context = context;
        }
        
        public CustomAlertDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }
        
        public CustomAlertDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
        
        public CustomAlertDialogBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }
        
        /**
         * A label with a null listener shows a button to which create() gives no click handler.
         */
        public CustomAlertDialogBuilder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }
        
        public CustomAlertDialogBuilder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }
        
        public CustomAlertDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomAlertDialog dialog = new CustomAlertDialog(context);
            View layout = inflater.inflate(R.layout.dialog_custom, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A null title hides title_layout as a whole. Otherwise the text goes into a view
            // found by an id from com.lanvelix.cbframework.R, so dialog_custom must contain that
            // id or the setText call fails with NullPointerException.
            if(title == null)
            {
                layout.findViewById(R.id.title_layout).setVisibility(View.GONE);
            }else
            {
                ((TextView) layout.findViewById(com.lanvelix.cbframework.R.id.title)).setText(title);
            }
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(new CustomAlertDialogPositiveListener(this, dialog));
                }
            } else {
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new CustomAlertDialogNegativeListener(this, dialog));
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }
            // The message takes precedence. The custom view replaces the content container's
            // children only when no message was set, and is laid out full width with wrapped
            // height.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            // Width is 80% of the screen width truncated to int; for example, 720 gives 576.
            // Height wraps the content, and the window is centred by the gravity set above.
            dialog.getWindow().setLayout((int)(DisplayUtil.getScreenWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }
    }
}
