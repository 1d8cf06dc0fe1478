/*
 * Shows one sign-in fragment in the flContent container. When loadStudentSignFragment is set it
 * builds a StudentSignFragment from eight strings; otherwise it builds a SignFragment from
 * coursePrivId alone. onCreate takes those values from the saved state, or from the launching
 * intent on a first start, and onSaveInstanceState writes them back under the same keys. initView
 * reuses a fragment that is already attached to flContent, so recreating the activity does not
 * stack a second copy. The lifecycle overrides only wrap the base calls with instrumentation.
 */
package com.obnerio.course.releasecourse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.activities.sign.SignFragment;
import com.obnerio.course.student.StudentSignFragment;

/**
 * 签到列表页面
 */
public class SignListActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * These strings are only passed through to StudentSignFragment. SignFragment needs only
     * coursePrivId, yet all of them are saved so either choice survives recreation.
     */
    private String coursePrivId;
    private String courseId;
    private String classId;
    private String courseName;
    private String className;
    private String classMemberCount;
    private String teacherName;
    private String linkBranchId;
    private Fragment signFragment;
    /**
     * Defaults to false, so the SignFragment branch is taken whenever neither the intent nor the
     * saved state sets this flag.
     */
    private boolean loadStudentSignFragment = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_list;
    }

    /**
     * The back icon only finishes the activity and passes no result back.
     */
    @OnClick(R.id.ivBack)
    public void onClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before any other work, so the trace covers reading the extras and the
        // base onCreate.
        NBSTraceEngine.startTracing(this.getClass().getName());
        // Saved state takes priority over the intent. The key "coursePrivID", with capital ID,
        // must match the one written in onSaveInstanceState.
        if (savedInstanceState != null) {
            coursePrivId = savedInstanceState.getString("coursePrivID");
            courseId = savedInstanceState.getString("courseId");
            classId = savedInstanceState.getString("classId");
            courseName = savedInstanceState.getString("courseName");
            className = savedInstanceState.getString("className");
            classMemberCount = savedInstanceState.getString("classMemberCount");
            teacherName = savedInstanceState.getString("teacherName");
            linkBranchId = savedInstanceState.getString("linkBranchId");
            // A missing key yields false, so the SignFragment branch is taken.
            loadStudentSignFragment = savedInstanceState.getBoolean("loadStudentSignFragment", false);
        } else {
            coursePrivId = getIntent().getStringExtra("coursePrivID");
            courseId = getIntent().getStringExtra("courseId");
            classId = getIntent().getStringExtra("classId");
            courseName = getIntent().getStringExtra("courseName");
            className = getIntent().getStringExtra("className");
            classMemberCount = getIntent().getStringExtra("classMemberCount");
            teacherName = getIntent().getStringExtra("teacherName");
            linkBranchId = getIntent().getStringExtra("linkBranchId");
            loadStudentSignFragment = getIntent().getBooleanExtra("loadStudentSignFragment", false);
        }
        // Called only after every field is filled, so any setup the base onCreate runs already
        // sees these values.
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.sign));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // On a fresh instance the field is null. After recreation the restored fragment is already
        // attached to flContent, and finding it here prevents adding a duplicate.
        if (signFragment == null) {
            signFragment = fragmentManager.findFragmentById(R.id.flContent);
        }
        // Only reached when no fragment was found, for example on the first launch.
        if (signFragment == null) {
            if (loadStudentSignFragment) {
                signFragment = StudentSignFragment.newInstance(coursePrivId, courseId, classId, courseName,
                        className, classMemberCount, teacherName, linkBranchId);
            } else {
                signFragment = SignFragment.newInstance(coursePrivId);
            }

        }


        // A restored fragment is already added and is only shown. A new one is added with its
        // class name as the tag.
        if (!signFragment.isAdded()) {
            fragmentTransaction.add(R.id.flContent, signFragment, signFragment.getClass().getName());
        } else {
            fragmentTransaction.show(signFragment);
        }
        // Does not throw if the state has already been saved, but then the transaction may be lost
        // when the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys mirror those read in onCreate, so the next onCreate rebuilds the same fragment
        // choice and arguments.
        outState.putString("coursePrivID", coursePrivId);
        outState.putString("courseId", courseId);
        outState.putString("classId", classId);
        outState.putString("courseName", courseName);
        outState.putString("className", className);
        outState.putString("classMemberCount", classMemberCount);
        outState.putString("teacherName", teacherName);
        outState.putString("linkBranchId", linkBranchId);
        outState.putBoolean("loadStudentSignFragment", loadStudentSignFragment);
        super.onSaveInstanceState(outState);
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
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // The state monitor is told about the start before super.onStart, and about the stop
        // before super.onStop.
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
