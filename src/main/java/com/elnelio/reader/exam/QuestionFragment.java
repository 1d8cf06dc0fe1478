/*
 * Shows one exam question: it fills the "question.htm" asset template with the question's text,
 * rewrites its image, audio, video and link references through ExamUtil, and loads the result into
 * a WebView above one or more OptionView rows. Arguments packed by newInstance are read in
 * onCreate before onCreateView inflates the views and calls buildView. The loaded page calls back
 * into this fragment through the JavaScript bridge "GarneVelAndroid" to store typed answers, queue
 * video downloads, reload videos and open text, audio, video, web or image links. Entries in
 * ReaderUtil.decryptMediaMap go through decryptMedia on resume and encryptMedia on pause, and the
 * shared MediaPlayer is paused on pause and released on destroy.
 */
package com.elnelio.reader.exam;

import com.rw.learning.zengzhi.reader.exam.Question;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.DirectoryUtil;
import com.elnelio.online.reader.HttpDownloader;
import com.elnelio.online.reader.VideoPlayerActivity;
import com.elnelio.popoverView.PopoverView;
import com.elnelio.reader.ImageBean;
import com.elnelio.reader.ReaderUtil;
import com.elnelio.reader.WebActivity;
import com.elnelio.reader.pic.PicFullScreenActivity;
import com.elnelio.unity.MediaDecryptUtil;
import com.elnelio.widget.ExamWebView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.database.service.UserService;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Map;

public class QuestionFragment extends Fragment{
	
	public NBSTraceUnit _nbs_trace;
	private ExamWebView wvDesc;
	private TextView tvIntroduction;
	private LinearLayout llQuestionContainer;
	
	/**
	 * The next six fields are filled from the argument Bundle in onCreate and passed unchanged to
	 * ExamUtil, ReaderUtil, OptionView and the player activities.
	 */
	private Question mQuestion;
	private String mBookId;
	private String mEisbn;
	private boolean isOnline;
	private String bookImagePath;
	private String bookName;
	/**
	 * Hidden TextView that text-link content is first shown in, so its laid-out size can be read
	 * before the popover is built.
	 */
	private TextView tvPopText;
	private String sourceType;
	/**
	 * Anchor point for the text-link popover, -1 until set from outside, since this class only
	 * reads these two fields.
	 */
	public int mPopPositionY = -1;
	public int mPopPositionX = -1;
	private View layoutView;
	/**
	 * One player is reused for every in-app audio link, so each use calls reset before setting a
	 * new source.
	 */
	private MediaPlayer player=new MediaPlayer();

	/**
	 * Bridge methods run on a WebView thread rather than the UI thread, so view and WebView work
	 * is posted through this handler, which is bound to the looper of the thread that constructed
	 * the fragment.
	 */
	Handler mHandler = new Handler();
	
	/**
	 * Keys written here must match those read in onCreate; note the ISBN goes under "mEisbn", not
	 * "eisbn".
	 */
	public static QuestionFragment newInstance(Question question,String bookId, String eisbn, boolean isOnline, String bookImagePath, String sourceType, String bookName){
		QuestionFragment f = new QuestionFragment();
		Bundle args = new Bundle();
		args.putSerializable("question", question);
		args.putString("bookId", bookId);
		args.putString("mEisbn", eisbn);
		args.putString("sourceType", sourceType);
		args.putBoolean("isOnline", isOnline);
		args.putString("bookImagePath", bookImagePath);
		args.putString("bookName", bookName);
		
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(QuestionFragment.this.getClass().getName());
		// getArguments is only non-null when the fragment came from newInstance or was given an
		// equivalent Bundle.
		mQuestion = (Question) getArguments().getSerializable("question");
		mBookId = getArguments().getString("bookId");
		isOnline=getArguments().getBoolean("isOnline");
		mEisbn = getArguments().getString("mEisbn");
		bookName=getArguments().getString("bookName");
		sourceType = getArguments().getString("sourceType");
		bookImagePath = getArguments().getString("bookImagePath");
		
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(QuestionFragment.this.getClass().getName());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(QuestionFragment.this.getClass().getName(), "com.elnelio.reader.exam.QuestionFragment",container);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		layoutView = inflater.inflate(R.layout.fragment_exam, container, false);
		tvIntroduction = (TextView) layoutView.findViewById(R.id.tv_introduction);
		wvDesc = (ExamWebView) layoutView.findViewById(R.id.wv_desc);
		
		// JavaScript must be on for the template's scripts and for the bridge; LOAD_NO_CACHE makes
		// every load read content afresh rather than from the WebView cache.
		wvDesc.getSettings().setJavaScriptEnabled(true);
		wvDesc.getSettings().setAllowContentAccess(true);
		wvDesc.getSettings().setBuiltInZoomControls(false);
		wvDesc.getSettings().setSupportZoom(false);
		wvDesc.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wvDesc.setBackgroundColor(getResources().getColor(R.color.white));
		// Only methods marked @JavascriptInterface are reachable from the page under this name.
		wvDesc.addJavascriptInterface(QuestionFragment.this, "GarneVelAndroid");

		llQuestionContainer = (LinearLayout) layoutView.findViewById(R.id.ll_container);

		tvPopText = (TextView) layoutView.findViewById(R.id.tv_pop_text);
		// buildView uses all four views above, so it must run after every findViewById.
		buildView();
		try {
			// Removes interface names that some older WebView versions register on their own;
			// failures are only logged so view creation still finishes.
			wvDesc.removeJavascriptInterface("searchBoxJavaBridge_");
			wvDesc.removeJavascriptInterface("accessibilityTraversal");
			wvDesc.removeJavascriptInterface("accessibility");
	    } catch (Exception e) {
		e.printStackTrace();
        }
		NBSFragmentSession.fragmentOnCreateViewEnd(QuestionFragment.this.getClass().getName(), "com.elnelio.reader.exam.QuestionFragment");
		return layoutView;
	}
	
	public void buildView(){
		// Null or empty instructions hide the heading entirely instead of leaving a blank line.
		if (mQuestion.instructions == null || mQuestion.instructions.isEmpty()) {
			tvIntroduction.setVisibility(View.GONE);
		}else{
			tvIntroduction.setVisibility(View.VISIBLE);
			tvIntroduction.setText(mQuestion.instructions);
		}

		try {
			InputStream assetsStream = getActivity().getAssets().open("question.htm");
			String htmlStr = ReaderUtil.inputStream2String(assetsStream);

			// For TYPE_6 questions with a stored answer, that answer (written by inputChange)
			// replaces the description, so rebuilding the view shows what the user typed.
			if (!TextUtils.isEmpty(mQuestion.selectAnswer)&&TextUtils.equals(Question.TYPE_6,mQuestion.type)) {
				htmlStr = htmlStr.replace("{{ question_desc }}", mQuestion.selectAnswer);
			}else{
				if (!TextUtils.isEmpty(mQuestion.desc)) {
					// Newlines become HTML breaks so they survive rendering, e.g. "a\nb" turns
					// into "a</br>b".
					htmlStr = htmlStr.replace("{{ question_desc }}", mQuestion.desc.replace("\n","</br>"));
				}else{
					// Without this replace the literal placeholder would appear in the page.
					htmlStr = htmlStr.replace("{{ question_desc }}", "");
				}
			}
			// Media ids are rewritten to names first, then links parsed, all before the HTML is
			// loaded.
			htmlStr = ExamUtil.changeImageIdToName(htmlStr,mBookId, mEisbn, isOnline,sourceType);
			htmlStr = ExamUtil.changeAudioIdToName(htmlStr,mBookId, mEisbn, isOnline,sourceType);
			htmlStr = ExamUtil.changeVideoIdToName(htmlStr, mBookId, mEisbn, isOnline, sourceType);
			htmlStr = ExamUtil.parseLinks(htmlStr, mBookId, isOnline);
			// The book's resource path is the base URL so relative references in the rewritten
			// HTML resolve inside that book.
			String[] readersURL={ReaderUtil.getBookResourcePathById(mBookId)};
			wvDesc.loadDataWithBaseURL(readersURL[0], htmlStr, "text/html", "UTF-8", null);
			SensorsDataAutoTrackHelper.loadDataWithBaseURL2(wvDesc, readersURL[0], htmlStr, "text/html", "UTF-8", null);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Clearing first keeps repeated buildView calls from stacking duplicate rows.
		llQuestionContainer.removeAllViews();
		// With children, each child gets its own row with description shown; otherwise one row for
		// the question itself with description hidden.
		if (mQuestion.childrenList != null && mQuestion.childrenList.size() > 0) {
			
			for (int i = 0; i < mQuestion.childrenList.size(); i++) {
				Question question = mQuestion.childrenList.get(i);
				OptionView oView = new OptionView(getActivity());
				oView.setDescVisible(true);
				
				oView.setOnline(isOnline);
				oView.setmEisbn(mEisbn);
				oView.setBookName(bookName);
				oView.setSourceType(sourceType);
				oView.setmQuestion(question);
				oView.setmBookId(mBookId);
				
				// For type "3" only the first child row gets the empty display; with three
				// children, rows two and three are built normally.
				if (mQuestion.type.equals("3") && i==0) {
					oView.setEmptyDisplay();
				}
				
				oView.setLayoutParams(new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				// Called after every setter so the row renders from its full configuration.
				oView.notifyDataChanged();
				llQuestionContainer.addView(oView);
				
			}
		}else{
			OptionView oView = new OptionView(getActivity());
			oView.setOnline(isOnline);
			oView.setDescVisible(false);
			oView.setmQuestion(mQuestion);
			oView.setmEisbn(mEisbn);
			oView.setBookName(bookName);
			oView.setSourceType(sourceType);
			oView.setmBookId(mBookId);
			oView.setLayoutParams(new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			oView.notifyDataChanged();
			llQuestionContainer.addView(oView);
		}
	}
	
	/**
	 * Asks the page script to pause its videos; does nothing before onCreateView has set wvDesc.
	 */
	public void pauseAllVideo() {
		if (wvDesc != null) {
			wvDesc.loadUrl("javascript:pauseAllVideo()");
			SensorsDataAutoTrackHelper.loadUrl2(wvDesc,"javascript:pauseAllVideo()");

		}
	}
	
	@JavascriptInterface
	public void inputChange(String inputAnswer){
		if (mQuestion != null) {
			mQuestion.selectAnswer=inputAnswer;
		}
	}
	
	@JavascriptInterface
	public void doDownloadVideo(final String videoId, final String videoName){
		ReaderUtil.addVideoToDownloadQueue(videoName, videoId, bookImagePath, false, getActivity());
	}
	
	@JavascriptInterface
	public void isVideoExist(final boolean isExist, final String videoId, final String videoUrl, final String flag){
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (isExist) {
					try {
						// 1 = video
						MediaDecryptUtil.decryptMedia(UserService.getInstance().getRootPath() + "/" + mBookId + "/" + videoUrl, MediaDecryptUtil.TYPE_VIDEO);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// After the file under rootPath/bookId/videoUrl is passed to decryptMedia, the
					// page's reloadVideoById function is called with the same ids.
					String[] readersURL={ReaderUtil.loadJSMethod("reloadVideoById",videoId, videoUrl, mBookId, flag)};
					wvDesc.loadUrl(readersURL[0]);
					SensorsDataAutoTrackHelper.loadUrl2(wvDesc, readersURL[0]);
				}
			}
		});
		
	}
	
	@JavascriptInterface
	public void openLink(String linkType, String path, String linkFlag,String imgName,String description){
		String decodeName=URLDecoder.decode(imgName);
		String decodeDescription = URLDecoder.decode(description);
		if(linkType.equals("text")){
			try {
				final String content;
				// Online text is downloaded and offline text read from the local path, both on the
				// bridge thread, before any UI work.
				if (isOnline) {
					HttpDownloader downloader = new HttpDownloader();
					content = downloader.download(ReaderUtil.getSourceUrl(mEisbn,path,sourceType));
				}else{
					File file= new File(path);
					FileInputStream fis= new FileInputStream(file);
					content = ReaderUtil.inputStream2String(fis);
				}
				// The content is shown in tvPopText first so it gets laid out; showTextLinkPop
				// then measures it.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						tvPopText.setVisibility(View.VISIBLE);
						tvPopText.setText(content);
						showTextLinkPop(content);
					}
					
				});
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(linkType.equals("audio")){
			try {
				if (isOnline) {
					if (linkFlag.equals("1")) {
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.addCategory("android.intent.category.DEFAULT");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Uri uri = Uri.parse(ReaderUtil.getSourceUrl(mEisbn, path, sourceType));
						intent.setDataAndType(uri, "video/*");
						intent.setDataAndType(uri, "audio/*");
						getActivity().startActivity(intent);
					}else{
						// Other flags stream in-app: prepareAsync returns at once and the listener
						// starts playback once preparation is done.
						player.reset();
					    player.setDataSource(ReaderUtil.getSourceUrl(mEisbn, path, sourceType));
					    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					    	@Override
					    	public void onPrepared(MediaPlayer mp) {
					    		mp.start();
					    	}
					    });
					    player.prepareAsync();
					}
					
				}else{
					// Inside this branch linkType is always "audio", so the ternary always yields
					// TYPE_AUDIO.
					File decryptFile=new File(path);
					// 1 = video, 2 = audio
					MediaDecryptUtil.decryptMedia(path, linkType.equals("video")?MediaDecryptUtil.TYPE_VIDEO:MediaDecryptUtil.TYPE_AUDIO);
					if (linkFlag.equals("1")) {
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.addCategory("android.intent.category.DEFAULT");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Uri uri = Uri.fromFile(decryptFile);
						intent.setDataAndType(uri, "video/*");
						intent.setDataAndType(uri, "audio/*");
						getActivity().startActivity(intent);
					}else{
						// Local playback prepares synchronously on the bridge thread, then starts
						// at once.
						player.reset();
					    player.setDataSource(path);
					    player.prepare(); // 预缓冲
					    player.start();
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(linkType.equals("video")){
			try {
				if (isOnline) {
					// Online video goes straight to the player; a URL ending in ".mp4" is
					// rewritten, e.g. "clip.mp4" becomes "clip-enc.flv".
					Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
					String url = ReaderUtil.getOnlineComponentsUrl(mEisbn, path, sourceType);
					url = url.endsWith(".mp4")?url.replace(".mp4", "-enc.flv"):url;
					intent.putExtra("videoPath",url);//视频路径
					intent.putExtra("videoName", decodeName);//视频名称
					intent.putExtra("resourceName", decodeName);//资源名称
					intent.putExtra("bookName", bookName);//书籍名称
					intent.putExtra("isbn", mEisbn);//eisbn
					intent.putExtra("isOnline", isOnline);//是否在线
					intent.putExtra("filePath", path);//资源路径
					intent.putExtra("bookId", mBookId);//bookId
					intent.putExtra("type", "video");//视频
					intent.putExtra("activityName", "视频");//活动名称
					intent.putExtra("sourceType", sourceType);
					getActivity().startActivity(intent);
				}else{
					// Offline, a downloaded video is opened from its file with isLocalFile and
					// isUseEncryPath set; otherwise the raw path is passed with isOnlineStart
					// true.
					boolean isDown = ReaderUtil.isVideoDownloaded(mBookId, path, true, getActivity(), mHandler);
					if (isDown) {
						File file = new File(path);
						Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
						intent.putExtra("videoPath", file.getAbsolutePath());
						intent.putExtra("videoName", decodeName);
						intent.putExtra("filePath", path);//资源路径
						intent.putExtra("bookId", mBookId);//bookId
						intent.putExtra("resourceName", decodeName);//资源名称
						intent.putExtra("bookName", bookName);//书籍名称
						intent.putExtra("isbn", mEisbn);//eisbn
						intent.putExtra("isOnline", isOnline);//是否在线
						intent.putExtra("type", "video");//视频
						intent.putExtra("activityName", "视频");//活动名称
						intent.putExtra("sourceType", sourceType);
						intent.putExtra("isLocalFile",true);
						intent.putExtra("isUseEncryPath",true);
						startActivity(intent);
					}else{
						String url = path;
						Intent intent = new Intent(getActivity(),VideoPlayerActivity.class);
						intent.putExtra("videoPath", url);
						intent.putExtra("videoName", decodeName);
						intent.putExtra("mEisbn", mEisbn);
						intent.putExtra("isOnlineStart", true);
						intent.putExtra("filePath", path);//资源路径
						intent.putExtra("bookId", mBookId);//bookId
						intent.putExtra("type", "video");//视频
						intent.putExtra("activityName", "视频");//活动名称
						intent.putExtra("sourceType", sourceType);
						intent.putExtra("isbn", mEisbn);
						intent.putExtra("resourceName", decodeName);//资源名称
						intent.putExtra("isOnline", isOnline);//是否在线
						intent.putExtra("bookName", bookName);
						getActivity().startActivity(intent);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(linkType.equals("web")){
			// The link path is passed as the URL to load in WebActivity.
			Intent intent= new Intent(getActivity(),WebActivity.class);
			intent.putExtra("url", path);
			getActivity().startActivity(intent);
		}else if(linkType.equals("image")){
			new File(path);
			ArrayList<ImageBean> imgList= new ArrayList<>();
			// A path ending in "xml" is an image list parsed by ReaderUtil; online it is first
			// downloaded to the online temp folder under bookId/path and read from there.
			if (path.endsWith("xml")) {
				File picFile;
				if (isOnline) {
					ReaderUtil.downloadServerFile(mEisbn,ReaderUtil.getSourceUrl(mEisbn,path,sourceType),mBookId, path);
					picFile = new File(UserService.getInstance().getOnlineTempPath(), mBookId+File.separator+path);
				}else{
					picFile =new File(path);
				}
				try {
					FileInputStream fis= new FileInputStream(picFile);
					imgList = ReaderUtil.parseImageList(fis,mBookId, mEisbn, isOnline,sourceType);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}else{
				if (isOnline) {
					ImageBean bean= new ImageBean(decodeName,decodeDescription, ReaderUtil.getSourceUrl(mEisbn, path, sourceType));
					imgList.add(bean);
				}else{
					// Offline single images resolve under rootPath/bookId/path; when no file is
					// found the list stays empty but the viewer still opens.
					File realFile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(),
							"/" + mBookId + "/" + path);
					if (realFile != null) {
						ImageBean bean= new ImageBean(decodeName,decodeDescription, realFile.getAbsolutePath());
						imgList.add(bean);
					}
				}
				
			}
			
			// The viewer always starts at the first image of the list.
			Intent intent= new Intent(getActivity(),PicFullScreenActivity.class);
			intent.putExtra("imgList", imgList);
			intent.putExtra("position", 0);
			intent.putExtra("isOnline", isOnline);
			getActivity().startActivity(intent);
		}
	}
	
	private void showTextLinkPop(final String text) {
		
		// The 100 ms delay gives tvPopText time to lay out after being made visible, so getWidth
		// and getHeight return its real size.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				int w = tvPopText.getWidth();
				int h = tvPopText.getHeight();
				int maxW = DeviceUtil.dip2px(240f);
				int maxH = DeviceUtil.dip2px(240f);
				// Each side is capped at 240dp; if that is 720 px, a measured 900x300 text gives a
				// 720x300 popover.
				w = w > maxW ? maxW : w;
			    h = h > maxH ? maxH : h;
			    tvPopText.setVisibility(View.GONE);
				PopoverView popoverView = new PopoverView(getActivity(), R.layout.popover_showed_view);
			    popoverView.setContentSizeForViewInPopover(new Point(w, h));
			    TextView tv = (TextView) popoverView.getPopoverView().findViewById(R.id.tv_link_text);
			    tv.setText(Html.fromHtml(text));
			    // A zero-size rectangle at the stored position, so the popover points at a single
			    // spot; the cast needs fragment_exam's root to be a RelativeLayout.
			    Rect rect = new Rect(mPopPositionX,mPopPositionY,mPopPositionX,mPopPositionY);
			    // 15: arrow may point in any direction
			    popoverView.showPopoverFromRectInViewGroup((RelativeLayout)layoutView, rect, 15, true);
			}
			
		}, 100l);
	}
	
	/**
	 * Builds a call to the page's isCurrentPageContainsVideo function with
	 * ReaderUtil.loadJSMethod; does nothing before the view exists.
	 */
	public void reloadVideo(String videoId, String videoPath, String bookId, String flag){
		if (wvDesc != null) {
			String[] readersURL={ReaderUtil.loadJSMethod("isCurrentPageContainsVideo",videoId, videoPath, bookId, flag)};
			wvDesc.loadUrl(readersURL[0]);
			SensorsDataAutoTrackHelper.loadUrl2(wvDesc, readersURL[0]);
		}
	}
	
	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(QuestionFragment.this.getClass().getName(), "com.elnelio.reader.exam.QuestionFragment");
		super.onResume();
		try {
			// Counterpart of mediaFlush in onPause; errors are logged so resume still completes.
			decryptVideo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		NBSFragmentSession.fragmentSessionResumeEnd(QuestionFragment.this.getClass().getName(), "com.elnelio.reader.exam.QuestionFragment");
		FragmentTrackHelper.trackFragmentResume(QuestionFragment.this);
	}


	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(QuestionFragment.this.getClass().getName(), this.isVisible());
		super.onPause();
		try {
			// Media is passed to encryptMedia before the player pauses; the null check covers a
			// player already released in onDestroy.
			mediaFlush();
			if (player != null) {
				player.pause();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		FragmentTrackHelper.trackFragmentPause(QuestionFragment.this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (player != null) {
			// Nulling after release makes later onPause calls skip the player.
			player.release();
			player = null;
		}
	}

	/**
	 * Static because it only touches ReaderUtil.decryptMediaMap, which is shared across instances;
	 * each path-to-type entry goes to encryptMedia, and one failure does not stop the rest.
	 */
	public static void mediaFlush() {
		if (ReaderUtil.decryptMediaMap.isEmpty()) {
			return;
		}
		for (Map.Entry<String, Integer> entry : ReaderUtil.decryptMediaMap.entrySet()) {
			String key = entry.getKey();
			int value = entry.getValue();
			try {
				MediaDecryptUtil.encryptMedia(key, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Mirror of mediaFlush over the same map, sending each entry to decryptMedia.
	 */
	private void decryptVideo() {
		if (ReaderUtil.decryptMediaMap.isEmpty()) {
			return;
		}
		for (Map.Entry<String, Integer> entry : ReaderUtil.decryptMediaMap.entrySet()) {
			String key = entry.getKey();
			int value = entry.getValue();
			try {
				MediaDecryptUtil.decryptMedia(key, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves under the same keys newInstance uses, minus bookName and sourceType.
		outState.putSerializable("question", mQuestion);
		outState.putString("bookId", mBookId);
		outState.putBoolean("isOnline", isOnline);
		outState.putString("mEisbn", mEisbn);
		outState.putString("bookImagePath", bookImagePath);
		super.onSaveInstanceState(outState);
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		FragmentTrackHelper.trackOnHiddenChanged(QuestionFragment.this,hidden);
	}

	@Override
	public void onStart() {
		// The tracing calls bracket super.onStart so the measured span covers the framework's own
		// start work.
		NBSFragmentSession.getInstance().fragmentSessionStarted(QuestionFragment.this.getClass().getName(), "com.elnelio.reader.exam.QuestionFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(QuestionFragment.this.getClass().getName(), "com.elnelio.reader.exam.QuestionFragment");
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		FragmentTrackHelper.onFragmentViewCreated(QuestionFragment.this,view,savedInstanceState);

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		com.networkbench.agent.impl.instrumentation.NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
		super.setUserVisibleHint(isVisibleToUser);
		FragmentTrackHelper.trackFragmentSetUserVisibleHint(QuestionFragment.this,isVisibleToUser);
	}
	
}
