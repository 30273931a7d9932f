/*
 * Runs the sell side of the OTC trading screen. It loads tradable wares through SaleTradeHelper,
 * whose replies come back through handler12 into handleMessage and fill the ware spinner. It shows
 * the selected ware's quote, first from the ATradeApp caches and then from local broadcasts
 * received while resumed, and lets the user set price, quantity and order type. Placing an order
 * runs PlaceOrderTask, which fetches a token off the UI thread and then hands a request map to
 * quoteManager.submitSale. The static agent fields are shared by every instance: onResume reads
 * them to lock the price, and a successful order or leaving agent mode clears them. onCreate must
 * build the helper, receiver and filter before onResume registers and binds them, and onPause
 * undoes both.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.number.DecimalMath;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import org.renbetix.common.lang.CollectionUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卖出交易页面
 */
public class SaleFragmentSale extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	static final String logTag14 = AppLog.simpleNameOf(SaleFragmentSale.class, true);

	private static String sideCode = "S";

	/**
	 * Static, so it survives the fragment. When non-empty and the conclude radio is checked,
	 * onResume enters priceMode 2 and shows this text in the dealer row.
	 */
	public static String chosenAgent = "";

	/**
	 * Copied into etPrice in agent mode. It is cleared together with chosenAgent.
	 */
	public static String chosenPrice = "";

	/**
	 * Sent as ORDNO with the next order request and emptied as soon as it is copied, so it applies
	 * to one order only.
	 */
	public static String orderNo  = "";

	/**
	 * 品种下拉框所用的适配器
	 */
	SimpleAdapter breedAdapter;
    /**
     * Created with this fragment and given to SaleTradeHelper, which uses it to report results
     * back.
     */
    private Handler handler12;
	/**
	 * Kept while PENDING or RUNNING. A FINISHED task is replaced, because an AsyncTask instance
	 * can execute only once.
	 */
	private SaleFragmentSale.PlaceOrderTask placeOrderTask;

	/**
	 * 当前交易的标的
	 */
	Map<String, String> selectedBreed;
	/**
	 * Releases the ButterKnife bindings in onDestroyView.
	 */
	Unbinder unbinder;
	@BindView(R.id.btn_buy_recommend)
	Button btnBuyRecommend;
	@BindView(R.id.btn_place_order)
	Button btnPlaceOrder;
	@BindView(R.id.btn_price_add)
	Button btnPriceAdd;
	@BindView(R.id.btn_price_reduce)
	Button btnPriceReduce;
	@BindView(R.id.btn_price_type)
	Button btnPriceType;
	@BindView(R.id.et_num)
	EditText etNum;
	@BindView(R.id.et_price)
	EditText etPrice;
	@BindView(R.id.limit_down)
	TextView limitDown;
	@BindView(R.id.ll_choose_dealer)
	LinearLayout llChooseDealer;
	IBackService socketHelper;
	@BindView(R.id.rbtn_conclude)
	RadioButton rbtnConclude;
	@BindView(R.id.rbtn_transfer)
	RadioButton rbtnTransfer;
	@BindView(R.id.rbtn_turn_optimal)
	RadioButton rbtnTurnOptimal;
	/**
	 * Registered in onResume and unregistered in onPause, so quotes update only while the fragment
	 * is resumed.
	 */
	private MarketDataReceiver marketReceiver;
	@BindView(R.id.sp_choose_breed)
	Spinner spChooseBreed;
	/**
	 * 行情广播过滤器
	 */
	private IntentFilter receiverFilter;
	@BindView(R.id.tv_amount_of_increase)
	TextView tvAmountOfIncrease;
	@BindView(R.id.tv_choosed_agent)
	TextView tvChoosedAgent;
	@BindView(R.id.tv_limit_up_price)
	TextView tvLimitUpPrice;
	@BindView(R.id.tv_new_price)
	TextView tvNewPrice;
	@BindView(R.id.tv_purchase_num)
	TextView tvPurchaseNum;
	@BindView(R.id.tv_purchase_price)
	TextView tvPurchasePrice;
	@BindView(R.id.tv_quantity_range)
	TextView tvQuantityRange;
	@BindView(R.id.tv_sale_num)
	TextView tvSaleNum;
	@BindView(R.id.tv_sale_price)
	TextView tvSalePrice;
	/**
	 * Targets BackGoService and is bound with BIND_AUTO_CREATE in each onResume.
	 */
	private Intent serviceIntent;
	/**
	 * 本地广播管理器
	 */
	private LocalBroadcastManager broadcastManager;
	/**
	 * 交易进度对话框
	 */
	CustomProgressDialog loadingDialog;
	/**
	 * Wraps handler12. It requests the ware list and ware details and submits the sell order.
	 */
	private SaleTradeHelper quoteManager;

	/**
	 * 0 价格可编辑
	 * 1 价格提交为0
	 * 2 已选择交易商
	 */
	int priceMode = 0;

	/**
	 * A即时成交
	 * B即时转让
	 * E其他
	 */
	private String orderType = "A";

	/**
	 * 当前交易品种最大可交易数量
	 */
	String maxQuantity = "";

	/**
	 * 当前交易品种最大可转让数量
	 */
	String availableQuantity = "";

	/**
	 * Taken from the "position" argument, which newInstance sets to 1.
	 */
	private int position = 0;
	/**
	 * 交易面板的品种切换展示数据源
	 */
	List<Map<String, String>> breedList = new ArrayList<Map<String, String>>();
	private boolean loaded = false;
	/**
	 * Price tick from the selected ware's MINPRICE. While it is empty, the +/- buttons step by
	 * 0.01.
	 */
	private String minPrice = "";

	/**
	 * One listener instance shared by all three order-type radio buttons.
	 */
	CompoundButton.OnCheckedChangeListener checkedChangeListener = new RadioCheckChangeListener(this);

	private ServiceConnection serviceConnection = new SaleServiceConnection(this);

	/**
	 * onCreateView reads getArguments() without a null check, so the fragment must be created with
	 * a "position" argument like the one set here.
	 */
	public static SaleFragmentSale newInstance() {
		SaleFragmentSale sale = new SaleFragmentSale();
		Bundle bundle = new Bundle();
		bundle.putInt("position", 1);
		sale.setArguments(bundle);
		return sale;
	}

	/**
	 * Builds objects that must outlive the view, because onResume and onPause use them on every
	 * cycle.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		broadcastManager = LocalBroadcastManager.getInstance(context);
		marketReceiver = new MarketDataReceiver();

		serviceIntent = new Intent(context, BackGoService.class);

		// The receiver acts only on SOCKET_PUSH_DATA_ACTION. Heart-beat broadcasts match this
		// filter but are ignored.
		receiverFilter = new IntentFilter();
		receiverFilter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION");
		receiverFilter.addAction("SOCKET_PUSH_DATA_ACTION");
		handler12 = new SaleMessageHandler(this);
		quoteManager = new SaleTradeHelper(handler12);
	}


	/**
	 * Binds the views and wires the listeners. The spinner adapter wraps breedList, which stays
	 * empty until handleMessage fills it.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflate, @Nullable ViewGroup parent, @Nullable Bundle bundle) {
		position = getArguments().getInt("position");
		View view = inflate.inflate(R.layout.sale_fragment_sale, parent, false);
		unbinder = ButterKnife.bind(this, view);
		rbtnConclude.setOnCheckedChangeListener(checkedChangeListener);
		rbtnTransfer.setOnCheckedChangeListener(checkedChangeListener);
		rbtnTurnOptimal.setOnCheckedChangeListener(checkedChangeListener);
		// The listener is attached first, so checking the button here runs it for the initial
		// order type.
		rbtnConclude.setChecked(true);
		spChooseBreed.setOnItemSelectedListener(this);
		breedAdapter = new SimpleAdapter(context, breedList, R.layout.drop_down_item, new String[]{"WAREID","WARENAME"}, new int[]{R.id.tv_spinner_list_item_ware_id, R.id.tv_spinner_list_item_ware_name});
		spChooseBreed.setAdapter(breedAdapter);
		// stopped is a BaseFragment flag that loadData's guard requires to be true.
		super.stopped = true;
		// The dialog opens with the view. The 10007 and 10010 branches of handleMessage dismiss
		// it.
		loadingDialog = CustomProgressDialog.show(getActivity());
		return view;
	}


	/**
	 * A null quote resets every quote label to "--". A non-null quote fills them, and the price
	 * field too unless priceMode is 2. Both paths end by refreshing the quantity range.
	 */
	private void showQuote(Map<String, String> quote) {
		if (quote == null) {
			tvSalePrice.setText("--");
			tvSaleNum.setText("--");
			tvPurchasePrice.setText("--");
			tvPurchaseNum.setText("--");
			tvNewPrice.setText("--");
			tvAmountOfIncrease.setText("--");
		} else {
			// The best bid quantity is the upper bound shown for immediate deals. For example,
			// BUYQTY1 "300" shows "数量范围: 0-300".
			maxQuantity = quote.get("BUYQTY1");

			// Only the exact strings "0.00" and "0" count as an empty price and show "--". Every
			// other value is shown as received.
			if ("0.00".equals(quote.get("SALPRICE1")) || "0".equals(quote.get("SALPRICE1"))) {
				tvSalePrice.setText("--");
			} else {
				tvSalePrice.setText(quote.get("SALPRICE1"));
			}
			if ("0.00".equals(quote.get("BUYPRICE1")) || "0".equals(quote.get("BUYPRICE1"))) {
				tvPurchasePrice.setText("--");
			} else {
				tvPurchasePrice.setText(quote.get("BUYPRICE1"));
			}
			if ("0.00".equals(quote.get("NEWPRICE")) || "0".equals(quote.get("NEWPRICE"))) {
				tvNewPrice.setText("--");
			} else {
				tvNewPrice.setText(quote.get("NEWPRICE"));
			}
			if (!"0".equals(quote.get("SALQTY1"))) {
				tvSaleNum.setText(quote.get("SALQTY1"));
			} else {
				tvSaleNum.setText("--");
			}
			if (!"0".equals(quote.get("BUYQTY1"))) {
				tvPurchaseNum.setText(quote.get("BUYQTY1"));
			} else {
				tvPurchaseNum.setText("--");
			}
			// While an agent is chosen the price field keeps the agent price. Otherwise it takes
			// NEWPRICE when it is non-zero. Otherwise it falls back through
			// the quote, then to SETPRICE, and finally to the selected ware's DOWNPRICE, so it is
			// never left on a zero price.
			if (priceMode == 2) {
				// 已选择交易商，价格保持不变
			} else if ("0.00".equals(quote.get("NEWPRICE")) || "0".equals(quote.get("NEWPRICE"))) {
				if ("0.00".equals(quote.get("SALPRICE1")) || "0".equals(quote.get("SALPRICE1"))) {
					if ("0.00".equals(quote.get("SETPRICE")) || "0".equals(quote.get("SETPRICE"))) {
						// selectedBreed must already be set here, because it is the last fallback
						// when NEWPRICE, SALPRICE1 and SETPRICE are all zero.
						etPrice.setText(selectedBreed.get("DOWNPRICE"));
					} else {
						etPrice.setText(quote.get("SETPRICE"));
					}
				} else {
					etPrice.setText(quote.get("SALPRICE1"));
				}
			} else {
				etPrice.setText(quote.get("NEWPRICE"));
			}
			// A ZDF of "1.236" is shown as "1.24%". A ZDF of "--" is kept as it is.
			if (!"--".equals(quote.get("ZDF"))) {
				tvAmountOfIncrease.setText(formatRate(quote.get("ZDF")) + "%");
			} else {
				tvAmountOfIncrease.setText("--");
			}
			// Each price is coloured against SETPRICE. SETPRICE and the three prices must parse as
			// doubles, or the call throws.
			setPriceColor(tvSalePrice, quote.get("SALPRICE1"), quote.get("SETPRICE"));
			setPriceColor(tvPurchasePrice, quote.get("BUYPRICE1"), quote.get("SETPRICE"));
			setPriceColor(tvNewPrice, quote.get("NEWPRICE"), quote.get("SETPRICE"));
			// A ZDF beginning with "-" is shown green, exactly "0" black, and anything else red.
			// The "--" case is forced back to red just after.
			if (quote.get("ZDF").startsWith("-")) {
				tvAmountOfIncrease.setTextColor(Color.GREEN);
			} else if (quote.get("ZDF").equals("0")) {
				tvAmountOfIncrease.setTextColor(Color.BLACK);
			} else {
				tvAmountOfIncrease.setTextColor(Color.RED);
			}
			if ("--".equals(tvAmountOfIncrease.getText().toString())){
				tvAmountOfIncrease.setTextColor(Color.RED);
			}
		}
		// Runs after every quote because maxQuantity may have just changed.
		updateQuantityRange();
	}

	/**
	 * Rounds half-up to two decimals. For example
	 * "1.236" gives "1.24". The result goes back through double, so trailing zeros drop: "1.5"
	 * stays "1.5", not "1.50".
	 */
	private static String formatRate(String rate) {
		double rate1 = NumberUtil.parseDouble(rate);
		// new BigDecimal(double) keeps the exact binary value. So 1.005, stored just below 1.005,
		// rounds to 1.0.
		BigDecimal bd = new BigDecimal(rate1);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		rate = String.valueOf(bd.doubleValue());
		return rate;
	}

	/**
	 * SETPRICE 10 with price 9.5 gives red, 10 gives black and 10.5 gives green. If either value
	 * is NaN, no branch matches and the colour is left as it was.
	 */
	private static void setPriceColor(TextView textView, String price, String setPrice) {
		if (Double.parseDouble(setPrice) > Double.parseDouble(price)) {
			textView.setTextColor(Color.RED);
		} else if (Double.parseDouble(setPrice) == Double.parseDouble(price)) {
			textView.setTextColor(Color.BLACK);
		} else if (Double.parseDouble(setPrice) < Double.parseDouble(price)) {
			textView.setTextColor(Color.GREEN);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// Registration and binding here are paired with onPause, which reverses both.
		broadcastManager.registerReceiver(marketReceiver, receiverFilter);
		context.bindService(
				serviceIntent,
				serviceConnection,
				Context.BIND_AUTO_CREATE );
		// The ware list is requested again on every resume. The reply rebuilds breedList.
		quoteManager.queryOtcData();
		if (selectedBreed != null && selectedBreed.size() > 0){
			// Details are requested again only when a ware was already selected before the pause.
			quoteManager.queryOtcWare(selectedBreed.get("WAREID"));
		}

		if (rbtnConclude.isChecked()) {
			btnBuyRecommend.setVisibility(View.VISIBLE);
			// Agent mode locks the price. The field and both step buttons are disabled, and
			// priceMode 2 stops showQuote from overwriting the agent's price.
			if (!"".equals(chosenAgent)) {    //已选择交易商
				priceMode = 2;
				tvChoosedAgent.setText(chosenAgent);
				etPrice.setText(chosenPrice);
				llChooseDealer.setVisibility(View.VISIBLE);
				etPrice.setEnabled(false);
				btnPriceAdd.setEnabled(false);
				btnPriceReduce.setEnabled(false);
				btnPriceAdd.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce1);
				btnPriceReduce.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce1);
				btnPriceType.setBackgroundResource(R.drawable.jian);
			} else {
				llChooseDealer.setVisibility(View.GONE);
			}
		} else {
			btnBuyRecommend.setVisibility(View.GONE);
			llChooseDealer.setVisibility(View.GONE);
		}
		btnBuyRecommend.setText("卖出推荐");
		btnPlaceOrder.setText("卖出下单");
	}

	@Override
	public void onPause() {
		super.onPause();
		// All three fields are set in onCreate, so this guard normally passes and the unbind
		// matches the bind in onResume.
		if (serviceConnection != null && marketReceiver != null && broadcastManager != null) {
			context.unbindService(serviceConnection);
			broadcastManager.unregisterReceiver(marketReceiver);
		}
	}

	/**
	 * Reads the new selection and shows its limit prices. It then displays the cached quote and
	 * starts the subscription and detail query for the ware.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		selectedBreed = (Map<String, String>) spChooseBreed.getSelectedItem();

		tvLimitUpPrice.setText(formatRate(selectedBreed.get("UPPRICE")));
		limitDown.setText(formatRate(selectedBreed.get("DOWNPRICE")));
		minPrice = selectedBreed.get("MINPRICE");
		// The cached quote is found in two steps: cacheMapN maps WAREID to a map holding KEY, and
		// KEY indexes stockInfoMap. A ware missing from cacheMapN throws here.
		showQuote(ATradeApp.stockInfoMap.get(ATradeApp.cacheMapN.get(selectedBreed.get("WAREID")).get("KEY")));
		if (selectedBreed != null) {
			// WareSubscribeRunnable runs on its own new thread and receives this fragment.
			new Thread(new WareSubscribeRunnable(this)).start();
			quoteManager.queryOtcWare(selectedBreed.get("WAREID"));
			AppLog.logError(logTag14, "!!!!!当前选中的品种"+selectedBreed.toString());
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}


	/**
	 * 报价类型切换时恢复为非市价：价格框重新可输入
	 */
	final void showPrice() {
		priceMode = 0;
		etPrice.setEnabled(true);
	}

	/**
	 * Conclude shows 0 up to maxQuantity. Transfer shows the integer part of availableQuantity, so
	 * "120.50" shows "0-120", and shows an open range while it is empty. With the third radio
	 * checked, the text is left as it was.
	 */
	final void updateQuantityRange() {
		AppLog.logError(logTag14, maxQuantity + "....." + availableQuantity);
		if (rbtnConclude.isChecked()) {
			tvQuantityRange.setText("数量范围: 0-" + maxQuantity);
		} else if (rbtnTransfer.isChecked()) {
			if (!"".equals(availableQuantity)) {
				tvQuantityRange.setText("数量范围：0-" + Integer.parseInt(availableQuantity.split("\\.")[0]));
			} else {
				tvQuantityRange.setText("数量范围: 0-");
			}
		}
	}

	@Override
	protected final void loadData() {
		// Runs only once the view is bound, a ware is selected and the helper holds an entity
		// whose extra value names a ware.
		if (visible && stopped && spChooseBreed != null &&
				spChooseBreed.getSelectedItem() != null &&
				breedList != null && selectedBreed != null && quoteManager.getEntity() != null && quoteManager.getEntity().getExtra() != null) {
			for (int i = 0; i < breedList.size(); i++) {
				if (quoteManager.getEntity().getExtra().equals(breedList.get(i).get("WAREID"))) {
					if (spChooseBreed.getSelectedItemPosition() == i) {
						continue;
					}
					// Selects the spinner row whose WAREID equals that value, which fires
					// onItemSelected. A row already selected is skipped, and if several rows
					// match, the last one wins.
					spChooseBreed.setSelection(i, true);
				}
			}
		}
	}


	@Override
	public void onClick(View view) {

	}

	/**
	 * 接收行情数据的广播接收者
	 */
	private final class MarketDataReceiver extends BroadcastReceiver {

		/**
		 * 接收广播消息的处理规则
		 */
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals ("SOCKET_PUSH_DATA_ACTION")) {
				AppLog.logInfo(logTag14, "UI端收到标准行情广播");
				// The payload is a list of SerializableMap under the "message" extra. An empty or
				// null list is logged and dropped.
				List<SerializableMap> response = (List<SerializableMap>) intent.getSerializableExtra("message");
				try {
					if (CollectionUtils.isEmpty(response)) {
						AppLog.logDebug(logTag14, "收到标准行情数据为空");
						return;
					}
					for (int i=0; i < response.size(); i++) {
						Map<String, String> quote = response.get(i).getMap();
						// Only quotes for the spinner's current ware are used.
						if (((Map<String, String>) spChooseBreed.getSelectedItem()).get("WAREID").equals(quote.get("WAREID"))) {
							// A push may carry only some fields. It is merged over the cached
							// quote so that missing fields come from the cache and ZDF is
							// recomputed, then shown.
							quote.putAll(mergeQuote(ATradeApp.stockInfoMap.get(ATradeApp.cacheMapN.get(quote.get("WAREID")).get("KEY")), quote));
							showQuote(quote);
						} else {
							AppLog.logInfo(logTag14, "接收数据不是当前查看品种");
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					AppLog.logError(logTag14, "解析标准行情响应发生异常：" + e.getMessage());
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@OnClick({R.id.rbtn_conclude, R.id.rbtn_transfer, R.id.btn_price_reduce,
			R.id.btn_price_type, R.id.btn_price_add, R.id.btn_buy_recommend, R.id.btn_place_order})
	public void onViewClicked(View view) {
		switch (view.getId()) {

		// These two cases repeat the conclude and transfer rules of updateQuantityRange.
		case R.id.rbtn_conclude:
			tvQuantityRange.setText("数量范围: 0-" + maxQuantity);
			break;
		case R.id.rbtn_transfer:
			if (!"".equals(availableQuantity)) {
				tvQuantityRange.setText("数量范围：0-" + Integer.parseInt(availableQuantity.split("\\.")[0]));
			} else {
				tvQuantityRange.setText("数量范围: 0-");
			}
			break;
		//价格减
		case R.id.btn_price_reduce:
			String priceS = etPrice.getText().toString().trim();
			// An empty field counts as 0. The price moves by one MINPRICE tick, or by 0.01 when
			// there is no tick.
			double price = priceS.isEmpty() ? 0 : Double.parseDouble(priceS);
			// A zero or empty price stays 0.0. For example, 12.5 with MINPRICE 0.1 gives 12.4.
			if (price > 0) {
				if (!"".equals(minPrice)) {
					price -= Double.parseDouble(minPrice);
				} else {
					price -= 0.01;
				}
			}
			// Rounding to three places removes double noise. For example, 0.3 - 0.1 is
			// 0.19999999999999998 and is shown as "0.2".
			BigDecimal bd = new BigDecimal(price);
			bd = bd.setScale(3, BigDecimal.ROUND_HALF_UP);
			price = bd.doubleValue();
			etPrice.setText(price+"");
			break;
		//按钮切换，即时价格切换
		case R.id.btn_price_type:
			// The button moves mode 0 to 1, where the price is locked and submitted as 0, and
			// moves 1 or 2 back to 0. Mode 2 is entered only in onResume.
			switch (priceMode) {

			case 0:
				priceMode = 1;
				etPrice.setEnabled(false);
				btnPriceType.setBackgroundResource(R.drawable.shi);
				btnPriceAdd.setEnabled(false);
				btnPriceReduce.setEnabled(false);
				btnPriceAdd.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce1);
				btnPriceReduce.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce1);
				break;
			case 1:
				priceMode = 0;
				etPrice.setEnabled(true);
				btnPriceType.setBackgroundResource(R.drawable.xian);
				btnPriceAdd.setEnabled(true);
				btnPriceReduce.setEnabled(true);
				btnPriceAdd.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);
				btnPriceReduce.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);
				break;
			case 2:
				priceMode = 0;
				// Leaving agent mode also clears the static agent fields, so the next onResume
				// does not restore it.
				chosenAgent = "";
				chosenPrice = "";
				etPrice.setEnabled(true);
				btnPriceType.setBackgroundResource(R.drawable.xian);
				llChooseDealer.setVisibility(View.GONE);
				btnPriceAdd.setEnabled(true);
				btnPriceReduce.setEnabled(true);
				btnPriceAdd.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);
				btnPriceReduce.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);
				break;
			default:
				break;
			}
			break;
		//价格加
		case R.id.btn_price_add:
			String priceS_ = etPrice.getText().toString().trim();
			// There is no lower guard when adding. For example, an empty field plus the 0.01
			// default becomes 0.01.
			double price_ = priceS_.isEmpty() ? 0 : Double.parseDouble(priceS_);
			if (!"".equals(minPrice)) {
				price_ += Double.parseDouble(minPrice);
			} else {
				price_ += 0.01;
			}
			BigDecimal bd_ = new BigDecimal(price_);
			bd_ = bd_.setScale(3, BigDecimal.ROUND_HALF_UP);
			price_ = bd_.doubleValue();
			etPrice.setText(price_+"");
			break;
		//点击卖出推荐
		case R.id.btn_buy_recommend:
			if (selectedBreed != null) {
				// Opens BuyingRecommend for the selected ware, passing the side as "s".
				Intent intent = new Intent(getActivity(), BuyingRecommend.class);
				intent.putExtra("wareId", selectedBreed.get("WAREID"));
				intent.putExtra("wareName", selectedBreed.get("WARENAME"));
				intent.putExtra("bs", "s");
				getActivity().startActivity(intent);
			} else {
				Toast.makeText(context, "请选择品种", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.btn_place_order:
			if (selectedBreed != null) {
				// Only one order request runs at a time. Clicks while the task is RUNNING are
				// ignored.
				if (placeOrderTask == null) {
					placeOrderTask = new SaleFragmentSale.PlaceOrderTask();
				}
				if (CommonUtils.isNetworkAvailable(getActivity())) {
					if (placeOrderTask.getStatus() == AsyncTask.Status.PENDING) {
						placeOrderTask.execute();
					} else if (placeOrderTask.getStatus() == AsyncTask.Status.RUNNING) {
						// 正在执行时不重复提交
					} else if (placeOrderTask.getStatus() == AsyncTask.Status.FINISHED) {
						placeOrderTask = new SaleFragmentSale.PlaceOrderTask();
						placeOrderTask.execute();
					}
				} else {
					showToast(R.string.network_except);
				}
			} else {
				Toast.makeText(context, "请选择品种", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * onPreExecute reads the inputs on the UI thread, doInBackground fetches the response holding
	 * the token, and onPostExecute builds and submits the sell request on the UI thread.
	 */
	private final class PlaceOrderTask extends AsyncTask<Object, Object, Object> {

		private String num = "";

		@Override
		protected final Object doInBackground(Object[] params) {
			return fetchData();
		}

		@Override
		protected final void onPostExecute(Object result) {
			Map<String, Object> response = (Map<String, Object>)result;
			if (response != null) {
				if (CommonUtils.hasState(response)) {
					if (CommonUtils.isStateOk(response)) {
						etNum.setText("");
						// The mode is saved before the reset below, because PRICE depends on it.
						// Mode 1 sends "0", and modes 0 and 2 send the text in etPrice.
						int submitMode = priceMode;
						priceMode = 0;
						btnPriceType.setBackgroundResource(R.drawable.xian);
						chosenAgent = "";
						chosenPrice = "";
						llChooseDealer.setVisibility(View.GONE);
						btnPriceAdd.setEnabled(true);
						btnPriceReduce.setEnabled(true);
						etPrice.setEnabled(true);
						btnPriceAdd.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);
						btnPriceReduce.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);
						updateQuantityRange();
						// A successful response without a TOKEN submits nothing and shows a toast
						// instead.
						if (response.containsKey("TOKEN") && response.get("TOKEN") != null) {
							String token=response.get("TOKEN").toString();
							Map<String, String> data = new HashMap<String, String>();
							TradeRecord tradeRecord = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.OTC);
							data.put("TOKEN", token);
							data.put("TRADERNO", tradeRecord.getContractNo());
							data.put("TRADEPWD", tradeRecord.getWareId());
							data.put("WAREID", selectedBreed.get("WAREID"));
							data.put("ORDNO", orderNo);
							orderNo = ""; // the picked listing goes with this order only, as the agent above
							data.put("NUM", num);
							data.put("TYPE", orderType);
							data.put("FLAG", "0");
							data.put("BS", "S");
							if (submitMode == 1) {
								data.put("PRICE", "0");
							} else {
								data.put("PRICE", etPrice.getText().toString().trim());
							}
							// The dialog stays up until a 10007 or 10010 message in handleMessage
							// dismisses it.
							CustomProgressDialog.setTitle("操作已经提交");
							CustomProgressDialog.setMessage("请稍候……");
							loadingDialog.show();
							quoteManager.submitSale(data);
						} else {
							showToast("获取TOKEN失败"+response);
						}
					} else {
						errorMsgHandler.handleResponse(null, getActivity(), response, true);
					}
				} else {
					showToast("获取TOKEN发生异常"+response);
				}
			} else {
				showToast("获取TOKEN失败"+response);
			}
			super.onPostExecute(response);
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			num = etNum.getText().toString().trim();
			if (rbtnConclude.isChecked()) {
				orderType = "A";
			} else if (rbtnTransfer.isChecked()) {
				orderType = "B";
			} else {
				orderType = "E";
			}
		}

		private Map<String, Object> fetchData() {
			// Calls fetchLogout on a new CommonAdapter. If it throws, the empty map is returned
			// instead of null.
			CommonAdapter adapter = new CommonAdapter();
			Map<String, Object> response = new HashMap<String, Object>();
			try {
				response = adapter.fetchLogout();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}
	}

	/**
	 * 合并行情
	 *
	 * @param localQuote 本地行情
	 * @param newQuote   最新行情
	 */
	public static Map<String, String> mergeQuote(Map<String, String> localQuote, Map<String, String> newQuote) {
		// The result holds only localQuote's keys, each taking newQuote's value where present.
		// Keys found only in newQuote survive because the caller puts this result into newQuote.
		// Any null value or a null localQuote throws.
		Map<String, String> list = new HashMap<String, String>();// 储存合并后的行情
		for (Map.Entry<String, String> entry : localQuote.entrySet()) {
			if (newQuote.containsKey(entry.getKey())) {
				list.put(entry.getKey().toString(), newQuote.get(entry.getKey()).toString());
			} else {
				list.put(entry.getKey().toString(), entry.getValue().toString());
			}
		}

		if (newQuote.containsKey("NEWPRICE")) {
			// RAISELOSE is NEWPRICE minus the cached SETPRICE, so 10.5 against 10 gives 0.5. ZDF
			// is that difference divided by SETPRICE, formatted by toPercentString.
			list.put("RAISELOSE", (DecimalMath.subtract2(NumberUtil.parseDoubleValue(newQuote.get("NEWPRICE")), NumberUtil.parseDoubleValue(localQuote.get("SETPRICE"))) + ""));
			AppLog.logInfo(logTag14, "新行情：" + newQuote.toString());
			AppLog.logInfo(logTag14, "本地行情：" + localQuote.toString());
			list.put("ZDF", DecimalMath.toPercentString(DecimalMath.divide2(DecimalMath.subtract2(NumberUtil.parseDoubleValue(newQuote.get("NEWPRICE")), NumberUtil.parseDoubleValue(localQuote.get("SETPRICE"))), NumberUtil.parseDoubleValue(localQuote.get("SETPRICE"))))+"");
		}
		return list;
	}

	@Override
	public final void onInvisible() {
		super.onInvisible();
	}

	/**
	 * 处理交易助手回传的消息
	 */
	void handleMessage(Message message) {
		switch (message.what) {
		// DATAS rows are kept only when their WAREID matches an entry in stockInfoMap. A row
		// matched by several entries is added once for each match.
		case 10002:
			if (message.obj != null) {
				try {
					Map<String, Object> response = (Map<String, Object>) message.obj;
					if (CommonUtils.isStateOk(response)) {
						List<Map<String, String>> datas = (ArrayList<Map<String, String>>) response.get("DATAS");
						if (datas != null && datas.size() > 0) {
							List<Map<String, String>> wares = new ArrayList<Map<String, String>>();
							for (int i = 0; i < datas.size(); i++) {
								Map<String, String> ware = datas.get(i);
								for (String key : ATradeApp.stockInfoMap.keySet()) {
									if (ATradeApp.stockInfoMap.get(key).get("WAREID").equals(ware.get("WAREID"))) {
										wares.add(ware);
									}
								}
							}
							// breedList is refilled in place because the spinner adapter holds
							// this same list.
							breedList.clear();
							breedList.addAll(wares);
							synchronized (breedAdapter) {
								breedAdapter.notifyDataSetChanged();
							}
						} else {
							AppLog.logError(logTag14, "解析品种列表发生失败" + response);
						}
					} else {
						errorMsgHandler.handleResponse(null, context, response, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppLog.logError(logTag14, "解析品种列表发生异常");
				}
			}
			break;
		// Shows MSG on success, or a default success text when MSG is absent.
		case 10007:
			loadingDialog.dismiss();
			if (message.obj != null) {
				try {
					Map<String, Object> response = (Map<String, Object>) message.obj;
					if (CommonUtils.hasState(response)) {
						if (CommonUtils.isStateOk(response)) {
							if (response.containsKey("MSG") && response.get("MSG") != null) {
								showDialog(getActivity(), response.get("MSG").toString());
							} else {
								showDialog(getActivity(), "操作成功");
							}
						} else {
							// Failed and stateless responses are passed to errorMsgHandler with
							// different callbacks.
							errorMsgHandler.handleResponse(new SaleShowAlertCallback(this), getActivity(), response, true);
						}
					} else {
						errorMsgHandler.handleResponse(new SaleShowMessageCallback(this), getActivity(), response, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 10010:
			loadingDialog.dismiss();
			if (message.obj != null) {
				try {
					Map<String, Object> response = (Map<String, Object>) message.obj;
					if (CommonUtils.hasState(response)) {
						if (CommonUtils.isStateOk(response)) {
							// Here MSG must also be longer than one character before it replaces
							// the default text.
							if (response.containsKey("MSG") && response.get("MSG") != null
									&& response.get("MSG").toString().length() > 1) {
								showDialog(getActivity(), response.get("MSG").toString());
							} else {
								showDialog(getActivity(), "操作成功");
							}
						} else {
							errorMsgHandler.handleResponse(new SaleShowNoticeCallback(this), getActivity(), response, true);
						}
					} else {
						errorMsgHandler.handleResponse(new SaleShowDialogCallback(this), getActivity(), response, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 10110:
			if (message.obj != null) {
				try {
					Map<String, Object> response = (Map<String, Object>) message.obj;
					if (CommonUtils.isStateOk(response)) {
						// Only the first DATAS row is read. An empty DATAS throws, and the
						// exception is logged.
						Map<String, Object> data = (Map<String, Object>) ((ArrayList) response.get("DATAS")).get(0);
						AppLog.logError(logTag14, data.toString() + "&&&&&&");
						// SFNUM becomes the transfer limit, whose integer part updateQuantityRange
						// shows.
						availableQuantity = (String) data.get("SFNUM");
						updateQuantityRange();
					} else {
						errorMsgHandler.handleResponse(null, context, response, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppLog.logError(logTag14, "解析数据异常");
				}
			}
			break;
		default:
			break;
		}
	}
}
