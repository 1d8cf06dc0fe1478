/*
 * Shows the analysis of one single-stem question: its numbered stem, an optional explanation, the
 * correct answers and a per-choice statistics list. newInstance puts the question bean and its
 * number into the fragment arguments, and initData reads them back. The fragment therefore has to
 * be built through newInstance, or initData will find no arguments. All text goes through
 * HtmlTextUtil as HTML, laid out for the width held in widthDix.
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
import com.tortetec.exam.teacher.ui.adapter.QuestionA1A2FgAdapter;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.HtmlTextUtil;
import com.tortetec.exam.teacher.weight.FullyLinearLayoutManager;

import java.text.NumberFormat;

public class QuestionA1A2Fg extends BaseFragment {
    @BindView(R.id.bottom_1)
    LinearLayout bottom_1;
    @BindView(R.id.bottom_2)
    LinearLayout bottom_2;
    @BindView(R.id.answer)
    TextView answer;
    @BindView(R.id.jiexi_tv)
    TextView lineLinearlayout;
    NumberFormat nt;// 获取格式化对象
    int imageViewWidth;

    @BindView(R.id.teach_htmlText)
    TextView teacherHtmlText;
    private QuestionAnalyseBean questionAnalyseBean;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.img_lin)
    LinearLayout img_lin;
    @BindView(R.id.img_grid)
    GridView gridView;
    int imageViewHeight;
    int widthDix;//左右两个字体像素宽度

    /**
     * Stores the bean as a Serializable under "data" and the display number under "num"; initData
     * reads both keys.
     */
    public static QuestionA1A2Fg newInstance( QuestionAnalyseBean questionAnalyseBean ,int i) {
        QuestionA1A2Fg questionA1A2Fg = new QuestionA1A2Fg();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",questionAnalyseBean);
        bundle.putInt("num", i);
        questionA1A2Fg.setArguments(bundle);
        return questionA1A2Fg;
    }

    @Override
    protected Integer getLayout() {
        return R.layout.question_a1a2_fg_layout;
    }

    @Override
    protected void initData() {
        nt = NumberFormat.getInstance();
        nt.setMinimumFractionDigits(6);// 设置小数点后最小保留位数
        nt.setMaximumFractionDigits(6);// 设置小数点后最大保留位数
        /******************************字体左右两边公式分割***********************************/
        //获取屏幕宽度
        widthDix = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 50);


        // Hides bottom_1 and shows bottom_2 and the explanation view; the explanation view may be
        // hidden again below.
        bottom_1.setVisibility(View.GONE);
        bottom_2.setVisibility(View.VISIBLE);
        lineLinearlayout.setVisibility(View.VISIBLE);


        Bundle bundle = getArguments();

        questionAnalyseBean = (QuestionAnalyseBean) bundle.getSerializable("data");
        int num = bundle.getInt("num");
        gridView.setVisibility(View.GONE);

        // The number is prefixed to the stem; for num 3 the text starts with "<font>3.</font>".
        String temp = "<font>" + num + ".</font>";
        String title = temp + questionAnalyseBean.getName();

        HtmlTextUtil.setText(getContext(),title, teacherHtmlText ,widthDix);


        String title2 = questionAnalyseBean.getAnswerResolve();
        // The explanation view stays hidden when the explanation is null or empty.
        if (title2 == null || title2.equals("")) {
            lineLinearlayout.setVisibility(View.GONE);
        } else {
            lineLinearlayout.setVisibility(View.VISIBLE);

            String title3 = "<font color=\"#252525\">试题解析:</font> <br/>" + title2;
           HtmlTextUtil.setText(getContext(),title3, lineLinearlayout, widthDix);
        }



        StringBuilder  sb = new StringBuilder();
        // Joins the answers with single spaces; for example, ["A", "C"] becomes "A C", and an
        // empty list gives an empty string.
        for (int i = 0; i < questionAnalyseBean.getAnswer().size(); i++) {
            sb.append(questionAnalyseBean.getAnswer().get(i));
            if (i < questionAnalyseBean.getAnswer().size() - 1) {
                sb.append(" ");
            }
        }
        String title4 = "正确答案:" + "<font color='#67c996'>" + sb.toString() + "</font>";
        HtmlTextUtil.setText(getContext(),title4, answer ,widthDix);



        // The adapter gets the correct answers together with the choices, their ratios and their
        // counts for the statistics list.
        QuestionA1A2FgAdapter questionA1A2FgAdapter = new QuestionA1A2FgAdapter(mActivity, questionAnalyseBean.getAnswer(),questionAnalyseBean.getChoiceList(),questionAnalyseBean.getChoiceRatio() , questionAnalyseBean.getChoiceNum());
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(mActivity));
        recyclerView.setAdapter(questionA1A2FgAdapter);
    }
}
