/*
 * ImageView that resizes its own layout params when a bitmap is set. The image fills the screen
 * width, or is scaled down further if it would be taller than 80% of the screen height.
 * updateImageSize records the bitmap's size. If it runs before init, it only sets pendingMeasure,
 * and init then performs the deferred update. Only setImageBitmap triggers the resizing.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 能够自适应屏幕大小的ImageView.
 */

public class FitImageView extends AppCompatImageView {

    private int imageWidth;
    private int imageHeight;
    private Bitmap bitmap;
    private boolean initialized;
    /**
     * Set when updateImageSize runs before init, so the size update happens once init runs.
     */
    private boolean pendingMeasure;

    public FitImageView(Context context) {
        super(context);
        init();
    }

    public FitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FitImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        initialized = true;
        if (pendingMeasure) {
            updateImageSize();
            pendingMeasure = false;
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        this.bitmap = bitmap;
        updateImageSize();

        // 按屏幕宽度等比例缩放
        int width = getResources().getDisplayMetrics().widthPixels;
        // The height limit is 80% of the screen height.
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.8);

        // Filled in by updateImageSize just above from the new bitmap.
        int oldHeight = imageHeight;
        int oldWidth = imageWidth;

        // 以宽度为标准换算的缩放比率
        double scale = width * 1.0 / oldWidth;

        // 按计算出的比率换算出来后的高度大于手机高度时则按高度换算缩放比率
        if (oldHeight * scale > height) {
            // For example, on a 1080x1920 screen the limit is 1536. A 500x1000 bitmap at width
            // scale 2.16 would be 2160 tall, so the scale drops to 1.536 and the view becomes
            // 768x1536.
            scale = height * 1.0 / oldHeight;
        }

        int h = (int) (oldHeight * scale);
        int w = (int) (oldWidth * scale);

        // The view must already have layout params; only their width and height are changed.
        ViewGroup.LayoutParams params = getLayoutParams();

        params.width = w;
        params.height = h;

        // Setting the params again makes the view lay itself out at the new size.
        setLayoutParams(params);
    }

    private void updateImageSize() {
        if (!initialized) {
            pendingMeasure = true;
        } else if (null != bitmap) {
            imageHeight = bitmap.getHeight();
            imageWidth = bitmap.getWidth();
            // Redraws with the bitmap whose size was just recorded.
            invalidate();
        }
    }
}
