/*
 * Opens the app's legacy SQLite file and migrates its rows on upgrade. The constructor calls
 * open(), which builds a DatabaseHelper and hands its writable handle to the MySQLiteDatabase
 * wrapper in db. Every read or write through the wrapper first reopens the handle if it was
 * closed. When the version rises past 16, getWritableDatabase runs onUpgrade, which calls the
 * update* methods in a fixed order. Each of these reads one legacy table, builds an array of
 * entity objects and inserts it in one batch into the other DatabaseHelper or CourseDatabaseHelper
 * singleton.
 */
package com.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.download.DownloadState;
import com.common.model.download.DownloadModelState;
import com.common.video.download.DownloadVideoState;
import com.elnelio.common.utils.AESCrypt;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.entities.BookMarkBean;
import com.obnerio.database.entities.CatalogModelInfo;
import com.obnerio.database.entities.CoursewareInfo;
import com.obnerio.database.entities.DownloadPptInfo;
import com.obnerio.database.entities.NoteBean;
import com.obnerio.database.entities.UserBean;
import com.obnerio.database.entities.VideoBean;
import com.obnerio.database.service.UserService;

public class DBHelper extends DBTable {

	public static final String DATABASE_NAME = "thedatabase.db";

	/**
	 * Passed to SQLiteOpenHelper; a file stored at a lower version triggers onUpgrade on the first
	 * writable open. Only stored versions 16 or lower copy data, so a file already at 17 copies
	 * nothing when this rises to 18.
	 */
	public static final int DB_VERSION = 17;
	protected Context mContext;
	private DatabaseHelper dbHelper;
	/**
	 * Wrapper that every query goes through; it is null until the constructor assigns it, and
	 * open() replaces the handle it holds.
	 */
	protected MySQLiteDatabase db;
	/**
	 * Static, so open() calls from different DBHelper instances take turns even though each
	 * instance has its own wrapper.
	 */
	private static final Object mLocker = new Object();
	/**
	 * A new instance starts without a wrapper or an open handle, so the constructor creates the
	 * wrapper and opens it right away.
	 */
	public DBHelper(Context context) {
		mContext = context;
		if(db==null){
			db = new MySQLiteDatabase();
		}
		if(!db.isOpen())
			open();
	}

	/**
	 * Each call builds a new DatabaseHelper, which the wrapper's checkDBIsOpen later uses to
	 * reopen the handle. Any handle still open is closed before the new one is set. If the open
	 * fails, it waits 1500 ms and tries once more. A second failure is only printed, so the
	 * wrapper keeps its old, closed or null handle, and later calls go through checkDBIsOpen
	 * again.
	 */
	public void open() throws SQLException {

		dbHelper = new DatabaseHelper(mContext);
		synchronized (mLocker) {
			try {
				if (db!=null&& db.isOpen()) {
					db.close();
				}
				// getWritableDatabase is where SQLiteOpenHelper runs onCreate or onUpgrade. A slow
				// migration therefore runs while mLocker is held.
				db.setDB(dbHelper.getWritableDatabase());
			} catch (Exception e) {
				// retry once after a short pause
				try {
					Thread.sleep(1500);
					if (db!=null&& db.isOpen()) {
					db.close();
				}
					db.setDB(dbHelper.getWritableDatabase());
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}


	/**
	 * Opens DATABASE_NAME at DB_VERSION. Its callbacks create no tables; they only carry old rows
	 * forward when the version rises.
	 */
	protected class DatabaseHelper extends SQLiteOpenHelper {

		Context thisContext = null;

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DB_VERSION);
			thisContext = context;
		}

		/**
		 * A fresh install creates nothing in this method, so no legacy tables exist and no copy
		 * ever runs for it.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
		}


		/**
		 * Overriding with an empty body stops SQLiteOpenHelper from throwing on a downgrade. The
		 * file simply takes the lower version number and its tables are left alone.
		 */
		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only upgrades from version 16 or lower copy data, so this runs once when moving to
			// DB_VERSION 17. The rows go into the separate com.obnerio.database and
			// CourseDatabaseHelper stores, not back into this file. Each step catches its own
			// exceptions, so one failing table does not stop the tables after it.
			if (newVersion > oldVersion) {
				// copy the data of the legacy tables into the new databases
				if (oldVersion <= 16) {
					// User runs first. The later steps filter by the login user's UID, and the PPT
					// and courseware steps copy rows for every user.
					try {
						updateUserToNewDb(db);
						updateBook(db);
						updateVideo(db);
						updateModel(db);
						updateNote(db);
						updateBookMark(db);
						updatePptDownload(db);
						updateCourseDownload(db);
					} catch (Exception e) {

					}
				}
			}
		}


		/**
		 * Builds a DROP TABLE IF EXISTS statement for each name in the array and runs it, through
		 * NBSSQLiteInstrumentation whenever the handle is an SQLiteDatabase.
		 */
		private void clearDB(SQLiteDatabase db) {
			String[] strAry = new String[]{
			};
			for (String strTableName : strAry) {
				String sql = String.format("DROP TABLE IF EXISTS %s ;", strTableName);
				if (!(db instanceof SQLiteDatabase)) {
					db.execSQL(sql);
				} else {
					NBSSQLiteInstrumentation.execSQL(db, sql);
				}
			}
		}
	}
	/**
	 * Copies only the first row of t_user. When such a row exists, the target's users are all
	 * deleted before it is inserted, so the target ends up with exactly that one user. An empty
	 * table leaves the target's users as they were.
	 */
	private void updateUserToNewDb(SQLiteDatabase db) {
		Cursor cursor = null;
		try{
			// Every query in this class picks its path the same way: a plain call when the handle
			// is not an SQLiteDatabase, and NBSSQLiteInstrumentation otherwise. A non-null handle
			// therefore always takes the instrumented path.
			cursor = !(db instanceof SQLiteDatabase)?db.query("t_user", null, null, null, null, null, null):NBSSQLiteInstrumentation.query((SQLiteDatabase)db, "t_user", null, null, null, null, null, null);
			if(cursor!=null&&cursor.moveToFirst()){
				UserBean userBean = new UserBean();
				userBean.setUID(cursor.getString(cursor.getColumnIndex("uid")));
				userBean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				userBean.setUserName(cursor.getString(cursor.getColumnIndex("name")));
				userBean.setRealName(cursor.getString(cursor.getColumnIndex("nickName")));
				userBean.setBranchName(cursor.getString(cursor.getColumnIndex("branchName")));
				userBean.setMobile(cursor.getString(cursor.getColumnIndex("phone")));
				userBean.setRole(cursor.getString(cursor.getColumnIndex("role")));
				userBean.setVerifyType(cursor.getString(cursor.getColumnIndex("verifyType")));
				userBean.setLogoFile(cursor.getString(cursor.getColumnIndex("logoPath")));
				userBean.setUserID(cursor.getString(cursor.getColumnIndex("userId")));
				// Delete and insert are two separate calls. If insert throws, the catch below
				// prints it and the old users are already gone.
				com.obnerio.database.DatabaseHelper.getInstance().userDao().deleteAllUser();
				com.obnerio.database.DatabaseHelper.getInstance().userDao().insert(userBean);
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if(cursor!=null){
				cursor.close();
			}
		}
	}

	/**
	 * Copies t_down_book rows whose ticket column equals the login user's UID. With no login user,
	 * the method does nothing.
	 */
	private void updateBook(SQLiteDatabase db) {
		Cursor cursor = null;
		try{
			if(UserService.getInstance().getLoginUser()!=null) {
				String whereStr = "ticket=?";
				String[] whereArgs = new String[]{UserService.getInstance().getLoginUser().getUID()};
				cursor = !(db instanceof SQLiteDatabase)?db.query("t_down_book", null, whereStr, whereArgs, null, null, null):NBSSQLiteInstrumentation.query((SQLiteDatabase)db, "t_down_book", null, whereStr, whereArgs, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					// The array is sized from getCount and filled by walking the cursor with
					// moveToNext. The batch insert happens only after the loop, so an exception on
					// any row drops the whole table's copy.
					BookBean[] bookBeans = new BookBean[cursor.getCount()];
					for (int i = 0;i<bookBeans.length;i++) {
						BookBean bookBean = new BookBean();
						bookBean.setName(cursor.getString(cursor.getColumnIndex("bookName")));
						bookBean.setAuthorname(cursor.getString(cursor.getColumnIndex("author")));
						bookBean.setId(cursor.getInt(cursor.getColumnIndex("bookId")));
						bookBean.setCompleteSize(cursor.getLong(cursor.getColumnIndex("compelete_size")));
						bookBean.setTotalSize(cursor.getLong(cursor.getColumnIndex("totalsize")));
						// The stored eisbn is decrypted with the flag set to true, encrypted
						// again, and prefixed with "encrypt_". The new store thus gets a value
						// such as "encrypt_<ciphertext>". A decrypt failure throws into the catch
						// and skips every book.
						String eIsbn = cursor.getString(cursor.getColumnIndex("eisbn"));
						eIsbn = AESCrypt.getInstance("AES_KEY_PLACEHOLDER").decrypt(eIsbn, true);
						eIsbn = String.format("encrypt_%s", AESCrypt.getInstance("AES_KEY_PLACEHOLDER").encrypt(eIsbn));
						bookBean.setEisbn(eIsbn);
						bookBean.setReadHistory(cursor.getInt(cursor.getColumnIndex("readHistory")));
						bookBean.setIntroduction(cursor.getString(cursor.getColumnIndex("Description")));
						bookBean.setTicket(cursor.getString(cursor.getColumnIndex("ticket")));
						bookBean.setLogofile(cursor.getString(cursor.getColumnIndex("cover")));
						bookBean.setFiletype(cursor.getInt(cursor.getColumnIndex("fileType")));
						bookBean.setFileversion(cursor.getString(cursor.getColumnIndex("fileVersion")));
						bookBean.setTopicno(cursor.getString(cursor.getColumnIndex("chooseId")));
						// Maps legacy codes 0 to 6 onto DownloadState values; for example, 3
						// becomes FINISHED.value() and 5 becomes WAITING.value(). Any other code,
						// such as 7, leaves downstatus at whatever BookBean starts with.
						int downloadStatus = cursor.getInt(cursor.getColumnIndex("status"));
						if(downloadStatus == 0){
							bookBean.setDownstatus(DownloadState.STOPPED.value());
						}else if(downloadStatus==1){
							bookBean.setDownstatus(DownloadState.STARTED.value());
						}else if(downloadStatus==2){
							bookBean.setDownstatus(DownloadState.UNZIP.value());
						}else if(downloadStatus==3){
							bookBean.setDownstatus(DownloadState.FINISHED.value());
						}else if(downloadStatus==4){
							bookBean.setDownstatus(DownloadState.UNDOWNLOAD.value());
						}
						else if(downloadStatus==5){
							bookBean.setDownstatus(DownloadState.WAITING.value());
						}else if(downloadStatus==6){
							bookBean.setDownstatus(DownloadState.WIFISTOP.value());
						}
						bookBeans[i] = bookBean;
						cursor.moveToNext();
					}
					com.obnerio.database.DatabaseHelper.getInstance().bookDao().insert(bookBeans);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if(cursor!=null){
				cursor.close();
			}
		}
	}


	/**
	 * Copies the login user's rows from t_jy_video_tasks, matched on user_id, into the video DAO
	 * in one batch. It is skipped when no user is logged in.
	 */
	private void updateVideo(SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			if (UserService.getInstance().getLoginUser() != null) {
				String whereStr = "user_id=?";
				String[] whereArgs = new String[]{UserService.getInstance().getLoginUser().getUID()};
				cursor = !(db instanceof SQLiteDatabase)?db.query("t_jy_video_tasks", null, whereStr, whereArgs, null, null, null):NBSSQLiteInstrumentation.query((SQLiteDatabase)db, "t_jy_video_tasks", null, whereStr, whereArgs, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					VideoBean[] videos = new VideoBean[cursor.getCount()];
					for(int i = 0;i<videos.length;i++){
						VideoBean video = new VideoBean();
						video.id = cursor.getString(cursor.getColumnIndex("id"));
						video.serviceBookId = cursor.getString(cursor.getColumnIndex("server_book_id"));
						video.bookName = cursor.getString(cursor.getColumnIndex("book_name"));
						video.path = cursor.getString(cursor.getColumnIndex("path"));
						video.name = cursor.getString(cursor.getColumnIndex("name"));
						video.poster = cursor.getString(cursor.getColumnIndex("poster"));
						video.sn = cursor.getString(cursor.getColumnIndex("sn"));
						video.videoType = cursor.getString(cursor.getColumnIndex("video_type"));
						video.articleType = cursor.getInt(cursor.getColumnIndex("article_type"));
						// Legacy video codes start at 1: 1 is STOPPED, 2 STARTED, 3 WAITING, 4
						// FINISHED, 5 WIFISTOP. A 0 or anything above 5 leaves downLoadStatus
						// unset.
						int state = cursor.getInt(cursor.getColumnIndex("download_state"));
						if(state==1){
							video.downLoadStatus = DownloadVideoState.STOPPED.value();
						}else if(state==2){
							video.downLoadStatus = DownloadVideoState.STARTED.value();
						}else if(state==3){
							video.downLoadStatus = DownloadVideoState.WAITING.value();
						}else if(state==4){
							video.downLoadStatus = DownloadVideoState.FINISHED.value();
						}else if(state==5){
							video.downLoadStatus = DownloadVideoState.WIFISTOP.value();
						}
						// video_size and complete_size are read with getInt, so sizes are taken as
						// 32-bit values.
						video.videoSize = cursor.getInt(cursor.getColumnIndex("video_size"));
						video.completeSize = cursor.getInt(cursor.getColumnIndex("complete_size"));
						video.isbn = cursor.getString(cursor.getColumnIndex("isbn"));
						video.catalogName = cursor.getString(cursor.getColumnIndex("catalog_name"));
						video.userId = cursor.getString(cursor.getColumnIndex("user_id"));
						videos[i] = video;
						cursor.moveToNext();
					}

					com.obnerio.database.DatabaseHelper.getInstance().videoDao().insert(videos);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Same pattern as the video copy, for t_jy_model_tasks into catalogModelDao.
	 */
	public void updateModel(SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			if (UserService.getInstance().getLoginUser() != null) {
				String whereStr = "user_id=?";
				String[] whereArgs = new String[]{UserService.getInstance().getLoginUser().getUID()};
				cursor = !(db instanceof SQLiteDatabase)?db.query("t_jy_model_tasks", null, whereStr, whereArgs, null, null, null):NBSSQLiteInstrumentation.query((SQLiteDatabase)db, "t_jy_model_tasks", null, whereStr, whereArgs, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					CatalogModelInfo[] modelInfos = new CatalogModelInfo[cursor.getCount()];
					for(int i = 0;i<modelInfos.length;i++){
						CatalogModelInfo modelInfo = new CatalogModelInfo();
						modelInfo.setId(cursor.getString(cursor.getColumnIndex("id")));
						modelInfo.setServiceBookId(cursor.getString(cursor.getColumnIndex("server_book_id")));
						modelInfo.setBookName(cursor.getString(cursor.getColumnIndex("book_name")));
						modelInfo.setPath(cursor.getString(cursor.getColumnIndex("path")));
						modelInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
						modelInfo.setSn(cursor.getString(cursor.getColumnIndex("sn")));
						modelInfo.setArticleType(cursor.getInt(cursor.getColumnIndex("article_type")));
						modelInfo.setSize(cursor.getInt(cursor.getColumnIndex("model_size")));
						modelInfo.setIsAr(cursor.getString(cursor.getColumnIndex("isAr")));
						modelInfo.setCompleteSize(cursor.getInt(cursor.getColumnIndex("complete_size")));
						modelInfo.setIsbn(cursor.getString(cursor.getColumnIndex("isbn")));
						modelInfo.setCatalogName(cursor.getString(cursor.getColumnIndex("catalog_name")));
						modelInfo.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
						modelInfo.setTargetImage(cursor.getString(cursor.getColumnIndex("target_image")));
						// The model codes follow a different order from videos: 0 WAITING, 1
						// STARTED, 2 FINISHED, 3 STOPPED, 4 ERROR, 5 WIFISTOP, 6 UNZIP. So a raw 3
						// means STOPPED here but WAITING in updateVideo. Any other value leaves
						// the status unset.
						int state = cursor.getInt(cursor.getColumnIndex("download_state"));
						if(state==3){
							modelInfo.setDownLoadStatus(DownloadModelState.STOPPED.value());
						}else if(state==1){
							modelInfo.setDownLoadStatus(DownloadModelState.STARTED.value());
						}else if(state==0){
							modelInfo.setDownLoadStatus(DownloadModelState.WAITING.value());
						}else if(state==2){
							modelInfo.setDownLoadStatus(DownloadModelState.FINISHED.value());
						}else if(state==5){
							modelInfo.setDownLoadStatus(DownloadModelState.WIFISTOP.value());
						}else if(state==4){
							modelInfo.setDownLoadStatus(DownloadModelState.ERROR.value());
						}else if(state==6){
							modelInfo.setDownLoadStatus(DownloadModelState.UNZIP.value());
						}
						modelInfos[i] = modelInfo;
						cursor.moveToNext();
					}
					com.obnerio.database.DatabaseHelper.getInstance().catalogModelDao().insert(modelInfos);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Copies the login user's t_note rows, matched on userId, into noteDao.
	 */
	public void updateNote(SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			if (UserService.getInstance().getLoginUser() != null) {
				String selection = "userId=?";
				String[] selectionArgs = new String[]{UserService.getInstance().getLoginUser().getUID()};
				cursor = !(db instanceof SQLiteDatabase)?db.query("t_note", null, selection, selectionArgs, null, null, null):NBSSQLiteInstrumentation.query((SQLiteDatabase)db, "t_note", null, selection, selectionArgs, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					NoteBean[] noteBeans = new NoteBean[cursor.getCount()];
					for(int i = 0;i<noteBeans.length;i++){
						NoteBean noteBean = new NoteBean();
						noteBean.pageIndex = cursor.getString(cursor.getColumnIndex("articleId"));
						// Underscores are removed from the article id, so "12_3" becomes the
						// pageIndex "123". updateBookMark does the same.
						if(noteBean.pageIndex != null && noteBean.pageIndex.contains("_")){
							noteBean.pageIndex = noteBean.pageIndex.replace("_", "");
						}
						noteBean.articleType = cursor.getInt(cursor.getColumnIndex("articleType"));
						noteBean.mBookId = cursor.getString(cursor.getColumnIndex("bookId"));
						noteBean.noteId = cursor.getString(cursor.getColumnIndex("noteId"));
						noteBean.createdAt = cursor.getString(cursor.getColumnIndex("createAt"));
						noteBean.noteContent = cursor.getString(cursor.getColumnIndex("content"));
						noteBean.currentScreenY = cursor.getString(cursor.getColumnIndex("currentScreenY"));
						noteBean.isHighLight = cursor.getInt(cursor.getColumnIndex("isHighLight")) ==1;
						noteBean.selectedText = cursor.getString(cursor.getColumnIndex("selectText"));
						noteBean.title = cursor.getString(cursor.getColumnIndex("title"));
						noteBean.belongTitle = cursor.getString(cursor.getColumnIndex("belong_title"));
						noteBean.identifier = cursor.getString(cursor.getColumnIndex("identifier"));
						noteBean.eisbn = cursor.getString(cursor.getColumnIndex("eisbn"));
						// A null color column becomes NoteBean.JY_COLOR_GREEN; any stored value is
						// kept as is.
						noteBean.color = cursor.getString(cursor.getColumnIndex("color")) == null ? NoteBean.JY_COLOR_GREEN : cursor.getString(cursor.getColumnIndex("color"));
						noteBean.audioTime = cursor.getString(cursor.getColumnIndex("audioTime"));
						noteBean.picTime = cursor.getString(cursor.getColumnIndex("picTime"));
						noteBean.userId = cursor.getString(cursor.getColumnIndex("userId"));
						noteBean.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
						noteBean.status = cursor.getInt(cursor.getColumnIndex("status"));
						noteBean.serializeSelection = cursor.getString(cursor.getColumnIndex("serializeSelection"));
						noteBeans[i] = noteBean;
						cursor.moveToNext();
					}
					com.obnerio.database.DatabaseHelper.getInstance().noteDao().insert(noteBeans);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	/**
	 * Copies the login user's bookmarks, skipping rows whose status is 0. Newest createAt comes
	 * first, so the array and the batch insert keep that order.
	 */
	private void updateBookMark(SQLiteDatabase db) {
		if(UserService.getInstance().getLoginUser()!=null) {
			Cursor cursor = null;
			try {
				String selection = "userId=? and status<>0";
				String[] selectionArgs = new String[]{UserService.getInstance().getLoginUser().getUID()};
				cursor = !(db instanceof SQLiteDatabase)?db.query("t_bookmark", null, selection, selectionArgs, null, null, "createAt desc"):NBSSQLiteInstrumentation.query((SQLiteDatabase)db, "t_bookmark", null, selection, selectionArgs, null, null, "createAt desc");
				if (cursor != null && cursor.moveToFirst()) {
					BookMarkBean[] beans = new BookMarkBean[cursor.getCount()];
					for (int i = 0;i<beans.length;i++) {
						BookMarkBean bookMark = new BookMarkBean();
						bookMark.setBookId(cursor.getString(cursor.getColumnIndex("bookId")));
						// Both branches set the same value; only the underscore-stripping differs,
						// as in updateNote.
						String articleId = cursor.getString(cursor.getColumnIndex("articleId"));
						if (articleId != null && articleId.contains("_")) {
							articleId = articleId.replace("_", "");
							bookMark.setArticleId(articleId);
						} else {
							bookMark.setArticleId(articleId);
						}
						bookMark.setCreateAt(cursor.getString(cursor.getColumnIndex("createAt")));
						bookMark.setTitle(cursor.getString(cursor.getColumnIndex("title")));
						bookMark.setArticleType(cursor.getInt(cursor.getColumnIndex("type")));
						bookMark.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
						beans[i] = bookMark;
						cursor.moveToNext();
					}
					com.obnerio.database.DatabaseHelper.getInstance().bookMarkDao().insert(beans);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * Copies every row of t_user_ppt_download into CourseDatabaseHelper's downloadPptDao, with no
	 * user filter, so it runs even when nobody is logged in.
	 */
	private void updatePptDownload(SQLiteDatabase db){
		Cursor cursor = null;
		try {
			cursor = !(db instanceof SQLiteDatabase)?db.query("t_user_ppt_download", null, null, null, null, null, null):NBSSQLiteInstrumentation.query((SQLiteDatabase)db, "t_user_ppt_download", null, null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				DownloadPptInfo[] infos = new DownloadPptInfo[cursor.getCount()];
				for(int i = 0;i<infos.length;i++){
					DownloadPptInfo downloadPptInfo = new DownloadPptInfo();
					downloadPptInfo.setCourseId(cursor.getString(cursor.getColumnIndex("courseId")));
					downloadPptInfo.setPptId(cursor.getString(cursor.getColumnIndex("pptId")));
					downloadPptInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
					downloadPptInfo.setType(cursor.getString(cursor.getColumnIndex("type")));
					downloadPptInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
					downloadPptInfo.setFileSavePath(cursor.getString(cursor.getColumnIndex("fileSavePath")));
					downloadPptInfo.setState(cursor.getInt(cursor.getColumnIndex("state")));
					downloadPptInfo.setFileDownloadState(cursor.getInt(cursor.getColumnIndex("file_state")));
					downloadPptInfo.setDownloadType(cursor.getString(cursor.getColumnIndex("downloadType")));
					downloadPptInfo.setUid(cursor.getString(cursor.getColumnIndex("uid")));
					downloadPptInfo.setEisbn(cursor.getString(cursor.getColumnIndex("eisbn")));
					downloadPptInfo.setExtern(cursor.getString(cursor.getColumnIndex("extern")));
					downloadPptInfo.setIndex(cursor.getInt(cursor.getColumnIndex("ppt_index")));
					downloadPptInfo.setSrcid(cursor.getString(cursor.getColumnIndex("srcid")));
					downloadPptInfo.setPassword(cursor.getString(cursor.getColumnIndex("pptPassword")));
					downloadPptInfo.setClassId(cursor.getString(cursor.getColumnIndex("classId")));
					downloadPptInfo.setCourseName(cursor.getString(cursor.getColumnIndex("courseName")));
					downloadPptInfo.setTeacherName(cursor.getString(cursor.getColumnIndex("teacherName")));
					downloadPptInfo.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
					downloadPptInfo.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));
					downloadPptInfo.setClassName(cursor.getString(cursor.getColumnIndex("className")));
					downloadPptInfo.setClassMemberCount(cursor.getString(cursor.getColumnIndex("classMemberCount")));
					downloadPptInfo.setCourseItemName(cursor.getString(cursor.getColumnIndex("courseItemName")));
					downloadPptInfo.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
					// Only the exact string "1" marks teacher mode. A null, "0" or any other value
					// gives false.
					downloadPptInfo.setTeacherMode("1".equals(cursor.getString(cursor.getColumnIndex("isTeacherMode"))));
					infos[i] = downloadPptInfo;
					cursor.moveToNext();
				}
				CourseDatabaseHelper.getInstance().downloadPptDao().insert(infos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	/**
	 * Copies every t_ppt_download_info row into coursewareDao with no user filter. The legacy
	 * downloadedCount, downloadCount and unZipState columns are renamed into the downloaded,
	 * total-count and PPT-state fields.
	 */
	private void updateCourseDownload(SQLiteDatabase db){
		Cursor cursor = null;
		try {
			cursor = !(db instanceof SQLiteDatabase)?db.query("t_ppt_download_info", null, null, null, null, null, null):NBSSQLiteInstrumentation.query((SQLiteDatabase)db, "t_ppt_download_info", null, null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				CoursewareInfo[] courseInfos = new CoursewareInfo[cursor.getCount()];
				for(int i = 0;i<courseInfos.length;i++){
					CoursewareInfo coursewareInfo = new CoursewareInfo();
					coursewareInfo.setCourseId(cursor.getString(cursor.getColumnIndex("courseId")));
					coursewareInfo.setDownloaded(cursor.getInt(cursor.getColumnIndex("downloadedCount")));
					coursewareInfo.setPptState(cursor.getInt(cursor.getColumnIndex("unZipState")));
					coursewareInfo.setTotalCount(cursor.getInt(cursor.getColumnIndex("downloadCount")));
					coursewareInfo.setPptId(cursor.getString(cursor.getColumnIndex("pptId")));
					coursewareInfo.setDownloadState(cursor.getInt(cursor.getColumnIndex("state")));
					coursewareInfo.setErrorCount(cursor.getInt(cursor.getColumnIndex("errorCount")));
					coursewareInfo.setPassword(cursor.getString(cursor.getColumnIndex("pptPassword")));
					coursewareInfo.setCourseprivid(cursor.getString(cursor.getColumnIndex("pptPrivid")));
					coursewareInfo.setLastUpdateTime(cursor.getString(cursor.getColumnIndex("lastUpdateTime")));
					coursewareInfo.setUid(cursor.getString(cursor.getColumnIndex("uid")));
					courseInfos[i] = coursewareInfo;
					cursor.moveToNext();
				}
				CourseDatabaseHelper.getInstance().coursewareDao().insert(courseInfos);
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if(cursor!=null){
				cursor.close();
			}
		}
	}

	/**
	 * Wraps one SQLiteDatabase handle. Every method is synchronized on the wrapper, so calls on
	 * one DBHelper run one at a time, and each data call first reopens the handle when needed.
	 */
	public class MySQLiteDatabase{
		private SQLiteDatabase mydb = null;


		/**
		 * Reopens through the outer dbHelper, so open() must have run first. A failure is only
		 * printed and leaves mydb null or closed, and the call that follows then fails on that
		 * handle.
		 */
		public synchronized void checkDBIsOpen(){
			try {
				if(mydb == null || !mydb.isOpen()){
					mydb = dbHelper.getWritableDatabase();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Runs a statement without bind arguments, on the handle that checkDBIsOpen has just
		 * reopened if needed.
		 */
		public synchronized void execSQL(String sql) throws SQLException{
			checkDBIsOpen();
			if (!(mydb instanceof SQLiteDatabase)){
				mydb.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(mydb, sql);
			}
		}


		/**
		 * Returns the cursor unclosed; the caller must close it. The wrapper's lock covers only
		 * creating the query, not reading the rows.
		 */
		public synchronized Cursor rawQuery(String sql, String[] selectionArgs){
			checkDBIsOpen();
			if (!(mydb instanceof SQLiteDatabase)){
				return mydb.rawQuery(sql, selectionArgs);
			} else {
				return NBSSQLiteInstrumentation.rawQuery(mydb, sql, selectionArgs);
			}
		}

		/**
		 * Passes bind arguments through unchanged, so values in SQL text can be bound rather than
		 * formatted into it.
		 */
		public synchronized void execSQL(String sql, Object[] bindArgs) throws SQLException{
			checkDBIsOpen();
			if (!(mydb instanceof SQLiteDatabase)){
				mydb.execSQL(sql, bindArgs);
			} else {
				NBSSQLiteInstrumentation.execSQL(mydb, sql, bindArgs);
			}
		}

		/**
		 * Never reopens; it only reports the current handle. The constructor and open() rely on
		 * this to decide whether to open or close.
		 */
		public synchronized boolean isOpen(){
			return mydb!=null&&mydb.isOpen();
		}

		/**
		 * Needs a handle set beforehand, since it calls close on mydb directly. Any later data
		 * call reopens through checkDBIsOpen.
		 */
		public synchronized  void close(){
			mydb.close();
		}


		/**
		 * open() uses this to install a newly opened handle. A handle set this way replaces the
		 * old one without closing it.
		 */
		public synchronized void setDB(SQLiteDatabase db){mydb = db;}

		public synchronized SQLiteDatabase getDB(){return mydb;}

		/**
		 * Same routing as the other data calls. The overloads differ only in which
		 * SQLiteDatabase.query parameters they forward: limit, then distinct.
		 */
		public synchronized  Cursor query(String table, String[] columns, String selection,
											  String[] selectionArgs, String groupBy, String having,
											  String orderBy){
			checkDBIsOpen();
			if (!(mydb instanceof SQLiteDatabase)){
				return mydb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
			}else{
				return NBSSQLiteInstrumentation.query(mydb, table, columns, selection, selectionArgs, groupBy, having, orderBy);
			}
		}

		public synchronized  Cursor query(String table, String[] columns, String selection,
										  String[] selectionArgs, String groupBy, String having,
										  String orderBy, String limit){
			checkDBIsOpen();
			if (!(mydb instanceof SQLiteDatabase)){
				return mydb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
			} else {
				return NBSSQLiteInstrumentation.query(mydb, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
			}
		}

		public synchronized  Cursor query (boolean distinct, java.lang.String table, java.lang.String[] columns, java.lang.String selection, java.lang.String[] selectionArgs, java.lang.String groupBy, java.lang.String having, java.lang.String orderBy, java.lang.String limit){
			checkDBIsOpen();
			if (!(mydb instanceof SQLiteDatabase)){
				return mydb.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
			} else {
				return NBSSQLiteInstrumentation.query(mydb, distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
			}
		}

        /**
         * Returns the affected-row count from SQLiteDatabase.update or the instrumented
         * equivalent.
         */
        public synchronized  int update(java.lang.String table, android.content.ContentValues values, java.lang.String whereClause, java.lang.String[] whereArgs){
            checkDBIsOpen();
            if (!(mydb instanceof SQLiteDatabase)){
                return mydb.update(table, values, whereClause, whereArgs);
            } else {
                return NBSSQLiteInstrumentation.update(mydb, table, values, whereClause, whereArgs);
            }
        }

        /**
         * Returns the new row id, or -1 when SQLiteDatabase.insert fails without throwing.
         */
        public synchronized  long insert(java.lang.String table, java.lang.String nullColumnHack, android.content.ContentValues values){
            checkDBIsOpen();
            if (!(mydb instanceof SQLiteDatabase)){
                return mydb.insert(table, nullColumnHack, values);
            } else {
                return NBSSQLiteInstrumentation.insert(mydb, table, nullColumnHack, values);
            }
        }


        /**
         * Returns the number of rows removed. SQLiteDatabase.delete treats a null whereClause as
         * every row.
         */
        public synchronized  int delete(java.lang.String table, java.lang.String whereClause,java.lang.String[] whereArgs){
            checkDBIsOpen();
            if (!(mydb instanceof SQLiteDatabase)){
                return mydb.delete(table, whereClause, whereArgs);
            } else {
                return NBSSQLiteInstrumentation.delete(mydb, table, whereClause, whereArgs);
            }
        }
	}
}
