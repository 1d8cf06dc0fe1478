/*
 * Hosts a tabbed course screen that swaps among student, teacher and branch course lists held as
 * child fragments, and lets the user add a course by typed code, by QR scan or by creating one,
 * and activate a course with a 12-character code. The logged-in user's role picks the first tab,
 * and a stored preference decides whether the branch tab shows. Launch arguments restored in
 * onCreate drive initView, which may ask the presenter for push details; the presenter answers
 * through getPushInfo, addCourseSuccess, addCourseError and activeSuccess. Those callbacks close
 * the input dialogs and post an "addCourseSuccess" event so the lists refresh. EventBus events can
 * also open dialogs or switch tabs, and camera access passes through the generated
 * CourseFragmentPermissionsDispatcher before scanning.
 */
package com.obnerio.course.index;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.R2;
import com.obnerio.course.common.CameraCanUseUtils;
import com.obnerio.course.common.QRCodeUtil;
import com.obnerio.course.createcourse.CreateCourseActivity;
import com.obnerio.course.index.mvp.course.CourseContract;
import com.obnerio.course.index.mvp.course.CoursePresenter;
import com.obnerio.course.releasecourse.ReleaseCourseActivity;
import com.obnerio.course.student.StudentCourseActivity;
import com.obnerio.course.student.bean.PushInfo;
import com.obnerio.database.service.UserService;
import com.obnerio.qrcode.QRcodeCaptureActivity;
import com.obnerio.shop.GoodsDetailActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.uber.autodispose.AutoDisposeConverter;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * PermissionsDispatcher generates CourseFragmentPermissionsDispatcher from this annotation, and
 * this class calls it for the camera check and for forwarding permission results, so the annotated
 * methods below must not be private.
 */
@RuntimePermissions
public class CourseFragment extends BaseMvpFragment<CoursePresenter> implements CourseContract.View {
    /**
     * ButterKnife binds the three tab labels, their underline views and the add button;
     * refreshView styles each label together with its underline.
     */
    @BindView(R2.id.tv_courseware)
    TextView tvCourseware;
    @BindView(R2.id.line_courseware)
    View lineCourseware;
    @BindView(R2.id.tv_class)
    TextView tvClass;
    @BindView(R2.id.line_class)
    View lineClass;
    @BindView(R2.id.tv_branch_course)
    TextView tvBranchCourse;
    @BindView(R2.id.line_branch_course)
    View lineBranchCourse;
    @BindView(R2.id.im_add)
    ImageView imAdd;

    /**
     * Each list fragment is created on the first visit to its tab and then kept, so later switches
     * only hide and show it and its list state survives.
     */
    private StudentCourseFragment studentCourseFragment;
    private TeacherCourseFragment teacherCourseFragment;
    private BranchCourseFragment branchCourseFragment;
    /**
     * The fragment shown last; refreshView hides it before showing the next one.
     */
    private Fragment currentFragment;
    /**
     * Selected tab index (1 student, 2 teacher, 3 branch); -1 means nothing has been selected yet,
     * so the first refreshView call is never skipped.
     */
    private int currentFocus = -1;
    /**
     * When all three values are non-empty the screen was opened from a push; action alone set to
     * "saveClass" or "endCourse" only forces the student tab.
     */
    private String from, courseprivid, action;
    /**
     * The add-button popup and its item views are built on the first tap and reused after that.
     */
    private PopupWindow rightWindow;
    private TextView tvCreateCourse, tvCourseNum, tvScanCourseNum;
    private Group groupCreateCourse;
    /**
     * 输入课号码，扫码加课程
     */
    private Dialog addCourseDialog;
    /**
     * The course activation dialog; like addCourseDialog, its dismiss listener sets the field back
     * to null, so a non-null value means a dialog that has not been dismissed yet.
     */
    private Dialog activeDialog;

    /**
     * The keys "from", "courseprivid" and "action" must match those read in onCreate and written
     * in onSaveInstanceState; renaming one means renaming all three places.
     */
    public static final CourseFragment newInstance(String from, String courseprivid, String action) {
        CourseFragment fragment = new CourseFragment();
        // 设置传递的参数
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("courseprivid", courseprivid);
        bundle.putString("action", action);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course;
    }

    /**
     * Steps run in order: the role picks the tab, the branch flag sets the branch label, then the
     * launch arguments may override. Example: a Teacher opened with action "endCourse" and an
     * empty from gets refreshView(2) and then refreshView(1), so the student tab ends up selected.
     */
    @Override
    protected void initView() {
        //判断是否有权限添加课程
        if (UserService.getInstance().getLoginUser() != null && (StringUtils.equals("Admin", UserService.getInstance().getLoginUser().getRole()) || StringUtils.equals("Teacher", UserService.getInstance().getLoginUser().getRole()))) {
            tvClass.setVisibility(View.VISIBLE);
            refreshView(2);
        } else {
            tvClass.setVisibility(View.GONE);
            refreshView(1);
        }
        //是否显示分支课程列表
        if (PreferenceUtil.getInstance(BaseApplication.getApplication()).getBoolean("is_branch_user", false)) {
            tvBranchCourse.setVisibility(View.VISIBLE);
        } else {
            tvBranchCourse.setVisibility(View.GONE);
        }
        //来自推送的数据
        if (!StringUtils.isEmpty(from) && !StringUtils.isEmpty(courseprivid) && !StringUtils.isEmpty(action)) {
            // The presenter's answer comes back through getPushInfo, which opens either the
            // release screen or the student course screen.
            presenter.getPushInfo(courseprivid, action);
        } else if (!StringUtils.isEmpty(action) && ("saveClass".equals(action) || "endCourse".equals(action))) {
            refreshView(1);
        }
    }

    @Override
    protected CoursePresenter createPresenter() {
        return new CoursePresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Saved state takes priority so the arguments survive recreation; otherwise they come from
        // the bundle built in newInstance. The fields are set before super.onCreate runs.
        if (savedInstanceState != null) {
            from = savedInstanceState.getString("from");
            courseprivid = savedInstanceState.getString("courseprivid");
            action = savedInstanceState.getString("action");
        } else {
            from = getArguments().getString("from");
            courseprivid = getArguments().getString("courseprivid");
            action = getArguments().getString("action");
        }
        super.onCreate(savedInstanceState);
    }


    /**
     * Posts the refresh event first, so the lists reload even if closing the dialog or building
     * the message fails. The result dialog shows only for a non-empty message, and any exception
     * in this block is printed and ignored.
     */
    @Override
    public void addCourseSuccess(String msg) {
        try {
            EventBusUtils.sendEvent(new Event<>("addCourseSuccess"));
            if (null != addCourseDialog && addCourseDialog.isShowing())
                addCourseDialog.dismiss();
            if (!TextUtils.isEmpty(msg)) {
                new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert).setPositiveButton(R.string.certain,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                            }
                        }).setCancelable(false).
                        setMessage(msg)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Error type "goods" opens the goods detail for the given id, closes the code dialog and shows
     * no message. Any other type with a non-empty message shows an alert; when isVip is "1" it
     * adds a go-to-activate button. Example: isVip "1" gives two buttons, "go to active" and
     * "cancel"; any other value gives only "certain".
     */
    @Override
    public void addCourseError(String msg, String isVip, String type, String id) {
        try {
            if (StringUtils.equals(type, "goods")) {
                startActivity(new Intent(getContext(), GoodsDetailActivity.class).putExtra("id", id));
                if (null != addCourseDialog && addCourseDialog.isShowing())
                    addCourseDialog.dismiss();
            } else if (!TextUtils.isEmpty(msg)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
                // Label for the negative button; it becomes "cancel" only when the activate button
                // is also present.
                int laftV = R.string.certain;
                if ("1".equals(isVip)) {
                    laftV = R.string.cancel;
                    builder.setPositiveButton(R.string.go_to_active, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // openActive closes addCourseDialog itself before it shows the
                            // activation dialog.
                            openActive();
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                }
                builder.setNegativeButton(laftV, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).setCancelable(false).setMessage(msg);
                builder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The add button stays visible on the student and teacher tabs and is hidden on the branch
     * tab, which makes the popup unreachable there. The instrumentation enter and exit calls wrap
     * the whole body.
     */
    @OnClick({R2.id.tv_class, R2.id.tv_courseware, R2.id.tv_branch_course, R2.id.im_add})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int i = view.getId();
        if (i == R.id.tv_class) {
            refreshView(2);
            imAdd.setVisibility(View.VISIBLE);
        } else if (i == R.id.tv_courseware) {
            refreshView(1);
            imAdd.setVisibility(View.VISIBLE);
        } else if (i == R.id.tv_branch_course) {
            refreshView(3);
            imAdd.setVisibility(View.GONE);
        } else if (i == R.id.im_add) {
            popRightAwindow();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 切换显示的课程列表
     *
     * @param index 1 学生课程，2 教师课程，3 分支课程
     */
    private void refreshView(int index) {
        // Tapping the tab that is already selected does nothing, so no redundant transaction is
        // committed.
        if (index == currentFocus) {
            return;
        }
        Fragment shouldBeFragment = null;
        if (index == 1) {
            if (studentCourseFragment == null) {
                studentCourseFragment = new StudentCourseFragment();
            }
            shouldBeFragment = studentCourseFragment;
        } else if (index == 2) {
            if (teacherCourseFragment == null) {
                teacherCourseFragment = new TeacherCourseFragment();
            }
            shouldBeFragment = teacherCourseFragment;
        } else if (index == 3) {
            if (branchCourseFragment == null) {
                branchCourseFragment = new BranchCourseFragment();
            }
            shouldBeFragment = branchCourseFragment;
        }
        // The selected label gets the highlight color resource and the others get grey; only the
        // selected tab's underline is visible.
        tvCourseware.setTextColor(getResources().getColor(index == 1 ? R.color.txt_26afff : R.color.color_999999));
        lineCourseware.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        tvClass.setTextColor(getResources().getColor(index == 2 ? R.color.txt_26afff : R.color.color_999999));
        lineClass.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        tvBranchCourse.setTextColor(getResources().getColor(index == 3 ? R.color.txt_26afff : R.color.color_999999));
        lineBranchCourse.setVisibility(index == 3 ? View.VISIBLE : View.GONE);
        // Uses the child fragment manager so the list fragments are tied to this fragment's
        // lifecycle and go into its R.id.content container.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (null != currentFragment) {
            fragmentTransaction.hide(currentFragment);
        }
        // The first visit adds the fragment under its class name as tag; later visits only show
        // it. Hide plus show keeps every list alive instead of replacing it.
        if (!shouldBeFragment.isAdded()) {// 先判断Fragment是否已经添加到FragmentManager中。
            //没有添加
            fragmentTransaction.add(R.id.content, shouldBeFragment, shouldBeFragment.getClass().getName());
        } else {
            //已经添加
            fragmentTransaction.show(shouldBeFragment);
        }
        currentFragment = shouldBeFragment;
        currentFocus = index;
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after
        // state is saved, for example when an event switches tabs while the screen is in the
        // background; the tab change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 输入课号码添加课程
     */
    private void initAddCourseDialog() {
        // Builds a new code-entry dialog on each call. Confirm sends the typed text to the
        // presenter, and the view with id view_scan_click only dismisses. The presenter's answer
        // closes the dialog through addCourseSuccess or addCourseError.
        final EditText courseNumEt;
        TextView confrimTv;
        try {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View inflatedView = inflater.inflate(R.layout.dialog_add_course, null);
            final View cancelBtn = inflatedView.findViewById(R.id.view_scan_click);
            courseNumEt = inflatedView.findViewById(R.id.et_course_num);
            confrimTv = inflatedView.findViewById(R.id.tv_confirm);
            confrimTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The text is sent as typed, with no trimming or length check here; the second
                    // argument is true.
                    presenter.addCouseByCode(courseNumEt.getText().toString(), true);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    try {
                        if (null != addCourseDialog) addCourseDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            addCourseDialog = new Dialog(mContext, R.style.myDialogThemeWithInput);
            // The dialog can be closed by the back key or a tap outside, and either one reaches
            // the dismiss listener that sets the field to null.
            addCourseDialog.setCanceledOnTouchOutside(true);
            addCourseDialog.setCancelable(true);
            addCourseDialog.setContentView(inflatedView);
            addCourseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Setting the field to null makes the null and isShowing checks in the other
                    // methods treat the dialog as gone.
                    addCourseDialog = null;
                }
            });
            Window window = addCourseDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // The window attributes are changed before show(): the width is the full screen width
            // from DeviceUtil, the height wraps the content, and the window is centered.
            params.width = DeviceUtil.SCREEN_WIDTH;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            addCourseDialog.show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2, result code 0 and a non-null intent are handled; any other result
        // is ignored here.
        if (requestCode == 2 && resultCode == 0 && data != null) {
            String scanResult = data.getStringExtra("resultString");
            //点击添加课程按钮
            if ("showAddCourseInput".equals(scanResult)) {
                initAddCourseDialog();
                return;
            }
            //扫码结果处理
            QRCodeUtil.scanLoginAndAddClass(scanResult, getActivity(), R.string.scan_not_support_course, new QRCodeUtil.ScanInterface() {

                @Override
                public void callShowLoading() {
                    showLoading();
                }

                @Override
                public void callDismissLoading() {
                    dismissLoading();
                }

                @Override
                public <T> AutoDisposeConverter<T> getBindLifecycle() {
                    return bindLifecycle();
                }

                @Override
                public void addCourseSuccess(String msg) {
                    if (null != addCourseDialog && addCourseDialog.isShowing())
                        addCourseDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Writes the same three keys onCreate reads back, and does so before calling super.
        outState.putString("from", from);
        outState.putString("courseprivid", courseprivid);
        outState.putString("action", action);
        super.onSaveInstanceState(outState);
    }

    //==============================================================================================
    //6.0 运行时权限处理  start
    //==============================================================================================
    @NeedsPermission({Manifest.permission.CAMERA})
    protected void showCamera() {
        // Runs only once CAMERA is granted through the generated dispatcher. If the camera cannot
        // be opened, a non-cancelable alert explains this instead of starting the scanner.
        try {
            if (CameraCanUseUtils.isCameraCanUse()) {
                QRcodeCaptureActivity.shwoQrcodeScanForResult(getActivity(), 1, 2);
            } else {
                new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert).setPositiveButton(R.string.certain,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                            }
                        }).setCancelable(false).
                        setMessage(R.string.qrcode_scan_camera_error_result)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Shown when the system says a rationale is needed. Agree continues the permission request;
     * refuse cancels it, and PermissionsDispatcher then calls showDeniedForCamera. The dialog
     * can't be cancelled, so the user must choose one.
     */
    @OnShowRationale({Manifest.permission.CAMERA})
    protected void showRationaleForInitRootPath(final PermissionRequest request) {
        new AlertDialog.Builder(getActivity()).setPositiveButton(R.string.agree_get_permission,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        request.proceed();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                    }
                }).setNegativeButton(R.string.refuse_get_permission,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        request.cancel();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                    }
                }).setCancelable(false).
                setMessage(R.string.upload_permession)
                .show();
    }

    /**
     * Called by the dispatcher when the camera permission is refused, including after refusing the
     * rationale.
     */
    @OnPermissionDenied({Manifest.permission.CAMERA})
    void showDeniedForCamera() {
        showToast(R.string.camera_permission_denied_message);
    }


    /**
     * Forwards the results to the generated dispatcher, which then calls showCamera or
     * showDeniedForCamera; without this call a granted permission would never start the scan.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CourseFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 6.0 运行时权限处理  end
     */
    //==============================================================================================

    @Override
    protected boolean regEvent() {
        // Returning true makes the base fragment register for EventBus, which is how onEventBus
        // receives actions.
        return true;
    }

    /**
     * "openAddClassDialog" opens code entry and "actionGoToActive" opens activation.
     * "event_verify" carries a boolean payload: true shows the teacher tab label, false hides it,
     * moves to the student tab and shows the add button. The cast needs a Boolean payload for that
     * action.
     */
    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        if (StringUtils.equals("openAddClassDialog", event.getAction())) {
            initAddCourseDialog();
        } else if (StringUtils.equals(event.getAction(), "event_verify")) {
            boolean isBranch = (boolean) event.getData();
            if (isBranch) {
                tvClass.setVisibility(View.VISIBLE);
            } else {
                tvClass.setVisibility(View.GONE);
                refreshView(1);
                imAdd.setVisibility(View.VISIBLE);
            }
        } else if (StringUtils.equals(event.getAction(), "actionGoToActive")) {
            openActive();
        }
    }

    @Override
    public void getPushInfo(PushInfo bean, String courseId) {
        // A null bean is ignored. The creator's name matching the logged-in user, or either
        // teacher flag being "Y", opens the release screen; everyone else gets the student tab and
        // the student course screen.
        if (bean != null) {
            String coursePrivId = bean.getCourseid();
            String courseName = bean.getCoursename();
            String circleId = bean.getCircleid();
            String createrName = bean.getCreater();
            String ishaspower = bean.getIsCommonTeacher();
            String isclassteacher = bean.getIsClassTeacher();
            String userName = UserService.getInstance().getLoginUser().getUserName();
            if (StringUtils.equals(userName, createrName) || "Y".equals(ishaspower) || "Y".equals(isclassteacher)) {
                //创建人或者有权限人进入发布界面
                Intent intent = new Intent(getContext(), ReleaseCourseActivity.class);
                intent.putExtra("className", bean.getClassname());
                intent.putExtra("classId", bean.getClassid());
                intent.putExtra("Coursetype", bean.getCoursetype());
                intent.putExtra("classCode", bean.getClassCode());
                // The two ids cross over: the courseId argument, which is the private course id
                // sent to the presenter, goes out as "coursePrivID", while the bean's own course
                // id goes out as "courseId".
                intent.putExtra("coursePrivID", courseId);
                intent.putExtra("courseName", courseName);
                intent.putExtra("branchid", bean.getBranchid());
                intent.putExtra("circleid", circleId);
                intent.putExtra("isEnding", false);
                intent.putExtra("courseId", coursePrivId);
                intent.putExtra("fragment", 2);
                startActivity(intent);
            } else {
                refreshView(1);
                // Same crossover on this path: "courseId" holds the bean's course id and
                // "courseprivid" holds the courseId argument.
                startActivity(new Intent(getContext(), StudentCourseActivity.class)
                        .putExtra("courseId", coursePrivId)
                        .putExtra("courseprivid", courseId)
                        .putExtra("classId", bean.getClassid())
                        .putExtra("className", bean.getClassname())
                        .putExtra("courseName", courseName)
                        .putExtra("isEnding", false)
                        .putExtra("fragment", 2)
                        .putExtra("teacherName", bean.getCreater())
                        .putExtra("circleId", circleId));
            }
        }
    }

    @Override
    public void activeSuccess(String des) {
        try {
            if (null != activeDialog) activeDialog.dismiss();
            if (!StringUtils.isEmpty(des)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
                builder.setNegativeButton(R.string.certain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).setCancelable(false).
                        setMessage(String.format("激活成功\n恭喜，您已获得《%s》的使用权限", des));
                builder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        //刷新课程列表
        EventBusUtils.sendEvent(new Event<>("addCourseSuccess"));
    }

    /**
     * 激活课程
     */
    private void openActive() {
        // Closes the code dialog first so that only one input dialog is on screen. Confirm trims
        // the input and checks it before calling the presenter; the cancel view only dismisses,
        // and the dismiss listener sets activeDialog to null.
        final EditText courseCodeEt;
        TextView confrimTv;
        final View cancelBtn;
        try {
            if (null != addCourseDialog && addCourseDialog.isShowing()) addCourseDialog.dismiss();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View inflatedView = inflater.inflate(R.layout.dialog_active_course, null);
            cancelBtn = inflatedView.findViewById(R.id.view_cancel_click);
            courseCodeEt = inflatedView.findViewById(R.id.et_course_num);
            confrimTv = inflatedView.findViewById(R.id.tv_confirm);
            confrimTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    String activeCode = courseCodeEt.getText().toString().trim();
                    // Two checks run in order: empty input asks for a 12-character code, then any
                    // other length is rejected. Example: "ABCD1234EFGH" (12) goes to courseActive;
                    // an 11-character entry only shows the length error. Each early return still
                    // makes the exit and tracking calls so they stay paired with the enter call.
                    if (StringUtils.isEmpty(activeCode)) {
                        showToast("请输入12位激活码");
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (activeCode.length() != 12) {
                        showToast("激活码位数错误，请重新输入");
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    presenter.courseActive(activeCode);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (null != activeDialog) activeDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            activeDialog = new Dialog(getActivity(), R.style.myDialogThemeWithInput);
            activeDialog.setCanceledOnTouchOutside(true);
            activeDialog.setCancelable(true);
            activeDialog.setContentView(inflatedView);
            activeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    activeDialog = null;
                }
            });
            Window window = activeDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // As with the code dialog, the attributes are set before show(): full screen width,
            // height that wraps the content, centered.
            params.width = DeviceUtil.SCREEN_WIDTH;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            activeDialog.show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * 查看右边菜单项
     */
    private void popRightAwindow() {
        // The popup view is inflated once and its three items share rightPopItemClickListener;
        // later calls only refresh the settings and show it again.
        if (rightWindow == null) {
            View up = getLayoutInflater().inflate(R.layout.pop_add_course_layout, null);
            groupCreateCourse = (Group) up.findViewById(R.id.groupCreateCourse);
            tvCreateCourse = (TextView) up.findViewById(R.id.tv_create_course);
            tvCourseNum = (TextView) up.findViewById(R.id.tv_course_num);
            tvScanCourseNum = (TextView) up.findViewById(R.id.tv_scan_course_num);
            tvCreateCourse.setOnClickListener(rightPopItemClickListener);
            tvCourseNum.setOnClickListener(rightPopItemClickListener);
            tvScanCourseNum.setOnClickListener(rightPopItemClickListener);
            rightWindow = new PopupWindow(up, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        //判断是否在学生课程列表中
        if (currentFocus == 2) {
            groupCreateCourse.setVisibility(View.VISIBLE);
        } else if (currentFocus == 1) {
            groupCreateCourse.setVisibility(View.GONE);
        }
        // A transparent background together with focusable and outside-touchable lets a tap
        // outside the popup close it; the width is fixed at 120dp, converted to pixels.
        rightWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        rightWindow.setFocusable(true);
        rightWindow.setOutsideTouchable(true);
        rightWindow.setWidth(DeviceUtil.dip2px(120));
        rightWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        rightWindow.setTouchable(true);
        rightWindow.update();
        if (null != rightWindow) {
            // Drops the popup directly below the add button with no offset.
            rightWindow.showAsDropDown(imAdd, 0, 0);
        }
    }

    /**
     * 隐藏右边菜单项
     */
    private void dismissRightPopWindow() {
        // Only dismisses a popup that exists and is showing, so it does nothing before the first
        // tap.
        if (null != rightWindow && rightWindow.isShowing()) {
            rightWindow.dismiss();
        }
    }

    /**
     * 右边菜单项的点击事件
     */
    View.OnClickListener rightPopItemClickListener = new View.OnClickListener() {

        // Each item closes the popup first, then opens code entry, starts the create-course
        // screen, or asks the dispatcher for the camera. The dispatcher may show the rationale,
        // run showCamera, or report a denial.
        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == R.id.tv_course_num) {
                dismissRightPopWindow();
                initAddCourseDialog();
            } else if (vId == R.id.tv_create_course) {
                dismissRightPopWindow();
                Intent intent = new Intent(getActivity(), CreateCourseActivity.class);
                startActivity(intent);
            } else if (vId == R.id.tv_scan_course_num) {
                dismissRightPopWindow();
                CourseFragmentPermissionsDispatcher.showCameraWithCheck(CourseFragment.this);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

}
