/*
 * Hosts a WebView mall page whose address and title come from the launching intent's "url" and
 * "title" extras. The title bar is sized to sit under a transparent status bar. The page loads
 * with JavaScript and DOM storage on, file access off and caching disabled. Back presses step
 * through web history until the current page is the starting url. A file-chooser request from the
 * page opens an image picker with request code 5173, and onActivityResult passes the picked Uri to
 * the stored callback and clears it; startIntentUri opens intent-scheme links as browsable
 * intents.
 */
package com.quarilia.mit_atrade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * 商城页面，使用 WebView 加载传入的地址
 */
public class AtyMall extends AtyBase {
    private WebView webView;
    /**
     * Starting address; onBackPressed compares the current page against it to decide when back
     * closes the activity.
     */
    private String url = "";
    private String title = "";
    private TextView titleView;
    private ImageButton backButton;
    private TextView closeButton;
    /**
     * Single-Uri callback; onActivityResult checks it before the array form and uses only one of
     * the two.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Set by onShowFileChooser and cleared once a result has been delivered.
     */
    private ValueCallback<Uri[]> fileCallbackArray;
    private int chooserCount = 1;
    private int retryCount = 0;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_mall);
        ButterKnife.bind(this);
        // ButterKnife.bind must run first, since mLlEmpty and mLlTitleBar are null until then. The
        // spacer gets exactly the status bar height and the title bar grows by the same amount,
        // e.g. a 24 px status bar plus a 48 px title_bar_height gives 72 px.
        int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
        ViewGroup.LayoutParams lp1 = mLlEmpty.getLayoutParams();
        lp1.height = statusBarHeight;
        mLlEmpty.setLayoutParams(lp1);

        ViewGroup.LayoutParams lp2 = mLlTitleBar.getLayoutParams();
        lp2.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(lp2);
        setTopBarTransparent();
        webView = (WebView) findViewById(R.id.webview);
        backButton = (ImageButton) findViewById(R.id.trade_ibtn_back);
        closeButton = (TextView) findViewById(R.id.trade_tv_close);
        backButton.setOnClickListener(new MallBackClickListener(this));
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new MallCloseClickListener(this));
        titleView = (TextView) findViewById(R.id.trade_tv_title);

        // Both values replace the empty-string defaults.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        titleView.setText(title);
        Log.e("AtyMall", url + "--->");
        Log.e("AtyMall", "------" + url);
        final WebSettings settings = webView.getSettings();
        // File access is turned off, both directly and for pages loaded from file URLs.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true);
        webView.requestFocus();
        // 设置是否支持缩放
        settings.setSupportZoom(false);
        // 设置默认字符编码
        settings.setDefaultTextEncodingName("utf-8");
        // With a wide viewport and overview mode, the page lays out at its own viewport width and
        // starts zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // LOAD_NO_CACHE fetches every load from the network and ignores any cached copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        // Navigation events go to AtyMallWebViewClient and file-chooser requests go to
        // FileChromeClient.
        webView.setWebViewClient(new AtyMallWebViewClient(this));
        webView.setWebChromeClient(new FileChromeClient());
        //加载地址
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Example: start at url A and open page B. The first back returns to A; the second
        // finishes the activity, because the current url now equals url even if history remains.
        if (webView.canGoBack()) {
            // 判断webview的当前url不为请求的url
            String str = webView.getUrl();
            if (!str.equals(url)) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } else {

            super.onBackPressed();
        }
    }

    /**
     * 文件选择监听
     */
    private final class FileChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

            // The callback is stored so that onActivityResult can answer it later; returning true
            // tells WebView that the app will deliver the result.
            AtyMall.this.fileCallbackArray = filePathCallback;
            // The value is clamped to at least 1, e.g. 0 becomes 1 and 3 stays 3.
            chooserCount = chooserCount > 1 ? chooserCount : 1;
            int tmpChooserCount = chooserCount;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择照片"), 5173);
            return true;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 5173 is handled. A cancelled pick or a missing intent delivers null,
        // and the callback field is then cleared, so each stored callback receives one value.
        Uri uri = null;
        if (requestCode == 5173) {
            if (fileCallback != null) {
                uri = null;
                if (data != null && resultCode == Activity.RESULT_OK)
                    uri = data.getData();

                if (uri == null) {
                    fileCallback.onReceiveValue(null);
                } else {
                    fileCallback.onReceiveValue(uri);
                }
                fileCallback = null;
            } else if (fileCallbackArray != null) {
                uri = null;
                if (data != null && resultCode == Activity.RESULT_OK)
                    uri = data.getData();

                if (uri != null) {
                    // The single picked Uri is wrapped in a one-element array, which is the form
                    // the array callback expects.
                    fileCallbackArray.onReceiveValue(new Uri[]{uri});
                } else {
                    fileCallbackArray.onReceiveValue(null);
                }
                fileCallbackArray = null;
            }
        }
    }

    /**
     * 以可浏览的隐式 Intent 打开网页中的 intent 地址（如支付宝支付）
     */
    static void startIntentUri(AtyMall mall, String uri) {
        try {
            // URI_INTENT_SCHEME parses an "intent:" address into an Intent. Adding
            // CATEGORY_BROWSABLE and clearing the component and selector means resolution depends
            // on the action and data, not on a class named inside the URI.
            Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            mall.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            mall.showToast("请先安装支付宝APP");
        } catch (Exception e) {
            e.printStackTrace();
            mall.showToast("请先安装支付宝APP");
        }
    }

}
