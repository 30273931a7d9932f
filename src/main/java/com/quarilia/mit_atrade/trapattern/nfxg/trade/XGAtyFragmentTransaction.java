/*
 * Hosts the NFXG trade screen. initLayout loads the tab titles, builds a TradePagerAdapter that
 * creates each fragment by position, links the ViewPager to the tab strip, and registers this
 * activity as the strip's page listener. The pattern field wraps a TradeSlidingMenu: the more
 * button toggles it, and onPageSelected turns its swipe on only at position 4. onNewIntent calls
 * onVisible on every fragment the manager holds. pages must be loaded before the adapter is asked
 * for a count or a title, and initLayout's order makes sure of this.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.widget.WidgetPagerSlidingTabStrip;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;
import com.quarilia.mit_atrade.trapattern.TradeSlidingMenu;
import com.quarilia.mit_atrade.trapattern.nfxg.trade.financial.FinancialServicesFragment;

/**
 * NFXG trade screen: a tab strip over a ViewPager (titles from xg_trade_pages: revoke, today's
 * entrusts, today's deals, combos, financial services). The more button toggles the side menu,
 * whose swipe is on only on the fifth page.
 */
public class XGAtyFragmentTransaction extends AtyFragmentBaseMenu
        implements View.OnClickListener, ViewPager.OnPageChangeListener {
    static final String TAG = AppLog.simpleNameOf(XGAtyFragmentTransaction.class, true);

    /** Tabs' title. */
    public String[] pages;
    /**
     * Created in initLayout; onClick and onPageSelected both use it, so neither may run before
     * initLayout.
     */
    TradeSlidingMenu pattern;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each fragment the manager holds is cast to BaseFragment with no check, so every fragment
        // this activity adds must extend it.
        for (Fragment fragment : getSupportFragmentManager().getFragments())
            ((BaseFragment) fragment).onVisible();
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.transaction;
    }

    @Override
    protected final void initLayout() {
        pattern = new TradeSlidingMenu(this, ATradePattern.EnumPattern.NFXG);
        // Loaded before the adapter is built, because getCount, getPageTitle and
        // setOffscreenPageLimit below all read this array.
        pages = getResources().getStringArray(R.array.xg_trade_pages);

        ImageButton moreButton = (ImageButton) findViewById(R.id.more_ibt);
        moreButton.setOnClickListener(this);
        WidgetPagerSlidingTabStrip indicator = (WidgetPagerSlidingTabStrip) findViewById(R.id.indicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.market_fragment_viewpager);
        TradePagerAdapter pagerAdapter = new TradePagerAdapter(getSupportFragmentManager());

        // The offscreen limit equals the page count, so pages are not destroyed while swiping;
        // with five titles, all five fragments stay alive.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setPageMargin((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));

        indicator.setColorResource(R.color.white);
        indicator.setViewPager(viewPager);
        // The strip gets this activity as its page listener, and onPageSelected depends on that to
        // manage the menu swipe.
        indicator.onPageChangeListener = this;
    }

    @Override
    protected final void initContent() {
    }

    @Override
    public final int getMenuType() {
        return 2;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.more_ibt) {
            // The soft keyboard is hidden before the menu toggles.
            if (getCurrentFocus() != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            pattern.toggleMenu();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        AppLog.logDebug(TAG, "OnPageChangeListener position = " + position);
        // Swipe is turned off first and back on only for position 4, the FinancialServicesFragment
        // in getItem, so every other page ends with swipe off.
        pattern.disableSwipe();
        if (position == 4) {
            pattern.enableSwipe();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Tab menu adapter.
     */
    public final class TradePagerAdapter extends FragmentPagerAdapter {
        public TradePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return pages[position];
        }

        @Override
        public final Fragment getItem(int position) {
            // Positions 1 and 2 share QueryResultFragment with arguments 0 and 2. Any position
            // outside 0 to 4 returns null, so xg_trade_pages must hold no more than five titles.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new RevokeFragment();
                    break;
                case 1:
                    fragment = new QueryResultFragment(0);
                    break;
                case 2:
                    fragment = new QueryResultFragment(2);
                    break;
                case 3:
                    fragment = new NfxgComboFragment();
                    break;
                case 4:
                    fragment = new FinancialServicesFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public final int getCount() {
            // The count comes from the title array, not from the switch in getItem, so the array
            // length and the cases must stay in step.
            return pages.length;
        }
    }
}
