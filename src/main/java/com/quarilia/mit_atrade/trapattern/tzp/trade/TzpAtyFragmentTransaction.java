/*
 * Hosts the trade screen. initLayout builds the sliding menu and reads the tab titles, then wires
 * a ViewPager of trade fragments to a tab strip. The more button toggles the menu through
 * MoreClickListener, and page changes reach TzpPageChangeListener through the tab strip. On a new
 * intent, every fragment the manager holds is told it is visible again.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;

import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.widget.WidgetPagerSlidingTabStrip;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;
import com.quarilia.mit_atrade.trapattern.TradeSlidingMenu;

public class TzpAtyFragmentTransaction extends AtyFragmentBaseMenu {
    static final String TAG = AppLog.simpleNameOf(TzpAtyFragmentTransaction.class, true);

    /** Tabs' title. */
    public String[] pages;
    /**
     * MoreClickListener toggles this menu, so initLayout creates it before wiring the button.
     */
    TradeSlidingMenu pattern;
    private TradePagerAdapter pagerAdapter;
    private ImageButton moreButton;
    private WidgetPagerSlidingTabStrip indicator;
    private ViewPager viewPager;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each fragment is cast to BaseFragment, so every fragment in this manager has to be one.
        for (Fragment fragment : getSupportFragmentManager().getFragments())
            ((BaseFragment) fragment).onVisible();
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.transaction;
    }

    @Override
    protected final void initLayout() {
        pattern = new TradeSlidingMenu(this, ATradePattern.EnumPattern.TZP);
        // Loaded before the adapter, because getCount returns pages.length and
        // setOffscreenPageLimit calls it below.
        pages = getResources().getStringArray(R.array.tzp_trade_pages);

        moreButton = (ImageButton) findViewById(R.id.more_ibt);
        moreButton.setOnClickListener(moreClickListener);
        indicator = (WidgetPagerSlidingTabStrip) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.market_fragment_viewpager);
        pagerAdapter = new TradePagerAdapter(
                getSupportFragmentManager());

        // An offscreen limit equal to the tab count keeps every page the pager has made attached
        // while switching tabs.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // 4 dp converted to pixels by screen density. At a density of 2.0 the margin is 8 px.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);

        indicator.setColorResource(R.color.white);
        indicator.setViewPager(viewPager);
        indicator.onPageChangeListener = pageChangeListener;
    }

    @Override
    protected final void initContent() {
    }

    /**
     * Field initializers run at construction, so both listeners exist before initLayout uses them.
     */
    View.OnClickListener moreClickListener = new MoreClickListener(this);
    ViewPager.OnPageChangeListener pageChangeListener = new TzpPageChangeListener(this);

    /**
     * Tab menu adapter.
     * */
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
            BaseFragment fragment = null;
            // Positions 0 to 2 share TzpPanelFragment and are told apart by the position given to
            // newInstance. Any position beyond 4 gets null, so the title array must hold at most
            // five entries.
            switch (position) {
                case 0:
                case 1:
                case 2:
                    fragment = TzpPanelFragment.newInstance(position);
                    break;

                case 3:
                    fragment = new StoreFragment();
                    break;

                case 4:
                    fragment = TzpTradeFragment.newInstance();
                    break;

            }
            return fragment;
        }

        @Override
        public final int getCount() {
            // The tab count follows the title resource array.
            return pages.length;
        }
    }

    @Override
    public final int getMenuType() {
        return 2;
    }
}
