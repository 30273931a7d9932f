/*
 * Android fragment that moves money out of the market account to the bank account. onResume fills
 * the form from the default TradeRecord, works out the password mode and starts
 * AvailableFundsTask, which fills the balance fields and sets maxOutMoney. Once
 * SubmitClickListener has validated the form and the user confirms, TokenFetchTask fetches a TOKEN
 * and starts TransferOutTask, which sends the transfer, reports the outcome in dialogs and queries
 * the balance again. The tasks share the progress dialog, the two dialog builders, firmSubId and
 * the form fields with the listener classes in this package.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.adapter.MidServiceAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialog.CommonDialogBuilder;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FundsTransferFragment extends BaseFragment {
	
	/* 日志 */
    private static final String logTag = AppLog.simpleNameOf(FundsTransferFragment.class, true);
    /* 资金账户 */
    Spinner accountTypeSpinner;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tradeService = new MidServiceAdapter();
		context = getActivity();
		
		// These first instances may be replaced: queryAvailableFunds builds a new
		// AvailableFundsTask once the old one has finished, because an AsyncTask runs only once.
		tokenFetchTask = new TokenFetchTask();
		availableFundsTask = new AvailableFundsTask();
		
		// Account record whose values fill every request and the bank and trade fields of the
		// form.
		accountInfo = ATradeApp.patternRegistry.getDefaultEntry();
		
		// One progress dialog is shared by TokenFetchTask and TransferOutTask; it is not
		// cancelable, so the user waits for the reply.
		progressDialog = ProgressDialog.show(context);
		progressDialog.setTitle("操作已经提交");
		ProgressDialog.setMessage("请稍候……");
		progressDialog.setCancelable(false);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View contentView = inflater.inflate(R.layout.trade_funds_gain, container,false);
		
        // 资金账户
        accountTypeLayout = (LinearLayout) contentView.findViewById(R.id.item_account_type);
        // With a single product there is nothing to choose, so the row is hidden and that
        // product's PRORET_ID is used directly.
        if (ATradeApp.productList.size()==1){
        	accountTypeLayout.setVisibility(View.GONE);
        	firmSubId = ATradeApp.productList.get(0).get("PRORET_ID").toString();
        }
        accountTypeSpinner = (Spinner)contentView.findViewById(R.id.sp_funds_account_type);
        accountTypeSpinner.setOnItemSelectedListener(new AccountSelectListener(this));
        // The list is filled before the adapter is built, so the spinner starts with every
        // product.
        accountTypeList.addAll(ATradeApp.productList);
        accountTypeAdapter = new SimpleAdapter(context, accountTypeList, R.layout.drop_down_funds_type_item
                , new String[] { "PRORET_ID","PRORET_NAME" } // 与下面数组元素要一一对应
                , new int[] { R.id.tv_spinner_list_item_ware_id, R.id.tv_spinner_list_item_ware_name });
        accountTypeSpinner.setAdapter(accountTypeAdapter); 

		contentLayout = (RelativeLayout) contentView.findViewById(R.id.trade_funds_gain_content_layout);
		loadingBar = (ProgressBar) contentView.findViewById(R.id.trade_funds_gain_progressbar);
		
		firstItemView = contentView.findViewById(R.id.item_first);
		availableMoneyEdit = (EditText) contentView.findViewById(R.id.trade_funds_gain_edit_compenablemoney);
		outMoneyEdit = (EditText) contentView.findViewById(R.id.trade_funds_gain_edit_compoutmoney);
		bankAccountEdit = (EditText) contentView.findViewById(R.id.trade_funds_gain_edit_custbankacctno);
		tradeIdEdit = (EditText) contentView.findViewById(R.id.trade_funds_gain_edit_custtradeid);
		tradeIdTitle = (TextView)contentView.findViewById(R.id.trade_funds_gain_title_custtradeid);
		amountEdit = (EditText) contentView.findViewById(R.id.trade_funds_gain_edit_changemoney);
		// 资金密码
		pwdEdit = (EditText) contentView.findViewById(R.id.trade_funds_gain_edit_pwd);
        pwdLayout = (LinearLayout) contentView.findViewById(R.id.trade_funds_gain_layout_pwd);
        pwdLabel = (TextView) contentView.findViewById(R.id.trade_funds_gain_tv_pwd);
		
        submitButton = (Button) contentView.findViewById(R.id.trade_funds_gain_btn_submit);
        submitButton.setOnClickListener(submitClickListener);
		
		return contentView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Fixes the content area at 1200 pixels high; the cast requires its parent to be a
		// FrameLayout.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
		params.height = 1200;
		contentLayout.setLayoutParams(params);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// A null mode hides the password row; 0 asks for the funds password, 1 asks for the bank
		// password, and any other number leaves the label and hint unchanged. A non-numeric mode
		// makes parseInt throw.
		pwdRequired = accountInfo.getGainPwdType() != null;
		pwdLayout.setVisibility(pwdRequired ? View.VISIBLE : View.GONE);
        if (pwdRequired) {
        	pwdType = Integer.parseInt(accountInfo.getGainPwdType());
        	if (pwdType == 0) {
        		pwdLabel.setText("资金密码");
        		pwdEdit.setHint("请输入资金密码");
        	} else if(pwdType == 1){
        		pwdLabel.setText("银行密码");
        		pwdEdit.setHint("请输入银行密码");
        	}
        }
        
        bankAccountEdit.setText(accountInfo.getCustBankAcctNo());
        tradeIdEdit.setText(accountInfo.getTrustNum());
        
        // Before the spinner has a selection, the first product is used, so productList must not
        // be empty here.
        if (accountTypeSpinner.getSelectedItem() != null){
			firmSubId = ((Map<String, String>)(accountTypeSpinner.getSelectedItem())).get("PRORET_ID").toString();
		} else {
			firmSubId = ATradeApp.productList.get(0).get("PRORET_ID").toString();
		}
        
        // Runs on every resume, so coming back to the screen refreshes the balance.
        queryAvailableFunds();
	}
	
	/**
	 * An AsyncTask executes only once, so this starts the held task if it has never run, starts a
	 * fresh one if it has finished, and does nothing while one is running. Without a network only
	 * a toast is shown.
	 */
	final void queryAvailableFunds() {
		if (CommonUtils.isNetworkAvailable(context)) {
			if (availableFundsTask.getStatus() == AsyncTask.Status.PENDING) {
				availableFundsTask.execute();
			} else {
				if (availableFundsTask.getStatus() == AsyncTask.Status.RUNNING) {
				} else if (availableFundsTask.getStatus() == AsyncTask.Status.FINISHED) {
					availableFundsTask = new AvailableFundsTask();
					availableFundsTask.execute();
				}
			}
		} else {
			showToast(R.string.network_except);
		}
	}
	
	@Override
	protected final void loadData() {

	}
	
	/**
	 * 提交监听器。
	 */
	View.OnClickListener submitClickListener = new SubmitClickListener(this);
	
	/**
	 * 出金任务工具类。
	 */
	final class TransferOutTask extends AsyncTask<Void, Integer, Map<String, String>> {
		
		/**
		 * Held so GoToChangePwdTransferListener can reach the fragment's context and activity.
		 */
		final FundsTransferFragment fragment;
		
		/**
		 * One-time TOKEN handed over by TokenFetchTask and sent with the request.
		 */
		private String token;
		
		public TransferOutTask(String token){
			this.fragment = FundsTransferFragment.this;
			this.token = token;
		}
		
		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			
			// The dialog is normally still showing here, because TokenFetchTask leaves it open
			// when it starts this task.
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		protected final Map<String, String> doInBackground(Void... params) {
			// Request keys are filled from the funds account that the funds login stored.
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("CUSTBANKACCTNO", accountInfo.getCustBankAcctNo());
			paramMap.put("CUSTTRADEID",accountInfo.getAccount());
			paramMap.put("BANKID", accountInfo.getBankId());
			paramMap.put("BUSINTYPE", "0");
			paramMap.put("MONEYSTY", "0");
			paramMap.put("MONEYTYPE", "0");
			paramMap.put("FIRMSUBID", firmSubId);
			paramMap.put("TRADERNO", accountInfo.getTraderNo());
			// The amount was already checked by SubmitClickListener; only surrounding spaces are
			// removed here.
			paramMap.put("CHANGEMONEY", amountEdit.getText().toString().trim());
			paramMap.put("MEMO", "出金交易");
			paramMap.put("TOKEN", token);
			// Mode 0 sends the typed text as CUSTMONEYPWD; mode 1 sends the stored funds password
			// as CUSTMONEYPWD and the typed text as CUSTBANKPASS; with no password row only the
			// stored funds password is sent.
			if (pwdRequired) {
				if (pwdType == 0) {
					paramMap.put("CUSTMONEYPWD", pwdEdit.getText().toString().trim());
				} else if (pwdType == 1){
					paramMap.put("CUSTMONEYPWD", accountInfo.getCustMoneyPwd());
					paramMap.put("CUSTBANKPASS", pwdEdit.getText().toString().trim());
				}
			} else {
				paramMap.put("CUSTMONEYPWD", accountInfo.getCustMoneyPwd());
			}

			return (Map) tradeService.invokeMf1905(paramMap);
		}

		@Override
		protected final void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			
			// A result that is empty or has no STATE only shows 操作失败.
			if (result.size() > 0 && result.containsKey("STATE")) {
				AppLog.logError(logTag, "出金响应结果：" + result.toString());
				
				// On STATE 000000 the server's MSG is shown if present, otherwise a default
				// pending-review message, and the balance is queried again so the amounts reflect
				// the request.
				if("000000".equals(result.get("STATE"))){
					// 出金成功
					if (result.containsKey("MSG")) {
						// The result builder is made once and reused; isAdded keeps the dialog
						// from being shown after the fragment has left its activity.
						if (resultDialog==null){
							resultDialog = new CommonDialogBuilder(getActivity());
						}
						resultDialog.setMessage(result.get("MSG").toString())
							.setPositiveButton("确定", new OkDialogListener(FundsTransferFragment.this));
						if (FundsTransferFragment.this.isAdded()){
					        resultDialog.create(false).show();
						}
					} else {
						if (resultDialog==null){
							resultDialog = new CommonDialogBuilder(getActivity());
						}
						resultDialog.setMessage("出金申请已成功发出，等待审核")
							.setPositiveButton("确定", new OkDialogListener(FundsTransferFragment.this));
						if (FundsTransferFragment.this.isAdded()){
					        resultDialog.create(false).show();
						}
					}
					queryAvailableFunds();
				} else {
					// A failure may carry a JSON string in DATAS whose CODE picks the dialog:
					// 21118 offers the password-change screen, 22000 shows the same text and
					// button as a success, and any other code shows its MSG. A parse error is only
					// printed.
					if (result.containsKey("DATAS")){
						try {
							JSONObject json = new JSONObject(((Map) result).get("DATAS").toString());
							if (("21118").equals(json.get("CODE"))){
								if (confirmDialog==null){
									confirmDialog = new CommonDialogBuilder(context);
								}
								confirmDialog.setMessage(json.get("MSG").toString());
								confirmDialog.setNegativeButton("取消", new RetryCancelListener(TransferOutTask.this));
								confirmDialog.setPositiveButton("确定", new GoToChangePwdTransferListener(TransferOutTask.this));
						        confirmDialog.create(true).show();
							} else if(("22000").equals(json.get("CODE"))){
								// 出金成功
								if (resultDialog==null){
									resultDialog = new CommonDialogBuilder(getActivity());
								}
								resultDialog.setMessage("出金申请已成功发出，等待审核")
									.setPositiveButton("确定", new OkDialogListener(FundsTransferFragment.this));
								if (FundsTransferFragment.this.isAdded()){
							        resultDialog.create(false).show();
								}		
							} else {
								if (json.get("MSG") != null) {
									fragment.showDialog(fragment.context, json.get("MSG").toString());
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					} else {
						// Without DATAS the top-level MSG is shown.
						if (resultDialog==null){
							resultDialog = new CommonDialogBuilder(getActivity());
						}
						resultDialog.setMessage(result.get("MSG").toString())
							.setPositiveButton("确定", new OkDialogListener(FundsTransferFragment.this));
						if (FundsTransferFragment.this.isAdded()){
					        resultDialog.create(false).show();
						}
					}
				}
				// 清空密码
				pwdEdit.setText("");
			} else {
				fragment.showDialog(fragment.context, "操作失败");
			}
		}

	}
	
	/**
	 * Token获取工具类。
	 */
	final class TokenFetchTask extends AsyncTask<Void, Integer, Map<String, String>> {
		
		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			
			// Shows the shared progress dialog, which stays up until TransferOutTask finishes or
			// this task fails.
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		protected final Map<String, String> doInBackground(Void... params) {
			// The response of fetchLogout is expected to carry the TOKEN that TransferOutTask
			// sends.
			Map<String, String> result = (Map) new CommonAdapter().fetchLogout();
			return result;
		}

		@Override
		protected final void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			if (result != null) {
				AppLog.logDebug(logTag, JsonUtil.formatJson(result.toString(), "  "));
			}
			
			// Only an OK state with a TOKEN goes on; otherwise the error handler reports the
			// response and the progress dialog is closed here, since no transfer task will close
			// it.
			if (CommonUtils.isStateOk(result) && result.containsKey("TOKEN")) {
				new TransferOutTask(result.get("TOKEN").toString()).execute();
			} else {
				errorMsgHandler.handleResponse(null, context, (Map) result, true);
				
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}

	}
	
	/**
	 * 查询可用余额任务工具类。
	 */
	final class AvailableFundsTask extends AsyncTask<Object, Integer, Map<String, String>> {
		
		/**
		 * Held so CancelQueryListener and GoToChangePwdQueryListener can reach the fragment.
		 */
		final FundsTransferFragment fragment;
		
		private AvailableFundsTask() {
			fragment = FundsTransferFragment.this;
		}
		
		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			
			// Uses the inline loading bar rather than the shared progress dialog.
			loadingBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected final Map<String, String> doInBackground(Object... ignores) {
			
			// Same account keys as the transfer request, but always with the stored funds password
			// and without amount, token or bank account.
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("CUSTTRADEID",accountInfo.getAccount());
			paramMap.put("CUSTMONEYPWD",accountInfo.getCustMoneyPwd());
			paramMap.put("BANKID", accountInfo.getBankId());
			paramMap.put("FIRMSUBID", firmSubId);
			paramMap.put("BUSINTYPE", "0");
			paramMap.put("MONEYSTY", "0");
			paramMap.put("MONEYTYPE", "0");
			paramMap.put("TRADERNO", accountInfo.getTraderNo());
			paramMap.put("MEMO", "查询市场可用资金");

			return (Map) tradeService.invokeMf1911(paramMap);
		}

		@Override
		protected final void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			
			loadingBar.setVisibility(View.GONE);
			
			// A result that is empty or has no STATE shows 查询可用资金失败.
			if (result.size() > 0 && result.containsKey("STATE")) {
				
				AppLog.logError(logTag, "查询可用资金结果：" + result.toString());
				
				if("000000".equals(result.get("STATE"))){
					
					try {
						// DATAS holds a JSON string whose values object is flattened into a string
						// map; for example values {COMPENABLEMONEY: 1000.5, COMPOUTMONEY: 800}
						// puts 1000.5 in the available field, 800 in the withdrawable field and
						// 800.0 in maxOutMoney.
						JSONObject json = new JSONObject(((Map) result).get("DATAS").toString());
						
						Map<String, String> resultMap = new HashMap<String, String>();
						JSONObject tempJson = new JSONObject(json.get("values").toString());
						Iterator<String> iterator = tempJson.keys();
						while (iterator.hasNext()){
							String key = iterator.next();
							resultMap.put(key,tempJson.get(key).toString());
						}
						
						if (resultMap.size()>0){
							if (resultMap.containsKey("COMPENABLEMONEY") && resultMap.get("COMPENABLEMONEY")!=null) {
								availableMoneyEdit.setText(resultMap.get("COMPENABLEMONEY").toString());
							}
							if (resultMap.containsKey("COMPOUTMONEY") && resultMap.get("COMPOUTMONEY")!=null) {
								// A COMPOUTMONEY text that Double.valueOf cannot parse throws
								// NumberFormatException, which the catch below does not handle.
								maxOutMoney = Double.valueOf(resultMap.get("COMPOUTMONEY").toString());
								outMoneyEdit.setText(resultMap.get("COMPOUTMONEY").toString());
							}
						}
						
					} catch (JSONException e) {
						// A malformed DATAS string or a missing values key lands here, and the
						// response goes to the error handler.
						e.printStackTrace();
						errorMsgHandler.handleResponse(null, context, (Map) result, true);
					} 
				} else {
					if (result.containsKey("DATAS")){
						try {
							JSONObject json = new JSONObject(((Map) result).get("DATAS").toString());
							// Code 21118 offers the password-change screen; any other code shows
							// its MSG if there is one.
							if (("21118").equals(json.get("CODE"))) {
								if (confirmDialog==null){
									confirmDialog = new CommonDialogBuilder(context);
								}
								confirmDialog.setMessage(json.get("MSG").toString());
								confirmDialog.setNegativeButton("取消", new CancelQueryListener(AvailableFundsTask.this));
								confirmDialog.setPositiveButton("确定", new GoToChangePwdQueryListener(AvailableFundsTask.this));
						        confirmDialog.create(true).show();
							} else {
								if (json.get("MSG") != null) {
									fragment.showDialog(fragment.context, json.get("MSG").toString());
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// Without DATAS the form is locked, and nothing in this fragment enables
						// password, amount and submit again.
						pwdEdit.setEnabled(false);
						amountEdit.setEnabled(false);
						submitButton.setEnabled(false);
						
						if (resultDialog==null){
							resultDialog = new CommonDialogBuilder(getActivity());
						}
						resultDialog.setMessage(result.get("MSG").toString())
							.setPositiveButton("确定", new OkDialogListener(FundsTransferFragment.this));
						
						if (FundsTransferFragment.this.isAdded()){
					        resultDialog.create(false).show();
						}
						errorMsgHandler.handleResponse(null, context, (Map) result, false);
					}
				}
			} else {
				fragment.showDialog(fragment.context, "查询可用资金失败");
			}
		}

	}
	
    /** 可用金额*/
	private EditText availableMoneyEdit;
	/** 可取金额*/
	private EditText outMoneyEdit;
	/** 银行账号*/
	private EditText bankAccountEdit;
	/** 交易账号*/
	private EditText tradeIdEdit;
	/**交易账户 标题*/
	private TextView tradeIdTitle;
	/** 资金类型*/
	private LinearLayout accountTypeLayout;
	/** 转入金额*/
	EditText amountEdit;
	/** 转账密码*/
	EditText pwdEdit;
	/**资金密码 布局 */
	private LinearLayout pwdLayout;
	/**资金密码 标题*/
	private TextView pwdLabel;
	/**
	 * Set in onResume from the account record; read by SubmitClickListener and TransferOutTask.
	 */
	boolean pwdRequired = false;
	/**
	 * 0 or 1 picks which password is typed; it stays -1 until onResume reads a mode.
	 */
	private int pwdType = -1;
	
	private RelativeLayout contentLayout;
	private ProgressBar loadingBar;
	/** 提交*/
	private Button submitButton;
	
	/**
	 * 增行布局
	 */
	private View firstItemView;
	
	/**
	 * 账户基本信息
	 */
	private TradeRecord accountInfo;
	
	/**
	 * token获取任务工具类
	 */
	private TokenFetchTask tokenFetchTask;
	
	/**
	 * 可用余额查询任务工具类
	 */
	private AvailableFundsTask availableFundsTask;
	
	/**
	 * Largest amount SubmitClickListener accepts; set from COMPOUTMONEY by a successful balance
	 * query.
	 */
	Double maxOutMoney;
	
	/**
	 * 进度对话框
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Sent as FIRMSUBID by both tasks; holds the selected product's PRORET_ID.
	 */
	String firmSubId = "";
	
    private SimpleAdapter accountTypeAdapter;
    /**
     * Backing list of the spinner adapter, filled from productList in onCreateView.
     */
    private List<Map<String, String>> accountTypeList = new ArrayList<Map<String, String>>();
    
	/**
	 * The hosting activity, taken in onCreate; used for dialogs, toasts and starting the
	 * password-change screen.
	 */
	Context context;
	/**
	 * Shared builder for the submit confirmation and the 21118 dialogs; package-visible so
	 * SubmitClickListener can use it, and its buttons are set again on every use.
	 */
	CommonDialogBuilder confirmDialog;
	/**
	 * Builder for result and error dialogs, created on first use.
	 */
	private CommonDialogBuilder resultDialog;
    /**
     * 交易信息服务工具类。
     */
    private MidServiceAdapter tradeService;
	
}
