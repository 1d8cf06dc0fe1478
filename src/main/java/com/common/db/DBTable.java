/*
 * Holds the SQL table and column name strings, plus four integer row-status flags, as public
 * static final constants grouped by table under comment headings. The class has no methods or
 * state. Several constants in different groups carry the same string, such as "bookId", "userId"
 * or "name", because like-named columns exist in separate tables. The groups are not strict: some
 * fields sit under a heading for another table, so check the string value, not only the group,
 * when matching a real column.
 */
package com.common.db;

/**
 * 数据库表名及字段名常量
 */
public class DBTable {

    /**
     * 常量对应的数据库表名
     */
    public static final String TABLE_USERINFO = "t_user";
    // 搜索历史
    public static final String TABLE_SEARCH_HISTORY = "t_search_history";
    // 书签
    public static final String TABLE_BOOKMARK = "t_bookmark";
    // 笔记
    public static final String TABLE_NOTE = "t_note";
    // 下载书籍信息
    public static final String TABLE_DOWN_BOOK = "t_down_book";
    // 删除下载书籍信息
    public static final String TABLE_DELETEDOWN_BOOK = "t_delete_down_book";
    // 用户下载信息
    public static final String TABLE_USER_DOWNLOAD_INFO = "t_user_download";

    // ppt对应表名
    public static final String TABLE_PPT_DOWNLOAD_INFO = "t_ppt_download_info";
    // ppt下载对应表名
    public static final String TABLE_USER_PPT_DOWNLOAD_INFO = "t_user_ppt_download";

    /**
     * The columns for these two tables are in the TABLE_MODEL and TABLE_VIDEO groups further down,
     * which use snake_case strings such as "user_id" and "server_book_id" rather than the
     * camelCase used by most other groups.
     */
    public static final String TABLE_MODEL = "t_jy_model_tasks";
    public static final String TABLE_VIDEO = "t_jy_video_tasks";


    /**
     * 公共字段
     */
    public static final String COL_ID = "uid";
    /**
     * COL_ID above maps to "uid", while the model and video groups name their key column "id"
     * through COL_MODEL_ID and COL_VIDEO_ID, so the two key names are not interchangeable.
     */
    public static final String COL_NAME = "name";
    public static final String COL_TOKEN = "token";
    public static final String COL_PASSWORD = "password";
    public static final String COL_TEL = "tel";
    public static final String COL_NICK_NAME = "nickName";
    public static final String COL_AGE = "age";
    /**
     * Although named for notes, this sits among the common fields and holds the same "eisbn"
     * string as COL_BOOK_EISBN and COL_PPT_EISBN.
     */
    public static final String COL_NOTE_EISBN = "eisbn";
    /**
     * Same string as COL_NOTE_TITLE, so bookmark and note rows both store their title in a column
     * called "title".
     */
    public static final String COL_BOOKMARK_TITLE = "title";
    public static final String COL_NOTE_COLOR = "color";
    public static final String COL_NOTE_CONTENT = "content";
    /**
     * note字段
     */
    public static final String COL_NOTE_UUID = "uuid";
    /**
     * "uuid" and "noteId" are two separate columns, so a note row carries both identifiers.
     */
    public static final String COL_NOTE_NOTE_ID = "noteId";
    public static final String COL_NOTE_USERID = "userId";
    public static final String COL_NOTE_ARTICLE_TYPE = "articleType";
    public static final String COL_NOTE_ARTICLEID = "articleId";
    /**
     * Shares "createAt" with COL_BOOKMARK_CREATE_AT.
     */
    public static final String COL_NOTE_CREATE_AT = "createAt";
    public static final String COL_NOTE_IDENTIFIER = "identifier";
    public static final String COL_NOTE_BOOK_ID = "bookId";
    public static final String COL_NOTE_SELECTED_TEXT = "selectText";
    public static final String COL_NOTE_CURRENT_SCREEN_Y = "currentScreenY";
    public static final String COL_NOTE_TITLE = "title";
    public static final String COL_NOTE_SERIALIZESELECTION = "serializeSelection";
    public static final String COL_NOTE_PICTIME = "picTime";
    public static final String COL_NOTE_IS_HIGHLIGHT = "isHighLight";
    public static final String COL_NOTE_AUDIOTIME = "audioTime";
    /**
     * Shares "status" with COL_BOOKMARK_STATUS and COL_BOOK_STATUS; the STATUS_* ints at the end
     * of the class are the only status values defined here.
     */
    public static final String COL_NOTE_STATUS = "status";
    // 标记所属者
    public static final String COL_NOTE_BELONG = "belong_title";

    /**
     * bookmark 字段
     */
    public static final String COL_BOOKMARK_USERID = "userId";
    public static final String COL_BOOKMARK_BOOK_ID = "bookId";
    /**
     * The bookmark article type column is "type", whereas the note equivalent
     * COL_NOTE_ARTICLE_TYPE is "articleType", so one name cannot read both tables.
     */
    public static final String COL_BOOKMARK_ARTICLE_TYPE = "type";
    public static final String COL_BOOKMARK_ARTICLE_ID = "articleId";
    public static final String COL_BOOKMARK_CREATE_AT = "createAt";
    public static final String COL_BOOKMARK_STATUS = "status";

    /**
     * book 字段
     */
    public static final String COL_BOOK_BOOKID = "bookId";
    /**
     * Holds "compelete_size", a different string from the "complete_size" of COL_COMPELETE_SIZE
     * and COL_MODEL_COMPELETE_SIZE, so these name different columns.
     */
    public static final String COL_BOOK_COMPELETE_SIZE = "compelete_size";
    public static final String COL_BOOK_AUTHOR = "author";
    public static final String COL_BOOK_BOOKNAME = "bookName";
    public static final String COL_BOOK_COVER = "cover";
    /**
     * These two strings begin with capitals, unlike the other columns here; keep them as written.
     */
    public static final String COL_BOOK_DES = "Description";
    public static final String COL_BOOK_TYPE = "Type";
    public static final String COL_BOOK_STATUS = "status";
    /**
     * "totalsize" is a separate column from "bookSize" in COL_BOOK_SIZE.
     */
    public static final String COL_BOOK_TOTAL_SIZE = "totalsize";

    /**
     * downbook 字段
     */
    public static final String COL_DOWNLOAD_ID = "downloadId";
    public static final String COL_BOOK_SIZE = "bookSize";
    public static final String COL_BRANCH_NAME = "branchName";
    /**
     * COL_DOWNLOAD_STATUS is "download_state" and COL_DOWNLOAD_STATE is "downloadState": two
     * different columns despite the near-identical names, and the first also equals
     * COL_MODEL_DOWNLOAD_STATUS.
     */
    public static final String COL_DOWNLOAD_STATUS = "download_state";
    public static final String COL_DOWNLOAD_STATE = "downloadState";
    public static final String COL_DOWNLOAD_URL = "downloadUrl";
    public static final String COL_FILE_TYPE = "fileType";
    /**
     * "fileDownloadState" differs from the PPT table's file state column "file_state".
     */
    public static final String COL_FILE_DOWNLOAD_STATE = "fileDownloadState";
    /**
     * "userId" matches the note, bookmark and search user columns, while the model and video
     * tables use "user_id".
     */
    public static final String COL_USER_ID = "userId";

    /**
     * 用户字段
     */
    public static final String COL_ENAIL = "email";
    /**
     * Although listed under the user heading, these four carry COL_BOOK_ names; the first two
     * repeat strings already used above ("eisbn", "fileType").
     */
    public static final String COL_BOOK_EISBN = "eisbn";
    public static final String COL_BOOK_FILETYPE = "fileType";
    public static final String COL_BOOK_LAST_READ_TIME = "lastReadTime";
    public static final String COL_BOOK_READ_HISTORY= "readHistory";


    /**
     * TABLE_SEARCH_HISTORY（搜索历史） 表字段
     */
    public static final String COL_SEARCH_WORD = "serchWord";
    /**
     * The search history table keys its rows by "userId" and "bookId", the same strings used by
     * the note and bookmark groups.
     */
    public static final String COL_SEARCH_USERID = "userId";
    public static final String COL_SEARCH_BOOK = "bookId";

    // 公共参数
    public static final String COL_REALNAME = "realname";
    /**
     * Shared parameters with no table heading of their own.
     */
    public static final String COL_FILE_VERSION = "fileVersion";
    public static final String COL_ROLE = "role";
    public static final String COL_PHONE = "phone";
    public static final String COL_TICKET = "ticket";
    /**
     * Same "fileSavePath" string as COL_PPT_FILE_SAVEPATH.
     */
    public static final String COL_fILE_SAVEPATH = "fileSavePath";
    public static final String COL_CHOOSE_ID = "chooseId";
    /**
     * Holds the same "branchName" as COL_BRANCH_NAME, so either constant yields the same column.
     */
    public static final String COL_BRANCHNAME = "branchName";
    public static final String COL_COMPELETE_SIZE = "complete_size";
    public static final String COL_SHARE_STATUS = "shareStatus";


    /**
     * These listing fields have no table heading.
     */
    public static final String COL_ADDRESS = "address";
    public static final String COL_DOWNLOADNUM = "downLoadNum";
    public static final String COL_LOGO_PATH = "logoPath";
    public static final String COL_LOGO_FILE = "logoFile";
    public static final String COL_APP_INTRO = "appIntro";

    /**
     * Further shared fields with no table heading.
     */
    public static final String COL_SEX = "sex";
    public static final String COL_VERIFY_TYPE = "verifyType";
    public static final String COL_MESSAGE = "message";

    /**
     * TABLE_PPT_DOWNLOAD_INFO 表字段
     */
    // ppt唯一id
    public static final String COL_PPT_ID = "pptId";
    // ppt名称
    public static final String COL_PPT_NAME = "name";
    // 课程id
    public static final String COL_COURSE_ID = "courseId";
    // ppt课程名称
    public static final String COL_PPT_COURSENAME = "courseName";
    // ppt名称
    public static final String COL_PPT_COURSEITEMNAME = "courseItemName";
    // ppt类型
    public static final String COL_PPT_TYPE = "type";
    // 下载状态
    public static final String COL_PPT_DOWN_STATE = "state";
    // 下载地址
    public static final String COL_PPT_DOWN_URL = "url";
    // 文件保存地址
    public static final String COL_PPT_FILE_SAVEPATH = "fileSavePath";
    // 文件下载状态
    public static final String COL_PPT_FILE_DOWNLOAD_STATE = "file_state";
    // 文件解压状态
    public static final String COL_PPT_UNZIP_STATE = "unZipState";
    // 管理员id
    public static final String COL_PPT_PRIVID = "pptPrivid";
    // 课程密码
    public static final String COL_PPT_PASSWORD = "pptPassword";
    // 分组名称
    public static final String COL_PPT_GROUPNAME = "groupName";
    // 图书id
    public static final String COL_PPT_EISBN = "eisbn";
    // 院校号
    public static final String COL_PPT_SRCID = "srcid";
    // 最后更新时间
    public static final String COL_PPT_LAST_UPDATE_TIME = "lastUpdateTime";
    // 班级id
    public static final String COL_PPT_CLASSID = "classId";
    // 分组用户数
    public static final String COL_PPT_CLASSMEMBERCOUNT = "classMemberCount";
    // 分组id
    public static final String COL_PPT_GROUPID = "groupId";
    // 班级名称
    public static final String COL_PPT_CLASSNAME = "className";
    // 老师姓名
    public static final String COL_PPT_TEACHERNAME = "teacherName";
    // 开始时间
    public static final String COL_PPT_STARTTIME = "startTime";
    // 当前文件下的序号
    public static final String COL_PPT_INDEX = "ppt_index";
    // 后缀名
    public static final String COL_PPT_EXTERN = "extern";
    // 错误下载数量
    public static final String COL_PPT_ERROR_COUNT = "errorCount";
    // 下载类型
    public static final String COL_PPT_DOWNLOAD_TYPE = "downloadType";
    // 已下载文件数量
    public static final String COL_PPT_DOWNLOADED_COUNT = "downloadedCount";
    // 下载文件总数
    public static final String COL_PPT_TOTAL_COUNT = "downloadCount";

    // 是否老师模式
    public static final String COL_PPT_TEACHERMODE = "isTeacherMode";

    /**
     * TABLE_MODEL 表字段
     */
    public static final String COL_MODEL_ID = "id";
    /**
     * The model group reuses plain names such as "name" and "path" that also appear in the video
     * group.
     */
    public static final String COL_MODEL_NAME = "name";
    public static final String COL_MODEL_PATH = "path";
    public static final String COL_MODEL_POSTER = "poster";
    /**
     * "isAr" appears only in the model group; the video group has no matching column.
     */
    public static final String COL_MODEL_AR = "isAr";
    public static final String COL_MODEL_USER_ID = "user_id";
    /**
     * Unlike the video group, the model group tracks download progress through "download_state",
     * "complete_size" and "model_size".
     */
    public static final String COL_MODEL_DOWNLOAD_STATUS = "download_state";
    public static final String COL_MODEL_COMPELETE_SIZE = "complete_size";
    public static final String COL_MODEL_SIZE = "model_size";
    public static final String COL_MODEL_ARTICLE_TYPE = "article_type";
    /**
     * "server_book_id" is also the video book column, so both tables link to a book through the
     * same column name.
     */
    public static final String COL_MODEL_BOOK_ID = "server_book_id";
    public static final String COL_MODEL_CATALOG_NAME = "catalog_name";
    public static final String COL_MODEL_BOOK_NAME = "book_name";
    public static final String COL_MODEL_SN = "sn";
    public static final String COL_MODEL_ISBN = "isbn";
    /**
     * Model and video rows store their type in differently named columns, "model_type" and
     * "video_type".
     */
    public static final String COL_MODEL_TYPE = "model_type";
    public static final String COL_MODEL_TARGET_IMAGE = "target_image";

    /**
     * TABLE_VIDEO 表字段
     */
    public static final String COL_VIDEO_ID = "id";
    /**
     * Mirrors the model group without the AR, download-state, complete-size and target-image
     * columns.
     */
    public static final String COL_VIDEO_NAME = "name";
    public static final String COL_VIDEO_PATH = "path";
    public static final String COL_VIDEO_POSTER = "poster";
    public static final String COL_VIDEO_USER_ID = "user_id";
    public static final String COL_VIDEO_SIZE = "video_size";
    public static final String COL_VIDEO_ARTICLE_TYPE = "article_type";
    public static final String COL_VIDEO_BOOK_ID = "server_book_id";
    public static final String COL_VIDEO_CATALOG_NAME = "catalog_name";
    public static final String COL_VIDEO_BOOK_NAME = "book_name";
    public static final String COL_VIDEO_SN = "sn";
    public static final String COL_VIDEO_ISBN = "isbn";
    public static final String COL_VIDEO_TYPE = "video_type";

    //  删除/编辑/同步标志位
    public final static int STATUS_DELETE = 0;
    /**
     * The four flags are distinct ints 0 to 3, so any stored value maps to exactly one state; a
     * new state needs a value outside this range.
     */
    public final static int STATUS_MODIFY = 1;
    public final static int STATUS_ADD = 2;
    public final static int STATUS_HAS_SYNC = 3;


}
