/*
 * Class home screen with four tabs (study units, activities, students and teachers), each a
 * fragment created on first use and then hidden or shown in one container. findView reads the
 * class name, IDs and the ended and creator flags from the intent, and these are handed to the
 * fragments when they are built. The end-class action asks for confirmation and posts an encrypted
 * request to the server. On success it marks the class ended locally, updates the button text and
 * broadcasts an EndingClassEvent over EventBus. RESULT_OK results for request codes 100 and 101
 * make the teacher or activity fragment reload its data.
 */
package com.rw.learning.platform.ui.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.event.EndingClassEvent;
import com.rw.learning.platform.ui.fragments.ActivityFragment;
import com.rw.learning.platform.ui.fragments.StudentsFragment;
import com.rw.learning.platform.ui.fragments.StudyUnitFragment;
import com.rw.learning.platform.ui.fragments.TeacherFragment;
import com.rw.learning.zengzhi.unity.Utils2_1;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @Class: ReleaseCourseActivity
 * @Description: 班级主页
 */
@SuppressLint("NewApi")
public class ReleaseCourseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab codes used by onClick and showFragment. Unlike the relation screen, nothing guards the
     * current tab, so tapping the visible tab runs showFragment again.
     */
    private static final int SHOW_RESOURCE = 1;  // 学习单元
    private static final int SHOW_ACTIVITY = 2;  // 活动
    private static final int SHOW_STUDENTS = 3;
    private static final int SHOW_TEACHER = 4;

    // 标题
    private ImageView titleBack;
    private TextView titleName;

    private RelativeLayout resourceLL;  // 学习单元
    private TextView resourceTv;
    private View resourceView;

    private RelativeLayout activityLL;  // 活动
    private TextView activityTv;
    private View activityView;

    private RelativeLayout studentsLL;
    private TextView studentsTv;
    private View studentsView;

    private RelativeLayout teacherLL;
    private TextView teacherTv;
    private View teacherView;

    private StudyUnitFragment studyUnitFragment;
    private ActivityFragment activityFragment;  // 活动fragment
    private StudentsFragment studentsFragment;
    private TeacherFragment teacherFragment;

    private Fragment currentFragment; //当前显示的fragment
    private String name;
    private String classId;
    private String coursePrivId;
    private String branchid;
    private String circleid;

    private TextView tvClassEnding;
    /**
     * True once the class is over, either from the isEnding extra or after a successful end-class
     * request. While it is true, the end-class button does nothing.
     */
    private boolean isEnding = false; // 参照 班级状态
    /**
     * Read from the intent and passed only to TeacherFragment.
     */
    private boolean isCreator = false;  // 是否为该班级的创建者

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_course_release_activity);

        // On restore, the fragment manager brings back the fragments added under class-name tags.
        // Reattaching them to the fields lets showFragment reuse them instead of adding
        // duplicates. All of them are hidden because currentFragment starts null here, so
        // showFragment would not hide the one that was visible before.
        if (savedInstanceState != null) {
            studyUnitFragment = (StudyUnitFragment) getSupportFragmentManager().findFragmentByTag(StudyUnitFragment.class.getName());
            activityFragment = (ActivityFragment) getSupportFragmentManager().findFragmentByTag(ActivityFragment.class.getName());
            studentsFragment = (StudentsFragment) getSupportFragmentManager().findFragmentByTag(StudentsFragment.class.getName());
            teacherFragment = (TeacherFragment) getSupportFragmentManager().findFragmentByTag(TeacherFragment.class.getName());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment restored : new Fragment[]{studyUnitFragment, activityFragment, studentsFragment, teacherFragment}) {
                if (restored != null) {
                    transaction.hide(restored);
                }
            }
            transaction.commit();
        }
        showFragment(SHOW_RESOURCE);
    }

    @Override
    protected void findView() {

        titleBack = (ImageView) findViewById(R.id.title_back);
        titleName = (TextView) findViewById(R.id.title_name);

        resourceLL = (RelativeLayout) findViewById(R.id.ll_courseware);
        resourceTv = (TextView) findViewById(R.id.tv_courseware);
        resourceView = (View) findViewById(R.id.line_courseware);

        activityLL = (RelativeLayout) findViewById(R.id.ll_activity);
        activityTv = (TextView) findViewById(R.id.tv_activity);
        activityView = (View) findViewById(R.id.line_activity);

        studentsLL = (RelativeLayout) findViewById(R.id.ll_students);
        studentsTv = (TextView) findViewById(R.id.tv_students);
        studentsView = (View) findViewById(R.id.line_students);

        teacherLL = (RelativeLayout) findViewById(R.id.ll_teachers);
        teacherTv = (TextView) findViewById(R.id.tv_teachers);
        teacherView = (View) findViewById(R.id.line_teachers);

        tvClassEnding = (TextView) findViewById(R.id.tv_cancel);

        // These extras feed every fragment factory in showFragment and the end-class request, so
        // they must be set before the first showFragment call.
        if (getIntent() != null) {
            this.name = getIntent().getStringExtra("className");
            this.classId = getIntent().getStringExtra("classId");
            this.coursePrivId = getIntent().getStringExtra("coursePrivID");
            this.branchid = getIntent().getStringExtra("branchid");
            this.circleid = getIntent().getStringExtra("circleid");
            this.isEnding = getIntent().getBooleanExtra("isEnding", false);
            this.isCreator = getIntent().getBooleanExtra("isCreator", false);
        }

        titleName.setText(name);
    }

    @Override
    protected void setListener() {
        titleBack.setOnClickListener(this);
        resourceLL.setOnClickListener(this);

        activityLL.setOnClickListener(this);
        studentsLL.setOnClickListener(this);
        teacherLL.setOnClickListener(this);
        tvClassEnding.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A class that arrives already ended shows the ended label straight away; the success
        // callback below sets the same text.
        if (isEnding)
            tvClassEnding.setText(R.string.already_ending_class);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.ll_courseware:
                showFragment(SHOW_RESOURCE);
                break;
            case R.id.ll_activity:
                showFragment(SHOW_ACTIVITY);
                break;
            case R.id.ll_students:
                showFragment(SHOW_STUDENTS);
                break;
            case R.id.ll_teachers:
                showFragment(SHOW_TEACHER);
                break;
            // Only a class not yet ended gets the confirmation dialog; after that the tap is
            // ignored.
            case R.id.tv_cancel:
                if (!isEnding) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ReleaseCourseActivity.this);
                    builder.setMessage(R.string.is_class_ending);
                    builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                // The request body is a JSON object holding the course ID, the
                                // logged-in user name and the device info. It is sent as one
                                // encrypted "json" parameter.
                                BaseParameter parameter = new BaseParameter();

                                JSONObject paramJson = new JSONObject();
                                paramJson.put("CoursePrivID", coursePrivId);
                                paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
                                paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));

                                parameter.addEncryptParameter("json", paramJson.toString());

                                Call<BaseResult<String>> copyCourseCall = NetworkService.getInstance().getAPI().commonRequest("http://learning.example/books/mobile.zaction?command=endCoursePriv", parameter.getParameter());
                                addToNonUiCallEnqueue(copyCourseCall, ReleaseCourseActivity.this, true, new NetRequestListener() {
                                    @Override
                                    public void onRequestSuc(int code, int taskId, Response response) {
                                        BaseResult result = (BaseResult<String>) response.body();
                                        Toast.makeText(ReleaseCourseActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                        // Set on success so that this screen now treats the class
                                        // as ended and a second tap is ignored. Fragments built
                                        // from now on receive isEnding true; instances already
                                        // built keep the value they were created with.
                                        isEnding = true;
                                        tvClassEnding.setText(R.string.already_ending_class);

                                        // EventBus delivers this event to every registered
                                        // subscriber of EndingClassEvent.
                                        EventBus.getDefault().post(new EndingClassEvent(true));
                                    }

                                    @Override
                                    public void onRequestFail(int code, int taskId, String strToShow) {
                                        // When the failure carries no text, a fixed message saying
                                        // ending the class failed and to retry is shown instead.
                                        if (!TextUtils.isEmpty(strToShow)) {
                                            Toast.makeText(ReleaseCourseActivity.this, strToShow, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(ReleaseCourseActivity.this, "结课失败，请重试", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, 1001);
                            } catch (JSONException e) {
                                // If building the JSON fails, the error is only logged and no
                                // request is sent. The dialog still closes, since a positive
                                // button dismisses it by default.
                                e.printStackTrace();
                            }
                        }
                    });
                    // Cancel only closes the dialog and leaves isEnding unchanged.
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
        }
    }

    /**
     * Builds each tab's fragment once from the intent values, then reuses it by hiding the current
     * fragment and showing or adding the target. Underlines are set INVISIBLE rather than GONE, so
     * the tab row keeps its layout. Example: after a restore with all four fragments reattached
     * and hidden, showFragment(SHOW_RESOURCE) finds studyUnitFragment already added and only shows
     * it.
     */
    private void showFragment(int focus) {
        Fragment fg = null;

        //初始化指定的fragment
        switch (focus) {
            case SHOW_RESOURCE:
                if (null == studyUnitFragment) {
                    // isEnding is fixed into the fragment when it is created, so a later end-class
                    // success does not change it for an instance already built.
                    studyUnitFragment = StudyUnitFragment.newInstance(classId, coursePrivId, branchid, isEnding);
                }
                fg = studyUnitFragment;
                break;
            case SHOW_ACTIVITY:
                if (null == activityFragment) {
                    activityFragment = ActivityFragment.newInstance(coursePrivId, circleid, isEnding);
                }
                fg = activityFragment;
                break;
            case SHOW_STUDENTS:
                if (null == studentsFragment) {
                    studentsFragment = StudentsFragment.newInstance(classId);
                }
                fg = studentsFragment;
                break;
            case SHOW_TEACHER:
                if (null == teacherFragment) {
                    teacherFragment = TeacherFragment.newInstance(coursePrivId, isEnding, isCreator);
                }
                fg = teacherFragment;
                break;
            default:
                break;
        }

        resourceTv.setTextColor(focus == SHOW_RESOURCE ? getResources().getColor(R.color.txt_26afff) : getResources().getColor(R.color.color_999999));
        resourceView.setVisibility(focus == SHOW_RESOURCE ? View.VISIBLE : View.INVISIBLE);

        activityTv.setTextColor(focus == SHOW_ACTIVITY ? getResources().getColor(R.color.txt_26afff) : getResources().getColor(R.color.color_999999));
        activityView.setVisibility(focus == SHOW_ACTIVITY ? View.VISIBLE : View.INVISIBLE);
        studentsTv.setTextColor(focus == SHOW_STUDENTS ? getResources().getColor(R.color.txt_26afff) : getResources().getColor(R.color.color_999999));
        studentsView.setVisibility(focus == SHOW_STUDENTS ? View.VISIBLE : View.INVISIBLE);
        teacherTv.setTextColor(focus == SHOW_TEACHER ? getResources().getColor(R.color.txt_26afff) : getResources().getColor(R.color.color_999999));
        teacherView.setVisibility(focus == SHOW_TEACHER ? View.VISIBLE : View.INVISIBLE);

        //切换fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (null != currentFragment) {
            transaction.hide(currentFragment);
        }
        // A fragment reattached from saved state is already added, so it is shown rather than
        // added again.
        if (!fg.isAdded()) {
            transaction.add(R.id.fl_layout, fg, fg.getClass().getName());
        } else {
            transaction.show(fg);
        }
        // currentFragment is recorded before the asynchronous commit, so the next switch hides
        // this fragment.
        currentFragment = fg;
        transaction.commit();
    }

    /**
     * Request code 100 with RESULT_OK reloads the teacher fragment, and 101 reloads the activity
     * fragment. If that tab was never opened, the fragment is created first. Any other code, or a
     * result other than RESULT_OK, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (null == teacherFragment) {
                teacherFragment = TeacherFragment.newInstance(coursePrivId, isEnding, isCreator);
            }
            teacherFragment.initData();
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            if (null == activityFragment) {
                activityFragment = ActivityFragment.newInstance(coursePrivId, circleid, isEnding);
            }
            activityFragment.initData();
        }
    }
}
