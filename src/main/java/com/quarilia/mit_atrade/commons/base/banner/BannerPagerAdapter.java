/*
 * Recycling pager adapter for a banner whose items are string maps read for "pic_url", and on
 * click for "title" and "pic_click_url". By default it shows items.size() pages; after
 * enableInfinite and with more than one real item it reports Integer.MAX_VALUE pages and maps each
 * position back onto the list by modulo. Each page is a full-size FitImageView filled by
 * BitmapUtils, with a click listener that opens the banner's target.
 */
package com.quarilia.mit_atrade.commons.base.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.widget.FitImageView;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.autoscrollviewpager.PagerUtil;
import com.quarilia.mit_atrade.third.autoscrollviewpager.RecyclingPagerAdapter;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Map;

public final class BannerPagerAdapter extends RecyclingPagerAdapter {

    Context context;
    ArrayList<Map<String, String>> items;
    /**
     * Number of real banners, from PagerUtil.getSize in the constructor or from setRealCount; it
     * decides whether infinite mode applies and is the modulo divisor.
     */
    private int realCount;
    private boolean infinite;

    private BitmapUtils bitmapUtils;

    public BannerPagerAdapter(Context context, ArrayList<Map<String, String>> items) {
        this.bitmapUtils = new BitmapUtils(context);
        this.context = context;
        this.items = items;
        this.realCount = PagerUtil.getSize(items);
        this.infinite = false;
    }

    @Override
    public int getCount() {
        // One banner or none never loops even in infinite mode. Example: three items give
        // Integer.MAX_VALUE pages with infinite on and 3 without it.
        return realCount > 1 ? (infinite ? Integer.MAX_VALUE : items.size()) : items.size();
    }

    public void setRealCount(int realCount) {
        this.realCount = realCount;
    }

    final int toRealPosition(int position) {
        // Example: with realCount 4 in infinite mode, position 10 maps to item 2.
        return infinite ? position % realCount : position;//根据infinite判断是否开启无限循环
    }

    //选择图片视图，如果 viewtmp(view临时装载器/容器)不为空，则复用
    @Override
    public View createPageView(int position, View viewtmp) {
        // With an empty list no view is built and the recycled view, which may be null, is
        // returned.
        if (items.size() > 0) {
            BannerViewHolder holder;
            // A new view keeps its holder as its tag; a recycled view's holder is read back from
            // that tag.
            if (viewtmp == null) {
                //view引用holder
                holder = new BannerViewHolder();
                //view引用imageView
                FitImageView fitImageView = new FitImageView(context);
                viewtmp = fitImageView;
                holder.imageView = fitImageView;
                holder.imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                viewtmp.setTag(holder);
            } else {
                holder = (BannerViewHolder) viewtmp.getTag();
            }
            bitmapUtils.a(context.getResources().getDrawable(R.drawable.banner1));
            if (items.get(toRealPosition(position)).get("pic_url").contains("http://") || items.get(toRealPosition(position)).get("pic_url").contains("https://")) {
                bitmapUtils.display(holder.imageView, items.get(toRealPosition(position)).get("pic_url"));
            } else {
                bitmapUtils.display(holder.imageView, ATradeApp.serverUrl + "/MIS-Adapter/" + items.get(toRealPosition(position)).get("pic_url"));
            }
            // The listener gets the pager position, not the list index, and maps it itself through
            // toRealPosition.
            holder.imageView.setOnClickListener(new BannerClickListener(this, position));
        }
        return viewtmp;
    }

    /**
     * Returns this so it chains after the constructor; the page count changes only when realCount
     * is above 1.
     */
    public BannerPagerAdapter enableInfinite() {
        infinite = true;
        return this;
    }

    private static final class BannerViewHolder {
        FitImageView imageView;
    }
}
