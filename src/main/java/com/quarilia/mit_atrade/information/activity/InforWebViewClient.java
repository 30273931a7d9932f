/*
 * Shows the detail activity's progress bar when the WebView starts loading a page and hides it
 * when loading finishes, for the first page and any later navigation.
 */
package com.quarilia.mit_atrade.information.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class InforWebViewClient extends WebViewClient {
	final AtyInforDetails	details;

	InforWebViewClient(AtyInforDetails details) {
		super();
		this.details = details;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		details.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		details.progressBar.setVisibility(View.GONE);
	}
}
