/*
 * Runs a tabbed trading screen in which a ViewPager, fed by TradePagerAdapter, shows one fragment
 * per title from a string array, and a tab strip is bound to that pager. The "buyorsale" intent
 * extra picks the starting page: "B" gives page 0 and any other value gives page 1. This is done
 * both when the layout is first built and when a new intent reaches the running activity. Back,
 * from either the on-screen button or the system key, opens the main activity and closes this one.
 */
package com.quarilia.mit_atrade.trapattern.xhbp.trade;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.List;

import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.widget.NewWidgetPagerSlidingTabStrip;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;
import com.quarilia.mit_atrade.trapattern.preorder.XhbpFragmentBuy;
import com.quarilia.mit_atrade.trapattern.preorder.TradeDealFragment;
import com.quarilia.mit_atrade.trapattern.preorder.PreOrdersFragment;
import com.quarilia.mit_atrade.trapattern.preorder.XhbpFragmentMore;
import com.quarilia.mit_atrade.trapattern.preorder.XhbpFragmentSale;
import com.quarilia.mit_atrade.trapattern.preorder.RevokeFragment;

public class XhbpAtyFragmentTransaction extends AtyFragmentBaseMenu {

    /** 当前类的 log 的TAG */
    private static final String logTag = AppLog.simpleNameOf(XhbpAtyFragmentTransaction.class, true);

    private NewWidgetPagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    public String [] pageTitles;

    private TextView backButton;
    // 从哪个页面跳转过来
    String source = "";
    // 买还是卖
    String buyOrSale = "B";
    // 当前选中的页
    private int selectedPage = 0;

    private TradePagerAdapter pagerAdapter;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Every fragment held by the manager is cast unchecked to BaseFragment, so each one must
        // extend it.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        for (Fragment fragment : fragments) {
            ((BaseFragment) fragment).onVisible();
        }

        // viewPager is assigned in initLayout, so this branch needs the layout to exist already.
        // If there are no extras, the earlier source, buyOrSale and page stay as they were. A null
        // or unknown "buyorsale" value selects page 1.
        if (intent.getExtras() != null) {
            if (intent.getExtras().containsKey("source")) {
                source = intent.getExtras().getString("source");
            }
            if (intent.getExtras().containsKey("buyorsale")) {
                buyOrSale = intent.getExtras().getString("buyorsale");
                if ("B".equals(buyOrSale)) {
                    selectedPage = 0;
                    viewPager.setCurrentItem(0);
                } else {
                    selectedPage = 1;
                    viewPager.setCurrentItem(1);
                }
            }
        }
    }

    @Override
	public final int getLayoutResId() {
		return R.layout.xhbp_transaction;
	}

	@Override
	protected final void initLayout() {
		
        // This must run before the adapter is created, because getCount returns pageTitles.length.
        pageTitles = getResources().getStringArray(R.array.sale_trade_pages);

		backButton = (TextView) findViewById(R.id.tv_back_closed);

		backButton.setOnClickListener(new BackClickListener(this));
		
		tabStrip = (NewWidgetPagerSlidingTabStrip) findViewById(R.id.tabs_trade_menu);
		
        viewPager = (ViewPager) findViewById(R.id.viewpager_trade_fragment);

        pagerAdapter = new TradePagerAdapter(getSupportFragmentManager());
        // The offscreen limit equals the page count, so once pages are created they stay alive
        // while the user switches tabs.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        // 设置传递过来的页面
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            if (intent.getExtras().containsKey("buyorsale")) {
                buyOrSale = intent.getExtras().getString("buyorsale");
                if ("B".equals(buyOrSale)) {
                    selectedPage = 0;
                    viewPager.setCurrentItem(0);
                } else {
                    selectedPage = 1;
                    viewPager.setCurrentItem(1);
                }
            }
        }

        // This converts 4 dp to pixels for the current screen density. For example, at density 2.0
        // it gives 8 px, and the int cast drops any fraction.
        int distance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(distance);
        tabStrip.setColorResource(R.color.white);
        // At this point the pager already has its adapter and starting page.
        tabStrip.setViewPager(viewPager);
	}

	@Override
	protected final void initContent() {
	}

	@Override
	public final int getMenuType() {
		return 1;
	}

    @Override
    public void onBackPressed() {
        // The explicit intent goes to AtyMain, and finish removes this screen. Back therefore
        // lands on the main screen rather than the activity below in the stack.
        Intent intent = new Intent();
        intent.setClass(this, AtyMain.class);
        startActivity(intent);
        finish();
    }

    public final class TradePagerAdapter extends FragmentPagerAdapter {

        public TradePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // getCount returns the array length, so the pager only passes positions that index
            // pageTitles.
            return pageTitles[position];
        }

        @Override
        public final Fragment getItem(int position) {
            // Positions 0 to 5 each map to one fragment. A position outside that range falls to
            // the default case and returns null.
            BaseFragment fragment = null;

            switch (position) {
                case 0: // 买入
                    fragment = XhbpFragmentBuy.newInstance();
                    break;

                case 1: // 卖出
                    fragment = XhbpFragmentSale.newInstance();
                    break;

                case 2:
                    fragment = RevokeFragment.newInstance();
                    break;

                case 3:
                    fragment = PreOrdersFragment.newInstance();
                    break;

                case 4:
                    fragment = TradeDealFragment.newInstance();
                    break;

                case 5:
                    // This is the only page factory that receives its position.
                    fragment = XhbpFragmentMore.newInstance(position);
                    break;

                default:
                    break;
            }

            return fragment;
        }

        @Override
        public final int getCount() {
            return pageTitles.length;
        }
    }
}
