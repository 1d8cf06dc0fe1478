/*
 * Shows a set of exam questions one per page in a ViewPager, lets the user step between them, and
 * grades them on commit. Intent extras read in onCreate pick the exam source. When isOnline is set
 * the exam file is first downloaded on an IO thread; otherwise ExamUtil loads it at once. In both
 * cases the question list is handed to the pager adapter, which builds a QuestionFragment per page
 * and records it in fragmentMap by position, while currentPosition, kept in step by the page
 * listener, picks the fragment to pause or notify about video downloads. Commit checks that every
 * question is answered, marks and scores them, sends a question log and offers to show results or
 * reload the exam.
 */
package com.elnelio.reader.exam;

import com.rw.learning.zengzhi.reader.exam.ExamEntity;
import com.rw.learning.zengzhi.reader.exam.Question;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.sensors.AddValueSensorsDataEvent;
import com.common.video.download.DownloadVideoState;
import com.common.video.download.event.DownloadVideoEvent;
import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.reader.PopImageView;
import com.elnelio.reader.ReaderUtil;
import com.elnelio.reader.log.DataSendUtil;
import com.rw.learning.zengzhi.reader.log.QuestionLog;
import com.elnelio.unity.ResourceXapiTimeUtil;
import com.obnerio.reader.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExamActivity extends BaseActivity {
    private TextView tvCurrent;
    private TextView tvTotal;
    private ImageView tvPre;
    private ImageView tvNext;
    private TextView tvCommit;
    private ViewPager mViewPager;
    private ImageView tvBack;

    private ExamEntity mExam;
    private String path;
    private String mBookId;
    private String mEisbn;

    private MyPagerChangeListener mPageChangeListener;
    private MyPagerAdatper mPagerAdapter;
    private PopImageView mPopImage;
    /**
     * The list the pager shows and commit grades; each load replaces it with a new list, and
     * setQeustionList gives the adapter the same reference.
     */
    private ArrayList<Question> questionList = new ArrayList<>();
    private String bookName;
    private String bookImagePath;
    /**
     * Keyed by page position as a string and filled only in getItem; an entry is overwritten when
     * a page is recreated and the map is cleared only by the back button, so an entry may belong
     * to a page the pager has already destroyed.
     */
    private Map<String, QuestionFragment> fragmentMap = new HashMap<>();
    private String sourceType;
    /**
     * Index of the shown page, written by onPageSelected and by the prev/next buttons before they
     * move the pager; starts at 0.
     */
    private int currentPosition;
    private boolean isOnline;
    private String desc;
    private String name;
    private String location;
    private String articleTitle;
    private String belongTitle;
    private String identifer;
    /**
     * Set in onResume and read in onPause as the start of the reported viewing span.
     */
    private String startTime;
    /**
     * Held so onDestroy can cancel a pending download and its main-thread callback.
     */
    private Disposable mDownloadDisposable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fields are filled before super.onCreate runs, so any setup the base class runs from
        // its onCreate sees them already set.
        path = getIntent().getStringExtra("path");
        mBookId = getIntent().getStringExtra("bookId");
        mEisbn = getIntent().getStringExtra("eisbn");
        bookImagePath = getIntent().getStringExtra("bookImagePath");
        sourceType = getIntent().getStringExtra("sourceType");
        isOnline = getIntent().getBooleanExtra("isOnline", false);
        desc = getIntent().getStringExtra("desc");
        name = getIntent().getStringExtra("name");
        bookName = getIntent().getStringExtra("bookName");
        location = getIntent().getStringExtra("location");
        articleTitle = getIntent().getStringExtra("articleTitle");
        belongTitle = getIntent().getStringExtra("belongTitle");
        identifer = getIntent().getStringExtra("identifier");

        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam;
    }

    @Override
    protected void initView() {
        tvCurrent = (TextView) findViewById(R.id.tv_page_current);
        tvTotal = (TextView) findViewById(R.id.tv_page_total);
        tvPre = (ImageView) findViewById(R.id.tv_pre);
        tvNext = (ImageView) findViewById(R.id.tv_next);
        tvBack = (ImageView) findViewById(R.id.tv_back);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        mViewPager = (ViewPager) findViewById(R.id.vp_exam);
        mPopImage = (PopImageView) findViewById(R.id.view_pop_image);

        // The adapter and listener must exist before the exam is loaded below, since every load
        // path calls mPagerAdapter.
        initViewPager();
        tvPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPosition == 0) return;
                //暂停当前的视频
                if (fragmentMap.get(String.valueOf(currentPosition)) != null) {
                    // The shown page's fragment is paused before the pager moves, while
                    // currentPosition still names it; the null check covers a position whose
                    // fragment was never created.
                    fragmentMap.get(String.valueOf(currentPosition)).pauseAllVideo();
                }
                currentPosition--;
                mViewPager.setCurrentItem(currentPosition, true);
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops on the last page; with 5 questions the guard fires at currentPosition 4.
                if (currentPosition == questionList.size() - 1) return;
                //暂停当前的视频
                if (fragmentMap.get(String.valueOf(currentPosition)) != null) {
                    fragmentMap.get(String.valueOf(currentPosition)).pauseAllVideo();
                }
                currentPosition++;
                mViewPager.setCurrentItem(currentPosition, true);
            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //暂停当前的视频
                if (fragmentMap.get(String.valueOf(currentPosition)) != null) {
                    fragmentMap.get(String.valueOf(currentPosition)).pauseAllVideo();
                }
                // Drops the stored fragment references before the activity finishes.
                fragmentMap.clear();
                finish();
            }
        });
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check if all the question is answered
                boolean isAllAnswered = checkAllQuestionIsAnswered(questionList);
                // Grading runs only when checkAllQuestionIsAnswered passes; otherwise a prompt is
                // shown and no question is marked committed.
                if (isAllAnswered) {
                    //check the answer
                    String resultMsg = checkQuestionAnswer(questionList);
                    //show result dialog
                    AlertDialog.Builder builder = getAlertDialog(resultMsg);
                    builder.setTitle("结果");
                    builder.setPositiveButton(getString(R.string.look_result), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // checkQuestionAnswer has set isCommit on each question; re-setting
                            // the same list and notifying makes the adapter rebuild every page
                            // from the committed questions. The commit button is then hidden so
                            // this button can't grade the exam again.
                            mPagerAdapter.setQeustionList(questionList);
                            mPagerAdapter.notifyDataSetChanged();
                            tvCommit.setVisibility(View.GONE);
                            mViewPager.setCurrentItem(0, true);
                        }
                    });
                    builder.setNegativeButton(getString(R.string.refresh_answer), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //reload the exam to reset all answers
                            mExam = ExamUtil.getExam(path, mBookId, isOnline);
                            // Reloading through ExamUtil gives fresh question objects with no
                            // selections; if the exam can't be read, the old committed list stays
                            // in place.
                            if (mExam == null) return;
                            questionList = ExamUtil.examToQuestion(mExam);

                            mPagerAdapter.setQeustionList(questionList);
                            mPagerAdapter.notifyDataSetChanged();
                            tvTotal.setText("/" + questionList.size());
                            mViewPager.setCurrentItem(0, true);
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // AlertDialog buttons exist only after show(), so their colours are set after
                    // it.
                    Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    btnPositive.setTextColor(getResources().getColor(R.color.txt_select));
                    Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    btnNegative.setTextColor(getResources().getColor(R.color.txt_black));
                } else {
                    //question not answered ,show question tip dialog.
                    AlertDialog.Builder builder = getAlertDialog(getString(R.string.question_not_anwsered));
                    builder.setPositiveButton(getString(R.string.certain), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }

            }
        });
        // When online, the file is downloaded on Schedulers.io() and the exam is loaded on the
        // main thread afterwards; showLoading runs on subscribe and dismissLoading in doFinally,
        // which fires on success, error or disposal. Errors are only printed, leaving the pager
        // with its empty initial list.
        if (isOnline) {
            //stream from network
            mDownloadDisposable = Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                    // The Integer from downloadServerFile is emitted, but the consumer ignores its
                    // value and just re-reads the exam from path.
                    emitter.onNext(ReaderUtil.downloadServerFile(mEisbn, ReaderUtil.getSourceUrl(mEisbn, path, sourceType),
                            mBookId, path));
                    emitter.onComplete();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .subscribe(new Consumer<Integer>() {
                        // Same load steps as the local branch; they run on the main thread because
                        // they touch the adapter and views.
                        @Override
                        public void accept(Integer integer) throws Exception {
                            //download complete, refresh the exam
                            mExam = ExamUtil.getExam(path, mBookId, isOnline);
                            if (mExam == null) return;
                            questionList = ExamUtil.examToQuestion(mExam);

                            mPagerAdapter.setQeustionList(questionList);
                            mPagerAdapter.notifyDataSetChanged();
                            tvTotal.setText("/" + questionList.size());
                            mViewPager.setCurrentItem(0, true);
                        }
                    }, throwable -> throwable.printStackTrace());
        } else {
            //stream from local
            mExam = ExamUtil.getExam(path, mBookId, isOnline);
            // A missing exam leaves the pager empty and skips the resourceViewStart event below.
            if (mExam == null) return;
            questionList = ExamUtil.examToQuestion(mExam);

            mPagerAdapter.setQeustionList(questionList);
            mPagerAdapter.notifyDataSetChanged();
            tvTotal.setText("/" + questionList.size());
            mViewPager.setCurrentItem(0, true);
            //神策埋点
            AddValueSensorsDataEvent.resourceViewStart();
        }
    }

    /**
     * Yields false once any question other than Question.TYPE_6 is unanswered: a question with
     * children needs isSelect on each child, one without children needs its own isSelect. TYPE_6
     * questions are skipped here, though checkQuestionAnswer still grades them. The break in the
     * child loop leaves only that loop, but the flag already holds false and is never set back to
     * true.
     */
    private boolean checkAllQuestionIsAnswered(List<Question> questions) {
        boolean isAllAnswered = true;
        for (Question question : questions) {
            if (question.type.equals(Question.TYPE_6)) {
                continue;
            }
            if (question.childrenList != null && question.childrenList.size() > 0) {
                for (Question childQuestion : question.childrenList) {
                    if (!childQuestion.isSelect) {
                        isAllAnswered = false;
                        break;
                    }
                }
            } else {
                if (!question.isSelect) {
                    isAllAnswered = false;
                    break;
                }
            }
        }
        return isAllAnswered;
    }

    /**
     * Marks every question and child as committed, counts one point per correct child or childless
     * question, builds one QuestionLog per top-level question and sends them all before returning
     * the formatted score. For a question with children the same log object is written by each
     * child in turn, so it ends up holding the last child's result.
     */
    private String checkQuestionAnswer(List<Question> questions) {
        int rightCount = 0;
        int totalCount = 0;
        List<QuestionLog> questionLogList = new ArrayList<>();
        for (Question question : questions) {
            QuestionLog log = new QuestionLog();
            question.isCommit = true;//设置为已提交
            if (question.childrenList != null && question.childrenList.size() > 0) {
                for (Question childQuestion : question.childrenList) {
                    childQuestion.isCommit = true;//设置为已提交
                    // Each child counts toward the total, so a question with 3 children adds 3 and
                    // the parent itself adds nothing.
                    totalCount++;
                    if (childQuestion.optionList != null && childQuestion.optionList.size() > 0) {
                        //option question
                        if (childQuestion.answers.length() <= 1) {
                            // An answer key of at most one character is treated as single choice
                            // and needs an exact match with selectAnswer, e.g. key "B" with
                            // selection "B".
                            log.isRight = String.valueOf(childQuestion.selectAnswer.equals(childQuestion.answers));
                            log.answer = childQuestion.selectAnswer;
                            log.title = childQuestion.desc;
                            if (childQuestion.selectAnswer.equals(childQuestion.answers)) {
                                rightCount++;
                            }
                        } else {
                            //Multiple select question
                            char[] chars = childQuestion.answers.trim().toCharArray();
                            // A longer key is a multiple-choice set, one option letter per
                            // character: key "ABD" needs selectAnswers to hold exactly 3 entries
                            // including "A", "B" and "D", so [A, B, C] is wrong. When the sizes
                            // differ, this question's result is not written to the log and it is
                            // not counted right.
                            if (chars.length == childQuestion.selectAnswers.size()) {
                                boolean isRight = true;
                                for (int i = 0; i < chars.length; i++) {
                                    if (!childQuestion.selectAnswers.contains(String.valueOf(chars[i]))) {
                                        isRight = false;
                                    }
                                }
                                log.isRight = String.valueOf(isRight);
                                log.answer = StringUtils.join(childQuestion.selectAnswers, ",");
                                log.title = childQuestion.desc;
                                if (isRight) {
                                    rightCount++;
                                }
                            }
                        }

                    } else {
                        //question without options, compared ignoring case
                        log.isRight = String.valueOf(childQuestion.selectAnswer != null && childQuestion.selectAnswer
                                .toUpperCase().equalsIgnoreCase(childQuestion.answers.toUpperCase()));
                        log.answer = childQuestion.selectAnswer;
                        log.title = childQuestion.desc;
                        // Text answers match regardless of case, e.g. "abc" against key "ABC"; a
                        // null selectAnswer counts as wrong.
                        if (childQuestion.selectAnswer != null && childQuestion.selectAnswer.toUpperCase()
                                .equalsIgnoreCase(childQuestion.answers.toUpperCase())) {
                            rightCount++;
                        }
                    }
                }
            } else {
                if (question.optionList != null && question.optionList.size() > 0) {
                    //option question
                    if (question.answers.length() <= 1) {
                        log.isRight = String.valueOf(question.selectAnswer != null && question.selectAnswer.equals(question.answers));
                        log.answer = question.selectAnswer;
                        log.title = question.desc;
                        if (question.selectAnswer != null && question.selectAnswer.equals(question.answers)) {
                            rightCount++;
                        }
                    } else {
                        //Multiple select question
                        char[] chars = question.answers.trim().toCharArray();
                        // Same set rule as for children; isRight stays true only if every key
                        // letter is among the selections.
                        if (chars.length == question.selectAnswers.size()) {
                            boolean isRight = true;
                            for (int i = 0; i < chars.length; i++) {
                                if (!question.selectAnswers.contains(String.valueOf(chars[i]))) {
                                    isRight = false;
                                }
                            }
                            if (isRight) {
                                rightCount++;
                            }
                            log.isRight = String.valueOf(isRight);
                            log.answer = StringUtils.join(question.selectAnswers, ",");
                            log.title = question.desc;
                        }
                    }
                } else {
                    if (question.selectAnswer != null && question.selectAnswer.toUpperCase()
                            .equalsIgnoreCase(question.answers.toUpperCase())) {
                        rightCount++;
                    }
                    log.isRight = String.valueOf(question.selectAnswer != null && question.selectAnswer
                            .toUpperCase().equalsIgnoreCase(question.answers.toUpperCase()));
                    log.answer = question.selectAnswer;
                    log.title = question.desc;
                }
                // A question without children adds exactly one to the total.
                totalCount++;
            }
            // One log is appended per top-level question, whatever its kind.
            questionLogList.add(log);
        }
        // The logs are handed to DataSendUtil together with the article and location details taken
        // from the intent.
        DataSendUtil.getInstance(this).createQuestionLogAndSend(mEisbn, articleTitle, belongTitle, identifer, name, desc, location, questionLogList);
        // Fills the exam_result string with the correct count and the total, both passed as
        // strings.
        String resultMsg = String.format(getString(R.string.exam_result), String.valueOf(rightCount), String
                .valueOf(totalCount));
        return resultMsg;
    }

    /**
     * Builds, but does not show, a dialog with the given message and the promption title; callers
     * may override the title and add buttons.
     */
    private AlertDialog.Builder getAlertDialog(String resultMsg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ExamActivity.this);
        builder.setMessage(resultMsg);
        builder.setTitle(R.string.promption);
        return builder;
    }


    /**
     * 弹出大图
     *
     * @param path
     */
    public void showPopImage(String path) {
        // The online flag is set before loadImage so the popup already has it when the path is
        // loaded.
        mPopImage.setOnline(isOnline);
        mPopImage.loadImage(path);
    }

    /**
     * Creates the adapter and listener once; later loads only swap the adapter's list.
     */
    private void initViewPager() {
        mPagerAdapter = new MyPagerAdatper(getSupportFragmentManager());
        mPageChangeListener = new MyPagerChangeListener();

        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(mPageChangeListener);
    }

    /**
     * Builds a QuestionFragment from the question at each position plus the book details held by
     * the activity, and records it in fragmentMap.
     */
    class MyPagerAdatper extends FragmentStatePagerAdapter {

        private ArrayList<Question> qeustionList = new ArrayList<>();

        public MyPagerAdatper(FragmentManager fm) {
            super(fm);
        }

        /**
         * Stores the reference only; notifyDataSetChanged must follow for the pager to show the
         * new list.
         */
        public void setQeustionList(ArrayList<Question> qeustionList) {
            this.qeustionList = qeustionList;
        }

        @Override
        public Fragment getItem(int position) {
            QuestionFragment fragment = QuestionFragment.newInstance(qeustionList.get(position), mBookId, mEisbn,
                    isOnline, bookImagePath, sourceType, bookName);

            // getItem runs only when the pager needs a new fragment for that position, so the map
            // holds the most recently created fragment per page.
            fragmentMap.put(String.valueOf(position), fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return qeustionList.size();
        }

        /**
         * Number of getItemPosition calls that still answer POSITION_NONE after the last
         * notifyDataSetChanged.
         */
        private int mChildCount = 0;

        /**
         * Arms the counter with the current page count before the pager re-queries each live page.
         */
        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        /**
         * Answering POSITION_NONE makes the ViewPager destroy the page and call getItem again, so
         * existing pages are rebuilt from the new list. Example: 5 questions with 3 live pages
         * sets the counter to 5, the 3 queries bring it to 2, and the next 2 queries after that
         * still return POSITION_NONE before the default POSITION_UNCHANGED comes back.
         */
        @Override
        public int getItemPosition(Object object) {
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }

    class MyPagerChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);

            // Keeps currentPosition in step with swipes as well as button taps.
            currentPosition = position;
            // The first test wins, so with a single question the previous arrow shows disabled and
            // the next arrow enabled.
            if (position == 0) {
                tvPre.setImageResource(R.mipmap.prev_icon_disable);
                tvNext.setImageResource(R.mipmap.next_icon);
            } else if (position == questionList.size() - 1) {
                tvPre.setImageResource(R.mipmap.prev_icon);
                tvNext.setImageResource(R.mipmap.next_icon_disable);
            } else {
                tvPre.setImageResource(R.mipmap.prev_icon);
                tvNext.setImageResource(R.mipmap.next_icon);
            }
            // Positions are 0-based and the counter is 1-based: position 0 shows 1.
            tvCurrent.setText(String.valueOf(position + 1));
        }
    }

    /**
     * Every exit through finish, including the back button, first calls ReaderUtil.mediaFlush with
     * the book id.
     */
    @Override
    public void finish() {
        ReaderUtil.mediaFlush(mBookId);
        super.finish();
    }


    /**
     * Receives download updates on the main thread. The download id is split on "~~&"; the first
     * part must match mBookId and the second part is passed to reloadVideo twice. Only the current
     * page's fragment is told, with "downloading" for any state other than FINISHED and "finished"
     * once it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(DownloadVideoEvent event) {
        String[] split = event.getDownloadInfo().getDownloadId().split("~~&");
        if (!TextUtils.equals(mBookId, split[0])) return;
        if (event.getDownloadInfo().getState() != DownloadVideoState.FINISHED.value()) {
            //download progress
            if (fragmentMap.get(String.valueOf(currentPosition)) != null) {
                fragmentMap.get(String.valueOf(currentPosition)).reloadVideo(split[1], split[1], "downloading", mEisbn);
            }
            return;
        }
        if (event.getDownloadInfo().getState() == DownloadVideoState.FINISHED.value() && fragmentMap.get(String
                .valueOf(currentPosition)) != null) {
            fragmentMap.get(String.valueOf(currentPosition)).reloadVideo(split[1], split[1], "finished", mEisbn);
        }
    }


    /**
     * Saves the exam source and book fields under the same keys as the intent extras.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("path", path);
        outState.putString("bookId", mBookId);
        outState.putString("eisbn", mEisbn);
        outState.putString("bookName", bookName);
        outState.putString("bookImagePath", bookImagePath);
        outState.putBoolean("isOnline", isOnline);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarted on each resume, so each pause reports only the span since the last resume.
        startTime = DateUtils.getSystemDate();

        //神策埋点
        AddValueSensorsDataEvent.resourceViewResume();
    }

    /**
     * Posts the viewing span from startTime to now to ResourceXapiTimeUtil with type "exam", then
     * records the pause event.
     */
    @Override
    protected void onPause() {
        super.onPause();

        //Xapi post exam duration
        ResourceXapiTimeUtil.resourceTimePost(mBookId, path, name, "exam", "试题-isExam = 1", startTime, DateUtils.getSystemDate());

        //神策埋点
        AddValueSensorsDataEvent.resourceViewPause();

    }

    @Override
    protected void onDestroy() {
        // Disposing stops a download still in flight from reaching the consumer after the activity
        // is destroyed.
        if (mDownloadDisposable != null) {
            mDownloadDisposable.dispose();
        }
        super.onDestroy();

        //神策埋点
        AddValueSensorsDataEvent.resourceViewEnd(isOnline, mBookId, bookName, path, name, "exam", mEisbn);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Answers the base class's regEvent query with true; onEventBus is this class's subscriber
     * method.
     */
    @Override
    protected boolean regEvent() {
        return true;
    }


}
