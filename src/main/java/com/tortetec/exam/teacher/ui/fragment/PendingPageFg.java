/*
 * Shows one question that is waiting to be marked: answered, marked and unmarked counts, the
 * title, the reference answers and an optional analysis. A reading-page view opens
 * ReviewPageActivity1 with the bean and the next position to mark, but only when unmarked answers
 * remain. The bean and location are set in initData and read later by the click listener. An
 * EventBus subscriber reacts to a close event by posting a refresh event and finishing the host
 * activity.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseFragment;
import com.tortetec.exam.teacher.entity.QuestionAnalyseBean;
import com.tortetec.exam.teacher.ui.activity.ReviewPageActivity1;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.EventBusUtils;
import com.tortetec.exam.teacher.utis.HtmlTextUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.NumberFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PendingPageFg extends BaseFragment {

  @BindView(R.id.readingpage)
  TextView readingPage;

    @BindView(R.id.answer)
   TextView textViewAnswer;
    @BindView(R.id.read)
   TextView textViewRead;
    @BindView(R.id.unread)
    TextView textViewUnRead;
    @BindView(R.id.title)
    TextView textViewTitle;
    @BindView(R.id.right_answer)
    TextView textViewRightAnswer;
    @BindView(R.id.answer_analysis)
    TextView textViewAnswerAnalysis;

    NumberFormat numberFormat;

    int imageViewHeight;
    int imageViewWidth;
    int widthDix;
    /**
     * Set in initData and read again later inside the click listener.
     */
    QuestionAnalyseBean questionAnalyseBean;
    //主观题答案
    StringBuilder textRightAnswer;
    /**
     * Position of the next answer to mark: the marked count plus one.
     */
    int location;
    private Intent intent;

    public static PendingPageFg newInstance(QuestionAnalyseBean bean, int num){
        PendingPageFg pendingPageFg=new PendingPageFg();
        Bundle args=new Bundle();
        // 在这儿可以放置一些 extras
        args.putSerializable("data", bean);
        args.putInt("num", num);
        pendingPageFg.setArguments(args);
        return pendingPageFg;
    }


   @Override
   protected Integer getLayout() {
      return R.layout.fragment_pendingpage;
   }


   @Override
   protected void initData() {
      initEventBus();
      numberFormat = NumberFormat.getInstance();
      numberFormat.setMinimumFractionDigits(6);
      numberFormat.setMaximumFractionDigits(6);
      widthDix = super.getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 50);
      Bundle bundle = this.getArguments();
      questionAnalyseBean = (QuestionAnalyseBean)bundle.getSerializable("data");

      textViewAnswer.setText("已答:"+questionAnalyseBean.getAnswerNum());
      textViewRead.setText("已阅:"+questionAnalyseBean.getMarkingNum());
      // The marked count must be numeric; Integer.parseInt throws on null or non-digit text. For
      // example, "4" gives location 5.
      location = Integer.parseInt(questionAnalyseBean.getMarkingNum())+1;
      textViewUnRead.setText("未阅:"+questionAnalyseBean.getNoMarkingNum());

      // The title number is the next-to-mark position, not a question index.
      String title = location+"."+questionAnalyseBean.getName();
      // The same blank replacement as in the other fragments: "!@#" markers if any are present,
      // otherwise full-width bracketed digits.
      if (title.contains("!@#")){
         title = title.replaceAll("!@#(\\d*?)#@!", "_____");
      }else {
         //  字符串中的［ ］需要转义
         title = title.replaceAll("\\［(\\d*?)\\］", "_____");
      }
      HtmlTextUtil.setText(getContext(),title,textViewTitle,widthDix);

      textRightAnswer = new StringBuilder();
      // Each answer is numbered and separated by <br/>; a null list gives empty text.
      if (questionAnalyseBean.getAnswer() != null)
         for (int i = 0; i < questionAnalyseBean.getAnswer().size(); i++) {
            textRightAnswer.append(i + 1 + ".");
            textRightAnswer.append(questionAnalyseBean.getAnswer().get(i));
            if (i != questionAnalyseBean.getAnswer().size() - 1) {
               textRightAnswer.append("<br/>");
            }
         }
      HtmlTextUtil.setText(getContext(),textRightAnswer.toString(),textViewRightAnswer,widthDix);


      // With no analysis, the analysis view keeps its layout text.
      if (questionAnalyseBean.getAnswerResolve() != null  && !"".equals(questionAnalyseBean.getAnswerResolve())) {
         String answerResolve = "<font color=\"#252525\">试题解析:</font> <br/>"+questionAnalyseBean.getAnswerResolve();
         HtmlTextUtil.setText(getContext(),answerResolve,textViewAnswerAnalysis,widthDix);
      }

      // The view shows only when the question state parses to 3 and the model parses to 2. Null or
      // empty values hide it; non-numeric values throw. INVISIBLE keeps its space in the layout.
      if (questionAnalyseBean.getQuestionState() != null && !"".equals(questionAnalyseBean.getQuestionState()) && Integer.parseInt(questionAnalyseBean.getQuestionState())==3
                && questionAnalyseBean.getQuestionModel() != null && !"".equals(questionAnalyseBean.getQuestionModel()) && Integer.parseInt(questionAnalyseBean.getQuestionModel())==2){
         readingPage.setVisibility(View.VISIBLE);
      }else {
         readingPage.setVisibility(View.INVISIBLE);
      }
      readingPage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The enter and exit calls bracket the whole handler body, and the view-click tracking
          // call follows them.
          NBSActionInstrumentation.onClickEventEnter(view, this);
          // Opens marking only while the unmarked count is above zero; null or empty counts fall
          // through to the toast.
          if (questionAnalyseBean.getNoMarkingNum() != null && !"".equals(questionAnalyseBean.getNoMarkingNum()) && Integer.parseInt(questionAnalyseBean.getNoMarkingNum()) > 0 ) {
            intent = new Intent();
            intent.setClass(getContext(), ReviewPageActivity1.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("questionAnalyseBean",questionAnalyseBean);
            // The bean and location go under the keys "questionAnalyseBean" and "location" for the
            // opened activity.
            bundle.putInt("location",location);
            intent.putExtras(bundle);
            startActivity(intent);
          }else{
            Toast.makeText(getContext(),"当前作业未阅人数为0",Toast.LENGTH_SHORT).show();
          }
          NBSActionInstrumentation.onClickEventExit();
          SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
      });
   }


 /**
  * Runs on the main thread because it finishes the activity.
  */
 @Subscribe(threadMode = ThreadMode.MAIN)
    public void CloseFragment(EventBusUtils eventBusUtils){
     // Other EventBusUtils values are ignored. The refresh event is posted before finish so that
     // subscribers still get it.
     if (eventBusUtils == EventBusUtils.ClOSE_WORKAYALIS){
         EventBus.getDefault().post(EventBusUtils.REFRESH_WORKANALYSE);
         getActivity().finish();
     }
 }




    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
