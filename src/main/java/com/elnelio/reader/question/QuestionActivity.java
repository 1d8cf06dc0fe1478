/*
 * Shows the quiz questions for one part of a book, lets the user answer them, and on commit marks
 * each answer and sends a log of the results. onCreate stores the intent extras, and initView
 * builds the list and buttons and then starts the first load. refreshQuestion reads and parses the
 * question XML on a background thread and hands the parsed list to QuestionAdapter on the main
 * thread. The activity and the adapter share the same QuestionBean objects: the adapter writes the
 * user's choices into them, and the commit handler reads them back to build the QuestionLog
 * entries. The commit and redo buttons are swapped so that only one is visible at a time.
 */
package com.elnelio.reader.question;

import com.rw.learning.zengzhi.reader.question.QuestionBean;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.sensors.AddValueSensorsDataEvent;
import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.DirectoryUtil;
import com.elnelio.parse.QuestionParse;
import com.elnelio.reader.ReaderUtil;
import com.elnelio.reader.log.DataSendUtil;
import com.rw.learning.zengzhi.reader.log.QuestionLog;
import com.elnelio.unity.AESCryptArticle;
import com.elnelio.unity.ResourceXapiTimeUtil;
import com.elnelio.unity.Utils2_1;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.database.service.UserService;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class QuestionActivity extends BaseActivity {
    private ListView lvQuestion;
    private QuestionAdapter mAdapter;
    /**
     * Starts empty so the commit check and the dialog counts work before the first load finishes.
     * It is replaced, not filled, by each refreshQuestion.
     */
    private ArrayList<QuestionBean> list = new ArrayList<>();
    private TextView tvTitle;
    private ImageView tvBack;
    private RelativeLayout rlCommit, rlRefreshAnswer;
    private String mBookId;
    private String path;
    private String title;
    private String belongTitle;
    private String articleTitle;
    private String identifer;
    private String eisbn;
    private String desc;
    private String name;
    private String bookName;
    private String sourceType;
    private String location;
    /**
     * Chooses both the source and the format of the question file in getXMlData: downloaded plain
     * XML when true, an encrypted local file when false.
     */
    private boolean isOnline;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_question;
    }

    @Override
    protected void initView() {
        tvBack = findViewById(R.id.tv_back);
        tvTitle = findViewById(R.id.tv_title);
        lvQuestion = findViewById(R.id.lv_question);
        rlCommit = findViewById(R.id.rl_commit);
        rlRefreshAnswer = findViewById(R.id.rl_refresh);
        // mBookId must already be set here, which is why onCreate reads the extras before calling
        // super.onCreate.
        mAdapter = new QuestionAdapter(this, mBookId);
        lvQuestion.setAdapter(mAdapter);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rlCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Recomputes answerCount from the beans' isSelect flags. The returned boolean is
                // not used; the comparison below uses the count instead.
                mAdapter.checkAllQuestionAnswered();
                // For example, with 5 questions of which 3 are answered, the message is filled
                // with "5" and "3", and the dialog only dismisses, so nothing is committed.
                if(mAdapter.getAnswerCount() != list.size()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(QuestionActivity.this);
                    builder.setMessage(String.format(getString(R.string
                            .not_all_answer),String.valueOf(list.size()),String.valueOf(mAdapter.getAnswerCount())));
                    builder.setTitle(R.string.commit);
                    builder.setPositiveButton(R.string.certain,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            });
                    builder.create().show();
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(QuestionActivity.this);
                    builder.setMessage(R.string.sure_to_commit);
                    builder.setTitle(R.string.commit);
                    builder.setPositiveButton(R.string.certain,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Switches the adapter to its committed state: the right/wrong
                                    // marks and the correct answers appear, and option clicks are
                                    // ignored from then on.
                                    mAdapter.commit();
                                    List<QuestionLog> logLists = new ArrayList<>();
                                    for (QuestionBean bean : list) {
                                        QuestionLog qLog = new QuestionLog();
                                        // For a single-choice question, the answer is right only
                                        // when the selected key equals rightAnswerId exactly.
                                        if (!bean.isMultiple) {
                                            qLog.isRight = String.valueOf(bean.selectAnswer.equals(bean.rightAnswerId));
                                        } else {
                                            // For a multiple-choice question, rightAnswerId is a
                                            // comma-separated list. The answer is right when the
                                            // number of chosen answers matches and each listed id
                                            // was chosen. For example, "A,C" with answers [C, A]
                                            // is right, but [A] is wrong because the sizes differ.
                                            String[] split = bean.rightAnswerId.split(",");
                                            if (split.length == bean.answers.size()) {
                                                boolean isRight = true;
                                                for (int j = 0; j < split.length; j++) {
                                                    if (!bean.answers.contains(split[j])) {
                                                        isRight = false;
                                                    }
                                                }
                                                qLog.isRight = String.valueOf(isRight);
                                            } else {
                                                qLog.isRight = String.valueOf(false);
                                            }
                                        }
                                        // Multiple-choice answers are logged as a comma-joined
                                        // string, such as "C,A", in the order they were clicked.
                                        qLog.answer = bean.isMultiple ? TextUtils.join(",", bean.answers) : bean.selectAnswer;
                                        qLog.title = bean.question;
                                        logLists.add(qLog);
                                    }
                                    // Hides commit and shows redo, so a committed set cannot be
                                    // sent again until it is reloaded.
                                    rlCommit.setVisibility(View.GONE);
                                    rlRefreshAnswer.setVisibility(View.VISIBLE);
                                    DataSendUtil.getInstance(QuestionActivity.this).createQuestionLogAndSend(eisbn, articleTitle, belongTitle, identifer, name, desc, location, logLists);
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            });
                    builder.setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            });
                    builder.create().show();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rlRefreshAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                refreshQuestion();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvTitle.setText(title);
        refreshQuestion();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // All extras are read before super.onCreate because initView uses mBookId and title.
        // Missing string extras stay null, and isOnline defaults to false.
        path = getIntent().getStringExtra("path");
        title = getIntent().getStringExtra("title");
        mBookId = getIntent().getStringExtra("bookId");
        articleTitle = getIntent().getStringExtra("articleTitle");
        belongTitle = getIntent().getStringExtra("belongTitle");
        identifer = getIntent().getStringExtra("identifier");
        eisbn = getIntent().getStringExtra("eisbn");
        desc = getIntent().getStringExtra("desc");
        name = getIntent().getStringExtra("name");
        bookName = getIntent().getStringExtra("bookName");
        location = getIntent().getStringExtra("location");
        sourceType = getIntent().getStringExtra("sourceType");
        isOnline = getIntent().getBooleanExtra("isOnline",false);
        super.onCreate(savedInstanceState);
        AddValueSensorsDataEvent.resourceViewStart();
        NBSAppInstrumentation.activityCreateEndIns();
    }
    private void refreshQuestion() {
        // The file read and the parse run on the io scheduler. The result is applied on the main
        // thread because it touches the adapter and views.
        Observable.create(new ObservableOnSubscribe<ArrayList<QuestionBean>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<QuestionBean>> e) throws Exception {
                ArrayList<QuestionBean> data = getXMlData();
                e.onNext(data);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<ArrayList<QuestionBean>>() {
                    @Override
                    public void accept(ArrayList<QuestionBean> bean) throws Exception {
                        // The freshly parsed beans carry no choices, so a reload discards all
                        // earlier answers.
                        list = bean;
                        mAdapter.setmData(list);
                        // Clears the committed state so the new set can be answered, and
                        // notifyDataSetChanged redraws the rows with the marks hidden.
                        mAdapter.refreshAnswer();
                        mAdapter.notifyDataSetChanged();
                        lvQuestion.setSelection(0);
                        rlCommit.setVisibility(View.VISIBLE);
                        rlRefreshAnswer.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Returns the parsed questions, or an empty list if any step throws, for example a failed
     * download, a missing file or a parse error. In that case the screen shows no questions. The
     * stream is closed in every case once it has been opened.
     */
    private ArrayList<QuestionBean> getXMlData() {
        ArrayList<QuestionBean> qList = new ArrayList<>();
        File temp;
        InputStream in = null;
        try {
            if(isOnline){
                // In online mode the file is downloaded first and then read from the online temp
                // directory, under the same book id and relative path as the local copy.
                String sourceUrl = ReaderUtil.getSourceUrl(eisbn, path, sourceType);
                ReaderUtil.downloadServerFile(eisbn,sourceUrl,mBookId,path);
                temp = DirectoryUtil.getInstance().getFileByPath(UserService
                        .getInstance().getOnlineTempPath(), "/" + mBookId + "/" + path);
            }else{
                temp = DirectoryUtil.getInstance().getFileByPath(UserService
                        .getInstance().getRootPath(), "/" + mBookId + "/" + path);
            }
            if (!isOnline) {
                // 本地文件已加密，密钥为文件名补齐或截断到16位
                String key = temp.getName();
                // For example, a name of 10 characters gets six "0" characters appended, and a
                // name of 20 characters is cut to its first 16.
                while (key.length() < 16) {
                    key = key + "0";
                }
                while (key.length() > 16) {
                    key = key.subSequence(0, 16).toString();
                }
                AESCryptArticle aesCryptArticle = new AESCryptArticle(key);
                // The decrypted text is turned back into bytes so the same XML parser can read
                // both the online and the offline source.
                String string = aesCryptArticle.decrypt(Utils2_1.getFileBytes(temp));
                in = new ByteArrayInputStream(string.getBytes());
            }else {
                in = new FileInputStream(temp);
            }
            qList = QuestionParse.getInstance().readFromXml(in);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return qList;
    }
    private String startTime;
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Marks the start of the visible period that onPause reports.
        startTime = DateUtils.getSystemDate();
        AddValueSensorsDataEvent.resourceViewResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //神策
        AddValueSensorsDataEvent.resourceViewPause();
        //xapi
        String endTime = DateUtils.getSystemDate();
        // Posts the time between the last onResume and this pause, so each resume and pause pair
        // is reported as one span.
        ResourceXapiTimeUtil.resourceTimePost(mBookId, path, title, "question", "试题-isExam = 0", startTime, endTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //神策
        AddValueSensorsDataEvent.resourceViewEnd(isOnline,mBookId,bookName,path,title,"question",eisbn);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }



    public NBSTraceUnit _nbs_trace;
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }

    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();

    }
}
