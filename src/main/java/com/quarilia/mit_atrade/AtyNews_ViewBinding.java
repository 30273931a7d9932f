/*
 * Wires the AtyNews fields and the back button to views found under a source view, and undoes that
 * in unbind. Every view is required: a missing id or a wrong type makes the constructor throw,
 * with the description string in the error. unbind may run only once.
 */
package com.quarilia.mit_atrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class AtyNews_ViewBinding implements Unbinder {
  private AtyNews target;

  /**
   * Kept only so unbind can remove the click listener set below.
   */
  private View ibtnBackView;

  @UiThread
  public AtyNews_ViewBinding(final AtyNews target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'mIbtnBack' and method 'onBackPressed'");
    target.mIbtnBack = Utils.castView(view, R.id.ibtnBack, "field 'mIbtnBack'", ImageButton.class);
    ibtnBackView = view;
    view.setOnClickListener(new NewsBackAction(this, target));
    target.mTvSet = Utils.findRequiredViewAsType(source, R.id.tv_set, "field 'mTvSet'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTvTitle'", TextView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.ll_title_bar, "field 'mLlTitleBar'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyNews target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbtnBack = null;
    target.mTvSet = null;
    target.mTvTitle = null;
    target.mLlEmpty = null;
    target.mLlTitleBar = null;

    // Dropping the listener stops the button from keeping the binding and the activity reachable.
    ibtnBackView.setOnClickListener(null);
    ibtnBackView = null;
  }
}
