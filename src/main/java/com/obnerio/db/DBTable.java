/*
 * Holds the table names, column names and integer status codes of a local database as public
 * constants, declared near the table name they appear with: user, download, book, bookmark, note,
 * search history, and the model and video task tables. The class has no methods and no state. Each
 * value is the literal name text, so any code that builds queries or a schema from these names
 * depends on the exact spelling and case given here.
 */
package com.obnerio.db;

/**
 * Several names repeat across tables with the same value, such as "status", "bookId", "title",
 * "createAt", "userId", "eisbn" and "fileType". A constant from one table therefore yields the
 * same column text as its twin in another.
 */
public class DBTable {

    public static final String TABLE_USER_DOWNLOAD_INFO = "t_user_download";
    public static final String COL_TOKEN = "token";
    public static final String COL_NAME = "name";
    public static final String COL_PASSWORD = "password";
    public static final String COL_TICKET = "ticket";
    public static final String COL_ENAIL = "email";
    public static final String COL_ID = "uid";
    public static final String COL_REALNAME = "realname";
    public static final String COL_PHONE = "phone";
    public static final String COL_ROLE = "role";
    public static final String COL_LOGO_FILE = "logoFile";
    public static final String COL_AGE = "age";
    public static final String COL_SEX = "sex";
    public static final String COL_ADDRESS = "address";
    public static final String COL_TEL = "tel";
    public static final String COL_APP_INTRO = "appIntro";
    /**
     * The unprefixed user columns above, from COL_TOKEN to COL_APP_INTRO, sit between this table
     * name and t_user_download. Which table each of them belongs to is not fixed by this class.
     */
    public static final String TABLE_USERINFO="t_user";



    public static final String TABLE_DELETEDOWN_BOOK = "t_delete_down_book";

    public static final String COL_BOOK_EISBN = "eisbn";
    public static final String COL_BOOK_STATUS = "status";
    public static final String COL_BOOK_BOOKNAME = "bookName";
    public static final String COL_BOOK_AUTHOR = "author";

    public static final String COL_BRANCH_NAME = "branchName";
    public static final String COL_BOOK_COVER = "cover";
    /**
     * These values keep their stated case, "Description" here and "Type" below, unlike the
     * lowerCamel style of the neighbouring values.
     */
    public static final String COL_BOOK_DES = "Description";
    public static final String COL_BOOK_SIZE = "bookSize";
    public static final String COL_BOOK_FILETYPE = "fileType";
    public static final String COL_BOOK_TYPE = "Type";
    public static final String COL_BOOK_BOOKID = "bookId";
    public static final String COL_BOOK_READ_HISTORY = "readHistory";
    public static final String COL_BOOK_LAST_READ_TIME = "lastReadTime";
    /**
     * The value is spelled "compelete_size". It differs from the "complete_size" value of
     * COL_COMPELETE_SIZE and COL_MODEL_COMPELETE_SIZE, so these are two different column names.
     */
    public static final String COL_BOOK_COMPELETE_SIZE = "compelete_size";
    public static final String COL_BOOK_TOTAL_SIZE = "totalsize";
    public static final String TABLE_DOWN_BOOK = "t_down_book";

    public static final String COL_CHOOSE_ID = "chooseId";
    public static final String COL_DOWNLOAD_ID = "downloadId";
    public static final String COL_DOWNLOAD_URL = "downloadUrl";
    /**
     * COL_DOWNLOAD_STATE ("downloadState") and COL_DOWNLOAD_STATUS ("download_state") are
     * different column names. COL_DOWNLOAD_STATUS has the same value as COL_MODEL_DOWNLOAD_STATUS.
     */
    public static final String COL_DOWNLOAD_STATE = "downloadState";
    public static final String COL_DOWNLOAD_STATUS = "download_state";
    public static final String COL_COMPELETE_SIZE = "complete_size";
    /**
     * This has the same value as COL_BOOK_FILETYPE, so both name a column called fileType.
     */
    public static final String COL_FILE_TYPE = "fileType";
    public static final String COL_FILE_VERSION = "fileVersion";
    public static final String COL_fILE_SAVEPATH = "fileSavePath";
    public static final String COL_FILE_DOWNLOAD_STATE = "fileDownloadState";

    public static final String COL_DOWNLOADNUM = "downLoadNum";

    public static final String TABLE_BOOKMARK = "t_bookmark";

    /**
     * The bookmark's type column is plain "type", while the matching note constant uses
     * "articleType".
     */
    public static final String COL_BOOKMARK_ARTICLE_TYPE = "type";
    public static final String COL_BOOKMARK_TITLE = "title";
    public static final String COL_BOOKMARK_CREATE_AT = "createAt";
    public static final String COL_BOOKMARK_STATUS = "status";
    public static final String COL_BOOKMARK_USERID = "userId";
    public static final String COL_BOOKMARK_BOOK_ID = "bookId";
    public static final String COL_BOOKMARK_ARTICLE_ID = "articleId";

    public static final String TABLE_NOTE = "t_note";
    public static final String COL_NOTE_NOTE_ID = "noteId";
    public static final String COL_NOTE_CONTENT = "content";
    public static final String COL_NOTE_COLOR = "color";

    public static final String COL_NOTE_SELECTED_TEXT = "selectText";
    public static final String COL_NOTE_TITLE = "title";
    public static final String COL_NOTE_CREATE_AT = "createAt";
    public static final String COL_NOTE_USERID = "userId";
    public static final String COL_NOTE_BOOK_ID = "bookId";
    /**
     * This shares the value "status" with the book and bookmark constants. The int codes declared
     * at the end of this class sit alongside these status names.
     */
    public static final String COL_NOTE_STATUS = "status";
    public static final String COL_NOTE_ARTICLE_TYPE = "articleType";
    public static final String COL_NOTE_ARTICLEID = "articleId";
    public static final String COL_NOTE_SERIALIZESELECTION = "serializeSelection";
    public static final String COL_NOTE_CURRENT_SCREEN_Y = "currentScreenY";
    public static final String COL_NOTE_EISBN = "eisbn";
    public static final String COL_NOTE_IDENTIFIER ="identifier";
    public static final String COL_NOTE_UUID = "uuid";
    public static final String COL_NOTE_AUDIOTIME = "audioTime";
    public static final String COL_NOTE_PICTIME= "picTime";
    public static final String COL_NOTE_IS_HIGHLIGHT = "isHighLight";
    public static final String COL_NOTE_BELONG = "belong_title";
    public static final String COL_SHARE_STATUS = "shareStatus";






    public static final String TABLE_SEARCH_HISTORY = "t_search_history";

    /**
     * The stored text is "serchWord" as written, so a query built from this constant addresses
     * that exact column name.
     */
    public static final String COL_SEARCH_WORD = "serchWord";
    public static final String COL_SEARCH_USERID = "userId";
    public static final String COL_SEARCH_BOOK = "bookId";
    public static final String COL_MESSAGE = "message";


    /**
     * The model and video task tables use snake_case column values, unlike the camelCase values of
     * the tables above.
     */
    public static final String TABLE_MODEL = "t_jy_model_tasks";
    public static final String TABLE_VIDEO = "t_jy_video_tasks";

    /**
     * The model and video constants share most values ("id", "server_book_id", "name", "path",
     * "sn", "isbn"). They differ in the size and type columns, and only the model constants
     * include download state, complete size, isAr and target_image.
     */
    public static final String COL_MODEL_ID = "id";
    public static final String COL_MODEL_BOOK_ID = "server_book_id";
    public static final String COL_MODEL_BOOK_NAME = "book_name";
    public static final String COL_MODEL_NAME = "name";
    public static final String COL_MODEL_PATH = "path";
    public static final String COL_MODEL_POSTER = "poster";
    public static final String COL_MODEL_SIZE = "model_size";
    public static final String COL_MODEL_TYPE = "model_type";
    public static final String COL_MODEL_ARTICLE_TYPE = "article_type";
    public static final String COL_MODEL_CATALOG_NAME = "catalog_name";
    public static final String COL_MODEL_USER_ID = "user_id";
    public static final String COL_MODEL_DOWNLOAD_STATUS = "download_state";
    public static final String COL_MODEL_COMPELETE_SIZE = "complete_size";
    public static final String COL_MODEL_AR = "isAr";
    public static final String COL_MODEL_SN = "sn";
    public static final String COL_MODEL_ISBN = "isbn";
    public static final String COL_MODEL_TARGET_IMAGE = "target_image";

    public static final String COL_VIDEO_ID = "id";
    public static final String COL_VIDEO_BOOK_ID = "server_book_id";
    public static final String COL_VIDEO_BOOK_NAME = "book_name";
    public static final String COL_VIDEO_NAME = "name";
    public static final String COL_VIDEO_PATH = "path";
    public static final String COL_VIDEO_POSTER = "poster";
    public static final String COL_VIDEO_SIZE = "video_size";
    public static final String COL_VIDEO_TYPE = "video_type";
    public static final String COL_VIDEO_ARTICLE_TYPE = "article_type";
    public static final String COL_VIDEO_CATALOG_NAME = "catalog_name";
    public static final String COL_VIDEO_USER_ID = "user_id";
    public static final String COL_VIDEO_SN = "sn";
    public static final String COL_VIDEO_ISBN = "isbn";

    /**
     * These are four distinct int codes from 0 to 3. No other values are declared, so a stored
     * value outside that range has no named constant here.
     */
    public static final int STATUS_DELETE = 0;
    public static final int STATUS_MODIFY = 1;
    public static final int STATUS_ADD = 2;
    public static final int STATUS_HAS_SYNC = 3;

}
