/*
 * Lets the user create, edit, copy ("reuse") or delete a course, which has a name, a description
 * and a cover image. onCreate reads the mode from Intent extras. initData either loads an existing
 * course or sets up an empty form. A chosen or loaded cover is scaled, compressed and
 * Base64-encoded into base64Result. That one field is shared by commit validation, the
 * commit-button colour logic and every save or copy request body. Each request wraps its JSON
 * under one "json" parameter via BaseParameter. Save, load and delete results return through
 * onRequestSuc/onRequestFail, keyed by task id; the copy request has its own listener.
 */
package com.rw.learning.platform.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.CustomProgressDialog;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.event.CreatNewCourseEvent;
import com.rw.learning.platform.event.DeleteCourseEvent;
import com.rw.learning.platform.model.CourseInfo;
import com.rw.learning.utils.LogHelper;
import com.rw.learning.utils.TakePictureUtil;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as the listener for three task ids: TASK_ID1 saves, TASK_ID2 loads the course and
 * TASK_ID3 deletes; the copy request under id 1001 is handled inline instead.
 */
public class CreatCourseActivity extends BaseActivity implements NetRequestListener {
    private EditText courseNameEt;
    private EditText courseDesEt;
    private ImageView courseImg;
    private TextView tvChooseImg;
    private TextView deleteTv;
    private Call<BaseResult<String>> creatCourseCall;
    private Call<BaseResult> deleteCourseCall;
    /**
     * Path of the last cropped cover image, read later by the background encoding task.
     */
    private String crop_image;

    private TextView tvBack, tvTitle;
    private LinearLayout llRight, addCoursePic;
    private TextView tvRight;
    private ImageView ivRight;
    /**
     * isRepeat switches the commit button to the copy request; isEmpty must be true for
     * deleteCourse to send anything.
     */
    private boolean isRepeat = false, isEmpty;
    /**
     * Null or empty means a new course; initData branches on this with TextUtils.isEmpty, which
     * treats null as empty.
     */
    private String courseId = "";
    /**
     * Defaults to -1 when the caller passes nothing; only forwarded in DeleteCourseEvent after a
     * successful delete.
     */
    private int position;
    /**
     * canChangeButtonColor is true while the commit button shows its inactive (black) style and
     * false once it is blue, so the style is rewritten only when readiness actually changes.
     */
    private boolean canChangeButtonColor = true, isCreator = true;
    /**
     * Base64 JPEG of the cover, null until an image is picked or the existing cover finishes
     * loading; commit is refused while it is empty.
     */
    private String base64Result = null;
    private CustomProgressDialog mLoadingDialog;

    /**
     * Recomputes commit readiness after every edit to either text field.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Example: name, description and image all present while still black switches to blue
            // and clears the flag; clearing the name then sees not-ready with the flag false, so
            // it switches back and sets the flag; repeated edits in the same state change nothing.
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
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to true, so deletion is allowed unless the caller explicitly passes false.
        isEmpty = getIntent().getBooleanExtra("isEmpty", true);
        position = getIntent().getIntExtra("position", -1);
        courseId = getIntent().getStringExtra("courseId");
        isRepeat = getIntent().getBooleanExtra("isRepeat", false);
        isCreator = getIntent().getBooleanExtra("isCreator", true);
        setContentView(R.layout.layout_creat_new_course);
    }

    @Override
    protected void findView() {
        tvBack = findViewById(R.id.tvBack);
        tvTitle = findViewById(R.id.tvTitle);
        courseNameEt = findViewById(R.id.et_course_name);
        courseDesEt = findViewById(R.id.et_course_des);
        addCoursePic = findViewById(R.id.ll_add_course_pic);
        courseImg = findViewById(R.id.iv_course_cover);
        tvChooseImg = findViewById(R.id.tv_choose_img);
        deleteTv = findViewById(R.id.tv_delete);

        llRight = findViewById(R.id.llRight);
        tvRight = findViewById(R.id.tvRight);
        ivRight = findViewById(R.id.ivRight);
    }

    @Override
    protected void setListener() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are handled because either one may hold focus when the screen
                // closes.
                CommonUtils.hideKeyboard(CreatCourseActivity.this, courseNameEt);
                CommonUtils.hideKeyboard(CreatCourseActivity.this, courseDesEt);
                finish();
            }
        });
        addCoursePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyUserLogo();
            }
        });
        llRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed before the emptiness check but the description is not, so a
                // whitespace-only description passes; the checks run in order name, description,
                // image, and only the first failure is shown.
                if (TextUtils.isEmpty(courseNameEt.getText().toString().trim())) {
                    Utils2_1.showToastInMainThread(CreatCourseActivity.this, getString(R.string.put_in_course_name));
                } else if (TextUtils.isEmpty(courseDesEt.getText().toString())) {
                    Utils2_1.showToastInMainThread(CreatCourseActivity.this, getString(R.string.put_in_course_desc));
                } else if (TextUtils.isEmpty(base64Result)) {
                    Utils2_1.showToastInMainThread(CreatCourseActivity.this, getString(R.string.put_in_course_image));
                } else if (isRepeat) {
                    try {
                        BaseParameter parameter = new BaseParameter();
                        JSONObject paramJson = new JSONObject();
                        paramJson.put("CourseID", courseId);
                        paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
                        paramJson.put("CourseName", courseNameEt.getText().toString());
                        paramJson.put("FileBytes", base64Result);
                        // base64Result was checked non-empty above, so this branch always yields a
                        // fresh random UUID, which the JSON output writes in its string form.
                        paramJson.put("FileName", TextUtils.isEmpty(base64Result) ? "" : UUID.randomUUID());
                        paramJson.put("Description", courseDesEt.getText().toString());
                        paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));

                        // The whole JSON object travels as the string value of the single
                        // parameter "json".
                        parameter.addEncryptParameter("json", paramJson.toString());
                        Call<BaseResult<String>> copyCourseCall = NetworkService.getInstance().getAPI().commonRequest("http://learning.example/books/mobile.zaction?command=copyCourse", parameter.getParameter());
                        // An inline listener with id 1001 handles this call, so its result never
                        // reaches the activity's onRequestSuc dispatch.
                        addToNonUiCallEnqueue(copyCourseCall, CreatCourseActivity.this, true, new NetRequestListener() {
                            @Override
                            public void onRequestSuc(int code, int taskId, Response response) {
                                BaseResult result = (BaseResult) response.body();
                                // Result 1 counts as success: it broadcasts the new course,
                                // returns RESULT_OK to the caller and closes; the server message
                                // is toasted either way.
                                if (result.getResult() == 1) {
                                    EventBus.getDefault().post(new CreatNewCourseEvent(true, courseNameEt.getText().toString()));
                                    setResult(RESULT_OK);
                                    finish();
                                }
                                Toast.makeText(CreatCourseActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onRequestFail(int code, int taskId, String strToShow) {
                                if (!TextUtils.isEmpty(strToShow)) {
                                    Toast.makeText(CreatCourseActivity.this, strToShow, Toast.LENGTH_SHORT).show();
                                } else {
                                    // Falls back to a fixed message when the failure carries no
                                    // text.
                                    Toast.makeText(CreatCourseActivity.this, "复用课程失败，请重试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 1001);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Create and edit share this path; an empty courseId goes to the same save
                    // command.
                    creatCourse();
                }
            }
        });

        courseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyUserLogo();
            }
        });
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion only proceeds after the user confirms; cancel just dismisses the
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(CreatCourseActivity.this);
                builder.setMessage(R.string.is_delete_course);
                builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteCourse();
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        // Hides the keyboard for both fields once the listeners are attached.
        Utils.hideKeyBord(this, courseNameEt);
        Utils.hideKeyBord(this, courseDesEt);
    }

    /**
     * Builds the save request: same fields as the copy request but with the key Name; the result
     * arrives in onRequestSuc under TASK_ID1.
     */
    private void creatCourse() {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            // For a new course courseId can be null, and JSONObject.put with a null value removes
            // the key, so CourseID is then omitted from the body.
            paramJson.put("CourseID", courseId);
            paramJson.put("FileBytes", base64Result);
            paramJson.put("FileName", TextUtils.isEmpty(base64Result) ? "" : UUID.randomUUID());
            paramJson.put("Name", courseNameEt.getText().toString());
            paramJson.put("Description", courseDesEt.getText().toString());
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            LogHelper.d("createCourse",paramJson.toString());
            parameter.addEncryptParameter("json", paramJson.toString());
            creatCourseCall = NetworkService.getInstance().getAPI().creatNewCourse("http://learning.example/books/mobile.zaction?command=saveCourse", parameter.getParameter());
            addToNonUiCallEnqueue(creatCourseCall, this, true, this, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void deleteCourse() {
        // When the caller passed isEmpty false, only a toast is shown and no request is made.
        if (isEmpty) {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            try {
                paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
                paramJson.put("CourseID", courseId);
                paramJson.put("IsTrue", "1");
                paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
                LogHelper.d("deleteCourse",paramJson.toString());
                parameter.addEncryptParameter("json", paramJson.toString());
                deleteCourseCall = NetworkService.getInstance().getAPI().deleteCourse("http://learning.example/books/mobile.zaction?command=delCourse", parameter.getParameter());
                addToNonUiCallEnqueue(deleteCourseCall, this, true, this, BasicConfig.TASK_ID3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, getString(R.string.can_not_delete), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Relies on the views bound in findView. Existing course: loads its data and shows "save".
     * Copy mode starts with the blue button and the flag cleared. The delete action appears only
     * when editing as creator.
     */
    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(courseId)) {
            getCourseInfo(courseId);
            tvRight.setText(R.string.save);
            if (isRepeat) {
                tvTitle.setText(R.string.course_reuse);
                tvRight.setTextColor(getResources().getColor(R.color.line_blue));
                ivRight.setImageResource(R.mipmap.commit_icon_blue);
                canChangeButtonColor = false;
            } else {
                tvTitle.setText(R.string.edit_course);
            }
            if (!isRepeat && isCreator) {
                deleteTv.setVisibility(View.VISIBLE);
            }
        } else {
            tvTitle.setText(R.string.new_course);
            tvRight.setText(R.string.commit);
            // New courses attach the watcher immediately; existing courses attach it only after
            // the loaded text is set, so filling the fields programmatically does not trigger it.
            courseNameEt.addTextChangedListener(textWatcher);
            courseDesEt.addTextChangedListener(textWatcher);
            deleteTv.setVisibility(View.GONE);
        }
    }

    /**
     * The reply is handled in onRequestSuc under TASK_ID2; a failure closes the screen.
     */
    private void getCourseInfo(String courseId) {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("CourseID", courseId);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());
            Call<BaseResult<CourseInfo>> getCourseInfoCall = NetworkService.getInstance().getAPI().getCourseInfo("http://learning.example/books/mobile.zaction?command=getCourse", parameter.getParameter());
            addToNonUiCallEnqueue(getCourseInfoCall, this, true, this, BasicConfig.TASK_ID2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the picture chooser; the picked and cropped image comes back through onActivityResult.
     */
    private void modifyUserLogo() {
        TakePictureUtil.getInstance().showChooseDialog(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TakePictureUtil interprets the request and result codes itself and calls cropSuccess
        // with the cropped file path.
        TakePictureUtil.getInstance().onActivityResult(requestCode, resultCode, data, this, new TakePictureUtil.CropSuccessListener() {

            @Override
            public void cropSuccess(String cropImagePath) {
                if (!TextUtils.isEmpty(cropImagePath)) {
                    tvChooseImg.setText(R.string.new_choose);
                    crop_image = cropImagePath;
                    if (!TextUtils.isEmpty(crop_image)) {
                        // Scaling, compression and encoding run off the UI thread, with a progress
                        // dialog shown meanwhile. base64Result is assigned from the background
                        // thread.
                        new AsyncTask<Void, Void, Bitmap>() {

                            @Override
                            protected Bitmap doInBackground(Void... params) {
                                Bitmap currentSelectBitmap = null;
                                File file = new File(crop_image);
                                // A path that is not a regular file returns null: the previous
                                // bitmap and base64Result stay as they were, but the image view is
                                // still made visible.
                                if (file.isFile()) {
                                    // Scales to an 800 by 480 thumbnail, then passes 280 to the
                                    // quality compressor before encoding.
                                    currentSelectBitmap = Utils.compressImageWithQuality(Utils.scaleImageThumbnail(crop_image, 800, 480), 280);
                                    base64Result = getBase64PicString(currentSelectBitmap);
                                }
                                return currentSelectBitmap;

                            }

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                // Created once and reused; it is not cancelable, so the user waits
                                // until onPostExecute dismisses it.
                                if (mLoadingDialog == null) {
                                    mLoadingDialog = CustomProgressDialog.createDialog(CreatCourseActivity.this);
                                    mLoadingDialog.setCancelable(false);
                                }
                                mLoadingDialog.show();
                            }

                            @Override
                            protected void onPostExecute(Bitmap result) {
                                super.onPostExecute(result);
                                if (result!=null){
                                    courseImg.setImageBitmap(result);
                                }
                                courseImg.setVisibility(View.VISIBLE);
                                mLoadingDialog.dismiss();
                                // Re-evaluated here because base64Result has only now been set
                                // from the new image.
                                if (canChangeColor() && canChangeButtonColor) {
                                    tvRight.setTextColor(getResources().getColor(R.color.line_blue));
                                    ivRight.setImageResource(R.mipmap.commit_icon_blue);
                                    canChangeButtonColor = false;
                                }
                            }
                        }.execute();
                    }
                    // Runs right after execute, before encoding finishes, so it sees the previous
                    // base64Result, for example the loaded cover when editing.
                    if (canChangeColor() && canChangeButtonColor) {
                        tvRight.setTextColor(getResources().getColor(R.color.line_blue));
                        ivRight.setImageResource(R.mipmap.commit_icon_blue);
                        canChangeButtonColor = false;
                    }
                }
            }

        }, true, false);

    }

    /**
     * Ready only when name, description and base64Result are all non-empty; unlike the commit
     * check, the name is not trimmed here.
     */
    private boolean canChangeColor() {
        boolean canChangeColor = true;
        if (TextUtils.isEmpty(courseNameEt.getText()) || TextUtils.isEmpty(courseDesEt.getText()) || TextUtils.isEmpty(base64Result)) {
            canChangeColor = false;
        }
        return canChangeColor;
    }

    /**
     * Re-encodes the bitmap as JPEG at quality 100; Base64.DEFAULT inserts line breaks into the
     * output string.
     */
    private String getBase64PicString(Bitmap bitmap) {
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
        String result = Base64.encodeToString(bStream.toByteArray(), Base64.DEFAULT);
        return result;

    }

    /**
     * The body is cast raw to BaseResult for every task; the load branch casts it again to read
     * CourseInfo.
     */
    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        BaseResult result = (BaseResult) response.body();
        if (taskId == BasicConfig.TASK_ID1) {
            if (result.getResult() == 1) {
                EventBus.getDefault().post(new CreatNewCourseEvent(true, courseNameEt.getText().toString()));
                // The delete action is shown just before the screen closes after a successful
                // save.
                deleteTv.setVisibility(View.VISIBLE);
                finish();
            }
            Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
        } else if (taskId == BasicConfig.TASK_ID2) {
            BaseResult<CourseInfo> baseResult = (BaseResult<CourseInfo>) response.body();
            // With no course data the server message is shown and the screen closes, since there
            // is nothing to edit.
            if (baseResult.getData() == null) {
                Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            courseNameEt.setText(baseResult.getData().getName());
            courseDesEt.setText(baseResult.getData().getDescription());
            courseNameEt.addTextChangedListener(textWatcher);
            courseDesEt.addTextChangedListener(textWatcher);
            // The existing cover is delivered to target, which fills base64Result, so an unchanged
            // cover still satisfies the image check.
            Utils.showImage(baseResult.getData().getShowpath(), R.mipmap.course_bg_default, R.mipmap.course_bg_default, target);
            tvChooseImg.setText(com.obnerio.elearning.R.string.new_choose);
            courseImg.setVisibility(View.VISIBLE);
        } else if (taskId == BasicConfig.TASK_ID3) {
            if (result.getResult() == 1) {
                // Sends the caller-supplied list position so the caller can tell which entry was
                // deleted.
                EventBus.getDefault().post(new DeleteCourseEvent(position));
                finish();
            }
            Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Failure text is shown only when present; only a failed load closes the screen, while failed
     * saves and deletes leave the form open for retry.
     */
    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        if (!TextUtils.isEmpty(strToShow))
            Toast.makeText(this, strToShow, Toast.LENGTH_SHORT).show();
        if (taskId == BasicConfig.TASK_ID2)
            finish();
    }

    /**
     * Receives the loaded existing cover, encodes it into base64Result and displays it.
     */
    private SimpleTarget target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
            base64Result = getBase64PicString(bitmap);
            courseImg.setImageBitmap(bitmap);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the possibly large encoded image string when the activity is destroyed.
        base64Result = null;
    }

}
