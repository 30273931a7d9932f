/*
 * A Dialog using the R.style.Dialog theme, built through a Builder that fills the dialog_custom
 * layout. create() sets the title and shows each button only when its text is set, wiring a click
 * handler when a listener exists. The body gets the message text or, when there is no message, the
 * custom content view. The built dialog ignores back presses and outside taps, and its size is
 * derived from the screen width.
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

public final class ContentViewDialog extends Dialog {

    public ContentViewDialog(Context context) {
        super(context, R.style.Dialog);
    }

    /**
     * Holds the title, button texts, listeners and content view; nothing is inflated until
     * create() runs.
     */
    public static final class Builder {

        /**
         * Called after the dialog is dismissed, with the dialog and BUTTON_POSITIVE or
         * BUTTON_NEGATIVE as arguments.
         */
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        /**
         * Used only when message is null; it then replaces everything inside the layout's content
         * container.
         */
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * 设置CustomDialog标题
         **/
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * 通过动态加载XML文件设置Dialog内容
         **/
        public ContentViewDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final ContentViewDialog dialog = new ContentViewDialog(context);
            // Inflating with a null parent drops the root's own layout params, so addContentView
            // supplies full width and wrapped height instead.
            View layout = inflater.inflate(R.layout.dialog_custom, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the confirm button
            ((TextView) layout.findViewById(com.lanvelix.cbframework.R.id.title)).setText(title);
            // Without positive text the button is hidden; with text but no listener, it is shown
            // with no click handler attached.
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setText(positiveText);
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                // The dialog is dismissed before the listener runs, so the
                                // listener sees it already closed.
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.negativeButton))
                        .setText(negativeText);
                // Same rule as the positive button: hidden when negativeText is null, shown
                // without a handler when there is no listener.
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(
                        View.GONE);
            }
            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(
                        contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(layout);
            // Neither back nor an outside tap closes the dialog, so only a button handler or the
            // calling code can dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // Width is 0.8 and height 0.6 of DisplayUtil.getScreenWidth(); for a value of 1080
            // that gives 864 by 648.
            dialog.getWindow().setLayout(
                    (int) (0.8 * DisplayUtil.getScreenWidth()),
                    (int) (0.6 * DisplayUtil.getScreenWidth()));
            return dialog;
        }
    }
}
