/*
 * Shows the analysis of one question with its choices. newInstance stores the question and its
 * display number in the arguments. initData reads them back and renders the numbered title, the
 * analysis text when present and the correct answers joined by spaces. It then fills recyclerView
 * with a QuestionXFgAdapter built from the choice list, answers, ratios and counts.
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
import com.tortetec.exam.teacher.ui.adapter.QuestionXFgAdapter;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.HtmlTextUtil;
import com.tortetec.exam.teacher.weight.FullyLinearLayoutManager;

import java.text.NumberFormat;

public class QuestionXFg extends BaseFragment {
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

    /**
     * Text width for HtmlTextUtil, set in initData to the screen width in pixels less
     * AppUtils.dip2px(context, 50).
     */
    int widthDix;
    int imageViewWidth;
    int imageViewHeight;

    private QuestionAnalyseBean questionAnalyseBean;

    NumberFormat nt;

    public static QuestionXFg newInstance(QuestionAnalyseBean questionAnalyseBean, int num) {
        QuestionXFg fragment = new QuestionXFg();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", questionAnalyseBean);
        bundle.putInt("num", num);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Integer getLayout() {
        // question_x_fg_layout must contain every view bound to this fragment.
        return R.layout.question_x_fg_layout;
    }

    @Override
    protected void initData() {
        nt = NumberFormat.getInstance();
        nt.setMinimumFractionDigits(6); //设置保留小数位
        nt.setMaximumFractionDigits(6);

        widthDix = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 50);

        // bottom_1 is hidden and bottom_2 shown; the analysis view starts visible and its final
        // state is set below.
        bottom_1.setVisibility(View.GONE);
        bottom_2.setVisibility(View.VISIBLE);
        lineLinearlayout.setVisibility(View.VISIBLE);

        Bundle arguments = getArguments();
        // Expects the bundle built by newInstance; a fragment created otherwise has null arguments
        // and throws here.
        questionAnalyseBean =(QuestionAnalyseBean) arguments.getSerializable("data");
        int  num = arguments.getInt("num");

        gridView.setVisibility(View.GONE);


        // With num 5 and name Q the title becomes "<font>5.</font>Q".
        String title =   "<font>"  + num  +  ".</font>" + questionAnalyseBean.getName();

        HtmlTextUtil.setText(getContext(), title, teacherHtmlText, widthDix);


        String   jiexi = questionAnalyseBean.getAnswerResolve();
        // Null or empty analysis hides the view; otherwise a dark label and a line break go before
        // the analysis HTML.
        if (jiexi != null  && !"".equals(jiexi)) {
            lineLinearlayout.setVisibility(View.VISIBLE);
            jiexi = "<font color=\"#252525\">" + "试题解析:" + "</font>"+ " <br/>" + jiexi ;

            HtmlTextUtil.setText(getContext(), jiexi, lineLinearlayout, widthDix);
        } else {
            lineLinearlayout.setVisibility(View.GONE);
        }

        StringBuilder str = new StringBuilder();
        for (int i = 0, size = questionAnalyseBean.getAnswer().size(); i < size; i++) {

            // Answers are joined with single spaces, so ["A", "B", "D"] gives "A B D"; an empty
            // list leaves the green span empty.
            str.append(questionAnalyseBean.getAnswer().get(i));
            if (i < questionAnalyseBean.getAnswer().size() - 1) {
                str.append(" ");
            }
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("正确答案:" + "<font color='#67c996'>" + str.toString() + "</font>");
        HtmlTextUtil.setText(getContext(), stringBuffer.toString(), answer, widthDix);
        // QuestionXFgAdapter takes the choice list before the answers, the reverse of
        // QuestionB1FgAdapter's argument order.
        QuestionXFgAdapter questionAadapter = new QuestionXFgAdapter(mActivity, questionAnalyseBean.getChoiceList(), questionAnalyseBean.getAnswer(), questionAnalyseBean.getChoiceRatio(), questionAnalyseBean.getChoiceNum());
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(mActivity));
        recyclerView.setAdapter(questionAadapter);
    }
}
