/*
 * Uploads one recorded sound file to the server in 1 MiB blocks on a worker thread and reports
 * progress to a listener on the main thread. A Builder collects the file path, starting block,
 * course fields and listener. run() first registers the resource with a create request that
 * declares the block count, then sends each block Base64-encoded in its own request. After each
 * accepted or failed block, onCallBack packs a status code and a percentage into a Message for
 * mHandler, which picks the matching listener method. uploadStatus is shared with callers of
 * setUploadStatus, who can pause or fail the loop between blocks.
 */
package com.rw.learning.upload;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tortetec.exam.teacher.utis.Base64Utils;
import com.elnelio.common.utils.FileUtils;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.CustomProgressDialog;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.unity.Utils2_1;

import java.io.File;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class UploadSoundTask implements Runnable {

    private static final String TAG = "SoundRecordActivity";
    /**
     * courseresid and resourceid are overwritten by every accepted block response, so
     * onUploadSuccess receives the values from the final block.
     */
    private String courseresid;
    private String resourceid;
    private Builder mBuilder;
    private UploadSoundTaskListener mListener;

    private String id;
    private String url;
    private String fileName;
    /**
     * Volatile so that a status set from another thread through setUploadStatus is seen by the
     * worker's loop checks. onCallBack also uses it as the Message code.
     */
    private volatile int uploadStatus;
    /**
     * The 1-based number of the next block to send: block n is read from byte offset (n-1) times 1
     * MiB. It is advanced only after the server accepts a block.
     */
    private int chunck;
    /**
     * The total block count; it stays 0 until run() computes it from the file length.
     */
    private int chuncks;
    private String courseId;
    private String courseItemId;
    /**
     * position and errorCode are never assigned in this class, so listeners receive 0 for both.
     */
    private int position;
    private String lastUpdateTime;
    private Context context;
    private CustomProgressDialog mLoadingDialog;
    private String saveBasePath = null;
    private int errorCode;
    private String mCourseItemID;
    private String mTimeLength;
    private String mPage;
    private String mResourceName;

    private UploadSoundTask(Builder builder) {
        mBuilder = builder;
        mCourseItemID = mBuilder.courseItemID;
        mTimeLength = mBuilder.timeLength;
        mPage = mBuilder.page;
        mResourceName = mBuilder.resourceName;
        id = mBuilder.id;
        url = mBuilder.url;
        fileName = mBuilder.fileName;
        uploadStatus = mBuilder.uploadStatus;
        chunck = mBuilder.chunck;
        courseId = mBuilder.courseId;
        context = mBuilder.context;
        // A course-specific directory under ReaderUtil.activeTempPath, ending with a separator.
        saveBasePath = ReaderUtil.activeTempPath
                + File.separator + courseId + File.separator;
        setmListener(mBuilder.listener);
        if (mLoadingDialog == null) {
            // The dialog is created from the Builder's context when the task is built. With
            // setCancelable(false), a back press does not dismiss it.
            mLoadingDialog = CustomProgressDialog.createDialog(context);
            mLoadingDialog.setCancelable(false);
        }
    }

    @Override
    public void run() {
        try {
            // run() makes blocking Call.execute() requests and so runs on a worker thread. The
            // dialog is therefore shown and dismissed only through the main-looper handler.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
                        mLoadingDialog.show();
                    }
                }
            });

            int blockLength = 1024 * 1024;
            File file = new File(url);
            Log.i(TAG, "len:" + file.length());
            Log.i(TAG, "求余:" + file.length() % blockLength);
            Log.i(TAG, "chuncks:" + file.length() / blockLength);

            // Rounds the block count up. A 2,621,440-byte file has 2 full blocks plus a remainder,
            // giving 3. A file of exactly 2,097,152 bytes gives 2.
            if (file.length() % blockLength == 0) {
                chuncks = (int) file.length() / blockLength;
            } else {
                chuncks = (int) file.length() / blockLength + 1;
            }

            // An empty or missing file has length 0, which would give 0 blocks. Forcing at least 1
            // means the create request and the loop still send one block request.
            chuncks = Math.max(1, chuncks);
            //********创建资源***************************
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("FileCode", fileName);
            paramJson.put("ResourceName", mResourceName);
            paramJson.put("Page", mPage);
            paramJson.put("CourseItemID", mCourseItemID);
            paramJson.put("CourseID", courseId);
            paramJson.put("BlockCount", chuncks);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());
            Log.i(TAG, "param:" + paramJson.toString());
            // The create request must succeed before any block goes out. It registers the file
            // code, course fields and BlockCount.
            Call<BaseResult<String>> addActiveCall = NetworkService.getInstance().getAPI().addActive("http://jxpt.example/books/mobile.zaction?command=createSoundResource", parameter.getParameter());
            Response<BaseResult<String>> response = addActiveCall.execute();
            // If the create call fails at the HTTP level or returns a result other than 1, no
            // listener callback fires; the finally block only dismisses the dialog.
            if (response.isSuccessful()) {
                BaseResult<String> res = response.body();
                if (res.getResult() == 1) {
                    res.getId();
                    // Sends one block per pass until it passes the last block. Only PAUSE and
                    // ERROR end the loop early; other values, such as CANCEL, do not stop it.
                    while (chunck <= chuncks && uploadStatus != UploadStatus.UPLOAD_STATUS_PAUSE && uploadStatus != UploadStatus.UPLOAD_STATUS_ERROR) {
                        // The check runs under the task's monitor, the same lock setUploadStatus
                        // takes, so a pause set just before this point is honored rather than
                        // overwritten with UPLOADING. A pause set after this point takes effect
                        // only once the current block request returns.
                        synchronized (this) {
                            if (uploadStatus == UploadStatus.UPLOAD_STATUS_PAUSE || uploadStatus == UploadStatus.UPLOAD_STATUS_ERROR) {
                                break;
                            }
                            uploadStatus = UploadStatus.UPLOAD_STATUS_UPLOADING;
                        }
                        //getBlock()方法：根据文件的绝对路径和当前分段的位置，分段读取文件，返回一个byte[]类型的数组
                        byte[] mBlock = FileUtils.getBlock((chunck - 1) * blockLength, file, blockLength);
                        JSONObject uploadJson = new JSONObject();
                        BaseParameter param = new BaseParameter();
                        try {
                            uploadJson.put("CourseItemID", mCourseItemID);
                            uploadJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
                            uploadJson.put("FileCode", fileName);
                            uploadJson.put("CurrentBlock", chunck);
                            uploadJson.put("BlockCount", chuncks);
                            uploadJson.put("CourseID", courseId);
                            uploadJson.put("TimeLength", mTimeLength);
                            uploadJson.put("Page", mPage);
                            uploadJson.put("ResourceName", mResourceName);
                            uploadJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
                            // Each block travels Base64-encoded inside the JSON, and the whole
                            // block is held in memory for the request.
                            uploadJson.put("BlockData", Base64Utils.encode(mBlock));
                            param.addEncryptParameter("json", uploadJson.toString());
                            Log.i(TAG, "param:" + uploadJson.toString());
                            Call<BaseResult<String>> formFileToServer = NetworkService.getInstance().getAPI().formFile("http://jxpt.example/books/mobile.zaction?command=uploadSoundRecord", param.getParameter());
                            Response<BaseResult<String>> response1 = formFileToServer.execute();
                            BaseResult<String> result = response1.body();
                            // Success needs both an HTTP success and a result code of 1. The
                            // failure message falls back to the HTTP status message when the body
                            // is null.
                            if (response1.isSuccessful() && result.getResult() == 1) {
                                courseItemId = result.getCourseitemid();
                                lastUpdateTime = result.getLastUpdateTime();
                                courseresid = result.getCourseresid();
                                resourceid = result.getResourceid();
                                // onCallBack runs before chunck is incremented. For the final
                                // block, chunck equals chuncks, so the message is COMPLETED with
                                // percent "100". Earlier blocks carry the current status: normally
                                // UPLOADING, or PAUSE if it was set during the request.
                                onCallBack(result.getMessage());
                                chunck += 1;
                            } else {
                                // ERROR is set before onCallBack, so the message code is ERROR
                                // however many blocks remain.
                                uploadStatus = UploadStatus.UPLOAD_STATUS_ERROR;
                                onCallBack(result != null ? result.getMessage() : response1.message());
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from file, network or JSON work ends the upload as ERROR. A message
            // containing the ConnectException class name is replaced with a fixed prompt;
            // otherwise the exception's own message, which may be null, is passed on.
            uploadStatus = UploadStatus.UPLOAD_STATUS_ERROR;
            if (e.getMessage() != null && e.getMessage().contains("java.net.ConnectException")) {
                onCallBack("请求失败，请重试");
            } else {
                onCallBack(e.getMessage());
            }
            e.printStackTrace();
        } finally {
            // Dismissal goes through the same main-looper queue as the progress messages, so it
            // runs after any messages already sent.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
            });
        }

    }

    /**
     * Chooses the Message code: the current uploadStatus while blocks remain or on error, and
     * COMPLETED once chunck has reached chuncks. With 3 blocks, after block 1 the code is
     * UPLOADING with percent "33"; after block 3 it is COMPLETED with "100".
     */
    private void onCallBack(String message) {
        Message msg = new Message();
        if (chunck < chuncks || uploadStatus == UploadStatus.UPLOAD_STATUS_ERROR) {
            msg.what = uploadStatus;
        } else {
            msg.what = UploadStatus.UPLOAD_STATUS_COMPLETED;
        }
        msg.obj = message;
        Bundle bundle = new Bundle();
        bundle.putString("percent", getDownLoadPercent());
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Bound to the main looper, so every listener call and dialog dismissal runs on the main
     * thread, whichever thread called run().
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            String data = (String) msg.obj;
            switch (what) {
                case UploadStatus.UPLOAD_STATUS_UPLOADING:

                    if (mListener != null) {
                        // The percentage was taken when the block was reported, before the worker
                        // advanced chunck past it.
                        mListener.onUploading(UploadSoundTask.this, msg.getData().getString("percent"), position, data);
                    }
                    break;
                case UploadStatus.UPLOAD_STATUS_ERROR:
                    if (mListener != null) {
                        mListener.onError(UploadSoundTask.this, errorCode, data, position);
                    }
                    break;
                case UploadStatus.UPLOAD_STATUS_COMPLETED:
                    // The dialog is dismissed here and again in run()'s finally block; the
                    // isShowing check makes the later dismissal do nothing.
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    if (mListener != null) {
                        // These values were assigned on the worker thread from the final block's
                        // response before the message was sent.
                        mListener.onUploadSuccess(UploadSoundTask.this, courseresid, resourceid, lastUpdateTime);
                    }
                    break;
                // Reached only when a block finishes while PAUSE was set during its request. A
                // pause caught by the loop check at the top sends no message.
                case UploadStatus.UPLOAD_STATUS_PAUSE:
                    if (mListener != null) {
                        mListener.onPause(UploadSoundTask.this);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The percent of blocks sent, rounded to a whole number by DecimalFormat. For example, chunck
     * 2 of 3 gives 66.67, shown as "67"; chunck at or past chuncks gives "100".
     */
    private String getDownLoadPercent() {
        String baifenbi = "0";
        if (chunck >= chuncks) {
            baifenbi = "100";
        } else {
            double baiy = chunck * 1.0;
            double baiz = chuncks * 1.0;
            if (baiz > 0) {
                double fen = (baiy / baiz) * 100;
                DecimalFormat df1 = new DecimalFormat("0");
                baifenbi = df1.format(fen);
            }
        }
        return baifenbi;
    }

    public Builder getBuilder() {
        return mBuilder;
    }

    public void setBuilder(Builder mBuilder) {
        this.mBuilder = mBuilder;
    }

    /**
     * Uses the file path as the id when none was set, and stores it in id for later calls.
     */
    public String getId() {
        if (TextUtils.isEmpty(id)) {
            id = url;
        }
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Synchronized on the task, the monitor the run loop checks under. Setting PAUSE or ERROR
     * stops the worker at the next block boundary.
     */
    public synchronized void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public int getUploadStatus() {
        return this.uploadStatus;
    }

    public void setmListener(UploadSoundTaskListener mListener) {
        this.mListener = mListener;
    }

    /**
     * build() copies these settings into a new task, which also keeps this Builder. uploadStatus
     * defaults to INIT, and chunck is the 1-based block that run() starts from.
     */
    public static class Builder {
        private String url;//文件路径
        private String id;
        private String fileName;
        private int uploadStatus = UploadStatus.UPLOAD_STATUS_INIT;
        private UploadSoundTaskListener listener;
        private int chunck;
        private String courseId;
        private Context context;
        private String timeLength;
        private String page;
        private String resourceName;
        private String courseItemID;

        public Builder setCourseItemID(String itemID) {
            this.courseItemID = itemID;
            return this;
        }

        public Builder setTimeLength(String length) {
            this.timeLength = length;
            return this;
        }

        public Builder setPage(String page) {
            this.page = page;
            return this;
        }

        public Builder setResourceName(String name) {
            this.resourceName = name;
            return this;
        }


        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setUploadStatus(int uploadStatus) {
            this.uploadStatus = uploadStatus;
            return this;
        }

        public Builder setChunck(int chunck) {
            this.chunck = chunck;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setCourseId(String courseId) {
            this.courseId = courseId;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setListener(UploadSoundTaskListener listener) {
            this.listener = listener;
            return this;
        }

        public UploadSoundTask build() {
            return new UploadSoundTask(this);
        }
    }
}
