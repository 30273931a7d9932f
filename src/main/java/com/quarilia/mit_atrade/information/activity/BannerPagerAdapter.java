/*
 * Feeds the banner ViewPager a repeating sequence of image pages built from the banner list. Each
 * page is an ImageView loaded from its entry's SRC URL through xUtils BitmapUtils, and positions
 * wrap by modulo so the one list repeats. The constructor also registers the adapter as the
 * pager's page-change listener; those callbacks have empty bodies.
 */
package com.quarilia.mit_atrade.information.activity;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.Map;

/**
 * 资讯的BannerPager适配器
 */
public final class BannerPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

	/**
	 * This is the list instance BannerTask passes in, stored by reference rather than copied.
	 */
	List<Map<String, String>> data;

	private Activity context;
	private BitmapUtils imageLoader;
	private ViewPager pager;

	public BannerPagerAdapter(final Activity context, final List<Map<String, String>> data, final ViewPager pager) {
		this.context = context;
		this.data = data;
		this.pager = pager;
		this.pager.setOnPageChangeListener(this);
		imageLoader = new BitmapUtils(context);
	}

	@Override
	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(final int position) {
	}

	@Override
	public final void onPageScrollStateChanged(final int state) {

	}

	@Override
	public final int getCount() {
		// A single entry gives one fixed page. Otherwise the count is Integer.MAX_VALUE, so
		// swiping effectively never reaches an end.
		return data.size() == 1 ? 1 : Integer.MAX_VALUE;
	}

	@Override
	public final boolean isViewFromObject(final View view, final Object obj) {
		return view == obj;
	}

	@Override
	public final void destroyItem(final ViewGroup container, final int position, final Object object) {
		container.removeView((View) object);
	}

	@Override
	public final Object instantiateItem(final ViewGroup container, final int position) {
		if (data != null && data.size() > 0) {
			ImageView image = new ImageView(context);
			// The position wraps to an entry: with 3 entries, position 3001 shows entry 3001 % 3 =
			// 1.
			String imgsrc = data.get(position % data.size()).get("SRC");
			imageLoader.display(image, imgsrc);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			// The click listener receives the raw position, before it is wrapped by modulo.
			image.setOnClickListener(new BannerClickListener(this,position));
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		} else {
			return container;
		}
	}


}
