/*
 * Implements PDFDao on a RoomDatabase with fixed SQL. An insertion adapter binds RoomPDFModelData
 * fields to an INSERT OR REPLACE, one shared DELETE statement is reused across calls, and getAll
 * maps cursor rows back to objects. Each write runs in its own transaction. Column order in the
 * insert must match the bind indexes, and getAll finds columns by the same names.
 */
package com.valrotra.reading_engine.apis;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valrotra.reading_engine.Model.RoomPDFModelData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PDFDao_Impl implements PDFDao {
    private final RoomDatabase __db;

    // Holds the compiled insert and binds one entity per call.
    private final EntityInsertionAdapter<RoomPDFModelData> __insertionAdapterOfRoomPDFModelData;

    // Lends out one prepared DELETE statement, which must be released after each use.
    private final SharedSQLiteStatement __preparedStmtOfClearDataBase;

    public PDFDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRoomPDFModelData = new EntityInsertionAdapter<RoomPDFModelData>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an ID of 0 into NULL, so an unset ID is never stored as 0. A
                // row that clashes on a key constraint is deleted and replaced.
                return "INSERT OR REPLACE INTO `pdf_file` (`ID`,`PK`,`fileLink`,`fileTitle`,`thumbnail`,`fileDescription`,`categoryID`,`categoryName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RoomPDFModelData value) {
                // The indexes follow the column list above, starting at 1; the file ID goes into
                // the PK column.
                stmt.bindLong(1, value.getID());
                // Null fields are bound as SQL NULL because Android's bindString rejects a null
                // value.
                if (value.getFileID() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getFileID());
                }
                if (value.getFileLink() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getFileLink());
                }
                if (value.getFileTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getFileTitle());
                }
                if (value.getFileThumb() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFileThumb());
                }
                if (value.getFileDesc() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getFileDesc());
                }
                if (value.getFileCategoryID() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getFileCategoryID());
                }
                if (value.getFileCategoryName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getFileCategoryName());
                }
            }
        };
        this.__preparedStmtOfClearDataBase = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM pdf_file";
                return _query;
            }
        };
    }

    @Override
    public void insert(RoomPDFModelData roomPDFModelData) {
        // Fails fast if called while a suspending Room transaction is open on this thread.
        __db.assertNotSuspendingTransaction();
        // setTransactionSuccessful runs only if the insert did not throw, so endTransaction
        // commits on success and rolls back otherwise.
        __db.beginTransaction();
        try {
            __insertionAdapterOfRoomPDFModelData.insert(roomPDFModelData);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearDataBase() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally, so it goes
        // back to the shared holder even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearDataBase.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearDataBase.release(_stmt);
        }
    }

    @Override
    public List<RoomPDFModelData> getAll() {
        final String _sql = "SELECT * FROM pdf_file";
        // Zero bind arguments, because the query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Runs without copying the cursor and with no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up once by name before the loop; a missing column throws
            // at once.
            final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
            final int _cursorIndexOfFileID = CursorUtil.getColumnIndexOrThrow(_cursor, "PK");
            final int _cursorIndexOfFileLink = CursorUtil.getColumnIndexOrThrow(_cursor, "fileLink");
            final int _cursorIndexOfFileTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "fileTitle");
            final int _cursorIndexOfFileThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfFileDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "fileDescription");
            final int _cursorIndexOfFileCategoryID = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryID");
            final int _cursorIndexOfFileCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
            // Sized from the row count, so the list never grows while filling.
            final List<RoomPDFModelData> _result = new ArrayList<RoomPDFModelData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final RoomPDFModelData _item;
                _item = new RoomPDFModelData();
                final int _tmpID;
                // ID is bound as a long on insert but read back with getInt.
                _tmpID = _cursor.getInt(_cursorIndexOfID);
                _item.setID(_tmpID);
                final String _tmpFileID;
                // Each text column is checked for NULL so that stored nulls come back as null, not
                // as strings.
                if (_cursor.isNull(_cursorIndexOfFileID)) {
                    _tmpFileID = null;
                } else {
                    _tmpFileID = _cursor.getString(_cursorIndexOfFileID);
                }
                _item.setFileID(_tmpFileID);
                final String _tmpFileLink;
                if (_cursor.isNull(_cursorIndexOfFileLink)) {
                    _tmpFileLink = null;
                } else {
                    _tmpFileLink = _cursor.getString(_cursorIndexOfFileLink);
                }
                _item.setFileLink(_tmpFileLink);
                final String _tmpFileTitle;
                if (_cursor.isNull(_cursorIndexOfFileTitle)) {
                    _tmpFileTitle = null;
                } else {
                    _tmpFileTitle = _cursor.getString(_cursorIndexOfFileTitle);
                }
                _item.setFileTitle(_tmpFileTitle);
                final String _tmpFileThumb;
                if (_cursor.isNull(_cursorIndexOfFileThumb)) {
                    _tmpFileThumb = null;
                } else {
                    _tmpFileThumb = _cursor.getString(_cursorIndexOfFileThumb);
                }
                _item.setFileThumb(_tmpFileThumb);
                final String _tmpFileDesc;
                if (_cursor.isNull(_cursorIndexOfFileDesc)) {
                    _tmpFileDesc = null;
                } else {
                    _tmpFileDesc = _cursor.getString(_cursorIndexOfFileDesc);
                }
                _item.setFileDesc(_tmpFileDesc);
                final String _tmpFileCategoryID;
                if (_cursor.isNull(_cursorIndexOfFileCategoryID)) {
                    _tmpFileCategoryID = null;
                } else {
                    _tmpFileCategoryID = _cursor.getString(_cursorIndexOfFileCategoryID);
                }
                _item.setFileCategoryID(_tmpFileCategoryID);
                final String _tmpFileCategoryName;
                if (_cursor.isNull(_cursorIndexOfFileCategoryName)) {
                    _tmpFileCategoryName = null;
                } else {
                    _tmpFileCategoryName = _cursor.getString(_cursorIndexOfFileCategoryName);
                }
                _item.setFileCategoryName(_tmpFileCategoryName);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    // No type converters are needed, because every column maps to an int or a String.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
