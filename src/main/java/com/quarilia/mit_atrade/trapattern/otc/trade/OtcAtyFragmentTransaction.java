/*
 * Hosts the OTC trading screen as a tab strip over a ViewPager. initLayout builds the sliding
 * menu, loads the page titles from a string array, then creates TransactionPagerAdapter, whose
 * page count is the title count and whose getItem maps positions 0 to 4 to the trading fragments.
 * The tab strip is bound to the pager and given pageChangeListener. onNewIntent calls onVisible on
 * every fragment the manager holds, so each loaded page is told it is visible again.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import java.util.List;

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

/**
 * 交易主页面
 * 
 */
public class OtcAtyFragmentTransaction extends AtyFragmentBaseMenu
{
	final static String logTag = AppLog.simpleNameOf(OtcAtyFragmentTransaction.class, true);

	TradeSlidingMenu pattern;
	
	private WidgetPagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private TransactionPagerAdapter pagerAdapter;
	private ImageButton moreButton;

	public String[] pageTitles;
	
	ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		for (Fragment frg : fragments)
		{
			// The cast requires every fragment in the manager to be a BaseFragment; any other kind
			// would throw ClassCastException.
			BaseFragment bFrg = (BaseFragment) frg;
			bFrg.onVisible();
		}
	}

	@Override
	public final int getLayoutResId()
	{
		return R.layout.transaction;
	}

	@Override
	protected final void initLayout()
	{
		pattern = new TradeSlidingMenu(this, ATradePattern.EnumPattern.OTC);
		// 加载各个页面的标题
		pageTitles = getResources().getStringArray(R.array.otc_trade_zp_pages);
		moreButton = (ImageButton) findViewById(R.id.more_ibt);
		moreButton.setOnClickListener(moreClickListener);

		tabStrip = (WidgetPagerSlidingTabStrip) findViewById(R.id.indicator);
		viewPager = (ViewPager) findViewById(R.id.market_fragment_viewpager);
		// pageTitles must already be set here, because the next lines ask the adapter for its
		// count and getCount reads the length of that array.
		pagerAdapter = new TransactionPagerAdapter(getSupportFragmentManager());

		// The offscreen limit equals the page count, so every page stays attached once created
		// instead of being destroyed and rebuilt when swiped away.
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		// 设置ViewPager的滑动页切换间距
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
				.getDisplayMetrics());
		// For example, 4 dp at a display density of 2.0 gives a margin of 8 pixels.
		viewPager.setPageMargin(pageMargin);

		tabStrip.setColorResource(R.color.white);
		
		tabStrip.setViewPager(viewPager);

		tabStrip.onPageChangeListener = pageChangeListener;
	}

	@Override
	protected final void initContent()
	{

	}

	@Override
	public final int getMenuType()
	{
		return 1;
	}

	/**
	 * 实现一个Fragment Adapter
	 */
	public final class TransactionPagerAdapter extends FragmentPagerAdapter
	{
		public TransactionPagerAdapter(FragmentManager frgManager)
		{
			super(frgManager);
		}

		@Override
		public final CharSequence getPageTitle(int position)
		{
			return pageTitles[position];
		}

		@Override
		public final Fragment getItem(int position)
		{
			AppLog.logDebug(logTag, "MyPagerAdapter getItem = " + position);
			BaseFragment fragment = null;
			switch (position)
			{
			case 0:// 摘牌交易
				fragment = OtcZhaiPaiFragment.newInstance(position);
				break;
			case 1:// 开平仓委托
				fragment = OtcOpenClosePositionFragment.newInstance();
				break;
			case 2:// 撤单
				fragment = new OtcRevokeFragment();
				break;
			case 3:// 我的交易
				fragment = new OtcOwnTradeFragment();
				break;
			case 4:// 交易明细
				fragment = new OtcDealFragment();
				break;
			default:
				break;
			}
			return fragment;
		}

		@Override
		public final int getCount()
		{
			return pageTitles.length;
		}

	}

	/**
	 * Created along with the activity object, so it already exists when initLayout attaches it to
	 * the more button.
	 */
	View.OnClickListener moreClickListener = new MoreClickListener(this);

}
