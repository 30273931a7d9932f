/*
 * Builds a screen whose layout is a vertical BottomMenuView holding the subclass's content view
 * and a bottom tab menu. onCreate creates that container, inflates the layout from getLayoutId
 * into it and calls initViews. It then fills the menu from the app's TabBarConfig with the
 * getSelectedIndex tab highlighted, runs the base onCreate and finally initData. refreshData runs
 * on every resume, so subclasses supply the layout and these hooks instead of calling
 * setContentView with a layout id.
 */
package com.quarilia.mit_atrade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.widget.bottommenu.BottomMenuView;
import com.quarilia.mit_atrade.commons.widget.bottommenu.MenuItem;
import com.quarilia.mit_atrade.commons.widget.tab.TabBarConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 有底部菜单的Activity功能
 *
 */
public abstract class AtyBaseMenu extends AtyBase {

    private static final String TAG = AppLog.simpleNameOf(AtyBaseMenu.class, true);
    private LayoutInflater inflater;
    protected View contentView;
    protected BottomMenuView menuLayout;

    /**
     * The layout-id overload does nothing here, so a subclass calling setContentView with a layout
     * resource changes nothing; the screen's layout comes only from getLayoutId.
     */
    @Override
    public void setContentView(int layoutId) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 使用menuLayout管理bottomMenu和本身
        menuLayout = new BottomMenuView(this);
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        menuLayout.setLayoutParams(lp);
        // Uses the View overload, so the call is not swallowed by the empty layout-id override
        // above.
        setContentView(menuLayout);
        // Every activity gets a transparent top bar except one whose simple class name is exactly
        // AtyTimesharingKLine; renaming that class changes which screens are skipped.
        if (!"AtyTimesharingKLine".equals(this.getClass().getSimpleName())) {
            setTopBarTransparent();
        }
        inflater = LayoutInflater.from(this);
        // 使用contentView管理本身
        contentView = inflater.inflate(getLayoutId(), null); // 子类传入
        // Zero height with weight 1 makes the content take whatever vertical space the container's
        // other children leave.
        menuLayout.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        initViews(); // 子类实现
        menuLayout.setMenuItems(buildMenuItems()); // 设置底部Menu的Item
        menuLayout.buildMenu();
        // The base onCreate runs only after the views and menu exist, and initData runs only after
        // it.
        super.onCreate(savedInstanceState);
        initData(); // 子类实现
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.logInfo(TAG, "===>onResume");
        refreshData(); // 子类实现
    }

    /**
     * 底部TabBar的Menu的Item项
     */
    private List<MenuItem> buildMenuItems() {
        // 底部菜单的文字、字体颜色、背景
        List<MenuItem> menuItemModels = new ArrayList<>();
        int selectedIndex = getSelectedIndex(); // 子类实现,用来取出选中的index
        TabBarConfig tabBarConfig = ATradeApp.patternRegistry.getAdapter();
        String[] texts = tabBarConfig.getTitles();
        int[] images = tabBarConfig.getNormalIcons();
        int[] colors = tabBarConfig.getBackgroundColors();
        int[] fontColor = tabBarConfig.getTextColors();
        // Example: with four titles and selectedIndex 1, entry 1 gets the bar color as background,
        // the pressed text color and selected icon 1, while the others keep normal values; an
        // index of 4 or more highlights nothing. The icon, color and text-color arrays are read by
        // the same index as the titles, so each must be at least as long.
        if (selectedIndex < texts.length) {
            colors[selectedIndex] = tabBarConfig.getBarColor();
            fontColor[selectedIndex] = tabBarConfig.getPressedColor();
            images[selectedIndex] = tabBarConfig.getSelectedIcons()[selectedIndex];
        }
        MenuItem itemModel;
        for (int i = 0; i < texts.length; i++) {
            itemModel = new MenuItem();
            itemModel.setText(texts[i]);
            itemModel.setTextColor(fontColor[i]);
            itemModel.setImageResId(images[i]);
            itemModel.setBackgroundResId(colors[i]);
            menuItemModels.add(itemModel);
        }
        return menuItemModels;
    }

    /**
     * 写成抽象的，子类一定要实现
     */
    public abstract int getLayoutId();

    public abstract int getSelectedIndex();

    /**
     * 写成抽象的，子类一定要实现
     */
    protected abstract void initViews();

    /**
     * 写成抽象的，子类一定要实现
     */
    protected abstract void initData();

    /**
     * 写成抽象的，子类一定要实现
     */
    protected abstract void refreshData();

    @Override
    protected void onDestroy() {
        // Drops the held inflater and views before the base teardown, so code running after this
        // point sees them as null.
        if (inflater != null) {
            inflater = null;
        }
        if (menuLayout != null) {
            menuLayout = null;
        }
        if (contentView != null) {
            contentView = null;
        }
        super.onDestroy();
    }
}
