/*
 * Shows the statistics page for one child question inside a shared-stem group. newInstance puts
 * the sibling question list, the question's analysis bean and a number into the arguments.
 * onCreateView binds the views and calls initData, which fills the stem title, child title,
 * optional resolution, correct answer and a RecyclerView of choices. The static list of sibling
 * positions is shared by every instance and is reset by both newInstance and initData, so it holds
 * the data of whichever instance last ran initData. The remaining overrides forward lifecycle
 * events to the NBS and SensorsData instrumentation.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.entity.AnalyzeGroup3Entity;
import com.tortetec.exam.teacher.entity.QuestionAnalyseBean;
import com.tortetec.exam.teacher.entity.WorkAnalyseBean;
import com.tortetec.exam.teacher.ui.adapter.AnalyzeGroup3Adapter;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.HtmlTextUtil;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnalyzeGroup3Fragment extends Fragment {
    public NBSTraceUnit _nbs_trace;
    TextView textViewParentName;
    TextView textViewChildName;
    RecyclerView recyclerView;
    TextView answer;
    TextView forecastDifficultyRequirementDegree;
    TextView questionTypeName;
    LinearLayout bottom_2;
    TextView lineLinearlayout;
    LinearLayout bottom_1;
    TextView myAnswer;
    private QuestionAnalyseBean questionAnalyseBean;
    private String temp;
    private String title;
    private List<WorkAnalyseBean.QuestionListBean> listBeans;
    int widthDix;
    /**
     * Static: 1-based positions in listBeans of questions sharing this question's pid; used only
     * to build the range in the stem title.
     */
    private static List<Integer> list;
    NumberFormat numberFormat;
    int imageViewWidth;
    int imageViewHeight;

    public static AnalyzeGroup3Fragment newInstance(List<WorkAnalyseBean.QuestionListBean> list, QuestionAnalyseBean data, int num) {
        AnalyzeGroup3Fragment fragment = new AnalyzeGroup3Fragment();
        // The parameter named list shadows this static field, so the qualified name is needed to
        // reset the field; the parameter itself goes into the Bundle.
        AnalyzeGroup3Fragment.list = new ArrayList<>();

        Bundle args = new Bundle();
        // The cast needs the caller's List implementation to be Serializable, or it throws
        // ClassCastException.
        args.putSerializable("listBean", (Serializable) list);
        args.putSerializable("data", data);
        args.putInt("num", num);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.tortetec.exam.teacher.ui.fragment.AnalyzeGroup3Fragment", container);
        View view = inflater.inflate(getLayout(), container, false);
        textViewParentName = view.findViewById(R.id.fragment_analyze_group3_parent_name);
        textViewChildName = view.findViewById(R.id.fragment_analyze_group3_child_name);
        recyclerView = view.findViewById(R.id.fragment_analyze_group3_recycleview);
        answer = view.findViewById(R.id.answer);
        forecastDifficultyRequirementDegree = view.findViewById(R.id.forecastDifficulty_requirement_degree);
        questionTypeName = view.findViewById(R.id.questionTypeName);
        bottom_2 = view.findViewById(R.id.bottom_2);
        lineLinearlayout = view.findViewById(R.id.jiexi_tv);
        myAnswer = view.findViewById(R.id.my_answer);
        bottom_1 = view.findViewById(R.id.bottom_1);
        // initData sets text and visibility on every view bound above, so it must run after them.
        initData();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.tortetec.exam.teacher.ui.fragment.AnalyzeGroup3Fragment");
        return view;
    }

    protected Integer getLayout() {
        return R.layout.fragment_analyze_group3_layout;
    }

    private void initData() {
        // Empties the shared static list, or creates it if absent, before it is refilled below.
        if (list != null) {
            list.clear();
        } else {
            list = new ArrayList<>();
        }
        numberFormat = NumberFormat.getInstance();
        // 设置精确到小数点后6位
        numberFormat.setMinimumFractionDigits(6);
        numberFormat.setMaximumFractionDigits(6);

        // widthDix is the screen width in pixels minus AppUtils.dip2px(50); it is the width passed
        // to each HtmlTextUtil.setText call.
        int width = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        widthDix = width - AppUtils.dip2px(getContext(), 50);

        // jiexi_tv's visibility set here is overridden below by the resolution check.
        bottom_1.setVisibility(View.GONE);
        bottom_2.setVisibility(View.VISIBLE);
        lineLinearlayout.setVisibility(View.VISIBLE);
        Bundle bundle = getArguments();
        // Requires arguments set by newInstance; getArguments() returns null otherwise.
        questionAnalyseBean = (QuestionAnalyseBean) bundle.getSerializable("data");
        listBeans = (List<WorkAnalyseBean.QuestionListBean>) bundle.getSerializable("listBean");
        bundle.getInt("num");

        String name = questionAnalyseBean.getPid();
        // Collects 1-based positions of questions with the same pid, e.g. pids [A, B, B, B, C]
        // with pid B gives [2, 3, 4].
        for (int i = 0; i < listBeans.size(); i++) {
            if (name.equals(listBeans.get(i).getPid())) {
                list.add(i + 1);
            }
        }

        temp = questionAnalyseBean.getName();
        // With that example the title starts "(2-4 共用题干)" followed by the stem name; at least one
        // match is required, because Collections.min and max throw NoSuchElementException on an
        // empty list.
        title = "(" + Collections.min(list) + "-" + Collections.max(list) + " 共用题干)" + temp;
        HtmlTextUtil.setText(getContext(), title, textViewParentName, widthDix);

        temp = questionAnalyseBean.getChildName();
        // The child title is the location, a dot, then the child name, e.g. location 3 gives "3."
        // followed by the name.
        title = questionAnalyseBean.getLocation() + "." + temp;
        HtmlTextUtil.setText(getContext(), title, textViewChildName, widthDix);


        String answerJiexi = questionAnalyseBean.getAnswerResolve();
        // A null or empty resolution hides jiexi_tv; otherwise the HTML label line is prepended
        // and the result is rendered.
        if (answerJiexi == null || "".equals(answerJiexi)) {
            lineLinearlayout.setVisibility(View.GONE);
        } else {
            lineLinearlayout.setVisibility(View.VISIBLE);
            String jiexi = "<font color=\"#252525\">试题解析:</font> <br/>" + answerJiexi;
            HtmlTextUtil.setText(getContext(), jiexi, lineLinearlayout, widthDix);
        }
        StringBuilder sb = new StringBuilder();
        // Joins the answers with single spaces and no trailing space, e.g. [A, C] gives "A C"; an
        // empty answer list gives an empty string.
        for (int i = 0, len = questionAnalyseBean.getAnswer().size(); i < len; i++) {
            sb.append(questionAnalyseBean.getAnswer().get(i));
            if (i < questionAnalyseBean.getAnswer().size() - 1)
                sb.append(" ");
        }
        //设置答案的高亮
        String rightAnswer = "正确答案:<font color='#67c996'>" + sb.toString() + "</font>";
        HtmlTextUtil.setText(getContext(), rightAnswer, answer, widthDix);

        List<AnalyzeGroup3Entity> analyzeGroup3Entities = new ArrayList<>();
        // One entity per choice holds the letter from AppUtils.getABC(i), the choice text, only
        // the first correct answer, and the count and ratio at the same index. choiceNum and
        // choiceRatio must be at least as long as choiceList and the answer list must be
        // non-empty, or get throws IndexOutOfBoundsException.
        for (int i = 0; i < questionAnalyseBean.getChoiceList().size(); i++) {
            AnalyzeGroup3Entity analyzeGroup3Entity = new AnalyzeGroup3Entity(AppUtils.getABC(i), questionAnalyseBean.getChoiceList().get(i), questionAnalyseBean.getAnswer().get(0), questionAnalyseBean.getChoiceNum().get(i), questionAnalyseBean.getChoiceRatio().get(i));

            analyzeGroup3Entities.add(analyzeGroup3Entity);
        }

        // AnalyzeGroup3Adapter binds each entity through list_item_analyze_group3_layout, laid out
        // as a vertical list by LinearLayoutManager.
        AnalyzeGroup3Adapter analyzeGroup3Adapter = new AnalyzeGroup3Adapter(R.layout.list_item_analyze_group3_layout, analyzeGroup3Entities);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(analyzeGroup3Adapter);

    }

    /**
     * The lifecycle overrides below surround the super call with NBS session hooks and add
     * SensorsData tracking; each hook is keyed by the runtime class name.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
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
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.tortetec.exam.teacher.ui.fragment.AnalyzeGroup3Fragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.tortetec.exam.teacher.ui.fragment.AnalyzeGroup3Fragment");
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                        "com.tortetec.exam.teacher.ui.fragment.AnalyzeGroup3Fragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.tortetec.exam.teacher.ui.fragment.AnalyzeGroup3Fragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Visibility hints are reported to both instrumentation libraries, one before and one after
     * the super call.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
