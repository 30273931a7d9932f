/*
 * Builds a dialog from R.layout.custom_dialog_gray with the R.style.Dialog theme, adding its
 * layout with fill-parent params in both directions. The nested builder stores a title, a custom
 * view and a positive label with its listener. create() inflates a new layout on every call,
 * writes those values in and returns the dialog. No window size or cancelable flag is set, so
 * unlike the other builders here, the back key still cancels it through Dialog's default, while
 * outside touches do not.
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

import com.quarilia.mit_atrade.kjds.n01.R;

public final class GrayDialog extends Dialog {

    public GrayDialog(Context context) {
        super(context, R.style.Dialog);
    }

    public static final class GrayDialogBuilder {
        private Context context;
        
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private View contentView;
        
        /**
         * Package-private. The positive wrapper receives this builder and the dialog, and is
         * attached only when the positive label is also non-null.
         */
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        
        public GrayDialogBuilder(Context context) {
            this.context = context;
        }
        
        public GrayDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
        
        /**
         * The same view can go into only one dialog. A second create() would add it to a new
         * container while it still has a parent, which addView rejects.
         */
        public GrayDialogBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }
        
        /**
         * Null text removes the button at create(). With text and a null listener, the button
         * shows but create() sets no handler.
         */
        public GrayDialogBuilder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }
        
        public GrayDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final GrayDialog dialog = new GrayDialog(context);
            View layout = inflater.inflate(R.layout.custom_dialog_gray, null);
            // The next line reads the title id from com.lanvelix.cbframework.R, so the layout
            // must contain that id. A null title clears the text.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            ((TextView) layout.findViewById(com.lanvelix.cbframework.R.id.title)).setText(title);
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(new GrayDialogPositiveListener(this,dialog));
                }
            } else {
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new GrayDialogNegativeListener(this,dialog));
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }
            // Without a message, the content container's children are cleared and the custom view
            // is added filling the container in both directions, matching the full-size params
            // used for the layout above.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            }
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
