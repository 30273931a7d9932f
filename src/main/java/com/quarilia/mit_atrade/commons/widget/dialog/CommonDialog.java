/*
 * Assembles a centred dialog from R.layout.common_dialog. The nested builder collects a title, a
 * message or a custom view, and up to two button labels with listeners, and create() copies them
 * into the inflated layout in one pass. Setters may be called in any order, and only the values
 * present at create() count. Each call to create() inflates a fresh layout and returns a new
 * dialog. Buttons without text are removed from the layout, a message takes the place of any
 * custom view, and the window is sized to 80% of the screen width.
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

public final class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context, R.style.base_dialog);
    }

    public static final class CommonDialogBuilder {
        private Context context;
        
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private View contentView;
        
        /**
         * Package-private, unlike the text fields, so classes in this package that are handed the
         * builder can reach them. A listener takes effect only when its button also has text.
         */
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        
        public CommonDialogBuilder(Context context) {
            this.context = context;
        }
        
        public CommonDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }
        
        public CommonDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
        
        public CommonDialogBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }
        
        /**
         * With text but a null listener, the button stays visible and create() attaches no click
         * handler to it.
         */
        public CommonDialogBuilder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }
        
        public CommonDialogBuilder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }
        
        /**
         * isDismiss is passed to setCancelable, so true lets the back key cancel the dialog.
         * Because it is a Boolean, a null argument fails with NullPointerException when unboxed.
         * Touches outside the dialog never cancel it.
         */
        public CommonDialog create(Boolean isDismiss) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CommonDialog dialog = new CommonDialog(context);
            View layout = inflater.inflate(R.layout.common_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Without a title, the title view keeps whatever visibility the layout gives it; only
            // a non-null title makes it VISIBLE.
            if(title != null){
            	layout.findViewById(R.id.common_dialog_title).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.common_dialog_title)).setText(title);
            }
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.common_dialog_positiveButton)).setText(positiveText);
                // The wrapper is built from this builder and the new dialog rather than from the
                // listener itself.
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.common_dialog_positiveButton)).setOnClickListener(new CommonDialogPositiveListener(this, dialog));
                }
            } else {
                layout.findViewById(R.id.common_dialog_positiveButton).setVisibility(View.GONE);
            }
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.common_dialog_negativeButton)).setText(negativeText);
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.common_dialog_negativeButton)).setOnClickListener(new CommonDialogNegativeListener(this, dialog));
                }
            } else {
                layout.findViewById(R.id.common_dialog_negativeButton).setVisibility(View.GONE);
            }
            // A non-null message wins and the custom view is then ignored. Only without a message
            // are the content container's children cleared and contentView added at wrap-content
            // size in both directions.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.common_dialog_message)).setText(message);
            } else if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.common_dialog_content_view)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.common_dialog_content_view)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            dialog.setCancelable(isDismiss);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(layout);
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            // Width is 80% of DisplayUtil.getScreenWidth(), truncated by the int cast: 1080 gives
            // 864, and 1081 also gives 864 (864.8 truncated). Height wraps the content.
            dialog.getWindow().setLayout((int)(DisplayUtil.getScreenWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }
    }
}
