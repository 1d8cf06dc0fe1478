/*
 * Shows a finished exam for review, one ViewPager page per top-level question, with each
 * question's stored answer, the student's choice and whether the two matched. initViewsAndEvents
 * binds the views and starts loadData. Its doInBackground reads the exam's Subject rows through
 * Dao and maps them to QuestionList objects, and its onPostExecute assigns questionLists, fills
 * the flattened mData list and attaches the pager adapter. After that, the shared index field
 * tracks the current page: doResult moves it for the step buttons, and onPageSelected resets it on
 * every page change and refreshes the type label, counter and button icons. A popup grid built
 * over questionLists lets the user jump straight to any question.
 */
package com.tortetec.exam_android.increment.activity;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.common.BaseActivity;
import com.tortetec.exam_android.common.Constants;
import com.tortetec.exam_android.common.SystemEnv;
import com.tortetec.exam_android.entity.QuestionList;
import com.tortetec.exam_android.entity.StuAnswers;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.increment.adapter.IncrementExamOrExamTaskDetailAdapter;
import com.tortetec.exam_android.utils.ListUtils;
import com.tortetec.exam_android.utils.OSUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本类用来查看试卷的 答案
 *
 */
public class OffLineMarkExamActivity extends BaseActivity implements View.OnClickListener ,ViewPager.OnPageChangeListener {
    public NBSTraceUnit _nbs_trace;
    ImageView back;
    private TextView  subjectType, answerProgress;
    private ImageView toolbarWatch;
    private IncrementExamOrExamTaskDetailAdapter detailAdapter;
    private ViewPager detailVp;
    /**
     * One entry per top-level question, in pager order. The pager adapter, the popup grid,
     * doResult and onPageSelected all index into this same list, so a position means the same
     * question everywhere.
     */
    private List<QuestionList> questionLists;
    private String examId;
    private Dao dao;
    /**
     * Direction codes for doResult: LEFT steps back one page and RIGHT steps forward. Any other
     * value matches no case there and does nothing.
     */
    public static final int LEFT = 1;
    public static final int RIGHT = 0;
    /**
     * Position of the current page, shared by doResult, onPageSelected and the final
     * setCurrentItem in onPostExecute. It starts at 0, so the first question is shown after
     * loading.
     */
    private int index = 0;
    private RadioButton doSubjectPreview, doSubjectNext;
    /**
     * Built on the first tap of the overview icon and reused afterwards, so its grid keeps the
     * list it was given at that moment.
     */
    private WhatchSubjectPopup2 popUp;
    loadData task;
    TextView title;

    private String userId;
    /**
     * Flattened questions: each top-level entry that has children is replaced by those children,
     * and other entries are kept as they are. For subjects [single, group of three] it holds four
     * entries while questionLists holds two. refreshUI uses its size as the counter's denominator.
     */
    private List<QuestionList> mData;
    @Override
    public int getLayoutId() {
        return R.layout.exam_detail_activity;
    }

    /**
     * Reads examId from the launching intent's extras, which must be present because getExtras()
     * is dereferenced directly. It then wires the views and starts loading. Click listeners go to
     * the back icon, the overview icon and the two step buttons, and onClick tells them apart by
     * view id.
     */
    @Override
    public void initViewsAndEvents() {
        Bundle b = getIntent().getExtras() ;
        examId =  b.getString("examId");
        userId = Constants.getUserId();
        Constants.setTestName(examId);

        mData = new ArrayList<>();

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        title = (TextView)findViewById(R.id.exam_examtask_title);

        subjectType = (TextView) findViewById(R.id.subject_type);
        toolbarWatch = (ImageView) findViewById(R.id.toolbar_watch);
        answerProgress = (TextView) findViewById(R.id.answer_progress);
        doSubjectPreview = (RadioButton) findViewById(R.id.do_subject_preview);
        doSubjectNext = (RadioButton) findViewById(R.id.do_subject_next);
        toolbarWatch.setOnClickListener(this);
        doSubjectPreview.setOnClickListener(this);
        doSubjectNext.setOnClickListener(this);


        title.setText("查看试卷");
        dao = new SubjectService();
        detailVp = (ViewPager) findViewById(R.id.detail_vp);
        // Registered before any adapter exists. A fresh pager already sits on item 0, so the
        // setCurrentItem(0) in onPostExecute fires no selection; that is why onPostExecute fills
        // the label and counter itself.
        detailVp.addOnPageChangeListener(this);
        // The loading animation started here is stopped by hideAnim at the start of onPostExecute.
        startAnim();
        task = new loadData();
        task.execute();

    }

    /**
     * Loads the exam's subjects off the main thread and turns them into QuestionList pages.
     * onPostExecute then binds them on the main thread. The questionLists field is set only in
     * onPostExecute, so UI handlers test it for emptiness before using it.
     */
    private class loadData extends AsyncTask<Object, Object, List<QuestionList>> {
        /**
         * Runs on a worker thread and only builds objects; views are touched afterwards in
         * onPostExecute. Each Subject i becomes one QuestionList with location i + 1 and
         * questionNum "i+1", so the third subject gets location 3. A non-blank userChoice is
         * parsed as StuAnswers JSON. Nested subjects become children that carry their parent's
         * location and questionNum.
         */
        @Override
        protected List<QuestionList> doInBackground(Object[] objects) {

            List<QuestionList> questionLists = new ArrayList<>();
            // The local query runs here, off the main thread. The result must be non-null because
            // size() is called on it straight away.
            List<Subject> subjects = dao.incrementFindAll(examId);
            Gson gson1 = new Gson();
            NBSGsonInstrumentation.toJson(gson1, subjects);
            for (int i = 0; i < subjects.size(); i++) {
                QuestionList questionList = new QuestionList();
                questionList.answerResolve = subjects.get(i).answerResolve;
                questionList.qid = subjects.get(i).id;
                questionList.name = subjects.get(i).name;
                questionList.location = i + 1;
                questionList.questionNum = i + 1 + "";
                questionList.type = subjects.get(i).type;
                questionList.modelName = subjects.get(i).questionModelName;
                questionList.choiceList = subjects.get(i).choiceList;
                List<String> ansList = new ArrayList<>();
                // A null or empty stored answer leaves answer as null rather than an empty list;
                // any other value becomes a one-element list.
                if(subjects.get(i).answer==null||subjects.get(i).answer.equals("")){
                    questionList.answer=null;
                }else {
                    ansList.add(subjects.get(i).answer);
                    questionList.answer=ansList;
                }

                if (subjects.get(i).userChoice == null || subjects.get(i).userChoice.equals("")) {
                    List<String> ml = new ArrayList<>();
                    ml.add("未作答");
                    questionList.myAnswer = ml;
                    questionList.isRight = false;
                    // An unanswered parent still has its children mapped, and each child gets its
                    // own answered state.
                    if (subjects.get(i).questionList == null || subjects.get(i).questionList.size() == 0) {


                    } else {
                        // Created once before the loop, so after the last pass children holds
                        // every nested question in its original order.
                        List<QuestionList> inQuestionList = new ArrayList<>();
                        for (int j = 0; j < subjects.get(i).questionList.size(); j++) {
                            List<Subject> inList = subjects.get(i).questionList;
                            QuestionList questionListIn = new QuestionList();

                            questionListIn.answerResolve = inList.get(j).answerResolve;

                            questionListIn.qid = inList.get(j).id;
                            questionListIn.name = inList.get(j).name;
                            // Children take the parent's 1-based position, so every part of
                            // subject i = 2 shows number 3 and maps to page 2 from the grid.
                            questionListIn.location = i + 1;
                            questionListIn.questionNum = i + 1 + "";
                            questionListIn.type = inList.get(j).type;
                            questionListIn.modelName = inList.get(j).questionModelName;
                            questionListIn.choiceList = inList.get(j).choiceList;
                            List<String> ansList2 = new ArrayList<>();
                            if(inList.get(j).answer==null||inList.get(j).answer.equals("")){
                                questionListIn.answer=null;
                            }else {
                                ansList2.add(inList.get(j).answer);
                                questionListIn.answer  =ansList2;
                            }

                            List<String> mList = new ArrayList<>();
                            // Each child is judged on its own userChoice, independent of the
                            // parent's.
                            if (inList.get(j).userChoice == null || inList.get(j).userChoice.equals("")) {
                                mList.add("未作答");
                                questionListIn.myAnswer = mList;


                                questionListIn.isRight = false;
                            } else {
                                Gson gson = new Gson();
                                StuAnswers stuAnswers = NBSGsonInstrumentation.fromJson(gson, inList.get(j).userChoice, StuAnswers.class);
                                StringBuffer stringBuffer = new StringBuffer();
                                // Each pass appends the running concatenation, so answerList [A,
                                // B, C] yields myAnswer [A, AB, ABC], one entry per selection.
                                for (String s : stuAnswers.answerList) {
                                    stringBuffer.append(s);

                                    mList.add(new String (stringBuffer.toString().toCharArray()));
                                }


                                questionListIn.myAnswer = mList;
                                // Only the first element of answerList is compared, so the parse
                                // must return at least one entry. [AB] against the answer AB
                                // counts as right, while [A, B] does not.
                                if (stuAnswers.answerList.get(0).equals(inList.get(j).answer)) {
                                    questionListIn.isRight = true;

                                } else {
                                    questionListIn.isRight = false;
                                }
                            }
                            inQuestionList.add(questionListIn);

                            questionList.children = inQuestionList;

                        }

                    }
                    questionLists.add(questionList);

                } else {
                    // When userChoice contains a dollar sign, no parse happens, and this method
                    // sets neither myAnswer nor isRight for the parent.
                    if (!subjects.get(i).userChoice.contains("$")) {

                        Gson gson = new Gson();
                        List<String> mList = new ArrayList<>();
                        StuAnswers stuAnswers = NBSGsonInstrumentation.fromJson(gson, subjects.get(i).userChoice, StuAnswers.class);
                        StringBuffer stringBuffer = new StringBuffer();
                        // Unlike the child branch, the parts are joined into a single string, so
                        // [A, B, C] gives myAnswer [ABC].
                        for (String s : stuAnswers.answerList) {
                            stringBuffer.append(s);
                        }
                        mList.add( new String(stringBuffer.toString().toCharArray()));
                        questionList.myAnswer = mList;
                        // Again only the first element is compared against the stored answer,
                        // which requires a non-empty answerList.
                        if (stuAnswers.answerList.get(0).equals(subjects.get(i).answer)) {
                            questionList.isRight = true;

                        } else {
                            questionList.isRight = false;
                        }
                    }
                    // Same child mapping as in the unanswered branch: nested questions are kept
                    // whatever the parent's own answer was.
                    if (subjects.get(i).questionList == null || subjects.get(i).questionList.size() == 0) {


                    } else {
                        List<QuestionList> inQuestionList = new ArrayList<>();
                        for (int j = 0; j < subjects.get(i).questionList.size(); j++) {
                            List<Subject> inList = subjects.get(i).questionList;
                            QuestionList questionListIn = new QuestionList();

                            questionListIn.answerResolve = inList.get(j).answerResolve;

                            questionListIn.qid = inList.get(j).id;
                            questionListIn.name = inList.get(j).name;
                            questionListIn.location = i + 1;
                            questionListIn.questionNum = i + 1 + "";
                            questionListIn.type = inList.get(j).type;
                            questionListIn.modelName = inList.get(j).questionModelName;
                            questionListIn.choiceList = inList.get(j).choiceList;
                            List<String> ansList2 = new ArrayList<>();
                            if(inList.get(j).answer==null||inList.get(j).answer.equals("")){
                                questionListIn.answer=null;
                            }else {
                                ansList2.add(inList.get(j).answer);
                                questionListIn.answer  =ansList2;
                            }

                            List<String> mList = new ArrayList<>();
                            if (inList.get(j).userChoice == null || inList.get(j).userChoice.equals("")) {
                                mList.add("未作答");
                                questionListIn.myAnswer = mList;


                                questionListIn.isRight = false;
                            } else {
                                Gson gson = new Gson();
                                StuAnswers stuAnswers = NBSGsonInstrumentation.fromJson(gson, inList.get(j).userChoice, StuAnswers.class);
                                StringBuffer stringBuffer = new StringBuffer();
                                for (String s : stuAnswers.answerList) {
                                    stringBuffer.append(s);

                                    mList.add(new String (stringBuffer.toString().toCharArray()));
                                }


                                questionListIn.myAnswer = mList;
                                if (stuAnswers.answerList.get(0).equals(inList.get(j).answer)) {
                                    questionListIn.isRight = true;

                                } else {
                                    questionListIn.isRight = false;
                                }
                            }
                            inQuestionList.add(questionListIn);

                            questionList.children = inQuestionList;

                        }

                    }


                    // Exactly one top-level entry is added per subject, so the page count equals
                    // subjects.size().
                    questionLists.add(questionList);
                }

            }
            Gson gson = new Gson();
            NBSGsonInstrumentation.toJson(gson, questionLists);
            return questionLists;
        }

        /**
         * Back on the main thread, this stops the loading animation, publishes the list, flattens
         * it into mData and binds the pager. A null result skips everything after the assignment
         * and leaves the pager without an adapter.
         */
        @Override
        protected void onPostExecute(List<QuestionList> questionLists) {
            super.onPostExecute(questionLists);
            hideAnim();
            OffLineMarkExamActivity.this.questionLists = questionLists;
            if (questionLists != null) {
                for (int m = 0; m < questionLists.size(); m++) {
                    // hasChid decides whether the children or the entry itself go into mData.
                    // mData is appended to here, not cleared first.
                    if (questionLists.get(m).hasChid()) {
                        for (QuestionList q : (List<QuestionList>) questionLists.get(m).children) {
                            mData.add(q);

                        }

                    } else {
                        mData.add(questionLists.get(m));

                    }

                }

                // The adapter gets questionLists, not mData, so a question group occupies a single
                // page.
                detailAdapter = new IncrementExamOrExamTaskDetailAdapter(getSupportFragmentManager(), questionLists);
                detailVp.setAdapter(detailAdapter);
                // An empty list leaves the type label blank.
                subjectType.setText(questionLists.isEmpty() || questionLists.get(0).modelName == null ? "" : questionLists.get(0).modelName + "型题");
                // The counter starts at 1 and its denominator is questionLists.size(), the page
                // count.
                answerProgress.setText(Html.fromHtml("<html><font color='#389ce6'>" + 1 + "</font>" + "/" + questionLists.size() + "</html>"));
                detailVp.setCurrentItem(index);


            }
        }
    }
    /**
     * Performs the same mapping as loadData, but synchronously on the calling thread, including
     * the Dao query, and then does the same binding. It assigns questionLists at the start and
     * appends to mData without clearing it. It reads questionLists.get(0), so at least one subject
     * must exist. Here the counter's denominator is mData.size(), the flattened question count,
     * instead of the page count.
     */
    private void refreshUI() {
        questionLists = new ArrayList<>();
        List<Subject> subjects = dao.incrementFindAll(examId);
        Gson gson1 = new Gson();
        NBSGsonInstrumentation.toJson(gson1, subjects);
        for (int i = 0; i < subjects.size(); i++) {
            QuestionList questionList = new QuestionList();
            questionList.answerResolve = subjects.get(i).answerResolve;
            questionList.qid = subjects.get(i).id;
            questionList.name = subjects.get(i).name;
            questionList.location = i + 1;
            questionList.questionNum = i + 1 + "";
            questionList.type = subjects.get(i).type;
            questionList.modelName = subjects.get(i).questionModelName;
            questionList.choiceList = subjects.get(i).choiceList;
            List<String> ansList = new ArrayList<>();
            if(subjects.get(i).answer==null||subjects.get(i).answer.equals("")){
                questionList.answer=null;
            }else {
                ansList.add(subjects.get(i).answer);
                questionList.answer=ansList;
            }

            if (subjects.get(i).userChoice == null || subjects.get(i).userChoice.equals("")) {
                List<String> ml = new ArrayList<>();
                ml.add("未作答");
                questionList.myAnswer = ml;
                questionList.isRight = false;
                if (subjects.get(i).questionList == null || subjects.get(i).questionList.size() == 0) {


                } else {
                    for (int j = 0; j < subjects.get(i).questionList.size(); j++) {
                        List<Subject> inList = subjects.get(i).questionList;
                        List<QuestionList> inQuestionList = new ArrayList<>();
                        QuestionList questionListIn = new QuestionList();

                        questionListIn.answerResolve = inList.get(j).answerResolve;

                        questionListIn.qid = inList.get(j).id;
                        questionListIn.name = inList.get(j).name;
                        questionListIn.location = i + 1;
                        questionListIn.questionNum = i + 1 + "";
                        questionListIn.type = inList.get(j).type;
                        questionListIn.modelName = inList.get(j).questionModelName;
                        questionListIn.choiceList = inList.get(j).choiceList;
                        List<String> ansList2 = new ArrayList<>();
                        if(inList.get(j).answer==null||inList.get(j).answer.equals("")){
                            questionListIn.answer=null;
                        }else {
                            ansList2.add(inList.get(j).answer);
                            questionListIn.answer =  ansList2;
                        }


                        List<String> mList = new ArrayList<>();
                        if (inList.get(j).userChoice == null || inList.get(j).userChoice.equals("")) {
                            mList.add("未作答");
                            questionListIn.myAnswer = mList;


                            questionListIn.isRight = false;
                        } else {
                            Gson gson = new Gson();
                            StuAnswers stuAnswers = NBSGsonInstrumentation.fromJson(gson, inList.get(j).userChoice, StuAnswers.class);
                            StringBuffer stringBuffer = new StringBuffer();
                            for (String s : stuAnswers.answerList) {
                                stringBuffer.append(s);

                                mList.add(new String (stringBuffer.toString().toCharArray()));
                            }


                            questionListIn.myAnswer = mList;
                            if (stuAnswers.answerList.get(0).equals(inList.get(j).answer)) {
                                questionListIn.isRight = true;

                            } else {
                                questionListIn.isRight = false;
                            }
                        }
                        inQuestionList.add(questionListIn);

                        questionList.children = inQuestionList;

                    }

                }
                questionLists.add(questionList);

            } else {
                if (!subjects.get(i).userChoice.contains("$")) {

                    Gson gson = new Gson();
                    List<String> mList = new ArrayList<>();
                    StuAnswers stuAnswers = NBSGsonInstrumentation.fromJson(gson, subjects.get(i).userChoice, StuAnswers.class);
                    StringBuffer stringBuffer = new StringBuffer();
                    for (String s : stuAnswers.answerList) {

                        stringBuffer.append(s);
                  }
                    mList.add( new String(stringBuffer.toString().toCharArray()));
                    questionList.myAnswer = mList;
                    if (stuAnswers.answerList.get(0).equals(subjects.get(i).answer)) {
                    questionList.isRight = true;

                } else {
                    questionList.isRight = false;
                }
                }
                if (subjects.get(i).questionList == null || subjects.get(i).questionList.size() == 0) {


                } else {
                    for (int j = 0; j < subjects.get(i).questionList.size(); j++) {
                        List<Subject> inList = subjects.get(i).questionList;
                        List<QuestionList> inQuestionList = new ArrayList<>();
                        QuestionList questionListIn = new QuestionList();

                        questionListIn.answerResolve = inList.get(j).answerResolve;

                        questionListIn.qid = inList.get(j).id;
                        questionListIn.name = inList.get(j).name;
                        questionListIn.location = i + 1;
                        questionListIn.questionNum = i + 1 + "";
                        questionListIn.type = inList.get(j).type;
                        questionListIn.modelName = inList.get(j).questionModelName;
                        questionListIn.choiceList = inList.get(j).choiceList;
                        List<String> ansList2 = new ArrayList<>();
                        if(inList.get(j).answer==null||inList.get(j).answer.equals("")){
                            questionListIn.answer=null;
                        }else {
                            ansList2.add(inList.get(j).answer);
                            questionListIn.answer =  ansList2;
                        }

                        List<String> mList = new ArrayList<>();
                        if (inList.get(j).userChoice == null || inList.get(j).userChoice.equals("")) {
                            mList.add("未作答");
                            questionListIn.myAnswer = mList;


                            questionListIn.isRight = false;
                        } else {
                            Gson gson = new Gson();
                            StuAnswers stuAnswers = NBSGsonInstrumentation.fromJson(gson, inList.get(j).userChoice, StuAnswers.class);
                            StringBuffer stringBuffer = new StringBuffer();
                            for (String s : stuAnswers.answerList) {
                                stringBuffer.append(s);

                                mList.add(new String (stringBuffer.toString().toCharArray()));
                            }


                            questionListIn.myAnswer = mList;
                            if (stuAnswers.answerList.get(0).equals(inList.get(j).answer)) {
                                questionListIn.isRight = true;

                            } else {
                                questionListIn.isRight = false;
                            }
                        }
                        inQuestionList.add(questionListIn);

                        questionList.children = inQuestionList;

                    }

                }


                questionLists.add(questionList);
            }

        }
        Gson gson = new Gson();
        NBSGsonInstrumentation.toJson(gson, questionLists);
        for (int m = 0; m < questionLists.size(); m++) {
            if (questionLists.get(m).hasChid()) {
                for (QuestionList q : (List<QuestionList>) questionLists.get(m).children) {
                    mData.add(q);

                }

            } else {
                mData.add(questionLists.get(m));

            }

        }

        detailAdapter = new IncrementExamOrExamTaskDetailAdapter(getSupportFragmentManager(), questionLists);
        detailVp.setAdapter(detailAdapter);
        subjectType.setText(questionLists.get(0).modelName == null ? "" : questionLists.get(0).modelName + "型题");
        answerProgress.setText(Html.fromHtml("<html><font color='#389ce6'>" + 1 + "</font>" + "/" + mData.size() + "</html>"));
        detailVp.setCurrentItem(index);

    }
    /**
     * Dispatches by view id. Every case ends with break, which leaves only the switch, so the
     * instrumentation exit hooks below always run, including after the early break when
     * questionLists is empty. The default branch serves the overview icon, the only other view
     * registered with this listener.
     */
    @Override
    public void onClick(final View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.do_subject_preview:
                // The step buttons act only when ListUtils.isEmpty reports content, because
                // doResult clamps index against questionLists.size().
                if (!ListUtils.isEmpty(questionLists)) {
                    doResult(LEFT);
                }
                break;
            case R.id.do_subject_next:
                if (!ListUtils.isEmpty(questionLists)) {
                    doResult(RIGHT);
                }
                break;
            default:
                if (ListUtils.isEmpty(questionLists)) {
                    break;
                }
                showAllTestPop();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Shows the question grid below the overview icon, creating the popup only on the first call.
     */
    private void showAllTestPop() {
        if (popUp == null) {
            // The listener receives a page position and moves the pager there. The resulting
            // onPageSelected call then syncs index, the label and the counter.
            popUp = new WhatchSubjectPopup2("", mContext, questionLists, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    detailVp.setCurrentItem(position);
                    popUp.dismiss();
                    NBSActionInstrumentation.onItemClickExit();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
        }
        // The height is set to the space below the icon: with a 1920 px screen and an icon whose
        // visible bottom is at 200 px, the popup gets 1720 px. Older versions keep the height set
        // in the constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 适配 android 7.0
            Rect r = new Rect();
            toolbarWatch.getGlobalVisibleRect(r);
            int h = toolbarWatch.getResources().getDisplayMetrics().heightPixels;
            popUp.setHeight(h - r.bottom);
            popUp.showAsDropDown(toolbarWatch);
        } else {

            popUp.showAsDropDown(toolbarWatch);
        }
    }

    /**
     * Full-width dropdown holding a grid of question cells and a close icon. A cell tap is
     * translated into a page position and handed to the caller's listener.
     */
    class WhatchSubjectPopup2 extends PopupWindow {
        public WhatchSubjectPopup2(String title, Context context, List<QuestionList> data, final AdapterView.OnItemClickListener onItemClickListener) {
            // Inflated without a parent, so the size settings on the popup below decide its
            // layout.
            View popView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.whatch_subject_popup2_incream, null);

            GridView gridView = (GridView) popView.findViewById(R.id.do_subject_grid);
            // This back view belongs to the popup layout and only dismisses the popup; it is not
            // the activity's back icon.
            ImageView imageView = (ImageView) popView.findViewById(R.id.back);
            TextView textView = (TextView) popView.findViewById(R.id.answer_title);
            SystemEnv.getRememberUserName();
            textView.setText(title);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            setContentView(popView);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, so the popup fills the
            // height available to it.
            if ("sys_miui".equals(OSUtils.getSystem())) {
                setHeight(-1);
            } else {
                setHeight(-1);
            }
            // Focusable plus outside-touchable, together with a background drawable, lets a touch
            // outside the popup or the back key dismiss it. 0xb0000000 is black at alpha 0xb0,
            // which dims the screen behind the grid.
            setFocusable(true);
            setAnimationStyle(R.style.AnimTop);
            setBackgroundDrawable(new ColorDrawable(0xb0000000));
            setOutsideTouchable(true);
            // The adapter is given the caller's list itself, so the grid shows whatever
            // questionLists held when the popup was first built.
            final AnswerAdapter2 adapter = new AnswerAdapter2(context, data);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    // location - 1 turns the 1-based question position into a page index.
                    // Top-level entries have location i + 1, so the fifth cell opens page 4.
                    onItemClickListener.onItemClick(parent, view, adapter.getItem(position).location - 1, id);
                    NBSActionInstrumentation.onItemClickExit();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });


        }
    }


    /**
     * Moves one page in the given direction and clamps index to the list bounds, with a toast at
     * either end. With five pages, RIGHT from index 3 moves to page 4 and shows the last-question
     * toast. RIGHT again raises index to 5, which exceeds 4, so it toasts and resets index to 4
     * without moving. LEFT mirrors this at 0. Callers must ensure questionLists is non-empty.
     */
    private void doResult(int scroll) {
        switch (scroll) {
            case RIGHT:
                index++;
                if (index > questionLists.size() - 1) {
                    showToast("当前是最后一题");
                    index = questionLists.size() - 1;
                } else if (index == questionLists.size() - 1) {
                    // setCurrentItem triggers onPageSelected, which writes the same position back
                    // into index.
                    detailVp.setCurrentItem(index);
                    showToast("已经是最后一题了");
                    index = questionLists.size() - 1;
                } else {
                    detailVp.setCurrentItem(index);
                }
                break;
            case LEFT:
                index--;
                if (index < 0) {
                    showToast("当前是第一题");
                    index = 0;
                } else if (index == 0) {
                    detailVp.setCurrentItem(index);
                    showToast("已经是第一题了");
                    index = 0;
                } else {
                    detailVp.setCurrentItem(index);
                }
                break;

        }
    }



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }

    /**
     * Called for swipes, step buttons and grid jumps alike, so it is the one place that keeps
     * index in line with the visible page.
     */
    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // With no pages there is nothing to index. The exit hook is called before returning so the
        // enter and exit calls stay paired.
        if (ListUtils.isEmpty(questionLists)) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }
        index = position;
        subjectType.setText(questionLists.get(position).modelName == null ? "" : questionLists.get(position).modelName + "型题");
        // The numerator is the top-level questionNum and the denominator is the page count.
        answerProgress.setText(Html.fromHtml("<html><font color='#389ce6'>" + (questionLists.get(position).questionNum) + "</font>" + "/" + questionLists.size() + "</html>"));
        // The three checks are not exclusive. With a single page, position 0 matches both the
        // last-page and the first-page checks, and the later first-page check wins, leaving next
        // checked and preview normal.
        if (position == questionLists.size() - 1) {

            previewChecked();
            nextNormal();
        }
        if (position > 0 && position < questionLists.size() - 1) {
            previewChecked();
            nextChecked();

        }
        if (position == 0) {
            nextChecked();

            previewNormal();
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * Sets the icon drawn above the next button's text. setCompoundDrawables draws nothing without
     * bounds, so each of these helpers first sizes its drawable to its minimum width and height.
     */
    private void nextChecked() {
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_next_checked);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        doSubjectNext.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Same bounds-then-set pattern, for the preview button in its normal state.
     */
    private void previewNormal() {
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_preview_normal);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        doSubjectPreview.setCompoundDrawables(null, drawable, null, null);
    }

    private void previewChecked() {
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_preview_checked);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        doSubjectPreview.setCompoundDrawables(null, drawable, null, null);
    }

    private void nextNormal() {
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_next_normal);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        doSubjectNext.setCompoundDrawables(null, drawable, null, null);
    }
    /**
     * This and the lifecycle overrides below wrap the superclass call in instrumentation begin and
     * end hooks.
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    /**
     * Grid adapter over the top-level questions. Each cell shows its 1-based position and a
     * background for unanswered, right or wrong.
     */
    class AnswerAdapter2 extends BaseAdapter {

        private Context context;
        private List<QuestionList> data;
        private LayoutInflater inflater;

        public AnswerAdapter2(Context context, List<QuestionList> data) {
            this.context = context;
            this.data = data;

            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list yields an empty grid rather than an exception.
            return data == null ? 0 : data.size();
        }

        @Override
        public QuestionList getItem(int i) {
            // There is no bounds check here; valid positions come from getCount.
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses a recycled cell and its ViewHolder when one is passed in, and inflates only for
         * new cells.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.dialog_popup_lv_item, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            QuestionList item = getItem(i);
            // Numbered by grid position plus one, which matches questionNum for top-level entries.
            holder.itemChoice.setText(String.valueOf(i + 1));
            // Fill and Essay cells show only answered or unanswered, never right or wrong. For
            // these types a null myAnswer counts as answered.
            if ("Fill".equals(item.type) || "Essay".equals(item.type)) {
                if (item.myAnswer != null && item.myAnswer.contains("未作答")) {
                    holder.itemChoice.setBackgroundResource(R.drawable.have_do_subject_normal);
                    holder.itemChoice.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    holder.itemChoice.setBackgroundResource(R.drawable.have_do_subject_checked);
                    holder.itemChoice.setTextColor(context.getResources().getColor(R.color.white));
                }
                return view;
            } else {
                // Other types take their colour from the entry's own myAnswer first: unanswered,
                // right or wrong.
                if(item.myAnswer!=null){
                    if (item.myAnswer.contains("未作答")) {
                        holder.itemChoice.setBackgroundResource(R.drawable.have_do_subject_normal);
                        holder.itemChoice.setTextColor(context.getResources().getColor(R.color.white));
                    } else if (item.isRight) {
                        holder.itemChoice.setBackgroundResource(R.drawable.have_do_right_subject);
                        holder.itemChoice.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        holder.itemChoice.setBackgroundResource(R.drawable.have_do_error_subject);
                        holder.itemChoice.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }
                // When the entry has children, the first child's state overrides the colour set
                // above, so a group cell reflects only its first part. children must then hold at
                // least one entry, and loadData assigns it only for a non-empty nested list.
                if(item.children!=null&&item.children.get(0)!=null&&item.children.get(0).myAnswer!=null){
                    if (item.children.get(0).myAnswer.contains("未作答")) {
                        holder.itemChoice.setBackgroundResource(R.drawable.have_do_subject_normal);
                        holder.itemChoice.setTextColor(context.getResources().getColor(R.color.white));
                    } else if (item.children.get(0).isRight) {
                        holder.itemChoice.setBackgroundResource(R.drawable.have_do_right_subject);
                        holder.itemChoice.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        holder.itemChoice.setBackgroundResource(R.drawable.have_do_error_subject);
                        holder.itemChoice.setTextColor(context.getResources().getColor(R.color.white));
                    }

                }
            }
            return view;
        }

        /**
         * Caches the label view so recycled cells skip findViewById.
         */
        class ViewHolder {
            private TextView itemChoice;

            public ViewHolder(View itemView) {
                itemChoice = (TextView) itemView.findViewById(R.id.answer_tv);
            }
        }
    }
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate, so the whole of the creation falls inside the
        // trace.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Passes every key, including back, to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


}
