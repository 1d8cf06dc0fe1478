/*
 * Shows the analysis of a fill-in-the-blank question taken from a serialized QuestionList. The
 * title has its blank markers turned into underscores and is followed by the score label. The
 * student's answers and the correct answers appear as numbered HTML lines. An analysis block
 * appears only when there is resolve text, and the release source decides what the score line
 * says.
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

/**
 * 填空题 看分析Fragment
 */

public class FillDetailFragment extends QuestionAnalyzeFragment {

    private String title;
    private TextView examTitle,rightAnswer,myAnswer,answerAnalyze,myScore;
    private QuestionList item;
    int widthDex = 0;
    int imageViewWidth;
    int imageViewHeight;
    private String releaseSource;

    /**
     * Passes an empty release source, so the score line follows actualScore.
     */
    public static FillDetailFragment newInstance(QuestionList item) {
        FillDetailFragment seeDetailFragment = new FillDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("questionList", item);
        bundle.putString("releaseSource", "");
        seeDetailFragment.setArguments(bundle);
        return seeDetailFragment;
    }

    public static FillDetailFragment newInstance(QuestionList item, String isHistory) {
        FillDetailFragment seeDetailFragment = new FillDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("questionList", item);
        bundle.putString("releaseSource", isHistory);
        seeDetailFragment.setArguments(bundle);
        return seeDetailFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_filldetail;
    }

    @Override
    public void initViewsAndEvents(View view, Bundle savedInstanceState) {
        // The same usable width as the other question screens: the screen width less 30dp, in dp.
        widthDex = AppUtils.px2dip(getContext(), getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 30));
        examTitle = view.findViewById(R.id.item_flowLayout);
        rightAnswer = view.findViewById(R.id.right_answer);
        myAnswer = view.findViewById(R.id.my_answer);
        answerAnalyze = view.findViewById(R.id.answer_analyze);
        myScore = view.findViewById(R.id.my_score);

        item = (QuestionList) getArguments().getSerializable("questionList");
        releaseSource = getArguments().getString("releaseSource");

        title = item.questionNum + "." + item.name;
        // Blanks are marked either as "!@#n#@!" or as full-width brackets "［n］", with only digits
        // inside. For example, "2.Water boils at !@#1#@! degrees" becomes "2.Water boils at _____
        // degrees". The first form is checked first, so a title containing "!@#" anywhere has only
        // that form replaced.
        if (title.contains("!@#")) {
            title = title.replaceAll("!@#(\\d*?)#@!", "_____");
        } else {
            title = title.replaceAll("\\［(\\d*?)\\］", "_____");
        }
        title += getQuestionScore(item);

        HtmlTextUtil.setHtmlText(title,examTitle,this,getContext(),widthDex);

        // For an exercise-set source, a fixed text saying subjective questions are not graded
        // replaces the score. Otherwise a null or empty actualScore shows the grading-in-progress
        // text.
        if (ExamDetail.RELEASE_SOURCE_EXERCISE_SET.equals(releaseSource)) {
            myScore.setText("得分: " + "主观题不阅卷");
        } else {
            if (item.actualScore == null || "".equals(item.actualScore)) {
                myScore.setText("阅卷中");
            } else {
                myScore.setText(String.format("得分: %s", item.actualScore));
            }
        }

        // Each answer is numbered from 1 and followed by a line break, so ["x", "y"] renders as
        // "1.x<br/>2.y<br/>".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < item.myAnswer.size(); i++) {
            buffer.append((i + 1) + ".");
            buffer.append(item.myAnswer.get(i));
            buffer.append("<br/>");
        }
        HtmlTextUtil.setHtmlText(buffer.toString(),myAnswer,this,getContext(),widthDex);
        if (!TextUtils.isEmpty(item.answerResolve)) {
            answerAnalyze.setVisibility(View.VISIBLE);
            // The title variable is reused here for the analysis HTML; the question title was
            // already rendered above.
            title = "<font color=\"#252525\">试题解析:</font> <br/>" + item.answerResolve;
            HtmlTextUtil.setHtmlText(title,answerAnalyze,this,getContext(),widthDex);
        } else {
            answerAnalyze.setVisibility(View.GONE);
        }
        StringBuffer answer = new StringBuffer();
        for (int i = 0; i < item.answer.size(); i++) {
             answer.append((i + 1) + ".");
             answer.append(item.answer.get(i));
             answer.append("<br/>");
        }
        HtmlTextUtil.setHtmlText(answer.toString(),rightAnswer,this,getContext(),widthDex);
        // The correct answers are drawn in green.
        rightAnswer.setTextColor(Color.parseColor("#60d005"));
    }

    @Override
    protected void onLoadData() {

    }

}
