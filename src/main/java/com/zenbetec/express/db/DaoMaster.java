package com.zenbetec.express.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/** 
 * Master of DAO (schema version 1): knows all DAOs, in the form greenDAO 1.3.7's generator writes.
 * The database is opened through net.sqlcipher; greenDAO itself works on the Android database the
 * SQLCipher database hands over (getAndroidDatabase).
*/
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        LocalGoodsDao.createTable(db.getAndroidDatabase(), ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        LocalGoodsDao.dropTable(db.getAndroidDatabase(), ifExists);
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    private final SQLiteDatabase sqlCipherDb;

    public DaoMaster(SQLiteDatabase db) {
        super(db.getAndroidDatabase(), SCHEMA_VERSION);
        sqlCipherDb = db;
        registerDaoClass(LocalGoodsDao.class);
    }
    
    public DaoSession newSession() {
        return new DaoSession(sqlCipherDb, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(sqlCipherDb, type, daoConfigMap);
    }
    
}
