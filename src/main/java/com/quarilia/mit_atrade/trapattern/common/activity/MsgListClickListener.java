/*
 * Receives clicks on a view bound through AtyMsgList_ViewBinding and, once
 * DebouncingOnClickListener lets a click through, calls AtyMsgList.clicked; the clicked view
 * itself is ignored.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MsgListClickListener extends DebouncingOnClickListener {
  final AtyMsgList list;
  final AtyMsgList_ViewBinding binding;

  MsgListClickListener(AtyMsgList_ViewBinding paramAtyMsgList_ViewBinding, AtyMsgList paramAtyMsgList) {
    this.binding = paramAtyMsgList_ViewBinding;
    this.list = paramAtyMsgList;
  }

  @Override
  public final void doClick(View paramView) {
    this.list.clicked();
  }
}
