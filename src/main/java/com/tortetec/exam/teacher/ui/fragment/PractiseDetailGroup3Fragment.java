/*
 * Shows the first child question of a shared-stem collection entry. It fills in the blue-tagged
 * shared stem, the child stem, a list of choices, the correct answers, an optional line of
 * difficulty, requirement and degree, and the subject directory. onCreateView inflates the layout,
 * looks up every view by id, then calls initData, which reads the CollectionDetail from the
 * arguments written by newInstance. The lifecycle overrides call the super method and wrap it in
 * NBSFragmentSession, NBSTraceEngine and FragmentTrackHelper calls, placed before or after it.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.entity.CollectionDetail;
import com.tortetec.exam.teacher.entity.PractiseDetailGroup3Entity;
import com.tortetec.exam.teacher.ui.adapter.PractiseDetailGroup3Adapter;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.HtmlTextUtil;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class PractiseDetailGroup3Fragment extends Fragment {

    public NBSTraceUnit _nbs_trace;

    TextView textViewParentName;
    TextView textViewChildName;
    RecyclerView recyclerView;
    TextView answer;
    TextView fReD;
    TextView questionTypeName;

    /**
     * type, tag and data go into the arguments bundle. initData reads only "tag" and "data" back,
     * and uses only "data".
     */
    public static PractiseDetailGroup3Fragment newInstance(int type, String tag, CollectionDetail collectionDetail) {
        PractiseDetailGroup3Fragment fg = new PractiseDetailGroup3Fragment();
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        arguments.putString("tag", tag);
        arguments.putSerializable("data", collectionDetail);
        fg.setArguments(arguments);
        return fg;
    }

    protected Integer getLayout() {
        return R.layout.list_item_practise_detail_group3_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The begin and end session calls wrap both the inflation and initData.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.tortetec.exam.teacher.ui.fragment.PractiseDetailGroup3Fragment", container);
        // The views must be found before initData runs, because initData writes straight into
        // these fields.
        View view = inflater.inflate(getLayout(), container, false);
        textViewParentName = view.findViewById(R.id.list_item_practise_detail_group3_parent_name);
        textViewChildName = view.findViewById(R.id.list_item_practise_detail_group3_child_name);
        recyclerView = view.findViewById(R.id.list_item_practise_detail_group3_recycleview);
        answer = view.findViewById(R.id.answer);
        fReD = view.findViewById(R.id.forecastDifficulty_requirement_degree);
        questionTypeName = view.findViewById(R.id.questionTypeName);
        initData();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortetec.exam.teacher.ui.fragment.PractiseDetailGroup3Fragment");
        return view;
    }


    NumberFormat nt;

    protected void initData() {
        nt = NumberFormat.getInstance();
        nt.setMinimumFractionDigits(6);
        nt.setMaximumFractionDigits(6);
        Bundle arguments = getArguments();
        arguments.getString("tag");
        detail = (CollectionDetail) arguments.getSerializable("data");
        // Screen width in pixels minus 50dp. It is sent with each HTML string to
        // HtmlTextUtil.setText.
        widthDix = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 50);
        // With no detail the method returns here, and every view keeps what the layout defines.
        if (detail == null) {
            return;
        }
        // The stem gets a blue "(共用题干)" tag and the question number. The child name below reuses
        // the same number.
        String parentName = "<font color='#22aafe'>(共用题干)</font><font>" + detail.getQuestionNum() + ". </font>" + detail.getName();

        HtmlTextUtil.setText(getContext(), parentName, textViewParentName, widthDix);
        // Only children.get(0) is ever read. An entry with no children throws
        // IndexOutOfBoundsException here.
        String childNameString = "<font color='#22aafe'>" + detail.getQuestionNum() + ". </font>" + detail.getChildren().get(0).getName();

        HtmlTextUtil.setText(getContext(), childNameString, textViewChildName, widthDix);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        List<PractiseDetailGroup3Entity> practiseDetailGroup3DataList = new ArrayList<>();
        // Each choice becomes one entity holding the label from AppUtils.getABC(i), the choice
        // text and the first correct answer. If there is at least one choice, an empty answer list
        // throws at get(0).
        for (int i = 0; i < detail.getChildren().get(0).getChoiceList().size(); i++) {
            practiseDetailGroup3DataList.add(new PractiseDetailGroup3Entity(AppUtils.getABC(i), detail.getChildren().get(0).getChoiceList().get(i), detail.getChildren().get(0).getAnswer().get(0)));
        }

        PractiseDetailGroup3Adapter practiseDetailGroup3Adapter = new PractiseDetailGroup3Adapter(R.layout.list_item_practise_detail_group3_choice_layout, practiseDetailGroup3DataList);
        recyclerView.setAdapter(practiseDetailGroup3Adapter);

        StringBuilder stringBuilder = new StringBuilder();
        // Correct answers are joined by single spaces with none after the last: ["A","C"] gives "A
        // C", shown in green after "正确答案:".
        for (int i = 0, size = detail.getChildren().get(0).getAnswer().size(); i < size; i++) {
            stringBuilder.append(detail.getChildren().get(0).getAnswer().get(i));
            if (i < detail.getChildren().get(0).getAnswer().size() - 1) {
                stringBuilder.append(" ");
            }
        }
        answer.setText(Html.fromHtml("正确答案:" + "<font color='#67c996'>" + stringBuilder.toString() + "</font>"));

        StringBuilder fReDStringBuilder = new StringBuilder();
        // Each of the three values is added only when it is non-null, non-empty and not "noData".
        // The first two are followed by two full-width spaces that separate them from the next
        // part. With difficulty "3" and the other two absent, the text is "难易度: 3" plus those two
        // trailing spaces.
        if (detail.getChildren().get(0).getForecastDifficulty() != null && !"".equals(detail.getChildren().get(0).getForecastDifficulty()) && !"noData".equals(detail.getChildren().get(0).getForecastDifficulty())) {
            fReDStringBuilder.append("难易度: " + detail.getChildren().get(0).getForecastDifficulty() + "　　");
        }
        if (detail.getChildren().get(0).getRequirement() != null && !"".equals(detail.getChildren().get(0).getRequirement()) && !"noData".equals(detail.getChildren().get(0).getRequirement())) {
            fReDStringBuilder.append("大纲要求: " + detail.getChildren().get(0).getRequirement() + "　　");
        }
        if (detail.getChildren().get(0).getDegree() != null && !"".equals(detail.getChildren().get(0).getDegree()) && !"noData".equals(detail.getChildren().get(0).getDegree())) {
            fReDStringBuilder.append("认知层次: " + detail.getChildren().get(0).getDegree());
        }
        // The line is hidden when none of the three values is present.
        if (fReDStringBuilder.length() > 0) {
            fReD.setText(fReDStringBuilder);
            fReD.setVisibility(View.VISIBLE);
        } else {
            fReD.setVisibility(View.GONE);
        }
        // The type name is parsed as HTML, and concatenating it with a String keeps only its plain
        // characters, so the tags disappear from the shown text.
        questionTypeName.setText("学科目录: " + Html.fromHtml(detail.getChildren().get(0).getQuestionTypeName()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate runs, and the create-end call follows it.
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
        // The pause is reported with the current visibility before super.onPause, and
        // FragmentTrackHelper records it afterwards.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        // The resume begin and end calls wrap super.onResume, and FragmentTrackHelper is told
        // last.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.tortetec.exam.teacher.ui.fragment.PractiseDetailGroup3Fragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.tortetec.exam.teacher.ui.fragment.PractiseDetailGroup3Fragment");
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        // The start calls wrap super.onStart in the same way.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortetec.exam.teacher.ui.fragment.PractiseDetailGroup3Fragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortetec.exam.teacher.ui.fragment.PractiseDetailGroup3Fragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint goes to NBSFragmentSession before the super call and to
        // FragmentTrackHelper after it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    int imageViewWidth;
    int imageViewHeight;
    int widthDix;
    /**
     * Set once by initData from the arguments; a null value stops initData early.
     */
    private CollectionDetail detail;
}
