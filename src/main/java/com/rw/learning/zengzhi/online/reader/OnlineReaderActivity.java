/*
 * Opens an online book in a sliding-menu reader by running a chain of steps, each started by the
 * result of the one before. First it asks the server for the book's version, and that result
 * starts a background download and unzip of the book's resource archive. After the unzip it
 * requests the catalog, then the first article, and finally it shows the reader fragment. Each
 * step posts its result to a main-looper handler, and every failure shows a toast and finishes the
 * activity. The shared fields mEisbn, isScanOpen, qrcodeId and isLoading carry state between the
 * steps, the fragments and the floating scan button.
 */
package com.rw.learning.zengzhi.online.reader;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.utils.AESCrypt;
import com.rw.learning.zengzhi.downloadvideo.DownloadVideoManager;
import com.rw.learning.zengzhi.downloadvideo.VideoBean;
import com.rw.learning.zengzhi.floatwindowview.FloatWindowManager;
import com.rw.learning.zengzhi.floatwindowview.FloatWindowView;
import com.rw.learning.zengzhi.qrcode.QRcodeCaptureActivity;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.reader.log.DataSendUtil;
import com.rw.learning.zengzhi.slidingmenu.SlidingFragmentActivity;
import com.rw.learning.zengzhi.slidingmenu.SlidingMenu;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.rw.learning.zengzhi.unity.ZipUtils;
import com.umeng.analytics.MobclickAgent;
import com.wlx.common.http.HttpUtil;
import com.wlx.common.http.TaskEntity;
import com.wlx.common.util.DeviceUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as host for both fragments: the catalog fragment calls back through clickCatalog and
 * loadedArticle, and the reader fragment through loadArticle, loadArticleByQrcodeId and
 * notifyOpenCatalog.
 */
public class OnlineReaderActivity extends SlidingFragmentActivity implements
		OnlineReaderFragment.ReaderFragmentInterface, OnlineCatalogFragment.CatalogFragmentInterface,
		DownloadVideoManager.UpdateViewInterface {
	/**
	 * Values of Message.what for mHandler; each one marks which step of the loading chain has just
	 * finished.
	 */
	public static final int LOAD_SERVER_ISBN = 0;
	public static final int LOAD_CATALOG = 1;
	public static final int LOAD_CONTENT = 2;
	public static final int LOAD_JRSOURCE_ERROR = 3;
	public OnlineReaderFragment mContent;
	private OnlineCatalogFragment mMenu;
	/**
	 * Names the per-book directory under ReaderUtil.onlineTempPath and is passed on to the reader
	 * fragment.
	 */
	public String bookId = null;// 书籍Id
	/**
	 * Starts as the intent extra or a fixed fallback, and is replaced by the server's mapped ISBN
	 * when the version request returns a non-empty one.
	 */
	public String mEisbn = null;// 书籍Eisbn
	public String isResource = null;
	private String qrcodeId;
	/**
	 * Together with qrcodeId, this decides whether the next article request goes by QR code id
	 * instead of article id; every non-scan article load resets both.
	 */
	private boolean isScanOpen = false;
	
	private SlidingMenu sm;
	private ProgressDialog progressDialog = null;
	private DownloadThread jrSourceDownload;// 下载资源文件
	/**
	 * True from showDialog until dismissDialog; while it is true, the floating button does not
	 * open the scanner.
	 */
	private boolean isLoading = false;
	/**
	 * beginTime and endTime are formatted timestamps; finish sends the pair as a reading-session
	 * log.
	 */
	public String beginTime;
	public String endTime; 
	/**
	 * Both policies are saved only so that onDestroy can restore them.
	 */
	private StrictMode.ThreadPolicy old = null ;
	private StrictMode.VmPolicy oldVm = null ;;
	
	
	/**
	 * Bound to the main looper, so DownloadThread and the network callbacks can post here and the
	 * fragment transactions and toasts still run on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_SERVER_ISBN:
				String serverIsbn = (String)msg.obj;
				// If the response has no entry for the requested ISBN, serverIsbn arrives as ""
				// and the current mEisbn is kept.
				if (!TextUtils.isEmpty(serverIsbn)) {
					mEisbn = serverIsbn;
				}				
				// The thread copies mEisbn and bookId at this point; with hasUnzip true, a
				// successful download goes on to unzip and then the catalog request.
				jrSourceDownload = new DownloadThread(
						ReaderUtil.getOnlineComponentsUrl(mEisbn,
								"jr_source.zip"), bookId, mEisbn,
						true, "jr_source.zip");
				jrSourceDownload.start();
				break;
			case LOAD_CATALOG:
				ArrayList<OnlineCatalogBean> catalogList = (ArrayList<OnlineCatalogBean>)msg.obj;
				mMenu = new OnlineCatalogFragment(catalogList);
				// The activity may already be finishing, for example when the user pressed the
				// dialog's close button while a request was in flight. commitAllowingStateLoss
				// avoids an exception if state was already saved.
				if(!OnlineReaderActivity.this.isFinishing()) {
					getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame,mMenu).commitAllowingStateLoss();
					// Always opens the first catalog entry. When the reader was opened by a scan,
					// qrcodeId is also sent, and getArticleRequest then ignores the article id.
					if (catalogList.size()>0) {
						if (isScanOpen) {
							getArticleRequest(mEisbn, qrcodeId, catalogList.get(0).id);
						}else {
							getArticleRequest(mEisbn, null, catalogList.get(0).id);
						}
					}else {
						// 没有目录项时不再请求文章
						dismissDialog();
					}
				}
				break;
			case LOAD_CONTENT:
				dismissDialog();
				OnlineArticleBean articleBean = (OnlineArticleBean)msg.obj;
				// A fresh fragment replaces the old one for every article, and it receives the
				// scan flag and qrcodeId as they stand when the message is handled.
				mContent = new OnlineReaderFragment(bookId,mEisbn,isResource, isScanOpen,qrcodeId, articleBean);
				Log.i("ydtest ","bookId"+bookId+"qrcodeId"+ qrcodeId);
				if(!OnlineReaderActivity.this.isFinishing()) {
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.content_frame, mContent).commitAllowingStateLoss();			
				}
				dismissDialog();
				break;
			// Posted only by DownloadThread, when the path check, the download or the unzip fails.
			case LOAD_JRSOURCE_ERROR:
				dismissDialog();
				Toast.makeText(OnlineReaderActivity.this,
						R.string.get_online_resourse_error, Toast.LENGTH_SHORT)
						.show();
				OnlineReaderActivity.this.finish();
				break;

			}
		};
	};

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The new thread policy is built from the old one, so its other checks stay in force. The
		// VM policy is built from scratch, so only the settings listed here apply.
		if (android.os.Build.VERSION.SDK_INT > 11) {
		     old = StrictMode.getThreadPolicy();
		     oldVm = StrictMode.getVmPolicy();
			 StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(old).permitNetwork().build());//允许在主线程中进行网络操作
			 StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		};
		
		// Taken before any loading starts, so the logged session includes the load time.
		beginTime = ReaderUtil.getDateFromat(System.currentTimeMillis());
		setContentView(R.layout.responsive_content_frame);
		
		bookId = getIntent().getStringExtra("bookId");
		mEisbn = getIntent().getStringExtra("eisbn");
		isResource = getIntent().getStringExtra("isResource");
		isScanOpen = this.getIntent().getBooleanExtra("isScanOpen", false);
		if (isScanOpen) {
			qrcodeId = getIntent().getStringExtra("qrcodeId");
		}
		// 未传入eisbn时使用默认值
		if (mEisbn == null || mEisbn.isEmpty()) {
			mEisbn = "1122_3344_5566";
		}
		
		// The dialog stays up until the first article arrives or a step fails, and it keeps the
		// scan button disabled through isLoading.
		showDialog();
		
		// 加载服务器isbn号
		getBookVersion(mEisbn);
		
		// set the Behind View
		if (findViewById(R.id.menu_frame) == null) {
			setBehindContentView(R.layout.menu_frame);
			getSlidingMenu().setSlidingEnabled(true);
			getSlidingMenu().setTouchModeAbove(0);
		}
		else {
			// add a dummy view
			View v = new View(this);
			setBehindContentView(v);
			getSlidingMenu().setSlidingEnabled(false);
			getSlidingMenu().setTouchModeAbove(2);
		}

		// customize the SlidingMenu
		sm = getSlidingMenu();
		// On a pad, the content leaves half the screen width visible when the menu is open; on
		// other devices the offset comes from a dimension resource.
		if(Utils2_1.isPad()){
			sm.setBehindOffset(DeviceUtil.SCREEN_WIDTH / 2);
		}else{
			sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		}
		
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindScrollScale(0.25f);
		sm.setFadeDegree(0.25f);

		// Called once per opening, before any article is loaded.
		ReaderUtil.resetCommonCSS(bookId);

		// SlidingMenu开关时刷新阅读页的目录图标
		sm.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			public void onOpen() {
				if (mContent != null) {
					mContent.refreshOpenSlidingMenuIcon(true);
				}
			}
		});
		sm.setOnCloseListener(new SlidingMenu.OnCloseListener() {
			public void onClose() {
				if (mContent != null) {
					mContent.refreshOpenSlidingMenuIcon(false);
				}
			}
		});
		
		// 显示浮动窗口
		FloatWindowManager.showFloatWindow(this, new FloatWindowView.onFloatWindowViewClickedListener() {
			
			@Override
			public void onFloatWindowViewClicked() {
				if (!isLoading) {
					QRcodeCaptureActivity.shwoQrcodeScanForResult(
							OnlineReaderActivity.this, 2, 1);
				}
			}
		});
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Same SDK condition as in onCreate, so the policies restored here are the ones saved
		// there.
		if (android.os.Build.VERSION.SDK_INT > 11) {
			 StrictMode.setThreadPolicy(old);
			 StrictMode.setVmPolicy(oldVm);
		};
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * The reset of the scan state comes before the request because the LOAD_CONTENT handler copies
	 * the scan state into the new fragment.
	 */
	@Override
	public void loadArticle(String articleId) {
		isScanOpen = false;// 由于这个标示来判断qrcode，所以使用后要置空，避免对后续流程造成影响
		qrcodeId = null;
		getArticleRequest(mEisbn, null, articleId);
	}

	@Override
	public void loadArticleByQrcodeId(String qrcodeId) {
		this.qrcodeId = qrcodeId;
		isScanOpen = true;
		// 按二维码id请求文章
		getArticleRequest(mEisbn, qrcodeId, null);
	}
	
	@Override 
	public boolean onTouchEvent(MotionEvent event) { 
	    return super.onTouchEvent(event); 
	} 
	
	 /**记录触摸位置并交给阅读页的手势识别处理   */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int mPopPositionY = (int) ev.getY();
		int mPopPositionX = (int) ev.getX();
		if (mContent != null) {
			mContent.setPopPosXAndY(mPopPositionX, mPopPositionY);
			if (mContent.mGestureDetector != null) {
				mContent.mGestureDetector.onTouchEvent(ev);
			}
		}
		
	    // The gesture detector sees every event before normal dispatch, but its return value does
	    // not consume the event.
	    return super.dispatchTouchEvent(ev);
	}

	@Override
	public synchronized boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	// 取到二维码的扫描数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mContent != null) {
			mContent.onActivityResult(requestCode, resultCode, data);
		}
			
	}
	
	@Override
	public void clickCatalog(OnlineCatalogBean catalog) {
		isScanOpen = false;
		qrcodeId = null;
		getArticleRequest(mEisbn, null, catalog.id);
		new Handler().postDelayed(new Runnable(){    
			public void run() {    
				getSlidingMenu().showContent();
			}    
		}, 50);
	}

	@Override
	public void notifyVideoCatalog(VideoBean bean) {

	}

	@Override
	public void notifyUpdateAllCheck(boolean isAllCheck) {

	}

	/**
	 * Hands the reload to the reader fragment that is currently shown.
	 */
	@Override
	public void notifyReloadVideo(String videoId, String videoPath, String state, String eisbn) {
		mContent.reloadVideo(videoId, videoPath, state, eisbn);
	}

	@Override
	public void notifyVideoCatalogDelete(VideoBean bean) {

	}

	@Override
	public void notifyOpenCatalog(boolean isOpen) {
		if (isOpen) {
			sm.showMenu();
		}else {
			sm.showContent();
		}
	}
	
	@Override
	public void finish() {
		endTime = ReaderUtil.getDateFromat(System.currentTimeMillis());
		if (beginTime != null && endTime != null && !beginTime.isEmpty() && !endTime.isEmpty()) {
			DataSendUtil.getInstance(this).createReaderLogAndSend(mEisbn, beginTime, endTime);
		}
		FloatWindowManager.removeFloatWindow(this);
		super.finish();
	}
	
	/**
	 * Sends the encrypted "Version" command for the given ISBN. The result object maps the
	 * requested ISBN to the server's ISBN; for example, {"A":"B"} with eisbn "A" posts "B".
	 */
	private void getBookVersion(final String eisbn) {
		final List<NameValuePair> param = new ArrayList<NameValuePair>();
		try{
			JSONObject json = new JSONObject();
			json.put("sourcetype", BasicConfig.SOURCE_TYPE_SB);
			json.put("isbn", eisbn);
			NameValuePair command = new BasicNameValuePair("command", "Version");
			param.add(command);
			
			NameValuePair para = new BasicNameValuePair("json",
					AESCrypt.getInstance("YOUR_16B_AES_KEY").encrypt(json.toString()));
			param.add(para);
			para = new BasicNameValuePair("devicenfo", Utils2_1.getDeviceInfoObj()
					.toString());
			param.add(para);
			
			// Queued at the head of HttpUtil's queue under TASK_ID3; the listener checks taskId so
			// that it ignores results of other tasks.
			HttpUtil.AddTaskToQueueHead("http://service.example/medical/api", param,
					BasicConfig.TASK_ID3, null, new TaskEntity.OnResultListener() {

						@Override
						public void onResult(Object result) {
							if (result != null) {
								TaskEntity entity = (TaskEntity) result;

								if (entity.taskId == BasicConfig.TASK_ID3) {
									// 请求成功
									// 解析数据
									if (entity.outObject != null) {
										try {
											JSONObject json = new JSONObject(
													entity.outObject.toString());
											String status = json
													.getString("_ZVING_STATUS");
											if ("OK".equals(status)) {
												String resultStr = json
														.getString("_ZVING_RESULT");
												JSONObject obj = new JSONObject(resultStr);
												String serverIsbn = "";
												if (obj.has(eisbn)) {
													serverIsbn = obj.getString(eisbn);
												}
												Message msg = new Message();
												msg.what = LOAD_SERVER_ISBN;
												msg.obj = serverIsbn;
												mHandler.sendMessage(msg);
											} else {
												dismissDialog();
												Toast.makeText(OnlineReaderActivity.this,
														R.string.get_online_resourse_error,
														Toast.LENGTH_SHORT).show();
												OnlineReaderActivity.this.finish();
											}
										} catch (Exception e) {
											e.printStackTrace();
											dismissDialog();
											Toast.makeText(OnlineReaderActivity.this, R.string.get_online_resourse_error, Toast.LENGTH_SHORT).show();
											OnlineReaderActivity.this.finish();
										}
									}
								}
							}
						}

						@Override
						public void onError(Object result) {
							dismissDialog();
							Toast.makeText(OnlineReaderActivity.this,
									R.string.get_online_resourse_error, Toast.LENGTH_SHORT)
									.show();
							OnlineReaderActivity.this.finish();
						}
					});
		}catch(Exception e) {
			
		}
	}

	/**
	 * Sends the encrypted "Directory" command under TASK_ID1. The result is a JSON array that
	 * createTreeCatalog turns into the list posted as LOAD_CATALOG.
	 */
	private void getCatalogRequest(final String eisbn){
		final List<NameValuePair> param = new ArrayList<NameValuePair>();
		try {
			JSONObject json = new JSONObject();
			json.put("sourcetype", BasicConfig.SOURCE_TYPE_SB);
			json.put("isbn", eisbn);
			NameValuePair command = new BasicNameValuePair("command", "Directory");
			param.add(command);
			
			NameValuePair para = new BasicNameValuePair("json",
					AESCrypt.getInstance("YOUR_16B_AES_KEY").encrypt(json.toString()));
			param.add(para);
			para = new BasicNameValuePair("devicenfo", Utils2_1.getDeviceInfoObj()
					.toString());
			param.add(para);
			
			HttpUtil.AddTaskToQueueHead("http://service.example/medical/api", param,
					BasicConfig.TASK_ID1, null, new TaskEntity.OnResultListener() {

						@Override
						public void onResult(Object result) {
							if (result != null) {
								TaskEntity entity = (TaskEntity) result;

								if (entity.taskId == BasicConfig.TASK_ID1) {
									// 请求成功
									// 解析数据
									if (entity.outObject != null) {
										// 去掉正在加载的图标
										dismissDialog();
										try {
											JSONObject json = new JSONObject(entity.outObject.toString());
											String status = json.getString("_ZVING_STATUS");
											if ("OK".equals(status)) {
												String resultList = json.getString("_ZVING_RESULT");
												JSONArray dataList = new JSONArray(resultList);
												ArrayList<OnlineCatalogBean> catalogList = OnlineCatalogFragment.createTreeCatalog(dataList);
												
												Message msg = new Message();
												msg.what = LOAD_CATALOG;
												msg.obj = catalogList;
												mHandler.sendMessage(msg);
											}else {
												Toast.makeText(OnlineReaderActivity.this, R.string.get_online_resourse_error, Toast.LENGTH_SHORT).show();
												OnlineReaderActivity.this.finish();
											}
											
										} catch (Exception e) {
											e.printStackTrace();
											Toast.makeText(OnlineReaderActivity.this, R.string.get_online_resourse_error, Toast.LENGTH_SHORT).show();
											OnlineReaderActivity.this.finish();
										}
									}
								}
							}
						}

						@Override
						public void onError(Object result) {
							dismissDialog();
							Toast.makeText(OnlineReaderActivity.this,
									R.string.get_online_resourse_error,
									Toast.LENGTH_SHORT).show();
							OnlineReaderActivity.this.finish();
						}
					});
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Runs the download off the UI thread. Its bookId and mEisbn fields hide the activity's fields
	 * and keep the values passed at construction.
	 */
	public class DownloadThread extends Thread {
		private String downloadUrl;
		private String bookId;
		private String mEisbn;
		private boolean hasUnzip = false;
		private String savePath;

		public DownloadThread() {

		}

		public DownloadThread(String downloadUrl, String bookId, String mEisbn, boolean hasUnzip,
				String savePath) {
			this.downloadUrl = downloadUrl;
			this.bookId = bookId;
			this.mEisbn = mEisbn;
			this.hasUnzip = hasUnzip;
			this.savePath = savePath;
		}

		@Override
		public void run() {
			// The old book directory is renamed to the _delete path and removed from there, which
			// frees the per-book path before the download writes into it.
			String path = ReaderUtil.onlineTempPath + bookId;
			String deletePath = ReaderUtil.onlineTempPath + bookId + "_delete";
			// Both paths must resolve inside the temp root. For example, with a root of /t and
			// bookId "../x", path resolves to /x, and the thread posts an error instead of
			// touching files.
			if (!isInsideTempPath(path) || !isInsideTempPath(deletePath)) {
				Message msg = new Message();
				msg.what = LOAD_JRSOURCE_ERROR;
				mHandler.sendMessage(msg);
				return;
			}
			try {
				File dirFile = new File(path);
				if (dirFile.exists()) {
					dirFile.renameTo(new File(deletePath));
					File deleteFilePath = new File(deletePath);
					org.apache.commons.io.FileUtils.deleteDirectory(deleteFilePath);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The result 0 counts as success; any other value posts LOAD_JRSOURCE_ERROR, but only
			// when hasUnzip is set.
			int i = ReaderUtil.downloadServerFile(mEisbn, downloadUrl, bookId,
					savePath);

			if (hasUnzip) {
				if (i == 0) {
					// The archive is expected at bookId/jr_source.zip under the temp root and is
					// unpacked into the per-book directory.
					final String bookPath = ReaderUtil.onlineTempPath
							+ File.separator + bookId + "/jr_source.zip";

					final File myTempFile = new File(bookPath);
					try {
						ZipUtils.upZipFile(myTempFile, path, null);
					} catch (Exception e) {
						e.printStackTrace();
						// 解压失败，提示错误并退出
						Message msg = new Message();
						msg.what = LOAD_JRSOURCE_ERROR;
						mHandler.sendMessage(msg);
						return;
					}
					// The archive is deleted only after a successful unzip; a failed unzip returns
					// earlier with an error.
					if (myTempFile.exists()) {
						myTempFile.delete();
					}
					// The catalog request starts only after the resources are in place. It is
					// issued from this background thread, and its result reaches the UI through
					// mHandler.
					getCatalogRequest(mEisbn);
				} else {
					Message msg = new Message();
					msg.what = LOAD_JRSOURCE_ERROR;
					mHandler.sendMessage(msg);
					return;
				}
			}

		}

		/**
		 * Compares against the canonical base plus a separator, so a sibling such as /t2 does not
		 * match base /t and the base itself is rejected. Any canonicalization error counts as
		 * outside.
		 */
		private boolean isInsideTempPath(String target) {
			try {
				String base = new File(ReaderUtil.onlineTempPath).getCanonicalPath();
				String resolved = new File(target).getCanonicalPath();
				return resolved.startsWith(base + File.separator);
			} catch (IOException e) {
				return false;
			}
		}
	}
	
	/**
	 * Sends the encrypted "Literature" command under TASK_ID2. An empty qrcodeId sends only the
	 * article id; otherwise it sends the ISBN and the QR code id and ignores articleId.
	 */
	public void getArticleRequest(final String eisbn, final String qrcodeId,
			final String articleId) {
		final List<NameValuePair> param = new ArrayList<NameValuePair>();
		
		try {
			JSONObject json = new JSONObject();

			json.put("sourcetype", BasicConfig.SOURCE_TYPE_SB);
			if (TextUtils.isEmpty(qrcodeId)) {
				json.put("articleid", articleId);
			}else {
				json.put("isbn", eisbn);
				json.put("qrcodeid", qrcodeId);
			}
			NameValuePair command = new BasicNameValuePair("command", "Literature");
			param.add(command);

			NameValuePair para = new BasicNameValuePair("json",
					AESCrypt.getInstance("YOUR_16B_AES_KEY").encrypt(json.toString()));
			param.add(para);
			para = new BasicNameValuePair("devicenfo", Utils2_1.getDeviceInfoObj()
					.toString());
			param.add(para);

			HttpUtil.AddTaskToQueueHead("http://service.example/medical/api", param,
					BasicConfig.TASK_ID2, null, new TaskEntity.OnResultListener() {

						@Override
						public void onResult(Object result) {
							if (result != null) {
								TaskEntity entity = (TaskEntity) result;

								if (entity.taskId == BasicConfig.TASK_ID2) {
									// 请求成功
									// 解析数据
									if (entity.outObject != null) {
										// 去掉正在加载的图标
										dismissDialog();
										
										try {
											JSONObject json = new JSONObject(entity.outObject.toString());
											String status = json.getString("_ZVING_STATUS");
											if ("OK".equals(status)) {
												String resultJson = json.getString("_ZVING_RESULT");
												JSONObject jsonObj = new JSONObject(resultJson);

												OnlineArticleBean articleBean = new OnlineArticleBean();
												// Each field is copied only when present, so a field
												// missing from the response keeps the bean's
												// default.
												if (jsonObj.has("ArticleId")) {
													articleBean.id = jsonObj.getString("ArticleId");
												}
												if (jsonObj.has("BookID")) {
													articleBean.bookId = jsonObj.getString("BookID");
												}
												// The text arrives encrypted with the same key used
												// for requests, and it is decrypted before it is
												// stored.
												if (jsonObj.has("ContentText")) {
													articleBean.content = jsonObj.getString("ContentText");
													// 解密
													articleBean.content = AESCrypt.getInstance(
			 								    		               				"YOUR_16B_AES_KEY")
			 								    		               				.decrypt(articleBean.content, true);
													
												}
												if (jsonObj.has("LastId")) {
													articleBean.lastId = jsonObj.getString("LastId");
												}
												if (jsonObj.has("NextId")) {
													articleBean.nextId = jsonObj.getString("NextId");
												}
												if (jsonObj.has("Title")) {
													articleBean.title = jsonObj.getString("Title");
												}
												Message msg = new Message();
												msg.what = LOAD_CONTENT;
												msg.obj = articleBean;
												mHandler.sendMessage(msg);
											}else {
												Toast.makeText(OnlineReaderActivity.this,
														R.string.get_online_resourse_error,
														Toast.LENGTH_SHORT).show();
												OnlineReaderActivity.this.finish();
											}
											
										} catch (Exception e) {
											e.printStackTrace();
											Toast.makeText(OnlineReaderActivity.this, R.string.get_online_resourse_error, Toast.LENGTH_SHORT).show();
											OnlineReaderActivity.this.finish();
										}
									}
								}
							}
						}

						@Override
						public void onError(Object result) {
							dismissDialog();
							Toast.makeText(OnlineReaderActivity.this,
									R.string.get_online_resourse_error,
									Toast.LENGTH_SHORT).show();
							OnlineReaderActivity.this.finish();
						}
					});
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loadedArticle(String articleId) {
		if (mMenu != null) {
			OnlineCatalogBean catalogBean = new OnlineCatalogBean();
			catalogBean.id = articleId;
			mMenu.setCatalogBean(catalogBean);
		}
	}
	
	/**
	 * The dialog is created once and reused. Because it is not cancelable, back presses reach it
	 * only through onKeyListener, which is set again on every call.
	 */
	public void showDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.on_loading));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setButton("关闭",
			        new ProgressDialog.OnClickListener() {
			            public void onClick(DialogInterface arg0, int arg1) {
			            	dismissDialog();
			            	OnlineReaderActivity.this.finish();
			            }
			        });
			progressDialog.setCancelable(false);
			progressDialog.show();
		}else {
			progressDialog.show();
		}
		progressDialog.setOnKeyListener(onKeyListener);
		isLoading = true;
	}
	/**
	 * While the activity is finishing, this does nothing at all, and isLoading stays as it was.
	 */
	public void dismissDialog() {
		if (!OnlineReaderActivity.this.isFinishing()) {
			if(progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			isLoading = false;
		}
	}
	
	/**
	 * Returning false lets the dialog's default key handling run as well; the back key on its down
	 * action closes the reader.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				dismissDialog();
				OnlineReaderActivity.this.finish();
			}
			return false;
		}
	};

	/**
	 * Back during loading abandons the whole load; otherwise it takes the normal path.
	 */
	@Override
	public void onBackPressed() {
		if (progressDialog != null && progressDialog.isShowing()) {
			dismissDialog();
			OnlineReaderActivity.this.finish();
		}else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking needs onResume and onPause to be called as a pair.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
