/*
 * Receives callbacks from the push SDK's base receiver and mostly turns them into log lines under
 * the tag TPushReceiver. Only two callbacks change stored state. A shown notification is copied
 * into a PushMessage, stamped with the current time, inserted through NotificationDao and
 * announced with a broadcast. A clicked notification is marked read by its message id in the same
 * DAO. Unregister, tag set/delete and register results are only logged as success or failure with
 * the error code.
 */
package com.quarilia.mit_atrade.trapattern.common.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quarilia.mit_atrade.commons.util.NotificationDao;
import com.quarilia.mit_atrade.trapattern.common.entity.PushMessage;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信鸽消息推送监听类
 */
public class MessageReceiver extends XGPushBaseReceiver {
    /**
     * One Intent with a fixed action is created per receiver instance and reused for every
     * broadcast sent after an insert.
     */
    private Intent updateIntent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");

    // 通知展示
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult data) {
        // Nothing is stored when either argument is null, and then no broadcast is sent either.
        if (context == null || data == null) {
            return;
        }
        PushMessage cm = new PushMessage();
        cm.setMsgId(data.getMsgId());
        cm.setTitle(data.getTitle());
        // Every notification stored by this path gets kind "1".
        cm.setKind("1");
        cm.setContent(data.getContent());
        cm.setActionType(data.getNotificationActionType());
        cm.setActivity(data.getActivity());
        // Time is the device's current local time, formatted as year-month-day, then 24-hour
        // hours:minutes:seconds; a new formatter is made on each call.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sf.format(Calendar.getInstance().getTime());
        cm.setTime(date);
        NotificationDao nDao = NotificationDao.getInstance(context);
        nDao.insert(cm);
        // The broadcast goes out only after the insert call has returned.
        context.sendBroadcast(updateIntent);
    }

    // 反注册
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.d("TPushReceiver", text);
    }

    // 设置标签
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d("TPushReceiver", text);
    }

    // 删除标签
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.d("TPushReceiver", text);
    }

    // 通知点击回调
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = null;
        // Only the clicked type marks the message read; a cleared notification is logged but left
        // unread in the DAO.
        if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
            // 通知在通知栏被点击
            text = "通知被打开 :" + message;
            NotificationDao nDao = NotificationDao.getInstance(context);
            nDao.markAsRead(message.getMsgId());
        } else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
            // 通知被清除
            text = "通知被清除 :" + message;
        }
        // 通知对应的Activity名称
        String activityName = message.getActivityName();

        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // Custom content is parsed only when it is non-null and non-empty, and of its entries only
        // "key" is read. isNull skips both a missing key and a JSON null. Malformed JSON prints a
        // stack trace, and the method still reaches the final log.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d("TPushReceiver", "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d("TPushReceiver", text);
    }

    // 注册回调
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Success is decided only by comparing errorCode with the base class SUCCESS constant; the
        // result object's string form opens the log text either way.
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = message + "注册成功";
            // 在这里拿token
            String token = message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.d("TPushReceiver", text);
    }

    // 消息透传
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String text = "收到消息:" + message.toString();
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // Custom content is handled as in the click callback: only "key" is logged, and bad JSON
        // is printed without stopping the method.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d("TPushReceiver", "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d("TPushReceiver", text);
    }
}
