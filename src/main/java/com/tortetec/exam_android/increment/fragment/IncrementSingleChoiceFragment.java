/*
 * Lets the user answer one single-choice practice question and saves the answer locally under a
 * test id. onCreateView inflates the layout only once and caches it in view. It adds the question
 * stem as a non-selectable list header, so choice rows start at list position 1. onViewCreated
 * renders the stem, binds the choices and restores any saved answer from the dao. onItemClick
 * turns the checked position into a letter, stores it as JSON through the same dao and posts the
 * question id on EventBus. The other lifecycle overrides forward to monitoring and analytics
 * helpers around the super calls.
 */
package com.tortetec.exam_android.increment.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.tortetec.exam_android.increment.adapter.IncrementSingleChioceAdapter;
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

/** 单选题练习 碎片 */
public class IncrementSingleChoiceFragment extends Fragment implements AdapterView.OnItemClickListener {
    public NBSTraceUnit _nbs_trace;
    private Spanned span;
    private String title;
    private Subject item;
    private View headerView;
    private ListView doSubjectLv;
    IncrementSingleChioceAdapter adapter;
    private Dao dao;
    private String testId;
    int imageViewWidth;  /** 图片控件预期的高度和宽度*/
    int imageViewHeight;
    TextView flowLayout;
    /**
     * Set only when a saved answer is restored in onViewCreated; onItemClick does not update it.
     */
    public int select;
    private View view;

    public static IncrementSingleChoiceFragment newInstance(Subject subject, String testid) {
        IncrementSingleChoiceFragment singleChoiceFragment = new IncrementSingleChoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("subject", subject);
        bundle.putString("testId", testid);
        singleChoiceFragment.setArguments(bundle);
        return singleChoiceFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.tortetec.exam_android.increment.fragment.IncrementSingleChoiceFragment", container);
        // The cached view is returned on later calls, so the header is added to the list only
        // once; onViewCreated still runs again and rebinds a fresh adapter.
        if (view != null) {
            NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                    "com.tortetec.exam_android.increment.fragment.IncrementSingleChoiceFragment");
            return view;
        }
        view = inflater.inflate(R.layout.single_choose_subject_layout, container, false);
        doSubjectLv = (ListView) view.findViewById(R.id.do_subject_lv);
        headerView = getLayoutInflater(savedInstanceState).inflate(R.layout.subject_header_item, null);
        flowLayout = (TextView) headerView.findViewById(R.id.item_flowLayout);
        // Passing false for isSelectable keeps the header from being clicked or checked, so
        // onItemClick only sees choice rows.
        doSubjectLv.addHeaderView(headerView, null, false);
        doSubjectLv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.tortetec.exam_android.increment.fragment.IncrementSingleChoiceFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dao = new SubjectService();
        Bundle bundle = getArguments();
        item = (Subject) bundle.getSerializable("subject");
        testId = bundle.getString("testId");
        DisplayMetrics dm = getContext().getApplicationContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels-AppUtils.dip2px(getContext(),50);

        title = "<font>"+item.questionNum+".</font>"+item.name;
        BitmapUtil.setHtmlText(title, flowLayout,getContext(),width);

        adapter = new IncrementSingleChioceAdapter(getActivity(), item.choiceList, this);
        doSubjectLv.setAdapter(adapter);
        doSubjectLv.setOnItemClickListener(this);

        // Reads back the JSON that onItemClick saves for this test and question; an empty result
        // means nothing was answered yet.
        String answer = dao.findIncrementTestById(testId, item.id);
        if (!TextUtils.isEmpty(answer)) {
            StuAnswers stuAnswers = GsonUtil.deser(answer, StuAnswers.class);
            // Subtracting 64 maps the letter to its list position past the header: "B" (66) gives
            // position 2, and the adapter index is 2-1=1.
            int temp = stuAnswers.answerList.get(0).codePointAt(0) - 64;
            select = temp;
            doSubjectLv.setItemChecked(temp, true);
            adapter.setCurrentItem(temp - 1);   /** 这事用来 设置视图的状态*/
            adapter.setClick(true);
            adapter.notifyDataSetChanged();
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // The checked position, not the click position, is encoded; with single choice mode both
        // name the row just tapped.
        int temp = doSubjectLv.getCheckedItemPosition();
        List<String> list = new ArrayList<>();
        // 位置0是表头, 选项从1开始, 加64得到字母 A、B…
        list.add(String.valueOf((char) (temp + 64)));
        StuAnswers stuAnswers = new StuAnswers();
        stuAnswers.questionId = item.id;
        stuAnswers.answerList = list;
        stuAnswers.questionType = item.type;
        // Stores the answer keyed by test id and question id, replacing any earlier pick;
        // onViewCreated restores the selection from this record.
        dao.updateIncrementById(testId, item.id, GsonUtil.ser(stuAnswers), item.type);
        // Subscribers receive the id of the question that was just answered.
        EventBus.getDefault().post(item.id);
        // The adapter indexes choices from 0, so the header offset is removed here.
        adapter.setCurrentItem(position - 1);
        adapter.setClick(true);
        adapter.notifyDataSetChanged();
        NBSActionInstrumentation.onItemClickExit();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation step is timed.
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
        // The session pause is reported before super.onPause, with the current visibility.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.tortetec.exam_android.increment.fragment.IncrementSingleChoiceFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.tortetec.exam_android.increment.fragment.IncrementSingleChoiceFragment");
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.tortetec.exam_android.increment.fragment.IncrementSingleChoiceFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.tortetec.exam_android.increment.fragment.IncrementSingleChoiceFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility changes are reported to both monitoring helpers, one before and one after the
        // super call.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
