/*
 * AppCompatTextView that always answers true to isFocused. TextView runs its marquee animation
 * only for a focused view, so scrolling text keeps moving whichever view actually has input focus.
 * The constructors only pass through to the superclass.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * CustomTextView
 */

public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 始终视为获得焦点，使marquee效果一直生效。
     */
    @Override

    public boolean isFocused() {
        return true;
    }
}
