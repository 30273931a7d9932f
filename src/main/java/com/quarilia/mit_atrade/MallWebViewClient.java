/*
 * Keeps mall page navigation inside the WebView, except for two URL schemes that are handed to
 * other apps. newtab: links open their remainder with ACTION_VIEW, and tel: links go to an
 * ACTION_VIEW intent as they are. The page start and finish hooks only call the default behavior.
 */
package com.quarilia.mit_atrade;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MallWebViewClient extends WebViewClient {
    final MallFragment fragment;

    MallWebViewClient(MallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.e(MallFragment.TAG, "---" + url);
        if (url.startsWith("newtab:")) {
            // substring(7) drops the seven characters of "newtab:", so only the target URL is
            // left.
            url = url.substring(7, url.length());
            Intent intent = new Intent("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            this.fragment.startActivity(intent);
        } else if (url.startsWith("tel:")) {
            // 根据拦截到的号码跳转到拨号界面
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            fragment.startActivity(it);
        } else {
            // Any other URL is loaded into this same WebView.
            view.loadUrl(url);
        }
        // Returning true stops the WebView's own loading for every URL; ordinary pages still
        // appear because loadUrl was called above.
        return true;
    }
}
