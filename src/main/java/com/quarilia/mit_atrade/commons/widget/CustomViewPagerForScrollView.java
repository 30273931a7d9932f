/*
 * ViewPager placed inside a vertically scrolling parent. It sizes itself from its pages and the
 * root layout, and it splits touch gestures between horizontal paging and vertical scrolling of
 * the parent. onMeasure uses the larger of the tallest page (at least 1500 px) and the container
 * height minus 44dp as an exact height. dispatchTouchEvent stops the parent from intercepting on
 * touch down, then re-decides on every move. lastX and lastY carry the previous raw position from
 * one event to the next.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

public class CustomViewPagerForScrollView extends ViewPager {
    public CustomViewPagerForScrollView(Context context) {
        super(context);
    }

    public CustomViewPagerForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 高度取容器高度减去44dp与子View最大高度（至少1500）中的较大值
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentHeight = 0;
        // 1500 px is a floor, so pages shorter than this do not make the pager shorter.
        int maxHeight = 1500;
        ViewGroup view = (ViewGroup) getRootView();
        if (view != null) {
            // The root view must contain R.id.fr_container. Its current height, which is 0 before
            // its first layout, is the available space.
            View containerView = view.findViewById(R.id.fr_container);
            contentHeight = containerView.getHeight();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each page is measured with an UNSPECIFIED height so that it reports its natural
            // height.
            child.measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > maxHeight) {
                maxHeight = h;
            }
        }

        int height = maxHeight;
        // For example, a 2000 px container with 44dp = 132 px at 3x density leaves 1868 px. The
        // tallest page at 1600 px then gives a height of 1868, while a 2400 px page gives 2400.
        if (contentHeight - DisplayUtil.dpToPxInt(44.0F) < maxHeight) {
            height = maxHeight;
        } else {
            height = contentHeight - DisplayUtil.dpToPxInt(44.0F);
        }

        // EXACTLY forces the ViewPager to this height whatever the parent offered.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                height,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    private static final String TAG = CustomViewPagerForScrollView.class.getSimpleName();
    int lastX = -1;
    int lastY = -1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int moveX = 0;
        int moveY = 0;
        int curX = 0;
        int curY = 0;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Blocking interception on touch down makes sure the pager receives the start of
                // the gesture.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                lastX = (int) ev.getRawX();
                lastY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                curX = (int) ev.getRawX();
                curY = (int) ev.getRawY();
                // These are distances since the previous move event, not since touch down.
                moveX += Math.abs(curX - lastX);
                moveY += Math.abs(curY - lastY);
                AppLog.logInfo(TAG, "dealtX:=" + moveX);
                AppLog.logInfo(TAG, "dealtY:=" + moveY);
                // If horizontal movement is at least as large as vertical, the pager keeps the
                // gesture, so ties go to paging. Otherwise the parent may take over to scroll
                // vertically.
                if (moveX >= moveY) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                }
                lastX = curX;
                lastY = curY;
                break;
        }
        // The event always continues through normal dispatch, and its result is returned
        // unchanged.
        return super.dispatchTouchEvent(ev);
    }
}
