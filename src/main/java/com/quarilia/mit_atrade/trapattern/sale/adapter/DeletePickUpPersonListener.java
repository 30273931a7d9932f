package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

/**
 * 
 * @description 提货人列表适配器--删除监听器
 */
final class DeletePickUpPersonListener implements OnClickListener {
	final SaleAdapterPickUpPerson adapter;

	DeletePickUpPersonListener(SaleAdapterPickUpPerson adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(final View v) {
		// The view tag must be a Map. It is wrapped in SerializableMap so it can go into the
		// bundle under "MAP" with what 10010002.
		Map map = (Map) v.getTag();
		Message message = adapter.handler.obtainMessage(10010002);
		SerializableMap serializableMap = new SerializableMap();
		serializableMap.setMap(map);
		message.getData().putSerializable("MAP", serializableMap);
		message.sendToTarget();
	}

}
