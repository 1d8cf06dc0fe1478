package com.obnerio.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class MessageActivity extends BaseActivity {
    private static final int SHOW_FRAGMENT_COURSE = 1;
    private static final int SHOW_FRAGMENT_DISCUSS = 2;
    private static final int SHOW_FRAGMENT_SYSTEM = 3;
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.repeat_commit)
    TextView repeatCommit;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tvCourseMessage)
    TextView tvCourseMessage;
    @BindView(R.id.tvNewCourseMessage)
    TextView tvNewCourseMessage;
    @BindView(R.id.lineCourseMessage)
    View lineCourseMessage;
    @BindView(R.id.rlCourseMessage)
    RelativeLayout rlCourseMessage;
    @BindView(R.id.tvDiscussMessage)
    TextView tvDiscussMessage;
    @BindView(R.id.tvNewDiscussMessage)
    TextView tvNewDiscussMessage;
    @BindView(R.id.lineDiscussMessage)
    View lineDiscussMessage;
    @BindView(R.id.rlDiscussMessage)
    RelativeLayout rlDiscussMessage;
    @BindView(R.id.tvSystemMessage)
    TextView tvSystemMessage;
    @BindView(R.id.tvNewSystemMessage)
    TextView tvNewSystemMessage;
    @BindView(R.id.lineSystemMessage)
    View lineSystemMessage;
    @BindView(R.id.rlSystemMessage)
    RelativeLayout rlSystemMessage;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.ll_select_tab)
    LinearLayout llSelectTab;

    private CourseMessageFragment mCourseFragment, mDiscussFragment, mSystemFragment;
    private Fragment currentFragment;

    private int currentSelect = SHOW_FRAGMENT_COURSE;
    @BindView(R.id.status_view)
    ImageView statusView;
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.im_title_driver_search)
    ImageView imTitleDriverSearch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_layout;
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.message);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        showFragment(SHOW_FRAGMENT_COURSE);
    }

    // Highlights the selected tab, hides the current fragment and shows (adding if needed) the selected one.
    private void showFragment(int show_type) {
        Fragment to = null;
        switch (show_type) {
            case SHOW_FRAGMENT_COURSE:
                if (mCourseFragment == null) {
                    mCourseFragment = CourseMessageFragment.newInstance("course");
                }
                to = mCourseFragment;
                break;

            case SHOW_FRAGMENT_DISCUSS:
                if (mDiscussFragment == null) {
                    mDiscussFragment = CourseMessageFragment.newInstance("discuss");
                }
                to = mDiscussFragment;
                break;
            case SHOW_FRAGMENT_SYSTEM:
                if (mSystemFragment == null) {
                    mSystemFragment = CourseMessageFragment.newInstance("system");
                }
                to = mSystemFragment;
                break;
        }

        tvCourseMessage.setTextColor(getResources().getColor(show_type == SHOW_FRAGMENT_COURSE ? R.color
                .txt_26afff : R.color.color_999999));
        lineCourseMessage.setVisibility(show_type == SHOW_FRAGMENT_COURSE ? View.VISIBLE : View.GONE);
        tvDiscussMessage.setTextColor(getResources().getColor(show_type == SHOW_FRAGMENT_DISCUSS ? R.color.txt_26afff
                : R.color.color_999999));
        lineDiscussMessage.setVisibility(show_type == SHOW_FRAGMENT_DISCUSS ? View.VISIBLE : View.GONE);
        tvSystemMessage.setTextColor(getResources().getColor(show_type == SHOW_FRAGMENT_SYSTEM ? R.color.txt_26afff
                : R.color.color_999999));
        lineSystemMessage.setVisibility(show_type == SHOW_FRAGMENT_SYSTEM ? View.VISIBLE : View.GONE);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (!to.isAdded()) {
            if (getSupportFragmentManager().findFragmentByTag(to.getClass().getName() + show_type) != null) {
                transaction.remove(getSupportFragmentManager().findFragmentByTag(to.getClass().getName() + show_type));
            }
            transaction.add(R.id.fl_content, to, to.getClass().getName() + show_type);
        } else {
            transaction.show(to);
        }

        currentFragment = to;
        currentSelect = show_type;
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        changeTabFlag();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        if (StringUtils.equals(event.getAction(), "changeMessageTab")) {
            changeTabFlag();
        }
    }

    public void changeTabFlag() {
        if (BaseApplication.mHasUnreadCourse) {
            tvNewCourseMessage.setVisibility(View.VISIBLE);
        } else {
            tvNewCourseMessage.setVisibility(View.GONE);
        }
        if (BaseApplication.mHasUnreadDisucuss) {
            tvNewDiscussMessage.setVisibility(View.VISIBLE);
        } else {
            tvNewDiscussMessage.setVisibility(View.GONE);
        }
        if (BaseApplication.mHasUnreadSystem) {
            tvNewSystemMessage.setVisibility(View.VISIBLE);
        } else {
            tvNewSystemMessage.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @OnClick({R.id.title_back, R.id.rlCourseMessage, R.id.rlDiscussMessage, R.id.rlSystemMessage})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.rlCourseMessage:
                if (currentSelect == SHOW_FRAGMENT_COURSE) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                showFragment(SHOW_FRAGMENT_COURSE);
                break;
            case R.id.rlDiscussMessage:
                if (currentSelect == SHOW_FRAGMENT_DISCUSS) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                showFragment(SHOW_FRAGMENT_DISCUSS);
                break;
            case R.id.rlSystemMessage:
                if (currentSelect == SHOW_FRAGMENT_SYSTEM) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                showFragment(SHOW_FRAGMENT_SYSTEM);
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
