/*
 * Binds announcement map items into rows with a bracketed type, a title, content and a time, using
 * the same view ids as the latest-news rows. getView ignores the convertView the list supplies.
 * Instead it keeps one inflated row per position in a SparseArray and returns that same row
 * whenever the position is shown again. Unlike the latest-news adapter, a field with no value is
 * left as it was rather than cleared.
 */
package com.quarilia.mit_atrade.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.string.StringUtils;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * 资讯列表Adapter
 */
public class NewsAdapter<T> extends ListBaseAdapter<T> {

	/** 日志记录 */
	private static final String logTag = AppLog.simpleNameOf(NewsAdapter.class,
			true);

	/** 数据缓存View */
	private SparseArray<View> viewCache = new SparseArray<View>();

	/** 定义一个DateFormat对象 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm", Locale.CHINA);

	public NewsAdapter(Context _context, ArrayList<T> _arrayList) {
		super(_context, _arrayList);
	}

	@Override
	public View getView(final int position,
											 
	View convertView, ViewGroup parent) {
		View cacheView;
		
			ViewHolder holder;
			
			// The cache is keyed by position. A first visit inflates the row, finds its four
			// TextViews, and stores the holder as the row's tag and the row in viewCache.
			if (viewCache.get(position) == null) {
				holder = new ViewHolder();
				cacheView = ((Activity)context).getLayoutInflater().inflate(R.layout.tw_news_latest_list_item,
						null);
				
				holder.typeView = (TextView) cacheView.findViewById(R.id.tv_type_name);
				holder.titleView = (TextView) cacheView.findViewById(R.id.tv_title);
				holder.contentView = (TextView) cacheView.findViewById(R.id.tv_content);
				holder.timeView = (TextView) cacheView.findViewById(R.id.tv_time);

				cacheView.setTag(holder);
				viewCache.put(position, cacheView);
			}else {
				cacheView = viewCache.get(position);
				holder = (ViewHolder) cacheView.getTag();
			}
		
		// The item is cast without a check, so T has to be Map<String, String> at run time.
		@SuppressWarnings("unchecked")
		Map<String, String> item = (Map<String, String>) getItem(position);
		if (item != null) {
			if(MapUtil.hasNonBlankValue(item, "pcname")){
				// Pipes are removed before bracketing, so "A|B" becomes "[AB]".
				holder.typeView.setText("["+item.get("pcname").replace("|", "")+"]");
			}
			if(MapUtil.hasNonBlankValue(item, "title")){
				holder.titleView.setText(item.get("title").trim());
			}
			// Missing, blank or literal "..." content shows the fixed placeholder text. Other
			// content goes through StringUtils.toHalfWidth.
			if (!MapUtil.hasNonBlankValue(item, "CONTENT")||("".equals(item.get("CONTENT").toString().trim()))||("...".equals(item.get("CONTENT").toString().trim()))) {
				holder.contentView.setText("点击查看详情");
			}else{
				holder.contentView.setText(StringUtils.toHalfWidth(item.get("CONTENT")));
			}
			if(MapUtil.hasNonBlankValue(item, "update_time")){
				holder.timeView.setText((CharSequence) item.get("update_time"));
			}
		}
		return cacheView;
	}

	/**
	 * Keeps the row's TextViews on the row's tag so a cached row is rebound without looking them
	 * up again.
	 */
	private static final class ViewHolder {
		/** 类型View */
		TextView typeView;

		/** 标题 View */
		TextView titleView;

		/** 内容 View */
		TextView contentView;

		/** 时间View */
		TextView timeView;

	}
}
