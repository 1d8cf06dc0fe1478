/*
 * Implements DownloadModelDao on the `model_download` table of the given RoomDatabase.
 * Whole-entity inserts, deletes and updates go through adapters built in the constructor, and each
 * call runs in one transaction. Status changes and keyed deletes reuse shared compiled statements
 * that are acquired before and released after each call. Lookups bind into a pooled
 * RoomSQLiteQuery and map each cursor row by column name into a new DownloadModelInfo. Here
 * downloadId is a nullable String and there is no isUnzip column, so each column list has eight
 * entries.
 */
package com.obnerio.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.obnerio.database.entities.DownloadModelInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadModelDao_Impl implements DownloadModelDao {
    private final RoomDatabase __db;
    /**
     * Shared insert adapter. It binds one DownloadModelInfo per execution and is repeated for each
     * element passed to insert.
     */
    private final EntityInsertionAdapter __insertionAdapterOfDownloadModelInfo;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDownloadModelInfo;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfDownloadModelInfo;
    /**
     * Reused compiled statement. Each caller must acquire it and then release it so that later
     * calls can take it again.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;
    private final SharedSQLiteStatement __preparedStmtOfDeleteBy;

    public DownloadModelDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDownloadModelInfo = new EntityInsertionAdapter<DownloadModelInfo>(__db) {
            public String createQuery() {
                // nullif(?, 0) sends an id of 0 to the table as NULL, while an id such as 5 is
                // stored as 5. OR ABORT turns a constraint clash into an exception instead of a
                // replacement.
                return "INSERT OR ABORT INTO `model_download`(`id`,`downloadId`,`state`,`url`,`fileSavePath`,`totalSize`,`completeSize`,`ticket`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            // Eight placeholders in column order: id, downloadId, state, url, fileSavePath,
            // totalSize, completeSize, ticket. Each String field binds NULL when it is null,
            // because bindString is never given null.
            public void bind(SupportSQLiteStatement stmt, DownloadModelInfo value) {
                stmt.bindLong(1, (long) value.getId());
                if (value.getDownloadId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDownloadId());
                }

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

                stmt.bindLong(6, value.getTotalSize());
                stmt.bindLong(7, value.getCompleteSize());
                if (value.getTicket() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTicket());
                }

            }
        };
        this.__deletionAdapterOfDownloadModelInfo = new EntityDeletionOrUpdateAdapter<DownloadModelInfo>(__db) {
            public String createQuery() {
                // Matches on id only, so the remaining fields of the object play no part. An id
                // with no row deletes nothing.
                return "DELETE FROM `model_download` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, DownloadModelInfo value) {
                stmt.bindLong(1, (long) value.getId());
            }
        };
        this.__updateAdapterOfDownloadModelInfo = new EntityDeletionOrUpdateAdapter<DownloadModelInfo>(__db) {
            public String createQuery() {
                return "UPDATE OR ABORT `model_download` SET `id` = ?,`downloadId` = ?,`state` = ?,`url` = ?,`fileSavePath` = ?,`totalSize` = ?,`completeSize` = ?,`ticket` = ? WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, DownloadModelInfo value) {
                stmt.bindLong(1, (long) value.getId());
                if (value.getDownloadId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDownloadId());
                }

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

                stmt.bindLong(6, value.getTotalSize());
                stmt.bindLong(7, value.getCompleteSize());
                if (value.getTicket() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTicket());
                }

                // Placeholder 9 is the WHERE id, and placeholder 1 writes the same id back. A
                // DownloadModelInfo with id 4 therefore updates only row 4 and keeps its key.
                stmt.bindLong(9, (long) value.getId());
            }
        };
        this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // State binds first because SET comes before WHERE. A NULL downloadId or ticket
                // makes the WHERE false for every row.
                return "UPDATE model_download SET state = ? WHERE downloadId = ? AND ticket = ?";
            }
        };
        this.__preparedStmtOfDeleteBy = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM model_download WHERE downloadId = ? AND ticket = ?";
            }
        };
    }

    /**
     * A failing row throws before setTransactionSuccessful, so endTransaction rolls back and none
     * of this call's rows are committed.
     */
    public void insert(DownloadModelInfo... params) {
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfDownloadModelInfo.insert(params);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public void delete(DownloadModelInfo... params) {
        this.__db.beginTransaction();

        try {
            // Runs the DELETE once per object inside the transaction. The affected-row count it
            // returns is discarded.
            this.__deletionAdapterOfDownloadModelInfo.handleMultiple(params);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    public void update(DownloadModelInfo... params) {
        this.__db.beginTransaction();

        try {
            // One UPDATE per object. A constraint error on any of them rolls back all of this
            // call's changes.
            this.__updateAdapterOfDownloadModelInfo.handleMultiple(params);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    /**
     * Updates state on all rows with this downloadId and ticket. Example: updateStatus("m1", 4,
     * "t") binds 4 to placeholder 1, "m1" to placeholder 2 and "t" to placeholder 3.
     */
    public void updateStatus(String downloadId, int state, String ticket) {
        // Acquired before the transaction starts and released in finally after it ends, so the
        // statement goes back even when execution throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateStatus.acquire();
        this.__db.beginTransaction();

        try {
            _stmt.bindLong(1, (long) state);
            if (downloadId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, downloadId);
            }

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
     * Deletes by the downloadId and ticket pair rather than by id. Every matching row goes, and a
     * null in either argument matches nothing.
     */
    public void deleteBy(String downloadId, String ticket) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteBy.acquire();
        this.__db.beginTransaction();

        try {
            if (downloadId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, downloadId);
            }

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
     * Returns the first row with this downloadId and ticket, or null when none matches. A null
     * argument always leads to null, since NULL equality is never true.
     */
    public DownloadModelInfo downloadInfo(String downloadId, String ticket) {
        // Pooled query with two argument slots. It is released in finally only after the cursor is
        // closed.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM model_download WHERE downloadId = ? AND ticket = ?", 2);
        if (downloadId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, downloadId);
        }

        if (ticket == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, ticket);
        }

        Cursor _cursor = this.__db.query(_statement);

        DownloadModelInfo result;
        try {
            // Looking columns up by name makes the mapping independent of the table's column
            // order. A missing column throws, and the cursor is still closed.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfDownloadId = _cursor.getColumnIndexOrThrow("downloadId");
            int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            int _cursorIndexOfFileSavePath = _cursor.getColumnIndexOrThrow("fileSavePath");
            int _cursorIndexOfTotalSize = _cursor.getColumnIndexOrThrow("totalSize");
            int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
            int _cursorIndexOfTicket = _cursor.getColumnIndexOrThrow("ticket");
            DownloadModelInfo _result = null;
            // An empty result leaves moveToFirst false and _result null.
            if (_cursor.moveToFirst()) {
                _result = new DownloadModelInfo();
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                _result.setDownloadId(_cursor.getString(_cursorIndexOfDownloadId));
                _result.setState(_cursor.getInt(_cursorIndexOfState));
                _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
                _result.setFileSavePath(_cursor.getString(_cursorIndexOfFileSavePath));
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
     * Collects rows for one ticket whose state is not the given value. The result is a new list,
     * empty rather than null when nothing matches, including when the ticket is null.
     */
    public List<DownloadModelInfo> getDownloadingList(String ticket, int state) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM model_download WHERE ticket = ? AND state != ?", 2);
        if (ticket == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, ticket);
        }

        _statement.bindLong(2, (long) state);
        Cursor _cursor = this.__db.query(_statement);

        List<DownloadModelInfo> result;
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfDownloadId = _cursor.getColumnIndexOrThrow("downloadId");
            int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            int _cursorIndexOfFileSavePath = _cursor.getColumnIndexOrThrow("fileSavePath");
            int _cursorIndexOfTotalSize = _cursor.getColumnIndexOrThrow("totalSize");
            int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
            int _cursorIndexOfTicket = _cursor.getColumnIndexOrThrow("ticket");
            // Pre-sized to the row count so that the loop never regrows the list.
            List<DownloadModelInfo> _result = new ArrayList<>(_cursor.getCount());

            // Starting before the first row, moveToNext reaches each row once and stops after the
            // last.
            while (_cursor.moveToNext()) {
                DownloadModelInfo _item = new DownloadModelInfo();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setDownloadId(_cursor.getString(_cursorIndexOfDownloadId));
                _item.setState(_cursor.getInt(_cursorIndexOfState));
                _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
                _item.setFileSavePath(_cursor.getString(_cursorIndexOfFileSavePath));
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
