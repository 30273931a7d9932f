/*
 * Binds map-shaped list items into rows that show a bracketed type label, a title, a content
 * snippet and an update time. getView reuses the convertView the list passes in. It keeps the
 * row's looked-up TextViews in a ViewHolder stored as the row's tag, so the lookups run only when
 * a row is first inflated. Each item is read as a Map<String, String>, and every field is
 * rewritten on each bind.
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
 * 最新资讯列表Adapter
 */
public final class LatestNewsAdapter<T> extends ListBaseAdapter<T> {

	/** 日志记录 */
	private static final String logTag = AppLog.simpleNameOf(NewsAdapter.class,
			true);

	/** 定义一个DateFormat对象 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm", Locale.CHINA);

	/** 数据缓存View */
	private SparseArray<View> viewCache = new SparseArray<View>();

	public LatestNewsAdapter(Context _context, ArrayList<T> _arrayList) {
		super(_context, _arrayList);
	}

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {

		ViewHolder holder;

		// A null convertView means no row is available for reuse. The context must be an Activity
		// here, because its layout inflater is reached through a cast.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.tw_news_latest_list_items, null);

			holder.typeView = (TextView) convertView
					.findViewById(R.id.tv_type_name);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The item is cast without a check, so T has to be Map<String, String> at run time. A null
		// item returns the row with its text untouched.
		@SuppressWarnings("unchecked")
		Map<String, String> item = (Map<String, String>) getItem(position);
		if (item != null) {
			// Each field is cleared for a missing or blank value, so a reused row shows no
			// text left from its previous item.
			if (MapUtil.hasNonBlankValue(item, "pcname")) {
				// Pipe characters are stripped before bracketing, so a pcname of "A|B" shows as
				// "[AB]".
				holder.typeView.setText("["
						+ item.get("pcname").replace("|", "") + "]");
			} else {
				holder.typeView.setText("");
			}
			if (MapUtil.hasNonBlankValue(item, "title")) {
				holder.titleView.setText(item.get("title").trim());
			} else {
				holder.titleView.setText("");
			}
			// The fixed placeholder replaces content that is missing, blank or exactly "..." after
			// trimming. Any other content is shown untrimmed, after passing through
			// StringUtils.toHalfWidth.
			if (!MapUtil.hasNonBlankValue(item, "CONTENT")
					|| ("".equals(item.get("CONTENT").toString()
							.trim()))
					|| ("...".equals(item.get("CONTENT").toString()
							.trim()))) {
				holder.contentView.setText("点击查看详情");
			} else {
				holder.contentView.setText(StringUtils
						.toHalfWidth(item.get("CONTENT")));
			}
			if (MapUtil.hasNonBlankValue(item, "update_time")) {
				// The time string is shown as received, with no parsing or formatting.
				holder.timeView.setText((CharSequence) item.get("update_time"));
			} else {
				holder.timeView.setText("");
			}
		}

		return convertView;
	}

	/**
	 * Holds a row's four TextViews so a recycled row can be rebound without another findViewById
	 * pass.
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
