/*
 * Reads and writes the t_video_encrypt table for the logged-in user, using the inherited db
 * handle. Routine callers get a single instance from getInstance. The protected helpers wrap
 * update, insert and delete. When db is a SQLiteDatabase, each call goes through the static
 * instrumentation wrapper; otherwise it calls db directly. They catch every exception, print it,
 * and return false instead of throwing. The public methods scope every row by the uid of
 * UserService's login user and build their lists, upserts and deletes on top of these helpers.
 */
package com.elnelio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnelio.EncryptVideoBean;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.obnerio.database.service.UserService;

import java.util.ArrayList;
import java.util.List;

public class DBAdapter extends DBHelper {

	/**
	 * Shared instance created lazily by getInstance; the constructor stays public, so other
	 * instances can still be made.
	 */
	private static DBAdapter instance;

	public DBAdapter(Context context) {
		super(context);
	}

	/**
	 * Synchronized so two threads cannot both see null and build two instances; only the first
	 * call's context is used, and later contexts are ignored.
	 */
	public synchronized static DBAdapter getInstance(Context context) {
		if (instance == null) {
			instance = new DBAdapter(context);
		}
		return instance;
	}

	protected boolean updateData(String tableName, ContentValues values, String where, String[] whereArgs) {
		try {
			// The cast through Object lets the instanceof check compile whatever type db is
			// declared as in the parent class.
			if ((Object) db instanceof SQLiteDatabase) {
				NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) db, tableName, values, where, whereArgs);
			}
			else {
				db.update(tableName, values, where, whereArgs);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	protected boolean insertData(String tableName, ContentValues values) {
		try {
			ArrayList<ContentValues> mContentValuesList = new ArrayList<ContentValues>();
			mContentValuesList.add(values);
			// Wraps the single row in a list so both overloads share one insert path, which also
			// clears the caller's values.
			return insertData(tableName, mContentValuesList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	protected boolean insertData(String tableName, ArrayList<ContentValues> mContentValuesList) {
		try {
			for (ContentValues values : mContentValuesList) {
				if ((Object) db instanceof SQLiteDatabase) {
					NBSSQLiteInstrumentation.insert((SQLiteDatabase) (Object) db, tableName, null, values);
				}
				else {
					db.insert(tableName, null, values);
				}
				// Each inserted ContentValues is emptied afterwards, so callers cannot reuse a row
				// object after passing it in.
				values.clear();
			}
			// true only means no exception was thrown; if one row throws, the rows inserted before
			// it stay and the rest are skipped.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	protected boolean deleteData(String table, String whereClause, String[] whereArgs) {
		try {
			if ((Object) db instanceof SQLiteDatabase) {
				NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) db, table, whereClause, whereArgs);
			}
			else {
				db.delete(table, whereClause, whereArgs);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	
	public List<EncryptVideoBean> getEncryptVideoPaths() {
		List<EncryptVideoBean> paths = new ArrayList<EncryptVideoBean>();
		Cursor cursor = null;
		try {

	        if ((Object) db instanceof SQLiteDatabase) {
	          // The uid is turned into a string by concatenating it with "", so the lookup
	          // compares against its text form.
	          cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) (Object) db, "t_video_encrypt", null, "uid" + "=?", new String[]{UserService.getInstance().getLoginUser().getUID()+""}, null, null, null);
	        }
	        else {
	          cursor = db.query("t_video_encrypt", null, "uid" + "=?", new String[]{UserService.getInstance().getLoginUser().getUID()+""}, null, null, null);
	        }
	        if (cursor != null && cursor.moveToFirst()) {
	          int iPathColumn = cursor.getColumnIndex("videoPath");
	          int iTypeColumn = cursor.getColumnIndex("type");
	          // The row count is taken once and the cursor is advanced manually, so each row
	          // yields exactly one bean; an empty result leaves the list empty.
	          int iClum = cursor.getCount();
	          for (int k = 0; k < iClum; k++) {
	        	  EncryptVideoBean bean=new EncryptVideoBean();
	              bean.path=cursor.getString(iPathColumn);
	              bean.type=cursor.getInt(iTypeColumn);
	              paths.add(bean);
	              cursor.moveToNext();
	          }
	        }
	      } catch (Exception e) {
	        // On failure, the rows read so far are still returned, and the cursor is closed in
	        // finally.
	        e.printStackTrace();
	      } finally {
	        if (cursor != null) {
	          cursor.close();
	        }
	      }
	        return paths;
	}
	
	
	
	public void saveEncryptPath(String path,int type) {
		Cursor cur = null;
		try {

			StringBuffer buff = new StringBuffer();
			buff.append("videoPath").append("=?").append(" and ").append("uid").append("=?");
			// The file path and the user's uid form the key, so the same path can have separate
			// rows for different users.
			String[] whereArgs = new String[]{path, String.valueOf(UserService.getInstance().getLoginUser().getUID())};

			if ((Object) db instanceof SQLiteDatabase) {
				cur = NBSSQLiteInstrumentation.query((SQLiteDatabase) (Object) db, "t_video_encrypt", null, buff.toString(), whereArgs, null, null, null);
			}
			else {
				cur = db.query("t_video_encrypt", null, buff.toString(), whereArgs, null, null, null);
			}
			ContentValues values = new ContentValues();

			values.put("videoPath", path);
			values.put("type", type); 
			values.put("uid", UserService.getInstance().getLoginUser().getUID());

			// Any existing match is updated in place, including its type; otherwise a new row is
			// inserted. This gives at most one insert per path and user pair through this method.
			int count = cur.getCount();
			if (count > 0) {
				updateData("t_video_encrypt", values, buff.toString(), whereArgs);
			}
			else {
				insertData("t_video_encrypt", values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
	}
	
	
	
	public void deleteEncryPath(String path){
		 try {
			 StringBuffer buff = new StringBuffer();
			 buff.append("videoPath").append("=?").append(" and ").append("uid").append("=?");
			 // Removes only the current user's row for this path; rows with the same path under
			 // other uids are kept.
			 deleteData("t_video_encrypt", buff.toString(), new String[]{path, String.valueOf(UserService.getInstance().getLoginUser().getUID())});
			 
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
	}
	
}
