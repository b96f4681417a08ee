/*
 * Builds a greenDAO session over an SQLCipher database holding one DAO, for LocalGoods entities,
 * and gives each session its own identity-scope cache.
 */
package com.zenbetec.express.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final LocalGoodsDao localGoodsDao;

    private final DaoConfig localGoodsDaoConfig;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db.getAndroidDatabase());

        // The shared config is cloned, so this session owns its identity scope and clearing it
        // leaves other sessions alone.
        localGoodsDaoConfig = daoConfigMap.get(LocalGoodsDao.class).clone();
        localGoodsDaoConfig.initIdentityScope(type);

        localGoodsDao = new LocalGoodsDao(localGoodsDaoConfig, this);

        registerDao(LocalGoods.class, localGoodsDao);
    }
    
    public void clear() {
        // Empties only the cached entity instances; database rows are not touched.
        localGoodsDaoConfig.getIdentityScope().clear();
    }

    public LocalGoodsDao getLocalGoodsDao() {
        return localGoodsDao;
    }

}
