/*
 * Lets the logged-in user apply for teacher verification and shows where that application stands.
 * initData sends a status check (TASK_ID2), and its answer drives updateAnthenticationState, which
 * switches the screen between an editable form (-1), pending (0), passed (1) and failed (2). In
 * the editable form the user fills four text fields, picks a subject in
 * SelectSubjectResourceActivity and chooses a photo. The photo is cropped, shrunk and
 * base64-encoded in the background into base64Result. submitMethod checks everything and sends it
 * as encrypted json (TASK_ID1); a result of 1 triggers a fresh status check. Both requests report
 * back through onRequestSuc and onRequestFail, which tell them apart by task id.
 */
package com.rw.learning.platform.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivityNotFitSystemBg;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.CustomProgressDialog;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.platform.event.VerifyEvent;
import com.rw.learning.platform.model.AuthenticationCheck;
import com.rw.learning.platform.model.TeacherAuthentication;
import com.rw.learning.utils.TakePictureUtil;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.unity.Utils2_1;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class TeacherAuthenticationActivity extends BaseActivityNotFitSystemBg implements
        View.OnClickListener, NetRequestListener {

    /**
     * Request code for the subject picker. onActivityResult compares against it, and any other
     * request code is passed on to TakePictureUtil for photo handling.
     */
    public static final int REQUEST_SUBJECT_CATALOG_CODE = 1001;

    private ImageView back;
    private TextView titleName;// 标题
    private TextView repeatCommitTv;// 重新提交
    private TextView auditingTipTv;
    private EditText nameEt;
    private EditText tellEt;
    private EditText subjectEt;
    private EditText schoolEt;
    private RelativeLayout pictionRl;
    private ImageView bgVerify;// 认证背景图
    private RelativeLayout rlVerify;
    private ImageView imageIcon;
    private ImageView image;
    private TextView tvUploading;
    private CustomProgressDialog mLoadingDialog;
    private LinearLayout uploadingLL;
    /**
     * Base64 text of the chosen photo. It is written on the AsyncTask's background thread and read
     * by submitMethod and canChangeColor; an empty value means no photo has been chosen yet.
     */
    private String base64Result;
    private ImageView imageState;// 认证状态
    /**
     * True while the submit button shows its inactive black look. It is set to false once the
     * button turns blue, so each colour change runs only on a real transition.
     */
    private boolean canChangeButtonColor = true;
    private TextView tvSelectSubjectName;
    private ImageView iconCreateCatalog;
    private RelativeLayout rlSelectSubject;
    /**
     * The selected subject. subjectId is sent as "Code" on submit. Both values are filled from the
     * status check and set back to null when the form is reset to the editable state.
     */
    private String subjectName;
    private String subjectId;
    private ImageView imCommonIcon;
    private TextView tvCommon;
    private LinearLayout llAddRelation;
    private TextView tvReason;
    /**
     * Last status-check response. setDataToView and the failure reason read it. States 0, 1 and 2
     * are only reached from onRequestSuc after this is assigned, so it is non-null there.
     */
    private AuthenticationCheck checkResult;
    /**
     * The layout's own text of tvReason, captured once. Each failed display becomes this prefix
     * plus the current server reason, instead of stacking on earlier text.
     */
    private String reasonPrefix;
    private Call<TeacherAuthentication<String>> authenticationCall;
    private Call<AuthenticationCheck<String>> authenticationCheckCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_teacher_authentication);
    }

    @Override
    protected void findView() {
        back = (ImageView) findViewById(R.id.title_back);
        titleName = (TextView) findViewById(R.id.title_name);
        repeatCommitTv = (TextView) findViewById(R.id.repeat_commit);
        auditingTipTv = (TextView) findViewById(R.id.tv_auditing_tip);
        nameEt = (EditText) findViewById(R.id.name_edit);
        tellEt = (EditText) findViewById(R.id.tell_et);
        subjectEt = (EditText) findViewById(R.id.subject_et);
        schoolEt = (EditText) findViewById(R.id.school_et);
        pictionRl = (RelativeLayout) findViewById(R.id.piction_rl);
        bgVerify = (ImageView) findViewById(R.id.bg_blue);
        rlVerify = (RelativeLayout) findViewById(R.id.rl_auditing);
        image = (ImageView) findViewById(R.id.iv_authentication);
        imageIcon = (ImageView) findViewById(R.id.pic_icon);
        imageState = (ImageView) findViewById(R.id.iv_auditng);
        uploadingLL = (LinearLayout) findViewById(R.id.ll_uploading);
        tvUploading = (TextView) findViewById(R.id.tv_uploading);
        tvSelectSubjectName = (TextView) findViewById(R.id.tv_select_subject_name);
        iconCreateCatalog = (ImageView) findViewById(R.id.icon_create_catalog);
        rlSelectSubject = (RelativeLayout) findViewById(R.id.rl_select_subject);
        imCommonIcon = (ImageView) findViewById(R.id.im_common_icon);
        tvCommon = (TextView) findViewById(R.id.tv_common);
        llAddRelation = (LinearLayout) findViewById(R.id.ll_add_relation);
        tvReason = (TextView) findViewById(R.id.tv_auditing_reason);

        titleName.setText("教师认证");
        back.setOnClickListener(this);
        llAddRelation.setOnClickListener(this);
        uploadingLL.setOnClickListener(this);
        repeatCommitTv.setOnClickListener(this);
        rlSelectSubject.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Initial status load with the progress dialog shown; the layout stays in its default
        // state until the answer arrives.
        getAuthenticationType(true);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_add_relation:// 提交认证信息
                // Turned off to block double submission. Each early return in submitMethod and
                // each TASK_ID1 response or failure turns it back on.
                llAddRelation.setClickable(false);
                submitMethod();
                break;
            case R.id.title_back: // 返回
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
                finish();
                break;
            case R.id.rl_select_subject:
                Intent intent = new Intent(this, SelectSubjectResourceActivity.class);
                // The current selection is handed to the picker, so it can open with that subject
                // marked.
                intent.putExtra("subjectId", subjectId);
                intent.putExtra("subjectName", subjectName);
                startActivityForResult(intent, REQUEST_SUBJECT_CATALOG_CODE);
                break;
            case R.id.ll_uploading:// 点击上传图片
                TakePictureUtil.getInstance().showChooseDialog(this);
                break;
            case R.id.repeat_commit:// 重新提交
                // Reset to the editable state locally, with no server call: the fields,
                // subjectName and subjectId are cleared so the user can apply again.
                updateAnthenticationState("-1");
                break;
        }
    }

    /**
     * 提交认证信息
     */
    private void submitMethod() {
        // Checks run in this order: name, school, subject, phone empty, phone format, photo. The
        // first one that fails re-enables the button, shows its toast and returns before anything
        // is sent.
        if (TextUtils.isEmpty(nameEt.getText().toString())) {
            Utils2_1.showToastInMainThread(this, getString(R.string.not_empty_name));
            llAddRelation.setClickable(true);
            return;
        }
        if (TextUtils.isEmpty(schoolEt.getText().toString())) {
            llAddRelation.setClickable(true);
            Utils2_1.showToastInMainThread(this, getString(R.string.not_empty_school));
            return;
        }
        if (TextUtils.isEmpty(subjectEt.getText().toString())) {
            llAddRelation.setClickable(true);
            Utils2_1.showToastInMainThread(this, getString(R.string.not_empty_subject));
            return;
        }
        if (TextUtils.isEmpty(tellEt.getText().toString())) {
            llAddRelation.setClickable(true);
            Utils2_1.showToastInMainThread(this, getString(R.string.not_empty_phone));
            return;
        }
        // Emptiness was already checked, so only the format is tested here. For example,
        // "13800138000" passes as 11 digits, and "0755-1234567" passes as a landline.
        if (!isMobileNO(tellEt.getText().toString())) {
            llAddRelation.setClickable(true);
            Utils2_1.showToastInMainThread(this, getString(R.string.not_number_phone));
            return;
        }

        if (TextUtils.isEmpty(base64Result)) {
            llAddRelation.setClickable(true);
            Utils2_1.showToastInMainThread(this, getString(R.string.not_empty_photo));
            return;
        }

        try {
            BaseParameter parameter = new BaseParameter();
            // All fields go into one JSON object, and its string form is added as the single
            // encrypted "json" parameter. With org.json, putting a null subjectId removes "Code"
            // from the object, so an unpicked subject is simply left out.
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("Name", nameEt.getText().toString());
            paramJson.put("School", schoolEt.getText().toString());
            paramJson.put("Subject", subjectEt.getText().toString());
            paramJson.put("Phone", tellEt.getText().toString());
            paramJson.put("Code", subjectId);
            paramJson.put("FileBytes", base64Result);
            paramJson.put("FileType", "jpg");
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());
            authenticationCall = NetworkService.getInstance().getAPI().teacherAuthentication("https://learning.example/books/mobile.zaction?command=teacherVerify", parameter.getParameter());
            // Tagged with TASK_ID1 so that onRequestSuc and onRequestFail can route the response
            // back to the submit handling.
            addToNonUiCallEnqueue(authenticationCall, this, true, this, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful subject pick that carries data is handled here. Everything else,
        // including a cancelled subject pick, falls through to TakePictureUtil.
        if (requestCode == REQUEST_SUBJECT_CATALOG_CODE && resultCode == Activity.RESULT_OK && data != null) {
            subjectName = data.getStringExtra("subjectName");
            if (TextUtils.isEmpty(subjectName)) {
                tvSelectSubjectName.setText(R.string.empty_select_catalog);
            } else {
                tvSelectSubjectName.setText(subjectName);
            }
            subjectId = data.getStringExtra("subjectId");
        } else {
            // TakePictureUtil processes camera, gallery or crop results and calls cropSuccess with
            // the cropped file path. An empty path is ignored and leaves the old photo in place.
            TakePictureUtil.getInstance().onActivityResult(requestCode, resultCode, data, this, new TakePictureUtil.CropSuccessListener() {
                @Override
                public void cropSuccess(final String cropImagePath) {
                    if (!TextUtils.isEmpty(cropImagePath)) {
                        // onPreExecute shows a non-cancellable dialog, created once and then
                        // reused. doInBackground decodes and encodes the image off the main
                        // thread. onPostExecute shows the preview and closes the dialog.
                        new AsyncTask<Void, Void, Bitmap>() {
                            @Override
                            protected Bitmap doInBackground(Void... params) {
                                File file = new File(cropImagePath);
                                Bitmap currentSelectBitmap = null;
                                // base64Result changes only when the path names an existing file.
                                // Otherwise null is returned, the preview stays as it was, and any
                                // earlier photo is kept.
                                if (file.isFile()) {
                                    // The image is first scaled with the bounds 800 and 480, then
                                    // compressed with 280. The same bitmap is shown as the preview
                                    // and encoded for upload.
                                    currentSelectBitmap = Utils.compressImageWithQuality(
                                            Utils.scaleImageThumbnail(cropImagePath, 800, 480),
                                            280);
                                    base64Result = Utils.getBase64PicString(currentSelectBitmap);
                                }
                                return currentSelectBitmap;
                            }

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                if (mLoadingDialog == null) {
                                    mLoadingDialog = CustomProgressDialog.createDialog(TeacherAuthenticationActivity.this);
                                    mLoadingDialog.setCancelable(false);
                                }

                                mLoadingDialog.show();
                            }

                            @Override
                            protected void onPostExecute(Bitmap result) {
                                super.onPostExecute(result);
                                if (result != null) {
                                    image.setImageBitmap(result);
                                    image.setVisibility(View.VISIBLE);
                                    tvUploading.setText(R.string.repeate_uploading);
                                    imageIcon.setVisibility(View.GONE);
                                }
                                mLoadingDialog.dismiss();
                                // A photo can complete the form without any text change firing the
                                // TextWatcher, so the button colour is checked again here. This
                                // path can only turn it blue.
                                if (canChangeColor() && canChangeButtonColor) {
                                    tvCommon.setTextColor(getResources().getColor(R.color.line_blue));
                                    imCommonIcon.setImageResource(R.mipmap.commit_blue);
                                    canChangeButtonColor = false;
                                }
                            }
                        }.execute();
                    }
                }
            }, false, false);
        }
    }

    /**
     * showProgress is false when this runs after a successful submit, because the submit request
     * already had its own progress handling.
     */
    private void getAuthenticationType(boolean showProgress) {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());
            authenticationCheckCall = NetworkService.getInstance().getAPI().teacherAuthenticationCheck("https://learning.example/books/mobile.zaction?command=teacherVerifyCheck", parameter.getParameter());
            // Tagged with TASK_ID2 so that onRequestSuc hands the body to the state update.
            addToNonUiCallEnqueue(authenticationCheckCall, this, showProgress, this, BasicConfig.TASK_ID2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        if (taskId == BasicConfig.TASK_ID1) {
            // The submit finished, so the button works again whatever the result; the server's
            // message is shown in every case.
            llAddRelation.setClickable(true);
            TeacherAuthentication<String> data = (TeacherAuthentication) response.body();
            Utils2_1.showToastInMainThread(this, data.getMessage());
            if (data.getResult() == 1) {
                // The fresh check moves the screen to whatever state the server now reports,
                // normally pending.
                getAuthenticationType(false);// 申请成功之后,去网络请求状态
            }
        } else if (taskId == BasicConfig.TASK_ID2) {
            checkResult = ((AuthenticationCheck) response.body());
            // The subject comes from the response first. If the state is "-1",
            // updateAnthenticationState then clears both values again.
            subjectId = checkResult.getCode();
            subjectName = checkResult.getCodeName();
            updateAnthenticationState(checkResult.getIsverify());
        }
    }

    /**
     * @param isVerify( -1未填写 0审核中 1审核通过 2审核失败)
     **/
    private void updateAnthenticationState(String isVerify) {
        // The string cases are matched exactly, so any other value leaves the screen unchanged. A
        // null isVerify throws NullPointerException from the string switch.
        switch (isVerify) {
            case "-1":// 未填写(可以输入)
                // Editable form: verification panels hidden, inputs enabled and emptied, the photo
                // placeholder restored and the submit button reset to its black look.
                bgVerify.setVisibility(View.GONE);
                rlVerify.setVisibility(View.GONE);
                repeatCommitTv.setVisibility(View.GONE);
                nameEt.setEnabled(true);
                nameEt.setText("");
                schoolEt.setEnabled(true);
                schoolEt.setText("");
                subjectEt.setEnabled(true);
                subjectEt.setText("");
                tellEt.setEnabled(true);
                tellEt.setText("");
                tvSelectSubjectName.setText(R.string.empty_select_catalog);
                subjectName = null;
                subjectId = null;
                iconCreateCatalog.setVisibility(View.VISIBLE);
                uploadingLL.setClickable(true);
                rlSelectSubject.setClickable(true);

                tvUploading.setVisibility(View.VISIBLE);
                tvUploading.setText(R.string.uploading);
                image.setVisibility(View.GONE);
                imageIcon.setVisibility(View.VISIBLE);
                pictionRl.setVisibility(View.VISIBLE);
                imCommonIcon.setImageResource(R.mipmap.commit_black);
                tvCommon.setText(R.string.commit);
                tvCommon.setTextColor(getResources().getColor(R.color.second_text_color));
                llAddRelation.setVisibility(View.VISIBLE);
                // The watcher keeps the submit button's colour in step with the form while the
                // user types.
                nameEt.addTextChangedListener(textWatcher);
                schoolEt.addTextChangedListener(textWatcher);
                subjectEt.addTextChangedListener(textWatcher);
                tellEt.addTextChangedListener(textWatcher);
                tvReason.setVisibility(View.GONE);
                break;
            case "0":// 审核中
                // Pending: the inputs and the subject picker are locked, the upload and submit
                // areas are hidden, and setDataToView shows the submitted values.
                bgVerify.setVisibility(View.VISIBLE);
                rlVerify.setVisibility(View.VISIBLE);
                repeatCommitTv.setVisibility(View.GONE);
                imageState.setImageResource(R.mipmap.auditing);
                auditingTipTv.setText(R.string.auditing);
                nameEt.setEnabled(false);
                schoolEt.setEnabled(false);
                subjectEt.setEnabled(false);
                tellEt.setEnabled(false);
                rlSelectSubject.setClickable(false);

                tvUploading.setVisibility(View.GONE);
                uploadingLL.setClickable(false);
                pictionRl.setVisibility(View.GONE);
                llAddRelation.setVisibility(View.GONE);
                tvReason.setVisibility(View.GONE);
                setDataToView();
                break;
            // Passed: the same locked view as pending, with the approved icon and text.
            case "1":// 通过
                bgVerify.setVisibility(View.VISIBLE);
                rlVerify.setVisibility(View.VISIBLE);
                repeatCommitTv.setVisibility(View.GONE);
                imageState.setImageResource(R.mipmap.audited);
                auditingTipTv.setText(R.string.auditing_success);

                tvUploading.setVisibility(View.GONE);
                nameEt.setEnabled(false);
                schoolEt.setEnabled(false);
                subjectEt.setEnabled(false);
                tellEt.setEnabled(false);
                uploadingLL.setClickable(false);
                rlSelectSubject.setClickable(false);

                pictionRl.setVisibility(View.GONE);
                llAddRelation.setVisibility(View.GONE);
                tvReason.setVisibility(View.GONE);
                setDataToView();

                // The cached login user becomes Teacher/Verifyed and is saved through DBAdapter.
                // VerifyEvent(true) is then posted to EventBus subscribers. This runs on every
                // check that returns 1, not only the first one.
                BaseApplication.getInstance().getLoginUserData().Role = "Teacher";
                BaseApplication.getInstance().getLoginUserData().VerifyType = "Verifyed";
                DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserBeanData(BaseApplication.getInstance().getLoginUserData());
                EventBus.getDefault().post(new VerifyEvent(true));
                break;
            case "2":// 失败
                // Failed: the form stays locked, but the resubmit link is shown, which leads back
                // to state "-1".
                bgVerify.setVisibility(View.VISIBLE);
                rlVerify.setVisibility(View.VISIBLE);
                repeatCommitTv.setVisibility(View.VISIBLE);
                imageState.setImageResource(R.mipmap.no_auditing);
                auditingTipTv.setText(R.string.auditing_fail);
                nameEt.setEnabled(false);
                schoolEt.setEnabled(false);
                subjectEt.setEnabled(false);
                tellEt.setEnabled(false);
                rlSelectSubject.setClickable(false);
                uploadingLL.setClickable(false);

                tvUploading.setVisibility(View.GONE);
                pictionRl.setVisibility(View.GONE);
                llAddRelation.setVisibility(View.GONE);
                // The reason line is rewritten only when the server sent a reason; otherwise
                // tvReason keeps its current text but is still made visible.
                if (checkResult != null && checkResult.getReason() != null) {
                    // The original text of tvReason stays as a prefix, and the server reason is
                    // shown once after it.
                    if (reasonPrefix == null) {
                        reasonPrefix = tvReason.getText().toString().trim();
                    }
                    tvReason.setText(String.format("%s%s", reasonPrefix, checkResult.getReason()));
                }
                tvReason.setVisibility(View.VISIBLE);

                // The user is downgraded only when the cached role is Teacher, so the save and
                // VerifyEvent(false) happen only on a change from passed to failed.
                if ("Teacher".equals(BaseApplication.getInstance().getLoginUserData().Role)) {
                    BaseApplication.getInstance().getLoginUserData().Role = "Common";
                    BaseApplication.getInstance().getLoginUserData().VerifyType = "Verifyed";
                    DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserBeanData(BaseApplication.getInstance().getLoginUserData());
                    EventBus.getDefault().post(new VerifyEvent(false));
                }
                setDataToView();
                break;
        }
    }

    /**
     * Fills the locked form from checkResult, which must be non-null. subjectName itself is not
     * touched here; onRequestSuc already set it.
     */
    private void setDataToView() {
        nameEt.setText(checkResult.getName());
        schoolEt.setText(checkResult.getSchool());
        subjectEt.setText(checkResult.getSubject());
        tellEt.setText(checkResult.getPhone());
        subjectId = checkResult.getCode();
        tvSelectSubjectName.setText(checkResult.getCodeName());
        iconCreateCatalog.setVisibility(View.GONE);
    }

    @Override
    public void onRequestFail(int errCode, int taskId, String msg) {
        // The server or network message is shown for both tasks. Only a failed submit re-enables
        // the button; a failed check leaves the layout in its default state.
        Utils2_1.showToastInMainThread(this, msg);
        if (taskId == BasicConfig.TASK_ID1) {
            llAddRelation.setClickable(true);
        }
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
        // matches() must cover the whole string, so this is true only for exactly 11 digits.
        Pattern p = Pattern.compile("\\d{11}$");
        Matcher m = p.matcher(mobiles);
        boolean phoneFlag = m.matches();
        // 匹配座机
        Pattern p2 = Pattern.compile("^0(10|2[0-5789]|\\d{2,3}-)\\d{7,8}$");
        Matcher m2 = p2.matcher(mobiles);
        boolean telFlag = m2.matches();
        return phoneFlag || telFlag;
    }


    /**
     * True only when all four text fields and base64Result are non-empty. It does not check the
     * phone format or the subject; submitMethod does that.
     */
    private boolean canChangeColor() {
        boolean canChangeColor = true;
        if (TextUtils.isEmpty(nameEt.getText()) || TextUtils.isEmpty(tellEt.getText())
                || TextUtils.isEmpty(subjectEt.getText()) || TextUtils.isEmpty(schoolEt.getText())
                || TextUtils.isEmpty(base64Result)) {
            canChangeColor = false;
        }
        return canChangeColor;
    }

    /**
     * A single watcher shared by the four inputs. It switches the button to blue when the form
     * becomes complete and back to black when it stops being complete; otherwise it does nothing,
     * because canChangeButtonColor tracks the current colour.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (canChangeColor() && canChangeButtonColor) {
                tvCommon.setTextColor(getResources().getColor(R.color.line_blue));
                imCommonIcon.setImageResource(R.mipmap.commit_blue);
                canChangeButtonColor = false;
            } else if (!canChangeColor() && !canChangeButtonColor) {
                tvCommon.setTextColor(getResources().getColor(R.color.second_text_color));
                imCommonIcon.setImageResource(R.mipmap.commit_black);
                canChangeButtonColor = true;
            }
        }
    };
}
