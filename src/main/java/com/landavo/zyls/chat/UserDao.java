/*
 * Saves chat contacts into a local SQLite table of username and nick, created when version 1 of
 * the database is first opened. Each save replaces the table's whole content.
 */
package com.landavo.zyls.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * 联系人存入本地数据库
 */
public class UserDao {

	public static final String TABLE_NAME = "uers";
	public static final String COLUMN_NAME_ID = "username";
	public static final String COLUMN_NAME_NICK = "nick";

	private SQLiteOpenHelper helper;

	public UserDao(Context context) {
		helper = new SQLiteOpenHelper(context, "zyls.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
						+ COLUMN_NAME_NICK + " TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** 保存联系人列表，替换原有的 */
	public void saveContactList(List<User> contactList) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deletes every row first, so contacts missing from the new list are gone; an empty list
		// leaves the table empty.
		db.delete(TABLE_NAME, null, null);
		for (User user : contactList) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_NAME_ID, user.getUsername());
			values.put(COLUMN_NAME_NICK, user.getNick());
			// username is the primary key, so replace lets a later duplicate in the list overwrite
			// an earlier one's nick instead of failing.
			db.replace(TABLE_NAME, null, values);
		}
	}
}
