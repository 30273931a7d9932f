/*
 * Base activity that adds each instance to the application's activity list in onCreate and removes
 * it in onDestroy, resets the font configuration to defaults, and ties analytics and push calls to
 * onResume and onPause. Network changes are watched by one static ConnectivityReceiver shared by
 * every subclass: the first onResume creates it with the application context, and each onResume
 * points its listener at the resuming activity and registers it for that activity. Helpers cover
 * toasts (string toasts hop to the UI thread through ActivityMessageTask), a confirm dialog,
 * starting other activities through forward, and showing or hiding the soft keyboard.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.ResponseHandler;
import com.quarilia.mit_atrade.commons.util.network.ConnectivityReceiver;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.TransactionDialog;
import com.tencent.android.tpush.XGPushManager;

public abstract class AtyBase extends Activity {

    private static final String TAG = "AtyBase";

    /**
     * Built lazily by the first myDialog call and reused by later calls.
     */
    protected TransactionDialog.TransactionDialogBuilder mbuilder;

    public ResponseHandler mUtilHandleErrorMsg;

    /**
     * Static, so one receiver is shared by all AtyBase screens and kept across them; it is created
     * on the first onResume.
     */
    public static ConnectivityReceiver mConnReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUtilHandleErrorMsg = new ResponseHandler();
        ATradeApp.getInstance().addActivity(this);

        //分支: 取消系统字体
        Resources resources = super.getResources();
        // A default Configuration has font scale 1, so applying it to these resources keeps text
        // at its designed size whatever the system font setting; its other fields are reset to
        // defaults too.
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    //分支：KitKat or above : makes the status bar translucent
    protected void setTopBarTransparent() {
        Window window = getWindow();
        // SDK_INT above JELLY_BEAN_MR2 means API 19 (KitKat) or newer.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup content = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            // Child 0 of android.R.id.content is the layout set by setContentView, so this must be
            // called after it; turning off fitsSystemWindows lets that layout draw under the
            // translucent status bar.
            View child = content.getChildAt(0);
            child.setFitsSystemWindows(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.tencent.stat.g.a(this);//使用Mta分析工具
        try {
            // A push SDK failure is logged and swallowed so onResume still reaches the network
            // registration below.
            XGPushManager.onActivityStarted(this);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "信鸽推送发生异常，暂时忽略");
        }

        /**
         * CUSTOM MAKE 断网回调
         */
        if (mConnReceiver == null) {
            mConnReceiver = new ConnectivityReceiver(getApplicationContext());
        }
        // A new listener is set on every resume so the shared receiver reports to the screen in
        // front, and it is registered again for this activity.
        mConnReceiver.setListener(new NetworkListener(this));
        mConnReceiver.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.tencent.stat.g.b(this);//使用Mta分析工具
        XGPushManager.onActivityStoped(this);//信鸽推送
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ATradeApp.getInstance().removeActivity(this);

        // The receiver is unregistered from this activity, while the static field keeps the
        // instance for the next AtyBase to resume.
        if (mConnReceiver != null) {
            mConnReceiver.unregister(this);
        }
    }

    /**
     * CUSTOM MAKE 检查网络连接状态,查看是否有可用的网络
     */
    public static boolean isNetworkAvailable(Context context) {
        return CommonUtils.isNetworkAvailable(context);
    }

    /**
     * <p>请在主线程中使用</p>
     * 显示一个Toast, 使用一个strRes作为参数
     */
    public void showToast(int resId) {
        ToastUtil.show(this, resId);
    }

    /**
     * 显示一个Toast, 使用一个contentString作为参数
     */
    public void showToast(String contentString) {
        // Unlike the int overload, this posts to the UI thread, so it may be called from a
        // background thread.
        runOnUiThread(new ActivityMessageTask(this, contentString));
    }

    /**
     * CUSTOM MAKE 显示一个自定义Dialog
     */
    public void myDialog(Context context, String content) {
        // The builder keeps the context from its first call; later calls only change the message
        // and listener.
        if (mbuilder == null)
            mbuilder = new TransactionDialog.TransactionDialogBuilder(context);
        mbuilder.setTitle("确认").setMessage(content)
                .setPositiveButton("确定", new DismissDialogListener(this));
        mbuilder.create().show();
    }

    /**
     * Starts target with no extras and keeps this activity open.
     */
    protected boolean forward(Class<?> target){
        return forward(target,null,false);
    }

    /**
     * Starts target with no extras, finishing this activity when isClose is true.
     */
    public boolean forward(Class<?> target,boolean isClose){
        return forward(target, null, isClose);
    }
    /**
     * Returns true when startActivity succeeds; any exception, such as ActivityNotFoundException
     * for an undeclared target, is printed and makes the result false. finish runs only after
     * startActivity returns, so a failed start never closes the current screen.
     */
    protected boolean forward(Class<?> target , Bundle bundle,boolean isClose){
        boolean result = true;
        try{
            Intent intent = new Intent(this,target);
            if(bundle != null)
                intent.putExtras(bundle);
            startActivity(intent);
            if(isClose)
                finish();
        }catch(Exception e){
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 打开软键盘
     */
    public void showWindowSoftInput(final View view) {
        // The Handler binds to the calling thread's Looper, so this must be called on a thread
        // with one, normally the main thread; ShowKeyboardTask runs there after 100 ms.
        Handler handler = new Handler();
        handler.postDelayed(new ShowKeyboardTask(this, view), 100);
    }

    /**
     * 关闭软键盘
     */
    public void hideWindowSoftInput() {
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (getCurrentFocus() != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }


}
