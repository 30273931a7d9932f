/*
 * Renders each funds-detail row as a name and a value read from a string map, keeping one inflated
 * view per list position in a SparseArray. getView first finds or builds the row view and its
 * holder, then fills the two text fields. A row named 浮动盈亏 also gets its value colour from the
 * sign of the number. Cached views never move to another position, so a field left untouched keeps
 * what it was last given for that same position.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

/****************************************************
 * 资金明细适配器
 ****************************************************/
public class FundsDetailsAdapter<T> extends ListBaseAdapter<T> {

	private static final String LOG_TAG = AppLog.simpleNameOf(FundsDetailsAdapter.class, true);
	
	/**
	 * Maps each list position to the row view built for it. Entries are never removed, so the
	 * cache grows to the largest position shown, and the convertView passed to getView is not
	 * used.
	 */
	private SparseArray<View> viewCache = new SparseArray<View>();
	
	public FundsDetailsAdapter(Context context, ArrayList<T> dataSource) {
		super(context, dataSource);
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
		FundsViewHolder holder;
		View vi;
		
		if (viewCache.get(position) == null) {
			
			holder = new FundsViewHolder();
			vi = ((Activity) context).getLayoutInflater().inflate(R.layout.sale_funds_details_list_item, null);
			
			// 初始化名称视图
			holder.nameView = (TextView) vi.findViewById(R.id.tv_name);
			// 初始化数值视图
			holder.valueView = (TextView) vi.findViewById(R.id.tv_value);
			
			vi.setTag(holder);
			viewCache.put(position, vi);
		} else {
			vi = viewCache.get(position);
			holder = (FundsViewHolder) vi.getTag();
		}
		
		// The item is cast to a string map without a check. The whole fill is skipped for a null
		// item, or for one that MapUtil.hasNonBlankValue rejects for NAME.
		@SuppressWarnings("unchecked")
		Map<String, String> data = (Map<String, String>) this.getItem(position);
		if (data != null && MapUtil.hasNonBlankValue(data, "NAME")) {
			holder.nameView.setText(data.get("NAME"));
			if ("浮动盈亏".equals(data.get("NAME"))) {
				if (MapUtil.hasNonBlankValue(data, "VALUE")) {
					// Grouping commas are stripped before parsing, so "1,234.50" is read as
					// 1234.50 and turns the text red. Zero turns it white2, and any negative value
					// turns it green. The text on screen keeps its commas.
					if (NumberUtil.parseDoubleValue(data.get("VALUE").replace(",", "")) > 0) {
						holder.valueView.setTextColor(context.getResources().getColor(R.color.red));
					} else if (NumberUtil.parseDoubleValue(data.get("VALUE").replace( ",", "")) == 0) {
						holder.valueView.setTextColor(context.getResources().getColor(R.color.white2));
					} else {
						holder.valueView.setTextColor(context.getResources().getColor(R.color.green));
					}
					holder.valueView.setText(data.get("VALUE"));
				}
			} else {
				if (MapUtil.hasNonBlankValue(data, "VALUE")) {
					holder.valueView.setText(data.get("VALUE"));
				}
			}
		}
		
        return vi;
    }

	private static final class FundsViewHolder {
		TextView nameView;
		TextView valueView;
	}
	
}
