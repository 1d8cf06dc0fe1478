/*
 * Shows one single-answer choice question inside an exam pager and stores the student's pick.
 * newInstance caches the Subject through HawkUtil under the exam id and question number and puts
 * only those keys in the arguments. In onViewCreated, initDefaultParam reads the keys back and
 * fetches the Subject, then initData builds the title and one row per choice, restoring any answer
 * saved through the Dao. Tapping a row clears the others, marks it and saves the pick as
 * StuAnswers JSON. Visibility changes drive a per-question duration timer: started when the page
 * becomes visible, ended when it is hidden or destroyed, and paused and resumed with the fragment.
 * The NBSFragmentSession and NBSTraceEngine calls wrap the lifecycle methods for tracing and do
 * not affect the question logic.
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
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

public class ExamRespondChoiceFragment extends QuestionFragment {

    public NBSTraceUnit _nbs_trace;

    String examId;
    private String questionId;
    Subject data;
    int imageViewWidth;//图片宽度
    int imageViewHeight;//图片高度

    RecyclerView recyclerView;
    ExamRespondChoiceAdapter adapter;
    TextView textViewTitle;

    private Dao dao;

    StringBuffer buffer;

    /**
     * Width in dp available to the HTML title, set in initDefaultParam before initData uses it.
     */
    int widthDex = 0;

    int questionNum;

    public static ExamRespondChoiceFragment newInstance(Subject data, String examId) {
        ExamRespondChoiceFragment examSubjectFragment = new ExamRespondChoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("examId", examId);
        bundle.putString("question_id", data.id);
        bundle.putInt("questionNum", data.questionNum);
        // Only keys go into the Bundle; the full Subject must be read back from this cache with
        // the same exam id and question number.
        HawkUtil.getInstance().setHomeWorkViewPageItemExamData(examId, data.questionNum, data);
        examSubjectFragment.setArguments(bundle);
        return examSubjectFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"com.tortetec.exam_android.fragment.ExamRespondChoiceFragment",container);
        View view = inflater.inflate(R.layout.fragment_exam_respond_choice_layout, container, false);
        findView(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),"com.tortetec.exam_android.fragment.ExamRespondChoiceFragment");
        return view;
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
        String name = data.name;
        try {
            // The name is stored 3DES-encrypted; if decryption throws, the raw value is shown
            // instead.
            name = ThreeDESUtil.decrypt3DES(data.name);
        } catch (Exception e) {

        }
        String stringBuffer = data.questionNum + "." + name;

        // The question number, decrypted name and score are rendered as HTML into the title, using
        // widthDex as the layout width.
        HtmlTextUtil.setHtmlText(stringBuffer + getQuestionScore(data), textViewTitle, this, getContext(), widthDex);

        List<ExamRespondChoiceEntity> selectedList = new ArrayList<>();
        for (int i = 0; i < data.choiceList.size(); i++) {
            // One row per choice, labelled by position through AppUtils.getABC. When no answer is
            // stored for this question, each row gets an empty student answer; otherwise every row
            // gets the same stored value, the first entry of answerList. An empty choiceList
            // yields an empty list.
            if (TextUtils.isEmpty(dao.findTestById(examId, data.id))) {
                selectedList.add(new ExamRespondChoiceEntity(AppUtils.getABC(i), data.choiceList.get(i), "",""));
            } else {
                String findTestDensity = dao.findTestById(examId, data.id);
                StuAnswers stuAnswers = GsonUtil.deser(findTestDensity, StuAnswers.class);
                String s = stuAnswers.answerList.get(0);
                selectedList.add(new ExamRespondChoiceEntity(AppUtils.getABC(i), data.choiceList.get(i), s,""));
            }
        }
        adapter.setNewData(selectedList);
    }

    private void initDefaultParam() {
        int width = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        // Screen width minus 30dp in pixels, converted back to dp for the title renderer.
        int subtract = width - AppUtils.dip2px(getContext(), 30.0F);
        widthDex = AppUtils.px2dip(getContext(), subtract);
        Bundle arguments = getArguments();
        examId = arguments.getString("examId");
        questionId = arguments.getString("question_id");
        questionNum = arguments.getInt("questionNum");
        // data must be set here before initData and the tap and duration code read data.id.
        data = HawkUtil.getInstance().getHomeWorkViewPageItemExamData(examId, questionNum);


    }

    private void findView(View view) {
        textViewTitle = (TextView) view.findViewById(R.id.fragment_exam_respond_choice_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_exam_respond_choice_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Turning off change animations keeps notifyItemChanged on a tapped row from cross-fading.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        adapter = new ExamRespondChoiceAdapter(R.layout.list_item_exam_respond_choice_layout, new ArrayList<ExamRespondChoiceEntity>(), this);
        recyclerView.setAdapter(adapter);

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clears every row that currently holds an answer, so at most one row stays
                // selected; rows already empty are not redrawn.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i) != null && !"".equals(adapter.getData().get(i).getStudentAnswer())) {
                        adapter.getItem(i).setStudentAnswer("");
                        adapter.notifyItemChanged(i);
                    }
                }
                // The picked row stores its own label as its answer. For example, with A stored,
                // tapping C clears A, marks C and saves answerList ["C"] under this exam and
                // question id.
                adapter.getItem(position).setStudentAnswer(adapter.getItem(position).getIndex());
                adapter.notifyItemChanged(position);
                List<String> list = new ArrayList<>();
                list.add(adapter.getItem(position).getIndex());
                StuAnswers stuAnswers = new StuAnswers();
                stuAnswers.questionId = data.id;
                stuAnswers.answerList = list;
                stuAnswers.questionType = data.type;
                dao.updateById(examId, data.id, GsonUtil.ser(stuAnswers), data.type);//存数据库
            }
        });
    }

    /**
     * True while this question's duration timer is running, between the visible-hint start and its
     * end on hide or destroy.
     */
    private boolean isInit = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the timer if the page is destroyed while still counted as visible, so an open
        // duration is not left behind.
        if (isInit) {
            Constants.questionDurationEnd(getActivity(), examId, data.id);
            isInit = false;
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"com.tortetec.exam_android.fragment.ExamRespondChoiceFragment");
        super.onResume();
        // Pause and resume only touch a timer that was started, keeping the timer's calls in
        // order.
        if (isInit) {
            TKSensorsDataEvent.questionDurationResume();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.tortetec.exam_android.fragment.ExamRespondChoiceFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),ExamRespondChoiceFragment.this.isVisible());
        super.onPause();
        if (isInit) {
            TKSensorsDataEvent.questionDurationPause();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible starts timing only once; becoming hidden ends it with this exam and
        // question id and rearms the start. For example, swiping to this page starts the timer and
        // swiping away ends it.
        if (!isInit && isVisibleToUser) {
            TKSensorsDataEvent.questionDurationStart();
            isInit = true;
        } else if (isInit && !isVisibleToUser) {
            Constants.questionDurationEnd(getActivity(), examId, data.id);
            isInit = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"com.tortetec.exam_android.fragment.ExamRespondChoiceFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),"com.tortetec.exam_android.fragment.ExamRespondChoiceFragment");
    }
}
