/*
 * Registers CartDao as the only DAO of schema version 1, creates or drops its table, and hands out
 * CartDaoSession objects built from the registered configuration. The nested helpers create the
 * table when the database file is first made. DevOpenHelper handles any version change by dropping
 * CART and creating it again, which discards every stored cart row.
 */
package com.belrozo.yuanpei.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class CartDaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper as the database version. Raising it makes DevOpenHelper.onUpgrade
     * wipe the table and recreate it.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CartDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CartDao.dropTable(db, ifExists);
    }
    
    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough here because onCreate runs only for a new, empty database.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends SchemaOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps the drop from failing when the table is already gone, and onCreate
            // then rebuilds it empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public CartDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public CartDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Builds the DaoConfig for CartDao into daoConfigMap, which both newSession methods pass
        // to the session they create.
        registerDaoClass(CartDao.class);
    }
    
    public CartDaoSession newSession() {
        // Defaults to a session-scoped identity cache, so within one session, loading the same key
        // returns the same Cart object.
        return new CartDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public CartDaoSession newSession(IdentityScopeType type) {
        return new CartDaoSession(db, type, daoConfigMap);
    }
    
}
