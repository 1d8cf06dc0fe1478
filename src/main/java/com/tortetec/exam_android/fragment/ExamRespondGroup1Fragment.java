/*
 * Shows one shared-stem group question and its first sub-question as a single-choice list, and
 * saves the letter the user picks. newInstance caches the group Subject in HawkUtil under the exam
 * id and the first sub-question's number, and passes only those keys as arguments. onCreateView
 * runs findView to build the adapter. onViewCreated then runs initDefaultParam to reload the
 * Subject before initData fills the titles and rows, so this order must hold. The Dao restores any
 * saved answer and stores each new pick, while isInit ties visibility and lifecycle callbacks to
 * one answer-timing session.
 */
package com.tortetec.exam_android.fragment;

import android.os.Bundle;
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
import com.tortetec.exam_android.adapter.ExamRespondChoiceAdapter;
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

public class ExamRespondGroup1Fragment extends QuestionFragment {

    TextView textViewTitle;
    TextView textViewChildTitle;
    RecyclerView recyclerView;
    int widthDex = 0;
    String examId;
    StringBuffer buffer;
    int imageViewWidth, imageViewHeight;
    private String questionId;
    private Dao dao;
    /**
     * First sub-question of data, set in initData and used by the click handler as the id and type
     * for the saved answer; it stays null when the group has no sub-questions.
     */
    Subject childData;
    Subject data;
    int questionNum;
    ExamRespondChoiceAdapter adapter;
    /**
     * True while a timing session started in setUserVisibleHint is open; it gates the resume,
     * pause and end calls so each session is ended once.
     */
    private boolean isInit = false;

    public static ExamRespondGroup1Fragment newInstance(Subject bean, String id) {
        ExamRespondGroup1Fragment fragment = new ExamRespondGroup1Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("examId", id);
        bundle.putString("question_id", bean.id);
        // The cache key is the first sub-question's questionNum, or 0 when there is no usable
        // first entry; the same number goes into the arguments so initDefaultParam can rebuild the
        // key.
        int num = bean != null && bean.questionList != null && bean.questionList.size() > 0 && bean.questionList.get(0) != null ? bean.questionList.get(0).questionNum : 0;
        bundle.putInt("questionNum", num);
        HawkUtil.getInstance().setHomeWorkViewPageItemExamData(id, num, bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exam_respond_group1_layout, container, false);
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
        // Sub-questions are numbered in order from startNo, so endNo is the last; for example
        // startNo 3 with 3 children gives endNo 5 and a "(3-5" label.
        int childNum = dao.getChildNumByParentId(examId, data.id);
        int startNo = dao.getOrderNoByParentId(examId, data.id);
        int endNo = startNo + childNum - 1;
        String content = data.name;
        // If decryption throws, the raw name is shown unchanged.
        try {
            content = ThreeDESUtil.decrypt3DES(content);
        } catch (Exception e) {
        }
        // A non-empty numSize from the data replaces the computed start-end range in the label.
        String newShowText = data.numSize != null && !"".equals(data.numSize) ? "(" + data.numSize + "共用题干) " + content
                : "(" + startNo + "-" + endNo + "共用题干) " + content;
        newShowText += getQuestionScore(data);
        HtmlTextUtil.setHtmlText(newShowText, textViewTitle, this, getContext(), widthDex);

        if (data.questionList != null && data.questionList.size() > 0) {
            childData = data.questionList.get(0);
            String contentChild = childData.name;
            try {
                contentChild = ThreeDESUtil.decrypt3DES(contentChild);
            } catch (Exception e) {
            }
            HtmlTextUtil.setHtmlText(childData.questionNum + "." + contentChild, textViewChildTitle, this, getContext(), widthDex);
            List<ExamRespondChoiceEntity> examRespondChoiceEntities = new ArrayList<>();
            // Every row gets the same saved answer letter, or an empty one when nothing is stored;
            // the row's own letter comes from AppUtils.getABC(i).
            for (int i = 0; i < childData.choiceList.size(); i++) {
                if (!TextUtils.isEmpty(dao.findTestById(examId, childData.id))) {
                    // Only the first stored entry is used, matching the one-element list the click
                    // handler writes.
                    String answer = GsonUtil.deser(dao.findTestById(examId, childData.id), StuAnswers.class).answerList.get(0);
                    examRespondChoiceEntities.add(new ExamRespondChoiceEntity(AppUtils.getABC(i), childData.choiceList.get(i), answer, ""));
                } else {
                    examRespondChoiceEntities.add(new ExamRespondChoiceEntity(AppUtils.getABC(i), childData.choiceList.get(i), "", ""));
                }
            }
            adapter.setNewData(examRespondChoiceEntities);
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
        textViewTitle = rootview.findViewById(R.id.fragment_exam_respond_group1_title);
        textViewChildTitle = rootview.findViewById(R.id.fragment_exam_respond_group1_child_title);
        recyclerView = rootview.findViewById(R.id.fragment_exam_respond_group1_recycle);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Turning off change animations keeps notifyItemChanged from cross-fading rows when the
        // selection moves.
        if (itemAnimator instanceof SimpleItemAnimator) {
            SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) itemAnimator;
            simpleItemAnimator.setSupportsChangeAnimations(false);
        }
        adapter = new ExamRespondChoiceAdapter(R.layout.list_item_exam_respond_choice_layout, new ArrayList<>(), this);
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Clears every marked row first, so at most one choice is selected; null rows are
                // skipped.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i) == null) {
                        continue;
                    } else {
                        if (!"".equals(adapter.getData().get(i).getStudentAnswer())) {
                            adapter.getItem(i).setStudentAnswer("");
                            adapter.notifyItemChanged(i);
                        }
                    }
                }

                // The clicked row's own letter becomes its student answer, which marks it as
                // picked.
                adapter.getItem(position).setStudentAnswer(adapter.getItem(position).getIndex());
                adapter.notifyItemChanged(position);

                List<String> list = new ArrayList<String>();
                list.add(adapter.getItem(position).getIndex());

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
        // Ends a session that is still open at destroy time; the id is the first sub-question's,
        // or the group's own id when it has none.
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
            // clears isInit, so the next time it is shown a new session starts.
            String questionId = data.id;
            if(data.questionList != null && data.questionList.size() != 0){
                questionId = data.questionList.get(0).id;
            }
            Constants.questionDurationEnd(getActivity(), examId, questionId);
            isInit = false;
        }
    }
}
