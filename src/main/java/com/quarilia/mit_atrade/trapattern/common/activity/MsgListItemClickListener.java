/*
 * Opens AtyMsgInfoDetail for a tapped push message. It first sets the message's kind to 2 and
 * saves it through NotificationDao, then passes its id, title, content, activity, action type and
 * time as intent extras.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quarilia.mit_atrade.commons.util.NotificationDao;
import com.quarilia.mit_atrade.trapattern.common.entity.PushMessage;

final class MsgListItemClickListener implements AdapterView.OnItemClickListener {
  final AtyMsgList list;

  MsgListItemClickListener(AtyMsgList paramAtyMsgList) {
    this.list = paramAtyMsgList;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
    Intent localIntent = new Intent(this.list, AtyMsgInfoDetail.class);
    // List positions run one ahead of the messages index: position 1 selects messages.get(0), and
    // position 0 has no matching entry.
    PushMessage localPushMessage = this.list.messages.get(paramInt - 1);
    // Kind is changed before the update, so the stored record keeps the new kind.
    localPushMessage.setKind("2");
    NotificationDao.getInstance(this.list).update(localPushMessage);
    localIntent.putExtra("msg_id", localPushMessage.getMsgId());
    localIntent.putExtra("title", localPushMessage.getTitle());
    localIntent.putExtra("content", localPushMessage.getContent());
    localIntent.putExtra("activity", localPushMessage.getActivity());
    localIntent.putExtra("notificationActionType", localPushMessage.getActionType());
    localIntent.putExtra("update_time", localPushMessage.getTime());
    this.list.startActivity(localIntent);
  }
}
