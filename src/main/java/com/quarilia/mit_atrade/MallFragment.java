/*
 * Shows the mall as an H5 page inside a WebView, under a title bar sized to the status bar.
 * onCreateView inflates and binds the layout and resizes the header. loadData is gated by the base
 * fragment's visible and stopped flags and picks either the plain index page or a token login
 * page, depending on the current pattern entry. loadWebPage then configures the WebView and loads
 * that URL. Image uploads from the page go through MallChromeClient, which opens a picker, and the
 * result returns through onActivityResult with request code 5173.
 */
package com.quarilia.mit_atrade;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

public class MallFragment extends BaseFragment implements View.OnClickListener{

    public static final String TAG = MallFragment.class.getSimpleName();
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;

    @BindView(R.id.webview)
    WebView webView;


    @BindView(R.id.tv_service_hotline)
    TextView ivService;

    private ValueCallback<Uri[]> filePathCallback;// 选择图片回调
    /**
     * Clamped to at least 1 each time the file chooser opens: 0 becomes 1 and 3 stays 3.
     */
    private int chooserCount = 1;
    private int fileChooserState = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mall, null);
        ButterKnife.bind(this, view);

        int statusBarHeight = DisplayUtil.getStatusBarHeight(getContext());
        ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
        // The spacer gets exactly the status-bar height, and the title bar gets that height plus
        // title_bar_height; for example, 24 px plus 48 px gives 72 px.
        layoutParams.height = statusBarHeight;
        mLlEmpty.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = mLlTitleBar.getLayoutParams();
        layoutParams1.height = statusBarHeight + (int)getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(layoutParams1);

        // Setting stopped here meets half of the condition in loadData, so the page loads as soon
        // as visible is also true.
        stopped = true;

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected final void loadData() {
        if(visible && stopped) {
            AppLog.logError(TAG, "lazyLoadData is called .");
            // A null trust price selects the plain index page. Otherwise the login-by-token page
            // is loaded with the entry's token and index.html as mainUrl.
            if( ATradeApp.patternRegistry.getEntryByName(ATradeApp.currentPattern.toString()).getTrustPrice() == null ) {
                loadWebPage(webView, getString(R.string.h5_base_url) + "index.html");
            } else {

                String url= getString(R.string.h5_base_url) + "login-by-token.html?token="
                        +ATradeApp.patternRegistry.getEntry(ATradeApp.currentPattern).getToken()+ "&mainUrl=index.html";
                loadWebPage(webView, url);
            }
        }
    }


    @Override
    @OnClick({R.id.tv_service_hotline})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            // Only the hotline id starts an activity, and any other id falls through without
            // effect.
            case R.id.tv_service_hotline://客服热线
                intent.setClass(getActivity(), AtyHotLine.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebPage(WebView mWebView,String url) {
        // 查询参数含登录 token，不写入日志
        int queryStart = url.indexOf('?');
        Log.e(TAG, "------"+(queryStart < 0 ? url : url.substring(0, queryStart)));
        // Settings are applied again on every call. JavaScript and DOM storage are turned on for
        // the H5 page, and LOAD_NO_CACHE makes each load fetch from the network instead of the
        // cache.
        WebSettings settings = mWebView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true);
        mWebView.requestFocus();
        settings.setSupportZoom(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // New clients are installed for every load, and the WebViewClient receives this fragment.
        mWebView.setWebViewClient(new MallWebViewClient(MallFragment.this));
        mWebView.setWebChromeClient(new MallChromeClient());
        mWebView.loadUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5173 matches the request code passed to startActivityForResult in onShowFileChooser.
        // parseResult gives null when the pick is cancelled, and the callback is then cleared so
        // each page request is answered only once.
        if (requestCode == 5173 && filePathCallback != null) {
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }


    private final class MallChromeClient extends WebChromeClient {
        /**
         * 打开系统选择器选择图片
         */
        @Override
        public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Replaces any earlier callback. Returning true tells the WebView that this app will
            // answer it later through onActivityResult.
            MallFragment.this.filePathCallback = filePathCallback;
            chooserCount = chooserCount > 1 ? chooserCount : 1;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // Only images are offered, whatever accept types the page passed in fileChooserParams.
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "选择照片"), 5173);
            return true;
        }

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }


        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    }
}
