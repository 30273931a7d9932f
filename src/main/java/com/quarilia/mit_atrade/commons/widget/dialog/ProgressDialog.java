package com.quarilia.mit_atrade.commons.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * A loading dialog whose most recent show() result is kept in a static field, and setMessage acts
 * on that instance.
 */
public final class ProgressDialog extends Dialog {

    private Context context = null;
    /**
     * Holds only the dialog from the latest show(), and each call replaces it; it is cleared when
     * that dialog leaves its window. Because the field
     * shares the class name, ProgressDialog.x inside this class resolves to the field.
     */
    private static ProgressDialog ProgressDialog = null;
    
    /**
     * Only the spinning image is set up here, and the text view keeps its layout default.
     */
    public ProgressDialog(Context context, int theme) {
        super(context, theme);
        View view = LayoutInflater.from(context).inflate(
                R.layout.common_progress_diaog, null);
        ImageView loadingImageView = (ImageView) view.findViewById(R.id.dialog_loading_img);
        view.findViewById(R.id.dialog_txt);
        // 使用ImageView显示动画
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.common_progress_loading);
        loadingImageView.startAnimation(anim);
        setContentView(view);
        
    }
    
    /**
     * Makes the text view visible and shows message under the spinning image.
     */
    public ProgressDialog(Context context, String message) {
        super(context, R.style.CommonProgressDialog);
        View view = LayoutInflater.from(context).inflate(
                R.layout.common_progress_diaog, null);
        ImageView loadingImageView = (ImageView) view.findViewById(R.id.dialog_loading_img);
        TextView loadingText = (TextView) view.findViewById(R.id.dialog_txt);
        loadingText.setVisibility(View.VISIBLE);
        loadingText.setText(message);
        // 使用ImageView显示动画
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.common_progress_loading);
        loadingImageView.startAnimation(anim);
        setContentView(view);
    }
    
    /**
     * Creates a new dialog but does not display it, so the caller still has to call show() on the
     * result.
     */
    public static ProgressDialog show(Context context) {
        ProgressDialog = new ProgressDialog(context, R.style.base_dialog);
        // This replaces the view set in the constructor with R.layout.common_progress_dialog.
        ProgressDialog.setContentView(R.layout.common_progress_dialog);
        ProgressDialog.setCanceledOnTouchOutside(false);
        // The width is half the screen, for example 540 px on a 1080 px screen.
        ProgressDialog.getWindow().setLayout((int)(DisplayUtil.getScreenWidth() * 0.5), ViewGroup.LayoutParams.WRAP_CONTENT);
        ProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return ProgressDialog;
    }
    
    /**
     * Acts on the dialog from the last show(), and throws NullPointerException if show() was never
     * called or its dialog has since been dismissed. If the layout has no message view, the text is
     * skipped.
     */
    public static ProgressDialog setMessage(String message) {
        TextView textView = (TextView) ProgressDialog.findViewById(R.id.common_progress_dialog_msg);
        if (textView != null) {
            textView.setText(message);
        }
        return ProgressDialog;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (ProgressDialog == this) {
            ProgressDialog = null;
        }
    }
}
