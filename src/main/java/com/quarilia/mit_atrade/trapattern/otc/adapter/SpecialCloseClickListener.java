/*
 * Handles a tap on the limit-price close button of a held-position row. It wraps the row's map in
 * a SerializableMap, puts it in a Bundle under "OtcEntyProduct" and starts OtcAtyTransSpecialCP
 * from the adapter's context. It then writes a debug line under the adapter's tag.
 */
package com.quarilia.mit_atrade.trapattern.otc.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.otc.trade.OtcAtyTransSpecialCP;

import java.util.Map;

/**
 * 平仓--指价转让
 */
final class SpecialCloseClickListener implements View.OnClickListener
{
	final OtcOwnDetailAdapter adapter;
	final Map item;
	SpecialCloseClickListener(OtcOwnDetailAdapter adapter, Map item){
		this.adapter = adapter;
		this.item = item;
	}
	@Override
	public void onClick(View v) 
	{
		Intent intent = new Intent(); 
		Bundle bundle = new Bundle();
		
		intent.setClass(adapter.context, OtcAtyTransSpecialCP.class);
		SerializableMap serMap = new SerializableMap();
		serMap.setMap(item);
		// Same extra key as the market-price listener, so both close screens receive the row map
		// under one name.
		bundle.putSerializable("OtcEntyProduct", serMap);
		intent.putExtras(bundle);   
		adapter.context.startActivity(intent);
		AppLog.logDebug(OtcOwnDetailAdapter.TAG, "指价平仓");
	}
}
