/*
 * Shows the analysis of one answered question: the numbered stem with its score, the user's
 * answer, the reference answer in green, an optional explanation, and a score line. The question
 * and its release source come from the arguments set by newInstance. HtmlTextUtil lays out all
 * HTML text against a width derived from the screen width.
 */
package com.tortetec.exam_android.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.ExamDetail;
import com.tortetec.exam_android.entity.QuestionList;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.HtmlTextUtil;

public class InterlocutionDetailFragment extends QuestionAnalyzeFragment{
    int widthDex = 0;
    int imageViewWidth;
    int imageViewHeight;
    private String releaseSource;
    private String title;
    private QuestionList item;
    private String isCollect;

    /**
     * Release source defaults to the empty string, so the score line always takes the grading
     * branch.
     */
    public static InterlocutionDetailFragment newInstance(QuestionList test){
        InterlocutionDetailFragment fragment = new InterlocutionDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("questionList", test);
        bundle.putString("releaseSource","");
        fragment.setArguments(bundle);
        return fragment;
    }

    public static InterlocutionDetailFragment newInstance(QuestionList test, String releaseSource) {
        InterlocutionDetailFragment fragment = new InterlocutionDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("questionList", test);
        bundle.putString("releaseSource",releaseSource);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_interloctiondetail;
    }

    @Override
    public void initViewsAndEvents(View view, Bundle savedInstanceState) {
        // Usable text width in dp: the screen width in pixels minus 30dp, converted back to dp. If
        // 30dp is 90 px on a 1080 px screen, the width passed on is the dp value of 990 px.
        widthDex = AppUtils.px2dip(getContext(), getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 30));
        TextView testName = (TextView) view.findViewById(R.id.item_flowLayout);
        TextView rightAnswer = (TextView) view.findViewById(R.id.right_answer);
        TextView my_answer = (TextView) view.findViewById(R.id.my_answer);
        TextView answer_analyze = (TextView) view.findViewById(R.id.answer_analyze);
        TextView myScore = (TextView) view.findViewById(R.id.my_score);

        item = (QuestionList) getArguments().getSerializable("questionList");  //获取试题
        releaseSource = getArguments().getString("releaseSource");
        title = item.questionNum + "." + item.name ;
        title +=  getQuestionScore(item);
        HtmlTextUtil.setHtmlText(title, testName, this, getContext(), widthDex);
        // Papers from an exercise set show a fixed score text. For all others, a null or empty
        // actualScore shows the grading-in-progress text instead of a score.
        if(ExamDetail.RELEASE_SOURCE_EXERCISE_SET.equals(releaseSource)){
            myScore.setText("得分: 主观题不阅卷");
        }else{
            if(item.actualScore == null || "".equals(item.actualScore)){
                myScore.setText("阅卷中");
            }else {
                myScore.setText(String.format("得分: %s", item.actualScore ));
            }
        }
        // Only the first entry of myAnswer, and of answer below, is shown, so both lists must hold
        // at least one element.
        HtmlTextUtil.setHtmlText(item.myAnswer.get(0), my_answer, this, getContext(), widthDex);

        if(!TextUtils.isEmpty(item.answerResolve)){
            answer_analyze.setVisibility(View.VISIBLE);
            // title is reused here for the explanation, prefixed with a dark heading.
            title = "<font color=\"#252525\">试题解析:</font> <br/>" + item.answerResolve;
            HtmlTextUtil.setHtmlText(title, answer_analyze, this, getContext(), widthDex);
        }else{
            answer_analyze.setVisibility(View.GONE);
        }

        HtmlTextUtil.setHtmlText(item.answer.get(0), rightAnswer, this, getContext(), widthDex);
        rightAnswer.setTextColor(Color.parseColor("#60d005"));
    }

}
