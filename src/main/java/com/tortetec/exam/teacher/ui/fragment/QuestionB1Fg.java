/*
 * Shows the analysis of one question from a group whose members share a pid. newInstance packs the
 * full question list, the question and a number into the arguments. initData reads them back and
 * finds the 1-based positions in the list that share the question's pid. It renders a group title
 * with that range, the child title, the analysis text and the correct answers through
 * HtmlTextUtil. It then fills recyclerView with a QuestionB1FgAdapter and adds a lettered badge
 * for each choice but the last to wrapLayout, highlighting letters that match an answer.
 */
package com.tortetec.exam.teacher.ui.fragment;

import am.widget.wraplayout.WrapLayout;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseFragment;
import com.tortetec.exam.teacher.entity.QuestionAnalyseBean;
import com.tortetec.exam.teacher.entity.WorkAnalyseBean;
import com.tortetec.exam.teacher.ui.adapter.QuestionB1FgAdapter;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.HtmlTextUtil;
import com.tortetec.exam.teacher.weight.FullyLinearLayoutManager;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuestionB1Fg extends BaseFragment {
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

    @BindView(R.id.teach_htmlText_child)
    TextView teacherHtmlTextChild;

    @BindView(R.id.wly_lyt_warp)
    WrapLayout wrapLayout;

    @BindView(R.id.img_lin)
    LinearLayout img_lin;
    @BindView(R.id.img_lin2)
    LinearLayout img_lin2;
    @BindView(R.id.img_grid)
    GridView gridView;
    @BindView(R.id.img_grid2)
    GridView gridView2;
    /**
     * Text width handed to HtmlTextUtil, set in initData to the screen width in pixels less
     * AppUtils.dip2px(context, 50).
     */
    int widthDix;
    int imageViewWidth;
    int imageViewHeight;
    String[] strings;

    private QuestionAnalyseBean questionAnalyseBean;

    NumberFormat nt;
    /**
     * Static, so one list serves every instance; initData clears it before refilling, so it holds
     * only the positions found by the latest call.
     */
    private static List<Integer> list;
    private String title;
    private List<WorkAnalyseBean.QuestionListBean> listBeans;
    String temp;

    public static QuestionB1Fg newInstance(List<WorkAnalyseBean.QuestionListBean> listBean,QuestionAnalyseBean questionAnalyseBean,int num) {
        QuestionB1Fg fragment = new QuestionB1Fg();
        Bundle bundle = new Bundle();
        // The cast requires a Serializable list such as ArrayList; any other list type makes it
        // throw ClassCastException.
        bundle.putSerializable("listBean",(Serializable) listBean);
        bundle.putSerializable("data", questionAnalyseBean);
        bundle.putInt("num", num);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Integer getLayout() {
        return R.layout.question_b1_fg_layout;
    }

    @Override
    protected void initData() {


        if (list != null) {
            list.clear();
        } else {
            list = new ArrayList<>();
        }
        nt = NumberFormat.getInstance();
        nt.setMinimumFractionDigits(6); //设置保留小数位
        nt.setMaximumFractionDigits(6);
        // For example, a 1080-pixel-wide screen where dip2px returns 150 gives widthDix 930.
        widthDix = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 50);

        bottom_1.setVisibility(View.GONE);
        bottom_2.setVisibility(View.VISIBLE);
        lineLinearlayout.setVisibility(View.VISIBLE);

        Bundle arguments = getArguments();
        // Relies on the bundle from newInstance; a fragment built any other way has null arguments
        // and fails here.
        questionAnalyseBean =(QuestionAnalyseBean) arguments.getSerializable("data");
        listBeans = (List<WorkAnalyseBean.QuestionListBean>) arguments.getSerializable("listBean");

        arguments.getInt("num");
        gridView.setVisibility(View.GONE);

        // 收集与本题同组（相同 pid）的题目序号
        String pid=questionAnalyseBean.getPid();
        // Positions are 1-based. With pids [a, b, b, c] in listBeans and pid b, list becomes [2,
        // 3]. pid must be non-null or the equals call throws.
        for (int i=0;i<listBeans.size();i++){

          if(pid.equals(listBeans.get(i).getPid())){
            list.add(i+1);
          }
        }

        // Collections.min and max throw NoSuchElementException on an empty list, which happens
        // when no entry in listBeans shares the question's pid.
        int min = Collections.min(list);
        int max = Collections.max(list);


        // With list [2, 3] and name N this gives "(2-3) N".
        title = "(" +min + "-" +  max + ")" + " " + questionAnalyseBean.getName();


        HtmlTextUtil.setText(getContext(), title, teacherHtmlText, widthDix);
       // title is reused: the child line is the location, a dot, then the child name.
       title=questionAnalyseBean.getLocation() + "." + questionAnalyseBean.getChildName();
        HtmlTextUtil.setText(getContext(), title , teacherHtmlTextChild, widthDix);
        String   jiexi = questionAnalyseBean.getAnswerResolve();
        // A null or empty analysis hides the view; otherwise a dark label and a line break are put
        // before the analysis HTML.
        if (jiexi != null  && !"".equals(jiexi)) {
            lineLinearlayout.setVisibility(View.VISIBLE);
            jiexi = "<font color=\"#252525\">" + "试题解析:" + "</font>"+ " <br/>" + jiexi ;

            HtmlTextUtil.setText(getContext(), jiexi, lineLinearlayout, widthDix);
        } else {
            lineLinearlayout.setVisibility(View.GONE);
        }

        QuestionB1FgAdapter questionAadapter = new QuestionB1FgAdapter(mActivity, questionAnalyseBean.getAnswer(), questionAnalyseBean.getChoiceList(), questionAnalyseBean.getChoiceRatio(), questionAnalyseBean.getChoiceNum());

        questionAadapter.setFlag(true);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(mActivity));
        recyclerView.setAdapter(questionAadapter);

        StringBuilder str = new StringBuilder();
        // Joins the answers with single spaces, so ["A", "C"] becomes "A C"; with no answers the
        // green span after the label is empty.
        for (int i = 0, size = questionAnalyseBean.getAnswer().size(); i < size; i++) {
            str.append(questionAnalyseBean.getAnswer().get(i));
            if (i < questionAnalyseBean.getAnswer().size() - 1) {
                str.append(" ");
            }
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("正确答案:" + "<font color='#67c996'>" + str.toString() + "</font>");
        HtmlTextUtil.setText(getContext(), stringBuffer.toString(), answer, widthDix);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
         // The loop bound is choice count minus one. With 5 choices, letters are made for indexes
         // 0 to 3. An empty choice list gives -1, and no letters are added. The last entry gets no
         // letter, as QuestionB1FgAdapter hides the last row's label.
         int chatetSize = questionAnalyseBean.getChoiceList().size() - 1;
        // 选项字母，正确答案高亮
        for (int i = 0; i < chatetSize; i++) {
            //父布局
            LinearLayout parent = new LinearLayout(mActivity);
            //文字
            final TextView textView = new TextView(mActivity);
            // One params object is shared by every letter view; setMargins writes the same values
            // on each pass.
            params.setMargins(AppUtils.dip2px(mActivity, 5), 0, AppUtils.dip2px(mActivity, 10), 5);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(params);
            textView.setText(AppUtils.getABC(i));

            // Each pass resets the letter to gray and turns it blue only on a match, then stops.
            // The letter therefore stays blue if any answer matches. With no answers, the TextView
            // keeps its default style.
            for (int w = 0, size = questionAnalyseBean.getAnswer().size(); w < size; w++) {

                textView.setTextColor(mActivity.getResources().getColor(R.color.black));
                textView.setBackgroundResource(R.mipmap.ic_round_gray);
                textView.setTextSize(13);

                if (AppUtils.getPos(questionAnalyseBean.getAnswer().get(w))== i) {
                    textView.setTextColor(mActivity.getResources().getColor(R.color.white));
                    textView.setBackgroundResource(R.mipmap.ic_round_blue);
                    break;
                }
            }

            // Each letter sits in its own LinearLayout, added to wrapLayout in index order.
            parent.addView(textView);
            wrapLayout.addView(parent);
        }
    }


}
