/*
 * Handles a tap in the order detail list by recording the chosen row and showing a full-screen,
 * focusable popup of actions. The popup's list is backed by host.popupItems, rebuilt on each tap
 * with a single entry. The row's map goes to PopupItemClickListener for the pick.
 * PopupDismissListener on the surrounding layout closes the popup.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.HashMap;
import java.util.Map;

final class PullListItemClickListener implements AdapterView.OnItemClickListener {

    final TradePreOrdersFragment host;

    PullListItemClickListener(TradePreOrdersFragment source) {
        host = source;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // 获取选中的项的值,转成map
        Map<?, ?> map = host.detailData.get(position - 1);
        // selectedPosition is written before the popup opens, so it holds the row even if the
        // popup is dismissed without a pick.
        host.selectedPosition = position - 1;
        LayoutInflater lInflater = LayoutInflater.from(host.getActivity());
        View layout = lInflater.inflate(R.layout.popup_choose_type, null);
        // setAlpha takes 0 to 255, so 100 leaves the layout's background about 39 percent opaque.
        layout.getBackground().setAlpha(100);
        // The popup fills the window in both directions, and the last argument makes it focusable.
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // popupItems lives on the fragment and is reused across taps. Clearing it first keeps the
        // list at one entry instead of adding another row per tap.
        if (host.popupItems.size() > 0) {
            host.popupItems.clear();
        }
        Map<String, String> row = new HashMap<>();
        row.put("type", "摘牌转让");
        host.popupItems.add(row);
        SimpleAdapter mAdapter = new SimpleAdapter(host.getActivity(), host.popupItems,
                R.layout.popup_choose_typelist_item, new String[]{"type"}, new int[]{R.id.tw_problem_id});
        ListView listView = (ListView) layout.findViewById(R.id.lview_problem_list);
        LinearLayout idListLayout = (LinearLayout) layout.findViewById(R.id.ll_list);
        idListLayout.setOnClickListener(new PopupDismissListener(host,
                popupWindow));
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new PopupItemClickListener
                (host, popupWindow, map));
        // popup弹窗的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The root view is the anchor, so Gravity.CENTER with zero offsets centres the popup in
        // the whole window.
        View parentView = adapterView.getRootView();
        // 在指定位置显示位置
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        // 更新popupwindow
        popupWindow.update();
    }
}
