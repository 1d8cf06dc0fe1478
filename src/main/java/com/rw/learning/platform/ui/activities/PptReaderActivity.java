/*
 * Shows an encrypted slide deck in a WebView and links page turns to audio, question and study-log
 * requests. onCreate reads the course and deck parameters from saved state or the launching
 * intent, parses the resource list, and gathers owned book ISBNs from the local database. It then
 * calls openPpt, which decrypts owned images, unzips the deck archives and loads a byte-inverted
 * HTML shell. Script in that page calls back through the JavaScript bridge: didScrollToPage on
 * each page turn, and playVideo when a media item is tapped. Network replies reach onRequestSuc
 * keyed by task id, and the shared mCurrentPage, handOption and isbnList fields tie each request
 * to its reply.
 */
package com.rw.learning.platform.ui.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivityNotFitSystemTitle;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.common.StatisticsLogUtil;
import com.rw.learning.platform.download.DownloadPptInfo;
import com.rw.learning.platform.model.GetQuestionInfoByPageBean;
import com.rw.learning.platform.model.GetSoundRecordByPageBean;
import com.rw.learning.platform.model.UserBooksSubject;
import com.rw.learning.platform.widget.AudioPlayControlView;
import com.rw.learning.utils.AESCrypt;
import com.rw.learning.utils.EncryImageUtil;
import com.rw.learning.utils.NetConnectUtil;
import com.rw.learning.utils.ResourceXmlParse;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.online.reader.VideoPlayerActivity;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.unity.PreferenceUtil;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.rw.learning.zengzhi.unity.ZipUtils;
import com.wlx.common.http.HttpUtil;
import com.wlx.common.http.TaskEntity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Listens to two request styles: NetRequestListener (onRequestSuc, onRequestFail) for the
 * encrypted-parameter API calls, and the HttpUtil task listener (onResult, onError), which here
 * handles only the cloud book list fetch queued as TASK_ID1.
 */
public class PptReaderActivity extends BaseActivityNotFitSystemTitle implements
		NetRequestListener, TaskEntity.OnResultListener {
	private static final String TAG = "PptReaderActivity";
	private GestureDetector mGestureDetector;// 手势处理类
	/**
	 * A fling toggles the title bar only when the finger travels more than 150 px vertically; a
	 * velocity threshold of 0 accepts any nonzero vertical speed.
	 */
	private static final int FLING_MIN_DISTANCE = 150;
	private static final int FLING_MIN_VELOCITY = 0;
	private WebView mWebView;
	private String courseId;
	private String pptId;
	private String pptName;
	private String resourceList;
	private String password;
	private String courseprivid;
	private ProgressDialog progressDialog;
	private ImageView imBack;
	/**
	 * Id of the study-log record that covers the whole time the deck is open. It stays -1 until
	 * the first save in openPpt's onPostExecute returns an id, and each save's return value is fed
	 * into the next save.
	 */
	private long logId = -1;
	/**
	 * Id of the record for the page being read now; didScrollToPage resets it to -1 after closing
	 * a page.
	 */
	private long logIdReadPpt = -1;
	/**
	 * Start time stored with logId; onDestroy writes it again together with the end time.
	 */
	private String openPptStartTime;

	private boolean canAddAcountLog = false;// 是否记录学习轨迹
	private int resourcetype;// 资源类型id
	/**
	 * ISBNs the user holds. An image or video resource is usable only if its ISBN prefix is in
	 * this list or contains /teacher/. Entries are appended from several sources and may repeat.
	 */
	private List<String> isbnList = new ArrayList<>();
	/**
	 * Resources parsed from resourceList in onCreate; openPpt filters them by type and playVideo
	 * matches them by name.
	 */
	private List<DownloadPptInfo> downloadPptInfos = new ArrayList<>();

	/**
	 * Player for the narration fetched for each page; initPlayer rebuilds it and onDestroy
	 * releases it.
	 */
	private SimpleExoPlayer player;
	/**
	 * Separate player for audio items opened from the slide content through initAudioPop.
	 */
	private SimpleExoPlayer audioPlayer;
	private DefaultDataSourceFactory defaultDataSourceFactory;
	private RelativeLayout rlHelp;
	/**
	 * Per-deck preference stored under pptId + "mIsAutoPlay". It decides whether page audio starts
	 * by itself and whether onResume resumes it.
	 */
	private boolean mIsAutoPlay;
	private CheckBox cbAutoPlay;
	private Handler handler = new Handler();
	/**
	 * True while a pending reply comes from a button press rather than a page turn; the reply
	 * handlers show toasts and dialogs only when it is set.
	 */
	private boolean handOption = false;
	/**
	 * Start time of the current page's log record.
	 */
	private String startTime;
	/**
	 * Page string reported by the slide script; it is sent with every question, recording, submit
	 * and cancel request.
	 */
	private String mCurrentPage;
	private ImageView ivSound, ivQuestion;
	private TextView tvQuestionNum;
	private AudioPlayControlView mavAudioView;
	private RelativeLayout rlClose;
	private TextView titleName;
	private View titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ppt_reader);
		if (savedInstanceState != null) {
			courseId = savedInstanceState.getString("courseId");
			pptId = savedInstanceState.getString("pptId");
			pptName = savedInstanceState.getString("pptName");
			resourceList = savedInstanceState.getString("resourceList");
			password = savedInstanceState.getString("password");
			courseprivid = savedInstanceState.getString("Courseprivid");
			resourcetype = savedInstanceState.getInt("Resourcetype");
			canAddAcountLog = savedInstanceState.getBoolean("canAddAcountLog",
					false);

		} else {
			courseId = getIntent().getStringExtra("courseId");
			pptId = getIntent().getStringExtra("pptId");
			pptName = getIntent().getStringExtra("pptName");
			resourceList = getIntent().getStringExtra("resourceList");
			password = getIntent().getStringExtra("password");
			courseprivid = getIntent().getStringExtra("Courseprivid");
			resourcetype = getIntent().getIntExtra("Resourcetype", 0);
			canAddAcountLog = getIntent().getBooleanExtra("canAddAcountLog",
					false);
		}
		// One data source factory is shared by both players.
		defaultDataSourceFactory = new DefaultDataSourceFactory(this, "audio");
		// The same flag also picks the student role in the question request and turns on study
		// logging.
		if (canAddAcountLog) {// 被布置作业不显示问答
			tvQuestionNum.setVisibility(View.GONE);
		} else {
			tvQuestionNum.setVisibility(View.VISIBLE);
		}

		// The dialog stays up until openPpt's onPostExecute dismisses it; its close button
		// finishes the activity instead.
		showProgressDialog(getString(R.string.loading_ppt));

		long startTime = System.currentTimeMillis();
		// An empty list or a null parse result leaves downloadPptInfos empty, so openPpt then
		// decrypts nothing and playVideo finds no match.
		if (!TextUtils.isEmpty(resourceList)) {
			List<DownloadPptInfo> downloadPptInfoList = ResourceXmlParse
					.parseXmlContent(resourceList, courseId, pptId, null);
			if (downloadPptInfoList != null && downloadPptInfoList.size() > 0) {
				downloadPptInfos.addAll(downloadPptInfoList);
			}
		}

		mWebView = (WebView) findViewById(R.id.web_view);
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setVisibility(View.GONE);
		titleBar = (View) findViewById(R.id.search_filter_bar);
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		mWebView.getSettings().setDefaultZoom(zoomDensity);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.getSettings().setJavaScriptEnabled(true);// 可用JS
		mWebView.getSettings().setDomStorageEnabled(true);
		// Exposes this activity's @JavascriptInterface methods, playVideo and didScrollToPage, to
		// the page script under this name; those calls arrive on a WebView background thread, not
		// the main thread.
		mWebView.addJavascriptInterface(this, "GarneVelAndroid");
		mWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// The listener feeds the gesture detector and returns false, so the WebView still scrolls
		// and handles the same touches.
		mWebView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				return false;
			}
		});
		// The owned-ISBN list is first built from three local tables; later additions come from
		// the reply handlers for the book list requests.
		isbnList.addAll(DBAdapter.getInstance(BaseApplication.getInstance()).getUserBooksSubject());
		isbnList.addAll(DBAdapter.getInstance(BaseApplication.getInstance()).getCloudIsbn());
		isbnList.addAll(DBAdapter.getInstance(BaseApplication.getInstance())
				.getUserPackageSubject(courseId));
		openPpt(isbnList);

		rlHelp = (RelativeLayout) findViewById(R.id.rl_help);
		cbAutoPlay = (CheckBox) findViewById(R.id.cb_auto_play);
		// The help overlay appears once, because the flag is cleared as soon as it is first shown.
		boolean isFirstShow = PreferenceUtil.getInstance(
				getApplicationContext()).getBoolean("isFirstShowPPTHelp", true);
		if (isFirstShow) {
			PreferenceUtil.getInstance(getApplicationContext()).putBoolean(
					"isFirstShowPPTHelp", false);
			rlHelp.setVisibility(View.VISIBLE);
		} else {
			rlHelp.setVisibility(View.GONE);
		}
		mIsAutoPlay = PreferenceUtil.getInstance(getApplicationContext())
				.getBoolean(pptId + "mIsAutoPlay", false);
		cbAutoPlay.setChecked(mIsAutoPlay);
		// A change takes effect on the next initPlayer call and on the next resume, and it is
		// saved per deck.
		cbAutoPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				mIsAutoPlay = isChecked;
				PreferenceUtil
						.getInstance(getApplicationContext())
						.putBoolean(pptId + "mIsAutoPlay", mIsAutoPlay);
			}
		});
	}

	@Override
	protected void findView() {
		// Looks up the toolbar and audio views and builds the gesture detector that the WebView
		// touch listener feeds.
		imBack = (ImageView) findViewById(R.id.title_back);
		ivQuestion = (ImageView) findViewById(R.id.iv_question);
		tvQuestionNum = (TextView) findViewById(R.id.tv_question_num);
		ivSound = (ImageView) findViewById(R.id.iv_sound);
		mavAudioView = (AudioPlayControlView) findViewById(R.id.mav_audio_view);
		rlClose = (RelativeLayout) findViewById(R.id.rl_close);
		mGestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {

			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
									float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {

			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
								   float velocityX, float velocityY) {
				// Only vertical distance counts. For example, a drag from y=100 to y=320 covers
				// 220 px, which is above 150, so it toggles the title bar. Returning false leaves
				// the event unconsumed.
				if (Math.abs(e2.getY() - e1.getY()) > FLING_MIN_DISTANCE
						&& Math.abs(velocityY) > FLING_MIN_VELOCITY) {
					animationHeaderAndBottom();
				}
				return false;
			}
		});

	}

	@Override
	protected void setListener() {
		imBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Page audio is stopped before finishing, so playback does not continue after the
				// screen closes.
				stopPlay();
				finish();
			}
		});
		ivSound.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is read when the reply arrives, which marks this request as a manual
				// one that may show a toast.
				getSoundRecordByPage(true);
				handOption = true;
			}
		});
		ivQuestion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same as the sound button: the flag marks the reply as a manual one, so its
				// handler may open the submit, cancel or count dialog.
				getQuestionInfoByPage(true);
				handOption = true;
			}
		});
		rlClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The close control only hides the help overlay; it does nothing once the overlay
				// is gone.
				if (rlHelp != null && rlHelp.getVisibility() == View.VISIBLE) {
					rlHelp.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 获取问答信息
	 * 
	 * @param showLoading
	 */
	private void getQuestionInfoByPage(boolean showLoading) {
		// Without a connection nothing is sent, and the question icon keeps its last state.
		boolean isNetAvaiable = NetConnectUtil.isConnected(this);
		if (isNetAvaiable) {
			// 请求信息
			try {
				BaseParameter bp = new BaseParameter();
				JSONObject jsonObject = new JSONObject();
				// The role follows canAddAcountLog: student when logging is on, teacher otherwise.
				// onRequestSuc splits the reply the same way.
				jsonObject.put("Role", canAddAcountLog ? "student" : "teacher");
				jsonObject.put("UserName", BaseApplication.getInstance()
						.getLoginUserData().getUserName());
				jsonObject.put("CoursePrivID", courseprivid);
				jsonObject.put("CourseItemID", pptId);
				jsonObject.put("Page", mCurrentPage);
				jsonObject.put("deviceinfo", Utils2_1
						.getDeviceInfo(BasicConfig.SITE_ID_36));
				// The whole JSON body travels as one encrypted "json" parameter; the reply comes
				// back under TASK_ID5.
				bp.addEncryptParameter("json", jsonObject.toString());
				Call<BaseResult<List<GetQuestionInfoByPageBean>>> call = NetworkService
						.getInstance()
						.getAPI()
						.getQuestionInfoByPage(
								"http://learning.example/books/mobile.zaction?command=questionInfo",
								bp.getParameter());
				addToNonUiCallEnqueue(call, this, showLoading, this,
						BasicConfig.TASK_ID5);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取录音列表
	 * 
	 * @param showLoading
	 */
	private void getSoundRecordByPage(boolean showLoading) {
		// Same pattern as the question request. The reply is routed by TASK_ID3, and the path of
		// its first record becomes the page audio.
		if (NetConnectUtil.isConnected(this)) {
			try {
				BaseParameter bp = new BaseParameter();
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("CourseID", courseId);
				jsonObject.put("CourseItemID", pptId);
				jsonObject.put("Page", mCurrentPage);
				jsonObject.put("deviceinfo", Utils2_1
						.getDeviceInfo(BasicConfig.SITE_ID_36));
				bp.addEncryptParameter("json", jsonObject.toString());
				Call<BaseResult<List<GetSoundRecordByPageBean>>> call = NetworkService
						.getInstance()
						.getAPI()
						.getSoundRecordByPage(
								"http://learning.example/books/mobile.zaction?command=getSoundRecordByPage",
								bp.getParameter());
				addToNonUiCallEnqueue(call, this, showLoading, this,
						BasicConfig.TASK_ID3);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves every launch parameter under the exact keys onCreate reads, including the
		// mixed-case Courseprivid and Resourcetype.
		outState.putString("courseId", courseId);
		outState.putString("pptId", pptId);
		outState.putString("pptName", pptName);
		outState.putString("resourceList", resourceList);
		outState.putString("password", password);
		outState.putString("Courseprivid", courseprivid);
		outState.putInt("Resourcetype", resourcetype);
		outState.putBoolean("canAddAcountLog", canAddAcountLog);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Prepares the deck off the main thread and loads it into the WebView. It runs again when
	 * cloud ISBNs arrive, which repeats the decryption, the unzipping and the page load.
	 */
	private void openPpt(final List<String> isbns) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... voids) {
				// Only image resources are decrypted here. For an eisbn like "ABC_2", the prefix
				// "ABC" is compared with the owned list, and any prefix containing /teacher/ is
				// also accepted; other images are left untouched.
				if (downloadPptInfos != null) {
					for (DownloadPptInfo info : downloadPptInfos) {
						if ("img".equals(info.getType()) && isbns != null) {
							if (!TextUtils.isEmpty(info.getEisbn())){
								String resIsbn= info.getEisbn().split("_")[0];
								if (isbns.contains(resIsbn) || resIsbn.contains("/teacher/")) {
									EncryImageUtil.decryptLocalFile(
											EncryImageUtil.KEY,
											info.getFileSavePath());
								}
							}
						}
					}
				}
				String htmlStr = null;
				try {
					// pres.dat and pcnt.dat both unpack into the same data/pres directory under
					// courseId/pptId, using the stored password once it has been AES-decrypted.
					File pptFile = new File(ReaderUtil.pptTempPath
							+ File.separator + courseId + File.separator
							+ pptId + File.separator + "pres" + ".dat");
					String targetPath = ReaderUtil.pptTempPath
							+ File.separator + courseId + File.separator
							+ pptId + File.separator + "data" + File.separator
							+ "pres";
					ZipUtils.upZipFileWithPassword(
							pptFile,
							targetPath,
							AESCrypt.getInstance("YOUR_AES_KEY_16B")
									.decrypt(password, true));
					pptFile = new File(ReaderUtil.pptTempPath + File.separator
							+ courseId + File.separator + pptId
							+ File.separator + "pcnt" + ".dat");
					ZipUtils.upZipFileWithPassword(
							pptFile,
							targetPath,
							AESCrypt.getInstance("YOUR_AES_KEY_16B")
									.decrypt(password, true));

					// The HTML shell comes from the app assets and is stored byte-inverted. Any
					// exception in this try block leaves htmlStr null.
					InputStream inputStreamHtml = getResources().getAssets()
							.open("page.dat");
					if (inputStreamHtml != null) {
						htmlStr = readFileByBytes(inputStreamHtml);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return htmlStr;
			}

			protected void onPreExecute() {
				super.onPreExecute();

			};

			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// The base URL points at the deck directory, so relative links in the shell
				// resolve to the unpacked files.
				String url = "file://" + ReaderUtil.pptTempPath
						+ File.separator + courseId + File.separator + pptId
						+ File.separator;
				mWebView.loadDataWithBaseURL(url, result, "text/html", "UTF-8",
						null);
				// A null result is still passed to loadDataWithBaseURL, and then a toast reports
				// the failure.
				if (result == null) {
					Toast.makeText(PptReaderActivity.this, "打开失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
				// Opens the whole-deck log record with a start time and no end time; onDestroy
				// closes it.
				if (canAddAcountLog) {
					openPptStartTime = Utils2_1.getSystemDate();
					logId = StatisticsLogUtil.saveStatisticsLog(courseprivid, pptId,
							resourcetype, "resource", null,
							openPptStartTime, null, logId);

				}
				dismissProgressDialog();
			};

		}.execute();
	}

	/**
	 * Reads the whole stream into memory and closes it, then undoes the storage encoding by
	 * flipping every bit: a stored 0xFF becomes 0x00, and 0x0F becomes 0xF0. The result is decoded
	 * as UTF-8, and an IOException returns null.
	 */
	public static String readFileByBytes(InputStream inputStream) {
		try {
			InputStream fis = inputStream;
			java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream(
					1024);
			byte[] b = new byte[1000];
			int n;
			while ((n = fis.read(b)) != -1) {
				bos.write(b, 0, n);
			}
			fis.close();
			bos.close();
			byte[] buffer = bos.toByteArray();
			// 内容按位取反存储，读取时还原
			for (int i = 0; i < buffer.length; i++) {
				int temp = buffer[i];
				buffer[i] = (byte) ~temp;
			}
			return new String(buffer, "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.release();
			player = null;
		}
		// Cleanup runs in a background task after the activity is destroyed. It deletes the
		// unpacked data directory and every file EncryImageUtil recorded as decrypted, then closes
		// the log records.
		new AsyncTask< Void, Void,Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				File pptTempFile = new File(ReaderUtil.pptTempPath,
                        courseId + File.separator + pptId + File.separator + "data");
                if (pptTempFile.exists()) {
					try {
						FileUtils.deleteDirectory(pptTempFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
                }
				if (EncryImageUtil.decryptResources != null){
					for (String path: EncryImageUtil.decryptResources){
						File file = new File(path);
						if (file.exists()){
							file.delete();
						}
					}
				}
				// Closes the current page record and the whole-deck record with end times, then
				// sends the stored logs. lastPage is still null here if the script never reported
				// a page.
				if (canAddAcountLog) {
					logIdReadPpt =StatisticsLogUtil.saveStatisticsLog(courseprivid, pptId,
							resourcetype, "resource", lastPage, startTime,
							Utils2_1.getSystemDate(), logIdReadPpt);
					logId = StatisticsLogUtil.saveStatisticsLog(courseprivid, pptId,
							resourcetype, "resource", null, openPptStartTime,
							Utils2_1.getSystemDate(), logId);
					StatisticsLogUtil.sendStatisticsLog(getApplicationContext());
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);

			}
		}.execute();



	}

	/**
	 * 获取云书单列表数据
	 */
	private void getCloudBooks() {
		// Requests the user's cloud book list as one page of up to 10000 entries; the JSON is
		// encrypted and then URL-encoded into the query string.
		String url = "http://app.example/books/zzfw_mobile.zaction?command=userBooks";
		JSONObject loginObj = new JSONObject();
		try {
			loginObj.put("UserName", BaseApplication.getInstance()
					.getLoginUserData().getUserName());
			loginObj.put("PageSize", 10000);
			loginObj.put("PageIndex", 0);
			loginObj.put("deviceinfo", Utils2_1.getDeviceInfo());
			// If building the query throws, the plain URL without the json parameter is still
			// queued.
			url = url
					+ "&json="
					+ URLEncoder.encode(AESCrypt.getInstance(
							"AES_KEY_PLACEHOLDER").encrypt(loginObj.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The task goes to the head of the HttpUtil queue, and its reply reaches onResult or
		// onError as TASK_ID1.
		HttpUtil.AddTaskToQueueHead(url.toString(), BasicConfig.TASK_ID1, null,
				this);

	}

	@Override
	public void onRequestSuc(int flg, int dataType, Response requestResult) {
		// Replies are dispatched by the task id that was given when the call was queued.
		if (dataType == BasicConfig.TASK_ID3) {
			BaseResult<List<GetSoundRecordByPageBean>> data = (BaseResult<List<GetSoundRecordByPageBean>>) requestResult
					.body();
			// Only the first recording of the page is played, and a result of 1 marks success. Any
			// other outcome hides the audio bar and resets the icon, with a toast only after a
			// button press.
			if (data != null && 1 == data.getResult() && data.getData() != null && data.getData().size() > 0) {
				initPlayer(data.getData().get(0).getPath(), mIsAutoPlay);
				mavAudioView.setPlayer(player);
				ivSound.setImageResource(R.mipmap.icon_sound_blue);
				mavAudioView.setVisibility(View.VISIBLE);
			} else {
				mavAudioView.setVisibility(View.GONE);
				ivSound.setImageResource(R.mipmap.icon_sound);
				if (handOption) {
					Toast.makeText(this, "该页无录音资源", Toast.LENGTH_SHORT).show();
				}
			}
		}else if (dataType == BasicConfig.TASK_ID2) {
			BaseResult<List<UserBooksSubject>> results = (BaseResult<List<UserBooksSubject>>) requestResult.body();
			// The cloud list request is queued first; then each subject's ISBN is added to the
			// in-memory list and saved locally.
			getCloudBooks();
			if (results.getData() != null){
				for (UserBooksSubject userBooksSubject: results.getData()){
					isbnList.add(userBooksSubject.getEisbn());
					DBAdapter.getInstance(BaseApplication.getAppContext())
							.saveUserBooksSubject(userBooksSubject.getEisbn());
				}
			}
		}else  if (dataType == BasicConfig.TASK_ID4) {
			BaseResult<String> data = (BaseResult<String>) requestResult
					.body();
			// A null body shows a generic failure toast; otherwise the server's message is shown.
			if (data == null) {
				Toast.makeText(this,"操作失败，请稍后重试",Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(this,data.getMessage(),Toast.LENGTH_SHORT).show();
			}
		}else if (dataType == BasicConfig.TASK_ID5) {//获取问答
			BaseResult<List<GetQuestionInfoByPageBean>> data = (BaseResult<List<GetQuestionInfoByPageBean>>) requestResult
					.body();
			// Students see whether they have already flagged this page. Empty data means not
			// flagged, and a button press then offers to submit; otherwise it offers to withdraw.
			if (canAddAcountLog){//学生获取
				if (data == null || data.getData() == null || data.getData().size() == 0) {
					ivQuestion.setImageResource(R.mipmap.icon_question);
					if (handOption) {//是手动点击
						showSubmitQuestionDialog();
					}
				}else {
					ivQuestion.setImageResource(R.mipmap.icon_question_blue);
					if (handOption) {//是手动点击
						showCancleQuestionDialog();
					}
				}
			}else {//老师获取
				// The count arrives as a string; a missing or non-numeric count counts as none.
				String count = data.getCount();
				// For example, count "7" shows 7 and count "150" shows 99+. Count "abc" or null
				// leaves num null, so the badge hides and the dialog reports 0.
				Integer num = null;
				try {
					num = Integer.valueOf(count);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (num != null && num > 0) {
					ivQuestion.setImageResource(R.mipmap.icon_question_blue);
					if (99 < num){
						tvQuestionNum.setText("99+");
					}else {
						tvQuestionNum.setText(count);
					}
					tvQuestionNum.setVisibility(View.VISIBLE);
				} else {
					ivQuestion.setImageResource(R.mipmap.icon_question);
					tvQuestionNum.setVisibility(View.GONE);
				}
				if (handOption) {//是手动点击
					// Passing "0" when parsing failed keeps the parse in showQuestionNumDialog
					// from throwing.
					showQuestionNumDialog(num == null ? "0" : count);
				}
			}
		}else if (dataType == BasicConfig.TASK_ID6){//提交
			BaseResult<String> data = (BaseResult<String>) requestResult.body();
			// After a successful submit the icon turns blue to mark the page as flagged; a failed
			// reply changes nothing and shows nothing.
			if (data != null && 1 == data.getResult()) {
				Toast.makeText(this,data.getMessage(),Toast.LENGTH_SHORT).show();
				ivQuestion.setImageResource(R.mipmap.icon_question_blue);
			}
		}else if (dataType == BasicConfig.TASK_ID7){//取消提交
			BaseResult<String> data = (BaseResult<String>) requestResult.body();
			// After a successful withdrawal the icon goes back to its plain state.
			if (data != null && 1 == data.getResult()) {
				Toast.makeText(this,data.getMessage(),Toast.LENGTH_SHORT).show();
				ivQuestion.setImageResource(R.mipmap.icon_question);
			}
		}else if (dataType == BasicConfig.TASK_ID9){
			BaseResult<String> data = (BaseResult<String>) requestResult.body();
			// A successful TASK_ID9 reply resets the sound icon and shows the server's message.
			if (data != null && 1 == data.getResult()) {
				Toast.makeText(this,data.getMessage(),Toast.LENGTH_SHORT).show();
				ivSound.setImageResource(R.mipmap.icon_sound);
			}
		}
	}

	/**
	 * count must parse as an integer; the teacher branch of onRequestSuc ensures this by passing
	 * "0" when its own parse fails.
	 */
	private void showQuestionNumDialog(String count){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (Integer.valueOf(count) == 0){
			builder.setMessage("没有学生对该页内容有疑问。");
		}else {
			builder.setMessage("有" + count + "个学生对该页内容有疑问。");
		}
		builder.setNegativeButton("确定", null);
		builder.create().show();
	}

	/**
	 * Shown to a student whose page is already flagged; confirming sends the cancel request, which
	 * replies under TASK_ID7.
	 */
	private void showCancleQuestionDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("你已经向老师提交过对该页面内容有疑问了，要撤销么？");
		builder.setPositiveButton("撤销", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancleQuestion(true);
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	/**
	 * Shown to a student whose page is not flagged; confirming sends the submit request, which
	 * replies under TASK_ID6.
	 */
	private void showSubmitQuestionDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("对该页内容有疑问，需要讲解？点击提交让老师知道。");
		builder.setPositiveButton("提交", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				submitQuestion(true);
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	/**
	 * 取消提交问答(学生)
	 * @param showLoading
	 */
	private void cancleQuestion(boolean showLoading) {
		// Sends the user, course, deck and current page; when offline nothing is sent and no
		// message is shown.
		if (NetConnectUtil.isConnected(this)) {
			try {
				BaseParameter bp = new BaseParameter();
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("UserName", BaseApplication.getInstance()
						.getLoginUserData().getUserName());
				jsonObject.put("CoursePrivID", courseprivid);
				jsonObject.put("CourseItemID", pptId);
				jsonObject.put("Page", mCurrentPage);
				jsonObject.put("deviceinfo", Utils2_1
						.getDeviceInfo(BasicConfig.SITE_ID_36));
				bp.addEncryptParameter("json", jsonObject.toString());
				Call<BaseResult<String>> call = NetworkService
						.getInstance()
						.getAPI()
						.commonRequest(
								"http://learning.example/books/mobile.zaction?command=questionCancel",
								bp.getParameter());
				addToNonUiCallEnqueue(call, this, showLoading, this,
						BasicConfig.TASK_ID7);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 提交问答(学生)
	 * @param showLoading
	 */
	private void submitQuestion(boolean showLoading) {
		// Same body as the cancel request plus type "resource"; the reply arrives as TASK_ID6.
		if (NetConnectUtil.isConnected(this)) {
			try {
				BaseParameter bp = new BaseParameter();
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("UserName", BaseApplication.getInstance()
						.getLoginUserData().getUserName());
				jsonObject.put("CoursePrivID", courseprivid);
				jsonObject.put("CourseItemID", pptId);
				jsonObject.put("Page", mCurrentPage);
				jsonObject.put("type", "resource");
				jsonObject.put("deviceinfo", Utils2_1
						.getDeviceInfo(BasicConfig.SITE_ID_36));
				bp.addEncryptParameter("json", jsonObject.toString());
				Call<BaseResult<String>> call = NetworkService
						.getInstance()
						.getAPI()
						.commonRequest(
								"http://learning.example/books/mobile.zaction?command=questionIntroduce",
								bp.getParameter());
				addToNonUiCallEnqueue(call, this, showLoading, this,
						BasicConfig.TASK_ID6);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 录音弹窗
	 *
	 * @param audioPath
	 */
	private void initAudioPop(String audioPath, String id) {
		// Builds a bottom-sheet dialog with its own control view and a new player that starts at
		// once. Dismissing it, by a tap outside or by back, calls autoStop on that view.
		View audioView = LayoutInflater.from(this).inflate(
				R.layout.pop_ar_audio_layout_ppt, null);
		final AudioPlayControlView audioLayout = (AudioPlayControlView) audioView
				.findViewById(R.id.mav_audio_view);
		final Dialog pop = new Dialog(this, R.style.BottomDialog);
		pop.setCanceledOnTouchOutside(true);
		pop.setCancelable(true);
		pop.setContentView(audioView);
		Window dialogWindow = pop.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setAttributes(lp);
		dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		dialogWindow.setDimAmount(0.3f);
		dialogWindow.setGravity(Gravity.BOTTOM);
		pop.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				audioLayout.autoStop();
			}
		});
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Each call creates a new player and stores it in audioPlayer, replacing the earlier
		// reference.
		audioPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this),
				new DefaultTrackSelector(), new DefaultLoadControl());

		// This is the MediaSource representing the media to be played.
		MediaSource audioSource = new ExtractorMediaSource.Factory(
				defaultDataSourceFactory).createMediaSource(Uri.parse(audioPath));

		// Prepare the player with the source.
		audioPlayer.prepare(audioSource);
		audioPlayer.setPlayWhenReady(true);
		audioLayout.setPlayer(audioPlayer);

		pop.show();
	}

	@Override
	public void onRequestFail(int flg, int dataType, String errorMsg) {
		// When the owned-book request fails, the locally saved subjects are used instead, and the
		// cloud list is still requested.
		if (dataType == BasicConfig.TASK_ID2) {//无网络时去从本地获取
			isbnList.addAll(DBAdapter.getInstance(BaseApplication.getAppContext()).getUserBooksSubject());
			getCloudBooks();
		}
	}

	@Override
	public void onResult(Object entity) {
		// The cloud book reply is a JSON array: each object with an eisbn key adds that key to
		// isbnList. The deck is then reopened so that newly owned images get decrypted. A parse
		// error keeps the entries added so far and still reopens the deck.
		if (entity != null) {
			TaskEntity taskEntity = (TaskEntity) entity;
			if (taskEntity.taskId == BasicConfig.TASK_ID1) {
				if (taskEntity.outObject != null) {
					try {
						JSONArray jsonsArray = new JSONArray(
								(String) taskEntity.outObject);
						for (int i = 0; i < jsonsArray.length(); i++) {
							JSONObject jObject = (JSONObject) jsonsArray
									.opt(i);
							if (jObject.has("eisbn")) {
								isbnList.add(jObject.getString("eisbn"));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					openPpt(isbnList);
				}
			}
		}
	}

	@Override
	public void onError(Object error) {
		// If the cloud list request fails, the cached cloud ISBNs are appended and the deck is
		// reopened the same way.
		if (error != null) {
			TaskEntity taskEntity = (TaskEntity) error;
			if (taskEntity.taskId == BasicConfig.TASK_ID1) {
				isbnList.addAll(DBAdapter.getInstance(
						BaseApplication.getAppContext()).getCloudIsbn());
				openPpt(isbnList);
			}
		}
	}

	/**
	 * Reuses one dialog instance. Back can't dismiss the spinner, only its close button, which
	 * also finishes the activity.
	 */
	private void showProgressDialog(String str) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setCancelable(false);
		progressDialog.setMessage(str);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		progressDialog.setButton("关闭", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				dismissDialog();
				PptReaderActivity.this.finish();
			}
		});

		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * Unlike dismissDialog, this dismisses without checking whether the activity is finishing or
	 * the dialog is showing.
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void dismissDialog() {
		// This guard skips the dismiss while the activity is finishing or when the dialog is not
		// showing.
		if (!isFinishing() && progressDialog != null
				&& progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

	}

	@Override
	public void onBackPressed() {
		// Closes the loading dialog and stops page audio before the default back handling finishes
		// the activity.
		if (progressDialog != null && progressDialog.isShowing()) {
			dismissDialog();
		}
		stopPlay();
		super.onBackPressed();
	}

	@JavascriptInterface
	public void playVideo(final String name) {
		// This bridge method is called on a WebView background thread, so the work is posted to
		// the main handler. The first resource whose name matches decides the action, and the loop
		// stops there.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (downloadPptInfos == null || TextUtils.isEmpty(name))
					return;
				boolean canOpen = false;
				String eisbn = "";
				for (DownloadPptInfo downloadPptInfo : downloadPptInfos) {
					if (name.equals(downloadPptInfo.getName())) {
						if ("audio".equals(downloadPptInfo.getType())) {
							initAudioPop("file://" + downloadPptInfo.getFileSavePath(), name);
							canOpen = true;
						}else  if (!TextUtils.isEmpty(downloadPptInfo.getEisbn()) && "video".equals(downloadPptInfo.getType())) {
							eisbn = downloadPptInfo.getEisbn().split("_")[0];
							// A video with an empty eisbn, or with a prefix that is neither owned
							// nor /teacher/, leaves canOpen false.
							if (!TextUtils.isEmpty(eisbn) && (isbnList.contains(eisbn) || eisbn.contains("/teacher/"))) {
								Intent videoIntent = new Intent(
										PptReaderActivity.this,
										VideoPlayerActivity.class);
								videoIntent.putExtra("videoPath", "file://"
										+ downloadPptInfo.getFileSavePath());
								videoIntent.putExtra("videoName",
										name);
								PptReaderActivity.this
										.startActivity(videoIntent);
								canOpen = true;
							}
						} else {
							canOpen = true;
						}
						break;
					}
				}
				// Reached for an unowned video and also when no resource matches the name; the
				// message is filled with the prefix found, if there was one.
				if (!canOpen){
					AlertDialog.Builder builder = new AlertDialog.Builder(PptReaderActivity.this);
					builder.setMessage(String.format(PptReaderActivity.this.getString(R.string.not_have_book_eisbn), eisbn));
					builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}

			}
		});
	}

	/**
	 * ppt的翻页的事件
	 * 
	 * @param currentPage
	 *            翻完页之后的当前页
	 * @param pageCount
	 *            总页数
	 */
	@JavascriptInterface
	public void didScrollToPage(final String currentPage, final String pageCount) {
		// Stopping the audio is posted to the main thread. The new page's question and recording
		// requests go out without loading indicators, and handOption is cleared so their replies
		// raise no dialogs.
		handler.post(stopRun);
		mCurrentPage = currentPage;
		getQuestionInfoByPage(false);
		getSoundRecordByPage(false);
		handOption = false;
		if (canAddAcountLog) {
			// Closes the previous page's record with an end time, then resets the id so the new
			// page does not reuse it. For pages 3 then 4, page 3's record gets its end time and
			// page 4 opens with a fresh start time.
			if (!TextUtils.isEmpty(lastPage)) {
				logIdReadPpt =StatisticsLogUtil.saveStatisticsLog(courseprivid, pptId,
						resourcetype, "resource", lastPage, startTime,
						Utils2_1.getSystemDate(), logIdReadPpt);
				logIdReadPpt = -1;
			}
			startTime = Utils2_1.getSystemDate();
			logIdReadPpt = StatisticsLogUtil.saveStatisticsLog(courseprivid, pptId,
					resourcetype, "resource", currentPage, startTime,
					null, logIdReadPpt);

			lastPage = currentPage;
		}
	}

	/**
	 * Last page reported while logging is on. It is empty until the first page turn, so that first
	 * call only opens a record.
	 */
	private String lastPage;

	/**
	 * Toggles the title bar with a slide-in or slide-out animation; isShown also reads false when
	 * a parent view is hidden.
	 */
	private void animationHeaderAndBottom() {
		if (!titleBar.isShown()) {
			Animation topAnim = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.top_in);
			titleBar.setVisibility(View.VISIBLE);
			titleBar.startAnimation(topAnim);
		} else {
			Animation topAnim = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.top_out);
			titleBar.startAnimation(topAnim);
			titleBar.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the help overlay, and returning true consumes the key so that this
		// press does not leave the screen. Other keys, and back with no overlay, fall through to
		// the default handling.
		boolean isFinish = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (rlHelp != null && rlHelp.getVisibility() == View.VISIBLE) {
				rlHelp.setVisibility(View.GONE);
				isFinish = true;
			}
			break;
		default:
			break;
		}
		if (isFinish) {
			return true;// true为能处理完整个事件，无需再分派到其它的地方
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * Wraps stopPlay so it can be posted to the main handler from the script thread.
	 */
	private Runnable stopRun = new Runnable() {

		@Override
		public void run() {
			stopPlay();
		}
	};

	private void stopPlay() {
		// Stops page audio only if it is playing, but always hides the control.
		if (mavAudioView.isPlaying()) {
			mavAudioView.autoStop();
		}
		mavAudioView.setVisibility(View.GONE);
	}

	/**
	 * Set by onPause when page audio was playing, so that onResume knows whether to resume it.
	 */
	private boolean shouldRePlay;

	@Override
	protected void onPause() {
		super.onPause();
		if (mavAudioView != null) {
			// The early return keeps shouldRePlay true; every other path clears it.
			if (mavAudioView.isPlaying()) {
				shouldRePlay = true;
				mavAudioView.pause();
				return;
			}
		}
		shouldRePlay = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Audio resumes only when auto-play is on and the audio was playing at the last pause.
		if (mIsAutoPlay) {
			if (mavAudioView != null && !mavAudioView.isPlaying() && shouldRePlay) {
				mavAudioView.rePlay();
			}
		}
		// Reapplies full screen on every resume.
		hideBottomUIMenu();

	}

	private void initPlayer(String path, boolean playWhenReady){
		// A new player is built on every call; the previous one is released first.
		if (player != null) {
			player.release();
		}
		// Wraps the path in an extractor source and prepares it. playWhenReady, taken from
		// mIsAutoPlay, decides whether sound starts without a tap.
		player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this),
				new DefaultTrackSelector(), new DefaultLoadControl());

		// This is the MediaSource representing the media to be played.
		MediaSource audioSource = new ExtractorMediaSource.Factory(
				defaultDataSourceFactory).createMediaSource(Uri.parse(path));

		// Prepare the player with the source.
		player.prepare(audioSource);
		player.setPlayWhenReady(playWhenReady);
	}

	/**
	 * 这个方法是用来隐藏系统bar 的
	 */
	protected void hideBottomUIMenu() {
		// 隐藏虚拟按键，并且全屏
		if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower
			// api
			View v = this.getWindow().getDecorView();
			// On API 12 to 18 this hides the navigation and status bars; the first touch brings
			// the navigation bar back.
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		} else if (Build.VERSION.SDK_INT >= 19) {
			// for new api versions.
			View decorView = getWindow().getDecorView();
			// On API 19 and up, immersive sticky is added, so a swipe shows the bars briefly and
			// they hide again without the flags being cleared.
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

}
