/*
 * Lets the user give a title to one local picture, passed in by file path, and upload it to a
 * course item. initData reads the course ids, parent index and picture path from the intent. A
 * background task then scales and compresses the picture, shows it, and keeps the string from
 * getBase64PicString in a field. When the user commits, a second background task sends that string
 * with the title. A non-null reply posts an AddRelationDocEvent with one image ResourceBean and
 * closes the screen. Both tasks share one loading dialog, and onDestroy cancels the tasks, the
 * network call and the dialog.
 */
package com.rw.learning.platform.ui.activities;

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
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.CustomProgressDialog;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.common.OnMultiClickListener;
import com.rw.learning.platform.event.AddRelationDocEvent;
import com.rw.learning.platform.model.ResourceBean;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 添加本地图片
 *
 */

public class AddPictureActivity extends BaseActivity implements NetRequestListener {

    private TextView titleName;
    private ImageView titleBack;
    private EditText etTitle;
    private ImageView imRelation;
    private LinearLayout llCommit;
    private TextView tvCommon;
    private String courseId;
    private String courseItemId;
    /**
     * Read from the "parentIndex" extra, -1 when absent, and passed unchanged into every
     * AddRelationDocEvent this screen posts.
     */
    private int parentIndex;

    private CustomProgressDialog mLoadingDialog;
    /**
     * File path from the "pictureUrl" extra; when it is null or empty no picture is loaded.
     */
    private String urlPath;
    /**
     * Assigned on the commit task's background thread and kept only so that onDestroy can cancel a
     * request still in flight.
     */
    private Call<BaseResult<String>> commitCall;
    private AsyncTask<Void, Void, BaseResult<String>> commitTask;
    private AsyncTask<Void, Void, Bitmap> loadTask;
    /**
     * Written by the load task's background thread and sent as "FileBytes" by the commit task; it
     * stays null if no path was given or the path is not a file.
     */
    private String base64String;
    private ImageView imCommonIcon;

    /**
     * True while the commit button shows its grey style, so the switch to blue runs once per
     * change from empty to non-empty text, not on every keystroke.
     */
    private boolean canChangeButtonColor = true; // 是否可变按钮颜色

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findView, setListener and initData all look up views from this layout, so it has to be
        // set before they touch any view.
        setContentView(R.layout.activity_relation_picture);
    }

    @Override
    protected void findView() {
        etTitle = (EditText) findViewById(R.id.et_title);
        titleName = (TextView) findViewById(R.id.title_name);
        titleBack = (ImageView) findViewById(R.id.title_back);
        imRelation = (ImageView) findViewById(R.id.im_relation);
        llCommit = (LinearLayout) findViewById(R.id.ll_add_relation);
        tvCommon = (TextView) findViewById(R.id.tv_common);
        imCommonIcon = (ImageView) findViewById(R.id.im_common_icon);
        llCommit.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before finishing so it does not stay on screen over the
                // previous activity.
                CommonUtils.hideKeyboard(AddPictureActivity.this, etTitle);
                finish();
            }
        });

        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String afterStr = s.toString();
                // Empty text restores the grey text and icon and re-arms the flag. Typing "a"
                // turns the button blue once, typing "ab" changes nothing, and clearing back to ""
                // turns it grey again.
                if (TextUtils.isEmpty(afterStr)) {
                    tvCommon.setTextColor(getResources().getColor(R.color.second_text_color));
                    imCommonIcon.setImageResource(R.mipmap.add_course);
                    canChangeButtonColor = true;
                } else {
                    if (canChangeButtonColor) {
                        tvCommon.setTextColor(getResources().getColor(R.color.line_blue));
                        imCommonIcon.setImageResource(R.mipmap.add_course_blue);
                        canChangeButtonColor = false;
                    }
                }
            }
        });


        //同步关联按钮
        llCommit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(final View v) {
                // The title is trimmed, so input of only spaces counts as empty and shows the
                // toast instead of uploading.
                final String title = etTitle.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    Utils2_1.showToastInMainThread(AddPictureActivity.this, getString(R.string.title_not_empty));
                } else {
                    // Blocks repeat taps while the upload runs. Only the failure branch makes it
                    // clickable again, because success finishes the activity.
                    v.setClickable(false);
                    commitTask = new AsyncTask<Void, Void, BaseResult<String>>() {
                        @Override
                        protected BaseResult<String> doInBackground(Void... params) {
                            BaseResult<String> result = null;
                            try {
                                BaseParameter parameter = new BaseParameter();
                                JSONObject paramJson = new JSONObject();
                                paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
                                paramJson.put("CourseID", courseId);
                                paramJson.put("CourseItemID", courseItemId);
                                paramJson.put("FileName", title);
                                // The file type is always sent as "jpg", and the bytes are the
                                // compressed bitmap prepared by the load task.
                                paramJson.put("FileType", "jpg");
                                paramJson.put("FileBytes", base64String);
                                paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
                                // The whole JSON object travels as one "json" parameter through
                                // addEncryptParameter.
                                parameter.addEncryptParameter("json", paramJson.toString());
                                commitCall = NetworkService.getInstance().getAPI().commonRequest("http://learning.example/books/mobile.zaction?command=getLocalPicture", parameter.getParameter());
                                // execute() blocks until the reply arrives, which is allowed here
                                // only because doInBackground runs off the main thread.
                                Response<BaseResult<String>> response = commitCall.execute();
                                result = response.body();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return result;
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            // The dialog is created lazily and shared with the load task. It is
                            // not cancelable, so the user cannot dismiss it during the upload.
                            if (mLoadingDialog == null) {
                                mLoadingDialog = CustomProgressDialog.createDialog(AddPictureActivity.this);
                                mLoadingDialog.setCancelable(false);
                            }
                            mLoadingDialog.show();
                        }

                        @Override
                        protected void onPostExecute(BaseResult<String> result) {
                            super.onPostExecute(result);
                            // Only a null body counts as failure. Any non-null body takes the
                            // success path without checking a result code and shows the server's
                            // message.
                            if (result != null) {
                                ResourceBean resourceBean = new ResourceBean();
                                resourceBean.setSiteid(BasicConfig.SITE_ID_36);
                                resourceBean.setLast(true);
                                resourceBean.setResourceid(result.getResourceid());
                                resourceBean.setCourseresid(result.getCourseresid());
                                // The name is read again from the edit text here rather than
                                // reusing the title captured at click time.
                                resourceBean.setName(etTitle.getText().toString().trim());
                                resourceBean.setType("image");
                                List<ResourceBean> list = new ArrayList<>();
                                list.add(resourceBean);
                                AddRelationDocEvent event = new AddRelationDocEvent(parentIndex, list);
                                EventBus.getDefault().post(event);
                                Utils2_1.showToastInMainThread(AddPictureActivity.this, result.getMessage());
                                // The dialog is dismissed before finish so it is not left attached
                                // to a closing window.
                                mLoadingDialog.dismiss();
                                finish();
                            } else {
                                mLoadingDialog.dismiss();
                                v.setClickable(true);
                                Utils2_1.showToastInMainThread(AddPictureActivity.this, "上传失败，请重试");
                            }
                        }
                    }.execute();
                }
            }
        });
    }


    @Override
    protected void initData() {
        courseId = getIntent().getStringExtra("courseId");
        courseItemId = getIntent().getStringExtra("courseItemId");
        parentIndex = getIntent().getIntExtra("parentIndex", -1);
        titleName.setText(R.string.add_pic);
        urlPath = getIntent().getStringExtra("pictureUrl");
        // With no path the load task is skipped, and base64String keeps its null value.
        if (!TextUtils.isEmpty(urlPath)) {
            loadTask = new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    File file = new File(urlPath);
                    Bitmap currentSelectBitmap = null;
                    // A missing path or a directory skips scaling, so the task returns null and
                    // the preview is left unchanged.
                    if (file.isFile()) {
                        currentSelectBitmap = Utils.scaleImageThumbnail(urlPath, 800, 480);
                        // The scaled bitmap is compressed before it is encoded, so the preview and
                        // the uploaded string both come from the same compressed bitmap.
                        currentSelectBitmap = Utils.compressImageWithQuality(currentSelectBitmap, 280);
                        base64String = Utils.getBase64PicString(currentSelectBitmap);
                    }
                    return currentSelectBitmap;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    if (mLoadingDialog == null) {
                        mLoadingDialog = CustomProgressDialog.createDialog(AddPictureActivity.this);
                        mLoadingDialog.setCancelable(false);
                    }
                    mLoadingDialog.show();
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    super.onPostExecute(result);
                    if (result != null) {
                        imRelation.setImageBitmap(result);
                    }
                    // The dialog is dismissed whether or not a bitmap came back.
                    mLoadingDialog.dismiss();
                }
            }.execute();
        }
    }

    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        if (BasicConfig.TASK_ID1 == taskId) {
            BaseResult result = (BaseResult) response.body();
            ResourceBean resourceBean = new ResourceBean();
            resourceBean.setSiteid(BasicConfig.SITE_ID_36);
            resourceBean.setLast(true);
            resourceBean.setResourceid(result.getResourceid());
            resourceBean.setCourseresid(result.getCourseresid());
            resourceBean.setName(etTitle.getText().toString().trim());
            resourceBean.setType("image");
            List<ResourceBean> list = new ArrayList<>();
            list.add(resourceBean);
            AddRelationDocEvent event = new AddRelationDocEvent(parentIndex, list);
            EventBus.getDefault().post(event);
            Utils2_1.showToastInMainThread(AddPictureActivity.this, result.getMessage());
            finish();
        }
    }

    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        if (BasicConfig.TASK_ID1 == taskId) {
            if (!TextUtils.isEmpty(strToShow)) {
                Utils2_1.showToastInMainThread(AddPictureActivity.this, strToShow);
            } else {
                Utils2_1.showToastInMainThread(AddPictureActivity.this, getString(R.string.request_error));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // cancel(true) asks running tasks to interrupt their background work, and onPostExecute is
        // not called for a cancelled task.
        if (commitTask != null) {
            commitTask.cancel(true);
        }
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (commitCall != null) {
            commitCall.cancel();
        }
        // A showing dialog is dismissed so it does not outlive the destroyed activity's window.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
