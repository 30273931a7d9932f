/*
 * Binds a trading account to a mobile number in two steps on one screen. onResume fills the locked
 * account and password fields from the launching intent and starts location updates, which onPause
 * stops. The first submit checks the password and mobile number and runs VerifyCodeTask. Its
 * success sets verifyState to 1, reveals the code field and starts a countdown thread. The second
 * submit runs BindTask with the code and the current location. On success, the stored risk flag
 * decides between the risk tip screen and the pattern screen.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.ProgressDialogUtil;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.util.preferences.PreferenceUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 绑定手机号
 */
public class AtyBindMobile extends AtyBase implements View.OnClickListener
{
	private static final String logTag = AppLog.simpleNameOf(AtyBindMobile.class, true);
    /**
     * Static, so the account id outlives the activity instance. onResume replaces it only when the
     * intent carries "tradeid". While it is still the empty default, the get-code button refuses
     * to send a request.
     */
    private static String tradeId = "";
    private static String initialCount = "0";
    private EditText tradeIdEdit, passwordEdit, mobileEdit, verifyCodeEdit, scanSpanEdit;
	private TextView titleView, scrollTextView;
	private ImageButton backButton;
	private LinearLayout verifyCodeLayout;
    Button verifyButton;
    private Button bindButton;
    /**
     * Read from the "mUqid" preference on every onResume and sent as UQID by both tasks.
     */
    private String uqid;
    /**
     * Step flag: 0 means submit validates the input and requests a code, 1 means submit sends the
     * code to bind. It is set to 0 when the screen is created.
     */
    private int verifyState;
    private Intent intent;
    private CheckBox agreementCheck;
    /**
     * Only codeSent gets the true initializer; agreed stays null until onCreate copies the
     * checkbox state into it.
     */
    Boolean agreed, codeSent = true;
    Handler handler;
	/**
	 * An AsyncTask instance can run only once, so the click handlers swap a FINISHED instance for
	 * a new one before executing again.
	 */
	private BindTask bindTask;
	private VerifyCodeTask verifyTask;
    /**
     * 获取当前位置
     */
    private LocationClient locationClient;
	
	/**
	 * Applied in onResume: high accuracy mode, with results returned in the gcj02 coordinate
	 * system.
	 */
	private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String coordType = "gcj02";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_mobile);
		// Uses the application's shared LocationClient; this screen starts it in onResume and
		// stops it in onPause.
		locationClient = ((ATradeApp)getApplication()).locationClient;
		
		scrollTextView = (TextView) findViewById(R.id.textView1);
		scrollTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
		((ATradeApp)getApplication()).statusText = scrollTextView;
		
		verifyButton = (Button) findViewById(R.id.btn_verify_code);
        verifyCodeLayout = (LinearLayout)findViewById(R.id.layout_verify_code);
        bindButton = (Button) findViewById(R.id.btn_bind_mobile);
        
		titleView = (TextView) findViewById(R.id.trade_tv_title);
		tradeIdEdit = (EditText) findViewById(R.id.edit_trade_id);
		passwordEdit = (EditText) findViewById(R.id.trade_edit_login_pswd);
		verifyCodeEdit = (EditText) findViewById(R.id.edit_verify_code);
		mobileEdit = (EditText) findViewById(R.id.edit_mobile_number);
		backButton = (ImageButton) findViewById(R.id.trade_ibtn_back);
		agreementCheck = (CheckBox) findViewById(R.id.trade_cb_agreement);
		
		verifyButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        
		// Both tasks start out PENDING, so the first click executes these instances directly.
		verifyTask = new VerifyCodeTask();
		bindTask = new BindTask();
		handler = new BindMobileHandler(this);
		// Step 0 means the next submit validates input and asks for a code; only a successful
		// VerifyCodeTask moves it to 1.
		verifyState = 0;
        
        // Records the checkbox state as the screen opens; later changes go to
        // BindMobileCheckListener.
        agreed = agreementCheck.isChecked();
        agreementCheck.setOnCheckedChangeListener(new BindMobileCheckListener(this));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		uqid = PreferenceUtil.getString2(this, "mUqid");
		intent = getIntent();
		// When launched with an intent, the account and password come from the caller and are
		// locked against editing.
		if (intent != null)
		{
			// Without a "tradeid" extra, the static value from an earlier launch is kept and
			// shown.
			if (intent.getStringExtra("tradeid") != null)
			{
			    tradeId = intent.getStringExtra("tradeid");
			}
		    tradeIdEdit.setText(tradeId);
		    tradeIdEdit.setEnabled(false);
		    passwordEdit.setText(intent.getStringExtra("tradepwd"));
		    passwordEdit.setEnabled(false);
		}
		titleView.setText("安全验证");
		// The label follows verifyState, so a screen resumed after the code step keeps the
		// step-two label.
		bindButton.setText(verifyState == 0 ? "提交进行验证" : "验证并绑定当前设备");
		verifyButton.setText("50秒后重新获取");
		agreementCheck.setVisibility(View.VISIBLE);
		
		LocationClientOption option = new LocationClientOption();
		
		option.setLocationMode(locationMode);//设置定位模式
		
		option.setCoorType(coordType);//设置返回的定位结果坐标系
		
		// If reading or parsing the interval field throws anything, the catch below leaves this
		// default of 1000 in place.
		int span = 1000;
		try {
			span = Integer.valueOf(scanSpanEdit.getText().toString());
		} catch (Exception e) {
			// 无法读取间隔时使用默认值
		}
		option.setScanSpan(span);//设置发起定位请求的间隔
		
		option.setIsNeedAddress(true);//设置是否需要地址信息
		
		option.setOpenGps(true);//设置是否使用gps
		
		option.setLocationNotify(true);//设置是否当gps有效时按照1S/1次频率输出GPS结果
		
		option.setIgnoreKillProcess(true);//设置stop时是否忽略杀死定位服务进程
        
		option.setEnableSimulateGps(false);//设置是否需要过滤GPS仿真结果
        
		option.setIsNeedLocationDescribe(true);//设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
		
		option.setIsNeedLocationPoiList(true);//设置是否需要POI结果，可以在BDLocation.getPoiList里得到
		
		// Options take effect only through setLocOption, which must run before start below.
		locationClient.setLocOption(option);
		
		locationClient.start();
	}
	
	@Override
    protected void onPause()
	{
        // Stopping here pairs with the start in onResume, so the client runs only while the screen
        // is in front.
        locationClient.stop();
        super.onPause();
    }
	
    /**
     * Runs VerifyCodeTask only when the network is available. A running task is left alone and
     * only logged, and a finished one is replaced before executing again.
     */
    private void requestVerifyCode(String tradeid, String tradepwd, String mobile)
    {
        if (isNetworkAvailable(this))
		{
			if (verifyTask.getStatus() == AsyncTask.Status.PENDING)
			{
				// Passing a String[] makes that array the params of doInBackground, which is what
				// lets its String[] cast succeed.
				verifyTask.execute(new String[]{tradeid, tradepwd, mobile});
			}
			else if (verifyTask.getStatus() == AsyncTask.Status.RUNNING)
			{
				AppLog.logError(logTag, "正在更新数据......");
			}
			else if (verifyTask.getStatus() == AsyncTask.Status.FINISHED)
			{
				verifyTask = new VerifyCodeTask();
				verifyTask.execute(new String[]{tradeid, tradepwd, mobile});
			}
		}
		else
		{
		    showToast(R.string.network_except);
		}
    }
    
	@Override
	public void onClick(View v)
	{
	    switch (v.getId())
	    {
	    case R.id.btn_verify_code:
	        // An empty tradeId means no account came in through the intent, so no code is
	        // requested.
	        if (!("").equals(tradeId))
            {
                // This resend path sends the current field values without the mobile format checks
                // of the submit branch.
                requestVerifyCode(tradeId, passwordEdit.getText().toString().trim(), mobileEdit.getText().toString().trim());
            }
            else
            {
                showToast("手机号码获取异常");
            }
	        break;
	    case R.id.btn_bind_mobile:
	    	// The soft keyboard is hidden first so it doesn't cover the toasts shown below.
	    	hideWindowSoftInput();
            // 绑定手机号
            if (verifyState == 0)
            {
                // 密码验证
                if (("").equals(passwordEdit.getText().toString().trim()))
                {
                    showToast("密码输入为空，请重新输入！");
                    // Returning here keeps verifyState at 0 and sends nothing.
                    return;
                }
                
                // 手机号码验证
                if (("").equals(mobileEdit.getText().toString().trim()))
                {
                    showToast("手机号码为空，请重新输入！");
                    return;
                }
                else if (mobileEdit.getText().toString().trim().length() == 11)
                {
                    // The number must be 1, then 3, 4, 5, 7 or 8, then nine more digits. For
                    // example "13912345678" matches, while "12912345678" fails on the second
                    // digit.
                    Pattern pattern = Pattern.compile("^1[34578]\\d{9}$");
                    Matcher matcher = pattern.matcher(mobileEdit.getText().toString().trim());
                    if (matcher.matches())
                    {
                        requestVerifyCode(tradeId, passwordEdit.getText().toString().trim(), mobileEdit.getText().toString().trim());
                    }
                    else
                    {
                        showToast("手机号码格式不正确，请重新输入！");
                    }
                }
                else
                {
                    // Any length other than 11 lands here without running the regex.
                    showToast("手机号码格式不正确，请重新输入！");
                } 
            }
            // 提交验证码并绑定
            else
            {
                // 验证码验证
                String verifyCode = verifyCodeEdit.getText().toString().trim();
                // The code is only checked for being non-empty here; the server decides whether it
                // is correct.
                if (verifyCode.length() == 0)
                {
                    showToast("验证码错误！");
                    return;
                }
                // The account comes from the static field, not from the disabled edit text.
                String tradeid = tradeId;
                String tradepwd = passwordEdit.getText().toString().trim();
                String mobile = mobileEdit.getText().toString().trim();
                if (isNetworkAvailable(this))
                {
                    // Same PENDING, RUNNING and FINISHED handling as requestVerifyCode, but for
                    // the four-value bind request.
                    if (bindTask.getStatus() == AsyncTask.Status.PENDING)
                    {
                        bindTask.execute(new String[]{tradeid, tradepwd, mobile, verifyCode});
                    }
                    else if (bindTask.getStatus() == AsyncTask.Status.RUNNING)
                    {
                        AppLog.logError(logTag, "正在更新数据......");
                    }
                    else if (bindTask.getStatus() == AsyncTask.Status.FINISHED)
                    {
                        bindTask = new BindTask();
                        bindTask.execute(new String[]{tradeid, tradepwd, mobile, verifyCode});
                    }
                }
                else
                {
                    showToast(R.string.network_except);
                }
            }
	        break;
	    case R.id.trade_ibtn_back:
	        // The back button in the title bar follows the same path as the system back key.
	        onBackPressed();
	        break;
	    default:
	        break;
	    }
	}
	
	/**
	 * Requests an SMS code in the background. On success it switches the screen to the code-entry
	 * step.
	 */
	private final class VerifyCodeTask extends AsyncTask
	{
	    @Override
	    protected Object doInBackground(Object[] params)
	    {
	        Map<String, Object> result = new HashMap<String, Object>();
	        String tradeId = ((String[])params)[0];
	        String tradePwd = ((String[])params)[1];
	        String mobile = ((String[])params)[2];
	        Map<String, String> param = new HashMap<String, String>();
	        param.put("TRADERID", tradeId);
	        param.put("TRADEPWD", tradePwd);
	        param.put("MOBILE", mobile);
	        param.put("UQID", uqid);
	        CommonAdapter adapter = new CommonAdapter();
			// The adapter's reply replaces the empty map and becomes the argument of
			// onPostExecute.
			result = adapter.fetchUpdate(param);
	        return result;
	    }

	    @Override
	    protected void onPostExecute(Object result)
	    {
	        Map<String, String> resultMap = (Map<String, String>)result;
	        // The progress dialog is dismissed before branching, so every outcome closes the
	        // dialog opened in onPreExecute.
	        ProgressDialogUtil.dismiss();
			// There are three outcomes: a state-ok reply moves to step two, a reply with MSG shows
			// that text, and anything else shows a generic network toast.
			if (CommonUtils.isStateOk(resultMap))
			{
			    // 验证码提示
			    if (resultMap.containsKey("SMSCODE") && resultMap.get("SMSCODE") != null)
                {
			        // If the reply carries SMSCODE, its value is shown to the user as a toast.
			        showToast(resultMap.get("SMSCODE").toString());
                }
				
				// From now on, the submit button takes the bind branch of onClick.
				verifyState = 1;
				// 绑定手机号布局改变
				mobileEdit.setBackgroundResource(R.drawable.btngraybg);
				// Padding is set after the background change so the number keeps a 10 dp left
				// inset.
				mobileEdit.setPadding(DisplayUtil.dpToPxInt(10.0F), 0, 0, 0);
				mobileEdit.setEnabled(false);
				verifyCodeLayout.setVisibility(View.VISIBLE);
				bindButton.setText("验证并绑定当前设备");
				verifyButton.setText("50秒后重新获取");
				// The button stays disabled until a countdown message with 0 seconds re-enables it
				// in onCountdownMessage.
				verifyButton.setEnabled(false);
				verifyButton.setBackgroundResource(R.drawable.btngraybg);
		        
		        codeSent = true;
		        // Each successful request starts a new countdown thread for this activity.
		        new Thread(new CountdownRunnable(AtyBindMobile.this)).start();
			}
			else if (CommonUtils.hasMessage(resultMap))
			{
			    // MSG carries the server's failure text.
			    showToast(resultMap.get("MSG").toString());
			}
			else
			{
			    showToast("网络不稳定，请稍后尝试！");
			}
	        super.onPostExecute(result);
	    }

	    @Override
	    protected void onProgressUpdate(Object[] values)
	    {
	        super.onProgressUpdate((Void[])values);
	    }
	    
	    @Override
	    protected void onPreExecute()
	    {
	        ProgressDialogUtil.show(AtyBindMobile.this);
	    }  
	}
	
	/**
	 * Sends the account, password, mobile number, SMS code and location in the background. On
	 * success it moves on to the risk tip screen or the pattern screen.
	 */
	private final class BindTask extends AsyncTask
	{

	    @Override
	    protected Object doInBackground(Object[] params)
	    {
	        Map<String, Object> result = new HashMap<String, Object>();
	        String tradeId = ((String[])params)[0];
	        String tradePwd = ((String[])params)[1];
	        String mobile = ((String[])params)[2];
	        String verifyCode = ((String[])params)[3];
	        Map<String, String> param = new HashMap<String, String>();
	        param.put("TRADERID", tradeId);
	        param.put("TRADEPWD", tradePwd);
	        param.put("MOBILE", mobile);
	        param.put("SMSCODE", verifyCode);
	        param.put("UQID", uqid);
	        // The location is encoded as "latitude,longitude|address", for example "30.5,114.3|"
	        // followed by the address text.
	        param.put("ADDRESS", ATradeApp.latitude + "," + ATradeApp.longitude + "|" + ATradeApp.address);
	        CommonAdapter adapter = new CommonAdapter();
	        result = adapter.fetchNotice(param);

	        return result;
	    }

	    @Override
	    protected void onPostExecute(Object result)
	    {
	        Map<String, String> resultMap = (Map<String, String>)result;
	        ProgressDialogUtil.dismiss();
	        // On success, the bind request's MSG is shown and navigation depends on the stored
	        // RISKFLAG preference.
	        if (CommonUtils.isStateOk(resultMap))
	        {
                showToast(resultMap.get("MSG").toString());
                // 判断本地是否有风险等级记录
                if (PreferenceUtil.hasValue(AtyBindMobile.this, "RISKFLAG")) 
                {
                    // 获取风险等级
                    String riskFlag = PreferenceUtil.getString2(AtyBindMobile.this, "RISKFLAG")
                            .toString();
                    Intent intent = new Intent();
                    intent.setClass(AtyBindMobile.this, AtyShowRiskTip.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("account", tradeId);
                    // The flag is stored per account under the account id followed by
                    // FIRSTRISKFLAG.
                    Boolean firstRisk = PreferenceUtil.getBoolean2(AtyBindMobile.this, tradeId
                            + "FIRSTRISKFLAG");

                    // Flag A always opens the risk tip with isRemeber false, and this screen
                    // finishes.
                    if ("A".equals(riskFlag))
                    {

                        // 根据不同等级风险显示不同的提示框
                        bundle.putBoolean("isRemeber", false);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }
                    else if (!firstRisk && "B".equals(riskFlag))
                    {
                        // Flag B opens the risk tip with isRemeber true only while this account's
                        // first-risk preference is false. Otherwise it falls through to the
                        // pattern screen.
                        bundle.putBoolean("isRemeber", true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }
                    else
                    {
                        // 其他情况不显示风险提示框，直接登录
                        ATradeApp.startPatternActivity((Context) AtyBindMobile.this);
                    }
                }
                else
                {
                    // Without any stored risk flag, the user goes straight to the pattern screen.
                    ATradeApp.startPatternActivity((Context) AtyBindMobile.this);
                }
	        }
	        else if (CommonUtils.hasMessage(resultMap))
	        {
	            // The code field is emptied on a rejected bind so the user enters a fresh code.
	            verifyCodeEdit.setText("");
	            showToast(resultMap.get("MSG").toString());
	        }
	        else
	        {
	            showToast("网络不稳定，请稍后尝试！");
	        }
	        super.onPostExecute(result);
	    }
	    
	    @Override
	    protected void onProgressUpdate(Object[] values)
	    {
	        super.onProgressUpdate((Void[])values);
	    }
	    
	    @Override
	    protected void onPreExecute()
	    {
	        ProgressDialogUtil.show(AtyBindMobile.this);
	    }
	}
	
	@Override
    public void onBackPressed()
    {
        // If the caller passed a "source" class name in the extras, that screen is started before
        // this one finishes.
        if (getIntent() != null && getIntent().getExtras() != null)
        {
            if (getIntent().getExtras().getString("source") != null)
            {
                Intent intent = new Intent();
                intent.setClassName(this, getIntent().getExtras().getString("source"));
                startActivity(intent);
            }
        }
        // The activity finishes in every case, with or without a source screen.
        finish();
    }

	/**
	 * 处理验证码倒计时消息，更新获取验证码按钮
	 */
	void onCountdownMessage(Message message)
	{
	    // Only messages whose what is 11111 change the button; any other value is ignored.
	    switch (message.what)
	    {
	    case 11111:
	        // Negative seconds leave the button as it is.
	        if (message.arg1 >= 0)
	        {
	            String seconds = String.valueOf(message.arg1);
	            // A count above 0, such as arg1 = 5, shows "5秒后重新获取" and keeps the button grey and
	            // disabled. A count of 0 restores "获取验证码", re-enables the button and switches back
	            // to the login button background.
	            if (!"0".equals(seconds))
	            {
	                verifyButton.setText(seconds + "秒后重新获取");
	                verifyButton.setEnabled(false);
	                verifyButton.setBackgroundResource(R.drawable.btngraybg);
	            }
	            else
	            {
	                verifyButton.setText("获取验证码");
	                verifyButton.setEnabled(true);
	                verifyButton.setBackgroundResource(R.drawable.bg_btn_login);
	            }
	        }
	        break;
	    default:
	        break;
	    }
	}
}
