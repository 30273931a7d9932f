/*
 * Shows an agreement page in a WebView and signs the agreement for one ware once the user accepts.
 * onCreate sizes the status-bar spacer and the title bar. It then reads the WAREID, title and url
 * extras, disables the accept button and loads the page. accept starts a background task that
 * sends the ware id through TradeApi.signAgreement while a non-cancelable progress dialog is up.
 * On success the screen finishes; on failure it shows the server's message and re-enables the
 * button only if the box is still checked.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trademarket.TradeApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 品种协议书：显示 extra "url" 的协议页面，勾选同意后签署 extra "WAREID" 品种的协议。
 */
public class AtyAgreement extends AtyBase {
    public static final String TAG = AtyAgreement.class.getSimpleName();
    @BindView(R.id.ibtnBack)
    ImageButton mIbtnBack;
    @BindView(R.id.txtTitle)
    TextView mTvTitle;
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.cb_agree)
    CheckBox mCbAgree;          // 我已阅读并同意
    @BindView(R.id.btn_accept)
    Button mBtnAccept;          // 同意并签署
    @BindView(R.id.btn_back)
    Button mBtnBack;            // 不同意
    //空布局（兼容沉浸式状态栏）
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    //标题布局（兼容沉浸式状态栏）
    @BindView(R.id.ll_title_bar)
    LinearLayout mLlTitleBar;

    /** 签署协议时的等待框 */
    Dialog agreementDialog;
    /**
     * Null when the intent carries no WAREID extra; it is sent as is.
     */
    private String wareId;
    private TradeApi tradeService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ButterKnife.bind(this);

        //设置沉浸式状态栏
        int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
        ViewGroup.LayoutParams emptyParams = mLlEmpty.getLayoutParams();
        emptyParams.height = statusBarHeight;
        mLlEmpty.setLayoutParams(emptyParams);
        ViewGroup.LayoutParams titleBarParams = mLlTitleBar.getLayoutParams();
        titleBarParams.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(titleBarParams);
        setTopBarTransparent();

        // An instance is needed because signAgreement is not static.
        tradeService = new TradeApi();
        agreementDialog = ProgressDialog.show(this);
        // Not cancelable, so the back key cannot dismiss it while a signing request is running.
        agreementDialog.setCancelable(false);

        wareId = getIntent().getStringExtra("WAREID");
        String title = getIntent().getStringExtra("title");
        mTvTitle.setText(title != null ? title : "协议书");

        // 阅读并勾选后才能签署
        mBtnAccept.setEnabled(false);
        mCbAgree.setOnCheckedChangeListener(new AgreementCheckListener(this));

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new AgreementWebViewClient(this));
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            // With no url extra, nothing is loaded.
            mWebView.loadUrl(url);
        }
    }

    /** 同意并签署协议 */
    final void accept() {
        // Disabled first, so a second tap cannot start another signing task while one is running.
        mBtnAccept.setEnabled(false);
        new SignAgreementTask().execute();
    }

    /** 不签署，返回 */
    final void back() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    private final class SignAgreementTask extends AsyncTask<Void, Void, Map> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            runOnUiThread(new AgreementDialogShowRunnable(AtyAgreement.this));
        }

        @Override
        protected Map doInBackground(Void... params) {
            // The request carries only the ware id, under the key WAREID.
            Map<String, String> sendMap = new HashMap<>();
            sendMap.put("WAREID", wareId);
            // Runs on the background thread, so the UI thread does not wait for the reply.
            return tradeService.signAgreement(sendMap);
        }

        @Override
        protected void onPostExecute(Map result) {
            // Checked first, so a dialog that is not showing is left alone.
            if (agreementDialog.isShowing()) {
                agreementDialog.dismiss();
            }
            // "000000" is the success code; the sale screen queries the signing state again.
            if ("000000".equals(result.get("result"))) {
                showToast("协议签署成功");
                finish();
            } else {
                // Prefers the server's message and falls back to a fixed failure text; the cast
                // expects msg to be a String.
                showToast((String) (result.get("msg") != null ? result.get("msg") : "协议签署失败"));
                // Re-enabled only if the box is still checked, which keeps the rule that signing
                // needs the checked box.
                mBtnAccept.setEnabled(mCbAgree.isChecked());
            }
        }
    }
}
