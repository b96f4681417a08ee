/*
 * Maps LocalGoods entities to the LOCAL_GOODS table for greenDAO. Properties lists the eleven
 * columns with their ordinals, and createTable and dropTable manage the schema. bindValues writes
 * an entity into an insert or update statement, and the two readEntity methods rebuild an entity
 * from a cursor row. The Sku is stored as a Java-serialized blob through skuToBytes and
 * bytesToSku. Column order is shared by Properties, the CREATE TABLE text, the bind indices (one
 * higher) and the cursor offsets, so all four must change together.
 */
package com.zenbetec.express.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zenbetec.express.bean.Sku;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** 
 * DAO for table LOCAL_GOODS, in the form greenDAO 1.3.7's generator writes.<br/>
 * greenDAO 1.x has no converters, so the Sku of a row is kept as a serialized BLOB (column SKU),
 * written and read by skuToBytes and bytesToSku.
*/
public class LocalGoodsDao extends AbstractDao<LocalGoods, Long> {

    public static final String TABLENAME = "LOCAL_GOODS";

    /**
     * Properties of entity LocalGoods.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are the ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal is the cursor offset that readEntity uses.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GoodsId = new Property(1, Long.class, "goodsId", false, "GOODS_ID");
        public final static Property SourceType = new Property(2, Integer.class, "sourceType", false, "SOURCE_TYPE");
        public final static Property PropertyList = new Property(3, String.class, "propertyList", false, "PROPERTY_LIST");
        public final static Property PropertyIds = new Property(4, String.class, "propertyIds", false, "PROPERTY_IDS");
        public final static Property Count = new Property(5, Integer.class, "count", false, "COUNT");
        public final static Property MaxNum = new Property(6, Integer.class, "maxNum", false, "MAX_NUM");
        public final static Property BgGoodsName = new Property(7, String.class, "bgGoodsName", false, "BG_GOODS_NAME");
        public final static Property ImageUrl = new Property(8, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property DistributeTypeDisplay = new Property(9, String.class, "distributeTypeDisplay", false, "DISTRIBUTE_TYPE_DISPLAY");
        /**
         * Typed byte[] because the column holds the serialized Sku, not the object itself.
         */
        public final static Property Sku = new Property(10, byte[].class, "sku", false, "SKU");
    };


    public LocalGoodsDao(DaoConfig config) {
        super(config);
    }
    
    public LocalGoodsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'LOCAL_GOODS'
        // (...), so running it on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is AUTOINCREMENT, so SQLite never reuses the id of a deleted row. SKU is a BLOB
        // because it stores the serialized Sku.
        db.execSQL("CREATE TABLE " + constraint + "'LOCAL_GOODS' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'GOODS_ID' INTEGER," + // 1: goodsId
                "'SOURCE_TYPE' INTEGER," + // 2: sourceType
                "'PROPERTY_LIST' TEXT," + // 3: propertyList
                "'PROPERTY_IDS' TEXT," + // 4: propertyIds
                "'COUNT' INTEGER," + // 5: count
                "'MAX_NUM' INTEGER," + // 6: maxNum
                "'BG_GOODS_NAME' TEXT," + // 7: bgGoodsName
                "'IMAGE_URL' TEXT," + // 8: imageUrl
                "'DISTRIBUTE_TYPE_DISPLAY' TEXT," + // 9: distributeTypeDisplay
                "'SKU' BLOB);"); // 10: sku
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true this gives DROP TABLE IF EXISTS 'LOCAL_GOODS', which does nothing
        // when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LOCAL_GOODS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LocalGoods entity) {
        // The statement can be reused for several entities. A null field skips its bind, so
        // without clearing first the previous entity's value would stay in that slot and be
        // written again.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are column ordinals plus one, because SQLite parameters start at 1. An
            // unset id leaves _id NULL, so SQLite assigns the next rowid.
            stmt.bindLong(1, id);
        }
 
        Long goodsId = entity.getGoodsId();
        if (goodsId != null) {
            stmt.bindLong(2, goodsId);
        }
 
        Integer sourceType = entity.getSourceType();
        if (sourceType != null) {
            stmt.bindLong(3, sourceType);
        }
 
        String propertyList = entity.getPropertyList();
        if (propertyList != null) {
            stmt.bindString(4, propertyList);
        }
 
        String propertyIds = entity.getPropertyIds();
        if (propertyIds != null) {
            stmt.bindString(5, propertyIds);
        }
 
        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(6, count);
        }
 
        Integer maxNum = entity.getMaxNum();
        if (maxNum != null) {
            stmt.bindLong(7, maxNum);
        }
 
        String bgGoodsName = entity.getBgGoodsName();
        if (bgGoodsName != null) {
            stmt.bindString(8, bgGoodsName);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(9, imageUrl);
        }
 
        String distributeTypeDisplay = entity.getDistributeTypeDisplay();
        if (distributeTypeDisplay != null) {
            stmt.bindString(10, distributeTypeDisplay);
        }
 
        Sku sku = entity.getSku();
        if (sku != null) {
            // The Sku is serialized on every insert or update. If Sku cannot be serialized, the
            // whole write fails with a DaoException.
            stmt.bindBlob(11, skuToBytes(sku));
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the given offset, so a caller can read the entity from a position inside
        // a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LocalGoods readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so SQL NULL becomes a null field rather than
        // 0. A NULL SKU gives a null Sku without calling the deserializer.
        LocalGoods entity = new LocalGoods( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // goodsId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // sourceType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // propertyList
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // propertyIds
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // count
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // maxNum
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bgGoodsName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // imageUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // distributeTypeDisplay
            cursor.isNull(offset + 10) ? null : bytesToSku(cursor.getBlob(offset + 10)) // sku
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LocalGoods entity, int offset) {
        // Same column mapping as the constructor call above, but it overwrites an existing
        // instance. The two must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGoodsId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSourceType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPropertyList(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPropertyIds(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setMaxNum(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setBgGoodsName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImageUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDistributeTypeDisplay(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSku(cursor.isNull(offset + 10) ? null : bytesToSku(cursor.getBlob(offset + 10)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LocalGoods entity, long rowId) {
        // Copies SQLite's new rowid into the entity, so the caller's object carries its id after
        // insert. The first insert into a fresh table gives 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LocalGoods entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Sku对象序列化后存入SKU列 */
    private static byte[] skuToBytes(Sku sku) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(sku);
            // Closing flushes the object stream's internal buffer into the byte array. Reading the
            // bytes before this could miss the end of the data.
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            // An in-memory stream only fails when Sku itself cannot be written. The checked
            // IOException is rethrown unchecked as a DaoException.
            throw new DaoException("Could not write sku", e);
        }
    }

    /** 从SKU列读回Sku对象 */
    private static Sku bytesToSku(byte[] data) {
        try {
            // Expects bytes written by skuToBytes. Anything else fails when the stream header is
            // read, with an IOException that is reported as a DaoException.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                // The cast assumes the blob holds a Sku. The finally closes the stream whether
                // readObject returns or throws.
                return (Sku) in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // Both checked failures become a DaoException, so one unreadable SKU cell makes
            // loading its row throw instead of yielding a null Sku.
            throw new DaoException("Could not read sku", e);
        } catch (ClassNotFoundException e) {
            throw new DaoException("Could not read sku", e);
        }
    }
    
}
