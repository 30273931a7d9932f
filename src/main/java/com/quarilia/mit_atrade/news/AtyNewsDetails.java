/*
 * Shows one news article in a WebView. onCreate sizes a spacer view to the status bar height and
 * extends the title bar by the same amount. It also sets the title and the back button, and
 * configures the WebView with JavaScript, DOM storage and NewsWebViewClient. onResume reads the
 * SerializableMap that the list screen passes under "newsDetailIntentBundle" and loads the
 * server's article page for that item's "id", so the page is requested again each time the
 * activity resumes.
 */
package com.quarilia.mit_atrade.news;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * 资讯详情
 */
public class AtyNewsDetails extends AtyBase implements View.OnClickListener{
    static final String TAG = AppLog.simpleNameOf(AtyNewsDetails.class, true);
	
	/** 网页视图 */
	private WebView webView;
	
	/** 标题栏 */
	private TextView titleView;
	/** 返回键 */
	private ImageButton backButton;
	
    /** 日期格式化 */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    
    /** 上一个界面传递过来的新闻条目数据 */
	private Map<String,String> newsData;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;

    /**
     * {@inheritDoc}
     */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_news_details);
        // Must come after setContentView, because it fills mLlEmpty and mLlTitleBar from the
        // inflated layout, and the sizing code below dereferences both.
        ButterKnife.bind(this);


        // 设置状态栏透明
        int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
        ViewGroup.LayoutParams lp3 = mLlEmpty.getLayoutParams();
        lp3.height = statusBarHeight;
        mLlEmpty.setLayoutParams(lp3);
        ViewGroup.LayoutParams lp = mLlTitleBar.getLayoutParams();
        // The title bar reaches up under the status bar, so its height is the status bar height
        // plus the normal title bar dimension; for example, 24 px plus 48 px gives 72 px.
        lp.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(lp);
        setTopBarTransparent();

        setTopBarTransparent();
        
        // 标题
        titleView = (TextView) AtyNewsDetails.this.findViewById(R.id.trade_tv_title);
        titleView.setText("资讯详情");
        // 返回键
        backButton = (ImageButton) AtyNewsDetails.this.findViewById(R.id.trade_ibtn_back);
        backButton.setOnClickListener(this);
   
        webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
	    // A wide viewport with single-column layout fits the article to the screen width, and zoom
	    // is turned off below.
	    webSettings.setUseWideViewPort(true);
	    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	    webSettings.setJavaScriptEnabled(true);
	    webView.requestFocus();
	    webSettings.setSupportZoom(false);
	    webSettings.setDefaultTextEncodingName("utf-8");
	    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
	    webSettings.setDomStorageEnabled(true);
	    webSettings.setDatabaseEnabled(true);
	    webSettings.setAppCacheEnabled(true);
		// Page loads and link taps go through NewsWebViewClient, which shows a progress dialog
		// while a page loads and routes links.
		webView.setWebViewClient(new NewsWebViewClient(this)); 
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (getIntent() != null && getIntent().getExtras() != null) {
			// The extras must hold a SerializableMap under this key, as NewsItemClickListener puts
			// it there.
			newsData = ((SerializableMap) this.getIntent().getExtras().get("newsDetailIntentBundle")).getMap();
            AppLog.logError(TAG, "----------" + ATradeApp.serverUrl + "/admin/controller/news/viewApp?id=" + newsData.get("id"));
			// The article address is the server URL plus the viewApp path with the item id as a
			// query; id "15" requests ".../admin/controller/news/viewApp?id=15".
			webView.loadUrl(ATradeApp.serverUrl + "/admin/controller/news/viewApp?id=" + newsData.get("id"));
		}
	}

	/**
     * {@inheritDoc}
     */
	@Override
	public void onClick(View v) {
		// Only the back button is given this listener, and it closes the screen the same way the
		// system back key does.
		switch (v.getId()) {
			
			case R.id.trade_ibtn_back:	// 返回键
				onBackPressed();
				break;

			default :
				break;
		}
	}
}
