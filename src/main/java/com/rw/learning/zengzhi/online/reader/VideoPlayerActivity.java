/*
 * Plays a video, either straight from a path in the launching Intent or, when an eisbn extra is
 * present, from a URL built from a server version reply. In the online case, isOnlineStart first
 * shows a confirmation dialog. Declining the dialog, an error reply or an unusable reply shows a
 * toast and closes the screen. A single tap, caught by a gesture detector fed from onTouchEvent,
 * slides the header bar in or out. When canAddAcountLog is set, onCreate saves a statistics record
 * with a start time, and onDestroy saves it again with an end time and then sends the log.
 */
package com.rw.learning.zengzhi.online.reader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dolit.media.player.widget.MediaController;
import cn.dolit.media.player.widget.VideoView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.platform.common.StatisticsLogUtil;
import com.rw.learning.utils.AESCrypt;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.http.HttpUtil;
import com.wlx.common.http.TaskEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 视频播放界面
 */
public class VideoPlayerActivity extends Activity {

	private GestureDetector mGestureDetector; // 手势
	// 视频控制条
	private MediaController mMediaController;

	private VideoView mVideoView; // 视频控件

	/**
	 * For the eisbn case this is not played directly: it is passed, with the server's value, to
	 * ReaderUtil.getOnlineComponentsUrl to build the URL that is played.
	 */
	private String mVideoPath; // 视频路径

	private View llHeader;

	private ImageView tvBack;

	private TextView tvTitle;

	private View mBufferingIndicator;

	/**
	 * A non-empty value selects the online flow through getBookVersion; an empty or absent value
	 * plays mVideoPath at once.
	 */
	private String mEisbn;

	private int resourcetype;

	/**
	 * Starts at -1 and is replaced in onCreate by the value saveStatisticsLog returns; onDestroy
	 * passes the stored value back with the end time.
	 */
	private long logId = -1;

	/**
	 * Set only when canAddAcountLog is true, and reused unchanged in onDestroy as the start of the
	 * logged span.
	 */
	private String startTime;

	private String courseprivid;

	private String courseItemId;

	private String type;

	private boolean canAddAcountLog = false;

	/**
	 * Only read when mEisbn is non-empty: true shows the dialog before fetching, false fetches at
	 * once.
	 */
	private boolean isOnlineStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rw_activity_player);
		mBufferingIndicator = findViewById(R.id.buffering_indicator);
		Intent intent = getIntent();
		String intentAction = intent.getAction();
		mVideoPath = intent.getStringExtra("videoPath");
		mEisbn = intent.getStringExtra("mEisbn");
		courseprivid = getIntent().getStringExtra("Courseprivid");
		resourcetype = getIntent().getIntExtra("Resourcetype", -1);
		courseItemId = getIntent().getStringExtra("courseItemId");
		type = getIntent().getStringExtra("type");
		canAddAcountLog = getIntent().getBooleanExtra("canAddAcountLog", false);
		isOnlineStart = intent.getBooleanExtra("isOnlineStart", false);
		// A VIEW action replaces the videoPath extra with the Intent's data string; with any other
		// action, or none, the extra is kept.
		if (!TextUtils.isEmpty(intentAction)
				&& intentAction.equals(Intent.ACTION_VIEW)) {
			mVideoPath = intent.getDataString();
		}
		llHeader = findViewById(R.id.head_title);
		tvBack = (ImageView) findViewById(R.id.im_back);
		tvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setVisibility(View.INVISIBLE);
		tvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 得到手势
		mGestureDetector = new GestureDetector(
				new GestureDetector.OnGestureListener() {

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						// 单击时切换标题栏的显示与隐藏
						layoutViewClick(); // 添加点击事件
						// Returning false leaves the tap unconsumed; onTouchEvent ignores the
						// detector's result in any case.
						return false;
					}

					@Override
					public void onShowPress(MotionEvent e) {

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

						return false;
					}

					@Override
					public boolean onDown(MotionEvent e) {

						return false;
					}
				});
		// The header starts hidden, so the first single tap takes the slide-in branch of
		// animationHeaderAndBottom.
		llHeader.setVisibility(View.GONE);
		// 控制条
		mMediaController = new MediaController(this);// 控制条
		// 准备播放视频
		mVideoView = (VideoView) findViewById(R.id.video_view);
		// The controller and buffering indicator are attached before any setVideoPath or start
		// call, both in the direct branch below and in the later network callback.
		mVideoView.setMediaController(mMediaController);
		mVideoView.setMediaBufferingIndicator(mBufferingIndicator);
		// Nothing plays yet in this branch: the URL is only known inside the getBookVersion
		// callback, which starts playback itself.
		if (!TextUtils.isEmpty(mEisbn)) {
			if (isOnlineStart) {
				ShowDialogMessage();
			} else {
				getBookVersion(mEisbn);
			}

		} else {
			mVideoView.setVideoPath(mVideoPath);
			mVideoView.requestFocus();
			mVideoView.start();

		}
		// 判断是否需要保存阅读数据
		if(canAddAcountLog){
			startTime=Utils2_1.getSystemDate();
			// The first save passes logId as -1 and keeps the returned value for the
			// end-of-session save.
			logId=StatisticsLogUtil.saveStatisticsLog(courseprivid, courseItemId, resourcetype, "resource", null, startTime, null, logId);
		}
	}


	/**
	 * The positive button runs the version request and dismisses the dialog; the negative button
	 * dismisses it and finishes the activity without any request.
	 */
	private void ShowDialogMessage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.promption);
		builder.setMessage(R.string.download_remove);
		builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				getBookVersion(mEisbn);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.create().show();
	}	
	private void getBookVersion(final String eisbn){
		// Sends three form parameters: command=Version, the JSON object {sourcetype, isbn}
		// encrypted with AESCrypt, and the device info JSON as a string.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		try {
			JSONObject json = new JSONObject();
			json.put("sourcetype",BasicConfig.SOURCE_TYPE_SB);
			json.put("isbn", eisbn);
			NameValuePair command = new BasicNameValuePair("command","Version");
			param.add(command);
			NameValuePair para = new BasicNameValuePair("json",AESCrypt.getInstance("YOUR_AES_KEY").encrypt(json.toString()));
			param.add(para);
			NameValuePair deviceInfo = new BasicNameValuePair(	"devicenfo", Utils2_1.getDeviceInfoObj().toString()); // json字符串
			param.add(deviceInfo);
			HttpUtil.AddTaskToQueueHead("http://server.example/medical/api", param,	BasicConfig.TASK_ID3, null,new TaskEntity.OnResultListener() {

				@Override
				public void onResult(Object result) {
					if (result != null) {
						TaskEntity entity = (TaskEntity) result;
						// A null result, another taskId or a null outObject falls through with no
						// toast and no playback.
						if (entity.taskId == BasicConfig.TASK_ID3) {
							if (entity.outObject != null) {
								JSONObject json = null;
								try {
									json = new JSONObject(entity.outObject.toString());
									String status = json.getString("_ZVING_STATUS");
									// Any status other than "OK", an "OK" reply without the
									// eisbn key or a reply that fails to parse shows an error
									// and closes the screen.
									if("OK".equals(status)){
										String resultStr = json.getString("_ZVING_RESULT");
										JSONObject obj = new JSONObject(resultStr);
										// The decoded result object is keyed by the requested
										// eisbn; the value under that key is joined with
										// mVideoPath by ReaderUtil.getOnlineComponentsUrl to give
										// the playback URL.
										if (obj.has(eisbn)) {
											String serverIsbn = obj.getString(eisbn);
											String vedioUrl=ReaderUtil.getOnlineComponentsUrl(serverIsbn, mVideoPath);
											mVideoView.setVideoPath(vedioUrl);
											mVideoView.requestFocus();
											mVideoView.start();
										} else {
											Toast.makeText(VideoPlayerActivity.this,	R.string.get_online_resourse_error,Toast.LENGTH_SHORT).show();
											VideoPlayerActivity.this.finish();
										}
									}else{
										Toast.makeText(VideoPlayerActivity.this,	R.string.get_online_resourse_error,Toast.LENGTH_SHORT).show();
										VideoPlayerActivity.this.finish();
									}
									
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(VideoPlayerActivity.this,	R.string.get_online_resourse_error,Toast.LENGTH_SHORT).show();
									VideoPlayerActivity.this.finish();
								}

							}
						}
					}

				}

				@Override
				public void onError(Object result) {
					// A transport or task error ends the screen the same way as a bad reply.
					Toast.makeText(VideoPlayerActivity.this,	R.string.get_online_resourse_error,Toast.LENGTH_SHORT).show();
					VideoPlayerActivity.this.finish();
				}
			});
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Uses the startTime and logId from onCreate together with the current time as the end,
		// then calls sendStatisticsLog with this activity.
		if(canAddAcountLog){
			StatisticsLogUtil.saveStatisticsLog(courseprivid, courseItemId, resourcetype, "resource", null, startTime, Utils2_1.getSystemDate(), logId);
			StatisticsLogUtil.sendStatisticsLog(VideoPlayerActivity.this);
		}
	}

	// 视界界面点击事件
	public void layoutViewClick() {
		// Any single tap anywhere on the activity toggles the header.
		animationHeaderAndBottom(); // header显示/隐藏动画
	}

	// 触屏事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the detector first so that single taps are recognised; the return
		// value comes from the default Activity handling.
		mGestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	// header显示与隐藏动画
	private void animationHeaderAndBottom() {
		// isShown() picks the direction. A hidden header is made visible and then plays top_in. A
		// shown header plays top_out and is set to GONE straight after the animation starts.
		if (!llHeader.isShown()) {
			Animation topIn = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.top_in);
			llHeader.setVisibility(View.VISIBLE);
			llHeader.startAnimation(topIn);
		} else {
			Animation topOut = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.top_out);
			llHeader.startAnimation(topOut);
			llHeader.setVisibility(View.GONE);
		}
	}
}
