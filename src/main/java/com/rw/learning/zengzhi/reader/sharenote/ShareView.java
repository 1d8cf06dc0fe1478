/*
 * Panel that lists the users who shared notes for one book section and loads the notes of the user
 * picked. loadShareUser saves the eisbn and identifier, clears the list and queues an
 * AES-encrypted JSON request; onResult swaps in the returned users for the adapter. Tapping a row
 * calls getShareDetail with the saved keys, and the resulting notes go to the OnItemClickListener.
 * A progress dialog covers each request and is dismissed in onResult and onError. Each visibility
 * change animates the panel and toggles the page number view of the hosting ReaderActivity.
 */
package com.rw.learning.zengzhi.reader.sharenote;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.utils.AESCrypt;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.parse.ShareDetailParse;
import com.rw.learning.zengzhi.parse.ShareUserParse;
import com.rw.learning.zengzhi.reader.NoteBean;
import com.rw.learning.zengzhi.reader.ReaderActivity;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.http.HttpUtil;
import com.wlx.common.http.TaskEntity;
import com.wlx.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShareView extends RelativeLayout implements TaskEntity.OnResultListener{
	private Context mContext;
	private View layoutView;
	private TextView tvBack;
	private ListView lvSearch;
	private ShareAdapter mAdapter;
	/**
	 * Rows shown by the list; replaced whole when a user-list result arrives, and read by the row
	 * click handler to find the tapped user.
	 */
	private ArrayList<ShareUser> mData = new ArrayList<ShareUser>();
	private TextView tvMyNote;

	/**
	 * Task ids passed to HttpUtil and compared in onResult and onError to tell which request
	 * finished.
	 */
	public static final int GET_SHARE_USER_LIST = 0;
	public static final int GET_SHARE_DETAIL_LIST = 1;
	/**
	 * Book and section keys saved by loadShareUser and reused when a row is tapped.
	 */
	private String mEisbn;
	private String mIdentifier;
	private ProgressDialog progressDialog;
	private OnItemClickListener onItemClickListener;
	/**
	 * Notes from the last detail result, handed to the listener.
	 */
	private List<NoteBean> noteList = new ArrayList<NoteBean>();

	/**
	 * Callbacks to the host: OnItemClick receives the chosen user's notes, myNote fires when the
	 * my-notes text is tapped.
	 */
	public interface OnItemClickListener {
		void OnItemClick(List<NoteBean> arrList);
		void myNote();
	}

	public ShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		layoutView = inflate(context, R.layout.view_mainreader_share, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutView.setLayoutParams(layoutParams);
		
		addView(layoutView);
		initView();
	}

	/**
	 * Reuses a single dialog, updating its message and calling show only when it is not already
	 * up, so back-to-back requests do not stack dialogs.
	 */
	public void showProgressDialog(String message) { 
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(mContext);
		}
		progressDialog.setMessage(message);
		if(!progressDialog.isShowing()){
			progressDialog.show();
		}
	}

	/**
	 * Does nothing if no dialog has been created yet.
	 */
	public void dismissProgressDialog(){
		if(progressDialog != null){
			progressDialog.dismiss();
		}
	}
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	private void initView() {
		tvBack = (TextView)layoutView.findViewById(R.id.tv_back);
		lvSearch = (ListView) layoutView.findViewById(R.id.lv_share);
		mAdapter = new ShareAdapter(mContext);
		mAdapter.setmData(mData);
		lvSearch.setAdapter(mAdapter);
		tvMyNote = (TextView) layoutView.findViewById(R.id.tv_my_note);
		lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes mData, the same list the adapter was last given through
				// setmData.
				ShareUser item = mData.get(position);
				getShareDetail(mEisbn, mIdentifier, item.userName);
			}
		});

		tvBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes through the overridden setVisibility, so closing also plays the close
				// animation and shows the page number again.
				setVisibility(View.GONE);
			}
		});
		tvMyNote.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The panel hides only when a listener is set; without one the tap does nothing.
				if (onItemClickListener != null) {
					onItemClickListener.myNote();
					setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * Must run before any row tap, since it records the eisbn and identifier that the row handler
	 * passes to getShareDetail.
	 */
	public void loadShareUser(String eisbn, String identifier){
		try {
			mEisbn = eisbn;
			mIdentifier = identifier;
			showProgressDialog(mContext.getString(com.chad.library.R.string.loading));
			// Old rows are cleared and the list shows empty while the new request runs.
			mData.clear();
			mAdapter.notifyDataSetChanged();
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			JSONArray ja = new JSONArray();
			JSONObject joBookInfo = new JSONObject();
			joBookInfo.put("server_book_eisbn", mEisbn);
			joBookInfo.put("Identifier", mIdentifier);
			ja.put(joBookInfo);
			// Payload holds the viewer's user name from the local database, page 0 with size
			// 100000 so one page covers up to that many entries, the book info array and device
			// info; it is AES-encrypted and sent as the json form field.
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("UserName", DBAdapter
					.getInstance(mContext.getApplicationContext())
					.getUserInfoData().getUserName());
			jsonObj.put("PageIndex", "0");
			jsonObj.put("PageSize", "100000");
			jsonObj.put("BookInfo", ja);
			jsonObj.put("deviceinfo", Utils2_1.getDeviceInfo());
			BasicNameValuePair json = new BasicNameValuePair("json",
					AESCrypt.getInstance("YOUR_AES_KEY_16B").encrypt(
							jsonObj.toString()));
			
			param.add(json);
			// Queued at the head of HttpUtil's queue with ShareUserParse; the outcome arrives in
			// onResult or onError carrying GET_SHARE_USER_LIST.
			HttpUtil.AddTaskToQueueHead("http://app.example/books/zzfw_mobile.zaction?command=notesShareUsers", param, GET_SHARE_USER_LIST, new ShareUserParse(), this);
		} catch (Exception e) {
			// Errors while building the request are only logged.
			e.printStackTrace();
		}
	}
	
	public void getShareDetail(String mEisbn,String identifier,String shareUserName){
		try {
			showProgressDialog(mContext.getString(com.chad.library.R.string.loading));
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			JSONArray ja = new JSONArray();
			JSONObject joBookInfo = new JSONObject();
			joBookInfo.put("server_book_eisbn", mEisbn);
			joBookInfo.put("Identifier", identifier);
			// Same request shape as loadShareUser plus shared_userName, naming whose notes to
			// fetch.
			joBookInfo.put("shared_userName", shareUserName);
			ja.put(joBookInfo);
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("UserName", DBAdapter
					.getInstance(mContext.getApplicationContext())
					.getUserInfoData().getUserName());
			jsonObj.put("PageIndex", "0");
			jsonObj.put("PageSize", "100000");
			jsonObj.put("BookInfo", ja);
			jsonObj.put("deviceinfo", Utils2_1.getDeviceInfo());
			BasicNameValuePair json = new BasicNameValuePair("json",
					AESCrypt.getInstance("YOUR_AES_KEY_16B").encrypt(
							jsonObj.toString()));
			param.add(json);
			HttpUtil.AddTaskToQueueHead("http://app.example/books/zzfw_mobile.zaction?command=notesShareDetail", param, GET_SHARE_DETAIL_LIST, new ShareDetailParse(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// Every visibility change, including the back and my-notes taps, hides the keyboard and
		// plays an animation.
		super.setVisibility(visibility);
		//强制隐藏输入法
		CommonUtils.hideKeyboard(mContext, this);
		// The context must be a ReaderActivity; its page number view is hidden while the panel is
		// open and shown again for GONE or INVISIBLE.
		if (visibility == View.VISIBLE) {
			startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.window_open));
			((ReaderActivity)mContext).mContent.refreshPageNumView(View.GONE);
		} else {
			startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.window_close));
			((ReaderActivity)mContext).mContent.refreshPageNumView(View.VISIBLE);
			
		}
		
	}

	@Override
	public void onResult(Object result) {
		// Dialog is dismissed first for every result, whatever the task id.
		dismissProgressDialog();
		if (result != null) {
			TaskEntity entity = (TaskEntity) result;
			if (entity.taskId == GET_SHARE_USER_LIST) {
				// A list means success; any other outObject is cast to String and shown as a toast
				// message.
				if (entity.outObject != null
						&& entity.outObject instanceof ArrayList) {
					// The new list object replaces mData, so the adapter is given it again to keep
					// the rows and the click lookup on the same list.
					mData = (ArrayList<ShareUser>) entity.outObject;
					mAdapter.setmData(mData);
					mAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(mContext, (String) entity.outObject, Toast.LENGTH_SHORT)
							.show();
				}
			}
			
			if (entity.taskId == GET_SHARE_DETAIL_LIST) {
				if (entity.outObject != null
						&& entity.outObject instanceof ArrayList) {
					noteList.clear();
					// The result list replaces noteList and is passed to the listener, if one is
					// set.
					noteList = (ArrayList<NoteBean>) entity.outObject;
					if (onItemClickListener!=null) {
						onItemClickListener.OnItemClick(noteList);
					}
				} else {
					Toast.makeText(mContext, (String) entity.outObject, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	@Override
	public void onError(Object result) {
		dismissProgressDialog();
		if (result != null) {
			TaskEntity entity = (TaskEntity) result;
			// Both requests show the same load-failed toast; other task ids only close the dialog.
			if (entity.taskId == GET_SHARE_USER_LIST) {
				Toast.makeText(mContext, mContext.getString(R.string.load_failed), Toast.LENGTH_SHORT)
				.show();
			}if (entity.taskId == GET_SHARE_DETAIL_LIST) {
				Toast.makeText(mContext, mContext.getString(R.string.load_failed), Toast.LENGTH_SHORT)
				.show();
			}
		}
	}

}
