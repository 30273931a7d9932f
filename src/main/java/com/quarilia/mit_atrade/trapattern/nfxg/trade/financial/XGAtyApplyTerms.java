/*
 * Displays the application terms in a WebView. onCreate reads the MAP and NUM extras written by
 * ApplyTermsClickListener. It builds a query URL from the server address, the NFXG account, the
 * row's WAREID and the quantity, sets up the WebView and loads the URL. It then attaches
 * WebLoadingClient for progress feedback, and the back button finishes the activity.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade.financial;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

import java.util.Map;

/**
 * Terms page opened by ApplyTermsClickListener; it also acts as the click listener for its own
 * back button.
 */
public class XGAtyApplyTerms extends AtyBase implements View.OnClickListener {

	/**
	 * 返回按钮
	 */
	private ImageButton backButton;
	/**
	 * 标题
	 */
	private TextView titleView;
	/**
	 * 协议展示
	 */
	private WebView webView;

	/**
	 * 部分参数集合
	 */
	private Map<String, String> params;
	
	/**
	 * 页面连接的URL
	 */
	private String url = "http://www.vendor.example";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xg_financial_apply_terms);

		backButton = (ImageButton) findViewById(R.id.trade_ibtn_back);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.trade_tv_title);
		titleView.setText("申请书条款");

		webView = (WebView) findViewById(R.id.show_news_webView);
		
		// The URL is built only when an intent is present, and that intent must carry the MAP
		// extra. Values are appended as they are, so a quantity of 50 gives &NUM=50 at the end.
		// Without an intent, the field's initial value is loaded instead.
		if (getIntent() != null) {
			SerializableMap serializableMap = (SerializableMap) getIntent()
					.getExtras().getSerializable("MAP");
			params = serializableMap.getMap();
			TradeRecord record = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.NFXG);
			url = (new StringBuilder())
			.append(ATradeApp.serverUrl)
			.append("/MIS-Adapter/").append("nfxgXyAdapter.action")
			.append("?TRADERID=").append(record.getAccount())
			.append("&WAREID=").append(params.get("WAREID"))
			.append("&NUM=").append(getIntent().getExtras().getString("NUM"))
			.toString();
		}

		WebSettings webSettings = this.webView.getSettings();

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setJavaScriptEnabled(true);
		webView.requestFocus();
		webSettings.setSupportZoom(false);
		webSettings.setDefaultTextEncodingName("utf-8");

		// LOAD_DEFAULT uses cached content when it is still valid and the network otherwise.
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);

		String filePath = this.getFilesDir().getAbsolutePath() + "android/com.quarilia";
		webSettings.setDatabasePath(filePath);
		webSettings.setAppCachePath(filePath);
		webSettings.setAppCacheEnabled(true);

		webView.loadUrl(url);
		webView.setWebViewClient(new WebLoadingClient(this));
		
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view registered with this listener, and clicking it closes
		// the page.
		switch (v.getId()) {
		case R.id.trade_ibtn_back:
			finish();
			break;

		default:
			break;
		}
	}
	
}
