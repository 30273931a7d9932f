/*
 * Shows news as a row of tabs over swipeable pages, with one page per entry in ATradeApp.rowList.
 * onCreate binds the views and stretches the top spacer and title bar to cover the status bar. It
 * then takes each row's "cname" as a tab title, gives a NewsPagerAdapter to the ViewPager and
 * links the tab strip to it. The adapter reads titles and rowList at the same position, so both
 * must hold one entry per page. onResume reattaches the adapter and jumps to pageIndex.
 */
package com.quarilia.mit_atrade;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.widget.NewWidgetPagerSlidingTabStrip;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.news.NewsListFragment;

/**
 * 资讯Activity类
 * 
 */

public class AtyNews extends FragmentActivity {

	/**标签*/
	private final static String TAG =  AppLog.simpleNameOf(AtyNews.class, true);
	
	@BindView(R.id.ibtnBack) ImageButton mIbtnBack;
	@BindView(R.id.tv_set) TextView mTvSet;
	@BindView(R.id.txtTitle) TextView mTvTitle;
	
	@BindView(R.id.ll_empty) LinearLayout mLlEmpty;
	@BindView(R.id.ll_title_bar) LinearLayout mLlTitleBar;

	public String[] titles;

	NewWidgetPagerSlidingTabStrip tabStrip;
	ViewPager viewPager;
	RelativeLayout navigationMenu;
	int pageIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fragment_news);
		
		ButterKnife.bind(this);
		
		/**获取状态栏高度*/
		int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
		
		/**动态设置顶部状态栏高度*/
		ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
		// The spacer is exactly as tall as the status bar, so the title content starts below the
		// bar once the bar is made translucent further down.
		layoutParams.height = statusBarHeight;
		mLlEmpty.setLayoutParams(layoutParams);
		
		/**动态设置标题栏高度*/
		layoutParams = mLlTitleBar.getLayoutParams();
		// getDimension returns pixels as a float and the cast drops the fraction: a 24 px status
		// bar plus a 48.5 px dimension gives 72.
		layoutParams.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
		mLlTitleBar.setLayoutParams(layoutParams);
		
		Window window = getWindow();
		/**半透明状态栏*/
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			((ViewGroup)window.getDecorView().findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(false);
		}
		
		mTvTitle.setText("资讯");
		// Invisible, so the view still takes its space.
		mTvSet.setVisibility(View.INVISIBLE);
		
		tabStrip = (NewWidgetPagerSlidingTabStrip) findViewById(R.id.indicator);

		navigationMenu = (RelativeLayout) findViewById(R.id.rlayout_navigation_menu);

		viewPager = (ViewPager) this.findViewById(R.id.market_fragment_viewpager);

		// One title per row, in rowList order; getCount uses this length, so rows added to rowList
		// later get no page.
		titles = new String[ATradeApp.rowList.size()];
        for(int i=0 ; i < ATradeApp.rowList.size() ; i++){
        	titles[i] = ATradeApp.rowList.get(i).get("cname");
		}
		
        mTvTitle.setText("资讯");
		pagerAdapter = new NewsPagerAdapter(getSupportFragmentManager());
		// A limit equal to the tab count keeps the views of all pages alive while swiping.
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
		viewPager.setAdapter(pagerAdapter);

		viewPager.setCurrentItem(0);

		// 4 dp in pixels for this screen; at density 2.0 this gives an 8 px gap between pages.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				4, getResources().getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);

		tabStrip.setColorResource(R.color.white);

		tabStrip.setViewPager(viewPager);

		tabStrip.onPageChangeListener = new NewsPageChangeListener(this);
    }

	@OnClick(R.id.ibtnBack)
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		finish();
	}

    public final class NewsPagerAdapter extends FragmentPagerAdapter {

        public NewsPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public final Fragment getItem(int position) {
        	// Called only when the fragment manager has no fragment yet for this position; the row
        	// map at that position feeds the new list.
        	Fragment fragment = new NewsListFragment(ATradeApp.rowList.get(position));
            return fragment;
        }

        @Override
        public final int getCount() {
            return titles.length;
        }
    }

    private NewsPagerAdapter pagerAdapter;

	@Override
	protected void onResume() {
		super.onResume();
		// Setting the adapter again resets the pager's pages, and setCurrentItem then moves to
		// pageIndex, which starts at 0.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(pageIndex);
	}
}
