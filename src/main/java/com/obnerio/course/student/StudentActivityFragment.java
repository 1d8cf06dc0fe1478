/*
 * Hosts a student's discussion tab for one course class, in which one DiscussFragment child is
 * reused in three list modes (0, 1, 2) chosen by three tab labels, with buttons to write a post
 * and to open the sign-in list. Course identifiers arrive as arguments from newInstance and are
 * restored from saved state on recreation. They are forwarded into the child fragment, every
 * launched screen and every timing report. Alongside the UI it keeps a timing session: startCount
 * opens it and postCompleted reports it. Lifecycle callbacks, hide/show changes and event-bus
 * messages decide when a session closes or restarts, using isOpenOther and isHomePause to keep it
 * open while a screen opened from here is on top.
 */
package com.obnerio.course.student;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.activities.discuss.AddDiscussActivity;
import com.obnerio.course.activities.discuss.DiscussFragment;
import com.obnerio.course.releasecourse.SignListActivity;
import com.obnerio.course.student.mvp.activity.StudentActivityContract;
import com.obnerio.course.student.mvp.activity.StudentActivityPresenter;
import com.obnerio.jxpt.xapi.XApiUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class StudentActivityFragment extends BaseMvpFragment<StudentActivityPresenter> implements StudentActivityContract.View {


    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_my_public)
    TextView tvMyPublic;
    @BindView(R.id.tv_my_answer)
    TextView tvMyAnswer;

    /**
     * Course context copied from arguments or saved state in onCreate and forwarded unchanged to
     * the child fragment, launched activities and timing reports; linkBranchId alone can also be
     * filled later by an event.
     */
    private String circleId, coursePrivId, courseId, classId, courseName, className, teacherName, classMemberCount, linkBranchId;
    private boolean isEnding = false; // 是否结束课程，例如：结课
    /**
     * Set just before another screen is opened from here, or by the discussOpenOther event, so the
     * next pause or hide does not close the timing session; the following resume or show clears
     * it.
     */
    private boolean isOpenOther = false;
    /**
     * True after a homeChange pause event has already closed the session; onPause then skips
     * posting, and onResume clears it.
     */
    private boolean isHomePause = false;
    /**
     * True while a timing session is open, between startCount and the postCompleted call that
     * closes it; every close site clears it before posting, so a session is reported once.
     */
    private boolean isStartAcount = false;

    //显示全部发帖的值
    private static final int SHOW_ALL_POST = 1001;
    //显示我公开的
    private static final int SHOW_MY_PUBLIC_POST = 1002;
    //显示我回复过的
    private static final int SHOW_MY_REPLY_POST = 1003;
    //当前显示的fragment
    private int currFragment = SHOW_ALL_POST;

    /**
     * One DiscussFragment serves all three filters; it is created lazily on the first showFragment
     * call and afterwards only has its mode changed.
     */
    private DiscussFragment discussFragment;

    /**
     * 发帖页面的请求码
     */
    private static final int REQUEST_REFRESH_ACTIVITY_CODE = 1001;

    /**
     * Start of the open session as returned by DateUtils.getSystemDate, sent as the start time by
     * postCompleted.
     */
    private String startTime;

    /**
     * Packs the course context into the arguments that onCreate reads back, so key spellings such
     * as "circleid" must match there. coursePrivId and circleid go in with putSerializable but are
     * read with getString, which returns them because they are Strings.
     */
    public static final StudentActivityFragment newInstance(String coursePrivId, String circleid, boolean isEnding, String courseId, String classId, String courseName, String className, String teacherName, String classMemberCount, String linkBranchId) {
        StudentActivityFragment fragment = new StudentActivityFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("coursePrivId", coursePrivId);
        bundle.putSerializable("circleid", circleid);
        bundle.putBoolean("isEnding", isEnding);
        bundle.putString("courseId", courseId);
        bundle.putString("classId", classId);
        bundle.putString("courseName", courseName);
        bundle.putString("className", className);
        bundle.putString("teacherName", teacherName);
        bundle.putString("classMemberCount", classMemberCount);
        bundle.putString("linkBranchId", linkBranchId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected StudentActivityPresenter createPresenter() {
        return new StudentActivityPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state wins over arguments, so a linkBranchId filled later by an event survives
        // recreation; without saved state the arguments from newInstance are required, since
        // getArguments() is dereferenced directly.
        if (savedInstanceState != null) {
            circleId = savedInstanceState.getString("circleid");
            coursePrivId = savedInstanceState.getString("coursePrivId");
            isEnding = savedInstanceState.getBoolean("isEnding", false);
            courseId = savedInstanceState.getString("courseId");
            classId = savedInstanceState.getString("classId");
            courseName = savedInstanceState.getString("courseName");
            className = savedInstanceState.getString("className");
            teacherName = savedInstanceState.getString("teacherName");
            classMemberCount = savedInstanceState.getString("classMemberCount");
            linkBranchId = savedInstanceState.getString("linkBranchId");
        } else {
            circleId = getArguments().getString("circleid");
            coursePrivId = getArguments().getString("coursePrivId");
            isEnding = getArguments().getBoolean("isEnding", false);
            courseId = getArguments().getString("courseId");
            classId = getArguments().getString("classId");
            courseName = getArguments().getString("courseName");
            className = getArguments().getString("className");
            teacherName = getArguments().getString("teacherName");
            classMemberCount = getArguments().getString("classMemberCount");
            linkBranchId = getArguments().getString("linkBranchId");
        }
        // The fields are populated before the base class's creation runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("circleid", circleId);
        outState.putString("coursePrivId", coursePrivId);
        outState.putBoolean("isEnding", isEnding);
        outState.putString("courseId", courseId);
        outState.putString("classId", classId);
        outState.putString("courseName", courseName);
        outState.putString("className", className);
        outState.putString("teacherName", teacherName);
        outState.putString("classMemberCount", classMemberCount);
        outState.putString("linkBranchId", linkBranchId);
    }

    @Override
    protected void initView() {
        //默认显示所有的帖子
        showFragment(currFragment);
        // Loads sign-in status for the badge and red dot; the same request is repeated on a
        // RefreshSignData event.
        presenter.checkHasSigningData(coursePrivId);
        // Opens the first timing session; the onResume that follows sees isStartAcount already
        // true and does not restart it.
        startCount();
    }

    /**
     * Example: signCount 3 shows the sign group with 3 formatted into sign_number_format; 0 or a
     * negative count hides the whole group. The red dot is toggled independently of the count.
     */
    @Override
    public void isShowRedPoint(int signCount,boolean isShowRedPoint) {
        //设置红点
        if (signCount>0){
            groupSign.setVisibility(View.VISIBLE);
            tvSign.setText(String.format(getString(R.string.sign_number_format),signCount));
        }else {
            groupSign.setVisibility(View.GONE);
        }
        if (isShowRedPoint){
            ivRedPoint.setVisibility(View.VISIBLE);
        }else {
            ivRedPoint.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.v_click_discuss, R.id.tv_all, R.id.tv_my_public, R.id.tv_my_answer,R.id.bg_sign})
    public void onClick(View view) {
        // The instrumentation enter/exit calls bracket the whole switch, so each branch ends with
        // break rather than return.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.v_click_discuss:
                // An ended course takes no new posts; the toast fills ending_course_error with the
                // create_discuss text.
                if (!isEnding) {
                    // Flagged before launch so the pause caused by the new activity keeps the
                    // session open; a successful post comes back in onActivityResult under
                    // REQUEST_REFRESH_ACTIVITY_CODE.
                    isOpenOther = true;
                    EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                    Intent intent = new Intent(getActivity(), AddDiscussActivity.class);
                    intent.putExtra("Courseprivid", coursePrivId);
                    intent.putExtra("circleId", circleId);
                    intent.putExtra("classId", classId);
                    intent.putExtra("className", className);
                    intent.putExtra("isTeacherMode",false);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("courseName", courseName);
                    intent.putExtra("linkBranchId", linkBranchId);
                    startActivityForResult(intent, REQUEST_REFRESH_ACTIVITY_CODE);
                } else {
                    showToast(String.format(getString(R.string.ending_course_error),getString(R.string.create_discuss)));
                }
                break;

            case R.id.tv_all:
                // Label colours are updated even when this tab is already active; only the
                // showFragment call is skipped.
                tvAll.setTextColor(Color.BLACK);
                tvMyPublic.setTextColor(Color.parseColor("#AAAAAA"));
                tvMyAnswer.setTextColor(Color.parseColor("#AAAAAA"));
                if (currFragment == SHOW_ALL_POST) break;
                showFragment(SHOW_ALL_POST);
                break;
            case R.id.tv_my_public:
                tvAll.setTextColor(Color.parseColor("#AAAAAA"));
                tvMyPublic.setTextColor(Color.BLACK);
                tvMyAnswer.setTextColor(Color.parseColor("#AAAAAA"));
                if (currFragment == SHOW_MY_PUBLIC_POST) break;
                showFragment(SHOW_MY_PUBLIC_POST);
                break;
            case R.id.tv_my_answer:
                tvAll.setTextColor(Color.parseColor("#AAAAAA"));
                tvMyPublic.setTextColor(Color.parseColor("#AAAAAA"));
                tvMyAnswer.setTextColor(Color.BLACK);
                if (currFragment == SHOW_MY_REPLY_POST) break;
                showFragment(SHOW_MY_REPLY_POST);
                break;
            case R.id.bg_sign:
                // The course id extra is keyed coursePrivID here but Courseprivid for the post
                // screen; copy each key exactly as it stands.
                startActivity(new Intent(getActivity(), SignListActivity.class)
                        .putExtra("coursePrivID", coursePrivId)
                        .putExtra("courseId", courseId)
                        .putExtra("classId", classId)
                        .putExtra("courseName", courseName)
                        .putExtra("className", className)
                        .putExtra("classMemberCount", classMemberCount)
                        .putExtra("teacherName", teacherName)
                        .putExtra("linkBranchId", linkBranchId)
                        .putExtra("loadStudentSignFragment",true)
                );
                // Opening the sign list closes the session at once, and isOpenOther stays false,
                // so onPause posts nothing more and the next onResume starts a fresh session.
                isStartAcount = false;
                postCompleted();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @BindView(R.id.groupSign)
    Group groupSign;
    @BindView(R.id.tvSign)
    TextView tvSign;
    @BindView(R.id.ivRedPoint)
    ImageView ivRedPoint;

    private Fragment currentFragment;

    /**
     * 显示相应的fragment数据
     *
     * @param fragmentType
     */
    private void showFragment(int fragmentType) {
        // fragmentType must be one of the three SHOW_* values. Each branch makes sure the shared
        // DiscussFragment exists and sets its mode; for SHOW_ALL_POST a newly created fragment
        // keeps its initial mode and only an existing one gets refreMode(0).
        Fragment fragment = null;
        switch (fragmentType) {
            case SHOW_ALL_POST:
                if (discussFragment == null) {
                    discussFragment = DiscussFragment.newInstance(coursePrivId, circleId, classId, courseId, courseName, className, teacherName, classMemberCount, false,linkBranchId);
                } else {
                    discussFragment.refreMode(0);
                }
                fragment = discussFragment;
                break;
            case SHOW_MY_PUBLIC_POST:
                if (discussFragment == null) {
                    discussFragment = DiscussFragment.newInstance(coursePrivId, circleId, classId, courseId, courseName, className, teacherName, classMemberCount, false,linkBranchId);
                }
                discussFragment.refreMode(1);
                fragment = discussFragment;
                break;
            case SHOW_MY_REPLY_POST:
                if (discussFragment == null) {
                    discussFragment = DiscussFragment.newInstance(coursePrivId, circleId, classId, courseId, courseName, className, teacherName, classMemberCount, false,linkBranchId);
                }
                discussFragment.refreMode(2);
                fragment = discussFragment;
                break;
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction ft = childFragmentManager.beginTransaction();
        if (currentFragment != null) {
            //必须隐藏
            ft.hide(currentFragment);
        }
        // When the fragment is not yet attached, any fragment left under the same tag, such as one
        // the child manager restored after recreation, is removed first so one instance sits in
        // R.id.content.
        if (!fragment.isAdded()) {
            if (childFragmentManager.findFragmentByTag(fragment.getClass().getName()) != null) {
                ft.remove(childFragmentManager.findFragmentByTag(fragment.getClass().getName()));
            }
            ft.add(R.id.content, fragment, fragment.getClass().getName());
        } else {
            // Already attached: showing it undoes the hide above, which matters when
            // currentFragment is this same instance.
            ft.show(fragment);
        }
        currentFragment = fragment;
        currFragment = fragmentType;
        // commitAllowingStateLoss lets this run after state has been saved, for example from
        // onActivityResult, without throwing; such a change may be lost if state is later
        // restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Opens a session by recording the start time; an open session would be overwritten unposted,
     * so callers other than initView call it only when isStartAcount is false.
     */
    private void startCount(){
        isStartAcount = true;
        startTime=DateUtils.getSystemDate();
    }

    @Override
    public void onResume() {
        super.onResume();
        isHomePause = false;

        // Trace: back from the post screen, isOpenOther and isStartAcount are both true, so the
        // flag is cleared and the session goes on, counting the time spent there; back after the
        // sign list or a home pause, both are false, so a new session starts.
        if (isOpenOther || isStartAcount){
            isOpenOther = false;
        }else {
            startCount();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Posts only a session still open that is not being kept across another screen and was not
        // already closed by a homeChange event.
        if (!isOpenOther && !isHomePause && isStartAcount){
            isStartAcount = false;
            postCompleted();
        }
    }

    /**
     * Reports the session as an xAPI "Completed" statement with courseId/classId as the object
     * path (for example "12/7"), startTime as start and the current time as end; it leaves
     * isStartAcount alone, so callers clear it.
     */
    private void postCompleted() {
        XApiUtil.postXapi("Completed", "在讨论页面的时间",
                "post",
                String.format("%s/%s", courseId, classId),
                courseName, courseName,
                classId, courseId, courseName, className, classMemberCount, teacherName, null, null, null, null,
                linkBranchId, startTime, DateUtils.getSystemDate());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding mirrors onPause and showing mirrors onResume, since a fragment hidden by a
        // transaction gets no pause or resume while its activity stays in front.
        if (hidden){
            if (!isOpenOther && isStartAcount){
                isStartAcount = false;
                postCompleted();
            }
        }else {
            if (isOpenOther){
                isOpenOther = false;
            }else if (!isStartAcount){
                startCount();
            }
        }
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        if (StringUtils.equals(event.getAction(), "homeChange")) {
            try {
                // Non-Boolean or null data throws here and is only logged. The post closes the
                // open session.
                boolean pause = (Boolean) event.getData();
                if (pause) {
                    isStartAcount = false;
                    postCompleted();
                    // Set after the post so the onPause that follows leaves the already closed
                    // session alone.
                    isHomePause = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (StringUtils.equals(event.getAction(), "discussOpenOther")){
            // Another screen was opened from the child list; the next pause or hide keeps the
            // session open.
            isOpenOther = true;
        }else if ("RefreshSignData".equals(event.getAction())){
            //刷新签到数据
            presenter.checkHasSigningData(coursePrivId);
        }else if (StringUtils.equals(event.getAction(),"eventRefreshBranshId")){
            // Only fills a missing value; a linkBranchId already known is never replaced.
            if (StringUtils.isEmpty(linkBranchId)){
                linkBranchId=(String) event.getData();
            }
        }
    }

    /**
     * Returning true opts this fragment in to the base class's event delivery, which onEventBus
     * relies on.
     */
    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful post resets the tabs; showFragment(SHOW_ALL_POST) runs even when All
        // is already active, calling refreMode(0) on the existing fragment.
        if (requestCode == REQUEST_REFRESH_ACTIVITY_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                tvAll.setTextColor(Color.BLACK);
                tvMyPublic.setTextColor(Color.parseColor("#AAAAAA"));
                tvMyAnswer.setTextColor(Color.parseColor("#AAAAAA"));
                //发帖完成，直接返回首页
                showFragment(SHOW_ALL_POST);
            }
        }
    }
}
