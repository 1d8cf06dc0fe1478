/*
 * Shows the answer analysis of one question: its numbered title, the reference answers and four
 * score statistics. newInstance stores the bean and a display number in the arguments. initData
 * reads both back and fills the bound views in a single pass, reusing one StringBuffer for the
 * title and then for the answers.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseFragment;
import com.tortetec.exam.teacher.entity.QuestionAnalyseBean;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.HtmlTextUtil;

import java.text.NumberFormat;

public class PendingPageAnswerFg extends BaseFragment {

    @BindView(R.id.title)
    TextView textViewTitle;
    @BindView(R.id.right_answer)
    TextView textViewRightAnswer;
    @BindView(R.id.sum_code)
    TextView textViewSumCode;
    @BindView(R.id.sum_student)
    TextView textViewSumStudent;
    @BindView(R.id.average)
    TextView textViewAverage;
    @BindView(R.id.score_average)
    TextView textViewScoreAverage;


    NumberFormat numberFormat;

    int imageViewHeight;
    int imageViewWidth;
    int widthDix;

    private QuestionAnalyseBean questionAnalyseBean;
    /**
     * The display number passed to newInstance, used as the title prefix.
     */
    int location;

    @Override
    protected Integer getLayout() {
        return R.layout.fragment_pendingpage_answer;
    }


    public static PendingPageAnswerFg newInstance(QuestionAnalyseBean bean,int num){
        PendingPageAnswerFg answerFragment=new PendingPageAnswerFg();
        Bundle args=new Bundle();
        // 在这儿可以放置一些 extras
        args.putSerializable("data",bean);
        // Read back as location and shown in front of the question name, for example "3.".
        args.putInt("num", num);
        answerFragment.setArguments(args);
        return answerFragment;
    }


    @Override
    protected void initData() {
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(6);
        numberFormat.setMaximumFractionDigits(6);
        widthDix = super.getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 50);
        Bundle bundle = this.getArguments();
        // Nothing checks for null here; a missing "data" entry throws at the first getter call
        // below.
        questionAnalyseBean = (QuestionAnalyseBean)bundle.getSerializable("data");
        location = bundle.getInt("num");
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(location+".");
        stringBuffer.append(questionAnalyseBean.getName());

        String title = stringBuffer.toString();
        // The same blank replacement as in PFg5: "!@#<digits>#@!" markers if any are present,
        // otherwise full-width bracketed digits, each becoming five underscores.
        if (title.contains("!@#")){
            title = title.replaceAll("!@#(\\d*?)#@!", "_____");
        }else {
            //  字符串中的［ ］需要转义
            title = title.replaceAll("\\［(\\d*?)\\］", "_____");
        }
        HtmlTextUtil.setText(getContext(),title,textViewTitle,widthDix);


        // Clears the title text so the buffer can hold the answer list.
        stringBuffer.setLength(0);
        // A null answer list leaves the buffer empty, so the answer view is set to empty text.
        if (questionAnalyseBean.getAnswer() != null)
            for (int i = 0; i < questionAnalyseBean.getAnswer().size(); i++) {
                // Every answer is numbered, even when there is only one. For example, ["A","B"]
                // becomes "1.A<br/>2.B".
                stringBuffer.append(i + 1 + ".");
                stringBuffer.append(questionAnalyseBean.getAnswer().get(i));
                if (i != questionAnalyseBean.getAnswer().size() - 1) {
                    stringBuffer.append("<br/>");
                }
            }
        HtmlTextUtil.setText(getContext(),stringBuffer.toString(),textViewRightAnswer,widthDix);

        stringBuffer.setLength(0);
        textViewSumCode.setText("总分:"+questionAnalyseBean.getQuestionScore());
        textViewSumStudent.setText("答题人数:"+questionAnalyseBean.getAnswerNum());
        textViewAverage.setText("平均分:"+questionAnalyseBean.getScoreAvg());
        // The score rate is shown as received from the bean with "%" added, so it is not rescaled
        // here.
        textViewScoreAverage.setText("得分率:"+questionAnalyseBean.getScoreRate()+"%");

    }


}
