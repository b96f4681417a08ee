/*
 * Holds the shared database state for the app. init opens the encrypted SQLCipher database on a
 * background thread and builds the DaoMaster and DaoSession. getLocalGoodsDao hands out the goods
 * DAO once that thread has finished. Until then, or if opening fails, it returns null, and
 * LocalGoodsDaoHelper handles that by retrying.
 */
package com.zenbetec.express.db.helper;

import android.content.Context;

import com.zenbetec.express.db.DaoMaster;
import com.zenbetec.express.db.DaoSession;
import com.zenbetec.express.db.LocalGoodsDao;
import com.zenbetec.express.utils.Log;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * 数据库的helper类，为提供数据库操作提供全局上下文
 * 
 */
public class ZenbetecDbHelper {
    private Context mContext;
    /**
     * volatile so that values written by the init thread become visible to callers on other
     * threads.
     */
    private volatile SQLiteDatabase mDb;
    private volatile DaoMaster mDaoMaster;
    private volatile DaoSession mDaoSession;
    private static volatile ZenbetecDbHelper instance;
    
    private static final String DB_NAME = "Zenbetec.db";
    private static final String SECRECT_NAME = "YOUR_DB_PASSPHRASE";

    private ZenbetecDbHelper(Context context) {
        mContext = context;
    }

    public static ZenbetecDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ZenbetecDbHelper.class) {
                if (instance == null) {
                    instance = new ZenbetecDbHelper(context);
                }
            }
        }

        return instance;
    }

    public void init() throws SQLException {
        Log.d("execute_init");
        new Thread() {
            @Override
            public void run() {
                try {
                    // The native SQLCipher libraries must be loaded before any database is opened.
                    SQLiteDatabase.loadLibs(mContext);
                    DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(
                            mContext, DB_NAME, null);
                    mDb = helper.getWritableDatabase(SECRECT_NAME);
                    mDaoMaster = new DaoMaster(mDb);
                    mDaoSession = mDaoMaster.newSession();
                } catch (SQLException exception) {
                    // A failure is only logged; the session stays null and getLocalGoodsDao keeps
                    // returning null.
                    Log.w(exception.toString());
                }
                
            }
        }.start();
        

    }

    public LocalGoodsDao getLocalGoodsDao() {
        Log.d("daoMaster: " + mDaoMaster + "_daoSession: " + mDaoSession);
        return mDaoSession != null ? mDaoSession.getLocalGoodsDao() : null;
    }
}
