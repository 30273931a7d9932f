/*
 * Handles a choice in the transfer popup. It dismisses the popup on each click, and for the first
 * entry it starts XhbpAtyZhaipaiTurn with the clicked row's map as the "map" extra.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.io.Serializable;
import java.util.Map;

final class TurnTypeItemClickListener implements AdapterView.OnItemClickListener{
	final PreOrdersFragment host;
	final PopupWindow popup;
	final Map data;
	
	TurnTypeItemClickListener(PreOrdersFragment fragment, PopupWindow popup, Map data){
		this.host = fragment;
		this.popup = popup;
		this.data = data;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		popup.dismiss();
		Intent intent = new Intent();
		// Position 0 is the only entry that PreOrderItemClickListener puts in popupItems; any
		// other position just closes the popup.
		if (position == 0) {
			intent.setClass(host.getActivity(),
					XhbpAtyZhaipaiTurn.class);
			intent.putExtra("map", (Serializable) data);
			host.startActivity(intent);
		}
	}
}
