/*
 * Shows a student's response to one shared-stem question group: the shared stem, the first child
 * question, its choices, the correct answer, the student's answer and an optional explanation.
 * newInstance puts the question into the fragment arguments. onCreateView inflates the layout,
 * looks up every view by id and then calls initData, which reads the question back and fills those
 * views. The views must be looked up before initData runs, because initData writes straight into
 * them. The remaining lifecycle overrides pass each event to the superclass and report it to the
 * tracing and analytics helpers.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.entity.PractiseDetailGroup3Entity;
import com.tortetec.exam.teacher.entity.StudentResponsInfo;
import com.tortetec.exam.teacher.ui.adapter.StudentResponseGroup3Adapter;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.HtmlTextUtil;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class StudentResponseGroup3Fragment extends Fragment {

    public NBSTraceUnit _nbs_trace;

    TextView textViewParentName;
    TextView textViewChildName;
    RecyclerView recyclerView;
    TextView answer;
    TextView fReD;
    TextView questionTypeName;
    /**
     * Pixel width handed to HtmlTextUtil.setText for every HTML text in this screen: the screen
     * width less AppUtils.dip2px(context, 50), set in initData.
     */
    int widthDix;

    /**
     * Question group read back from the "data" argument in initData; when it is null, the views
     * keep their layout defaults.
     */
    private StudentResponsInfo.ModelQuestionListBean detail;
    LinearLayout bottom_2;
    TextView lineLinearlayout;
    TextView myAnswer;
    LinearLayout bottom_1;

    /**
     * Stores the question as a Serializable under "data" and the position under "num". The
     * fragment rebuilds its screen from these arguments, not from fields.
     */
    public static StudentResponseGroup3Fragment newInstance(StudentResponsInfo.ModelQuestionListBean detail, int position) {


        StudentResponseGroup3Fragment fragment = new StudentResponseGroup3Fragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", detail);
        bundle.putInt("num", position);

        fragment.setArguments(bundle);
        return fragment;
    }


    int imageViewWidth;
    int imageViewHeight;
    NumberFormat nt;

    /**
     * Layout id that onCreateView inflates.
     */
    protected Integer getLayout() {
        return R.layout.fragment_student_response_group3_layout;
    }


    protected void initData() {

        nt = NumberFormat.getInstance();
        nt.setMinimumFractionDigits(6);
        nt.setMaximumFractionDigits(6);

        detail = (StudentResponsInfo.ModelQuestionListBean) getArguments().getSerializable("data");
        // Computed before the null check, so it is set even when there is no question to show.
        widthDix = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 50);

        if (detail == null) {
            return;
        }
        // Hides the first bottom area and shows the second one together with the student-answer
        // line.
        bottom_1.setVisibility(View.GONE);
        bottom_2.setVisibility(View.VISIBLE);
        myAnswer.setVisibility(View.VISIBLE);


        // Example: questionNum "3" and name "X" give "(3 共用题干)X". The children list must not be
        // empty, because only the first child is read from here on.
        String content = "(" + detail.getQuestionNum() + " 共用题干)" + detail.getName();
        HtmlTextUtil.setText(getContext(), content, textViewParentName, widthDix);
        String contentChild = "<font >" + detail.getChildren().get(0).getQuestionNum() + ". </font>" + detail.getChildren().get(0).getName();
        HtmlTextUtil.setText(getContext(), contentChild, textViewChildName, widthDix);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        List<PractiseDetailGroup3Entity> list = new ArrayList<>();
        // One row per choice, lettered by getABC(i). Each row gets only the first correct answer
        // and the first student answer (empty when the student gave none), so the correct-answer
        // list needs at least one element whenever there are choices.
        String firstMyAnswer = detail.getChildren().get(0).getMyAnswer().isEmpty()
                ? "" : detail.getChildren().get(0).getMyAnswer().get(0);
        // Runs once per choice of the first child; with no choices the list stays empty and the
        // adapter shows no rows.
        for (int i = 0; i < detail.getChildren().get(0).getChoiceList().size(); i++) {

            list.add(new PractiseDetailGroup3Entity(
                    AppUtils.getABC(i),
                    detail.getChildren().get(0).getChoiceList().get(i),
                    detail.getChildren().get(0).getAnswer().get(0),
                    firstMyAnswer));
        }
        // Each entity becomes one row, drawn with the choice item layout.
        StudentResponseGroup3Adapter adapter = new StudentResponseGroup3Adapter(R.layout.list_item_practise_detail_group3_choice_layout
                , list);


        recyclerView.setAdapter(adapter);
        // Joins all correct answers with single spaces. The check below leaves out a trailing
        // space, so ["A","C"] gives "A C" and ["B"] gives "B".
        StringBuilder sb = new StringBuilder();
        int m = detail.getChildren().get(0).getAnswer().size();
        for (int i = 0; i < m; i++) {
            sb.append(detail.getChildren().get(0).getAnswer().get(i));


            if (i < detail.getChildren().get(0).getAnswer().size() - 1) {
                sb.append(" ");
            }

        }
        String answerTText = "正确答案:" +
                "<font color='#67c996'>" + sb.toString() + "</font>";
        HtmlTextUtil.setText(getContext(), answerTText, answer, widthDix);

        String answerAnserTText = null;
        // Only the first student answer is compared with the first correct answer. A match such as
        // "A" with "A" is shown in green; anything else, including "" when the student gave no
        // answer, is shown in red.
        if (firstMyAnswer.equals(detail.getChildren().get(0).getAnswer().get(0))) {
            answerAnserTText = "学生答案:<font color='#67c996'>" + firstMyAnswer + "</font>";

        } else {
            answerAnserTText = "学生答案:<font color='#ff4646'>" + firstMyAnswer + "</font>";

        }
        HtmlTextUtil.setText(getContext(), answerAnserTText, myAnswer, widthDix);

        String explain = detail.getChildren().get(0).getAnswerResolve();
        // Null and empty explanations both hide the explanation view. Otherwise a dark heading, a
        // line break and the explanation HTML are rendered into it.
        if (explain == null || "".equals(explain)) {
            lineLinearlayout.setVisibility(View.GONE);
        } else {
            lineLinearlayout.setVisibility(View.VISIBLE);
            String explainText = "<font color=\"#252525\">试题解析:</font> <br/>" +
                    explain;
            HtmlTextUtil.setText(getContext(), explainText, lineLinearlayout, widthDix);

        }


    }


    /**
     * Runs between the tracing begin and end calls, so the time spent in initData counts toward
     * view creation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.tortetec.exam.teacher.ui.fragment.StudentResponseGroup3Fragment", container);
        View view = inflater.inflate(getLayout(), container, false);
        textViewParentName = (TextView) view.findViewById(R.id.fragment_student_response_group3_name);
        textViewChildName = (TextView) view.findViewById(R.id.fragment_student_response_group3_child_name);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_student_response_group3_recycleview);
        answer = (TextView) view.findViewById(R.id.answer);
        fReD = (TextView) view.findViewById(R.id.forecastDifficulty_requirement_degree);
        questionTypeName = (TextView) view.findViewById(R.id.questionTypeName);
        bottom_2 = (LinearLayout) view.findViewById(R.id.bottom_2);
        lineLinearlayout = (TextView) view.findViewById(R.id.jiexi_tv);
        myAnswer = (TextView) view.findViewById(R.id.my_answer);
        bottom_1 = (LinearLayout) view.findViewById(R.id.bottom_1);
        initData();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.tortetec.exam.teacher.ui.fragment.StudentResponseGroup3Fragment");
        return view;
    }

    /**
     * Tracing starts before super.onCreate and is closed after it, which brackets the framework's
     * own work.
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

    /**
     * Reports the pause together with isVisible() before super.onPause; the analytics pause comes
     * after it.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    /**
     * The resume is bracketed by the tracing begin and end calls, and analytics is told once it
     * has finished.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.tortetec.exam.teacher.ui.fragment.StudentResponseGroup3Fragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.tortetec.exam.teacher.ui.fragment.StudentResponseGroup3Fragment");
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.tortetec.exam.teacher.ui.fragment.StudentResponseGroup3Fragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.tortetec.exam.teacher.ui.fragment.StudentResponseGroup3Fragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Forwards visibility-hint changes to both helpers around the superclass call.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
