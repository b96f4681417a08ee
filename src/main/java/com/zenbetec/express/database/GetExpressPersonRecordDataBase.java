/*
 * Provides one shared SQLite helper for a database holding records of people, each row storing a
 * name, phone, region, address and update time as text. getInstance creates the helper once and
 * hands the same object to every caller. getCompatibleDatabase opens the database through the
 * framework, and onCreate builds the table on first open.
 */
package com.zenbetec.express.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class GetExpressPersonRecordDataBase extends SQLiteOpenHelper{

    public static final String EXPRESS_PERSON_RECORD_TABLE_NAME = "get_express_person_record";

    public static  final  String TAG = GetExpressPersonRecordDataBase.DB_NAME;
    /**
     * The database name
     */
    private static final String DB_NAME = "GetExpressPersonRecord_db";

    /**
     * The database version
     */
    private static final int DB_VERSION = 1;
    /**
     * The single helper built by getInstance; the class-level lock on getInstance means concurrent
     * first calls still create only one.
     */
    private static GetExpressPersonRecordDataBase mInstance = null;
    private boolean mIsInitializing;
    private SQLiteDatabase mDatabase;

    private GetExpressPersonRecordDataBase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Get the singleton helper
     */
    public static synchronized GetExpressPersonRecordDataBase getInstance(Context context) {
        // Only the context from the first call is passed to the helper; contexts given to later
        // calls are ignored.
        if (mInstance == null) {
            mInstance = new GetExpressPersonRecordDataBase(context);
        }
        return mInstance;
    }

    /**
     * Returns an open database, or null when opening throws SQLiteException, so callers must check
     * for null before use.
     */
    public synchronized SQLiteDatabase getCompatibleDatabase() {
        if (mDatabase != null && mDatabase.isOpen()) {
            return mDatabase;  // The database is already open for business
        }

        if (mIsInitializing) {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }

        try {
            return getReadableDatabase();
        } catch (SQLiteException e) {
            if (TAG != null) {
            } else {
                throw e;  // TAG is never null, so the error is swallowed and null returned
            }
        }

        return null;
    }

    /**
     * The framework calls this only when the database file does not exist yet; IF NOT EXISTS keeps
     * a rerun from failing.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // The table has no primary key and every column is char(256) text, so duplicate rows
            // are accepted.
            String createTableStatement = "";
            //创建 取派件人 信息 表
            createTableStatement = "create table IF NOT EXISTS  "
                    + EXPRESS_PERSON_RECORD_TABLE_NAME
                    + "("
                    + "person_name" + " char(256),"
                    + "person_phone" + " char(256),"
                    + "person_region" + " char(256),"
                    + "person_address" + " char(256),"
                    + "update_time" + " char(256)"
                    + ");";
            db.execSQL(createTableStatement);
        } catch (SQLiteException ex) {
            // A failed create is only printed, so the caller gets a database without this table
            // and no exception.
            ex.printStackTrace();
        }
    }

    /**
     * No schema upgrades are performed
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
