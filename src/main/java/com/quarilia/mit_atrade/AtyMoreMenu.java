/*
 * Shows a quick-menu screen. A grid lists entries from ATradeApp.quoteRows through
 * ChannelListAdapter, item taps go to MoreMenuItemClickListener, and the close area finishes the
 * activity. The status bar is styled according to the API level before the views are bound.
 */
package com.quarilia.mit_atrade;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.widget.WidgetGridView;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.notice.adapter.ChannelListAdapter;

/**
 * 快捷菜单 activity
 */
public class AtyMoreMenu extends AtyBase {
    private WidgetGridView gridView;
    private ChannelListAdapter adapter;
    @BindView(R.id.rl_close)
    RelativeLayout rlClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_more_menu);
        // 设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            com.readystatesoftware.systembartint.SystemBarTintManager tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.popup_bg);
            // On Lollipop and later the translucent flag is cleared again, the layout extends
            // under the status bar, and the bar color is set to transparent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        // This binds rlClose and its click handler after setContentView, while the grid view is
        // looked up by hand.
        ButterKnife.bind(this);
        gridView = (WidgetGridView) findViewById(R.id.gv_menu_list);
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalSpacing(0);
        // The adapter is given the shared ATradeApp.quoteRows list directly.
        adapter = new ChannelListAdapter(this, ATradeApp.quoteRows);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new MoreMenuItemClickListener(this));
    }

    @OnClick(R.id.rl_close)
    public void onViewClicked(View v) {
        Intent intent = new Intent();
        // Only rl_close is handled; any other id falls to the default case and does nothing.
        switch (v.getId()) {
            case R.id.rl_close:
                finish();
                break;

            default:
                break;
        }
    }
}
