/*
 * Opens the group chat database through Room's RoomOpenHelper. A new file gets the GroupChatsMsg
 * table and the identity row; an existing file has its table checked against the expected columns,
 * and the helper compares the stored identity hash on open. The same instance lazily creates the
 * single GroupChatMessageDao_Impl and supplies the invalidation tracker and the table clearing
 * that Room needs.
 */
package com.milevel.camu.mycamuapp.persistence;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete AppDatabase, written the way Room's processor writes it: it creates the GroupChatsMsg
 * table with the columns GroupChatMessageDao_Impl reads and writes, and checks that an existing
 * table has them.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Written into room_master_table when the tables are created, and passed as both identity
     * hashes. RoomOpenHelper rejects a database whose stored hash differs, so a schema change
     * means changing this value.
     */
    private static final String IDENTITY_HASH = "6a1f3c2b8e4d4f0a9b7c5d3e1f2a4b6c";

    /**
     * id is the only non-text column and the only one declared NOT NULL. AUTOINCREMENT gives each
     * inserted message a growing id, which the DAO's order by id desc relies on.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `GroupChatsMsg` ("
            + "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `_id` TEXT, `Msg` TEXT, "
            + "`CrBy` TEXT, `SndTyp` TEXT, `CrAt` TEXT, `SntBy` TEXT, `SntImId` TEXT, `SntTm` TEXT, "
            + "`SndID` TEXT, `GrpID` TEXT, `Attch` TEXT, `SentToServer` TEXT, `localFilePath` TEXT)";

    /**
     * Must list exactly the TEXT columns of CREATE_TABLE, because onValidateSchema builds the
     * expected table from it; a missing name would make validation fail for every existing
     * database.
     */
    private static final String[] TEXT_COLUMNS = {"date", "_id", "Msg", "CrBy", "SndTyp", "CrAt", "SntBy",
            "SntImId", "SntTm", "SndID", "GrpID", "Attch", "SentToServer", "localFilePath"};

    /**
     * volatile for the double-checked creation in groupChatMessageDao.
     */
    private volatile GroupChatMessageDao _groupChatMessageDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate version 1 matches the version in AppDatabase's @Database annotation.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL(CREATE_TABLE);
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The identity row always has id 42, and INSERT OR REPLACE keeps it to a single
                // row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `GroupChatsMsg`");
                // Registered Room callbacks are told only after the table has been dropped.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The open connection is stored first, the invalidation tracker is then set up on
                // it, and only then do the callbacks run.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Capacity 15 is the id column plus the 14 text columns.
                final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(15);
                // id is INTEGER, not null, at primary key position 1; the text columns are
                // nullable with position 0, meaning they are not part of the key.
                _columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                for (String name : TEXT_COLUMNS) {
                    _columns.put(name, new TableInfo.Column(name, "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                }
                final TableInfo _expected = new TableInfo("GroupChatsMsg", _columns,
                        new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existing = TableInfo.read(db, "GroupChatsMsg");
                // Any difference in columns, types, nullability or keys fails validation, and the
                // message lists both table descriptions.
                if (!_expected.equals(_existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "GroupChatsMsg(com.milevel.camu.mycamuapp.models.GroupChatsMsg).\n"
                            + " Expected:\n" + _expected + "\n Found:\n" + _existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only GroupChatsMsg is watched, so observers hear only of changes to that table.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "GroupChatsMsg");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, even though AppDatabase allows main thread
        // queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `GroupChatsMsg`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, the checkpoint runs, and VACUUM runs only outside any
            // transaction, shrinking the file once the rows are deleted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The DAO is listed with no required type converters.
        _typeConvertersMap.put(GroupChatMessageDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public GroupChatMessageDao groupChatMessageDao() {
        // A fast path without locking once the DAO exists; the lock ensures only one
        // GroupChatMessageDao_Impl is ever made.
        if (_groupChatMessageDao != null) {
            return _groupChatMessageDao;
        }
        synchronized (this) {
            if (_groupChatMessageDao == null) {
                _groupChatMessageDao = new GroupChatMessageDao_Impl(this);
            }
            return _groupChatMessageDao;
        }
    }
}
