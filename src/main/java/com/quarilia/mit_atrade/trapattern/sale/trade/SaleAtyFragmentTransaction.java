/*
 * Hosts the sale-mode trading menu as a tabbed pager. initLayout reads tab titles from the
 * sale_trade_pages array and builds a TradePagerAdapter whose page count equals that array's
 * length. It keeps all pages alive offscreen and picks the buy or sell tab from the "buyorsale"
 * extra. When a new intent arrives, onNewIntent calls onVisible on every attached fragment and
 * reapplies the source and buyorsale extras. Pressing back opens AtyMain and closes this screen.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.widget.TextView;

import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.widget.NewWidgetPagerSlidingTabStrip;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;
import com.quarilia.mit_atrade.trapattern.commodity.trade.DealFragment;
import com.quarilia.mit_atrade.trapattern.commodity.trade.FragmentMore;
import com.quarilia.mit_atrade.trapattern.commodity.trade.TradeFragment;
import com.quarilia.mit_atrade.trapattern.commodity.trade.TradePreOrdersFragment;

import java.util.List;

/**
 * 此类描述的是：功能菜单切分界面
 *
 */
public class SaleAtyFragmentTransaction extends AtyFragmentBaseMenu {

    private static final String TAG = AppLog.simpleNameOf(SaleAtyFragmentTransaction.class, true);

    /* 关闭界面按钮 */
    private TextView backCloseView;
    /* 选项卡控件 */
    private NewWidgetPagerSlidingTabStrip tabStrip;
    /* 选项卡管理器适配器 */
    private TradePagerAdapter pagerAdapter;
    /* 选项卡切换管理器 */
    private ViewPager viewPager;
    /* 标题栏数组 */
    public String[] pageTitles;
    String source = "";
    /**
     * Defaults to "B", so with no extra the buy tab at index 0 is shown.
     */
    String buyorsale = "B";
    /**
     * Kept in step with the pager: it is set next to every setCurrentItem call in this class.
     */
    private int currentPage = 0;

    @Override
    protected final void initContent() {

    }

    @Override
    public final int getLayoutResId() {
        return R.layout.sale_transaction;
    }

    @Override
    protected final void initLayout() {
        // 从资源文件中获取标题栏标签集合
        pageTitles = getResources().getStringArray(R.array.sale_trade_pages);
        // 获取关闭界面按钮控件，并设置监听
        backCloseView = (TextView) findViewById(R.id.tv_back_closed);
        // The listener receives this activity so the close control can act on it.
        backCloseView.setOnClickListener(new BackClickListener(this));
        // 获取选项卡切换控件、选项卡管理器
        tabStrip = (NewWidgetPagerSlidingTabStrip) findViewById(R.id.tabs_trade_menu);
        viewPager = (ViewPager) findViewById(R.id.viewpager_trade_fragment);
        // 初始化适配器
        pagerAdapter = new TradePagerAdapter(getSupportFragmentManager());
        // 设置缓存大小和适配器类型
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // The offscreen limit set just above equals the page count, so the pager keeps every tab
        // alive instead of rebuilding them on swipe. pageTitles must be loaded before the adapter
        // is used, because getCount reads it.
        viewPager.setAdapter(pagerAdapter);

        // 获取上一个界面传递的数据
        Intent i = getIntent();
        // "B" selects tab 0, and any other value selects tab 1. With no extras or no "buyorsale"
        // key, the default "B" and tab 0 stay.
        if (i.getExtras() != null && i.getExtras().containsKey("buyorsale")) {
            buyorsale = i.getExtras().getString("buyorsale");
            if ("B".equals(buyorsale)) {
                currentPage = 0;
                viewPager.setCurrentItem(0);
            } else {
                currentPage = 1;
                viewPager.setCurrentItem(1);
            }
        }

        // 设置分隔量
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        // The 4dp margin is converted to pixels and truncated to an int; for example, at a density
        // of 2.0 it becomes 8 pixels.
        viewPager.setPageMargin(pageMargin);
        tabStrip.setColorResource(R.color.white);
        // Attached after the adapter is set, so the strip builds its tabs from the adapter's
        // titles.
        tabStrip.setViewPager(viewPager);
    }

    /**
     * 选项卡管理器适配器
     */
    public final class TradePagerAdapter extends FragmentPagerAdapter {

        public TradePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * 返回选项卡标题
         */
        @Override
        public final CharSequence getPageTitle(int position) {
            // The position indexes straight into pageTitles, which therefore has one entry per
            // tab.
            return pageTitles[position];
        }

        /**
         * 返回选项卡对应的Fragment
         */
        @Override
        public final Fragment getItem(int position) {
            // Positions 0 to 5 each map to one fragment, and any other position returns null. The
            // title array therefore must not have more than six entries.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    // 买入处理
                    fragment = SaleFragmentBuy.newInstance();
                    break;
                case 1:
                    // 卖出处理
                    fragment = SaleFragmentSale.newInstance();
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
                case 5:
                    // 更多功能
                    fragment = FragmentMore.newInstance(position);
                    break;
            }
            return fragment;
        }

        @Override
        public final int getCount() {
            // The tab count comes from the resource array, not from the cases in getItem.
            return pageTitles.length;
        }
    }

    @Override
    public final int getMenuType() {
        return 1;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Every fragment held by the manager is cast to BaseFragment, so each page must extend it.
        List<Fragment> list = getSupportFragmentManager().getFragments();
        for (Fragment f : list) {
            BaseFragment ff = (BaseFragment) f;
            ff.onVisible();
        }
        // source and buyorsale change only when their keys are present. Tab choice follows the
        // same "B" rule as initLayout.
        if (intent.getExtras() != null) {
            if (intent.getExtras().containsKey("source")) {
                source = intent.getExtras().getString("source");
            }
            if (intent.getExtras().containsKey("buyorsale")) {
                buyorsale = intent.getExtras().getString("buyorsale");

                if ("B".equals(buyorsale)) {
                    currentPage = 0;
                    viewPager.setCurrentItem(0);
                } else {
                    currentPage = 1;
                    viewPager.setCurrentItem(1);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation opens AtyMain explicitly and then finishes this activity, instead of
        // returning to the previous screen.
        Intent main = new Intent();
        main.setClass(SaleAtyFragmentTransaction.this, AtyMain.class);
        startActivity(main);
        finish();
    }
}
