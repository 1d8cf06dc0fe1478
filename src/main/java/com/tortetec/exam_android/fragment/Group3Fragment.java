/*
 * Shows a multiple-choice question under a shared stem: the group Subject holds the stem, and its
 * first child holds the question text and choices. newInstance caches the Subject through
 * HawkUtil, and onViewCreated reads it back by test id and first child number. The header shows
 * the stem with its number range and score, then the child's numbered text; the list below shows
 * the child's choices with multiple selection and restores answers saved earlier. Every tap saves
 * the child's checked answers through the Dao and then rewrites the group's answer from its
 * children.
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
import com.tortetec.exam_android.adapter.MultiChioceAdapter;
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

public class Group3Fragment extends QuestionFragment implements AdapterView.OnItemClickListener {
    private NoScrollListView doSubjectLv;
    private View view;
    /**
     * Set while answer-time tracking runs for this page; resume, pause and destroy touch the timer
     * only while it is true.
     */
    private boolean isInit = false;
    private String questionId;
    private Subject item;
    private String testId;
    int questionNum;
    StringBuffer buffer;
    private String title;
    private Dao dao;
    /**
     * The first child question, whose answers are shown and saved; onItemClick writes its row
     * first and then the group's.
     */
    private Subject childItem;
    MultiChioceAdapter adapter;
    private TextView flowLayout_1, flowLayout_2;
    int widthDix, imageViewWidth, imageViewHeight;

    public static Group3Fragment newInstance(Subject subject, final String testId) {
        final Group3Fragment f = new Group3Fragment();
        final Bundle args = new Bundle();
        args.putString("testId", testId);
        args.putString("question_id", subject.id);
        // 0 is used when the subject has no first child; this value is both the argument and the
        // cache key, so both expressions must match.
        args.putInt("questionNum", subject != null && subject.questionList != null && subject.questionList.size() > 0 && subject.questionList.get(0) != null ? subject.questionList.get(0).questionNum : 0);
        HawkUtil.getInstance().setHomeWorkViewPageItemExamData(testId, subject != null && subject.questionList != null && subject.questionList.size() > 0 && subject.questionList.get(0) != null ? subject.questionList.get(0).questionNum : 0, subject);
        f.setArguments(args);
        return f;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.tortetec.exam_android.fragment.Group3Fragment", container);
        // Later calls return the stored view, so the header is inflated and added only once.
        if (view != null) {
            // Reuse the already inflated view
            NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortetec.exam_android.fragment.Group3Fragment");
            return view;
        }
        view = inflater.inflate(R.layout.multi_choose_subject_layout, container, false);
        doSubjectLv = view.findViewById(R.id.do_subject_lv);
        View headerView = getLayoutInflater(savedInstanceState).inflate(R.layout.subject_header_group3_item, null);
        flowLayout_1 = headerView.findViewById(R.id.item_flowLayout_group3_1);
        flowLayout_2 = headerView.findViewById(R.id.item_flowLayout_group3_2);
        // The header is added as not selectable, so it takes list position 0 but cannot be checked
        // or clicked as a row; choice positions therefore start at 1, and adapter indexes are
        // position minus 1.
        doSubjectLv.addHeaderView(headerView, null, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortetec.exam_android.fragment.Group3Fragment");
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dao = new SubjectService();
        Bundle bundle = getArguments();
        testId = bundle.getString("testId");
        questionNum = bundle.getInt("questionNum");
        questionId = bundle.getString("question_id");
        item = HawkUtil.getInstance().getHomeWorkViewPageItemExamData(testId, questionNum);
        // Multiple mode lets several choices stay checked at once, which getCheckedItemIds in
        // onItemClick then reads.
        doSubjectLv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        buffer = new StringBuffer();
        widthDix = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 50);
        int childNum = dao.getChildNumByParentId(testId, item.id);
        int startQuestionNum = dao.getOrderNoByParentId(testId, item.id);
        // The range is inclusive: starting at 12 with 4 children gives 12-15.
        int endQuestionNum = startQuestionNum + childNum - 1;
        String name = item.name;
        try {
            name = ThreeDESUtil.decrypt3DES(name);
        } catch (Exception e) {
            // keep the name as is when it cannot be decrypted
        }
        if (item.numSize != null && !"".equals(item.numSize)) {
            // numSize, when present, replaces the computed range; the score text is appended
            // either way.
            title = "(" + item.numSize + "共用题干) " + name;
        } else {
            title = "(" + startQuestionNum + "-" + endQuestionNum + "共用题干) " + name;
        }
        title = title + getQuestionScore(item);
        HtmlTextUtil.setHtmlText(title, flowLayout_1, Group3Fragment.this, getContext(), widthDix);
        // Only the first child is used, so the group is expected to have at least one child
        // question.
        childItem = item.questionList.get(0);
        String questionName = item.questionList.get(0).name;
        // The question text goes through the same decryption attempt as the stem and stays as
        // stored if that throws.
        try {
            questionName = ThreeDESUtil.decrypt3DES(questionName);
        } catch (Exception e) {
        }
        // The child's text is prefixed with its question number and a dot, e.g. "3." before the
        // question.
        title = "<font>" + item.questionList.get(0).questionNum + ".</font>" + questionName;
        HtmlTextUtil.setHtmlText(title, flowLayout_2, Group3Fragment.this, getContext(), widthDix);

        adapter = new MultiChioceAdapter(getActivity(), item.questionList.get(0).choiceList, this);
        adapter.setUnzipFileDirFile(item.questionList.get(0).unzipFileDirFile);
        doSubjectLv.setAdapter(adapter);
        doSubjectLv.setOnItemClickListener(this);
        // A non-empty stored answer for the child is parsed as a JSON StuAnswers, and each entry
        // of its answerList is mapped back to a row by its first character.
        if (!TextUtils.isEmpty(dao.findTestById(testId, item.questionList.get(0).id))) {
            StuAnswers answers = GsonUtil.deser(dao.findTestById(testId, item.questionList.get(0).id), StuAnswers.class);
            List<String> answersList = answers.answerList;
            for (int i = 0; i < answersList.size(); i++) {
                int a = answersList.get(i).codePointAt(0);
                // list position of the letter answer; the header view takes position 0
                int position = a - 65 + 1;
                // Answer "C" has code point 67, so it checks list position 3 and marks adapter
                // index 2; the list's checked state and the adapter's own state are set together
                // so they stay in step.
                doSubjectLv.setItemChecked(position, true);
                adapter.modifyStates(position - 1);
                adapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
        // Ends the timer if the page is destroyed while still counted as visible, using the first
        // child's id when present.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // ListView has already toggled the tapped row before this callback, so the checked ids
        // reflect the new selection; the adapter state is toggled for the same row, minus one for
        // the header.
        final long[] checkedItemIds = doSubjectLv.getCheckedItemIds();
        adapter.modifyStates(position - 1);
        // With at least one choice checked, each id is turned into an answer string by
        // AppUtils.getABC and saved as JSON on the child; the group's answer is then rebuilt from
        // its children with getChildAnswer, so the child must be written first.
        if (checkedItemIds != null && checkedItemIds.length > 0) {
            StuAnswers stuAnswers = new StuAnswers();
            List<String> nums = new ArrayList<>();
            for (int i = 0; i < checkedItemIds.length; i++) {
                String answerAbc = String.valueOf(AppUtils.getABC((int) checkedItemIds[i]));
                nums.add(answerAbc);
            }
            stuAnswers.questionId = item.questionList.get(0).id;
            stuAnswers.answerList = nums;
            stuAnswers.questionType = item.questionList.get(0).type;
            String childSourceId = GsonUtil.ser(stuAnswers);
            dao.updateById(testId, childItem.id, childSourceId, childItem.type);
            String parentSourceId = dao.getChildAnswer(testId, item.id);
            dao.updateById(testId, item.id, parentSourceId, childItem.type);
        } else {
            dao.updateById(testId, childItem.id, null, childItem.type);
            String parentSourceId = dao.getChildAnswer(testId, item.id);
            dao.updateById(testId, item.id, parentSourceId, childItem.type);
        }
        NBSActionInstrumentation.onItemClickExit();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.tortetec.exam_android.fragment.Group3Fragment");
        super.onResume();
        if (isInit) {
            TKSensorsDataEvent.questionDurationResume();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.tortetec.exam_android.fragment.Group3Fragment");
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
        // The first visible hint starts timing; a hidden hint while timing ends it with the first
        // child's id, or the group id, and clears the flag so the next show restarts it.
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

    public Group3Fragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortetec.exam_android.fragment.Group3Fragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortetec.exam_android.fragment.Group3Fragment");
    }
}
