/*
 * Hosts two tabs of ClassFragment lists for one course, switched by tapping their header areas,
 * and a dialog for creating a new class. The course fields come from the launching Intent or,
 * after recreation, from the saved Bundle; showFragment lazily creates one fragment per tab and
 * swaps them in a FragmentTransaction, while classType ("0" or "1") follows the selected tab and
 * feeds the fragment factory and tag. Creating a class goes through the presenter, which reports
 * back via createClassSuccess; that method posts an event, may open ReleaseCourseActivity for the
 * new class and then closes this screen. Lifecycle methods are wrapped in NBS instrumentation
 * calls.
 */
package com.obnerio.course.classes;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.classes.bean.ClassInfo;
import com.obnerio.course.classes.mvp.addclass.AddClassContract;
import com.obnerio.course.classes.mvp.addclass.AddClassPresenter;
import com.obnerio.course.index.bean.ClassBean;
import com.obnerio.course.releasecourse.ReleaseCourseActivity;
import com.obnerio.database.service.UserService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class AddClassActivity extends BaseMvpActivity<AddClassPresenter> implements AddClassContract.View {
    /**
     * Tab indices used by showFragment and currentSelect; the admin tab pairs with classType "0"
     * and the teacher tab with "1", as set in onClick.
     */
    private static final int FRAGMENT_ADMIN_CLASS = 1;
    private static final int FRAGMENT_TEACHER_CLASS = 2;
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.tvAdminClass)
    TextView tvAdminClass;
    @BindView(R.id.lineAdminClass)
    View lineAdminClass;
    @BindView(R.id.tvTeachClass)
    TextView tvTeachClass;
    @BindView(R.id.lineTeachClass)
    View lineTeachClass;
    /**
     * Course fields passed in by the Intent and written back in onSaveInstanceState; courseId and
     * courseType also go to each fragment and to the create call.
     */
    private String courseId;
    private String courseName;
    private String courseType;
    /**
     * Create controls are shown only when this equals "Y".
     */
    private String permitCreateClass;
    /**
     * Starts as "0" to match the admin tab selected by currentSelect = 1; neither field is saved,
     * so a recreated activity opens on the admin tab.
     */
    private String classType = "0";

    /**
     * Non-null only while a create dialog exists; its dismiss listener resets it to null.
     */
    private Dialog createClassDialog;

    private ClassFragment mAdminClassFragment;
    private ClassFragment mTeacherClassFragment;
    /**
     * The fragment currently shown; it is hidden before another is shown, and is null until the
     * first showFragment in this instance.
     */
    private Fragment currentFragment;
    private int currentSelect = 1;

    @Override
    protected AddClassPresenter createPresenter() {
        return new AddClassPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_class_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // A saved Bundle wins over the Intent so the values survive recreation; the same four keys
        // are written in onSaveInstanceState. The fields are set before super.onCreate so any
        // setup the base class runs during creation sees them.
        if (savedInstanceState != null) {
            permitCreateClass = savedInstanceState.getString("permitCreateClass");
            courseId = savedInstanceState.getString("courseId");
            courseName = savedInstanceState.getString("courseName");
            courseType = savedInstanceState.getString("courseType");
        } else {
            permitCreateClass = getIntent().getStringExtra("permitCreateClass");
            courseId = getIntent().getStringExtra("courseId");
            courseName = getIntent().getStringExtra("courseName");
            courseType = getIntent().getStringExtra("courseType");
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        tvRight.setText(R.string.create_new_class);
        ivRight.setImageResource(R.mipmap.icon_create_class);
        tvTitle.setText(R.string.add_class);
        // A null value or any other value, for example "N", hides both the icon and the text that
        // open the create dialog.
        if (!TextUtils.isEmpty(permitCreateClass) && "Y".equals(permitCreateClass)) {
            ivRight.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.VISIBLE);
        } else {
            ivRight.setVisibility(View.GONE);
            tvRight.setVisibility(View.GONE);
        }
        // Shows the tab held in currentSelect, which is the admin tab for a new instance.
        showFragment(currentSelect);
    }

    @Override
    public void showData(ArrayList<ClassInfo> list) {

    }

    @Override
    public void createClassSuccess(boolean result, ClassBean bean) {
        try {
            // The event is posted before the result is checked, so listeners hear of it even when
            // result is false.
            EventBusUtils.sendEvent(new Event<>("createClassSuccess"));
            if (createClassDialog != null) {
                createClassDialog.dismiss();
            }
            // Only a true result opens ReleaseCourseActivity for the new class; either way the
            // dialog is dismissed and this screen is finished.
            if (result) {
                Intent intent = new Intent(this, ReleaseCourseActivity.class);
                intent.putExtra("className", bean.getName());
                intent.putExtra("classId", bean.getId());
                intent.putExtra("className", bean.getName());
                intent.putExtra("classType", bean.getType());
                intent.putExtra("classCode", bean.getClasscode());
                intent.putExtra("coursePrivID", bean.getCourseprivid());
                intent.putExtra("courseName", courseName);
                intent.putExtra("courseId", courseId);
                intent.putExtra("branchid", bean.getBranchid());
                intent.putExtra("circleid", bean.getCircleid());
                intent.putExtra("teacherName", UserService.getInstance().getLoginUser().getUserName());
                intent.putExtra("Coursetype", courseType);
                // isEnding is true when the class status is "2"; isCreator is true when the class
                // creator equals the logged-in user name.
                intent.putExtra("isEnding", StringUtils.equals(bean.getStatus(), "2"));
                intent.putExtra("isCreator", StringUtils.equals(bean.getCreator(),
                        UserService.getInstance().getLoginUser().getUserName()));
                intent.putExtra("fragment", 3);
                startActivity(intent);
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finishRefresh() {

    }

    @OnClick({R.id.tvBack, R.id.ivRight, R.id.tvRight, R.id.clickAreaAdminClass, R.id.clickAreaTeachClass})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.ivRight:
            case R.id.tvRight:
                initcreateClassDialog();
                break;
            case R.id.clickAreaAdminClass:
                // Tapping the tab already shown returns early without reloading, but still makes
                // the exit and tracking calls so every enter is paired with an exit.
                if (currentSelect == FRAGMENT_ADMIN_CLASS) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // classType is set before showFragment because the fragment factory and the
                // transaction tag read it.
                classType = "0";
                showFragment(FRAGMENT_ADMIN_CLASS);
                break;
            case R.id.clickAreaTeachClass:
                if (currentSelect == FRAGMENT_TEACHER_CLASS) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                classType = "1";
                showFragment(FRAGMENT_TEACHER_CLASS);
                break;
        }
        // Common exit for all other cases: the back button finishes the activity, and the create
        // icon and text open the dialog.
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initcreateClassDialog() {
        try {
            // Inflated with a null root; the dialog supplies the parent when setContentView is
            // called.
            @SuppressLint("InflateParams") View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_create_class, null);
            ImageView ivClose = view.findViewById(R.id.iv_close);
            final EditText classNameEt = view.findViewById(R.id.et_class_name);
            TextView tvConfirm = view.findViewById(R.id.tv_confirm);
            final CheckBox cbAgree = view.findViewById(R.id.cb_agree);
            // For a "numeral" course the agree checkbox is hidden, yet its checked state is still
            // read and passed on confirm.
            if ("numeral".equals(courseType)) {
                cbAgree.setVisibility(View.GONE);
            }

            //创建班级按钮
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Sends the typed name as is, even if empty, with courseId, the checkbox state
                    // and a null last argument; no check is made here.
                    presenter.createNewClass(classNameEt.getText().toString(), courseId, cbAgree.isChecked(), null);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            //关闭按钮
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    try {
                        // Guards against a dialog already dismissed, whose listener has set the
                        // field to null.
                        if (createClassDialog != null) {
                            createClassDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // A new dialog replaces the field on each opening; tapping outside or pressing back
            // also cancels it.
            createClassDialog = new Dialog(mContext, R.style.myDialogThemeWithInput);
            createClassDialog.setCanceledOnTouchOutside(true);
            createClassDialog.setCancelable(true);
            createClassDialog.setContentView(view);
            createClassDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the field lets createClassSuccess and the close button skip a
                    // dialog that is already gone.
                    createClassDialog = null;
                }
            });

            Window dialogWindow = createClassDialog.getWindow();
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            // Stretches the dialog to DeviceUtil.SCREEN_WIDTH and lets its height follow the
            // content, centred on screen.
            layoutParams.width = DeviceUtil.SCREEN_WIDTH;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            createClassDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects tab 1 (admin) or 2 (teacher): builds the tab's fragment once, or resets it on later
     * visits, recolours the headers, hides whatever was showing, adds or shows the chosen fragment
     * and records it in currentFragment and currentSelect.
     */
    private void showFragment(int index) {
        try {
            Fragment fragment = null;
            switch (index) {
                case FRAGMENT_ADMIN_CLASS:
                    // The fragment keeps the classType current at its creation, "0" for admin and
                    // "1" for teacher, since onClick sets it before calling; initView's first call
                    // uses the default "0".
                    if (mAdminClassFragment == null) {
                        mAdminClassFragment = ClassFragment.newInstance(courseId, courseName, courseType, classType);
                    } else {
                        mAdminClassFragment.reset();
                    }
                    fragment = mAdminClassFragment;
                    break;
                case FRAGMENT_TEACHER_CLASS:
                    if (mTeacherClassFragment == null) {
                        mTeacherClassFragment = ClassFragment.newInstance(courseId, courseName, courseType, classType);
                    } else {
                        mTeacherClassFragment.reset();
                    }
                    fragment = mTeacherClassFragment;
                    break;
            }
            // The selected header turns line_blue and shows its underline; the other turns
            // black_title with its underline INVISIBLE, which still takes up its space.
            tvAdminClass.setTextColor(getResources().getColor(index == FRAGMENT_ADMIN_CLASS ?
                    R.color.line_blue : R.color.black_title));
            lineAdminClass.setVisibility(index == FRAGMENT_ADMIN_CLASS ? View.VISIBLE : View.INVISIBLE);

            tvTeachClass.setTextColor(getResources().getColor(index == FRAGMENT_TEACHER_CLASS ?
                    R.color.line_blue : R.color.black_title));
            lineTeachClass.setVisibility(index == FRAGMENT_TEACHER_CLASS ? View.VISIBLE : View.INVISIBLE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            } else {
                // After recreation the fragment manager may have restored the other tab's
                // fragment, so it is hidden here.
                Fragment restored = getSupportFragmentManager().findFragmentByTag(
                        fragment.getClass().getName() + ("0".equals(classType) ? "1" : "0"));
                if (restored != null) {
                    transaction.hide(restored);
                }
            }
            // The tag is the fragment class name plus classType, e.g.
            // "com.obnerio.course.classes.ClassFragment0" for the admin tab and
            // "com.obnerio.course.classes.ClassFragment1" for the teacher tab.
            String tag = fragment.getClass().getName() + classType;
            if (!fragment.isAdded()) {
                // A fragment restored by the manager under the same tag is removed before the new
                // instance is added, so the two never stack in the container.
                if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
                    transaction.remove(getSupportFragmentManager().findFragmentByTag(tag));
                }
                transaction.add(R.id.content, fragment, tag);
            } else {
                transaction.show(fragment);
            }
            currentFragment = fragment;
            currentSelect = index;
            // commitAllowingStateLoss does not throw if state has already been saved, at the cost
            // of the change possibly being lost on recreation.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the four Intent values under the keys onCreate reads back.
        outState.putString("courseId", courseId);
        outState.putString("courseName", courseName);
        outState.putString("courseType", courseType);
        outState.putString("permitCreateClass", permitCreateClass);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only delegates to the superclass; key handling is unchanged.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override brackets the superclass call with NBS instrumentation begin and
        // end calls.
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
