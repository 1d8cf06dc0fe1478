/*
 * Shows a group question whose options belong to the group itself, with each option listed once
 * with its text. Below it sits a grid of bare letters for the first sub-question, where the pick
 * is made and saved. newInstance caches the group Subject in HawkUtil under the exam id and the
 * first sub-question's number. onCreateView runs findView to build both adapters, then
 * onViewCreated runs initDefaultParam to reload the Subject and initData to fill titles, options
 * and the grid, so this order must hold. The Dao restores and stores the picked letter, and isInit
 * ties visibility and lifecycle callbacks to one answer-timing session.
 */
package com.tortetec.exam_android.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sensors.TKSensorsDataEvent;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.ExamRespondGroup2AnswerAdapter;
import com.tortetec.exam_android.adapter.ExamRespondGroup2ChoiceAdapter;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.common.Constants;
import com.tortetec.exam_android.entity.ExamRespondChoiceEntity;
import com.tortetec.exam_android.entity.StuAnswers;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.GsonUtil;
import com.tortetec.exam_android.utils.HawkUtil;
import com.tortetec.exam_android.utils.HtmlTextUtil;
import com.tortetec.exam_android.utils.ThreeDESUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamRespondGroup2Fragment extends QuestionFragment {

    TextView textViewTitle;
    TextView textViewChildTitle;
    RecyclerView recyclerView;
    RecyclerView recyclerViewChild;
    int widthDex = 0;
    String examId;
    StringBuffer buffer;
    int imageViewWidth, imageViewHeight;
    private String questionId;
    private Dao dao;
    /**
     * First sub-question of data, set in initData; its id and type key the saved answer, and it
     * stays null when the group has no sub-questions.
     */
    Subject childData;
    Subject data;
    int questionNum;
    /**
     * Lists the group's options with their text; no item click listener is set on it, and its rows
     * are always built with an empty answer.
     */
    ExamRespondGroup2ChoiceAdapter adapter;
    /**
     * Letter grid for the sub-question; its rows carry no option text, only a letter and the saved
     * answer.
     */
    ExamRespondGroup2AnswerAdapter answerAdapter;
    /**
     * True while a timing session started in setUserVisibleHint is open; it gates the resume,
     * pause and end calls.
     */
    private boolean isInit = false;

    public static ExamRespondGroup2Fragment newInstance(Subject bean, String examden) {
        ExamRespondGroup2Fragment fragment = new ExamRespondGroup2Fragment();
        Bundle args = new Bundle();
        args.putString("examId", examden);
        args.putString("question_id", bean.id);
        // The cache key is the first sub-question's questionNum, or 0 when there is no usable
        // first entry, and the same number goes into the arguments for initDefaultParam.
        int num = bean != null && bean.questionList != null && bean.questionList.size() > 0 && bean.questionList.get(0) != null ? bean.questionList.get(0).questionNum : 0;
        args.putInt("questionNum", num);
        HawkUtil.getInstance().setHomeWorkViewPageItemExamData(examden, num, bean);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exam_respond_group2_layout, container, false);
        findView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDefaultParam();
        initData();
    }

    private void initData() {
        buffer = new StringBuffer();
        dao = new SubjectService();
        // Sub-questions are numbered in order from startNo; for example startNo 6 with 4 children
        // gives endNo 9 and a "(6-9)" prefix.
        int childNum = dao.getChildNumByParentId(examId, data.id);
        int startNo = dao.getOrderNoByParentId(examId, data.id);
        int endNo = startNo + childNum - 1;
        String content = data.name;
        // If decryption throws, the raw name is shown unchanged.
        try {
            content = ThreeDESUtil.decrypt3DES(content);
        } catch (Exception e) {
        }
        // A non-empty numSize replaces the computed range, and unlike the stem label of the
        // list-style group no suffix follows the numbers.
        String newShowText = data.numSize != null && !"".equals(data.numSize) ? "(" + data.numSize + ") " + content
                : "(" + startNo + "-" + endNo + ") " + content;
        newShowText += getQuestionScore(data);
        HtmlTextUtil.setHtmlText(newShowText, textViewTitle, this, getContext(), widthDex);
        List<ExamRespondChoiceEntity> examRespondChoiceEntities = new ArrayList<>();
        // The option list is filled even when there are no sub-questions, since it depends only on
        // data.choiceList.
        for (int i = 0; i < data.choiceList.size(); i++) {
            examRespondChoiceEntities.add(new ExamRespondChoiceEntity(AppUtils.getABC(i), data.choiceList.get(i), "", ""));
        }
        adapter.setNewData(examRespondChoiceEntities);

        if (data.questionList != null && data.questionList.size() > 0) {
            childData = data.questionList.get(0);
            String contentChild = childData.name;
            try {
                contentChild = ThreeDESUtil.decrypt3DES(contentChild);
            } catch (Exception e) {
            }
            HtmlTextUtil.setHtmlText(childData.questionNum + "." + contentChild, textViewChildTitle, this, getContext(), widthDex);
            List<ExamRespondChoiceEntity> answerList = new ArrayList<>();
            // The grid has one cell per group option, because the loop runs over data.choiceList
            // and not the sub-question's own list.
            for (int i = 0; i < data.choiceList.size(); i++) {
                if (!TextUtils.isEmpty(dao.findTestById(examId, childData.id))) {
                    // Every cell gets the first stored answer letter, or an empty one when nothing
                    // is saved for the sub-question.
                    String answer = GsonUtil.deser(dao.findTestById(examId, childData.id), StuAnswers.class).answerList.get(0);
                    answerList.add(new ExamRespondChoiceEntity(AppUtils.getABC(i), "", answer, ""));
                } else {
                    answerList.add(new ExamRespondChoiceEntity(AppUtils.getABC(i), "", "", ""));
                }
            }
            answerAdapter.setNewData(answerList);
        }
    }

    private void initDefaultParam() {
        int widthPixels = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        // Text width for HtmlTextUtil: screen width less 30dp, converted back to dp by AppUtils.
        widthDex = AppUtils.px2dip(getContext(), widthPixels - AppUtils.dip2px(getContext(), 30.0F));
        Bundle bundle = getArguments();
        examId = bundle.getString("examId");
        questionId = bundle.getString("question_id");
        questionNum = bundle.getInt("questionNum");
        // Reads back the Subject that newInstance cached under the same exam id and question
        // number.
        data = HawkUtil.getInstance().getHomeWorkViewPageItemExamData(examId, questionNum);
    }

    private void findView(View rootview) {
        textViewTitle = rootview.findViewById(R.id.fragment_exam_respond_group2_title);
        textViewChildTitle = rootview.findViewById(R.id.fragment_exam_respond_group2_child_title);
        recyclerView = rootview.findViewById(R.id.fragment_exam_respond_group2_recycle);
        recyclerViewChild = rootview.findViewById(R.id.fragment_exam_respond_group2_child_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Eight columns per row, so a ninth option wraps to a second row of letters.
        GridLayoutManager layoutManagerChild = new GridLayoutManager(getContext(), 8);
        recyclerView.setLayoutManager(layoutManager);
        recyclerViewChild.setLayoutManager(layoutManagerChild);
        // Change animations are turned off on both lists so notifyItemChanged redraws without
        // cross-fading.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) itemAnimator;
            simpleItemAnimator.setSupportsChangeAnimations(false);
        }

        RecyclerView.ItemAnimator itemAnimatorChild = recyclerViewChild.getItemAnimator();
        if (itemAnimatorChild instanceof SimpleItemAnimator) {
            SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) itemAnimatorChild;
            simpleItemAnimator.setSupportsChangeAnimations(false);
        }
        adapter = new ExamRespondGroup2ChoiceAdapter(R.layout.list_item_exam_respond_choice_layout, new ArrayList<>(), this);
        recyclerView.setAdapter(adapter);
        answerAdapter = new ExamRespondGroup2AnswerAdapter(R.layout.list_item_exam_respond_group2_answer_layout, new ArrayList<>());
        recyclerViewChild.setAdapter(answerAdapter);
        answerAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Clears every marked grid cell first, so at most one letter is selected; null
                // cells are skipped.
                for (int i = 0; i < answerAdapter.getData().size(); i++) {
                    if (answerAdapter.getData().get(i) == null) {
                        continue;
                    } else {
                        if (!"".equals(answerAdapter.getData().get(i).getStudentAnswer())) {
                            answerAdapter.getItem(i).setStudentAnswer("");
                            answerAdapter.notifyItemChanged(i);
                        }
                    }
                }

                // Takes the letter from the option row at the same position; both lists come from
                // data.choiceList through AppUtils.getABC(i), so it equals the grid cell's own
                // letter.
                answerAdapter.getItem(position).setStudentAnswer(adapter.getItem(position).getIndex());
                answerAdapter.notifyItemChanged(position);

                List<String> list = new ArrayList<String>();
                list.add(answerAdapter.getItem(position).getIndex());
                StuAnswers stuAnswers = new StuAnswers();
                stuAnswers.questionId = childData.id;
                stuAnswers.answerList = list;
                stuAnswers.questionType = childData.type;
                // Overwrites the stored answer for the sub-question with a one-letter list
                // serialized by GsonUtil, so picking again replaces the earlier choice.
                dao.updateById(examId, childData.id, GsonUtil.ser(stuAnswers),childData.type);

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends a session still open at destroy time; the id is the first sub-question's, or the
        // group's own id when it has none.
        if(isInit){
            String questionId = data.id;
            if(data.questionList != null && data.questionList.size()!=0){
                questionId = data.questionList.get(0).id;
            }
            Constants.questionDurationEnd(getActivity(), examId, questionId);
            isInit = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a started session is resumed, so lifecycle events of pages never shown are ignored.
        if(isInit){
            TKSensorsDataEvent.questionDurationResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the open session while the fragment is not resumed.
        if(isInit){
            TKSensorsDataEvent.questionDurationPause();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //初次启动视图并且用户看见了当前Fragment
        if(!isInit && isVisibleToUser){
            TKSensorsDataEvent.questionDurationStart();
            isInit = true;
        }
        //当前Fragment已经被用户可见，并且用户切换到其他Fragment
        else if(isInit && !isVisibleToUser){
            // Hiding a page that was shown ends its session with the same id rule as onDestroy and
            // clears isInit, so showing it again opens a new session.
            String questionId = data.id;
            if(data.questionList != null && data.questionList.size() != 0){
                questionId = data.questionList.get(0).id;
            }
            Constants.questionDurationEnd(getActivity(), examId, questionId);
            isInit = false;
        }
    }
}
