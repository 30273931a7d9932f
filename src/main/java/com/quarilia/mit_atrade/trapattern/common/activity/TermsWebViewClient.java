/*
 * Shows a loading progress dialog over AtySignUpTerms while its WebView loads a page, and
 * dismisses it when the page finishes.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarilia.mit_atrade.commons.util.ProgressDialogUtil;

final class TermsWebViewClient extends WebViewClient {
  final AtySignUpTerms terms;

  TermsWebViewClient(AtySignUpTerms paramAtySignUpTerms) {
    this.terms = paramAtySignUpTerms;
  }

  @Override
  public final void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
    // The WebViewClient defaults run first, then the dialog is shown with the terms activity as
    // its context.
    super.onPageStarted(paramWebView, paramString, paramBitmap);
    ProgressDialogUtil.showWithStyle(this.terms, "加载中");
  }

  @Override
  public final void onPageFinished(WebView paramWebView, String paramString) {
    super.onPageFinished(paramWebView, paramString);
    // Closes the dialog through ProgressDialogUtil once the page has finished loading.
    ProgressDialogUtil.dismiss();
  }
}
