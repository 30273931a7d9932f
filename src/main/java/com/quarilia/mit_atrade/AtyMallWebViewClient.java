/*
 * Each URL the page navigates to is logged, sent to one branch by its scheme prefix, and claimed
 * by returning true, so the WebView never loads it by itself; the last branch loads it through
 * view.loadUrl.
 */
package com.quarilia.mit_atrade;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页地址拦截：intent/支付宝地址交给 AtyMall.startIntentUri，新窗口和电话交给系统，其余在本页加载
 */
final class AtyMallWebViewClient extends WebViewClient {
    final AtyMall mall;

    AtyMallWebViewClient(AtyMall mall) {
        this.mall = mall;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.e("AtyMall", "---" + url);
        if (url.startsWith("intent:") || url.startsWith("alipays:")) {
            AtyMall.startIntentUri(mall, url);
        } else if (url.startsWith("newtab:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Dropping the seven characters of "newtab:" leaves only the target, so "newtab:"
            // followed by an address opens that address in whatever app handles ACTION_VIEW.
            intent.setData(Uri.parse(url.substring(7)));
            mall.startActivity(intent);
        } else if (url.startsWith("tel:")) {
            // 根据拦截到的号码跳转到拨号界面
            mall.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            view.loadUrl(url);
        }
        return true;
    }
}
