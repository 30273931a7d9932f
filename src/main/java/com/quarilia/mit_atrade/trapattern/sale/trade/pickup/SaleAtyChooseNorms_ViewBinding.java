/*
 * ButterKnife binding for SaleAtyChooseNorms: the constructor looks up the six views in the
 * inflated layout and stores them in the activity's fields, and unbind clears them again. The
 * quoted field names are used in the error raised when a required view is not found or has the
 * wrong type.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class SaleAtyChooseNorms_ViewBinding implements Unbinder {
  private SaleAtyChooseNorms target;

  @UiThread
  public SaleAtyChooseNorms_ViewBinding(SaleAtyChooseNorms target, View source) {
    this.target = target;

    // Each lookup must succeed; an absent id or a mismatched class stops binding with an
    // exception.
    target.ibtn_back = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field \'ibtn_back\'", ImageButton.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field \'tv_title\'", TextView.class);
    target.tv_enable_pick_num = Utils.findRequiredViewAsType(source, R.id.tv_enable_pick_num, "field \'tv_enable_pick_num\'", TextView.class);
    target.tv_pick_num = Utils.findRequiredViewAsType(source, R.id.tv_pick_num, "field \'tv_pick_num\'", TextView.class);
    target.btn_sure_norm = Utils.findRequiredViewAsType(source, R.id.btn_sure_norm, "field \'btn_sure_norm\'", Button.class);
    target.lvNorms = Utils.findRequiredViewAsType(source, R.id.lv_norms, "field \'lvNorms\'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleAtyChooseNorms target = this.target;
    // Unbind works once; a second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtn_back = null;
    target.tv_title = null;
    target.tv_enable_pick_num = null;
    target.tv_pick_num = null;
    target.btn_sure_norm = null;
    target.lvNorms = null;
  }
}
