/*
 * Shows one true/false question as a single-choice list and saves the pick through Dao as the
 * string "true" or "false". It follows the same flow as the group page: newInstance stores the
 * Subject in HawkUtil keyed by examId and the question's own questionNum, and initDefaultParam
 * reads it back. initData then draws the numbered title and restores a saved pick, mapping true to
 * row A and false to row B. The isInit flag starts answer timing when the page becomes visible and
 * ends it when the page is hidden or its view is destroyed.
 */
package com.tortetec.exam_android.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sensors.TKSensorsDataEvent;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.ExamRespondChoiceAdapter;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.common.Constants;
import com.tortetec.exam_android.entity.ExamRespondChoiceEntity;
import com.tortetec.exam_android.entity.StuAnswers;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.GsonUtil;
import com.tortetec.exam_android.utils.HawkUtil;
import com.tortetec.exam_android.utils.HtmlTextUtil;
import com.tortetec.exam_android.utils.ThreeDESUtil;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

public class ExamRespondJudgeFragment extends QuestionFragment {

    public NBSTraceUnit _nbs_trace;

    /**
     * 标题
     */
    TextView textViewTitle;
    /**
     * 列表
     */
    RecyclerView recyclerView;
    /**
     * 来自的考试id
     */
    String examId;
    /**
     * 适配器
     */
    ExamRespondChoiceAdapter adapter;
    /**
     * 题库的id
     */
    private String questionId;
    /**
     * 题库序号
     */
    int questionNum;
    /**
     * 题目适应屏幕参数
     */
    int widthDex = 0;

    /**
     * 题目数据
     */
    Subject data;

    StringBuffer buffer;
    int imageViewWidth;
    int imageViewHeight;
    /**
     * Created in initData and used by the click listener to save each pick.
     */
    private Dao dao;

    /**
     * 题目构造
     */
    public static ExamRespondJudgeFragment newInstance(Subject data, String examId) {
        ExamRespondJudgeFragment fragment = new ExamRespondJudgeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("examId", examId);
        bundle.putString("question_id", data.id);
        // Unlike the group page, the key is this question's own number, and initDefaultParam reads
        // HawkUtil back with it.
        bundle.putInt("questionNum", data.questionNum);
        HawkUtil.getInstance().setHomeWorkViewPageItemExamData(examId, data.questionNum, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.tortetec.exam_android.fragment.ExamRespondJudgeFragment", container);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_exam_respond_choice_layout, container, false);
        // The adapter must exist before onViewCreated calls initData to fill it.
        findView(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortetec.exam_android.fragment.ExamRespondJudgeFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initDefaultParam sets examId and data, which initData needs, so it must run first.
        initDefaultParam();
        initData();
    }

    private void initData() {
        buffer = new StringBuffer();
        dao = new SubjectService();
        String des = data.name;
        try {
            // If decryption throws, the raw name is kept.
            des = ThreeDESUtil.decrypt3DES(data.name);
        } catch (Exception e) {
        }
        // Prefixes the number, so question 3 is titled "3." followed by the decrypted text.
        des = data.questionNum + "." + des;
        HtmlTextUtil.setHtmlText(des + this.getQuestionScore(this.data), textViewTitle, this, getContext(), widthDex);
        List<ExamRespondChoiceEntity> mData = new ArrayList<>();
        // Always exactly two rows, worded by the paper's two choices (正确/错误, encrypted as every
        // choice, which the adapter decrypts). getABC(0) and getABC(1) give the indexes that the
        // click handler maps to "true" and "false".
        for (int s = 0; s < 2; s++) {
            // Looks up the saved record for this question's id. An empty result leaves both rows
            // unselected.
            if (!TextUtils.isEmpty(dao.findTestById(examId, data.id))) {
                StuAnswers answers = GsonUtil.deser(dao.findTestById(examId, data.id), StuAnswers.class);
                // Converts the stored value back to a row letter: "true" gives A, "false" gives B,
                // and anything else gives no selection. Both rows receive the same letter.
                String choiceResult = answers.answerList.get(0).equals("true") ? "A" : answers.answerList.get(0).equals("false") ? "B" : "";
                mData.add(new ExamRespondChoiceEntity(AppUtils.getABC(s), data.choiceList.get(s), choiceResult, ""));
            } else {
                mData.add(new ExamRespondChoiceEntity(AppUtils.getABC(s), data.choiceList.get(s), "", ""));
            }
        }
        adapter.setNewData(mData);
    }

    /**
     * 初始化对象
     */
    private void initDefaultParam() {
        // Text width in dp for HTML rendering: screen width less 30dp.
        widthDex = AppUtils.px2dip(getContext(), getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 30.0F));
        Bundle bundle = getArguments();
        examId = bundle.getString("examId");
        questionId = bundle.getString("question_id");
        questionNum = bundle.getInt("questionNum");
        // Reads back the Subject that newInstance stored under examId and questionNum.
        data = HawkUtil.getInstance().getHomeWorkViewPageItemExamData(examId, questionNum);
    }

    /**
     * 查找组件id
     */
    private void findView(View view) {
        textViewTitle = view.findViewById(R.id.fragment_exam_respond_choice_title);
        recyclerView = view.findViewById(R.id.fragment_exam_respond_choice_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 关闭条目刷新动画
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Change animations can only be switched off on a SimpleItemAnimator.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        adapter = new ExamRespondChoiceAdapter(R.layout.list_item_exam_respond_choice_layout, new ArrayList<>(), this);
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 清除已选中的选项
                for (int s = 0; s < adapter.getData().size(); s++) {
                    if (adapter.getData().get(s) != null && !"".equals(adapter.getData().get(s).getStudentAnswer())) {
                        adapter.getItem(s).setStudentAnswer("");
                        adapter.notifyItemChanged(s);
                        adapter.getData().get(s).setStudentAnswer("");
                    }
                }
                // The tapped row's answer is set to its own letter, which marks it as the chosen
                // row.
                adapter.getItem(position).setStudentAnswer(adapter.getItem(position).getIndex());
                adapter.notifyItemChanged(position);
                List<String> indexStr = new ArrayList<>();
                // Converts the letter to the stored value: A becomes "true", B becomes "false",
                // and any other letter becomes an empty string.
                indexStr.add("A".equals(adapter.getItem(position).getIndex()) ? "true" : "B".equals(adapter.getItem(position).getIndex()) ? "false" : "");
                StuAnswers answers = new StuAnswers();
                answers.questionId = data.id;
                answers.answerList = indexStr;
                answers.questionType = data.type;
                // The pick overwrites the saved record for this question's id on every tap.
                dao.updateById(examId, data.id, GsonUtil.ser(answers), data.type);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // If timing is still running when the view goes away, it is ended here and the flag is
        // cleared, so setUserVisibleHint will not end it a second time.
        if (isInit) {
            Constants.questionDurationEnd(getActivity(), examId, data.id);
            isInit = false;
            System.out.println("onDestroyView:" + examId);
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.tortetec.exam_android.fragment.ExamRespondJudgeFragment");
        super.onResume();
        // Timing is resumed only while the page has been shown.
        if (isInit) {
            TKSensorsDataEvent.questionDurationResume();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.tortetec.exam_android.fragment.ExamRespondJudgeFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();

        if (isInit) {
            TKSensorsDataEvent.questionDurationPause();
        }
    }

    /**
     * Set when the page becomes visible and cleared when timing ends, so each start is paired with
     * at most one end.
     */
    private boolean isInit = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        // The first visible call starts timing. Hiding the page ends it with this question's id,
        // and a later show starts a new span.
        if (!isInit && isVisibleToUser) {
            TKSensorsDataEvent.questionDurationStart();
            isInit = true;
        } else if (isInit && !isVisibleToUser) {
            Constants.questionDurationEnd(getActivity(), examId, data.id);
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
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortetec.exam_android.fragment.ExamRespondJudgeFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortetec.exam_android.fragment.ExamRespondJudgeFragment");
    }
}
