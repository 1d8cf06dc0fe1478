/*
 * Shows the analysis of a question group that shares one stem: the parent stem with its score,
 * then only the first child question with its lettered choices, the correct answer, the user's
 * answer and an optional explanation. The question arrives through the arguments Bundle set by
 * newInstance. initViewsAndEvents looks up the views first and then calls initData to fill them.
 * All HTML text is rendered through HtmlTextUtil, limited to the width kept in widthDix.
 */
package com.tortetec.exam_android.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.WrongQuestionAnalyzeGroup3Adapter;
import com.tortetec.exam_android.entity.QuestionList;
import com.tortetec.exam_android.entity.WrongQuestionAnalyzeGroup3Entity;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.HtmlTextUtil;
import com.tortetec.exam_android.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class WrongQuestionAnalyzeGroup3Fragment extends QuestionAnalyzeFragment {

    TextView textViewParentName;
    TextView textViewChildName;
    int imageViewWidth, imageViewHeight;
    RecyclerView recycleview;
    TextView textViewRightAnswer;
    TextView textViewMyAnswer;
    TextView textViewJieXi;
    /**
     * Screen width in pixels minus 50dp, used as the maximum width for HTML rendering.
     */
    int widthDix;

    private QuestionList item;
    private String title;

    /**
     * Stores the question under the "questionList" key that initData reads back. A fragment
     * created without this factory has no arguments, and initData would fail.
     */
    public static WrongQuestionAnalyzeGroup3Fragment newInstance(QuestionList item) {
        WrongQuestionAnalyzeGroup3Fragment fragment = new WrongQuestionAnalyzeGroup3Fragment();
        Bundle args = new Bundle();
        args.putSerializable("questionList", item);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_wrong_question_analyze_group3_layout;
    }

    @Override
    public void initViewsAndEvents(View rootView, Bundle savedInstanceState) {
        textViewParentName = (TextView) rootView.findViewById(R.id.fragment_wrong_question_analyze_group3_parent_name);
        textViewChildName = (TextView) rootView.findViewById(R.id.fragment_wrong_question_analyze_group3_child_name);
        recycleview = (RecyclerView) rootView.findViewById(R.id.fragment_wrong_question_analyze_group3_recycleview);
        textViewRightAnswer = (TextView) rootView.findViewById(R.id.fragment_wrong_question_analyze_group3_right_answer);
        textViewMyAnswer = (TextView) rootView.findViewById(R.id.fragment_wrong_question_analyze_group3_my_answer);
        textViewJieXi = (TextView) rootView.findViewById(R.id.fragment_wrong_question_analyze_group3_answer_analyze);

        // Runs after the lookups because initData writes into every one of these views.
        initData();
    }

    @Override
    protected void onLoadData() {

    }

    private void initData() {
        // For example, if dip2px turns 50dp into 150 pixels, a screen 1080 pixels wide gives 930.
        widthDix=getContext().getApplicationContext()
                .getResources().getDisplayMetrics().widthPixels
                -AppUtils.dip2px(getContext(),50);

        item = (QuestionList) getArguments().getSerializable("questionList");

        // The parent title is "(" plus questionNum, a fixed label and the name, with the inherited
        // score text appended after it.
        title = "(" + item.questionNum + "共用题干)" + item.name;
        title += getQuestionScore(item);

        HtmlTextUtil.setHtmlText(title, textViewParentName, this,getContext(),widthDix);

        // title is reused for the child line. Only children.get(0) is ever shown, so an empty
        // children list throws here.
        title = item.children.get(0).questionNum + "." + item.children.get(0).name;
        HtmlTextUtil.setHtmlText(title, textViewChildName, this,getContext(),widthDix);
        recycleview.setLayoutManager(new LinearLayoutManager(getContext()));
        List<WrongQuestionAnalyzeGroup3Entity> entities = new ArrayList<>();

        // One entity per choice of the first child, labelled by index through AppUtils.getABC,
        // starting at index 0.
        for (int i = 0; i < item.children.get(0).choiceList.size(); i++) {
            entities.add(new WrongQuestionAnalyzeGroup3Entity(AppUtils.getABC(i), item.children.get(0).choiceList.get(i)));
        }
        WrongQuestionAnalyzeGroup3Adapter adapter = new WrongQuestionAnalyzeGroup3Adapter(R.layout.list_item_wrong_question_analyze_group3_layout, entities, this);
        recycleview.setAdapter(adapter);

        String myAnswer;
        // Both answers are compared as joined strings, so the two lists must be in the same order
        // to count as a match.
        String rightAnswer = String.format("%s", ListUtils.join(item.children.get(0).answer));
        //正确答案
        HtmlTextUtil.setHtmlText("正确答案: <font color='#60d005'>" + rightAnswer + "</font>", textViewRightAnswer, this,getContext(),widthDix);
        //我的答案
        if (!ListUtils.isEmpty(item.children.get(0).myAnswer)) {
            myAnswer = String.format("%s", ListUtils.join(item.children.get(0).myAnswer));
            // Green only when the joined strings are exactly equal; any difference shows red.
            HtmlTextUtil.setHtmlText("我的答案: <font color='" + (rightAnswer.equals(myAnswer) ? "#60d005" : "red") + "'>" + myAnswer + "</font>", textViewMyAnswer, this,getContext(),widthDix);
        } else {
            // A null or empty answer list shows a "not answered" placeholder in red.
            HtmlTextUtil.setHtmlText("我的答案: <font color='red'>" + String.format("%s", "未作答") + "</font>", textViewMyAnswer, this,getContext(),widthDix);

        }

        //解析
        if (!TextUtils.isEmpty(item.children.get(0).answerResolve)) {
            // The explanation block is shown only when answerResolve has text. Otherwise it is set
            // to GONE and takes no space.
            textViewJieXi.setVisibility(View.VISIBLE);
            HtmlTextUtil.setHtmlText("<font color=\"#252525\">试题解析:</font> <br/>"
                    + item.children.get(0).answerResolve, textViewJieXi, this,getContext(),widthDix);
        } else {
            textViewJieXi.setVisibility(View.GONE);
        }
    }
}
