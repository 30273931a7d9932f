/*
 * Connects XhbpBuyingRecommend to its inflated layout. The constructor looks up each required view
 * by id, casts it and stores it in the activity's field. It also sets click listeners on the back
 * and refresh buttons and keeps those two views. unbind clears the fields, detaches the two
 * listeners and clears target, so a binding can be unbound once only.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class XhbpBuyingRecommend_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a second unbind is detected.
   */
  private XhbpBuyingRecommend target;

  private View returnView;
  private View switchVideoView;

  @UiThread
  public XhbpBuyingRecommend_ViewBinding(final XhbpBuyingRecommend target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception when the id is absent; the description string names
    // the field in that error.
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode'");
    target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.titleName, "field 'titleName'");
    target.titleName = Utils.castView(view, R.id.titleName, "field 'titleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_foods, "field 'tvFoods'");
    target.tvFoods = Utils.castView(view, R.id.tv_foods, "field 'tvFoods'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lv_recommend, "field 'lvRecommend'");
    target.lvRecommend = Utils.castView(view, R.id.lv_recommend, "field 'lvRecommend'", ListView.class);
    // The description names both the field and onViewClicked, so a missing view points to the
    // click method as well.
    view = Utils.findRequiredView(source, R.id.returnImgBtn, "field 'returnImgBtn' and method 'onViewClicked'");
    target.returnImgBtn = Utils.castView(view, R.id.returnImgBtn, "field 'returnImgBtn'", ImageButton.class);
    // Kept so that unbind can detach the listener after the activity's own field has been nulled.
    returnView = view;
    view.setOnClickListener(new RecommendReturnClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ImgSwichVideo, "field 'ImgSwichVideo' and method 'onViewClicked'");
    target.ImgSwichVideo = Utils.castView(view, R.id.ImgSwichVideo, "field 'ImgSwichVideo'", ImageButton.class);
    switchVideoView = view;
    view.setOnClickListener(new RecommendSwitchVideoClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    XhbpBuyingRecommend target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCode = null;
    target.titleName = null;
    target.tvFoods = null;
    target.lvRecommend = null;
    target.returnImgBtn = null;
    target.ImgSwichVideo = null;

    // Listeners are removed through the kept views, because the activity fields were already
    // cleared above.
    returnView.setOnClickListener(null);
    returnView = null;
    switchVideoView.setOnClickListener(null);
    switchVideoView = null;
  }
}
