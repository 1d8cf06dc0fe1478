/*
 * Runs the teacher verification screen. It loads the current verification record through the
 * presenter and switches the form between editable, under review, approved and rejected layouts by
 * the record's status. It lets the user pick one photo, crop it and submit it with name, school,
 * subject, phone and a chosen course code. The picked photo goes to a crop request whose output
 * path is built from DATE, and the crop result rebuilds that same path, so DATE must not change
 * between the two; it is saved and restored with the instance state for that reason. The submit
 * button turns blue only once all four fields and the photo path are non-empty.
 */
package com.obnerio.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.ImageUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.R2;
import com.obnerio.course.common.GifSizeFilter;
import com.obnerio.course.common.Glide4Engine;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.service.UserService;
import com.obnerio.mine.bean.AuthenticationCheck;
import com.obnerio.mine.mvp.authentication.AuthenticationContract;
import com.obnerio.mine.mvp.authentication.AuthenticationPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

/**
 * TeacherAuthenticationActivity
 * 描述：教师认证页面流程：选择图片，跳转Ucrop页面，获取返回的截图地址，用此地址上传图片
 */
public class TeacherAuthenticationActivity extends BaseMvpActivity<AuthenticationPresenter> implements AuthenticationContract.View {
    /**
     * Request code for the picker. The crop screen answers with UCrop.REQUEST_CROP and the course
     * picker with 1002, so all three must stay distinct in onActivityResult's switch.
     */
    private static final int REQUEST_CODE_CHOOSE = 1001;
    /**
     * Prefix of the crop file name, which is built as APP_NAME + "_crop_" + DATE.
     */
    public static final String APP_NAME = "learning";
    public NBSTraceUnit _nbs_trace;
    @BindView(R2.id.pictionRl)
    RelativeLayout pictionRl;
    @BindView(R2.id.rlSchool)
    RelativeLayout rlSchool;
    @BindView(R2.id.rlSubject)
    RelativeLayout rlSubject;
    @BindView(R2.id.rlTell)
    RelativeLayout rlTell;
    @BindView(R2.id.tvSelectSubject)
    TextView tvSelectSubject;
    @BindView(R2.id.tvUploading)
    TextView tvUploading;
    @BindView(R2.id.ll_uploading)
    LinearLayout llUploading;
    @BindView(R2.id.tvImageDes)
    TextView tvImageDes;
    @BindView(R2.id.tv_work_document)
    TextView tvWorkDocument;
    @BindView(R2.id.tvTitle)
    TextView tvTitle;
    @BindView(R2.id.ivRight)
    ImageView ivRight;
    @BindView(R2.id.tvRight)
    TextView tvRight;

    @BindView(R2.id.rlAuditing)
    RelativeLayout rlAuditing;
    @BindView(R2.id.ivAuditng)
    ImageView ivAuditng;
    @BindView(R2.id.repeat_commit)
    TextView repeatCommit;
    @BindView(R2.id.pic_icon)
    ImageView picIcon;
    @BindView(R2.id.iconCreateCatalog)
    ImageView iconCreateCatalog;

    @BindView(R2.id.tvAuditingTip)
    TextView tvAuditingTip;
    @BindView(R2.id.tvAuditingReason)
    TextView tvAuditingReason;

    @BindView(R2.id.et_name)
    EditText nameEdit;
    @BindView(R2.id.et_tell)
    EditText tellEt;
    @BindView(R2.id.et_school)
    EditText schoolEt;
    @BindView(R2.id.et_subject)
    EditText subjectEt;

    @BindView(R2.id.ivAuthentication)
    ImageView ivAuthentication;
    @BindView(R2.id.tvSelectSubjectName)
    TextView tvSelectSubjectName;
    @BindView(R2.id.rl_name)
    RelativeLayout rlName;
    @BindView(R2.id.rl_select_subject)
    RelativeLayout rlSelectSubject;
    @BindView(R2.id.bg_blue)
    ImageView bgBlue;
    @BindView(R2.id.v1)
    View v1;
    @BindView(R2.id.v2)
    View v2;
    @BindView(R2.id.v3)
    View v3;
    @BindView(R2.id.v4)
    View v4;
    /**
     * Timestamp from DateUtils, taken when the picker opens. Both onActivityResult branches append
     * it to the crop file name, so they agree on the path only while it is unchanged. It stays
     * empty until the picker is first opened.
     */
    public String DATE = "";
    /**
     * Set only after a successful crop. It is sent with the submission and must be non-empty for
     * canChangeColor; it is null until then.
     */
    private String filePath;
    /**
     * 提交按钮字体圆点+颜色变化
     */
    private boolean canChangeButtonColor = true;

    /**
     * Last record passed to showAuthenCheck. setDataToView and the rejection reason read from it,
     * so it must be set before any status other than -1 is applied.
     */
    private AuthenticationCheck checkResult;
    private String reasonPrefix;
    /**
     * Course code sent with the submission. It is filled from the record, replaced by the course
     * picker's result, and cleared when the form resets to -1.
     */
    private String subjectId;
    private String subjectName;

    /**
     * Request code for the course picker, handled in onActivityResult.
     */
    public static final int REQUEST_SUBJECT_CATALOG_CODE = 1002;
    @Override
    protected AuthenticationPresenter createPresenter() {
        return new AuthenticationPresenter();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_authentication_layout;
    }

    @Override
    protected void initView() {
        tvTitle.setText("教师认证");
        // Fetches the current status. The answer arrives in showAuthenCheck, which lays out the
        // screen.
        presenter.getAuthenticationType(true);
    }

    @Override
    public void showAuthenCheck(AuthenticationCheck<String> result) {
        // The record's code and name seed the course selection before the status switch. For
        // status -1 the switch clears them again.
        checkResult = result;
        subjectId = checkResult.getCode();
        subjectName = checkResult.getCodeName();
        updateAnthenticationState(checkResult.getIsverify());
    }

    @Override
    public void submitSuccess() {
        // Reloads the record instead of changing views here, so the screen shows whatever status
        // is returned after submitting.
        presenter.getAuthenticationType(true);
    }

    @OnClick({R2.id.title_back, R2.id.ivRight, R2.id.tvRight, R2.id.ll_uploading, R2.id.repeat_commit, R2.id.rl_select_subject})
    public void onClick(View view) {
        // Instrumentation hooks bracket the handler; the exit hooks run after every branch,
        // including finish.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.title_back) {
            finish();
        } else if (id == R.id.ivRight || id == R.id.tvRight) {
            // Passes the raw field texts plus subjectId and filePath, which may still be null if
            // no course or photo was chosen.
            presenter.submitAuthentication(nameEdit.getText().toString(), schoolEt.getText().toString(), subjectEt.getText().toString(), tellEt.getText().toString(), subjectId, filePath);
        } else if (id == R.id.ll_uploading) {
            // Goes through the permission dispatcher, so the picker opens only once the camera
            // permission is granted.
            TeacherAuthenticationActivityPermissionsDispatcher.showCameraWithCheck(this);
        } else if (id == R.id.repeat_commit) {// 重新提交
            // Resets to the empty editable form locally; nothing is sent until the user submits
            // again.
            updateAnthenticationState("-1");
        } else if (id == R.id.rl_select_subject) {// 选择所属课程
            Intent intent = new Intent(this, SelectSubjectResourceActivity.class);
            // 传 码 和 名称
            intent.putExtra("subjectId",subjectId);
            intent.putExtra("subjectName",subjectName);
            startActivityForResult(intent, REQUEST_SUBJECT_CATALOG_CODE);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 需要android.permission.CAMERA权限，打开图片选择页面（可拍照）
     */
    protected void showCamera() {
        try {
            // Allows one image, with a camera option. Captured photos go through the file provider
            // whose authority must match the one used for the crop source in onActivityResult.
            Matisse.from(TeacherAuthenticationActivity.this)
                    .choose(MimeType.ofImage()) // 选择 mime 的类型
                    .countable(true)
                    .capture(true)
                    .captureStrategy(
                            new CaptureStrategy(true, "com.rw.learning.fileprovider"))
                    .maxSelectable(1) // 图片选择的最多数量
                    .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                    .gridExpectedSize(
                            getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .theme(R.style.Matisse_Zhihu)
                    .imageEngine(new Glide4Engine()) // 使用的图片加载引擎
                    .forResult(REQUEST_CODE_CHOOSE); // 设置作为标记的请求码
            // Stamped after the picker is launched but before any result can arrive, so the crop
            // step sees this value.
            DATE = DateUtils.getSystemDate();
        } catch (Exception e) {
            // A failure to launch the picker is only logged, and DATE is then left unchanged.
            e.printStackTrace();
        }
    }

    /**
     * 权限被拒绝，给出原因
     *
     * @param request 权限请求
     */
    protected void showRationaleForInitRootPath(final PermissionRequest request) {
        // The dialog can't be cancelled, so the user must choose. Agreeing re-issues the
        // permission request; refusing reaches showDeniedForCamera through the request's cancel.
        new AlertDialog.Builder(getContext())
                .setPositiveButton(R.string.agree_get_permission, (dialog, which) -> {
                    request.proceed();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton(R.string.refuse_get_permission, (dialog, which) -> {
                    request.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setCancelable(false)
                .setMessage(R.string.upload_permession)
                .show();
    }

    /**
     * Called when the permission is refused, either in the system dialog or in the rationale
     * dialog.
     */
    void showDeniedForCamera() {
        showToast(R.string.camera_permission_denied_message);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which reacts only to its own camera request code.
        TeacherAuthenticationActivityPermissionsDispatcher.onRequestPermissionsResult(
                this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case UCrop.REQUEST_CROP:
                // -1 is Activity.RESULT_OK. A cancelled crop leaves filePath and the preview as
                // they were.
                if (-1 == resultCode) {
                    // Rebuilt from the same prefix and DATE as the crop output path in the
                    // REQUEST_CODE_CHOOSE branch. For example, with DATE "d" both sides call
                    // createImagePath("learning_crop_d") and so point at the cropped file.
                    filePath = presenter.createImagePath(APP_NAME + "_crop_" + DATE);
                    // Decoding and compressing run on an io thread. An item is emitted only when
                    // the file exists and a bitmap results; otherwise the stream completes empty
                    // and the preview and button stay unchanged.
                    Observable.create((ObservableEmitter<Bitmap> e) -> {
                        Bitmap bitmap = null;
                        File file = new File(filePath);
                        if (file.isFile()) {
                            Bitmap imageThumbnail = ImageUtils.getImageThumbnail(filePath, 800, 480);
                            bitmap = ImageUtils.compressImageWithQuality(imageThumbnail, 280);
                        }
                        if (bitmap != null) {
                            e.onNext(bitmap);
                        }
                        e.onComplete();
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe((Disposable disposable) -> showLoading())
                            .doFinally(() -> dismissLoading())
                            .as(bindLifecycle())
                            .subscribe(bitmap -> {
                                if (bitmap != null) {
                                    ivAuthentication.setImageBitmap(bitmap);
                                    ivAuthentication.setVisibility(View.VISIBLE);
                                    tvUploading.setText(R.string.repeate_uploading);
                                    picIcon.setVisibility(View.GONE);
                                }
                                // The button recolour depends on an emitted bitmap because
                                // filePath is one of the conditions that canChangeColor checks.
                                if (canChangeColor() && canChangeButtonColor) {
                                    tvRight.setTextColor(getResources().getColor(R.color.line_blue));
                                    ivRight.setImageResource(R.mipmap.commit_blue);
                                    // Clearing the flag stops repeated recolouring until
                                    // onTextChanged sees an input emptied.
                                    canChangeButtonColor = false;
                                }
                            }, Throwable::printStackTrace);

                }
                break;
            case REQUEST_CODE_CHOOSE:
                // 裁剪所选图片
                if (null != data) {
                    // With maxSelectable(1) the list holds one path, taken at index 0.
                    List<String> pathResult = Matisse.obtainPathResult(data);
                    String inputPath = pathResult.get(0);
                    Uri sourceUri;
                    File file = new File(inputPath);
                    // Makes sure the source file's folder exists before a URI is built for it.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    // 裁剪后图片的绝对路径
                    String path = presenter.createImagePath(APP_NAME + "_crop_" + DATE);
                    Uri outPutUri = null;
                    // From API 24 the source is shared as a content URI through FileProvider,
                    // whose authority must match a provider the app declares. The output stays a
                    // file URI in both branches.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        sourceUri = FileProvider.getUriForFile(BaseApplication.getApplication(), "com.rw.learning.fileprovider", file);
                        outPutUri = Uri.fromFile(new File(path));
                    } else {
                        sourceUri = Uri.fromFile(file);
                        outPutUri = Uri.fromFile(new File(path));
                    }
                    UCrop.Options options = new UCrop.Options();
                    options.setToolbarCancelDrawable(R.mipmap.nav_icn_back);
                    //设置toolbar颜色
                    options.setToolbarColor(getResources().getColor(R.color.white));
                    //设置toolbar控件颜色
                    options.setToolbarWidgetColor(getResources().getColor(R.color.color_999999));
                    //使用原图宽高比
                    options.useSourceImageAspectRatio();
                    //设置状态栏颜色
                    options.setStatusBarColor(Color.WHITE);
                    options.setCropFrameColor(getResources().getColor(R.color.txt_26afff));
                    options.setCropGridColor(getResources().getColor(R.color.txt_26afff));
                    // The crop is saved at full quality; size reduction happens later in the
                    // REQUEST_CROP branch.
                    options.setCompressionQuality(100);
                    options.setAllowedGestures(1, 0, 1);
                    // The crop screen's result returns to this activity with UCrop.REQUEST_CROP.
                    UCrop.of(sourceUri, outPutUri)
                            .withOptions(options)
                            .start(TeacherAuthenticationActivity.this);
                }
                break;
            case REQUEST_SUBJECT_CATALOG_CODE:
                 // An empty returned name shows the placeholder text, but the returned id is still
                 // stored.
                 if(resultCode == RESULT_OK && data !=null){
                     subjectName = data.getStringExtra("subjectName");
                     if(StringUtils.isEmpty(subjectName)){
                         tvSelectSubjectName.setText(R.string.empty_select_catalog);
                     }else{
                         tvSelectSubjectName.setText(subjectName);
                     }
                     subjectId = data.getStringExtra("subjectId");

                 }
                break;
        }
    }

    /**
     * 根据输入内容切换提交按钮颜色
     */
    void onTextChanged(CharSequence text) {
        // canChangeButtonColor records which colour is showing, with true meaning grey. The first
        // branch turns the button blue when all inputs are filled, and the second turns it grey
        // again when one is emptied; other combinations need no change.
        if (canChangeColor() && canChangeButtonColor) {
            tvRight.setTextColor(getResources().getColor(R.color.line_blue));
            ivRight.setImageResource(R.mipmap.commit_icon_blue);
            canChangeButtonColor = false;
        } else if (!canChangeColor() && !canChangeButtonColor) {
            tvRight.setTextColor(getResources().getColor(R.color.second_text_color));
            ivRight.setImageResource(R.mipmap.commit_icon_black);
            canChangeButtonColor = true;
        }
    }

    private boolean canChangeColor() {
        // All four fields and the cropped photo path must be non-empty. Whitespace counts as
        // content.
        return !TextUtils.isEmpty(nameEdit.getText()) &&
                !TextUtils.isEmpty(tellEt.getText()) &&
                !TextUtils.isEmpty(subjectEt.getText()) &&
                !TextUtils.isEmpty(schoolEt.getText()) &&
                !TextUtils.isEmpty(filePath);
    }

    /**
     * 根据接口状态更新控件状态
     */
    private void updateAnthenticationState(String status) {
        // Handles statuses -1, 1, 2 and 0; any other string leaves the views as they are.
        switch (status) {
            case "-1":// 默认
                // -1 clears and unlocks every input and shows the grey submit button.
                bgBlue.setVisibility(View.GONE);
                rlAuditing.setVisibility(View.GONE);
                repeatCommit.setVisibility(View.GONE);
                // 将所有控件可以编辑
                nameEdit.setEnabled(true);
                nameEdit.setText("");
                schoolEt.setEnabled(true);
                schoolEt.setText("");
                subjectEt.setEnabled(true);
                subjectEt.setText("");
                tellEt.setEnabled(true);
                tellEt.setText("");

                tvSelectSubjectName.setText(R.string.empty_select_catalog);
                // The chosen course is cleared too, so the course picker opens with no selection.
                subjectName = null;
                subjectId = null;
                iconCreateCatalog.setVisibility(View.VISIBLE);

                llUploading.setClickable(true);
                rlSelectSubject.setClickable(true);
                tvUploading.setVisibility(View.VISIBLE);
                tvUploading.setText(R.string.uploading);
                ivAuthentication.setVisibility(View.GONE);
                picIcon.setVisibility(View.VISIBLE);
                pictionRl.setVisibility(View.VISIBLE);
                ivRight.setImageResource(R.mipmap.commit_black);
                ivRight.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText(R.string.commit);
                tvRight.setTextColor(getResources().getColor(R.color.second_text_color));
                tvAuditingReason.setVisibility(View.GONE);
                break;
            case "1":// 审核中
                // Under review, the inputs are locked, upload and submit are hidden, and the saved
                // values are shown through setDataToView.
                bgBlue.setVisibility(View.VISIBLE);
                rlAuditing.setVisibility(View.VISIBLE);
                repeatCommit.setVisibility(View.GONE);
                ivAuditng.setImageResource(R.mipmap.auditing);
                tvAuditingTip.setText(R.string.auditing);
                // 将所有控件设置为不可点击
                nameEdit.setEnabled(false);
                schoolEt.setEnabled(false);
                subjectEt.setEnabled(false);
                tellEt.setEnabled(false);
                rlSelectSubject.setClickable(false);
                tvUploading.setVisibility(View.GONE);
                llUploading.setClickable(false);
                pictionRl.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
                tvRight.setVisibility(View.GONE);
                tvAuditingReason.setVisibility(View.GONE);
                // Needs checkResult, which showAuthenCheck sets before calling this switch.
                setDataToView();
                break;
            case "2":// 审核成功
                bgBlue.setVisibility(View.VISIBLE);
                rlAuditing.setVisibility(View.VISIBLE);
                repeatCommit.setVisibility(View.GONE);
                ivAuditng.setImageResource(R.mipmap.audited);
                tvAuditingTip.setText(R.string.auditing_success);
                tvUploading.setVisibility(View.GONE);
                nameEdit.setEnabled(false);
                schoolEt.setEnabled(false);
                subjectEt.setEnabled(false);
                tellEt.setEnabled(false);
                llUploading.setClickable(false);
                rlSelectSubject.setClickable(false);
                pictionRl.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
                tvRight.setVisibility(View.GONE);
                tvAuditingReason.setVisibility(View.GONE);
                setDataToView();

                // 将数据库中role、verifyType更新为下面的值
                UserService.getInstance().getLoginUser().setRole("Teacher");
                UserService.getInstance().getLoginUser().setVerifyType("Verifyed");
                DatabaseHelper.getInstance().userDao().update(UserService.getInstance().getLoginUser());

                // 发送认证状态变化事件
                EventBusUtils.sendEvent(new Event<>("event_verify", true));
                break;
            case "0":// 审核失败
                bgBlue.setVisibility(View.VISIBLE);
                rlAuditing.setVisibility(View.VISIBLE);
                // Only rejection shows the resubmit control, which resets the form through status
                // -1.
                repeatCommit.setVisibility(View.VISIBLE);
                ivAuditng.setImageResource(R.mipmap.no_auditing);
                tvAuditingTip.setText(R.string.auditing_fail);

                nameEdit.setEnabled(false);
                schoolEt.setEnabled(false);
                subjectEt.setEnabled(false);
                tellEt.setEnabled(false);

                rlSelectSubject.setClickable(false);
                llUploading.setClickable(false);
                tvUploading.setVisibility(View.GONE);
                pictionRl.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
                tvRight.setVisibility(View.GONE);

                if (checkResult != null && checkResult.getReason() != null) {
                    // The label's original text is kept as a prefix. Each call with status 0
                    // shows the reason once after it.
                    if (reasonPrefix == null) {
                        reasonPrefix = tvAuditingReason.getText().toString().trim();
                    }
                    tvAuditingReason.setText(String.format("%s%s", reasonPrefix, checkResult.getReason()));
                }
                tvAuditingReason.setVisibility(View.VISIBLE);

                // 将数据库中role、verifyType更新为下面的值
                if ("Teacher".equals(UserService.getInstance().getLoginUser().getRole())) {
                    UserService.getInstance().getLoginUser().setRole("Common");
                    UserService.getInstance().getLoginUser().setVerifyType("Verifyed");
                    DatabaseHelper.getInstance().userDao().update(UserService.getInstance().getLoginUser());

                    // 发送认证状态变化事件
                    EventBusUtils.sendEvent(new Event<>("event_verify", false));
                }
                // Fills the locked form after the reason label is set.
                setDataToView();
                break;
        }
    }

    /**
     * 审核中、成功或失败时给审核项赋值
     */
    private void setDataToView() {
        // Copies the record into the locked form. The course code is taken too, so a later submit
        // reuses it, and the create-course icon is hidden.
        nameEdit.setText(checkResult.getName());
        schoolEt.setText(checkResult.getSchool());
        subjectEt.setText(checkResult.getSubject());
        tellEt.setText(checkResult.getPhone());
        subjectId = checkResult.getCode();
        tvSelectSubjectName.setText(checkResult.getCodeName());
        iconCreateCatalog.setVisibility(View.GONE);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        if (savedInstanceState != null) {
            // Restored before super.onCreate so that a crop result delivered to a recreated
            // activity rebuilds the same file path.
            DATE = savedInstanceState.getString("DATE", "");
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves DATE so the crop path survives recreation while the picker or crop screen is open.
        outState.putString("DATE", DATE);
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
