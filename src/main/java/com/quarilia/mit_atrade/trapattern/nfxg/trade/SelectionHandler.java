/*
 * Keeps RevokeFragment's selection count from what 0 messages. An arg1 of 0 adds the message
 * object, 1 removes it, and a negative value only recounts. The submit button text and enabled
 * state are then set from the size of selectedItems.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

final class SelectionHandler extends Handler {

	final RevokeFragment fragment;
	
	SelectionHandler(RevokeFragment fragment) {
		super();
		
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 0:
			if (msg.arg1 >= 0) {
				switch (msg.arg1) {
				case 1:
					fragment.selectedItems.remove(msg.obj);
					break;
				case 0:
					fragment.selectedItems.add((Map<String, String>)msg.obj);
					break;
				}
			}
			
			if (fragment.selectedItems.size() > 0) {
				fragment.submitBtn.setText("已选择" + fragment.selectedItems.size() +"条，确认撤单");
				fragment.submitBtn.setEnabled(true);
			} else {
				fragment.submitBtn.setText("确认撤单");
				fragment.submitBtn.setEnabled(false);
			}
			
			break;
		}
	}

}
