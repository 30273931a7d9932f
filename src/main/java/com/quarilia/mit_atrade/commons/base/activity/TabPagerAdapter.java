/*
 * Pager adapter whose pages come from the activity's createFragments list: getCount returns its
 * size and getItem the fragment at that position. It calls createFragments again for every count
 * or item request.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class TabPagerAdapter extends FragmentPagerAdapter {
    final BottomTabBaseActivity activity;

    TabPagerAdapter(BottomTabBaseActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final Fragment getItem(int position) {
        return activity.createFragments().get(position);
    }

    @Override
    public final int getCount() {
        return activity.createFragments().size();
    }
}
