/*
 * Renders one exam question as a vertical block: an optional description, then either a free-text
 * field or a list of option rows, and, after the question is committed, the correct answers, key
 * points and a right/wrong mark. A caller sets the question and book context through the setters,
 * then calls notifyDataChanged, which rebuilds every row from the Question. User input is written
 * straight back into the same Question object (selectAnswer, selectAnswers, isSelect and each
 * option's isSelect), so the question holds the answer state between rebuilds. Media options play
 * audio through one MediaPlayer owned by this view, or open full-screen video and image screens.
 */
package com.elnelio.reader.exam;

import com.rw.learning.zengzhi.reader.exam.Option;
import com.rw.learning.zengzhi.reader.exam.Question;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.DirectoryUtil;
import com.elnelio.online.reader.VideoPlayerActivity;
import com.elnelio.reader.ImageBean;
import com.elnelio.reader.ReaderUtil;
import com.elnelio.reader.pic.PicFullScreenActivity;
import com.rw.learning.zengzhi.reader.question.QuestionItemBean;
import com.rw.learning.zengzhi.reader.question.ViewItem;
import com.elnelio.reader.question.ViewMediaItem;
import com.elnelio.reader.question.ViewPicItem;
import com.elnelio.reader.question.ViewTextItem;
import com.elnelio.unity.MediaDecryptUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.database.service.UserService;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 选项视图
 * 
 */
public class OptionView extends LinearLayout{

	/**
	 * The question being shown; buildView reads it and the click and text listeners write the
	 * user's choices back into it.
	 */
	private Question mQuestion;
	private Context mContext;
	private TextView tvIntroduction;
	private TextView tvKeyPoints;
	private TextView tvRightAnswers;
	private LinearLayout llContainer;
	private ImageView imResult;
	private View layoutView;
	private TextView tvEmpty;
	/**
	 * Read only by buildView, so a change shows on the next notifyDataChanged.
	 */
	private boolean isDescVisible;
	private String mEisbn;
	private String mBookId;
	private String bookName;
	/**
	 * When true, media paths become remote URLs built from the ISBN, path and source type; when
	 * false they resolve to files under the user's root path joined with the book id.
	 */
	private boolean isOnline;
	private String sourceType;

	public boolean isDescVisible() {
		return isDescVisible;
	}

	/**
	 * 题注是否可见
	 * @param isDescVisible
	 */
	public void setDescVisible(boolean isDescVisible) {
		this.isDescVisible = isDescVisible;
	}


	public String getmBookId() {
		return mBookId;
	}

	public void setmBookId(String mBookId) {
		this.mBookId = mBookId;
	}

	public void setOnline(boolean isOnline){
		this.isOnline=isOnline;
	}
	
	public Question getmQuestion() {
		return mQuestion;
	}

	public void setmEisbn(String mEisbn) {
		this.mEisbn = mEisbn;
	}
	
	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	/**
	 * Does not redraw; call notifyDataChanged afterwards to rebuild the rows for the new question.
	 */
	public void setmQuestion(Question question){
		this.mQuestion = question;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}
	/**
	 * Each constructor keeps the Context, which is later used to inflate views, start activities
	 * and be cast to Activity or ExamActivity.
	 */
	public OptionView(Context context) {
		super(context);
		mContext = context;
		initView();
	}
	
	public OptionView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public OptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

    public void setEmptyDisplay(){
        tvEmpty.setVisibility(VISIBLE);
    }
	
	private void initView(){
		// Inflated without a parent and then added as this layout's only child, so the widgets
		// found below live inside that child.
		layoutView = inflate(mContext, R.layout.view_option, null);
		
		tvIntroduction = (TextView)layoutView.findViewById(R.id.tv_introduction);
		tvEmpty = (TextView)layoutView.findViewById(R.id.tv_empty);
		llContainer = (LinearLayout)layoutView.findViewById(R.id.ll_container);
		imResult = (ImageView)layoutView.findViewById(R.id.im_result);
		tvKeyPoints = (TextView)layoutView.findViewById(R.id.tv_keypoints);
		tvRightAnswers = (TextView)layoutView.findViewById(R.id.tv_right_answers);
		addView(layoutView);
		// Created here and recreated in onAttachedToWindow, because onDetachedFromWindow releases
		// it and sets it to null.
		player = new MediaPlayer();
		player.reset();
	}
	
	/**
	 * Rebuilds the whole block from mQuestion; it is reached through notifyDataChanged, which
	 * first checks that a question is set.
	 */
	private void buildView(){
		tvIntroduction.setText(Html.fromHtml(mQuestion.desc), TextView.BufferType.SPANNABLE);
		tvIntroduction.setVisibility(isDescVisible ? View.VISIBLE : View.GONE);

		tvRightAnswers.setText(Html.fromHtml(mContext.getString(R.string.correct_answer) + mQuestion.answers), TextView.BufferType.SPANNABLE);
		tvKeyPoints.setText(TextUtils.isEmpty(mQuestion.keyPoint) ? "" : Html.fromHtml(mQuestion.keyPoint), TextView.BufferType.SPANNABLE);
		// Clearing old rows first keeps repeated rebuilds from stacking rows, and keeps child
		// index i matched to optionList index i for the click handler.
		llContainer.removeAllViews();
		// Answers, key points and mark are filled in either way but shown only once the question
		// is committed.
		if(mQuestion.isCommit){
			tvRightAnswers.setVisibility(View.VISIBLE);
			tvKeyPoints.setVisibility(View.VISIBLE);
			imResult.setVisibility(VISIBLE);
		}else {
			tvRightAnswers.setVisibility(View.GONE);
			tvKeyPoints.setVisibility(View.GONE);
			imResult.setVisibility(GONE);
		}
		// A question with no options gets a text field instead of option rows.
		if (mQuestion.optionList == null || mQuestion.optionList.size() <= 0) {
			EditText et=new EditText(mContext);
			et.setTextSize(13);
			et.setGravity(Gravity.CENTER);
			et.setBackgroundResource(R.drawable.search_edit_all_bg);
			et.setHint(R.string.please_input_anwser);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// TYPE_4 gets a wrap-content field, TYPE_6 adds no field, and any other type gets a
			// box the screen width minus 40dp wide and 200dp tall; if dip2px(40) gives 120 on a
			// 1080px screen, the box is 960px wide.
			if (mQuestion.type.equals(Question.TYPE_4)) {
				et.setLayoutParams(params);
				llContainer.addView(et);
			}else if (mQuestion.type.equals(Question.TYPE_6)) {				
			}else {
				// 设置高度和宽度
				params.width = DeviceUtil.SCREEN_WIDTH
						- DeviceUtil.dip2px(40);
				params.height = DeviceUtil.dip2px(200);
				et.setLayoutParams(params);
				llContainer.addView(et);
			}
			// The saved answer is parsed as HTML and put back, so returning to the question shows
			// earlier input.
			et.setText(TextUtils.isEmpty(mQuestion.selectAnswer) ? "" : Html.fromHtml(mQuestion.selectAnswer), TextView.BufferType.SPANNABLE);
			if (mQuestion.type.equals(Question.TYPE_4)) {
				// TYPE_4 is graded case-insensitively: answer "Paris" and input "paris" give the
				// right mark, and a null input gives the wrong mark. Other types hide the mark
				// even after commit.
				if(mQuestion.selectAnswer != null && mQuestion.selectAnswer.equalsIgnoreCase(mQuestion.answers)){
				imResult.setImageResource(R.drawable.right_mark);
				}else {
					imResult.setImageResource(R.drawable.wrong_mark);
				}
			}else {
				imResult.setVisibility(View.GONE);
			}
			
			et.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Every edit is stored as the selected answer; clearing the field leaves
					// isSelect at its earlier value.
					mQuestion.selectAnswer = s.toString();
					if(mQuestion.selectAnswer != null && !mQuestion.selectAnswer.isEmpty()){
						mQuestion.isSelect = true;
					}
				}
			});
		} else {
			// Each row's listener captures its own Option and view.
			for (final Option item : mQuestion.optionList) {
				final View optionItemView = createOptionItemView(item);
				llContainer.addView(optionItemView);
				optionItemView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The tracking enter call is matched by an exit and trackViewOnClick on
						// every return path below.
						NBSActionInstrumentation.onClickEventEnter(v, this);
						// Once committed, clicks change nothing.
						if(mQuestion.isCommit){
							NBSActionInstrumentation.onClickEventExit();
							SensorsDataAutoTrackHelper.trackViewOnClick(v);
							return;
						}
						ViewItem itemView= (ViewItem)optionItemView;
						if(mQuestion!=null && mQuestion.answers!=null){
							//单选
							if(mQuestion.answers.length()<=1){
								// Walks the rows by index and updates optionList at the same
								// index, so exactly one option ends up selected.
								for (int i = 0; i < llContainer.getChildCount(); i++) {
									ViewItem vi=(ViewItem) llContainer.getChildAt(i);
									if(vi!=optionItemView){
										vi.setSelectAndReturnAnswer(false);
										mQuestion.optionList.get(i).isSelect=false;
									}else{
										mQuestion.optionList.get(i).isSelect=true;
										// The row returns its answer letter, which is compared to
										// answers with an exact, case-sensitive equals.
										String answer =vi.setSelectAndReturnAnswer(true);
										mQuestion.selectAnswer=answer;
										if(answer.equals(mQuestion.answers)){
											imResult.setImageResource(R.drawable.right_mark);
										}else{
											imResult.setImageResource(R.drawable.wrong_mark);
										}
									}
								}
								mQuestion.isSelect=true;
							}else{//多选
								// Multiple choice toggles the clicked row, adding or removing its
								// letter in selectAnswers and mirroring the flag on the Option so
								// a rebuild shows it again.
								if(itemView.getItemBean().isSelect){
									itemView.getItemBean().isSelect=false;
									mQuestion.selectAnswers.remove(itemView.setSelectAndReturnAnswer(false));
									item.isSelect=false;
								}else{
									itemView.getItemBean().isSelect=true;
									mQuestion.selectAnswers.add(itemView.setSelectAndReturnAnswer(true));
									item.isSelect=true;
								}
								// Deselecting the last chosen option marks the question as
								// unanswered again.
								if(mQuestion.selectAnswers.size() == 0){
									mQuestion.isSelect=false;
									NBSActionInstrumentation.onClickEventExit();
									SensorsDataAutoTrackHelper.trackViewOnClick(v);
									return;
								}else{
									mQuestion.isSelect=true;
								}
							}
						}
						NBSActionInstrumentation.onClickEventExit();
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
			}
		}
	}
	
	/**
	 * Picks a row class by option type: text, image, or a media row for anything else. The last
	 * constructor argument is true when answers is longer than one character. Any exception is
	 * printed and the view built so far is returned, which may be null.
	 */
	private View createOptionItemView(Option item){
		View view=null;
		try{
			// Row views take a QuestionItemBean, so the Option is copied into one first.
			QuestionItemBean b= option2QeustionItemBean(item);
			if(item.type.equals(Option.OPTION_TEXT)){
				view=new ViewTextItem(mContext,b, mQuestion!=null && mQuestion.answers!=null && mQuestion.answers.length()>1);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				((ViewTextItem)view).setSelectAndReturnAnswer(b.isSelect);
			}else if(item.type.equals(Option.OPTION_IMAGE)){
				// Picture rows also get the book id, ISBN, online flag and source type they need
				// to load the image.
				view=new ViewPicItem(mContext,b, mQuestion!=null && mQuestion.answers!=null && mQuestion!=null && mQuestion.answers!=null && mQuestion.answers.length()>1, getmBookId(), mEisbn, isOnline, sourceType);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				((ViewPicItem)view).setSelectAndReturnAnswer(b.isSelect);
			}else{
				// Media rows report clicks with the option type and file path, and the listener
				// below chooses what to do from that type.
				view=new ViewMediaItem(mContext, b, mQuestion!=null && mQuestion.answers!=null && mQuestion.answers.length()>1);
				((ViewMediaItem)view).setMediaClickListener(new ViewMediaItem.onMediaOnClickListener(){
					
					@Override
					public void onClick(View v,String type,final String path) {
						if(type.equals(Option.OPTION_AUDIO)){//音频
							try{
								if(isOnline){
									// After a one-second delay, online audio stops any current
									// clip, points the shared player at the remote URL and starts
									// in onPrepared; prepareAsync keeps preparation off the
									// calling thread.
									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										
										@Override
										public void run() {
											try {
												// The player is null if the view was detached during
												// the delay.
												if(player == null) return;
												if(player.isPlaying()){
													player.stop();
												}
												// reset returns the player to the idle state, the
												// only state in which MediaPlayer accepts a new data
												// source.
												player.reset();
												Uri uri = Uri.parse(ReaderUtil.getSourceUrl(mEisbn, path, sourceType));
												player.setDataSource(mContext, uri);
												player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
													@Override
													public void onPrepared(MediaPlayer mp) {
														mp.start();
													}
												});
												player.prepareAsync();
											} catch (IllegalArgumentException e) {
												e.printStackTrace();
											} catch (SecurityException e) {
												e.printStackTrace();
											} catch (IllegalStateException e) {
												e.printStackTrace();
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
									}, 1000);
									// Returning here keeps the local-file path below from running
									// for online books.
									return;
								}
								// The local file is root path + "/" + bookId + "/" + path; for
								// book 12 and path "a/b.mp3" that is root + "/12/a/b.mp3".
								final File music=DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), "/"+mBookId+"/"+path);
								if(music==null || !music.exists())return;
								// decryptMedia runs on the file before the delayed playback reads
								// it from the same path.
								MediaDecryptUtil.decryptMedia(music.getAbsolutePath(), MediaDecryptUtil.TYPE_AUDIO);
								//延时1秒播放
								Handler handler = new Handler();  
								handler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										try {
											if(player == null) return;
											if(player.isPlaying()){
												player.stop();
											}
											player.reset();
											player.setDataSource(music.getAbsolutePath());
											// A local file is prepared synchronously and started
											// right away.
											player.prepare();
											player.start();
										} catch (IllegalArgumentException e) {
											e.printStackTrace();
										} catch (SecurityException e) {
											e.printStackTrace();
										} catch (IllegalStateException e) {
											e.printStackTrace();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								}, 1000);
							}catch(Exception e){
								e.printStackTrace();
							}
						}else if(type.equals(Option.OPTION_VIDEO)){//视频
							try{
								// Online video opens the player screen with the remote URL and
								// skips the download check.
								if(isOnline){
									Intent intent = new Intent(mContext.getApplicationContext(), VideoPlayerActivity.class);
									// 带参数
									intent.putExtra("videoPath", ReaderUtil.getSourceUrl(mEisbn, path, sourceType));
									intent.putExtra("videoName", "");
									intent.putExtra("filePath", path);
									intent.putExtra("bookId", mBookId);
									intent.putExtra("resourceName", "");
									intent.putExtra("bookName",bookName);
									intent.putExtra("isbn", mEisbn);
									intent.putExtra("isOnline",isOnline);
									intent.putExtra("type", "video");
									intent.putExtra("activityName", "视频");
									intent.putExtra("sourceType", sourceType);
									mContext.startActivity(intent);
									return;
								}
								// The download check casts the context to Activity, so this view
								// must be hosted in one.
								boolean isDownload= ReaderUtil.isVideoDownloaded(mBookId, path, true, (Activity)mContext, new Handler());
								if(isDownload){
									File video=DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), "/"+mBookId+"/"+path);
									if(video!=null){
										Intent intent = new Intent(mContext.getApplicationContext(), VideoPlayerActivity.class);
										// 带参数
										intent.putExtra("videoPath", video.getAbsolutePath());
										intent.putExtra("videoName", "");
										intent.putExtra("filePath", path);
										intent.putExtra("bookId", mBookId);
										intent.putExtra("resourceName", "");
										intent.putExtra("bookName",bookName);
										intent.putExtra("isbn", mEisbn);
										intent.putExtra("isOnline",isOnline);
										intent.putExtra("type", "video");
										intent.putExtra("activityName", "视频");
										intent.putExtra("sourceType", sourceType);
										// These flags tell the player that videoPath is a local
										// file.
										intent.putExtra("isLocalFile",true);
										intent.putExtra("isUseEncryPath", true);
										mContext.startActivity(intent);
									}else{
										Toast.makeText(mContext.getApplicationContext(), R.string.not_find_video, Toast.LENGTH_LONG).show();
									}
								}else{
									// 跳转到视频播放界面
									Intent intent = new Intent(mContext, VideoPlayerActivity.class);
									// 带参数
									intent.putExtra("videoPath", path);
									intent.putExtra("videoName", "");
									intent.putExtra("mEisbn", mEisbn);
									intent.putExtra("isOnlineStart",true);
									intent.putExtra("resourceName", "");
									intent.putExtra("bookName",bookName);
									intent.putExtra("isbn", mEisbn);
									intent.putExtra("isOnline",isOnline);
									intent.putExtra("filePath", path);
									intent.putExtra("bookId", mBookId);
									intent.putExtra("type", "video");
									intent.putExtra("activityName", "视频");
									intent.putExtra("sourceType", sourceType);
									mContext.startActivity(intent);
								}
							}catch(Exception e){
								e.printStackTrace();
							}
						}else if(type.equals(Option.OPTION_IMAGE)){//图片
							ArrayList<ImageBean> list=new ArrayList<ImageBean>();
							// A path ending in "xml" is a list of images opened as a gallery; any
							// other path is shown as one image in the exam screen's popup.
							if(path.endsWith("xml")){
								InputStream is = null;	
								File xmlList=null;
								if(isOnline){
									// Online lists are first downloaded, then read from the online
									// temp path under the same book-id layout.
									ReaderUtil.downloadServerFile(mEisbn, ReaderUtil.getSourceUrl(mEisbn, path, sourceType), mBookId, path);
									xmlList=DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getOnlineTempPath(), "/"+mBookId+"/"+path);
								}else{
									xmlList=DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), "/"+mBookId+"/"+path);
								}
								// With no file there is nothing to parse, so the click does
								// nothing.
								if(xmlList==null)return;
								try {
									is = new FileInputStream(xmlList);
									list=ReaderUtil.parseImageList(is, mBookId, "", false, sourceType);									
									Intent intent = new Intent(mContext, PicFullScreenActivity.class);
									intent.putExtra("imgList", list);
									intent.putExtra("position", 0);
									intent.putExtra("isOnline", isOnline);
									intent.putExtra("resourceName", "");
									intent.putExtra("bookName", bookName);
									intent.putExtra("bookId", mBookId);
									intent.putExtra("isbn", mEisbn);
									intent.putExtra("activityName", "试题-图片");
									intent.putExtra("type", "img");
									intent.putExtra("filePath", path);
									mContext.startActivity(intent);
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} finally {
									// The stream is closed in finally whether parsing and
									// launching succeed or not.
									if(is!=null){
										try {
											is.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								}
							}else{
								// The popup requires the context to be an ExamActivity.
								if(isOnline) {
									((ExamActivity) mContext).showPopImage(ReaderUtil.getSourceUrl(mEisbn,path, sourceType));
								}else {
									String pathUrl=UserService.getInstance().getRootPath() + "/" + mBookId + "/" + path;
									((ExamActivity) mContext).showPopImage(pathUrl);
								}
							}
						}
						
					}
				});
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				((ViewMediaItem)view).setSelectAndReturnAnswer(b.isSelect);
			}
			
			// The mark is recomputed for every row built, and each run gives the same result.
			// Single choice needs selectAnswer to equal answers exactly.
			if(mQuestion.answers.length()<=1){
				if(mQuestion.answers.equals(mQuestion.selectAnswer)){
					imResult.setImageResource(R.drawable.right_mark);
				}else{
					imResult.setImageResource(R.drawable.wrong_mark);
				}
			}else{
				// Multiple choice is right only when the counts match and every answer letter is
				// present: answers "AC" with selections [C, A] is right, and [A] is wrong because
				// the sizes differ.
				char[] c=mQuestion.answers.toCharArray();
				if(c.length==mQuestion.selectAnswers.size()){
					boolean isRight=true;
					for (int i = 0; i < c.length; i++) {
						if(!mQuestion.selectAnswers.contains(String.valueOf(c[i]))){
							isRight=false;
						}
					}
					if(isRight){
						imResult.setImageResource(R.drawable.right_mark);
					}else{
						imResult.setImageResource(R.drawable.wrong_mark);
					}
				}else{
					imResult.setImageResource(R.drawable.wrong_mark);
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return view;
	}
	/**
	 * Copies id, description, selection and type one to one; the option's path becomes the bean's
	 * file.
	 */
	private QuestionItemBean option2QeustionItemBean(Option option){
		QuestionItemBean item=new QuestionItemBean();
		item.id=option.id;
		item.desc=option.desc;
		item.file=option.path;
		item.isSelect=option.isSelect;
		item.type=option.type;
		return item;
	}
	/**
	 * Throws when no question is set, so setmQuestion must be called first.
	 */
	public void notifyDataChanged(){
		if(mQuestion == null){
			throw new IllegalStateException("mQuestion is null");
		}
		buildView();
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Recreates the player a previous detach released, so audio works after the view is
		// attached again.
		if(player == null){
			player = new MediaPlayer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Releases the player before detaching and nulls it, so audio runnables still pending
		// return without touching it.
		if(player != null){
			player.release();
			player = null;
		}
		super.onDetachedFromWindow();
	}
	/**
	 * One player is shared by every audio row, so starting one clip stops the one playing.
	 */
	MediaPlayer player;
}
