/*
 * Shows one answered question read-only: the numbered stem with blank markers turned into
 * underscores, the student's score or a fixed no-marking notice, the student's answers, an
 * optional comment block and the correct answers. newInstance packs the question, its number and a
 * flag into the arguments bundle. initData later unpacks them under the same keys and fills each
 * bound TextView, sending HTML strings and one shared width through HtmlTextUtil.setText.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseFragment;
import com.tortetec.exam.teacher.entity.StudentResponsInfo;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.HtmlTextUtil;

import java.text.NumberFormat;

public class PendingPageStudentAnswerFg extends BaseFragment {

    @BindView(R.id.title)
    TextView textViewTitle;
    @BindView(R.id.student_code)
    TextView textViewStudentCode;//学生得分
    @BindView(R.id.student_answer)
    TextView textViewStudentAnswer;//学生答案
    @BindView(R.id.analysis)
    TextView textViewAnalysis;//解析   前边的“解析”
    @BindView(R.id.answer_analysis)
    TextView textViewAnswerAnalysis;//解析
    @BindView(R.id.right_answer)
    TextView textViewRightAnswer;//正确答案


    /**
     * The keys "data", "num" and "xtjFlag" must match the ones initData reads back. The question
     * bean is stored as a Serializable so it can travel in the arguments bundle.
     */
    public static PendingPageStudentAnswerFg newInstance(StudentResponsInfo.ModelQuestionListBean data, int num, String xtjFlag) {
        PendingPageStudentAnswerFg fg = new PendingPageStudentAnswerFg();
        Bundle arguments = new Bundle();
        arguments.putSerializable("data", data);
        arguments.putInt("num", num);
        arguments.putString("xtjFlag", xtjFlag);
        fg.setArguments(arguments);
        return fg;
    }

    @Override
    protected Integer getLayout() {
        return R.layout.fragment_pendingpage_studentanswer;
    }

    NumberFormat nt;
    /**
     * Only "1" swaps the score line for the no-marking notice. Any other value, including the "0"
     * default used when the argument is absent, shows the score.
     */
    private String xtjFlag = XTJ_FLAG_FALSE;
    private static final String XTJ_FLAG_TRUE = "1";
    private static final String XTJ_FLAG_FALSE = "0";

    @Override
    protected void initData() {
        nt = NumberFormat.getInstance();
        nt.setMinimumFractionDigits(6);
        nt.setMaximumFractionDigits(6);
        // Screen width in pixels minus 50dp. It is passed as the width argument to every
        // HtmlTextUtil.setText call below.
        widthDix = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 50);

        Bundle arguments = getArguments();
        xtjFlag = arguments.getString("xtjFlag", XTJ_FLAG_FALSE);
        modelQuestionListBean = (StudentResponsInfo.ModelQuestionListBean) arguments.getSerializable("data");
        location = arguments.getInt("num");
        // Example: num 3 and name "Fill !@#1#@! in" give "3.Fill _____ in".
        title = location + "." + modelQuestionListBean.getName();
        // The !@#n#@! marker form takes priority. Full-width bracket markers such as ［2］ are
        // replaced only when no "!@#" appears, so a title holding both forms keeps its bracket
        // markers.
        if (title.contains("!@#")) {
            title = title.replaceAll("!@#(\\d*?)#@!", "_____");
        } else {
            title = title.replaceAll("\\［(\\d*?)\\］", "_____");
        }
        HtmlTextUtil.setText(getContext(), title, textViewTitle, widthDix);
        if (XTJ_FLAG_TRUE.equals(xtjFlag)) {//不显示得分
            textViewStudentCode.setText("得分: 主观题不阅卷");
        } else {
            // A null or empty subjective score is shown as 0. A score of "8" gives "学生得分:8分".
            String score = modelQuestionListBean.getSubjectiveScore() != null && !"".equals(modelQuestionListBean.getSubjectiveScore()) ? "学生得分:" + modelQuestionListBean.getSubjectiveScore() + "分" : "学生得分:0分";
            textViewStudentCode.setText(score);
        }


        // Answers are numbered only when there are several, and they are joined by <br/> with none
        // after the last. ["x","y"] gives "1.x<br/>2.y", a single ["x"] gives "x", and an empty
        // list leaves the text empty.
        StringBuilder myAnswerString = new StringBuilder();
        for (int i = 0; i < modelQuestionListBean.getMyAnswer().size(); i++) {
            if (modelQuestionListBean.getMyAnswer().size() > 1) {
                myAnswerString.append((i + 1) + ".");
            }
            myAnswerString.append(modelQuestionListBean.getMyAnswer().get(i));
            if (i != modelQuestionListBean.getMyAnswer().size() - 1) {
                myAnswerString.append("<br/>");
            }
        }


        HtmlTextUtil.setText(getContext(), myAnswerString.toString(), textViewStudentAnswer, widthDix);
        // Both comment labels start hidden and are shown only when the postil text is non-null and
        // non-empty, so an empty heading never appears.
        textViewAnalysis.setVisibility(View.GONE);
        textViewAnswerAnalysis.setVisibility(View.GONE);
        if (modelQuestionListBean.getPostil() != null && !"".equals(modelQuestionListBean.getPostil())) {
            textViewAnalysis.setVisibility(View.VISIBLE);
            textViewAnswerAnalysis.setVisibility(View.VISIBLE);
            HtmlTextUtil.setText(getContext(), modelQuestionListBean.getPostil(), textViewAnswerAnalysis, widthDix);
        }
        // LinkMovementMethod lets links in the rendered correct-answer text respond to taps.
        textViewRightAnswer.setMovementMethod(LinkMovementMethod.getInstance());
        StringBuilder rightAnswer = new StringBuilder();
        // Every entry, the last one included, is followed by two non-breaking spaces, so all
        // answers stay on one line. ["A","C"] gives "1.A&#160;&#160;2.C&#160;&#160;".
        for (int i = 0; i < modelQuestionListBean.getAnswer().size(); i++) {
            if (modelQuestionListBean.getAnswer().size() > 1) {
                rightAnswer.append((i + 1) + ".");
            }
            rightAnswer.append(modelQuestionListBean.getAnswer().get(i));
            rightAnswer.append("&#160;&#160;");
        }
        HtmlTextUtil.setText(getContext(), rightAnswer.toString(), textViewRightAnswer, widthDix);
    }


    int imageViewWidth;
    int imageViewHeight;
    int widthDix;
    /**
     * location and title keep the question number and the rewritten stem after initData has run.
     */
    StudentResponsInfo.ModelQuestionListBean modelQuestionListBean;
    int location;
    String title;
}
