/*
 * Runs a login screen that needs an account, a password and a captcha loaded from the server.
 * onCreate wires the views and reads the optional "position" extra. onResume fetches a fresh
 * captcha, picks a preference key for the current pattern, and fills the account field from that
 * key's comma-separated list of saved accounts. A login click checks the inputs, then starts
 * NewLoginRequestTask on a thread behind a progress dialog. handleLoginMessage processes a Message
 * whose what is 1 for a login result or 2 for a signature update; on login success it stores the
 * session, updates the saved account list, runs TokenTask and opens AtyMain.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyMain;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.preferences.PreferenceUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyPhoneInfo;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.jq.adapter.AutoCompleteAdapter;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyNewLogin extends AtyBase implements View.OnClickListener {
	static final String logTag = AppLog.simpleNameOf(AtyLogin.class, true);

	private boolean riskTipShown = false;
	private Boolean firstRiskFlag = false;

	String userListKey;
	/* 输入的用户账号 */
	AutoCompleteTextView accountInput;
	/* 输入的用户密码 */
	EditText passwordInput;
	/*获取的验证码*/
	EditText captchaInput;

	/**
	 * Filled from CAPTCHA_TOKEN by CaptchaTask and used to build the captcha image URL; stays
	 * empty until a fetch succeeds.
	 */
	String captchaToken = "";

	/* 是否保存账号 */
	CheckBox saveAccountCheck;

	/** 显示登录中 */
	CustomProgressDialog loadingDialog;

	/** 登录及签名结果处理 */
	Handler handler;
	/* 返回上一界面 */
	private ImageButton backButton;
	/* 页面标题 */
	private TextView titleView;
	/* 是否显示密码 */
	private CheckBox showPasswordCheck;
	/* 是否保存账号 */
	private TextView saveAccountLabel;
	/* 登录按钮 */
	private Button loginButton;
	/* 注册按钮 */
	private Button signUpButton;

	private BitmapUtils bitmapUtils;

	/* 验证码加载动画 */
	private ProgressBar captchaProgress;

	private ImageView captchaImage;

	/* 读取手机信息 */
	TelephonyManager telephonyManager;

	/* 手机屏幕信息 */
	DisplayMetrics displayMetrics;

	/* 保存手机信息实体类 */
	EntyPhoneInfo phoneInfo;

	/* app版本 */
	String appVersion;

	/**
	 * 令牌获取线程
	 */
	private final class TokenTask extends AsyncTask {
		@Override
		protected final Object doInBackground(Object[] params) {
			return fetchToken();
		}

		/**
		 * 获取令牌数据
		 */
		private Map<String, Object> fetchToken() {
			HashMap<String, String> p = new HashMap<>();
			Map<String, Object> rt = new HashMap<>();
			try {
				// Exceptions are printed and the empty map above is returned, so onPostExecute
				// then finds no data.
				rt = MidServiceApi.callApi(p, "CD9000");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rt;
		}

		@Override
		protected final void onPostExecute(Object result) {
			Map<String, Object> rt = (Map<String, Object>) result;
			super.onPostExecute(rt);
			// Only logs the returned data; a null map or missing data is ignored without any
			// message to the user.
			if (rt != null && rt.get("data") != null) {
				String result_token = rt.get("data").toString();
				AppLog.logError("token_result", result_token + "-------->");
			}
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * 验证码获取线程
	 */
	private final class CaptchaTask extends AsyncTask {
		@Override
		protected final Object doInBackground(Object[] params) {
			return fetchCaptcha();
		}

		/**
		 * 获取验证码数据
		 */
		private Map<String, Object> fetchCaptcha() {
			HashMap<String, String> p = new HashMap<>();
			Map<String, Object> rt = new HashMap<>();
			try {
				// Same pattern as TokenTask: on an exception the empty map reaches onPostExecute
				// and takes the failure toast branch.
				rt = MidServiceApi.callApi(p, "MT1002");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rt;
		}

		@Override
		protected final void onPostExecute(Object result) {
			Map<String, Object> rt = (Map<String, Object>) result;
			super.onPostExecute(rt);
			// Missing data, or data that is not JSON with a CAPTCHA_TOKEN string, shows the same
			// failure toast and leaves both captcha views as they were.
			if (rt != null && rt.get("data") != null) {
				String result_token = rt.get("data").toString();
				AppLog.logError("token_result", result_token + "-------->");
				try {
					JSONObject serialization = new JSONObject(result_token);
					captchaToken = serialization.getString("CAPTCHA_TOKEN");
					// A token of abc loads serverUrl + "/midservice/captcha?value=abc" into the
					// image, then swaps the progress bar for the image.
					bitmapUtils.display(captchaImage, ATradeApp.serverUrl
							+ "/midservice/captcha?value" + "=" + captchaToken);
					captchaProgress.setVisibility(View.GONE);
					captchaImage.setVisibility(View.VISIBLE);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(AtyNewLogin.this, "获取验证码失败", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(AtyNewLogin.this, "获取验证码失败", Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ATradeApp.getInstance().addActivity(this);

		setContentView(R.layout.login);

		setTopBarTransparent();

		bitmapUtils = new BitmapUtils(AtyNewLogin.this);
		handler = new NewLoginHandler(this);

		loadingDialog = CustomProgressDialog.show(this);

		backButton = (ImageButton) findViewById(R.id.trade_ibtn_back);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.trade_tv_title);
		// OTC takes entry 7 of getLevelFiveNames; JQ and every other pattern take entry 4.
		if (ATradePattern.EnumPattern.JQ.equals(ATradeApp.currentPattern)) {
			titleView.setText((CharSequence) ATradeApp.patternRegistry.getLevelFiveNames().get(4));
		} else if (ATradePattern.EnumPattern.OTC.equals(ATradeApp.currentPattern)) {
			titleView.setText((CharSequence) ATradeApp.patternRegistry.getLevelFiveNames().get(7));
		} else {
			titleView.setText((CharSequence) ATradeApp.patternRegistry.getLevelFiveNames().get(4));
		}

		accountInput = (AutoCompleteTextView) findViewById(R.id.trade_edit_login_account);

		passwordInput = (EditText) findViewById(R.id.trade_edit_login_pswd);

		showPasswordCheck = (CheckBox) findViewById(R.id.trade_cb_show_login_pswd);
		showPasswordCheck.setOnClickListener(this);

		captchaInput = (EditText) findViewById(R.id.trade_edit_login_check_code);

		captchaImage = (ImageView) findViewById(R.id.trade_btn_check_code);
		captchaImage.setOnClickListener(this);
		// Hidden until CaptchaTask has a token to load.
		captchaImage.setVisibility(View.GONE);

		loginButton = (Button) findViewById(R.id.trade_btn_login);
		loginButton.setOnClickListener(this);

		signUpButton = (Button) findViewById(R.id.trade_btn_sign_up);
		signUpButton.setOnClickListener(this);

		saveAccountCheck = (CheckBox) findViewById(R.id.trade_cb_save_account);
		saveAccountCheck.setChecked(true);

		captchaProgress = (ProgressBar) findViewById(R.id.trade_pbar_refresh_check_code);
		saveAccountLabel = (TextView) findViewById(R.id.trade_tv_save_account);
		saveAccountLabel.setOnClickListener(this);

		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey("position")) {
				// The extra must be an Integer or the cast throws; without the extra,
				// loginTypeIndex stays 1.
				loginTypeIndex = (Integer) getIntent().getExtras().get(
						"position");
			}
		}
	}

	int loginTypeIndex = 1;

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen fetches a new captcha and empties the password and captcha
		// fields.
		new CaptchaTask().execute();
		passwordInput.setText("");
		captchaInput.setText("");
		captchaInput.setText("");
		/**
		 * 根据不同的模式设置不同的用户保存列表
		 */
		if (ATradePattern.EnumPattern.JQ.equals(ATradeApp.currentPattern)) {
			userListKey = "jq_user_list";
		} else if (ATradePattern.EnumPattern.TZP.equals(ATradeApp.currentPattern)) {
			userListKey = "tzp_user_list";
		} else if (ATradePattern.EnumPattern.OTC.equals(ATradeApp.currentPattern)) {
			userListKey = "otc_user_list";
		} else if (ATradePattern.EnumPattern.NFXG.equals(ATradeApp.currentPattern)) {
			// Only NFXG shows the sign-up button. A pattern matched by none of these branches
			// leaves userListKey at its previous value, which is null on the first resume.
			signUpButton.setVisibility(View.VISIBLE);
			userListKey = "nfxg_user_list";
		} else if (ATradePattern.EnumPattern.SALE.equals(ATradeApp.currentPattern)) {
			userListKey = "sale_user_list";
		}

		/**
		 * 展示账号列表和最后一次登录的账号
		 */
		if (PreferenceUtil.hasValue(this, userListKey)) {
			ArrayList<String> list = new ArrayList<String>();
			// The last entry is the most recent successful login, because handleLoginMessage moves
			// it to the end. For example, "a,b,c" fills the dropdown with a, b and c, puts c in
			// the field and moves focus to the password.
			String[] accounts = PreferenceUtil.getString2(this, userListKey)
					.split(",");
			for (int ii = 0; ii < accounts.length; ii++) {
				list.add(accounts[ii]);
			}
			AutoCompleteAdapter adapter = new AutoCompleteAdapter(
					AtyNewLogin.this, list, userListKey);
			accountInput.setAdapter(adapter);
			accountInput.setText(accounts[accounts.length - 1]);
			passwordInput.requestFocus();
			showWindowSoftInput(passwordInput);
		} else {
			showWindowSoftInput(accountInput);
		}

		// Falls back to the SIGNATURE preference, which a what-2 message in handleLoginMessage
		// writes.
		if (ATradeApp.patternRegistry.getSignature() == null) {
			ATradeApp.patternRegistry.setSignature(PreferenceUtil.getString2(
					AtyNewLogin.this, "SIGNATURE"));
		}
		// Only warns; the screen stays usable.
		if (!isNetworkAvailable(this)) {
			showToast(R.string.network_except);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.trade_ibtn_back:
			hideWindowSoftInput();
			onBackPressed();
			break;

		case R.id.trade_cb_show_login_pswd:
			if (showPasswordCheck.isChecked()) {
				// Changing the input type can move the cursor, so both branches put it back at the
				// end of the text.
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);// 显示密码
				passwordInput.setSelection(passwordInput.getText().toString()
						.length());
			} else {
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);// 隐藏密码
				passwordInput.setSelection(passwordInput.getText().toString()
						.length());
			}
			break;
		case R.id.trade_btn_check_code:
			new CaptchaTask().execute();
			break;
		case R.id.trade_tv_save_account:
			saveAccountCheck.setChecked(!saveAccountCheck.isChecked());
			break;
		case R.id.trade_btn_login:
			hideWindowSoftInput();
			/**
			 * 判断验证码输入
			 */
			if (captchaInput.getText().toString().trim().equals("")) {
				showToast("请输入验证码！");
				return;
			}
			/**
			 * 判断账号密码输入
			 */
			if (accountInput.getText().toString().trim().equals("")
					|| passwordInput.getText().toString().trim().equals("")) {
				showToast("账号或密码输入不完整！");
				return;
			}

			if (!isNetworkAvailable(this)) {
				showToast(R.string.network_except);
			} else {
				// The dialog's static title and message are set before show so it opens with login
				// text. The request then runs on a plain Thread, not an AsyncTask.
				CustomProgressDialog.setTitle("正在登录系统");
				CustomProgressDialog.setMessage("请稍候……");
				loadingDialog.show();
				new Thread(new NewLoginRequestTask(this)).start();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * 收集手机信息，网络可用时启动后台线程
	 */
	static void collectPhoneInfo(AtyNewLogin login) {
		login.phoneInfo = new EntyPhoneInfo();
		login.telephonyManager = (TelephonyManager) login.getSystemService("phone");
		login.phoneInfo.setmBrand(Build.BRAND);
		login.phoneInfo.setmModel(Build.MODEL);
		login.phoneInfo.setmOs("Android");
		login.phoneInfo.setmOsVersion(Build.VERSION.RELEASE);
		login.displayMetrics = new DisplayMetrics();
		login.getWindowManager().getDefaultDisplay().getMetrics(login.displayMetrics);
		// Pixel size as width x height, such as "1080x1920", with density as its float text, such
		// as "3.0".
		login.phoneInfo.setmResolution(login.displayMetrics.widthPixels + "x" + login.displayMetrics.heightPixels);
		login.phoneInfo.setmMidu("" + login.displayMetrics.density);
		// getDeviceId needs the READ_PHONE_STATE permission, and throws SecurityException without
		// it.
		login.phoneInfo.setmUqid(login.telephonyManager.getDeviceId());
		login.phoneInfo.setmOsid(Build.ID);
		login.phoneInfo.setmScreen("4.7");
		login.phoneInfo.setmTversion(login.appVersion);
		login.phoneInfo.setmType("A");
		// Without a network the info object is still built, but only a toast follows.
		if (isNetworkAvailable(login)) {
			new Thread(new NewLoginInfoTask(login)).start();
		} else {
			login.showToast(R.string.network_except);
		}
	}

	/**
	 * 处理登录结果(1)和签名更新结果(2)
	 */
	static void handleLoginMessage(AtyNewLogin login, Message message) {
		switch (message.what) {
		case 1:
			// Dismissed first so that every outcome below, including a null result, closes the
			// dialog.
			login.loadingDialog.dismiss();
			if (message.obj != null) {
				Map obj = (Map) message.obj;
				AppLog.logError(logTag, "login result :" + obj.get("result"));
				// Success needs result, trimmed, to equal "000000". Any other value, or a missing
				// key, skips this block and reaches the failure path below it.
				if (obj.containsKey("result") && "000000".equals(obj.get("result").toString().trim())) {
					AppLog.logError(logTag, "登陆成功：" + obj.get("result"));
					ATradeApp.patternRegistry.setTimestamp(System.currentTimeMillis());
					// R.string.timeout must hold an integer string, or Integer.valueOf throws
					// NumberFormatException.
					ATradeApp.patternRegistry.setTimeout(Integer.valueOf(login.getResources().getString(R.string.timeout)).intValue());
					TradeRecord userInfo = ATradeApp.patternRegistry.getUserInfo(ATradeApp.currentPattern);
					// If data is absent or empty, the break below ends the success path without
					// saving the account or leaving the screen.
					if (obj.containsKey("data")) {
						String data = obj.get("data").toString();
						if (!"".equals(data)) {
							try {
								JSONObject object = new JSONObject(data);
								userInfo.setSession(object.get("AUTH_TOKEN").toString().trim());
								userInfo.setToken(object.get("token").toString().trim());
								// userId is optional. AUTH_TOKEN and token are required:
								// JSONObject.get throws JSONException when either is missing.
								if (object.opt("userId") != null) {
									userInfo.setUserId(object.get("userId").toString().trim());
								}
							} catch (JSONException e) {
								e.printStackTrace();
								login.showToast("登录系统失败");
								// Leaves the switch, so a bad payload skips the account list
								// update, TokenTask and navigation.
								break;
							}
							if (login.saveAccountCheck.isChecked()) {
								if (PreferenceUtil.hasValue(login, login.userListKey)) {
									// contains is a substring test, so stored "123" counts as
									// containing "12". That case takes the rebuild branch, which
									// removes exact matches only, and the result is still
									// "123,12".
									if (!PreferenceUtil.getString2(login, login.userListKey)
											.contains(login.accountInput.getText().toString().trim())) {
										PreferenceUtil.saveString(login, login.userListKey,
												PreferenceUtil.getString2(login, login.userListKey) + ","
														+ login.accountInput.getText().toString().trim());
									} else {
										// Moves the account to the end: "a,b,c" with login b
										// becomes "a,c,b". The substring drops the trailing comma.
										ArrayList<String> list = new ArrayList<>();
										String[] accounts = PreferenceUtil.getString2(login, login.userListKey)
												.split(",");
										for (int i = 0; i < accounts.length; i++) {
											if (!accounts[i].equals(login.accountInput.getText().toString().trim())) {
												list.add(accounts[i]);
											}
										}
										list.add(login.accountInput.getText().toString().trim());
										StringBuilder builder = new StringBuilder("");
										for (int i = 0; i < list.size(); i++) {
											builder.append(list.get(i) + ",");
										}
										String joined = builder.toString();
										PreferenceUtil.saveString(login, login.userListKey,
												joined.substring(0, builder.length() - 1));
									}
								} else {
									PreferenceUtil.saveString(login, login.userListKey,
											login.accountInput.getText().toString().trim());
								}
							} else {
								// With saving off, the account is removed: "a,b" with login a
								// stores "b", and "a" alone stores an empty string, which the
								// isEmpty check keeps from becoming substring(0, -1).
								ArrayList<String> list = new ArrayList<>();
								if (PreferenceUtil.hasValue(login, login.userListKey)) {
									String[] accounts = PreferenceUtil.getString2(login, login.userListKey)
											.split(",");
									for (int i = 0; i < accounts.length; i++) {
										if (!accounts[i].equals(login.accountInput.getText().toString().trim())) {
											list.add(accounts[i]);
										}
									}
									StringBuilder builder = new StringBuilder("");
									for (int i = 0; i < list.size(); i++) {
										builder.append(list.get(i) + ",");
									}
									String joined = builder.toString();
									// 列表可能已为空
									PreferenceUtil.saveString(login, login.userListKey,
											joined.isEmpty() ? "" : joined.substring(0, builder.length() - 1));
								}
							}
							// AtyMain is started without finishing this activity.
							login.new TokenTask().execute();
							Toast.makeText(login, "登陆成功", Toast.LENGTH_SHORT).show();
							login.startActivity(new Intent(login, AtyMain.class));
						}
					}
					break;
				}
				// Failure shows the server's msg when present, then clears the password and
				// captcha and loads a new captcha, so the next attempt uses fresh input.
				login.showToast(obj.get("msg") != null ? obj.get("msg").toString() : "登录系统失败");
				login.passwordInput.setText("");
				login.captchaInput.setText("");
				login.new CaptchaTask().execute();
				break;
			}
			// A null result object gets the generic failure toast.
			login.showToast("登录系统失败");
			break;
		case 2:
			if (message.obj != null) {
				Map obj = (Map) message.obj;
				// On an OK state each flag is stored only when hasStringValue holds for it, and
				// SIGNATURE is also written straight into patternRegistry.
				if (CommonUtils.isStateOk(obj)) {
					if (MapUtil.hasStringValue(obj, "RISKFLAG")) {
						PreferenceUtil.saveString(login, "RISKFLAG", obj.get("RISKFLAG").toString());
					}
					if (MapUtil.hasStringValue(obj, "AGREEFLAG")) {
						PreferenceUtil.saveString(login, "AGREEFLAG",
								obj.get("AGREEFLAG").toString());
					}
					if (MapUtil.hasStringValue(obj, "SIGNATURE")) {
						PreferenceUtil.saveString(login, "SIGNATURE",
								obj.get("SIGNATURE").toString());
						ATradeApp.patternRegistry.setSignature(obj.get("SIGNATURE").toString());
					}
					break;
				}
				// A non-OK response goes to mUtilHandleErrorMsg.handleResponse along with a
				// NewLoginCallback for this activity.
				login.mUtilHandleErrorMsg.handleResponse(new NewLoginCallback(login), login, obj, true);
				break;
			}
			login.showToast("更新签名失败");
			break;
		default:
			break;
		}
	}
}
