/*
 * Runs a paged exam screen: it loads an exam for the book and path given in the launch intent,
 * turns it into a list of questions, and shows one QuestionFragment per question in a ViewPager.
 * The activity and its adapter share the same question list. The adapter records each fragment it
 * builds in fragmentMap by position, so the navigation buttons and video-download callbacks can
 * reach the page on screen. Submitting is allowed only once every answerable question has a
 * selection; it then scores the list, marks every question committed and rebuilds all pages so
 * they show that state.
 */
package com.rw.learning.zengzhi.reader.exam;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.zengzhi.downloadvideo.DownloadVideoManager;
import com.rw.learning.zengzhi.downloadvideo.VideoBean;
import com.rw.learning.zengzhi.reader.PopImageView;
import com.rw.learning.zengzhi.reader.ReaderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamActivity extends BaseActivity implements DownloadVideoManager.UpdateViewInterface {

    private ViewPager mViewPager;
    private TextView tvCurrent;
    private TextView tvTotal;
    private TextView tvCommit;
    private TextView tvPre;
    private TextView tvNext;
    private ImageView tvBack;

    /**
     * Starts empty and is replaced in initData; after that the adapter holds this same list
     * object, so answer state written into its questions is what gets scored.
     */
    private ArrayList<Question> questionList = new ArrayList<Question>();
    private MyPagerAdatper mPagerAdapter;
    private MyPagerChangeListener mPageChangeListener;
    /**
     * Index of the page on screen; the Pre/Next handlers move it directly and onPageSelected sets
     * it again from the pager.
     */
    private int currentPosition;
    private ExamEntity mExam;
    /**
     * Keyed by the page position as a string, e.g. "0" for the first question; it holds every
     * fragment the adapter has built, not only the visible one.
     */
    private Map<String, QuestionFragment> fragmentMap = new HashMap<String, QuestionFragment>();
    private String path;
    private String mBookId;
    private String mEisbn;
    private PopImageView mPopImage;
    private boolean isOnline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are stored before super.onCreate, so these fields are already set by the time
        // the base class's creation code runs.
        path = getIntent().getStringExtra("path");
        mBookId = getIntent().getStringExtra("bookId");
        mEisbn = getIntent().getStringExtra("eisbn");
        isOnline = getIntent().getBooleanExtra("isOnline", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rw_activity_exam);
    }

    @Override
    protected void findView() {
        tvCurrent = (TextView) findViewById(R.id.tv_page_current);
        tvTotal = (TextView) findViewById(R.id.tv_page_total);
        tvPre = (TextView) findViewById(R.id.tv_pre);
        tvNext = (TextView) findViewById(R.id.tv_next);
        tvBack = (ImageView) findViewById(R.id.tv_back);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        mViewPager = (ViewPager) findViewById(R.id.vp_exam);
        mPopImage = (PopImageView) findViewById(R.id.view_pop_image);
        // Registers this screen for video-download callbacks; onDestroy removes it only if it is
        // still the registered one.
        DownloadVideoManager.getInstance().setUpdateViewInterface(this);
        initViewPager();
    }

    @Override
    protected void setListener() {
        tvPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first page the button does nothing; otherwise the current page's videos
                // are paused before the pager moves back one.
                if (currentPosition != 0) {
                    if (fragmentMap.get(currentPosition + "") != null) {
                        fragmentMap.get(currentPosition + "").pauseAllVideo();
                    }
                    mViewPager.setCurrentItem(--currentPosition, true);
                }
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last page the button does nothing, so the index never passes size - 1.
                if (currentPosition != questionList.size() - 1) {
                    if (fragmentMap.get(currentPosition + "") != null) {
                        fragmentMap.get(currentPosition + "").pauseAllVideo();
                    }
                    mViewPager.setCurrentItem(++currentPosition, true);
                }
            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentMap.get(currentPosition + "") != null) {
                    fragmentMap.get(currentPosition + "").pauseAllVideo();
                }
                // The map is dropped before finishing; notifyReloadVideo checks for null because
                // of this.
                fragmentMap.clear();
                fragmentMap = null;
                finish();
            }
        });
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scoring happens while the dialog is built, so every question is already marked
                // committed before the user presses the button.
                if (checkAllQuestionIsAnswered(questionList)) {
                    AlertDialog.Builder builder = getAlertDialog(checkQuestionAnswer(questionList));
                    builder.setPositiveButton(getString(R.string.certain), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Passing the same list back and notifying makes the adapter rebuild
                            // every page, so each fragment is recreated from questions whose
                            // isCommit is now true.
                            mPagerAdapter.setQeustionList(questionList);
                            mPagerAdapter.notifyDataSetChanged();
                            tvCommit.setVisibility(View.GONE);
                            mViewPager.setCurrentItem(0, true);
                        }
                    });
                    builder.create().show();
                } else {
                    AlertDialog.Builder builder = getAlertDialog(getString(R.string.question_not_anwsered));
                    builder.setPositiveButton(getString(R.string.certain), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // 如果是在线的资源则下载对应题目
        if (isOnline) {
            // For online books the question file is downloaded first, so ExamUtil.getExam can read
            // it from the same path.
            ReaderUtil.downloadServerFile(mEisbn, ReaderUtil.getSourceUrl(mEisbn, path), mBookId, path);
        }
        mExam = ExamUtil.getExam(path, mBookId, isOnline);
        // When no exam is found, the pager stays empty and the total label keeps its layout text.
        if (mExam != null) {
            questionList = ExamUtil.examToQuestion(mExam);
            mPagerAdapter.setQeustionList(questionList);
            mPagerAdapter.notifyDataSetChanged();
            tvTotal.setText("/" + questionList.size());
            mViewPager.setCurrentItem(0, true);
        }
    }

    /**
     * Returns true for an empty list. TYPE_6 questions are never checked; a question with children
     * needs every child selected, and any other question needs its own isSelect. The inner break
     * only leaves the child loop, but isAll stays false.
     */
    private boolean checkAllQuestionIsAnswered(List<Question> questionList) {
        boolean isAll = true;
        for (Question item : questionList) {
            if (item.type.equals(Question.TYPE_6)) {
                continue;
            } else {
                // 如果还有下层子题，则判断子题中是否被选择
                if (item.childrenList != null && item.childrenList.size() > 0) {
                    for (Question child : item.childrenList) {
                        if (!child.isSelect) {
                            isAll = false;
                            break;
                        }
                    }
                } else {
                    // 判断自身是否被选择
                    if (!item.isSelect) {
                        isAll = false;
                        break;
                    }
                }
            }
        }
        return isAll;
    }

    /**
     * Returns the formatted result with the number correct and the number counted. Each child
     * counts once in place of its parent, and each question without children counts once, TYPE_6
     * included. Every question and child is marked committed as a side effect.
     */
    private String checkQuestionAnswer(List<Question> questionList) {
        // 正确数目
        int i = 0;
        // 总共做了多少题
        int count = 0;
        for (Question item : questionList) {
            item.isCommit = true;
            if (item.childrenList != null && item.childrenList.size() > 0) {
                for (Question child : item.childrenList) {
                    child.isCommit = true;
                    count++;
                    if (child.optionList != null && child.optionList.size() > 0) {
                        // A one-character key such as "B" needs an exact match with the single
                        // selection.
                        if (child.answers.length() <= 1) {
                            if (child.selectAnswer.equals(child.answers)) {
                                i++;
                            }
                        } else {
                            // 将答案转化成字符数组
                            char[] rightAnswers = child.answers.toCharArray();
                            // 验证子项答案的正确性，会有漏选错选的情况
                            if (rightAnswers.length == child.selectAnswers.size()) {
                                boolean isRight = true;
                                for (int j = 0; j < rightAnswers.length; j++) {
                                    if (!child.selectAnswers.contains(String.valueOf(rightAnswers[j]))) {
                                        isRight = false;
                                    }
                                }
                                if (isRight) {
                                    i++;
                                }
                            }
                        }
                    } else {
                        // 判断子项答案的正确性
                        if (child.selectAnswer != null
                                && (child.selectAnswer.toUpperCase()).equalsIgnoreCase(child.answers.toUpperCase())) {
                            i++;
                        }
                    }
                }
            } else {
                // 验证是否为选择题
                if (item.optionList != null && item.optionList.size() > 0) {
                    // Same rule as for children: a key of one character or less is compared
                    // directly with selectAnswer.
                    if (item.answers.length() <= 1) {
                        if (item.selectAnswer.equals(item.answers)) {
                            i++;
                        }
                    } else {
                        // 将答案转化成字符数组
                        char[] rightAnswers = item.answers.toCharArray();
                        // 验证答案的正确性，会有漏选错选的情况
                        if (rightAnswers.length == item.selectAnswers.size()) {
                            boolean isRight = true;
                            for (int j = 0; j < rightAnswers.length; j++) {
                                if (!item.selectAnswers.contains(String.valueOf(rightAnswers[j]))) {
                                    isRight = false;
                                }
                            }
                            if (isRight) {
                                i++;
                            }
                        }
                    }
                    count++;
                } else {
                    // 判断答案是否正确
                    if (item.selectAnswer != null
                            && (item.selectAnswer.toUpperCase()).equalsIgnoreCase(item.answers.toUpperCase())) {
                        i++;
                    }
                    count++;
                }
            }
        }
        // The result string receives i as correct and count as total, e.g. 7 of 10.
        return String.format(getString(R.string.exam_result), i, count);
    }

    private AlertDialog.Builder getAlertDialog(String message) {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setMessage(message);
        build.setTitle(R.string.promption);
        return build;
    }

    /**
     * Called by question pages to show an enlarged image; the online flag tells the view how to
     * load the url.
     */
    public void showPopImage(String url) {
        mPopImage.setOnline(isOnline);
        mPopImage.loadImage(url);
    }

    /**
     * Creates one QuestionFragment per question and forces all pages to be rebuilt after each
     * notifyDataSetChanged.
     */
    class MyPagerAdatper extends FragmentStatePagerAdapter {
        private int mChildCount = 0;
        private ArrayList<Question> qeustionList = new ArrayList<Question>();

        public MyPagerAdatper(FragmentManager fm) {
            super(fm);
        }

        /**
         * Stores the caller's list itself, so changes the activity makes to it are seen here.
         */
        public void setQeustionList(ArrayList<Question> qeustionList) {
            this.qeustionList = qeustionList;
        }

        @Override
        public Fragment getItem(int position) {
            QuestionFragment f = QuestionFragment.newInstance(qeustionList.get(position), mBookId, mEisbn, isOnline);
            // Each built fragment is recorded under its position, replacing any older fragment
            // stored for that page.
            fragmentMap.put(position + "", f);
            return f;
        }

        @Override
        public int getCount() {
            return qeustionList.size();
        }

        @Override
        public void notifyDataSetChanged() {
            // Records how many of the following getItemPosition calls must report a changed page.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Until that count is used up, each call returns POSITION_NONE, so the pager drops its
            // pages and asks getItem for new ones. Example: with 10 questions, the next 10 calls
            // return POSITION_NONE.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }

    /*
     * 页面滑动事件处理
     */
    class MyPagerChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Keeps the index in step with swipes; the label shows it counting from 1.
            currentPosition = position;
            tvCurrent.setText(String.valueOf(position + 1));
        }

    }

    private void initViewPager() {
        // The adapter starts with an empty list, so the pager shows no pages until initData
        // supplies the questions.
        mPagerAdapter = new MyPagerAdatper(getSupportFragmentManager());
        mPageChangeListener = new MyPagerChangeListener();
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(mPageChangeListener);
    }

    @Override
    public void finish() {
        // Any exit through finish(), including the back button handler, first calls
        // ReaderUtil.mediaFlush for this book.
        ReaderUtil.mediaFlush(mBookId);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (DownloadVideoManager.getInstance().getUpdateViewInterface() == this) {
            DownloadVideoManager.getInstance().setUpdateViewInterface(null);
        }
    }


    @Override
    public void notifyReloadVideo(String videoId, String videoPath, String state, String mEisbn) {
        // Only the page on screen is told to reload the video; nothing is forwarded after the back
        // button has cleared the map.
        if (fragmentMap != null && fragmentMap.get(currentPosition + "") != null) {
            fragmentMap.get(currentPosition + "").reloadVideo(videoId, videoPath, state, mEisbn);
        }
    }

    /**
     * Catalog, delete and check-all updates from the download manager are ignored on this screen.
     */
    @Override
    public void notifyVideoCatalog(VideoBean bean) {
    }

    @Override
    public void notifyVideoCatalogDelete(VideoBean bean) {
    }

    @Override
    public void notifyUpdateAllCheck(boolean isAllCheck) {
    }
}
