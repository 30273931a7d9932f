/*
 * Registers the device with a trading back end and then logs in, for business type "zzbj" or
 * "xhbp". login checks the network, stores device and display data in fields and preferences, and
 * starts RegisterTask. On success that task saves the returned signature and flags, then starts
 * LoginTask, which sends the session token with that signature. A successful login stamps time and
 * timeout on the shared pattern registry, copies fields of the first returned record into the
 * current TradeRecord, and opens the market screen. Other outcomes show an alert that finishes the
 * activity, or a toast.
 */
package com.quarilia.mit_atrade;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.preferences.PreferenceUtil;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomAlertDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.market.AtyMarket;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyPhoneInfo;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.sale.TradeAdapter;
import com.quarilia.mit_atrade.trapattern.preorder.XhbpRequestAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LoginHelper
{
  private static final String TAG = AppLog.simpleNameOf(LoginHelper.class, true);

  private DisplayMetrics displayMetrics;
  private TelephonyManager telephonyManager;

  private String model;
  private String brand;
  private String os;
  private String osVersion;
  private String resolution;
  private String midu;
  private String uqid;
  private String osid;
  private String versionName;

  /**
   * TradeRecord for the current pattern, looked up once at construction; LoginTask writes the
   * login results into it.
   */
  private TradeRecord session;

  /**
   * Package-private so FinishOnClickListener can finish this activity after an alert.
   */
  Activity activity;

  public LoginHelper(Activity activity)
  {
    this.activity = activity;
    // The lookup uses the pattern current at construction, so a later change of
    // ATradeApp.currentPattern is not seen by this helper.
    session = ATradeApp.patternRegistry.getEntry(ATradeApp.currentPattern);
  }

  /**
   * Entry point for a full login. The fields set here are read later by RegisterTask on its worker
   * thread, so they must all be filled before the task starts.
   */
  final public void login(String businessType)
  {
    versionName = activity.getResources().getString(R.string.versionName);
    telephonyManager = (TelephonyManager) activity.getSystemService(activity.TELEPHONY_SERVICE);
    if (!CommonUtils.isNetworkAvailable(activity))
    {
      showAlert(activity.getString(R.string.network_not_available));
    }
    else
    {
      // Each device value is kept in a field for the registration request and also saved under an
      // "m"-prefixed preference key.
      brand = android.os.Build.BRAND;
      PreferenceUtil.saveString(activity, "mBrand", brand);
      model = android.os.Build.MODEL;
      PreferenceUtil.saveString(activity, "mModel", model);
      os = "Android";
      PreferenceUtil.saveString(activity, "mOs", os);
      osVersion = android.os.Build.VERSION.RELEASE;
      PreferenceUtil.saveString(activity, "mOsVersion", osVersion);
      displayMetrics = new DisplayMetrics();
      activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      // Width then height in pixels, e.g. "1080x1920".
      resolution = displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
      PreferenceUtil.saveString(activity, "mResolution", resolution);
      // Density as text, e.g. 3.0f becomes "3.0".
      midu = displayMetrics.density + "";
      PreferenceUtil.saveString(activity, "mMidu", midu);
      uqid = telephonyManager.getDeviceId();
      // Without a device id, reuse the stored id or create a new one
      if (uqid == null || "".equals(uqid.trim()))
      {
        // A stored id is reused first. Only when none exists is a new one made from the brand
        // followed by a random UUID.
        if (PreferenceUtil.hasValue(activity, "mUqid"))
          uqid = PreferenceUtil.getString2(activity, "mUqid");
        else
          uqid = this.brand + UUID.randomUUID().toString();
      }
      // Saved after either branch, so later logins on a device without an id keep the same value.
      PreferenceUtil.saveString(activity, "mUqid", uqid);
      osid = Build.ID;
      PreferenceUtil.saveString(activity, "mOsid", osid);
      (new LoginHelper.RegisterTask(businessType)).execute(new Void[0]);
    }
  }

  /**
   * Logs in without registering first, so it depends on the signature an earlier registration put
   * in the pattern registry.
   */
  final public void submitLogin(String businessType)
  {
    (new LoginHelper.LoginTask(businessType)).execute(new String[0]);
  }

  /**
   * Background login request. doInBackground picks the adapter by business type, and onPostExecute
   * applies the response on the UI thread.
   */
  final class LoginTask extends AsyncTask<String, Void, Object>
  {
    private String businessType;

    @Override
    protected final void onPreExecute()
    {
      super.onPreExecute();
    }

    @Override
    protected final Object doInBackground(String[] params)
    {
      Map<String, String> parameters = new HashMap<>();
      // TOKEN comes from the session record's order number.
      parameters.put("TOKEN", session.getOrderNo());
		// Any type other than "zzbj" is sent with the xhbp signature.
		if("zzbj".equals(businessType)){
			parameters.put("SIGNATURE", ATradeApp.patternRegistry.getZzbjSignature());
		}else{
			parameters.put("SIGNATURE", ATradeApp.patternRegistry.getXhbpSignature());
		}
      // A type that is neither "zzbj" nor "xhbp" returns null.
      if ("zzbj".equals(businessType))
        return new TradeAdapter().sendMt1023(parameters);
      if ("xhbp".equals(businessType)) {
        return new XhbpRequestAdapter().queryNotice(parameters);
      }
      return null;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
      Map dataMap = (Map) result;
      super.onPostExecute(dataMap);
      // Success is either the common OK state or STATE "102" after trimming.
      if (CommonUtils.isStateOk(dataMap) || "102".equals(dataMap.get("STATE").toString().trim()))
      {
        AppLog.logError(TAG, "登陆成功：" + dataMap.toString());
        ATradeApp.patternRegistry.setTimestamp(System.currentTimeMillis());
        // The timeout is parsed with Integer.valueOf from a string resource.
        ATradeApp.patternRegistry.setTimeout(Integer.valueOf(activity.getResources().getString(R.string.timeout)).intValue());
        // DATAS arrives as a JSON string and is parsed into a list of string maps.
        // MapListTypeReference supplies that generic type.
        if (MapUtil.hasObjectValue(dataMap, "DATAS"))
        {
          List<Map<String, String>> dataList = (List) JSON.parseObject(dataMap.get("DATAS").toString(), new MapListTypeReference(LoginTask.this));
          // Only the first record is used. An empty list skips the copying but still opens the
          // market screen, while a missing DATAS skips navigation entirely.
          if (dataList.size() > 0)
          {
            Map<String, String> dataMapList = dataList.get(0);
            AppLog.logError(TAG, "登录响应结果：" + dataMapList.toString());

            // SYSDATE is stored as the session's client name.
            if (dataMapList.containsKey("SYSDATE"))
              session.setClientName(dataMapList.get("SYSDATE").toString());
            // PWDINDEX is read from the top-level response, not the record. It becomes the ware id
            // for "zzbj" and buy-or-sell for any other type.
            if (dataMap.containsKey("PWDINDEX"))
            {
				if("zzbj".equals(businessType)){
					session.setWareId(dataMap.get("PWDINDEX").toString());
				}else{
					session.setBuyOrSell(dataMap.get("PWDINDEX").toString());
				}
            }
            // BFIRMID becomes the contract number for "zzbj" and the trade time for any other
            // type.
            if (dataMapList.containsKey("BFIRMID"))
            {
				if("zzbj".equals(businessType)){
					session.setContractNo(dataMapList.get("BFIRMID").toString());
				}else{
					session.setTradeTime(dataMapList.get("BFIRMID").toString());
				}
            }
            // The OTC pages send TRADERID, CUSTID and SCUSTID from these fields of the record.
            if (dataMapList.containsKey("TRADERID"))
              session.name = dataMapList.get("TRADERID");
            if (dataMapList.containsKey("CUSTID"))
              session.description = dataMapList.get("CUSTID");
            if (dataMapList.containsKey("SCUSTID"))
              session.imageUrl = dataMapList.get("SCUSTID");
          }

          Intent intent = new Intent(activity,AtyMarket.class);
          activity.startActivity(intent);
        }
      }
      else {
        // On failure the response's MSG is shown as a short toast, and the screen stays open.
        Toast.makeText(activity, dataMap.get("MSG").toString(), Toast.LENGTH_SHORT).show();
      }
    }
    /**
     * Stores the business type that doInBackground and onPostExecute branch on.
     */
    public LoginTask(String arg)  {
      super();
      businessType = arg;
    }
  }

  /**
   * Background registration of the device info. Its onPostExecute starts LoginTask only when the
   * state is OK.
   */
  private final class RegisterTask extends AsyncTask<Void, Void, Object>
  {
    private String businessType;

    public RegisterTask(String businessType)
    {
      this.businessType = businessType;
    }

    @Override
    protected final Object doInBackground(Void[] params)
    {
      Map dataMap = requestRegistration();
      return dataMap;
    }

    private Map<String, Object> requestRegistration()
    {
      // Built from the fields filled in by login, together with the literal values "4.7" and "A".
      EntyPhoneInfo phoneInfo = new EntyPhoneInfo(LoginHelper.this.brand, LoginHelper.this.model, LoginHelper.this.os,
              LoginHelper.this.osVersion, "4.7", LoginHelper.this.resolution, LoginHelper.this.midu, LoginHelper.this.uqid, LoginHelper.this.osid, LoginHelper.this.versionName, "A");

      TradeAdapter tradeAdapter = new TradeAdapter();
      XhbpRequestAdapter xhbpRequestAdapter = new XhbpRequestAdapter();

      // This empty map is returned when the type matches neither branch or the adapter call
      // throws.
      HashMap<String, Object> dataMap = new HashMap<>();
      try
      {
        if ("zzbj".equals(businessType))
          return tradeAdapter.uploadPhoneInfo(phoneInfo);
        if ("xhbp".equals(businessType))
          return xhbpRequestAdapter.submitPhoneInfo(phoneInfo);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
      return dataMap;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
      Map dataMap = (Map) result;
      super.onPostExecute(dataMap);
      if (CommonUtils.isStateOk(dataMap))
      {
        // The signature is saved both to preferences and to the registry. "zzbj" uses the ZZBJ
        // keys, and any other type uses the XXBP/xhbp keys.
        if (MapUtil.hasObjectValue(dataMap, "SIGNATURE"))
        {
          if ("zzbj".equals(businessType))
          {
            PreferenceUtil.saveString(activity, "ZZBJSIGNATURE", dataMap.get("SIGNATURE").toString());
            ATradeApp.patternRegistry.setZzbjSignature(dataMap.get("SIGNATURE").toString());
          }
          else
          {
            PreferenceUtil.saveString(activity, "XXBPSIGNATURE", dataMap.get("SIGNATURE").toString());
            ATradeApp.patternRegistry.setXhbpSignature(dataMap.get("SIGNATURE").toString());
          }
        }
        // Each flag is saved only when the response has a value for it, so an earlier stored value
        // stays otherwise.
        if (MapUtil.hasObjectValue(dataMap, "RISKFLAG"))
          PreferenceUtil.saveString(activity, "RISKFLAG", dataMap.get("RISKFLAG").toString());
        if (MapUtil.hasObjectValue(dataMap, "IS_BIND"))
          PreferenceUtil.saveString(activity, "IS_BIND", dataMap.get("IS_BIND").toString());
        if (MapUtil.hasObjectValue(dataMap, "AGREEFLAG"))
        {
          PreferenceUtil.saveString(activity, "AGREEFLAG", dataMap.get("AGREEFLAG").toString());
          dataMap.get("AGREEFLAG").toString();
        }
        (new LoginHelper.LoginTask(businessType)).execute(new String[0]);
      } else if (CommonUtils.hasMessage(dataMap)) {
        showAlert(dataMap.get("MSG").toString());
      } else {
        showAlert(activity.getString(R.string.regist_service_failed));
      }
    }
  }

  /**
   * Shows a modal alert whose only button is FinishOnClickListener, so confirming it ends the
   * activity.
   */
  private void showAlert(String message)
  {
    CustomAlertDialog.CustomAlertDialogBuilder builder = new CustomAlertDialog.CustomAlertDialogBuilder(activity);
    builder.setMessage(message);
    builder.setTitle("信息提示");
    builder.setPositiveButton("确定", new FinishOnClickListener(this));
    builder.create().show();
  }
}
