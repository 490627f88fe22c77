/*
 * Room's generated database class for one table, pdf_file, at schema version 1. createOpenHelper
 * wraps a RoomOpenHelper delegate that creates or drops the table and checks the live schema
 * against the expected columns. The delegate also records an identity hash that is compared on
 * every open. createInvalidationTracker watches the same table, and pdfDao hands out one lazily
 * built PDFDao_Impl.
 */
package com.valrotra.reading_engine.apis;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomDB_Impl extends RoomDB {
    // volatile so that the unlocked read in pdfDao sees a fully built DAO written by another
    // thread.
    private volatile PDFDao __pdfDao;

    // Room instantiates this class by reflection through its no-arg constructor.
    public RoomDB_Impl() {
        super();
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate carries version 1. The hash passed twice is written by createAllTables and
        // compared with the stored one on open, where a mismatch means the schema changed without
        // a new version.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // ID is the only NOT NULL column and every TEXT column is nullable. This statement
                // must stay in step with the columns expected in onValidateSchema.
                db.execSQL("CREATE TABLE IF NOT EXISTS `pdf_file` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `PK` TEXT, `fileLink` TEXT, `fileTitle` TEXT, `thumbnail` TEXT, `fileDescription` TEXT, `categoryID` TEXT, `categoryName` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The row with id 42 holds the hash, and INSERT OR REPLACE keeps it a single row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '07110d8a66c200dcea4ff19cecb56a11')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Called on destructive migration: the table is dropped first, and each registered
                // callback is told afterwards.
                db.execSQL("DROP TABLE IF EXISTS `pdf_file`");
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set and the tracker started before the callbacks run, so a
                // callback's onOpen can already query and be observed.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Expected columns: ID is INTEGER, not null, at primary key position 1; the rest
                // are nullable TEXT outside the key. Any difference from the table read back fails
                // validation, including an extra or missing column.
                final HashMap<String, TableInfo.Column> _columnsPdfFile = new HashMap<String, TableInfo.Column>(8);
                _columnsPdfFile.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfFile.put("PK", new TableInfo.Column("PK", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfFile.put("fileLink", new TableInfo.Column("fileLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfFile.put("fileTitle", new TableInfo.Column("fileTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfFile.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfFile.put("fileDescription", new TableInfo.Column("fileDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfFile.put("categoryID", new TableInfo.Column("categoryID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfFile.put("categoryName", new TableInfo.Column("categoryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPdfFile = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPdfFile = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPdfFile = new TableInfo("pdf_file", _columnsPdfFile, _foreignKeysPdfFile, _indicesPdfFile);
                // Reads the actual table definition from the open database. On mismatch, the
                // message names the entity class and shows expected against found.
                final TableInfo _existingPdfFile = TableInfo.read(db, "pdf_file");
                if (!_infoPdfFile.equals(_existingPdfFile)) {
                    return new RoomOpenHelper.ValidationResult(false, "pdf_file(com.valrotra.reading_engine.Model.RoomPDFModelData).\n"
                            + " Expected:\n" + _infoPdfFile + "\n"
                            + " Found:\n" + _existingPdfFile);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "07110d8a66c200dcea4ff19cecb56a11", "07110d8a66c200dcea4ff19cecb56a11");
        // The helper takes its name from the configuration; with a null name,
        // SupportSQLiteOpenHelper opens an in-memory database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so only changes to pdf_file notify
        // observers.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "pdf_file");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction that the finally block always ends, committing only
            // if setTransactionSuccessful was reached.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `pdf_file`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction the WAL is checkpointed. VACUUM runs only when no outer
            // transaction is still open, because SQLite refuses VACUUM inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Lists the converter classes PDFDao_Impl needs, keyed by the DAO interface.
        _typeConvertersMap.put(PDFDao.class, PDFDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    // getRequiredAutoMigrationSpecs and getAutoMigrations keep RoomDatabase's empty defaults; the
    // database has no auto migrations.

    @Override
    public PDFDao pdfDao() {
        // The fast path takes no lock. The second null check inside synchronized stops two racing
        // threads from building two DAOs.
        if (__pdfDao != null) {
            return __pdfDao;
        } else {
            synchronized(this) {
                if(__pdfDao == null) {
                    __pdfDao = new PDFDao_Impl(this);
                }
                return __pdfDao;
            }
        }
    }
}
