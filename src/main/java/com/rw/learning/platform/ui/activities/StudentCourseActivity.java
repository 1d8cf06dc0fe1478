/*
 * Hosts a course screen with two tabs, course resources and course activities, each backed by a
 * fragment kept in the activity's FragmentManager. The course ID, private ID, name, circle ID and
 * ending flag come from the Intent on a first start and from the saved Bundle after recreation.
 * onSaveInstanceState writes these values under the same keys. showFragment creates the chosen
 * fragment on first use, restyles both tab headers, hides the previous fragment and adds or shows
 * the new one. Switching tabs therefore keeps each fragment instead of replacing it. All clicks go
 * through the activity's single onClick switch.
 */
package com.rw.learning.platform.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.platform.ui.fragments.CourseManagerFragment;
import com.rw.learning.platform.ui.fragments.StudentActivityFragment;

public class StudentCourseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab IDs passed to showFragment and remembered in currentSelect.
     */
    private static final int FRAGMENT_RESOURCE = 1;// 资源
    private static final int FRAGMENT_ACTIVITY = 2;// 活动
    private TextView titleName;
    private ImageView titleBack;
    private ImageView imCourseInfo;
    private RelativeLayout llCourseware;
    private TextView tvCourseware;
    private View lineCourseware;
    private RelativeLayout llClass;
    private TextView tvClass;
    private View lineClass;
    /**
     * The fragment the next showFragment call hides; null until a tab has been shown.
     */
    private Fragment currentFragment;
    private String courseName;
    private String courseId;
    private String courseprivid;
    private String circleId;
    /**
     * Forwarded only to the activity fragment; defaults to false when neither the Intent nor the
     * Bundle has it.
     */
    private boolean isEnding = false;

    private CourseManagerFragment resourceFragment;
    private StudentActivityFragment activityFragment;

    /**
     * Not saved in the Bundle, so after recreation it starts again at the resource tab.
     */
    private int currentSelect = FRAGMENT_RESOURCE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_student_course);
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getString("courseId");
            courseprivid = savedInstanceState.getString("courseprivid");
            courseName = savedInstanceState.getString("courseName");
            circleId = savedInstanceState.getString("circleId");
            isEnding = savedInstanceState.getBoolean("isEnding", false);
            // Fragments the system re-attached are found by their class-name tag, the same tag
            // showFragment uses when adding them; either lookup is null if that tab was never
            // opened.
            resourceFragment = (CourseManagerFragment) getSupportFragmentManager()
                    .findFragmentByTag(CourseManagerFragment.class.getName());
            activityFragment = (StudentActivityFragment) getSupportFragmentManager()
                    .findFragmentByTag(StudentActivityFragment.class.getName());
            // Marking the activity fragment as current lets the showFragment call below hide it,
            // so only the resource tab is visible after recreation; if it is null nothing is
            // hidden.
            currentFragment = activityFragment;
        } else if (getIntent() != null) {
            courseId = getIntent().getStringExtra("courseId");
            courseprivid = getIntent().getStringExtra("courseprivid");
            courseName = getIntent().getStringExtra("courseName");
            circleId = getIntent().getStringExtra("circleId");
            isEnding = getIntent().getBooleanExtra("isEnding", false);
        }

        titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText(courseName);

        // Always opens on the resource tab, and needs the tab views from findView to be bound
        // already.
        showFragment(FRAGMENT_RESOURCE);

    }

    @Override
    protected void findView() {
        titleBack = (ImageView) findViewById(R.id.title_back);

        imCourseInfo = (ImageView) findViewById(R.id.im_course_info);
        imCourseInfo.setVisibility(View.VISIBLE);

        llCourseware = (RelativeLayout) findViewById(R.id.ll_courseware);
        tvCourseware = (TextView) findViewById(R.id.tv_courseware);
        lineCourseware = (View) findViewById(R.id.line_courseware);

        llClass = (RelativeLayout) findViewById(R.id.ll_class);
        tvClass = (TextView) findViewById(R.id.tv_class);
        lineClass = (View) findViewById(R.id.line_class);
    }

    @Override
    protected void setListener() {
        titleBack.setOnClickListener(this);

        imCourseInfo.setOnClickListener(this);
        llCourseware.setOnClickListener(this);
        llClass.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.im_course_info:
                Intent courseDetailIntent = new Intent(StudentCourseActivity.this, CourseDetailActivity.class);
                courseDetailIntent.putExtra("courseId", courseId);
                startActivity(courseDetailIntent);
                break;
            case R.id.ll_courseware:
                // Re-tapping the tab that is already selected does nothing, which avoids an extra
                // transaction.
                if (currentSelect != FRAGMENT_RESOURCE) {
                    showFragment(FRAGMENT_RESOURCE);
                }
                break;

            case R.id.ll_class:
                if (currentSelect != FRAGMENT_ACTIVITY) {
                    showFragment(FRAGMENT_ACTIVITY);
                }
                break;
        }
    }

    /**
     * focus must be FRAGMENT_RESOURCE or FRAGMENT_ACTIVITY; any other value leaves fg null when
     * isAdded is called below.
     */
    private void showFragment(int focus) {
        Fragment fg = null;
        switch (focus) {

            case FRAGMENT_RESOURCE:
                if (resourceFragment == null) {
                    resourceFragment = CourseManagerFragment.newInstance(courseId, courseprivid, false, false);
                }
                fg = resourceFragment;
                break;

            case FRAGMENT_ACTIVITY:
                if (activityFragment == null) {
                    activityFragment = StudentActivityFragment.newInstance(courseprivid, circleId, isEnding);
                }
                fg = activityFragment;
                break;
        }


        //set courseware menu
        tvCourseware.setTextColor(focus == FRAGMENT_RESOURCE ? getResources().getColor(R.color.txt_26afff) :
                getResources().getColor(R.color.color_999999));
        // The selected tab gets the highlight color and a visible underline, and the other gets
        // gray with its underline GONE; for example, focus FRAGMENT_ACTIVITY leaves lineCourseware
        // GONE and lineClass VISIBLE.
        lineCourseware.setVisibility(focus == FRAGMENT_RESOURCE ? View.VISIBLE : View.GONE);

        //set class menu
        tvClass.setTextColor(focus == FRAGMENT_ACTIVITY ? getResources().getColor(R.color.txt_26afff) :
                getResources().getColor(R.color.color_999999));
        lineClass.setVisibility(focus == FRAGMENT_ACTIVITY ? View.VISIBLE : View.GONE);


        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }

        // A fragment is added with its class-name tag only the first time; later it is just shown,
        // so it keeps its state and the restore lookups in onCreate can find it.
        if (!fg.isAdded()) {

            transaction.add(R.id.fl_layout, fg, fg.getClass().getName());
        } else {
            transaction.show(fg);
        }
        currentFragment = fg;
        currentSelect = focus;

        // commit schedules the transaction instead of running it at once; currentFragment and
        // currentSelect are already updated before it runs.
        transaction.commit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go only to the resource fragment; the activity fragment does not receive them
        // here.
        if (resourceFragment != null) {
            resourceFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onCreate; the fragments themselves are saved by
        // the FragmentManager through super.
        outState.putString("courseId", courseId);
        outState.putString("courseprivid", courseprivid);
        outState.putString("courseName", courseName);
        outState.putString("circleId", circleId);
        outState.putBoolean("isEnding", isEnding);
        super.onSaveInstanceState(outState);
    }
}
