/*
 * Shows a read-only view of one course, with its name, description and cover image, for the course
 * id passed in the intent or restored from saved state. initView asks the presenter for the
 * course, and the presenter answers through showCourseInfo or showCourseInfoError. An error closes
 * the screen, and a null course leaves the views unchanged. The id is written back to the outgoing
 * state so a recreated screen loads the same course.
 */
package com.obnerio.course.coursemanage;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.base.BaseMvpActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.coursemanage.mvp.coursedetail.CourseDetailContract;
import com.obnerio.course.coursemanage.mvp.coursedetail.CourseDetailPresenter;
import com.obnerio.course.createcourse.bean.CourseInfo;

/**
 * @Description 课程详情页面
 */
public class CourseDetailActivity extends BaseMvpActivity<CourseDetailPresenter> implements CourseDetailContract.View {
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.et_course_name)
    TextView etCourseName;
    @BindView(R.id.iv_course_cover)
    ImageView ivCourseCover;
    @BindView(R.id.et_course_des)
    TextView etCourseDes;
    /**
     * Replaced in onCreate, and becomes null if the intent lacks the "courseId" extra.
     */
    private String courseId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // The id is read before super.onCreate, so it is already set before any base-class
        // creation work runs.
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getString("courseId");
        } else {
            courseId = getIntent().getStringExtra("courseId");
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_detail_layout;
    }

    @Override
    protected CourseDetailPresenter createPresenter() {
        return new CourseDetailPresenter();
    }

    @Override
    protected void initView() {
        tvRight.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvTitle.setText(R.string.course_detail);
        // The only place the load starts, so the data is fetched once per view setup.
        presenter.getCourseInfo(courseId);
    }

    @Override
    public void showCourseInfo(CourseInfo bean) {
        // A null course leaves the layout's default text and image in place.
        if (bean != null) {
            etCourseName.setText(bean.getName());
            etCourseDes.setText(bean.getDescription());

            // The default course image serves as both the placeholder and the error image, so a
            // failed load looks the same as one still in progress.
            ImageLoader.getInstance().loadImage(this, ImageConfigImpl
                    .builder()
                    .imageView(ivCourseCover)
                    .errorPic(R.mipmap.course_bg_default)
                    .placeholder(R.mipmap.course_bg_default)
                    .url(bean.getShowpath())
                    .isImageRadius(false)
                    .build());

        }
    }

    @Override
    public void showCourseInfoError() {
        // A load failure closes the page with no message shown here.
        finish();
    }

    /**
     * Bound to the title_back view, not to a field on this class.
     */
    @OnClick(R.id.title_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("courseId", courseId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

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
