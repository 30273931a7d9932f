/*
 * Connects an AtyAgreement to its layout. The constructor looks up eight views by id, stores them
 * in the activity's fields, and attaches click listeners to three of them: the image back button,
 * the accept button and the text back button. unbind() reverses this by nulling the activity's
 * fields and detaching those listeners, and it may run only once per binding.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * Binds the agreement screen's views by id. A missing view or a wrong view type throws during
 * construction.
 */
public class AtyAgreement_ViewBinding implements Unbinder {
    /**
     * Kept until unbind() so the activity's fields can be cleared; null afterwards marks the
     * binding as spent.
     */
    private AtyAgreement target;

    /**
     * The clickable views are kept here as well as in the activity, so unbind() can still remove
     * their listeners after the activity's fields are nulled.
     */
    private View viewBack;
    private View viewAccept;
    private View viewBackButton;

    @UiThread
    public AtyAgreement_ViewBinding(AtyAgreement target) {
        // The window's decor view is the search root, so every id must exist somewhere in the
        // activity's view hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AtyAgreement_ViewBinding(AtyAgreement target, View source) {
        this.target = target;

        // findRequiredView throws with this description if the id is absent, and castView throws
        // if the view is not an ImageButton.
        View view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'mIbtnBack' and method 'back'");
        target.mIbtnBack = Utils.castView(view, R.id.ibtnBack, "field 'mIbtnBack'", ImageButton.class);
        viewBack = view;
        view.setOnClickListener(new AgreementBackNavAction(this, target));
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTvTitle'", TextView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
        target.mCbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'mCbAgree'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.btn_accept, "field 'mBtnAccept' and method 'accept'");
        target.mBtnAccept = Utils.castView(view, R.id.btn_accept, "field 'mBtnAccept'", Button.class);
        viewAccept = view;
        view.setOnClickListener(new AgreementAcceptClickAction(this, target));
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'back'");
        target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", Button.class);
        viewBackButton = view;
        view.setOnClickListener(new AgreementBackButtonAction(this, target));
        target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
        target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.ll_title_bar, "field 'mLlTitleBar'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AtyAgreement target = this.target;
        // A second unbind() fails here instead of touching view fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIbtnBack = null;
        target.mTvTitle = null;
        target.mWebView = null;
        target.mCbAgree = null;
        target.mBtnAccept = null;
        target.mBtnBack = null;
        target.mLlEmpty = null;
        target.mLlTitleBar = null;

        // The listener objects were built with the activity, so detaching them drops the views'
        // path back to it.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewAccept.setOnClickListener(null);
        viewAccept = null;
        viewBackButton.setOnClickListener(null);
        viewBackButton = null;
    }
}
