/*
 * Binds BuyingRecommend's views by id and connects its two clickable buttons, then undoes all of
 * it in unbind. The constructor looks up each required view in source, casts it, and stores it
 * into the target's package-visible fields. returnImgBtn and ImgSwichVideo also get click
 * listeners, and their views are kept in fields here. unbind may run only once, because it clears
 * target on the first call.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class BuyingRecommend_ViewBinding implements Unbinder {
  private BuyingRecommend target;

  /**
   * Held so that unbind can detach the listeners after the target's own fields have been nulled.
   */
  private View viewReturnImgBtn;
  private View viewImgSwichVideo;

  @UiThread
  public BuyingRecommend_ViewBinding(final BuyingRecommend target, View source) {
    this.target = target;

    View view;
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.tvFoods = Utils.findRequiredViewAsType(source, R.id.tv_foods, "field 'tvFoods'", TextView.class);
    target.lvRecommend = Utils.findRequiredViewAsType(source, R.id.lv_recommend, "field 'lvRecommend'", ListView.class);
    // A required lookup fails with an exception naming the field if the layout lacks the id. The
    // description string exists for that message.
    view = Utils.findRequiredView(source, R.id.returnImgBtn, "field 'returnImgBtn' and method 'onViewClicked'");
    target.returnImgBtn = Utils.castView(view, R.id.returnImgBtn, "field 'returnImgBtn'", ImageButton.class);
    viewReturnImgBtn = view;
    // Each listener object is given both this binding and the target.
    view.setOnClickListener(new BindingClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ImgSwichVideo, "field 'ImgSwichVideo' and method 'onViewClicked'");
    target.ImgSwichVideo = Utils.castView(view, R.id.ImgSwichVideo, "field 'ImgSwichVideo'", ImageButton.class);
    viewImgSwichVideo = view;
    view.setOnClickListener(new BindingClickListenerAlt(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyingRecommend target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCode = null;
    target.titleName = null;
    target.tvFoods = null;
    target.lvRecommend = null;
    target.returnImgBtn = null;
    target.ImgSwichVideo = null;

    // Listeners are removed through the views stored here, because the target's button fields were
    // already nulled above.
    viewReturnImgBtn.setOnClickListener(null);
    viewReturnImgBtn = null;
    viewImgSwichVideo.setOnClickListener(null);
    viewImgSwichVideo = null;
  }
}
