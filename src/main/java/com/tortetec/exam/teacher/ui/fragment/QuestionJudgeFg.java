/*
 * Shows the analysis of a true-or-false question. newInstance stores the question and its display
 * number in the arguments. initData reads them and renders the numbered title, the analysis text
 * if any, and the correct answers, with "true" and "false" shown as the words for correct and
 * wrong. It then fills recyclerView with a QuestionJudgeFgAdapter over three fixed option labels.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseFragment;
import com.tortetec.exam.teacher.entity.QuestionAnalyseBean;
import com.tortetec.exam.teacher.ui.adapter.QuestionJudgeFgAdapter;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.HtmlTextUtil;
import com.tortetec.exam.teacher.weight.FullyLinearLayoutManager;

import java.text.NumberFormat;
import java.util.Arrays;

public class QuestionJudgeFg extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.answer)
    TextView answer;

    @BindView(R.id.bottom_1)
    LinearLayout bottom_1;

    @BindView(R.id.bottom_2)
    LinearLayout bottom_2;

    @BindView(R.id.jiexi_tv)
    TextView lineLinearlayout;

    @BindView(R.id.teach_htmlText)
    TextView teacherHtmlText;


    @BindView(R.id.img_lin)
    LinearLayout img_lin;

    @BindView(R.id.img_grid)
    GridView gridView;

    int widthDix;
    int imageViewWidth;
    int imageViewHeight;

    private QuestionAnalyseBean questionAnalyseBean;
    /**
     * Fixed option labels for the adapter: correct, wrong and not answered, in that order.
     */
    private String[] sArray = new String[]{"正确", "错误","未作答"};

    NumberFormat nt;

    public static QuestionJudgeFg newInstance(QuestionAnalyseBean questionAnswerBean, int num) {
        QuestionJudgeFg fragment = new QuestionJudgeFg();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", questionAnswerBean);
        bundle.putInt("num", num);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Integer getLayout() {
        // Reuses question_a1a2_fg_layout, so that layout must hold every view bound here.
        return R.layout.question_a1a2_fg_layout;
    }

    @Override
    protected void initData() {
        nt = NumberFormat.getInstance();
        nt.setMinimumFractionDigits(6); //设置保留小数位
        nt.setMaximumFractionDigits(6);

        // Text width for HtmlTextUtil: screen width in pixels less AppUtils.dip2px(context, 50).
        widthDix = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 50);

        bottom_1.setVisibility(View.GONE);
        bottom_2.setVisibility(View.VISIBLE);
        lineLinearlayout.setVisibility(View.VISIBLE);

        Bundle arguments = getArguments();
        // Expects the bundle from newInstance; without it arguments is null and this throws.
        questionAnalyseBean =(QuestionAnalyseBean) arguments.getSerializable("data");
        int  num = arguments.getInt("num");

        gridView.setVisibility(View.GONE);


        // With num 3 and name Q the title is "<font>3.</font>Q".
        String title =   "<font>"  + num  +  ".</font>" + questionAnalyseBean.getName();

        HtmlTextUtil.setText(getContext(), title, teacherHtmlText, widthDix);


        String   jiexi = questionAnalyseBean.getAnswerResolve();
        // A null or empty analysis hides the view; otherwise a dark label and a line break precede
        // it.
        if (jiexi != null  && !"".equals(jiexi)) {
            lineLinearlayout.setVisibility(View.VISIBLE);
            jiexi = "<font color=\"#252525\">" + "试题解析:" + "</font>"+ " <br/>" + jiexi ;

            HtmlTextUtil.setText(getContext(), jiexi, lineLinearlayout, widthDix);
        } else {
            lineLinearlayout.setVisibility(View.GONE);
        }

        StringBuilder str = new StringBuilder();
        for (int i = 0, size = questionAnalyseBean.getAnswer().size(); i < size; i++) {
            // "true" and "false" become the words for correct and wrong; any other value is kept
            // as is, so ["true"] shows 正确 and ["x"] shows x.
            str.append("true".equals(questionAnalyseBean.getAnswer().get(i))? "正确":"false".equals(questionAnalyseBean.getAnswer().get(i))? "错误":questionAnalyseBean.getAnswer().get(i));
            if (i < questionAnalyseBean.getAnswer().size() - 1) {
                str.append(" ");
            }
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("正确答案:" + "<font color='#67c996'>" + str.toString() + "</font>");
        HtmlTextUtil.setText(getContext(), stringBuffer.toString(), answer, widthDix);
        // The adapter gets the question's answers, ratios and counts but the three fixed labels in
        // place of the question's choice list.
        QuestionJudgeFgAdapter questionAadapter = new QuestionJudgeFgAdapter(mActivity, questionAnalyseBean.getAnswer(), Arrays.asList(sArray), questionAnalyseBean.getChoiceRatio(), questionAnalyseBean.getChoiceNum());
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(mActivity));
        recyclerView.setAdapter(questionAadapter);
    }


}
