/*
 * Opens a full-screen popup of transfer choices when a detail row is clicked. It records the row's
 * index in selectedIndex and rebuilds popupItems with a single 摘牌转让 entry. The popup's outer
 * layout gets a DismissPopupClickListener, and its list gets a TurnTypeItemClickListener that
 * carries the clicked row's map.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.HashMap;
import java.util.Map;

final class PreOrderItemClickListener implements AdapterView.OnItemClickListener {
	
	final PreOrdersFragment host;
	
	PreOrderItemClickListener(PreOrdersFragment fragment){
		this.host = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The clicked position is one ahead of the row's index in detailDeals, so position 3 reads
		// detailDeals[2]; position 0 would ask for index -1 and get() would throw.
		Map<String, String> map = host.detailDeals.get(position - 1);
		
		host.selectedIndex = position - 1;
		// 摘牌转让窗口

		LayoutInflater inflater = LayoutInflater.from(host.getActivity());
		View ppwView = inflater.inflate(R.layout.popup_choose_type, null);
		// An alpha of 100 out of 255 leaves the popup's background mostly see-through over the
		// screen behind it.
		ppwView.getBackground().setAlpha(100);

		final PopupWindow popup = new PopupWindow(ppwView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		// 准备popup的数据
		if (host.popupItems.size() > 0) {
			// Cleared on each click so entries from earlier popups do not pile up; the list holds
			// exactly one choice afterwards.
			host.popupItems.clear();
		}

		Map<String, String> choose = new HashMap<String, String>();
		choose.put("type", "摘牌转让");
		host.popupItems.add(choose);

		// 声明一个适配器对象
		SimpleAdapter adapter = new SimpleAdapter(host.getActivity(),
				host.popupItems, R.layout.popup_choose_typelist_item,
				new String[] { "type" }, new int[] { R.id.tw_problem_id });
		// 声明listView并对其设置适配器
		ListView lv = (ListView) ppwView
				.findViewById(R.id.lview_problem_list);
		LinearLayout outsideClick = (LinearLayout) ppwView
				.findViewById(R.id.ll_list);

		// Clicking the area around the list closes the popup without a choice.
		outsideClick.setOnClickListener(new DismissPopupClickListener(host, popup));

		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new TurnTypeItemClickListener(host, popup, map));
		// Older platforms only honour setOutsideTouchable when the popup has a background, hence
		// the empty BitmapDrawable.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		View rootView = parent.getRootView();
		popup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		popup.update();
	}
}
