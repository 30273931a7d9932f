/*
 * Screen for closing one OTC holding at market price; the holding arrives as the "OtcEntyProduct"
 * intent extra. onResume sets the trade direction, the counterparty spinners and the open/close
 * type from that map, then starts WareInfoTask, which loads trading parameters and asks
 * traderService for party lists. handleMarketMessage takes the handler's result messages: quotes
 * fill the price fields and start MaxDiffTask, party lists refill the spinner data, and order
 * results close the loading dialog. When the order button passes validation, a confirmation dialog
 * opens; executeTokenTask runs TokenTask, which builds the order map and calls
 * traderService.queryTrade. The tasks and handler cases share state through the activity fields
 * product, direction, openFlatType, maxDiffPoint and the four party lists.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomAlertDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.market.MarketAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.otc.OtcApi;
import com.quarilia.mit_atrade.trapattern.otc.adapter.OtcOwnSimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 平仓交易
 */
public class OtcAtyTransMarketCP extends AtyBase implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	private ImageButton btnBack;// 返回按钮
	private TextView tvTitle;// 标题
	/**
	 * Nothing shown here sets this to true, so the confirmation dialog shows 市价 rather than the
	 * price field.
	 */
	boolean isLimitPrice = false;//是否限价
	EditText etPrice, etNum;
	private Button btnNumReduce, btnNumRaise,btnPriceReduce, btnPriceRaise;
	TextView tvSalePriceBig, tvSalePricePoint, tvBuyPriceBig, tvBuyPricePoint;
	private TextView tvMaxDifPoint, tvTipMaxDifPoint;
	private TextView tvMaxAvailable;// 最大可委托的数量
	CheckBox cbMaxDifPoint;
	private LinearLayout layoutMaxDifPoint;// 最大成交点差layout
	private EditText etMaxDifPoint;//最大点差数
	private Spinner spFinancing,spPurchase;//融资方、采购商
	private TextView tvFinancingText, tvPurchaseText;//融资方、采购商等字样
	SimpleAdapter financeAdapter;
	SimpleAdapter counterpartyAdapter;
    /**
     * Upper bound for the spread input, set by MaxDiffTask. It stays 0 until that task succeeds,
     * so before then any positive spread fails the range check on submit.
     */
    private double maxDiffPoint;//最大点差数
	Button btnOrder;//委托按钮
	CustomProgressDialog loadingDialog;//加载中弹出框
	/**
	 * Step size for the quantity buttons, set by WareInfoTask. While it is 0 both buttons ignore
	 * clicks.
	 */
	private int minTradeNum;//最小交易数量（手）
	/**
	 * This field and the three below are assigned by WareInfoTask only when the reply holds a
	 * numeric value. Otherwise they keep their previous value, which is 0 at start.
	 */
	private double minPrice;//最小交易价格（元）
    private int maxSellQty;//可卖数量（手）
	private int maxBuyQty;//可买数量（手）
	private int onceNum;//执行下单时可委托的手数

	/**
	 * Filled by TokenTask just before the order map is built; it is sent as the TOKEN entry.
	 */
	private String token = null;
	private Handler handler;

	TokenTask tokenTask;// 获取Token异步任务
	WareInfoTask wareInfoTask;//品种交易参数异步任务
	MaxDiffTask maxDiffTask = null;//最大点差异步任务

	/**
	 * onResume sets this to 1 or 2 from BUY_SALE. 1 sends side B and prefills the buy price; 2
	 * sends side S and prefills the sale price.
	 */
	int direction = 0;// 默认常规买平
	private boolean isDemoMode;// 是否是模拟模式（演示环境）
	private List<View> views = new ArrayList<View>();

	private ListView lvPosition;
	// 持仓品种
	private OtcOwnSimpleAdapter<Map<String, String>> positionListAdapter;
	// 简易持仓品种
	private OtcOwnSimpleAdapter<Map<String, String>> simplePositionAdapter;

	// 委托请求类
	private OtcTradeRequester traderService;
	// 最新卖价、买价
	String salePrice = null, buyPrice = null;

	/**
	 * Null until onResume finds intent extras. The order button, every task and the party-list
	 * handler cases dereference it.
	 */
	Map<String, String> product;
	// 持仓品种
	private ArrayList<Map<String, String>> productList = new ArrayList<Map<String, String>>();
	/**
	 * Only one header is visible at a time: the full one when the holding map has a BUILD_DATE
	 * key, otherwise the simple one.
	 */
	private LinearLayout llHeaderList, llHeaderListSimple;
	//自动刷新
	boolean isAutoRefresh;
	//融资方集合
	List<Map<String, String>> financeList = new ArrayList<Map<String, String>>();
	//采购商集合
	List<Map<String, String>> purchaseList = new ArrayList<Map<String, String>>();
	//买家集合
	List<Map<String, String>> buyList = new ArrayList<Map<String, String>>();
	//卖家集合
	List<Map<String, String>> sellList = new ArrayList<Map<String, String>>();
	//开平：区分常规，1:常规，2：开仓
	private int openFlatType = 1;

	/**
	 * 启动获取TOKEN并提交委托的异步任务
	 */
	static void executeTokenTask(OtcAtyTransMarketCP activity) {
		// The task is created lazily and kept in a field, so its status can be checked on later
		// calls.
		if (activity.tokenTask == null) {
			activity.tokenTask = activity.new TokenTask();
		}
		// When offline, only a toast is shown and no task starts.
		if (isNetworkAvailable(activity)) {
			// An AsyncTask can execute only once. A pending task is run directly and a finished
			// one is replaced by a new instance. A task that is still running is left alone, so a
			// second call during a request sends no second order.
			if (activity.tokenTask.getStatus() == AsyncTask.Status.PENDING) {
				activity.tokenTask.execute(new Void[0]);
			} else if (activity.tokenTask.getStatus() != AsyncTask.Status.RUNNING
					&& activity.tokenTask.getStatus() == AsyncTask.Status.FINISHED) {
				activity.tokenTask = activity.new TokenTask();
				activity.tokenTask.execute(new Void[0]);
			}
		} else {
			activity.showToast(R.string.network_except);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.otc_trade_market_close_position);
		// The handler must exist before OtcTradeRequester is built, because the requester receives
		// it.
		handler = new MarketHandler(this);
		// isDemoMode is true only when ATradeApp.otcMode equals 4.
		isDemoMode = ATradeApp.otcMode == 4;
		traderService = new OtcTradeRequester(handler);
		loadingDialog = CustomProgressDialog.show(this);

		// initView looks up views in the layout, so it must run after setContentView.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Everything below runs on every resume: adapters are rebuilt, the list row is reset, the
		// spread option is switched off, and WareInfoTask runs again.
		if(getIntent() != null && getIntent().getExtras() != null){
			// 获取选中的持仓品种
			product = ((SerializableMap) getIntent().getExtras().get("OtcEntyProduct")).getMap();
			// 根据买卖方向设置UI(按钮文字、按钮颜色、交易对手列表等)
			if ("1".equals(product.get("BUY_SALE"))) {// 买
				// A holding with BUY_SALE "1" is closed by selling. The spinners use buyList and
				// financeList, and the order side becomes S.
				direction = 2;
				btnOrder.setText(getResources().getString(R.string.otc_sell_pc));
				btnOrder.setBackgroundResource(R.drawable.bg_btn_sell);// 设置红色
				tvFinancingText.setText("融资方：");
				tvPurchaseText.setText("采购商：");
				counterpartyAdapter = new SimpleAdapter(OtcAtyTransMarketCP.this, buyList,
						R.layout.drop_down_item_two, new String[] { "NAME" }, new int[] { R.id.tv_spinner_list_item_rongzironghuo });
				spPurchase.setAdapter(counterpartyAdapter);
				// The new adapters are bound to the same list objects that the handler later
				// clears and refills, so notifyDataSetChanged is enough to show new data.
				financeAdapter = new SimpleAdapter(this, financeList, R.layout.drop_down_item_two,
						new String[]{"ACCOUNT_NAME"}, new int[] { R.id.tv_spinner_list_item_rongzironghuo });
				spFinancing.setAdapter(financeAdapter);
			} else {// 卖
				// Any other BUY_SALE value, including a missing one, is treated as a sell holding
				// closed by buying. The spinners use sellList and purchaseList.
				direction = 1;
				btnOrder.setText(getResources().getString(R.string.otc_buy_pc));
				btnOrder.setBackgroundResource(R.drawable.bg_btn_buy);// 设置蓝色
				tvFinancingText.setText("融货方：");
				tvPurchaseText.setText("销售商：");
				counterpartyAdapter = new SimpleAdapter(OtcAtyTransMarketCP.this, sellList,
						R.layout.drop_down_item_two, new String[] { "NAME" }, new int[] { R.id.tv_spinner_list_item_rongzironghuo });
				spPurchase.setAdapter(counterpartyAdapter);
				financeAdapter = new SimpleAdapter(this, purchaseList, R.layout.drop_down_item_two,
						new String[]{"ACCOUNT_NAME"}, new int[] { R.id.tv_spinner_list_item_rongzironghuo });
				spFinancing.setAdapter(financeAdapter);
			}
			// HOLD_NUM is also the upper limit for the raise button and for order validation.
			tvMaxAvailable.setText("持仓量：" + NumberUtil.parseInteger(product.get("HOLD_NUM")));
			// Clearing first keeps the list to exactly one row, the current holding, even after
			// repeated resumes.
			productList.clear();
			productList.add(product);
			// 设置持仓信息列表标题及内容
			if(product.containsKey("BUILD_DATE")){
				llHeaderList.setVisibility(View.VISIBLE);
				llHeaderListSimple.setVisibility(View.GONE);
				// 持仓品种列表
				positionListAdapter = new OtcOwnSimpleAdapter<Map<String, String>>(this, productList);
				lvPosition.setAdapter(positionListAdapter);
			}else{
				llHeaderList.setVisibility(View.GONE);
				llHeaderListSimple.setVisibility(View.VISIBLE);
				// 持仓品种列表
				simplePositionAdapter = new OtcOwnSimpleAdapter<Map<String, String>>(this, productList);
				lvPosition.setAdapter(simplePositionAdapter);
			}

			// Focus goes to the quantity field because it is the only input the user must fill;
			// the price comes from quotes.
			etNum.requestFocus();
			// 默认不启用最大成交点差
			cbMaxDifPoint.setChecked(false);
			// The box was just unchecked, so this always ends with the spread field disabled.
			if (cbMaxDifPoint.isChecked()) {// 最大成交点差
				etMaxDifPoint.setEnabled(true);
			} else {
				etMaxDifPoint.setEnabled(false);
			}
			//开平区分
			if(product.containsKey("BUILD_DATE") && product.get("BUILD_DATE") != null){
				openFlatType = 2;//开仓
			}else{
				openFlatType = 1;//常规
			}
			//异步获取品种最小交易数量
			wareInfoTask = new WareInfoTask();
			// Starts the loading chain: the ware parameters come first, and then the party lists
			// are requested from the same callback.
			wareInfoTask.execute(new String[]{product.get("WARE_ID").toString()});
		}
	}

	/**
	 * Looks up the views and attaches the listeners. The spinners start with financeList and
	 * sellList; onResume replaces those adapters based on direction.
	 */
	private void initView() {

		layoutMaxDifPoint = (LinearLayout) findViewById(R.id.otc_trade_layout_max_dif_point);
		btnBack = (ImageButton) findViewById(R.id.trade_ibtn_back);
		btnBack.setOnClickListener(this);// 返回按钮
		tvTitle = (TextView) findViewById(R.id.trade_tv_title);
		llHeaderList = (LinearLayout) findViewById(R.id.header_list_LLyt);
		llHeaderListSimple = (LinearLayout) findViewById(R.id.header_list_LLyt_simple);

		tvTitle.setText(getResources().getString(R.string.otc_sjpc));
		// 持仓品种详细
		lvPosition = (ListView) findViewById(R.id.otc_lview_position);
		// Rows cannot take focus, so focus stays on the input fields.
		lvPosition.setItemsCanFocus(false);

		// 价格和数量输入
		etPrice = (EditText) findViewById(R.id.otc_trade_edit_price_input);
		etNum = (EditText) findViewById(R.id.otc_trade_edit_num_input);
		// The watcher gets the activity, so it can read or change the screen state while the user
		// types.
		etNum.addTextChangedListener(new NumberTextWatcher(this));
		// 最大可委托的数量
		tvMaxAvailable = (TextView) findViewById(R.id.otc_trade_tv_max_available);
		// 价格和数量调整
		btnPriceReduce = (Button) findViewById(R.id.otc_trade_btn_price_reduce);
		btnPriceRaise = (Button) findViewById(R.id.otc_trade_btn_price_raise);
		btnNumReduce = (Button) findViewById(R.id.otc_trade_btn_num_reduce);
		btnNumReduce.setOnClickListener(this);
		btnNumRaise = (Button) findViewById(R.id.otc_trade_btn_num_raise);
		btnNumRaise.setOnClickListener(this);
		// 最新买卖价
		tvSalePriceBig = (TextView) findViewById(R.id.otc_trade_tv_sale_price_big);
		tvSalePricePoint = (TextView) findViewById(R.id.otc_trade_tv_sale_price_point);
		tvBuyPriceBig = (TextView) findViewById(R.id.otc_trade_tv_buy_price_big);
		tvBuyPricePoint = (TextView) findViewById(R.id.otc_trade_tv_buy_price_point);
		// 最大成交点差
		cbMaxDifPoint = (CheckBox) findViewById(R.id.otc_trade_cb_max_dif_point);
		cbMaxDifPoint.setOnClickListener(this);
		etMaxDifPoint = (EditText) findViewById(R.id.otc_trade_edit_max_dif_pointet);
		tvMaxDifPoint = (TextView) findViewById(R.id.otc_trade_tv_max_dif_point);
		tvMaxDifPoint.setOnClickListener(this);
		tvTipMaxDifPoint = (TextView) findViewById(R.id.otc_trade_tv_tip_max_dif_point);
		// 委托按钮
		btnOrder = (Button) findViewById(R.id.otc_trade_btn_order);
		btnOrder.setOnClickListener(this);


		spFinancing = (Spinner)findViewById(R.id.otc_trade_sp_rongzironghuo_list);
		spPurchase = (Spinner) findViewById(R.id.otc_trade_sp_caigouxiaoshou_list);
		tvFinancingText = (TextView) findViewById(R.id.rongzironghuo_text);
		tvPurchaseText = (TextView) findViewById(R.id.caigouxiaoshou_text);

		//融资融货adapter
		financeAdapter = new SimpleAdapter(this, financeList, R.layout.drop_down_item_two,
				new String[]{"ACCOUNT_NAME"}, new int[] { R.id.tv_spinner_list_item_rongzironghuo });
		// The two spinners share this activity as their selection listener, and both callbacks are
		// empty, so selections change no state.
		spFinancing.setAdapter(financeAdapter);
		spFinancing.setOnItemSelectedListener(this);
		spPurchase.setOnItemSelectedListener(this);
		//采购销售adapter
		counterpartyAdapter = new SimpleAdapter(OtcAtyTransMarketCP.this, sellList,
				R.layout.drop_down_item_two, new String[]{"NAME"}, new int[] { R.id.tv_spinner_list_item_rongzironghuo });
		spPurchase.setAdapter(counterpartyAdapter);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; the two spread-toggle cases behave the same.
		switch (v.getId()) {
			case R.id.otc_trade_btn_num_reduce:
				// 数量不可编辑或最小交易数量为0时点击无效
				if(!etNum.isEnabled() || minTradeNum == 0)
					return;
				// Non-numeric or negative text resets the field to minTradeNum. For valid text,
				// minTradeNum is subtracted: with step 2, "5" becomes 3 and "2" becomes 0, which
				// is reset to 2 below.
				if (NumberUtil.isNumeric(etNum.getText().toString().trim())) {
					if (Double.valueOf(etNum.getText().toString().trim()) < 0) {
						etNum.setText(NumberUtil.setScaleRound(minTradeNum + "", 2));
					}else {
						// 数量减至0时恢复为最小交易数量
						String strNum = NumberUtil.setScaleRound(String.valueOf(Double.valueOf(Double.valueOf(etNum.getText().toString()
								.trim()) - minTradeNum)), 2);
						// When the rounded result is zero or less, it is reset to minTradeNum, so
						// stepping down from the minimum never leaves zero.
						if (NumberUtil.parseDoubleValue(strNum) <= 0) {
							etNum.setText(minTradeNum + "");
						} else {
							etNum.setText(strNum);
						}
					}
				} else {
					etNum.setText(NumberUtil.setScaleRound(minTradeNum + "", 2));
				}
				break;
			case R.id.otc_trade_btn_num_raise:
				// 数量不可编辑或最小交易数量为0时点击无效
				if(!etNum.isEnabled() || minTradeNum == 0)
					return;
				if (NumberUtil.isNumeric(etNum.getText().toString().trim())) {
					if (Double.valueOf(etNum.getText().toString().trim()) < 0) {
						etNum.setText(NumberUtil.setScaleRound(minTradeNum + "", 2));
					} else {
						// 数量加到最大为持仓总数量
						if (NumberUtil.parseIntValue(etNum.getText().toString().trim()) < NumberUtil.parseInteger(product.get("HOLD_NUM"))) {
							etNum.setText(NumberUtil.setScaleRound(Double.valueOf(Double.valueOf(etNum.getText().toString()
									.trim()) + minTradeNum) + "", 2));
						}
					}
				} else {
					etNum.setText(NumberUtil.setScaleRound(minTradeNum + "", 2));
				}
				break;
			case R.id.otc_trade_cb_max_dif_point:
				cbMaxDifPoint.setChecked(!cbMaxDifPoint.isChecked());
				if (cbMaxDifPoint.isChecked()) {
					etMaxDifPoint.setEnabled(true);
				} else {
					etMaxDifPoint.setEnabled(false);
				}
				break;
			case R.id.otc_trade_tv_max_dif_point:
				cbMaxDifPoint.setChecked(!cbMaxDifPoint.isChecked());
				if (cbMaxDifPoint.isChecked()) {
					etMaxDifPoint.setEnabled(true);
				} else {
					etMaxDifPoint.setEnabled(false);
				}
				break;
			case R.id.otc_trade_btn_order:
				// The order dialog opens only when OtcTradeRequester reports the ware as tradable
				// for mode 2; otherwise a toast explains.
				if (OtcTradeRequester.isWareTradable(product.get("WARE_ID"), 2)) {
					// 手数
					if (etNum.getText().toString() == null
							|| "".equals(etNum.getText().toString().trim())
							|| !NumberUtil.isNumeric(etNum.getText()
							.toString().trim())) {
						showToast("数量输入不正确");
					}else if(NumberUtil.parseIntValue(etNum.getText()
							.toString().trim()) > NumberUtil.parseInteger(product.get("HOLD_NUM"))){//委托量>可用
						showToast("输入数量大于持仓量");
					}else {
						// 启用最大成交点差时校验点差输入
						if(cbMaxDifPoint.isChecked()){
							if (etMaxDifPoint.getText().toString() == null
									|| "".equals(etMaxDifPoint.getText().toString().trim())
									|| !NumberUtil.isNumeric(etMaxDifPoint.getText().toString().trim())) {
								showToast("成交点差输入不正确");
							} else if (NumberUtil.parseDoubleValue(etMaxDifPoint.getText().toString().trim())
									> maxDiffPoint
									|| NumberUtil.parseDoubleValue(etMaxDifPoint.getText().toString().trim()) < 0) {
								showToast("有效成交点差范围：0-" + maxDiffPoint);
							}else {
								// 委托确认对话框
								CustomAlertDialog.CustomAlertDialogBuilder builder = new CustomAlertDialog.CustomAlertDialogBuilder(
										OtcAtyTransMarketCP.this);

								// A fresh dialog layout is inflated on each click, so no field
								// values carry over from an earlier confirmation.
								View layout = getLayoutInflater().inflate(
										R.layout.confirm_order_dialog, null);
								// 品种
								((TextView) layout.findViewById(R.id.kind_id_title))
										.setText(getResources().getString(R.string.otc_ware)
												+ ":");
								((TextView) layout.findViewById(R.id.kind_id))
										.setText(product.get("WARE_NAME"));

								((TextView) layout.findViewById(R.id.order_direction_title)).setText(getResources().getString(R.string.buy_or_sell) + ":");
								// 买卖方向
								if (direction == 1) {
									((TextView) layout
											.findViewById(R.id.order_direction))
											.setText(getResources()
													.getString(
															R.string.otc_open_position_buy));
								} else {
									((TextView) layout
											.findViewById(R.id.order_direction))
											.setText(getResources()
													.getString(
															R.string.otc_open_position_sell));
								}

								//委托类型隐藏
								((LinearLayout) layout.findViewById(R.id.ll_order_type)).setVisibility(View.GONE);
								((TextView) layout
										.findViewById(R.id.order_type)).setVisibility(View.GONE);

								// 委托价格
								if (isLimitPrice) {
									((TextView) layout
											.findViewById(R.id.kind_price))
											.setText(etPrice.getText().toString());
								} else {
									((TextView) layout
											.findViewById(R.id.kind_price))
											.setText("市价");
								}
								// 委托数量
								((TextView) layout
										.findViewById(R.id.kind_num))
										.setText(etNum.getText().toString());

								builder.setContentView(layout);
								builder.setTitle("下单信息确认");
								// Submitting is left to MarketSubmitListener. This branch only
								// builds and shows the confirmation dialog.
								builder.setPositiveButton("确定",
										new MarketSubmitListener(
												OtcAtyTransMarketCP.this));
								builder.setNegativeButton("取消",
										new MarketCancelListener(
												OtcAtyTransMarketCP.this));
								builder.create().show();
							}
						}else{
							// 委托确认对话框
							CustomAlertDialog.CustomAlertDialogBuilder builder = new CustomAlertDialog.CustomAlertDialogBuilder(
									OtcAtyTransMarketCP.this);

							// Same dialog as above, reached when the spread option is off, so no
							// spread value is checked.
							View layout = getLayoutInflater().inflate(
									R.layout.confirm_order_dialog, null);
							// 品种
							((TextView) layout.findViewById(R.id.kind_id_title))
									.setText(getResources().getString(R.string.otc_ware)
											+ ":");
							((TextView) layout.findViewById(R.id.kind_id))
									.setText(product.get("WARE_NAME"));

							((TextView) layout.findViewById(R.id.order_direction_title)).setText(getResources().getString(R.string.buy_or_sell) + ":");
							// 买卖方向
							if (direction == 1) {
								((TextView) layout
										.findViewById(R.id.order_direction))
										.setText(getResources()
												.getString(
														R.string.otc_open_position_buy));
							} else {
								((TextView) layout
										.findViewById(R.id.order_direction))
										.setText(getResources()
												.getString(
														R.string.otc_open_position_sell));
							}

							//委托类型隐藏
							((LinearLayout) layout.findViewById(R.id.ll_order_type)).setVisibility(View.GONE);
							((TextView) layout
									.findViewById(R.id.order_type)).setVisibility(View.GONE);

							// 委托价格
							if (isLimitPrice) {
								((TextView) layout
										.findViewById(R.id.kind_price))
										.setText(etPrice.getText().toString());
							} else {
								((TextView) layout
										.findViewById(R.id.kind_price))
										.setText("市价");
							}
							// 委托数量
							((TextView) layout
									.findViewById(R.id.kind_num))
									.setText(etNum.getText().toString());

							builder.setContentView(layout);
							builder.setTitle("下单信息确认");
							builder.setPositiveButton("确定",
									new MarketSubmitListener(
											OtcAtyTransMarketCP.this));
							builder.setNegativeButton("取消",
									new MarketCancelListener(
											OtcAtyTransMarketCP.this));
							builder.create().show();
						}
					}
				} else {
					showToast("该品种当前不允许进行交易");
				}
				break;
			case R.id.trade_ibtn_back:
				// 销毁当前Activity，返回之前界面
				onBackPressed();
				break;
			default:
				break;
		}
	}

	/**
	 * 异步获取提交委托所需TradeToken
	 *
	 */
	private final class TokenTask extends AsyncTask {

		/**
		 * Runs off the UI thread; onPostExecute runs back on it, so it may touch the views.
		 */
		@Override
		protected Object doInBackground(Object[] params) {
			return fetchToken();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			Map<String, Object> resultMap = (Map<String, Object>) result;
			// A null result means the request gave no map. The loading dialog is closed and a
			// toast is shown.
			if (resultMap == null) {
				loadingDialog.dismiss();
				showToast("获取TOKEN失败" + result);
			} else {
				if (CommonUtils.isStateOk(resultMap)) {
					if (resultMap.containsKey("TOKEN")
							&& resultMap.get("TOKEN") != null) {
						// The order is built only when the reply state is OK and contains a
						// non-null TOKEN; each failure path closes the loading dialog.
						token = resultMap.get("TOKEN").toString();

						// 委托提交
						HashMap<String, String> tempMap = new HashMap<String, String>();
						// Trader identity fields come from the requester's entity, read the same
						// way as in queryWareInfo.
						tempMap.put("TRADERID", traderService.getEntity().name);
						tempMap.put("TRADERNO", traderService.getEntity().getAccount());
						tempMap.put("TRADEPWD", traderService.getEntity().getMarket());
						tempMap.put("CUSTID", traderService.getEntity().description);

						tempMap.put("SCUSTID", traderService.getEntity().imageUrl);

						// 1买 2卖
						if (direction == 1) {
							tempMap.put("BUYORSAL", "B");// B 买 S 卖
						} else {
							tempMap.put("BUYORSAL", "S");
						}
						// 常规 B，开仓C
						if (openFlatType == 2) {
							tempMap.put("OPENFLAT", "C");//开仓
							//开仓所需要的字段
							tempMap.put("CONTNO", product.get("BUILD_NO"));//建仓合同编号
							//BUILD_DATE作为FDATE(合同建仓日期)
							tempMap.put("FDATE", product.get("BUILD_DATE"));
						} else {
							tempMap.put("OPENFLAT", "B");//常规
						}
						//品种id
						tempMap.put("WAREID", product.get("WARE_ID"));
						// PRICE is the etPrice text, which only the quote message fills. If no
						// valid quote has arrived, it is sent empty.
						tempMap.put("PRICE", etPrice.getText().toString());
						tempMap.put("NUM", etNum.getText().toString());
						// With the spread option off, DIFPOINT is sent as "0", not left out.
						if (cbMaxDifPoint.isChecked()) {
							tempMap.put("DIFPOINT", etMaxDifPoint.getText().toString());
						} else {
							tempMap.put("DIFPOINT", "0");
						}
						tempMap.put("TOKEN", token);
						// The loading dialog stays open here; case 10008 of handleMarketMessage
						// dismisses it when the result message arrives.
						traderService.queryTrade(tempMap);

					} else {
						loadingDialog.dismiss();
						showToast("获取TOKEN失败" + result);
					}
				} else {
					loadingDialog.dismiss();
					// Non-OK replies are passed to the shared error handler from the base class.
					mUtilHandleErrorMsg.handleResponse(null, OtcAtyTransMarketCP.this, resultMap, true);
				}
			}
			super.onPostExecute(result);
		}

		/**
		 * 请求交易TOKEN
		 *
		 * @return 请求结果
		 */
		private Map<String, Object> fetchToken() {
			// Exceptions are printed and an empty map is returned; onPostExecute then takes the
			// non-null path.
			CommonAdapter commonAdapter = new CommonAdapter();
			Map<String, Object> dataMap = new HashMap<String, Object>();
			try {
				dataMap = commonAdapter.fetchLogout();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return dataMap;
		}
	}


	/**
	 * 异步获取最大点差数
	 */
	private final class MaxDiffTask extends AsyncTask
	{

		/**
		 * Needs no setup; all work happens in the background query and the callback.
		 */
		@Override
		protected void onPreExecute()
		{

		}

		@Override
		protected Object doInBackground(Object[] params)
		{
			return queryMaxDiffPoint();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result)
		{
			Map<String, Object> resultMap = (Map<String, Object>) result;
			if (resultMap != null) {
				if (CommonUtils.isStateOk(resultMap)) {
					try {
						ArrayList<Map<String, String>> tempList = (ArrayList<Map<String, String>>) resultMap.get("DATAS");
						// Only the first DATAS entry is read. A missing or empty list throws, and
						// the catch below leaves maxDiffPoint unchanged.
						Map<String, String> tempMap = tempList.get(0);
						if (tempMap.containsKey("MAXDIFPOINT")
								&& tempMap.get("MAXDIFPOINT") != null
								&& NumberUtil.isNumeric(tempMap.get("MAXDIFPOINT").toString().trim())) {
							maxDiffPoint = NumberUtil.parseDoubleValue(tempMap.get("MAXDIFPOINT").toString().trim());//最大点差数
							// The default spread replaces whatever the user typed each time this
							// task finishes. A missing DEFAULTDIFPOINT throws and is caught after
							// maxDiffPoint has already been set.
							etMaxDifPoint.setText(tempMap.get("DEFAULTDIFPOINT").toString().trim());//默认点差数
							String pointNum = maxDiffPoint + "";
							// With maxDiffPoint 5.0, the text "5.0" loses two characters and the
							// tip shows 0-5.
							tvTipMaxDifPoint.setText("有效成交点差范围：0-" + pointNum.substring(0,pointNum.length() - 2));//去掉末尾两个字符（如".0"）
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				} else {
					mUtilHandleErrorMsg.handleResponse(null, OtcAtyTransMarketCP.this, resultMap, true);
				}
			}
			// A null result skips all updates and leaves the previous spread limit in place.
			super.onPostExecute(resultMap);
		}

		@Override
		protected void onProgressUpdate(Object[] values)
		{
			super.onProgressUpdate((Void[]) values);
		}

		/**
		 * 查询品种配置，获取最大点差数
		 * @return 查询结果
		 */
		private Map<String, Object> queryMaxDiffPoint()
		{
			Map<String, Object> dataMap = new HashMap<String, Object>();
			MarketAdapter marketAdapter = new MarketAdapter();
			Map<String, String> paramMap = new HashMap<String, String>();
			// Needs product set, which is always true once a quote message has been processed
			// after onResume.
			paramMap.put("WAREID", product.get("WARE_ID").toString());

			try
			{
				dataMap = marketAdapter.queryHoldings(paramMap);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return dataMap;
		}
	}

	/**
	 * Selection changes are ignored.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * 处理委托请求类返回的消息
	 */
	@SuppressWarnings("unchecked")
	static void handleMarketMessage(OtcAtyTransMarketCP activity, Message message) {
		// Dispatches on message.what; each case casts message.obj to a result map and uses the
		// base class error handler for non-OK states.
		switch (message.what) {
			case 10005:// 行情价格
				if (message.obj != null && !"".equals(message.obj)) {
					Map<String, Object> resultMap = (Map<String, Object>) message.obj;
					if (CommonUtils.isStateOk(resultMap)) {
						if (MapUtil.hasObjectValue(resultMap, "DATAS")) {
							try {
								Map<String, String> priceMap = ((ArrayList<Map<String, String>>) resultMap.get("DATAS")).get(0);
								// A quote is used only when SALPRICE1 is not "0" and both prices
								// are present. Otherwise the price fields keep their old values
								// and MaxDiffTask is not started.
								if (!"0".equals(priceMap.get("SALPRICE1")) && priceMap.containsKey("SALPRICE1")
										&& priceMap.get("SALPRICE1") != null && priceMap.containsKey("BUYPRICE1")
										&& priceMap.get("BUYPRICE1") != null) {
									activity.salePrice = priceMap.get("SALPRICE1").toString();
									activity.buyPrice = priceMap.get("BUYPRICE1").toString();
									// Closing by buying (direction 1) prefills the buy price;
									// otherwise the sale price is used.
									if (activity.direction == 1) {
										activity.etPrice.setText(activity.buyPrice);
									} else {
										activity.etPrice.setText(activity.salePrice);
									}
									// The price field stays read-only once a quote has filled it,
									// so PRICE always comes from the latest quote.
									activity.etPrice.setEnabled(false);
									// Each price is shown split into two parts by the NumberUtil
									// helpers: the value without its last two characters, and the
									// last two characters.
									activity.tvSalePriceBig.setText(NumberUtil.dropLastTwo(priceMap.get("SALPRICE1").toString()));
									activity.tvSalePricePoint.setText(NumberUtil.lastTwoChars(priceMap.get("SALPRICE1").toString()));
									activity.tvBuyPriceBig.setText(NumberUtil.dropLastTwo(priceMap.get("BUYPRICE1").toString()));
									activity.tvBuyPricePoint.setText(NumberUtil.lastTwoChars(priceMap.get("BUYPRICE1").toString()));
									//异步获取最大点差数
									if (activity.maxDiffTask == null) {
										activity.maxDiffTask = activity.new MaxDiffTask();
									}
									if (isNetworkAvailable(activity)) {
										if (activity.maxDiffTask.getStatus() == AsyncTask.Status.PENDING) {
											activity.maxDiffTask.execute(new Void[]{null});
										} else if (activity.maxDiffTask.getStatus() != AsyncTask.Status.RUNNING
												&& activity.maxDiffTask.getStatus() == AsyncTask.Status.FINISHED) {
											activity.maxDiffTask = activity.new MaxDiffTask();
											activity.maxDiffTask.execute(new Void[]{null});
										}
									} else {
										activity.showToast(R.string.network_except);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						activity.mUtilHandleErrorMsg.handleResponse(null, activity, resultMap, true);
					}
				}
				break;
			case 10008:// 委托结果
				// Dismissed first, so the loading dialog closes whatever the result is.
				activity.loadingDialog.dismiss();
				if (message.obj != null) {
					try {
						Map<String, Object> resultMap = (Map<String, Object>) message.obj;
						if (CommonUtils.isStateOk(resultMap)) {
							// A reply with a non-null MSG shows a success dialog whose button uses
							// ExitDialogListener. Otherwise a plain 操作成功 dialog is shown.
							if (resultMap.containsKey("MSG") && resultMap.get("MSG") != null) {
								CustomAlertDialog.CustomAlertDialogBuilder builder = new CustomAlertDialog.CustomAlertDialogBuilder(activity);
								builder.setTitle("确认").setMessage("市价转让成功")
										.setPositiveButton("确定", new ExitDialogListener(activity));
								builder.create().show();
							} else {
								activity.myDialog(activity, "操作成功");
							}
							// After success the quantity is cleared and the spread option is
							// unchecked, ready for another order.
							activity.etNum.setText("");
							activity.cbMaxDifPoint.setChecked(false);
						} else {
							activity.mUtilHandleErrorMsg.handleResponse(null, activity, resultMap, true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			// Party list for the ware: TYPE "1" entries go to financeList and TYPE "2" entries to
			// purchaseList, and only those whose WAREID matches the holding are kept.
			case 11000:// 融资融货方列表
				if (message.obj != null) {
					try {
						Map<String, Object> resultMap = (Map<String, Object>) message.obj;
						if (CommonUtils.isStateOk(resultMap)) {
							List<Map<String, String>> dataList = (ArrayList<Map<String, String>>) resultMap.get("DATAS");
							if (dataList != null && dataList.size() > 0) {
								List<Map<String, String>> financeTemp = new ArrayList<Map<String, String>>();
								List<Map<String, String>> purchaseTemp = new ArrayList<Map<String, String>>();
								for (int index = 0; index < dataList.size(); index++) {
									Map<String, String> item = dataList.get(index);
									// An item without TYPE throws in the string switch. The catch
									// then drops the whole update, and the lists keep their
									// previous contents.
									switch (item.get("TYPE")) {
										case "1":
											if (activity.product.get("WARE_ID").equals(item.get("WAREID"))) {
												financeTemp.add(item);
											}
											break;
										case "2":
											if (activity.product.get("WARE_ID").equals(item.get("WAREID"))) {
												purchaseTemp.add(item);
											}
											break;
										default:
											break;
									}
								}
								// The existing list objects are cleared and refilled rather than
								// replaced, because the adapters hold references to these exact
								// lists.
								activity.financeList.clear();
								activity.purchaseList.clear();
								activity.financeList.addAll(financeTemp);
								activity.purchaseList.addAll(purchaseTemp);
								// financeAdapter is bound to financeList or purchaseList depending
								// on direction, so one notify covers the list in use.
								synchronized (activity.financeAdapter) {
									activity.financeAdapter.notifyDataSetChanged();
								}
							} else {
								// Empty or missing DATAS only logs; the current lists stay as they
								// are.
								AppLog.log("OtcAtyTransMarketCP", "解析品种列表发生失败" + resultMap);
							}
						} else {
							activity.mUtilHandleErrorMsg.handleResponse(null, activity, resultMap, true);
						}
					} catch (Exception e) {
						e.printStackTrace();
						AppLog.log("OtcAtyTransMarketCP", "解析品种列表发生异常");
					}
				}
				break;
			// Counterparties: TYPE "S" entries go to sellList and "B" entries to buyList. Unlike
			// case 11000, there is no ware filter here.
			case 12000:// 采购商、销售商列表
				if (message.obj != null) {
					try {
						Map<String, Object> resultMap = (Map<String, Object>) message.obj;
						if (CommonUtils.isStateOk(resultMap)) {
							List<Map<String, String>> dataList = (ArrayList<Map<String, String>>) resultMap.get("DATAS");
							if (dataList != null && dataList.size() > 0) {
								List<Map<String, String>> sellTemp = new ArrayList<Map<String, String>>();
								List<Map<String, String>> buyTemp = new ArrayList<Map<String, String>>();
								for (int index = 0; index < dataList.size(); index++) {
									Map<String, String> item = dataList.get(index);
									switch (item.get("TYPE")) {
										case "S":
											sellTemp.add(item);
											break;
										case "B":
											buyTemp.add(item);
											break;
										default:
											break;
									}
								}
								// Both lists are replaced together, so either spinner adapter sees
								// the new data after its notify.
								activity.buyList.clear();
								activity.sellList.clear();
								activity.sellList.addAll(sellTemp);
								activity.buyList.addAll(buyTemp);
								AppLog.log("OtcAtyTransMarketCP", activity.financeList + "^^^^^^^^^^^^^^^^^");
								AppLog.log("OtcAtyTransMarketCP", activity.sellList + "$$$$$$$$$$$$$$$$$");
								// counterpartyAdapter is bound to buyList or sellList depending on
								// direction.
								synchronized (activity.counterpartyAdapter) {
									activity.counterpartyAdapter.notifyDataSetChanged();
								}
								synchronized (activity.financeAdapter) {
									activity.financeAdapter.notifyDataSetChanged();
								}
							} else {
								AppLog.log("OtcAtyTransMarketCP", "解析品种列表发生失败" + resultMap);
							}
						} else {
							activity.mUtilHandleErrorMsg.handleResponse(null, activity, resultMap, true);
						}
					} catch (Exception e) {
						e.printStackTrace();
						AppLog.log("OtcAtyTransMarketCP", "解析品种列表发生异常");
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 异步获取品种交易参数
	 *
	 */
	private final class WareInfoTask extends AsyncTask {

		/**
		 * The params array holds the ware id passed from onResume at index 0.
		 */
		@Override
		protected Object doInBackground(Object[] params) {
			return queryWareInfo((String[]) params);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			Map<String, Object> resultMap = (Map<String, Object>) result;
			// A null result returns without requesting party lists, so the spinners keep their
			// earlier data.
			if (resultMap == null) {
				return;
			} else {
				try {
					if (CommonUtils.isStateOk(resultMap)) {
						// Only the first DATAS entry is read. A missing or empty list throws, and
						// the catch skips the queryWares call below.
						ArrayList<Map<String, String>> tempList = (ArrayList<Map<String, String>>) resultMap.get("DATAS");
						Map<String, String> tempMap = tempList.get(0);
						// Each parameter is assigned only when its key has a value and the value
						// is numeric; missing fields keep their earlier values.
						if (MapUtil.hasObjectValue(tempMap, "MINTRADE")
								&& NumberUtil.isNumeric(tempMap.get("MINTRADE").toString())) {
							minTradeNum = NumberUtil.parseInteger(String.valueOf(tempMap.get("MINTRADE"))); //最小交易数量
						}
						if (MapUtil.hasObjectValue(tempMap, "MINPRICE")
								&& NumberUtil.isNumeric(tempMap.get("MINPRICE").toString())) {
							minPrice = NumberUtil.parseDouble(String.valueOf(tempMap.get("MINPRICE"))); //最小交易价格
						}
						if (MapUtil.hasObjectValue(tempMap, "MAXSQTY")
								&& NumberUtil.isNumeric(tempMap.get("MAXSQTY").toString())) {
							maxSellQty = NumberUtil.parseInteger(String.valueOf(tempMap.get("MAXSQTY"))); //可卖数量
						}
						if (MapUtil.hasObjectValue(tempMap, "MAXBQTY")
								&& NumberUtil.isNumeric(tempMap.get("MAXBQTY").toString())) {
							maxBuyQty = NumberUtil.parseInteger(String.valueOf(tempMap.get("MAXBQTY"))); //可买数量
						}
						if(MapUtil.hasObjectValue(tempMap, "ONCENUM")//执行下单时可委托的手数
								&& NumberUtil.isNumeric(tempMap.get("ONCENUM").toString())){
							onceNum = NumberUtil.parseInteger(String.valueOf(tempMap.get("ONCENUM")));
						}
						//获取融资融货方，采购和销售商的数据
						traderService.queryWares(product.get("WARE_ID").toString());
					} else {
						mUtilHandleErrorMsg.handleResponse(null, OtcAtyTransMarketCP.this, resultMap, true);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}

		/**
		 * 查询品种交易参数
		 * @return 查询结果
		 */
		private Map<String, Object> queryWareInfo(String... params) {
			// Sends the trader credentials and the ware id. Exceptions are printed and an empty
			// map is returned, which then fails the state check in onPostExecute.
			OtcApi otcApi = new OtcApi();
			Map<String, Object> dataMap = new HashMap<String, Object>();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("TRADERID", traderService.getEntity().name);
			paramMap.put("TRADERNO", traderService.getEntity().getAccount());
			paramMap.put("TRADEPWD", traderService.getEntity().getMarket());
			paramMap.put("WAREID", params[0]);
			try {
				dataMap = otcApi.queryOrderStatus(paramMap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return dataMap;
		}
	}
}
