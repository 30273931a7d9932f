/*
 * Sets up the main screen as a bottom-tab activity. The base class gets four tab descriptors from
 * createTabs and four fragments from createFragments, both in the order home, trade market, mall,
 * mine. onCreate resets the resource configuration to defaults right after super.onCreate, so a
 * user font scale does not affect later resource lookups. onResume builds a fresh fragment list
 * and calls onVisible on each one. The back key opens an exit dialog instead of closing the
 * activity.
 */
package com.quarilia.mit_atrade;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.activity.BottomTabBaseActivity;
import com.quarilia.mit_atrade.commons.base.activity.BottomTabView;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.ExitDialog;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AtyMain extends BottomTabBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 将资源配置（如字体缩放）重置为默认值
        Resources res = super.getResources();
        // This must run after super.onCreate; the current display metrics are passed back
        // unchanged, so only the configuration values are reset.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger logger = LoggerFactory.getLogger("AtyMain");
        logger.error("onResume is called .");
        // Each element is cast to BaseFragment, so every fragment returned by createFragments must
        // extend it or this loop throws ClassCastException.
        List<Fragment> fragments = createFragments();
        for (Fragment fragment : fragments) {
            ((BaseFragment) fragment).onVisible();
        }
    }

    @Override
    protected final List<BottomTabView.TabItemView> createTabs() {
        // The four entries follow the same order as the fragments in createFragments; only the
        // trade label comes from a string resource, the others are literals.
        List<BottomTabView.TabItemView> list = new ArrayList<>();
        list.add(new BottomTabView.TabItemView(this, "首页", R.drawable.tab_bar_home_normal,
                R.drawable.tab_bar_home_selected));
        list.add(new BottomTabView.TabItemView(this, getResources().getString(R.string.text_trade_market),
                R.drawable.tab_bar_trade_normal, R.drawable.tab_bar_trade_selected));
        list.add(new BottomTabView.TabItemView(this, "商城", R.drawable.ic_bottom_mall,
                R.drawable.ic_bottom_mall_selected));
        list.add(new BottomTabView.TabItemView(this, "我的", R.drawable.tab_bar_person_normal,
                R.drawable.tab_bar_person_selected));
        return list;
    }

    @Override
    protected final List<Fragment> createFragments() {
        HomeFragment homeFragment = new HomeFragment();
        // The listener is built with this activity and assigned before the fragment goes into the
        // list.
        homeFragment.menuClickListener = new HomeTabSwitchListener(this);
        List<Fragment> list = new ArrayList<>();
        list.add(homeFragment);
        list.add(new TradeMarketFragment());
        list.add(new MallFragment());
        list.add(new MineFragment());
        return list;
    }

    @Override
    protected final View createCenterView() {
        ImageView imgPlus = new ImageView(this);
        imgPlus.setImageResource(R.drawable.plus);
        imgPlus.setBackgroundColor(getResources().getColor(R.color.lucency));
        imgPlus.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // dpToPxInt converts 60 dp to pixels for both width and height, while the 20/20/30 margins
        // below are assigned directly in raw pixels.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                DisplayUtil.dpToPxInt(60.0F), DisplayUtil.dpToPxInt(60.0F));

        lp1.leftMargin = 20;
        lp1.rightMargin = 20;
        lp1.bottomMargin = 30;
        imgPlus.setLayoutParams(lp1);
        // A click on the plus image is handled by MoreMenuClickListener, which is given this
        // activity.
        imgPlus.setOnClickListener(new MoreMenuClickListener(this));
        return null;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called here, so the default finish does not run on a back
        // press.
        ExitDialog.show(this);
    }
}
