/*
 * Shows and edits the logged-in user's profile: user name, real name, mobile number and avatar. It
 * also has rows for changing the password, signing out and opening a privacy screen. initView
 * fills the screen from UserService's login user. Each successful edit comes back through a
 * UserInfoContract.View callback, which refreshes the view, writes the changed user through the
 * database DAO and, for name and avatar, posts an EventBus event. An avatar change runs as a chain
 * of activity results: a permission-checked camera shot or Matisse pick, then a UCrop crop into a
 * file named from DATE, then an upload of that file through the presenter. cameraPath and DATE are
 * kept in the saved instance state, and the mobile dialog needs the salt and md5 from an earlier
 * SMS code reply before it submits.
 */
package com.obnerio.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.listener.OnMultiClickListener;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.changepassword.ChangePasswordActivity;
import com.obnerio.course.R;
import com.obnerio.course.common.GifSizeFilter;
import com.obnerio.course.common.Glide4Engine;
import com.obnerio.course.widget.dialog.CommonBottomDialog;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.service.UserService;
import com.obnerio.login.model.SmsVerifyCode;
import com.obnerio.mine.mvp.userinfo.UserInfoContract;
import com.obnerio.mine.mvp.userinfo.UserInfoPresenter;
import com.obnerio.register.CountDownTimerUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 功能描述：用户信息
 */

@RuntimePermissions
public class UserInfoActivity extends BaseMvpActivity<UserInfoPresenter> implements UserInfoContract.View {

    /**
     * Avatar view; initView and updateLogo load it as a circle, with the same default picture as
     * placeholder and on error.
     */
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_right_head)
    ImageView ivRightHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.iv_right_user_name)
    ImageView ivRightUserName;
    @BindView(R.id.tv_true_name)
    TextView tvTrueName;
    @BindView(R.id.iv_right_true_name)
    ImageView ivRightTrueName;
    @BindView(R.id.tv_sign_out)
    TextView tvSignOut;
    @BindView(R.id.rlTrueName)
    RelativeLayout rlTrueName;
    @BindView(R.id.rlImage)
    RelativeLayout rlImage;
    @BindView(R.id.rl_user_name)
    RelativeLayout rlUserName;
    @BindView(R.id.tv_mobile_num)
    TextView tvMobileNum;
    @BindView(R.id.rl_change_password)
    RelativeLayout rlChangePassword;//修改密码
    @BindView(R.id.tv_change_mobile)
    TextView tvChangeMobile;
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.line_head)
    View lineHead;

    /**
     * Request codes matched in onActivityResult together with UCrop.REQUEST_CROP; the three must
     * stay distinct for the switch there to route each result correctly.
     */
    private static final int REQUEST_CODE_CHOOSE = 1001;
    private static final int REQUEST_CODE_CAMERA = 1002;
    /**
     * Each dialog's own dismiss listener sets its field back to null, so a non-null value means
     * that dialog was built and has not been dismissed yet.
     */
    private Dialog inputKeywordDialog, changeMobiledDialog;//输入姓名、修改手机号的dialog
    /**
     * Target file of the camera intent. takePicture sets it and the REQUEST_CODE_CAMERA result
     * reads it back; it goes into the saved state because the activity can be recreated while the
     * camera app is in front.
     */
    private String cameraPath;
    /**
     * Both stay empty until the first successful SMS request, and the mobile dialog's confirm
     * button will not submit while either one is empty.
     */
    private String salt, md5;//获取验证码成功会保存短信返回的salt和md5
    /**
     * Countdown on the get-code button. It is created on each successful SMS reply, cancelled and
     * cleared when the mobile dialog is dismissed, and cancelled again in onDestroy.
     */
    private CountDownTimerUtils helper;
    /**
     * Get-code button of the open mobile dialog, or null when no such dialog exists; both SMS
     * callbacks check it before touching the button.
     */
    private TextView tvGetcode;
    /**
     * Prefix for image file names passed to presenter.createImagePath: APP_NAME + DATE for a
     * camera shot, and APP_NAME + "_crop_" + DATE for the crop output.
     */
    public static final String APP_NAME = "learning";

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info_layout;
    }

    /**
     * Hides the title bar's right icon and text, then fills the rows from the login user; the real
     * name is set only when non-empty, so otherwise the layout's own text remains.
     */
    @Override
    protected void initView() {
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);

        tvTitle.setText(R.string.user_infor);
        // Without a login user there is nothing to show, so the screen closes and returns before
        // any getter below could be called on null.
        if (UserService.getInstance().getLoginUser() == null) {
            finish();
            return;
        }
        tvUserName.setText(UserService.getInstance().getLoginUser().getUserName());
        if (!StringUtils.isEmpty(UserService.getInstance().getLoginUser().getRealName())) {
            tvTrueName.setText(UserService.getInstance().getLoginUser().getRealName());
        }
        // An empty mobile shows blank text and the bind label, otherwise the number and the change
        // label; onClick uses the same emptiness test to pick bind or change mode.
        if (!StringUtils.isEmpty(UserService.getInstance().getLoginUser().getMobile())) {
            tvMobileNum.setText(UserService.getInstance().getLoginUser().getMobile());
            tvChangeMobile.setText("更换");
        } else {
            tvMobileNum.setText("");
            tvChangeMobile.setText("绑定");
        }
        // A stored logo file is appended to a fixed base URL and loaded; with no logo file the
        // default head picture is set directly, without the loader.
        if (!StringUtils.isEmpty(UserService.getInstance().getLoginUser().getLogoFile())) {
            // String.format with two %s is plain concatenation here: a logo file "a/b.png" becomes
            // the base URL with "a/b.png" added right after it.
            String imageUrl = String.format("%s%s", "http://app.example/", UserService.getInstance().getLoginUser().getLogoFile());
            ImageLoader.getInstance().loadImage(this, ImageConfigImpl
                    .builder()
                    .imageView(ivHead)
                    .errorPic(R.mipmap.jxpt_mine_logo_default_bg)
                    .placeholder(R.mipmap.jxpt_mine_logo_default_bg)
                    .url(imageUrl)
                    .isCircle(true)
                    .build());
        } else {
            ivHead.setImageResource(R.mipmap.person_head_default);
        }
    }

    /**
     * 修改头像成功，更新UI
     *
     * @param logoFile
     */
    @Override
    public void updateLogo(String logoFile) {
        // Builds the URL and image options the same way as initView, so a new avatar looks like
        // one loaded at start.
        String imageUrl = String.format("%s%s", "http://app.example/", logoFile);
        ImageLoader.getInstance().loadImage(this, ImageConfigImpl
                .builder()
                .imageView(ivHead)
                .errorPic(R.mipmap.jxpt_mine_logo_default_bg)
                .placeholder(R.mipmap.jxpt_mine_logo_default_bg)
                .url(imageUrl)
                .isCircle(true)
                .build());
        // The in-memory login user is changed first and that same object is then written through
        // userDao, so memory and database agree. The "updateUserLogo" event then passes the new
        // file to EventBus subscribers.
        UserService.getInstance().getLoginUser().setLogoFile(logoFile);
        DatabaseHelper.getInstance().userDao().update(UserService.getInstance().getLoginUser());
        EventBusUtils.sendEvent(new Event<>("updateUserLogo", logoFile));
    }

    /**
     * 修改姓名成功，更新UI
     *
     * @param name
     */
    @Override
    public void updateRealName(String name) {
        // The dialog may already be gone, so its dismissal is guarded and any exception is only
        // logged; the name update below runs either way.
        try {
            if (inputKeywordDialog != null && inputKeywordDialog.isShowing()) {
                inputKeywordDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvTrueName.setText(name);
        // Saved the same way as in updateLogo, then broadcast under the key "updateRealName" with
        // the new name.
        UserService.getInstance().getLoginUser().setRealName(name);
        DatabaseHelper.getInstance().userDao().update(UserService.getInstance().getLoginUser());
        EventBusUtils.sendEvent(new Event<>("updateRealName", name));
    }

    /**
     * 退出登录
     */
    @Override
    public void signOutSuccess() {
        //清理用户数据
        UserService.getInstance().logout();
        // Local user data is cleared first, then the screen closes.
        finish();
    }

    @Override
    public void bindMobileSuccess(String mobile) {
        try {
            // Dismissing runs the mobile dialog's dismiss listener, which cancels the countdown
            // and clears tvGetcode and changeMobiledDialog.
            if (changeMobiledDialog != null && changeMobiledDialog.isShowing()) {
                changeMobiledDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //得到登录人员
        if (UserService.getInstance().getLoginUser() != null) {
            // This callback checks for a login user before saving; the number and the change label
            // on screen are updated in either case, so a bind turns the row into change mode.
            UserService.getInstance().getLoginUser().setMobile(mobile);
            DatabaseHelper.getInstance().userDao().update(UserService.getInstance().getLoginUser());
        }
        tvMobileNum.setText(mobile);
        tvChangeMobile.setText("更换");
    }

    @Override
    public void sendSmsCodeSuccess(SmsVerifyCode smsVerifyCode) {
        // salt and md5 are stored for the later changeMobile call. The countdown starts only if
        // the dialog's button still exists, because the reply can arrive after the dialog was
        // dismissed.
        try {
            //保存salt和md5
            salt = smsVerifyCode.getSalt();
            md5 = smsVerifyCode.getMd5();
            if (tvGetcode != null) {
                // The countdown is given the button, a total of 60000 ms (60 seconds) and an
                // interval argument of 1.
                helper = new CountDownTimerUtils(tvGetcode, 60000L, 1L);
                helper.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendSmsCodeFailure() {
        // The button was made unclickable when the request was sent; on failure it is made
        // clickable again so the user can retry, unless the dialog is already gone.
        if (tvGetcode != null) {
            tvGetcode.setClickable(true);
        }
    }

    /**
     * One ButterKnife handler for all the listed rows. The NBS enter and exit calls wrap the
     * branch, and the Sensors tracking call runs after it for every id.
     */
    @OnClick({R.id.title_back, R.id.rlImage, R.id.rlTrueName,
            R.id.rl_change_password, R.id.tv_sign_out, R.id.rl_mobile, R.id.rl_seu_setting})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.title_back) {
            finish();
        } else if (id == R.id.rlImage) {
            //弹出选择图片的底部对话框
            CommonBottomDialog.create(getSupportFragmentManager())
                    .setCancelOutside(true)
                    .setDimAmount(0.4f)
                    .setLayoutRes(R.layout.dialog_take_or_select_picture)
                    .setViewListener((v, dialog) -> {
                        // In the bottom sheet, close only dismisses. Take and select go through
                        // the generated PermissionsDispatcher methods, which call takePicture or
                        // selectPicture when the permission is already held and ask for it first
                        // otherwise.
                        v.findViewById(R.id.tvClose).setOnClickListener(v1 -> {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                        });
                        v.findViewById(R.id.tvTakePicture).setOnClickListener(v1 -> {
                            // The sheet is dismissed right after the permission check starts; the
                            // flow goes on later in onActivityResult.
                            UserInfoActivityPermissionsDispatcher.takePictureWithCheck(this);
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                        });
                        v.findViewById(R.id.tvSelectPicture).setOnClickListener(v1 -> {
                            UserInfoActivityPermissionsDispatcher.selectPictureWithCheck(this);
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                        });
                    })
                    .show();
        } else if (id == R.id.rlTrueName) {
            showKeywordDialog();
        } else if (id == R.id.rl_change_password) {
            startActivity(new Intent(this, ChangePasswordActivity.class));
        } else if (id == R.id.tv_sign_out) {
            // Only asks the presenter to sign out; the local logout and finish are done in
            // signOutSuccess, not here.
            presenter.signout();
        } else if (id == R.id.rl_mobile) {
            // With no login user nothing opens. An empty mobile opens the dialog in bind mode
            // (true), otherwise in change mode (false), and that flag is passed on to
            // presenter.changeMobile.
            if (UserService.getInstance().getLoginUser() != null) {
                if (StringUtils.isEmpty(UserService.getInstance().getLoginUser().getMobile())) {
                    showChangeMobile(true);
                } else {
                    showChangeMobile(false);
                }
            }
        } else if (id == R.id.rl_seu_setting) {
            // A failed start of the privacy screen is only logged, so the click cannot crash the
            // activity.
            try {
                startActivity(new Intent(this, PrivacyActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    //显示修改姓名弹出框
    private void showKeywordDialog() {
        try {
            // A new dialog is built on each call, with the current real name filled in. Confirm
            // does not close it; updateRealName dismisses it once the change succeeds.
            View popView = LayoutInflater.from(mContext).inflate(R.layout.dialog_change_realname, null);
            View viewClose = popView.findViewById(R.id.view_cancel_click);
            final EditText courseNumEt = (EditText) popView.findViewById(R.id.et_course_num);
            courseNumEt.setText(UserService.getInstance().getLoginUser().getRealName());
            TextView tvCancel = (TextView) popView.findViewById(R.id.tv_confirm);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // The text is trimmed before it goes to presenter.changeRealName.
                    String courseNumText = courseNumEt.getText().toString().trim();
                    //更新姓名
                    presenter.changeRealName(courseNumText);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // The cancel area only dismisses; the dismiss listener then clears inputKeywordDialog.
            viewClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (inputKeywordDialog != null) {
                            inputKeywordDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            // The dialog is created after its content is wired and shown last; back and outside
            // touches both cancel it.
            inputKeywordDialog = new Dialog(this, R.style.myDialogThemeWithInput);
            inputKeywordDialog.setCanceledOnTouchOutside(true);
            inputKeywordDialog.setCancelable(true);
            inputKeywordDialog.setContentView(popView);
            inputKeywordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Clearing the field lets updateRealName and onDestroy see that no name dialog
                    // is open.
                    inputKeywordDialog = null;
                }
            });
            // Width is the full screen width from DeviceUtil and height wraps the content; the
            // attributes object is changed in place before show().
            Window dialogWindow = inputKeywordDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            lp.width = DeviceUtil.SCREEN_WIDTH;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            inputKeywordDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示修改手机号弹出框
    private void showChangeMobile(final boolean isBind) {
        try {
            View popView = LayoutInflater.from(mContext).inflate(R.layout.dialog_change_mobile, null);
            View viewClose = popView.findViewById(R.id.view_cancel_click);
            // The number field starts with the current mobile and the cursor at its end, so the
            // user can edit it directly.
            final EditText courseNumEt = (EditText) popView.findViewById(R.id.et_course_num);
            courseNumEt.setText(UserService.getInstance().getLoginUser().getMobile());
            courseNumEt.setSelection(courseNumEt.getText().length());
            final EditText checkCodeEt = (EditText) popView.findViewById(R.id.et_check_code);
            // Kept in a field because the SMS callbacks arrive later and must reach this button to
            // start the countdown or make it clickable again.
            tvGetcode = (TextView) popView.findViewById(R.id.tv_getcode);
            tvGetcode.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    String str = courseNumEt.getText().toString();
                    if (StringUtils.isEmpty(str)) {
                        showToast(R.string.login_phone_hint);
                        return;
                    }
                    // The button is disabled before the request so repeat taps cannot send more
                    // requests; sendSmsCodeFailure makes it clickable again, and on success the
                    // countdown is started on it.
                    tvGetcode.setClickable(false);
                    presenter.sendSmsCode(str);
                }
            });
            TextView tvCancel = (TextView) popView.findViewById(R.id.tv_confirm);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks run in order: number, then code, then stored salt and md5. The first
                    // one that fails shows its toast, records the click and returns without
                    // calling the presenter.
                    String courseNumText = courseNumEt.getText().toString().trim();
                    String checkCode = checkCodeEt.getText().toString();
                    if (StringUtils.isEmpty(courseNumText)) {
                        showToast(R.string.login_phone_hint);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    if (StringUtils.isEmpty(checkCode)) {
                        showToast(R.string.login_check_hint);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }

                    // An empty salt or md5 means no SMS code reply has been received yet; this
                    // case shows the code-timeout message.
                    if (StringUtils.isEmpty(salt) || StringUtils.isEmpty(md5)) {
                        showToast(R.string.phonecode_timeout);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // The saved "Token" preference, or null when absent, goes to the presenter
                    // with the bind flag chosen in onClick.
                    String access_token = PreferenceUtil.getInstance(BaseApplication.getApplication()).getString("Token", null);
                    presenter.changeMobile(courseNumText, checkCode, salt, md5, access_token, isBind);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            viewClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (changeMobiledDialog != null) {
                            changeMobiledDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // Same dialog setup as the name dialog; back and outside touches cancel it, and that
            // also runs the listener below.
            changeMobiledDialog = new Dialog(this, R.style.myDialogThemeWithInput);
            changeMobiledDialog.setCanceledOnTouchOutside(true);
            changeMobiledDialog.setCancelable(true);
            changeMobiledDialog.setContentView(popView);
            changeMobiledDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Dismissal stops the countdown and drops the button reference, so a late
                    // sendSmsCodeSuccess or sendSmsCodeFailure finds tvGetcode null and leaves the
                    // closed dialog's view alone.
                    try {
                        if (helper != null) {
                            helper.cancel();
                            helper = null;
                        }
                        tvGetcode = null;
                        if (changeMobiledDialog != null) {
                            changeMobiledDialog = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Full screen width and wrapped height, as in showKeywordDialog.
            Window dialogWindow = changeMobiledDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            lp.width = DeviceUtil.SCREEN_WIDTH;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            changeMobiledDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This timestamp names the cropped file. It is written by selectPicture, takePicture and
     * cropPicture, and read again when the crop result arrives. For example, APP_NAME + "_crop_" +
     * DATE gives "learning_crop_" followed by the 14 digits of the "yyyyMMddHHmmss" pattern.
     */
    public String DATE = "";

    /**
     * Opens the Matisse picker for one image with no in-picker camera, and the result comes back
     * as REQUEST_CODE_CHOOSE. GifSizeFilter gets 320, 320 and 5242880, which is 5 × 1024 × 1024.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    protected void selectPicture() {
        try {
            Matisse.from(this)
                    .choose(MimeType.ofImage())//图片类型
                    .countable(true)//true:选中后显示数字;false:选中后显示对号
                    .capture(false)//选择照片时，是否显示拍照
                    .captureStrategy(new CaptureStrategy(true, "com.rw.learning.fileprovider"))//参数1 true表示拍照存储在共有目录，false表示存储在私有目录；参数2与 AndroidManifest中authorities值相同，用于适配7.0系统 必须设置
                    .maxSelectable(1)//选择照片的数量
                    .addFilter(new GifSizeFilter(320, 320, 5242880))
                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//屏幕方向
                    .thumbnailScale(0.85f)//缩略图大小
                    .theme(R.style.Matisse_Zhihu)
                    .imageEngine(new Glide4Engine())
                    .forResult(REQUEST_CODE_CHOOSE);

            // DATE is stamped here from DateUtils.getSystemDate, after the picker is started but
            // before its result returns, and later names the crop output; if the builder throws,
            // DATE keeps its old value.
            DATE = DateUtils.getSystemDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a file path from APP_NAME and a new timestamp, creates the missing folders, and asks
     * a camera app to write the full photo there through a FileProvider content URI.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    protected void takePicture() {
        //调用拍照功能
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The fourteen digits of the pattern are appended directly to APP_NAME with no separator,
        // giving "learning" followed by the digits.
        DATE = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        cameraPath = presenter.createImagePath(APP_NAME + DATE);
        //outImage就是用来保存照相后的名称
        File outputImage = new File(cameraPath);
        // Missing parent folders are created so the camera app has a place to write the file.
        if (!outputImage.getParentFile().exists()) {
            outputImage.getParentFile().mkdirs();
        }
        /**
         * 当SDK版本大于等于24时，就是7.0以上要使用FileProvider ,否者不能拍照
         * */
        Uri imageUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                FileProvider.getUriForFile(
                        BaseApplication.getApplication(),
                        "com.rw.learning.fileprovider",
                        outputImage)
                : FileProvider.getUriForFile(BaseApplication.getApplication(), "com.rw.learning.fileprovider", outputImage);
        // With EXTRA_OUTPUT set, the camera app writes the full image to this URI, which is why
        // the camera result case reads cameraPath rather than the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        try {
            // If no app handles image capture, a short toast is shown and nothing else happens.
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(BaseApplication.getApplication(), BaseApplication.getApplication().getString(com.obnerio.main.R.string.camera_not_prepared), Toast.LENGTH_SHORT).show();
        }
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    protected void showRationaleForSelectPicture(final PermissionRequest request) {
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
                .setMessage(R.string.storage_permession)
                .show();
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    protected void showRationaleForTakePicture(final PermissionRequest request) {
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

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showDeniedForSelectPicture() {
        showToast(R.string.storage_permission_denied_message);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showDeniedForTakePicture() {
        showToast(R.string.camera_permission_denied_message);
    }

    /**
     * Runs once the user has chosen never to be asked again; from then on only the app's settings
     * page can grant the permission, so the dialog offers to open it.
     */
    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void onSelectPictureAskAgain() {
        showNeverAskDialog(R.string.storage_permession);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    public void onTakePictureAskAgain() {
        showNeverAskDialog(R.string.upload_permession);
    }

    /**
     * Positive opens this app's details page in system settings and negative only dismisses;
     * messageId names the permission involved.
     */
    private void showNeverAskDialog(int messageId) {
        final AlertDialog dialog = new AlertDialog.Builder(UserInfoActivity.this)
                .setPositiveButton("去打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            //下面这种方案是直接跳转到当前应用的设置界面。
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A "package" URI with this app's package name selects this app's own
                            // page on the application details settings screen.
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setNegativeButton(com.obnerio.main.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setCancelable(true)
                .setMessage(messageId)
                .show();
        // AlertDialog buttons exist only after show(), so their text colour is set afterwards;
        // called earlier, getButton would return null.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The generated dispatcher matches the request code to the pending action and calls
        // takePicture, selectPicture, or the denied or never-ask handler, depending on the grant
        // results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        UserInfoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Three steps of the avatar chain: a camera result leads to cropPicture, a picker result
     * starts UCrop here, and a crop result uploads the cropped file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                // Only RESULT_OK goes on to cropping, since a cancelled capture leaves no photo to
                // crop.
                if (RESULT_OK == resultCode) {
                    cropPicture(cameraPath);
                }
                break;
            case REQUEST_CODE_CHOOSE:
                if (data != null) {
                    List<String> strings = Matisse.obtainPathResult(data);
                    // The first path is used; the picker was limited to one image by
                    // maxSelectable(1).
                    File outImage = new File(strings.get(0));
                    if (!outImage.getParentFile().exists()) {
                        outImage.getParentFile().mkdirs();
                    }
                    // The crop output is named from the DATE stamped in selectPicture, the same
                    // name the REQUEST_CROP case rebuilds for the upload.
                    String cropPicPath = presenter.createImagePath(APP_NAME + "_crop_" + DATE);
                    Uri file1;
                    Uri file2;
                    /**
                     * 当SDK版本大于等于24时，就是7.0以上要使用FileProvider
                     * */
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // From API 24 (Android 7.0) the source is passed as a FileProvider content
                        // URI; the destination is a plain file URI in both branches.
                        file1 = FileProvider.getUriForFile(
                                BaseApplication.getApplication(),
                                "com.rw.learning.fileprovider",//与清单文件中authorities配置值一致
                                outImage);
                        file2 = Uri.fromFile(new File(cropPicPath));
                    } else {
                        file1 = Uri.fromFile(outImage);
                        file2 = Uri.fromFile(new File(cropPicPath));
                    }
                    // Same crop options as cropPicture, plus a circular dimmed layer that matches
                    // the round avatar.
                    UCrop.Options options = new UCrop.Options();
                    options.setToolbarCancelDrawable(R.mipmap.nav_icn_back);
                    options.setToolbarColor(getResources().getColor(R.color.white));
                    options.setToolbarWidgetColor(getResources().getColor(R.color.color_999999));
                    options.useSourceImageAspectRatio();
                    options.setStatusBarColor(Color.WHITE);
                    options.setCropFrameColor(getResources().getColor(R.color.txt_26afff));
                    options.setCropGridColor(getResources().getColor(R.color.txt_26afff));
                    // 100 is the top of the compression quality range, 0 to 100.
                    options.setCompressionQuality(100);
                    options.setCircleDimmedLayer(true);
                    //设置裁剪界面允许的手势
                    options.setAllowedGestures(
                            UCropActivity.SCALE,
                            UCropActivity.NONE,
                            UCropActivity.SCALE);

                    // UCrop starts its activity for a result with UCrop.REQUEST_CROP, which the
                    // next case handles.
                    UCrop.of(file1, file2)
                            .withOptions(options)
                            .start(this);
                }
                break;
            case UCrop.REQUEST_CROP:
                if (RESULT_OK == resultCode) {
                    // The upload path is rebuilt from APP_NAME, "_crop_" and DATE, not read from
                    // the result, so DATE must still hold the value used when the crop started;
                    // this is why DATE is saved with the instance state.
                    presenter.uploadUseLogo(presenter.createImagePath(APP_NAME + "_crop_" + DATE));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Crops the camera photo. A fresh DATE is stamped first, so the crop file gets its own name;
     * UCrop then starts with the same options as the picker path, minus the circular layer.
     */
    private void cropPicture(String path) {
        DATE = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        File outImage = new File(path);
        if (!outImage.getParentFile().exists()) {
            outImage.getParentFile().mkdirs();
        }
        // The REQUEST_CROP case rebuilds this exact name from DATE to find the file for upload.
        String cropPicPath = presenter.createImagePath(APP_NAME + "_crop_" + DATE);
        Uri file1;
        Uri file2;
        /**
         * 当SDK版本大于等于24时，就是7.0以上要使用FileProvider
         * */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            file1 = FileProvider.getUriForFile(
                    BaseApplication.getApplication(),
                    "com.rw.learning.fileprovider",//与清单文件中authorities配置值一致
                    outImage);
            file2 = Uri.fromFile(new File(cropPicPath));
        } else {
            file1 = Uri.fromFile(outImage);
            file2 = Uri.fromFile(new File(cropPicPath));
        }
        UCrop.Options options = new UCrop.Options();
        options.setToolbarCancelDrawable(R.mipmap.nav_icn_back);
        options.setToolbarColor(getResources().getColor(R.color.white));
        options.setToolbarWidgetColor(getResources().getColor(R.color.color_999999));
        options.useSourceImageAspectRatio();
        options.setStatusBarColor(Color.WHITE);
        options.setCropFrameColor(getResources().getColor(R.color.txt_26afff));
        options.setCropGridColor(getResources().getColor(R.color.txt_26afff));
        //设置图片压缩质量
        options.setCompressionQuality(100);
        options.setAllowedGestures(
                UCropActivity.SCALE,
                UCropActivity.NONE,
                UCropActivity.SCALE);

        UCrop.of(file1, file2)
                .withOptions(options)
                .start(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The open dialogs are dismissed so they do not outlive the activity's window. Their
        // dismiss listeners also clear the fields and, for the mobile dialog, cancel the
        // countdown.
        if (inputKeywordDialog != null && inputKeywordDialog.isShowing()) {
            inputKeywordDialog.dismiss();
        }
        if (changeMobiledDialog != null && changeMobiledDialog.isShowing()) {
            changeMobiledDialog.dismiss();
        }
        // The countdown is cancelled here too, when a helper is still held; a failure is only
        // logged.
        if (helper != null) {
            try {
                helper.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public NBSTraceUnit _nbs_trace;

    /**
     * cameraPath and DATE are restored before super.onCreate runs, so a camera or crop result that
     * arrives after recreation rebuilds the same file paths; DATE falls back to an empty string.
     */
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
            DATE = savedInstanceState.getString("DATE", "");
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the two values that onCreate restores, keyed "cameraPath" and "DATE".
        outState.putString("cameraPath", cameraPath);
        outState.putString("DATE", DATE);
        super.onSaveInstanceState(outState);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This and the lifecycle methods below only wrap the super call with the NBS agent's begin,
     * end or state hooks.
     */
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
