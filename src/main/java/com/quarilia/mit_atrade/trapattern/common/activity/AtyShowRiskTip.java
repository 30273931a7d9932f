/*
 * Shows the risk agreement page and saves the user's answer in preferences under keys built from
 * the account. The launching intent supplies the account, a remember flag and a protocol flag,
 * which are read in onResume. Accepting saves the answer, then goes on to AtyShowJiaoShouTip when
 * the protocol flag is "N" and otherwise opens the pattern activity. Declining clears the current
 * pattern entry and returns to the home page.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.preferences.PreferenceUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * 风险提示页面
 */
public class AtyShowRiskTip extends AtyBase implements View.OnClickListener {
    private WebView webView;

    private Button okButton;

    private Button cancelButton;

    private String account;

    private boolean remembered;

    private String protocolFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_note);
        webView = (WebView) findViewById(R.id.custom_view);
        okButton = (Button) findViewById(R.id.btn_ok);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        // 加载html 文件
        webView.requestFocus();
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.loadUrl(ATradeApp.serverUrl + "/xieyi/Agreement_shouji.html");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extras are read on every resume; if there are none, the fields keep their earlier or
        // default values.
        if (getIntent() != null && getIntent().getExtras() != null) {
            remembered = getIntent().getExtras().getBoolean("isRemeber");
            account = getIntent().getExtras().getString("account");
            protocolFlag = getIntent().getExtras().getString("CSETPROTOCOL");
        }
    }

    @Override
    public void onBackPressed() {
        ATradeApp.patternRegistry.getEntry(ATradeApp.currentPattern).clear();
        if (remembered) {
            // When remember is on, declining stores false under account + "FIRSTRISKFLAG".
            PreferenceUtil.saveBoolean(this, account + "FIRSTRISKFLAG", false);
        }
        ATradeApp.startHomePage(AtyShowRiskTip.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                this.onBackPressed();
                break;

            case R.id.btn_ok:
                // Marks the account as accepted by storing "true" with the account itself as the
                // key.
                PreferenceUtil.saveString(AtyShowRiskTip.this, account, "true");
                PreferenceUtil.saveBoolean(AtyShowRiskTip.this, account + "FIRSTRISKFLAG", remembered);
                // "N" leads to the second agreement screen and finishes this one; any other value,
                // null included, goes straight to the pattern activity.
                if ("N".equals(protocolFlag)) {
                    Intent intent = new Intent();
                    intent.setClass(AtyShowRiskTip.this, AtyShowJiaoShouTip.class);
                    startActivity(intent);
                    this.finish();
                } else {
                    ATradeApp.startPatternActivity(AtyShowRiskTip.this);
                }
                break;

            default:
                break;
        }
    }
}
