/*
 * Shows a progress dialog with loading text while a page starts loading in the WebView of
 * XGAtyApplyTerms, and dismisses it when the page finishes. The activity serves as the dialog's
 * context.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade.financial;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarilia.mit_atrade.commons.util.ProgressDialogUtil;

/**
 * 页面加载期间显示加载提示
 */
final class WebLoadingClient extends WebViewClient {


	final XGAtyApplyTerms activity;

	WebLoadingClient(XGAtyApplyTerms activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		ProgressDialogUtil.showWithStyle(activity, "加载中");
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// ProgressDialogUtil's static dismiss closes the dialog without this class holding a
		// reference to it.
		ProgressDialogUtil.dismiss();
	}

}
