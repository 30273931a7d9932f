/*
 * Binds the row holder's two text views by looking them up in the row view, and releases them
 * again on unbind.
 */
package com.quarilia.mit_atrade.warehouse.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class AdapterTempAndHumidity$ViewHolder_ViewBinding implements Unbinder {
  private AdapterTempAndHumidity.ViewHolder target;

  @UiThread
  public AdapterTempAndHumidity$ViewHolder_ViewBinding(AdapterTempAndHumidity.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterTempAndHumidity.ViewHolder target = this.target;
    // Unbinding a second time finds the target already cleared and throws, so each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvValue = null;
  }
}
