/*
 * Shows the about page and keeps a server address editor behind nine taps on the icon in a row.
 * The dialog is filled in from the saved ServerConfig, a background thread tests the ip:port that
 * was typed, and the result comes back through a Handler to handleMessage. The static clickCount
 * is shared with AboutIconClickListener and is cleared by taps on the page background and by
 * resume, pause and destroy. While a test runs, the global ATradeApp.serverUrl points at the new
 * address, and it is set back from originalServer afterwards. After a successful test the dialog's
 * button switches to confirm mode, which TestButtonClickListener then acts on.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.ResponseHandler;
import com.quarilia.mit_atrade.commons.util.ServerConfig;
import com.quarilia.mit_atrade.commons.widget.dialog.ContentViewDialog;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于我们页面
 */
public class AtySet_AboutUs extends AtyBase implements View.OnClickListener {

    /**
     * Taps counted since the last reset; it is static so that the icon listener and this activity
     * use the same value.
     */
    static int clickCount = 0;

    ResponseHandler serverHelper;

    ServerConfig serverConfig;

    ContentViewDialog serverDialog;

    /**
     * Value of elapsedRealtime taken when a test starts; the toast on success reports the time
     * since then.
     */
    long testStartTime;

    /**
     * Static so that ConnectTestThread can post through it; a new one is created on every
     * onCreate.
     */
    private static Handler uiHandler;

    /**
     * The ATradeApp.serverUrl value captured when the dialog opens; the cancel listener, the test
     * thread and handleMessage all write it back.
     */
    String originalServer;

    String newServer;

    Button testButton;

    EditText ipEdit;

    EditText portEdit;

    private ImageView logoView;

    private ImageButton backButton;

    private ImageButton settingsButton;

    private TextView titleText;

    private ViewGroup rootLayout;

    private ImageView aboutIcon;

    static void showServerDialog(AtySet_AboutUs activity) {
        activity.originalServer = ATradeApp.serverUrl;

        ContentViewDialog.Builder localBuilder = new ContentViewDialog.Builder(activity);
        View localView = LayoutInflater.from(activity).inflate(R.layout.set_abouts_serverip, null);
        activity.ipEdit = (EditText) localView.findViewById(R.id.edtServerIP);
        activity.portEdit = (EditText) localView.findViewById(R.id.edtServerPort);

        activity.testButton = (Button) localView.findViewById(R.id.btnServerOk);
        activity.testButton.setText("测试连接");
        activity.testButton.setOnClickListener(new TestButtonClickListener(activity));

        Button cancelButton = (Button) localView.findViewById(R.id.btnServerCancel);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new CancelClickListener(activity));

        String strServer = activity.serverConfig.getServer();
        // When nothing is saved, the live serverUrl is wrapped in the same "Server=" form, so one
        // parser handles both cases.
        if ((strServer == null) || (strServer.equals(""))) {
            strServer = "Server=" + ATradeApp.serverUrl;
        }
        // Any exception here, for example from substring, is only printed, and the dialog is then
        // not shown because it is created inside the try.
        try {
            if ((strServer != null) && (!strServer.equals(""))) {
                AppLog.logInfo("Actiy_Set_AboutUs", "strServer===============>" + strServer);
                // http://127.0.0.1:8080
                int indexIstart = strServer.lastIndexOf("//");
                int indexIend = strServer.lastIndexOf(":");

                if (indexIstart != -1) {
                    String sIp = strServer.substring(indexIstart + 2, indexIend);
                    String sPort = strServer.substring(indexIend + 1, strServer.length());
                    AppLog.logInfo("Actiy_Set_AboutUs", "sIp==============>" + sIp);
                    activity.ipEdit.setText(sIp);
                    activity.portEdit.setText(sPort);
                }
            }

            localBuilder.setContentView(localView);
            localBuilder.setTitle("服务器网络");
            activity.serverDialog = localBuilder.create();
            activity.serverDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void resetClickCount() {
        clickCount = 0;
    }

    static void setServerUrl(String url) {
        ATradeApp.serverUrl = "http://" + url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_about_us);
        ATradeApp.getInstance().addActivity(this);

        serverConfig = new ServerConfig(this);
        serverDialog = null;

        uiHandler = new AboutUsHandler(this);

        serverHelper = new ResponseHandler();

        logoView = (ImageView) findViewById(R.id.imgMarket_logo);
        logoView.setVisibility(View.GONE);

        backButton = (ImageButton) findViewById(R.id.ibtnBack);
        backButton.setOnClickListener(this);

        settingsButton = (ImageButton) findViewById(R.id.ibtnSet);
        settingsButton.setVisibility(View.GONE);

        titleText = (TextView) findViewById(R.id.txtTitle);
        titleText.setText(R.string.about_us);

        rootLayout = (ViewGroup) findViewById(R.id.set_AboutUs_rlyt);
        // Background taps reach the default branch of onClick, which clears clickCount, so the
        // icon taps have to come one after another.
        rootLayout.setOnClickListener(this);

        aboutIcon = (ImageView) findViewById(R.id.set_aboutus_icon);
        aboutIcon.setOnClickListener(new AboutIconClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtnBack:
                onBackPressed();
                break;
            default:
                clickCount = 0;
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here, in onPause and in onDestroy means that leaving the page never keeps a
        // half-finished tap sequence.
        clickCount = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        clickCount = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clickCount = 0;
    }

    // 处理连接测试线程返回的结果
    static void handleMessage(AtySet_AboutUs activity, Message msg) {
        // Only what 1001 is handled; ConnectTestThread sends it with the map it built as obj.
        switch (msg.what) {
            case 1001:
                if (msg.obj != null) {
                    try {
                        Map map = (Map) msg.obj;
                        if (CommonUtils.hasState(map)) {
                            if (CommonUtils.isStateOk(map)) {
                                // The time shown is now minus testStartTime; a test started at
                                // 5000 and answered at 5230 shows "耗时230毫秒".
                                activity.showToast("连接成功！\n耗时"
                                        + Math.abs(SystemClock.elapsedRealtime() - activity.testStartTime) + "毫秒");
                                // The text "确定" puts TestButtonClickListener into save mode, and
                                // locking the fields keeps the tested address as the one that gets
                                // saved.
                                activity.testButton.setText("确定");
                                // A successful test does not change the server; the new address
                                // takes effect only when the user taps confirm.
                                ATradeApp.serverUrl = activity.originalServer;
                                activity.ipEdit.setEnabled(false);
                                activity.portEdit.setEnabled(false);
                            } else {
                                AppLog.logInfo("Actiy_Set_AboutUs", "检测服务器连接状态发生失败" + map);
                                activity.showToast("连接失败！");
                                ATradeApp.serverUrl = activity.originalServer;
                            }
                        } else {
                            // This is the branch taken when the map has no state, for example the
                            // empty map left behind when fetchSession threw.
                            AppLog.logInfo("Actiy_Set_AboutUs", "检测服务器连接状态发生异常" + map);
                            activity.showToast("连接失败！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.logInfo("Actiy_Set_AboutUs", "检测服务器连接状态发生异常" + e.getMessage());
                        activity.showToast("连接失败！");
                    }
                } else {
                    AppLog.logInfo("Actiy_Set_AboutUs", "检测服务器连接状态发生异常");
                    activity.showToast("连接失败！");
                }
                break;
            default:
                break;
        }
    }

    final class ConnectTestThread extends Thread {
        @Override
        public final void run() {
            // The message is obtained first so that a result is sent even when the network check
            // fails.
            Message msg = uiHandler.obtainMessage(1001);
            // Starts empty and stays empty if the network is unavailable or fetchSession throws.
            Map<String, Object> map = new HashMap<String, Object>();
            if (isNetworkAvailable(AtySet_AboutUs.this)) {
                // Points the global serverUrl at the address under test before fetchSession runs.
                AtySet_AboutUs.setServerUrl(newServer);
                CommonAdapter ohlc = new CommonAdapter();
                try {
                    map = ohlc.fetchSession();
                } catch (Exception e) {
                    e.printStackTrace();

                    AppLog.logInfo("Actiy_Set_AboutUs", "检测服务器连接状态发生异常 - 1" + e.getMessage());
                }
            } else {
                AppLog.logInfo("Actiy_Set_AboutUs", getResources().getString(R.string.network_except));
            }
            // The previous address is restored on every path before the result is sent.
            ATradeApp.serverUrl = originalServer;
            msg.obj = map;
            msg.sendToTarget();
        }
    }
}
