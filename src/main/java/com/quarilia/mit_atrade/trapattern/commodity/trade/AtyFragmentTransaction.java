/*
 * Builds the main trade screen: a ViewPager whose pages and tab titles come from the
 * jq_trade_pages string array, with a sliding tab strip attached to it. TradePagerAdapter reads
 * the titles and maps each position to a trade fragment. initLayout must load pageTitles before it
 * creates the adapter, because the adapter's count and titles both read that array. The activity
 * passes lifecycle signals down to the fragments held by the support fragment manager: onVisible
 * when a new intent arrives, and onInvisible on destroy.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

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

import java.util.List;

/** 交易主界面 */

public class AtyFragmentTransaction extends AtyFragmentBaseMenu {

	static final String TAG = AppLog.simpleNameOf(AtyFragmentTransaction.class, true);

	TradeSlidingMenu tradePattern;

	// 列表标题
	public String[] pageTitles;

	private TradePagerAdapter pagerAdapter;

	private WidgetPagerSlidingTabStrip indicator;

	private ViewPager viewPager;

	private ImageButton moreButton;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Every fragment the manager holds is cast to BaseFragment and told it is visible again
		// when the activity is re-delivered an intent.
		List<Fragment> fragments = getSupportFragmentManager().getFragments();

		for (Fragment fragment : fragments) {
			((BaseFragment) fragment).onVisible();
		}
	}

	@Override
	protected final void initLayout() {
		tradePattern = new TradeSlidingMenu(this, ATradePattern.EnumPattern.JQ);

		// Loaded before the adapter is built, since getCount and getPageTitle read this array
		// directly.
		pageTitles = getResources().getStringArray(R.array.jq_trade_pages);

		moreButton = (ImageButton) this.findViewById(R.id.more_ibt);
		moreButton.setOnClickListener(moreClickListener);

		indicator = (WidgetPagerSlidingTabStrip) findViewById(R.id.indicator);
		viewPager = (ViewPager) findViewById(R.id.market_fragment_viewpager);
		pagerAdapter = new TradePagerAdapter(getSupportFragmentManager());
		int pages = pagerAdapter.getCount();
		// 缓存所有页面
		viewPager.setOffscreenPageLimit(pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);

		// Converts 4 dp to pixels using the screen density; for example, density 2.0 gives 8.0,
		// which the cast truncates to 8 px.
		int pageMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
				getResources().getDisplayMetrics());
		viewPager.setPageMargin(pageMarginPx);

		indicator.setColorResource(R.color.white);
		// The indicator is attached only after the adapter is set, so it can read the page titles
		// and count; the change listener is then assigned to its public field.
		indicator.setViewPager(viewPager);
		indicator.onPageChangeListener = pageChangeListener;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public final int getLayoutResId() {
		return R.layout.transaction;
	}

	@Override
	protected final void initContent() {
		// Nothing to do
	}

	@Override
	public final int getMenuType() {
		return 2;
	}

	/**
	 * ViewPager 页面切换事件监听器
	 */
	ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

	/**
	 * 右菜单按钮点击事件监听器
	 */
	View.OnClickListener moreClickListener = new MoreButtonListener(this);

	/**
	 * 适配器
	 */
	public final class TradePagerAdapter extends FragmentPagerAdapter {

		public TradePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final CharSequence getPageTitle(int position) {
			return pageTitles[position];
		}

		@Override
		public final int getCount() {
			return pageTitles.length;
		}

		@Override
		public final Fragment getItem(int position) {
			// Positions 0 and 1 both create a TradeListFragment and pass it the position;
			// positions 2 to 4 each get a distinct fragment; any other position leaves fragment
			// null, which is then returned.
			BaseFragment fragment = null;
			AppLog.logDebug(TAG, "MyPagerAdapter getItem = " + position);

			switch (position) {
			case 0:
				fragment = TradeListFragment.newInstance(position);
				break;
			case 1:
				fragment = TradeListFragment.newInstance(position);
				break;
			case 2:
				fragment = TradeFragment.newInstance();
				break;
			case 3:
				fragment = TradePreOrdersFragment.newInstance();
				break;
			case 4:
				fragment = DealFragment.newInstance();
				break;
			default:
				break;
			}

			return fragment;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// After super.onDestroy, each non-null fragment still held by the manager is told it is no
		// longer visible.
		List<Fragment> fragments = getSupportFragmentManager().getFragments();

		for (Fragment fragment : fragments) {
			BaseFragment baseFragment = (BaseFragment) fragment;
			if (baseFragment != null) {
				baseFragment.onInvisible();
			}
		}
	}
}
