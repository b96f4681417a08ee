/*
 * Exposes a small local SQLite store as a ContentProvider. The last path segment of each content
 * Uri names the table, and query, insert, update and delete pass the caller's selection, arguments
 * and values straight to that table. Both tables are created on first open from the public
 * constant fields of ChatColumns and PrivmsgDetailColumns, with keyid as the integer primary key.
 */
package com.zenbetec.express.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.lang.reflect.Field;

/**
 * 本地的聊天表和私信表（列名见ChatColumns、PrivmsgDetailColumns），按地址的最后一段分表
 */
public class AppProvider extends ContentProvider {

	public static final String AUTHORITY = "com.zenbetec.express.provider";
	public static final Uri CHAT_URI = Uri.parse("content://" + AUTHORITY + "/chat");
	public static final Uri PRIVMSG_DETAIL_LIST_URI = Uri.parse("content://" + AUTHORITY + "/privmsg_detail");

	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		// Version 1 with an empty onUpgrade. Raising the version leaves existing tables as they
		// are, so a column added to a column class only appears when the database is created from
		// scratch.
		mHelper = new SQLiteOpenHelper(getContext(), "app_provider.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL(createTable("chat", ChatColumns.class));
				db.execSQL(createTable("privmsg_detail", PrivmsgDetailColumns.class));
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	/** 建表语句：keyid 为主键，其余列为各列名类的常量 */
	private static String createTable(String table, Class<?> columns) {
		StringBuilder sql = new StringBuilder("CREATE TABLE " + table + " (keyid INTEGER PRIMARY KEY");
		// Every public field is read statically and cast to String. A constant equal to "keyid" is
		// skipped to avoid a duplicate column. Columns get no declared type, so constants "msg"
		// and "time" give "CREATE TABLE chat (keyid INTEGER PRIMARY KEY, msg, time)".
		for (Field field : columns.getFields()) {
			try {
				String column = (String) field.get(null);
				if (!"keyid".equals(column)) {
					sql.append(", ").append(column);
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return sql.append(")").toString();
	}

	private static String table(Uri uri) {
		return uri.getLastPathSegment();
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return mHelper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// SQLiteDatabase.insert returns -1 when the row cannot be inserted, and the returned Uri
		// then ends in /-1.
		return ContentUris.withAppendedId(uri, mHelper.getWritableDatabase().insert(table(uri), null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return mHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return mHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
