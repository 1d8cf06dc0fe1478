/*
 * Shows one group question whose child questions all share a single set of choices. newInstance
 * caches the Subject through HawkUtil under the test id and the first child's question number, and
 * stores the same keys in the arguments so onViewCreated can read the Subject back. The list
 * header shows the group title and the shared choices, and the list body shows one row per child
 * question through Group2Adapter. Visibility hints drive answer-time tracking: it starts when the
 * page is shown, pauses and resumes with the fragment, and ends when the page is hidden or
 * destroyed, keyed by the first child's id.
 */
package com.tortetec.exam_android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.sensors.TKSensorsDataEvent;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.ChoiceAdapter;
import com.tortetec.exam_android.adapter.Group2Adapter;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.common.Constants;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.HawkUtil;
import com.tortetec.exam_android.utils.HtmlTextUtil;
import com.tortetec.exam_android.utils.ThreeDESUtil;
import com.tortetec.exam_android.view.NoScrollListView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

public class Group2Fragment extends QuestionFragment {

    private NoScrollListView doSubjectLv;
    private View view;
    /**
     * True while answer-time tracking runs for this page; onResume, onPause and onDestroy touch
     * the timer only while it is set, so a page that was never visible records nothing.
     */
    private boolean isInit = false;
    String testId;
    int questionNum;
    private String questionId;
    Subject item;
    StringBuffer buffer;
    private String title;
    /**
     * widthDix is the screen width minus 50dp in pixels, the width HtmlTextUtil gets for laying
     * out the title.
     */
    int widthDix, imageViewWidth, imageViewHeight;
    Dao dao;
    private View headerView;

    public static Group2Fragment newInstance(Subject subject, final String testId) {
        final Group2Fragment f = new Group2Fragment();
        final Bundle args = new Bundle();
        args.putString("testId", testId);
        args.putString("question_id", subject.id);
        // The question number is the first child's questionNum, or 0 when there is no child; the
        // same expression is the cache key on the next line, so both must stay identical for
        // onViewCreated to find the Subject.
        args.putInt("questionNum", subject != null && subject.questionList != null && subject.questionList.size() > 0 && subject.questionList.get(0) != null ? subject.questionList.get(0).questionNum : 0);
        HawkUtil.getInstance().setHomeWorkViewPageItemExamData(testId, subject != null && subject.questionList != null && subject.questionList.size() > 0 && subject.questionList.get(0) != null ? subject.questionList.get(0).questionNum : 0, subject);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
        // Ends timing when the fragment is destroyed while still counted as visible, so a page
        // torn down without a hide hint still reports its duration; the id is the first child's
        // when there is one, otherwise the group's own.
        if (isInit) {
            String questionId = item.id;
            if (item.questionList != null && item.questionList.size() != 0) {
                questionId = item.questionList.get(0).id;
            }
            Constants.questionDurationEnd(getActivity(), testId, questionId);
            isInit = false;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.tortetec.exam_android.fragment.Group2Fragment", container);
        // The inflated view is kept in a field and returned on later calls, so the header is added
        // only once, while onViewCreated runs again and rebinds the same views.
        if (view != null) {
            // Reuse the already inflated view
            NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortetec.exam_android.fragment.Group2Fragment");
            return view;
        }
        view = inflater.inflate(R.layout.do_subject_vp_item, container, false);
        doSubjectLv = view.findViewById(R.id.do_subject_lv);
        headerView = getLayoutInflater(savedInstanceState).inflate(R.layout.subject_header_group2_item, null);
        doSubjectLv.addHeaderView(headerView);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortetec.exam_android.fragment.Group2Fragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dao = new SubjectService();
        buffer = new StringBuffer();
        widthDix = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 50);
        Bundle bundle = getArguments();
        testId = bundle.getString("testId");
        questionNum = bundle.getInt("questionNum");
        questionId = bundle.getString("question_id");
        // Reads back the Subject cached by newInstance, using the test id and question number from
        // the arguments.
        item = HawkUtil.getInstance().getHomeWorkViewPageItemExamData(testId, questionNum);
        TextView flowLayout = headerView.findViewById(R.id.item_flowLayout);
        NoScrollListView answerLv = headerView.findViewById(R.id.answer_lv);
        int childNum = dao.getChildNumByParentId(testId, item.id);
        int startQuestionNum = dao.getOrderNoByParentId(testId, item.id);
        // Child numbers are consecutive, so with a first order number of 5 and 3 children the
        // range shown is 5-7.
        int endQuestionNum = startQuestionNum + childNum - 1;
        String name = item.name;
        try {
            name = ThreeDESUtil.decrypt3DES(name);
        } catch (Exception e) {
            // keep the name as is when it cannot be decrypted
        }
        // A non-empty numSize replaces the computed range inside the brackets; the score text from
        // getQuestionScore is appended in both cases.
        if (item.numSize != null && !"".equals(item.numSize)) {
            title = "(" + item.numSize + ")" + name;
        } else {
            title = "(" + startQuestionNum + "-" + endQuestionNum + ")" + name;
        }
        title = title + getQuestionScore(item);
        HtmlTextUtil.setHtmlText(title, flowLayout, this, getContext(), widthDix);


        //全部的选项
        ChoiceAdapter choiceAdapter = new ChoiceAdapter(getContext(), item.choiceList, this);
        choiceAdapter.setUnzipFileDirFile(item.unzipFileDirFile);
        choiceAdapter.setFlag(true);
        answerLv.setAdapter(choiceAdapter);


        // Each child is copied into a new Subject that carries only its id, name, user choice,
        // location and number, plus the group's shared choiceList, so every row renders the same
        // options.
        List<Subject> list = new ArrayList<>();
        List<Subject> subjectList = item.questionList;
        for (int i = 0; i < subjectList.size(); i++) {
            Subject subject = new Subject();
            subject.choiceList = item.choiceList;
            subject.id = subjectList.get(i).id;
            subject.name = subjectList.get(i).name;
            subject.userChoice = subjectList.get(i).userChoice;
            subject.location = subjectList.get(i).location;
            subject.questionNum = subjectList.get(i).questionNum;
            list.add(subject);
        }
        // The adapter receives the test id, the group id and this fragment, and gets the copied
        // children through addAll after it is attached to the list.
        Group2Adapter adapter = new Group2Adapter(getActivity(), testId, item.id, this);
        adapter.setUnzipFileDirFile(item.unzipFileDirFile);
        doSubjectLv.setAdapter(adapter);
        adapter.addAll(list);

    }
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.tortetec.exam_android.fragment.Group2Fragment");
        super.onResume();
        if (isInit) {
            TKSensorsDataEvent.questionDurationResume();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.tortetec.exam_android.fragment.Group2Fragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        if (isInit) {
            TKSensorsDataEvent.questionDurationPause();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        // The first visible hint starts the timer; a hidden hint while it runs ends it with the
        // first child's id, or the group id when there are no children, and clears isInit so a
        // later show starts a fresh count. This branch reads item, which onViewCreated sets.
        if (!isInit && isVisibleToUser) {
            TKSensorsDataEvent.questionDurationStart();
            isInit = true;
        } else if (isInit && !isVisibleToUser) {
            String questionId = item.id;
            if (item.questionList != null && item.questionList.size() != 0) {
                questionId = item.questionList.get(0).id;
            }
            Constants.questionDurationEnd(getActivity(), testId, questionId);
            isInit = false;
        }
    }

    public NBSTraceUnit _nbs_trace;

    public Group2Fragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortetec.exam_android.fragment.Group2Fragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortetec.exam_android.fragment.Group2Fragment");
    }
}
