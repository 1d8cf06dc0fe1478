/*
 * Holds a list of exam entries with a download state for each row. downLoad fetches a zipped paper
 * into a per-user folder and unpacks it there, while a progress dialog follows the transfer; the
 * outcome is reported through setState. convert binds nothing, so rows show the inflated layout
 * unchanged.
 */
package com.tortetec.exam_android.adapter;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.download.DownloadInfo;
import com.tortetec.exam_android.download.DownloadManager;
import com.tortetec.exam_android.download.DownloadViewHolder;
import com.tortetec.exam_android.entity.ExamEntity;
import com.tortetec.exam_android.utils.LogUtil;
import com.tortetec.exam_android.utils.ZipUtils;
import com.tortetec.exam_android.view.DownLoadDialog;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 考过的题列表
 */

public class ErrorSubjectRedoAdapter extends BaseQuickAdapter<ExamEntity> {
    private DownloadInfo downloadInfo = null;
    private Dao dao;
    private DownloadManager downLoadManager;
    /**
     * Created in onStarted and dismissed by the finishing callbacks, which therefore rely on
     * onStarted having run first.
     */
    DownLoadDialog dialog;
    private String userId;

    public ErrorSubjectRedoAdapter(String userId) {
        super(R.layout.redo_subject_lv_item, null);
        this.userId=userId;
        dao = new SubjectService();
        downLoadManager = DownloadManager.getInstance();
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamEntity item) {
    }

    private void downLoad(final View view, String label, final int position) {
        // Files go under the app's external Downloads directory, in a subfolder named by userId,
        // and the zip is named after the label.
        final String path = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath()+File.separator+userId;

        final String target = path + File.separator + label + ".zip";
        String url = "http://download.example/exam/downloadPaper/"+label+"_v2.zip";
        try {
            // An earlier download record for this label, if there is one, is handed to the view
            // holder; a database error here is thrown before startDownload, so no download starts.
            downloadInfo= (DownloadInfo) downLoadManager.getDb().selector(DownloadInfo.class).where("label","=",label).findFirst();
            downLoadManager.startDownload(url,label,target,true,false,new DownloadViewHolder(view,downloadInfo){
                @Override
                public void onSuccess(File result) {
                    // An unzip failure is handled like a failed download and the row gets state 0.
                    try {
                        ZipUtils.unzip(result, path);
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.setEnabled(true);
                        dialog.dismiss();
                        setState(0, position);
                        Toast.makeText(x.app(), "下载失败", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Success is recorded as state 1 only after the unzip completes.
                    dialog.dismiss();
                    setState(1, position);
                    view.setEnabled(true);
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // Re-enabling the view lets the user start again after a failure.
                    view.setEnabled(true);
                    dialog.dismiss();
                    setState(0, position);
                    Toast.makeText(x.app(), "下载失败", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {
                    // A cancelled download closes the dialog but leaves the row's state as it was.
                    dialog.dismiss();
                    LogUtil.e("onCancelled");
                }

                @Override
                public void onWaiting() {
                }

                @Override
                public void onStarted() {
                    LogUtil.e("onStarted");
                    dialog = new DownLoadDialog(mContext);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
                @Override
                public void onLoading(long total, long current) {
                    // Percent done, computed in long arithmetic: 500 of 2000 bytes gives 25.
                    dialog.setProgress((current * 100 / total));
                }
            });
        } catch (DbException e) {
            e.printStackTrace();
        }



    }

    /**
     * Changes only the download flag and redraws that row.
     */
    public void setCanLoad(boolean isCanLoad, int position) {
        mData.get(position).canDownLoad = isCanLoad;
        notifyItemChanged(position);
    }

    /**
     * State 1 follows a successful download and unzip, and 0 a failed one; either way the row is
     * no longer offered for download.
     */
    public void setState(int state, int position) {
        mData.get(position).canDownLoad = false;
        mData.get(position).state = state;
        notifyItemChanged(position);
    }

}
