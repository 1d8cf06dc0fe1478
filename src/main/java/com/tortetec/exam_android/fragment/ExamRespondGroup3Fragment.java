/*
 * Shows one shared-stem question group as a page: the parent stem with its number range, the first
 * child question, and that child's choices as a multi-select list whose answer is saved through
 * Dao on every tap. newInstance stores the whole Subject in HawkUtil and passes only examId, the
 * parent id and a question number as arguments. onViewCreated uses that number in initDefaultParam
 * to read the Subject back, then initData decrypts the text, restores any saved answer and fills
 * the adapter that findView built during onCreateView. The isInit flag ties answer-time events to
 * visibility: timing starts when the page is shown, pauses and resumes with the fragment, and ends
 * when the page is hidden or destroyed.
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
import com.tortetec.exam_android.adapter.ExamRespondMultiChoiceAdapter;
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

public class ExamRespondGroup3Fragment extends QuestionFragment {

    public NBSTraceUnit _nbs_trace;

    /**
     * 标题
     */
    TextView textViewTitle;
    /**
     * 子标题
     */
    TextView textViewChildTitle;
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
    ExamRespondMultiChoiceAdapter adapter;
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

    StringBuffer buffer;
    int imageViewWidth;
    int imageViewHeight;
    /**
     * Created in initData and also used by the click listener, so saving a tap relies on initData
     * having run for this view.
     */
    private Dao dao;

    /**
     * 父题目
     */
    Subject data;

    /**
     * First entry of data.questionList and the only child shown; its id is the key for saved
     * answers and for the end-of-timing event. It stays null when the group has no children.
     */
    Subject childData;

    /**
     * 题目构造
     */
    public static ExamRespondGroup3Fragment newInstance(Subject data, String examId) {
        ExamRespondGroup3Fragment fragment = new ExamRespondGroup3Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("examId", examId);
        bundle.putString("question_id", data.id);
        // The key is the first child's questionNum, or 0 when the list is empty or its first entry
        // is null. initDefaultParam reads HawkUtil back with this bundle value, so the next line
        // must use the same expression as this one.
        bundle.putInt("questionNum", data != null && data.questionList != null && data.questionList.size() > 0 && data.questionList.get(0) != null ? data.questionList.get(0).questionNum : 0);
        HawkUtil.getInstance().setHomeWorkViewPageItemExamData(examId, data != null && data.questionList != null && data.questionList.size() > 0 && data.questionList.get(0) != null ? data.questionList.get(0).questionNum : 0, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The instrumentation begin and end calls bracket inflation and findView.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.tortetec.exam_android.fragment.ExamRespondGroup3Fragment", container);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_exam_respond_group1_layout, container, false);
        // findView creates the empty adapter here, before onViewCreated runs initData, which fills
        // it.
        findView(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortetec.exam_android.fragment.ExamRespondGroup3Fragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters, because initDefaultParam sets examId and data, and initData reads
        // both.
        initDefaultParam();
        initData();
    }

    private void initData() {
        buffer = new StringBuffer();
        dao = new SubjectService();
        // This local count hides the questionNum field. For example, if the children start at
        // order 5 and there are 3 of them, endNum = 3 + 5 - 1 = 7 and the label reads 5-7.
        int questionNum = dao.getChildNumByParentId(examId, data.id);
        int startNum = dao.getOrderNoByParentId(examId, data.id);
        int endNum = (questionNum + startNum) - 1;
        String description = data.name;
        // If decryption throws, the raw stored name is shown unchanged.
        try {
            description = ThreeDESUtil.decrypt3DES(description);
        } catch (Exception e) {
        }
        // A non-empty numSize replaces the computed start-end range inside the parentheses.
        description = data.numSize != null && !"".equals(data.numSize) ? "(" + data.numSize + "共用题干) " + description : "(" + startNum + "-" + endNum + "共用题干) " + description;
        HtmlTextUtil.setHtmlText(description + this.getQuestionScore(this.data), textViewTitle, this, getContext(), widthDex);
        // When there are no children, only the parent title is drawn and the list stays empty.
        if (this.data.questionList != null && this.data.questionList.size() > 0) {
            childData = data.questionList.get(0);
            String tempDescription = childData.name;
            try {
                tempDescription = ThreeDESUtil.decrypt3DES(tempDescription);
            } catch (Exception e) {
            }
            HtmlTextUtil.setHtmlText(childData.questionNum + "." + tempDescription, textViewChildTitle, this, getContext(), widthDex);
            List<ExamRespondChoiceEntity> mData = new ArrayList<>();
            // One row per choice, lettered by getABC. Every row receives the same saved answer
            // string.
            for (int s = 0; s < childData.choiceList.size(); s++) {
                // The saved record is the JSON of a StuAnswers written by the click listener. Its
                // first answerList entry holds all picked letters together, for example "AC".
                if (!TextUtils.isEmpty(dao.findTestById(examId, childData.id))) {
                    String studentAnswerIndexStr = "";
                    StuAnswers answers = GsonUtil.deser(dao.findTestById(examId, childData.id), StuAnswers.class);
                    studentAnswerIndexStr = answers.answerList.get(0);
                    mData.add(new ExamRespondChoiceEntity(AppUtils.getABC(s), childData.choiceList.get(s), studentAnswerIndexStr, ""));
                } else {
                    mData.add(new ExamRespondChoiceEntity(AppUtils.getABC(s), childData.choiceList.get(s), "", ""));
                }
            }
            adapter.setNewData(mData);
        }
    }

    /**
     * 初始化对象
     */
    private void initDefaultParam() {
        // Usable text width in dp: screen width minus a 30dp margin. For example, 1080px at
        // density 3 gives 1080 - 90 = 990px, which is 330dp.
        widthDex = AppUtils.px2dip(getContext(), getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 30.0F));
        Bundle bundle = getArguments();
        examId = bundle.getString("examId");
        questionId = bundle.getString("question_id");
        questionNum = bundle.getInt("questionNum");
        // Reads back the Subject that newInstance stored under examId and this number.
        data = HawkUtil.getInstance().getHomeWorkViewPageItemExamData(examId, questionNum);
    }

    /**
     * 查找组件id
     */
    private void findView(View view) {
        textViewTitle = view.findViewById(R.id.fragment_exam_respond_group1_title);
        textViewChildTitle = view.findViewById(R.id.fragment_exam_respond_group1_child_title);
        recyclerView = view.findViewById(R.id.fragment_exam_respond_group1_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setFocusable(false);
        // 关闭条目刷新动画
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Only SimpleItemAnimator exposes this switch, so other animators are left as they are.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        adapter = new ExamRespondMultiChoiceAdapter(R.layout.list_item_exam_respond_choice_layout, new ArrayList<>(), this);
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 如果已被选中
                if (adapter.getItem(position).getStudentAnswer().contains(adapter.getItem(position).getIndex())) {
                    // replace removes every occurrence of the letter, and the result is copied to
                    // every row so that all rows hold one shared string. For example, "AC" with A
                    // tapped becomes "C".
                    String result = adapter.getItem(position).getStudentAnswer().replace(adapter.getItem(position).getIndex(), "");
                    for (ExamRespondChoiceEntity choiceEntity : adapter.getData()) {
                        choiceEntity.setStudentAnswer(result);
                    }
                } else {
                    if (adapter.getItem(position).getStudentAnswer() == null) adapter.getItem(position).setStudentAnswer("");
                    // A null answer counts as empty. Letters are appended in tap order, not
                    // sorted, so with "C" saved, tapping A gives "CA".
                    String result = adapter.getItem(position).getStudentAnswer() + adapter.getItem(position).getIndex();
                    for (ExamRespondChoiceEntity choiceEntity : adapter.getData()) {
                        choiceEntity.setStudentAnswer(result);
                    }
                }
                // 刷新条目
                adapter.notifyItemChanged(position);

                // The whole letter string becomes one answerList entry, saved under the child's id
                // and type. When the last letter is removed, an empty string is saved.
                List<String> list = new ArrayList<>();
                list.add(adapter.getItem(position).getStudentAnswer());
                StuAnswers answers = new StuAnswers();
                answers.questionId = childData.id;
                answers.answerList = list;
                answers.questionType = childData.type;
                if (list.size() == 0) {
                    dao.updateById(examId, data.id, null, data.type);
                } else {
                    dao.updateById(examId, childData.id, GsonUtil.ser(answers), childData.type);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If timing is still running, it is ended here with the first child's id, or the parent's
        // id when there are no children, the same choice that setUserVisibleHint makes.
        if (isInit) {
            String id = data.id;
            if (this.data.questionList == null || this.data.questionList.size() == 0) {
                id = data.id;
            } else id = this.data.questionList.get(0).id;
            Constants.questionDurationEnd(getActivity(), examId, id);
            isInit = false;
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.tortetec.exam_android.fragment.ExamRespondGroup3Fragment");
        super.onResume();
        // Timing resumes only while this page is the one that has been shown.
        if (isInit) {
            TKSensorsDataEvent.questionDurationResume();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.tortetec.exam_android.fragment.ExamRespondGroup3Fragment");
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
     * True from the moment the page is shown until it is hidden or destroyed. It guards the start,
     * pause, resume and end calls so that each start is ended at most once.
     */
    private boolean isInit = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        // The first visible call starts timing. Hiding the page ends it and clears the flag, so
        // showing the page again starts a new span.
        if (!isInit && isVisibleToUser) {
            TKSensorsDataEvent.questionDurationStart();
            isInit = true;
        } else if (isInit && !isVisibleToUser) {
            String id = data.id;
            if (this.data.questionList == null || this.data.questionList.size() == 0) {
                id = data.id;
            } else id = this.data.questionList.get(0).id;
            Constants.questionDurationEnd(getActivity(), examId, id);
            isInit = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Instrumentation tracing is started before the superclass creation runs and marked
        // finished after it.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortetec.exam_android.fragment.ExamRespondGroup3Fragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortetec.exam_android.fragment.ExamRespondGroup3Fragment");
    }
}
