/*
 * Image view that is its own click listener and flips around the Y axis in two halves of 150 ms
 * each: from 0 to 90 degrees, then from -90 to 0. Between the halves, while the view is edge-on,
 * it toggles the activated state and calls onFlip. After the second half it clears the flipping
 * flag and calls onFlipEnd. Clicks during a flip are ignored.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 点击时绕Y轴翻转的图片开关：翻转到一半时切换正反面（activated 状态，图片用 selector 区分），
 * 并通知监听器
 */
public class WidgetFlipImageView extends ImageView implements View.OnClickListener {

    /**
     * Length of each half, so a whole flip takes 300 ms.
     */
    private static final long HALF_DURATION = 150L;

    private OnFlipListener onFlipListener;
    /**
     * True from the click until the second half ends; it stops a second flip from starting over
     * the first.
     */
    private boolean flipping = false;

    public interface OnFlipListener {
        /** 翻转到一半、正反面切换时 */
        void onFlip();

        /** 翻转结束时 */
        void onFlipEnd();
    }

    public WidgetFlipImageView(Context context) {
        this(context, null);
    }

    public WidgetFlipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view registers itself, so a caller's later setOnClickListener replaces the flip.
        setOnClickListener(this);
    }

    public void setOnFlipListener(OnFlipListener listener) {
        this.onFlipListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (flipping) {
            return;
        }
        flipping = true;
        ObjectAnimator firstHalf = ObjectAnimator.ofFloat(this, View.ROTATION_Y, 0f, 90f);
        firstHalf.setDuration(HALF_DURATION);
        firstHalf.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Toggled at 90 degrees, when the image is edge-on, so the swap between the
                // selector drawables is not seen.
                setActivated(!isActivated());
                if (onFlipListener != null) {
                    onFlipListener.onFlip();
                }
                // Starts at -90 rather than 90, so the view keeps turning the same way instead of
                // swinging back.
                ObjectAnimator secondHalf = ObjectAnimator.ofFloat(WidgetFlipImageView.this, View.ROTATION_Y, -90f, 0f);
                secondHalf.setDuration(HALF_DURATION);
                secondHalf.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Cleared before onFlipEnd, so the listener may start another flip at
                        // once.
                        flipping = false;
                        if (onFlipListener != null) {
                            onFlipListener.onFlipEnd();
                        }
                    }
                });
                secondHalf.start();
            }
        });
        firstHalf.start();
    }
}
