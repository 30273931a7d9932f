/*
 * Binds the three text fields and two divider views of the recommended-goods grid holder to views
 * in a cell layout, and clears them on unbind. A missing view or a view of the wrong type fails
 * during construction with a message naming the field. unbind drops the holder reference first, so
 * only one call succeeds.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public final class AdapterRecommend$ViewHolder_ViewBinding implements Unbinder {
  private AdapterRecommend.ViewHolder target;

  @UiThread
  public AdapterRecommend$ViewHolder_ViewBinding(AdapterRecommend.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvPriceChange = Utils.findRequiredViewAsType(source, R.id.tv_price_change, "field 'tvPriceChange'", TextView.class);
    // left and top are fetched as plain Views with no cast, since the adapter only changes their
    // visibility.
    target.left = Utils.findRequiredView(source, R.id.left, "field 'left'");
    target.top = Utils.findRequiredView(source, R.id.top, "field 'top'");
  }

  @Override
  public void unbind() {
    AdapterRecommend.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvPrice = null;
    target.tvPriceChange = null;
    target.left = null;
    target.top = null;
  }
}
