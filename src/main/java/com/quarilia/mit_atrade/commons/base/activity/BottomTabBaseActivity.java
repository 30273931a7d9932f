/*
 * Base screen with a ViewPager of fragments above a BottomTabView, kept in step both ways: a swipe
 * selects the tab through TabPageChangeListener, and a tab tap moves the pager through
 * TabSelectionListener. Subclasses supply the pages with createFragments and the tabs with
 * createTabs, and the pager adapter asks createFragments for every count and item it needs.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.List;

public abstract class BottomTabBaseActivity extends AppCompatActivity {

    BottomTabView tabView;
    public ViewPager mViewPager;
    FragmentPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ATradeApp.getInstance().addActivity(this);
        setContentView(R.layout.activity_base_bottom_tab);

        //分支： KitKat or above : makes the status bar translucent
        Window window = getWindow();
        // Same KitKat-or-newer test as AtyBase; it must follow setContentView, since child 0 of
        // android.R.id.content is the layout inflated from activity_base_bottom_tab.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup content = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            View child = content.getChildAt(0);
            child.setFitsSystemWindows(false);
        }

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        tabView = (BottomTabView) findViewById(R.id.bottomTabView);

        pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
        //实现Viewpager的预加载
        mViewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the page count keeps every page alive once made, so
        // switching tabs does not rebuild fragments.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        createCenterView();
        tabView.setTabItems(createTabs());
        // 页面切换与底部tab选中状态双向联动
        mViewPager.addOnPageChangeListener(new TabPageChangeListener(tabView));
        // Tab index i maps straight to page i, so createTabs and createFragments must list their
        // entries in the same order.
        tabView.onTabSelectedListener = new TabSelectionListener(tabView, mViewPager);
        ATradeApp.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ATradeApp.getInstance().removeActivity(this);
    }

    /**
     *
     * @return Fragment集合
     */
    protected abstract List<Fragment> createFragments();

    /**
     *
     * @return BottomTab集合内包含tab的名字和默认的icon
     */
    protected abstract List<? extends BottomTabView.TabItem> createTabs();

    /**
     * 创建一个中心view
     * @return view
     */
    protected View createCenterView() {
        // By default no center view is made.
        return null;
    }
}
