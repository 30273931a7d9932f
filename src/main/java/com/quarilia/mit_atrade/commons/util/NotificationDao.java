/*
 * Stores push notifications as rows of the notification table through one shared DbHelper, and
 * reads them back as PushMessage objects. insert and update write every field. markAsRead looks a
 * row up by msg_id and rewrites it with status "2". queryByFilter returns at most ten rows, newest
 * update_time first. Updates match rows on the id column, while lookups go by msg_id.
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.db.DbHelper;
import com.quarilia.mit_atrade.trapattern.common.entity.PushMessage;

import java.util.ArrayList;
import java.util.List;

public final class NotificationDao {

	private DbHelper dbHelper;
	
	private static NotificationDao instance =  null;
	
	private NotificationDao(Context context){
		dbHelper = new DbHelper(context);
	}
	
	/**
	 * Synchronized lazy singleton: the Context from the first call builds the DbHelper, and later
	 * Contexts are ignored.
	 */
	public synchronized static NotificationDao getInstance(Context context){
		if(instance == null){
			instance = new NotificationDao(context);
		}
		return instance;
	}
	
	/**
	 * 保存推送通知
	 * @param pushMsg
	 */
	public void insert(PushMessage pushMsg){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("msg_id", pushMsg.getMsgId());
		values.put("title", pushMsg.getTitle());
		// The status column holds the message's kind. markAsRead later overwrites it with "2".
		values.put("status", pushMsg.getKind());
		values.put("content", pushMsg.getContent());
		values.put("activity", pushMsg.getActivity());
		values.put("notificationActionType", pushMsg.getActionType());
		values.put("update_time", pushMsg.getTime());
		db.insert("notification", null, values);
	}
	
	/**
	 * 更新通知消息
	 * @param pushMsg
	 */
	public void update(PushMessage pushMsg){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("msg_id", pushMsg.getMsgId());
		values.put("title", pushMsg.getTitle());
		values.put("status", pushMsg.getKind());
		values.put("content", pushMsg.getContent());
		values.put("activity", pushMsg.getActivity());
		values.put("notificationActionType", pushMsg.getActionType());
		values.put("update_time", pushMsg.getTime());
		// Matches the table's id column against getPriority(), so the message must carry the row
		// id it was loaded with. msg_id is rewritten like any other field.
		db.update("notification", values,
				"id=?", new String[] { pushMsg.getPriority().toString() });
	}
	
	/**
	 * 标记为已读
	 * @param msgId
	 */
	public void markAsRead(Long msgId) {
		// The row is found by msg_id and then updated by the id it was loaded with. Every field is
		// copied, and only status is set to "2".
		PushMessage pushMsg = findById(msgId);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("msg_id", pushMsg.getMsgId());
		values.put("title", pushMsg.getTitle());
		values.put("status", "2");
		values.put("content", pushMsg.getContent());
		values.put("activity", pushMsg.getActivity());
		values.put("notificationActionType", pushMsg.getActionType());
		values.put("update_time", pushMsg.getTime());
		db.update("notification",values, "id=?", new String[]{pushMsg.getPriority().toString()});
	}

	/**
	  * 根据消息id查询
	  * 
	  * @param msgId
	  * @return
	  */
	 private PushMessage findById(Long msgId) {
	  // The whole column list is passed as one string, which ends up as the same comma-separated
	  // list in the SELECT. The cursor's column names therefore still match the getColumnIndex
	  // lookups below.
	  String select = "id,msg_id,title,status,content,activity,notificationActionType,update_time";
	  SQLiteDatabase db = dbHelper.getReadableDatabase();
	  // The limit "1" keeps only the first row if several share a msg_id. When none matches, the
	  // method returns null.
	  Cursor cursor = db.query("notification", new String[] { select },
	     "msg_id=?",
	     new String[] { msgId.toString() }, null, null, null, "1");
	  PushMessage pushMsg = null;
	  try {
		   if (cursor.moveToFirst()) {
			   pushMsg = new PushMessage(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("id"))),
					   Long.valueOf(cursor.getLong(cursor.getColumnIndex("msg_id"))),
					   cursor.getString(cursor.getColumnIndex("title")),
					   cursor.getString(cursor.getColumnIndex("status")),
					   cursor.getString(cursor.getColumnIndex("content")),
					   cursor.getString(cursor.getColumnIndex("activity")),
					   cursor.getInt(cursor.getColumnIndex("notificationActionType")),
					   cursor.getString(cursor.getColumnIndex("update_time")));
		   }
	  } finally {
	   // The cursor is closed on every path, including when building the PushMessage throws.
	   cursor.close();
	  }
	  return pushMsg;
	 }
	 
	 /**
		 * 按宙斯号和消息类型查询
		 * @param clientId 宙斯号
		 * @param status 消息类型
		 * @return
		 */
		public List<PushMessage> queryByFilter(String clientId, String status) {
			String select = "id,msg_id,title,status,content,activity,notificationActionType,update_time";
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = null;
			List<PushMessage> pushMessages = new ArrayList<PushMessage>();
			try {
					// An empty clientId or status means no filter on that field. A non-empty
					// clientId with an empty status matches msg_id values that start with it, so
					// "123" matches "12345".
					if ("".equals(clientId)) {
						if ("".equals(status)) {
							cursor = db.query("notification",
									new String[] { select }, null, null, null, null,
									"update_time DESC",
									String.valueOf(0) + "," + String.valueOf(10));
						} else {
							// LIKE without wildcards matches the whole value. It ignores ASCII
							// case, though, and treats any % or _ inside status as a wildcard.
							cursor = db.query("notification",
									new String[] { select },
									"status like ?",
									new String[] { status }, null, null,
									"update_time DESC",
									String.valueOf(0) + "," + String.valueOf(10));// 最新的时间放前面
						}
					} else {// 宙斯号非空
						if ("".equals(status)) {
							cursor = db.query("notification",
									new String[] { select },
									"msg_id like ? ",
									new String[] { clientId + "%" }, null,
									null,
									"update_time DESC",
									String.valueOf(0) + "," + String.valueOf(10));
						} else {
							cursor = db.query("notification",
									new String[] { select },
									"status like ?",
									new String[] { status }, null, null,
									"update_time DESC",
									String.valueOf(0) + "," + String.valueOf(10));
						}
					}
					while (cursor.moveToNext()) {
						pushMessages.add(new PushMessage(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("id"))),
								Long.valueOf(cursor.getLong(cursor.getColumnIndex("msg_id"))),
								cursor.getString(cursor.getColumnIndex("title")),
								cursor.getString(cursor.getColumnIndex("status")),
								cursor.getString(cursor.getColumnIndex("content")),
								cursor.getString(cursor.getColumnIndex("activity")),
								cursor.getInt(cursor.getColumnIndex("notificationActionType")),
								cursor.getString(cursor.getColumnIndex("update_time"))));
					}
			} catch (Exception ex) {
				ex.printStackTrace();
				AppLog.logInfo("NotificationService", ex.getMessage());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return pushMessages;
		}
}
