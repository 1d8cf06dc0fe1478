/*
 * Shows one multiple-choice exam question, lets the student toggle any number of choices, saves
 * the selection after every tap, and times how long the question is on screen. newInstance puts
 * only the exam id, question id and number into the arguments and hands the full Subject to
 * HawkUtil under the exam id and number. initDefaultParam fetches the Subject back with the same
 * two keys. onCreateView builds the list and its adapter before onViewCreated loads the data into
 * that adapter, so findView must run first. Every row holds the same answer string of selected
 * choice labels, and the Dao stores it as a one-element answer list.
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

public class ExamRespondMultiChoiceFragment extends QuestionFragment {

    public NBSTraceUnit _nbs_trace;
    TextView textViewTitle;
    RecyclerView recyclerView;
    ExamRespondMultiChoiceAdapter adapter;
    String examId;
    Subject data;
    int questionNum;
    StringBuffer buffer;
    /**
     * Usable text width in dp: the screen width in pixels less 30dp, converted back to dp. It is
     * set in initDefaultParam and passed to HtmlTextUtil when the title is rendered.
     */
    int widthDex = 0;
    int imageViewWidth;
    int imageViewHeight;
    private Dao dao;
    private String questionId;


    /**
     * The Subject is not written into the Bundle. It goes to HawkUtil keyed by examId and
     * questionNum, and only those keys travel in the arguments.
     */
    public static ExamRespondMultiChoiceFragment newInstance(Subject data, String examId) {
        ExamRespondMultiChoiceFragment fragment = new ExamRespondMultiChoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("examId", examId);
        bundle.putString("question_id", data.id);
        bundle.putInt("questionNum", data.questionNum);
        HawkUtil.getInstance().setHomeWorkViewPageItemExamData(examId, data.questionNum, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.tortetec.exam_android.fragment.ExamRespondMultiChoiceFragment", container);
        View view = inflater.inflate(R.layout.fragment_exam_respond_choice_layout, container, false);
        findView(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortetec.exam_android.fragment.ExamRespondMultiChoiceFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initDefaultParam must run before initData, which reads data, examId and widthDex.
        initDefaultParam();
        initData();
    }

    private void initData() {
        buffer = new StringBuffer();
        dao = new SubjectService();
        String questionName = data.name;
        try{
            // If decryption throws, the exception is swallowed and the stored name is shown as it
            // is.
            questionName = ThreeDESUtil.decrypt3DES(data.name);
        }catch (Exception e){}
        // The title is "number.name" followed by the score text, so question 3 named "Pick all
        // primes" starts as "3.Pick all primes".
        String title = data.questionNum + "." + questionName;
        HtmlTextUtil.setHtmlText(title + getQuestionScore(data), textViewTitle, this, getContext(), widthDex);

        List<ExamRespondChoiceEntity> sourceList = new ArrayList<>();
        for (int i = 0; i < data.choiceList.size(); i++) {
            // A saved answer for this exam and question is JSON for StuAnswers. Its first entry is
            // the whole selection string, and it is given to every row so each row can check
            // whether its own label is in it. Without a saved answer each row starts with "". An
            // empty choiceList leaves the adapter empty.
            if(!TextUtils.isEmpty(dao.findTestById(examId, data.id))) {
                StuAnswers stuAnswers = GsonUtil.deser(dao.findTestById(examId, data.id), StuAnswers.class);
                String answer = stuAnswers.answerList.get(0);
                sourceList.add(new ExamRespondChoiceEntity(AppUtils.getABC(i), data.choiceList.get(i), answer, ""));
            } else {
                sourceList.add(new ExamRespondChoiceEntity(AppUtils.getABC(i), data.choiceList.get(i), "", ""));
            }
        }
        adapter.setNewData(sourceList);
    }

    private void initDefaultParam() {
        widthDex = AppUtils.px2dip(getContext(), getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 30));
        Bundle bundle = getArguments();
        examId = bundle.getString("examId");
        questionId = bundle.getString("question_id");
        questionNum = bundle.getInt("questionNum");
        data = HawkUtil.getInstance().getHomeWorkViewPageItemExamData(examId, questionNum);
    }

    private void findView(View view) {
        textViewTitle = view.findViewById(R.id.fragment_exam_respond_choice_title);
        recyclerView = view.findViewById(R.id.fragment_exam_respond_choice_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Change animations are turned off, so the notifyItemChanged after each tap redraws the
        // row in place instead of cross-fading it.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        adapter = new ExamRespondMultiChoiceAdapter(R.layout.list_item_exam_respond_choice_layout, new ArrayList<ExamRespondChoiceEntity>(), this);
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                // The answer is one string of concatenated labels shared by all rows. A tap
                // removes this row's label if it is present, and appends it otherwise. With labels
                // A, B and C, answer "AC" becomes "ACB" after a tap on B, then "CB" after a tap on
                // A, so the order follows the taps.
                if (adapter.getItem(position).getStudentAnswer().contains(adapter.getItem(position).getIndex())) {
                    String name = adapter.getItem(position).getStudentAnswer().replace(adapter.getItem(position).getIndex(), "");
                    for (ExamRespondChoiceEntity entity : adapter.getData()) {
                        entity.setStudentAnswer(name);
                    }
                } else {
                    // A null answer is set to "" first, because concatenating null would put
                    // "null" in front of the label.
                    if (adapter.getItem(position).getStudentAnswer() == null) {
                        adapter.getItem(position).setStudentAnswer("");
                    }
                    String name = adapter.getItem(position).getStudentAnswer() + adapter.getItem(position).getIndex();
                    for (ExamRespondChoiceEntity entity : adapter.getData()) {
                        entity.setStudentAnswer(name);
                    }
                }
                // Only the tapped row is redrawn, even though every row's answer string was
                // updated.
                adapter.notifyItemChanged(position);
                // Every tap saves the selection as a StuAnswers with a single-element answer list,
                // keyed by exam id and question id. This is the same form initData reads back.
                List<String> studentAnswerList = new ArrayList<>();
                studentAnswerList.add(adapter.getItem(position).getStudentAnswer());
                StuAnswers stuAnswers = new StuAnswers();
                stuAnswers.questionId = data.id;
                stuAnswers.answerList = studentAnswerList;
                stuAnswers.questionType = data.type;
                dao.updateById(examId, data.id, GsonUtil.ser(stuAnswers), data.type);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If a timing is still open when the fragment is destroyed, it is ended here so the
        // question's duration is still recorded.
        if(isInit){
            Constants.questionDurationEnd(getActivity(), examId,data.id);
            isInit = false;
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.tortetec.exam_android.fragment.ExamRespondMultiChoiceFragment");
        super.onResume();
        // Timing is resumed here and paused in onPause only while a timing session is open.
        if(isInit){
           TKSensorsDataEvent.questionDurationResume();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.tortetec.exam_android.fragment.ExamRespondMultiChoiceFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        if(isInit){
            TKSensorsDataEvent.questionDurationPause();
        }
    }

    /**
     * True while a question-duration timing is open. It is set when the page becomes visible and
     * cleared when the page is hidden or destroyed, which keeps start and end calls paired.
     */
    private boolean isInit = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        // Timing starts on the first visible hint and ends when the page is hidden. Repeated hints
        // with the same visibility do nothing.
        if(!isInit && isVisibleToUser){
            TKSensorsDataEvent.questionDurationStart();
            isInit = true;
        }else if(isInit && !isVisibleToUser){
            Constants.questionDurationEnd(getActivity(),examId,data.id);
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
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortetec.exam_android.fragment.ExamRespondMultiChoiceFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortetec.exam_android.fragment.ExamRespondMultiChoiceFragment");
    }
}
