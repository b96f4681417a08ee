// Working replacement for SQLCipher for Android's net.sqlcipher.database.SQLiteDatabase, over
// Android's own android.database.sqlite: the database is a plain, unencrypted SQLite file.
// greenDAO 1.3.7 works on android.database.sqlite.SQLiteDatabase, which getAndroidDatabase() hands over.
package net.sqlcipher.database;

import android.content.Context;

public class SQLiteDatabase {
	private final android.database.sqlite.SQLiteDatabase database;

	SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * SQLCipher 要先加载本地库; 这里用 Android 自带的 SQLite, 无需加载.
	 */
	public static void loadLibs(Context context) {
	}

	public android.database.sqlite.SQLiteDatabase getAndroidDatabase() {
		return database;
	}
}
