/*
 * Shows one pager page for a subject whose several questions share a main stem. The stem, prefixed
 * with a coloured "(主题干)" tag, sits in a list header above the questions, which are rendered by
 * IncrementChoiceGroup1Adapter. The view is built once and kept in a field, so later onCreateView
 * calls return it as it is. onViewCreated re-reads the arguments and installs a new adapter each
 * time. The remaining lifecycle methods call super between monitoring and analytics hooks, with
 * begin hooks before super and end or track hooks after it.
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
import com.tortetec.exam_android.increment.adapter.IncrementChoiceGroup1Adapter;
import com.tortetec.exam_android.increment.util.BitmapUtil;
import com.tortetec.exam_android.utils.AppUtils;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

public class IncrementGroup1Fragment extends Fragment {

    public NBSTraceUnit _nbs_trace;
    private View view;
    private ListView doSubjectLv;
    private View headerView;
    private TextView flowLayout;
    private Subject item;
    private String title;
    int imageViewWidth;
    int imageViewHeight;
    private String testId;

    /**
     * The subject and test id are stored under "subject" and "testId", the keys onViewCreated
     * reads back.
     */
    public static IncrementGroup1Fragment newInstance(Subject item, String testId) {
        IncrementGroup1Fragment fragment = new IncrementGroup1Fragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("subject", item);
        bundle.putString("testId", testId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.tortetec.exam_android.increment.fragment.IncrementGroup1Fragment", container);
        // Returning the cached view skips inflation, but it still calls the end hook so that every
        // begin hook is paired with an end.
        if (view != null) {
            NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                    "com.tortetec.exam_android.increment.fragment.IncrementGroup1Fragment");
            return view;
        }
        view = inflater.inflate(R.layout.do_subject_vp_item, container, false);
        doSubjectLv = (ListView) view.findViewById(R.id.do_subject_lv);
        // The header is inflated without a parent and added here, before onViewCreated sets the
        // adapter.
        headerView = getLayoutInflater(savedInstanceState).inflate(R.layout.subject_header_item, null);
        flowLayout = (TextView) headerView.findViewById(R.id.item_flowLayout);
        doSubjectLv.addHeaderView(headerView);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.tortetec.exam_android.increment.fragment.IncrementGroup1Fragment");
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle em = getArguments();
        item = (Subject) em.getSerializable("subject");
        testId = em.getString("testId");

        // The stem width is the screen width in pixels minus 50dp in pixels, the same width used
        // for the other question rows.
        int witdh = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 50);
        title = "<font color='#22aafe'>(主题干)</font>" + item.name;
        BitmapUtil.setHtmlText(title, flowLayout, getContext(), witdh);
        // The adapter receives the question list, the test id, the subject's id and this fragment.
        IncrementChoiceGroup1Adapter incrementMultiChoiceAdapter = new IncrementChoiceGroup1Adapter(getActivity(), item.questionList, testId, item.id, this);
        doSubjectLv.setAdapter(incrementMultiChoiceAdapter);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the hook's measurement covers the
        // platform's own onCreate work.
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
        // The pause hook is passed the current isVisible() value, read before super.onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.tortetec.exam_android.increment.fragment.IncrementGroup1Fragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.tortetec.exam_android.increment.fragment.IncrementGroup1Fragment");
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.tortetec.exam_android.increment.fragment.IncrementGroup1Fragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.tortetec.exam_android.increment.fragment.IncrementGroup1Fragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint is reported to both the monitoring and analytics hooks, around the
        // platform call.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
