/*
 * Builds the SQLite CREATE TABLE statements for the app's local database as plain strings, one
 * static method per table, with no shared state and no required call order. Every statement starts
 * with CREATE TABLE IF NOT EXISTS, so running it again on a database that already has the table
 * does nothing, and an existing table keeps its old columns. Every table gets an `_id INTEGER
 * PRIMARY KEY AUTOINCREMENT` key. Column names are used exactly as spelled here, so any query
 * elsewhere must match them character for character.
 */
package com.elnelio.db;

/**
 * The methods are package-private and static, so only code in com.elnelio.db can call them,
 * without an instance.
 */
public class CreateSQL {


	/**
	 * Download records per user; uid is declared TEXT here, while t_user declares uid as INTEGER.
	 */
	static String getUsetDownLoadInfoSQL() {

		StringBuffer userInfoSQL = new StringBuffer();

		// Each column name is followed by a type string that carries its own separating spaces and
		// comma; the last column has no trailing comma, which the closing parenthesis requires.
		userInfoSQL.append("CREATE TABLE IF NOT EXISTS ")
				.append("t_user_download")
				.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("uid").append(" TEXT , ")
				.append("bookid").append(" TEXT , ")
				.append("state").append(" TEXT , ")
				.append("url").append(" TEXT , ")
				.append("fileSavePath").append(" TEXT")
				.append(")");

		return userInfoSQL.toString();
	}

	/**
	 * Two-column table pairing a ticket with a bookId, both TEXT.
	 */
	static String getDeleteBookInfoSQL() {

		StringBuffer deleteBookSQL = new StringBuffer();

		deleteBookSQL.append("CREATE TABLE IF NOT EXISTS ").append("t_delete_down_book").append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT,").append("ticket").append(" TEXT , ").append("bookId").append(" TEXT )");

		return deleteBookSQL.toString();
	}

	/**
	 * Only downLoadNum and uid get defaults (0); the other columns are TEXT and stay NULL unless
	 * set.
	 */
	static String getUserInfoSQL() {

		StringBuffer userInfoSQL = new StringBuffer();

		userInfoSQL.append("CREATE TABLE IF NOT EXISTS ")
				.append("t_user")
				.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("name").append(" TEXT , ")
				.append("nickName").append(" TEXT , ")
				.append("age").append(" TEXT , ")
				.append("sex").append(" TEXT , ")
				.append("email").append(" TEXT , ")
				.append("ticket").append(" TEXT , ")
				.append("phone").append(" TEXT , ")
				.append("downLoadNum").append(" INTEGER default 0 , ")
				.append("uid").append(" INTEGER default 0  ")
				.append(")");

		return userInfoSQL.toString();
	}

	/**
	 * The numeric counters (totalsize, fileType, status, readHistory, compelete_size) are INTEGER
	 * with default 0, while bookSize is TEXT.
	 */
	static String getBookInfoSQL() {

		StringBuffer bookInfoSQL = new StringBuffer();

		bookInfoSQL.append("CREATE TABLE IF NOT EXISTS ")
				.append("t_down_book")
				.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("author").append(" TEXT , ")
				.append("cover").append(" TEXT , ")
				.append("bookId").append(" TEXT , ")
				.append("Type").append(" TEXT , ")
				.append("Description").append(" TEXT , ")
				.append("bookName").append(" TEXT , ")
				.append("bookSize").append(" TEXT , ")
				.append("ticket").append(" TEXT , ")
				.append("eisbn").append(" TEXT , ")
				.append("totalsize").append(" INTEGER default 0 ,")
				.append("fileType").append(" INTEGER default 0 ,")
				.append("status").append(" INTEGER default 0 ,")
				.append("readHistory").append(" INTEGER default 0 ,")
				.append("appIntro").append(" TEXT ,")
				.append("fileVersion").append(" TEXT ,")
				.append("chooseId").append(" TEXT ,")
				.append("compelete_size")
				.append(" INTEGER default 0")
				.append(")");

		return bookInfoSQL.toString();
	}

	/**
	 * status defaults to 1, so a bookmark inserted without a status starts at 1.
	 */
	static String getBookmarkSQL() {

		StringBuffer bookmarkSQL = new StringBuffer();

		bookmarkSQL.append("CREATE TABLE IF NOT EXISTS ")
				.append("t_bookmark")
				.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("articleId").append(" TEXT ,")
				.append("type").append(" TEXT ,")
				.append("bookId").append(" TEXT , ")
				.append("title").append(" TEXT , ")
				.append("userId").append(" TEXT , ")
				.append("status").append(" INTEGER DEFAULT 1 , ")
				.append("createAt").append(" TEXT").append(")");

		return bookmarkSQL.toString();
	}

	/**
	 * articleId and articleType are INTEGER here, unlike t_bookmark where articleId is TEXT;
	 * isHighLight defaults to 0 and status to 1.
	 */
	static String getNoteSQL() {

		StringBuffer noteSQL = new StringBuffer();

		noteSQL.append("CREATE TABLE IF NOT EXISTS ")
				.append("t_note")
				.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("bookId").append(" TEXT ,")
				.append("noteId").append(" TEXT ,")
				.append("uuid").append(" TEXT ,")
				.append("selectText").append(" TEXT , ")
				.append("articleId").append(" INTEGER , ")
				.append("articleType").append(" INTEGER , ")
				.append("userId").append(" TEXT , ")
				.append("createAt").append(" TEXT , ")
				.append("content").append(" TEXT , ")
				.append("isHighLight")
				.append(" INTEGER DEFAULT 0 , ")
				.append("status").append(" INTEGER DEFAULT 1 , ")
				.append("serializeSelection").append(" TEXT , ")
				.append("title").append(" TEXT ,")
				.append("belong_title").append(" TEXT ,")
				.append("identifier").append(" TEXT ,")
				.append("eisbn").append(" TEXT ,")
				.append("color").append(" TEXT ,")
				.append("audioTime").append(" TEXT ,")
				.append("picTime").append(" TEXT ,")
				.append("currentScreenY").append(" TEXT").append(")");

		return noteSQL.toString();
	}

	static String getLogSQL() {

		StringBuffer logSQL = new StringBuffer();

		// Traced output: "CREATE TABLE IF NOT EXISTS t_log (_id INTEGER PRIMARY KEY
		// AUTOINCREMENT,userId TEXT , type INTEGER DEFAULT 1 , json TEXT)".
		logSQL.append("CREATE TABLE IF NOT EXISTS ")
				.append("t_log")
				.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("userId").append(" TEXT , ")
				.append("type").append(" INTEGER DEFAULT 1 , ")
				.append("json").append(" TEXT").append(")");

		return logSQL.toString();
	}

	static String getSearchHistorySQL() {

		StringBuffer searchHistorySQL = new StringBuffer();

		// The column is created under the name serchWord, and reads and writes must use that
		// spelling.
		searchHistorySQL.append("CREATE TABLE IF NOT EXISTS ")
				.append("t_search_history")
				.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("serchWord").append(" TEXT , ")
				.append("userId").append(" TEXT , ")
				.append("bookId").append(" TEXT").append(")");

		return searchHistorySQL.toString();
	}


	/**
	 * Every column after _id is TEXT, including video_size, complete_size and download_state, so
	 * these values are stored and read back as strings.
	 */
	static String getVideoInfoSQL() {

		// The table name is followed directly by "(" with no space, which SQLite accepts.
		StringBuffer videoInfoSQL = new StringBuffer("CREATE TABLE IF NOT EXISTS ").append("t_jy_video_tasks").append("(_id  INTEGER PRIMARY KEY AUTOINCREMENT,").append("id").append(" TEXT , ").append("isbn").append(" TEXT , ").append("server_book_id").append(" TEXT , ").append("name").append(" TEXT , ").append("path").append(" TEXT , ").append("poster").append(" TEXT , ").append("video_size").append(" TEXT , ").append("complete_size").append(" TEXT , ").append("sn").append(" TEXT , ").append("download_state").append(" TEXT , ").append("article_type").append(" TEXT , ").append("user_id").append(" TEXT , ")
		.append("book_name").append(" TEXT , ").append("video_type").append(" TEXT , ")
		
		.append("catalog_name").append(" TEXT ").append(")");

		return videoInfoSQL.toString();
	}
	
	/**
	 * Two-column cache table keyed by name with a TEXT cache_info payload.
	 */
	static String getCacheInfoSQL() {

		StringBuffer cacheInfoSQL = new StringBuffer();

		cacheInfoSQL.append("CREATE TABLE IF NOT EXISTS ").append("t_cache_book").append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT,").append("name").append(" TEXT , ").append("cache_info").append(" TEXT )");

		return cacheInfoSQL.toString();
	}

	static String getRankInfoSQL() {

		StringBuffer rankInfoSQL = new StringBuffer();

		// rank_time is TEXT, so any ordering on it follows string comparison.
		rankInfoSQL.append("CREATE TABLE IF NOT EXISTS ").append("t_rank_book").append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT,").append("name").append(" TEXT , ").append("bookId").append(" TEXT , ").append("rank_time").append(" TEXT )");

		return rankInfoSQL.toString();
	}
	
	/**
	 * Same layout as t_jy_video_tasks, but with model_size and model_type instead of the video
	 * columns, plus isAr and target_image; all are TEXT.
	 */
	static String getModelInfoSQL() {

		StringBuffer videoInfoSQL = new StringBuffer("CREATE TABLE IF NOT EXISTS ").append("t_jy_model_tasks").append("(_id  INTEGER PRIMARY KEY AUTOINCREMENT,").append("id").append(" TEXT , ").append("isbn").append(" TEXT , ").append("server_book_id").append(" TEXT , ").append("name").append(" TEXT , ").append("path").append(" TEXT , ").append("poster").append(" TEXT , ").append("model_size").append(" TEXT , ").append("isAr").append(" TEXT , ").append("target_image").append(" TEXT , ").append("complete_size").append(" TEXT , ").append("sn").append(" TEXT , ").append("download_state").append(" TEXT , ").
		
		append("article_type").append(" TEXT , ")
		.append("user_id").append(" TEXT , ")
			
		.append("book_name").append(" TEXT , ").append("model_type").append(" TEXT , ")
		
		.append("catalog_name").append(" TEXT ").append(")");

		return videoInfoSQL.toString();
	}
	
	/**
	 * Holds the rows DBAdapter reads and writes: videoPath and uid are TEXT and type defaults to
	 * 0.
	 */
	static String getVideoEncryptSQL() {

		StringBuffer videoEncryptSQL = new StringBuffer("CREATE TABLE IF NOT EXISTS ").append("t_video_encrypt").append("(_id  INTEGER PRIMARY KEY AUTOINCREMENT,").append("videoPath").append(" TEXT , ").append("type").append(" INTEGER DEFAULT 0 , ").append("uid").append(" TEXT ").append(")");

		return videoEncryptSQL.toString();
	}
	
}
