/*
 * Hosts a book reader screen made of a left catalog drawer (CatalogFragment) and a content pane
 * (MainReaderFragment), and relays calls between them through their callback interfaces. The
 * book's launch parameters come from saved state or the intent, are passed into both fragments,
 * and are saved again in onSaveInstanceState. Media files listed in ReaderUtil.decryptMediaMap are
 * decrypted on resume and encrypted again on pause, unless another screen was opened to play a
 * video. Floating QR and AR buttons, download and delete events, and camera or record permission
 * flows all end in calls on mContent or in launching other activities.
 */
package com.elnelio.reader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.common.video.download.DownloadVideoState;
import com.common.video.download.event.DownloadVideoEvent;
import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.constants.Constants;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.floatwindowview.FloatWindowManager;
import com.elnelio.reader.ar.ARActivity;
import com.elnelio.reader.catalog.CatalogBean;
import com.elnelio.reader.catalog.CatalogFragment;
import com.elnelio.reader.log.DataSendUtil;
import com.elnelio.unity.MediaDecryptUtil;
import com.elnelio.unity.SyncDataUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.NoteBean;
import com.obnerio.database.entities.VideoBean;
import com.obnerio.database.service.UserService;
import com.obnerio.qrcode.QRcodeCaptureActivity;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionRequest;

public class ReaderActivity extends BaseActivity implements
		MainReaderFragment.ReaderFragmentInterface,
		CatalogFragment.CatalogFragmentInterface {

	/**
	 * Request codes passed to showCameraWithCheck and dispatched again in showCamera to choose QR
	 * scan, AR screen or system camera.
	 */
	private static final int TYPE_QRCODE = 1;
	private static final int TYPE_AR = 2;
	private static final int TYPE_CAMERA = 3;

	public NBSTraceUnit _nbs_trace;

	private DrawerLayout idDrawerLayout;
	private CatalogFragment mMenu;

	public MainReaderFragment mContent;

	public String bookId = null;
	public String mEisbn = null;
	public String isResource = null;
	public String bookImagePath = null;
	private String openType = null;
	private String qrcodeId;
	private boolean isScanOpen = false;
	private boolean hasUpdate = false;
	/**
	 * When true, the content gets SOURCE_TYPE_TB instead of SOURCE_TYPE_SB and the floating QR
	 * button is not shown.
	 */
	private boolean isSzjc = false;
    private String bookName;

	/**
	 * Set in onCreate and finish; finish sends both times with mEisbn as one reading-session log.
	 */
	public String beginTime;
	public String endTime;

	private int fileType;
	private String isOpenModel;

	/**
	 * Keeps the content pane's menu icon in step with the drawer and moves the content along with
	 * the drawer as it slides.
	 */
	DrawerLayout.DrawerListener listen = new DrawerLayout.DrawerListener() {
		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {
			// 目录滑出时内容区随之平移
			View content = idDrawerLayout.getChildAt(0);
			// The factor reduces to slideOffset, so the content moves by the visible drawer width;
			// a 600px drawer at offset 0.5 shifts the content 300px, and at 1.0 the full 600px.
			content.setTranslationX(drawerView.getMeasuredWidth() * (1 - (1 - slideOffset)));
			content.invalidate();
		}

		@Override
		public void onDrawerOpened(View drawerView) {
			mContent.refreshOpenSlidingMenuIcon(true);
			SensorsDataAutoTrackHelper.trackDrawerOpened(drawerView);
		}

		@Override
		public void onDrawerClosed(View drawerView) {
			mContent.refreshOpenSlidingMenuIcon(false);
			SensorsDataAutoTrackHelper.trackDrawerClosed(drawerView);
		}

		@Override
		public void onDrawerStateChanged(int newState) {
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_reader;
	}

	@Override
	protected void initView() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		beginTime = ReaderUtil.getDateFromat(System.currentTimeMillis());
		// Saved state wins over the intent, so a recreated activity reopens the same book even if
		// the intent has changed; every key read here is written in onSaveInstanceState.
		if (savedInstanceState != null) {
			bookId = savedInstanceState.getString("bookId");
			fileType = savedInstanceState.getInt("fileType",0);
			mEisbn = savedInstanceState.getString("eisbn");
			isResource = savedInstanceState.getString("isResource");
			bookImagePath = savedInstanceState.getString("bookImagePath");
			isOpenModel = savedInstanceState.getString("isOpenModel");
			openType = savedInstanceState.getString("openType");
			isScanOpen = savedInstanceState.getBoolean("isScanOpen", false);
			// qrcodeId is read only for scan launches; otherwise it stays null and is passed as
			// null to MainReaderFragment.
			if (isScanOpen) {
				qrcodeId = savedInstanceState.getString("qrcodeId");
			}
			hasUpdate = savedInstanceState.getBoolean("hasUpdate", false);
			isSzjc = savedInstanceState.getBoolean("isSzjc", false);
		} else {
			bookId = getIntent().getStringExtra("bookId");
			fileType = getIntent().getIntExtra("fileType",0);
			mEisbn = getIntent().getStringExtra("eisbn");
			isResource = getIntent().getStringExtra("isResource");
			bookImagePath = getIntent().getStringExtra("bookImagePath");
			isOpenModel = getIntent().getStringExtra("isOpenModel");
			isScanOpen = getIntent().getBooleanExtra("isScanOpen", false);
			openType = getIntent().getStringExtra("openType");
			if (isScanOpen) {
				qrcodeId = getIntent().getStringExtra("qrcodeId");
			}
			hasUpdate = getIntent().getBooleanExtra("hasUpdate", false);
			isSzjc = getIntent().getBooleanExtra("isSzjc", false);
		}

		// 未设置isbn时使用默认值
		if (mEisbn == null || mEisbn.isEmpty()){
			mEisbn = "1122_3344_5566";
		}

		super.onCreate(savedInstanceState);
		idDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);
		idDrawerLayout.setDrawerListener(listen);
		// Runs before the fragments are created, so they start from the reset CSS for this book.
		ReaderUtil.resetCommonCSS(bookId);
		// Both fragments are built with constructor arguments instead of a Bundle; each onCreate
		// replaces them with new instances holding the values just resolved.
		mMenu = new CatalogFragment(bookId, fileType);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.id_left_menu, mMenu).commitAllowingStateLoss();

		mContent = new MainReaderFragment(bookId, mEisbn, isScanOpen, qrcodeId,
                isResource, bookImagePath, hasUpdate, openType, isOpenModel,
				isSzjc ? Constants.SOURCE_TYPE_TB : Constants.SOURCE_TYPE_SB);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mContent).commitAllowingStateLoss();

		setDrawerLeftEdgeSize(idDrawerLayout);

		if (!isSzjc) {
			FloatWindowManager.showFloatWindow(ReaderActivity.this,
					new FloatWindowManager.onFloatWindowViewClickedListener() {
						@Override
						public void onFloatWindowViewClicked() {
							ReaderActivityPermissionsDispatcher
									.showCameraWithCheck(ReaderActivity.this, TYPE_QRCODE);

						}
					});
		}

		// bookName is only needed for the AR intent; a null or non-numeric bookId, or a missing
		// local book, throws here and leaves bookName null.
		try {
			bookName = DatabaseHelper.getInstance().bookDao().getLocalBook(Integer.parseInt(bookId),UserService.getInstance().getLoginUser().getUID()).getName();
		}catch (Exception e){
            e.printStackTrace();
		}

		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * Widens the zone along the left edge that starts a drawer drag by setting the mEdgeSize field
	 * of the DrawerLayout's left ViewDragHelper to DeviceUtil.dip2px(30). It reaches both fields
	 * by reflection; if either is missing or not accessible, the exception is swallowed and the
	 * default edge size stays.
	 */
	private void setDrawerLeftEdgeSize(DrawerLayout drawerLayout) {
		if (drawerLayout == null)
			return;
		try {
			Field leftDraggerField = drawerLayout.getClass().getDeclaredField(
					"mLeftDragger");
			leftDraggerField.setAccessible(true);
			ViewDragHelper leftDragger = (ViewDragHelper) leftDraggerField
					.get(drawerLayout);
			Field edgeSizeField = leftDragger.getClass().getDeclaredField(
					"mEdgeSize");
			edgeSizeField.setAccessible(true);
			edgeSizeField.setInt(leftDragger, DeviceUtil.dip2px(30));
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	@Override
	protected boolean regEvent() {
		return true;
	}
	@Override
	protected void onDestroy() {

		// The floating windows are also removed in finish; doing it again here covers a destroy
		// that does not go through finish.
		FloatWindowManager.removeFloatWindow(this);
		FloatWindowManager.removeArFloatWindow(this);

		// Clears the shared ignore map and flushes media for this book, so these static ReaderUtil
		// collections do not carry state into the next book opened.
		ReaderUtil.ingoreEncryptMediaMap.clear();
		ReaderUtil.mediaFlush(bookId);

		// Tells subscribers which book was just closed.
		EventBusUtils.sendEvent(new Event<>("typeTopBook", bookId));

		// 释放同步相关资源
		SyncDataUtil.release();
		super.onDestroy();

	}

	/**
	 * Called by the content pane; builds a catalog entry from the page id and type so the catalog
	 * can show where the reader is.
	 */
	@Override
	public void loadArticle(String pageId, int type) {

		CatalogBean bean = new CatalogBean();
		bean.id = pageId;
		bean.type = type;
		mMenu.setCatalogBean(bean);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void notifyBookMark() {
		mMenu.refreshBookMarkList();
	}

	@Override
	public void notifyNoteList() {
		mMenu.refreshNoteList();
	}

	@Override
	public void clickCatalog(CatalogBean bean) {
		mContent.loadArticle(bean);
		closeMenu();
	}

	/**
	 * A note is opened by its page and article type, then the content scrolls to the note's uuid;
	 * the drawer is closed after.
	 */
	@Override
	public void clickNote(NoteBean bean) {
		CatalogBean tempBean = new CatalogBean();
		tempBean.id = bean.pageIndex;
		tempBean.type = bean.articleType;
		mContent.loadArticleAndScrollToUUID(tempBean, bean.uuid);
		closeMenu();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each touch position is stored on the content pane and fed to its gesture detector before
		// normal dispatch, so they see events that child views then consume; the return value
		// still comes from the normal dispatch.
		int yPos = (int) ev.getY();
		int xPos = (int) ev.getX();
		mContent.setPopPosXAndY(xPos, yPos);
		if (mContent.mGestureDetector != null)
			mContent.mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public synchronized boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes a visible search view and consumes the key; without the search view it falls
		// through to normal key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mContent.mSearchView != null
				&& mContent.mSearchView.isShown()) {
			mContent.mSearchView.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void closeMenu() {
		idDrawerLayout.closeDrawer(Gravity.LEFT);
	}

	@Override
	public void onBackPressed() {

		// While the content pane reports its note view as shown, back does not leave the screen.
		if (mContent != null && mContent.isNoteViewShow())
			return;

		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result, including the image capture started with request code 1 in
		// showCamera, to the content pane.
		mContent.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void notifyOpenCatalog(boolean shouldOpen) {
		// Opens only when closed, so a repeated open request does not restart the drawer
		// animation; closing is requested unconditionally.
		if (shouldOpen) {
			if (!idDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
				idDrawerLayout.openDrawer(Gravity.LEFT);
			}
		} else {
			idDrawerLayout.closeDrawer(Gravity.LEFT);
		}
	}

	@Override
	public void notifyShowArMenu() {
		// Wrapped in runOnUiThread because the floating AR window must be created on the main
		// thread, whatever thread the fragment calls from.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FloatWindowManager.showArFloatWindow(ReaderActivity.this,
						new FloatWindowManager.onFloatWindowViewClickedListener() {
							@Override
							public void onFloatWindowViewClicked() {
								ReaderActivityPermissionsDispatcher
										.showCameraWithCheck(ReaderActivity.this, TYPE_AR);

							}
						});
				FloatWindowManager.initIgnoreView();
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void finish() {
		endTime = ReaderUtil.getDateFromat(System.currentTimeMillis());
		// The log is sent only when both timestamps are non-null and non-empty.
		if (beginTime != null && endTime !=null && !beginTime.isEmpty() && !endTime.isEmpty()) {
			DataSendUtil.getInstance(this).createReaderLogAndSend(mEisbn,beginTime,endTime);
		}

		FloatWindowManager.removeFloatWindow(this);
		FloatWindowManager.removeArFloatWindow(this);
		super.finish();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Writes the same keys onCreate reads; qrcodeId is saved only for scan launches, matching
		// how it is restored.
		outState.putString("bookId", bookId);
		outState.putInt("fileType",fileType);
		outState.putString("eisbn", mEisbn);
		outState.putString("bookImagePath", bookImagePath);
		outState.putString("isOpenModel", isOpenModel);
		outState.putString("isResource", isResource);
		outState.putBoolean("isScanOpen", isScanOpen);
		outState.putString("openType", openType);
		outState.putBoolean("isSzjc", isSzjc);
		if (isScanOpen) {
			outState.putString("qrcodeId", qrcodeId);
		}
		outState.putBoolean("hasUpdate", hasUpdate);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void refreshNote() {
		if (mContent != null) {
			mContent.refreshNote();
		}
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
		try {
			// isOpenOther is set by the "videoOpenOther" event; while set, onPause skips
			// encryption and this resume clears the flag and skips decryption once, so the files
			// stay in whatever state they were in while the video screen had them.
			if (isOpenOther) { //播放视频时不调onresume方法
				isOpenOther = false;
			} else {
				decryptVideo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!isOpenOther) {
			try {
				// Encrypts the decrypted media again whenever the screen leaves the foreground,
				// unless a video screen was opened; exceptions are logged so onPause still reaches
				// onPauseAudio.
				mediaFlush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(mContent != null){
			mContent.onPauseAudio();
		}
	}

	/**
	 * Walks ReaderUtil.decryptMediaMap, whose keys are file paths and values Integers, and calls
	 * encryptMedia on each entry. Each entry has its own try, so one failing file does not stop
	 * the rest; the map itself is not changed here.
	 */
	public static void mediaFlush() {
		if (ReaderUtil.decryptMediaMap.isEmpty())
			return;

		Iterator iter = ReaderUtil.decryptMediaMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String) entry.getKey();
			Integer val = (Integer) entry.getValue();

			try {
				MediaDecryptUtil.encryptMedia(key, val);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Mirror of mediaFlush for onResume: calls decryptMedia on every path in the shared map, with
	 * a separate try for each entry.
	 */
	private void decryptVideo() {
		if (ReaderUtil.decryptMediaMap.isEmpty())
			return;

		Iterator iter = ReaderUtil.decryptMediaMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String) entry.getKey();
			Integer val = (Integer) entry.getValue();

			try {
				MediaDecryptUtil.decryptMedia(key, val);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onActionModeStarted(ActionMode mode) {
		if (mContent != null) {
			mContent.createActionMenu(mode);
		}
		super.onActionModeStarted(mode);
	}



	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBus(DownloadVideoEvent event) {
		// Download ids hold the book id and the video path separated by "~~&"; for "42~~&clip.mp4"
		// the event is handled only while bookId is "42", and "clip.mp4" is passed as both video
		// arguments.
		String[] downloadId = event.getDownloadInfo().getDownloadId()
				.split("~~&");
		if (!TextUtils.equals(bookId, downloadId[0])) // 不相等return
			return;
		// Any state other than FINISHED, including failure or pause states, is shown as
		// "downloading".
		if (event.getDownloadInfo().getState() != DownloadVideoState.FINISHED
				.value()) {
			mContent.reloadVideo(downloadId[1], downloadId[1], "downloading", mEisbn);
		} else if (event.getDownloadInfo().getState() == DownloadVideoState.FINISHED
				.value()) {
			mContent.reloadVideo(downloadId[1], downloadId[1], "finished", mEisbn);
		}
	}

	@Override
	public void onEventBus(Event event) {
		super.onEventBus(event);
		if ("typeDeleteVideo".equals(event.getAction())
				|| "deleteVideoInManage".equals(event.getAction())) {
			// Delete events apply only to this book; the video is then shown as not downloaded
			// again.
			VideoBean bean = (VideoBean) event.getData();
			if (!TextUtils.equals(bookId, bean.getServiceBookId())) // 不相等return
				return;
			mContent.reloadVideo(bean.getPath(), bean.getPath(), "undownload", mEisbn);
		} else if ("openCamera".equals(event.getAction())) {
			ReaderActivityPermissionsDispatcher
					.showCameraWithCheck(ReaderActivity.this, TYPE_CAMERA);
		} else if ("startRecord".equals(event.getAction())) {
			ReaderActivityPermissionsDispatcher
					.startRecordWithCheck(ReaderActivity.this);
		} else if ("videoOpenOther".equals(event.getAction())) {
			// Marks that a video is being played in another screen so the next pause/resume pair
			// leaves the media files alone.
			isOpenOther = true;
		}
	}

	/**
	 * Acts on the three TYPE_ codes this class passes to showCameraWithCheck; any other value does
	 * nothing.
	 */
	protected void showCamera(int type) {
		if (type == TYPE_QRCODE) {

			QRcodeCaptureActivity.shwoQrcodeScanForResult(ReaderActivity.this);
		} else if (type == TYPE_AR) {
			//转到增强现实(AR)
			Intent arIntent = new Intent(this, ARActivity.class);
			arIntent.putExtra("bookId",bookId);
			arIntent.putExtra("eisbn",mEisbn);
			arIntent.putExtra("bookName",bookName);
			startActivity(arIntent);
		} else if (type == TYPE_CAMERA) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Request code 1; the captured image comes back through onActivityResult to the
			// content pane.
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * Explains the camera permission; the dialog cannot be dismissed by tapping outside, so the
	 * request is always either proceeded or cancelled.
	 */
	protected void showRationaleForCamera(final PermissionRequest request) {
		new AlertDialog.Builder(this)
				.setPositiveButton(R.string.agree_get_permission, (dialog, button) -> {
					request.proceed();
					SensorsDataAutoTrackHelper.trackDialog(dialog, button);

				})
				.setNegativeButton(R.string.refuse_get_permission, (dialog, button) -> {
					request.cancel();
					SensorsDataAutoTrackHelper.trackDialog(dialog, button);

				})
				.setCancelable(false)
				.setMessage(R.string.upload_permession)
				.show();
	}

	void showDeniedForCamera() {
		showToast(R.string.camera_permission_denied_message);
	}

	/**
	 * Shown when the camera permission was denied permanently; the positive button opens this
	 * app's details page in system settings so the user can grant it there.
	 */
	public void onShowCameraAskAgain() {
		android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog
				.Builder(this)
				.setPositiveButton("去打开", (dialog1, button) -> {
					try {
						//跳转到对应app的权限管理界面中
						Intent localIntent = new Intent();
						// The settings screen is launched in its own task.
						localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
						localIntent.setData(Uri.fromParts("package", this.getPackageName(), null));
						this.startActivity(localIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					SensorsDataAutoTrackHelper.trackDialog(dialog1, button);
				})
				.setNegativeButton(R.string.cancel, (dialog1, button) -> {
					dialog1.dismiss();
					SensorsDataAutoTrackHelper.trackDialog(dialog1, button);
				})
				.setCancelable(true)
				.setMessage(R.string.upload_permession)
				.show();
		// Text colors are set after show(), since the dialog's buttons only exist once it has been
		// shown.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
	}

	/**
	 * Shared by onPause, onResume and the "videoOpenOther" event; see onResume for the cycle.
	 */
	private boolean isOpenOther = false;

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();


	}

	// 录音权限处理
	protected void startRecord() {
		// Recording starts on the content pane; if the fragment is gone the request is dropped.
		if (mContent != null) {
			mContent.startRecording();
		}
	}

	/**
	 * Same pattern as the camera rationale, with the recording permission message.
	 */
	protected void showRationaleForRecord(final PermissionRequest request) {

		new AlertDialog.Builder(this)
				.setPositiveButton(R.string.agree_get_permission, (dialog, which) -> {
					request.proceed();
					SensorsDataAutoTrackHelper.trackDialog(dialog, which);

				})
				.setNegativeButton(R.string.refuse_get_permission, (dialog, which) -> {
					request.cancel();
					SensorsDataAutoTrackHelper.trackDialog(dialog, which);

				})
				.setCancelable(false)
				.setMessage(R.string.reader_record_permession)
				.show();
	}

	void showDeniedForRecord() {
		showToast(R.string.record_permission_denied_message);
	}

	/**
	 * Same settings shortcut as onShowCameraAskAgain, for the record permission.
	 */
	public void onStartRecordAskAgain() {
		android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog
				.Builder(this)
				.setPositiveButton("去打开", (dialog1, which) -> {
					try {
						//跳转到对应app的权限管理界面中
						Intent localIntent = new Intent();
						localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
						localIntent.setData(Uri.fromParts("package", this.getPackageName(), null));
						this.startActivity(localIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					SensorsDataAutoTrackHelper.trackDialog(dialog1, which);
				})
				.setNegativeButton(R.string.cancel, (dialog1, which) -> {
					dialog1.dismiss();
					SensorsDataAutoTrackHelper.trackDialog(dialog1, which);
				})
				.setCancelable(true)
				.setMessage(R.string.reader_record_permession)
				.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// NOTE: delegate the permission handling to generated method
		ReaderActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}
}
