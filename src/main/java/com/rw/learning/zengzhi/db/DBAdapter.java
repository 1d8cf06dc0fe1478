/*
 * Persists and reads back the app's per-user local data through the db handle inherited from
 * DBHelper: bookmarks, downloaded-book records, cached cloud-search results and recent-read
 * rankings, the signed-in user row, reader notes and highlights, logs, search history, video
 * download tasks, courseware and PPT download records, subject ISBN lists, queued statistics,
 * group expand state and encrypted video paths. Almost every method scopes its rows to the current
 * user, read from MainActivity.userBean (UID, ticket or UserName) or from BaseApplication's login
 * data, so a user must be set before most calls. Most save methods query for a matching row first
 * and then update it or insert a new one. Most methods catch exceptions, print them and return an
 * empty list, null, false or a default value instead of throwing. getStatisticsList and
 * deleteStatisticsBean must be called in that order on the same instance, because they share
 * maxStatisticsId.
 */
package com.rw.learning.zengzhi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.rw.learning.base.BaseApplication;
import com.rw.learning.platform.download.DownloadPptInfo;
import com.rw.learning.platform.model.CoursewareBean;
import com.rw.learning.platform.model.EncryptVideoBean;
import com.rw.learning.utils.AESCrypt;
import com.rw.learning.zengzhi.download.DownloadInfo;
import com.rw.learning.zengzhi.download.DownloadState;
import com.rw.learning.zengzhi.downloadvideo.VideoBean;
import com.rw.learning.zengzhi.login.UserBean;
import com.rw.learning.zengzhi.main.BookBean;
import com.rw.learning.zengzhi.main.MainActivity;
import com.rw.learning.zengzhi.main.RankBean;
import com.rw.learning.zengzhi.reader.NoteBean;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.reader.SearchHistoryBean;
import com.rw.learning.zengzhi.reader.catalog.BookMarkBean;
import com.rw.learning.zengzhi.reader.log.LogBean;
import com.wlx.common.util.Logg;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DBHelper supplies the db field that every query, insert, update and delete below goes through;
 * callers normally reach one shared instance through getInstance.
 */
public class DBAdapter extends DBHelper {

    private static final String TAG = "DBAdapter";
    /**
     * Lazily created by getInstance and then reused for the life of the process, so the Context
     * from the first call is the one that is kept.
     */
    private static DBAdapter instance = null;
    /**
     * Highest _id seen by the last getStatisticsList call; deleteStatisticsBean deletes up to and
     * including it. It starts at 0, so a delete before any read only matches rows with _id <= 0.
     */
    public long maxStatisticsId = 0;

    /**
     * Public as well, so code can build a separate adapter outside the singleton; each one carries
     * its own maxStatisticsId.
     */
    public DBAdapter(Context context) {
        super(context);
    }

    /**
     * The method is synchronized so that two threads racing on the first call cannot each build an
     * instance. Once the instance exists, the context argument is ignored.
     */
    public static synchronized DBAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new DBAdapter(context);
        }
        return instance;
    }

    /**
     * @Description: 更新
     */
    protected boolean updateData(String table, ContentValues values,
                                 String whereClause, String[] whereArgs) {
        // Reports only whether db.update threw. The affected-row count is discarded, so an update
        // whose where clause matches nothing still returns true.
        boolean bSuccess = true;

        try {
            db.update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            bSuccess = false;
            e.printStackTrace();
        }

        return bSuccess;
    }

    /**
     * Unlike insertData, this hands back db.insert's own return value, or -1 if it throws.
     * saveStatisticsBean passes that value to its caller so the same row can later be addressed by
     * _id.
     */
    protected long insertOneData(String table, ContentValues values) {
        long bSuccess;

        try {
            bSuccess = db.insert(table, null, values);
        } catch (Exception e) {
            bSuccess = -1;
            e.printStackTrace();
        }

        return bSuccess;
    }

    /**
     * @Description: 插入数据
     */
    protected boolean insertData(String table, ContentValues value) {
        // Wraps the single ContentValues in a one-element list and delegates to the batch
        // overload. As a result the caller's ContentValues is cleared once it has been inserted.
        boolean bSuccess = false;

        try {
            ArrayList<ContentValues> aList = new ArrayList<ContentValues>();
            aList.add(value);
            bSuccess = insertData(table, aList);
        } catch (Exception e) {
            bSuccess = false;
            e.printStackTrace();
        }

        return bSuccess;
    }

    /**
     * @Description:批量插入数据
     */
    protected boolean insertData(String table, ArrayList<ContentValues> aValue) {
        // Returns true when no insert threw; the value each insert returns is ignored. The inserts
        // are not wrapped in a transaction, so if the third of five inserts throws, the first two
        // rows stay and the rest are skipped.
        boolean bSuccess = true;

        try {
            for (ContentValues value : aValue) {
                db.insert(table, null, value);
                // Every ContentValues is emptied right after its insert, so a caller must rebuild,
                // not reuse, a values object it passed in.
                value.clear();
            }
        } catch (Exception e) {
            bSuccess = false;
            e.printStackTrace();
        }

        return bSuccess;
    }

    /**
     * @Description: 删除数据
     */
    protected boolean deleteData(String table, String whereClause,
                                 String[] whereArgs) {
        // A null whereClause removes every row of the table. deleteAllBooks, deleteUserInfoData,
        // deleteAllVideos and the other wipe methods rely on this.
        boolean bSuccess = true;

        try {
            db.delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            bSuccess = false;
            e.printStackTrace();
        }

        return bSuccess;
    }

    /**
     * @Description: 添加书签
     */
    public boolean addBookMark(BookMarkBean bookMarkBean) {
        // Upserts a bookmark for the current UID. isBookMark decides between update and insert,
        // and the update targets the row with the same articleId, type and bookId.
        try {
            StringBuffer condition = new StringBuffer();
            condition.append("articleId")
                    .append("=")
                    .append("'")
                    .append(bookMarkBean.articleId)
                    .append("'")
                    .append(" and ")
                    .append("type")
                    .append("=")
                    .append("'")
                    .append(bookMarkBean.articleType)
                    .append("'")
                    .append(" and ")
                    .append("bookId")
                    .append("=")
                    .append("'")
                    .append(bookMarkBean.bookId)
                    .append("'")
                    .append(" and ")
                    .append("userId")
                    .append("=?");
            // Only userId is bound as a placeholder; articleId, type and bookId are quoted
            // directly into the condition text.
            String[] user = {String.valueOf(MainActivity.userBean.UID)};
            ContentValues cvalue = new ContentValues();
            cvalue.put("bookId", bookMarkBean.bookId);
            cvalue.put("articleId", bookMarkBean.articleId);
            cvalue.put("type", bookMarkBean.articleType);
            cvalue.put("createAt", bookMarkBean.createAt);
            cvalue.put("title", bookMarkBean.title);
            cvalue.put("userId", MainActivity.userBean.UID);
            cvalue.put("status", bookMarkBean.status);
            // isBookMark matches both the plain and the "CHP_" form of articleId and ignores rows
            // with status 0. A mark whose stored status is 0 therefore counts as absent, and a new
            // row is inserted rather than the old one being updated.
            if (isBookMark(bookMarkBean.bookId, bookMarkBean.articleId,
                    bookMarkBean.articleType)) {
                updateData("t_bookmark", cvalue,
                        condition.toString(), user);
            } else {
                insertData("t_bookmark", cvalue);
            }
            // Returns true whenever nothing threw, even if updateData or insertData reported
            // failure, because their booleans are not checked.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * @param bookId
     * @param articleId
     * @param type
     * @Description: 查询是否加过书签
     */
    public boolean isBookMark(String bookId, String articleId, int type) {
        // Builds the underscore spelling so that either stored form matches, e.g. "CHP12" becomes
        // "CHP_12". An id without "CHP" produces the same string twice, which is harmless in the
        // OR. This runs outside the try, so a null articleId or a null MainActivity.userBean
        // throws to the caller.
        String articleId2 = articleId.replace("CHP", "CHP_");
        StringBuffer condition = new StringBuffer();
        // The status <> '0' clause makes rows flagged 0 count as not bookmarked, even though they
        // remain in the table.
        condition.append("(").append("articleId").append("=")
                .append("'").append(articleId).append("'").append(" or ")
                .append("articleId").append("=").append("'")
                .append(articleId2).append("'").append(")")
                .append(" and ").append("type").append("=")
                .append("'").append(type).append("'").append(" and ")
                .append("bookId").append("=").append("'")
                .append(bookId).append("'").append(" and ")
                .append("userId").append("=").append("'")
                .append(MainActivity.userBean.UID).append("'")
                .append(" and ").append("status").append("<>'")
                .append(0).append("'");

        Cursor cursor = null;
        int count = 0;
        try {
            cursor = db.query("t_bookmark", null,
                    condition.toString(), null, null, null, null);
            count = cursor.getCount();
            // Any number of matching rows above zero counts as bookmarked, so duplicate rows do
            // not change the answer.
            return count > 0 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
    }

    /**
     * @param bookId
     * @Description: 获取书签
     */
    public ArrayList<BookMarkBean> getBookMarkList(String bookId) {
        // Lists the current UID's bookmarks for one book, newest first by createAt, skipping rows
        // with status 0. Returns an empty list on no rows or on error.
        ArrayList<BookMarkBean> aList = new ArrayList<BookMarkBean>();
        Cursor cursor = null;
        try {
            cursor = db.query("t_bookmark", null,
                    "bookId=? and userId=? and status<>0",
                    new String[]{String.valueOf(bookId),
                            String.valueOf(MainActivity.userBean.UID)},
                    null, null, "createAt desc");
            // The usual cursor walk in this class: position on the first row, then read getCount
            // rows, advancing after each one.
            if (cursor.moveToFirst()) {
                int num = cursor.getCount();
                for (int i = 0; i < num; i++) {
                    BookMarkBean bookMarkBean = new BookMarkBean();
                    bookMarkBean.bookId = (cursor.getString(cursor
                            .getColumnIndex("bookId")));
                    bookMarkBean.articleId = (cursor.getString(cursor
                            .getColumnIndex("articleId")));
                    // Removes every underscore, so a stored "CHP_12" comes back as "CHP12", the
                    // form isBookMark and deleteBookMark accept and widen again. Any other
                    // underscore in an id is removed as well.
                    if (bookMarkBean.articleId.contains("_")) {
                        bookMarkBean.articleId = bookMarkBean.articleId
                                .replace("_", "");
                    }
                    bookMarkBean.createAt = cursor.getString(cursor
                            .getColumnIndex("createAt"));
                    bookMarkBean.title = cursor.getString(cursor
                            .getColumnIndex("title"));
                    bookMarkBean.articleType = cursor.getInt(cursor
                            .getColumnIndex("type"));
                    aList.add(bookMarkBean);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return aList;
    }

    /**
     * @param bookId
     * @param articleId
     * @param articleType
     * @Description: 删除书签
     */
    public boolean deleteBookMark(String bookId, String articleId,
                                  String articleType) {
        // Deletes physically, not by setting status, and matches both the plain and "CHP_"
        // spellings for the current UID. articleType arrives as a String here but is quoted
        // exactly as the int is in isBookMark.
        try {
            String articleId2 = articleId.replace("CHP", "CHP_");

            StringBuffer condition = new StringBuffer();
            condition.append("(").append("articleId").append("=")
                    .append("'").append(articleId).append("'").append(" or ")
                    .append("articleId").append("=").append("'")
                    .append(articleId2).append("'").append(")")
                    .append(" and ").append("type")
                    .append("=").append("'").append(articleType).append("'")
                    .append(" and ").append("bookId").append("=")
                    .append("'").append(bookId).append("'").append(" and ")
                    .append("userId").append("=").append("'")
                    .append(MainActivity.userBean.UID).append("'");
            db.delete("t_bookmark", condition.toString(), null);
            // true means the delete did not throw; it does not mean any row was removed.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @Description: 获取已下载书籍
     */
    public ArrayList<BookBean> getBookBeansData() {
        // Returns every t_down_book row saved under the current ticket, in no set order. With no
        // user or an empty ticket it returns an empty list before touching the db.
        ArrayList<BookBean> aList = new ArrayList<BookBean>();
        Cursor cursor = null;
        try {
            if (null == MainActivity.userBean
                    || TextUtils.isEmpty(MainActivity.userBean.ticket))
                return aList;
            StringBuffer condition = new StringBuffer();

            condition.append("ticket").append("=").append("'")
                    .append(MainActivity.userBean.ticket).append("'");
            cursor = db.query("t_down_book", null,
                    condition.toString(), null, null, null, null);
            if (cursor.moveToFirst()) {
                int num = cursor.getCount();
                for (int i = 0; i < num; i++) {
                    BookBean bookBean = new BookBean();
                    bookBean.author = cursor.getString(cursor
                            .getColumnIndex("author"));
                    bookBean.bookId = cursor.getString(cursor
                            .getColumnIndex("bookId"));
                    bookBean.bookName = cursor.getString(cursor
                            .getColumnIndex("bookName"));
                    bookBean.bookSize = cursor.getString(cursor
                            .getColumnIndex("bookSize"));
                    bookBean.Type = cursor.getString(cursor
                            .getColumnIndex("Type"));
                    bookBean.cover = cursor.getString(cursor
                            .getColumnIndex("cover"));
                    bookBean.Description = cursor.getString(cursor
                            .getColumnIndex("Description"));
                    bookBean.ticket = cursor.getString(cursor
                            .getColumnIndex("ticket"));
                    bookBean.totalSize = cursor.getLong(cursor
                            .getColumnIndex("totalsize"));
                    bookBean.completeSize = cursor.getLong(cursor
                            .getColumnIndex("compelete_size"));
                    String eisbn = cursor.getString(cursor
                            .getColumnIndex("eisbn"));
                    // eisbn is stored encrypted by saveBookBeanData, so each row is decrypted with
                    // the same fixed key string before it reaches the bean.
                    AESCrypt aesCrypt = AESCrypt
                            .getInstance("YOUR_AES_KEY_16B");
                    bookBean.eisbn = aesCrypt.decrypt(eisbn, true);
                    bookBean.downstatus = cursor.getInt(cursor
                            .getColumnIndex("status"));
                    bookBean.readHistory = cursor.getInt(cursor
                            .getColumnIndex("readHistory"));
                    bookBean.fileType = cursor.getInt(cursor
                            .getColumnIndex("fileType"));
                    bookBean.fileVersion = cursor.getString(cursor
                            .getColumnIndex("fileVersion"));
                    bookBean.appintro = cursor.getString(cursor
                            .getColumnIndex("appIntro"));
                    bookBean.chooseId = cursor.getString(cursor
                            .getColumnIndex("chooseId"));
                    // Marks each bean as coming from the local table.
                    // getNotDownloadedBookBeansData and getBookBeanData leave this flag at its
                    // default.
                    bookBean.isLocal = true;
                    aList.add(bookBean);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return aList;
    }

    /**
     * @param result
     * @Description: 云搜索缓存信息
     */
    public void saveCacheData(String result) {
        // Keeps one cache row per UserName: it updates the row when one exists, otherwise it
        // inserts. The cursor is used only for its count.
        Cursor c = null;
        try {
            StringBuffer condition = new StringBuffer();

            condition.append("name").append("=").append("'")
                    .append(MainActivity.userBean.UserName).append("'");
            c = db.query("t_cache_book", null, condition.toString(),
                    null, null, null, null);
            ContentValues cvalue = new ContentValues();
            cvalue.put("name", MainActivity.userBean.UserName);
            cvalue.put("cache_info", result);
            // A count above 0 means this user already has a cache row, so its cache_info is
            // overwritten instead of a second row being added.
            if (c.getCount() > 0) {
                updateData("t_cache_book", cvalue,
                        condition.toString(), null);
            } else {
                insertData("t_cache_book", cvalue);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
    }

    /**
     * @Description: 获取云搜索缓存信息
     */
    public String getCacheData() {
        // Returns the cached text for the current UserName, taken from the first matching row
        // only. It returns "" when no row exists or when anything throws, for example with no
        // signed-in user.
        Cursor c = null;
        String result = "";
        try {
            StringBuffer condition = new StringBuffer();

            condition.append("name").append("=").append("'")
                    .append(MainActivity.userBean.UserName).append("'");
            c = db.query("t_cache_book", null, condition.toString(),
                    null, null, null, null);
            if (c.moveToFirst()) {
                result = c.getString(c.getColumnIndex("cache_info"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return result;
    }

    /**
     * @param bookId
     * @Description: 云搜索最近阅读
     */
    public synchronized void saveRankData(String bookId) {
        // Synchronized together with getRankList. It records a book only once per UserName: if the
        // pair already exists it returns early, so the stored rank_time is left as it was.
        // updataRankData is what refreshes an existing time.
        Cursor c = null;
        try {

            StringBuffer condition = new StringBuffer();

            condition.append("bookId").append("=").append("'")
                    .append(bookId).append("'");
            condition.append(" and ");
            condition.append("name").append("=").append("'")
                    .append(MainActivity.userBean.UserName).append("'");
            c = db.query("t_rank_book", null, condition.toString(), null,
                    null, null, null);
            if (c.getCount() > 0) {
                return;
            }
            ContentValues cvalue = new ContentValues();
            cvalue.put("name", MainActivity.userBean.UserName);
            cvalue.put("bookId", bookId);
            // The time is stored as a string of epoch milliseconds, and getRankList parses it back
            // with Long.valueOf.
            cvalue.put("rank_time",
                    String.valueOf(new Date().getTime()));
            insertData("t_rank_book", cvalue);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
    }

    /**
     * @Description: 获取云搜索综合排序列表
     */
    public synchronized List<RankBean> getRankList() {
        // Returns the current UserName's ranked books with rank_time descending, so the most
        // recently recorded or refreshed book comes first.
        List<RankBean> lList = new ArrayList<RankBean>();
        Cursor c = null;
        try {
            StringBuffer condition = new StringBuffer();
            condition.append("name").append("=").append("'")
                    .append(MainActivity.userBean.UserName).append("'");
            c = db.query("t_rank_book", null, condition.toString(), null,
                    null, null, "rank_time DESC");
            if (c.moveToFirst()) {
                int num = c.getCount();
                for (int i = 0; i < num; i++) {
                    RankBean rankBean = new RankBean();
                    rankBean.bookId = c.getString(c
                            .getColumnIndex("bookId"));
                    // A rank_time that does not parse as a long throws here. The outer catch then
                    // ends the loop, and the rows read so far are still returned.
                    rankBean.rankTime = Long.valueOf(c.getString(c
                            .getColumnIndex("rank_time")));
                    lList.add(rankBean);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return lList;
    }

    /**
     * @param bookId
     * @Description: 更新云搜索排序列表
     */
    public void updataRankData(String bookId) {
        // Only refreshes rank_time for a (bookId, UserName) pair that already exists. If the pair
        // is absent nothing is written; saveRankData is the method that creates entries.
        Cursor c = null;
        try {
            StringBuffer condition = new StringBuffer();

            condition.append("bookId").append("=").append("'")
                    .append(bookId).append("'");
            condition.append(" and ");
            condition.append("name").append("=").append("'")
                    .append(MainActivity.userBean.UserName).append("'");
            c = db.query("t_rank_book", null, condition.toString(), null,
                    null, null, null);
            ContentValues cvalue = new ContentValues();
            cvalue.put("bookId", bookId);
            cvalue.put("rank_time",
                    String.valueOf(new Date().getTime()));
            if (c.getCount() > 0) {
                updateData("t_rank_book", cvalue,
                        condition.toString(), null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
    }

    /**
     * @param bookBean
     * @Description: 保存书籍数据到本地库
     */
    public void saveBookBeanData(BookBean bookBean) {
        // Upserts a downloaded-book record keyed by bookId plus the current ticket. Before any
        // lookup it overwrites bookBean.ticket on the caller's object with the current user's
        // ticket.
        Cursor c = null;
        try {
            bookBean.ticket = MainActivity.userBean.ticket;
            StringBuffer condition = new StringBuffer();

            condition.append("bookId").append("=").append("'")
                    .append(bookBean.bookId).append("'");
            condition.append(" and ");
            condition.append("ticket").append("=").append("'")
                    .append(MainActivity.userBean.ticket).append("'");
            c = db.query("t_down_book",
                    new String[]{"bookId"}, condition.toString(),
                    null, null, null, null);
            ContentValues cvalue = new ContentValues();
            cvalue.put("author", bookBean.author);
            cvalue.put("bookId", bookBean.bookId);
            cvalue.put("bookName", bookBean.bookName);
            cvalue.put("bookSize", bookBean.bookSize);
            cvalue.put("cover", bookBean.cover);
            cvalue.put("Type", bookBean.Type);
            cvalue.put("Description", bookBean.Description);
            cvalue.put("totalsize", bookBean.totalSize);
            cvalue.put("fileType", bookBean.fileType);
            cvalue.put("compelete_size", bookBean.completeSize);
            cvalue.put("ticket", bookBean.ticket);
            cvalue.put("status", bookBean.downstatus);
            cvalue.put("fileVersion", bookBean.fileVersion);
            AESCrypt aesCrypt = AESCrypt
                    .getInstance("YOUR_AES_KEY_16B");
            // eisbn is encrypted before storage, and all three t_down_book readers decrypt it with
            // the same key string.
            cvalue.put("eisbn", aesCrypt.encrypt(bookBean.eisbn));
            cvalue.put("appIntro", bookBean.appintro);
            cvalue.put("chooseId", bookBean.chooseId);
            if (c.getCount() > 0) {
                updateData("t_down_book", cvalue,
                        condition.toString(), null);
            } else {
                insertData("t_down_book", cvalue);
            }
            // 已经添加任务 从删除任务表中删除
            cleardeleteBookDb(bookBean.bookId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
    }

    /**
     * @param bookId
     * @param status
     * @Description:更新状态
     */
    public void updataBookStatusData(String bookId, int status) {
        // The whole update is skipped unless BaseApplication's toSaveDownData flag is set. When
        // the flag is set, only an existing row is changed; a missing book is never inserted here.
        if (BaseApplication.getInstance().toSaveDownData) {
            Cursor c = null;
            try {
                StringBuffer condition = new StringBuffer();

                condition.append("bookId").append("=").append("'")
                        .append(bookId).append("'");
                condition.append(" and ");
                condition.append("ticket").append("=").append("'")
                        .append(MainActivity.userBean.ticket).append("'");
                c = db.query("t_down_book",
                        new String[]{"bookId"}, condition.toString(),
                        null, null, null, null);
                ContentValues cvalue = new ContentValues();
                cvalue.put("bookId", bookId);
                cvalue.put("status", status);
                if (c.getCount() > 0) {
                    updateData("t_down_book", cvalue,
                            condition.toString(), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                    c = null;
                }
            }
        }
    }

    /**
     * @param bookId
     * @param status
     * @Description: 更新阅读记录
     */
    public void updataBookReadHistoryData(String bookId, int status) {
        // Writes the status argument into the readHistory column, not into status, and only for a
        // row that already exists for this bookId and ticket.
        Cursor c = null;
        try {
            StringBuffer condition = new StringBuffer();

            condition.append("bookId").append("=").append("'")
                    .append(bookId).append("'");
            condition.append(" and ");
            condition.append("ticket").append("=").append("'")
                    .append(MainActivity.userBean.ticket).append("'");
            c = db.query("t_down_book",
                    new String[]{"bookId"}, condition.toString(),
                    null, null, null, null);
            ContentValues cvalue = new ContentValues();
            cvalue.put("bookId", bookId);
            cvalue.put("readHistory", status);
            if (c.getCount() > 0) {
                updateData("t_down_book", cvalue,
                        condition.toString(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
    }

    /**
     * @Description: 获取未下载完成的
     */
    public ArrayList<BookBean> getNotDownloadedBookBeansData() {
        // Returns the current ticket's books whose status is neither 3 nor 2. Rows with status 2
        // are what getUnzipBookBeansData returns instead. Unlike getBookBeansData, this does not
        // read appIntro and leaves isLocal unset.
        ArrayList<BookBean> aList = new ArrayList<BookBean>();
        Cursor cursor = null;
        try {
            if (null == MainActivity.userBean
                    || TextUtils.isEmpty(MainActivity.userBean.ticket))
                return aList;
            StringBuffer condition = new StringBuffer();

            condition.append("ticket").append("=").append("'")
                    .append(MainActivity.userBean.ticket).append("'");
            condition.append(" AND ").append("status").append("<> '")
                    .append(3).append("'");
            condition.append(" AND ").append("status").append("<> '")
                    .append(2).append("'");
            cursor = db.query("t_down_book", null,
                    condition.toString(), null, null, null, null);
            if (cursor.moveToFirst()) {
                int num = cursor.getCount();
                for (int i = 0; i < num; i++) {
                    BookBean bookBean = new BookBean();
                    bookBean.author = cursor.getString(cursor
                            .getColumnIndex("author"));
                    bookBean.bookId = cursor.getString(cursor
                            .getColumnIndex("bookId"));
                    bookBean.bookName = cursor.getString(cursor
                            .getColumnIndex("bookName"));
                    bookBean.bookSize = cursor.getString(cursor
                            .getColumnIndex("bookSize"));
                    bookBean.Type = cursor.getString(cursor
                            .getColumnIndex("Type"));
                    bookBean.cover = cursor.getString(cursor
                            .getColumnIndex("cover"));
                    bookBean.Description = cursor.getString(cursor
                            .getColumnIndex("Description"));
                    bookBean.ticket = cursor.getString(cursor
                            .getColumnIndex("ticket"));
                    bookBean.totalSize = cursor.getLong(cursor
                            .getColumnIndex("totalsize"));
                    bookBean.completeSize = cursor.getLong(cursor
                            .getColumnIndex("compelete_size"));
                    String eisbn = cursor.getString(cursor
                            .getColumnIndex("eisbn"));
                    AESCrypt aesCrypt = AESCrypt
                            .getInstance("YOUR_AES_KEY_16B");
                    bookBean.eisbn = aesCrypt.decrypt(eisbn, true);
                    bookBean.downstatus = cursor.getInt(cursor
                            .getColumnIndex("status"));
                    bookBean.readHistory = cursor.getInt(cursor
                            .getColumnIndex("readHistory"));
                    bookBean.fileType = cursor.getInt(cursor
                            .getColumnIndex("fileType"));
                    bookBean.fileVersion = cursor.getString(cursor
                            .getColumnIndex("fileVersion"));
                    bookBean.chooseId = cursor.getString(cursor
                            .getColumnIndex("chooseId"));
                    aList.add(bookBean);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return aList;
    }

    /**
     * @Description: 删除Book
     */
    public void deleteAllBooks() {
        // Clears t_down_book for every ticket, not just the current user.
        deleteData("t_down_book", null, null);
    }

    /**
     * @Description: 根据Book ID 删除
     */
    public void deleteBookBeanFromDb(String bookId) {
        // Deletes one book for the current ticket. The userBean dereference sits outside any try,
        // so a null user throws to the caller instead of being printed.
        StringBuffer condition = new StringBuffer();
        condition.append("bookId").append("=").append("'")
                .append(bookId).append("'").append(" and ");
        condition.append("ticket").append("=").append("'")
                .append(MainActivity.userBean.ticket).append("'");
        deleteData("t_down_book", condition.toString(), null);
    }

    /**
     * @param bookId
     * @param totalSize
     * @param completeSize
     * @Description: 更新大小
     */
    public void updataBookBeanData(String bookId, long totalSize,
                                   long completeSize) {
        // Stores new total and completed byte counts, but only when the bookId/ticket row already
        // exists.
        Cursor c = null;
        try {
            StringBuffer condition = new StringBuffer();

            condition.append("bookId").append("=").append("'")
                    .append(bookId).append("'");
            condition.append(" and ");
            condition.append("ticket").append("=").append("'")
                    .append(MainActivity.userBean.ticket).append("'");
            c = db.query("t_down_book",
                    new String[]{"bookId"}, condition.toString(),
                    null, null, null, null);
            ContentValues cvalue = new ContentValues();
            cvalue.put("bookId", bookId);
            cvalue.put("totalsize", totalSize);
            cvalue.put("compelete_size", completeSize);
            if (c.getCount() > 0) {
                updateData("t_down_book", cvalue,
                        condition.toString(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
    }

    /**
     * @param bookId
     * @Description: 获取下载状态
     */
    public BookBean getBookBeanData(String bookId) {
        // Returns null when the current ticket has no row for bookId, or when the query throws.
        // Otherwise it reads the first matching row; ticket, appintro and isLocal are not filled
        // in.
        Cursor c = null;
        BookBean bookBean = null;
        try {
            StringBuffer condition = new StringBuffer();

            condition.append("bookId").append("=").append("'")
                    .append(bookId).append("'");
            condition.append(" and ");
            condition.append("ticket").append("=").append("'")
                    .append(MainActivity.userBean.ticket).append("'");
            c = db.query("t_down_book", null,
                    condition.toString(), null, null, null, null);
            if (c.moveToFirst()) {
                bookBean = new BookBean();
                bookBean.author = c.getString(c
                        .getColumnIndex("author"));
                bookBean.bookId = c.getString(c.getColumnIndex("bookId"));
                bookBean.bookName = c.getString(c
                        .getColumnIndex("bookName"));
                bookBean.bookSize = c.getString(c
                        .getColumnIndex("bookSize"));
                bookBean.Type = c
                        .getString(c.getColumnIndex("Type"));
                bookBean.cover = c.getString(c.getColumnIndex("cover"));
                bookBean.Description = c.getString(c
                        .getColumnIndex("Description"));
                bookBean.totalSize = c.getLong(c
                        .getColumnIndex("totalsize"));
                bookBean.completeSize = c.getLong(c
                        .getColumnIndex("compelete_size"));
                bookBean.downstatus = c.getInt(c.getColumnIndex("status"));
                bookBean.readHistory = c.getInt(c
                        .getColumnIndex("readHistory"));
                String eisbn = c.getString(c.getColumnIndex("eisbn"));
                AESCrypt aesCrypt = AESCrypt
                        .getInstance("YOUR_AES_KEY_16B");
                bookBean.eisbn = aesCrypt.decrypt(eisbn, true);
                bookBean.fileType = c.getInt(c
                        .getColumnIndex("fileType"));
                bookBean.fileVersion = c.getString(c
                        .getColumnIndex("fileVersion"));
                bookBean.chooseId = c.getString(c
                        .getColumnIndex("chooseId"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return bookBean;
    }

    /**
     * @Description: 获取未解压的
     */
    public ArrayList<BookBean> getUnzipBookBeansData() {
        // Returns the current ticket's books whose status is 2, filling only bookId, the two sizes
        // and downstatus. There is no null-user guard, so a missing user raises an exception
        // inside the try and the result is an empty list.
        ArrayList<BookBean> aList = new ArrayList<BookBean>();
        Cursor cursor = null;
        try {

            StringBuffer condition = new StringBuffer();

            condition.append("ticket").append("=").append("'")
                    .append(MainActivity.userBean.ticket).append("'");
            condition.append(" AND ").append("status").append("=")
                    .append("'").append(2)
                    .append("'");
            cursor = db.query("t_down_book", null,
                    condition.toString(), null, null, null, null);
            if (cursor.moveToFirst()) {
                int num = cursor.getCount();
                for (int i = 0; i < num; i++) {
                    BookBean bookBean = new BookBean();
                    bookBean.bookId = cursor.getString(cursor
                            .getColumnIndex("bookId"));
                    bookBean.totalSize = cursor.getLong(cursor
                            .getColumnIndex("totalsize"));
                    bookBean.completeSize = cursor.getLong(cursor
                            .getColumnIndex("compelete_size"));
                    bookBean.downstatus = cursor.getInt(cursor
                            .getColumnIndex("status"));

                    aList.add(bookBean);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return aList;
    }

    public void deleteUserInfoData() {
        // Removes every user row. saveUserBeanData relies on this to keep at most one row in
        // t_user.
        deleteData("t_user", null, null);
    }

    /**
     * @Description: 读取公共表用户信息
     */
    public UserBean getUserInfoData() {
        // Takes the first row of t_user, with no filter, as the signed-in user, and returns null
        // when the table is empty. The phone column that saveUserBeanData writes is not read back
        // into Mobile.
        Cursor c = null;
        UserBean user = null;
        try {
            c = db.query("t_user", null, null, null, null, null,
                    null);
            if (c.moveToFirst()) {
                user = new UserBean();
                user.Email = c.getString(c.getColumnIndex("email"));
                user.UID = c.getInt(c.getColumnIndex("uid"));
                user.UserName = c.getString(c.getColumnIndex("name"));
                user.RealName = c.getString(c
                        .getColumnIndex("nickName"));
                user.ticket = c.getString(c.getColumnIndex("ticket"));
                user.BranchName = c.getString(c
                        .getColumnIndex("branchName"));
                user.Role = c.getString(c.getColumnIndex("role"));
                user.VerifyType = c.getString(c
                        .getColumnIndex("verifyType"));
                user.LogoFile = c.getString(c
                        .getColumnIndex("logoPath"));
                user.UserID = c.getString(c
                        .getColumnIndex("userId"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return user;

    }

    /**
     * Builds a fixed UserBean with UID 1 and the same text for Email and UserName, without
     * touching the database.
     */
    public UserBean getUserInfoData1() {
        UserBean user = new UserBean();
        user.UID = 1;
        user.Email = "testuser";
        user.UserName = "testuser";
        return user;
    }

    /**
     * @Description: 查询表中是否存在BookId
     */
    public boolean isHasBookId(BookBean bookBean) {
        // Returns true when the current ticket already has a t_down_book row for this bookId. It
        // returns false both when none exists and when the lookup throws.
        Cursor c = null;
        try {
            int count = 0;
            StringBuffer condition = new StringBuffer();

            condition.append("bookId").append("=").append("'")
                    .append(bookBean.bookId).append("'");
            condition.append(" and ");
            condition.append("ticket").append("=").append("'")
                    .append(MainActivity.userBean.ticket).append("'");
            c = db.query("t_down_book",
                    new String[]{"bookId"}, condition.toString(),
                    null, null, null, null);
            count = c.getCount();
            if (count > 0) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return false;
    }

    /**
     * @param user
     * @Description: 保存用户信息
     */
    public void saveUserBeanData(UserBean user) {
        // Replaces the single stored user by wiping t_user and then inserting. The two steps are
        // not in a transaction, so a failed insert leaves no user row at all.
        try {
            deleteUserInfoData();
            ContentValues cvalue = new ContentValues();
            cvalue.put("name", user.UserName);
            cvalue.put("nickName", user.RealName);
            cvalue.put("email", user.Email);
            cvalue.put("phone", user.Mobile);
            cvalue.put("ticket", user.ticket);
            cvalue.put("uid", user.UID);
            cvalue.put("branchName", user.BranchName);
            cvalue.put("verifyType", user.VerifyType);
            cvalue.put("role", user.Role);
            cvalue.put("logoPath", user.LogoFile);
            cvalue.put("userId", user.UserID);
            insertData("t_user", cvalue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param realName
     * @Description: 修改昵称
     */
    public void updateRealName(String realName) {
        // Changes nickName on the row whose ticket matches BaseApplication's login data. This is a
        // different source from the MainActivity.userBean that most other methods read.
        try {
            ContentValues cvalue = new ContentValues();
            cvalue.put("nickName", realName);
            updateData("t_user", cvalue, "ticket=?",
                    new String[]{BaseApplication.getInstance()
                            .getLoginUserData().getTicket()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param noteBeanList
     * @Description: 保存笔记列表
     */
    public void saveNoteList(ArrayList<NoteBean> noteBeanList) {
        // Saves each note in turn through saveNoteBean, so every entry costs its own uuid lookup
        // plus an update or insert.
        for (NoteBean noteBean : noteBeanList) {
            saveNoteBean(noteBean);
        }
    }

    /**
     * @param noteBean
     * @Description: 保存笔记
     */
    public void saveNoteBean(NoteBean noteBean) {
        // Decides between update and insert by uuid. getNoteByUUID ignores rows with status 0, so
        // a uuid whose only row is soft-deleted is treated as new and gets a second row.
        try {
            NoteBean noteBeanQuery = getNoteByUUID(noteBean.uuid);
            if (noteBeanQuery != null) {
                // 同一个笔记直接本地更新
                updateNoteBean(noteBean);
            } else {
                // The insert path stores createdAt and status exactly as the bean carries them.
                // The update path instead passes createAt through ReaderUtil.addTime and
                // recomputes status.
                ContentValues cvalue = new ContentValues();
                cvalue.put("bookId", noteBean.mBookId);
                cvalue.put("noteId", noteBean.noteId);
                cvalue.put("content", noteBean.noteContent);
                cvalue.put("createAt", noteBean.createdAt);
                cvalue.put("currentScreenY", noteBean.currentScreenY);
                cvalue.put("isHighLight", noteBean.isHighLight ? 1 : 0);
                cvalue.put("articleId", noteBean.pageIndex);
                cvalue.put("articleType", noteBean.articleType);
                cvalue.put("selectText", noteBean.selectedText);
                cvalue.put("title", noteBean.title);
                cvalue.put("belong_title", noteBean.belongTitle);
                cvalue.put("identifier", noteBean.identifier);
                cvalue.put("eisbn", noteBean.eisbn);
                cvalue.put("color", noteBean.color);
                cvalue.put("audioTime", noteBean.audioTime);
                cvalue.put("picTime", noteBean.picTime);
                cvalue.put("serializeSelection",
                        noteBean.serializeSelection);

                cvalue.put("userId", noteBean.userId);
                cvalue.put("uuid", noteBean.uuid);
                cvalue.put("status", noteBean.status);
                insertData("t_note", cvalue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param noteBean
     * @Description: 更新笔记
     */
    public void updateNoteBean(NoteBean noteBean) {
        try {
            ContentValues cvalue = new ContentValues();
            cvalue.put("bookId", noteBean.mBookId);
            cvalue.put("content", noteBean.noteContent);
            // createAt is only rewritten when the bean carries a value; an empty createdAt leaves
            // the stored column unchanged.
            if (!TextUtils.isEmpty(noteBean.createdAt)) {
                String createDate = noteBean.createdAt;
                cvalue.put("createAt", ReaderUtil.addTime(createDate));
            }
            cvalue.put("currentScreenY", noteBean.currentScreenY);
            cvalue.put("isHighLight", noteBean.isHighLight ? 1 : 0);
            cvalue.put("articleId", noteBean.pageIndex);
            cvalue.put("articleType", noteBean.articleType);
            cvalue.put("selectText", noteBean.selectedText);
            cvalue.put("title", noteBean.title);
            cvalue.put("belong_title", noteBean.belongTitle);
            cvalue.put("identifier", noteBean.identifier);
            cvalue.put("eisbn", noteBean.eisbn);
            cvalue.put("color", noteBean.color);
            cvalue.put("audioTime", noteBean.audioTime);
            cvalue.put("picTime", noteBean.picTime);
            cvalue.put("serializeSelection", noteBean.serializeSelection);
            cvalue.put("userId", noteBean.userId);
            cvalue.put("uuid", noteBean.uuid);

            // Re-reads the stored note because the new status depends on the status currently
            // saved, not on the status in the bean.
            NoteBean note = getNoteByUUID(noteBean.uuid);

            // 已有记录状态为2时保持为2，否则置为1
            if ((note != null) && (note.status == 2)) {
                cvalue.put("status", 2);
            } else {
                cvalue.put("status", 1);
            }

            // Matches on uuid alone, ignoring userId and status. Every row with that uuid is
            // rewritten, and one marked 0 becomes visible again with status 1.
            updateData("t_note", cvalue, "uuid=?",
                    new String[]{noteBean.uuid});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param userId
     * @Description: 获取笔记列表
     */
    public ArrayList<NoteBean> getNoteList(String userId) {
        // Delegates with no bookId or articleId, which selects the user-wide branch of the
        // four-argument overload.
        return getNoteList(userId, null, null, 0);
    }

    /**
     * @param userId
     * @param bookId
     * @Description: 获取笔记列表
     */
    public ArrayList<NoteBean> getNoteList(String userId, String bookId) {
        // Delegates with a bookId but no articleId, which selects the per-book branch.
        return getNoteList(userId, bookId, null, 0);
    }

    /**
     * @param userId
     * @param bookId
     * @param articleId
     * @param articleType
     * @Description: 获取笔记列表
     */
    public ArrayList<NoteBean> getNoteList(String userId, String bookId,
                                           String articleId, int articleType) {
        // Picks one of three queries. With both articleId and bookId, it matches the article in
        // either spelling and excludes status 0. With only bookId, it excludes status 0. Otherwise
        // it matches the user alone and excludes status 3, so status-0 rows are included. A
        // non-null articleId with a null bookId falls into the user-only branch.
        ArrayList<NoteBean> aList = new ArrayList<NoteBean>();
        Cursor cursor = null;
        try {
            if (articleId != null && bookId != null) {
                // Matches both spellings, as isBookMark does; e.g. "CHP7" also finds rows stored
                // as "CHP_7".
                String articleId2 = articleId.replace("CHP", "CHP_");
                cursor = db
                        .query("t_note",
                                null,
                                "userId=? and bookId=? and (articleId=? or articleId=?)  and articleType=? and status<>0",
                                new String[]{userId, bookId, articleId,
                                        articleId2, String.valueOf(articleType)},
                                null, null, null);
            } else if (bookId != null) {
                cursor = db.query("t_note", null,
                        "userId=? and bookId=? and status<>0",
                        new String[]{userId, bookId}, null, null, null);
            } else {
                cursor = db.query("t_note", null,
                        "userId=? and status<>3",
                        new String[]{userId}, null, null, null);
            }
            if (cursor.moveToFirst()) {
                int num = cursor.getCount();
                for (int i = 0; i < num; i++) {
                    NoteBean noteBean = new NoteBean();

                    noteBean.pageIndex = cursor.getString(cursor
                            .getColumnIndex("articleId"));
                    // Turns a stored "CHP_7" back into "CHP7" by removing all underscores, so
                    // callers always see the unprefixed form.
                    if (noteBean.pageIndex != null && noteBean.pageIndex.contains("_")) {
                        noteBean.pageIndex = noteBean.pageIndex
                                .replace("_", "");
                    }
                    noteBean.articleType = cursor.getInt(cursor
                            .getColumnIndex("articleType"));
                    noteBean.mBookId = cursor.getString(cursor
                            .getColumnIndex("bookId"));
                    noteBean.noteId = cursor.getString(cursor
                            .getColumnIndex("noteId"));
                    noteBean.createdAt = cursor.getString(cursor
                            .getColumnIndex("createAt"));
                    noteBean.noteContent = cursor.getString(cursor
                            .getColumnIndex("content"));
                    noteBean.currentScreenY = cursor.getString(cursor
                            .getColumnIndex("currentScreenY"));
                    noteBean.isHighLight = cursor.getInt(cursor
                            .getColumnIndex("isHighLight")) == 1 ? true
                            : false;
                    noteBean.selectedText = cursor.getString(cursor
                            .getColumnIndex("selectText"));
                    noteBean.title = cursor.getString(cursor
                            .getColumnIndex("title"));
                    noteBean.belongTitle = cursor.getString(cursor
                            .getColumnIndex("belong_title"));
                    noteBean.identifier = cursor.getString(cursor
                            .getColumnIndex("identifier"));
                    noteBean.eisbn = cursor.getString(cursor
                            .getColumnIndex("eisbn"));
                    // A null color falls back to NoteBean.JY_COLOR_GREEN here only; the highlight
                    // overload and getNoteByUUID pass null through.
                    noteBean.color = cursor.getString(cursor
                            .getColumnIndex("color")) == null ? NoteBean.JY_COLOR_GREEN
                            : cursor.getString(cursor
                                    .getColumnIndex("color"));
                    noteBean.audioTime = cursor.getString(cursor
                            .getColumnIndex("audioTime"));
                    noteBean.picTime = cursor.getString(cursor
                            .getColumnIndex("picTime"));
                    noteBean.userId = cursor.getString(cursor
                            .getColumnIndex("userId"));
                    noteBean.uuid = cursor.getString(cursor
                            .getColumnIndex("uuid"));
                    noteBean.status = cursor.getInt(cursor
                            .getColumnIndex("status"));
                    noteBean.serializeSelection = cursor
                            .getString(cursor
                                    .getColumnIndex("serializeSelection"));
                    aList.add(noteBean);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return aList;
    }

    /**
     * @param userId
     * @param bookId
     * @param articleId
     * @param articleType
     * @param isHighLight
     * @Description: 查询划线信息
     */
    public ArrayList<NoteBean> getNoteList(String userId, String bookId,
                                           String articleId, int articleType, boolean isHighLight) {
        // Unlike the four-argument overload, this matches articleId exactly with no "CHP_"
        // variant, filters on isHighLight stored as 1 or 0, and excludes status 0.
        ArrayList<NoteBean> aList = new ArrayList<NoteBean>();
        Cursor cursor = null;
        try {
            cursor = db.query("t_note", null,
                    "userId=? and bookId=? and articleId=? and isHighLight=? and articleType=? and status<>0",
                    new String[]{userId, bookId, articleId,
                            String.valueOf(isHighLight ? 1 : 0),
                            String.valueOf(articleType)}, null, null, null);
            if (cursor.moveToFirst()) {
                int num = cursor.getCount();
                for (int i = 0; i < num; i++) {
                    NoteBean noteBean = new NoteBean();

                    noteBean.pageIndex = cursor.getString(cursor
                            .getColumnIndex("articleId"));
                    if (noteBean.pageIndex != null && noteBean.pageIndex.contains("_")) {
                        noteBean.pageIndex = noteBean.pageIndex
                                .replace("_", "");
                    }
                    noteBean.articleType = cursor.getInt(cursor
                            .getColumnIndex("articleType"));
                    noteBean.mBookId = cursor.getString(cursor
                            .getColumnIndex("bookId"));
                    noteBean.noteId = cursor.getString(cursor
                            .getColumnIndex("noteId"));
                    noteBean.createdAt = cursor.getString(cursor
                            .getColumnIndex("createAt"));
                    noteBean.noteContent = cursor.getString(cursor
                            .getColumnIndex("content"));
                    noteBean.currentScreenY = cursor.getString(cursor
                            .getColumnIndex("currentScreenY"));
                    noteBean.isHighLight = cursor.getInt(cursor
                            .getColumnIndex("isHighLight")) == 1 ? true
                            : false;
                    noteBean.selectedText = cursor.getString(cursor
                            .getColumnIndex("selectText"));
                    noteBean.userId = cursor.getString(cursor
                            .getColumnIndex("userId"));
                    noteBean.uuid = cursor.getString(cursor
                            .getColumnIndex("uuid"));
                    noteBean.title = cursor.getString(cursor
                            .getColumnIndex("title"));
                    noteBean.belongTitle = cursor.getString(cursor
                            .getColumnIndex("belong_title"));
                    noteBean.identifier = cursor.getString(cursor
                            .getColumnIndex("identifier"));
                    noteBean.eisbn = cursor.getString(cursor
                            .getColumnIndex("eisbn"));
                    noteBean.color = cursor.getString(cursor
                            .getColumnIndex("color"));
                    noteBean.audioTime = cursor.getString(cursor
                            .getColumnIndex("audioTime"));
                    noteBean.picTime = cursor.getString(cursor
                            .getColumnIndex("picTime"));
                    noteBean.status = cursor.getInt(cursor
                            .getColumnIndex("status"));
                    noteBean.serializeSelection = cursor
                            .getString(cursor
                                    .getColumnIndex("serializeSelection"));
                    aList.add(noteBean);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return aList;
    }

    /**
     * @param uuid
     * @Description: 根据UUID获取笔记
     */
    public NoteBean getNoteByUUID(String uuid) {
        // Returns null when no row with this uuid has a status other than 0.
        Cursor cursor = null;
        NoteBean noteBean = null;
        try {
            cursor = db.query("t_note", null, "uuid=? and status<>0", new String[]{uuid},
                    null, null, null);

            if (cursor.moveToFirst()) {
                noteBean = new NoteBean();
                int num = cursor.getCount();
                // Every row is read into the same bean, so when several rows share a uuid, the row
                // the cursor returns last is the one that comes back.
                for (int i = 0; i < num; i++) {
                    noteBean.pageIndex = cursor.getString(cursor
                            .getColumnIndex("articleId"));
                    if (noteBean.pageIndex != null && noteBean.pageIndex.contains("_")) {
                        noteBean.pageIndex = noteBean.pageIndex
                                .replace("_", "");
                    }
                    noteBean.articleType = cursor.getInt(cursor
                            .getColumnIndex("articleType"));
                    noteBean.mBookId = cursor.getString(cursor
                            .getColumnIndex("bookId"));
                    noteBean.noteId = cursor.getString(cursor
                            .getColumnIndex("noteId"));
                    noteBean.createdAt = cursor.getString(cursor
                            .getColumnIndex("createAt"));
                    noteBean.noteContent = cursor.getString(cursor
                            .getColumnIndex("content"));
                    noteBean.currentScreenY = cursor.getString(cursor
                            .getColumnIndex("currentScreenY"));
                    noteBean.isHighLight = cursor.getInt(cursor
                            .getColumnIndex("isHighLight")) == 1 ? true
                            : false;
                    noteBean.selectedText = cursor.getString(cursor
                            .getColumnIndex("selectText"));
                    noteBean.title = cursor.getString(cursor
                            .getColumnIndex("title"));
                    noteBean.belongTitle = cursor.getString(cursor
                            .getColumnIndex("belong_title"));
                    noteBean.identifier = cursor.getString(cursor
                            .getColumnIndex("identifier"));
                    noteBean.eisbn = cursor.getString(cursor
                            .getColumnIndex("eisbn"));
                    noteBean.color = cursor.getString(cursor
                            .getColumnIndex("color"));
                    noteBean.audioTime = cursor.getString(cursor
                            .getColumnIndex("audioTime"));
                    noteBean.picTime = cursor.getString(cursor
                            .getColumnIndex("picTime"));
                    noteBean.userId = cursor.getString(cursor
                            .getColumnIndex("userId"));
                    noteBean.uuid = cursor.getString(cursor
                            .getColumnIndex("uuid"));
                    noteBean.status = cursor.getInt(cursor
                            .getColumnIndex("status"));
                    noteBean.serializeSelection = cursor
                            .getString(cursor
                                    .getColumnIndex("serializeSelection"));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return noteBean;
    }

    /**
     * @param userId
     * @param mBookId
     * @param uuid
     * @param createdAt
     * @Description: 删除笔记
     */
    public boolean deleteNote(String userId, String mBookId, String uuid, String createdAt) {
        // Removes the row outright when its stored status is 2. Otherwise it soft-deletes by
        // setting status to 0 and, when given, rewrites createAt through ReaderUtil.addTime. The
        // lookup uses uuid alone, while both writes narrow to userId and bookId as well.
        boolean bSuccess = true;

        try {

            NoteBean note = getNoteByUUID(uuid);
            if ((note != null) && (note.status == 2)) {
                // deleteData's result is not assigned, so this path reports true unless something
                // above it threw.
                deleteData("t_note",
                        "userId=? and bookId=? and uuid=?",
                        new String[]{userId, mBookId, uuid});
            } else {
                ContentValues cvalue = new ContentValues();
                cvalue.put("status", 0);// 更新为删除状态
                if (!TextUtils.isEmpty(createdAt)) {
                    String createDate = createdAt;
                    cvalue.put("createAt",
                            ReaderUtil.addTime(createDate));
                }
                // Only this soft-delete path feeds its outcome into the result, and it is false
                // only when the update throws.
                bSuccess = updateData("t_note", cvalue,
                        "userId=? and bookId=? and uuid=?",
                        new String[]{userId, mBookId, uuid});
            }
        } catch (Exception e) {
            bSuccess = false;
            e.printStackTrace();
        }

        return bSuccess;
    }

    /**
     * Clears t_note for every user. The result is deleteData's boolean, which is true unless the
     * delete threw.
     */
    public boolean deleteNote() {
        boolean b = false;
        try {
            b = deleteData("t_note", null, null);
        } catch (Exception e) {
            b = false;
            e.printStackTrace();
        }
        return b;
    }

    /**
     * @param bookId
     * @Description: 添加删除任务
     */
    public void saveDeleteBookBeanData(String bookId) {
        // Records a pending deletion for bookId under the current ticket. It inserts only when no
        // such row exists, so repeated calls leave a single entry.
        Cursor c = null;
        try {
            StringBuffer condition = new StringBuffer();

            condition.append("bookId").append("=").append("'")
                    .append(bookId).append("'");
            condition.append(" and ");
            condition.append("ticket").append("=").append("'")
                    .append(MainActivity.userBean.ticket).append("'");
            c = db.query("t_delete_down_book",
                    new String[]{"bookId"}, condition.toString(),
                    null, null, null, null);
            ContentValues cvalue = new ContentValues();
            cvalue.put("bookId", bookId);
            cvalue.put("ticket", MainActivity.userBean.ticket);
            if (c.getCount() <= 0) {
                insertData("t_delete_down_book", cvalue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
    }

    /**
     * @Description: 获取要删除的信息
     */
    public ArrayList<String> getDeleteBookBeansData() {
        // Lists the bookIds queued for deletion under the current ticket, logging each one. It
        // returns an empty list when there is no user or ticket.
        ArrayList<String> aList = new ArrayList<String>();
        Cursor cursor = null;
        try {
            if (null == MainActivity.userBean
                    || TextUtils.isEmpty(MainActivity.userBean.ticket))
                return aList;
            StringBuffer condition = new StringBuffer();
            condition.append("ticket").append("=").append("'")
                    .append(MainActivity.userBean.ticket).append("'");
            cursor = db.query("t_delete_down_book", null,
                    condition.toString(), null, null, null, null);
            if (cursor.moveToFirst()) {
                int num = cursor.getCount();
                for (int i = 0; i < num; i++) {
                    String bookId = cursor.getString(cursor
                            .getColumnIndex("bookId"));
                    Log.d("dbtrace", "getDeleteBookBeansData bookId=" + bookId);
                    aList.add(bookId);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return aList;
    }

    /**
     * @param bookId
     * @Description: 如果删除任务已经在下载表中，则从删除任务表中删除
     */
    private void cleardeleteBookDb(String bookId) {
        // Uses the same bookId-and-ticket condition for both tables, since each has those columns.
        // The delete entry is dropped only when the book is present in t_down_book. There is no
        // try here, so a failing query surfaces in saveBookBeanData's catch.
        StringBuffer condition = new StringBuffer();
        condition.append("bookId").append("=").append("'")
                .append(bookId).append("'");
        condition.append(" and ");
        condition.append("ticket").append("=").append("'")
                .append(MainActivity.userBean.ticket).append("'");
        Cursor c = db.query("t_down_book",
                new String[]{"bookId"}, condition.toString(), null,
                null, null, null);
        if (c.getCount() > 0) {
            deleteData("t_delete_down_book",
                    condition.toString(), null);
        }
        if (c != null) {
            c.close();
        }
    }

    /**
     * @Description: 清空删除任务表
     */
    public void cleardeleteBookDb() {
        // Empties the pending-delete table for every ticket.
        deleteData("t_delete_down_book", null, null);
    }

    /**
     * @Description: 保存同步库数据
     */
    public void simultBookBeanData(BookBean bookBean) {
        // Inserts a book row only when bookId plus the current ticket is absent; an existing row
        // is never updated. eisbn is written as given, without the AESCrypt step that
        // saveBookBeanData applies, and the pending-delete entry is left in place.
        Cursor c = null;
        try {
            bookBean.ticket = MainActivity.userBean.ticket;
            StringBuffer condition = new StringBuffer();
            condition.append("bookId").append("=").append("'")
                    .append(bookBean.bookId).append("'");
            condition.append(" and ");
            condition.append("ticket").append("=").append("'")
                    .append(MainActivity.userBean.ticket).append("'");
            c = db.query("t_down_book",
                    new String[]{"bookId"}, condition.toString(),
                    null, null, null, null);
            ContentValues cvalue = new ContentValues();
            cvalue.put("author", bookBean.author);
            cvalue.put("bookId", bookBean.bookId);
            cvalue.put("bookName", bookBean.bookName);
            cvalue.put("cover", bookBean.cover);
            cvalue.put("Type", bookBean.Type);
            cvalue.put("Description", bookBean.Description);
            cvalue.put("totalsize", bookBean.totalSize);
            cvalue.put("compelete_size", bookBean.completeSize);
            cvalue.put("ticket", bookBean.ticket);
            cvalue.put("status", bookBean.downstatus);
            cvalue.put("eisbn", bookBean.eisbn);
            if (c.getCount() <= 0) {
                insertData("t_down_book", cvalue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
    }

    /**
     * Stores log.userName in the userId column and skips the insert when an identical (userId,
     * json) row exists. It returns false only when something throws, not when the insert itself
     * fails.
     */
    public boolean saveLog(LogBean log) {
        Cursor cursor = null;
        try {
            cursor = db.query("t_log", null, "userId=? and json=?",
                    new String[]{String.valueOf(log.userName),
                            String.valueOf(log.json)}, null, null, null);
            ContentValues cvalue = new ContentValues();
            cvalue.put("userId", log.userName);
            cvalue.put("type", log.type);
            cvalue.put("json", log.json);
            if (!cursor.moveToFirst()) {
                insertData("t_log", cvalue);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return true;
    }

    /**
     * Returns every stored log for the name given, reading the name back from the userId column,
     * in no set order.
     */
    public ArrayList<LogBean> getLogList(String userName) {
        ArrayList<LogBean> aList = new ArrayList<LogBean>();
        Cursor cursor = null;
        try {
            cursor = db.query("t_log", null, "userId=?",
                    new String[]{String.valueOf(userName)}, null, null,
                    null);
            if (cursor.moveToFirst()) {
                int num = cursor.getCount();
                for (int i = 0; i < num; i++) {
                    LogBean logBean = new LogBean();
                    logBean.userName = (cursor.getString(cursor
                            .getColumnIndex("userId")));
                    logBean.type = cursor.getInt(cursor
                            .getColumnIndex("type"));
                    logBean.json = cursor.getString(cursor
                            .getColumnIndex("json"));
                    aList.add(logBean);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return aList;
    }

    // 保存搜索信息
    public boolean saveSearchHistory(SearchHistoryBean searchHistoryBean) {
        // Keeps at most five distinct terms per user. It first removes any earlier entry equal to
        // the new term after trimming, then removes the oldest entry if five remain, and only then
        // inserts. bookId is stored but plays no part in either check.
        boolean bSuccess = true;

        try {

            // 列表内有则删除之后添加, 避免出现重复的条目
            ArrayList<SearchHistoryBean> aList = getSearchHistoryList(searchHistoryBean.userId);
            for (SearchHistoryBean searchHistory : aList) {
                if (searchHistory.searchHistory.trim().equals(
                        searchHistoryBean.searchHistory.trim())) {
                    // deleteSearchHistoryBean matches the new bean's own text exactly, so every
                    // row with that exact userId and word is removed in one call.
                    deleteSearchHistoryBean(searchHistoryBean);
                }
            }

            // 列表条数达到上限时删除最早的一条
            int listSize = 5;
            // The list is fetched again because the delete above may have shortened it.
            ArrayList<SearchHistoryBean> aList1 = getSearchHistoryList(searchHistoryBean.userId);
            if (aList1.size() >= listSize) {
                // The list is ordered by _id descending, so its last element is treated as the
                // oldest. With five terms stored, a new one drops that entry to four and the
                // insert brings it back to five.
                deleteSearchHistoryBean(aList1.get(aList1.size() - 1));
            }

            ContentValues cvalue = new ContentValues();
            cvalue.put("userId",
                    searchHistoryBean.userId);
            cvalue.put("bookId",
                    searchHistoryBean.bookId);
            cvalue.put("serchWord",
                    searchHistoryBean.searchHistory);
            insertData("t_search_history", cvalue);
        } catch (Exception e) {
            bSuccess = false;
            e.printStackTrace();
        }

        return bSuccess;
    }

    /**
     * Returns the user's search terms in descending _id order, which is the order
     * saveSearchHistory treats as newest first.
     */
    public ArrayList<SearchHistoryBean> getSearchHistoryList(String userName) {
        ArrayList<SearchHistoryBean> aList = new ArrayList<SearchHistoryBean>();
        Cursor cursor = null;
        try {
            cursor = db.query("t_search_history", null,
                    "userId=?",
                    new String[]{String.valueOf(userName)}, null, null,
                    "_id desc");
            if (cursor.moveToFirst()) {
                int num = cursor.getCount();
                for (int i = 0; i < num; i++) {
                    SearchHistoryBean searchHistroyBean = new SearchHistoryBean();
                    searchHistroyBean.userId = cursor.getString(cursor
                            .getColumnIndex("userId"));
                    searchHistroyBean.bookId = cursor.getString(cursor
                            .getColumnIndex("bookId"));
                    searchHistroyBean.searchHistory = cursor.getString(cursor
                            .getColumnIndex("serchWord"));
                    aList.add(searchHistroyBean);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return aList;
    }

    /**
     * @param searchHistoryBean
     * @Description: 删除单条搜索记录
     */
    public boolean deleteSearchHistoryBean(SearchHistoryBean searchHistoryBean) {
        // Removes every row for this userId whose serchWord matches exactly; the bookId field of
        // the bean is ignored.
        boolean bSuccess = true;
        try {
            db.delete("t_search_history", "userId=? and serchWord=?",
                    new String[]{searchHistoryBean.userId,
                            searchHistoryBean.searchHistory});

        } catch (Exception e) {
            bSuccess = false;
            e.printStackTrace();
        }

        return bSuccess;
    }

    /**
     * @param videoBean
     * @Description: 保存videoBean数据
     */
    public void saveVideoData(VideoBean videoBean) {
        // Upserts a video task keyed by server_book_id, path and the current UID. The UID is bound
        // as a placeholder while the book id and path are quoted inline, and the same condition
        // and argument array serve the lookup and the update.
        Cursor c = null;
        try {
            StringBuffer condition = new StringBuffer();

            condition.append("server_book_id").append("=").append("'")
                    .append(videoBean.serviceBookId).append("'");
            condition.append(" and ");
            condition.append("path").append("=").append("'")
                    .append(videoBean.path).append("'");
            condition.append(" and ");
            condition.append("user_id").append("=?");
            String[] user = {String.valueOf(MainActivity.userBean.UID)};
            c = db.query("t_jy_video_tasks",
                    new String[]{"server_book_id"},
                    condition.toString(), user, null, null, null);
            ContentValues cvalue = new ContentValues();
            cvalue.put("server_book_id", videoBean.serviceBookId);
            cvalue.put("path", videoBean.path);
            cvalue.put("name", videoBean.name);
            cvalue.put("poster", videoBean.poster);
            cvalue.put("sn", videoBean.sn);
            cvalue.put("video_type", videoBean.videoType);
            cvalue.put("article_type", videoBean.articleType);
            cvalue.put("download_state", videoBean.downLoadStatus);
            cvalue.put("video_size", videoBean.videoSize);
            cvalue.put("complete_size", videoBean.completeSize);
            cvalue.put("user_id", MainActivity.userBean.UID);
            cvalue.put("book_name", videoBean.bookName);
            cvalue.put("isbn", videoBean.isbn);
            cvalue.put("catalog_name", videoBean.catalogName);
            if (c.getCount() > 0) {
                updateData("t_jy_video_tasks", cvalue,
                        condition.toString(), user);
            } else {
                insertData("t_jy_video_tasks", cvalue);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
    }

    /**
     * @param bookId
     * @param videoPath
     * @param totalSize
     * @param completeSize
     * @Description: 更新下载大小
     */
    public void updateVideoBeanData(String bookId, String videoPath,
                                    long totalSize, long completeSize) {
        // Writes new video_size and complete_size for an existing task only. A missing task is not
        // created, which leaves that to saveVideoData.
        Cursor c = null;
        try {
            StringBuffer condition = new StringBuffer();

            condition.append("server_book_id").append("=").append("'")
                    .append(bookId).append("'");
            condition.append(" and ");
            condition.append("path").append("=").append("'")
                    .append(videoPath).append("'");
            condition.append(" and ");
            condition.append("user_id").append("=").append("'")
                    .append(MainActivity.userBean.UID).append("'");
            c = db.query("t_jy_video_tasks",
                    new String[]{"server_book_id"},
                    condition.toString(), null, null, null, null);
            ContentValues cvalue = new ContentValues();
            cvalue.put("server_book_id", bookId);
            cvalue.put("path", videoPath);
            cvalue.put("video_size", totalSize);
            cvalue.put("complete_size", completeSize);
            if (c.getCount() > 0) {
                updateData("t_jy_video_tasks", cvalue,
                        condition.toString(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
    }

    /**
     * @param bookId
     * @param videoPath
     * @param downstatus
     * @Description:更新状态
     */
    public void updateVideoStatusData(String bookId, String videoPath,
                                      int downstatus) {
        // Sets download_state on an existing task only; nothing is inserted when the book, path
        // and UID do not match.
        Cursor c = null;
        try {
            StringBuffer condition = new StringBuffer();

            condition.append("server_book_id").append("=").append("'")
                    .append(bookId).append("'");
            condition.append(" and ");
            condition.append("path").append("=").append("'")
                    .append(videoPath).append("'");
            condition.append(" and ");
            condition.append("user_id").append("=").append("'")
                    .append(MainActivity.userBean.UID).append("'");
            c = db.query("t_jy_video_tasks",
                    new String[]{"server_book_id"},
                    condition.toString(), null, null, null, null);
            ContentValues cvalue = new ContentValues();
            cvalue.put("server_book_id", bookId);
            cvalue.put("path", videoPath);
            cvalue.put("download_state", downstatus);
            if (c.getCount() > 0) {
                updateData("t_jy_video_tasks", cvalue,
                        condition.toString(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
    }

    /**
     * @param serviceBookId
     * @param videoPath
     * @Description: 查询是否存在
     */
    public VideoBean getVideoBeanData(String serviceBookId, String videoPath) {
        // Returns the first task matching book, path and current UID, or null. Sizes are read with
        // getInt here, whereas getVideoBeanList uses getLong, and userId is not filled in.
        Cursor c = null;
        VideoBean videoBean = null;
        try {
            StringBuffer condition = new StringBuffer();

            condition.append("server_book_id").append("=").append("'")
                    .append(serviceBookId).append("'");
            condition.append(" and ");
            condition.append("path").append("=").append("'")
                    .append(videoPath).append("'");
            condition.append(" and ");
            condition.append("user_id").append("=").append("'")
                    .append(MainActivity.userBean.UID).append("'");
            c = db.query("t_jy_video_tasks", null,
                    condition.toString(), null, null, null, null);
            if (c.moveToFirst()) {
                videoBean = new VideoBean();
                videoBean.id = c.getString(c.getColumnIndex("id"));
                videoBean.serviceBookId = c.getString(c
                        .getColumnIndex("server_book_id"));
                videoBean.bookName = c.getString(c
                        .getColumnIndex("book_name"));
                videoBean.path = c
                        .getString(c.getColumnIndex("path"));
                videoBean.name = c
                        .getString(c.getColumnIndex("name"));
                videoBean.poster = c.getString(c
                        .getColumnIndex("poster"));
                videoBean.sn = c.getString(c.getColumnIndex("sn"));
                videoBean.videoType = c.getString(c
                        .getColumnIndex("video_type"));
                videoBean.articleType = c.getInt(c
                        .getColumnIndex("article_type"));
                videoBean.downLoadStatus = c.getInt(c
                        .getColumnIndex("download_state"));
                videoBean.videoSize = c.getInt(c
                        .getColumnIndex("video_size"));
                videoBean.completeSize = c.getInt(c
                        .getColumnIndex("complete_size"));
                videoBean.isbn = c.getString(c.getColumnIndex("isbn"));
                videoBean.catalogName = c.getString(c
                        .getColumnIndex("catalog_name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return videoBean;
    }

    /**
     * @param bookId
     * @param isDownloading
     * @Description: 获取VideoBean
     */
    public List<VideoBean> getVideoBeanList(String bookId, boolean isDownloading) {
        // With isDownloading true, it returns tasks whose download_state is not 4, for one book
        // or, with a null bookId, for all of the user's books. With isDownloading false, it
        // returns only state-4 tasks and needs a bookId. A false flag with a null bookId never
        // opens a cursor.
        List<VideoBean> aList = new ArrayList<VideoBean>();
        Cursor cursor = null;
        try {
            if (isDownloading) {
                if (bookId == null) {
                    cursor = db.query("t_jy_video_tasks", null,
                            "user_id=? and download_state<> 4",
                            new String[]{
                                    String.valueOf(MainActivity.userBean.UID)},
                            null, null, null);
                } else {
                    cursor = db
                            .query("t_jy_video_tasks",
                                    null,
                                    "server_book_id=? and user_id=? and download_state<> 4",
                                    new String[]{
                                            bookId,
                                            String.valueOf(MainActivity.userBean.UID)},
                                    null, null, null);
                }
            } else {
                if (bookId != null) {
                    cursor = db
                            .query("t_jy_video_tasks",
                                    null,
                                    "server_book_id=? and user_id=? and download_state= 4",
                                    new String[]{
                                            bookId,
                                            String.valueOf(MainActivity.userBean.UID)},
                                    null, null, null);
                }
            }
            // The null check covers that last case, where no query ran, and then the method
            // returns an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                int num = cursor.getCount();
                for (int i = 0; i < num; i++) {
                    VideoBean videoBean = new VideoBean();

                    videoBean.id = cursor.getString(cursor
                            .getColumnIndex("id"));
                    videoBean.bookName = cursor.getString(cursor
                            .getColumnIndex("book_name"));
                    videoBean.serviceBookId = cursor.getString(cursor
                            .getColumnIndex("server_book_id"));
                    videoBean.completeSize = cursor.getLong(cursor
                            .getColumnIndex("complete_size"));
                    videoBean.downLoadStatus = cursor.getInt(cursor
                            .getColumnIndex("download_state"));
                    videoBean.articleType = cursor.getInt(cursor
                            .getColumnIndex("article_type"));
                    videoBean.isbn = cursor.getString(cursor
                            .getColumnIndex("isbn"));
                    videoBean.videoType = cursor.getString(cursor
                            .getColumnIndex("video_type"));
                    videoBean.videoSize = cursor.getLong(cursor
                            .getColumnIndex("video_size"));
                    videoBean.userId = cursor.getString(cursor
                            .getColumnIndex("user_id"));
                    videoBean.name = cursor.getString(cursor
                            .getColumnIndex("name"));
                    videoBean.path = cursor.getString(cursor
                            .getColumnIndex("path"));
                    videoBean.poster = cursor.getString(cursor
                            .getColumnIndex("poster"));
                    videoBean.sn = cursor.getString(cursor
                            .getColumnIndex("sn"));
                    videoBean.catalogName = cursor.getString(cursor
                            .getColumnIndex("catalog_name"));

                    aList.add(videoBean);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return aList;
    }

    /**
     * @param serviceBookId
     * @Description: 获取视频信息
     */
    public List<VideoBean> getVideoBeanData(String serviceBookId) {
        // Returns every task the current UID has for one book, whatever its download_state.
        List<VideoBean> aList = new ArrayList<VideoBean>();
        Cursor cursor = null;
        try {
            StringBuffer condition = new StringBuffer();
            condition.append("server_book_id").append("=").append("'")
                    .append(serviceBookId).append("'");
            condition.append(" and ");
            condition.append("user_id").append("=").append("'")
                    .append(MainActivity.userBean.UID).append("'");
            cursor = db.query("t_jy_video_tasks", null,
                    condition.toString(), null, null, null, null);
            if (cursor.moveToFirst()) {
                int num = cursor.getCount();
                for (int i = 0; i < num; i++) {
                    VideoBean videoBean = new VideoBean();
                    videoBean.id = cursor.getString(cursor
                            .getColumnIndex("id"));
                    videoBean.serviceBookId = cursor.getString(cursor
                            .getColumnIndex("server_book_id"));
                    videoBean.bookName = cursor.getString(cursor
                            .getColumnIndex("book_name"));
                    videoBean.path = cursor.getString(cursor
                            .getColumnIndex("path"));
                    videoBean.name = cursor.getString(cursor
                            .getColumnIndex("name"));
                    videoBean.poster = cursor.getString(cursor
                            .getColumnIndex("poster"));
                    videoBean.sn = cursor.getString(cursor
                            .getColumnIndex("sn"));
                    videoBean.videoType = cursor.getString(cursor
                            .getColumnIndex("video_type"));
                    videoBean.articleType = cursor.getInt(cursor
                            .getColumnIndex("article_type"));
                    videoBean.downLoadStatus = cursor.getInt(cursor
                            .getColumnIndex("download_state"));
                    videoBean.videoSize = cursor.getInt(cursor
                            .getColumnIndex("video_size"));
                    videoBean.completeSize = cursor.getInt(cursor
                            .getColumnIndex("complete_size"));
                    videoBean.isbn = cursor.getString(cursor
                            .getColumnIndex("isbn"));
                    videoBean.catalogName = cursor.getString(cursor
                            .getColumnIndex("catalog_name"));
                    aList.add(videoBean);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return aList;
    }

    /**
     * @param downState
     * @Description: 获取BOOK NAME
     */
    public List<VideoBean> getBookNameList(int downState) {
        // Groups by server_book_id, so each book appears once for the given state; only bookName
        // and serviceBookId are filled in.
        List<VideoBean> aList = new ArrayList<VideoBean>();
        Cursor cursor = null;
        try {
            cursor = db.query("t_jy_video_tasks", null,
                    "user_id=? and download_state= ?", new String[]{
                            String.valueOf(MainActivity.userBean.UID),
                            String.valueOf(downState)}, "server_book_id",
                    null, null);
            if (cursor.moveToFirst()) {
                int num = cursor.getCount();
                for (int i = 0; i < num; i++) {
                    VideoBean videoBean = new VideoBean();
                    videoBean.bookName = cursor.getString(cursor
                            .getColumnIndex("book_name"));
                    videoBean.serviceBookId = cursor.getString(cursor
                            .getColumnIndex("server_book_id"));
                    aList.add(videoBean);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return aList;
    }

    /**
     * @param serverBookId
     * @param videoPath
     * @Description: 删除视频
     */
    public void deleteVideo(String serverBookId, String videoPath) {
        // With a null videoPath, the path clause is left out and every task of that book for the
        // current UID is deleted. Each clause ends in " and " so that the user_id clause always
        // closes the condition correctly.
        try {
            StringBuffer condition = new StringBuffer();

            condition.append("server_book_id").append("=").append("'")
                    .append(serverBookId).append("'")
                    .append(" and ");
            if (videoPath != null) {
                condition.append("path").append("=").append("'")
                        .append(videoPath).append("'")
                        .append(" and ");
            }
            condition.append("user_id").append("=").append("'")
                    .append(MainActivity.userBean.UID).append("'");
            db.delete("t_jy_video_tasks", condition.toString(),
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 删除所有视频
     */
    public void deleteAllVideos() {
        // Clears video tasks for every user.
        deleteData("t_jy_video_tasks", null, null);
    }

    /**
     * @param downInfo
     * @Description: 删除
     */
    public void deleteFinished(DownloadInfo downInfo) {
        // Takes the UID from the stored t_user row rather than MainActivity.userBean. With no
        // stored user, getUserInfoData returns null and the UID access throws to the caller, since
        // nothing here catches it.
        String bookId = downInfo.getBookId();
        String userId = String.valueOf(getUserInfoData().UID);
        deleteData("t_user_download", "bookid=? and uid=?",
                new String[]{bookId, userId});
    }

    /**
     * @param userBean
     * @Description: 获取下载表数据
     */
    public List<DownloadInfo> getUserDownLoadData(UserBean userBean) {
        // Returns the given user's download records whose state is not 2. Each stored int is
        // mapped back through DownloadState.valueOf, the inverse of the value() that the save
        // methods write.
        Cursor c = null;
        List<DownloadInfo> aList = new ArrayList<DownloadInfo>();
        try {
            StringBuffer condition = new StringBuffer();

            condition.append("uid").append("=").append("'")
                    .append(userBean.UID).append("'");
            condition.append(" and ").append("state")
                    .append(" <>'").append(2).append("'");
            c = db.query("t_user_download", null,
                    condition.toString(), null, null, null, null);
            if (c.moveToFirst()) {
                int num = c.getCount();
                for (int i = 0; i < num; i++) {
                    DownloadInfo downInfo = new DownloadInfo();
                    downInfo.setBookId(c.getString(c
                            .getColumnIndex("bookid")));
                    downInfo.setUrl(c.getString(c
                            .getColumnIndex("url")));
                    downInfo.setFileSavePath(c.getString(c
                            .getColumnIndex("fileSavePath")));
                    downInfo.setState(DownloadState.valueOf(c.getInt(c
                            .getColumnIndex("state"))));
                    aList.add(downInfo);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return aList;
    }

    /**
     * @param downInfo
     * @Description: 保存下载数据到本地库
     */
    public void saveUserDownLoadData(DownloadInfo downInfo) {
        // Takes the UID from the stored user row; when there is none, the resulting exception is
        // caught and nothing is saved. The cvalue built here is used only for the insert, because
        // an existing row is handed to updateUserDownloadData, which rebuilds its own values.
        Cursor c = null;
        try {
            UserBean userBean = getUserInfoData();
            StringBuffer condition = new StringBuffer();

            condition.append("uid").append("=").append("'")
                    .append(userBean.UID).append("'");
            condition.append(" and ").append("bookId")
                    .append("=").append("'").append(downInfo.getBookId())
                    .append("'");
            c = db.query("t_user_download", null,
                    condition.toString(), null, null, null, null);
            ContentValues cvalue = new ContentValues();
            cvalue.put("uid", userBean.UID);
            cvalue.put("bookid", downInfo.getBookId());
            cvalue.put("state", downInfo.getState().value());
            cvalue.put("url", downInfo.getUrl());
            cvalue.put("fileSavePath",
                    downInfo.getFileSavePath());

            // A null cursor also falls through to the update branch.
            if (c != null && c.getCount() == 0) {
                insertData("t_user_download", cvalue);
            } else {
                updateUserDownloadData(downInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
    }

    /**
     * @param downInfo
     * @Description: 更新下载状态
     */
    public void updateUserDownloadData(DownloadInfo downInfo) {
        // Rewrites all five columns for the row matching the stored user's UID and bookId; if no
        // such row exists, nothing changes.
        try {
            UserBean userBean = getUserInfoData();
            ContentValues cvalue = new ContentValues();
            cvalue.put("uid", userBean.UID);
            cvalue.put("bookid", downInfo.getBookId());
            cvalue.put("state", downInfo.getState().value());
            cvalue.put("url", downInfo.getUrl());
            cvalue.put("fileSavePath",
                    downInfo.getFileSavePath());
            updateData("t_user_download", cvalue,
                    "uid=? AND bookid=? ",
                    new String[]{String.valueOf(userBean.UID),
                            downInfo.getBookId()});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 我的课程 下载信息
     *
     * @param coursePrivid 课程对象id
     */
    public List<CoursewareBean> getPptDownLoadInfo(String coursePrivid) {
        // Returns courseware unzip records for the login user. An empty or null coursePrivid drops
        // the pptPrivid filter, so every record of the user comes back.
        Cursor c = null;
        List<CoursewareBean> aList = new ArrayList<CoursewareBean>();
        try {
            StringBuffer condition = new StringBuffer();

            condition.append("uid").append("=").append("'")
                    .append(BaseApplication.getInstance().getLoginUserData().UID)
                    .append("'");
            if (!TextUtils.isEmpty(coursePrivid)) {
                condition.append(" and ").append("pptPrivid")
                        .append("=").append("'").append(coursePrivid)
                        .append("'");
            }
            c = db.query("t_ppt_download_info", null,
                    condition.toString(), null, null, null, null);
            if (c.moveToFirst()) {
                int num = c.getCount();
                for (int i = 0; i < num; i++) {
                    CoursewareBean coursewareInfo = new CoursewareBean();
                    coursewareInfo.setCourseid(c.getString(c
                            .getColumnIndex("courseId")));
                    coursewareInfo.setDownloaded(c.getInt(c
                            .getColumnIndex("downloadedCount")));
                    coursewareInfo.setPptState(c.getInt(c
                            .getColumnIndex("unZipState")));
                    coursewareInfo
                            .setTotalCount(c.getInt(c
                                    .getColumnIndex("downloadCount")));
                    coursewareInfo.setCourseitemid(c.getString(c
                            .getColumnIndex("pptId")));
                    coursewareInfo.setDownloadState(c.getInt(c
                            .getColumnIndex("state")));
                    coursewareInfo
                            .setErrorCount(c.getInt(c
                                    .getColumnIndex("errorCount")));
                    coursewareInfo
                            .setPassword(c.getString(c
                                    .getColumnIndex("pptPassword")));
                    coursewareInfo
                            .setCourseprivid(c.getString(c
                                    .getColumnIndex("pptPrivid")));
                    coursewareInfo
                            .setLastUpdateTime(c.getString(c
                                    .getColumnIndex("lastUpdateTime")));

                    aList.add(coursewareInfo);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return aList;
    }

    /**
     * 获取未解压的PPTlist列表
     */
    public List<CoursewareBean> getUnzipPptDownLoadInfo() {
        // Returns the login user's records whose unZipState is 6. Unlike getPptDownLoadInfo,
        // courseprivid is not filled in.
        Cursor c = null;
        List<CoursewareBean> aList = new ArrayList<CoursewareBean>();
        try {
            StringBuffer condition = new StringBuffer();

            condition.append("uid").append("=").append("'")
                    .append(BaseApplication.getInstance().getLoginUserData().UID)
                    .append("'");
            condition.append(" and ").append("unZipState")
                    .append("=").append("'")
                    .append(6)
                    .append("'");
            c = db.query("t_ppt_download_info", null,
                    condition.toString(), null, null, null, null);
            if (c.moveToFirst()) {
                int num = c.getCount();
                for (int i = 0; i < num; i++) {
                    CoursewareBean coursewareInfo = new CoursewareBean();
                    coursewareInfo.setCourseid(c.getString(c
                            .getColumnIndex("courseId")));
                    coursewareInfo.setDownloaded(c.getInt(c
                            .getColumnIndex("downloadedCount")));
                    coursewareInfo.setPptState(c.getInt(c
                            .getColumnIndex("unZipState")));
                    coursewareInfo
                            .setTotalCount(c.getInt(c
                                    .getColumnIndex("downloadCount")));
                    coursewareInfo.setCourseitemid(c.getString(c
                            .getColumnIndex("pptId")));
                    coursewareInfo.setDownloadState(c.getInt(c
                            .getColumnIndex("state")));
                    coursewareInfo
                            .setErrorCount(c.getInt(c
                                    .getColumnIndex("errorCount")));
                    coursewareInfo
                            .setPassword(c.getString(c
                                    .getColumnIndex("pptPassword")));
                    coursewareInfo
                            .setLastUpdateTime(c.getString(c
                                    .getColumnIndex("lastUpdateTime")));

                    aList.add(coursewareInfo);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return aList;
    }

    /**
     * 获取课程详情
     *
     * @param courseitemid 课程id
     */
    public CoursewareBean getCourseware(String courseitemid) {
        // Returns the first record matching the login UID and pptId, or null. lastUpdateTime and
        // courseprivid are not read.
        Cursor c = null;
        CoursewareBean coursewareInfo = null;
        try {
            StringBuffer condition = new StringBuffer();

            condition.append("uid").append("=").append("'")
                    .append(BaseApplication.getInstance().getLoginUserData().UID)
                    .append("'");
            condition.append(" and ").append("pptId")
                    .append("=").append("'").append(courseitemid)
                    .append("'");
            c = db.query("t_ppt_download_info", null,
                    condition.toString(), null, null, null, null);
            if (c.moveToFirst()) {
                coursewareInfo = new CoursewareBean();
                coursewareInfo.setCourseid(c.getString(c
                        .getColumnIndex("courseId")));
                coursewareInfo.setDownloaded(c.getInt(c
                        .getColumnIndex("downloadedCount")));
                coursewareInfo.setPptState(c.getInt(c
                        .getColumnIndex("unZipState")));
                coursewareInfo.setTotalCount(c.getInt(c
                        .getColumnIndex("downloadCount")));
                coursewareInfo.setCourseitemid(c.getString(c
                        .getColumnIndex("pptId")));
                coursewareInfo.setDownloadState(c.getInt(c
                        .getColumnIndex("state")));
                coursewareInfo.setErrorCount(c.getInt(c
                        .getColumnIndex("errorCount")));
                coursewareInfo.setPassword(c.getString(c
                        .getColumnIndex("pptPassword")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return coursewareInfo;
    }

    /**
     * 保存课件下载信息
     *
     * @param downInfo
     */

    public void saveUserPptInfoData(CoursewareBean downInfo) {
        // The lookup includes pptPrivid only when the bean has one. The update, however, matches
        // on uid, courseId and pptId alone, so it rewrites every privid variant of that
        // courseware.
        Cursor c = null;
        try {
            StringBuffer condition = new StringBuffer();
            condition.append("uid").append("=").append("'")
                    .append(BaseApplication.getInstance().getLoginUserData().UID)
                    .append("'");
            condition.append(" and ").append("pptId")
                    .append("=").append("'")
                    .append(downInfo.getCourseitemid()).append("'");
            condition.append(" and ").append("courseId")
                    .append("=").append("'").append(downInfo.getCourseid())
                    .append("'");
            if (!TextUtils.isEmpty(downInfo.getCourseprivid())) {
                condition.append(" and ")
                        .append("pptPrivid")
                        .append("=").append("'")
                        .append(downInfo.getCourseprivid()).append("'");
            }
            c = db.query("t_ppt_download_info", null,
                    condition.toString(), null, null, null, null);
            ContentValues cvalue = new ContentValues();
            cvalue.put("uid", BaseApplication.getInstance()
                    .getLoginUserData().UID);
            cvalue.put("courseId", downInfo.getCourseid());
            cvalue.put("pptId", downInfo.getCourseitemid());
            cvalue.put("state", downInfo.getDownloadState());
            cvalue.put("unZipState", downInfo.getPptState());
            cvalue.put("downloadCount",
                    downInfo.getTotalCount());
            cvalue.put("downloadedCount",
                    downInfo.getDownloaded());
            cvalue.put("errorCount",
                    downInfo.getErrorCount());
            cvalue.put("pptPassword",
                    downInfo.getPassword());
            cvalue.put("lastUpdateTime",
                    downInfo.getLastUpdateTime());
            // pptPrivid is written only when non-empty, so updating with an empty value keeps
            // whatever privid the row already has.
            if (!TextUtils.isEmpty(downInfo.getCourseprivid())) {
                cvalue.put("pptPrivid",
                        downInfo.getCourseprivid());
            }
            if (c != null && c.getCount() == 0) {
                insertData("t_ppt_download_info", cvalue);
            } else {
                updateData(
                        "t_ppt_download_info",
                        cvalue,
                        "uid=? AND courseId=? AND pptId=? ",
                        new String[]{
                                String.valueOf(BaseApplication
                                        .getInstance().getLoginUserData().UID),
                                downInfo.getCourseid(),
                                downInfo.getCourseitemid()});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
    }

    /**
     * 更新解压状态
     *
     * @param courseId 课程Id
     * @param pptId    课件Id
     * @param state    解压状态
     */
    public void updateCoursePptUnZipState(String courseId, String pptId,
                                          int state) {
        // Sets unZipState on an existing uid/courseId/pptId record; a missing record is not
        // created.
        Cursor c = null;
        try {
            StringBuffer condition = new StringBuffer();
            condition.append("uid").append("=").append("'")
                    .append(BaseApplication.getInstance().getLoginUserData().UID)
                    .append("'");
            condition.append(" and ").append("pptId")
                    .append("=").append("'").append(pptId).append("'");
            condition.append(" and ").append("courseId")
                    .append("=").append("'").append(courseId).append("'");
            c = db.query("t_ppt_download_info", null, condition
                    .toString(), null, null, null, null);
            ContentValues cvalue = new ContentValues();
            cvalue.put("unZipState", state);
            if (c != null && c.getCount() > 0) {
                updateData(
                        "t_ppt_download_info",
                        cvalue,
                        "uid=? AND courseId=? AND pptId=? ",
                        new String[]{
                                String.valueOf(BaseApplication
                                        .getInstance().getLoginUserData().UID),
                                courseId, pptId});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
    }

    /**
     * 更新下载完成数量
     */
    public void updateDownloadedCount(String courseId, String pptId) {
        // Reads downloadedCount from the first matching record and writes it back plus one, e.g. 3
        // becomes 4. With no matching record, nothing is written.
        Cursor c = null;
        try {
            StringBuffer condition = new StringBuffer();
            condition.append("uid").append("=").append("'")
                    .append(BaseApplication.getInstance().getLoginUserData().UID)
                    .append("'");
            condition.append(" and ").append("pptId")
                    .append("=").append("'").append(pptId).append("'");
            condition.append(" and ").append("courseId")
                    .append("=").append("'").append(courseId).append("'");
            c = db.query("t_ppt_download_info", null, condition
                    .toString(), null, null, null, null);
            if (c != null && c.moveToFirst()) {
                int count = c.getInt(c
                        .getColumnIndex("downloadedCount"));
                ContentValues cvalue = new ContentValues();
                cvalue.put("downloadedCount", count + 1);
                updateData(
                        "t_ppt_download_info",
                        cvalue,
                        "uid=? AND courseId=? AND pptId=? ",
                        new String[]{
                                String.valueOf(BaseApplication
                                        .getInstance().getLoginUserData().UID),
                                courseId, pptId});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
    }

    /**
     * 获取课程下载信息list
     */
    public List<DownloadPptInfo> getAllUserPptDownLoadData() {
        // Returns every PPT download row for the login UID, in every state.
        Cursor c = null;
        List<DownloadPptInfo> list = new ArrayList<DownloadPptInfo>();
        try {
            StringBuffer condition = new StringBuffer();

            condition.append("uid").append("=").append("'")
                    .append(BaseApplication.getInstance().getLoginUserData().UID)
                    .append("'");
            c = db.query("t_user_ppt_download", null,
                    condition.toString(), null, null, null, null);
            if (c.moveToFirst()) {
                int num = c.getCount();
                for (int i = 0; i < num; i++) {
                    DownloadPptInfo downInfo = new DownloadPptInfo();
                    downInfo.setCourseId(c.getString(c
                            .getColumnIndex("courseId")));
                    downInfo.setPptId(c.getString(c
                            .getColumnIndex("pptId")));
                    downInfo.setName(c.getString(c
                            .getColumnIndex("name")));
                    downInfo.setType(c.getString(c
                            .getColumnIndex("type")));
                    downInfo.setUrl(c.getString(c
                            .getColumnIndex("url")));
                    downInfo.setFileSavePath(c
                            .getString(c
                                    .getColumnIndex("fileSavePath")));
                    downInfo.setState(c.getInt(c
                            .getColumnIndex("state")));
                    downInfo.setFileDownloadState(c.getInt(c
                            .getColumnIndex("file_state")));
                    downInfo.setDownloadType(c.getString(c
                            .getColumnIndex("downloadType")));
                    downInfo.setEisbn(c.getString(c
                            .getColumnIndex("eisbn")));
                    downInfo.setExtern(c.getString(c
                            .getColumnIndex("extern")));
                    downInfo.setIndex(c.getInt(c
                            .getColumnIndex("ppt_index")));
                    downInfo.setSrcid(c.getString(c
                            .getColumnIndex("srcid")));
                    downInfo.setPassword(c.getString(c
                            .getColumnIndex("pptPassword")));
                    list.add(downInfo);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return list;
    }

    /**
     * 获取下载信息list
     */
    public List<DownloadPptInfo> getUserPptDownLoadData() {
        // Same read as getAllUserPptDownLoadData but skips rows whose state is 7.
        Cursor c = null;
        List<DownloadPptInfo> list = new ArrayList<DownloadPptInfo>();
        try {
            StringBuffer condition = new StringBuffer();

            condition.append("uid").append("=").append("'")
                    .append(BaseApplication.getInstance().getLoginUserData().UID)
                    .append("'");
            condition.append(" and ").append("state")
                    .append(" <>'")
                    .append(7)
                    .append("'");
            c = db.query("t_user_ppt_download", null,
                    condition.toString(), null, null, null, null);
            if (c.moveToFirst()) {
                int num = c.getCount();
                for (int i = 0; i < num; i++) {
                    DownloadPptInfo downInfo = new DownloadPptInfo();
                    downInfo.setCourseId(c.getString(c
                            .getColumnIndex("courseId")));
                    downInfo.setPptId(c.getString(c
                            .getColumnIndex("pptId")));
                    downInfo.setName(c.getString(c
                            .getColumnIndex("name")));
                    downInfo.setType(c.getString(c
                            .getColumnIndex("type")));
                    downInfo.setUrl(c.getString(c
                            .getColumnIndex("url")));
                    downInfo.setFileSavePath(c
                            .getString(c
                                    .getColumnIndex("fileSavePath")));
                    downInfo.setState(c.getInt(c
                            .getColumnIndex("state")));
                    downInfo.setFileDownloadState(c.getInt(c
                            .getColumnIndex("file_state")));
                    downInfo.setDownloadType(c.getString(c
                            .getColumnIndex("downloadType")));
                    downInfo.setEisbn(c.getString(c
                            .getColumnIndex("eisbn")));
                    downInfo.setExtern(c.getString(c
                            .getColumnIndex("extern")));
                    downInfo.setIndex(c.getInt(c
                            .getColumnIndex("ppt_index")));
                    downInfo.setSrcid(c.getString(c
                            .getColumnIndex("srcid")));
                    downInfo.setPassword(c.getString(c
                            .getColumnIndex("pptPassword")));
                    list.add(downInfo);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return list;
    }

    /**
     * 保存课件下载信息
     *
     * @param downInfo
     */

    public void saveUserPptDownLoadData(DownloadPptInfo downInfo) {
        // Upserts a download row keyed by UID, courseId, pptId and url, and by name too when
        // downloadType is "RES".
        Cursor c = null;
        try {

            StringBuffer condition = new StringBuffer();
            condition.append("uid").append("=").append("'")
                    .append(BaseApplication.getInstance().getLoginUserData().UID)
                    .append("'");
            condition.append(" and ").append("courseId")
                    .append("=").append("'")
                    .append(downInfo.getCourseId()).append("'");
            condition.append(" and ").append("pptId")
                    .append("=").append("'").append(downInfo.getPptId())
                    .append("'");
            condition.append(" and ").append("url")
                    .append("=").append("'").append(String.valueOf(downInfo.getUrl()).replace("'", "''"))
                    .append("'");
            // The update path in updateUserPptDownloadData adds name for every type except "PPT".
            // A type that is neither "PPT" nor "RES" is therefore looked up without name but
            // updated with it.
            if ("RES".equals(downInfo.getDownloadType())) {
                condition.append(" and ")
                        .append("name").append("=")
                        .append("'").append(String.valueOf(downInfo.getName()).replace("'", "''"))
                        .append("'");
            }
            c = db.query("t_user_ppt_download", null,
                    condition.toString(), null, null, null, null);
            ContentValues cvalue = new ContentValues();
            cvalue.put("uid", BaseApplication
                    .getInstance().getLoginUserData().UID);
            cvalue.put("courseId",
                    downInfo.getCourseId());
            cvalue.put("pptId", downInfo.getPptId());
            cvalue.put("type", downInfo.getType());
            cvalue.put("name", downInfo.getName());
            cvalue.put("url", downInfo.getUrl());
            cvalue.put("fileSavePath",
                    downInfo.getFileSavePath());
            cvalue.put("state", downInfo.getState());
            cvalue.put("file_state",
                    downInfo.getFileDownloadState());
            cvalue.put("downloadType",
                    downInfo.getDownloadType());
            cvalue.put("extern", downInfo.getExtern());
            cvalue.put("eisbn", downInfo.getEisbn());
            cvalue.put("srcid", downInfo.getSrcid());
            cvalue.put("ppt_index", downInfo.getIndex());
            cvalue.put("pptPassword",
                    downInfo.getPassword());
            if (c != null && c.getCount() == 0) {
                insertData("t_user_ppt_download", cvalue);
            } else {
                updateUserPptDownloadData(downInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
    }

    /**
     * 更新课件下载信息
     *
     * @param downInfo
     */
    public void updateUserPptDownloadData(DownloadPptInfo downInfo) {
        // Binds every key as a placeholder, so url and name need no quote doubling. The key set
        // depends on the type: "PPT" rows match without name, and all other types include name.
        try {
            ContentValues cvalue = new ContentValues();
            cvalue.put("uid", BaseApplication.getInstance()
                    .getLoginUserData().UID);
            cvalue.put("courseId", downInfo.getCourseId());
            cvalue.put("pptId", downInfo.getPptId());
            cvalue.put("type", downInfo.getType());
            cvalue.put("name", downInfo.getName());
            cvalue.put("url", downInfo.getUrl());
            cvalue.put("fileSavePath",
                    downInfo.getFileSavePath());
            cvalue.put("state", downInfo.getState());
            cvalue.put("file_state",
                    downInfo.getFileDownloadState());
            cvalue.put("downloadType",
                    downInfo.getDownloadType());
            cvalue.put("extern", downInfo.getExtern());
            cvalue.put("eisbn", downInfo.getEisbn());
            cvalue.put("srcid", downInfo.getSrcid());
            cvalue.put("ppt_index", downInfo.getIndex());
            cvalue.put("pptPassword",
                    downInfo.getPassword());
            if ("PPT".equals(downInfo.getDownloadType())) {
                updateData(
                        "t_user_ppt_download",
                        cvalue,
                        "uid=? AND courseId=? AND pptId=? AND url=? ",
                        new String[]{
                                String.valueOf(BaseApplication
                                        .getInstance().getLoginUserData().UID),
                                downInfo.getCourseId(),
                                downInfo.getPptId(), downInfo.getUrl()});
            } else {
                updateData(
                        "t_user_ppt_download",
                        cvalue,
                        "uid=? AND courseId=? AND name=? AND pptId=? AND url=? ",
                        new String[]{
                                String.valueOf(BaseApplication
                                        .getInstance().getLoginUserData().UID),
                                downInfo.getCourseId(),
                                downInfo.getName(),
                                downInfo.getPptId(), downInfo.getUrl()});
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除下载信息
     *
     * @param downInfo
     */
    public void deleteRemove(DownloadPptInfo downInfo) {
        // Removes every row of this courseware for the login UID, whatever its url or name, so all
        // files of one pptId go together.
        deleteData(
                "t_user_ppt_download",
                "uid=? AND courseId=? AND pptId=?",
                new String[]{String.valueOf(BaseApplication.getInstance()
                        .getLoginUserData().UID), downInfo.getCourseId(),
                        downInfo.getPptId()});
    }

    /**
     * 删除解压库中课件
     */
    public void deletePptRemove(String courseId, String pptId) {
        // Removes the unzip record for one courseware of the login UID.
        deleteData(
                "t_ppt_download_info",
                "uid=? AND courseId=? AND pptId=?",
                new String[]{String.valueOf(BaseApplication.getInstance()
                        .getLoginUserData().UID), courseId, pptId});
    }

    /**
     * 删除课件数据
     */
    public void deleteAllpptDownloaded() {
        // Empties both PPT tables for every user.
        deleteData("t_user_ppt_download", null, null);
        deleteData("t_ppt_download_info", null, null);
    }

    /**
     * @Description: 获取云搜索缓存中的eisbn列表
     */
    public List<String> getCloudIsbn() {
        // Parses the cache_info saved by saveCacheData as a JSON array and collects each element's
        // eisbn. An element that is not a JSONObject makes the cast throw; the catch then stops
        // parsing and returns the values gathered so far. The name comes from BaseApplication's
        // login data, not MainActivity.userBean.
        ArrayList<String> aList = new ArrayList<String>();
        Cursor cursor = null;
        try {
            StringBuffer condition = new StringBuffer();
            condition.append("name").append("=").append("'")
                    .append(BaseApplication.getInstance().getLoginUserData().UserName).append("'");
            cursor = db.query("t_cache_book", null, condition.toString(),
                    null, null, null, null);
            if (cursor.moveToFirst()) {
                String cacheResult = cursor.getString(cursor
                        .getColumnIndex("cache_info"));
                if (!TextUtils.isEmpty(cacheResult)) {
                    JSONArray jsonsArray = new JSONArray(cacheResult);
                    for (int i = 0; i < jsonsArray.length(); i++) {
                        JSONObject jObject = (JSONObject) jsonsArray.opt(i);
                        if (jObject.has("eisbn")) {
                            String eisbn = jObject.getString("eisbn");
                            aList.add(eisbn);
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return aList;
    }

    /**
     * @param subjectISBN
     * @Description: 保存用户可以查看的教材isbn
     */
    public void saveUserBooksSubject(String subjectISBN) {
        // Ensures one row per UID and ISBN. The update path writes back the same two values, so an
        // existing row is left effectively unchanged.
        Cursor c = null;
        try {

            StringBuffer condition = new StringBuffer();
            condition.append("uid").append("=").append("'")
                    .append(BaseApplication.getInstance().getLoginUserData().UID)
                    .append("'");
            condition.append(" and ").append("subject_isbn")
                    .append("=").append("'").append(subjectISBN).append("'");
            c = db.query("t_user_books_subject", null,
                    condition.toString(), null, null, null, null);
            ContentValues cvalue = new ContentValues();
            cvalue.put("subject_isbn", subjectISBN);
            cvalue.put("uid", BaseApplication.getInstance().getLoginUserData().UID);

            if (c != null && c.getCount() == 0) {
                insertData("t_user_books_subject", cvalue);
            } else {
                updateData(
                        "t_user_books_subject",
                        cvalue,
                        "uid=? AND subject_isbn=? ",
                        new String[]{
                                String.valueOf(BaseApplication.getInstance()
                                        .getLoginUserData().UID), subjectISBN});
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
    }

    /**
     * @Description: 获取用户可以查看的教材isbn
     */
    public List<String> getUserBooksSubject() {
        // Returns the login UID's subject ISBNs. On an exception it returns whatever was collected
        // without printing the error; the finally block still closes the cursor.
        Cursor c = null;
        List<String> isbnList = new ArrayList<String>();
        try {

            StringBuffer condition = new StringBuffer();
            condition.append("uid").append("=").append("'")
                    .append(BaseApplication.getInstance().getLoginUserData().UID)
                    .append("'");
            c = db.query("t_user_books_subject", null,
                    condition.toString(), null, null, null, null);
            if (c != null && c.moveToFirst()) {
                int num = c.getCount();
                for (int i = 0; i < num; i++) {
                    String isbn = c.getString(c
                            .getColumnIndex("subject_isbn"));
                    isbnList.add(isbn);
                    c.moveToNext();
                }
            }


        } catch (Exception e) {
            return isbnList;
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return isbnList;
    }

    /**
     * @Description: 删除用户选购课程的数据
     */
    public void deleteUserPackageSubject(String coursePrivid) {
        // Removes every ISBN linked to one course for the login UID.
        try {
            StringBuffer condition = new StringBuffer();
            condition.append("uid").append("=").append("'")
                    .append(BaseApplication.getInstance().getLoginUserData().UID)
                    .append("'");
            condition.append(" and ").append("courseId")
                    .append("=").append("'").append(coursePrivid).append("'");

            db.delete("t_user_package_subject", condition.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 保存用户选购课程可学习教材
     */
    public void saveUserPackageSubject(String subjectISBN, String coursePrivid) {
        // Always inserts, with no duplicate check, so saving the same ISBN and course twice leaves
        // two rows.
        Cursor c = null;
        try {
            ContentValues cvalue = new ContentValues();
            cvalue.put("subject_isbn", subjectISBN);
            cvalue.put("courseId", coursePrivid);
            cvalue.put("uid", BaseApplication.getInstance().getLoginUserData().UID);
            insertData("t_user_package_subject", cvalue);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
    }

    /**
     * @Description: 获取用户选购课程的 学习教材ISBN
     */
    public List<String> getUserPackageSubject(String coursePrivid) {
        // Returns the ISBNs linked to one course for the login UID. As in getUserBooksSubject, an
        // exception yields the partial list silently.
        Cursor c = null;
        List<String> isbnList = new ArrayList<String>();
        try {

            StringBuffer condition = new StringBuffer();
            condition.append("uid").append("=").append("'")
                    .append(BaseApplication.getInstance().getLoginUserData().UID)
                    .append("'");
            condition.append(" and ").append("courseId")
                    .append("=").append("'").append(coursePrivid).append("'");
            c = db.query("t_user_package_subject", null,
                    condition.toString(), null, null, null, null);
            if (c != null && c.moveToFirst()) {
                int num = c.getCount();
                for (int i = 0; i < num; i++) {
                    String isbn = c.getString(c
                            .getColumnIndex("subject_isbn"));
                    isbnList.add(isbn);
                    c.moveToNext();
                }
            }


        } catch (Exception e) {
            return isbnList;
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return isbnList;
    }

    /**
     * 保存数据采集
     *
     * @param id 主键
     */
    public long saveStatisticsBean(long id, String result) {
        // With id -1, inserts and returns the insert result; with any other id, overwrites ts_para
        // on that _id and returns db.update's row count. A null or empty result writes nothing and
        // returns -1. A caller can pass the id from a first save into a later call to rewrite the
        // same row.
        long b = -1;
        try {
            if ((result != null) && (!result.isEmpty())) {
                ContentValues cvalue = new ContentValues();
                cvalue.put("ts_para", result);
                if (-1 == id) {
                    b = insertOneData("t_statistics", cvalue);
                } else {
                    b = db.update("t_statistics", cvalue,
                            "_id = ?",
                            new String[]{String.valueOf(id)});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * 获取数据采集动作列表
     */
    public JSONArray getStatisticsList() {
        // Reads all queued statistics newest first and turns each ts_para into a JSONObject. A row
        // that fails to parse is skipped, but its _id still counts toward maxStatisticsId.
        List<String> aList = new ArrayList<String>();
        JSONArray ajsonArray = new JSONArray();
        Cursor cursor = null;
        try {
            String sortOrder = "_id DESC";
            cursor = db.query("t_statistics", null, null,
                    null, null, null, sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                // The first row of a descending sort holds the largest _id. Recording it here
                // fixes the upper bound that deleteStatisticsBean will remove.
                maxStatisticsId = cursor.getLong(cursor
                        .getColumnIndex("_id"));
                while (!cursor.isAfterLast()) {
                    String result = cursor.getString(cursor
                            .getColumnIndex("ts_para"));
                    aList.add(result);
                    try {
                        JSONObject jobject = new JSONObject(result);
                        ajsonArray.put(jobject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return ajsonArray;
    }

    /**
     * @Description: 删除已上传数据
     */
    public void deleteStatisticsBean() {
        // Deletes only up to the bound set by the last getStatisticsList. For example, if the read
        // saw ids up to 40 and row 41 was saved during upload, rows 1 to 40 go and 41 stays for
        // the next round.
        deleteData("t_statistics", "_id <= " + maxStatisticsId, null);
    }

    /**
     * Upserts one group's expand state per UID, courseId and groupId, adding coursePrivId to the
     * key only when it is non-empty. The update reuses the lookup condition, and coursePrivId is
     * written even when empty.
     */
    public void saveGroupExpandState(String courseId, String coursePrivId, String groupId, String groupState) {
        Cursor c = null;
        try {
            StringBuffer condition = new StringBuffer();
            condition.append("uid").append("=").append("'")
                    .append(BaseApplication.getInstance().getLoginUserData().UID)
                    .append("'");
            condition.append(" and ").append("courseId")
                    .append("=").append("'").append(courseId).append("'");
            condition.append(" and ").append("groupId")
                    .append("=").append("'").append(groupId).append("'");
            if (!TextUtils.isEmpty(coursePrivId)) {
                condition.append(" and ")
                        .append("coursePrivId")
                        .append("=").append("'")
                        .append(coursePrivId).append("'");
            }
            c = db.query("t_user_group_expand_state", null,
                    condition.toString(), null, null, null, null);
            ContentValues cvalue = new ContentValues();
            cvalue.put("uid", BaseApplication
                    .getInstance().getLoginUserData().UID);
            cvalue.put("courseId", courseId);
            cvalue.put("coursePrivId", coursePrivId);
            cvalue.put("groupId", groupId);
            cvalue.put("state", groupState);

            if (c != null && c.getCount() == 0) {
                insertData("t_user_group_expand_state", cvalue);
            } else {
                updateData("t_user_group_expand_state", cvalue, condition.toString(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }

    }

    /**
     * Returns the ids of the groups whose stored state is exactly the string "1", for the login
     * UID and course, filtered by coursePrivId only when one is given.
     */
    public List<String> getGroupExpandStates(String courseId, String coursePrivId) {
        Cursor c = null;
        List<String> list = new ArrayList<String>();
        try {

            StringBuffer condition = new StringBuffer();
            condition.append("uid").append("=").append("'")
                    .append(BaseApplication.getInstance().getLoginUserData().UID)
                    .append("'");
            condition.append(" and ").append("courseId")
                    .append("=").append("'").append(courseId).append("'");
            if (!TextUtils.isEmpty(coursePrivId)) {
                condition.append(" and ")
                        .append("coursePrivId")
                        .append("=").append("'")
                        .append(coursePrivId).append("'");
            }
            c = db.query("t_user_group_expand_state", null,
                    condition.toString(), null, null, null, null);
            if (c.moveToFirst()) {
                int num = c.getCount();
                for (int i = 0; i < num; i++) {
                    String groupState = c.getString(c
                            .getColumnIndex("state"));
                    // 状态为"1"的分组视为展开
                    if (TextUtils.equals(groupState, "1")) {
                        list.add(c.getString(c
                                .getColumnIndex("groupId")));
                    }
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return list;
    }


    /**
     * Returns the encrypted-video paths and types stored under the login ticket; in this table the
     * uid column holds the ticket, not the numeric UID.
     */
    public List<EncryptVideoBean> getEncryptVideoPaths() {
        Cursor cursor = null;
        List<EncryptVideoBean> pathList = new ArrayList<EncryptVideoBean>();
        try {
            cursor = db.query("t_video_encrypt", null, "uid=?",
                    new String[]{String.valueOf(BaseApplication.getInstance().getLoginUserData().ticket)}, null, null, null);
            if (cursor.moveToFirst()) {
                int num = cursor.getCount();
                for (int i = 0; i < num; i++) {
                    EncryptVideoBean bean = new EncryptVideoBean();
                    bean.path = cursor.getString(cursor
                            .getColumnIndex("videoPath"));
                    bean.type = cursor.getInt(cursor
                            .getColumnIndex("type"));
                    pathList.add(bean);
                    cursor.moveToNext();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return pathList;
    }

    /**
     * Upserts one row per path and login ticket, doubling single quotes in the path as
     * saveUserPptDownLoadData does. A null path is matched as the text "null".
     */
    public void saveEncryptPath(String path, int type) {
        Cursor c = null;
        try {
            StringBuffer condition = new StringBuffer();
            condition.append("videoPath").append("=").append("'")
                    .append(String.valueOf(path).replace("'", "''")).append("'");
            condition.append(" and ").append("uid")
                    .append("=").append("'").append(BaseApplication.getInstance().getLoginUserData().ticket)
                    .append("'");
            c = db.query("t_video_encrypt", null,
                    condition.toString(), null, null, null, null);
            ContentValues cvalue = new ContentValues();
            cvalue.put("videoPath", path);
            cvalue.put("type", type);
            cvalue.put("uid", BaseApplication.getInstance().getLoginUserData().ticket);
            if (c.getCount() > 0) {
                updateData("t_video_encrypt", cvalue,
                        condition.toString(), null);
            } else {
                insertData("t_video_encrypt", cvalue);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
    }

    /**
     * Deletes the row for this path and login ticket and logs the boolean, which reflects only
     * whether the delete threw, not whether a row was removed.
     */
    public void deleteEncryPath(String path) {
        try {
            StringBuffer condition = new StringBuffer();
            condition.append("videoPath").append("=").append("'")
                    .append(String.valueOf(path).replace("'", "''")).append("'");
            condition.append(" and ").append("uid")
                    .append("=").append("'").append(BaseApplication.getInstance().getLoginUserData().ticket)
                    .append("'");
            boolean deleteState = deleteData("t_video_encrypt", condition.toString(), null);
            Logg.d("deleteEncryPath", "deleteEncryPath:" + path + ", delete result:" + deleteState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
