/*
 * Binds finished exams into list rows showing title, question count, score, answer count and an
 * expired-or-completed badge. When setCanLoad marks an entry as downloadable, the rebind in
 * convert disables the row and starts fetching that exam's zip through the DownloadManager
 * singleton. Callbacks on the anonymous DownloadViewHolder show a progress dialog, unzip the file
 * on success and report the outcome through setState. setState clears canDownLoad before
 * rebinding, so that rebind does not start the download again. The DownloadCallback passed to
 * setCanLoad runs only after a successful unzip.
 */
package com.tortetec.exam_android.adapter;

import android.graphics.Color;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.download.DownloadInfo;
import com.tortetec.exam_android.download.DownloadManager;
import com.tortetec.exam_android.download.DownloadViewHolder;
import com.tortetec.exam_android.entity.ExamEntity;
import com.tortetec.exam_android.utils.LogUtil;
import com.tortetec.exam_android.utils.ZipUtils;
import com.tortetec.exam_android.view.DownLoadDialog;

import java.io.File;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.x;

public class HomeworkFinishAdapter extends BaseQuickAdapter<ExamEntity> {

    private String userId;
    private DownloadManager downLoadManager;
    /**
     * Shared by every row: each downLoad call overwrites it with the stored record whose label
     * equals the exam id, or null when there is none.
     */
    private DownloadInfo downloadInfo = null;
    /**
     * Single slot: each setCanLoad call replaces it, so only the most recent caller is notified.
     */
    private DownloadCallback callback;
    private Dao dao;

    public HomeworkFinishAdapter(int layoutId, String userId) {
        super(layoutId, null);
        this.userId = userId;
        downLoadManager = DownloadManager.getInstance();

    }


    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final ExamEntity data) {
        // The exam name may carry HTML markup, so it is rendered through Html.fromHtml rather than
        // set as plain text.
        baseViewHolder.setText(R.id.test_title, Html.fromHtml(data.name));
        baseViewHolder.setText(R.id.test_num, String.format(Locale.CHINA, "试题量：%s", data.questionTotal));
        baseViewHolder.setText(R.id.test_score, String.format(Locale.CHINA, "%s分", data.totalScore));
        baseViewHolder.setText(R.id.test_time, String.format(Locale.CHINA, "答题次数：%s", data.answerNum));
        baseViewHolder.setText(R.id.progressbar_title, "已完成");
        // Both branches overwrite the title set just above: joined == 0 gives the gray expired
        // badge, and any other value gives the blue completed badge.
        if (data.joined == 0) {
            baseViewHolder.setBackgroundRes(R.id.finish_icon, R.mipmap.finishcommple);
            baseViewHolder.setText(R.id.progressbar_title, "已过期");
            baseViewHolder.setTextColor(R.id.progressbar_title, Color.parseColor("#9d9c9c"));
        } else {
            baseViewHolder.setBackgroundRes(R.id.finish_icon, R.mipmap.completed);
            baseViewHolder.setText(R.id.progressbar_title, "已完成");
            baseViewHolder.setTextColor(R.id.progressbar_title, Color.parseColor("#009ee7"));
        }
        // Disabling the row blocks repeat taps while the download runs; every outcome callback
        // re-enables it. The layout position is captured so the callbacks update the same entry.
        if (data.canDownLoad) {
            baseViewHolder.convertView.setEnabled(false);
            downLoad(baseViewHolder.convertView, data.id, data.examStudentId, baseViewHolder.getLayoutPosition());
        }
    }

    /**
     * Paths are built from userId and id: for userId "u1" and id "42", the zip is saved as <app
     * downloads dir>/u1/42.zip, it is unpacked into <app downloads dir>/u1, and the URL ends in
     * "42_v2.zip".
     */
    private void downLoad(final View itemView, String id, final String examStudentId, final int location) {
        final String fileName = id + ".zip";
        String dirName = userId;
        final String zipFilePath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + dirName;
        String zipTempFilePath = zipFilePath + File.separator + fileName;
        String url = "http://server.example/exam/downloadPaper/" + id + "_v2.zip";
        try {
            // findFirst yields null when no record matches, and that null is handed to the view
            // holder as is.
            downloadInfo = (DownloadInfo) downLoadManager.getDb().selector(DownloadInfo.class).where("label", "=", id).findFirst();
            downLoadManager.startDownload(url, id, zipTempFilePath, true, false, new DownloadViewHolder(itemView, downloadInfo) {
                DownLoadDialog dialog;

                @Override
                public void onStarted() {
                    LogUtil.e("onStarted");
                    dialog = new DownLoadDialog(mContext);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }

                @Override
                public void onLoading(long total, long current) {
                    // Integer percentage: 512 bytes of 2048 gives 512 * 100 / 2048 = 25.
                    dialog.setProgress(current * 100 / total);
                }

                @Override
                public void onSuccess(File result) {
                    LogUtil.e("onSuccess");
                    try {
                        // Unpacks into the user's folder, keyed by examStudentId; any exception is
                        // treated like a failed download.
                        ZipUtils.unzipTest(result, zipFilePath, examStudentId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        // State 0 on failure and 1 on success, both set through setState, which
                        // also clears canDownLoad.
                        setState(0, location);
                        itemView.setEnabled(true);
                        Toast.makeText(x.app(), "下载失败", Toast.LENGTH_LONG).show();
                        return;
                    }
                    dialog.dismiss();
                    setState(1, location);
                    itemView.setEnabled(true);
                    // Notified only on the success path after unzipping; failures, errors and
                    // cancels never call it.
                    if (callback != null) {
                        callback.call();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    itemView.setEnabled(true);
                    dialog.dismiss();
                    setState(0, location);
                    Toast.makeText(x.app(), "下载失败", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    // A cancel resets the entry to state 0 without a toast, unlike an error.
                    dialog.dismiss();
                    itemView.setEnabled(true);
                    setState(0, location);
                    LogUtil.e("onCancelled");
                }

                @Override
                public void onWaiting() {

                }
            });
        } catch (DbException e) {
            // A failed database lookup means the download never started, so no callback will
            // re-enable the row; it is re-enabled here instead.
            e.printStackTrace();
            itemView.setEnabled(true);
            Toast.makeText(x.app(), "下载失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * location indexes mData directly. Setting canLoad true makes the rebind triggered by
     * notifyItemChanged start the download in convert.
     */
    public void setCanLoad(boolean canLoad, int location, DownloadCallback callback) {
        mData.get(location).canDownLoad = canLoad;
        this.callback = callback;
        notifyItemChanged(location);
    }

    /**
     * Clears canDownLoad along with storing the state, so the rebind does not start another
     * download.
     */
    public void setState(int state, int location) {
        mData.get(location).canDownLoad = false;
        mData.get(location).state = state;
        notifyItemChanged(location);
    }

    public interface DownloadCallback {
        public void call();
    }
}
