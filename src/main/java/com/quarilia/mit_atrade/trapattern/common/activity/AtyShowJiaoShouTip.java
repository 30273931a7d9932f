/*
 * Shows an agreement page hosted on the server and asks the user to accept or decline. Accepting
 * calls ComboApi.request011029 on a background AsyncTask, using parameters taken from the default
 * pattern registry entry. A reply with an OK state opens the pattern activity, and any other reply
 * goes to the shared error handler. Declining, or pressing back, clears the current pattern's
 * registry entry and returns to the home page.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.combo.ComboApi;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * 风险提示页面
 */
public class AtyShowJiaoShouTip extends AtyBase implements View.OnClickListener {
    private WebView webView;

    private Button okButton;

    private Button cancelButton;

    /**
     * The default registry entry, read once in onCreate; doInBackground builds its request
     * parameters from it.
     */
    private TradeRecord account;

    /**
     * Replaced after it finishes, because an AsyncTask instance can be executed only once.
     */
    private AgreementTask agreementTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_note);
        agreementTask = new AgreementTask();
        account = ATradeApp.patternRegistry.getDefaultEntry();
        webView = (WebView) findViewById(R.id.custom_view);
        okButton = (Button) findViewById(R.id.btn_ok);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        // 加载html 文件
        webView.requestFocus();
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        // The page path is added to the global serverUrl, so the page comes from whichever server
        // is configured.
        webView.loadUrl(ATradeApp.serverUrl + "/xieyi/Agreement_jiaoshou.html");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back does not simply finish this page; it clears the current pattern's entry and starts
        // the home page.
        ATradeApp.patternRegistry.getEntry(ATradeApp.currentPattern).clear();
        ATradeApp.startHomePage(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                this.onBackPressed();
                break;

            case R.id.btn_ok:
                // 判断是否有网络连接
                if (isNetworkAvailable(this)) {
                    // PENDING runs the existing task. RUNNING only asks the user to wait, so no
                    // second request is sent. FINISHED needs a new instance, because execute
                    // cannot be called twice on the same task.
                    if (agreementTask.getStatus() == AsyncTask.Status.PENDING) {
                        agreementTask.execute();
                    } else if (agreementTask.getStatus() == AsyncTask.Status.RUNNING) {
                        showToast("请稍后，正在请求...");
                    } else if (agreementTask.getStatus() == AsyncTask.Status.FINISHED) {
                        agreementTask = new AgreementTask();
                        agreementTask.execute();
                    }
                } else {
                    showToast(R.string.network_except);
                }
                break;

            default:
                break;
        }
    }

    private final class AgreementTask extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final Map<String, Object> doInBackground(Void... voids) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("TRADERID", account.getAccount());
            param.put("TRADEPWD", account.getMarket());

            ComboApi api = new ComboApi();
            Map<String, Object> resultMap = api.request011029(param);

            return resultMap;
        }

        @Override
        protected final void onPostExecute(Map<String, Object> map) {
            super.onPostExecute(map);

            // Back on the main thread, an OK state moves on to the pattern activity; otherwise the
            // map is passed to mUtilHandleErrorMsg together with this activity.
            if (CommonUtils.isStateOk(map)) {
                ATradeApp.startPatternActivity(AtyShowJiaoShouTip.this);
            } else {
                mUtilHandleErrorMsg.handleResponse(null, AtyShowJiaoShouTip.this, map, true);
            }
        }
    }
}
