/*
 * Maps Cart objects to and from the CART SQLite table for greenDAO. It creates and drops the
 * table, binds a Cart's fields into insert and update statements, and rebuilds Carts from query
 * cursors. Column position is the contract these parts share: the Properties ordinal, the column
 * order in CREATE TABLE, the cursor offset used when reading, and the statement bind index minus
 * one all name the same column. The key is the _id column, which is written back into the Cart
 * after each insert.
 */
package com.belrozo.yuanpei.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CART".
 */
public class CartDao extends AbstractDao<Cart, Long> {

    public static final String TABLENAME = "CART";

    /**
     * Properties of entity Cart.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set to true. The two strings are the property name
         * used in queries and the quoted column name used in SQL.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property proId = new Property(1, String.class, "pro_id", false, "PRO_ID");
        public final static Property proNum = new Property(2, String.class, "pro_num", false, "PRO_NUM");
        public final static Property proImg = new Property(3, String.class, "pro_img", false, "PRO_IMG");
        public final static Property proCPrice = new Property(4, String.class, "pro_cPrice", false, "PRO_C_PRICE");
        public final static Property proMPrice = new Property(5, String.class, "pro_mPrice", false, "PRO_M_PRICE");
        public final static Property proName = new Property(6, String.class, "pro_name", false, "PRO_NAME");
    }


    public CartDao(DaoConfig config, CartDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "CART" (...), so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it the rowid, so an insert
        // with no bound id lets SQLite choose the next key. Every other column is nullable TEXT,
        // including the prices and the quantity.
        db.execSQL("CREATE TABLE " + constraint + "\"CART\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PRO_ID\" TEXT," + // 1: proId
                "\"PRO_NUM\" TEXT," + // 2: proNum
                "\"PRO_IMG\" TEXT," + // 3: proImg
                "\"PRO_C_PRICE\" TEXT," + // 4: proCPrice
                "\"PRO_M_PRICE\" TEXT," + // 5: proMPrice
                "\"PRO_NAME\" TEXT);"); // 6: proName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CART\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Cart entity) {
        // Clearing first matters because a reused statement would otherwise keep the previous
        // Cart's value in any slot this Cart leaves null. Slots that are skipped then bind as SQL
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so each one is the Properties ordinal plus one: id goes to
            // 1 and proName goes to 7.
            stmt.bindLong(1, id);
        }
 
        String proId = entity.getProId();
        if (proId != null) {
            stmt.bindString(2, proId);
        }
 
        String proNum = entity.getProNum();
        if (proNum != null) {
            stmt.bindString(3, proNum);
        }
 
        String proImg = entity.getProImg();
        if (proImg != null) {
            stmt.bindString(4, proImg);
        }
 
        String proCPrice = entity.getProCPrice();
        if (proCPrice != null) {
            stmt.bindString(5, proCPrice);
        }
 
        String proMPrice = entity.getProMPrice();
        if (proMPrice != null) {
            stmt.bindString(6, proMPrice);
        }
 
        String proName = entity.getProName();
        if (proName != null) {
            stmt.bindString(7, proName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Cart entity) {
        // Binds exactly as the DatabaseStatement overload does, but on the raw Android statement,
        // so any column change must be made in both overloads.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String proId = entity.getProId();
        if (proId != null) {
            stmt.bindString(2, proId);
        }
 
        String proNum = entity.getProNum();
        if (proNum != null) {
            stmt.bindString(3, proNum);
        }
 
        String proImg = entity.getProImg();
        if (proImg != null) {
            stmt.bindString(4, proImg);
        }
 
        String proCPrice = entity.getProCPrice();
        if (proCPrice != null) {
            stmt.bindString(5, proCPrice);
        }
 
        String proMPrice = entity.getProMPrice();
        if (proMPrice != null) {
            stmt.bindString(6, proMPrice);
        }
 
        String proName = entity.getProName();
        if (proName != null) {
            stmt.bindString(7, proName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the same code works
        // when the row starts at a later column. The key sits at offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Cart readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal. isNull is checked first so that a NULL
        // id stays null instead of being read as 0.
        Cart entity = new Cart( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // proId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // proNum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // proImg
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // proCPrice
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // proMPrice
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // proName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Cart entity, int offset) {
        // Refills an existing Cart in place, using the same offsets as the constructing overload
        // and overwriting every field, id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProNum(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProCPrice(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProMPrice(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Cart entity, long rowId) {
        // Receives the rowid that SQLite assigned. Because _id is that rowid, it becomes the
        // Cart's id, which lets a later update or delete find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Cart entity) {
        // Returns null both for a null Cart and for a Cart that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Cart entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null Cart.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() to write changed fields back to an existing row.
        return true;
    }
    
}
