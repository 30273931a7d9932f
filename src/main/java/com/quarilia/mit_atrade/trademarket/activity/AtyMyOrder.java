/*
 * Shows the order screens as five swipeable pages under a tab strip. onCreate resets the font
 * configuration, makes the status bar translucent and sizes a spacer to cover it. It builds one
 * fragment for each entry of titles and passes both to OrderPagerAdapter, which the ViewPager and
 * the tab strip share. Page changes go to MyOrderPageChangeListener through the tab strip's
 * onPageChangeListener field.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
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

import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.widget.WidgetPagerSlidingTabStrip;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trademarket.fragment.FragmentContractDetailList;
import com.quarilia.mit_atrade.trademarket.fragment.FragmentMyOrderList;
import com.quarilia.mit_atrade.trademarket.fragment.FragmentPickUpOrderList;
import com.quarilia.mit_atrade.trademarket.fragment.FragmentUnfilledOrderList;
import com.quarilia.mit_atrade.trademarket.fragment.HistoryOrderList;

import java.util.ArrayList;
import java.util.List;

/**
 * @discription 我的订单页面
 */
public class AtyMyOrder extends FragmentActivity {
    @BindView(R.id.trade_tv_title)
    TextView mTvTitle;
    @BindView(R.id.trade_ibtn_back)
    ImageButton mIbtnBack;
    @BindView(R.id.vp_content)
    ViewPager mVpContent;
    @BindView(R.id.indicator)
    WidgetPagerSlidingTabStrip mTabs;

    //空布局（兼容沉浸式状态栏）
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    //标题布局（兼容沉浸式状态栏）
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;

    /**
     * Sets the page count and the tab labels; it must match fragments in length and order, since
     * getCount uses titles.length while getItem indexes fragments.
     */
    String[] titles = {"我的订单", "未成交", "合同明细", "提货记录", "历史订单"};

    private List<Fragment> fragments = new ArrayList<>();
    OrderPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources res = super.getResources();
        // A default Configuration has fontScale 1, so applying it stops the user's system font
        // size from scaling this screen's text.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        setContentView(R.layout.activity_my_order);
        ButterKnife.bind(this);

        //设置沉浸式状态栏
        int statusBarHeight = DisplayUtil.getStatusBarHeight(this);//获取状态栏高度
        //空布局
        ViewGroup.LayoutParams emptyParams = mLlEmpty.getLayoutParams();
        emptyParams.height = statusBarHeight;
        mLlEmpty.setLayoutParams(emptyParams);
        //标题框
        ViewGroup.LayoutParams titleBarParams = mLlTitleBar.getLayoutParams();
        titleBarParams.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(titleBarParams);

        Window window = getWindow();
        // A translucent status bar needs API 19 or higher; on older versions the spacer is still
        // sized but the status bar stays opaque.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {//4.4以上可用
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏

            ViewGroup mContentView = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            // Turning off fitsSystemWindows lets the content draw under the translucent status
            // bar, where mLlEmpty fills the gap.
            mContentView.getChildAt(0).setFitsSystemWindows(false);

        }
        fragments.add(new FragmentMyOrderList());
        fragments.add(new FragmentUnfilledOrderList());
        fragments.add(new FragmentContractDetailList());
        fragments.add(new FragmentPickUpOrderList());
        fragments.add(new HistoryOrderList());

        pagerAdapter = new OrderPagerAdapter(titles, fragments, getSupportFragmentManager());

        mTvTitle.setText(titles[0]);

        mVpContent.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps all five fragments alive, so switching tabs does
        // not recreate them.
        mVpContent.setOffscreenPageLimit(pagerAdapter.getCount());
        mVpContent.setCurrentItem(0);
        // 4 dp is converted to pixels for the current density; e.g. a density of 2 gives 8 px
        // between pages.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mVpContent.setPageMargin(pageMargin);
        mTabs.setViewPager(mVpContent);
        mTabs.setColorResource(R.color.light_gray);
        mTabs.setTextSize(getResources().getDimensionPixelSize(R.dimen.little_font_size));

        mTabs.setLineHeight(DisplayUtil.dpToPxInt(0));

        mTabs.onPageChangeListener = new MyOrderPageChangeListener(this);
    }

    /**
     * Static, so it holds no reference to the activity; it serves the fragments built in onCreate
     * and does not create new ones.
     */
    public static final class OrderPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;
        String[] titles;

        public OrderPagerAdapter(String[] value, List<Fragment> fragments, FragmentManager fm) {
            super(fm);
            this.titles = value;
            this.fragments = fragments;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // position runs from 0 to getCount() - 1, and getItem uses the same index to pick the
            // fragment.
            return titles[position];
        }

        @Override
        public final Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public final int getCount() {
            return titles.length;
        }

    }

    @OnClick(R.id.trade_ibtn_back)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
