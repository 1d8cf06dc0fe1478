/*
 * Stores and reads rows of one SQLite table named book through Room's statement wrappers,
 * implementing the BookDao contract with positional SQL parameters. The constructor builds seven
 * statement holders once, and each write method runs its holder inside a transaction on the shared
 * database, so a failing statement rolls back all it changed in that call. Read methods bind their
 * arguments into a pooled query, walk the cursor and copy all 39 columns into new BookBean objects
 * through setters. Every query and every targeted write filters on the ticket column, so stored
 * rows are in effect partitioned by ticket. The order of placeholders in each SQL string must
 * match the bind calls exactly.
 */
package com.obnerio.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.obnerio.database.entities.BookBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter and statement fields below are declared with raw types, so calls made through them
 * are unchecked; this annotation only silences those compile-time warnings for the whole class and
 * has no effect at run time.
 */
@SuppressWarnings("unchecked")
public class BookDao_Impl implements BookDao {
    /**
     * Database that every statement here is compiled against. Read methods query it directly
     * without a transaction, while each write method brackets its work with beginTransaction and
     * endTransaction on it.
     */
    private final RoomDatabase __db;
    /**
     * Writes whole BookBean objects with INSERT OR ABORT; for a batch, one acquired statement is
     * rebound with all 39 columns and executed once per bean.
     */
    private final EntityInsertionAdapter __insertionAdapterOfBookBean;
    /**
     * Removes rows for the bean-based delete; it executes once per bean and counts the affected
     * rows, a count that delete() discards.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBookBean;
    /**
     * Rewrites every column of the row whose priId matches the bean's priId, including priId
     * itself, which is set to the very value it is matched on.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfBookBean;
    /**
     * Holder for the id-and-ticket delete used by deleteBook. It hands out its compiled statement
     * on acquire and takes it back on release, and each use in this class pairs the two with the
     * release inside a finally block.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteBook;

    /**
     * Holder for the three-column reading-progress update used by updateReaderHistory; like the
     * other holders it is created once per DAO instance and reused across calls.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateReaderHistory;

    /**
     * Holder for the single-column downstatus update used by updateStatus; no other column of the
     * matched rows is touched by it.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

    /**
     * Holder for the size update used by updateComleteSize; it writes completeSize and totalSize
     * in one statement, so a reader never sees one of the pair changed by this call without the
     * other.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateComleteSize;

    /**
     * Stores the database and creates all seven statement holders up front. None of them runs SQL
     * here: each supplies only its query text through createQuery and, for the three entity
     * adapters, a bind routine that maps bean fields onto positional parameters.
     */
    public BookDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Binds a BookBean into the 39 insert parameters in the exact order of the column list in
        // createQuery; moving a column in one place without the other silently stores values in
        // the wrong columns rather than failing.
        this.__insertionAdapterOfBookBean = new EntityInsertionAdapter<BookBean>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation, such as a duplicate primary key, fail the
                // statement with an exception instead of replacing or skipping the row. The column
                // order is backtick-quoted because ORDER is an SQL keyword and would otherwise
                // break the statement. nullif(?, 0) turns a bound priId of 0 into NULL before it
                // reaches the table.
                return "INSERT OR ABORT INTO `book`(`priId`,`foreignprice`,`effectivetime`,`eisbn`,`filetype`,`id`,`name`,`authorname`,`appintro`,`ishavecover`,`publishdate`,`ebooksize`,`introduction`,`topicno`,`prop1`,`logofile`,`cost`,`price`,`hitcount`,`fileversion`,`giftinfo`,`currenttime`,`palpaycurrencytype`,`isresource`,`digitalauthor`,`digitalcontent`,`showisbn`,`totalSize`,`completeSize`,`downstatus`,`ticket`,`lastReadTime`,`readHistory`,`articleCount`,`order`,`isopenmodel`,`isszjc`,`ishavesourcefile`,`bodytext`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BookBean value) {
                // priId is a primitive long, so it is always bound. A new bean left at priId 0 is
                // sent as 0, which nullif converts to NULL, leaving the key to the table; a bean
                // with priId 12 is stored under key 12 and aborts the insert if that key already
                // exists.
                stmt.bindLong(1, value.getPriId());
                // Every nullable String field follows this shape: a null getter result binds SQL
                // NULL, a non-null one binds the text unchanged. The branch is needed because the
                // platform's bindString rejects a null argument with an exception instead of
                // storing NULL.
                if (value.getForeignprice() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getForeignprice());
                }
                if (value.getEffectivetime() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getEffectivetime());
                }
                if (value.getEisbn() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEisbn());
                }
                // filetype and id come from primitive int getters, so they are bound without a
                // null check; an int widens to long without loss, so a value such as -1 is stored
                // as -1.
                stmt.bindLong(5, value.getFiletype());
                // id is the column that deleteBook, getLocalBook and the targeted updates later
                // match on together with ticket; here it is a plain column, not the key the
                // bean-based delete and update use.
                stmt.bindLong(6, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getName());
                }
                if (value.getAuthorname() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getAuthorname());
                }
                if (value.getAppintro() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getAppintro());
                }
                if (value.getIshavecover() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getIshavecover());
                }
                if (value.getPublishdate() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getPublishdate());
                }
                if (value.getEbooksize() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getEbooksize());
                }
                if (value.getIntroduction() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getIntroduction());
                }
                if (value.getTopicno() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getTopicno());
                }
                if (value.getProp1() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getProp1());
                }
                if (value.getLogofile() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getLogofile());
                }
                if (value.getCost() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getCost());
                }
                if (value.getPrice() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getPrice());
                }
                if (value.getHitcount() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getHitcount());
                }
                if (value.getFileversion() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getFileversion());
                }
                if (value.getGiftinfo() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getGiftinfo());
                }
                if (value.getCurrenttime() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getCurrenttime());
                }
                if (value.getPalpaycurrencytype() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getPalpaycurrencytype());
                }
                if (value.getIsresource() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getIsresource());
                }
                if (value.getDigitalauthor() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getDigitalauthor());
                }
                if (value.getDigitalcontent() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getDigitalcontent());
                }
                if (value.getShowisbn() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getShowisbn());
                }
                // These three values are primitives bound unconditionally, so a bean that never
                // had them set stores 0, not NULL, and the read methods later hand those zeros
                // back unchanged.
                stmt.bindLong(28, value.getTotalSize());
                stmt.bindLong(29, value.getCompleteSize());
                stmt.bindLong(30, value.getDownstatus());
                // A null ticket is stored as NULL. Every ticket filter in this class compares with
                // =, and NULL = anything is never true in SQL, so such a row can afterwards be
                // reached only through the priId-based delete and update, never through a
                // ticket-filtered method.
                if (value.getTicket() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getTicket());
                }
                // lastReadTime is bound as a full long, keeping all 64 bits of the value the
                // reading queries sort and range-filter on; readHistory, articleCount and order
                // are ints widened to long.
                stmt.bindLong(32, value.getLastReadTime());
                stmt.bindLong(33, value.getReadHistory());
                stmt.bindLong(34, value.getArticleCount());
                stmt.bindLong(35, value.getOrder());
                if (value.getIsopenmodel() == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, value.getIsopenmodel());
                }
                if (value.getIsszjc() == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, value.getIsszjc());
                }
                if (value.getIshavesourcefile() == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindString(38, value.getIshavesourcefile());
                }
                // bodytext at position 39 must remain the final placeholder, matching the 39
                // question marks of the insert SQL; a count mismatch makes binding or execution
                // fail.
                if (value.getBodytext() == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindString(39, value.getBodytext());
                }
            }
        };
        // Binds only the key; handleMultiple runs the statement once per bean, so deleting three
        // beans means three single-row deletes inside the transaction that delete() opens.
        this.__deletionAdapterOfBookBean = new EntityDeletionOrUpdateAdapter<BookBean>(__db) {
            @Override
            public String createQuery() {
                // Matches on priId alone, so a bean read back through any query here carries the
                // key needed to delete it, while a freshly built bean still at priId 0 matches
                // only a row stored under key 0.
                return "DELETE FROM `book` WHERE `priId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BookBean value) {
                // Position 1 is the only placeholder, so priId is the single field read from the
                // bean; stale or null text fields in it have no effect on which row is removed.
                stmt.bindLong(1, value.getPriId());
            }
        };
        // Binds all 39 columns into positions 1 to 39 in insert order, then the key once more into
        // position 40 for the WHERE clause.
        this.__updateAdapterOfBookBean = new EntityDeletionOrUpdateAdapter<BookBean>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT turns a constraint violation raised by the new values into an exception
                // that ends the batch. Unlike the insert, priId carries no nullif here, so a bean
                // at priId 0 writes 0 and matches only a row whose key is 0.
                return "UPDATE OR ABORT `book` SET `priId` = ?,`foreignprice` = ?,`effectivetime` = ?,`eisbn` = ?,`filetype` = ?,`id` = ?,`name` = ?,`authorname` = ?,`appintro` = ?,`ishavecover` = ?,`publishdate` = ?,`ebooksize` = ?,`introduction` = ?,`topicno` = ?,`prop1` = ?,`logofile` = ?,`cost` = ?,`price` = ?,`hitcount` = ?,`fileversion` = ?,`giftinfo` = ?,`currenttime` = ?,`palpaycurrencytype` = ?,`isresource` = ?,`digitalauthor` = ?,`digitalcontent` = ?,`showisbn` = ?,`totalSize` = ?,`completeSize` = ?,`downstatus` = ?,`ticket` = ?,`lastReadTime` = ?,`readHistory` = ?,`articleCount` = ?,`order` = ?,`isopenmodel` = ?,`isszjc` = ?,`ishavesourcefile` = ?,`bodytext` = ? WHERE `priId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BookBean value) {
                // Position 1 sets priId to the bean's own key; because position 40 matches on that
                // same value, an updated row keeps its key through this path.
                stmt.bindLong(1, value.getPriId());
                if (value.getForeignprice() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getForeignprice());
                }
                if (value.getEffectivetime() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getEffectivetime());
                }
                if (value.getEisbn() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEisbn());
                }
                // Positions 5 and 6 mirror the insert bind exactly; the whole run from 2 to 39
                // must stay in step with the SET list above, which repeats the insert's column
                // order.
                stmt.bindLong(5, value.getFiletype());
                stmt.bindLong(6, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getName());
                }
                if (value.getAuthorname() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getAuthorname());
                }
                if (value.getAppintro() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getAppintro());
                }
                if (value.getIshavecover() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getIshavecover());
                }
                if (value.getPublishdate() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getPublishdate());
                }
                if (value.getEbooksize() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getEbooksize());
                }
                if (value.getIntroduction() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getIntroduction());
                }
                if (value.getTopicno() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getTopicno());
                }
                if (value.getProp1() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getProp1());
                }
                if (value.getLogofile() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getLogofile());
                }
                if (value.getCost() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getCost());
                }
                if (value.getPrice() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getPrice());
                }
                if (value.getHitcount() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getHitcount());
                }
                if (value.getFileversion() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getFileversion());
                }
                if (value.getGiftinfo() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getGiftinfo());
                }
                if (value.getCurrenttime() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getCurrenttime());
                }
                if (value.getPalpaycurrencytype() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getPalpaycurrencytype());
                }
                if (value.getIsresource() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getIsresource());
                }
                if (value.getDigitalauthor() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getDigitalauthor());
                }
                if (value.getDigitalcontent() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getDigitalcontent());
                }
                if (value.getShowisbn() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getShowisbn());
                }
                stmt.bindLong(28, value.getTotalSize());
                stmt.bindLong(29, value.getCompleteSize());
                stmt.bindLong(30, value.getDownstatus());
                if (value.getTicket() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getTicket());
                }
                stmt.bindLong(32, value.getLastReadTime());
                stmt.bindLong(33, value.getReadHistory());
                stmt.bindLong(34, value.getArticleCount());
                stmt.bindLong(35, value.getOrder());
                if (value.getIsopenmodel() == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, value.getIsopenmodel());
                }
                if (value.getIsszjc() == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, value.getIsszjc());
                }
                if (value.getIshavesourcefile() == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindString(38, value.getIshavesourcefile());
                }
                if (value.getBodytext() == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindString(39, value.getBodytext());
                }
                // Position 40 fills WHERE priId = ?. For a bean with priId 7, row 7 is overwritten
                // in full and each field that is null in the bean becomes NULL in the row; if no
                // row 7 exists, the statement changes nothing and raises no error.
                stmt.bindLong(40, value.getPriId());
            }
        };
        // Deletes by the id column together with ticket rather than by priId, so it serves callers
        // that know only those two values.
        this.__preparedStmtOfDeleteBook = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // If several rows share the same id and ticket, this single statement removes all
                // of them.
                String _query = "DELETE FROM book WHERE id=? AND ticket=?";
                return _query;
            }
        };
        // Records reading progress for the rows of one id and ticket pair; other columns keep
        // their values.
        this.__preparedStmtOfUpdateReaderHistory = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder order is readHistory, lastReadTime, articleCount, id, ticket, which
                // differs from the method's argument order; updateReaderHistory binds by position
                // in this SQL order, not in its own.
                String _query = "UPDATE book SET readHistory=?, lastReadTime = ?, articleCount = ? WHERE id = ? AND ticket = ?";
                return _query;
            }
        };
        // Changes only downstatus, so sizes, reading progress and text of the matched rows stay as
        // they were.
        this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Three placeholders: the new status first, then the id and ticket filter.
                String _query = "UPDATE book SET downstatus=? WHERE id = ? AND ticket = ?";
                return _query;
            }
        };
        // Holder whose statement writes both size columns for one id and ticket pair.
        this.__preparedStmtOfUpdateComleteSize = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // completeSize is placeholder 1 and totalSize placeholder 2, while id moves from
                // the method's first argument to placeholder 3.
                String _query = "UPDATE book SET completeSize=?, totalSize=? WHERE id = ? AND ticket = ?";
                return _query;
            }
        };
    }

    /**
     * Inserts the beans as one transaction: either all are stored or, when any insert aborts, none
     * of them. Called with no beans, it opens and commits an empty transaction and writes nothing.
     */
    @Override
    public void insert(BookBean... books) {
        __db.beginTransaction();
        try {
            // The adapter binds and executes each bean in array order; an exception on the second
            // of three beans leaves the first inserted only inside the still-open transaction,
            // which finally then rolls back.
            __insertionAdapterOfBookBean.insert(books);
            // Reached only when every insert returned normally; an exception jumps straight to
            // finally with the transaction left unmarked.
            __db.setTransactionSuccessful();
        } finally {
            // Commits if the transaction was marked successful and rolls back otherwise; it runs
            // on the exception path too, after which the exception still reaches the caller.
            __db.endTransaction();
        }
    }

    /**
     * Deletes each bean's row by priId in one transaction; beans whose priId has no row are passed
     * over without error.
     */
    @Override
    public void delete(BookBean... books) {
        __db.beginTransaction();
        try {
            // handleMultiple returns the number of rows it affected, which is dropped here, so
            // callers cannot tell how many of the beans actually matched a row.
            __deletionAdapterOfBookBean.handleMultiple(books);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Applies all bean updates atomically; if one aborts on a constraint, earlier updates made in
     * the same call are rolled back as well.
     */
    @Override
    public void update(BookBean... books) {
        __db.beginTransaction();
        try {
            // Runs the 40-parameter update once per bean in array order, so when two beans carry
            // the same priId, the values of the later one are what remain stored.
            __updateAdapterOfBookBean.handleMultiple(books);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes the rows for one id under one ticket inside its own transaction.
     */
    @Override
    public void deleteBook(int id, String ticket) {
        // The statement is acquired before the transaction opens and returned only after it ends,
        // in finally, so it goes back to its holder whether the delete succeeds or throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBook.acquire();
        __db.beginTransaction();
        try {
            // Parameters are bound in placeholder order: id at 1, ticket at 2.
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, id);
            _argIndex = 2;
            // A null ticket binds NULL, and ticket = NULL is never true, so the call deletes
            // nothing at all rather than deleting rows that lack a ticket.
            if (ticket == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, ticket);
            }
            // The affected row count is discarded; deleting an id that is not stored is not an
            // error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteBook.release(_stmt);
        }
    }

    /**
     * Updates reading progress on rows matching id and ticket. Called with id 42, readHistory 3,
     * lastReadTime 1000 and articleCount 20, it binds 3, 1000, 20, 42 and then the ticket, running
     * readHistory=3, lastReadTime=1000, articleCount=20 WHERE id=42.
     */
    @Override
    public void updateReaderHistory(int id, int readHistory, long lastReadTime, int articleCount, String ticket) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReaderHistory.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // Binding starts with readHistory even though it is the second argument, because
            // placeholders follow the SET list; id appears only at position 4.
            _stmt.bindLong(_argIndex, readHistory);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, lastReadTime);
            _argIndex = 3;
            _stmt.bindLong(_argIndex, articleCount);
            _argIndex = 4;
            _stmt.bindLong(_argIndex, id);
            _argIndex = 5;
            // As in deleteBook, a null ticket matches no row, so the progress update silently
            // changes nothing.
            if (ticket == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, ticket);
            }
            // The changed-row count is ignored; when no row matches, lastReadTime stays as it was,
            // so that book does not move up in the ordering of getLocalBooks or into a later
            // getLatelyBooks range.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateReaderHistory.release(_stmt);
        }
    }

    /**
     * Sets downstatus on the rows for id and ticket, following the same acquire, transaction and
     * release order as deleteBook.
     */
    @Override
    public void updateStatus(int id, int downstatus, String ticket) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // The status goes to placeholder 1 and id to placeholder 2, the reverse of the
            // method's argument order.
            _stmt.bindLong(_argIndex, downstatus);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, id);
            _argIndex = 3;
            if (ticket == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, ticket);
            }
            // Rows whose downstatus changes here are what getUnzipBooks and getLatelyBooks return
            // when later called with the new status value.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateStatus.release(_stmt);
        }
    }

    /**
     * Stores both sizes for id and ticket. Called with id 9, completeSize 512 and totalSize 2048,
     * it binds 512, 2048, 9 and the ticket to the four placeholders in that order.
     */
    @Override
    public void updateComleteSize(int id, long completeSize, long totalSize, String ticket) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateComleteSize.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // completeSize and totalSize are longs bound unchanged, so sizes beyond the int range
            // are kept whole.
            _stmt.bindLong(_argIndex, completeSize);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, totalSize);
            _argIndex = 3;
            _stmt.bindLong(_argIndex, id);
            _argIndex = 4;
            // A null ticket again matches no row, so neither size column changes.
            if (ticket == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, ticket);
            }
            // Both columns change in one statement inside the transaction, so a reader sees either
            // the old pair or the new pair.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateComleteSize.release(_stmt);
        }
    }

    /**
     * Lists every book stored under one ticket, most recently read first.
     */
    @Override
    public List<BookBean> getLocalBooks(String ticket) {
        // order by lastReadTime desc puts the largest value first: rows with 300, 100 and 200 come
        // back as 300, 200, 100, and rows with equal times have no defined relative order.
        final String _sql = "SELECT * FROM book  WHERE ticket =? order by lastReadTime desc";
        // The pooled query is sized for exactly one argument, matching the single placeholder, and
        // is released in finally once the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (ticket == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ticket);
        }
        // Runs without a transaction; the cursor holds the result rows until it is closed in
        // finally.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws IllegalArgumentException for a name the result lacks, so a table missing any
            // of the 39 columns fails here before any bean is built.
            final int _cursorIndexOfPriId = _cursor.getColumnIndexOrThrow("priId");
            final int _cursorIndexOfForeignprice = _cursor.getColumnIndexOrThrow("foreignprice");
            final int _cursorIndexOfEffectivetime = _cursor.getColumnIndexOrThrow("effectivetime");
            final int _cursorIndexOfEisbn = _cursor.getColumnIndexOrThrow("eisbn");
            final int _cursorIndexOfFiletype = _cursor.getColumnIndexOrThrow("filetype");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfAuthorname = _cursor.getColumnIndexOrThrow("authorname");
            final int _cursorIndexOfAppintro = _cursor.getColumnIndexOrThrow("appintro");
            final int _cursorIndexOfIshavecover = _cursor.getColumnIndexOrThrow("ishavecover");
            final int _cursorIndexOfPublishdate = _cursor.getColumnIndexOrThrow("publishdate");
            final int _cursorIndexOfEbooksize = _cursor.getColumnIndexOrThrow("ebooksize");
            final int _cursorIndexOfIntroduction = _cursor.getColumnIndexOrThrow("introduction");
            final int _cursorIndexOfTopicno = _cursor.getColumnIndexOrThrow("topicno");
            final int _cursorIndexOfProp1 = _cursor.getColumnIndexOrThrow("prop1");
            final int _cursorIndexOfLogofile = _cursor.getColumnIndexOrThrow("logofile");
            final int _cursorIndexOfCost = _cursor.getColumnIndexOrThrow("cost");
            final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
            final int _cursorIndexOfHitcount = _cursor.getColumnIndexOrThrow("hitcount");
            final int _cursorIndexOfFileversion = _cursor.getColumnIndexOrThrow("fileversion");
            final int _cursorIndexOfGiftinfo = _cursor.getColumnIndexOrThrow("giftinfo");
            final int _cursorIndexOfCurrenttime = _cursor.getColumnIndexOrThrow("currenttime");
            final int _cursorIndexOfPalpaycurrencytype = _cursor.getColumnIndexOrThrow("palpaycurrencytype");
            final int _cursorIndexOfIsresource = _cursor.getColumnIndexOrThrow("isresource");
            final int _cursorIndexOfDigitalauthor = _cursor.getColumnIndexOrThrow("digitalauthor");
            final int _cursorIndexOfDigitalcontent = _cursor.getColumnIndexOrThrow("digitalcontent");
            final int _cursorIndexOfShowisbn = _cursor.getColumnIndexOrThrow("showisbn");
            final int _cursorIndexOfTotalSize = _cursor.getColumnIndexOrThrow("totalSize");
            final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
            final int _cursorIndexOfDownstatus = _cursor.getColumnIndexOrThrow("downstatus");
            final int _cursorIndexOfTicket = _cursor.getColumnIndexOrThrow("ticket");
            final int _cursorIndexOfLastReadTime = _cursor.getColumnIndexOrThrow("lastReadTime");
            final int _cursorIndexOfReadHistory = _cursor.getColumnIndexOrThrow("readHistory");
            final int _cursorIndexOfArticleCount = _cursor.getColumnIndexOrThrow("articleCount");
            final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
            final int _cursorIndexOfIsopenmodel = _cursor.getColumnIndexOrThrow("isopenmodel");
            final int _cursorIndexOfIsszjc = _cursor.getColumnIndexOrThrow("isszjc");
            final int _cursorIndexOfIshavesourcefile = _cursor.getColumnIndexOrThrow("ishavesourcefile");
            final int _cursorIndexOfBodytext = _cursor.getColumnIndexOrThrow("bodytext");
            // Presized to the row count so the list does not regrow while filling; an empty result
            // gives an empty list, never null.
            final List<BookBean> _result = new ArrayList<BookBean>(_cursor.getCount());
            // moveToNext starts before the first row, so the loop visits each row once and stops
            // after the last.
            while(_cursor.moveToNext()) {
                final BookBean _item;
                _item = new BookBean();
                final long _tmpPriId;
                // priId is read with getLong to keep the full key width, while id and the other
                // int fields use getInt.
                _tmpPriId = _cursor.getLong(_cursorIndexOfPriId);
                _item.setPriId(_tmpPriId);
                final String _tmpForeignprice;
                // getString returns null for a NULL column, so text fields stored as NULL by the
                // insert come back as null rather than as empty strings.
                _tmpForeignprice = _cursor.getString(_cursorIndexOfForeignprice);
                _item.setForeignprice(_tmpForeignprice);
                final String _tmpEffectivetime;
                _tmpEffectivetime = _cursor.getString(_cursorIndexOfEffectivetime);
                _item.setEffectivetime(_tmpEffectivetime);
                final String _tmpEisbn;
                _tmpEisbn = _cursor.getString(_cursorIndexOfEisbn);
                _item.setEisbn(_tmpEisbn);
                final int _tmpFiletype;
                // filetype is read as an int to match its setter; it was written through bindLong
                // from that same int, so the stored value fits.
                _tmpFiletype = _cursor.getInt(_cursorIndexOfFiletype);
                _item.setFiletype(_tmpFiletype);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpAuthorname;
                _tmpAuthorname = _cursor.getString(_cursorIndexOfAuthorname);
                _item.setAuthorname(_tmpAuthorname);
                final String _tmpAppintro;
                _tmpAppintro = _cursor.getString(_cursorIndexOfAppintro);
                _item.setAppintro(_tmpAppintro);
                final String _tmpIshavecover;
                _tmpIshavecover = _cursor.getString(_cursorIndexOfIshavecover);
                _item.setIshavecover(_tmpIshavecover);
                final String _tmpPublishdate;
                _tmpPublishdate = _cursor.getString(_cursorIndexOfPublishdate);
                _item.setPublishdate(_tmpPublishdate);
                final String _tmpEbooksize;
                _tmpEbooksize = _cursor.getString(_cursorIndexOfEbooksize);
                _item.setEbooksize(_tmpEbooksize);
                final String _tmpIntroduction;
                _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
                _item.setIntroduction(_tmpIntroduction);
                final String _tmpTopicno;
                _tmpTopicno = _cursor.getString(_cursorIndexOfTopicno);
                _item.setTopicno(_tmpTopicno);
                final String _tmpProp1;
                _tmpProp1 = _cursor.getString(_cursorIndexOfProp1);
                _item.setProp1(_tmpProp1);
                final String _tmpLogofile;
                _tmpLogofile = _cursor.getString(_cursorIndexOfLogofile);
                _item.setLogofile(_tmpLogofile);
                final String _tmpCost;
                _tmpCost = _cursor.getString(_cursorIndexOfCost);
                _item.setCost(_tmpCost);
                final String _tmpPrice;
                _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
                _item.setPrice(_tmpPrice);
                final String _tmpHitcount;
                _tmpHitcount = _cursor.getString(_cursorIndexOfHitcount);
                _item.setHitcount(_tmpHitcount);
                final String _tmpFileversion;
                _tmpFileversion = _cursor.getString(_cursorIndexOfFileversion);
                _item.setFileversion(_tmpFileversion);
                final String _tmpGiftinfo;
                _tmpGiftinfo = _cursor.getString(_cursorIndexOfGiftinfo);
                _item.setGiftinfo(_tmpGiftinfo);
                final String _tmpCurrenttime;
                _tmpCurrenttime = _cursor.getString(_cursorIndexOfCurrenttime);
                _item.setCurrenttime(_tmpCurrenttime);
                final String _tmpPalpaycurrencytype;
                _tmpPalpaycurrencytype = _cursor.getString(_cursorIndexOfPalpaycurrencytype);
                _item.setPalpaycurrencytype(_tmpPalpaycurrencytype);
                final String _tmpIsresource;
                _tmpIsresource = _cursor.getString(_cursorIndexOfIsresource);
                _item.setIsresource(_tmpIsresource);
                final String _tmpDigitalauthor;
                _tmpDigitalauthor = _cursor.getString(_cursorIndexOfDigitalauthor);
                _item.setDigitalauthor(_tmpDigitalauthor);
                final String _tmpDigitalcontent;
                _tmpDigitalcontent = _cursor.getString(_cursorIndexOfDigitalcontent);
                _item.setDigitalcontent(_tmpDigitalcontent);
                final String _tmpShowisbn;
                _tmpShowisbn = _cursor.getString(_cursorIndexOfShowisbn);
                _item.setShowisbn(_tmpShowisbn);
                final long _tmpTotalSize;
                // totalSize and completeSize are read as longs, the same width with which the
                // insert and updateComleteSize bound them.
                _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
                _item.setTotalSize(_tmpTotalSize);
                final long _tmpCompleteSize;
                _tmpCompleteSize = _cursor.getLong(_cursorIndexOfCompleteSize);
                _item.setCompleteSize(_tmpCompleteSize);
                final int _tmpDownstatus;
                _tmpDownstatus = _cursor.getInt(_cursorIndexOfDownstatus);
                _item.setDownstatus(_tmpDownstatus);
                final String _tmpTicket;
                _tmpTicket = _cursor.getString(_cursorIndexOfTicket);
                _item.setTicket(_tmpTicket);
                final long _tmpLastReadTime;
                _tmpLastReadTime = _cursor.getLong(_cursorIndexOfLastReadTime);
                _item.setLastReadTime(_tmpLastReadTime);
                final int _tmpReadHistory;
                _tmpReadHistory = _cursor.getInt(_cursorIndexOfReadHistory);
                _item.setReadHistory(_tmpReadHistory);
                final int _tmpArticleCount;
                _tmpArticleCount = _cursor.getInt(_cursorIndexOfArticleCount);
                _item.setArticleCount(_tmpArticleCount);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _item.setOrder(_tmpOrder);
                final String _tmpIsopenmodel;
                _tmpIsopenmodel = _cursor.getString(_cursorIndexOfIsopenmodel);
                _item.setIsopenmodel(_tmpIsopenmodel);
                final String _tmpIsszjc;
                _tmpIsszjc = _cursor.getString(_cursorIndexOfIsszjc);
                _item.setIsszjc(_tmpIsszjc);
                final String _tmpIshavesourcefile;
                _tmpIshavesourcefile = _cursor.getString(_cursorIndexOfIshavesourcefile);
                _item.setIshavesourcefile(_tmpIshavesourcefile);
                final String _tmpBodytext;
                _tmpBodytext = _cursor.getString(_cursorIndexOfBodytext);
                _item.setBodytext(_tmpBodytext);
                // Each row becomes its own new BookBean, so the list holds no shared instances and
                // callers may change one bean without affecting another.
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query object is released, and both happen even when
            // a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns books under one ticket whose downstatus equals the given value, for example all rows
     * set to status 2 by earlier updateStatus calls.
     */
    @Override
    public List<BookBean> getUnzipBooks(int downstatus, String ticket) {
        // There is no ORDER BY, so rows come back in whatever order SQLite produces and callers
        // must not rely on it.
        final String _sql = "SELECT * FROM book  WHERE ticket =? AND downstatus=?";
        // Two arguments: ticket at position 1 and downstatus at 2, the reverse of the method's
        // parameter order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (ticket == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ticket);
        }
        _argIndex = 2;
        // downstatus is compared for equality, so each call covers exactly one status value;
        // gathering two statuses takes two calls.
        _statement.bindLong(_argIndex, downstatus);
        // Like the other readers, this query runs outside any transaction.
        final Cursor _cursor = __db.query(_statement);
        try {
            // The lookups repeat on each call because each cursor is new; with SELECT * their
            // positions follow the table's own column order.
            final int _cursorIndexOfPriId = _cursor.getColumnIndexOrThrow("priId");
            final int _cursorIndexOfForeignprice = _cursor.getColumnIndexOrThrow("foreignprice");
            final int _cursorIndexOfEffectivetime = _cursor.getColumnIndexOrThrow("effectivetime");
            final int _cursorIndexOfEisbn = _cursor.getColumnIndexOrThrow("eisbn");
            final int _cursorIndexOfFiletype = _cursor.getColumnIndexOrThrow("filetype");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfAuthorname = _cursor.getColumnIndexOrThrow("authorname");
            final int _cursorIndexOfAppintro = _cursor.getColumnIndexOrThrow("appintro");
            final int _cursorIndexOfIshavecover = _cursor.getColumnIndexOrThrow("ishavecover");
            final int _cursorIndexOfPublishdate = _cursor.getColumnIndexOrThrow("publishdate");
            final int _cursorIndexOfEbooksize = _cursor.getColumnIndexOrThrow("ebooksize");
            final int _cursorIndexOfIntroduction = _cursor.getColumnIndexOrThrow("introduction");
            final int _cursorIndexOfTopicno = _cursor.getColumnIndexOrThrow("topicno");
            final int _cursorIndexOfProp1 = _cursor.getColumnIndexOrThrow("prop1");
            final int _cursorIndexOfLogofile = _cursor.getColumnIndexOrThrow("logofile");
            final int _cursorIndexOfCost = _cursor.getColumnIndexOrThrow("cost");
            final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
            final int _cursorIndexOfHitcount = _cursor.getColumnIndexOrThrow("hitcount");
            final int _cursorIndexOfFileversion = _cursor.getColumnIndexOrThrow("fileversion");
            final int _cursorIndexOfGiftinfo = _cursor.getColumnIndexOrThrow("giftinfo");
            final int _cursorIndexOfCurrenttime = _cursor.getColumnIndexOrThrow("currenttime");
            final int _cursorIndexOfPalpaycurrencytype = _cursor.getColumnIndexOrThrow("palpaycurrencytype");
            final int _cursorIndexOfIsresource = _cursor.getColumnIndexOrThrow("isresource");
            final int _cursorIndexOfDigitalauthor = _cursor.getColumnIndexOrThrow("digitalauthor");
            final int _cursorIndexOfDigitalcontent = _cursor.getColumnIndexOrThrow("digitalcontent");
            final int _cursorIndexOfShowisbn = _cursor.getColumnIndexOrThrow("showisbn");
            final int _cursorIndexOfTotalSize = _cursor.getColumnIndexOrThrow("totalSize");
            final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
            final int _cursorIndexOfDownstatus = _cursor.getColumnIndexOrThrow("downstatus");
            final int _cursorIndexOfTicket = _cursor.getColumnIndexOrThrow("ticket");
            final int _cursorIndexOfLastReadTime = _cursor.getColumnIndexOrThrow("lastReadTime");
            final int _cursorIndexOfReadHistory = _cursor.getColumnIndexOrThrow("readHistory");
            final int _cursorIndexOfArticleCount = _cursor.getColumnIndexOrThrow("articleCount");
            final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
            final int _cursorIndexOfIsopenmodel = _cursor.getColumnIndexOrThrow("isopenmodel");
            final int _cursorIndexOfIsszjc = _cursor.getColumnIndexOrThrow("isszjc");
            final int _cursorIndexOfIshavesourcefile = _cursor.getColumnIndexOrThrow("ishavesourcefile");
            final int _cursorIndexOfBodytext = _cursor.getColumnIndexOrThrow("bodytext");
            // Capacity equals the matched row count; when no row has the status, the method
            // returns an empty list.
            final List<BookBean> _result = new ArrayList<BookBean>(_cursor.getCount());
            // Rows are copied field by field exactly as in getLocalBooks, so both methods return
            // fully populated beans, bodytext included.
            while(_cursor.moveToNext()) {
                final BookBean _item;
                _item = new BookBean();
                final long _tmpPriId;
                _tmpPriId = _cursor.getLong(_cursorIndexOfPriId);
                _item.setPriId(_tmpPriId);
                final String _tmpForeignprice;
                _tmpForeignprice = _cursor.getString(_cursorIndexOfForeignprice);
                _item.setForeignprice(_tmpForeignprice);
                final String _tmpEffectivetime;
                _tmpEffectivetime = _cursor.getString(_cursorIndexOfEffectivetime);
                _item.setEffectivetime(_tmpEffectivetime);
                final String _tmpEisbn;
                _tmpEisbn = _cursor.getString(_cursorIndexOfEisbn);
                _item.setEisbn(_tmpEisbn);
                final int _tmpFiletype;
                _tmpFiletype = _cursor.getInt(_cursorIndexOfFiletype);
                _item.setFiletype(_tmpFiletype);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpAuthorname;
                _tmpAuthorname = _cursor.getString(_cursorIndexOfAuthorname);
                _item.setAuthorname(_tmpAuthorname);
                final String _tmpAppintro;
                _tmpAppintro = _cursor.getString(_cursorIndexOfAppintro);
                _item.setAppintro(_tmpAppintro);
                final String _tmpIshavecover;
                _tmpIshavecover = _cursor.getString(_cursorIndexOfIshavecover);
                _item.setIshavecover(_tmpIshavecover);
                final String _tmpPublishdate;
                _tmpPublishdate = _cursor.getString(_cursorIndexOfPublishdate);
                _item.setPublishdate(_tmpPublishdate);
                final String _tmpEbooksize;
                _tmpEbooksize = _cursor.getString(_cursorIndexOfEbooksize);
                _item.setEbooksize(_tmpEbooksize);
                final String _tmpIntroduction;
                _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
                _item.setIntroduction(_tmpIntroduction);
                final String _tmpTopicno;
                _tmpTopicno = _cursor.getString(_cursorIndexOfTopicno);
                _item.setTopicno(_tmpTopicno);
                final String _tmpProp1;
                _tmpProp1 = _cursor.getString(_cursorIndexOfProp1);
                _item.setProp1(_tmpProp1);
                final String _tmpLogofile;
                _tmpLogofile = _cursor.getString(_cursorIndexOfLogofile);
                _item.setLogofile(_tmpLogofile);
                final String _tmpCost;
                _tmpCost = _cursor.getString(_cursorIndexOfCost);
                _item.setCost(_tmpCost);
                final String _tmpPrice;
                _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
                _item.setPrice(_tmpPrice);
                final String _tmpHitcount;
                _tmpHitcount = _cursor.getString(_cursorIndexOfHitcount);
                _item.setHitcount(_tmpHitcount);
                final String _tmpFileversion;
                _tmpFileversion = _cursor.getString(_cursorIndexOfFileversion);
                _item.setFileversion(_tmpFileversion);
                final String _tmpGiftinfo;
                _tmpGiftinfo = _cursor.getString(_cursorIndexOfGiftinfo);
                _item.setGiftinfo(_tmpGiftinfo);
                final String _tmpCurrenttime;
                _tmpCurrenttime = _cursor.getString(_cursorIndexOfCurrenttime);
                _item.setCurrenttime(_tmpCurrenttime);
                final String _tmpPalpaycurrencytype;
                _tmpPalpaycurrencytype = _cursor.getString(_cursorIndexOfPalpaycurrencytype);
                _item.setPalpaycurrencytype(_tmpPalpaycurrencytype);
                final String _tmpIsresource;
                _tmpIsresource = _cursor.getString(_cursorIndexOfIsresource);
                _item.setIsresource(_tmpIsresource);
                final String _tmpDigitalauthor;
                _tmpDigitalauthor = _cursor.getString(_cursorIndexOfDigitalauthor);
                _item.setDigitalauthor(_tmpDigitalauthor);
                final String _tmpDigitalcontent;
                _tmpDigitalcontent = _cursor.getString(_cursorIndexOfDigitalcontent);
                _item.setDigitalcontent(_tmpDigitalcontent);
                final String _tmpShowisbn;
                _tmpShowisbn = _cursor.getString(_cursorIndexOfShowisbn);
                _item.setShowisbn(_tmpShowisbn);
                final long _tmpTotalSize;
                _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
                _item.setTotalSize(_tmpTotalSize);
                final long _tmpCompleteSize;
                _tmpCompleteSize = _cursor.getLong(_cursorIndexOfCompleteSize);
                _item.setCompleteSize(_tmpCompleteSize);
                final int _tmpDownstatus;
                _tmpDownstatus = _cursor.getInt(_cursorIndexOfDownstatus);
                _item.setDownstatus(_tmpDownstatus);
                final String _tmpTicket;
                _tmpTicket = _cursor.getString(_cursorIndexOfTicket);
                _item.setTicket(_tmpTicket);
                final long _tmpLastReadTime;
                _tmpLastReadTime = _cursor.getLong(_cursorIndexOfLastReadTime);
                _item.setLastReadTime(_tmpLastReadTime);
                final int _tmpReadHistory;
                _tmpReadHistory = _cursor.getInt(_cursorIndexOfReadHistory);
                _item.setReadHistory(_tmpReadHistory);
                final int _tmpArticleCount;
                _tmpArticleCount = _cursor.getInt(_cursorIndexOfArticleCount);
                _item.setArticleCount(_tmpArticleCount);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _item.setOrder(_tmpOrder);
                final String _tmpIsopenmodel;
                _tmpIsopenmodel = _cursor.getString(_cursorIndexOfIsopenmodel);
                _item.setIsopenmodel(_tmpIsopenmodel);
                final String _tmpIsszjc;
                _tmpIsszjc = _cursor.getString(_cursorIndexOfIsszjc);
                _item.setIsszjc(_tmpIsszjc);
                final String _tmpIshavesourcefile;
                _tmpIshavesourcefile = _cursor.getString(_cursorIndexOfIshavesourcefile);
                _item.setIshavesourcefile(_tmpIshavesourcefile);
                final String _tmpBodytext;
                _tmpBodytext = _cursor.getString(_cursorIndexOfBodytext);
                _item.setBodytext(_tmpBodytext);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closed and released in the same order as in getLocalBooks, so the pooled query is
            // not given back while its cursor is still open.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up one book by id under a ticket, returning null when there is none.
     */
    @Override
    public BookBean getLocalBook(int id, String ticket) {
        // No LIMIT is given, so every matching row is fetched, though only the first is used.
        final String _sql = "SELECT * FROM book WHERE ticket =? AND id = ?";
        // Sized for two arguments; ticket is bound first and id second, following the WHERE clause
        // rather than the parameter list.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (ticket == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ticket);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            // All 39 columns are resolved before checking for a row, so a missing column throws
            // even when no row matches.
            final int _cursorIndexOfPriId = _cursor.getColumnIndexOrThrow("priId");
            final int _cursorIndexOfForeignprice = _cursor.getColumnIndexOrThrow("foreignprice");
            final int _cursorIndexOfEffectivetime = _cursor.getColumnIndexOrThrow("effectivetime");
            final int _cursorIndexOfEisbn = _cursor.getColumnIndexOrThrow("eisbn");
            final int _cursorIndexOfFiletype = _cursor.getColumnIndexOrThrow("filetype");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfAuthorname = _cursor.getColumnIndexOrThrow("authorname");
            final int _cursorIndexOfAppintro = _cursor.getColumnIndexOrThrow("appintro");
            final int _cursorIndexOfIshavecover = _cursor.getColumnIndexOrThrow("ishavecover");
            final int _cursorIndexOfPublishdate = _cursor.getColumnIndexOrThrow("publishdate");
            final int _cursorIndexOfEbooksize = _cursor.getColumnIndexOrThrow("ebooksize");
            final int _cursorIndexOfIntroduction = _cursor.getColumnIndexOrThrow("introduction");
            final int _cursorIndexOfTopicno = _cursor.getColumnIndexOrThrow("topicno");
            final int _cursorIndexOfProp1 = _cursor.getColumnIndexOrThrow("prop1");
            final int _cursorIndexOfLogofile = _cursor.getColumnIndexOrThrow("logofile");
            final int _cursorIndexOfCost = _cursor.getColumnIndexOrThrow("cost");
            final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
            final int _cursorIndexOfHitcount = _cursor.getColumnIndexOrThrow("hitcount");
            final int _cursorIndexOfFileversion = _cursor.getColumnIndexOrThrow("fileversion");
            final int _cursorIndexOfGiftinfo = _cursor.getColumnIndexOrThrow("giftinfo");
            final int _cursorIndexOfCurrenttime = _cursor.getColumnIndexOrThrow("currenttime");
            final int _cursorIndexOfPalpaycurrencytype = _cursor.getColumnIndexOrThrow("palpaycurrencytype");
            final int _cursorIndexOfIsresource = _cursor.getColumnIndexOrThrow("isresource");
            final int _cursorIndexOfDigitalauthor = _cursor.getColumnIndexOrThrow("digitalauthor");
            final int _cursorIndexOfDigitalcontent = _cursor.getColumnIndexOrThrow("digitalcontent");
            final int _cursorIndexOfShowisbn = _cursor.getColumnIndexOrThrow("showisbn");
            final int _cursorIndexOfTotalSize = _cursor.getColumnIndexOrThrow("totalSize");
            final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
            final int _cursorIndexOfDownstatus = _cursor.getColumnIndexOrThrow("downstatus");
            final int _cursorIndexOfTicket = _cursor.getColumnIndexOrThrow("ticket");
            final int _cursorIndexOfLastReadTime = _cursor.getColumnIndexOrThrow("lastReadTime");
            final int _cursorIndexOfReadHistory = _cursor.getColumnIndexOrThrow("readHistory");
            final int _cursorIndexOfArticleCount = _cursor.getColumnIndexOrThrow("articleCount");
            final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
            final int _cursorIndexOfIsopenmodel = _cursor.getColumnIndexOrThrow("isopenmodel");
            final int _cursorIndexOfIsszjc = _cursor.getColumnIndexOrThrow("isszjc");
            final int _cursorIndexOfIshavesourcefile = _cursor.getColumnIndexOrThrow("ishavesourcefile");
            final int _cursorIndexOfBodytext = _cursor.getColumnIndexOrThrow("bodytext");
            // Assigned exactly once on either branch below, which allows it to be final.
            final BookBean _result;
            // moveToFirst is false for an empty result; when two rows share the id and ticket,
            // only the first in SQLite's row order is returned and the other is ignored.
            if(_cursor.moveToFirst()) {
                _result = new BookBean();
                final long _tmpPriId;
                _tmpPriId = _cursor.getLong(_cursorIndexOfPriId);
                _result.setPriId(_tmpPriId);
                final String _tmpForeignprice;
                _tmpForeignprice = _cursor.getString(_cursorIndexOfForeignprice);
                _result.setForeignprice(_tmpForeignprice);
                final String _tmpEffectivetime;
                _tmpEffectivetime = _cursor.getString(_cursorIndexOfEffectivetime);
                _result.setEffectivetime(_tmpEffectivetime);
                final String _tmpEisbn;
                _tmpEisbn = _cursor.getString(_cursorIndexOfEisbn);
                _result.setEisbn(_tmpEisbn);
                final int _tmpFiletype;
                _tmpFiletype = _cursor.getInt(_cursorIndexOfFiletype);
                _result.setFiletype(_tmpFiletype);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final String _tmpAuthorname;
                _tmpAuthorname = _cursor.getString(_cursorIndexOfAuthorname);
                _result.setAuthorname(_tmpAuthorname);
                final String _tmpAppintro;
                _tmpAppintro = _cursor.getString(_cursorIndexOfAppintro);
                _result.setAppintro(_tmpAppintro);
                final String _tmpIshavecover;
                _tmpIshavecover = _cursor.getString(_cursorIndexOfIshavecover);
                _result.setIshavecover(_tmpIshavecover);
                final String _tmpPublishdate;
                _tmpPublishdate = _cursor.getString(_cursorIndexOfPublishdate);
                _result.setPublishdate(_tmpPublishdate);
                final String _tmpEbooksize;
                _tmpEbooksize = _cursor.getString(_cursorIndexOfEbooksize);
                _result.setEbooksize(_tmpEbooksize);
                final String _tmpIntroduction;
                _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
                _result.setIntroduction(_tmpIntroduction);
                final String _tmpTopicno;
                _tmpTopicno = _cursor.getString(_cursorIndexOfTopicno);
                _result.setTopicno(_tmpTopicno);
                final String _tmpProp1;
                _tmpProp1 = _cursor.getString(_cursorIndexOfProp1);
                _result.setProp1(_tmpProp1);
                final String _tmpLogofile;
                _tmpLogofile = _cursor.getString(_cursorIndexOfLogofile);
                _result.setLogofile(_tmpLogofile);
                final String _tmpCost;
                _tmpCost = _cursor.getString(_cursorIndexOfCost);
                _result.setCost(_tmpCost);
                final String _tmpPrice;
                _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
                _result.setPrice(_tmpPrice);
                final String _tmpHitcount;
                _tmpHitcount = _cursor.getString(_cursorIndexOfHitcount);
                _result.setHitcount(_tmpHitcount);
                final String _tmpFileversion;
                _tmpFileversion = _cursor.getString(_cursorIndexOfFileversion);
                _result.setFileversion(_tmpFileversion);
                final String _tmpGiftinfo;
                _tmpGiftinfo = _cursor.getString(_cursorIndexOfGiftinfo);
                _result.setGiftinfo(_tmpGiftinfo);
                final String _tmpCurrenttime;
                _tmpCurrenttime = _cursor.getString(_cursorIndexOfCurrenttime);
                _result.setCurrenttime(_tmpCurrenttime);
                final String _tmpPalpaycurrencytype;
                _tmpPalpaycurrencytype = _cursor.getString(_cursorIndexOfPalpaycurrencytype);
                _result.setPalpaycurrencytype(_tmpPalpaycurrencytype);
                final String _tmpIsresource;
                _tmpIsresource = _cursor.getString(_cursorIndexOfIsresource);
                _result.setIsresource(_tmpIsresource);
                final String _tmpDigitalauthor;
                _tmpDigitalauthor = _cursor.getString(_cursorIndexOfDigitalauthor);
                _result.setDigitalauthor(_tmpDigitalauthor);
                final String _tmpDigitalcontent;
                _tmpDigitalcontent = _cursor.getString(_cursorIndexOfDigitalcontent);
                _result.setDigitalcontent(_tmpDigitalcontent);
                final String _tmpShowisbn;
                _tmpShowisbn = _cursor.getString(_cursorIndexOfShowisbn);
                _result.setShowisbn(_tmpShowisbn);
                final long _tmpTotalSize;
                _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
                _result.setTotalSize(_tmpTotalSize);
                final long _tmpCompleteSize;
                _tmpCompleteSize = _cursor.getLong(_cursorIndexOfCompleteSize);
                _result.setCompleteSize(_tmpCompleteSize);
                final int _tmpDownstatus;
                _tmpDownstatus = _cursor.getInt(_cursorIndexOfDownstatus);
                _result.setDownstatus(_tmpDownstatus);
                final String _tmpTicket;
                _tmpTicket = _cursor.getString(_cursorIndexOfTicket);
                _result.setTicket(_tmpTicket);
                final long _tmpLastReadTime;
                _tmpLastReadTime = _cursor.getLong(_cursorIndexOfLastReadTime);
                _result.setLastReadTime(_tmpLastReadTime);
                final int _tmpReadHistory;
                _tmpReadHistory = _cursor.getInt(_cursorIndexOfReadHistory);
                _result.setReadHistory(_tmpReadHistory);
                final int _tmpArticleCount;
                _tmpArticleCount = _cursor.getInt(_cursorIndexOfArticleCount);
                _result.setArticleCount(_tmpArticleCount);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _result.setOrder(_tmpOrder);
                final String _tmpIsopenmodel;
                _tmpIsopenmodel = _cursor.getString(_cursorIndexOfIsopenmodel);
                _result.setIsopenmodel(_tmpIsopenmodel);
                final String _tmpIsszjc;
                _tmpIsszjc = _cursor.getString(_cursorIndexOfIsszjc);
                _result.setIsszjc(_tmpIsszjc);
                final String _tmpIshavesourcefile;
                _tmpIshavesourcefile = _cursor.getString(_cursorIndexOfIshavesourcefile);
                _result.setIshavesourcefile(_tmpIshavesourcefile);
                final String _tmpBodytext;
                _tmpBodytext = _cursor.getString(_cursorIndexOfBodytext);
                _result.setBodytext(_tmpBodytext);
            } else {
                // No match yields null, so callers must check the result before using the bean.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns books under one ticket with a given downstatus whose lastReadTime lies in a closed
     * range, newest first.
     */
    @Override
    public List<BookBean> getLatelyBooks(long startTime, long endTime, int downstatus, String ticket) {
        // BETWEEN includes both ends: with startTime 100 and endTime 200, rows read at 100, 150
        // and 200 are returned and one at 201 is not. If startTime is greater than endTime, the
        // range is empty and nothing comes back.
        final String _sql = "SELECT * FROM book WHERE ticket = ? AND downstatus =? AND lastReadTime BETWEEN ? AND ? order by lastReadTime desc";
        // Four arguments, bound in placeholder order ticket, downstatus, startTime, endTime, while
        // the method takes startTime first and ticket last.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (ticket == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ticket);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, downstatus);
        _argIndex = 3;
        // startTime and endTime are longs bound without conversion, so they must use the same unit
        // as the lastReadTime values stored by the insert and updateReaderHistory.
        _statement.bindLong(_argIndex, startTime);
        _argIndex = 4;
        _statement.bindLong(_argIndex, endTime);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfPriId = _cursor.getColumnIndexOrThrow("priId");
            final int _cursorIndexOfForeignprice = _cursor.getColumnIndexOrThrow("foreignprice");
            final int _cursorIndexOfEffectivetime = _cursor.getColumnIndexOrThrow("effectivetime");
            final int _cursorIndexOfEisbn = _cursor.getColumnIndexOrThrow("eisbn");
            final int _cursorIndexOfFiletype = _cursor.getColumnIndexOrThrow("filetype");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfAuthorname = _cursor.getColumnIndexOrThrow("authorname");
            final int _cursorIndexOfAppintro = _cursor.getColumnIndexOrThrow("appintro");
            final int _cursorIndexOfIshavecover = _cursor.getColumnIndexOrThrow("ishavecover");
            final int _cursorIndexOfPublishdate = _cursor.getColumnIndexOrThrow("publishdate");
            final int _cursorIndexOfEbooksize = _cursor.getColumnIndexOrThrow("ebooksize");
            final int _cursorIndexOfIntroduction = _cursor.getColumnIndexOrThrow("introduction");
            final int _cursorIndexOfTopicno = _cursor.getColumnIndexOrThrow("topicno");
            final int _cursorIndexOfProp1 = _cursor.getColumnIndexOrThrow("prop1");
            final int _cursorIndexOfLogofile = _cursor.getColumnIndexOrThrow("logofile");
            final int _cursorIndexOfCost = _cursor.getColumnIndexOrThrow("cost");
            final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
            final int _cursorIndexOfHitcount = _cursor.getColumnIndexOrThrow("hitcount");
            final int _cursorIndexOfFileversion = _cursor.getColumnIndexOrThrow("fileversion");
            final int _cursorIndexOfGiftinfo = _cursor.getColumnIndexOrThrow("giftinfo");
            final int _cursorIndexOfCurrenttime = _cursor.getColumnIndexOrThrow("currenttime");
            final int _cursorIndexOfPalpaycurrencytype = _cursor.getColumnIndexOrThrow("palpaycurrencytype");
            final int _cursorIndexOfIsresource = _cursor.getColumnIndexOrThrow("isresource");
            final int _cursorIndexOfDigitalauthor = _cursor.getColumnIndexOrThrow("digitalauthor");
            final int _cursorIndexOfDigitalcontent = _cursor.getColumnIndexOrThrow("digitalcontent");
            final int _cursorIndexOfShowisbn = _cursor.getColumnIndexOrThrow("showisbn");
            final int _cursorIndexOfTotalSize = _cursor.getColumnIndexOrThrow("totalSize");
            final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
            final int _cursorIndexOfDownstatus = _cursor.getColumnIndexOrThrow("downstatus");
            final int _cursorIndexOfTicket = _cursor.getColumnIndexOrThrow("ticket");
            final int _cursorIndexOfLastReadTime = _cursor.getColumnIndexOrThrow("lastReadTime");
            final int _cursorIndexOfReadHistory = _cursor.getColumnIndexOrThrow("readHistory");
            final int _cursorIndexOfArticleCount = _cursor.getColumnIndexOrThrow("articleCount");
            final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
            final int _cursorIndexOfIsopenmodel = _cursor.getColumnIndexOrThrow("isopenmodel");
            final int _cursorIndexOfIsszjc = _cursor.getColumnIndexOrThrow("isszjc");
            final int _cursorIndexOfIshavesourcefile = _cursor.getColumnIndexOrThrow("ishavesourcefile");
            final int _cursorIndexOfBodytext = _cursor.getColumnIndexOrThrow("bodytext");
            // An empty range, a status no row has or a null ticket all lead to an empty list, not
            // to null.
            final List<BookBean> _result = new ArrayList<BookBean>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final BookBean _item;
                _item = new BookBean();
                final long _tmpPriId;
                _tmpPriId = _cursor.getLong(_cursorIndexOfPriId);
                _item.setPriId(_tmpPriId);
                final String _tmpForeignprice;
                _tmpForeignprice = _cursor.getString(_cursorIndexOfForeignprice);
                _item.setForeignprice(_tmpForeignprice);
                final String _tmpEffectivetime;
                _tmpEffectivetime = _cursor.getString(_cursorIndexOfEffectivetime);
                _item.setEffectivetime(_tmpEffectivetime);
                final String _tmpEisbn;
                _tmpEisbn = _cursor.getString(_cursorIndexOfEisbn);
                _item.setEisbn(_tmpEisbn);
                final int _tmpFiletype;
                _tmpFiletype = _cursor.getInt(_cursorIndexOfFiletype);
                _item.setFiletype(_tmpFiletype);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpAuthorname;
                _tmpAuthorname = _cursor.getString(_cursorIndexOfAuthorname);
                _item.setAuthorname(_tmpAuthorname);
                final String _tmpAppintro;
                _tmpAppintro = _cursor.getString(_cursorIndexOfAppintro);
                _item.setAppintro(_tmpAppintro);
                final String _tmpIshavecover;
                _tmpIshavecover = _cursor.getString(_cursorIndexOfIshavecover);
                _item.setIshavecover(_tmpIshavecover);
                final String _tmpPublishdate;
                _tmpPublishdate = _cursor.getString(_cursorIndexOfPublishdate);
                _item.setPublishdate(_tmpPublishdate);
                final String _tmpEbooksize;
                _tmpEbooksize = _cursor.getString(_cursorIndexOfEbooksize);
                _item.setEbooksize(_tmpEbooksize);
                final String _tmpIntroduction;
                _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
                _item.setIntroduction(_tmpIntroduction);
                final String _tmpTopicno;
                _tmpTopicno = _cursor.getString(_cursorIndexOfTopicno);
                _item.setTopicno(_tmpTopicno);
                final String _tmpProp1;
                _tmpProp1 = _cursor.getString(_cursorIndexOfProp1);
                _item.setProp1(_tmpProp1);
                final String _tmpLogofile;
                _tmpLogofile = _cursor.getString(_cursorIndexOfLogofile);
                _item.setLogofile(_tmpLogofile);
                final String _tmpCost;
                _tmpCost = _cursor.getString(_cursorIndexOfCost);
                _item.setCost(_tmpCost);
                final String _tmpPrice;
                _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
                _item.setPrice(_tmpPrice);
                final String _tmpHitcount;
                _tmpHitcount = _cursor.getString(_cursorIndexOfHitcount);
                _item.setHitcount(_tmpHitcount);
                final String _tmpFileversion;
                _tmpFileversion = _cursor.getString(_cursorIndexOfFileversion);
                _item.setFileversion(_tmpFileversion);
                final String _tmpGiftinfo;
                _tmpGiftinfo = _cursor.getString(_cursorIndexOfGiftinfo);
                _item.setGiftinfo(_tmpGiftinfo);
                final String _tmpCurrenttime;
                _tmpCurrenttime = _cursor.getString(_cursorIndexOfCurrenttime);
                _item.setCurrenttime(_tmpCurrenttime);
                final String _tmpPalpaycurrencytype;
                _tmpPalpaycurrencytype = _cursor.getString(_cursorIndexOfPalpaycurrencytype);
                _item.setPalpaycurrencytype(_tmpPalpaycurrencytype);
                final String _tmpIsresource;
                _tmpIsresource = _cursor.getString(_cursorIndexOfIsresource);
                _item.setIsresource(_tmpIsresource);
                final String _tmpDigitalauthor;
                _tmpDigitalauthor = _cursor.getString(_cursorIndexOfDigitalauthor);
                _item.setDigitalauthor(_tmpDigitalauthor);
                final String _tmpDigitalcontent;
                _tmpDigitalcontent = _cursor.getString(_cursorIndexOfDigitalcontent);
                _item.setDigitalcontent(_tmpDigitalcontent);
                final String _tmpShowisbn;
                _tmpShowisbn = _cursor.getString(_cursorIndexOfShowisbn);
                _item.setShowisbn(_tmpShowisbn);
                final long _tmpTotalSize;
                _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
                _item.setTotalSize(_tmpTotalSize);
                final long _tmpCompleteSize;
                _tmpCompleteSize = _cursor.getLong(_cursorIndexOfCompleteSize);
                _item.setCompleteSize(_tmpCompleteSize);
                final int _tmpDownstatus;
                _tmpDownstatus = _cursor.getInt(_cursorIndexOfDownstatus);
                _item.setDownstatus(_tmpDownstatus);
                final String _tmpTicket;
                _tmpTicket = _cursor.getString(_cursorIndexOfTicket);
                _item.setTicket(_tmpTicket);
                final long _tmpLastReadTime;
                _tmpLastReadTime = _cursor.getLong(_cursorIndexOfLastReadTime);
                _item.setLastReadTime(_tmpLastReadTime);
                final int _tmpReadHistory;
                _tmpReadHistory = _cursor.getInt(_cursorIndexOfReadHistory);
                _item.setReadHistory(_tmpReadHistory);
                final int _tmpArticleCount;
                _tmpArticleCount = _cursor.getInt(_cursorIndexOfArticleCount);
                _item.setArticleCount(_tmpArticleCount);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _item.setOrder(_tmpOrder);
                final String _tmpIsopenmodel;
                _tmpIsopenmodel = _cursor.getString(_cursorIndexOfIsopenmodel);
                _item.setIsopenmodel(_tmpIsopenmodel);
                final String _tmpIsszjc;
                _tmpIsszjc = _cursor.getString(_cursorIndexOfIsszjc);
                _item.setIsszjc(_tmpIsszjc);
                final String _tmpIshavesourcefile;
                _tmpIshavesourcefile = _cursor.getString(_cursorIndexOfIshavesourcefile);
                _item.setIshavesourcefile(_tmpIshavesourcefile);
                final String _tmpBodytext;
                _tmpBodytext = _cursor.getString(_cursorIndexOfBodytext);
                _item.setBodytext(_tmpBodytext);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Finds one book by eisbn under a ticket, or null if none matches.
     */
    @Override
    public BookBean getBookByEisbn(String eisbn, String ticket) {
        // limit 1 stops after the first match, so when one ticket holds several rows with the same
        // eisbn, which of them is returned is not fixed by this query.
        final String _sql = "SELECT * FROM book WHERE eisbn=? AND ticket=? limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Unlike the id lookups, eisbn is text and may be null; a null eisbn binds NULL and, since
        // eisbn = NULL is never true, the method returns null even if rows with a NULL eisbn
        // exist.
        if (eisbn == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, eisbn);
        }
        _argIndex = 2;
        if (ticket == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ticket);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfPriId = _cursor.getColumnIndexOrThrow("priId");
            final int _cursorIndexOfForeignprice = _cursor.getColumnIndexOrThrow("foreignprice");
            final int _cursorIndexOfEffectivetime = _cursor.getColumnIndexOrThrow("effectivetime");
            final int _cursorIndexOfEisbn = _cursor.getColumnIndexOrThrow("eisbn");
            final int _cursorIndexOfFiletype = _cursor.getColumnIndexOrThrow("filetype");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfAuthorname = _cursor.getColumnIndexOrThrow("authorname");
            final int _cursorIndexOfAppintro = _cursor.getColumnIndexOrThrow("appintro");
            final int _cursorIndexOfIshavecover = _cursor.getColumnIndexOrThrow("ishavecover");
            final int _cursorIndexOfPublishdate = _cursor.getColumnIndexOrThrow("publishdate");
            final int _cursorIndexOfEbooksize = _cursor.getColumnIndexOrThrow("ebooksize");
            final int _cursorIndexOfIntroduction = _cursor.getColumnIndexOrThrow("introduction");
            final int _cursorIndexOfTopicno = _cursor.getColumnIndexOrThrow("topicno");
            final int _cursorIndexOfProp1 = _cursor.getColumnIndexOrThrow("prop1");
            final int _cursorIndexOfLogofile = _cursor.getColumnIndexOrThrow("logofile");
            final int _cursorIndexOfCost = _cursor.getColumnIndexOrThrow("cost");
            final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
            final int _cursorIndexOfHitcount = _cursor.getColumnIndexOrThrow("hitcount");
            final int _cursorIndexOfFileversion = _cursor.getColumnIndexOrThrow("fileversion");
            final int _cursorIndexOfGiftinfo = _cursor.getColumnIndexOrThrow("giftinfo");
            final int _cursorIndexOfCurrenttime = _cursor.getColumnIndexOrThrow("currenttime");
            final int _cursorIndexOfPalpaycurrencytype = _cursor.getColumnIndexOrThrow("palpaycurrencytype");
            final int _cursorIndexOfIsresource = _cursor.getColumnIndexOrThrow("isresource");
            final int _cursorIndexOfDigitalauthor = _cursor.getColumnIndexOrThrow("digitalauthor");
            final int _cursorIndexOfDigitalcontent = _cursor.getColumnIndexOrThrow("digitalcontent");
            final int _cursorIndexOfShowisbn = _cursor.getColumnIndexOrThrow("showisbn");
            final int _cursorIndexOfTotalSize = _cursor.getColumnIndexOrThrow("totalSize");
            final int _cursorIndexOfCompleteSize = _cursor.getColumnIndexOrThrow("completeSize");
            final int _cursorIndexOfDownstatus = _cursor.getColumnIndexOrThrow("downstatus");
            final int _cursorIndexOfTicket = _cursor.getColumnIndexOrThrow("ticket");
            final int _cursorIndexOfLastReadTime = _cursor.getColumnIndexOrThrow("lastReadTime");
            final int _cursorIndexOfReadHistory = _cursor.getColumnIndexOrThrow("readHistory");
            final int _cursorIndexOfArticleCount = _cursor.getColumnIndexOrThrow("articleCount");
            final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
            final int _cursorIndexOfIsopenmodel = _cursor.getColumnIndexOrThrow("isopenmodel");
            final int _cursorIndexOfIsszjc = _cursor.getColumnIndexOrThrow("isszjc");
            final int _cursorIndexOfIshavesourcefile = _cursor.getColumnIndexOrThrow("ishavesourcefile");
            final int _cursorIndexOfBodytext = _cursor.getColumnIndexOrThrow("bodytext");
            final BookBean _result;
            // With limit 1 the cursor holds zero or one row, so moveToFirst alone decides between
            // a bean and null.
            if(_cursor.moveToFirst()) {
                _result = new BookBean();
                final long _tmpPriId;
                _tmpPriId = _cursor.getLong(_cursorIndexOfPriId);
                _result.setPriId(_tmpPriId);
                final String _tmpForeignprice;
                _tmpForeignprice = _cursor.getString(_cursorIndexOfForeignprice);
                _result.setForeignprice(_tmpForeignprice);
                final String _tmpEffectivetime;
                _tmpEffectivetime = _cursor.getString(_cursorIndexOfEffectivetime);
                _result.setEffectivetime(_tmpEffectivetime);
                final String _tmpEisbn;
                _tmpEisbn = _cursor.getString(_cursorIndexOfEisbn);
                _result.setEisbn(_tmpEisbn);
                final int _tmpFiletype;
                _tmpFiletype = _cursor.getInt(_cursorIndexOfFiletype);
                _result.setFiletype(_tmpFiletype);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final String _tmpAuthorname;
                _tmpAuthorname = _cursor.getString(_cursorIndexOfAuthorname);
                _result.setAuthorname(_tmpAuthorname);
                final String _tmpAppintro;
                _tmpAppintro = _cursor.getString(_cursorIndexOfAppintro);
                _result.setAppintro(_tmpAppintro);
                final String _tmpIshavecover;
                _tmpIshavecover = _cursor.getString(_cursorIndexOfIshavecover);
                _result.setIshavecover(_tmpIshavecover);
                final String _tmpPublishdate;
                _tmpPublishdate = _cursor.getString(_cursorIndexOfPublishdate);
                _result.setPublishdate(_tmpPublishdate);
                final String _tmpEbooksize;
                _tmpEbooksize = _cursor.getString(_cursorIndexOfEbooksize);
                _result.setEbooksize(_tmpEbooksize);
                final String _tmpIntroduction;
                _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
                _result.setIntroduction(_tmpIntroduction);
                final String _tmpTopicno;
                _tmpTopicno = _cursor.getString(_cursorIndexOfTopicno);
                _result.setTopicno(_tmpTopicno);
                final String _tmpProp1;
                _tmpProp1 = _cursor.getString(_cursorIndexOfProp1);
                _result.setProp1(_tmpProp1);
                final String _tmpLogofile;
                _tmpLogofile = _cursor.getString(_cursorIndexOfLogofile);
                _result.setLogofile(_tmpLogofile);
                final String _tmpCost;
                _tmpCost = _cursor.getString(_cursorIndexOfCost);
                _result.setCost(_tmpCost);
                final String _tmpPrice;
                _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
                _result.setPrice(_tmpPrice);
                final String _tmpHitcount;
                _tmpHitcount = _cursor.getString(_cursorIndexOfHitcount);
                _result.setHitcount(_tmpHitcount);
                final String _tmpFileversion;
                _tmpFileversion = _cursor.getString(_cursorIndexOfFileversion);
                _result.setFileversion(_tmpFileversion);
                final String _tmpGiftinfo;
                _tmpGiftinfo = _cursor.getString(_cursorIndexOfGiftinfo);
                _result.setGiftinfo(_tmpGiftinfo);
                final String _tmpCurrenttime;
                _tmpCurrenttime = _cursor.getString(_cursorIndexOfCurrenttime);
                _result.setCurrenttime(_tmpCurrenttime);
                final String _tmpPalpaycurrencytype;
                _tmpPalpaycurrencytype = _cursor.getString(_cursorIndexOfPalpaycurrencytype);
                _result.setPalpaycurrencytype(_tmpPalpaycurrencytype);
                final String _tmpIsresource;
                _tmpIsresource = _cursor.getString(_cursorIndexOfIsresource);
                _result.setIsresource(_tmpIsresource);
                final String _tmpDigitalauthor;
                _tmpDigitalauthor = _cursor.getString(_cursorIndexOfDigitalauthor);
                _result.setDigitalauthor(_tmpDigitalauthor);
                final String _tmpDigitalcontent;
                _tmpDigitalcontent = _cursor.getString(_cursorIndexOfDigitalcontent);
                _result.setDigitalcontent(_tmpDigitalcontent);
                final String _tmpShowisbn;
                _tmpShowisbn = _cursor.getString(_cursorIndexOfShowisbn);
                _result.setShowisbn(_tmpShowisbn);
                final long _tmpTotalSize;
                _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
                _result.setTotalSize(_tmpTotalSize);
                final long _tmpCompleteSize;
                _tmpCompleteSize = _cursor.getLong(_cursorIndexOfCompleteSize);
                _result.setCompleteSize(_tmpCompleteSize);
                final int _tmpDownstatus;
                _tmpDownstatus = _cursor.getInt(_cursorIndexOfDownstatus);
                _result.setDownstatus(_tmpDownstatus);
                final String _tmpTicket;
                _tmpTicket = _cursor.getString(_cursorIndexOfTicket);
                _result.setTicket(_tmpTicket);
                final long _tmpLastReadTime;
                _tmpLastReadTime = _cursor.getLong(_cursorIndexOfLastReadTime);
                _result.setLastReadTime(_tmpLastReadTime);
                final int _tmpReadHistory;
                _tmpReadHistory = _cursor.getInt(_cursorIndexOfReadHistory);
                _result.setReadHistory(_tmpReadHistory);
                final int _tmpArticleCount;
                _tmpArticleCount = _cursor.getInt(_cursorIndexOfArticleCount);
                _result.setArticleCount(_tmpArticleCount);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _result.setOrder(_tmpOrder);
                final String _tmpIsopenmodel;
                _tmpIsopenmodel = _cursor.getString(_cursorIndexOfIsopenmodel);
                _result.setIsopenmodel(_tmpIsopenmodel);
                final String _tmpIsszjc;
                _tmpIsszjc = _cursor.getString(_cursorIndexOfIsszjc);
                _result.setIsszjc(_tmpIsszjc);
                final String _tmpIshavesourcefile;
                _tmpIshavesourcefile = _cursor.getString(_cursorIndexOfIshavesourcefile);
                _result.setIshavesourcefile(_tmpIshavesourcefile);
                final String _tmpBodytext;
                _tmpBodytext = _cursor.getString(_cursorIndexOfBodytext);
                _result.setBodytext(_tmpBodytext);
            } else {
                // A missing book and a null eisbn or ticket look the same to the caller: each
                // yields null.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Collects only the eisbn column of every book under a ticket.
     */
    @Override
    public List<String> getEisbns(String ticket) {
        // Selects a single column, so each row carries only the eisbn text; no DISTINCT is
        // applied, so a value shared by two rows appears twice.
        final String _sql = "SELECT eisbn FROM book WHERE ticket = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (ticket == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ticket);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // Sized from the row count; an unknown or null ticket gives an empty list.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                // Index 0 is the only column in this result; rows whose eisbn is NULL add null
                // entries to the list.
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closed and released in finally, in the same order as the other readers, even if
            // reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
