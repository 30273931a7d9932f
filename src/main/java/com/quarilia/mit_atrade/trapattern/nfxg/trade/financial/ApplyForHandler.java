/*
 * Reacts to three message codes for ApplyForFragment on the thread whose looper the handler was
 * created with. Code 10004 carries a response map whose DATAS list replaces the fragment's orders.
 * MSG_PLACE_ORDER carries the application result, which is shown in a dialog before loadData is
 * called again. Both codes pass non-OK responses to the fragment's errorMsgHandler. Code 10008
 * carries the chosen row in a Bundle; the handler stores it as selectedOrder and builds the apply
 * dialog, giving the terms link, confirm and cancel listeners the same input field and checkbox.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade.financial;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomAlertDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.nfxg.trade.TradeRequester;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 处理理财商品列表、申请结果，以及弹出申请对话框
 */
final class ApplyForHandler extends Handler {

	final ApplyForFragment owner;
	
	ApplyForHandler(ApplyForFragment owner) {
		super();
		this.owner = owner;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			// 理财商品列表
			case 10004: {
				
				// A null obj is ignored. A response of the wrong shape, or one with no DATAS,
				// throws inside the try; the error is only printed and the list is left unchanged.
				if (msg.obj != null) {
					try {
						Map<String, Object> map = (Map<String, Object>) msg.obj;
						if (CommonUtils.isStateOk(map)) {
							
							List<Map<String, String>> list = (ArrayList<Map<String, String>>) map.get("DATAS");
							// An empty DATAS list leaves the previous rows on screen instead of
							// clearing them.
							if (list.size() > 0) {
								owner.orders.clear();
								owner.orders.addAll(list);
								synchronized (owner.adapter) {
									owner.adapter.notifyDataSetChanged();
								}
								
								owner.summaryList.setEnabled(true);
							}
							
						} else {
							owner.errorMsgHandler.handleResponse(null, owner.context, map, true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				break;
			}
			
			// 理财申请结果
			case TradeRequester.MSG_PLACE_ORDER: {

				if (msg.obj != null) {
					try {
						Map<String, Object> applyMap = (Map<String, Object>) msg.obj;
						if (CommonUtils.isStateOk(applyMap)) {
							owner.showDialog(owner.getActivity(), applyMap.get(
									"MSG").toString());
							
							// Queries holdings again so the list reflects the application. The
							// query runs only while the fragment's visible and stopped flags are
							// both set.
							owner.loadData();
							
						} else {
							
							owner.errorMsgHandler.handleResponse(null, owner.context, applyMap, true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				
				break;
			}
			
			// 选中商品后弹出申请对话框
			case 10008: {
				// selectedOrder is replaced before the dialog is built, so the confirm listener
				// reads the GOODSNUM of this row.
				if (msg.getData() != null) {
					SerializableMap serializableMap = (SerializableMap) msg.getData().getSerializable("MAP");
					owner.selectedOrder = serializableMap.getMap();
					CustomAlertDialog.CustomAlertDialogBuilder builder = new CustomAlertDialog.CustomAlertDialogBuilder(owner.getActivity());
					
						View layout = LayoutInflater.from(owner.context)
								.inflate(R.layout.dialog_financial_apply_for,
										null, false);

						TextView wareIdView = (TextView) layout
								.findViewById(R.id.tv_ware_id);
						wareIdView.setText(owner.selectedOrder.get("WAREID"));

						TextView ownNumberView = (TextView) layout
								.findViewById(R.id.tv_own_number);
						// GOODSNUM is shown with two decimals. It is also the upper bound that
						// ApplyConfirmListener enforces on the quantity.
						ownNumberView.setText(NumberUtil.formatAmount(owner.selectedOrder.get("GOODSNUM").toString(),2));

						final EditText numberInput = (EditText) layout
								.findViewById(R.id.edit_input_number);
						numberInput.setHint("请输入申请数量");
						
						TextView markValView = (TextView) layout.findViewById(R.id.tv_mark_val);
						markValView.setText(NumberUtil.formatAmount(owner.selectedOrder.get("CONSULTMARKVAL"),2));

						/**
						 * 同意协议
						 */
						final CheckBox agreeBox = (CheckBox) layout.findViewById(R.id.trade_cb_agree);
						/**
						 * 申请条款
						 */
						TextView applyTermsView = (TextView) layout.findViewById(R.id.tv_apply_for_term);
						// The row travels as the view tag, so ApplyTermsClickListener can pass it
						// to the terms page.
						applyTermsView.setTag(owner.selectedOrder);
						applyTermsView.setOnClickListener(new ApplyTermsClickListener(owner, numberInput));

						builder.setTitle("理财申请");
						// The terms link and the confirm listener share numberInput and agreeBox,
						// so the terms page gets whatever quantity is typed at the moment it is
						// opened.
						builder.setPositiveButton("申请", new ApplyConfirmListener(owner, numberInput, agreeBox));
								
						builder.setNegativeButton("取消", new ApplyCancelListener(owner));
						
						builder.setContentView(layout);
						CustomAlertDialog dialog = builder.create();
						
						
						
						dialog.show();
				}
				
				break;
			}
			
			default:
				break;
		}
	}
}
