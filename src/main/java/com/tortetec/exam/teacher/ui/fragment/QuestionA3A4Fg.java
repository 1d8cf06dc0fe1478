/*
 * Shows the analysis of one question in a group that shares a stem. The stem is headed by the
 * range of question numbers whose pid matches this one's, followed by the child question, an
 * optional explanation, the correct answers and per-choice statistics. newInstance puts the full
 * question list, the current question and a number into the arguments, and initData reads them
 * back. Matching numbers are collected in a static list that is shared by all instances and
 * rebuilt on each initData.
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
import com.tortetec.exam.teacher.entity.WorkAnalyseBean;
import com.tortetec.exam.teacher.ui.adapter.QuestionA3A4FgAdapter;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.HtmlTextUtil;
import com.tortetec.exam.teacher.weight.FullyLinearLayoutManager;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuestionA3A4Fg extends BaseFragment {
    /**
     * Static, so it is shared by every instance; it is reset in newInstance and cleared in
     * initData, so it holds the numbers of the most recently initialized fragment.
     */
    private static List<Integer> list;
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
    @BindView(R.id.teach_htmlText_child)
    TextView teach_htmlText_child;
    private QuestionAnalyseBean questionAnalyseBean;
    private List<WorkAnalyseBean.QuestionListBean> listBeans;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.img_lin)
    LinearLayout img_lin;
    @BindView(R.id.img_grid)
    GridView gridView;
    @BindView(R.id.img_lin2)
    LinearLayout img_lin2;
    @BindView(R.id.img_grid2)
    GridView gridView2;
    int imageViewHeight;
    int widthDix;//左右两个字体像素宽度
    private String temp;
    private String title;

    /**
     * The list is cast to Serializable, so the caller must pass a Serializable implementation such
     * as ArrayList, or the cast throws.
     */
    public static QuestionA3A4Fg newInstance(List<WorkAnalyseBean.QuestionListBean> listBeans, QuestionAnalyseBean questionAnalyseBean, int i) {
        QuestionA3A4Fg questionA3A4Fg = new QuestionA3A4Fg();
        list = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putSerializable("listBean", (Serializable) listBeans);
        bundle.putSerializable("data", questionAnalyseBean);
        bundle.putInt("num", i);
        questionA3A4Fg.setArguments(bundle);
        return questionA3A4Fg;
    }

    @Override
    protected Integer getLayout() {
        return R.layout.question_a3a4_fg_layout;
    }

    @Override
    protected void initData() {
        // Clears the numbers left by an earlier fragment before collecting this one's.
        if (list != null) {
            list.clear();
        } else {
            list = new ArrayList<>();
        }
        nt = NumberFormat.getInstance();
        nt.setMinimumFractionDigits(6);// 设置小数点后最小保留位数
        nt.setMaximumFractionDigits(6);// 设置小数点后最大保留位数

        /******************************字体左右两边公式分割***********************************/
        //获取屏幕宽度
        widthDix = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 50);


        bottom_1.setVisibility(View.GONE);
        bottom_2.setVisibility(View.VISIBLE);
        lineLinearlayout.setVisibility(View.VISIBLE);


        Bundle bundle = getArguments();

        questionAnalyseBean = (QuestionAnalyseBean) bundle.getSerializable("data");
        listBeans = (List<WorkAnalyseBean.QuestionListBean>) bundle.getSerializable("listBean");
        bundle.getInt("num");

        gridView.setVisibility(View.GONE);

        // 收集与当前题目共用题干的题号
        String pid = questionAnalyseBean.getPid();
        // Numbers are one-based positions. For example, pids [a, b, b, b, c] with pid b give [2,
        // 3, 4].
        for (int i = 0; i < listBeans.size(); i++) {
            if (pid.equals(listBeans.get(i).getPid())) {
                list.add(i + 1);
            }
        }
        temp = questionAnalyseBean.getName();
        // Collections.max and min throw on an empty list, so this question's pid must match at
        // least one entry in listBeans; it must also be non-null, since equals is called on it.
        String finishStr = String.valueOf(Collections.max(list));
        String topStr = String.valueOf(Collections.min(list));
        // For the example numbers the header reads "(2-4 共用题干)" followed by the shared stem.
        title = "(" + topStr + "-" + finishStr + " 共用题干)" + temp;
        HtmlTextUtil.setText(getContext(), title, teacherHtmlText, widthDix);

        temp = questionAnalyseBean.getChildName();
        // The child stem is prefixed with its location; for example, location 3 gives "3." and
        // then the child name.
        title = questionAnalyseBean.getLocation() + "." + temp;
        HtmlTextUtil.setText(getContext(), title, teach_htmlText_child, widthDix);


        String title2 = questionAnalyseBean.getAnswerResolve();
        // The explanation view stays hidden when the explanation is null or empty.
        if (title2 == null || title2.equals("")) {
            lineLinearlayout.setVisibility(View.GONE);
        } else {
            lineLinearlayout.setVisibility(View.VISIBLE);

            String title3 = "<font color=\"#252525\">试题解析:</font> <br/>" + title2;
            HtmlTextUtil.setText(getContext(), title3, lineLinearlayout, widthDix);
        }


        StringBuilder sb = new StringBuilder();
        // Joins the answers with single spaces; an empty answer list gives an empty string.
        for (int i = 0; i < questionAnalyseBean.getAnswer().size(); i++) {
            sb.append(questionAnalyseBean.getAnswer().get(i));
            if (i < questionAnalyseBean.getAnswer().size() - 1) {
                sb.append(" ");
            }
        }


        String title4 = "正确答案:" + "<font color='#67c996'>" + sb.toString() + "</font>";
        HtmlTextUtil.setText(getContext(), title4, answer, widthDix);


        // The adapter gets the correct answers, choices, ratios and counts for the per-choice
        // statistics list.
        QuestionA3A4FgAdapter questionA3A4FgAdapter = new QuestionA3A4FgAdapter(mActivity, questionAnalyseBean.getAnswer(), questionAnalyseBean.getChoiceList(), questionAnalyseBean.getChoiceRatio(), questionAnalyseBean.getChoiceNum());
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(mActivity));
        recyclerView.setAdapter(questionA3A4FgAdapter);
    }
}
