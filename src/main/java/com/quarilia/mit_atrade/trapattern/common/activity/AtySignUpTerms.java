/*
 * Displays the terms page from the configured server in a WebView with JavaScript, DOM storage, a
 * database and an app cache turned on, and closes when the back button is tapped.
 * TermsWebViewClient handles the WebView's navigation.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * 申请书条款显示页面
 *
 */
public class AtySignUpTerms extends AtyBase implements View.OnClickListener {

    private WebView webView;

    /**
     * A path relative to ATradeApp.serverUrl, which is read when onCreate runs.
     */
    private String url = "/xieyi/Agreement_shouji.html";

    private ImageButton backButton;

    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xg_financial_apply_terms);

        backButton = (ImageButton) findViewById(R.id.trade_ibtn_back);
        backButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.trade_tv_title);
        titleText.setText("申请书条款");

        // 初始化变量
        webView = (WebView) this.findViewById(R.id.show_news_webView);
        String fileUrl = ATradeApp.serverUrl + url;

        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        webView.requestFocus();

        // 处理页面中所有支持缩放功能的元素。
        webSettings.setSupportZoom(false);
        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置是够存储变量
        webSettings.setDomStorageEnabled(true);
        // 设置数据库是否可用
        webSettings.setDatabaseEnabled(true);

        // The database and the app cache share one directory under the app's private files dir.
        String databasePath = this.getFilesDir().getAbsolutePath() + "/android/com.quarilia";
        webSettings.setDatabasePath(databasePath);
        webSettings.setAppCachePath(databasePath);
        webSettings.setAppCacheEnabled(true);

        // 加载html 文件
        webView.loadUrl(fileUrl);

        webView.setWebViewClient(new TermsWebViewClient(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trade_ibtn_back:
                // Closes only this page; there is no state to clean up.
                finish();
                break;
            default:
                break;
        }
    }
}
