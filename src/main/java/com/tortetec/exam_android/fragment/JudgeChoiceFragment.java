/*
 * Shows one true/false practice question and records the student's pick. newInstance parks the
 * Subject in HawkUtil under the test id and question number, and onViewCreated reads it back with
 * the same key, so the store must still hold it when the view is built. The list has a
 * non-selectable header holding the question title, followed by the two options, so the options
 * sit at list positions 1 and 2. A click saves a StuAnswers JSON through the Dao, posts the
 * question id on the default EventBus and highlights the choice; a saved answer is restored when
 * the view is created. The isInit flag ties answer-time measurement to the page's visibility and
 * lifecycle callbacks.
 */
package com.tortetec.exam_android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.sensors.TKSensorsDataEvent;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.JudgeChoiceAdapter;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.common.Constants;
import com.tortetec.exam_android.entity.StuAnswers;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.GsonUtil;
import com.tortetec.exam_android.utils.HawkUtil;
import com.tortetec.exam_android.utils.HtmlTextUtil;
import com.tortetec.exam_android.utils.ThreeDESUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 刷题
 */
public class JudgeChoiceFragment extends QuestionFragment implements AdapterView.OnItemClickListener{

    public NBSTraceUnit _nbs_trace;
    private View view;
    private ListView doSubjectLv;
    JudgeChoiceAdapter adapter;
    StringBuffer buffer;
    private TextView examTitle;
    /**
     * Option labels in list order. With the header at list position 0 they sit at positions 1 and
     * 2, and position 1 is saved as "true".
     */
    private String[] sArray = new String[]{"正确", "错误"};
    private Dao dao;
    private String testId , questionId;
    int questionNum, imageViewWidth,imageViewHeight;
    /**
     * Width passed to HtmlTextUtil when rendering the title; it stays 0 until onViewCreated
     * computes it.
     */
    int widthDex = 0;
    private Subject item;
    private String title;

    /**
     * Only the ids and the question number travel in the Bundle; the whole Subject goes to
     * HawkUtil keyed by testId and questionNum, where onViewCreated looks it up again.
     */
    public static JudgeChoiceFragment newInstance(Subject s,String testId) {
        JudgeChoiceFragment judgeChoiceFragment = new JudgeChoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("testId",testId);
        bundle.putString("question_id",s.id);
        bundle.putInt("questionNum",s.questionNum);
        HawkUtil.getInstance().setHomeWorkViewPageItemExamData(testId, s.questionNum,s);
        judgeChoiceFragment.setArguments(bundle);
        return judgeChoiceFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.tortetec.exam_android.fragment.JudgeChoiceFragment", container);
        // A view inflated earlier is returned as is, so the header and list setup below run once
        // per fragment instance, and later calls go straight to the closing trace hook.
        if(null != view){
            NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                    "com.tortetec.exam_android.fragment.JudgeChoiceFragment");
            return view;
        }
        view = inflater.inflate(R.layout.single_choose_subject_layout, container, false);

        doSubjectLv = view.findViewById(R.id.do_subject_lv);
        View v = inflater.inflate(R.layout.subject_header_item, null);
        examTitle = v.findViewById(R.id.item_flowLayout);
        // Added with isSelectable false, the header takes list position 0 and cannot be clicked,
        // which shifts both options down by one position.
        doSubjectLv.addHeaderView(v, null, false);
        doSubjectLv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.tortetec.exam_android.fragment.JudgeChoiceFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        dao = new SubjectService();
        super.onViewCreated(view, savedInstanceState);
        buffer = new StringBuffer();
        // Screen width in pixels less AppUtils.dip2px of 30, then passed through px2dip; the
        // result is the width used for laying out the title HTML.
        int dd = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels-AppUtils.dip2px(getContext(),30.0f);
        widthDex = AppUtils.px2dip(getContext(),dd);

        dao = new SubjectService();
        Bundle bundle = getArguments();
        testId = bundle.getString("testId");
        questionNum = bundle.getInt("questionNum");
        questionId = bundle.getString("question_id");
        item = HawkUtil.getInstance().getHomeWorkViewPageItemExamData(testId, questionNum);
        String name = item.name;
        // 解密失败时使用原文
        try {
            name = ThreeDESUtil.decrypt3DES(item.name);
        } catch (Exception e) {
        }
        // Title is the question number, a dot, the question text and whatever getQuestionScore
        // appends, e.g. number 3 and text T give "3.T" followed by the score part.
        title  = item.questionNum+"."+name;
        title = title+getQuestionScore(item  );
        HtmlTextUtil.setHtmlText(title,examTitle,this,getContext(),widthDex);
        adapter = new JudgeChoiceAdapter(getActivity(), Arrays.asList(sArray));
        doSubjectLv.setAdapter(adapter);
        doSubjectLv.setOnItemClickListener(this);
        // A non-empty stored string means the question was answered before; it is parsed as
        // StuAnswers and only its first answer entry is read.
        if(!TextUtils.isEmpty(dao.findTestById(testId,item.id))){
            List<String> sList =  GsonUtil.deser(dao.findTestById(testId,item.id), StuAnswers.class).answerList;
            String s = sList.get(0);
            int index = 0;
            // Stored "true" maps to list position 1 and anything else to 2; the ListView takes
            // that position, while the adapter gets position minus 1 because its items do not
            // include the header.
            if("true".equals(s)){
                index = 1;
            }else {
                index = 2;
            }
            doSubjectLv.setItemChecked(index,true);
            adapter.setCurrentItem(index - 1);
            adapter.setClick(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        List<String> list = new ArrayList<String>();
        // Position 1 is the first option below the header; the only other clickable position, 2,
        // records "false".
        if(position == 1) {
            list.add("true");
        } else {
            list.add("false");
        }
        StuAnswers stuAnswers = new StuAnswers();
        stuAnswers.questionId = item.id;
        stuAnswers.answerList = list;
        stuAnswers.questionType = item.type;
        // The answer is saved before the event is posted, so subscribers reacting to the question
        // id can read the new answer.
        dao.updateById(testId, item.id, GsonUtil.ser(stuAnswers), item.type);
        EventBus.getDefault().post(item.id);
        adapter.setCurrentItem(position - 1);
        adapter.setClick(true);
        adapter.notifyDataSetChanged();
        NBSActionInstrumentation.onItemClickExit();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * True while an answer-time measurement is running: set when the page becomes visible, cleared
     * when it is hidden or destroyed, and checked before pausing, resuming or ending the
     * measurement.
     */
    private boolean isInit = false;
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.tortetec.exam_android.fragment.JudgeChoiceFragment");
        super.onResume();
        if (isInit) {
            TKSensorsDataEvent.questionDurationResume();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.tortetec.exam_android.fragment.JudgeChoiceFragment");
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
    public void onDestroy() {
        super.onDestroy();
        if (isInit) {
            // Ends a measurement that is still open when the fragment is destroyed while counted
            // as visible.
            Constants.questionDurationEnd(getActivity(), testId, item.id);
        }
        isInit = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint starts a measurement only when none is running, and a hidden hint ends a
        // running one with this test and question id, so each show followed by a hide yields one
        // measurement.
        if (!isInit && isVisibleToUser) {
            TKSensorsDataEvent.questionDurationStart();
            isInit = true;
        } else if (isInit && !isVisibleToUser) {
            // 当前 fragment 不可见时
            Constants.questionDurationEnd(getActivity(), testId, item.id);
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
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.tortetec.exam_android.fragment.JudgeChoiceFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.tortetec.exam_android.fragment.JudgeChoiceFragment");
    }
}
