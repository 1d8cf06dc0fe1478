/*
 * Lets the user answer one multiple-choice question in a test and saves the picks locally as they
 * change. onCreateView inflates the list once and adds a non-selectable header for the question
 * text, so choice i sits at list row i + 1. onViewCreated renders the question, attaches the
 * adapter and restores any answers saved for this test and question through the Dao. Each click in
 * onItemClick turns the checked item ids into letters, stores them as JSON StuAnswers (or null
 * when nothing is checked) and posts the question id on EventBus. The remaining overrides wrap the
 * lifecycle calls with tracing hooks.
 */
package com.tortetec.exam_android.increment.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.entity.StuAnswers;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.increment.adapter.IncrementMultiChioceAdapter;
import com.tortetec.exam_android.increment.util.BitmapUtil;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.GsonUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IncrementMultiChoiceFragment extends Fragment implements AdapterView.OnItemClickListener{

    public NBSTraceUnit _nbs_trace;
    private String     testId;
    private Subject item;

    /**
     * Created in onViewCreated; every read and write of the saved answer goes through it, keyed by
     * testId and the question id.
     */
    private Dao dao;
    private String title;

    IncrementMultiChioceAdapter adapter;
    /**
     * Cached so that a second onCreateView call returns the same view instead of inflating again.
     */
    private View view;
    private ListView doSubjectLv;
    TextView flowLayout;
    int imageViewHeight;
    int imageViewWidth;

    /**
     * The question is stored as a Serializable under "subject" and the test id under "testId";
     * onViewCreated reads both back.
     */
    public static IncrementMultiChoiceFragment newInstance(final Subject item,final String testId) {
        final IncrementMultiChoiceFragment multiChoiceFragment = new IncrementMultiChoiceFragment();
        final Bundle b = new Bundle();
        b.putSerializable("subject",item);
        b.putString("testId",testId);
        multiChoiceFragment.setArguments(b);
        return multiChoiceFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.tortetec.exam_android.increment.fragment.IncrementMultiChoiceFragment", container);
        // Reusing the cached view adds the header only once, which keeps the one-row offset for
        // choices correct.
        if (view != null) {
            NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                    "com.tortetec.exam_android.increment.fragment.IncrementMultiChoiceFragment");
            return view;
        }
        view = inflater.inflate(R.layout.multi_choose_subject_layout, container, false);
        doSubjectLv = (ListView) view.findViewById(R.id.do_subject_lv);
        final View headerView = getLayoutInflater(savedInstanceState).
                inflate(R.layout.subject_header_item,null);
        flowLayout = (TextView) headerView.findViewById(R.id.item_flowLayout);
        // Passing false for isSelectable makes row 0 the unclickable header, which is why every
        // adapter call subtracts 1 from the list position.
        doSubjectLv.addHeaderView(headerView, null, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.tortetec.exam_android.increment.fragment.IncrementMultiChoiceFragment");
        return view;
    }



    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dao = new SubjectService();
        final Bundle arguments = getArguments();
        item = (Subject) arguments.getSerializable("subject");
        testId = arguments.getString("testId");
        doSubjectLv = (ListView) view.findViewById(R.id.do_subject_lv);
        doSubjectLv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        //计算宽度
        final int i = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 50);
        title = "<font>" + item.questionNum + ".</font>" + item.name;
        // The displayed text differs from title: it adds a blue "(主题干)" (main stem) marker after
        // the number.
        BitmapUtil.setHtmlText(item.questionNum+".<font color='#22aafe'>(主题干)</font>"+item.name, flowLayout, getContext(),i);
        adapter = new IncrementMultiChioceAdapter(getActivity(), item.choiceList, this);
        doSubjectLv.setAdapter(adapter);
        doSubjectLv.setOnItemClickListener(this);
        // Restores the stored answer only when the Dao returns a non-empty string for this test
        // and question.
        if (!TextUtils.isEmpty(dao.findIncrementTestById(testId, item.id))) {
            StuAnswers deser = GsonUtil.deser(dao.findIncrementTestById(testId, item.id), StuAnswers.class);
            List<String> answerList = deser.answerList;
            for (int n = 0; n < answerList.size(); n++) {
                // Stored answers are letters. Subtracting 64 turns "A" into 1, which is its
                // ListView row because row 0 is the header. The adapter counts choices from 0,
                // hence row - 1.
                int row = answerList.get(n).codePointAt(0) - 64;
                doSubjectLv.setItemChecked(row, true);
                adapter.modifyStates(row - 1);
                adapter.notifyDataSetChanged();
            }
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // ListView has already toggled this row's check state when the listener runs, so the ids
        // include the current click.
        final long[] checkedItemIds = doSubjectLv.getCheckedItemIds();
        // The adapter keeps its own per-choice state, toggled here with the header offset removed.
        adapter.modifyStates(position - 1);
        adapter.notifyDataSetChanged();
        // Any checked ids are saved; with none, null is written, which clears the stored answer
        // for this question.
        if (checkedItemIds != null  && checkedItemIds.length !=0 ){
            //选中项的id 0 对应选项 A
            final List<String> answerList = new ArrayList<>();
            for (final long checkedItemId : checkedItemIds) {
                // Each id is treated as a zero-based choice index: id 2 gives 65 + 2, "C", the
                // inverse of the minus-64 mapping used when restoring.
                char aChar = (char) (checkedItemId + 65);
                answerList.add(String.valueOf(aChar));
            }
            StuAnswers stuAnswers = new StuAnswers();
            stuAnswers.questionId = item.id;
            stuAnswers.answerList = answerList;
            stuAnswers.questionType = item.type;
            // The JSON saved here is what onViewCreated parses back into StuAnswers and walks
            // through answerList.
            dao.updateIncrementById(testId, item.id, GsonUtil.ser(stuAnswers),item.type);
            // The question id is posted in both branches so subscribers learn that this question's
            // answer changed, whether set or cleared.
            EventBus.getDefault().post(item.id);
        }else {
            dao.updateIncrementById(testId, item.id, null,item.type);
            EventBus.getDefault().post(item.id);
        }
        NBSActionInstrumentation.onItemClickExit();
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and is closed after it; the lifecycle overrides
        // below follow the same begin, super, end order.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        // The pause hook records whether the fragment was visible before the superclass pauses it.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.tortetec.exam_android.increment.fragment.IncrementMultiChoiceFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.tortetec.exam_android.increment.fragment.IncrementMultiChoiceFragment");
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                "com.tortetec.exam_android.increment.fragment.IncrementMultiChoiceFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.tortetec.exam_android.increment.fragment.IncrementMultiChoiceFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility changes are reported both before and after the superclass updates its hint.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
