/*
 * Runs an offline homework session for the test id passed in the launching intent: a background
 * task reads the test's questions from the local SubjectService store, numbers them with dealList
 * and shows one top-level question per ViewPager page, starting at the page the store's
 * lastAnaserIncrementSubject reports. The subjects list holds those pages, while mData holds the
 * flattened questions (composite questions replaced by their sub-questions) and is rebuilt each
 * time the store is re-read, so counts and unanswered lists follow the latest read. The navigation
 * buttons move index and the pager, and onPageSelected keeps index, the type label, the progress
 * text and the button icons in step. Committing writes the start and end times to the store,
 * counts right answers, shows the score and opens OffLineMarkExamActivity. The back key, the back
 * view and the first save option return RESULT_OK with the test id.
 */
package com.tortetec.exam_android.increment.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.activity.RecombinationErrorActivity1;
import com.tortetec.exam_android.adapter.SubjectAdapter;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.common.BaseActivity;
import com.tortetec.exam_android.common.Constants;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.increment.adapter.IncrementViewPagerAdapter;
import com.tortetec.exam_android.popupwindow.WhatchSubjectPopup;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.DialogUtil;
import com.tortetec.exam_android.utils.ListUtils;
import com.tortetec.exam_android.utils.TopbarView;
import com.tortetec.exam_android.view.ActionSheetDialog;
import com.tortetec.exam_android.view.CustomDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener for the bottom buttons and as the pager's page listener, which is
 * attached only after the questions load.
 */
public class OffLineDoHomeWorkActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {

    public NBSTraceUnit _nbs_trace;
    /**
     * tab
     */
    private TextView subjectType;
    /**
     * 页面滑动控件
     */
    private ViewPager hackyViewPager;
    /**
     * 答题进度
     */
    private TextView answerProgress;
    /**
     * 答题剩余时间
     */
    private CountdownView subject_time;
    /**
     * 上一题按钮
     */
    private RadioButton doSubjectPreview;
    /**
     * 下一题按钮
     */
    private RadioButton doSubjectNext;
    /**
     * 全部题目弹出界面
     */
    private WhatchSubjectPopup popUp;
    /**
     * 提交按钮的文案
     */
    private String commitTv;
    /**
     * Test id read from the launch extras; every store query and both result intents are keyed on
     * it.
     */
    private String testId;
    private Dao dao;
    /**
     * 1-based number of the page shown after loading; index is set to temp - 1 right after.
     */
    private int temp;
    /**
     * 保存答题用的开始时间
     */
    private String strDate;
    /**
     * Set only at commit time and written to the store together with strDate as the answer
     * interval.
     */
    private String endTime;
    Bundle bundle;
    private ImageView toolbarWatch;
    private LinearLayout alertTitle;
    /**
     * Top-level questions, one per pager page; composite questions keep their sub-questions in
     * questionList. Null if the background read threw, empty if the store had none.
     */
    private List<Subject> subjects;
    /** 标题栏 */
    private TopbarView topbarView;
    /** toolbar 标题 */
    TextView toolbarTitle;
    /**
     * Flattened questions built by getData; its size is the progress denominator. showAllTestPop
     * and noCompleted overwrite it with a fresh read.
     */
    private List<Subject> mData;
    /**
     * Direction codes for doResult: RIGHT moves to the next page, LEFT to the previous one.
     */
    public static final int RIGHT = 0;
    public static final int LEFT = 1;
    /**
     * 0-based pager position, kept by doResult and onPageSelected.
     */
    public int index = 0;
    /**
     * Repeats the post-load setup of loadData.onPostExecute on the main thread, building the pages
     * from the subjects field; the message content is ignored.
     */
    private Handler handler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            toolbarTitle.setText("练习题");
            getTopbar().setTitle("练习题");
            commitTv = "提交作业";
            // The store is queried twice here, once for the emptiness check and once for the list
            // that becomes the pages.
            if (ListUtils.isEmpty(dao.findIncrementAll(testId))){
                subjects = new ArrayList<>();
            }else {
                subjects = dealList(dao.findIncrementAll(testId));
                getData(subjects);

                IncrementViewPagerAdapter viewPagerAdapter = new IncrementViewPagerAdapter(getSupportFragmentManager(), subjects,testId);
                hackyViewPager.setAdapter(viewPagerAdapter);
                dao.hadIncrementCompleted(testId);
                int k = dao.lastAnaserIncrementSubject(testId);
                // When the store reports 0 the pager is sent to subjects.size(), which ViewPager
                // clamps to the last page; temp keeps the 1-based value, so 10 questions give page
                // 9 and temp 10.
                if (k == 0) {
                    hackyViewPager.setCurrentItem(subjects.size());
                    temp = subjects.size();

                    subjectType.setText(subjects.get(temp - 1).questionModelName + "型题");
                } else {
                    // Any other k is used as a 1-based page number, so k = 3 shows page 2 and temp
                    // becomes 3.
                    hackyViewPager.setCurrentItem(k - 1);
                    temp = k;
                    subjectType.setText(subjects.get(temp - 1).questionModelName + "型题");
                }
                index = temp - 1;
                // The numerator here is temp, the page's 1-based position, whereas onPostExecute
                // and onPageSelected use questionNum.
                answerProgress.setText(Html.fromHtml("<html><font color='#389ce6'>" + temp + "</font>/" + mData.size() + "</html>"));
            }

            // The listener is added after setCurrentItem, so the initial jump does not reach
            // onPageSelected; the labels set above stand in for it.
            hackyViewPager.addOnPageChangeListener(OffLineDoHomeWorkActivity.this);
            // The load time becomes the answer start time that commitPaper saves.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            strDate = formatter.format(curDate);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The NBS hooks bracket super.onCreate so the agent times activity creation.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void initViewsAndEvents() {
        initTitle();
        ImageView back = (ImageView) findViewById(R.id.back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarWatch = (ImageView) findViewById(R.id.toolbar_watch);
        doSubjectPreview = (RadioButton) findViewById(R.id.do_subject_preview);
        RadioButton doSubjectSave = (RadioButton) findViewById(R.id.do_subject_save);
        RadioButton doSubjectNotComm = (RadioButton) findViewById(R.id.do_subject_no_answer);
        RadioButton doSubjectCommit = (RadioButton) findViewById(R.id.do_subject_commit);
        doSubjectNext = (RadioButton) findViewById(R.id.do_subject_next);
        subjectType = (TextView) findViewById(R.id.subject_type);
        subject_time  =(CountdownView)findViewById(R.id.subject_time);
        answerProgress = (TextView) findViewById(R.id.answer_progress);
        hackyViewPager = (ViewPager) findViewById(R.id.subject_content);
        alertTitle = (LinearLayout)findViewById(R.id.alertTitle);
        alertTitle.setVisibility(View.GONE);
        doSubjectPreview.setOnClickListener(this);
        doSubjectNext.setOnClickListener(this);
        doSubjectSave.setOnClickListener(this);
        toolbarWatch.setOnClickListener(this);
        doSubjectNotComm.setOnClickListener(this);
        doSubjectCommit.setOnClickListener(this);
        back.setOnClickListener(this);
        // SubjectService is the local store that every query in this class goes through.
        dao = new SubjectService();
        bundle = getIntent().getExtras();
        // Precondition: the launching intent carries a testId extra, since getExtras() is null for
        // an intent without extras.
        testId = bundle.getString("testId");
        Constants.setTestName(testId);
        // startAnim shows the loading indicator that onPostExecute hides.
        startAnim();
        task = new loadData();
        task.execute();
        // 注册 EventBus
        EventBus.getDefault().register(this);
    }
    /**
     * Sets up the top bar: back icon, a right text that opens RecombinationErrorActivity1, and an
     * answer-sheet icon that opens the question popup.
     */
    private void initTitle(){
        getTopbar().setLeftImageVisibility(View.VISIBLE);
        getTopbar().setLeftImage(R.mipmap.ic_back_stu);//设置左边图片
        getTopbar().setRightTextListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Request code 11 identifies the result coming back from
                // RecombinationErrorActivity1.
                skipActForResult(RecombinationErrorActivity1.class, 11);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        getTopbar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Unlike finishActivity, this path sets no result for the caller.
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        Drawable drawable1 = getResources().getDrawable(R.mipmap.answer);

        // Icon bounds are 35dp square, converted to pixels for the current screen density.
        Rect rect = new Rect(0, 0, AppUtils.dip2px(this,35), AppUtils.dip2px(this,35));
        drawable1.setBounds(rect);
        getTopbar().getRightImageView2().setImageDrawable(drawable1);
        getTopbar().getRightImageView2().setScaleType(ImageView.ScaleType.CENTER_CROP);
        getTopbar().setRightImageVisibility2(View.VISIBLE);
        getTopbar().setRightImageListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showAllTestPop();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    /**
     * Lazily wraps the titleView layout in a TopbarView on first use and caches it; returns null
     * while the layout has no titleView.
     */
    public TopbarView getTopbar()
    {
        if (topbarView == null)
        {
            View view = findViewById(R.id.titleView);
            if (view != null)
            {
                topbarView = new TopbarView(view);
            }
        }
        return topbarView;
    }
    /**
     *  为题目编号并记录其所在的大题位置，复合题的小题依次编号
     */
    public List<Subject> dealList(List<Subject> oldList){
        // Worked example: top-level A, B with three sub-questions, then C. A gets number 1 and
        // location 1; B and its first sub-question get 2, the others 3 and 4, all location 2; C
        // gets 5 and location 3. The list is changed in place and returned.
        int k = 0;
        int location = 1;
        for (Subject entity : oldList) {
            k++;
            entity.questionNum = k;
            entity.location = location;
            if (!ListUtils.isEmpty(entity.questionList)) {
                for (Subject itemEntity : entity.questionList) {
                    itemEntity.questionNum = k;
                    itemEntity.location = location;
                    k++;
                }

                // Undo the last increment so the outer k++ gives the next top-level item the
                // number after the final sub-question.
                k = k - 1;
            }
            location++;
        }
        return oldList;
    }

    /**
     * Rebuilds mData from scratch on each call: a question with sub-questions contributes only
     * those sub-questions, so parents are never counted. With the example in dealList, mData holds
     * A, three sub-questions and C, size 5.
     */
    public void getData(List<Subject> subjects){
        mData = new ArrayList<>();
        for (int i = 0; i < subjects.size(); i++) {
            /**将复合型题单独拿出来**/
            if (!ListUtils.isEmpty(subjects.get(i).questionList)){
                for (Subject itemEntity : subjects.get(i).questionList) {
                    mData.add(itemEntity);
                }
            }else{
                /**非复合题的题型**/
                mData.add(subjects.get(i));
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register in initViewsAndEvents so the bus keeps no
        // reference after destroy.
        super.onDestroy();
        // 反注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.do_homework_activity;
    }
    /**
     * Reads and numbers the questions off the main thread, then builds the pager on the main
     * thread in onPostExecute.
     */
    private class loadData extends AsyncTask<Object,Object,List<Subject>> {

        @Override
        protected List<Subject> doInBackground(Object[] objects) {
            try {
                // Assigns the subjects field from the worker thread; any exception becomes null,
                // which onPostExecute reports as a load failure.
                subjects = dealList(dao.findIncrementAll(testId));
            } catch (Exception e) {
                subjects = null;
            }
            return subjects;
        }

        @Override
        protected void onPostExecute(List<Subject> result) {
            super.onPostExecute(result);
            hideAnim();
            if (result != null) {

                toolbarTitle.setText("练习题");
                getTopbar().setTitle("练习题");
                commitTv = "提交作业";
                // Re-reads the store on the main thread; the pager gets this fresh list, not the
                // result of doInBackground.
                if (!ListUtils.isEmpty(dao.findIncrementAll(testId))){
                    List<Subject> list = dealList(dao.findIncrementAll(testId));
                    getData(list);

                    IncrementViewPagerAdapter viewPagerAdapter = new IncrementViewPagerAdapter(getSupportFragmentManager(), list,testId);
                    hackyViewPager.setAdapter(viewPagerAdapter);
                    dao.hadIncrementCompleted(testId);
                    int k = dao.lastAnaserIncrementSubject(testId);
                    // Same rule as in handler3: 0 means the last page, otherwise k is a 1-based
                    // page number.
                    if (k == 0) {
                        hackyViewPager.setCurrentItem(list.size());
                        temp = list.size();

                        subjectType.setText(list.get(temp - 1).questionModelName + "型题");
                    } else {
                        hackyViewPager.setCurrentItem(k - 1);
                        temp = k;
                        subjectType.setText(list.get(temp - 1).questionModelName + "型题");
                    }
                    index = temp - 1;
                    // The numerator is the shown page's questionNum and the denominator is the
                    // flattened question count, as in onPageSelected.
                    answerProgress.setText(Html.fromHtml("<html><font color='#389ce6'>" + list.get(temp - 1).questionNum + "</font>/" + mData.size() + "</html>"));
                }


                hackyViewPager.addOnPageChangeListener(OffLineDoHomeWorkActivity.this);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                strDate = formatter.format(curDate);
            } else {
                // On failure the page listener is not attached and strDate stays unset.
                showToast("题目加载失败");
            }

        }
    }
    /**
     * Moves index one page and the pager with it, clamping at both ends. With 5 pages, next on
     * page 4 makes index 5, past the last, so a toast shows, index returns to 4 and the pager does
     * not move; moving from 3 to 4 moves and also warns. setCurrentItem then runs onPageSelected,
     * which resets index to the page.
     */
    private void doResult(int type) {
        switch (type) {
            case RIGHT:
                index++;
                if (index > subjects.size() - 1) {
                    showToast("当前是最后一题");
                    index = subjects.size() - 1;
                    return;
                }
                if (index == subjects.size() - 1){
                    hackyViewPager.setCurrentItem(index);

                    showToast("已经是最后一题了");
                    index = subjects.size() - 1;
                }else {
                    hackyViewPager.setCurrentItem(index);
                }

                break;
            // Mirror of RIGHT: going below 0 is clamped without moving, and reaching 0 moves and
            // warns.
            case LEFT:
                index--;
                if (index < 0) {
                    showToast("当前是第一题");
                    index = 0;
                    return;
                }
                if (index == 0){
                    hackyViewPager.setCurrentItem(index);
                    showToast("已经是第一题了");
                    index = 0;
                }else {
                    hackyViewPager.setCurrentItem(index);
                }

                break;
            default:
                break;
        }
    }

    loadData task;

    /**
     * Used by onPageSelected to restyle the top icon of the next button.
     */
    private void nextChecked() {
        Drawable topDrawable = getResources().getDrawable(R.mipmap.icon_next_checked);
        //必须设置图片大小，否则不显示
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        doSubjectNext.setCompoundDrawables(null, topDrawable, null, null);
    }
    private void previewNormal() {
        Drawable topDrawable = getResources().getDrawable(R.mipmap.icon_preview_checked);
        //必须设置图片大小，否则不显示
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        doSubjectPreview.setCompoundDrawables(null, topDrawable, null, null);
    }
    private void previewChecked() {
        Drawable topDrawable = getResources().getDrawable(R.mipmap.icon_preview_checked);
        //必须设置图片大小，否则不显示
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        doSubjectPreview.setCompoundDrawables(null, topDrawable, null, null);
    }
    private void nextNormal() {
        Drawable topDrawable = getResources().getDrawable(R.mipmap.icon_next_checked);
        //必须设置图片大小，否则不显示
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        doSubjectNext.setCompoundDrawables(null, topDrawable, null, null);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back:
                finishActivity();
                break;
            case R.id.do_subject_preview:
                if (ListUtils.isEmpty(subjects)){
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                doResult(LEFT);
                break;
            case R.id.do_subject_next:
                if (ListUtils.isEmpty(subjects)){
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                doResult(RIGHT);
                break;
            case R.id.do_subject_save:
                if (ListUtils.isEmpty(subjects)){
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                saveSubject();
                break;
            case R.id.toolbar_watch:
                if (ListUtils.isEmpty(subjects)){
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                showAllTestPop();
                break;
            case R.id.do_subject_no_answer:
                if (ListUtils.isEmpty(subjects)){
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                showNoAnswerDialog();
                break;
            case R.id.do_subject_commit:
                checkToCommit();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * Counts unanswered questions over the flattened list; with none left a yes/no confirm
     * commits, otherwise a CustomDialog shows the count, such as "3", and offers commit or the
     * unanswered list. Does nothing before questions have loaded.
     */
    private void checkToCommit() {
        if (ListUtils.isEmpty(subjects)){
            return;
        }
        int j = noCompleted().size();
        if (j == 0) {
            DialogUtil.confirmIosDialog(OffLineDoHomeWorkActivity.this, "提示", "是否继续提交?",null,null, new DialogUtil.DialogSelectListener() {
                @Override
                public void yes(String msg) {
                    commitPaper();
                }

                @Override
                public void no() {

                }

                @Override
                public void onDismiss() {

                }
            });
        } else {

            new CustomDialog(OffLineDoHomeWorkActivity.this).builder(true, String.valueOf(j), new CustomDialog.FuncListener() {
                @Override
                public void commit() {
                    commitPaper();
                }

                @Override
                public void showNoAnswer() {
                    showNoAnswerDialog();
                }

                @Override
                public void canel() {

                }
            }).show();

        }
    }
    /**
     * 显示全部题目的弹出界面
     */
    private void showAllTestPop() {
        // Re-reads all questions through allIncrementTest, so the popup and mData reflect the
        // store's current answers rather than the loaded pages.
        List<Subject> entities = dealList(dao.allIncrementTest(testId));

        getData(entities);
        // The current toolbar title is passed as the popup's title.
        popUp = new WhatchSubjectPopup(mContext,toolbarTitle.getText().toString(), mData, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // position is an index into the flattened mData; its location gives the pager page.
                hackyViewPager.setCurrentItem(mData.get(position).location - 1);
                popUp.dismiss();
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The popup is dismissed before checkToCommit opens its dialog.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (popUp != null) {
                    popUp.dismiss();
                }
                checkToCommit();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // On API 24 and above the popup gets an explicit height: screen height minus the bottom of
        // the icon's visible rect, so 1920 - 210 gives 1710 pixels.
        if (Build.VERSION.SDK_INT >= 24) {
            // 弹窗高度取按钮下方剩余的屏幕高度
            Rect visibleFrame = new Rect();
            getTopbar().getRightImageView2().getGlobalVisibleRect(visibleFrame);
            int height = getTopbar().getRightImageView2().getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popUp.setHeight(height);
            popUp.showAsDropDown(getTopbar().getRightImageView2());
        } else {
            popUp.showAsDropDown(getTopbar().getRightImageView2());
        }
    }
    /**
     * 未完成的题
     */
    public List<Subject> noCompleted() {
        // Side effect: replaces mData with a fresh flattened read. A question counts as unanswered
        // when its userChoice is null or empty; sub-questions are checked one by one and their
        // parents are never listed.
        List<Subject> entities = new ArrayList<>();
        List<Subject> oldEntities = dealList(dao.allIncrementTest(testId));

        getData(oldEntities);
        for (Subject entity : mData) {
            if (TextUtils.isEmpty(entity.userChoice)) {
                entities.add(entity);
            }
        }
        return entities;
    }

    /**
     * 显示未答题的Dialog
     */

    private void showNoAnswerDialog() {

        // The save callback is empty, the commit label is commitTv, and tapping an item jumps to
        // its top-level page through location - 1, so a sub-question opens its composite
        // question's page.
        final SubjectAdapter adapter = new SubjectAdapter(mContext,noCompleted());
        DialogUtil.showIosDialog(OffLineDoHomeWorkActivity.this, true, adapter,"保存", commitTv, new DialogUtil.FuncListener() {
            @Override
            public void save() {

            }

            @Override
            public void commit() {
                commitPaper();
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSActionInstrumentation.onItemClickEnter(view, i, this);
                hackyViewPager.setCurrentItem(adapter.getItem(i).location - 1);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    /**
     * Receives String events posted on EventBus on the main thread; the body is empty, and its
     * annotation is what lets the register call in initViewsAndEvents succeed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commitPaperByNum(String title){


    }
    /**
     * 提交试卷
     */
    public void commitPaper() {

        // The store updates run before getRightAnswerNum is read, and the saved start time is
        // strDate from the load.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        endTime = formatter.format(curDate);
        dao.updateAnswerAllChoiceById(testId, strDate, endTime);
        dao.updateLastChoice(testId);

        dao.updateIncrementChoiceById(testId, null);
        List<Boolean> list = dao.getRightAnswerNum(testId);

        // c counts the true entries and the list size is the total, so [true, false, true] shows
        // 答对2题,共3题.
        int c = 0;
        for (Boolean aBoolean : list) {
            boolean isChoose = aBoolean;
            if (isChoose) {
                c++;
            }
        }
        String totalNum = String.valueOf(list.size());
        AlertDialog.Builder builder = new AlertDialog.Builder(OffLineDoHomeWorkActivity.this);

        builder.setTitle("提示");
        builder.setMessage("答对" + String.valueOf(c) + "题" + "," + "共" + totalNum + "题");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK opens OffLineMarkExamActivity with the test id under examId and closes this
                // screen without setting a result.
                Intent intent = new Intent();
                intent.setClass(OffLineDoHomeWorkActivity.this, OffLineMarkExamActivity.class);
                Bundle b = new Bundle();
                b.putString("examId", testId);
                intent.putExtras(b);
                startActivity(intent);
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);

            }
        });
        builder.show();

    }

    /**
     * 跳转作业解析界面
     */
    private void startomeWorkAnalysis(Intent intent) {
        // Opens OffLineMarkExamActivity through skipActivity with examId set to testId.
        Bundle b = new Bundle();
        b.putString("examId", testId);
        skipActivity(OffLineMarkExamActivity.class, b);

    }

    /**
     * 获取提交后的参数
     */
    private Intent getFinishIntent() {
        // answerEndTime carries strDate, the time recorded when the questions finished loading.
        Intent intent = new Intent();
        intent.putExtra("examId", testId);
        intent.putExtra("answerEndTime", strDate);
        return intent;
    }

    private void saveSubject() {

        // Non-cancelable sheet: the first item leaves through finishActivity and the second has an
        // empty handler; neither writes to the store here.
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.addSheetItem("保存进度退出答题", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        finishActivity();
                    }
                });
        dialog.addSheetItem("保存进度继续答题", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                    }
                });
        dialog.show();

    }

    public void finishActivity() {
        // Returns RESULT_OK with success and testId to the caller; the back key, the back view and
        // the first save option all leave this way.
        Intent inte_data = new Intent();
        inte_data.putExtra("success", true);
        inte_data.putExtra("testId", testId);
        setResult(RESULT_OK, inte_data);
        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the default finish, which sets no result, does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // Pager events that arrive before a load, or after a failed one, are ignored.
        if (ListUtils.isEmpty(subjects)){
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }
        index = position;
        subjectType.setText(subjects.get(position).questionModelName + "型题");
        answerProgress.setText(Html.fromHtml("<html><font color='#389ce6'>" + subjects.get(position).questionNum + "</font>/" + mData.size() +"</html>"));
        if (position == subjects.size() - 1){
            previewChecked();
            nextNormal();
        }
        if (position > 0 && position < subjects.size() -1){
            previewChecked();
            nextChecked();
        }
        if (position == 0){
            nextChecked();
            previewNormal();
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Each lifecycle override brackets the super call with NBS begin and end hooks so the agent
     * can time it.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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

}
