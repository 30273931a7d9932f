/*
 * Base activity that builds every bottom-menu screen in a fixed order. It creates a vertical
 * BottomMenuView root, puts the subclass layout inside it, then adds the bottom tabs from the
 * registry's TabBarConfig. Subclasses supply the layout id and the index of the highlighted tab,
 * and get two hooks: initLayout before the tabs are built and initContent after. A static
 * ConnectivityReceiver shared by all subclasses is created on resume and released on pause. Back
 * press opens the exit dialog instead of closing the screen.
 */
package com.quarilia.mit_atrade.trapattern;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.network.ConnectivityReceiver;
import com.quarilia.mit_atrade.commons.widget.bottommenu.BottomMenuView;
import com.quarilia.mit_atrade.commons.widget.bottommenu.MenuItem;
import com.quarilia.mit_atrade.commons.widget.tab.TabBarConfig;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.ExitDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部菜单Fragment activity基类<br/>
 */
public abstract class AtyFragmentBaseMenu extends FragmentActivity {
    protected BottomMenuView rootLayout;
    private LayoutInflater inflater;
    protected View contentView;

    /**
     * Shared across all instances and non-null only between a menu activity's onResume and
     * onPause.
     */
    public static ConnectivityReceiver connectivityReceiver = null;

    /**
     * 获取资源id
     *
     * @return
     */
    public abstract int getLayoutResId();

    /**
     * 菜单类型;获取图标用
     *
     * @return
     */
    public abstract int getMenuType();

    /**
     * 初始化一些内容用的,比如查询之类的;只执行一次 setContentView方法不能调用；
     */
    protected abstract void initContent();

    /**
     * 只执行一次,可作为未改变的一些布局;由于该方法先于initContent执行；所以setContentView方法已被屏蔽
     */
    protected abstract void initLayout();

    /**
     * Does nothing, so a subclass calling setContentView with a layout id cannot replace the root.
     * onCreate passes a View, which goes to the overload that is not overridden.
     */
    @Override
    public void setContentView(int layoutResID) {

    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ATradeApp.getInstance().addActivity(this);

        // 外层最底层布局
        rootLayout = new BottomMenuView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(params);
        setContentView(rootLayout);

        // On KitKat and later the status bar is made translucent and tinted with top_status. On
        // Lollipop and later the translucent flag is cleared again, and the layout is drawn behind
        // a transparent status bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            com.readystatesoftware.systembartint.SystemBarTintManager mTintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setNavigationBarTintEnabled(true);
            mTintManager.setStatusBarTintResource(R.color.top_status);

            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN );
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        inflater = LayoutInflater.from(this);
        int resId = getLayoutResId();
        // Inflated without a parent, then added as a child of rootLayout.
        contentView = inflater.inflate(resId, null);
        rootLayout.addView(contentView);
        // initLayout runs before the menu items are set and initContent runs after buildMenu, so
        // only initContent can rely on the bottom menu already existing.
        initLayout();
        List<MenuItem> menuItems = buildMenuItems();
        rootLayout.setMenuItems(menuItems);
        rootLayout.buildMenu();
        initContent();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is static, but only the resumed menu activity holds it. It is created and
        // registered on every resume, bound to this activity, and released again in onPause.
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver(this);
            connectivityReceiver.setListener(new MenuConnectivityListener(this));
        }
        connectivityReceiver.register(this);
    }

    @Override
    protected void onPause() {
        if (connectivityReceiver != null) {
            connectivityReceiver.unregister(this);
            connectivityReceiver = null;
        }
        super.onPause();
    }

    /**
     * 构造底部菜单子项
     *
     * @return
     */
    private List<MenuItem> buildMenuItems() {
        List<MenuItem> items = new ArrayList<MenuItem>();
        int menuType = getMenuType();
        TabBarConfig tabConfig = ATradeApp.patternRegistry.getAdapter();
        String[] titles = tabConfig.getTitles();
        int[] imagesN = tabConfig.getNormalIcons();
        int[] colorsN = tabConfig.getBackgroundColors();
        int[] textColorsN = tabConfig.getTextColors();

        // The tab at index menuType is drawn as selected: the divider color as its background, the
        // pressed color as its text, and its selected icon. For example, with four titles and
        // menuType 2 only the third item changes. A menuType of 4 or more highlights none.
        if (menuType < titles.length) {
            colorsN[menuType] = tabConfig.getDividerColor();
            textColorsN[menuType] = tabConfig.getPressedColor();
            imagesN[menuType] = tabConfig.getSelectedIcons()[menuType];
        }
        // The icon and color arrays are indexed by title position, so each must have at least as
        // many entries as there are titles.
        for (int i = 0; i < titles.length; i++) {
            MenuItem item = new MenuItem();
            item.setText(titles[i]);
            item.setTextColor(textColorsN[i]);
            item.setImageResId(imagesN[i]);
            item.setBackgroundResId(colorsN[i]);
            items.add(item);
        }
        return items;
    }

    /**
     * 根布局
     *
     * @return
     */
    public final BottomMenuView getRootLayout() {
        return rootLayout;
    }

    @Override
    protected void onDestroy() {
        // The receiver was already unregistered and released in onPause.
        if (inflater != null) {
            inflater = null;
        }
        if (rootLayout != null) {
            rootLayout = null;
        }
        if (contentView != null) {
            contentView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back shows the exit dialog rather than finishing. AtyFragmentTransactionMore overrides
        // this to finish directly.
        ExitDialog.show(this);
    }
}
