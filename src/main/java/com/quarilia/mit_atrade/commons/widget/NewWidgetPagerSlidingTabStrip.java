/*
 * Variant of WidgetPagerSlidingTabStrip that only overrides its two factory hooks. Tabs get a
 * PagerTabClickListener instead of the base PagerLogClickListener, and saved state is built as
 * this class's own SavedState subclass, which carries its own CREATOR.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 资讯等页面使用的标签栏：与 WidgetPagerSlidingTabStrip 相同，点击标签时直接切换页面
 */
public class NewWidgetPagerSlidingTabStrip extends WidgetPagerSlidingTabStrip {

    public NewWidgetPagerSlidingTabStrip(Context context) {
        super(context);
    }

    public NewWidgetPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewWidgetPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called once per tab by the base notifyDataSetChanged while it rebuilds the tabs.
     */
    @Override
    View.OnClickListener createTabClickListener(int index) {
        return new PagerTabClickListener(this, index);
    }

    /**
     * Called by the base onSaveInstanceState, which then sets currentPosition on the returned
     * object.
     */
    @Override
    WidgetPagerSlidingTabStrip.SavedState createSavedState(Parcelable superState) {
        return new SavedState(superState);
    }

    static class SavedState extends WidgetPagerSlidingTabStrip.SavedState {

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
        }

        /**
         * Parcel recreation of this subclass goes through NewPagerSavedStateCreator instead of the
         * base creator.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new NewPagerSavedStateCreator();
    }
}
