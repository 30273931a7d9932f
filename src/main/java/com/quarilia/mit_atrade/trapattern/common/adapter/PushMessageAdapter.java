/*
 * Renders PushMessage items into item_push rows. It reuses convertView and an ItemHolder kept in
 * its tag, so each row looks up its four text views only once. The time column shows only the time
 * part for messages dated today and only the date otherwise. It falls back to 未知 when the time
 * string is null or shorter than 19 characters.
 */
package com.quarilia.mit_atrade.trapattern.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.entity.PushMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public final class PushMessageAdapter<T> extends ListBaseAdapter<T> {

    public PushMessageAdapter(Activity context, ArrayList<T> listData) {
        super(context, listData);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Items are cast to PushMessage whatever T is, so a list of any other type throws
        // ClassCastException.
        PushMessage pushMessage = (PushMessage) getItem(position);
        ItemHolder holder = null;
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = ((Activity) this.context).getLayoutInflater().inflate(
                    R.layout.item_push, null);
            holder.msgId = ((TextView) convertView.findViewById(R.id.push_msg_id));
            holder.content = ((TextView) convertView.findViewById(R.id.push_content));
            holder.time = ((TextView) convertView.findViewById(R.id.push_time));
            holder.title = ((TextView) convertView.findViewById(R.id.push_title));
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        holder.msgId.setText("ID:" + pushMessage.getMsgId());
        holder.title.setText(pushMessage.getTitle());
        holder.content.setText(pushMessage.getContent());
        // yyyy-MM-dd HH:mm:ss :18
        if (pushMessage.getTime() != null && pushMessage.getTime().length() > 18) {
            // Reached only for strings longer than 18 characters, that is, at least the 19 of
            // yyyy-MM-dd HH:mm:ss, so both substrings are in range; the first 10 characters are
            // the date.
            String str = pushMessage.getTime().substring(0, 10);
            // Index 10 is the separator between date and time, so the rest of the string is the
            // time part.
            String str3 = pushMessage.getTime().substring(11);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar now = Calendar.getInstance();
            // Today's date is formatted in the device's default time zone and compared as plain
            // text with the message's date part.
            String now1 = sdf.format(now.getTime());
            // 当天的消息只显示时间，否则显示日期
            if (now1.equals(str)) {
                holder.time.setText(str3);
            } else {
                holder.time.setText(str);
            }
        } else {
            holder.time.setText("未知");
        }
        return convertView;
    }

    private final class ItemHolder {
        TextView msgId;
        TextView title;
        TextView content;
        TextView time;
    }
}
