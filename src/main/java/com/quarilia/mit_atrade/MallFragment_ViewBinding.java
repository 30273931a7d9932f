/*
 * Binds MallFragment's header views, WebView and hotline text view to its fields by id. The
 * hotline view also gets a MallClickListener built from this binding and the fragment. unbind
 * clears the fields, removes that one listener, and works only once.
 */
package com.quarilia.mit_atrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class MallFragment_ViewBinding implements Unbinder {
    private MallFragment target;

    /**
     * Only the hotline view has a listener, so it is the only view this binding keeps.
     */
    private View serviceView;

    @UiThread
    public MallFragment_ViewBinding(final MallFragment target, View source) {
        this.target = target;

        View view;
        target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
        target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
        view = Utils.findRequiredView(source, R.id.tv_service_hotline, "field 'ivService' and method 'onClick'");
        target.ivService = Utils.castView(view, R.id.tv_service_hotline, "field 'ivService'", TextView.class);
        serviceView = view;
        view.setOnClickListener(new MallClickListener(this, target));
    }

    @CallSuper
    @Override
    public void unbind() {
        MallFragment target = this.target;
        // A second call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlEmpty = null;
        target.mLlTitleBar = null;
        target.webView = null;
        target.ivService = null;

        // The listener is removed after the fragment fields are cleared, using the view kept in
        // serviceView.
        serviceView.setOnClickListener(null);
        serviceView = null;
    }
}
