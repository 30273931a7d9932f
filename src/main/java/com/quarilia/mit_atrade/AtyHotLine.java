/*
 * Customer hotline screen. onCreate sizes the status bar spacer and title bar and sets the title.
 * The back button finishes the activity, and the phone button and phone text view both trigger
 * call, which dials or opens the dialer for the fixed number depending on whether CALL_PHONE is
 * granted.
 */
package com.quarilia.mit_atrade;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

public class AtyHotLine extends AtyBase {

    @BindView(R.id.trade_ibtn_back)
    ImageButton mIbtnBack;
    @BindView(R.id.trade_tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;
    @BindView(R.id.btn_phone)
    Button phone;

    @OnClick(R.id.trade_ibtn_back)
    void clicked() {
        finish();
    }

    /**
     * Bound to both views, so tapping the button or the number text has the same effect.
     */
    @OnClick({R.id.btn_phone, R.id.tv_phone})
    void call() {
        Intent i;
        i = new Intent();
        // ACTION_CALL dials directly and needs the CALL_PHONE permission. Until it is granted,
        // ACTION_DIAL opens the dialer with the number instead, which needs none.
        i.setAction(checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
        // The tel: scheme makes the call or dial action read the data as a phone number.
        i.setData(Uri.parse("tel:" + "13000000000"));
        startActivity(i);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_hot_line);

        ButterKnife.bind(this);
        int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mLlEmpty.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = mLlTitleBar.getLayoutParams();
        // The title bar height covers the status bar plus the title_bar_height dimension, matching
        // the spacer above.
        layoutParams1.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(layoutParams1);
        setTopBarTransparent();
        mTvTitle.setText("客服热线");
    }
}
