/*
 * Opens and upgrades the app's single SQLite file, then routes every later statement through a
 * synchronized wrapper. The constructor creates a MySQLiteDatabase and calls open(), which builds
 * a DatabaseHelper and hands its writable handle to the wrapper. Before forwarding a call to
 * NBSSQLiteInstrumentation, each wrapper method reopens the handle through that same helper if it
 * has been closed. DatabaseHelper builds the schema from CreateSQL statements on first creation
 * and replays version steps on upgrade, rebuilding when a step throws. Table and column names are
 * inherited from DBTable.
 */
package com.elnelio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class DBHelper extends DBTable {
	/**
	 * SQLiteOpenHelper receives this number; raising it makes the framework call onUpgrade with
	 * the stored version as oldVersion, so every raise needs a matching step there.
	 */
	public static final String DATABASE_NAME = "thedatabase.db";
	public static final int DB_VERSION = 14;

	/**
	 * A non-static inner class: it reopens through the enclosing DBHelper's dbHelper field, which
	 * open() assigns. Its methods lock the wrapper instance, a different lock from the static
	 * mLocker that open() uses.
	 */
	public class MySQLiteDatabase {
		private SQLiteDatabase mydb = null;

		public MySQLiteDatabase() {
		}

		/**
		 * Reopens lazily when the handle is missing or closed. Any failure, including dbHelper
		 * still being null, is printed and swallowed, which leaves mydb as it was for the call
		 * that follows.
		 */
		public synchronized void checkDBIsOpen() {
			try {
				if (mydb == null || !mydb.isOpen()) {
					mydb = dbHelper.getWritableDatabase();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public synchronized void execSQL(String sql) throws SQLException {
			checkDBIsOpen();
			// mydb is declared as SQLiteDatabase, so any non-null handle passes this test and the
			// statement goes through NBSSQLiteInstrumentation with the same arguments; every
			// method below repeats this routing.
			if (!(mydb instanceof SQLiteDatabase)) {
				mydb.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(
		                  (SQLiteDatabase)mydb, 
		                  sql
		          );
			}
		}

		/**
		 * Returns the cursor from the instrumented call and never closes it, so closing is left to
		 * the caller.
		 */
		public synchronized Cursor rawQuery(String sql, String[] selectionArgs) {
			checkDBIsOpen();
			if (!(mydb instanceof SQLiteDatabase)) {
				return mydb.rawQuery(sql, selectionArgs);
			} else {
				  Cursor cursor = NBSSQLiteInstrumentation.rawQuery(
			                  (SQLiteDatabase)mydb, 
			                  sql,
			                  selectionArgs
			          );
				  return cursor;
			}
		}

		public synchronized void execSQL(String sql, Object[] bindArgs) throws SQLException {
			checkDBIsOpen();
			if (!(mydb instanceof SQLiteDatabase)) {
				mydb.execSQL(sql, bindArgs);
			} else {
				NBSSQLiteInstrumentation.execSQL(
		                  (SQLiteDatabase)mydb, 
		                  sql,
		                  bindArgs
		          );
			}

		}

		public synchronized boolean isOpen() {
			return mydb != null && mydb.isOpen();
		}

		/**
		 * Closes the handle but keeps the reference, so isOpen() then reports false and the next
		 * forwarded call reopens it through checkDBIsOpen.
		 */
		public synchronized void close() {
			mydb.close();
		}

		/**
		 * open() uses this to swap in a new handle; no open check happens here.
		 */
		public synchronized void setDB(SQLiteDatabase sd) {
			mydb = sd;
		}

		public synchronized SQLiteDatabase getDB() {
			return mydb;
		}

		public synchronized Cursor query(String table, String[] columns,
				String selection, String[] selectionArgs, String groupBy,
				String having, String orderBy) {
			checkDBIsOpen();
			if (!(mydb instanceof SQLiteDatabase)) {
				return mydb.query(table, columns, selection, selectionArgs,
						groupBy, having, orderBy);
			} else {
				Cursor cursor = NBSSQLiteInstrumentation.query(
		                  (SQLiteDatabase)mydb, 
		                  table,
		                  columns,
		                  selection, 
		                  selectionArgs, 
		                  groupBy,
		                  having,
		                  orderBy
		          );   
				return cursor;
			}
		}

		/**
		 * Same forwarding as the overload above, with a limit clause added.
		 */
		public synchronized Cursor query(String table, String[] columns,
				String selection, String[] selectionArgs, String groupBy,
				String having, String orderBy, String limit) {
			checkDBIsOpen();
			if (!(mydb instanceof SQLiteDatabase)) {
				return mydb.query(table, columns, selection, selectionArgs,
						groupBy, having, orderBy, limit);
			} else {
				Cursor cursor = NBSSQLiteInstrumentation.query(
		                  (SQLiteDatabase)mydb, 
		                  table,
		                  columns,
		                  selection, 
		                  selectionArgs, 
		                  groupBy,
		                  having,
		                  orderBy, 
		                  limit 
		          );  
				return cursor;
			}
			
		}

		/**
		 * Adds the distinct flag in front of the other query arguments.
		 */
		public synchronized Cursor query(boolean distinct, String table,
				String[] columns, String selection, String[] selectionArgs,
				String groupBy, String having, String orderBy, String limit) {
			checkDBIsOpen();
			if (!(mydb instanceof SQLiteDatabase)) {
				return mydb.query(distinct, table, columns, selection,
						selectionArgs, groupBy, having, orderBy, limit);
			} else {
				Cursor cursor = NBSSQLiteInstrumentation.query(
		                  (SQLiteDatabase)mydb, 
		                  distinct, 
		                  table,
		                  columns,
		                  selection, 
		                  selectionArgs, 
		                  groupBy,
		                  having,
		                  orderBy, 
		                  limit 
		          );   
				return cursor;
			}
			
		}

		/**
		 * Returns the number of rows the instrumented update reports as changed.
		 */
		public synchronized int update(String table, ContentValues values,
				String whereClause, String[] whereArgs) {
			checkDBIsOpen();
			if (!(mydb instanceof SQLiteDatabase)) {
				return mydb.update(table, values, whereClause, whereArgs);
			} else {
				return NBSSQLiteInstrumentation.update(
		                  (SQLiteDatabase)mydb, 
		                  table,
		                  values,
		                  whereClause, 
		                  whereArgs
		          ); 
			}
			
		}

		/**
		 * Returns the new row id; SQLiteDatabase.insert gives -1 when the insert fails.
		 */
		public synchronized long insert(String table, String nullColumnHack,
				ContentValues values) {
			checkDBIsOpen();
			if (!(mydb instanceof SQLiteDatabase)) {
				return mydb.insert(table, nullColumnHack, values);
			} else {
				 return NBSSQLiteInstrumentation.insert(
		                  (SQLiteDatabase)mydb, 
		                  table,
		                  nullColumnHack,
		                  values
		          ); 
			}
			
		}

		/**
		 * Returns the number of rows the instrumented delete reports as removed.
		 */
		public synchronized int delete(String table, String whereClause,
				String[] whereArgs) {
			checkDBIsOpen();
			if (!(mydb instanceof SQLiteDatabase)) {
				return mydb.delete(table, whereClause, whereArgs);
			} else {
				return NBSSQLiteInstrumentation.delete(
		                  (SQLiteDatabase)mydb, 
		                  table,
		                  whereClause,
		                  whereArgs
		          ); 
			}
			
		}
	}

	protected MySQLiteDatabase db;
	protected Context mContext;

	public DBHelper(Context context) {

		this.mContext = context;
		// db has no initializer, so it is always null at this point and a fresh wrapper is made.
		// Its isOpen() is then false, so every construction ends in open().
		if (db == null) {
			db = new MySQLiteDatabase();
		}
		if (!db.isOpen()) {
			open();
		}
	}

	private DatabaseHelper dbHelper;
    /**
     * Static, so open() calls from every DBHelper instance in the process are serialized against
     * each other.
     */
    private static final Object mLocker = new Object();
	/**
	 * Each call builds a new DatabaseHelper and replaces dbHelper, so later lazy reopens use the
	 * newest helper. getWritableDatabase is where SQLiteOpenHelper runs onCreate, onUpgrade or
	 * onDowngrade, so schema work happens inside this lock. If the first fetch fails, the thread
	 * sleeps 1500 ms while still holding mLocker and tries once more. A second failure is only
	 * printed, and the wrapper keeps its previous handle (closed, if it had been open).
	 */
	public void open() throws SQLException {
		dbHelper = new DatabaseHelper(mContext);
		synchronized (mLocker) {
			try {
				if (db != null) {
					if (db.isOpen()) {
						db.close();
					}
				}
				db.setDB(dbHelper.getWritableDatabase());
			} catch (Exception e) {
				try {
					Thread.sleep(1500);// 失败后等待片刻再获取一次数据库
					if (db != null) {
						if (db.isOpen()) {
							db.close();
						}
					}
					db.setDB(dbHelper.getWritableDatabase());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}

	}

	// 更新数据库表
	private void update1To2(SQLiteDatabase db) {
		// Adds the three TEXT columns named by COL_NOTE_COLOR, COL_NOTE_AUDIOTIME and
		// COL_NOTE_PICTIME. SQLite rejects ADD COLUMN for a name that already exists, and that
		// exception reaches onUpgrade's catch.
		String sql = "ALTER TABLE t_note ADD COLUMN color TEXT;";
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(
	                  (SQLiteDatabase)db, 
	                  sql
	            ); 
		}
		
		sql = "ALTER TABLE t_note ADD COLUMN audioTime TEXT;";
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(
	                  (SQLiteDatabase)db, 
	                  sql
	            ); 
		}
		

		sql = "ALTER TABLE t_note ADD COLUMN picTime TEXT;";
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(
	                  (SQLiteDatabase)db, 
	                  sql
	            ); 
		}
		
	}

	protected class DatabaseHelper extends SQLiteOpenHelper {
		Context thisContext = null;

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DB_VERSION);
			thisContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The framework calls this only when the file is first created and then stores
			// DB_VERSION, so a fresh install never passes through onUpgrade.
			initDB(db, thisContext);
		}

		/**
		 * Runs the CreateSQL statements one at a time in this order on the handle the framework
		 * passes in. Creation, downgrade and the upgrade fallback all share this sequence. A
		 * statement that throws stops the ones after it.
		 */
		private void initDB(SQLiteDatabase db, Context thisContext) {
			String sql;
			sql = CreateSQL.getUsetDownLoadInfoSQL();
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(
		                  (SQLiteDatabase)db, 
		                  sql
		            ); 
			}

			sql = CreateSQL.getBookInfoSQL();
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(
			                  (SQLiteDatabase)db, 
			                  sql
			            ); 
			}
			
			sql = CreateSQL.getUserInfoSQL();
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(
	                  (SQLiteDatabase)db, 
	                  sql
	            );
			}

			sql = CreateSQL.getBookmarkSQL();
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(
	                  (SQLiteDatabase)db, 
	                  sql
	            );
			}

			sql = CreateSQL.getNoteSQL();
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(
	                  (SQLiteDatabase)db, 
	                  sql
	            );
			}

			sql = CreateSQL.getDeleteBookInfoSQL();
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(
		                  (SQLiteDatabase)db, 
		                  sql
		            );
			}
			
			
			sql = CreateSQL.getLogSQL();
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(
		                  (SQLiteDatabase)db, 
		                  sql
		            );
			}
			
			
			sql = CreateSQL.getSearchHistorySQL();
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(
		                  (SQLiteDatabase)db, 
		                  sql
		            );
			}
			
			//videodb
			sql = CreateSQL.getVideoInfoSQL();
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(
		                  (SQLiteDatabase)db, 
		                  sql
		            );
			}

			//bookcache
			sql = CreateSQL.getCacheInfoSQL();
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(
		                  (SQLiteDatabase)db, 
		                  sql
		            );
			}

			
			//rankbook
			sql = CreateSQL.getRankInfoSQL();
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(
		                  (SQLiteDatabase)db, 
		                  sql
		            );
			}

			//model
			sql = CreateSQL.getModelInfoSQL();
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(
		                  (SQLiteDatabase)db, 
		                  sql
		            );
			}

			// encryptVideoInfo
			sql = CreateSQL.getVideoEncryptSQL();
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(
		                  (SQLiteDatabase)db, 
		                  sql
		            );
			}
		}

		/**
		 * SQLiteOpenHelper calls this when the stored version is above DB_VERSION. Errors are
		 * printed and not rethrown, so getWritableDatabase still returns.
		 */
		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			try {
				clearDB(db);// 清空数据表
				initDB(db, thisContext);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			try {
				// SQLiteOpenHelper calls onUpgrade only when the stored version is below
				// DB_VERSION, so this test holds; the downgrade branch is reached only by a direct
				// call.
				if (newVersion > oldVersion) {
					// The steps are cumulative: each block raises oldVersion so the blocks after
					// it run too. From stored version 1 the chain runs update1To2, then the cache
					// and rank tables, then the model table plus target_image, then the
					// encrypted-video table. Stored 11 runs only the last two blocks.
					if (oldVersion <= 1) {// 数据库升级1-》2
						oldVersion = 2;
						update1To2(db);
					}
					if (oldVersion <= 10) {
						String sql= CreateSQL.getCacheInfoSQL();
						if (!(db instanceof SQLiteDatabase)) {
							db.execSQL(sql);
						} else {
							NBSSQLiteInstrumentation.execSQL(
					                  (SQLiteDatabase)db, 
					                  sql
					            );
						}
						sql = CreateSQL.getRankInfoSQL();
						if (!(db instanceof SQLiteDatabase)) {
							db.execSQL(sql);
						} else {
							NBSSQLiteInstrumentation.execSQL(
				                  (SQLiteDatabase)db, 
				                  sql
				            );
						}
						oldVersion = 11;
					}
					if (oldVersion <= 11) { //升级模型
						String sql = CreateSQL.getModelInfoSQL();
						if (!(db instanceof SQLiteDatabase)) {
							db.execSQL(sql);
						} else {
							NBSSQLiteInstrumentation.execSQL(
				                  (SQLiteDatabase)db, 
				                  sql
				            );
						}
						sql = "ALTER TABLE t_jy_model_tasks ADD COLUMN target_image TEXT;";
						if (!(db instanceof SQLiteDatabase)) {
							db.execSQL(sql);
						} else {
							NBSSQLiteInstrumentation.execSQL(
				                  (SQLiteDatabase)db, 
				                  sql
				            );
						}
						oldVersion = 12;
					}
					// No step exists past 12, so a file already at 13 runs no statement and only
					// has its version number raised by the framework.
					if (oldVersion <= 12) { //加密视频表
						String sql = CreateSQL.getVideoEncryptSQL();
						if (!(db instanceof SQLiteDatabase)) {
							db.execSQL(sql);
						} else {
							NBSSQLiteInstrumentation.execSQL(
				                  (SQLiteDatabase)db, 
				                  sql
				            );
						}
					}
				} else if (oldVersion > newVersion) { // 降级，清空表
					clearDB(db);
					initDB(db, thisContext);
				}

			} catch (Exception e) {
				// Any failure in the chain rebuilds through clearDB and then initDB, so creation
				// runs on a file that may already hold tables; an exception thrown here is not
				// caught.
				clearDB(db);// 清空数据表
				initDB(db, thisContext);
				e.printStackTrace();
			}

		}

		/**
		 * Issues DROP TABLE IF EXISTS for each name in the tables array. With the array empty, the
		 * loop runs zero times and no table is dropped.
		 */
		private void clearDB(SQLiteDatabase db) {
			String[] tables = {};
			for (String table : tables) {
				String sql = String.format("DROP TABLE IF EXISTS %s ;", table);
				if (!(db instanceof SQLiteDatabase)) {
					db.execSQL(sql);
				} else {
					NBSSQLiteInstrumentation.execSQL(
			                  (SQLiteDatabase)db, 
			                  sql
			            );
				}
			}

		}
	}
}
