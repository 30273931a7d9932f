/*
 * Shows one article in a WebView. initData finds the views, reads the article id passed in the
 * launching intent under "ID", configures the WebView and loads the article page, whose address is
 * the mp_base_url string resource followed by that id. InforWebViewClient shows and hides
 * progressBar while pages load, and BackClickListener closes the activity from the title-bar back
 * button.
 */
package com.quarilia.mit_atrade.information.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quarilia.mit_atrade.AtyBaseMenu;
import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * 资讯详情 Activity
 */
@SuppressLint("NewApi")
public class AtyInforDetails extends AtyBaseMenu {
	
	//标题栏返回按键
	private ImageView backButton;
	
	/**
	 * Package-visible so InforWebViewClient can show it when a page starts loading and hide it
	 * when loading finishes.
	 */
	ProgressBar progressBar;

	private WebView webView;
	@Override
	public final int getLayoutId() {
		return R.layout.infor_details;
	}

	@Override
	public final int getSelectedIndex() {
		// Returns 2, the same selected index that AtyInformation reports.
		return 2;
	}

	@Override
	protected final void initViews() {
	}

	@Override
	protected final void initData() {
		backButton=(ImageView) findViewById(R.id.infor_detail_img_back);
		progressBar=(ProgressBar) findViewById(R.id.infor_detail_progressbar);
		webView=(WebView) findViewById(R.id.infor_detail_webView);

		backButton.setOnClickListener(backClickListener);

		// Without an "ID" extra this is null, and the concatenation below then appends the text
		// "null" to the URL.
		articleId=getIntent().getStringExtra("ID");

		WebSettings webSettings=webView.getSettings();
		//设置WebView属性，能够执行Javascript脚本
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置适应屏幕
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false); //取消放大缩小
		webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
		webSettings.setDomStorageEnabled(true);//设置本地存储localStroage
		webSettings.setDatabaseEnabled(true);//设置数据库存储api

		//设置Web视图
		webView.setWebViewClient(new InforWebViewClient(this));
		// The client is set before loadUrl, so onPageStarted already fires for this first load and
		// the progress bar appears.
		webView.loadUrl(getString(R.string.mp_base_url) + "article_view?id="+articleId);

	}

	private String articleId;

	View.OnClickListener backClickListener=new BackClickListener(this);

	@Override
	protected final void refreshData() {
	}
}
