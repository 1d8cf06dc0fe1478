/*
 * Presents one single-choice question for answering and records the user's choice. newInstance
 * stores the Subject through HawkUtil, keyed by test id and question number, and passes only those
 * ids in the arguments. onViewCreated reads the Subject back, decrypts its title into the list
 * header, fills the choice list and restores any saved answer from the Dao. onItemClick saves the
 * chosen letter as JSON through the same Dao and posts the question id on EventBus. isInit tracks
 * a question timing session that starts when the page first becomes visible and ends when it is
 * hidden or destroyed, with pause and resume in between.
 */
package com.tortetec.exam_android.fragment;

import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.common.sensors.TKSensorsDataEvent;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.SingleChioceAdapter;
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
import com.tortetec.exam_android.view.NoScrollListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SingleChoiceFragment extends QuestionFragment implements AdapterView.OnItemClickListener {
    public NBSTraceUnit _nbs_trace;
    private NoScrollListView doSubjectLv;
    private View headerView;
    TextView flowLayout;
    private Subject item;
    StringBuffer buffer;
    private Spanned span;
    SingleChioceAdapter adapter;
    private String questionId,testId;
    private String title;
    int questionNum;
    /**
     * Holds the inflated root between onCreateView calls so a later call returns the same view.
     */
    private View view;
    int imageViewWidth, imageViewHeight;
    /**
     * The title layout width in dp, set in onViewCreated.
     */
    int widthDex=0;//适应宽度
    private Dao dao;
    /**
     * The list position of the saved choice. The header takes position 0, so "A" is position 1.
     */
    public int select;

    /**
     * True while a timing session is open. It keeps start, pause, resume and end from running
     * outside an open session, or twice.
     */
    private boolean isInit = false;

    /**
     * Only ids go into the Bundle. The Subject is written to the cache first, so onViewCreated can
     * find it only while that entry exists for the same testId and questionNum.
     */
    public static SingleChoiceFragment newInstance(Subject subject,String testId) {
        SingleChoiceFragment fragment = new SingleChoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("testId",testId);
        bundle.putString("question_id",subject.id);
        bundle.putInt("questionNum",subject.questionNum);
        //缓存题目数据，onViewCreated 中按 testId 和题号取出
        HawkUtil.getInstance().setHomeWorkViewPageItemExamData(testId,subject.questionNum,subject);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.tortetec.exam_android.fragment.SingleChoiceFragment", container);
        //解决 添加多次布局
        if (view != null) {
            NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                    "com.tortetec.exam_android.fragment.SingleChoiceFragment");
            // Returning the kept view means the header is not added a second time. onViewCreated
            // still runs on it and builds a new adapter.
            return view;
        }
        view = inflater.inflate(R.layout.single_choose_subject_layout, container, false);

        doSubjectLv =  (NoScrollListView)view.findViewById(R.id.do_subject_lv);
        // The header shows the title. It is added as not selectable so tapping the title checks
        // nothing, and it sits at list position 0, which shifts every choice down by one.
        headerView = getLayoutInflater(savedInstanceState).inflate(R.layout.subject_header_item, null);
        flowLayout = (TextView) headerView.findViewById(R.id.item_flowLayout);
        doSubjectLv.addHeaderView(headerView, null, false);
        doSubjectLv.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.tortetec.exam_android.fragment.SingleChoiceFragment");
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        buffer = new StringBuffer();
        super.onViewCreated(view, savedInstanceState);
        dao = new SubjectService();
        Bundle bundle = getArguments();
        testId = bundle.getString("testId");
        questionNum = bundle.getInt("questionNum");
        questionId = bundle.getString("question_id");
        // Reads back the Subject that newInstance stored under this testId and question number.
        item= HawkUtil.getInstance().getHomeWorkViewPageItemExamData(testId,questionNum);
        int widthDexDp = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        widthDexDp = widthDexDp-AppUtils.dip2px(getContext(),30);
        // Converts pixels back to dp: a 1080px screen at density 3 less 90px is 990px, which is
        // 330dp.
        widthDex= AppUtils.px2dip(getContext(),widthDexDp);//适应宽度
        String tmpName = item.name;
        try {
            // If decryption throws for any reason, the raw name is kept, so names that are not
            // encrypted still show.
            tmpName = ThreeDESUtil.decrypt3DES(item.name);
        } catch (Exception e) {
        }
        String tmpTitle = item.questionNum +"."+tmpName;
        HtmlTextUtil.setHtmlText( tmpTitle+getQuestionScore(item), flowLayout,this,getContext(),widthDex);

        adapter = new SingleChioceAdapter(getActivity(), item.choiceList,this);
        adapter.setUnzipFileDirFile(item.unzipFileDirFile);
        doSubjectLv.setAdapter(adapter);
        doSubjectLv.setOnItemClickListener(this);

        // The saved answer is JSON stored under testId and the question id, the same key that
        // onItemClick writes through updateById.
        if(!TextUtils.isEmpty(dao.findTestById(testId, item.id))){
            StuAnswers stuAnswers = GsonUtil.deser(dao.findTestById(testId, item.id), StuAnswers.class);
            // Subtracting 64 turns a letter into a list position that counts the header: "A" (65)
            // gives 1. The adapter takes select − 1, a zero-based index such as 0.
            int select = stuAnswers.answerList.get(0).codePointAt(0)-64;
            this.select=select;
            doSubjectLv.setItemChecked(select, true);
            adapter.setCurrentItem(select - 1);
            adapter.setClick(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
        // Closes the timing session if the fragment is destroyed while it is still open.
        if (this.isInit) {
            Constants.questionDurationEnd(getActivity(), testId, item.id);
            this.isInit = false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // In single-choice mode the list has already moved its checked position to the tapped row
        // when this listener runs. Position 2 becomes char 66, "B".
        int currentCheckedItemPosition = doSubjectLv.getCheckedItemPosition();
        List<String> answerList = new ArrayList<>();
        answerList.add(String.valueOf((char)(currentCheckedItemPosition+64)));
        StuAnswers stuAnswers= new StuAnswers();
        stuAnswers.questionId= item.id;
        stuAnswers.answerList=answerList;
        stuAnswers.questionType=item.type;
        // Overwrites the stored answer for this question, which onViewCreated reads back the next
        // time the view is built.
        dao.updateById(testId,item.id, GsonUtil.ser(stuAnswers),item.type);
        //发布已作答题目的 id
        EventBus.getDefault().post(item.id);
        // Subtracting 1 removes the header offset, so the adapter gets a zero-based choice index.
        adapter.setCurrentItem(position-1);
        adapter.setClick(true);
        adapter.notifyDataSetChanged();
        NBSActionInstrumentation.onItemClickExit();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.tortetec.exam_android.fragment.SingleChoiceFragment");
        super.onResume();
        // Resumes timing only while a session is open.
        if (this.isInit) {
            TKSensorsDataEvent.questionDurationResume();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.tortetec.exam_android.fragment.SingleChoiceFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        if (this.isInit) {
            TKSensorsDataEvent.questionDurationPause();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        // The first time the page becomes visible, a session starts. Becoming hidden ends it and
        // records the end against the test and question ids, which needs item to be loaded.
        // Repeated hints with the same value do nothing.
        if (!this.isInit && isVisibleToUser) {
            TKSensorsDataEvent.questionDurationStart();
            this.isInit = true;
        } else if (this.isInit && !isVisibleToUser) {
            Constants.questionDurationEnd(getActivity(), testId, item.id);
            this.isInit = false;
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
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                "com.tortetec.exam_android.fragment.SingleChoiceFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.tortetec.exam_android.fragment.SingleChoiceFragment");
    }
}
