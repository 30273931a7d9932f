/*
 * Keeps pre-orders in the entypreorder table through a shared DbHelper and reads them back as
 * EntyPreOrder objects. addTime acts as the key: update and deleteByAddTime both match on it, and
 * queryPage sorts by it, newest first.
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quarilia.mit_atrade.commons.util.db.DbHelper;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyPreOrder;

import java.util.ArrayList;
import java.util.List;

public final class PreOrderDao {
	
	private DbHelper dbHelper;
	
	private static PreOrderDao instance =  null;
	
	private PreOrderDao(Context context){
		dbHelper = new DbHelper(context);
	}
	
	/**
	 * Lazy singleton: the Context of the first call builds the DbHelper, and later ones are
	 * ignored.
	 */
	public synchronized static PreOrderDao getInstance(Context context){
		if(instance == null){
			instance = new PreOrderDao(context);
		}
		return instance;
	}
	
	/**
	 * 保存预委托
	 * @param entyPreOrder
	 */
	public void insert(EntyPreOrder entyPreOrder){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("wareId", entyPreOrder.getWareId());
		values.put("wareName", entyPreOrder.getWareName());
		values.put("price", entyPreOrder.getPrice());
		values.put("num", entyPreOrder.getNum());
		values.put("buyOrSale", entyPreOrder.getBuyOrSale());
		values.put("state", entyPreOrder.getState());
		values.put("addTime", entyPreOrder.getAddTime());
		
		db.insert("entypreorder", null, values);
	}
	
	/**
	 * 删除预委托
	 */
	public void deleteByAddTime(String addTime) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Every row with that addTime is removed, so pre-orders saved with the same addTime are
		// deleted together.
		db.delete("entypreorder", "addTime=?",
				new String[] { addTime });
	}
	
	/**
	 * 删除所有预委托
	 */
	public void deleteAll(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The empty where clause gives a DELETE without a WHERE, which removes every row.
		db.delete("entypreorder", "", null);
	}
	
	/**
	 * 更新预委托数据
	 */
	public void update(EntyPreOrder entyPreOrder){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("wareId", entyPreOrder.getWareId());
		values.put("wareName", entyPreOrder.getWareName());
		values.put("price", entyPreOrder.getPrice());
		values.put("num", entyPreOrder.getNum());
		values.put("buyOrSale", entyPreOrder.getBuyOrSale());
		values.put("state", entyPreOrder.getState());
		values.put("addTime", entyPreOrder.getAddTime());
		
		// Every row whose addTime equals this object's is rewritten. addTime is both the match
		// value and a written field, so it keeps its value.
		db.update("entypreorder", values,
				"addTime=?",
				new String[] { entyPreOrder.getAddTime().toString() });
	}
	
	/**
	 * 查询预委托
	 */
	public List<EntyPreOrder> queryPage(int currentPage) {
		String select = "id,wareId,wareName,price,num,buyOrSale,state,addTime";
		// For page 1 the limit string is "0,2147483647", so every row comes back at once, sorted
		// by addTime descending.
		int offset = (currentPage - 1) * Integer.MAX_VALUE;
		int limit = Integer.MAX_VALUE;
		String pageSize = String.valueOf(offset) + "," + String.valueOf(limit);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		List<EntyPreOrder> entyPreOrders = null;
		try {
			cursor = db.query("entypreorder", new String[] { select },
					null, null, null, null, "addTime DESC", pageSize);
			entyPreOrders = new ArrayList<EntyPreOrder>();
			while (cursor.moveToNext()) {
				entyPreOrders.add(new EntyPreOrder(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("id"))),
						cursor.getString(cursor.getColumnIndex("wareId")),
						cursor.getString(cursor.getColumnIndex("wareName")),
						cursor.getString(cursor.getColumnIndex("price")),
						cursor.getString(cursor.getColumnIndex("num")),
						cursor.getString(cursor.getColumnIndex("buyOrSale")),
						cursor.getString(cursor.getColumnIndex("state")),
						cursor.getString(cursor.getColumnIndex("addTime"))));
			}
		} finally {
			// The list is created only after the query succeeds, and the cursor is closed even if
			// reading a row throws.
			cursor.close();
		}
		return entyPreOrders;
	}
}
