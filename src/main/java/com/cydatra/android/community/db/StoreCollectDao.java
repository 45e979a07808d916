/*
 * Keeps one operation type per user and store in a local SQLite table. The constructor opens the
 * database and creates the table when it is missing. queryCollects reads the row for a user and
 * store pair, and saveOpType writes it, replacing any earlier row for that pair.
 */
package com.cydatra.android.community.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cydatra.android.community.model.StoreCollect;

import java.util.ArrayList;
import java.util.List;

/**
 * The stores each user collected ("置顶"), in TB_STORE_COLLECT: one row a user and store, whose
 * OP_TYPE is StoreCollect's operation type (1 collected, 3 cancelled).
 */
public class StoreCollectDao {

	private final SQLiteDatabase db;

	public StoreCollectDao(Context context) {
		// Opens or creates the private store_collect.db file on the calling thread.
		db = context.openOrCreateDatabase("store_collect.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS TB_STORE_COLLECT (USER_CODE TEXT, STORE_CODE TEXT,"
				+ " OP_TYPE INTEGER, PRIMARY KEY (USER_CODE, STORE_CODE))");
	}

	/**
	 * The two-column primary key allows at most one row per pair, so the list holds zero or one
	 * entry, and it is empty when nothing was saved.
	 */
	public List<StoreCollect> queryCollects(String userCode, String storeCode) {
		List<StoreCollect> collects = new ArrayList<StoreCollect>();
		Cursor cursor = db.rawQuery("SELECT OP_TYPE FROM TB_STORE_COLLECT WHERE USER_CODE = ?"
				+ " AND STORE_CODE = ?", new String[] {String.valueOf(userCode), storeCode});
		try {
			while (cursor.moveToNext()) {
				StoreCollect.CompositeId id = new StoreCollect.CompositeId();
				id.setUserCode(userCode);
				id.setStoreCode(storeCode);
				StoreCollect collect = new StoreCollect();
				collect.setId(id);
				collect.setOpType(cursor.getInt(0));
				collects.add(collect);
			}
		} finally {
			// The cursor is closed in finally, so it is released even if reading a row throws.
			cursor.close();
		}
		return collects;
	}

	public void saveOpType(String userCode, String storeCode, int opType) {
		ContentValues values = new ContentValues();
		values.put("USER_CODE", String.valueOf(userCode));
		values.put("STORE_CODE", storeCode);
		values.put("OP_TYPE", opType);
		// CONFLICT_REPLACE removes the existing row for the same user and store before inserting,
		// so saving 3 after 1 leaves only the 3.
		db.insertWithOnConflict("TB_STORE_COLLECT", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
