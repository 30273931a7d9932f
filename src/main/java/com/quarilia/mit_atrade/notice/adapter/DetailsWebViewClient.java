/*
 * Drives page loading for the announcement details WebView. A progress dialog is shown when a page
 * starts and dismissed when it finishes. Each link is either loaded in place or, when prefixed
 * with "newtab:", handed to another app.
 */
package com.quarilia.mit_atrade.notice.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarilia.mit_atrade.commons.util.ProgressDialogUtil;

/** WEB资讯信息处理及加载类 */
final class DetailsWebViewClient extends WebViewClient {

	final AtyAnnounceDetails details;

	DetailsWebViewClient(AtyAnnounceDetails details) {
		this.details = details;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		ProgressDialogUtil.show(details);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		ProgressDialogUtil.dismiss();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		System.out.println(url);
		if (url.startsWith("newtab:")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url.substring("newtab:".length())));
			details.startActivity(intent);
		} else {
			view.loadUrl(url);
		}
		// Returning true tells the WebView the app handled the URL itself, which is why the else
		// branch loads it explicitly.
		return true;
	}
}
