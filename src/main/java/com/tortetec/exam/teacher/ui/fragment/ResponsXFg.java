/*
 * Shows one answered question for review: its number and title, the correct answer, the student's
 * answer coloured by whether it matches, an optional explanation, and the list of choices.
 * newInstance packs the question and its number into the arguments bundle, and initData reads them
 * back and fills each TextView through HtmlTextUtil, passing an HTML string and the usable width.
 * Answers are compared after their characters are sorted, so the order of letters within a
 * multi-letter answer does not matter.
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
import com.tortetec.exam.teacher.entity.StudentResponsInfo;
import com.tortetec.exam.teacher.ui.adapter.PFg4Adapter;
import com.tortetec.exam.teacher.ui.adapter.ResponsXAdapter;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.HtmlTextUtil;
import com.tortetec.exam.teacher.weight.FullyLinearLayoutManager;

import java.text.NumberFormat;
import java.util.Arrays;

public class ResponsXFg extends BaseFragment {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.bottom_1)
    LinearLayout bottom_1;
    @BindView(R.id.bottom_2)
    LinearLayout bottom_2;
    @BindView(R.id.answer)
    TextView answer;
    @BindView(R.id.teach_htmlText)
    TextView teacherHtmlText;

    @BindView(R.id.my_answer)
    TextView myAnswer;
    @BindView(R.id.jiexi_tv)
    TextView lineLinearlayout;

    @BindView(R.id.img_lin)
    LinearLayout img_lin;
    @BindView(R.id.img_grid)
    GridView gridView;



    private StudentResponsInfo.ModelQuestionListBean modelQuestionListBean;
    PFg4Adapter adapter;
    int widthDix;
    NumberFormat nt;

    /**
     * The question goes into the arguments Bundle, so it must be Serializable, and Android keeps
     * the arguments when it recreates the fragment.
     */
    public static ResponsXFg newInstance(StudentResponsInfo.ModelQuestionListBean modelQuestionListBean,
                                         int num) {
        ResponsXFg fragment = new ResponsXFg();
        Bundle args = new Bundle();
        args.putSerializable("data", modelQuestionListBean);
        args.putInt("num", num);
        fragment.setArguments(args);
        return fragment;
    }
    private int type = -1;

    @Override
    protected Integer getLayout() {
        return R.layout.respons_x_fg_layout;
    }

    @Override
    protected void initData() {
        nt = NumberFormat.getInstance();
        nt.setMinimumFractionDigits(6);
        nt.setMaximumFractionDigits(6);
        // This is the width handed to HtmlTextUtil: the screen width in pixels minus
        // AppUtils.dip2px(50). For example, on a 1080-pixel screen where dip2px(50) returns 150,
        // the width is 930.
        widthDix = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 50);

        Bundle bundle = getArguments();
        modelQuestionListBean = (StudentResponsInfo.ModelQuestionListBean) bundle.getSerializable("data");
        int num = bundle.getInt("num");
        // With no question, nothing is filled in. Past this point, getAnswer() and getMyAnswer()
        // must each hold at least one entry, because only entry 0 is read.
        if (modelQuestionListBean == null) return;

        String answerText = "正确答案:" + "<font color='#67c996'>" + modelQuestionListBean.getAnswer().get(0) + "</font>";
        HtmlTextUtil.setText(getContext(), answerText, answer, widthDix);

        String myAnswerStr = "";
        // A student answer of "CA" matches a correct answer of "AC", since both sort to "AC". A
        // match is shown in green (#67c996) and anything else in red (#ff4646).
        if (sortText(modelQuestionListBean.getMyAnswer().get(0)).equals(sortText(modelQuestionListBean.getAnswer().get(0)))) {
            myAnswerStr = "学生答案:" + "<font color='#67c996'>" + modelQuestionListBean.getMyAnswer().get(0) + "</font>";
        } else {
            myAnswerStr = "学生答案:" + "<font color='#ff4646'>" + modelQuestionListBean.getMyAnswer().get(0) + "</font>";
        }
        //设置学生答案
        HtmlTextUtil.setText(getContext(), myAnswerStr, myAnswer, widthDix);
        myAnswer.setVisibility(View.VISIBLE);
        // Only the text answer is shown, so the grid is hidden.
        gridView.setVisibility(View.GONE);
        //试题标题
        String html = "<font>" + num + "、</font>" + modelQuestionListBean.getName();
        HtmlTextUtil.setText(getContext(), html, teacherHtmlText, widthDix);
        //解析
        String answerResolve = modelQuestionListBean.getAnswerResolve();
        if (answerResolve!=null&&!"".equals(answerResolve)) {
            lineLinearlayout.setVisibility(View.VISIBLE);
            String putHtmlText = "<font color=\"#252525\">" + "试题解析:" + "</font> <br/>" + answerResolve;
            HtmlTextUtil.setText(getContext(), putHtmlText, lineLinearlayout, widthDix);
        }else {
            lineLinearlayout.setVisibility(View.GONE);
        }

        //选项内容
        ResponsXAdapter adapter1 = new ResponsXAdapter(mActivity,  modelQuestionListBean.getChoiceList(),
                modelQuestionListBean.getAnswer().get(0), modelQuestionListBean.getMyAnswer().get(0));
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(mActivity));
        // The adapter was built with the choices plus the first correct answer and the first
        // student answer, and setFlag(true) is applied before the adapter is attached.
        adapter1.setFlag(true);
        recyclerView.setAdapter(adapter1);
    }

    //排序字符串
    public String sortText(String text) {
        // Returns the characters in ascending char order, so "DBA" gives "ABD", and an empty
        // string gives "". A null text fails the empty check, reaches toCharArray and throws.
        String str = "";
        if (!"".equals(text)) {
            char[] chars = text.toCharArray();
            Arrays.sort(chars);
            str = new String(chars);
        }
        return str;
    }
}
