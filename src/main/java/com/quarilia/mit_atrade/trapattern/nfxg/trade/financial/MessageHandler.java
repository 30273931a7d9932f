/*
 * Runs on the fragment's handler and applies three kinds of messages to the fragment's shared
 * state: selection toggles from list taps, the trades query reply, and the cancel-order reply.
 * Selection messages edit selectedSerials and restyle the revoke button; the query reply replaces
 * the data list the adapter shows; the cancel reply drops the revoked rows, shows a result dialog
 * and resets the selection. Failed replies go to the fragment's errorMsgHandler, and cast or
 * lookup errors are caught and printed.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade.financial;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.nfxg.trade.TradeRequester;

import java.util.ArrayList;
import java.util.Map;

final class MessageHandler extends Handler {
    final TodayApplyForFragment owner;

    MessageHandler(TodayApplyForFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        @SuppressWarnings("unchecked")
        Map<String, Object> rspMap;

        switch (msg.what) {
            // 列表项选中状态变化
            case 10010: {
                // 在这里更新判断
                switch (msg.arg1) {
                    case 20002: { // 选中
                        // selectedSerials is a set, so selecting the same serial twice keeps one
                        // entry and removing an absent one does nothing.
                        this.owner.selectedSerials
                                .add(msg.obj.toString());
                        break;
                    }
                    case 20003: { // 取消选中
                        this.owner.selectedSerials
                                .remove(msg.obj.toString());
                        break;
                    }
                    default:
                        break;
                }
                // The label shows the count, so with three serials selected it reads 已选择3条，确认撤单
                // and the button takes the revoke background; with none it falls back to the plain
                // gray label.
                if (this.owner.selectedSerials.size() > 0) {
                    this.owner.revokeButton.setText("已选择"
                            + this.owner.selectedSerials.size() + "条，确认撤单");
                    this.owner.revokeButton
                            .setBackgroundResource(R.drawable.bg_btn_trans_revoke);
                } else {
                    this.owner.revokeButton.setText("确认撤单");
                    this.owner.revokeButton
                            .setBackgroundResource(R.drawable.bg_btn_gray_xml);
                }
                break;
            }

            case TradeRequester.MSG_QUERY_TRADES: { // 当日申购
                //消失滚动进度条
                this.owner.progressBar.setVisibility(View.GONE);
                // 请求的结果结果有效
                if (msg.obj != null) {
                    try {
                        rspMap = (Map<String, Object>) msg.obj;
                        // 请求返回成功
                        if (CommonUtils.isStateOk(rspMap)) {
                            // A missing DATAS entry makes retList null, and the size call then
                            // throws into the catch below, leaving the list as it was.
                            ArrayList<Map<String, String>> retList = (ArrayList<Map<String, String>>) rspMap
                                    .get("DATAS");
                            // An empty result list skips the update, so the previously shown rows
                            // stay in place.
                            if (retList.size() > 0) {
                                this.owner.data.clear();
                                this.owner.data.addAll(retList);

                                // 更新Adapter
                                synchronized (this.owner.adapter) {
                                    this.owner.adapter.notifyDataSetChanged();
                                }
                                // 设置能被点击
                                this.owner.listView.setEnabled(true);
                            }
                            //无效请求
                        } else {
                            this.owner.errorMsgHandler.handleResponse(null,
                                    this.owner.context, rspMap, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }

            case TradeRequester.MSG_CANCEL_ORDER: { //撤销订单
                // The loading dialog closes and the button is re-enabled before any check, so this
                // happens on a null reply, an error reply or a caught exception alike.
                this.owner.loadingDialog.dismiss();
                this.owner.revokeButton.setEnabled(true);
                if (msg.obj != null) {
                    try {
                        rspMap = (Map<String, Object>) msg.obj;
                        if (CommonUtils.isStateOk(rspMap)) {
                            if (this.owner.data != null) {
                                //进行订单删除
                                this.owner.selectedItems.clear();
                                for (Map<String, String> item : this.owner.data) {
                                    if (this.owner.selectedSerials
                                            .contains(item.get("SERIALNO"))) {
                                        this.owner.selectedItems.add(item);
                                    }
                                }
                                this.owner.data.removeAll(this.owner.selectedItems);
                            }
                            // 成功返回信息提示
                            if (CommonUtils.hasMessage(rspMap)) {
                                this.owner.showDialog(this.owner.getActivity(), rspMap.get("MSG")
                                        .toString());
                            } else {
                                this.owner.showDialog(this.owner.getActivity(), "撤单成功");
                            }

                            // Selection is cleared only on success; after a failure the chosen
                            // serials remain so the user can retry.
                            this.owner.adapter.clearSelection();
                            this.owner.selectedSerials.clear();
                            // 重置撤单按钮
                            this.owner.revokeButton.setText("确认撤单");
                            this.owner.revokeButton
                                    .setBackgroundResource(R.drawable.bg_btn_gray_xml);
                            this.owner.adapter.notifyDataSetChanged();
                            //返回结果无效
                        } else {
                            this.owner.errorMsgHandler.handleResponse(null,
                                    this.owner.context, rspMap, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
