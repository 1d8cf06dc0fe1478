/*
 * Lets the user pick an image from the gallery or take one with the camera, crop it with UCrop,
 * show a compressed preview, and upload it with a title through the presenter. The gallery and
 * camera actions pass through AddPictureActivityPermissionsDispatcher, which calls selectPicture
 * or takePicture once permission is granted. Their results return to onActivityResult, which
 * starts the crop, and the crop result is reloaded from a path rebuilt from DATE. loadPicture
 * decodes and compresses the file off the main thread, keeps its base64 form for the upload and
 * shows the bitmap. A successful upload posts a "relationSuccess" event with the new resource and
 * parentIndex, then closes the screen.
 */
package com.obnerio.course.courseware.addpicture;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.obnerio.course.common.GifSizeFilter;
import com.obnerio.course.common.Glide4Engine;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.addpicture.mvp.AddPictureContract;
import com.obnerio.course.courseware.addpicture.mvp.AddPicturePresenter;
import com.obnerio.course.widget.dialog.CommonBottomDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

/**
 * View side of AddPictureContract: the presenter builds image paths and performs the upload, then
 * calls back uploadSuccess or getDataError.
 */
public class AddPictureActivity extends BaseMvpActivity<AddPicturePresenter> implements AddPictureContract.View {
    /**
     * Request codes for the camera intent and the Matisse picker; they share one switch with
     * UCrop.REQUEST_CROP in onActivityResult, so all three must be distinct.
     */
    private static final int REQUEST_CODE_CAMERA = 1008;
    private static final int REQUEST_CODE_CHOOSE = 1007;
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.im_relation)
    ImageView imRelation;
    @BindView(R.id.et_title)
    EditText etTitle;
    /**
     * Time stamp that links the start of a crop to its result, because the crop output path is
     * APP_NAME + "_crop_" + DATE in both places; it is saved and restored with the instance state
     * so the link survives recreation.
     */
    public String DATE = "";
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    private String courseId;
    private String courseItemId;
    /**
     * File the camera app is told to write to; it is set in takePicture, read when
     * REQUEST_CODE_CAMERA returns, and kept in the saved state so the result can still find it
     * after recreation.
     */
    private String cameraPath;
    /**
     * -1 when neither the intent nor the saved state supplies it; it is passed back unchanged in
     * the relationSuccess event.
     */
    private int parentIndex;
    /**
     * Written by loadPicture on the IO thread; it stays null until an image has loaded and is sent
     * as-is by the add click.
     */
    private String base64String;
    /**
     * True while the add controls show their grey state; it lets onTextChanged switch to blue once
     * per non-empty run instead of on every keystroke.
     */
    private boolean canChangeButtonColor = true;
    /**
     * Path of the previewed image: it starts from the pictureUrl extra and is replaced by each
     * crop output.
     */
    private String urlPath;
    /**
     * this application name
     */
    public static final String APP_NAME = "learning";

    @Override
    protected AddPicturePresenter createPresenter() {
        return new AddPicturePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_picture_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // A saved bundle takes precedence over the intent; cameraPath and DATE come only from the
        // bundle, because they exist only after a capture or pick has started.
        if (savedInstanceState != null) {
            this.courseId = savedInstanceState.getString("courseId");
            this.courseItemId = savedInstanceState.getString("courseItemId");
            this.parentIndex = savedInstanceState.getInt("parentIndex", -1);
            this.urlPath = savedInstanceState.getString("pictureUrl");
            this.cameraPath = savedInstanceState.getString("cameraPath");
            this.DATE = savedInstanceState.getString("DATE", "");
        } else {
            this.courseId = getIntent().getStringExtra("courseId");
            this.courseItemId = getIntent().getStringExtra("courseItemId");
            this.parentIndex = getIntent().getIntExtra("parentIndex", -1);
            this.urlPath = getIntent().getStringExtra("pictureUrl");
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        tvRight.setText(R.string.add_relation_content);
        tvTitle.setText(R.string.add_pic);
        ivRight.setImageResource(R.mipmap.add_course);
        // Previews a picture passed in by the caller; a null or empty urlPath leaves the image
        // view untouched.
        loadPicture(urlPath);
    }

    @Override
    public void uploadSuccess(BaseResult<String> data) {
        // Builds the single resource entry carried by the event: the ids come from the server
        // result, and the name is the trimmed title text.
        ResourceBean bean = new ResourceBean();
        bean.setSiteid("36");
        bean.setLast(true);
        bean.setResourceid(data.getResourceid());
        bean.setCourseresid(data.getCourseresid());
        bean.setName(etTitle.getText().toString().trim());
        bean.setType("image");
        bean.setBuildoneself("1");
        List list = new ArrayList();
        list.add(bean);
        // The event payload holds parentIndex from the launching screen and returnData, a
        // one-element list; the activity finishes right after posting it.
        HashMap map = new HashMap();
        map.put("parentIndex", parentIndex);
        map.put("returnData", list);
        EventBusUtils.sendEvent(new Event<HashMap>("relationSuccess", map));
        finish();
    }

    @Override
    public void getDataError() {
        ivRight.setClickable(true);
        tvRight.setClickable(true);
    }

    @OnClick({R.id.title_back, R.id.ivRight, R.id.tvRight, R.id.course_img, R.id.tv_choose_img})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.title_back) {
            finish();
        } else if (id == R.id.ivRight || id == R.id.tvRight) {
            // Both add controls are disabled before the upload so another tap cannot start a
            // second one; getDataError enables them again, and uploadSuccess closes the screen.
            ivRight.setClickable(false);
            tvRight.setClickable(false);
            presenter.uploadFile(courseId, courseItemId, etTitle.getText().toString(), base64String);
        } else if (id == R.id.course_img || id == R.id.tv_choose_img) {
            // Bottom sheet with close, camera and gallery choices; each choice dismisses the
            // sheet, and camera and gallery go through the permission dispatcher instead of
            // calling takePicture or selectPicture directly.
            CommonBottomDialog.create(getSupportFragmentManager())
                    .setCancelOutside(true)
                    .setDimAmount(0.4f)
                    .setLayoutRes(R.layout.dialog_take_or_select_picture)     // dialog布局文件
                    .setViewListener((v, dialog) -> {
                        v.findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        v.findViewById(R.id.tvTakePicture).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Runs takePicture at once if CAMERA is already granted; otherwise
                                // the dispatcher shows the rationale dialog or asks the system for
                                // the permission.
                                AddPictureActivityPermissionsDispatcher.takePictureWithCheck(AddPictureActivity.this);
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        v.findViewById(R.id.tvSelectPicture).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AddPictureActivityPermissionsDispatcher.selectPictureWithCheck(AddPictureActivity.this);
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    })
                    .show();
        }
        // Tracing and analytics calls bracket the whole handler, so the exit call runs for every
        // branch, including back.
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 标题文本改变时切换添加按钮的颜色
     */
    void onTextChanged(CharSequence s) {
        // An empty title turns the controls grey and re-arms the flag. For a non-empty title they
        // turn blue only on the first change after empty: typing "ab" recolours on "a" and does
        // nothing on "b".
        if (TextUtils.isEmpty(s.toString())) {
            tvRight.setTextColor(getResources().getColor(R.color.second_text_color));
            ivRight.setImageResource(R.mipmap.add_course);
            canChangeButtonColor = true;
        } else {
            if (canChangeButtonColor) {
                tvRight.setTextColor(getResources().getColor(R.color.line_blue));
                ivRight.setImageResource(R.mipmap.add_course_blue);
                canChangeButtonColor = false;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Gallery result: the first returned path (maxSelectable(1) allows only one) is
            // cropped into the path built from DATE, which selectPicture set when it opened the
            // picker.
            case REQUEST_CODE_CHOOSE:
                if (data != null) {
                    List<String> lsPaths = Matisse.obtainPathResult(data);
                    File tempFile = new File(lsPaths.get(0));
                    if (!tempFile.getParentFile().exists()) {
                        tempFile.getParentFile().mkdirs();
                    }
                    String finalFile = presenter.createImagePath(APP_NAME + "_crop_" + DATE);
                    Uri inputUri;
                    Uri outUri;
                    // From API 24 (N) the source file is handed to the crop screen as a content
                    // Uri through the FileProvider, because a file Uri cannot be passed to another
                    // app in an Intent there; the output stays a file Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        inputUri = FileProvider.getUriForFile(BaseApplication.getApplication(), "com.rw.learning.fileprovider", tempFile);
                        outUri = Uri.fromFile(new File(finalFile));
                    } else {
                        inputUri = Uri.fromFile(tempFile);
                        outUri = Uri.fromFile(new File(finalFile));
                    }
                    UCrop.Options options = new UCrop.Options();
                    options.setToolbarCancelDrawable(R.mipmap.nav_icn_back);
                    options.setToolbarColor(getResources().getColor(R.color.white));
                    options.setToolbarWidgetColor(getResources().getColor(R.color.color_999999));
                    options.useSourceImageAspectRatio();
                    options.setStatusBarColor(Color.WHITE);
                    options.setCropFrameColor(getResources().getColor(R.color.txt_26afff));
                    options.setCropGridColor(getResources().getColor(R.color.txt_26afff));
                    //压缩质量
                    options.setCompressionQuality(100);
                    options.setAllowedGestures(1, 0, 1);
                    UCrop.of(inputUri, outUri)
                            .withOptions(options)
                            .start(this);
                }
                break;
            // Only a RESULT_OK capture is cropped; cameraPath comes from takePicture or from the
            // restored state.
            case REQUEST_CODE_CAMERA:
                if (RESULT_OK == resultCode) {
                    cropPicture(cameraPath);
                }
                break;
            // The path is recomputed from DATE
            // rather than read from data, so DATE must still hold the value used to start the
            // crop.
            case UCrop.REQUEST_CROP:
                // If the crop wrote no file, loadPicture finds none at this path and the previous
                // preview stays.
                urlPath = presenter.createImagePath(APP_NAME + "_crop_" + DATE);
                loadPicture(urlPath);
                break;
            default:
                break;
        }
    }

    /**
     * 裁剪图片
     */
    private void cropPicture(String imagePath) {
        // Each crop takes a fresh DATE from a pattern that yields 14 digits, so the output becomes
        // APP_NAME + "_crop_" + those 14 digits; two crops started in the same second get the same
        // name.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        DATE = format.format(new Date());
        File tempFile = new File(imagePath);
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        String finalFile = presenter.createImagePath(APP_NAME + "_crop_" + DATE);
        Uri inputUri;
        Uri outUri;
        // 24 is Build.VERSION_CODES.N, the same cutoff used for the gallery crop and the camera
        // Uri.
        if (Build.VERSION.SDK_INT >= 24) {
            inputUri = FileProvider.getUriForFile(BaseApplication.getApplication(), "com.rw.learning.fileprovider", tempFile);
            outUri = Uri.fromFile(new File(finalFile));
        } else {
            inputUri = Uri.fromFile(tempFile);
            outUri = Uri.fromFile(new File(finalFile));
        }
        // Same crop settings as the gallery branch of onActivityResult, so a change to one should
        // be made to both.
        UCrop.Options options = new UCrop.Options();
        options.setToolbarCancelDrawable(R.mipmap.nav_icn_back);
        options.setToolbarColor(getResources().getColor(R.color.white));
        options.setToolbarWidgetColor(getResources().getColor(R.color.color_999999));
        options.useSourceImageAspectRatio();
        options.setStatusBarColor(Color.WHITE);
        options.setCropFrameColor(getResources().getColor(R.color.txt_26afff));
        options.setCropGridColor(getResources().getColor(R.color.txt_26afff));
        options.setCompressionQuality(100);
        options.setAllowedGestures(1, 0, 1);
        UCrop.of(inputUri, outUri)
                .withOptions(options)
                .start(this);
    }

    private void loadPicture(String path) {
        // A null or empty path does nothing, and no loading indicator appears.
        if (!StringUtils.isEmpty(path)) {
            // The file is decoded on the IO scheduler and the bitmap is delivered on the main
            // thread. The loading indicator shows on subscribe and closes in doFinally on
            // completion, error or disposal. Errors are only printed.
            Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
                File f = new File(path);
                // A path that is not a regular file completes without emitting, so the preview and
                // base64String keep their earlier values.
                if (f.isFile()) {
                    // A thumbnail bounded by 800 by 480 is decoded and then compressed. The
                    // preview bitmap and the uploaded base64 string both come from that same
                    // compressed bitmap.
                    Bitmap bitmap = ImageUtils.getImageThumbnail(path, 800, 480);
                    bitmap = ImageUtils.compressImageWithQuality(bitmap, 280);
                    base64String = ImageUtils.getBase64PicString(bitmap);
                    emitter.onNext(bitmap);
                }
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(this::dismissLoading)
                    .as(bindLifecycle())
                    .subscribe(bitmap -> imRelation.setImageBitmap(bitmap), Throwable::printStackTrace);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys must match those read in onCreate. Only these six fields are written here.
        outState.putString("courseId", this.courseId);
        outState.putString("cameraPath", this.cameraPath);
        outState.putString("DATE", this.DATE);
        outState.putString("courseItemId", this.courseItemId);
        outState.putString("pictureUrl", this.urlPath);
        outState.putInt("parentIndex", this.parentIndex);
        super.onSaveInstanceState(outState);
    }

    /**
     * 选择图片
     */
    protected void selectPicture() {
        // Opens the Matisse picker for one image, with no in-picker camera and with
        // GifSizeFilter(320, 320, 5 * 1024 * 1024), where the last value is 5,242,880 bytes. The
        // result returns under REQUEST_CODE_CHOOSE.
        try {
            Matisse.from(AddPictureActivity.this)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .capture(false)
                    .captureStrategy(new CaptureStrategy(true, "com.rw.learning.fileprovider"))
                    .maxSelectable(1)
                    .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .theme(R.style.Matisse_Zhihu)
                    .imageEngine(new Glide4Engine())
                    .forResult(REQUEST_CODE_CHOOSE);
            // DATE is set after the picker opens but before its result arrives, and the
            // REQUEST_CODE_CHOOSE branch uses it to name the crop output. Any exception is only
            // printed.
            DATE = DateUtils.getSystemDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拍照
     */
    protected void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // Each capture gets a fresh DATE; the camera file APP_NAME + DATE lacks "_crop_", so the
        // later crop output cannot overwrite it.
        DATE = format.format(new Date());
        cameraPath = presenter.createImagePath(APP_NAME + DATE);
        File tempFile = new File(cameraPath);
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        Uri inputUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//通过FileProvider创建一个content类型的Uri
            inputUri = FileProvider.getUriForFile(BaseApplication.getApplication(), "com.rw.learning.fileprovider", tempFile);
        } else {
            inputUri = Uri.fromFile(tempFile);
        }
        // EXTRA_OUTPUT makes the camera app write the full image to cameraPath, which is why the
        // camera branch of onActivityResult ignores the returned Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, inputUri);
        try {
            // With no app to handle the capture intent, a toast appears; cameraPath and DATE have
            // already been updated by then.
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(BaseApplication.getApplication(),
                    BaseApplication.getApplication().getString(com.obnerio.main.R.string.camera_not_prepared),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 授予文件读写权限弹窗
     */
    protected void showRationaleForSelectPicture(final PermissionRequest request) {
        // Shown by the dispatcher after an earlier storage denial. Agree calls proceed, which
        // repeats the request, and refuse calls cancel, which shows the denial toast. The dialog
        // is not cancelable, so one of the two buttons must be pressed.
        new AlertDialog.Builder(getContext())
                .setPositiveButton(R.string.agree_get_permission, (dialog, button) -> {
                    request.proceed();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, button);
                })
                .setNegativeButton(R.string.refuse_get_permission, (dialog, button) -> {
                    request.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, button);
                })
                .setCancelable(false)
                .setMessage(R.string.storage_permession)
                .show();
    }

    /**
     * 授予调用摄像头权限弹窗
     */
    protected void showRationaleForTakePicture(final PermissionRequest request) {
        // Camera counterpart of the storage rationale dialog, with the same proceed and cancel
        // routing and the same non-cancelable behaviour.
        new AlertDialog.Builder(getContext())
                .setPositiveButton(R.string.agree_get_permission, (dialog, button) -> {
                    request.proceed();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, button);
                })
                .setNegativeButton(R.string.refuse_get_permission, (dialog, button) -> {
                    request.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, button);
                })
                .setCancelable(false)
                .setMessage(R.string.upload_permession)
                .show();
    }

    /**
     * Reached from the rationale's refuse button, or from a denial when the system would still
     * show a rationale next time.
     */
    void showDeniedForSelectPicture() {
        showToast(R.string.storage_permission_denied_message);
    }

    void showDeniedForTakePicture() {
        showToast(R.string.camera_permission_denied_message);
    }

    /**
     * Reached when the permission is denied and no rationale would be shown, which means the
     * system will not ask again; the dialog points the user to the app's settings.
     */
    public void onSelectPictureAskAgain() {
        showNeverAskDialog(R.string.storage_permession);
    }

    public void onTakePictureAskAgain() {
        showNeverAskDialog(R.string.upload_permession);
    }

    /**
     * The positive button opens this app's details page in system settings through a package: Uri,
     * and any failure to start it is only printed. The button colours are set after show() because
     * AlertDialog.getButton returns the buttons only once the dialog exists.
     */
    private void showNeverAskDialog(int resId) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setPositiveButton("去打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            //启动app详细设置的activity
                            Intent mIntent = new Intent();
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri mUri = Uri.fromParts("package", getPackageName(), null);

                            mIntent.setData(mUri);
                            startActivity(mIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).setNegativeButton(com.obnerio.main.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).setCancelable(true)
                .setMessage(resId)
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results must reach the dispatcher, which matches its own request codes and ignores any
        // others.
        AddPictureActivityPermissionsDispatcher.onRequestPermissionsResult(AddPictureActivity.this, requestCode, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The lifecycle overrides only wrap the superclass calls with tracing hooks.
     */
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
