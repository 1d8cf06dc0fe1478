/*
 * Shows one favourited question with its correct answer and analysis, and lets the user step
 * through the favourites. initViewsAndEvents reads collectId, count, typeId and questionNum from
 * the intent, builds the list header and footer, and sets the navigation buttons for position
 * questionNum of count; refreshUI then loads the question. Button taps and horizontal swipes move
 * questionNum first and then request the adjacent question through getAdjoin or getAdjoin2; a
 * failed or empty reply calls undoMove to restore the number and both buttons. initUI renders each
 * reply by question type and replaces collectId, so the next neighbour request is relative to the
 * question on screen.
 */
package com.tortetec.exam_android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.ChoiceAdapter;
import com.tortetec.exam_android.adapter.CommonB1Adapter;
import com.tortetec.exam_android.adapter.DetailGroup1Adapter;
import com.tortetec.exam_android.adapter.JudgeChoiceDetailAdapter;
import com.tortetec.exam_android.adapter.TempAdaper;
import com.tortetec.exam_android.common.BaseActivity;
import com.tortetec.exam_android.entity.QuestionDetail;
import com.tortetec.exam_android.entity.QuestionDetailVo;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.http.Http;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.GsonUtil;
import com.tortetec.exam_android.utils.HtmlTextUtil;
import com.tortetec.exam_android.utils.ListUtils;
import com.tortetec.exam_android.utils.LogUtil;
import com.tortetec.exam_android.view.NoScrollGridview;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Both listeners are the activity itself: onClick serves the collection icon and the two
 * navigation buttons, and onTouch watches the answer list for swipes.
 */
public class TestDetailActivity extends BaseActivity implements  View.OnClickListener, View.OnTouchListener{

	public NBSTraceUnit _nbs_trace;

	/**
	 * Sent to collectDetail and getAdjoin, and overwritten by initUI from each loaded question, so
	 * after a successful load it names the question on screen.
	 */
	private String collectId; //收藏练习Id
	/**
	 * Total number of favourited questions; questionNum runs from 1 to this value, and next is
	 * disabled once questionNum reaches it.
	 */
	int count;
	private ImageView collection;  //收藏
	private RadioButton  previewSubject; //上一题
	private RadioButton nextSubject; //下一题
	private TextView subjectType;
 	private TextView examTitle;
	private TextView subExamTitle;
	private TextView subExamTitle2;
	private View divideLine;
	private TextView linearlayout; //解析
	private TextView rightAnswer; //正确答案内容
	private TextView rightAnswerText; //正确答案
	private TextView answerProgress; //答题进度
	private NoScrollGridview linear;
	ListView answerLv;
	private String questionId;  //试题id

	/**
	 * Passed through unchanged to every getAdjoin request.
	 */
	private String typeId	;

	ImageView back;
	/**
	 * Extra list header created only for Fill and Essay questions; every type branch of initUI
	 * removes it first, so headers don't pile up when moving between questions.
	 */
	TextView textViewHeader;
	/**
	 * Adapter set on the list for Fill and Essay questions, whose answers go into textViewHeader
	 * instead of list rows.
	 */
	TempAdaper tempAdaper;
	
	int imageViewHeight;
	int imageViewWidth;
	@Override
	public int getLayoutId() {
		return R.layout.test_detail_activity;
	}
	
	String temp ;
	@Override
	public void initViewsAndEvents() {
		// The launching intent must carry extras; a missing int extra such as count or questionNum
		// reads as 0.
		collectId = getIntent().getExtras().getString("collectId");
		count = getIntent().getExtras().getInt("count");
		typeId = getIntent().getExtras().getString("typeId");
		back=(ImageView)findViewById(R.id.back) ;
		collection = (ImageView) findViewById(R.id.collection);
		previewSubject = (RadioButton) findViewById(R.id.do_subject_preview);
		nextSubject = (RadioButton) findViewById(R.id.do_subject_next);
		collection.setOnClickListener(this);
		previewSubject.setOnClickListener(this);
		nextSubject.setOnClickListener(this);
		answerLv = (ListView) findViewById(R.id.content_ll);
		// The header holds the question stem and the footer holds the correct answer, the analysis
		// and the Group2 answer grid; both are inflated without a parent and attached only through
		// addHeaderView and addFooterView below.
		View headerView =getLayoutInflater().inflate(R.layout.test_detail_lv_header, null);
		View footerView = getLayoutInflater().inflate(R.layout.test_detail_lv_footer,null);

		examTitle = (TextView) headerView.findViewById(R.id.exam_title);
		subjectType = (TextView) findViewById(R.id.subject_type);
		answerProgress = (TextView) findViewById(R.id.answer_progress);
		subExamTitle = (TextView) headerView.findViewById(R.id.child_title);
		divideLine = headerView.findViewById(R.id.divider_line);
		linear=(NoScrollGridview) footerView.findViewById(R.id.test_detail_lv_footer_linear);
		subExamTitle2 = (TextView)footerView.findViewById(R.id.child_title2);
		rightAnswer = (TextView)footerView. findViewById(R.id.right_answer);
		rightAnswerText = (TextView) footerView.findViewById(R.id.right_answer_txt);
		linearlayout=(TextView)footerView.findViewById(R.id.test_linear);
		// This screen shows no answer from the user, so the wrong-answer rows in the footer stay
		// hidden.
		footerView.findViewById(R.id.wrong_answer).setVisibility(View.GONE);
		footerView.findViewById(R.id.wrong_answer_text).setVisibility(View.GONE);
		// 1-based position of this question among count; it is read here, before the button checks
		// below use it.
		questionNum =getIntent().getExtras().getInt("questionNum");
		// Passing false makes the header and footer non-selectable, so taps on them are not list
		// item clicks.
		answerLv.addHeaderView(headerView, null, false);
		answerLv.addFooterView(footerView, null, false);
		// Touches on the list go to onTouch, which records the down point and hands the up point
		// to drawTouch.
		answerLv.setOnTouchListener(this);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Same exit as the hardware back key, so the caller gets RESULT_OK with
				// success=true.
				finishActivity();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		// On the first question, previous is disabled and greyed; e.g. questionNum=1 gives 1-1==0.
		if (questionNum - 1 == 0) {
			previewSubject.setClickable(false);
			Drawable drawable = getResources().getDrawable(
					R.mipmap.icon_preview_normal);
			/// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			previewSubject.setCompoundDrawables(null, drawable, null, null);
			previewSubject.setTextColor(Color.parseColor("#999999"));
		}
		// On the last question, next is disabled; e.g. count=5 and questionNum=5 gives 6>5.
		if (questionNum + 1 > count) {
			nextSubject.setClickable(false);
			Drawable drawable = getResources().getDrawable(
					R.mipmap.icon_next_normal);
			/// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			nextSubject.setCompoundDrawables(null, drawable, null, null);
			nextSubject.setTextColor(Color.parseColor("#999999"));
		}
		// The buttons are set before loading, because refreshUI only fills in the question and its
		// labels.
		refreshUI();
	}
	
	/**
	 * Loads the question for collectId. A reply with null data shows the server msg as a toast and
	 * leaves the screen unfilled, and a network error shows the generic error text. The spinner
	 * started here is hidden in onFinished whether the call succeeds or fails. Nothing is undone
	 * on failure, because questionNum has not moved.
	 */
	private void refreshUI() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("collectId", collectId);
		params.put("userId", getUserId_2());
		startAnim();
		Http.post("questionCollect/collectDetail",params,new CommonCallback<QuestionDetailVo>() {
			@Override
			public void onSuccess(QuestionDetailVo result) {
				if (result.data == null) {
					showToast(result.msg);
					return;
				}
				initUI(result.data);
				// Judge, Fill and Essay show modelName as is; other types append 型题, so a
				// modelName of X becomes X型题.
				subjectType.setText("Judge".equals(result.data.type)||"Fill".equals(result.data.type)||"Essay".equals(result.data.type)?result.data.modelName:result.data.modelName+"型题");
				// Progress reads questionNum/count with the current number coloured, e.g. 3/10.
				answerProgress.setText(Html.fromHtml("<html><font color='#389ce6'>"+questionNum+"</font>"+"/"+count+"</html>"));
			}

			@Override
			public void onError(Throwable ex, boolean isOnSuccess) {
				showToast(getResources().getString(R.string.net_error));
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				hideAnim();
			}
		});
	}
	
	/**
	 * Renders a question by type: stem, correct answer and optional analysis, then a type-specific
	 * adapter and footer visibility. Text width is the screen width minus 50dp and is passed to
	 * HtmlTextUtil for every HTML block. It also records questionId for un-favouriting and
	 * collectId for the next getAdjoin.
	 */
	private void initUI(QuestionDetail question){
		int textViewWidthSub = mContext.getApplicationContext().getResources().getDisplayMetrics().widthPixels-AppUtils.dip2px(this, 50);
		questionId=question.questionId;
		collectId = question.collectId;
		String name=null;
		// Blanks in the stem are written either as !@#n#@! or as a full-width bracketed number,
		// and each is replaced by underscores; e.g. "a !@#1#@! b" becomes "a _____ b". The !@#
		// check picks only one form, so a stem that mixes both keeps its bracket markers.
		if(question.name.contains("!@#")){
			name= question.name.replaceAll("!@#(\\d*?)#@!", "_____");
		}else{
			name=  question.name.replaceAll("\\［(\\d*?)\\］", "_____");
		}
		HtmlTextUtil.setHtmlText((name), examTitle,null,this,textViewWidthSub);
		// The answer list is joined by ListUtils.join; exactly true or false is shown as 正确 or 错误,
		// and anything else is shown verbatim.
		rightAnswer.setText("true".equals(ListUtils.join(question.answer))?"正确":"false".equals(ListUtils.join(question.answer))?"错误":ListUtils.join(question.answer));

		// The analysis row appears only when answerResolve is non-empty.
		if(!TextUtils.isEmpty(question.answerResolve)){
			linearlayout.setVisibility(View.VISIBLE);
			HtmlTextUtil.setHtmlText("<font color=\"#252525\">试题解析:</font> <br/>"+question.answerResolve, linearlayout,null,this,textViewWidthSub);
		}else{
			linearlayout.setVisibility(View.GONE);
		}
		// Each branch first removes a Fill/Essay header left from the previous question, then sets
		// which footer rows show. A type that matches no branch leaves the previous adapter and
		// header in place.
		if("Choice".equals(question.type)||"MultiChoice".equals(question.type)){
			if(textViewHeader != null) answerLv.removeHeaderView(textViewHeader);
			rightAnswer.setVisibility(View.VISIBLE);
			rightAnswerText.setVisibility(View.VISIBLE);
			linear.setVisibility(View.GONE);
			divideLine.setVisibility(View.GONE);
			subExamTitle.setVisibility(View.GONE);
			subExamTitle2.setVisibility(View.GONE);
			ChoiceAdapter adapter = new ChoiceAdapter(mContext, question.choiceList, null);
			// MultiChoice sets the adapter's multi-choice flags and switches setShowRightAns off;
			// answer and wrongAnswer are still passed to the adapter below.
			if("MultiChoice".equals(question.type)){
				adapter.setFlag(true);
				adapter.setiSMultiChoice(true);
				adapter.setShowRightAns(false);
			}
			if("Choice".equals(question.type)){
				adapter.setFlag(false);
			}
			adapter.setResultList(question.answer);
			adapter.setMyResultList(question.wrongAnswer);
			answerLv.setAdapter(adapter);
		}else if("Judge".equals(question.type)){
			if(textViewHeader!=null) answerLv.removeHeaderView(textViewHeader);
			rightAnswer.setVisibility(View.VISIBLE);
			rightAnswerText.setVisibility(View.VISIBLE);
			linear.setVisibility(View.GONE);
			divideLine.setVisibility(View.GONE);
			subExamTitle.setVisibility(View.GONE);
			subExamTitle2.setVisibility(View.GONE);
			// Judge questions list two fixed rows, true first, so index 0 means true and index 1
			// means false.
			String[] choices = {"正确","错误"};
			JudgeChoiceDetailAdapter adapter = new JudgeChoiceDetailAdapter(mContext, null);
			answerLv.setAdapter(adapter);
			adapter.addAll(Arrays.asList(choices));
			// The correct row is marked only when there is an answer that isn't the 未作答 entry; any
			// first answer other than true marks row 1.
			if(!ListUtils.isEmpty(question.answer) && !question.answer.contains("未作答")){
				if("true".equals(question.answer.get(0))){
					adapter.setSeclected(0, true);
				}else{
					adapter.setSeclected(1, true);
				}
			}
		}else if("Group1".equals(question.type)){
			if(textViewHeader != null) answerLv.removeHeaderView(textViewHeader);
			rightAnswer.setVisibility(View.VISIBLE);
			rightAnswerText.setVisibility(View.VISIBLE);
			linear.setVisibility(View.GONE);
			divideLine.setVisibility(View.GONE);
			// This overwrites the stem set above with the raw name plus a (主题干) prefix, so blank
			// markers are not replaced for this type; the child stem goes in the header below it.
			HtmlTextUtil.setHtmlText("<font color='#22aafe'>(主题干)</font>"+question.name, examTitle,null,this,textViewWidthSub);
			divideLine.setVisibility(View.GONE);
			subExamTitle.setVisibility(View.VISIBLE);
			subExamTitle2.setVisibility(View.GONE);

			HtmlTextUtil.setHtmlText("<font color='#22aafe'>(子题干)</font>"+question.childName, subExamTitle,null,this,textViewWidthSub);
			DetailGroup1Adapter adapter = new DetailGroup1Adapter( question.choiceList,this);
			adapter.setResultList(question.answer);
			adapter.setMyResultList(question.wrongAnswer);

			answerLv.setAdapter(adapter);
		}else if("Group2".equals(question.type)){
			if(textViewHeader != null) answerLv.removeHeaderView(textViewHeader);
			rightAnswer.setVisibility(View.VISIBLE);
			rightAnswerText.setVisibility(View.VISIBLE);
			// Group2 is the only type that shows the footer grid: eight columns of correct answers
			// from CommonB1Adapter, while the list shows the choices with no result lists set.
			linear.setVisibility(View.VISIBLE);
			divideLine.setVisibility(View.GONE);
			HtmlTextUtil.setHtmlText(question.name, examTitle,null,this,textViewWidthSub);
			divideLine.setVisibility(View.GONE);
			subExamTitle.setVisibility(View.GONE);
			subExamTitle2.setVisibility(View.VISIBLE);
			HtmlTextUtil.setHtmlText("<font color='#22aafe'>(子题干)</font>"+question.childName, subExamTitle2,null,this,textViewWidthSub);
			CommonB1Adapter commonB1Adapter = new CommonB1Adapter(mContext, question.choiceList);
			linear.setNumColumns(8);
			commonB1Adapter.setRightAnswer(question.answer);
			linear.setAdapter(commonB1Adapter);

			ChoiceAdapter adapter = new ChoiceAdapter(mContext, question.choiceList, null);
			adapter.setFlag(true);
			answerLv.setAdapter(adapter);
		}else if("Fill".equals(question.type) || "Essay".equals(question.type)){
			if(textViewHeader != null) answerLv.removeHeaderView(textViewHeader);
			linear.setVisibility(View.GONE);
			divideLine.setVisibility(View.GONE);
			subExamTitle.setVisibility(View.GONE);
			subExamTitle2.setVisibility(View.GONE);
			rightAnswer.setVisibility(View.GONE);
			rightAnswerText.setVisibility(View.GONE);
			// A new header TextView is built for each Fill/Essay question; the removal just above
			// clears the one from the previous question.
			textViewHeader = new TextView(mContext);
			StringBuffer strBuffer = new StringBuffer();
			strBuffer.append("<font color=\"#333333\">正确答案:</font>");
			strBuffer.append("<br>");
			// Answers are numbered only when there are several; e.g. [a, b] gives "1. a<br>2.
			// b<br>", while [a] gives just "a<br>".
			for(int i = 0; i < question.answer.size();i++){
				if(question.answer.size()>1){
					strBuffer.append(i+1 + ". ");
				}
				strBuffer.append(question.answer.get(i));
				strBuffer.append("<br>");
			}

			HtmlTextUtil.setHtmlText(strBuffer.toString(), textViewHeader,null,this,textViewWidthSub);
			textViewHeader.setTextSize(16);
			textViewHeader.setTextColor(Color.parseColor("#333333"));
			// The answer is shown in this header, and tempAdaper is set afterwards so the list
			// still has an adapter.
			answerLv.addHeaderView(textViewHeader);
			tempAdaper = new TempAdaper();
			answerLv.setAdapter(tempAdaper);
		}else if("Group3".equals(question.type)){
			if(textViewHeader != null) answerLv.removeHeaderView(textViewHeader);
			rightAnswer.setVisibility(View.VISIBLE);
			rightAnswerText.setVisibility(View.VISIBLE);
			linear.setVisibility(View.GONE);
			divideLine.setVisibility(View.GONE);
			HtmlTextUtil.setHtmlText("<font color='#22aafe'>(主题干)</font>"+question.name, examTitle,null,this,textViewWidthSub);
			divideLine.setVisibility(View.GONE);
			subExamTitle.setVisibility(View.VISIBLE);
			subExamTitle2.setVisibility(View.GONE);
			HtmlTextUtil.setHtmlText("<font color='#22aafe'>(子题干)</font>"+question.childName, subExamTitle,null,this,textViewWidthSub);
			ChoiceAdapter adapter = new ChoiceAdapter(mContext, question.choiceList, null);
			adapter.setFlag(true);
			adapter.setiSMultiChoice(true);
			adapter.setShowRightAns(false);
			adapter.setResultList(question.answer);
			adapter.setMyResultList(question.wrongAnswer);
			answerLv.setAdapter(adapter);
		}
	}
	/**
	 * Handles next, previous, and any other id as the collection icon. Navigation changes
	 * questionNum and both buttons before the request, so the target number shows at once, and
	 * getAdjoin or getAdjoin2 calls undoMove if the move fails. At either end the bound check only
	 * re-greys the button and sends no request.
	 */
	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		if (v.getId() == R.id.do_subject_next) {
			if (questionNum + 1 > count) {
				nextSubject.setClickable(false);
				Drawable drawable = getResources().getDrawable(
						R.mipmap.icon_next_normal);
				/// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				nextSubject.setCompoundDrawables(null, drawable, null, null);
				nextSubject.setTextColor(Color.parseColor("#999999"));
			}else {
				// Moving forward means a previous question exists, so previous is re-enabled if it
				// was off.
				if(!previewSubject.isClickable()){
					previewSubject.setClickable(true);
					Drawable drawable = getResources().getDrawable(R.mipmap.icon_preview_checked);
					/// 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					previewSubject.setCompoundDrawables(null, drawable, null, null);
					previewSubject.setTextColor(Color.parseColor("#666666"));
				}
				questionNum++;
				// Reaching count disables next; e.g. with count=5, questionNum going from 4 to 5
				// greys it.
				if (questionNum == count) {
					nextSubject.setClickable(false);
					Drawable drawable = getResources().getDrawable(R.mipmap.icon_next_normal);
					/// 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					nextSubject.setCompoundDrawables(null, drawable, null, null);
					nextSubject.setTextColor(Color.parseColor("#999999"));
				}
				Map<String, String> params = new HashMap<>();
				params.put("operation", "nex");
				getAdjoin(params);
			}

		} else if (v.getId() == R.id.do_subject_preview) {
			// Already on the first question: previous is re-greyed and no request is sent.
			if (questionNum - 1 == 0) {
				previewSubject.setClickable(false);
				Drawable drawable = getResources().getDrawable(
						R.mipmap.icon_preview_normal);
				/// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				previewSubject.setCompoundDrawables(null, drawable, null, null);
				previewSubject.setTextColor(Color.parseColor("#999999"));
			}else {
				if(!nextSubject.isClickable()){
					nextSubject.setClickable(true);
					Drawable drawable = getResources().getDrawable(R.mipmap.icon_next_checked);
					/// 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					nextSubject.setCompoundDrawables(null, drawable, null, null);
					nextSubject.setTextColor(Color.parseColor("#666666"));
				}
				questionNum--;
				// Reaching 1 disables previous; e.g. questionNum going from 2 to 1.
				if (questionNum == 1) {
					previewSubject.setClickable(false);
					Drawable drawable = getResources().getDrawable(R.mipmap.icon_preview_normal);
					/// 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					previewSubject.setCompoundDrawables(null, drawable, null, null);
					previewSubject.setTextColor(Color.parseColor("#999999"));
				}
				Map<String, String> params = new HashMap<>();
				params.put("operation", "pre");
				getAdjoin2(params);
			}
		} else {
			// Any other id is the collection icon, which un-favourites the current question.
			collection();
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	//取消收藏
	private void collection(){
		// Posts isCollect=1 for questionId, which this code treats as un-favouriting: result 1
		// shows success and finishes with RESULT_OK, and any other result shows failure and stays
		// on the screen. questionId comes from the last initUI, so a tap before any question loads
		// sends it as null.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getUserId_2());
		params.put("questionId", questionId);
		params.put("isCollect", "1");
		startAnim();
		Http.post("questionCollect/doCollect",params,new CommonCallback<ResultVo>() {
			@Override
			public void onSuccess(ResultVo result) {
				if(result.result==1){
					showToast("取消收藏成功");
					finishActivity();
				}else{
					showToast("取消收藏失败");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnSuccess) {
				showToast(getResources().getString(R.string.net_error));
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				hideAnim();
			}
		});
	}
	/**
	 * Requests the previous question (operation pre) relative to collectId, after the caller has
	 * already decremented questionNum. Only result 1 with data is rendered; any other reply or a
	 * network error calls undoMove(-1), which adds the 1 back. The labels are set before initUI
	 * here, which is the reverse of refreshUI, but each reads only questionNum and the reply.
	 */
	private void getAdjoin2(Map<String, String> params ){
		params.put("userId", getUserId_2());
		params.put("collectId", collectId);
		params.put("typeId",typeId);
		startAnim();
		Http.post("questionCollect/getAdjoin",params,new CommonCallback<QuestionDetailVo>() {
			@Override
			public void onSuccess(QuestionDetailVo result) {
				if (result.result == 1) {
					if(result.data!=null) {
						subjectType.setText("Judge".equals(result.data.type)||"Fill".equals(result.data.type)||"Essay".equals(result.data.type)?result.data.modelName:result.data.modelName+"型题");
						answerProgress.setText(Html.fromHtml("<html><font color='#389ce6'>"+questionNum+"</font>"+"/"+count+"</html>"));
						initUI(result.data);
						return;
					}
				}
				undoMove(-1);
			}

			@Override
			public void onError(Throwable ex, boolean isOnSuccess) {
				undoMove(-1);
				showToast(getResources().getString(R.string.net_error));
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				hideAnim();
			}
		});
	}

	/**
	 * Same request with operation nex, used after questionNum was incremented; a failure calls
	 * undoMove(1) to subtract it again. Every reply is serialised to the error log before it is
	 * checked.
	 */
	private void getAdjoin(Map<String, String> params ){
		params.put("userId", getUserId_2());
		params.put("collectId", collectId);
		params.put("typeId",typeId);
		startAnim();
		Http.post("questionCollect/getAdjoin",params,new CommonCallback<QuestionDetailVo>() {
			@Override
			public void onSuccess(QuestionDetailVo result) {
				Log.e("TestDetailActivity...", GsonUtil.ser(result));
					if (result.result == 1) {
						if(result.data!=null){
							subjectType.setText("Judge".equals(result.data.type)||"Fill".equals(result.data.type)||"Essay".equals(result.data.type)?result.data.modelName:result.data.modelName+"型题");
						answerProgress.setText(Html.fromHtml("<html><font color='#389ce6'>"+questionNum+"</font>"+"/"+count+"</html>"));
						initUI(result.data);
						return;
					}
				}
				undoMove(1);
			}

			@Override
			public void onError(Throwable ex, boolean isOnSuccess) {
				undoMove(1);
				showToast(getResources().getString(R.string.net_error));
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				hideAnim();
			}
		});
	}
	/**
	 * Reverts a move of step (1 for next, -1 for previous) and rebuilds both buttons from
	 * questionNum instead of toggling them, so they match whatever state the failed move left.
	 * E.g. count=5 and a failed next from 4 to 5: questionNum returns to 4, hasPre is 4>1 and
	 * hasNext is 4<5, so both buttons are enabled.
	 */
	private void undoMove(int step) {
		questionNum -= step;
		boolean hasPre = questionNum > 1;
		boolean hasNext = questionNum < count;
		Drawable pre = getResources().getDrawable(hasPre ? R.mipmap.icon_preview_checked : R.mipmap.icon_preview_normal);
		pre.setBounds(0, 0, pre.getMinimumWidth(), pre.getMinimumHeight());
		previewSubject.setClickable(hasPre);
		previewSubject.setCompoundDrawables(null, pre, null, null);
		previewSubject.setTextColor(Color.parseColor(hasPre ? "#666666" : "#999999"));
		Drawable next = getResources().getDrawable(hasNext ? R.mipmap.icon_next_checked : R.mipmap.icon_next_normal);
		next.setBounds(0, 0, next.getMinimumWidth(), next.getMinimumHeight());
		nextSubject.setClickable(hasNext);
		nextSubject.setCompoundDrawables(null, next, null, null);
		nextSubject.setTextColor(Color.parseColor(hasNext ? "#666666" : "#999999"));
	}
	/**
	 * 1-based position shown in the progress label; initViewsAndEvents overwrites this default
	 * with the intent's value.
	 */
	int questionNum =1;
	/**
	 * The back icon, the back key and a successful un-favourite all finish through here, so the
	 * caller receives RESULT_OK with success=true even when nothing changed.
	 */
	private void finishActivity() {
		Intent intent = new Intent();
		intent.putExtra("success", true);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finishActivity();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Touch-down point, compared with the up point in drawTouch.
	 */
	private int x = 0, y = 0;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				x = (int) event.getX();
				y = (int) event.getY();
				break;
			case MotionEvent.ACTION_UP:
				drawTouch((int) event.getX(), (int) event.getY());
				break;
		}
		return false;
	}

	int height = 80;

	/**
	 * Classifies a gesture by the pixel distance from down to up: more than 100 horizontally with
	 * under 100 vertical drift counts as a swipe. Rightward goes to the previous question and
	 * leftward to the next, with the same bound checks and early update as the buttons. E.g. down
	 * (300,500) and up (120,530) give x-x2=180>100 and drift 30<100, so next.
	 */
	private void drawTouch(int x2, int y2) {
		LogUtil.e(">>>>" + Math.abs(y2 - y));
		if (x2 - x > 100 && Math.abs(y2 - y) < 100) {
			LogUtil.e("向右滑动");
			if (questionNum - 1 == 0) {
				previewSubject.setClickable(false);
				Drawable drawable = getResources().getDrawable(
						R.mipmap.icon_preview_normal);
				/// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				previewSubject.setCompoundDrawables(null, drawable, null, null);
				previewSubject.setTextColor(Color.parseColor("#999999"));
			} else {
				if (!nextSubject.isClickable()) {
					nextSubject.setClickable(true);
					Drawable drawable = getResources().getDrawable(
							R.mipmap.icon_next_checked);
					/// 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					nextSubject.setCompoundDrawables(null, drawable, null, null);
					nextSubject.setTextColor(Color.parseColor("#666666"));
				}
				questionNum--;
				if (questionNum == 1) {
					previewSubject.setClickable(false);
					Drawable drawable = getResources().getDrawable(
							R.mipmap.icon_preview_normal);
					/// 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					previewSubject.setCompoundDrawables(null, drawable, null, null);
					previewSubject.setTextColor(Color.parseColor("#999999"));
				}
				Map<String, String> params = new HashMap<>();
				params.put("operation", "pre");
				getAdjoin2(params);
			}
		} else if (x - x2 > 100 && Math.abs(y2 - y) < 100) {
			if (questionNum + 1 > count) {
				nextSubject.setClickable(false);
				Drawable drawable = getResources().getDrawable(
						R.mipmap.icon_next_normal);
				/// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				nextSubject.setCompoundDrawables(null, drawable, null, null);
				nextSubject.setTextColor(Color.parseColor("#999999"));
			} else {
				if (!previewSubject.isClickable()) {
					previewSubject.setClickable(true);
					Drawable drawable = getResources().getDrawable(
							R.mipmap.icon_preview_checked);
					/// 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					previewSubject.setCompoundDrawables(null, drawable, null, null);
					previewSubject.setTextColor(Color.parseColor("#666666"));
				}
				questionNum++;
				if (questionNum == count) {
					nextSubject.setClickable(false);
					Drawable drawable = getResources().getDrawable(
							R.mipmap.icon_next_normal);
					/// 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					nextSubject.setCompoundDrawables(null, drawable, null, null);
					nextSubject.setTextColor(Color.parseColor("#999999"));
				}
				Map<String, String> params = new HashMap<>();
				params.put("operation", "nex");
				getAdjoin(params);
			}
		} else if (y2 - y > 100) {
			LogUtil.e("向上滑动");
		} else if (y - y2 > 100) {
			LogUtil.e("向下滑动");
		}
	}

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
