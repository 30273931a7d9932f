/*
 * Keeps the most recent loading dialog in a static field so the static setters can update its
 * title and message after show() has configured it. show() only creates and sets up the dialog;
 * the caller must display it.
 */
package com.quarilia.mit_atrade.commons.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.quarilia.mit_atrade.kjds.n01.R;

public final class CustomProgressDialog extends Dialog {

    private Context context = null;
    private static CustomProgressDialog customProgressDialog = null;
    
    private CustomProgressDialog(Context context) {
        super(context,R.style.CustomProgressDialog);
    }
    
    public static CustomProgressDialog show(Context context) {
        customProgressDialog = new CustomProgressDialog(context);
        customProgressDialog.setContentView(R.layout.custom_progress_dialog);
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (customProgressDialog == null) {
            return;
        }
        
    }
    
    /**
     * Throws NullPointerException if show() was never called. When called on an instance with a
     * String, this overload is still chosen, so it changes the latest dialog from show() rather
     * than the receiver.
     */
    public static CustomProgressDialog setTitle(String title) {
        TextView textView = (TextView)customProgressDialog.findViewById(R.id.tv_title);
        if (textView != null) {
            textView.setText(title);
        }
        return customProgressDialog;
    }
    
    public static CustomProgressDialog setMessage(String message) {
        TextView textView = (TextView)customProgressDialog.findViewById(R.id.id_tv_loadingmsg);
        if (textView != null) {
            textView.setText(message);
        }
        return customProgressDialog;
    }
}
