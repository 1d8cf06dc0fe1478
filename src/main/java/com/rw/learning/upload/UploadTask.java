/*
 * Uploads one file to the server in 1 MiB blocks on a worker thread and reports to an
 * UploadTaskListener on the main thread. run() first calls FileUtil.zipFiles with the course temp
 * directory and fileName. It then registers the resource with a create request that declares the
 * block count, and sends each block Base64-encoded in its own request. Each block result passes
 * through onCallBack into a Message for the main-looper mHandler, which picks the listener method.
 * setUploadStatus lets other threads pause or fail the upload between blocks.
 */
package com.rw.learning.upload;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tortetec.exam.teacher.utis.Base64Utils;
import com.elnelio.common.utils.FileUtils;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.CustomProgressDialog;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.utils.FileUtil;
import com.rw.learning.utils.LogHelper;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.Logg;

import java.io.File;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class UploadTask implements Runnable {

    private Builder mBuilder;
    private UploadTaskListener mListener;

    private String id;
    private String url;
    private String fileName;
    /**
     * Volatile so the worker's loop checks see values set by setUploadStatus from other threads.
     * It also becomes the Message code in onCallBack.
     */
    private volatile int uploadStatus;
    /**
     * The 1-based next block. Block n starts at byte (n-1) times 1 MiB, and the counter advances
     * only on an accepted block.
     */
    private int chunck;
    private int chuncks;
    private String courseId;
    private String title;
    /**
     * courseItemId and lastUpdateTime are overwritten by each accepted block, so onUploadSuccess
     * gets the final block's values.
     */
    private String courseItemId;
    /**
     * position and errorCode are never assigned in this class, so listeners receive 0.
     */
    private int position;
    private String lastUpdateTime;
    private Context context;
    private CustomProgressDialog mLoadingDialog;
    private String saveBasePath = null;
    private int errorCode;

    private UploadTask(Builder builder) {
        mBuilder = builder;
        id = mBuilder.id;
        url = mBuilder.url;
        fileName = mBuilder.fileName;
        uploadStatus = mBuilder.uploadStatus;
        chunck = mBuilder.chunck;
        courseId = mBuilder.courseId;
        title = mBuilder.title;
        context = mBuilder.context;
        // The course directory passed to zipFiles in run().
        saveBasePath = ReaderUtil.activeTempPath
                + File.separator + courseId + File.separator;
        setmListener(mBuilder.listener);
        if (mLoadingDialog == null) {
            mLoadingDialog = CustomProgressDialog.createDialog(context);
            mLoadingDialog.setCancelable(false);
        }
    }

    @Override
    public void run() {
        try {
            // The dialog is touched only via the main-looper handler, because run() performs
            // blocking network calls off the main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
                        mLoadingDialog.show();
                    }
                }
            });
            // Runs before the length of the file at url is read, so the block count reflects the
            // file after this step. A null fileName throws here, and the upload ends as ERROR
            // through the catch.
            FileUtil.zipFiles(saveBasePath, fileName.toString());

            int blockLength = 1024 * 1024;
            File file = new File(url);
            Logg.d("fileLenth","len:"+file.length());
            Logg.d("fileLegth","求余:"+file.length() % blockLength);
            Logg.d("fileLenth","chuncks:"+file.length() / blockLength);

            // Ceiling division by 1 MiB. A 1,572,864-byte file gives 1 full block plus a
            // remainder, so 2 blocks.
            if (file.length() % blockLength == 0) {
                chuncks = (int) file.length() / blockLength;
            } else {
                chuncks = (int) file.length() / blockLength + 1;
            }

            // Keeps at least one block, so a 0-length file still gets a create request and one
            // block request.
            chuncks = Math.max(1, chuncks);
            //********创建资源***************************
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            // FileName is fileName with a .zip suffix, while FileCode is fileName itself; "abc" is
            // sent as "abc.zip" and "abc".
            paramJson.put("FileName", String.format("%s.zip",fileName));
            paramJson.put("FileCode", fileName);
            paramJson.put("ResourceName", title);
            // ResourceType, Status and NativePath are the same fixed values for every upload.
            paramJson.put("ResourceType", 2);
            paramJson.put("BlockCount", chuncks);
            paramJson.put("Status", "0");
            paramJson.put("NativePath", "123");
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());
            LogHelper.d("download", "param:" + paramJson.toString());
            Call<BaseResult<String>> addActiveCall = NetworkService.getInstance().getAPI().addActive("http://jxpt.example/books/mobile.zaction?command=activitycreateResource", parameter.getParameter());
            Response<BaseResult<String>> response = addActiveCall.execute();
            // A failed create call or a result other than 1 skips every block, and no listener
            // callback fires.
            if (response.isSuccessful()) {
                BaseResult<String> res = response.body();
                if (res.getResult() == 1) {
                    res.getId();
                    // Only PAUSE and ERROR end the loop before the last block.
                    while (chunck <= chuncks && uploadStatus != UploadStatus.UPLOAD_STATUS_PAUSE && uploadStatus != UploadStatus.UPLOAD_STATUS_ERROR) {
                        // Checking and setting under the lock that setUploadStatus takes keeps a
                        // pause set just before this point from being overwritten with UPLOADING.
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
                            // Block requests carry the user, file code, block position, data,
                            // count and course; title goes only in the create request.
                            uploadJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
                            uploadJson.put("FileCode", fileName);
                            uploadJson.put("CurrentBlock", chunck);
                            uploadJson.put("BlockData", Base64Utils.encode(mBlock));
                            uploadJson.put("BlockCount", chuncks);
                            uploadJson.put("CourseID", courseId);
                            uploadJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
                            param.addEncryptParameter("json", uploadJson.toString());
                            Call<BaseResult<String>> formFileToServer = NetworkService.getInstance().getAPI().formFile("http://jxpt.example/books/mobile.zaction?command=activityuploadResource", param.getParameter());
                            Response<BaseResult<String>> response1 = formFileToServer.execute();
                            BaseResult<String> result = response1.body();
                            // Both the HTTP status and a result code of 1 are needed. When the
                            // body is null, the error message comes from the HTTP response.
                            if (response1.isSuccessful() && result.getResult() == 1) {
                                courseItemId = result.getCourseitemid();
                                lastUpdateTime = result.getLastUpdateTime();
                                // This runs while chunck still names the block just sent, so the
                                // final block yields COMPLETED and "100".
                                onCallBack(result.getMessage());
                                chunck += 1;
                            } else {
                                // Set before onCallBack so the message code is ERROR.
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
            // Any exception, including one from zipFiles or the create call, ends as ERROR. A
            // ConnectException text becomes a fixed prompt; otherwise the exception's message,
            // possibly null, is passed on.
            uploadStatus = UploadStatus.UPLOAD_STATUS_ERROR;
            if (e.getMessage() != null && e.getMessage().contains("java.net.ConnectException")) {
                onCallBack("请求失败，请重试");
            } else {
                onCallBack(e.getMessage());
            }
            e.printStackTrace();
        } finally {
            // Queued behind any progress messages on the same handler.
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
     * The code is the current uploadStatus while chunck is below chuncks or on error, otherwise
     * COMPLETED. With 2 blocks, block 1 gives UPLOADING at "50", and block 2 gives COMPLETED at
     * "100".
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
     * Runs listener calls and dialog dismissal on the main thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            String data = (String) msg.obj;
            switch (what) {
                case UploadStatus.UPLOAD_STATUS_UPLOADING:

                    if (mListener != null) {
                        mListener.onUploading(UploadTask.this, msg.getData().getString("percent"), position, data);
                    }
                    break;
                case UploadStatus.UPLOAD_STATUS_ERROR:
                    if (mListener != null) {
                        mListener.onError(UploadTask.this, errorCode, data, position);
                    }
                    break;
                case UploadStatus.UPLOAD_STATUS_COMPLETED:
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    if (mListener != null) {
                        // The success callback passes the final block's server message, plus
                        // courseItemId and lastUpdateTime from that response.
                        mListener.onUploadSuccess(UploadTask.this, data, courseItemId, lastUpdateTime);
                    }
                    break;
                case UploadStatus.UPLOAD_STATUS_PAUSE:
                    // Sent only when PAUSE was set during a block request that succeeded before
                    // the last block.
                    if (mListener != null) {
                        mListener.onPause(UploadTask.this);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Whole-number percent of blocks sent: chunck 1 of 3 gives 33.33, shown as "33". Reaching
     * chuncks gives "100".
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
     * Falls back to the file path when no id was built in, and keeps it.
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
     * Takes the lock the run loop checks under. A PAUSE or ERROR set here stops the worker at the
     * next block boundary.
     */
    public synchronized void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public int getUploadStatus() {
        return this.uploadStatus;
    }

    public void setmListener(UploadTaskListener mListener) {
        this.mListener = mListener;
    }

    /**
     * build() copies these fields into a task that also keeps this Builder. chunck is the 1-based
     * starting block, and uploadStatus defaults to INIT.
     */
    public static class Builder {
        private String url;//文件路径
        private String id;
        private String fileName;
        private int uploadStatus = UploadStatus.UPLOAD_STATUS_INIT;
        private UploadTaskListener listener;
        private int chunck;
        private String courseId;
        private Context context;
        private String title;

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

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setListener(UploadTaskListener listener) {
            this.listener = listener;
            return this;
        }

        public UploadTask build() {
            return new UploadTask(this);
        }
    }
}
