/*
 * Shows a combined question for answering: a header with the main stem marked "(主题干)" and its
 * options, then one row per sub-question. onCreateView inflates the layout once and caches it in
 * view, so a later call reuses the same header instead of adding a second one. onViewCreated reads
 * the Subject and testId arguments and copies each sub-question into a new Subject that carries
 * the parent's choiceList. It then passes these copies to IncrementGroup2Adapter together with
 * testId and the parent id. The remaining lifecycle overrides call the base method, with NBS and
 * FragmentTrackHelper tracing calls around it.
 */
package com.tortetec.exam_android.increment.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.increment.adapter.IncrementChoiceGroup2ChoiceAdapter;
import com.tortetec.exam_android.increment.adapter.IncrementGroup2Adapter;
import com.tortetec.exam_android.increment.util.BitmapUtil;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.view.NoScrollListView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合题
 */
public class IncrementGroup2Fragment extends Fragment {

    public NBSTraceUnit _nbs_trace;
    private ListView doSubjectLv;
    int imageViewWidth;
    int imageViewHeight;
    private TextView flowLayout;
    private String title;
    private View headerView;
    private View view;

    /**
     * onViewCreated reads these arguments back under the keys "subject" and "testId".
     */
    public static IncrementGroup2Fragment newInstance(Subject subject, String testId) {
        IncrementGroup2Fragment fragment = new IncrementGroup2Fragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("subject", subject);
        bundle.putString("testId", testId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.tortetec.exam_android.increment.fragment.IncrementGroup2Fragment", container);
        // A cached view already carries its header, so returning it here avoids a second
        // addHeaderView on the same ListView.
        if (view != null) {
            NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                    "com.tortetec.exam_android.increment.fragment.IncrementGroup2Fragment");
            return view;
        }
        view = inflater.inflate(R.layout.do_subject_vp_item, container, false);

        doSubjectLv = (ListView) view.findViewById(R.id.do_subject_lv);
        headerView = getLayoutInflater(savedInstanceState).inflate(R.layout.subject_header_group2_item, null);
        flowLayout = (TextView) headerView.findViewById(R.id.item_flowLayout);

        // The header is added here, before onViewCreated sets any adapter; older ListView versions
        // require header views to be added in that order.
        doSubjectLv.addHeaderView(headerView);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.tortetec.exam_android.increment.fragment.IncrementGroup2Fragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Bundle bundle = getArguments();
        Subject subject = (Subject) bundle.getSerializable("subject");
        String testId = bundle.getString("testId");
        NoScrollListView answerListView = (NoScrollListView) headerView.findViewById(R.id.answer_lv);

        // Text width for HTML rendering: the screen width in pixels minus 50dp.
        int widthDix = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 50.0f);

        title = "<font color='#22aafe'>(主题干)</font>" + subject.name;
        BitmapUtil.setHtmlText(title, flowLayout, getContext(), widthDix);
        // The header's options come from the parent's choiceList only; this adapter is given no
        // answer lists.
        IncrementChoiceGroup2ChoiceAdapter choiceAdapter = new IncrementChoiceGroup2ChoiceAdapter(getActivity(), subject.choiceList, this);
        choiceAdapter.setFlag(true);
        answerListView.setAdapter(choiceAdapter);

        //构造子题列表，共用主题干的选项
        List<Subject> list=new ArrayList<>();
        List<Subject> questionList = subject.questionList;
        // Each copy keeps only the listed fields of the sub-question and takes its choiceList from
        // the parent. An empty questionList gives an empty row list.
        for (int i=0;i<questionList.size();i++){
            Subject subjectGroup2 = new Subject();
            subjectGroup2.choiceList = subject.choiceList;
            subjectGroup2.id = questionList.get(i).id;
            subjectGroup2.name = questionList.get(i).name;
            subjectGroup2.userChoice = questionList.get(i).userChoice;
            subjectGroup2.location = questionList.get(i).location;
            subjectGroup2.questionNum = questionList.get(i).questionNum;
            list.add(subjectGroup2);
        }

        // The adapter is built with testId and the parent's id; the rows are supplied afterwards
        // through addAll.
        IncrementGroup2Adapter adapter = new IncrementGroup2Adapter(getActivity(),testId, subject.id);
        doSubjectLv.setAdapter(adapter);
        adapter.addAll(list);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // NBS tracing brackets super.onCreate: it is started before the call and ended after it.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * The NBS session is paused before super.onPause and the Sensors pause is tracked after it;
     * onResume and onStart bracket super in the same way.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.tortetec.exam_android.increment.fragment.IncrementGroup2Fragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.tortetec.exam_android.increment.fragment.IncrementGroup2Fragment");
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.tortetec.exam_android.increment.fragment.IncrementGroup2Fragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.tortetec.exam_android.increment.fragment.IncrementGroup2Fragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
