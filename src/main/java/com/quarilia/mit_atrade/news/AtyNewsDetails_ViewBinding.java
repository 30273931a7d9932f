/*
 * Connects the two @BindView fields of AtyNewsDetails to views in the inflated layout. The
 * constructor looks up both required views by id and type, and unbind clears them exactly once.
 */
package com.quarilia.mit_atrade.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class AtyNewsDetails_ViewBinding implements Unbinder {
    private AtyNewsDetails target;

    @UiThread
    public AtyNewsDetails_ViewBinding(AtyNewsDetails target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the field when the id is absent or the
        // view is not of the given class.
        target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
        target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AtyNewsDetails target = this.target;
        // A second unbind throws, since the first one has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlEmpty = null;
        target.mLlTitleBar = null;
    }
}
