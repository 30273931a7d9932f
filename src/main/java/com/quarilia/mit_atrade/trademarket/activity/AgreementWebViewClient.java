/*
 * Drives the agreement WebView. A progress dialog, with AtyAgreement as its context, appears when
 * a page starts loading and is dismissed when that page finishes.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarilia.mit_atrade.commons.util.ProgressDialogUtil;

final class AgreementWebViewClient extends WebViewClient {
    final AtyAgreement agreement;

    AgreementWebViewClient(AtyAgreement agreement) {
        this.agreement = agreement;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap bitmap) {
        super.onPageStarted(view, url, bitmap);
        ProgressDialogUtil.show(agreement);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        ProgressDialogUtil.dismiss();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.e("AtyAgreement", "---" + url);
        // Returning true tells the WebView the URL was handled; because only a log follows, tapped
        // links are never loaded and the current page stays.
        return true;
    }
}
