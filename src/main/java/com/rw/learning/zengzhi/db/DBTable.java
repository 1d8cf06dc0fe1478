/*
 * Defines the names of the app's database tables and columns as string constants, grouped by
 * feature: user info, encrypted videos, cached books, logs, statistics, course-group expansion,
 * downloads, search history, bookmarks, video tasks, rankings, notes and subject extensions. Code
 * that builds or queries tables uses these constants instead of literal names. Many constants in
 * different groups carry the same string, such as "type", "name", "userId", "state" and "eisbn",
 * because tables reuse common column names. Four int constants in the bookmark section give status
 * codes 0 to 3.
 */
package com.rw.learning.zengzhi.db;

/**
 * Every member is a public static final String or int set from a literal, so each is a
 * compile-time constant that Java copies into the classes using it; after changing a value, those
 * classes must be recompiled to see the new value.
 */
public class DBTable {
    /**
     * ID
     */
    public static final String COL_ID = "uid";
    /**
     * 手机号码
     */
    public static final String COL_PHONE = "phone";
    /**
     * 名字
     */
    public static final String COL_NAME = "name";
    /**
     * 用户昵称
     */
    public static final String COL_NICK_NAME = "nickName";
    /**
     * 唯一标识符
     */
    public static final String COL_TICKET = "ticket";
    /**
     * 角色
     */
    public static final String COL_ROLE = "role";
    /**
     * 邮箱
     */
    public static final String COL_ENAIL = "email";
    /**
     * 性别
     */
    public static final String COL_SEX = "sex";
    /**
     * 年龄
     */
    public static final String COL_AGE = "age";
    /**
     * 消息
     */
    public static final String COL_MESSAGE = "message";
    /**
     * The column string is "videoPath", unlike COL_VIDEO_PATH, which is "path", so one constant
     * cannot stand in for the other.
     */
    public static final String COL_ENCRYPT_VIDEO_PATH = "videoPath";
    /**
     * Same string "type" as COL_LOG_TYPE, COL_PPT_TYPE and COL_BOOKMARK_ARTICLE_TYPE; at run time
     * these are equal strings, and the separate names only record which table each belongs to.
     */
    public static final String COL_ENCRYPT_TYPE = "type";
    /**
     * 校区(所属）
     */
    public static final String COL_BRANCHNAME = "branchName";
    //视频活动加密视频表对应字段 COL_ENCRYPT_VIDEO_PATH，COL_ENCRYPT_TYPE。

    /**
     * 用户的所有信息表名
     */
    public static final String TABLE_USERINFO = "t_user";
    /**
     * 加密视频表名
     */
    public static final String TABLE_VIDEO_ENCRYPT = "t_video_encrypt";
    /**
     * 缓存书籍首页信息表名
     */
    public static final String TABLE_CACHE_INFO = "t_cache_book";
    /**
     * 缓存信息
     */
    public static final String COL_CACHE_INFO = "cache_info";

    /**
     * 文件版本
     */
    public static final String COL_FILE_VERSION = "fileVersion";


    /**
     * 接入日志
     */
    public static final String TABLE_LOG = "t_log";

    /**
     * The column string is "userId", the same as COL_SEARCH_USERID, COL_BOOKMARK_USERID,
     * COL_NOTE_USERID and COL_USER_ID.
     */
    public static final String COL_LOG_USERNAME = "userId";
    public static final String COL_LOG_TYPE = "type";
    public static final String COL_LOG_JSON = "json";
    public static final String TABLE_STATISTICS = "t_statistics";

    /**
     * Spelled "_id" with a leading underscore, unlike the "uid" of the user table and the "id" of
     * the video task table, so these key names are not interchangeable.
     */
    public static final String COL_STATISTICS_ID = "_id";
    public static final String COL_STATISTICS_PARA = "ts_para";

    // ------------------------------ 课程组扩展 ------------------------------
    /**
     * 用户打开的课程组
     */
    public static final String TABLE_GROUP_EXPAND_STATE = "t_user_group_expand_state";
    /**
     * uid
     */
    public static final String COL_GROUP_EXPAND_UID = "uid";
    /**
     * courseId
     */
    public static final String COL_GROUP_EXPAND_COURSEID = "courseId";
    /**
     * groupId
     */
    public static final String COL_GROUP_EXPAND_GROUPID = "groupId";
    /**
     * coursePrivId
     */
    public static final String COL_GROUP_EXPAND_COURSEPRIVID = "coursePrivId";
    /**
     * state
     */
    public static final String COL_GROUP_EXPAND_STATE = "state";


    // ------------------------------ 攒课文件 ------------------------------
    /**
     * 用户下载文件信息表名
     */
    public static final String TABLE_USERDOWNLOAD_INFO = "t_user_download";

    /**
     * 下载状态
     */
    public static final String COL_DOWNLOAD_STATUS = "download_state";
    /**
     * PPtid
     */
    public static final String COL_PPT_ID = "pptId";
    /**
     * 包名
     */
    public static final String COL_PPT_NAME = "name";
    /**
     * 包类型
     */
    public static final String COL_PPT_TYPE = "type";

    /**
     * 文件包的srcid
     */
    public static final String COL_PPT_SRCID = "srcid";

    /**
     * 当前所在位置
     */
    public static final String COL_PPT_INDEX = "ppt_index";
    /**
     * 文件包下载状态
     */
    public static final String COL_PPT_FILE_DOWNLOAD_STATE = "file_state";
    /**
     * unzip status
     */
    public static final String COL_PPT_UNZIP_STATE = "unZipState";
    /**
     * 上次下载的最后次更新URL的时间
     */
    public static final String COL_PPT_LAST_UPDATE_TIME = "lastUpdateTime";
    /**
     * 下载失败次数
     */
    public static final String COL_PPT_ERROR_COUNT = "errorCount";

    /**
     * 扩展字段
     */
    public static final String COL_PPT_EXTERN = "extern";

    /**
     * 文件下载包类型
     */
    public static final String COL_PPT_DOWNLOAD_TYPE = "downloadType";

    /**
     * 文件包下载总数
     */
    public static final String COL_PPT_TOTAL_COUNT = "downloadCount";

    /**
     * 文件包下载成功总数
     */
    public static final String COL_PPT_DOWNLOADED_COUNT = "downloadedCount";

    /**
     * These carry the same strings, "url" and "state", as COL_DOWN_URL and COL_DOWN_STATE in the
     * book download section, so either pair yields the same column names.
     */
    public static final String COL_PPT_DOWN_URL = "url";
    public static final String COL_PPT_DOWN_STATE = "state";
    /**
     * Same string "eisbn" as COL_NOTE_EISBN and COL_BOOK_EISBN.
     */
    public static final String COL_PPT_EISBN = "eisbn";


    /**
     * 用户下载包信息表名
     */
    public static final String TABLE_PPT_DOWNLOAD_INFO = "t_ppt_download_info";


    /**
     * Same string "courseId" as COL_GROUP_EXPAND_COURSEID.
     */
    public static final String COL_COURSE_ID = "courseId";

    /**
     * 用户下载包信息表名
     */
    public static final String TABLE_USER_PPT_DOWNLOAD_INFO = "t_user_ppt_download";

    // ------------------------------ 搜索历史 ------------------------------

    public static final String TABLE_SEARCH_HISTORY = "t_search_history";

    public static final String COL_SEARCH_USERID = "userId";
    public static final String COL_SEARCH_BOOK = "bookId";
    /**
     * The stored column string is spelled "serchWord"; SQL that names this column must use this
     * constant or that exact spelling.
     */
    public static final String COL_SEARCH_WORD = "serchWord";

    // ------------------------------ 书签 ------------------------------

    public static final String TABLE_BOOKMARK = "t_bookmark";
    /**
     * Same string "bookId" as COL_SEARCH_BOOK, COL_NOTE_BOOK_ID and COL_BOOK_BOOKID.
     */
    public static final String COL_BOOKMARK_BOOK_ID = "bookId";
    public static final String COL_BOOKMARK_USERID = "userId";
    public static final String COL_BOOKMARK_ARTICLE_ID = "articleId";
    public static final String COL_BOOKMARK_STATUS = "status";
    public static final String COL_BOOKMARK_TITLE = "title";
    public static final String COL_BOOKMARK_CREATE_AT = "createAt";
    /**
     * Bookmarks use "type" for the article type, while the note table uses "articleType"
     * (COL_NOTE_ARTICLE_TYPE), even though most other bookmark and note column strings match.
     */
    public static final String COL_BOOKMARK_ARTICLE_TYPE = "type";

    /**
     * Four distinct codes, 0 through 3, declared in the bookmark section; comparisons against them
     * go by number, so changing a value changes which stored or passed numbers match it.
     */
    public static final int STATUS_DELETE = 0;
    public static final int STATUS_MODIFY = 1;
    public static final int STATUS_ADD = 2;
    public static final int STATUS_HAS_SYNC = 3;


    // ------------------------------ 下载信息 ------------------------------

    /**
     * 下载信息
     */
    public static final String TABLE_DOWN_BOOK = "t_down_book";

    /**
     * Same strings as COL_PPT_DOWN_URL and COL_PPT_DOWN_STATE.
     */
    public static final String COL_DOWN_URL = "url";
    public static final String COL_DOWN_STATE = "state";

    /**
     * 删除下载页书籍
     */
    public static final String TABLE_DELETEDOWN_BOOK = "t_delete_down_book";


    /**
     * 下载文件存储路径
     */
    public static final String COL_PPT_FILE_SAVEPATH = "fileSavePath";


    /**
     * Same string "fileSavePath" as COL_PPT_FILE_SAVEPATH, so both constants give one column name.
     */
    public static final String COL_fILE_SAVEPATH = "fileSavePath";
    public static final String COL_VERIFY_TYPE = "verifyType";
    public static final String COL_PPT_PRIVID = "pptPrivid";
    public static final String COL_PPT_PASSWORD = "pptPassword";

    public static final String COL_LOGO_PATH = "logoPath";

    // ------------------------------视频活动表 ------------------------------

    /**
     * 视频活动任务表名
     */
    public static final String TABLE_VIDEO = "t_jy_video_tasks";
    /**
     * 视频信息字段
     */
    public static final String COL_VIDEO_NAME = "name";
    /**
     * Column string "path"; the encrypted video table uses "videoPath" instead.
     */
    public static final String COL_VIDEO_PATH = "path";
    public static final String COL_VIDEO_POSTER = "poster";
    public static final String COL_VIDEO_ISBN = "isbn";

    /**
     * 视频关联的书籍ID
     */
    public static final String COL_VIDEO_BOOK_ID = "server_book_id";

    /**
     * Column string "id", distinct from the user table's "uid" and the statistics table's "_id".
     */
    public static final String COL_VIDEO_ID = "id";
    /**
     * 视频所属用户
     */
    public static final String COL_VIDEO_USER_ID = "user_id";
    /**
     * 目录名
     */
    public static final String COL_VIDEO_CATALOG_NAME = "catalog_name";

    /**
     * 文章类型
     */
    public static final String COL_VIDEO_ARTICLE_TYPE = "article_type";

    /**
     * 书名
     */
    public static final String COL_VIDEO_BOOK_NAME = "book_name";

    public static final String COL_VIDEO_TYPE = "video_type";

    public static final String COL_VIDEO_SN = "sn";

    public static final String COL_VIDEO_SIZE = "video_size";

    // ------------------------------ 排行信息 ------------------------------

    public static final String TABLE_RANK_INFO = "t_rank_book";
    public static final String COL_RANK_TIME = "rank_time";


    // ------------------------------ 涂鸦笔记 ------------------------------
    /**
     * 笔记表名
     */
    public static final String TABLE_NOTE = "t_note";
    public static final String COL_NOTE_ARTICLE_TYPE = "articleType";
    public static final String COL_NOTE_BOOK_ID = "bookId";
    public static final String COL_NOTE_USERID = "userId";
    public static final String COL_NOTE_ARTICLEID = "articleId";
    public static final String COL_NOTE_STATUS = "status";
    public static final String COL_NOTE_TITLE = "title";
    public static final String COL_NOTE_CREATE_AT = "createAt";
    public static final String COL_NOTE_NOTE_ID = "noteId";
    public static final String COL_NOTE_CURRENT_SCREEN_Y = "currentScreenY";
    public static final String COL_NOTE_IS_HIGHLIGHT = "isHighLight";
    /**
     * The stored string is "selectText", shorter than the constant's name suggests; only this
     * value reaches SQL.
     */
    public static final String COL_NOTE_SELECTED_TEXT = "selectText";
    public static final String COL_NOTE_SERIALIZESELECTION = "serializeSelection";
    public static final String COL_NOTE_CONTENT = "content";
    public static final String COL_NOTE_COLOR = "color";
    public static final String COL_NOTE_AUDIOTIME = "audioTime";
    public static final String COL_NOTE_PICTIME = "picTime";
    public static final String COL_NOTE_UUID = "uuid";
    /**
     * Unlike the other note columns, which are camelCase, this one is the snake_case string
     * "belong_title".
     */
    public static final String COL_NOTE_BELONG = "belong_title";
    public static final String COL_NOTE_EISBN = "eisbn";
    public static final String COL_NOTE_IDENTIFIER = "identifier";

    // ------------------------------ 新课程扩展 ------------------------------

    public static final String TABLE_USER_BOOKS_SUBJECT = "t_user_books_subject";

    public static final String COL_USER_ID = "userId";
    public static final String COL_SUBJECT_ISBN = "subject_isbn";
    public static final String COL_CHOOSE_ID = "chooseId";

    // ------------------------------ 新扩展信息 ------------------------------

    public static final String TABLE_USER_PACKAGE_SUBJECT = "t_user_package_subject";

    /**
     * The string is "downLoadNum" with a capital L; case-sensitive name comparisons need that
     * exact form.
     */
    public static final String COL_DOWNLOADNUM = "downLoadNum";

    public static final String COL_APP_INTRO = "appIntro";
    public static final String COL_BOOK_READ_HISTORY = "readHistory";
    public static final String COL_BOOK_AUTHOR = "author";
    public static final String COL_BOOK_BOOKNAME = "bookName";
    public static final String COL_BOOK_BOOKID = "bookId";
    public static final String COL_BOOK_STATUS = "status";
    public static final String COL_BOOK_FILETYPE = "fileType";
    public static final String COL_BOOK_SIZE = "bookSize";
    public static final String COL_BOOK_COVER = "cover";

    public static final String COL_BOOK_EISBN = "eisbn";
    public static final String COL_BOOK_TOTAL_SIZE = "totalsize";
    /**
     * This is "compelete_size", while COL_COMPELETE_SIZE on the next line is "complete_size": two
     * different column strings, so each must be used with the table that defines it.
     */
    public static final String COL_BOOK_COMPELETE_SIZE = "compelete_size";
    public static final String COL_COMPELETE_SIZE = "complete_size";

    /**
     * "Description" and "Type" start with capitals; "Type" differs only in case from the many
     * "type" columns, which matters for any case-sensitive name comparison.
     */
    public static final String COL_BOOK_DES = "Description";

    public static final String COL_BOOK_TYPE = "Type";
    /**
     * "bookid" is all lower case, unlike COL_BOOK_BOOKID's "bookId".
     */
    public static final String COL_BOOK_ID = "bookid";


}
