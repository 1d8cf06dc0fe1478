/*
 * Holds the table names, column names and integer status codes shared by the database layer;
 * because DBHelper extends this class, it reads them unqualified. Column constants are grouped by
 * table. The same string, such as "bookId", "userId", "status" or "type", appears under several
 * constants, since a column name only has to be unique within one table.
 */
package com.elnelio.db;

/**
 * 数据库表名
 */
public class DBTable {

	/**
	 * Four distinct integer codes: STATUS_DELETE is 0 and the other three take 1, 2 and 3.
	 */
	public static final int STATUS_MODIFY = 1;
	public static final int STATUS_ADD = 2;
	public static final int STATUS_HAS_SYNC = 3;
	public static final int STATUS_DELETE = 0;

	/**
	 * TABLE_NOTE and TABLE_MODEL hold the same names that DBHelper's upgrade steps write as
	 * literals ("t_note", "t_jy_model_tasks"). Changing either value here leaves those ALTER
	 * statements aimed at the old names.
	 */
	public static final String TABLE_USERINFO = "t_user";
	public static final String TABLE_BOOKMARK = "t_bookmark";
	public static final String TABLE_NOTE = "t_note";
	public static final String TABLE_DOWN_BOOK = "t_down_book";
	public static final String TABLE_DELETEDOWN_BOOK = "t_delete_down_book";
	public static final String TABLE_USERDOWNLOAD_INFO = "t_user_download";
	public static final String TABLE_LOG = "t_log";
	public static final String TABLE_SEARCH_HISTORY = "t_search_history";
	public static final String TABLE_VIDEO = "t_jy_video_tasks";
	public static final String TABLE_CACHE_INFO = "t_cache_book";
	public static final String TABLE_RANK_INFO = "t_rank_book";
	public static final String TABLE_MODEL = "t_jy_model_tasks";
	public static final String TABLE_VIDEO_ENCRYPT = "t_video_encrypt";
	//公共需要的
	public static final String COL_BOOK_BOOKID = "bookId";
	public static final String COL_BOOK_BOOKNAME = "bookName";
	public static final String COL_BOOK_AUTHOR = "author";
	public static final String COL_BOOK_COVER = "cover";
	public static final String COL_BOOK_SIZE = "bookSize";
	/**
	 * The value is "bookid", while COL_BOOK_BOOKID holds "bookId"; SQLite compares column names
	 * without regard to case, so both resolve to the same column in any one table.
	 */
	public static final String COL_BOOK_ID = "bookid";
	/**
	 * This value is "compelete_size", while COL_COMPELETE_SIZE and COL_MODEL_COMPELETE_SIZE hold
	 * "complete_size", so the two groups name different columns.
	 */
	public static final String COL_BOOK_COMPELETE_SIZE = "compelete_size";


	// TABLE_USERINFO，登陆注册使用
	public static final String COL_ID = "uid";
	public static final String COL_NAME = "name";
	public static final String COL_PHONE = "phone";
	public static final String COL_ENAIL = "email";
	public static final String COL_TICKET = "ticket";
	public static final String COL_SEX = "sex";
	public static final String COL_AGE = "age";// 年龄
	public static final String COL_NICK_NAME = "nickName";
	public static final String COL_APP_INTRO = "appIntro";

	// APP书签

	public static final String COL_BOOKMARK_CREATE_AT = "createAt";
	public static final String COL_BOOKMARK_BOOK_ID = "bookId";
	public static final String COL_BOOKMARK_TITLE = "title";
	public static final String COL_BOOKMARK_ARTICLE_ID = "articleId";
	public static final String COL_BOOKMARK_ARTICLE_TYPE = "type";
	public static final String COL_BOOKMARK_USERID = "userId";
	public static final String COL_BOOKMARK_STATUS = "status";

	// 笔记
	public static final String COL_NOTE_NOTE_ID = "noteId";
	public static final String COL_NOTE_BOOK_ID = "bookId";
	public static final String COL_NOTE_UUID = "uuid";
	public static final String COL_NOTE_ARTICLEID = "articleId";
	public static final String COL_NOTE_ARTICLE_TYPE = "articleType";
	public static final String COL_NOTE_SELECTED_TEXT = "selectText";
	public static final String COL_NOTE_SERIALIZESELECTION = "serializeSelection";
	public static final String COL_NOTE_CURRENT_SCREEN_Y = "currentScreenY";
	public static final String COL_NOTE_CONTENT = "content";
	public static final String COL_NOTE_CREATE_AT = "createAt";
	public static final String COL_NOTE_USERID = "userId";
	public static final String COL_NOTE_STATUS = "status";
	public static final String COL_NOTE_IS_HIGHLIGHT = "isHighLight";
	/**
	 * These three values match the columns that update1To2 adds to t_note when a version-1 file is
	 * upgraded. Changing them here does not rename columns that already exist.
	 */
	public static final String COL_NOTE_COLOR = "color";
	public static final String COL_NOTE_AUDIOTIME = "audioTime";
	public static final String COL_NOTE_PICTIME = "picTime";
	public static final String COL_NOTE_BELONG = "belong_title";
	public static final String COL_NOTE_IDENTIFIER = "identifier";
	public static final String COL_NOTE_EISBN = "eisbn";
	public static final String COL_NOTE_TITLE = "title";

	// 下载的数据表
	public static final String COL_DOWNLOAD_STATUS = "download_state";
	public static final String COL_COMPELETE_SIZE = "complete_size";
	public static final String COL_DOWNLOADNUM = "downLoadNum";
	public static final String COL_BOOK_TOTAL_SIZE = "totalsize";
	public static final String COL_DOWN_URL = "url";
	public static final String COL_FILE_VERSION = "fileVersion";
	public static final String COL_BOOK_TYPE = "Type";
	public static final String COL_BOOK_READ_HISTORY = "readHistory";
	public static final String COL_CHOOSE_ID = "chooseId";
	public static final String COL_BOOK_DES = "Description";
	public static final String COL_BOOK_FILETYPE = "fileType";
	public static final String  COL_fILE_SAVEPATH = "fileSavePath";

	public static final String COL_LOG_USERNAME = "userId";
	public static final String COL_LOG_TYPE = "type";
	public static final String COL_LOG_JSON = "json";

	// 最近历史搜索
	public static final String COL_SEARCH_USERID = "userId";
	public static final String COL_SEARCH_BOOK = "bookId";
	public static final String COL_SEARCH_WORD = "serchWord";

	// video table
	public static final String COL_VIDEO_ID = "id";
	public static final String COL_VIDEO_NAME = "name";
	public static final String COL_VIDEO_USER_ID = "user_id";
	public static final String COL_VIDEO_BOOK_ID = "server_book_id";
	public static final String COL_VIDEO_BOOK_NAME = "book_name";
	public static final String COL_VIDEO_CATALOG_NAME = "catalog_name";
	public static final String COL_VIDEO_ARTICLE_TYPE = "article_type";
	public static final String COL_VIDEO_SIZE = "video_size";
	public static final String COL_VIDEO_PATH = "path";
	public static final String COL_VIDEO_SN = "sn";
	public static final String COL_VIDEO_ISBN = "isbn";
	public static final String COL_VIDEO_TYPE = "video_type";
	public static final String COL_VIDEO_POSTER = "poster";

	// download info
	public static final String COL_DOWN_STATE = "state";
	public static final String COL_MESSAGE = "message";

	// 缓存书的那个表
	public static final String COL_CACHE_INFO = "cache_info";

	//排行榜的书
	public static final String COL_RANK_TIME = "rank_time";

	// model
	public static final String COL_MODEL_ID = "id";
	public static final String COL_MODEL_NAME = "name";
	public static final String COL_MODEL_USER_ID = "user_id";
	public static final String COL_MODEL_BOOK_ID = "server_book_id";
	public static final String COL_MODEL_BOOK_NAME = "book_name";
	public static final String COL_MODEL_CATALOG_NAME = "catalog_name";
	public static final String COL_MODEL_ARTICLE_TYPE = "article_type";
	public static final String COL_MODEL_SIZE = "model_size";
	public static final String COL_MODEL_PATH = "path";
	public static final String COL_MODEL_SN = "sn";
	public static final String COL_MODEL_ISBN = "isbn";
	public static final String COL_MODEL_TYPE = "model_type";
	public static final String COL_MODEL_POSTER = "poster";
	/**
	 * Same strings as COL_DOWNLOAD_STATUS and COL_COMPELETE_SIZE.
	 */
	public static final String COL_MODEL_DOWNLOAD_STATUS = "download_state";
	public static final String COL_MODEL_COMPELETE_SIZE = "complete_size";
	public static final String COL_MODEL_AR = "isAr";
	/**
	 * Matches the column that the version-11 upgrade step adds to t_jy_model_tasks with ALTER
	 * TABLE.
	 */
	public static final String COL_MODEL_TARGET_IMAGE = "target_image";


	//有声书，无声书
	public static final String COL_BOOK_EISBN = "eisbn";
	public static final String COL_BOOK_STATUS = "status";

	//encryptVideo
	public static final String COL_ENCRYPT_VIDEO_PATH = "videoPath";
	/**
	 * "type" is also the value of COL_BOOKMARK_ARTICLE_TYPE and COL_LOG_TYPE.
	 */
	public static final String COL_ENCRYPT_TYPE = "type";
}
