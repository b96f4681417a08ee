// Working replacement for SQLCipher for Android's net.sqlcipher.database.SQLiteOpenHelper, over
// Android's own android.database.sqlite.SQLiteOpenHelper: the password is accepted and not used.
package net.sqlcipher.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import net.sqlcipher.SQLException;

/**
 * Forwards the inner Android helper's create and upgrade callbacks, wrapping its database anew
 * each time, and rethrows Android's SQLException as net.sqlcipher's.
 */
public abstract class SQLiteOpenHelper {
	private final android.database.sqlite.SQLiteOpenHelper helper;

	public SQLiteOpenHelper(Context context, String name, CursorFactory factory, int version) {
		helper = new android.database.sqlite.SQLiteOpenHelper(context, name, factory, version) {
			@Override
			public void onCreate(android.database.sqlite.SQLiteDatabase db) {
				SQLiteOpenHelper.this.onCreate(new SQLiteDatabase(db));
			}

			@Override
			public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
				SQLiteOpenHelper.this.onUpgrade(new SQLiteDatabase(db), oldVersion, newVersion);
			}
		};
	}

	/**
	 * 打开(必要时先建表)数据库; 打不开时抛出 net.sqlcipher.SQLException.
	 */
	public synchronized SQLiteDatabase getWritableDatabase(String password) {
		try {
			return new SQLiteDatabase(helper.getWritableDatabase());
		} catch (android.database.SQLException e) {
			throw new SQLException(e.getMessage(), e);
		}
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
