/*
 * Opens XGAtyApplyTerms for the row stored in the clicked view's tag. The row is wrapped in a
 * SerializableMap under MAP and the current trimmed quantity goes under NUM; these are the two
 * extras the terms page reads to build its URL.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade.financial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

/**
 * 打开申请书条款页面
  */
final class ApplyTermsClickListener implements View.OnClickListener {

	final ApplyForFragment owner;
	
	final EditText numberInput;
	
	
	ApplyTermsClickListener(ApplyForFragment owner, EditText numberInput) {
		super();
		this.owner = owner;
		this.numberInput = numberInput;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		
		// Relies on the tag set by ApplyForHandler being a Map<String, String>; the cast is
		// unchecked.
		Map<String, String> params = (Map<String, String>)v.getTag();
		
		SerializableMap serializableMap = new SerializableMap();
		serializableMap.setMap(params);
		bundle.putString("NUM", numberInput.getText().toString().trim());
		bundle.putSerializable("MAP", serializableMap);
		intent.putExtras(bundle);
		intent.setClass(owner.context, XGAtyApplyTerms.class);
		owner.context.startActivity(intent);
	}
}
