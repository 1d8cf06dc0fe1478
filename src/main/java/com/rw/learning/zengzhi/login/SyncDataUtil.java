/*
 * Synchronises a signed-in user's reader notes and bookshelf with a sync server, and unbinds the
 * device, by queueing HttpUtil tasks whose parsed results come back to onResult or onError keyed
 * by taskId. Note sync is a chain: uploadNoteList posts the encrypted local notes, a true result
 * deletes them locally and triggers downloadNoteList, and the downloaded notes are saved after
 * their picTime and audioTime are restored from cacheNoteList. Bookshelf sync first posts pending
 * deletions, then re-enters simultDelteBook, which finds none left and downloads the shelf.
 * isShowProgress and mHandler, set by uploadNoteList, carry through the rest of the note chain.
 */
package com.rw.learning.zengzhi.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.utils.AESCrypt;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.main.BookBean;
import com.rw.learning.zengzhi.main.BookParse;
import com.rw.learning.zengzhi.main.MainActivity;
import com.rw.learning.zengzhi.parse.DownloadNoteParse;
import com.rw.learning.zengzhi.parse.SyncResultParse;
import com.rw.learning.zengzhi.reader.NoteBean;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.http.HttpUtil;
import com.wlx.common.http.TaskEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SyncDataUtil implements TaskEntity.OnResultListener{

	/**
	 * Static, so every new SyncDataUtil overwrites the context that all instances use.
	 */
	static Context mContext ;
	private ProgressDialog progressDialog;
	private Handler mHandler ;
	/**
	 * getInstance replaces this on every call, so each caller gets a fresh object with an empty
	 * cacheNoteList.
	 */
	static SyncDataUtil instance ;
	/**
	 * Read by downloadNoteList and onResult as well; it keeps its default of false unless
	 * uploadNoteList set it first.
	 */
	private boolean isShowProgress ;
	//缓存带有图片或录音的笔记，下载同步后用于恢复其图片和录音时间
	private HashMap<String, NoteBean> cacheNoteList = new HashMap<String, NoteBean>();
	
	public SyncDataUtil(Context context){
		mContext = context ;
	}
	
	public static synchronized SyncDataUtil getInstance(Context context){
		instance = new SyncDataUtil(context);
		return instance ;
	}
	
	/**
	 * One dialog is reused per instance; if it is already visible, only its message changes.
	 */
	public void showProgressDialog(String message){

		if (progressDialog == null) {

			progressDialog = new ProgressDialog(mContext);

		}

		progressDialog.setMessage(message);

		if (!progressDialog.isShowing())

			progressDialog.show();

	}
	
	public void dismissProgressDialog() {

		if (progressDialog != null)

			progressDialog.dismiss();

	}
	/**
	 * 上传笔记到服务器
	 * @param isShowProgress
	 * @param mHandler
	 */
	public void uploadNoteList(boolean isShowProgress,Handler mHandler){
		try {
			this.isShowProgress = isShowProgress;
			this.mHandler = mHandler ;
			// Only notes stored under the current user's UID are uploaded.
			ArrayList<NoteBean> noteList = DBAdapter.getInstance(mContext).getNoteList(String.valueOf(DBAdapter.getInstance(mContext.getApplicationContext()).getUserInfoData().UID));
			// With nothing to upload, the local note table is cleared and the chain skips straight
			// to downloading.
			if(noteList == null || noteList.size() == 0){
				DBAdapter.getInstance(mContext).deleteNote() ;
				downloadNoteList();
				return ;
			}
			
			cacheNoteList.clear();
			for(NoteBean bean : noteList){
				if((bean.picTime != null && !bean.picTime.isEmpty()) || (bean.audioTime != null && !bean.audioTime.isEmpty())){
					cacheNoteList.put(bean.uuid, bean);
				}
			}
			if(isShowProgress) showProgressDialog(mContext.getString(R.string.uploading_date));
			JSONArray jsonArray = new JSONArray();
			JSONObject jo;
			for(NoteBean bean : noteList){
				bean.toString();
				jo = new JSONObject();
				jo.put("uuid", bean.uuid);
				jo.put("server_book_id", bean.mBookId);
				// A note with an empty noteId is sent with server_note_id "-1".
				jo.put("server_note_id", bean.noteId.isEmpty() ? "-1" : bean.noteId);
				jo.put("server_book_eisbn", bean.eisbn);
				jo.put("Title", bean.title);
				jo.put("Belong_Title", bean.belongTitle != null && !bean.belongTitle.isEmpty() ? bean.belongTitle : "");
				jo.put("UserName",DBAdapter.getInstance(BaseApplication.getInstance()).getUserInfoData().getUserName());
				jo.put("Identifier", bean.identifier);
				jo.put("selected_text", bean.selectedText);
				// A page index such as "2CHP15" is sent as "15"; one without "CHP" is sent
				// unchanged.
				jo.put("page_index", bean.pageIndex.contains("CHP") ? bean.pageIndex.split("CHP")[1] : bean.pageIndex);
				// articleType 0 maps to type_front, 2 to type_back, and every other value, 1
				// included, to type_body.
				if(bean.articleType == 0){
					jo.put("article_type", "type_front");
				}else if(bean.articleType == 2){
					jo.put("article_type", "type_back");
				}else{
					jo.put("article_type", "type_body");
				}
				jo.put("user_id", bean.userId);
				jo.put("note_content", bean.noteContent);
				// Flags and status are sent as strings, e.g. isHighLight true becomes "1".
				jo.put("is_highlight", bean.isHighLight? "1" : "0");
				jo.put("serializeSelection", bean.serializeSelection);
				jo.put("status", bean.status+"");
				jo.put("create_at", bean.createdAt);
				jo.put("color", bean.color);
				jsonArray.put(jo);
			}
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("Notes", jsonArray);
			jsonObj.put("deviceinfo", Utils2_1.getDeviceInfo());
			// The whole payload, notes plus device info, travels AES-encrypted in a single form
			// field named json.
			BasicNameValuePair json = new BasicNameValuePair("json", AESCrypt.getInstance("AES_KEY_PLACEHOLDER").encrypt(jsonObj.toString()));
			param.add(json);
			// The server's reply is parsed by SyncResultParse and delivered to onResult with
			// taskId SYNC_NOTE_UPLOAD.
			HttpUtil.AddTaskToQueueHead("http://sync.example/books/zzfw_mobile.zaction?command=uploadNotes", param, SYNC_NOTE_UPLOAD, new SyncResultParse(), this);
		} catch (Exception e) {
			// Any failure while building the request still dismisses the dialog and sends
			// SYNC_NOTE_FINISH, so a waiting handler is released.
			e.printStackTrace();
			dismissProgressDialog();
			if(mHandler != null){
				mHandler.sendEmptyMessage(SYNC_NOTE_FINISH) ;
			}
		}
	}
	/**
	 * 向服务器获取笔记
	 */
	public void downloadNoteList(){
		try {
			// Shows progress only when the upload that started this chain asked for it.
			if(isShowProgress) showProgressDialog(mContext.getString(R.string.downloading_date));
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("UserName", DBAdapter.getInstance(mContext.getApplicationContext()).getUserInfoData().getUserName());
			// LastMaxID "0" with PageSize "100000" asks for all of the user's notes in one page.
			jsonObj.put("LastMaxID", "0");
			jsonObj.put("PageSize", "100000");
			jsonObj.put("deviceinfo", Utils2_1.getDeviceInfo());
			BasicNameValuePair json = new BasicNameValuePair("json", AESCrypt.getInstance("AES_KEY_PLACEHOLDER").encrypt(jsonObj.toString()));
			param.add(json);
			HttpUtil.AddTaskToQueueHead("http://sync.example/books/zzfw_mobile.zaction?command=downloadNotes", param, SYNC_NOTE_DOWNLOAD, new DownloadNoteParse(), this);
		} catch (Exception e) {
			// Failures here are only logged; the handler gets no SYNC_NOTE_FINISH.
			e.printStackTrace();
		}
	}
	/**
	 * 向服务器同步书架数据
	 */
	public void simultDelteBook(){
		try {
			// eisbns of books deleted locally that the server has not yet been told about.
			ArrayList<String> list = DBAdapter.getInstance(mContext).getDeleteBookBeansData();
			if(list != null && list.size() > 0){
				Map<String,String> map = new HashMap<String,String>();
				String param = "";
				String userId = String.valueOf(DBAdapter.getInstance(mContext.getApplicationContext()).getUserInfoData().UID);
				for(String eisbn : list){
					// For ["A","B"] this builds "A,B,", so uid 7 is encrypted as "7&&A,B,".
					param += eisbn + ",";
				}
				param = AESCrypt.getInstance("AES_KEY_PLACEHOLDER").encrypt(userId+"&&"+param) ;
				map.put("deleteInfo", param);
				// Unlike the note requests, this posts a map with a single deleteInfo field.
				HttpUtil.AddTaskToQueueHead("http://sync.example/clientServer.htm?method=deleteUserBooks", map ,DELELT_BOOKBEAN, new SyncResultParse(), this);
				showProgressDialog("正在上传书架数据..");
			}else{
				showProgressDialog("正在下载书架数据..");
				downloadUserBookList() ;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The user id goes in the query string without encryption; BookParse turns the reply into a
	 * list of BookBean.
	 */
	private void downloadUserBookList() {
		String url = "http://sync.example/books/zzfw_mobile.zaction?command=userBooks";
		url += "&userId="+String.valueOf(DBAdapter.getInstance(mContext.getApplicationContext()).getUserInfoData().UID);
		HttpUtil.AddTaskToQueueHead(url, SIMULT_BOOKBEAN, new BookParse(), this);
	}
	/**
	 * 解绑定设备
	 */

	public void unBindDevices(){

		String url = "http://sync.example/books/zzfw_mobile.zaction?command=unbindDevice";

		showProgressDialog(mContext.getString(R.string.unbinding_machine));

		try {

			List<NameValuePair> param = new ArrayList<NameValuePair>();

			JSONObject jsonObj = new JSONObject();

			jsonObj.put("UserName", DBAdapter.getInstance(mContext.getApplicationContext()).getUserInfoData().getUserName());

			// The Mac field is filled with the value from Utils2_1.getImei.
			jsonObj.put("Mac", Utils2_1.getImei(BaseApplication.getInstance()));

			jsonObj.put("deviceinfo", Utils2_1.getDeviceInfo());


			BasicNameValuePair json = new BasicNameValuePair("json", AESCrypt.getInstance("AES_KEY_PLACEHOLDER").encrypt(jsonObj.toString()));

			param.add(json);

			HttpUtil.AddTaskToQueueHead(url, param, UNBIND_DEVICE, new SyncResultParse(), this);

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * Task ids route each reply in onResult and onError; SYNC_NOTE_FINISH is only ever sent to the
	 * handler, never used as a task id.
	 */
	public static final int SYNC_NOTE_UPLOAD = 1 ;
	public static final int SYNC_NOTE_DOWNLOAD = 2 ;
	public static final int DELELT_BOOKBEAN = 3 ;
	public static final int SIMULT_BOOKBEAN = 4 ;
	public static final int UNBIND_DEVICE = 5 ;
	public static final int SYNC_NOTE_FINISH = 6;
	@Override
	public void onResult(Object result) {
		// The dialog closes on every result, including middle steps of a chain; the next step
		// shows it again.
		dismissProgressDialog();
		if(result == null){
			return ;
		}
		TaskEntity entity = (TaskEntity) result ;
		if(entity.taskId == SYNC_NOTE_UPLOAD){
			// Only a Boolean true counts as success; a String result is shown as the server's
			// message, anything else as a generic failure.
			if(entity.outObject != null && entity.outObject instanceof Boolean && (Boolean) entity.outObject){//上传笔记成功
				// Local notes are deleted only after the server accepted them, so the downloaded
				// copy replaces them.
				DBAdapter.getInstance(mContext).deleteNote() ;
				downloadNoteList();
			}else{
				if(isShowProgress) Toast.makeText(mContext, entity.outObject instanceof String ? (String)entity.outObject : mContext.getString(R.string.upload_data_failed), Toast.LENGTH_SHORT).show();
			}
		}
		if(entity.taskId == SYNC_NOTE_DOWNLOAD){
			if(entity.outObject != null && entity.outObject instanceof ArrayList){//下载笔记成功
				ArrayList<NoteBean> noteList = (ArrayList<NoteBean>) entity.outObject ;
				// Downloaded notes lack picture and audio times, so they are copied back by uuid
				// from the notes cached before upload.
				for(NoteBean bean : noteList){
					if(cacheNoteList.containsKey(bean.uuid)){
						bean.picTime = cacheNoteList.get(bean.uuid).picTime ;
						bean.audioTime = cacheNoteList.get(bean.uuid).audioTime ;
					}
				}
				cacheNoteList.clear() ;
				// An empty download saves nothing, yet the local table was already cleared and
				// completion is still signalled.
				if(noteList != null && noteList.size() > 0){
					DBAdapter.getInstance(mContext).saveNoteList(noteList) ;
				}
				if(mHandler != null){
					mHandler.sendEmptyMessage(SYNC_NOTE_FINISH) ;
				}
				if(isShowProgress) Toast.makeText(mContext, mContext.getString(R.string.sync_success), Toast.LENGTH_SHORT).show();
			}else{
				// On failure the parser's result is expected to be a message string.
				if(isShowProgress) Toast.makeText(mContext, (String)entity.outObject, Toast.LENGTH_SHORT).show();
			}
		}
		if(entity.taskId == SIMULT_BOOKBEAN){
			if(entity.outObject != null){//同步书架数据
				// Each book is merged into the database one by one; no toast or handler message
				// follows.
				ArrayList<BookBean> list = (ArrayList<BookBean>) entity.outObject;
				if(list != null && list.size() > 0){
					for(BookBean bean : list){
						DBAdapter.getInstance(mContext).simultBookBeanData(bean);
					}
				}
			}
		}else if(entity.taskId == DELELT_BOOKBEAN){//向服务器发送删除书架信息后，需要进行网络下载书架信息
			if (entity.outObject instanceof Boolean) {//删除书架信息
				boolean syncResult = (Boolean) entity.outObject;
				// Clearing the pending deletions before re-entering simultDelteBook makes that
				// call take its download branch, so every successful delete ends with a shelf
				// download.
				if (syncResult) {
					DBAdapter.getInstance(mContext).cleardeleteBookDb();
					simultDelteBook() ;
				}else{
					Toast.makeText(mContext, "同步书架数据时网络发生错误...", Toast.LENGTH_SHORT).show();
				}
			}
		}else if(entity.taskId== UNBIND_DEVICE){
			if(entity.outObject != null && entity.outObject instanceof Boolean){
				boolean syncResult = (Boolean) entity.outObject;
				// On success the cached user, stored user info and main screen's book data are
				// cleared and the login screen opens; a false result shows nothing.
				if (syncResult) {
					MainActivity.userBean = null ;
					DBAdapter.getInstance(mContext).deleteUserInfoData();//删除数据库用户信息
					Toast.makeText(mContext, mContext.getString(R.string.unbind_success), Toast.LENGTH_SHORT).show();

					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
					if(MainActivity.instance != null){
						MainActivity.instance.clearBookData();
					}
				}
			}else{
				// Reached for any non-Boolean result, which is cast to String for the message.
				Toast.makeText(mContext, (String)entity.outObject, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onError(Object result) {
		dismissProgressDialog() ;
		// The cache is emptied on any failure so a later sync cannot restore times from stale
		// notes.
		cacheNoteList.clear() ;
		if(result == null){
			return ;
		}
		TaskEntity entity = (TaskEntity) result ;
		if(entity.taskId == SYNC_NOTE_UPLOAD){
			// Error toasts appear regardless of isShowProgress, and the handler is not sent
			// SYNC_NOTE_FINISH.
			Toast.makeText(mContext, mContext.getString(R.string.upload_data_failed), Toast.LENGTH_SHORT).show();
		}
		if(entity.taskId == SYNC_NOTE_DOWNLOAD){
			Toast.makeText(mContext, mContext.getString(R.string.download_data_failed), Toast.LENGTH_SHORT).show();
		}
		if(entity.taskId == SIMULT_BOOKBEAN){
			Toast.makeText(mContext, mContext.getString(R.string.sync_failed), Toast.LENGTH_SHORT).show();
		}
		if(entity.taskId == DELELT_BOOKBEAN){
			Toast.makeText(mContext, mContext.getString(R.string.sync_failed), Toast.LENGTH_SHORT).show();
		}
		if(entity.taskId == UNBIND_DEVICE){
			Toast.makeText(mContext, mContext.getString(R.string.unbind_failed), Toast.LENGTH_SHORT).show();
		}

	}

}
