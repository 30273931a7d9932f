/*
 * Shows a single announcement in a WebView, loading the server page for the id carried in the
 * launching intent. onCreate configures the WebView and attaches a DetailsWebViewClient, which
 * shows a progress dialog while pages load and routes link taps. onResume then reads the map
 * stored under "newsDetailIntentBundle" and loads serverUrl +
 * "/admin/controller/announcement/viewApp?id=" followed by the map's "id" value.
 */
package com.quarilia.mit_atrade.notice.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.news.AtyNewsDetails;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * 公告详细信息模块
 */
public class AtyAnnounceDetails extends AtyBase implements View.OnClickListener {

	/** 日志记录 */
	private static final String logTag = AppLog.simpleNameOf(
			AtyNewsDetails.class, true);

	/** 顶部标题栏 */
	private TextView titleView;
	/** 返回按钮 */
	private ImageButton backButton;

	/** 资讯网页View */
	private WebView webView;

	/** 定义一个DateFormat对象 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd hh:mm:ss");

	private Map<String, String> newsDetail;

	/* 点击事件处理 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.trade_ibtn_back: // 返回
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);
		setTopBarTransparent();
		titleView = (TextView) findViewById(R.id.trade_tv_title);
		titleView.setText("公告详情");
		backButton = (ImageButton) findViewById(R.id.trade_ibtn_back);
		backButton.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView);
		// 取得配置对象
		WebSettings webSetting = webView.getSettings();
		// 设置
		webSetting.setUseWideViewPort(true);
		// Asks the WebView to lay content out in one column no wider than the view, together with
		// the wide viewport set above.
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 设置Web启用JavaScript支持
		webSetting.setJavaScriptEnabled(true);
		// 请求获得焦点
		webView.requestFocus();
		// 设置是否支持缩放
		webSetting.setSupportZoom(false);
		// 设置解码
		webSetting.setDefaultTextEncodingName("utf-8");
		// 缓存模式
		webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 开启DOM存储
		webSetting.setDomStorageEnabled(true);
		// 开启Database存储
		webSetting.setDatabaseEnabled(true);
		// 开启Application Cache存储
		webSetting.setAppCacheEnabled(true);
		// 页面加载处理
		webView.setWebViewClient(new DetailsWebViewClient(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The URL is built and loaded on every resume, so returning to this screen reloads the
		// page. With no extras, nothing is loaded.
		if (getIntent() != null && getIntent().getExtras() != null) {
			// The extra must be a SerializableMap, as AnnounceItemClickListener stores it, or the
			// cast fails. An item with no "id" puts "id=null" into the URL.
			newsDetail = ((SerializableMap) getIntent().getExtras().get(
					"newsDetailIntentBundle")).getMap();
			AppLog.logError(logTag, "----------" + ATradeApp.serverUrl
					+ "/admin/controller/announcement/viewApp?id="
					+ newsDetail.get("id"));
			webView.loadUrl(ATradeApp.serverUrl
					+ "/admin/controller/announcement/viewApp?id="
					+ newsDetail.get("id"));
		}
	}
}
