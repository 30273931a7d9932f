/*
 * Creates and upgrades the app's local SQLite database. It holds two tables: notification for
 * pushed messages and entypreorder for pre-entered orders.
 */
package com.quarilia.mit_atrade.commons.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：推送通知(notification)和预委托(entypreorder)
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "atrade.db";
    private static final int DB_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps these statements harmless when onUpgrade calls onCreate on a
        // database that still has the tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS notification ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, title TEXT, status TEXT, "
                + "content TEXT, activity TEXT, notificationActionType INTEGER, update_time TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS entypreorder ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, wareId TEXT, wareName TEXT, price TEXT, "
                + "num TEXT, buyOrSale TEXT, state TEXT, addTime TEXT)");
    }

    /**
     * Raising DB_VERSION runs this method, which drops both tables and so deletes every stored
     * notification and pre-order before recreating them empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS notification");
        db.execSQL("DROP TABLE IF EXISTS entypreorder");
        onCreate(db);
    }
}
