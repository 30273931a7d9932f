package com.quarilia.mit_atrade.third.autoscrollviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;

/**
 * A PagerAdapter that keeps the page views it destroys and hands them back to createPageView for
 * reuse, as a ListView adapter gets its convertView.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final ArrayDeque<View> recycled = new ArrayDeque<View>();

    /**
     * Builds or fills the page view for a position.
     *
     * @param position    the pager position
     * @param convertView a view of an earlier page to reuse, or null
     */
    public abstract View createPageView(int position, View convertView);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createPageView(position, recycled.poll());
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycled.push(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
