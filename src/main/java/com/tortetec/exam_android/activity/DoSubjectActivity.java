/*
 * Runs one exam or homework paper screen: questions for the given test id come from a Dao, are
 * numbered by dealList, and each top-level question becomes one ViewPager page, while getData
 * flattens them into mData, the list used for progress totals and unanswered checks.
 * initViewsAndEvents loads the data, restores the last answered page, starts the countdown and
 * registers listeners. Navigation buttons and page swipes both keep the shared index field in step
 * with the pager. Submission, by button, dialog or countdown end, collects the stored answers from
 * the Dao and posts them, and every exit path returns a RESULT_OK intent through finishActivity.
 */
package com.tortetec.exam_android.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.SubjectAdapter;
import com.tortetec.exam_android.adapter.ViewPagerAdapter;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.common.BaseActivity;
import com.tortetec.exam_android.entity.ExamTaskInfoResultVo;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.fragment.QuestionFragment;
import com.tortetec.exam_android.http.Http;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.popupwindow.WhatchSubjectPopup;
import com.tortetec.exam_android.utils.DialogUtil;
import com.tortetec.exam_android.utils.ListUtils;
import com.tortetec.exam_android.utils.LogUtil;
import com.tortetec.exam_android.view.ActionSheetDialog;
import com.tortetec.exam_android.view.CustomDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoSubjectActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, QuestionFragment.QuestionScoreDelegate,QuestionFragment.ExamAttachedCallback {

	public NBSTraceUnit _nbs_trace;
	private   ViewPager hackyViewPager;
	private List<Subject> mData;
	private CountdownView subject_time;
	private TextView  toolbarTitle;
	private ImageView toolbarWatch;
	private TextView answerProgress;
	private TextView subjectType;
	/**
	 * Current page position; doResult moves it and onPageSelected overwrites it with the page
	 * actually shown.
	 */
	public int  	 index=0;
	/**
	 * Time the screen was set up, sent as answerClientTime on submit.
	 */
	private String strDate;
	private RadioButton doSubjectNext;
	private RadioButton doSubjectPreview;
	/**
	 * Direction flags passed to doResult.
	 */
	public static final int RIGHT = 0;
	public static final int LEFT = 1;
	private Dao dao;
	private String testId;
	private String examStudentId;
	private WhatchSubjectPopup popUp;
	private String type;
	/**
	 * Label for the commit button of the unanswered-questions dialog; it stays null unless type is
	 * isExam or isExamTask.
	 */
	private String commitTv;
	/**
	 * Top-level questions, one per pager page; an empty list makes every click and page handler
	 * return early.
	 */
	private List<Subject> subjects;

	@Override
	public int getLayoutId() {
		return R.layout.do_subject_activity;
	}

	@Override
	public void initViewsAndEvents() {
		ImageView back = (ImageView) findViewById(R.id.back);
		toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
		toolbarWatch = (ImageView) findViewById(R.id.toolbar_watch);
		doSubjectPreview = (RadioButton) findViewById(R.id.do_subject_preview);
	     RadioButton doSubjectSave = (RadioButton) findViewById(R.id.do_subject_save);
	     RadioButton doSubjectNoAnswer = (RadioButton) findViewById(R.id.do_subject_no_answer);
	     RadioButton doSubjectCommit = (RadioButton) findViewById(R.id.do_subject_commit);
	    doSubjectNext = (RadioButton)findViewById(R.id.do_subject_next);
	
	       subjectType = (TextView) findViewById(R.id.subject_type);
		subject_time = (CountdownView)findViewById(R.id.subject_time);
		answerProgress = (TextView) findViewById(R.id.answer_progress);
		hackyViewPager = (ViewPager) findViewById(R.id.subject_content);
		
		doSubjectPreview.setOnClickListener(this);
		doSubjectNext.setOnClickListener(this);
		doSubjectSave.setOnClickListener(this);
		toolbarWatch.setOnClickListener(this);
		doSubjectNoAnswer.setOnClickListener(this);
		doSubjectCommit.setOnClickListener(this);
		back.setOnClickListener(this);
		
		dao = new SubjectService();
		// Needs the extras testId, examStudentId, type, testName, time and, later in
		// finishActivity, position.
		Bundle extras = getIntent().getExtras();
		testId = extras.getString("testId");
		examStudentId = extras.getString("examStudentId");
		 type = extras.getString("type");
		if ("isExam".equals(type)) {
			toolbarTitle.setText(String.format("%s", extras.getString("testName")));
			commitTv = "交卷";
		}
		 if("isExamTask".equals(type)){
			 toolbarTitle.setText(String.format("%s", extras.getString("testName")));
			 commitTv = "提交作业";

		}
		 
		// Only a non-empty question set is numbered, flattened into mData and shown; findAll is
		// called again for the data actually used.
		if(!ListUtils.isEmpty(dao.findAll(testId))){
			subjects = dealList(dao.findAll(testId));
			getData(subjects);
			ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(),subjects,testId,this,this);
			hackyViewPager.setAdapter(adapter);		
			subjectType.setText(subjects.get(0).questionModelName + "型题");
			// The same value serves as the progress numerator and as the 1-based page location
			// restored below.
			int lastAnaserSubject = dao.lastAnaserSubject(testId);
			answerProgress.setText(Html.fromHtml("<html><font color='#389ce6'>"+String.valueOf(lastAnaserSubject)+"</font>/"+mData.size()+"</html>"));
			// Locations are 1-based, hence the minus one. The page listener is added only after
			// this call, so onPageSelected does not run for the restored page and index is set
			// here to the page the pager shows.
			hackyViewPager.setCurrentItem(lastAnaserSubject-1);
			index = hackyViewPager.getCurrentItem();
		}else
			subjects = new ArrayList<Subject>();
			hackyViewPager.addOnPageChangeListener(this);
			EventBus.getDefault().register(this);
			strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
			// A missing time extra reads as 0 from the Bundle.
			long  time = extras.getLong("time");
			subject_time.start(time);
			// When the countdown finishes the paper is submitted automatically, with no
			// confirmation dialog.
			subject_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
				@Override
				public void onEnd(CountdownView cv) {
					commitPaper();
				}
			});
		// Sent whether or not any questions were loaded.
		isFirstData();
	}
	/**
	 * Asks the server for exam task info; the reply is used only to toast its msg when result is
	 * not 1, and a failure just prints the stack trace.
	 */
	public void isFirstData() {
		Map<String, String> params = new HashMap<>();
		params.put("userId", getUserId_2());
		params.put("examId", testId);
		params.put("examStudentId", examStudentId);
		Call<ExamTaskInfoResultVo> call = NetworkService.getInstance().getAPI().examTaskInfo(params);
		call.enqueue(new Callback<ExamTaskInfoResultVo>() {
			@Override
			public void onResponse(Call<ExamTaskInfoResultVo> call, Response<ExamTaskInfoResultVo> response) {

				ResultVo body = response.body();
				if(body != null && body.result!=1){
					showToast(body.msg);
				}
			}

			@Override
			public void onFailure(Call<ExamTaskInfoResultVo> call, Throwable t) {

				t.printStackTrace();
				call.cancel();

			}
		});
	}


	// Numbers questions consecutively; sub-questions of a group share the group's page location.
	public List<Subject> dealList(List<Subject> list){
		int num = 0;
		int loction =1;
		for (Subject subject : list) {
			++num;
			subject.questionNum = num;
			subject.location = loction;
			if(!ListUtils.isEmpty(subject.questionList)){
				for (Subject subject2 : subject.questionList) {
					subject2.questionNum = num;
					subject2.location  = loction;
					++num;
				}
				--num;
			}
			++loction;
		}
		return list;
	}
	/**
	 * Replaces mData with the leaf questions: a group contributes its children and not itself, a
	 * plain question itself. For the dealList example mData is A,b1,b2,b3,C, so its size 5 matches
	 * the last number.
	 */
	public void getData( List<Subject> list){
		mData = new ArrayList<Subject>();
	for (int i = 0; i < list.size(); i++) {
		if(!ListUtils.isEmpty(list.get(i).questionList)){
			for (Subject subject : list.get(i).questionList) {
				mData.add(subject);
			}
		}else{
			mData.add(list.get(i));
		}
	}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Moves index one page and sets the pager there, with a toast at either end. Example with 3
	 * pages: RIGHT from index 1 reaches 2, moves and toasts the last-question hint; RIGHT again
	 * computes 3, toasts, clamps index back to 2 and leaves the page unchanged.
	 */
	private void doResult(int flag) {
		 switch (flag) {
		case RIGHT:
			index++;
			if(index >subjects.size()-1){
				showToast("当前是最后一题");
				index = subjects.size()-1;
				return;
			}
			if (index == subjects.size()-1) {
				hackyViewPager.setCurrentItem(index);
				showToast("已经是最后一题了");
				index = subjects.size()-1;
			}else{
				hackyViewPager.setCurrentItem(index);
			}
			break;
		case LEFT:
			index--;
			if(index<0){
				showToast("当前是第一题");
				index = 0;
				return;
			}
			if (index == 0) {
			hackyViewPager.setCurrentItem(index);
			showToast("已经是第一题了");
			index = 0;
			}else{
				hackyViewPager.setCurrentItem(index);
			}
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * setCompoundDrawables draws nothing without bounds, so each icon helper sets bounds to the
	 * drawable's minimum size first; the icon goes in the top slot.
	 */
	private void nextChecked() {
		Drawable img_off = getResources().getDrawable(R.mipmap.icon_next_checked);
		img_off.setBounds( 0 , 0 ,
				img_off.getMinimumWidth() , img_off.getMinimumHeight());
		doSubjectNext.setCompoundDrawables( null , img_off , null , null);

	}
	private void previewNormal() {
		Drawable img_off = getResources().getDrawable(R.mipmap.icon_preview_normal);
		img_off.setBounds( 0 , 0 ,
				img_off.getMinimumWidth() , img_off.getMinimumHeight());
		doSubjectPreview.setCompoundDrawables( null , img_off , null , null);

	}

	private void previewChecked() {
		Drawable img_off = getResources().getDrawable(R.mipmap.icon_preview_checked);
		img_off.setBounds( 0 , 0 ,
				img_off.getMinimumWidth() , img_off.getMinimumHeight());
		doSubjectPreview.setCompoundDrawables( null , img_off , null , null);

	}
	private void nextNormal() {
		Drawable img_off = getResources().getDrawable(R.mipmap.icon_next_normal);
		img_off.setBounds( 0 , 0 ,
				img_off.getMinimumWidth() , img_off.getMinimumHeight());
		doSubjectNext.setCompoundDrawables( null , img_off , null , null);

	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// Each case that returns early on an empty paper calls the exit and tracking pair itself,
		// because the pair at the end of the method is skipped.
		switch (v.getId()) {
		case R.id.do_subject_next:
			if(ListUtils.isEmpty(subjects)){
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			doResult(RIGHT);
			break;
		case R.id.do_subject_preview:
			if(ListUtils.isEmpty(subjects)){
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			doResult(LEFT);
			break;
		case R.id.do_subject_save:
			if(ListUtils.isEmpty(subjects)){
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			saveSubject();
			break;
		case R.id.do_subject_commit:
			if(ListUtils.isEmpty(subjects)){
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
				// No unanswered questions gives a plain confirm; otherwise the dialog shows the
				// count and offers the unanswered list, submit or cancel.
				int size = noCompleted().size();
				if(size==0){
					DialogUtil.confirmIosDialog(this, "提示", "是否继续提交?", null,null, new DialogUtil.DialogSelectListener(){
						@Override
						public void yes(String str) {
							commitPaper();
						}
						@Override
						public void no() {
						}
						@Override
						public void onDismiss() {
						}
					});
				}else{
					CustomDialog dialog = new CustomDialog(this);
					dialog.builder(true,String.valueOf(size)
							, new CustomDialog.FuncListener() {
								@Override
								public void showNoAnswer() {
									showNoAnswerDialog();
								}
								@Override
								public void commit() {
									commitPaper();
								}
								@Override
								public void canel() {
								}
							}).show();
				}

			break;
		case R.id.do_subject_no_answer:
			if(ListUtils.isEmpty(subjects)){
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
				showNoAnswerDialog();
			break;
		case R.id.toolbar_watch:
			if(ListUtils.isEmpty(subjects)){
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
					showAllTestPop();
			break;
		case R.id.back:
			if(ListUtils.isEmpty(subjects)){
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
				// Unlike the commit button, confirming here also calls finishActivity right after
				// starting the submit, without waiting for the server reply.
				int size2 = noCompleted().size();
				if(size2==0){
					DialogUtil.confirmIosDialog(this, "提示", "是否继续提交?", null,null, new DialogUtil.DialogSelectListener(){
						@Override
						public void yes(String str) {
							commitPaper();
							finishActivity();
						}
						@Override
						public void no() {
						}
						@Override
						public void onDismiss() {
						}
					});
				}else{
					CustomDialog dialog = new CustomDialog(this);
					dialog.builder(true,String.valueOf(size2)
							, new CustomDialog.FuncListener() {
								@Override
								public void showNoAnswer() {
									showNoAnswerDialog();
								}
								@Override
								public void commit() {
									commitPaper();
								}
								
								@Override
								public void canel() {
								}
							}).show();
				}
			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
	
	/**
	 * Reloads mData from dao.allTest before showing; the popup itself is built once and reused. A
	 * tapped entry jumps to its 1-based location minus one.
	 */
	private void showAllTestPop() {
		getData(dealList(dao.allTest(testId)));
		 if(popUp==null) popUp = new WhatchSubjectPopup(mContext, toolbarTitle.getText().toString(), mData, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 NBSActionInstrumentation.onItemClickEnter(view, position, this);
				 hackyViewPager.setCurrentItem(mData.get(position).location - 1);
				 popUp.dismiss();
				 NBSActionInstrumentation.onItemClickExit();
				 SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});
		 popUp.showAsDropDown(toolbarWatch);
	}
	
	/**
	 * Rebuilds mData as a side effect, then returns the leaf questions whose userChoice is null or
	 * empty.
	 */
	public List<Subject> noCompleted(){
		List<Subject> list = new ArrayList<Subject>();
		getData(dealList(dao.allTest(testId)));
		for (Subject subject : this.mData) {
			if(TextUtils.isEmpty(subject.userChoice)){
				list.add(subject);
			}
		}
		return list;
	}
	/**
	 * Tapping an entry jumps to that question's page; because sub-questions share their group's
	 * location, it opens the whole group page.
	 */
	private void showNoAnswerDialog() {
		 final SubjectAdapter adapter = new SubjectAdapter(mContext, noCompleted());
		 DialogUtil.showIosDialog(this, true, adapter, "保存", commitTv, new DialogUtil.FuncListener() {
			@Override
			public void save() {
				
			}
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				hackyViewPager.setCurrentItem(adapter.getItem(position).location-1);
				NBSActionInstrumentation.onItemClickExit();
			}
			@Override
			public void commit() {
				commitPaper();
			}
		});
	}

	/**
	 * Builds one JSON object with the student, exam, open time and stuAnswers, and posts it as a
	 * single string under the form key result.
	 */
	public void commitPaper(){
		Map<String,String> params =new HashMap<>();
		JSONObject param = new JSONObject();
		JSONArray arr = new JSONArray();
		try {
			param.put("studentId", getUserId_2());
			param.put("examId",testId);
			param.put("answerClientTime", strDate);
			param.put("examStudentId", examStudentId);
			// Each string from the Dao is parsed as one answer object.
			List<String> list = dao.completed(testId);
			// The HashSet drops identical answer strings, so stuAnswers order follows set
			// iteration and not Dao order.
			Set<String> set = new HashSet<String>();
			LogUtil.e(list.size()+"---");
			for (int j = 0; j < list.size(); j++) {
				set.add(list.get(j));
			}
			Iterator<String> iterator = set.iterator();
			int i = 0;
			while (iterator.hasNext()) {
				String next = iterator.next();
				arr.put(i,new JSONObject(next));
				i ++;
			}
			param.put("stuAnswers", arr);
		} catch (JSONException e) {
			// A string that fails to parse ends the loop here; stuAnswers is then not added, yet
			// the request is still sent.
			e.printStackTrace();
		}
		params.put("result", NBSJSONObjectInstrumentation.toString(param));
		LogUtil.e(params.toString());
		// The loading animation is paired with hideAnim in onFinished.
		startAnim();
		Http.post("exam/saveAnswerAll", params, new CommonCallback<ResultVo>() {
			
			@Override
			public void onSuccess(ResultVo body) {
				if(body.result==1){
					DialogUtil.alertIosDialog(DoSubjectActivity.this, "提示", "交卷成功", new DialogUtil.DialogAlertListener() {
						@Override
						public void yes() {
							finishActivity();
						}
					});
				}else{
					showToast(body.msg);
				}
			}
			@Override
			public void onFinished() {
				hideAnim();
			}
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				DialogUtil.alertIosDialog(DoSubjectActivity.this, "提示", "交卷失败", new DialogUtil.DialogAlertListener() {
					@Override
					public void yes() {
						finishActivity();
					}
				});
			}
			
			@Override
			public void onCancelled(CancelledException arg0) {
			}
		});
	}
	/**
	 * Offers two non-cancellable choices; the first only leaves through finishActivity, since this
	 * method writes no answers itself.
	 */
	private void saveSubject() {
		 final ActionSheetDialog  mActionSheetDialog = new ActionSheetDialog(this);
		 mActionSheetDialog.builder();
		 mActionSheetDialog.setCancelable(false);
		 mActionSheetDialog.setCanceledOnTouchOutside(false);
		 mActionSheetDialog.addSheetItem("保存进度退出答题", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
			 @Override
			 public void onClick(int which) {
				 finishActivity();
			 }
		 });
		 mActionSheetDialog.addSheetItem("保存进度继续答题", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
			 @Override
			 public void onClick(int which) {

			 }
		 });
		 mActionSheetDialog.show();
	}
	/**
	 * Hands the caller success true, the list position it was started with, and the test id.
	 */
	public void finishActivity(){
		Intent intent = new Intent();
		intent.putExtra("success", true);
		intent.putExtra("position",getIntent().getExtras().getInt("position"));
		intent.putExtra("testId", testId);
		setResult(RESULT_OK,intent);
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Keeps index in step with swipes, shows the page's type and its questionNum over
	 * mData.size(), and sets the arrow icons. With a single page, position 0 is both first and
	 * last: the last-page branch runs first and the first-page branch then leaves next checked and
	 * preview normal.
	 */
	@Override
	public void onPageSelected(int arg0) {
		NBSActionInstrumentation.onPageSelectedEnter(arg0, this);
		if(ListUtils.isEmpty(subjects)){
			NBSActionInstrumentation.onPageSelectedExit();
			return;
		}
		index = arg0;
		subjectType.setText(subjects.get(arg0).questionModelName + "型题");
		
		// For a group page questionNum equals its first child's number, as set by dealList.
		answerProgress.setText(Html.fromHtml("<html><font color='#389ce6'>"+subjects.get(arg0).questionNum+"</font>/"+mData.size()+"</html>"));
		if(arg0 == subjects.size()-1){
			previewChecked();
			nextNormal();
		}
		if (arg0 > 0 && arg0 < subjects.size()-1) {
			previewChecked();
			nextChecked();
		}
		if(arg0 == 0){
			nextChecked();
			previewNormal();
		}
		NBSActionInstrumentation.onPageSelectedExit();
	}

	@Override
	public String questionScore(String score) {
		return "";
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void commitPaperByNum(String fromKey){
	}

	@Override
	public void beforeToAttached() {
		
	}

	@Override
	public void backFromAttached(boolean isShowed) {
	}

	/**
	 * The lifecycle overrides below wrap each super call with begin and end instrumentation calls
	 * for tracing.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(bundle);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}
}
