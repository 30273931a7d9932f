/*
 * Shows the logged-in trader's account screen. initViews and initData find the account and wire
 * the buttons and menu rows; refreshData then runs FundDetailTask, which asks TradeAdapter for the
 * balance row with a TFS1005 request. The first row of the reply is kept in fundData. Both the
 * task's result handler and the eye toggle in onClick read fundData, and a stored "eyecloseoropen"
 * preference decides whether the figures are shown or masked with asterisks. Taps on buttons and
 * menu rows open AtySet, open AtyFragmentTransactionMore with a page id and title in the intent,
 * or show the logout dialog.
 */
package com.quarilia.mit_atrade.trapattern.sale;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyBaseMenu;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.preferences.PreferenceUtil;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.AtyFragmentTransactionMore;
import com.quarilia.mit_atrade.trapattern.common.ExitDialog;
import com.quarilia.mit_atrade.trapattern.common.LogoutDialog;
import com.quarilia.mit_atrade.trapattern.common.activity.AtySet;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AtyMine extends AtyBaseMenu implements View.OnClickListener {
	private static final String logTag = AppLog.simpleNameOf(AtyMine.class,
			true);
	/** 设置按钮 */
	private ImageButton setButton;
	/** 交易账号 账号小部件 */
	private TextView tradeAccountView;
	/** 眼睛状态 */
	private ImageView eyeStatusView;
	/** 账户总资产 */
	private TextView allMoneyView;
	/** 账户余额 */
	private TextView accountBalanceView;
	/** 可用余额 */
	private TextView availableBalanceView;
	/** 可出余额 */
	private TextView canOutBalanceView;
	/** 持仓市值 */
	private TextView ownMarketValueView;
	/** 盈亏 */
	private TextView profitAndLoseView;
	/** 充值 */
	private Button payMoneyButton;
	/** 提现 */
	private Button outMoneyButton;
	/** 资金明细 */
	private Button moneyDetailButton;
	/** 货物认购 */
	private LinearLayout saleWareSubscribeItem;
	/** 认购查询 */
	private LinearLayout saleSubscribeQueryItem;
	/** 我的提货 */
	private LinearLayout pickUpGoodsItem;
	/** 现货配货 */
	private LinearLayout saleDistributionItem;
	/** 现货已过户查询 */
	private LinearLayout salePassedQueryItem;
	/** 预约提货 */
	private LinearLayout salePreOrderQueryItem;
	/** 配货订单查询 */
	private LinearLayout saleOrderQueryItem;
	/** 撤销订单 */
	private LinearLayout saleRevokeQueryItem;
	/** 现货历史成交查询 */
	private LinearLayout saleHisDealItem;
	/** 资金流水 */
	private LinearLayout saleFundsDetailQueryItem;
	/** 换交易密码 */
	private LinearLayout changePwdItem;
	/** 更换资金密码 */
	private LinearLayout changeFundsPwdItem;
	/** 账户退出 */
	private LinearLayout logoutItem;
	/** 盘存查询 */
	private LinearLayout checkStockItem;
	/**
	 * First row of the latest TFS1005 reply's DATAS list. It is null until a query returns at
	 * least one row, and a later reply with no rows leaves it as it was. The reveal tap in onClick
	 * reads it to fill all six figures.
	 */
	Map<String, String> fundData;
	/**
	 * Entry for the current pattern, set in initViews. The background query reads its account for
	 * TRADERNO and its market for TRADEPWD, so a refresh must not run before initViews has set it.
	 */
	private TradeRecord account;
	/**
	 * Kept between refreshes and replaced by refreshData once finished, because one AsyncTask
	 * instance can execute only once.
	 */
	public FundDetailTask fundTask;

	/**
	 * Runs the balance query off the main thread and applies the reply back on it. It is a raw
	 * AsyncTask, so the result travels as Object and is cast back to a map in onPostExecute.
	 */
	private final class FundDetailTask extends AsyncTask {
		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected final Object doInBackground(Object[] arg0) {
			return queryFunds();
		}

		// 返回结果集
		private Map<String, Object> queryFunds() {
			Map<String, String> pram = new HashMap<String, String>();
			pram.put("TRADERNO", account.getAccount()); // 交易员ID
			pram.put("TRADEPWD", account.getMarket()); // 登陆密码
			// queryFunds never returns null. A null reply becomes an empty map, and an exception
			// is printed and leaves this empty map as the result, so onPostExecute always receives
			// a map.
			Map<String, Object> result = new HashMap<String, Object>();
			try {
				TradeAdapter adapter = new TradeAdapter();
				result = adapter.sendTfs1005(pram);
				if (result == null) // 应答结果为null，返回空结果
					return new HashMap<String, Object>();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected final void onPostExecute(Object res) {
			// The unchecked cast holds because queryFunds only ever returns a map.
			Map<String, Object> result = (Map<String, Object>) res;
			super.onPostExecute(result);
			try {
				if (CommonUtils.isStateOk(result)) { // 查询成功
					List<Map<String, String>> datas = (List<Map<String, String>>) result
							.get("DATAS");
					if (datas != null && datas.size() > 0) { // 查询数据不为空
						@SuppressWarnings("unused")
						DecimalFormat format = new DecimalFormat("#,##0.00");
						List<Map<String, String>> list = new ArrayList<Map<String, String>>();
						// Only row 0 is kept: a reply whose DATAS holds two rows ignores the
						// second.
						fundData = datas.get(0);

						// These two views are written from USEMONEY and OUTABLEMONEY unless the eye
						// has hidden the figures; the reveal tap shows them then. A missing key
						// leaves the view's current text unchanged.
						if ("false".equals(PreferenceUtil.getString2(AtyMine.this, "eyecloseoropen")))
							return;
						// This path writes USEMONEY and OUTABLEMONEY, while the reveal tap writes
						// ENABLEMONEY and ENABLEOUTMONEY into the same two views, so their text
						// depends on which ran last. The other four figures are written only by
						// the reveal tap.
						if (fundData.containsKey("USEMONEY"))
							availableBalanceView.setText(fundData.get("USEMONEY")
									.toString());
						if (fundData.containsKey("OUTABLEMONEY"))
							canOutBalanceView.setText(fundData.get("OUTABLEMONEY")
									.toString());
					}
				} else {
					// Replies that fail the state check are handed to the shared error handler
					// with this activity.
					mUtilHandleErrorMsg.handleResponse(null, AtyMine.this, result, true);
				}
			} catch (Exception e) {
				// An unexpected DATAS type, or any other error while applying the reply, is only
				// printed. The views keep their previous text.
				e.printStackTrace();
			}
		}

	}

	/**
	 * 获取布局
	 */
	@Override
	public final int getLayoutId() {
		return R.layout.aty_mine;
	}

	/**
	 * 初始化控件中的数据
	 */
	@Override
	protected final void initViews() {
		// Must come first: the account label below and FundDetailTask both read account.
		account = ATradeApp.patternRegistry.getEntry(ATradeApp.currentPattern);
		// 设置按钮
		setButton = (ImageButton) findViewById(R.id.ibtnSet);
		setButton.setVisibility(View.VISIBLE);
		setButton.setOnClickListener(this);
		// 账户号
		tradeAccountView = (TextView) findViewById(R.id.tv_trade_account);
		tradeAccountView.setText("交易账号 " + account.getAccount());
		eyeStatusView = (ImageView) findViewById(R.id.iv_eye_status);
		eyeStatusView.setOnClickListener(this);
		payMoneyButton = (Button) findViewById(R.id.btn_pay_money);
		outMoneyButton = (Button) findViewById(R.id.btn_out_money);
		moneyDetailButton = (Button) findViewById(R.id.btn_money_detail);
		moneyDetailButton.setOnClickListener(this);
		outMoneyButton.setOnClickListener(this);
		payMoneyButton.setOnClickListener(this);
		allMoneyView = (TextView) findViewById(R.id.tv_all_money);
		accountBalanceView = (TextView) findViewById(R.id.tv_account_blance);
		availableBalanceView = (TextView) findViewById(R.id.tv_available_blance); // 可用资金
		canOutBalanceView = (TextView) findViewById(R.id.tv_can_out_blance); // 可取资金
		ownMarketValueView = (TextView) findViewById(R.id.tv_own_market_value);
		profitAndLoseView = (TextView) findViewById(R.id.tv_profitandlose);
	}

	/**
	 * 初始化菜单项
	 */
	@Override
	protected final void initData() {
		// 货物认购
		saleWareSubscribeItem = (LinearLayout) findViewById(R.id.sd_menu_item_sale_ware_subscribe);
		// 认购查询
		saleSubscribeQueryItem = (LinearLayout) findViewById(R.id.sd_menu_item_sale_subscribe_query);
		// 我的提货
		pickUpGoodsItem = (LinearLayout) findViewById(R.id.sd_menu_item_pick_up_goods);
		// 现货配货
		saleDistributionItem = (LinearLayout) findViewById(R.id.sd_menu_item_sale_distribution);
		// 现货已过户查询
		salePassedQueryItem = (LinearLayout) findViewById(R.id.sd_menu_item_sale_passed_query);
		// 预约提货
		salePreOrderQueryItem = (LinearLayout) findViewById(R.id.sd_menu_item_sale_pre_order_query);
		// 配货订单查询
		saleOrderQueryItem = (LinearLayout) findViewById(R.id.sd_menu_item_sale_order_query);
		// 撤销订单
		saleRevokeQueryItem = (LinearLayout) findViewById(R.id.sd_menu_item_sale_revoke_query);
		// 现货历史成交查询
		saleHisDealItem = (LinearLayout) findViewById(R.id.sd_menu_item_sale_his_deal);
		// 资金流水
		saleFundsDetailQueryItem = (LinearLayout) findViewById(R.id.sd_menu_item_sale_funds_detail_query);
		// 换交易密码
		changePwdItem = (LinearLayout) findViewById(R.id.sd_menu_item_change_pwd);
		// 更换资金密码
		changeFundsPwdItem = (LinearLayout) findViewById(R.id.sd_menu_item_change_funds_pwd);
		// 账户退出
		logoutItem = (LinearLayout) findViewById(R.id.sd_menu_item_logout);
		// 盘存查询
		checkStockItem = (LinearLayout) findViewById(R.id.sd_menu_item_check_stock);

		// Every row shares this activity's onClick, which dispatches on the view id.
		logoutItem.setOnClickListener(this);
		checkStockItem.setOnClickListener(this);
		changePwdItem.setOnClickListener(this);
		changeFundsPwdItem.setOnClickListener(this);
		saleFundsDetailQueryItem.setOnClickListener(this);
		saleHisDealItem.setOnClickListener(this);
		saleRevokeQueryItem.setOnClickListener(this);
		saleOrderQueryItem.setOnClickListener(this);
		salePreOrderQueryItem.setOnClickListener(this);
		salePassedQueryItem.setOnClickListener(this);
		saleDistributionItem.setOnClickListener(this);
		pickUpGoodsItem.setOnClickListener(this);
		saleSubscribeQueryItem.setOnClickListener(this);
		saleWareSubscribeItem.setOnClickListener(this);

	}

	/**
	 * 刷新数据
	 */
	@Override
	protected final void refreshData() {
		if (fundTask == null)
			fundTask = new FundDetailTask();
		// PENDING means the task has never run, so it is started. RUNNING means a query is in
		// flight, so the call only logs and skips, and requests do not pile up. FINISHED tasks
		// cannot execute again, so a fresh one is created and started. doInBackground ignores its
		// arguments, so an empty array is enough.
		if (fundTask.getStatus() == AsyncTask.Status.PENDING)
			fundTask.execute(new String[0]);
		else if (fundTask.getStatus() == AsyncTask.Status.RUNNING) {
			AppLog.logError(logTag, "正在查询资金明细");
		} else if (fundTask.getStatus() == AsyncTask.Status.FINISHED) {
			fundTask = new FundDetailTask();
			fundTask.execute(new String[0]);
		}
	}

	/**
	 * 获取选中的号码
	 */
	@Override
	public final int getSelectedIndex() {
		return 2;
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// One intent is built per tap, but only the branches that set a target class start it; the
		// eye toggle and logout never use it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ibtnSet: // 设置
			intent.setClass(this, AtySet.class);
			startActivity(intent);
			break;
		case R.id.iv_eye_status: // 小眼睛开关
			// A stored "false" means the figures are masked, so this tap reveals them and stores
			// "true". Any other value, including an unset one, goes to the else branch, which
			// masks all six views and stores "false".
			if ("false".equals(PreferenceUtil.getString2(this, "eyecloseoropen"))) { // 睁开的状态
				eyeStatusView.setBackgroundResource(R.drawable.icon_eye_open);
				PreferenceUtil.saveString(this, "eyecloseoropen", "true");
				// Before the first query with rows, fundData is null and revealing only switches
				// the icon and flag. The six views keep their text until a later reveal, or
				// onPostExecute for two of them. A key missing from the row leaves its view
				// unchanged.
				if (fundData != null) {
					if (fundData.containsKey("ASSETSSUM"))
						allMoneyView.setText(fundData.get("ASSETSSUM")
								.toString());
					if (fundData.containsKey("MONEYREMAIN"))
						accountBalanceView.setText(fundData.get("MONEYREMAIN")
								.toString());

					if (fundData.containsKey("ENABLEMONEY"))
						availableBalanceView.setText(fundData.get("ENABLEMONEY")
								.toString());
					if (fundData.containsKey("ENABLEOUTMONEY"))
						canOutBalanceView.setText(fundData.get("ENABLEOUTMONEY")
								.toString());
					if (fundData.containsKey("NEWMARKETVAL"))
						ownMarketValueView.setText(fundData.get("NEWMARKETVAL")
								.toString());
					if (fundData.containsKey("HOLDLOSS"))
						profitAndLoseView.setText(fundData.get("HOLDLOSS")
								.toString());
				}
			} else {
				eyeStatusView.setBackgroundResource(R.drawable.icon_eye_close);
				PreferenceUtil.saveString(this, "eyecloseoropen", "false");
				// Masking leaves fundData intact, so a later reveal restores the last query's
				// figures without a new request.
				allMoneyView.setText("* * * *");
				accountBalanceView.setText("* * * *");
				availableBalanceView.setText("* * * *");
				canOutBalanceView.setText("* * * *");
				ownMarketValueView.setText("* * * *");
				profitAndLoseView.setText("* * * *");
			}
			break;
		case R.id.btn_pay_money: // 充值
			intent.setClass(this, AtyFragmentTransactionMore.class);
			// The fixed sd_menu_item id tells AtyFragmentTransactionMore which page to open, the
			// same extra the menu rows fill with their own ids.
			intent.putExtra("intent_key_which", R.id.sd_menu_item_pay);
			intent.putExtra("intent_key_title", "充值");
			startActivity(intent);
			break;
		case R.id.btn_out_money: // 提现
			intent.setClass(this, AtyFragmentTransactionMore.class);
			intent.putExtra("intent_key_which", R.id.sd_menu_item_gain);
			intent.putExtra("intent_key_title", "提现");
			startActivity(intent);
			break;
		case R.id.btn_money_detail: // 资金明细
			intent.setClass(this, AtyFragmentTransactionMore.class);
			intent.putExtra("intent_key_which", R.id.sd_menu_item_today_detail);
			intent.putExtra("intent_key_title", "资金明细");
			startActivity(intent);
			break;
		case R.id.sd_menu_item_sale_ware_subscribe: // 货物认购
		case R.id.sd_menu_item_sale_subscribe_query: // 认购查询
		case R.id.sd_menu_item_pick_up_goods: // 我的提货
		case R.id.sd_menu_item_sale_distribution: // 现货配货
		case R.id.sd_menu_item_sale_passed_query: // 现货已过户查询
		case R.id.sd_menu_item_sale_pre_order_query: // 预约提货
		case R.id.sd_menu_item_sale_order_query: // 配货订单查询
		case R.id.sd_menu_item_sale_revoke_query: // 撤销订单
		case R.id.sd_menu_item_check_stock: // 盘存
		case R.id.sd_menu_item_sale_his_deal: // 现货历史成交查询
		case R.id.sd_menu_item_sale_funds_detail_query: // 资金流水
		case R.id.sd_menu_item_change_funds_pwd: // 更改资金密码
		case R.id.sd_menu_item_change_pwd: // 更改交易密码
			// These rows pass their own view id as the page selector and their tag as the title.
			// Each therefore needs a String tag or none; a missing tag sends a null title.
			intent.setClass(this, AtyFragmentTransactionMore.class);
			intent.putExtra("intent_key_which", v.getId());
			intent.putExtra("intent_key_title", (String) v.getTag());
			startActivity(intent);
			break;
		case R.id.sd_menu_item_logout: // 账户退出
			LogoutDialog.showForActivity(this);
			break;
		}
	}

	/**
	 * 按返回键时的处理
	 */
	@Override
	public void onBackPressed() {
		// super is not called, so Back never closes the screen by itself; it always shows the exit
		// dialog.
		ExitDialog.show(this);
	}

}
