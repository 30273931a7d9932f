/*
 * Fills each row of a details list with a price, a quantity and a unit name from a string map. It
 * keeps one inflated view per position in a SparseArray and ignores convertView. The GUEST flag
 * decides whether the unit's full name is shown in white or the row shows 匿名 in red.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

/****************************************************
 * 明细列表适配器，显示价格、数量及单位名称
 ****************************************************/
public final class GpDetailsAdapter<T> extends ListBaseAdapter<T> {

	/**
	 * A position-to-view cache: each position is inflated once and the same view is returned on
	 * later calls.
	 */
	private SparseArray<View> viewCache = new SparseArray<View>();
	
	public GpDetailsAdapter(Context context, ArrayList<T> dataSource) {
		super(context, dataSource);
	}

	/**
	 * InflateParams is suppressed because rows are inflated with a null parent.
	 */
	@SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
		GpViewHolder holder;
		View vi;
		
		if (viewCache.get(position) == null) {
			
			holder = new GpViewHolder();
			vi = ((Activity) context).getLayoutInflater().inflate(R.layout.gp_details_list_item, null);
			
			// 初始化价格视图
			holder.priceView = (TextView) vi.findViewById(R.id.tv_price);
			// 初始化数量视图
			holder.numView = (TextView) vi.findViewById(R.id.tv_num);
			// 初始化单位视图
			holder.companyView = (TextView) vi.findViewById(R.id.tv_company);
			// 初始化布局视图
			holder.bgLayout = (LinearLayout) vi.findViewById(R.id.ll_bg);
			
			vi.setTag(holder);
			viewCache.put(position, vi);
			
		} else {

			vi = viewCache.get(position);
			holder = (GpViewHolder) vi.getTag();
		}
		
		@SuppressWarnings("unchecked")
		Map<String, String> data = (Map<String, String>) this.getItem(position);
		// PRICE and SYNUM are written only when MapUtil.hasNonBlankValue accepts them. Otherwise
		// the cached view keeps its earlier text.
		if (data != null) {
			// 显示价格
			if (MapUtil.hasNonBlankValue(data, "PRICE")) {
				holder.priceView.setText(data.get("PRICE"));
			}
			// 显示数量
			if (MapUtil.hasNonBlankValue(data, "SYNUM")) {
				holder.numView.setText(data.get("SYNUM"));
			}
			// 显示单位名称，未公开时显示匿名
			if (MapUtil.hasNonBlankValue(data, "GUEST")) {
				// Only GUEST "0" together with a non-blank FULLNAME shows the name in white. "0"
				// without a name, or any other GUEST such as "1", shows 匿名 and turns price,
				// quantity and unit red.
				if ("0".equals(data.get("GUEST"))) {
					if (MapUtil.hasNonBlankValue(data, "FULLNAME")) {
						holder.companyView.setText(data.get("FULLNAME"));
						holder.priceView.setTextColor(CommonUtils.COLOR_WHITE);
						holder.numView.setTextColor(CommonUtils.COLOR_WHITE);
						holder.companyView.setTextColor(CommonUtils.COLOR_WHITE);
					} else {
						holder.companyView.setText("匿名");
						holder.priceView.setTextColor(CommonUtils.COLOR_RED);
						holder.numView.setTextColor(CommonUtils.COLOR_RED);
						holder.companyView.setTextColor(CommonUtils.COLOR_RED);
					}
				} else {
					holder.companyView.setText("匿名");
					holder.priceView.setTextColor(CommonUtils.COLOR_RED);
					holder.numView.setTextColor(CommonUtils.COLOR_RED);
					holder.companyView.setTextColor(CommonUtils.COLOR_RED);
				}
			}
			
		}
		
        return vi;
    }

	private static final class GpViewHolder {
		TextView priceView;
		TextView numView;
		TextView companyView;
		LinearLayout bgLayout;
	}
	
}
