/*
 * Binds a HomeFragment to its inflated layout. The constructor fills twenty-one fragment fields
 * with views found by resource id. For seven of those views it also stores the view in this
 * binding and attaches its own click listener. Plain fields use findRequiredViewAsType, while
 * clickable ones use findRequiredView and then castView, so one View object is both cast into the
 * fragment field and kept here. unbind reverses both steps and is valid once only, and the
 * fragment must not use these fields after that.
 */
package com.quarilia.mit_atrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.commons.widget.AutoScrollTextView;
import com.quarilia.mit_atrade.commons.widget.CustomScrollView;
import com.quarilia.mit_atrade.commons.widget.CustomViewPagerForScrollView;
import com.quarilia.mit_atrade.commons.widget.NewWidgetPagerSlidingTabStrip;
import com.quarilia.mit_atrade.commons.widget.XCircleIndicator;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.autoscrollviewpager.AutoScrollViewPager;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the views; it is null after unbind, which marks this binding as
     * cleared.
     */
    private HomeFragment target;

    /**
     * One field for each view that gets a click listener, kept so unbind can remove each listener.
     * The constructor sets all seven, so unbind calls them without null checks.
     */
    private View noticeView;
    private View moreRecommendView;
    private View openAccountView;
    private View newUserEducateView;
    private View hotEventsView;
    private View liveView;
    private View serviceView;

    /**
     * Called on the UI thread with source as the fragment's inflated root. Lookups run in the
     * order listed, and the first missing or wrongly typed view ends binding with an exception
     * that names the field.
     */
    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType both finds and casts the view, so a view declared in XML with a
        // different class fails here rather than later inside the fragment.
        target.autoScrollViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'autoScrollViewPager'", AutoScrollViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.xCircleIndicator, "field 'indicator'", XCircleIndicator.class);
        target.flayoutAdNews = Utils.findRequiredViewAsType(source, R.id.flayout_ad_news, "field 'flayoutAdNews'", RelativeLayout.class);
        target.btnMoreNews = Utils.findRequiredViewAsType(source, R.id.btn_more_news, "field 'btnMoreNews'", ImageView.class);
        // Pattern for clickable views: find the raw View, cast it into the fragment field, keep it
        // for unbind, then attach a listener built from this binding and the fragment.
        view = Utils.findRequiredView(source, R.id.ll_notice, "field 'llNotice' and method 'onViewClicked'");
        target.llNotice = Utils.castView(view, R.id.ll_notice, "field 'llNotice'", LinearLayout.class);
        noticeView = view;
        view.setOnClickListener(new HomeFragmentNoticeClickListener(this, target));
        target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
        target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
        target.mGvRecommend = Utils.findRequiredViewAsType(source, R.id.gv_recommend, "field 'mGvRecommend'", GridView.class);
        target.tvProfitBroadcast = Utils.findRequiredViewAsType(source, R.id.tv_profit_broadcast, "field 'tvProfitBroadcast'", AutoScrollTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMoreRecommend' and method 'onViewClicked'");
        target.tvMoreRecommend = Utils.castView(view, R.id.tv_more, "field 'tvMoreRecommend'", TextView.class);
        moreRecommendView = view;
        view.setOnClickListener(new HomeFragmentMoreRecommendClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.iv_open_account, "field 'ibntOpenAccount' and method 'onViewClicked'");
        // Cast to ImageButton, so the view with id iv_open_account must be an ImageButton or a
        // subclass of it.
        target.ibntOpenAccount = Utils.castView(view, R.id.iv_open_account, "field 'ibntOpenAccount'", ImageButton.class);
        openAccountView = view;
        view.setOnClickListener(new HomeFragmentOpenAccountClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.ibtn_new_user_educate, "field 'ibntNewUserEducate' and method 'onViewClicked'");
        // This view and the next two are cast to TextView, so their layout entries must be
        // TextView or a subclass such as Button.
        target.ibntNewUserEducate = Utils.castView(view, R.id.ibtn_new_user_educate, "field 'ibntNewUserEducate'", TextView.class);
        newUserEducateView = view;
        view.setOnClickListener(new HomeFragmentNewUserEducateClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.ibtn_hot_events, "field 'ibntHotEvents' and method 'onViewClicked'");
        target.ibntHotEvents = Utils.castView(view, R.id.ibtn_hot_events, "field 'ibntHotEvents'", TextView.class);
        hotEventsView = view;
        view.setOnClickListener(new HomeFragmentHotEventsClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.ibtn_live, "field 'ibntLive' and method 'onViewClicked'");
        target.ibntLive = Utils.castView(view, R.id.ibtn_live, "field 'ibntLive'", TextView.class);
        liveView = view;
        view.setOnClickListener(new HomeFragmentLiveClickListener(this, target));
        // No listeners are attached to these containers or to the scroll, tab and pager widgets,
        // so unbind only sets their fields to null.
        target.mTopTabViewLayout = Utils.findRequiredViewAsType(source, R.id.ll_tabTopView, "field 'mTopTabViewLayout'", LinearLayout.class);
        target.mTabViewLayout = Utils.findRequiredViewAsType(source, R.id.ll_tabView, "field 'mTabViewLayout'", LinearLayout.class);
        target.mTopView = Utils.findRequiredViewAsType(source, R.id.tv_topView, "field 'mTopView'", RelativeLayout.class);
        target.customScrollView = Utils.findRequiredViewAsType(source, R.id.custom_view_sv_content, "field 'customScrollView'", CustomScrollView.class);
        target.mTabs = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'mTabs'", NewWidgetPagerSlidingTabStrip.class);
        target.mNewsViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_news_container, "field 'mNewsViewPager'", CustomViewPagerForScrollView.class);
        // Same id tv_service_hotline as in the other fragment bindings; each binding looks it up
        // only within its own source view.
        view = Utils.findRequiredView(source, R.id.tv_service_hotline, "field 'ivService' and method 'onViewClicked'");
        target.ivService = Utils.castView(view, R.id.tv_service_hotline, "field 'ivService'", TextView.class);
        serviceView = view;
        view.setOnClickListener(new HomeFragmentServiceClickListener(this, target));
    }
    
    @CallSuper
    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // Reading target into a local first lets the null check guard against a second call.
        // Clearing this.target before anything else makes any later call fail straight away.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fragment fields are cleared in binding order, so the fragment keeps no references into
        // the layout it was bound to.
        target.autoScrollViewPager = null;
        target.indicator = null;
        target.flayoutAdNews = null;
        target.btnMoreNews = null;
        target.llNotice = null;
        target.mLlEmpty = null;
        target.mLlTitleBar = null;
        target.mGvRecommend = null;
        target.tvProfitBroadcast = null;
        target.tvMoreRecommend = null;
        target.ibntOpenAccount = null;
        target.ibntNewUserEducate = null;
        target.ibntHotEvents = null;
        target.ibntLive = null;
        target.mTopTabViewLayout = null;
        target.mTabViewLayout = null;
        target.mTopView = null;
        target.customScrollView = null;
        target.mTabs = null;
        target.mNewsViewPager = null;
        target.ivService = null;

        // Each listener is removed before its view field is dropped, because after that line the
        // binding has no other way to reach the view.
        noticeView.setOnClickListener(null);
        noticeView = null;
        moreRecommendView.setOnClickListener(null);
        moreRecommendView = null;
        openAccountView.setOnClickListener(null);
        openAccountView = null;
        newUserEducateView.setOnClickListener(null);
        newUserEducateView = null;
        hotEventsView.setOnClickListener(null);
        hotEventsView = null;
        liveView.setOnClickListener(null);
        liveView = null;
        serviceView.setOnClickListener(null);
        serviceView = null;
    }
}
