/*
 * Routes clicks from the home fragment to pages of the main activity's view pager. The more link
 * selects page 1 and the open-account image selects page 3; other view ids change nothing.
 */
package com.quarilia.mit_atrade;

import android.view.View;

import com.quarilia.mit_atrade.kjds.n01.R;

final class HomeTabSwitchListener
        implements HomeFragment.ViewClickListener
{
    final AtyMain activity;

    HomeTabSwitchListener(AtyMain atyMain)
    {
        activity = atyMain;
    }

    @Override
    public final void onClick(View view)
    {
        // While the pager field is still null, a click does nothing, so no null dereference
        // occurs.
        if (activity.mViewPager != null)
        {
            if (view.getId() == R.id.tv_more) {
                activity.mViewPager.setCurrentItem(1);
            } else if (view.getId() == R.id.iv_open_account) {
                activity.mViewPager.setCurrentItem(3);
            }
        }
    }
}
