/*
 * Produces a dialog from R.layout.custom_dialog whose window is fixed at 80% of the screen width
 * and 60% of its height, so larger content has to fit inside the layout's own area. The nested
 * builder records a title, a custom view and up to two labelled buttons. create() inflates a new
 * layout on every call, fills it from those values and returns a dialog that neither the back key
 * nor an outside touch can cancel.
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

public final class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.Dialog);
    }

    public static final class CustomDialogBuilder {
        private Context context;
        
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private View contentView;
        
        /**
         * Left package-private. create() hands this builder, not the listener, to the listener
         * wrappers, and attaches a wrapper only when the matching label is also non-null.
         */
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        
        public CustomDialogBuilder(Context context) {
            this.context = context;
        }
        
        public CustomDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
        
        /**
         * The view is added to the content container only at create(), after that container's own
         * children are removed. Calling create() twice with the same view fails, because addView
         * rejects a view that still has a parent in the first dialog.
         */
        public CustomDialogBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }
        
        /**
         * A null label hides the button. A label with a null listener shows the button without any
         * handler from create().
         */
        public CustomDialogBuilder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }
        
        public CustomDialogBuilder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }
        
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context);
            View layout = inflater.inflate(R.layout.custom_dialog, null);
            // The next line reads the title id from com.lanvelix.cbframework.R, and a null title
            // clears the text.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(com.lanvelix.cbframework.R.id.title)).setText(title);
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(new CustomDialogPositiveListener(this,dialog));
                }
            } else {
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new CustomDialogNegativeListener(this,dialog));
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }
            // The custom view is used only when message is null, and then fills the container's
            // width with wrapped height.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // Both sizes are fixed fractions truncated to int: a 1080 by 1920 screen gives 864 by
            // 1152. No gravity is set here, so placement follows the R.style.Dialog theme and the
            // window defaults.
            dialog.getWindow().setLayout((int)(DisplayUtil.getScreenWidth() * 0.8), (int) (DisplayUtil.getScreenHeight() * 0.6));
            return dialog;
        }
    }
}
