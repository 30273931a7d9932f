/*
 * Horizontal scroll view that holds a row of TextView tabs built from the page titles of a
 * ViewPager's adapter. setViewPager registers an inner PageListener. As pages scroll, it records
 * the position and offset, scrolls the strip to keep the current tab in view, and redraws. onDraw
 * paints an indicator bar interpolated between the current tab and the next, plus a full-width
 * bottom line. Page selection recolors the tab text, and every page event is forwarded to
 * onPageChangeListener. Subclasses change tab clicks and saved state through
 * createTabClickListener and createSavedState.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与ViewPager联动的可横向滚动的标签栏：点击标签切换页面，页面滑动时指示条跟随
 */
public class WidgetPagerSlidingTabStrip extends HorizontalScrollView {

    /** 外部的页面切换监听器，标签栏收到的页面事件会转发给它 */
    public ViewPager.OnPageChangeListener onPageChangeListener;

    /**
     * Set by setViewPager; notifyDataSetChanged and the idle-scroll handling dereference it, so it
     * must be set before either runs.
     */
    ViewPager pager;
    /** 指示条所在（滑动中）的位置 */
    int currentPosition = 0;
    /** 当前选中的页面 */
    int currentItem = 0;

    /**
     * Fraction of the way from currentPosition to the next tab, taken from onPageScrolled; only
     * onDraw reads it.
     */
    private float currentPositionOffset = 0f;
    /**
     * Number of tabs built by the last notifyDataSetChanged; every tab index below is checked
     * against it.
     */
    private int tabCount;
    private final LinearLayout tabsContainer;
    /**
     * A single instance, so setViewPager can remove it before adding it again.
     */
    private final PageListener pageListener = new PageListener();

    private final Paint rectPaint;
    private int indicatorColor = Color.parseColor("#EB8225");
    /**
     * Black at alpha 0x1A, used for the thin bottom line.
     */
    private int underlineColor = 0x1A000000;
    private int textColor = Color.parseColor("#666666");
    private int indicatorHeight;
    private int lineHeight;
    private int tabPadding;
    private int textSize;
    /**
     * Pixels left before the target tab when scrolling, so part of the previous tab stays visible.
     */
    private int scrollOffset;
    /**
     * Last x passed to scrollTo; repeat scrolls to the same place are skipped.
     */
    private int lastScrollX = 0;

    public WidgetPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public WidgetPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // fillViewport stretches the tab row to the full width when the tabs are narrower; with
        // weight 1 each, they share the spare space.
        setFillViewport(true);
        // Needed for onDraw to run, because this container would otherwise skip drawing itself.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
        lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm);
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, dm);

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 绑定ViewPager，标签取自适配器的 getPageTitle
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Removing before adding means a repeat call with the same pager does not register the
        // listener twice.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /**
     * 按适配器重建标签
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // The pager must have an adapter by now.
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            TextView tab = new TextView(getContext());
            // A null title becomes empty text, so the tab still exists and keeps its index.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(createTabClickListener(i));
            // WRAP_CONTENT with weight 1: each tab takes its text width, and any leftover width is
            // split evenly.
            tabsContainer.addView(tab, i, new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f));
        }
        updateTabStyles();
        // The PagerLayoutListener runs on the next layout pass, when the new tabs have positions;
        // one is added on each rebuild.
        getViewTreeObserver().addOnGlobalLayoutListener(new PagerLayoutListener(this));
    }

    /** 标签的点击监听器 */
    View.OnClickListener createTabClickListener(int index) {
        return new PagerLogClickListener(this, index);
    }

    /** 保存状态的对象 */
    SavedState createSavedState(Parcelable superState) {
        return new SavedState(superState);
    }

    /**
     * The tab at currentItem gets indicatorColor and all others get textColor; children that are
     * not TextViews are skipped.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tab.setTextColor(i == currentItem ? indicatorColor : textColor);
            }
        }
    }

    /**
     * 滚动标签栏，使第 position 个标签（加上偏移）可见
     */
    void scrollToTab(int position, int offset) {
        // An empty strip or an out-of-range position scrolls nothing.
        if (tabCount == 0 || position < 0 || position >= tabCount) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // Only the first tab with no offset lines up exactly at its left edge; every other case
        // backs off by scrollOffset. Example: tab 3 at left 400 with offset 0 and scrollOffset 156
        // gives 244.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        // HorizontalScrollView.scrollTo clamps to its range, so a negative value such as 100 - 156
        // ends at 0.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * 选中第 position 个标签
     */
    void selectTab(int position) {
        // Only recolors the text; the bar follows currentPosition, which page scroll events set.
        currentItem = position;
        updateTabStyles();
    }

    /** 指示条颜色 */
    public void setIndicatorColorResource(int resId) {
        // The indicator color is also the selected tab's text color, so the text styles and the
        // bar are both refreshed.
        indicatorColor = getResources().getColor(resId);
        updateTabStyles();
        invalidate();
    }

    /** 标签文字颜色 */
    public void setColorResource(int resId) {
        textColor = getResources().getColor(resId);
        updateTabStyles();
    }

    /** 标签文字大小（像素） */
    public void setTextSize(int textSizePx) {
        textSize = textSizePx;
        updateTabStyles();
    }

    /** 底部分隔线高度（像素） */
    public void setLineHeight(int lineHeightPx) {
        lineHeight = lineHeightPx;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor or when there are no tabs.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        // currentPosition must index a built tab here; it comes from page events or from restored
        // state.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Linear blend toward the next tab during a swipe. Example: current tab spans 0..100, next
        // 100..260, offset 0.25, giving left 25 and right 140.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        // The bar fills the bottom indicatorHeight pixels of the view.
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

        // The line spans the tab row's width and is drawn after the bar, so it overlays the bar's
        // lowest pixels.
        if (lineHeight > 0) {
            rectPaint.setColor(underlineColor);
            canvas.drawRect(0, height - lineHeight, tabsContainer.getWidth(), height, rectPaint);
        }
    }

    /**
     * Updates the strip's state from each pager event, then forwards the event to
     * onPageChangeListener if one is set.
     */
    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // Positions with no tab skip the scroll but still store the position and offset and
            // redraw.
            if (position < tabCount) {
                // The offset is scaled by the current tab's width, so the strip moves with the
                // swipe; 0.5 on a 120 px tab gives 60 px past that tab's left.
                scrollToTab(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When scrolling stops, the strip snaps to the pager's current item with no
                // offset.
                scrollToTab(pager.getCurrentItem(), 0);
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selection drives the text colors only; the bar uses currentPosition.
            selectTab(position);
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(position);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast holds because onSaveInstanceState always returns the object from
        // createSavedState.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Only the bar position is stored and restored; currentItem is not saved.
        currentPosition = savedState.currentPosition;
        // Requests layout so the restored position takes effect on the next pass.
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState savedState = createSavedState(super.onSaveInstanceState());
        savedState.currentPosition = currentPosition;
        return savedState;
    }

    /**
     * Parcel layout is the superclass state followed by one int; the Parcel constructor reads in
     * the same order that writeToParcel writes.
     */
    static class SavedState extends BaseSavedState {
        int currentPosition;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }

        /**
         * Parcels are turned back into this class through PagerSavedStateCreator.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new PagerSavedStateCreator();
    }
}
