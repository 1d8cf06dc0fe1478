/*
 * Implements DownloadDao on the `download` table of the given RoomDatabase. The constructor builds
 * one adapter or shared statement per write operation, each pairing its SQL with a bind routine.
 * The write methods wrap these in a database transaction, so a batch commits or fails as one. The
 * two read methods bind their arguments into a pooled RoomSQLiteQuery and copy each cursor row, by
 * column name, into a new DownloadInfo. Whole-entity writes address rows by the `id` key, while
 * status changes, keyed deletes and lookups match on the downloadId and ticket pair.
 */
package com.obnerio.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.obnerio.database.entities.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadDao_Impl implements DownloadDao {
    private final RoomDatabase __db;
    /**
     * Shared by every insert call. It binds all nine columns of one DownloadInfo per execution,
     * and insert(params) repeats that for each element.
     */
    private final EntityInsertionAdapter __insertionAdapterOfDownloadInfo;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDownloadInfo;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfDownloadInfo;
    /**
     * Compiled once and reused. acquire hands back this statement when it is free, and each use
     * must release it afterwards so the next caller can take it again.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;
    private final SharedSQLiteStatement __preparedStmtOfDeleteBy;

    public DownloadDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDownloadInfo = new EntityInsertionAdapter<DownloadInfo>(__db) {
            public String createQuery() {
                // nullif(?, 0) sends an id of 0 to the table as NULL instead of 0, while any other
                // id, say 12, is stored as 12. OR ABORT makes a constraint clash throw rather than
                // replace the existing row.
                return "INSERT OR ABORT INTO `download`(`id`,`downloadId`,`state`,`url`,`fileSavePath`,`isUnzip`,`totalSize`,`completeSize`,`ticket`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            // Placeholder numbers follow the column list: 1 id, 2 downloadId, 3 state, then url,
            // fileSavePath, isUnzip, totalSize, completeSize and ticket as 4 to 9. Nullable
            // strings go through bindNull, because a null String cannot be passed to bindString.
            public void bind(SupportSQLiteStatement stmt, DownloadInfo value) {
                stmt.bindLong(1, (long) value.getId());
                stmt.bindLong(2, (long) value.getDownloadId());
                stmt.bindLong(3, (long) value.getState());
                if (value.getUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUrl());
                }

                if (value.getFileSavePath() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFileSavePath());
                }

                // The flag is stored as 1 for true and 0 for false. The read methods turn any
                // nonzero value back into true.
                stmt.bindLong(6, (long) (value.isUnzip() ? 1 : 0));
                stmt.bindLong(7, value.getTotalSize());
                stmt.bindLong(8, value.getCompleteSize());
                if (value.getTicket() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getTicket());
                }
            }
        };
        // Deletes match on id alone, so the other fields of the passed DownloadInfo are ignored.
        // An object whose id has no row deletes nothing.
        this.__deletionAdapterOfDownloadInfo = new EntityDeletionOrUpdateAdapter<DownloadInfo>(__db) {
            public String createQuery() {
                return "DELETE FROM `download` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, DownloadInfo value) {
                stmt.bindLong(1, (long) value.getId());
            }
        };
        this.__updateAdapterOfDownloadInfo = new EntityDeletionOrUpdateAdapter<DownloadInfo>(__db) {
            public String createQuery() {
                return "UPDATE OR ABORT `download` SET `id` = ?,`downloadId` = ?,`state` = ?,`url` = ?,`fileSavePath` = ?,`isUnzip` = ?,`totalSize` = ?,`completeSize` = ?,`ticket` = ? WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, DownloadInfo value) {
                stmt.bindLong(1, (long) value.getId());
                stmt.bindLong(2, (long) value.getDownloadId());
                stmt.bindLong(3, (long) value.getState());
                if (value.getUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUrl());
                }

                if (value.getFileSavePath() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFileSavePath());
                }

                stmt.bindLong(6, (long) (value.isUnzip() ? 1 : 0));
                stmt.bindLong(7, value.getTotalSize());
                stmt.bindLong(8, value.getCompleteSize());
                if (value.getTicket() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getTicket());
                }

                // Placeholder 10 is the WHERE id. Placeholder 1 sets id to the same value, so the
                // key never changes: a DownloadInfo with id 7 rewrites only row 7, and one with no
                // matching row changes nothing.
                stmt.bindLong(10, (long) value.getId());
            }
        };
        this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // Placeholders bind in text order, so state comes first because SET precedes
                // WHERE. A NULL ticket never matches, since ticket = NULL is not true in SQL.
                return "UPDATE download SET state = ? WHERE downloadId = ? AND ticket = ?";
            }
        };
        this.__preparedStmtOfDeleteBy = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM download WHERE downloadId = ? AND ticket = ?";
            }
        };
    }

    /**
     * If any row fails, the exception skips setTransactionSuccessful and endTransaction rolls the
     * transaction back. None of this call's rows are then committed.
     */
    public void insert(DownloadInfo... params) {
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfDownloadInfo.insert(params);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public void delete(DownloadInfo... params) {
        this.__db.beginTransaction();

        try {
            // handleMultiple runs the DELETE once per object. Its count of affected rows is
            // dropped here, so callers cannot tell whether any row matched.
            this.__deletionAdapterOfDownloadInfo.handleMultiple(params);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public void update(DownloadInfo... params) {
        this.__db.beginTransaction();

        try {
            // Uses the same per-object loop as delete inside one transaction. A failure part way,
            // such as an OR ABORT constraint error, leaves no partial update.
            this.__updateAdapterOfDownloadInfo.handleMultiple(params);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    /**
     * Sets state on every row whose downloadId and ticket both match, so zero, one or many rows
     * may change. Example: updateStatus(7, 3, "a") binds 3 to placeholder 1, 7 to placeholder 2
     * and "a" to placeholder 3.
     */
    public void updateStatus(int downloadId, int state, String ticket) {
        // The statement is acquired before the transaction and released only after endTransaction
        // in the finally block. That way it goes back even when binding or execution throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateStatus.acquire();
        this.__db.beginTransaction();

        try {
            _stmt.bindLong(1, (long) state);
            _stmt.bindLong(2, (long) downloadId);
            // A null ticket binds NULL, which matches no row, so the call then changes nothing.
            if (ticket == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindString(3, ticket);
            }

            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateStatus.release(_stmt);
        }

    }

    /**
     * Removes every row with this downloadId and ticket, whereas delete works by id. A null ticket
     * deletes nothing.
     */
    public void deleteBy(int downloadId, String ticket) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteBy.acquire();
        this.__db.beginTransaction();

        try {
            _stmt.bindLong(1, (long) downloadId);
            if (ticket == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, ticket);
            }

            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteBy.release(_stmt);
        }

    }

    /**
     * Returns the first matching row, or null when none matches. If several rows share the pair,
     * only the one the cursor yields first comes back. This read is not wrapped in a transaction.
     */
    public DownloadInfo downloadInfo(int downloadId, String ticket) {
        // Pooled query object with two argument slots. It must be released after the cursor is
        // closed, which the finally block does.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM download WHERE downloadId = ? AND ticket = ?", 2);
        _statement.bindLong(1, (long) downloadId);
        if (ticket == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, ticket);
        }

        Cursor _cursor = this.__db.query(_statement);

        DownloadInfo result;
        try {
            // Column positions are looked up by name once, before any row is read. A missing
            // column throws IllegalArgumentException, and the finally block still closes the
            // cursor.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfDownloadId = _cursor.getColumnIndexOrThrow("downloadId");
            int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            int _cursorIndexOfFileSavePath = _cursor.getColumnIndexOrThrow("fileSavePath");
            int _cursorIndexOfIsUnzip = _cursor.getColumnIndexOrThrow("isUnzip");
            int _cursorIndexOfTotalSize = _cursor.getColumnIndexOrThrow("totalSize");
            int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
            int _cursorIndexOfTicket = _cursor.getColumnIndexOrThrow("ticket");
            DownloadInfo _result = null;
            // moveToFirst returns false on an empty result, which leaves _result null.
            if (_cursor.moveToFirst()) {
                _result = new DownloadInfo();
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                _result.setDownloadId(_cursor.getInt(_cursorIndexOfDownloadId));
                _result.setState(_cursor.getInt(_cursorIndexOfState));
                _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
                _result.setFileSavePath(_cursor.getString(_cursorIndexOfFileSavePath));
                boolean _tmpIsUnzip;
                if (_cursor.getInt(_cursorIndexOfIsUnzip) != 0) {
                    _tmpIsUnzip = true;
                } else {
                    _tmpIsUnzip = false;
                }

                _result.setUnzip(_tmpIsUnzip);
                _result.setTotalSize(_cursor.getLong(_cursorIndexOfTotalSize));
                _result.setCompleteSize(_cursor.getLong(_cursorIndexOfCompleteSize));
                _result.setTicket(_cursor.getString(_cursorIndexOfTicket));
            }

            result = _result;
        } finally {
            _cursor.close();
             _statement.release();
        }

        return result;
    }

    /**
     * Returns a new list, never null, that is empty when no row matches or the ticket is null.
     * Example: passing state 2 returns that ticket's rows with state 0, 1, 3 and any other value
     * but 2.
     */
    public List<DownloadInfo> getDownloadingList(String ticket, int state) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM download WHERE ticket = ? AND state != ?", 2);
        if (ticket == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, ticket);
        }

        _statement.bindLong(2, (long) state);
        Cursor _cursor = this.__db.query(_statement);

        List<DownloadInfo> result;
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfDownloadId = _cursor.getColumnIndexOrThrow("downloadId");
            int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            int _cursorIndexOfFileSavePath = _cursor.getColumnIndexOrThrow("fileSavePath");
            int _cursorIndexOfIsUnzip = _cursor.getColumnIndexOrThrow("isUnzip");
            int _cursorIndexOfTotalSize = _cursor.getColumnIndexOrThrow("totalSize");
            int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
            int _cursorIndexOfTicket = _cursor.getColumnIndexOrThrow("ticket");
            // Sized from getCount so that adding every row needs no regrowth.
            List<DownloadInfo> _result = new ArrayList<>(_cursor.getCount());

            // The cursor starts before the first row, so moveToNext visits each row exactly once.
            while (_cursor.moveToNext()) {
                DownloadInfo _item = new DownloadInfo();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setDownloadId(_cursor.getInt(_cursorIndexOfDownloadId));
                _item.setState(_cursor.getInt(_cursorIndexOfState));
                _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
                _item.setFileSavePath(_cursor.getString(_cursorIndexOfFileSavePath));
                boolean _tmpIsUnzip;
                if (_cursor.getInt(_cursorIndexOfIsUnzip) != 0) {
                    _tmpIsUnzip = true;
                } else {
                    _tmpIsUnzip = false;
                }

                _item.setUnzip(_tmpIsUnzip);
                _item.setTotalSize(_cursor.getLong(_cursorIndexOfTotalSize));
                _item.setCompleteSize(_cursor.getLong(_cursorIndexOfCompleteSize));
                _item.setTicket(_cursor.getString(_cursorIndexOfTicket));
                _result.add(_item);
            }

            result = _result;
        } finally {
            _cursor.close();
             _statement.release();
        }

        return result;
    }
}
