/*
 * Keeps the adapter's normsList in step with the quantity typed for one norms item and checks the
 * summed quantity against adapter.currentValue. Each accepted change replaces or appends the
 * item's entry, recomputes adapter.initialValue as the amount left, and reports the item with its
 * new "num" to the handler as message 1001. If the total would go over, it shows a warning and
 * rewrites the field, which fires this watcher again. Empty or unreadable text removes the item's
 * entries instead.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.quarilia.mit_atrade.trapattern.sale.adapter.SaleAtyChooseNormsAdapter.ViewHolder;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @description 数量输入监听
 */
final class NumInputWatcher implements TextWatcher {
	final SaleAtyChooseNormsAdapter adapter;
	final Map map;
	final ViewHolder holder;

	NumInputWatcher(SaleAtyChooseNormsAdapter adapter, Map map, ViewHolder holder) {
		this.adapter = adapter;
		this.map = map;
		this.holder = holder;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		Map tempMap = new HashMap();
		// Text that does not parse, such as "-" or ".", maps to -1 and takes the removal branch;
		// "0" passes and is stored as an entry.
		if (s.length() > 0 && parseOrNegative(s.toString()) >= 0.0) {
			tempMap.putAll(map);
			tempMap.put("num", s.toString());
			if (adapter.normsList.size() > 0) {
				// 列表中已有相同STYLEID的项则替换，否则追加
				boolean isNew = true;
				// Every entry with the same STYLEID is replaced in place, so the list order stays
				// stable and the list size does not change inside the loop.
				for (int i = 0; i < adapter.normsList.size(); i++) {
					if (((String) map.get("STYLEID")).equals(adapter.normsList.get(i).get("STYLEID"))) {
						adapter.normsList.remove(i);
						adapter.normsList.add(i, tempMap);
						isNew = false;
					}
				}
				if (isNew) {
					adapter.normsList.add(tempMap);
				}
			} else {
				adapter.normsList.add(tempMap);
			}
			// Each entry contributes num × NUM; initNum is this item's own share, used below to
			// back it out when the total is too large.
			String initNum = "" + Double.parseDouble((String) tempMap.get("num")) * Double.parseDouble((String) tempMap.get("NUM"));
			Double totalNum = 0.0;
			for (int i = 0; i < adapter.normsList.size(); i++) {
				totalNum = totalNum + Double.parseDouble(adapter.normsList.get(i).get("num")) * Double.parseDouble(adapter.normsList.get(i).get("NUM"));
			}
			// Worked case: currentValue "10", NUM "2", no other entries, and the user types "6".
			// The total is 12, so initialValue becomes "-2".
			adapter.initialValue = "" + new DecimalFormat("#.##").format(Double.parseDouble(adapter.currentValue) - totalNum);
			if (0 > Double.parseDouble(adapter.initialValue)) {
				Toast.makeText(adapter.context, "提货数量不能大于可提数量", Toast.LENGTH_LONG).show();
				// Continuing that case, the field is reset to floor((-2 + 12) / 2) = 5, the
				// largest whole quantity that fits. setText re-enters onTextChanged with "5",
				// which leaves initialValue at "0" and sends message 1001.
				holder.etNum.setText("" + new DecimalFormat("#.##").format(Math.floor((Double.parseDouble(adapter.initialValue) + Double.parseDouble(initNum)) / Double.parseDouble((String) map.get("NUM")))));
			} else {
				Map newMap = new HashMap();
				newMap.putAll(map);
				newMap.put("num", s.toString());
				Message message = adapter.handler.obtainMessage(1001);
				message.obj = newMap;
				message.sendToTarget();
			}
		} else {
			// Walking backwards lets remove(i) run without skipping the entry that shifts into
			// slot i.
			for (int i = adapter.normsList.size() - 1; i >= 0; i--) {
				if (((String) map.get("STYLEID")).equals(adapter.normsList.get(i).get("STYLEID"))) {
					adapter.normsList.remove(i);
				}
			}
			// The handler still receives message 1001 for this item once its entries are gone from
			// normsList.
			Map newMap = new HashMap();
			newMap.put("num", "0");
			newMap.putAll(map);
			Message message = adapter.handler.obtainMessage(1001);
			message.obj = newMap;
			message.sendToTarget();
		}
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	private static double parseOrNegative(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return -1.0;
		}
	}

}
