/*
 * Builds a bottom navigation bar of equal-width buttons from a list of MenuItem objects and sends
 * taps to tab pages. setMenuItems must run before buildMenu, which inflates the bar, creates one
 * button per item and gives each a MenuClickListener that calls navigateTo with the item's index.
 * navigateTo does one of three things: it starts the page for that index, it opens a login screen
 * when the pattern's record shows no login, or, when the current activity already is that page, it
 * opens a two-row popup. The popupWindow field is shared with JqClickListener and
 * OtcClickListener, which dismiss it through that field.
 */
package com.quarilia.mit_atrade.commons.widget.bottommenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.widget.tab.TabBarConfig;
import com.quarilia.mit_atrade.config.LoginActivity;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

import java.util.List;

public class BottomMenuView extends LinearLayout {

	/**
	 * Log tag used here and also by OtcClickListener.
	 */
	final static String TAG = AppLog.simpleNameOf(BottomMenuView.class, true);
	private LayoutInflater inflater;
	/**
	 * Items for the buttons, set by setMenuItems; if null or empty, buildMenu adds no buttons.
	 */
	private List<MenuItem> menuItems;
	/** 上下文对象 */
	private Context context;
	private View bottomView;
	/** 菜单弹窗 */
	PopupWindow popupWindow;
	/** 弹窗第一项 */
	private LinearLayout firstDialogLayout;
	/** 弹窗第二项 */
	private LinearLayout secondDialogLayout;

	/**
	 * Only stores the context; nothing is inflated until buildMenu runs.
	 */
	public BottomMenuView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 构建菜单
	 */
	public final void buildMenu() {
		inflater = LayoutInflater.from(getContext());
		// Inflated without a parent and then added, so on an empty view this layout becomes child
		// 0, which the sizing code below reads back with getChildAt(0).
		bottomView = inflater.inflate(R.layout.widget_bottom, null);
		addView(bottomView);
		this.context = getContext();

		// Found through this view because the inflated layout is now a child; the buttons are
		// added into this group.
		LinearLayout buttonGroup = (LinearLayout) findViewById(R.id.bottom_menu_button_group_id);
		buttonGroup.setBackgroundResource(R.drawable.bottom_bg);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (menuItems != null && menuItems.size() > 0) {
			// Each button gets an equal share of the screen width, e.g. a 1080 px screen with 4
			// items gives 270 px each; the same params object is reused for every button
			// background.
			params.width = ((int) DisplayUtil.getScreenWidth()) / menuItems.size();
			for (int i = 0; i < menuItems.size(); i++) {
				MenuItem menuItem = menuItems.get(i);
				// Each button is a fresh inflation of the template, filled from its MenuItem.
				View templteView = inflater.inflate(R.layout.widget_bottom_menu, null);
				TextView templteViewTxt = (TextView) templteView.findViewById(R.id.bottom_menu_template_text_id);
				templteViewTxt.setTextColor(menuItem.getTextColor());
				templteViewTxt.setText(menuItem.getText());
				ImageView templteViewImg = (ImageView) templteView.findViewById(R.id.bottom_menu_template_img_id);
				templteViewImg.setImageResource(menuItem.getImageResId());
				LinearLayout templteViewBg = (LinearLayout) templteView.findViewById(R.id.bottom_menu_template_button_id);
				templteViewBg.setBackgroundResource(menuItem.getBackgroundResId());
				String menuText = menuItem.getText();
				buttonGroup.addView(templteView);
				// The index i is passed on, so a tap navigates to entry i of the TabBarConfig page
				// class array.
				templteView.setOnClickListener(new MenuClickListener(this, menuText, i));
				templteViewBg.setLayoutParams(params);
			}
		}

		// Sizes the inflated bar layout: full screen in landscape; orientations other than
		// landscape and portrait keep the inflated size.
		View linkview = getChildAt(0);
		ViewGroup.LayoutParams linkviewLp = linkview.getLayoutParams();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
			linkviewLp.height = (int) DisplayUtil.getScreenHeight();
			linkviewLp.width = (int) DisplayUtil.getScreenWidth();
			linkview.setLayoutParams(linkviewLp);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
			// Holds the screen height minus 76 dp, e.g. 1920 px - 228 px = 1692 px when 76 dp maps
			// to 228 px.
			int statusBarHeight = (int) ((int) DisplayUtil.getScreenHeight() - DisplayUtil.dpToPx(76.0F));
			// 适应不同状态栏的高度
			int result = 0;
			// Looks up the platform status_bar_height dimension; if it is missing (id 0), nothing
			// is added.
			int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				result = context.getResources().getDimensionPixelSize(resourceId);
			}

			// Continuing the example with a 72 px status bar, the height becomes 1692 + 72 = 1764
			// px.
			linkviewLp.height = statusBarHeight + result;
			linkviewLp.width = (int) DisplayUtil.getScreenWidth();
			linkview.setLayoutParams(linkviewLp);
		}
	}

	/**
	 * Behaves like a tap on the button at index 1 of the page class array.
	 */
	public final void navigateToFirst() {
		navigateTo(1);
	}

	/**
	 * Behaves like a tap on the button at index 2.
	 */
	public final void navigateToSecond() {
		navigateTo(2);
	}

	/**
	 * 跳转页面
	 * 
	 * @param position
	 */
	void navigateTo(int position) {
		// 是否是单一交易模式
		if (ATradePattern.isSinglePattern()) {
			// In single pattern mode an Intent is built and started in every case; only the last
			// tab gets a login check.
			Intent intent = new Intent();
			// The last tab is the one whose index equals the title count minus one, e.g. index 2
			// when there are 3 titles.
			if (position == ATradeApp.patternRegistry.getAdapter().getTitles().length - 1) {// 最后一个标签
				TradeRecord tradeRecord = ATradeApp.patternRegistry.getEntryByName(ATradeApp.currentPattern.toString());
				// The record field that counts as logged in depends on the target page class:
				// contract number for SaleAtyFragmentTransaction, trade time for
				// XhbpAtyFragmentTransaction, account for any other.
				if ("SaleAtyFragmentTransaction".equals(TabBarConfig.getPageClasses()[position].getSimpleName())) {
					if (tradeRecord.getContractNo() != null) {// 已登录
						intent.setClass(context, TabBarConfig.getPageClasses()[position]);
					} else {
						// The requested position goes to LoginActivity as the position extra.
						intent.putExtra("position", position);
						intent.setClass(context, LoginActivity.class);
					}
				} else if ("XhbpAtyFragmentTransaction".equals(TabBarConfig.getPageClasses()[position].getSimpleName())) {
					if (tradeRecord.getTradeTime() != null) {// 已登录
						intent.setClass(context, TabBarConfig.getPageClasses()[position]);
					} else {
						intent.putExtra("position", position);
						intent.setClass(context, LoginActivity.class);
					}
				} else {
					if (tradeRecord.getAccount() != null) {// 已登录
						intent.setClass(context, TabBarConfig.getPageClasses()[position]);
					} else {
						intent.putExtra("position", position);
						intent.setClass(context, LoginActivity.class);
					}
				}

			} else {
				intent.setClass(context, TabBarConfig.getPageClasses()[position]);
			}
			context.startActivity(intent);
		} else {
			// Outside single pattern mode the context is cast to Activity, so this view must have
			// been created with an activity context.
			Activity activity = (Activity) context;
			if (position == ATradeApp.patternRegistry.getAdapter().getTitles().length - 1) {// 最后一个标签
				String clssName = activity.getClass().getName();
				// Tapping the tab of the page already showing opens a popup instead of restarting
				// that page; the OTC pattern gets its own popup.
				if (clssName.equals(TabBarConfig.getPageClasses()[position].getName())) {// 弹出菜单
					if (ATradeApp.currentPattern.equals(ATradePattern.EnumPattern.OTC)) {
						showOtcPopupMenu(position);
						return;
					}
					showPopupMenu(position);
					return;
				}
				// Going to the last tab with no account on the current pattern's record opens
				// AtyLogin instead.
				if (ATradeApp.patternRegistry.getEntryByName(ATradeApp.currentPattern.toString()).getAccount() == null) {// 未登录，跳转登录界面
					launchActivity(context, AtyLogin.class);
					return;
				}
			} else {
				String clssName = activity.getClass().getName();// 当前页面
				if (clssName.equals(TabBarConfig.getPageClasses()[position].getName())) {// 弹出菜单
					if (ATradeApp.currentPattern.equals(ATradePattern.EnumPattern.OTC)) {
						showOtcPopupMenu(position);
						return;
					}
					showPopupMenu(position);
					return;
				}
			}

			// Reached for any other tab, or for the last tab when an account exists.
			launchActivity(context, TabBarConfig.getPageClasses()[position]);
		}
	}

	/**
	 * Must be called before buildMenu; later calls do not rebuild the buttons.
	 */
	public final void setMenuItems(List<MenuItem> menuItems) {
		this.menuItems = menuItems;
	}

	/**
	 * Closes the menu popup when it is shown (as the page under it closes).
	 */
	public final void toggle() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Starts cla with an explicit Intent from the given context; the popup listeners use it too.
	 */
	static void launchActivity(Context context, Class cla) {
		Intent intent = new Intent();
		intent.setClass(context, cla);
		context.startActivity(intent);
	}

	/**
	 * ShowPopMenu 菜单弹框
	 */
	private void showPopupMenu(final int position) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.querymenu_dialog, null, true);
		// Both row fields are overwritten each time a popup opens, so they always refer to the
		// latest one.
		firstDialogLayout = (LinearLayout) dialogView.findViewById(R.id.llytDialog01);
		secondDialogLayout = (LinearLayout) dialogView.findViewById(R.id.llytDialog02);
		TextView menu01 = (TextView) dialogView.findViewById(R.id.menuTxtView01);
		TextView menu02 = (TextView) dialogView.findViewById(R.id.menuTxtView02);
		// Row labels are the first two level six names from the registry.
		menu01.setText((CharSequence) ATradeApp.patternRegistry.getLevelSixNames().get(0));
		menu02.setText((CharSequence) ATradeApp.patternRegistry.getLevelSixNames().get(1));

		firstDialogLayout.requestFocus();

		// The first row goes to QueryMenuItemClickListener; the second switches to the OTC pattern
		// through OtcClickListener for this tab.
		firstDialogLayout.setOnClickListener(new QueryMenuItemClickListener(this));

		secondDialogLayout.setOnClickListener(new OtcClickListener(this, position));

		// A focusable popup a third of the screen wide; the background drawable together with
		// outside touch lets a tap outside close it.
		popupWindow = new PopupWindow(dialogView, (int) DisplayUtil.getScreenWidth() / 3, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		// The popup sits 50 dp above the bottom, aligned under its tab: left for index 0, centre
		// for 1, right for any higher index.
		switch (position) {
			case 0:
				popupWindow.showAtLocation(dialogView, Gravity.BOTTOM | Gravity.LEFT, 0, DisplayUtil.dpToPxInt(50.0F));
				break;
			case 1:
				popupWindow.showAtLocation(dialogView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DisplayUtil.dpToPxInt(50.0F));
				break;
			default:
				popupWindow.showAtLocation(dialogView, Gravity.BOTTOM | Gravity.RIGHT, 0, DisplayUtil.dpToPxInt(50.0F));
				break;
		}
		popupWindow.update();
	}

	/**
	 * ShowPopMenu otc菜单弹框
	 */
	@SuppressLint("InflateParams")
	private void showOtcPopupMenu(final int position) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.widget_otc_mnue, null, true);
		firstDialogLayout = (LinearLayout) dialogView.findViewById(R.id.llytDialog01);
		secondDialogLayout = (LinearLayout) dialogView.findViewById(R.id.llytDialog02);
		TextView menu01 = (TextView) dialogView.findViewById(R.id.menuTxtView01);
		TextView menu02 = (TextView) dialogView.findViewById(R.id.menuTxtView02);
		menu01.setText((CharSequence) ATradeApp.patternRegistry.getLevelSixNames().get(0));
		menu02.setText((CharSequence) ATradeApp.patternRegistry.getLevelSixNames().get(1));

		firstDialogLayout.requestFocus();

		// Here the first row returns to the JQ pattern through JqClickListener, and the second
		// goes to OtcMenuItemClickListener.
		firstDialogLayout.setOnClickListener(new JqClickListener(this, position));

		secondDialogLayout.setOnClickListener(new OtcMenuItemClickListener(this));

		popupWindow = new PopupWindow(dialogView, (int) DisplayUtil.getScreenWidth() / 3, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		// Placed the same way as in showPopupMenu, using dpToPx cast to int for the 50 dp offset.
		switch (position) {
			case 0:
				popupWindow.showAtLocation(dialogView, Gravity.BOTTOM | Gravity.LEFT, 0, (int) DisplayUtil.dpToPx(50.0F));
				break;
			case 1:
				popupWindow.showAtLocation(dialogView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) DisplayUtil.dpToPx(50.0F));
				break;
			default:
				popupWindow.showAtLocation(dialogView, Gravity.BOTTOM | Gravity.RIGHT, 0, (int) DisplayUtil.dpToPx(50.0F));
				break;
		}
		popupWindow.update();
	}

}
