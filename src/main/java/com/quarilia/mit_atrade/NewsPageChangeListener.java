/*
 * Keeps AtyNews.pageIndex in step with its view pager. Each selected page index is written to that
 * field, and the scroll callbacks are left empty.
 */
package com.quarilia.mit_atrade;

import android.support.v4.view.ViewPager;

final class NewsPageChangeListener
        implements ViewPager.OnPageChangeListener
{
    final AtyNews activity;

    NewsPageChangeListener(AtyNews paramAtyNews)
    {
        activity = paramAtyNews;
    }

    @Override
    public final void onPageScrolled(int i, float v, int i1) { }

    @Override
    public final void onPageSelected(int i)
    {
        activity.pageIndex = i;
    }

    @Override
    public final void onPageScrollStateChanged(int i) { }
}
