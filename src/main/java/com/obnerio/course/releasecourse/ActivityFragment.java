/*
 * Hosts a course's discussion list and sign-in summary inside one fragment. Course identifiers
 * arrive through newInstance arguments, are copied into fields in onCreate and written back out in
 * onSaveInstanceState. The three tab labels choose a mode that showFragment passes to a single
 * shared DiscussFragment. The discuss and sign buttons launch other activities with the course
 * fields as extras. The presenter's checkHasSigning runs on start, on sign clicks, after a
 * successful sign result and after a discussion-update event, and getSignData is the view callback
 * that shows the sign count and red dot. An endClassSuccess event sets isEnding, which then blocks
 * creating discussions and sign-ins.
 */
package com.obnerio.course.releasecourse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.activities.discuss.AddDiscussActivity;
import com.obnerio.course.activities.discuss.DiscussFragment;
import com.obnerio.course.activities.sign.AddSignActivity;
import com.obnerio.course.releasecourse.mvp.activity.ActivityContract;
import com.obnerio.course.releasecourse.mvp.activity.ActivityPresenter;
import com.obnerio.database.service.UserService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ActivityFragment extends BaseMvpFragment<ActivityPresenter> implements ActivityContract.View {
    /**
     * Request codes for startActivityForResult; they share the values 1001 and 1002 with the SHOW_
     * constants below, and onActivityResult passes REQUEST_REFRESH_ACTIVITY_CODE to showFragment,
     * where 1001 matches SHOW_ALL_POST.
     */
    private static final int REQUEST_REFRESH_ACTIVITY_CODE = 1001;
    private static final int REQUEST_REFRESH_SIGN_CODE = 1002;
    /**
     * Tab modes held in currFragment and handled by showFragment, which maps them to refreMode
     * arguments: 1001 to 0, 1002 to 1 and 1003 to 2.
     */
    private static final int SHOW_ALL_POST = 1001;
    private static final int SHOW_MY_PUBLIC_POST = 1002;
    private static final int SHOW_MY_REPLY_POST = 1003;
    /**
     * Views assigned by ActivityFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_my_public)
    TextView tvMyPublic;
    @BindView(R.id.tv_my_answer)
    TextView tvMyAnswer;
    /**
     * Visible only when getSignData receives a positive count.
     */
    @BindView(R.id.groupSign)
    Group groupSign;
    @BindView(R.id.tvSign)
    TextView tvSign;
    @BindView(R.id.ivRedPoint)
    ImageView ivRedPoint;
    /**
     * One child fragment reused for all three tabs; showFragment creates it on first use and
     * nothing here resets it to null.
     */
    private DiscussFragment discussFragment;
    /**
     * Course context copied from arguments or saved state in onCreate and forwarded as extras;
     * each one is written in onSaveInstanceState so a recreated fragment gets the same values.
     */
    private String circleId;
    private String classId;
    private String courseId;
    private String coursePrivId;
    private String courseName;
    private String className;
    private String teacherName;
    private String classMemberCount;
    private String branchid;
    /**
     * When true, creating discussions or sign-ins is refused; it comes from arguments or saved
     * state, is set by the endClassSuccess event and is never cleared here.
     */
    private boolean isEnding = false;
    /**
     * The Fragment instance currently shown in R.id.content, hidden at the start of the next
     * showFragment; distinct from currFragment, which holds the mode constant.
     */
    private Fragment currentFragment;

    /**
     * Values are stored with putSerializable but read back with getString in onCreate, which works
     * because each value is a String; the circle id key is the lowercase "circleid" on both sides.
     */
    public static final ActivityFragment newInstance(String coursePrivId, String circleId, boolean isEnding
            , String classId, String courseId, String courseName, String className, String teacherName, String classMemberCount, String branchId) {
        ActivityFragment fragment = new ActivityFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("coursePrivId", coursePrivId);
        bundle.putSerializable("circleid", circleId);
        bundle.putSerializable("classId", classId);
        bundle.putSerializable("courseId", courseId);
        bundle.putSerializable("courseName", courseName);
        bundle.putSerializable("className", className);
        bundle.putSerializable("teacherName", teacherName);
        bundle.putSerializable("classMemberCount", classMemberCount);
        bundle.putSerializable("branchid", branchId);
        bundle.putBoolean("isEnding", isEnding);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return new ActivityPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activity;
    }

    /**
     * Current tab mode, starting at SHOW_ALL_POST; it is not saved in onSaveInstanceState, so a
     * recreated fragment opens on all posts again.
     */
    private int currFragment = SHOW_ALL_POST;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state takes precedence over arguments; without it getArguments() must be non-null,
        // which newInstance ensures. Every field is assigned before super.onCreate runs.
        if (savedInstanceState != null) {
            circleId = savedInstanceState.getString("circleid");
            classId = savedInstanceState.getString("classId");
            courseId = savedInstanceState.getString("courseId");
            coursePrivId = savedInstanceState.getString("coursePrivId");
            courseName = savedInstanceState.getString("courseName");
            isEnding = savedInstanceState.getBoolean("isEnding", false);
            className = savedInstanceState.getString("className");
            teacherName = savedInstanceState.getString("teacherName");
            classMemberCount = savedInstanceState.getString("classMemberCount");
            branchid = savedInstanceState.getString("branchid");
        } else {
            circleId = getArguments().getString("circleid");
            classId = getArguments().getString("classId");
            courseId = getArguments().getString("courseId");
            coursePrivId = getArguments().getString("coursePrivId");
            courseName = getArguments().getString("courseName");
            isEnding = getArguments().getBoolean("isEnding", false);
            className = getArguments().getString("className");
            teacherName = getArguments().getString("teacherName");
            classMemberCount = getArguments().getString("classMemberCount");
            branchid = getArguments().getString("branchid");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match those read in onCreate; changing one side alone loses the value on
        // recreation.
        outState.putString("circleid", circleId);
        outState.putString("classId", classId);
        outState.putString("courseId", courseId);
        outState.putString("coursePrivId", coursePrivId);
        outState.putString("courseName", courseName);
        outState.putBoolean("isEnding", isEnding);
        outState.putString("className", className);
        outState.putString("teacherName", teacherName);
        outState.putString("classMemberCount", classMemberCount);
        outState.putString("branchid", branchid);
    }

    @Override
    protected void initView() {
        // Shows the tab held in currFragment, then asks for sign data with false as the second
        // flag, unlike the sign button, which passes true.
        showFragment(currFragment);
        presenter.checkHasSigning(coursePrivId, false);
    }

    @OnClick({R.id.v_click_discuss, R.id.v_click_sign, R.id.tv_all, R.id.tv_my_public, R.id.tv_my_answer, R.id.bg_sign})
    public void onClick(View view) {
        // Every path, including each early return, calls onClickEventExit and trackViewOnClick, so
        // each onClickEventEnter is matched once.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.v_click_discuss:
                if (isEnding) {
                    // The toast fills ending_class_error with the create_discuss text.
                    showToast(String.format(getString(R.string.ending_class_error), getString(R.string.create_discuss)));
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // courseOpenOther is posted before each launch of another screen from this
                // fragment.
                EventBusUtils.sendEvent(new Event("courseOpenOther"));
                Intent intent = new Intent(getActivity(), AddDiscussActivity.class);
                intent.putExtra("Courseprivid", coursePrivId);
                intent.putExtra("circleId", circleId);
                intent.putExtra("className", className);
                intent.putExtra("classId", classId);
                intent.putExtra("courseId", courseId);
                intent.putExtra("teacherName", teacherName);
                intent.putExtra("courseName", courseName);
                intent.putExtra("classMemberCount", classMemberCount);
                intent.putExtra("branchid", branchid);
                intent.putExtra("isEnding", isEnding);
                // linkBranchId comes from the logged-in user, not the branchid field;
                // getLoginUser() is dereferenced directly, so a user must be logged in.
                intent.putExtra("linkBranchId", UserService.getInstance().getLoginUser().getBranchId());
                intent.putExtra("canRelateUnit", true);
                intent.putExtra("isTeacherMode", true);
                // A RESULT_OK from this request resets the tabs to all posts in onActivityResult.
                startActivityForResult(intent, REQUEST_REFRESH_ACTIVITY_CODE);
                break;
            case R.id.v_click_sign:
                if (isEnding) {
                    // Unlike the discuss branch, this toast is wrapped, so an exception while
                    // formatting or showing it still reaches the exit calls below.
                    try {
                        showToast(String.format(getString(R.string.ending_class_error), getString(R.string.create_sign)));
                    } catch (Exception e) {

                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Passes true, the only call in this class that does so; this branch itself opens
                // no screen.
                presenter.checkHasSigning(coursePrivId, true);
                break;
            case R.id.tv_all:
                // Colors are set before the same-tab check, so tapping the active tab only
                // repaints it; black marks the selected label and #AAAAAA the others.
                tvAll.setTextColor(Color.BLACK);
                tvMyPublic.setTextColor(Color.parseColor("#AAAAAA"));
                tvMyAnswer.setTextColor(Color.parseColor("#AAAAAA"));
                if (currFragment == SHOW_ALL_POST) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                currFragment = SHOW_ALL_POST;
                showFragment(currFragment);
                break;
            case R.id.tv_my_public:
                tvAll.setTextColor(Color.parseColor("#AAAAAA"));
                tvMyPublic.setTextColor(Color.BLACK);
                tvMyAnswer.setTextColor(Color.parseColor("#AAAAAA"));
                if (currFragment == SHOW_MY_PUBLIC_POST) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                currFragment = SHOW_MY_PUBLIC_POST;
                showFragment(currFragment);
                break;
            case R.id.tv_my_answer:
                tvAll.setTextColor(Color.parseColor("#AAAAAA"));
                tvMyPublic.setTextColor(Color.parseColor("#AAAAAA"));
                tvMyAnswer.setTextColor(Color.BLACK);
                if (currFragment == SHOW_MY_REPLY_POST) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                currFragment = SHOW_MY_REPLY_POST;
                showFragment(currFragment);
                break;
            case R.id.bg_sign:
                EventBusUtils.sendEvent(new Event("courseOpenOther"));
                // Started without a request code, so returning from the sign list does not refresh
                // sign data here.
                startActivity(new Intent(getActivity(), SignListActivity.class)
                        .putExtra("coursePrivID", coursePrivId));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public void startAddSign() {
        EventBusUtils.sendEvent(new Event("courseOpenOther"));
        startActivityForResult(new Intent(getActivity(), AddSignActivity.class)
                        .putExtra("coursePrivID", coursePrivId)
                        .putExtra("classId", classId)
                        .putExtra("courseId", courseId)
                        .putExtra("courseName", courseName)
                        .putExtra("className", className)
                        .putExtra("teacherName", teacherName)
                        .putExtra("classMemberCount", classMemberCount),
                REQUEST_REFRESH_SIGN_CODE);
    }

    @Override
    public void getSignData(int count, boolean isShowRedPoint) {
        // Example: count 3 shows groupSign with sign_number_format filled with 3, while 0 or less
        // hides the group; the red dot is set independently of the count.
        if (count > 0) {
            groupSign.setVisibility(View.VISIBLE);
            tvSign.setText(String.format(getString(R.string.sign_number_format), count));
        } else {
            groupSign.setVisibility(View.GONE);
        }
        if (isShowRedPoint) {
            ivRedPoint.setVisibility(View.VISIBLE);
        } else {
            ivRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Every mode resolves to the same discussFragment, built on first use from the course fields,
     * so only the refreMode argument differs. For SHOW_ALL_POST a newly created fragment gets no
     * refreMode call, while the other two modes call it even on a new instance.
     */
    private void showFragment(int action) {
        Fragment show = null;
        switch (action) {
            case SHOW_ALL_POST:
                if (discussFragment == null) {
                    discussFragment = DiscussFragment.newInstance(coursePrivId, circleId, classId, courseId, courseName, className, teacherName, classMemberCount, true, null);
                } else {
                    discussFragment.refreMode(0);
                }
                show = discussFragment;
                break;
            case SHOW_MY_PUBLIC_POST:
                if (discussFragment == null) {
                    discussFragment = DiscussFragment.newInstance(coursePrivId, circleId, classId, courseId, courseName, className, teacherName, classMemberCount, true, null);
                }
                discussFragment.refreMode(1);
                show = discussFragment;
                break;
            case SHOW_MY_REPLY_POST:
                if (discussFragment == null) {
                    discussFragment = DiscussFragment.newInstance(coursePrivId, circleId, classId, courseId, courseName, className, teacherName, classMemberCount, true, null);
                }
                discussFragment.refreMode(2);
                show = discussFragment;
                break;
        }
        // Because currentFragment and show are usually the same instance, this transaction hides
        // it and then shows it again; the hide comes first, so the later show decides the result.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }
        // If show is not attached but a fragment with its class-name tag exists, such as one the
        // child manager restored after recreation, that one is removed so a second copy is not
        // added beside it.
        if (!show.isAdded()) {
            if (getChildFragmentManager().findFragmentByTag(show.getClass().getName()) != null) {
                fragmentTransaction.remove(getChildFragmentManager().findFragmentByTag(show.getClass().getName()));
            }
            fragmentTransaction.add(R.id.content,
                    show, show.getClass().getName());

        } else {

            fragmentTransaction.show(show);
        }
        // Both trackers are updated before the commit, whether or not the tab changed.
        currentFragment = show;
        currFragment = action;
        // commitAllowingStateLoss lets this run after state was saved without throwing; such a
        // transaction can then be lost if the fragment is recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results act here; the sign request refreshes with false as the second
        // flag.
        if (requestCode == REQUEST_REFRESH_SIGN_CODE && resultCode == Activity.RESULT_OK) {
            //刷新签到数据
            presenter.checkHasSigning(coursePrivId, false);
        } else if (requestCode == REQUEST_REFRESH_ACTIVITY_CODE && resultCode == Activity.RESULT_OK) {
            tvAll.setTextColor(Color.BLACK);
            tvMyPublic.setTextColor(Color.parseColor("#AAAAAA"));
            tvMyAnswer.setTextColor(Color.parseColor("#AAAAAA"));
            // REQUEST_REFRESH_ACTIVITY_CODE is 1001, the same as SHOW_ALL_POST, so this selects
            // the all-posts case and, with discussFragment already created, calls refreMode(0),
            // matching the tv_all colors set just above.
            showFragment(REQUEST_REFRESH_ACTIVITY_CODE);
        }
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        // endClassSuccess only sets isEnding; the sign group and the discussion list are left as
        // they are.
        if ("endClassSuccess".equals(event.getAction())) {
            isEnding = true;
        } else if ("RefreshSignData".equals(event.getAction())) {
            // sign data refresh events are ignored here
        } else if ("AddOrUpdateDiscussSuccess".equals(event.getAction())) {
            //修改成功才刷新  或取 签到 讨论数量
            presenter.checkHasSigning(coursePrivId, false);
        }
    }

    @Override
    protected boolean regEvent() {
        // Answers true for the base class's regEvent hook, which pairs with the onEventBus
        // override above.
        return true;
    }
}
