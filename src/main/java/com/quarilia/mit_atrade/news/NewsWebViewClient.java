/*
 * Handles page events for the article WebView. A progress dialog is shown when a page starts and
 * dismissed when it finishes, and every link tap is handled here instead of by the WebView's
 * default.
 */
package com.quarilia.mit_atrade.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.ProgressDialogUtil;

final class NewsWebViewClient extends WebViewClient {
    NewsWebViewClient(final AtyNewsDetails details) {
        activity = details;
    }

    @SuppressWarnings("deprecation")
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		AppLog.logError(AtyNewsDetails.TAG, "------------onPageStarted IS CALLED .");
		//开始加载网页的时候显示等待页面
	    ProgressDialogUtil.show(activity);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		//网页加载结束的时候隐藏等待界面
		ProgressDialogUtil.dismiss();
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
	    System.out.println(url);
	    // For a link prefixed with "newtab:", the prefix is removed and the rest is handed to
	    // another app through ACTION_VIEW, so "newtab:X" opens X.
	    if (url.startsWith("newtab:")) {
	    	Intent intent = new Intent("android.intent.action.VIEW");
	    	intent.setData(Uri.parse(url.substring("newtab:".length())));
	    	activity.startActivity(intent);
	    }else {
			view.loadUrl(url);
	    }
	    // Returning true tells the WebView the URL has been handled here; any other URL was loaded
	    // into the same view by the call above.
	    return true;
	}
    
    private final AtyNewsDetails activity;
}
