/*
 * Runs a screen that closes one held OTC position with an order that carries a stop-loss and a
 * take-profit price. onResume reads the position map from the intent, fixes the direction, locks
 * the quantity to the holding and starts TradeInfoTask, whose successful reply asks tradeManager
 * for the ware data. handleTradeMessage takes replies by message code: a quote (10005) sets the
 * order price and starts PriceLimitTask, which derives the bounds that onClick checks, while 11000
 * and 12000 refill the spinner lists in place. requestTokenAndSubmit runs TokenTask, which sends
 * the order once a token arrives, and the 10009 reply closes the loading dialog and reports
 * success.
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

import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.DecimalMath;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomAlertDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.market.MarketAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.otc.OtcApi;
import com.quarilia.mit_atrade.trapattern.otc.adapter.OtcOwnSimpleAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own clicks and spinner selections; the selection callbacks are empty, so choosing a
 * spinner entry changes no field.
 */
public class OtcAtyTransSpecialCP extends AtyBase implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	/**
	 * Static, so the tick size from the latest PriceLimitTask reply is shared by every instance
	 * and outlives this screen; bound rounding waits until it is non-null.
	 */
	private static Double  minChangePrice = null;//最小变动价位
	
	private static Double  bestBuyPrice = 0.0d;
	private static String  bestBuyPriceText = "";
	
	private static Double  bestSalePrice = 0.0d;
	private static String  bestSalePriceText = "";
	
	private static Double  lastDealPrice = 0.0d;
	private static String  lastDealPriceText = "";
	
	private static Double  upperLimit = 0.0d;
	private static String  upperLimitText = "";
	
	
	/**
	 * Built in onCreate as a SpecialMessageHandler over this activity and handed to
	 * OtcTradeRequester, which reports its request replies through it.
	 */
	private Handler handler;
	
	//页面控件
	private ImageButton backButton;//回退按钮
	private TextView titleText;//页面标题
	
	private ListView positionListView;//持仓列表
	private OtcOwnSimpleAdapter<Map<String,String>> positionAdapter;
	
	
	/**
	 * Filled with the quoted price by the 10005 reply and then locked; TokenTask sends its text as
	 * PRICE, and PriceLimitTask derives bounds only when it holds a number.
	 */
	EditText priceInput;//价格输入框
	private EditText numInput;//数量输入框
	
	private TextView maxAvailableText;//持仓量提示文本
	
	private Button priceReduceButton;//减价按钮
	private Button priceRaiseButton;//增价按钮
	
	private Button numReduceButton;//减量按钮
	private Button numRaiseButton;//增量按钮
	
	private TextView salePriceBig;//卖价整数部分文本
	private TextView salePricePoint;//卖价小数部分文本
	
	private TextView buyPriceBig;//买价整数部分文本
	private TextView buyPricePoint;//买价小数部分文本
	
	private TextView tipSalePrice;//卖参考价文本
	private TextView tipBuyPrice;//买参考价文本

	private LinearLayout layoutDownUpPrice;//止损止盈DIV包裹层
	
	private CheckBox lossPriceCheck;//止损价复选框
	private TextView lossPriceLabel;//止损价文本
	private EditText lossPriceInput;//止损价输入框
	private TextView lossTipText;//止损价提醒文本
	private EditText lossTipInput;//止损价提醒输入框
	
	private CheckBox gainPriceCheck;//止盈价复选框
	private TextView gainPriceLabel;//止盈价文本
	private EditText gainPriceInput;//止盈价输入框
	private TextView gainTipText;//止盈价提醒文本
	private EditText gainTipInput;//止盈价提醒输入框
	
	Button orderButton;//下单按钮
	
	private Spinner financierSpinner;//融资融货下拉框
	private Spinner purchaseSpinner;//采购销售下拉框
	
	private TextView financierLabel;
	private TextView purchaseLabel;
	
	/**
	 * Shown from onCreate; the token failure paths and the 10009 reply are where it closes.
	 */
	CustomProgressDialog loadingDialog;//查询进度对话框
	
	/**
	 * An AsyncTask can execute only once, so requestTokenAndSubmit replaces this one after it has
	 * finished.
	 */
	TokenTask tokenTask;
	private OtcTradeRequester tradeManager;
	
	private TradeInfoTask tradeInfoTask;
	/**
	 * Created on the first usable quote and replaced once finished, so each later quote reruns the
	 * bound calculation.
	 */
	PriceLimitTask priceLimitTask = null;
	
	private String token = null;
	
	/**
	 * Set in onResume from BUY_SALE: "1" gives 2, any other value gives 1; it selects which quoted
	 * price, which bounds and which spinner lists apply.
	 */
	int direction = 0;//1为买2为卖
	
	private List<View> positionViews = new ArrayList<View>();
	/**
	 * While true, the confirmation dialog shows the entered price rather than the market label,
	 * and PriceLimitTask may compute bounds.
	 */
	private boolean priceIsMarket = true;
	
	/**
	 * Best prices from the latest 10005 quote, kept as strings; both stay null until a quote with
	 * a non-"0" SALPRICE1 arrives, and PriceLimitTask computes nothing while either is null.
	 */
	String salePriceValue = null;
	String buyPriceValue = null;
	
	/**
	 * Holds only the current product, so the position list shows a single row; cleared and
	 * refilled on each onResume.
	 */
	private ArrayList<Map<String, String>> positionData = new ArrayList<Map<String,String>>();
	
	//融资融货下拉数据源
	SimpleAdapter financierAdapter ;
	/**
	 * The adapters keep references to these list objects, so the 11000 reply clears and refills
	 * them in place; assigning new lists would leave the spinners showing the old ones.
	 */
	List<Map<String,String>> financierSellList = new ArrayList<Map<String,String>>();
	List<Map<String,String>> financierBuyList = new ArrayList<Map<String,String>>();
	
	//采购销售下拉数据源
	SimpleAdapter purchaseAdapter ;
	/**
	 * Refilled in place by the 12000 reply for the same reason as the financier lists above.
	 */
	List<Map<String,String>> purchaseBuyList = new ArrayList<Map<String,String>>();
	List<Map<String,String>> purchaseSellList = new ArrayList<Map<String,String>>();
	
	/**
	 * Spreads from the PriceLimitTask reply, paired crosswise: direction 1 uses saleStopLossLimit
	 * and saleGainLimitRaw, direction 2 uses buyStopLossLimit and buyGainLimitRaw.
	 */
	private Double buyStopLossLimit = null;//买止损点差设置
	private Double buyGainLimitRaw = null;//买止盈点差设置
	
	private Double saleStopLossLimit = null;//卖止损点差设置
	private Double saleGainLimitRaw = null;//卖止盈点差设置
	
	/**
	 * Tick-rounded bounds from PriceLimitTask: direction 1 fills lossLimitLow and gainLimitHigh,
	 * direction 2 fills lossLimitHigh and gainLimitLow, and onClick treats a pair that is still
	 * all null as not loaded.
	 */
	private Double lossLimitLow = null;
	private Double gainLimitHigh = null;
	private Double lossLimitHigh = null;
	private Double gainLimitLow = null;
	
	/**
	 * Chosen from the decimal places of the quoted buy price, 2 or 4; any other count leaves it as
	 * it was, possibly null, and the tips then fall back to rounding to 2 places.
	 */
	DecimalFormat decimalFormat = null;
	
	//选中的列表数据
	Map<String, String> product = null;
	
	/**
	 * Filled from the TradeInfoTask reply, each only when present and numeric; otherwise they keep
	 * their default 0.
	 */
	private int minTrade;//最小交易量
	private int maxSellQty;//卖出最大量
	private int maxBuyQty;//买入最大量
	private double minPrice;//最小下单价格
	private int onceNum;//单笔最大交易量
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below, otherwise findViewById returns null for
        // every view.
        setContentView(R.layout.otc_trade_special_close_position);
        /*----------------------------------------初始化对象-------------------------------------------*/
        handler = new SpecialMessageHandler(this);
        tokenTask = new TokenTask();
        // The requester posts its replies to handler, so handler has to exist before this line.
        tradeManager = new OtcTradeRequester(handler);

        // The dialog is shown at creation; in this class only the submit reply (10009) or a failed
        // token fetch dismisses it.
        loadingDialog =  CustomProgressDialog.show(this);
        
        
        /*----------------------------------------初始化组件-------------------------------------------*/
        backButton = (ImageButton)findViewById(R.id.trade_ibtn_back);
        backButton.setOnClickListener(this);
        
        titleText = (TextView)findViewById(R.id.trade_tv_title);
        titleText.setText(getResources().getString(R.string.otc_zjpc));
        
        positionListView = (ListView)findViewById(R.id.otc_lview_position);
        positionListView.setItemsCanFocus(false);
        
        priceInput = (EditText)findViewById(R.id.otc_trade_edit_price_input);
        numInput = (EditText)findViewById(R.id.otc_trade_edit_num_input);
        
        maxAvailableText = (TextView)findViewById(R.id.otc_trade_tv_max_available);
        
        priceReduceButton = (Button)findViewById(R.id.otc_trade_btn_price_reduce);
        priceRaiseButton = (Button)findViewById(R.id.otc_trade_btn_price_raise);
        
        numReduceButton = (Button)findViewById(R.id.otc_trade_btn_num_reduce);
        numRaiseButton = (Button)findViewById(R.id.otc_trade_btn_num_raise);
        
        salePriceBig = (TextView) findViewById(R.id.otc_trade_tv_sale_price_big);
        salePricePoint = (TextView) findViewById(R.id.otc_trade_tv_sale_price_point);
        
        buyPriceBig = (TextView) findViewById(R.id.otc_trade_tv_buy_price_big);
        buyPricePoint = (TextView) findViewById(R.id.otc_trade_tv_buy_price_point);
        
        tipSalePrice = (TextView) findViewById(R.id.otc_trade_tv_tip_sale_price);
        tipBuyPrice = (TextView) findViewById(R.id.otc_trade_tv_tip_buy_price);
        /*----------------------------------------止损止盈-------------------------------------------*/
        layoutDownUpPrice = (LinearLayout) findViewById(R.id.otc_trade_layout_down_up_price);

        lossPriceCheck = (CheckBox) findViewById(R.id.otc_trade_cb_loss_price);
        lossPriceCheck.setOnClickListener(this);
        lossPriceLabel = (TextView) findViewById(R.id.otc_trade_tv_loss_price);
        lossPriceLabel.setOnClickListener(this);
        lossPriceInput = (EditText) findViewById(R.id.otc_trade_edit_loss_price);
        lossTipText = (TextView) findViewById(R.id.otc_trade_tv_tip_loss_price);
        lossTipInput = (EditText) findViewById(R.id.otc_trade_edit_tip_loss_price);
        // Locked here; onResume and the stop-loss click cases enable it when the box is checked.
        lossPriceInput.setEnabled(false);
        
        gainPriceCheck = (CheckBox) findViewById(R.id.otc_trade_cb_gain_price);
        gainPriceCheck.setOnClickListener(this);
        gainPriceLabel = (TextView) findViewById(R.id.otc_trade_tv_gain_price);
        gainPriceLabel.setOnClickListener(this);
        gainPriceInput = (EditText) findViewById(R.id.otc_trade_edit_gain_price);
        gainTipText = (TextView) findViewById(R.id.otc_trade_tv_tip_gain_price);
        gainTipInput = (EditText) findViewById(R.id.otc_trade_edit_tip_gain_price);
        gainPriceInput.setEnabled(false);

        orderButton = (Button) findViewById(R.id.otc_trade_btn_order);
        orderButton.setOnClickListener(this);

        financierSpinner = (Spinner) findViewById(R.id.otc_trade_sp_rongzironghuo_list);
        purchaseSpinner = (Spinner) findViewById(R.id.otc_trade_sp_caigouxiaoshou_list);
        
        financierLabel = (TextView) findViewById(R.id.rongzironghuo_text);
        purchaseLabel = (TextView) findViewById(R.id.caigouxiaoshou_text);
        
        // The sell lists are bound first; onResume rebinds both spinners to the lists that match
        // the direction.
        financierAdapter = new SimpleAdapter(this, financierSellList,
        		R.layout.drop_down_item_two, new String[] {
                "ACCOUNT_NAME" }, new int[] { R.id.tv_spinner_list_item_rongzironghuo });
        financierSpinner.setAdapter(financierAdapter);
        financierSpinner.setOnItemSelectedListener(this);
        purchaseSpinner.setOnItemSelectedListener(this);
        
        purchaseAdapter = new SimpleAdapter(this, purchaseSellList,
	       				R.layout.drop_down_item_two, new String[] {
	                   "NAME" }, new int[] { R.id.tv_spinner_list_item_rongzironghuo });
	    purchaseSpinner.setAdapter(purchaseAdapter);
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	//获取选中的列表数据
    	if(getIntent() != null && getIntent().getExtras() != null){
    		// If the extras lack OtcEntyProduct, serializableMap is null and the next line throws.
    		SerializableMap serializableMap = (SerializableMap)getIntent().getExtras().get("OtcEntyProduct");
        	product = serializableMap.getMap();
        	
        	//交易数据初始化
        	if ("1".equals(product.get("BUY_SALE"))) {//卖单
        		// A position marked "1" is closed by selling: the button and labels take sell
        		// wording, the purchase spinner shows purchaseBuyList and the financier spinner
        		// financierSellList.
        		direction = 2;
        		orderButton.setText(getResources().getString(R.string.otc_sell_pc));
        		orderButton.setBackgroundResource(R.drawable.bg_btn_sell);
        		financierLabel.setText("融资方：");
        		purchaseLabel.setText("采购商：");
        		//采购销售下拉数据源
        		
        		purchaseAdapter = new SimpleAdapter(this, purchaseBuyList,
        	       				R.layout.drop_down_item_two, new String[] {
        	                   "NAME" }, new int[] { R.id.tv_spinner_list_item_rongzironghuo });
        	    purchaseSpinner.setAdapter(purchaseAdapter);
        	    
        	    //融资融货下拉数据源
        	    financierAdapter = new SimpleAdapter(this, financierSellList,
        	        		R.layout.drop_down_item_two, new String[] {
        	                "ACCOUNT_NAME" }, new int[] { R.id.tv_spinner_list_item_rongzironghuo });
        	    financierSpinner.setAdapter(financierAdapter);
        	    
        	}else{
        		// Any other BUY_SALE, null included, is closed by buying, binding purchaseSellList
        		// and financierBuyList.
        		direction = 1;
        		orderButton.setText(getResources().getString(R.string.otc_buy_pc));
        		orderButton.setBackgroundResource(R.drawable.bg_btn_buy);
        		financierLabel.setText("融货方：");
        		purchaseLabel.setText("销售商：");
        		
        		//采购销售下拉数据源
        		
        		purchaseAdapter = new SimpleAdapter(this, purchaseSellList,
	       				R.layout.drop_down_item_two, new String[] {
	                   "NAME" }, new int[] { R.id.tv_spinner_list_item_rongzironghuo });
	    	    purchaseSpinner.setAdapter(purchaseAdapter);
        		
        		//融资融货下拉数据源
        		financierAdapter = new SimpleAdapter(this, financierBuyList,
        	        		R.layout.drop_down_item_two, new String[] {
        	                "ACCOUNT_NAME" }, new int[] { R.id.tv_spinner_list_item_rongzironghuo });
        	    financierSpinner.setAdapter(financierAdapter);
			}
        	
        	// Shows the comparison each price must pass: for direction 1 the stop-loss must lie
        	// above its bound and the take-profit below, reversed for direction 2, matching the
        	// checks in onClick.
        	if (direction == 1) {
    			lossTipText.setText(" > ");
    			gainTipText.setText(" < ");
    		} else {
    			lossTipText.setText(" < ");
    			gainTipText.setText(" > ");
    		}
        	
        	//设置可平仓量
        	numInput.setText(""+ NumberUtil.parseInteger(product.get("HOLD_NUM")));
        	maxAvailableText.setText("持仓量："+ NumberUtil.parseInteger(product.get("HOLD_NUM")));
        	numInput.setEnabled(false);  
        	        	
        	//将持仓添加到持仓列表
    		positionData.clear();
    		positionData.add(product);
    		positionAdapter = new OtcOwnSimpleAdapter<Map<String,String>>(this, positionData);
    		positionListView.setAdapter(positionAdapter);
        	
        	//止损
        	lossPriceCheck.setChecked(true);
        	// Both boxes start checked, so both inputs start enabled and empty; the tip fields
        	// stay blank until PriceLimitTask fills them.
        	if (lossPriceCheck.isChecked()) {
    			lossPriceInput.setEnabled(true);
    			lossPriceInput.setText("");
    			lossPriceInput.requestFocus();
    		} else {
    			lossPriceInput.setText("");
    			lossPriceInput.setEnabled(false);
    		}

        	//止盈
    		gainPriceCheck.setChecked(true);
    		// Tests the stop-loss box; since both boxes were just checked, the take-profit input
    		// is enabled.
    		if (lossPriceCheck.isChecked()) {
    			gainPriceInput.setEnabled(true);
    			gainPriceInput.setText("");
    		} else {
    			gainPriceInput.setText("");
    			gainPriceInput.setEnabled(false);
    		}
    		priceInput.setEnabled(true);
        	
        	// A new task on each resume, since an AsyncTask cannot execute twice; its reply starts
        	// the ware query that feeds the quote and bounds.
        	tradeInfoTask =  new TradeInfoTask();
        	tradeInfoTask.execute(new String[] { product.get("WARE_ID").toString() });
    	}
    }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.otc_trade_btn_order:
			// 对可交易量进行判断
			if(OtcTradeRequester.isWareTradable(product.get("WARE_ID"),1)){
				if(numInput.getText().toString() != null && !"".equals(numInput.getText().toString().trim())
						&& NumberUtil.isNumeric(numInput.getText().toString().trim())){
					// With HOLD_NUM 10, an entry of 12 is refused here and 10 passes.
					if(NumberUtil.parseIntValue(numInput.getText().toString().trim())>NumberUtil.parseInteger(product.get("HOLD_NUM"))){
						showToast("输入数量大于持仓量");
						return;
					}
				}else{
					showToast("数量输入不正确");
					return;
				}
			}else{
				showToast("该品种当前不允许进行交易");
				return;
			}
			
			if(!lossPriceCheck.isChecked() && !gainPriceCheck.isChecked()){
				showToast("必须勾选止盈或止损！");
				return;
			}
			
			if (lossPriceCheck.isChecked()) {
				// Only one bound of the pair is set for a direction, so one non-null value counts
				// as loaded; both null means PriceLimitTask has not succeeded.
				if (lossLimitLow == null && lossLimitHigh == null) {
					showToast("限定值未成功加载，请重新进入该页面重试！");
					return;
				} else {
					if (lossPriceInput.getText().toString() == null
							|| "".equals(lossPriceInput.getText().toString().trim())
							|| !NumberUtil.isNumeric(lossPriceInput.getText().toString().trim())) {
						showToast("止损价格输入不正确");
						return;
					} else {
						if (direction == 1) {
							// Strict bound: with lossLimitLow at 105.0, an entry of 105 is refused
							// and 105.01 passes.
							if (NumberUtil.parseDoubleValue(lossPriceInput.getText().toString()) <= lossLimitLow) {
								showToast("止损价格需要大于" + lossLimitLow);
								return;
							}
						} else {
							if (NumberUtil.parseDoubleValue(lossPriceInput.getText().toString()) >= lossLimitHigh) {
								showToast("止损价格需要小于" + lossLimitHigh);
								return;
							}
						}

					}
				}
			} else {
				// An unchecked stop-loss is written as "0", the same value TokenTask sends as
				// DOWNPRICE in that case.
				lossPriceInput.setText("0");
			}
			
			if (gainPriceCheck.isChecked()) {
				if (gainLimitHigh == null && gainLimitLow == null) {
					showToast("限定值未成功加载，请重新进入该页面重试！");
					return;
				} else {
					if (gainPriceInput.getText().toString() == null
							|| "".equals(gainPriceInput.getText().toString().trim())
							|| !NumberUtil.isNumeric(gainPriceInput.getText().toString().trim())) {
						showToast("止盈价格输入不正确");
						return;
					} else {
						if (direction == 1) {
							// Direction 1 needs a take-profit strictly below gainLimitHigh; with
							// 95.0, an entry of 95 is refused.
							if (NumberUtil.parseDoubleValue(gainPriceInput.getText().toString()) >= gainLimitHigh) {
								showToast("止盈价格需要小于" + gainLimitHigh);
								return;
							}
						} else {
							// Direction 2 needs a take-profit strictly above gainLimitLow.
							if (NumberUtil.parseDoubleValue(gainPriceInput.getText().toString()) <= gainLimitLow) {
								showToast("止盈价格需要大于" + gainLimitLow);
								return;
							}
						}

					}
				}
			} else {
				gainPriceInput.setText("0");
			}
			
			
			// 下单信息确认

			CustomAlertDialog.CustomAlertDialogBuilder builder = new CustomAlertDialog.CustomAlertDialogBuilder(this);
			// Builds the confirmation view with the ware name, direction, price and quantity; the
			// order type rows are hidden.
			View view = getLayoutInflater().inflate(R.layout.confirm_order_dialog, null);
			
			TextView kind_id_title = (TextView) view.findViewById(R.id.kind_id_title);
			TextView kind_id = (TextView) view.findViewById(R.id.kind_id);
			kind_id_title.setText(getResources().getString(R.string.otc_ware)+":");
			kind_id.setText(product.get("WARE_NAME"));
			
			TextView order_direction_title = (TextView) view.findViewById(R.id.order_direction_title);
			order_direction_title.setText(getResources().getString(R.string.buy_or_sell)+":");
			
			TextView orderDirectionText = (TextView) view.findViewById(R.id.order_direction);
			if (direction == 1) {
				orderDirectionText.setText(getResources().getString(R.string.otc_open_position_buy));
			} else {
				orderDirectionText.setText(getResources().getString(R.string.otc_open_position_sell));
			}
			//下单信息确认对话框中不显示委托类型
			((LinearLayout)view.findViewById(R.id.ll_order_type)).setVisibility(View.GONE);
			((TextView)view.findViewById(R.id.order_type)).setVisibility(View.GONE);
			
			//下单信息确认对话框中显示价格
			TextView priceInfoText = (TextView) view.findViewById(R.id.kind_price);
			// With priceIsMarket true the dialog shows the entered price, otherwise the market
			// label.
			if(priceIsMarket){
				priceInfoText.setText(priceInput.getText().toString());
			}else{
				priceInfoText.setText("市价");
			}
			
			TextView kind_num = (TextView) view.findViewById(R.id.kind_num);
			kind_num.setText(numInput.getText().toString());
			builder.setContentView(view);
			builder.setTitle("下单信息确认");
			// Submit and cancel are handed to SpecialSubmitListener and SpecialCancelListener
			// built over this activity; onClick itself sends nothing.
			builder.setPositiveButton("确定",new SpecialSubmitListener(this));
			builder.setNegativeButton("取消", new SpecialCancelListener(this));
			builder.create().show();

			break;
			
		case R.id.otc_trade_cb_loss_price:
			// Flips the stored box state, then enables the input and writes its tip when checked,
			// or clears and disables the input and clears the tip when not.
			lossPriceCheck.setChecked(!lossPriceCheck.isChecked());
			if (lossPriceCheck.isChecked()) {
				lossPriceInput.setEnabled(true);
				lossPriceInput.requestFocus();
				updateLossTip(true);
			} else {
				lossPriceInput.setText("");
				lossPriceInput.setEnabled(false);
				updateLossTip(false);
			}
			break;
			
		case R.id.otc_trade_tv_loss_price:
			// A tap on the label is handled the same way as the stop-loss box.
			lossPriceCheck.setChecked(!lossPriceCheck.isChecked());
			if (lossPriceCheck.isChecked()) {
				lossPriceInput.setEnabled(true);
				lossPriceInput.requestFocus();
				updateLossTip(true);
			} else {
				lossPriceInput.setText("");
				lossPriceInput.setEnabled(false);
				updateLossTip(false);
			}
			break;

		case R.id.otc_trade_cb_gain_price:
			// Same handling as the stop-loss cases, applied to the take-profit box, input and tip.
			gainPriceCheck.setChecked(!gainPriceCheck.isChecked());
			if (gainPriceCheck.isChecked()) {
				gainPriceInput.setEnabled(true);
				gainPriceInput.requestFocus();
				updateGainTip(true);
			} else {
				gainPriceInput.setText("");
				gainPriceInput.setEnabled(false);
				updateGainTip(false);
			}
			break;
		
		case R.id.otc_trade_tv_gain_price:
			// A tap on the take-profit label is handled the same way as its box.
			gainPriceCheck.setChecked(!gainPriceCheck.isChecked());
			if (gainPriceCheck.isChecked()) {
				gainPriceInput.setEnabled(true);
				gainPriceInput.requestFocus();
				updateGainTip(true);
			} else {
				gainPriceInput.setText("");
				gainPriceInput.setEnabled(false);
				updateGainTip(false);
			}
			break;

		case R.id.trade_ibtn_back:
			onBackPressed();
			break;
			
		default:
			break;
		}
	}
	
	
	/**
	 * 更新止盈价提示
	 */
	private void updateGainTip(boolean isCheck) {
		// When checked, writes the take-profit bound for the direction (gainLimitHigh for 1,
		// gainLimitLow for 2) into the tip; a null or non-positive bound leaves the tip as it was,
		// and unchecking clears it.
		if (isCheck) {
			if (decimalFormat != null) {
				if (direction == 1) {
					if (gainLimitHigh != null && gainLimitHigh > 0) {
						// With the four-place format, a gainLimitHigh of 98.5 is written as
						// "98.5000".
						gainTipInput.setText(decimalFormat.format(gainLimitHigh));
					}
				} else {
					if (gainLimitLow != null && gainLimitLow > 0) {
						gainTipInput.setText(decimalFormat.format(gainLimitLow));
					}
				}
			} else {
				if (direction == 1) {
					if (gainLimitHigh != null && gainLimitHigh > 0) {
						// Without a format from a quote, the bound's string goes to
						// NumberUtil.setScaleRound with scale 2.
						gainTipInput.setText(NumberUtil.setScaleRound("" + gainLimitHigh, 2));
					}
				} else {
					if (gainLimitLow != null && gainLimitLow > 0) {
						gainTipInput.setText(NumberUtil.setScaleRound("" + gainLimitLow, 2));
					}
				}
			}
		} else {
			gainTipInput.setText("");
		}
	}
	
	/**
	 * 更新止损价提示
	 */
	private void updateLossTip(boolean isCheck) {
		// Mirrors updateGainTip for the stop-loss: lossLimitLow for direction 1, lossLimitHigh for
		// direction 2, only when positive, cleared when unchecked.
		if (isCheck) {
			if (decimalFormat != null) {
				if (direction == 1) {
					if (lossLimitLow != null && lossLimitLow > 0) {
						lossTipInput.setText(decimalFormat.format(lossLimitLow));
					}
				} else {
					if (lossLimitHigh != null && lossLimitHigh > 0) {
						lossTipInput.setText(decimalFormat.format(lossLimitHigh));
					}
				}
			} else {
				if (direction == 1) {
					if (lossLimitLow != null && lossLimitLow > 0) {
						lossTipInput.setText(NumberUtil.setScaleRound("" + lossLimitLow, 2));
					}
				} else {
					if (lossLimitHigh != null && lossLimitHigh > 0) {
						lossTipInput.setText(NumberUtil.setScaleRound("" + lossLimitHigh, 2));
					}
				}
			}
		} else {
			lossTipInput.setText("");
		}
	}
	
	/**
	 * 申请TOKEN，成功后提交下单
	 */
	void requestTokenAndSubmit() {
		// Recreated if null, so a call always has a task to inspect.
		if (tokenTask == null) {
			tokenTask = new TokenTask();
		}
		// Offline, only a toast is shown and no token is requested.
		if (isNetworkAvailable(this)) {
			// PENDING runs the current task, FINISHED replaces it because an AsyncTask cannot
			// execute twice, and RUNNING does nothing, so calls during a token fetch send no
			// second order.
			if (tokenTask.getStatus() == AsyncTask.Status.PENDING) {
				tokenTask.execute();
			} else if (tokenTask.getStatus() != AsyncTask.Status.RUNNING
					&& tokenTask.getStatus() == AsyncTask.Status.FINISHED) {
				tokenTask = new TokenTask();
				tokenTask.execute();
			}
		} else {
			showToast(R.string.network_except);
		}
	}
	
	/**
	 * 处理行情、下单及下拉列表数据的返回消息
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	void handleTradeMessage(Message msg) {
		// Each reply arrives as a map in msg.obj; replies that fail CommonUtils.isStateOk go to
		// mUtilHandleErrorMsg.
		switch (msg.what) {
		// Quote reply: fixes the order price and starts the bound calculation.
		case 10005:
			if (msg.obj != null && !"".equals(msg.obj)) {
				Map<String, Object> data = (Map<String, Object>) msg.obj;
				if (CommonUtils.isStateOk(data)) {
					if (MapUtil.hasObjectValue(data, "DATAS")) {
						try {
							// Only the first DATAS row is read.
							Map<String, String> map = (Map<String, String>) ((ArrayList) data.get("DATAS")).get(0);
							// Requires a non-"0" SALPRICE1 and both prices present; otherwise no
							// field or view changes.
							if (!"0".equals(map.get("SALPRICE1")) && map.containsKey("SALPRICE1")
									&& map.get("SALPRICE1") != null && map.containsKey("BUYPRICE1")
									&& map.get("BUYPRICE1") != null) {
								salePriceValue = map.get("SALPRICE1").toString();
								buyPriceValue = map.get("BUYPRICE1").toString();
								// 按买价的小数位数确定显示格式
								if (buyPriceValue.contains(".")) {
									// "1234.5678" has 4 places and selects "#,##0.0000"; "12.5"
									// has 1 place and keeps the earlier format.
									int length = buyPriceValue.substring(buyPriceValue.indexOf(".") + 1).length();
									if (length == 2) {
										decimalFormat = new DecimalFormat("#,##0.00");
									} else if (length == 4) {
										decimalFormat = new DecimalFormat("#,##0.0000");
									}
									if (decimalFormat != null) {
										// Grouping is turned off, so 1234.5 is written as
										// "1234.50" without a separator.
										decimalFormat.setGroupingUsed(false);
									}
								}
								// Direction 1 uses the buy price, direction 2 the sale price.
								if (direction == 1) {
									priceInput.setText(buyPriceValue);
								} else {
									priceInput.setText(salePriceValue);
								}
								priceInput.setEnabled(false);
								// Same PENDING, FINISHED and RUNNING handling as
								// requestTokenAndSubmit, so overlapping quotes do not start a
								// second run.
								if (priceLimitTask == null) {
									priceLimitTask = new PriceLimitTask();
								}
								if (isNetworkAvailable(this)) {
									if (priceLimitTask.getStatus() == AsyncTask.Status.PENDING) {
										priceLimitTask.execute(new Void[] { null });
									} else if (priceLimitTask.getStatus() != AsyncTask.Status.RUNNING
											&& priceLimitTask.getStatus() == AsyncTask.Status.FINISHED) {
										priceLimitTask = new PriceLimitTask();
										priceLimitTask.execute(new Void[] { null });
									}
								} else {
									showToast(R.string.network_except);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					mUtilHandleErrorMsg.handleResponse(null, this, data, true);
				}
			}
			break;
		// Order reply: the progress dialog closes whatever the outcome.
		case 10009:
			loadingDialog.dismiss();
			if (msg.obj != null) {
				try {
					Map<String, Object> data = (Map<String, Object>) msg.obj;
					if (CommonUtils.isStateOk(data)) {
						// The success dialog appears only when MSG is present; an OK reply without
						// it shows nothing further.
						if (data.containsKey("MSG") && data.get("MSG") != null) {
							CustomAlertDialog.CustomAlertDialogBuilder builder = new CustomAlertDialog.CustomAlertDialogBuilder(this);
							builder.setTitle("确认").setMessage("指价转让成功")
									.setPositiveButton("确定", new SpecialSuccessListener(this));
							builder.create().show();
						}
					} else {
						mUtilHandleErrorMsg.handleResponse(null, this, data, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// Financier reply: rows are split by TYPE, "1" to the sell list and "2" to the buy list,
		// keeping only rows for this ware.
		case 11000:
			if (msg.obj != null) {
				try {
					Map<String, Object> data = (Map<String, Object>) msg.obj;
					if (CommonUtils.isStateOk(data)) {
						List<Map<String, String>> list = (ArrayList<Map<String, String>>) data.get("DATAS");
						if (list != null && list.size() > 0) {
							ArrayList<Map<String, String>> financierSell = new ArrayList<Map<String, String>>();
							ArrayList<Map<String, String>> financierBuy = new ArrayList<Map<String, String>>();
							for (int index = 0; index < list.size(); index++) {
								Map<String, String> map = list.get(index);
								// A row with a null TYPE makes the String switch throw; the catch
								// below logs it and the whole reply is dropped.
								switch (map.get("TYPE")) {
								case "1":
									if (product.get("WARE_ID").equals(map.get("WAREID"))) {
										financierSell.add(map);
									}
									break;
								case "2":
									if (product.get("WARE_ID").equals(map.get("WAREID"))) {
										financierBuy.add(map);
									}
									break;
								default:
									break;
								}
							}
							// Cleared and refilled in place so the adapter bound in onResume sees
							// the new rows.
							financierSellList.clear();
							financierBuyList.clear();
							financierSellList.addAll(financierSell);
							financierBuyList.addAll(financierBuy);
							// Only financierAdapter is notified; it is bound to whichever of the
							// two lists matches the direction.
							synchronized (financierAdapter) {
								financierAdapter.notifyDataSetChanged();
							}
						} else {
							AppLog.log("OtcAtyTransSpecialCP", "解析品种列表发生失败" + data);
						}
					} else {
						mUtilHandleErrorMsg.handleResponse(null, this, data, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppLog.log("OtcAtyTransSpecialCP", "解析品种列表发生异常");
				}
			}
			break;
		// Purchase reply: rows are split by TYPE, "S" to the sell list and "B" to the buy list,
		// with no ware filter.
		case 12000:
			if (msg.obj != null) {
				try {
					Map<String, Object> data = (Map<String, Object>) msg.obj;
					if (CommonUtils.isStateOk(data)) {
						List<Map<String, String>> list = (ArrayList<Map<String, String>>) data.get("DATAS");
						if (list != null && list.size() > 0) {
							ArrayList<Map<String, String>> purchaseSell = new ArrayList<Map<String, String>>();
							ArrayList<Map<String, String>> purchaseBuy = new ArrayList<Map<String, String>>();
							for (int index = 0; index < list.size(); index++) {
								Map<String, String> map = list.get(index);
								switch (map.get("TYPE")) {
								case "S":
									purchaseSell.add(map);
									break;
								case "B":
									purchaseBuy.add(map);
									break;
								default:
									break;
								}
							}
							purchaseBuyList.clear();
							purchaseSellList.clear();
							purchaseSellList.addAll(purchaseSell);
							purchaseBuyList.addAll(purchaseBuy);
							synchronized (purchaseAdapter) {
								purchaseAdapter.notifyDataSetChanged();
							}
							// The financier adapter is notified as well, refreshing its spinner
							// alongside the purchase one.
							synchronized (financierAdapter) {
								financierAdapter.notifyDataSetChanged();
							}
						} else {
							AppLog.log("OtcAtyTransSpecialCP", "解析品种列表发生失败" + data);
						}
					} else {
						mUtilHandleErrorMsg.handleResponse(null, this, data, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppLog.log("OtcAtyTransSpecialCP", "解析品种列表发生异常");
				}
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Runs fetchPriceLimits off the main thread, then on the main thread turns the reply into
	 * tick-rounded stop-loss and take-profit bounds.
	 */
	private final class PriceLimitTask extends AsyncTask {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchPriceLimits();
		}

		@Override
		protected void onProgressUpdate(Object[] progress) {
			super.onProgressUpdate((Void[]) progress);
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		protected void onPostExecute(Object result) {
			// A query that threw yields the empty map made in fetchPriceLimits.
			Map<String, Object> data = (Map<String, Object>) result;
			if (data != null) {
				if (CommonUtils.isStateOk(data)) {
					try {
						Map<String, String> map = (Map<String, String>) ((ArrayList) data.get("DATAS")).get(0);

						// Each setting is replaced only when present and numeric, so a missing key
						// keeps the earlier value, which for the static minChangePrice may come
						// from an earlier screen.
						if(map.containsKey("MINCHANGEPRICE") && map.get("MINCHANGEPRICE")!=null && NumberUtil.isNumeric(map.get("MINCHANGEPRICE").toString().trim())){
							minChangePrice = NumberUtil.parseDoubleValue(map.get("MINCHANGEPRICE").toString().trim());
						}
						
						if(map.containsKey("BUYZHIYINGDC") && map.get("BUYZHIYINGDC")!=null && NumberUtil.isNumeric(map.get("BUYZHIYINGDC").toString().trim())){
							buyGainLimitRaw = NumberUtil.parseDoubleValue(map.get("BUYZHIYINGDC").toString().trim());
						}
						
						if(map.containsKey("BUYZHISUNDC") && map.get("BUYZHISUNDC")!=null && NumberUtil.isNumeric(map.get("BUYZHISUNDC").toString().trim())){
							buyStopLossLimit = NumberUtil.parseDoubleValue(map.get("BUYZHISUNDC").toString().trim());
						}
						
						if(map.containsKey("SALEZHIYINGDC") && map.get("SALEZHIYINGDC")!=null && NumberUtil.isNumeric(map.get("SALEZHIYINGDC").toString().trim())){
							saleGainLimitRaw = NumberUtil.parseDoubleValue(map.get("SALEZHIYINGDC").toString().trim());
						}
						
						if(map.containsKey("SALEZHISUNDC") && map.get("SALEZHISUNDC")!=null && NumberUtil.isNumeric(map.get("SALEZHISUNDC").toString().trim())){
							saleStopLossLimit = NumberUtil.parseDoubleValue(map.get("SALEZHISUNDC").toString().trim());
						}
						
						// Bounds are derived only when the price input holds a number and every
						// quote and setting value is known.
						if(!"".equals(priceInput.getText().toString().trim()) && NumberUtil.isNumeric(priceInput.getText().toString().trim())){
							if(salePriceValue != null && buyPriceValue != null 
									&& buyStopLossLimit != null && buyGainLimitRaw != null 
									&& saleStopLossLimit != null && saleGainLimitRaw != null
									&& OtcAtyTransSpecialCP.minChangePrice != null && priceIsMarket){
								
								// Clears the stop-loss comparison label and the entered stop-loss
								// before the new bound is written.
								lossTipText.setText("");
								lossPriceInput.setText("");
									
								if (direction == 1) {// 买单时
									// Buy price "100.3" plus a spread of 5 gives 105.3; with a
									// tick of 0.5, floor(210.6) is 210, so the bound becomes
									// 105.0.
									lossLimitLow = DecimalMath.add2(NumberUtil.parseDoubleValue(buyPriceValue), saleStopLossLimit.doubleValue());
									// A non-positive sum stays in lossLimitLow unrounded, but no
									// comparison label or tip is shown.
									if (lossLimitLow > 0) {
										lossLimitLow = Math.floor(lossLimitLow / OtcAtyTransSpecialCP.minChangePrice) * OtcAtyTransSpecialCP.minChangePrice;
										lossTipText.setText(" > ");
										if (lossPriceCheck.isChecked()) {
											lossTipInput.setText(decimalFormat != null ? decimalFormat.format(lossLimitLow) : NumberUtil.setScaleRound("" + lossLimitLow, 2));
										}
									}
								} else {// 卖单时
									// Sale price "100.3" minus a spread of 5 gives 95.3; with a
									// tick of 0.5, floor(190.6) is 190, so the bound becomes 95.0.
									lossLimitHigh = DecimalMath.subtract2(NumberUtil.parseDoubleValue(salePriceValue), buyStopLossLimit);
									if (lossLimitHigh > 0) {
										lossLimitHigh = Math.floor(lossLimitHigh / minChangePrice) * minChangePrice;
										lossTipText.setText(" < ");
										if (lossPriceCheck.isChecked()) {
											lossTipInput.setText(decimalFormat != null ? decimalFormat.format(lossLimitHigh) : NumberUtil.setScaleRound("" + lossLimitHigh, 2));
										}
									}
								}
								
								// Clears the take-profit comparison label and the entered
								// take-profit before the new bound is written.
								gainTipText.setText("");
								gainPriceInput.setText("");
								
								if (direction == 1) {// 买单
									// Direction 1: the take-profit bound is the buy price minus
									// saleGainLimitRaw, floored to the tick.
									gainLimitHigh = DecimalMath.subtract2(NumberUtil.parseDoubleValue(buyPriceValue), saleGainLimitRaw);
									if (gainLimitHigh > 0) {
										gainLimitHigh = Math.floor(gainLimitHigh / minChangePrice) * minChangePrice;
										gainTipText.setText(" < ");
										if (gainPriceCheck.isChecked()) {
											gainTipInput.setText(decimalFormat != null ? decimalFormat.format(gainLimitHigh) : NumberUtil.setScaleRound("" + gainLimitHigh, 2));
										}
									}
								} else {// 卖单时
									// Direction 2: the take-profit bound is the sale price plus
									// buyGainLimitRaw, floored to the tick.
									gainLimitLow = DecimalMath.add2(NumberUtil.parseDoubleValue(salePriceValue), buyGainLimitRaw.doubleValue());
									if (gainLimitLow > 0) {
										gainLimitLow = Math.floor(gainLimitLow / minChangePrice) * minChangePrice;
										gainTipText.setText(" > ");
										if (gainPriceCheck.isChecked()) {
											gainTipInput.setText(decimalFormat != null ? decimalFormat.format(gainLimitLow) : NumberUtil.setScaleRound("" + gainLimitLow, 2));
										}
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					mUtilHandleErrorMsg.handleResponse(null, OtcAtyTransSpecialCP.this, data, true);
				}
			}
			
			super.onPostExecute(data);
		}

		@SuppressWarnings({"unchecked", "rawtypes" })
		private Map<String, Object> fetchPriceLimits() {
			// Returned unchanged if the query throws.
			Map<String, Object> map = new HashMap<String, Object>();
			
			MarketAdapter adapter = new MarketAdapter();
			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("WAREID",product.get("WARE_ID").toString());
			try {
				// Asks MarketAdapter.queryHoldings with this ware's WAREID.
				map = adapter.queryHoldings(requestParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return map;
		}

	}
	
	/**
	 * Queries the ware's trading limits off the main thread, stores them, then asks tradeManager
	 * for the ware data.
	 */
	private final class TradeInfoTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			// execute received a String[] as its whole varargs array, so this cast holds.
			return queryTradeInfo((String[])params);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			Map<String,Object> data = (Map<String, Object>) result;
			if (data != null) {
				Map<String,String> dataMap;
				try {
					if (CommonUtils.isStateOk(data)) {
						// Only the first DATAS row is read; a missing row throws and is caught
						// below.
						dataMap = (Map<String, String>) ((ArrayList<Object>) data.get("DATAS")).get(0);
						//最小交易量
						if (MapUtil.hasObjectValue(dataMap,"MINTRADE") && NumberUtil.isNumeric(dataMap.get("MINTRADE").toString())) {
							minTrade = NumberUtil.parseInteger(String.valueOf(dataMap.get("MINTRADE")));
						}
						//最小下单价格
						if (MapUtil.hasObjectValue(dataMap,"MINPRICE") && NumberUtil.isNumeric(dataMap.get("MINPRICE").toString())) {
							minPrice = NumberUtil.parseDouble(String.valueOf(dataMap.get("MINPRICE")));
						}
						//卖出最大量数
						if (MapUtil.hasObjectValue(dataMap,"MAXSQTY") && NumberUtil.isNumeric(dataMap.get("MAXSQTY").toString())) {
							maxSellQty = NumberUtil.parseInteger(String.valueOf(dataMap.get("MAXSQTY")));
						}
						//买入最大量数
						if (MapUtil.hasObjectValue(dataMap,"MAXBQTY") && NumberUtil.isNumeric(dataMap.get("MAXBQTY").toString())) {
							maxBuyQty = NumberUtil.parseInteger(String.valueOf(dataMap.get("MAXBQTY")));
						}
						//单笔最大交易量
						if (MapUtil.hasObjectValue(dataMap,"ONCENUM") && NumberUtil.isNumeric(dataMap.get("ONCENUM").toString())) {
							onceNum = NumberUtil.parseInteger(String.valueOf(dataMap.get("ONCENUM")));
						}
						// The ware query is sent only after a successful reply.
						tradeManager.queryWares(product.get("WARE_ID").toString());
					} else {
						mUtilHandleErrorMsg.handleResponse(null, OtcAtyTransSpecialCP.this, data, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		private Map<String, Object> queryTradeInfo(String... params) {
			// Returned unchanged if the query throws.
			Map<String, Object> map = new HashMap<String, Object>();
			
			OtcApi api = new OtcApi();
			Map<String, String> reqParams = new HashMap<String, String>();
			// Identity fields come from tradeManager's entity; TokenTask sends the same three with
			// the order.
			reqParams.put("TRADERID", tradeManager.getEntity().name);
			reqParams.put("TRADERNO", tradeManager.getEntity().getAccount());
			reqParams.put("TRADEPWD", tradeManager.getEntity().getMarket());
			reqParams.put("WAREID", params[0]);
			try {
				map = api.queryOrderStatus(reqParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return map;
		}

	}
	
	private final class TokenTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			// Fetches the token off the main thread; the order is built in onPostExecute from the
			// current views.
			return requestToken();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			Map<String, Object> map = (Map<String, Object>) result;
			if(map != null){
				if (CommonUtils.isStateOk(map)) {
					// Only an OK reply carrying TOKEN builds and sends the order; every other path
					// closes the loading dialog and reports the failure.
					if (map.containsKey("TOKEN") && map.get("TOKEN") != null) {
						token = map.get("TOKEN").toString();
						
//						BUYORSAL  B：买单     S：卖单
						String buyOrSale = "" ;
						// Direction 1 sends "B", anything else "S".
						if(direction == 1){
							buyOrSale = "B" ;
						}else{
							buyOrSale = "S";
						}
						
						Map<String, String> reqParams = new HashMap<String, String>();
						reqParams.put("TRADERID",tradeManager.getEntity().name);
						reqParams.put("TRADERNO",tradeManager.getEntity().getAccount());
						reqParams.put("TRADEPWD",tradeManager.getEntity().getMarket());
						reqParams.put("CUSTID",tradeManager.getEntity().description);
						reqParams.put("SCUSTID",tradeManager.getEntity().imageUrl);
						
						reqParams.put("BUYORSAL", buyOrSale);//交易方向
						
						reqParams.put("WAREID", product.get("WARE_ID"));//品种编号
						reqParams.put("PRICE", priceInput.getText().toString());//价格
						reqParams.put("NUM", numInput.getText().toString());//委托量
						
						// A checked box sends the entered price, an unchecked one "0".
						if (lossPriceCheck.isChecked()) {
							reqParams.put("DOWNPRICE", lossPriceInput.getText().toString());//下限价
						} else {
							reqParams.put("DOWNPRICE", "0");//下限价
						}
						if (gainPriceCheck.isChecked()) {
							reqParams.put("UPPRICE", gainPriceInput.getText().toString());//上限价
						} else {
							reqParams.put("UPPRICE", "0");//上限价
						}
						// CONTNO and FDATE name the position being closed, taken from BUILD_NO and
						// BUILD_DATE of the product.
						reqParams.put("CONTNO", product.get("BUILD_NO"));
						reqParams.put("FDATE", product.get("BUILD_DATE"));
						reqParams.put("TOKEN",token);//TOKEN
						
						// The order runs on OtcTradeRequester's shared executor; the loading
						// dialog stays up on this path.
						OtcTradeRequester.EXECUTOR.execute(tradeManager.new TradeActionTask(reqParams));
						
					}else{
						loadingDialog.dismiss();
						showToast("获取TOKEN失败" + result);
					}
				}else{
					loadingDialog.dismiss();
					mUtilHandleErrorMsg.handleResponse(null, OtcAtyTransSpecialCP.this, map, true);
				}
			}else{
				loadingDialog.dismiss();
				showToast("获取TOKEN失败" + result);
			}
			
			super.onPostExecute(result);
		}
		
		/**
		 * 申请TOKEN
		 */
		private Map<String, Object> requestToken(){
			// Returned unchanged if CommonAdapter.fetchLogout throws, and an empty map carries no
			// TOKEN.
			Map<String, Object> map = new HashMap<String, Object>();
			CommonAdapter commonAdapter = new CommonAdapter();
			try {
				map = commonAdapter.fetchLogout();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return map;
		}
	}
	
}
