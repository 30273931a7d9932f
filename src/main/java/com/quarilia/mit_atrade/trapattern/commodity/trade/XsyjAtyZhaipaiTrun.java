/*
 * Runs a transfer-by-delisting screen. It shows a deal record passed in the launch intent's "map"
 * extra and lets the user pick a listing from BuyingRecommend, which comes back in
 * onActivityResult. The entered quantity is checked against both the deal's and the listing's NUM.
 * It then runs TokenTask, which fetches a token in the background, builds a request map from
 * turnInfo, gpInfo and the OTC account, and submits a QueryOrderTask. The reply is handled by
 * handleTradeMessage as a message with what 10010. turnInfo, gpInfo, loadingDialog and the input
 * views are shared between the click handler, the task and the message handler.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.sale.trade.BuyingRecommend;

import java.util.HashMap;
import java.util.Map;

public class XsyjAtyZhaipaiTrun extends AtyBase implements View.OnClickListener{
	
	private static final String TAG = AppLog.simpleNameOf(XsyjAtyZhaipaiTrun.class, true);

	private ImageButton backButton;
	private TextView titleView;
	private TextView orderView;
	private TextView timeView;
	private TextView wareNameView;
	private TextView typeView;
	private TextView dealPriceView;
	private TextView dealNumView;

	Button chooseGpButton;

	TextView gpOrderView;
	TextView gpPriceView;
	TextView gpNumView;
	EditText zpNumEdit;

	private ToggleButton wayToggle;
	TextView zhaipaiWayView;
	private RadioButton makeRadio;

	private Button zhaipaiButton;
	
	/**
	 * Built with this activity's handler, so the submission result comes back to that handler.
	 */
	private TradeHelper submitter;
	
	/**
	 * Reused while it is pending or running and replaced once finished, because an AsyncTask
	 * instance can execute only once.
	 */
	private TokenTask tokenTask;

	boolean isRequested = false;
	
	/**  等待数据框*/
	CustomProgressDialog loadingDialog;

	/**
	 * The listing chosen in BuyingRecommend. It is null until a result arrives, gains a "ZPNUM"
	 * entry just before submission, and is cleared after a successful transfer.
	 */
	Map<String,String> gpInfo;

	private Map turnInfo = new HashMap();

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xsjy_atu_zhaip_turn);

		// The handler is created before TradeHelper because TradeHelper takes it in its
		// constructor.
		handler = new TradeHandler(this);
		loadingDialog = CustomProgressDialog.show(this);
		submitter = new TradeHelper(handler);

		backButton = (ImageButton) findViewById(R.id.trade_ibtn_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.trade_tv_title);
		titleView.setText("摘牌转让");

		orderView = (TextView) findViewById(R.id.tv_order);
		timeView = (TextView) findViewById(R.id.tv_time);
		wareNameView = (TextView) findViewById(R.id.tv_ware_name);
		typeView = (TextView) findViewById(R.id.tv_type);
		dealPriceView = (TextView) findViewById(R.id.tv_deal_price);
		dealNumView = (TextView) findViewById(R.id.tv_deal_num);

		chooseGpButton = (Button) findViewById(R.id.btn_choose_gp);
		chooseGpButton.setOnClickListener(this);
		gpOrderView = (TextView) findViewById(R.id.tv_gp_order);
		gpPriceView = (TextView) findViewById(R.id.tv_gp_price);
		gpNumView = (TextView) findViewById(R.id.tv_gp_num);

		zpNumEdit = (EditText) findViewById(R.id.et_zp_num);
		wayToggle = (ToggleButton) findViewById(R.id.tgbtn_way);
		makeRadio = (RadioButton) findViewById(R.id.trade_rbtn_make);
		zhaipaiWayView = (TextView) findViewById(R.id.tv_zhaipai_way);

		zhaipaiButton = (Button) findViewById(R.id.btn_zhaipai);
		zhaipaiButton.setOnClickListener(this);

		wayToggle.setOnCheckedChangeListener(new RealNameSwitchListener(this));

	}

	@Override
	protected void onResume() {
		super.onResume();

			// Re-read from the intent on every resume, so the deal fields are re-rendered from the
			// original extras after returning from BuyingRecommend. Each view is set only when its
			// key is present.
			turnInfo = (Map) getIntent().getExtras().get("map");
			AppLog.logError(TAG, turnInfo.toString() + "^^^^^^^^");
			if(turnInfo.containsKey("HOLDNO")){
				orderView.setText("" + turnInfo.get("HOLDNO"));
			}
			if(turnInfo.containsKey("TIME")){
				timeView.setText("" + turnInfo.get("TIME"));
			}
			if(turnInfo.containsKey("WARE_ID")){
				wareNameView.setText("" + turnInfo.get("WARE_ID"));
			}
			// BS "B" shows 买 and "S" shows 卖; any other value leaves the type view unchanged.
			if("B".equals(turnInfo.get("BS"))){
				typeView.setText("买");
			}else if("S".equals(turnInfo.get("BS"))){
				typeView.setText("卖");
			}
			if(turnInfo.containsKey("PRICE")){
				dealPriceView.setText("" + NumberUtil.parseDoubleValue(turnInfo.get("PRICE").toString()));
			}
			if(turnInfo.containsKey("NUM")){
				dealNumView.setText("" + NumberUtil.parseInteger(turnInfo.get("NUM").toString()));
			}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_choose_gp:
				Intent intent = new Intent();
				intent.setClass(this, BuyingRecommend.class);
				// Concatenating with "" turns a missing WARE_ID into the text "null"; WARE_NAME
				// falls back to "--".
				intent.putExtra("wareId", "" + turnInfo.get("WARE_ID"));
				if(turnInfo.containsKey("WARE_NAME")){
					intent.putExtra("wareName", "" + turnInfo.get("WARE_NAME"));
				}else{
					intent.putExtra("wareName", "--");
				}
				intent.putExtra("from", "turn");
				intent.putExtra("bs", "turn");
				// Request code 1 is the only code accepted in onActivityResult.
				startActivityForResult(intent, 1);
				break;
			case R.id.btn_zhaipai:
				// Checks run in this order: a listing must be chosen, a quantity must be entered,
				// and the quantity must not exceed either NUM. For example, with a deal NUM of 100
				// and a listing NUM of 60, an entry of 80 is rejected because 80 > 60, while 50
				// passes.
				if(gpInfo == null || gpInfo.size() <= 0){
					showToast("请选择摘牌单");
				}else{
					if(TextUtils.isEmpty(zpNumEdit.getText().toString())){
						showToast("请输入摘牌数量");
					}else{
						AppLog.logError(TAG, turnInfo.get("NUM").toString() + "&&" + gpInfo.get("NUM").toString());
						if(Double.parseDouble(zpNumEdit.getText().toString())
								>Double.parseDouble(turnInfo.get("NUM").toString())
								||Double.parseDouble(zpNumEdit.getText().toString())>Double.parseDouble(gpInfo.get("NUM").toString())){
							showToast("摘牌转让数量不能大于成交数量或挂牌数量");
						}else{
							// The trimmed quantity is stored in gpInfo so TokenTask can read it as
							// the request's NUM.
							gpInfo.put("ZPNUM", zpNumEdit.getText().toString().trim());
							if(null == tokenTask){
								tokenTask = new TokenTask();
							}
							if(isNetworkAvailable(this)) {
								// A pending task starts, a running one is left alone so a repeated
								// tap sends no second request, and a finished one is replaced by a
								// fresh task.
								if(tokenTask.getStatus()==AsyncTask.Status.PENDING) {
									tokenTask.execute();
								} else if(tokenTask.getStatus()==AsyncTask.Status.RUNNING) {/* Do nothing */
								} else if(tokenTask.getStatus() == AsyncTask.Status.FINISHED) {
									tokenTask = new TokenTask();
									tokenTask.execute();
								}

							} else {
								showToast(R.string.network_except);
							}
						}
					}
				}
				break;
			case R.id.trade_ibtn_back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1 with result code 2 updates the selection; any other result keeps the
		// previous listing. The listing's CUSTID is shown in the order field.
		if(requestCode == 1 && resultCode == 2){
			gpInfo = (Map) data.getExtras().get("map");
			AppLog.logError(TAG, gpInfo.toString() + "*******");
			AppLog.logError(TAG, "data :" + gpInfo.toString());
			gpPriceView.setText(gpInfo.get("PRICE"));
			gpNumView.setText(gpInfo.get("NUM"));
			gpOrderView.setText(gpInfo.get("CUSTID"));
			chooseGpButton.setText("更换挂牌方");
		}
	}

	/** 处理摘牌转让请求返回的消息 */
	static void handleTradeMessage(XsyjAtyZhaipaiTrun activity, Message message) {
		// Only what 10010 is handled, and the dialog is always dismissed first. Three outcomes
		// follow: an OK state shows MSG or 操作成功, a state that is not OK goes to the error handler
		// with one listener, and a missing state goes with another. Exceptions are printed and
		// otherwise ignored.
		switch (message.what) {
			case 10010:
				activity.loadingDialog.dismiss();
				if (message.obj != null) {
					try {
						Map result = (Map) message.obj;
						if (CommonUtils.hasState(result)) {
							if (CommonUtils.isStateOk(result)) {
								// MSG is shown only when it is longer than one character; for
								// example, "OK" is shown, while a one-character message falls back
								// to 操作成功.
								if (result.containsKey("MSG") && result.get("MSG") != null
										&& result.get("MSG").toString().length() > 1) {
									activity.myDialog(activity, result.get("MSG").toString());
								} else {
									activity.myDialog(activity, "操作成功");
								}
								activity.gpOrderView.setText("");
								activity.gpPriceView.setText("");
								activity.gpNumView.setText("");
								activity.zpNumEdit.setText("");
								activity.chooseGpButton.setText("选择挂牌方");
								// Clearing the selection makes the next submit fail the size check
								// until a new listing is chosen, which matches the reset button
								// text.
								if (activity.gpInfo != null && activity.gpInfo.size() > 0) {
									activity.gpInfo.clear();
								}
							} else {
								activity.mUtilHandleErrorMsg.handleResponse(new ErrorDialogListener(activity), activity, result, true);
							}
						} else {
							activity.mUtilHandleErrorMsg.handleResponse(new ErrorDialogListenerAlt(activity), activity, result, true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 获取token任务
	 *
	 */
	private final class TokenTask extends AsyncTask
	{
		private TokenTask() {}

		@Override
		protected final Object doInBackground(Object... params)
		{
			// Runs off the UI thread; requestToken never returns null itself, but it passes
			// through whatever fetchLogout returns.
			return requestToken();
		}

		@Override
		protected final void onPostExecute(Object data)
		{
			// Runs on the UI thread. A null result shows a toast, a result without state goes to
			// the error handler, a result with state but no TOKEN shows a toast, and only a
			// non-null TOKEN leads to submission.
			Map mapToken = (Map) data;
			if (mapToken != null) {
				if (CommonUtils.hasState(mapToken)) {
					if (mapToken.containsKey("TOKEN") && mapToken.get("TOKEN") != null) {
						String token = mapToken.get("TOKEN").toString();
						Map<String, String> requestMap = new HashMap<>();
						// TRADERNO and TRADEPWD are taken from the registry entry for the OTC
						// pattern.
						TradeRecord account = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.OTC);
						requestMap.put("TOKEN", token);
						requestMap.put("TRADERNO", account.getAccount());
						requestMap.put("TRADEPWD", account.getMarket());
						// The side is reversed from the deal: a BUYORSAL of "S" sends "B", and any
						// other value, including a missing one, sends "S".
						requestMap.put("BS", "S".equals(turnInfo.get("BUYORSAL")) ? "B" : "S");
						requestMap.put("WAREID", turnInfo.get("WARE_ID").toString());
						// ZPNUM was stored in gpInfo by the validation step in onClick, which must
						// run before this task.
						requestMap.put("NUM",gpInfo.get("ZPNUM"));
						requestMap.put("TYPE", "B");
						requestMap.put("FLAG","0");
						// Concatenating with "" sends the text "null" for any of these keys that
						// is missing.
						requestMap.put("CONTNO", "" + turnInfo.get("CONTNO"));
						requestMap.put("ORDNO", "" + turnInfo.get("ORDNO"));
						requestMap.put("PRICE", "" + turnInfo.get("PRICE"));
						requestMap.put("FDATE", "" + turnInfo.get("CONTDATE"));

						loadingDialog.setTitle("操作已经提交");
						loadingDialog.setMessage("请稍候……");
						loadingDialog.show();

						// QueryOrderTask is an inner class of submitter and runs on the shared
						// TradeHelper executor; its result reaches this activity through the
						// handler given to submitter.
						TradeHelper.executor.execute(submitter.new QueryOrderTask(requestMap));
					} else {
						showToast("获取TOKEN失败"+mapToken);
					}
				} else {
					mUtilHandleErrorMsg.handleResponse(null, XsyjAtyZhaipaiTrun.this, mapToken, true);
				}
			} else {
				showToast("获取TOKEN发生异常"+mapToken);
			}
			super.onPostExecute(data);
		}

		/**
		 * 请求TOKEN发起操作
		 *
		 * @return 返回操作结果
		 */
		private Map<String, Object> requestToken()
		{
			// Starts with an empty map, so if fetchLogout throws, the exception is printed and an
			// empty map is returned instead.
			CommonAdapter token = new CommonAdapter();
			Map<String, Object> map = new HashMap<String, Object>();
			try
			{
				map = token.fetchLogout();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return map;
		}
	}
}
