/*
 * Connects a BusinessFragment to the views of its inflated layout. The constructor finds two
 * header containers and five clickable views by resource id and stores each one in a field of the
 * fragment. It also attaches one listener object to each clickable view. The clickable views are
 * kept in this binding's own fields so that unbind can remove their listeners after it clears the
 * fragment's references. The constructor must run before the fragment uses its view fields, and
 * unbind may be called only once for each binding.
 */
package com.quarilia.mit_atrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class BusinessFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null, which is how a second unbind call is detected.
     */
    private BusinessFragment target;

    /**
     * Clickable views kept only so unbind can remove their listeners, because unbind clears the
     * fragment's own fields first and these are then the remaining references.
     */
    private View newsView;
    private View liveView;
    private View promotionView;
    private View rankView;
    private View serviceView;

    @UiThread
    public BusinessFragment_ViewBinding(final BusinessFragment target, View source) {
        this.target = target;

        View view;
        target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
        target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
        // If the id is not in source, findRequiredView throws an exception whose message uses this
        // description, so a layout without any one of these views stops binding at that lookup.
        view = Utils.findRequiredView(source, R.id.iv_news, "field 'ivNews' and method 'onClick'");
        target.ivNews = Utils.castView(view, R.id.iv_news, "field 'ivNews'", ImageView.class);
        newsView = view;
        view.setOnClickListener(new BusinessFragmentNewsClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.iv_jiaoxue, "field 'ivLive' and method 'onClick'");
        target.ivLive = Utils.castView(view, R.id.iv_jiaoxue, "field 'ivLive'", ImageView.class);
        liveView = view;
        view.setOnClickListener(new BusinessFragmentLiveClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.iv_fuli, "field 'ivPromotion' and method 'onClick'");
        target.ivPromotion = Utils.castView(view, R.id.iv_fuli, "field 'ivPromotion'", ImageView.class);
        promotionView = view;
        view.setOnClickListener(new BusinessFragmentPromotionClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.iv_rank, "field 'ivRank' and method 'onClick'");
        target.ivRank = Utils.castView(view, R.id.iv_rank, "field 'ivRank'", ImageView.class);
        rankView = view;
        view.setOnClickListener(new BusinessFragmentRankClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tv_service_hotline, "field 'ivService' and method 'onClick'");
        target.ivService = Utils.castView(view, R.id.tv_service_hotline, "field 'ivService'", TextView.class);
        serviceView = view;
        view.setOnClickListener(new BusinessFragmentServiceClickListener(this, target));
    }

    @CallSuper
    @Override
    public void unbind() {
        BusinessFragment target = this.target;
        // A second unbind call finds target already null and throws, so the views are not touched
        // a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlEmpty = null;
        target.mLlTitleBar = null;
        target.ivNews = null;
        target.ivLive = null;
        target.ivPromotion = null;
        target.ivRank = null;
        target.ivService = null;

        // Listeners are removed after the fragment fields are cleared, and each view field is then
        // dropped so the binding holds no views.
        newsView.setOnClickListener(null);
        newsView = null;
        liveView.setOnClickListener(null);
        liveView = null;
        promotionView.setOnClickListener(null);
        promotionView = null;
        rankView.setOnClickListener(null);
        rankView = null;
        serviceView.setOnClickListener(null);
        serviceView = null;
    }
}
