/*
 * Shows online exam rows and drives downloading of each exam's paper. Binding a row paints it from
 * its state (0 not downloaded, 1 ready, 2 in progress with answered/total counts from the Dao). If
 * the row's canDownLoad flag is set, binding also starts a download through the shared
 * DownloadManager. A dialog then tracks progress, and the zip is unzipped into a per-user folder.
 * The callbacks report back through setState, which clears the flag and rebinds the row, so
 * setCanLoad followed by a rebind is the entry point for a download.
 */
package com.tortetec.exam_android.adapter;

import android.graphics.Color;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.SeekBar;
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

public class ExamOnlineAdapter extends BaseQuickAdapter<ExamEntity> {
    /**
     * Answer store queried for completed and total question counts of state-2 exams.
     */
    private Dao dao;
    /**
     * Names the per-user download folder, so papers of different users do not mix.
     */
    private String userId;
    private DownloadManager downLoadManager;

    public ExamOnlineAdapter(String userId) {
        super(R.layout.exam_or_homework_online_lv_item, null);
        this.userId = userId;
        dao = new SubjectService();
        downLoadManager = DownloadManager.getInstance();
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamEntity item) {
        helper.setText(R.id.online_title, item.name);
        helper.setText(R.id.online_test_num, String.format("试题数%s", item.questionTotal));
        helper.setText(R.id.online_test_score, String.format("%s分", item.totalScore));
        // Both times need at least 16 characters; substring(5, 16) turns "2020-06-30 18:00:00"
        // into "06-30 18:00".
        helper.setText(R.id.release_time, item.startTime.substring(5, 16));
        helper.setText(R.id.end_time, item.endTime.substring(5, 16));
        final SeekBar progressBar = (SeekBar) helper.getView(R.id.exam_online_progress);
        // The SeekBar only displays progress and is hidden in every state branch below.
        progressBar.setEnabled(false);
        if (item.isStart) {
            helper.setBackgroundRes(R.id.rl_bg, R.mipmap.star_1);
        } else {
            helper.setBackgroundRes(R.id.rl_bg, R.mipmap.star_2);
        }
        if (item.state == 0) {
            /**
             * 0:下载; 1:开始答题; 2:继续答题
             */
            helper.setText(R.id.progressbar_title, "点击下载");
            helper.setTextColor(R.id.progressbar_title, Color.parseColor("#317bb5"));
            helper.setText(R.id.download_state, "未下载");
            helper.setBackgroundRes(R.id.progressbar, R.mipmap.exam_icon3);
            progressBar.setVisibility(View.GONE);
        } else if (item.state == 1) {
            helper.setText(R.id.download_state, "已下载");
            helper.setText(R.id.progressbar_title, "开始答题");
            helper.setTextColor(R.id.progressbar_title, Color.parseColor("#fa9303"));
            helper.setText(R.id.had_answer, "未作答");
            helper.setBackgroundRes(R.id.progressbar, R.mipmap.exam_icon2);
            progressBar.setVisibility(View.GONE);
        } else if (item.state == 2) {
            progressBar.setVisibility(View.GONE);
            helper.setText(R.id.progressbar_title, "继续答题");
            helper.setText(R.id.download_state, "已下载");
            helper.setTextColor(R.id.progressbar_title, Color.parseColor("#34bea7"));
            helper.setBackgroundRes(R.id.progressbar, R.mipmap.exam_icon1);
            // Counts come from the Dao on every bind of a state-2 row; for 3 done of 10 the text
            // reads 3/10 with the first number coloured.
            int complete = dao.hadCompleted(item.id);
            int totalTest = dao.testCount(item.id);
            String content = "<html><font color='#389ce6'>" + String.valueOf(complete) + "</font>/" + String.valueOf(totalTest) + "</html>";
            helper.setText(R.id.had_answer, Html.fromHtml(content));
        }
        // Binding starts the download; setState clears canDownLoad before rebinding, so the
        // refresh that follows a finished download does not start another.
        if (item.canDownLoad) {
            // The row stays disabled until a success, error or cancel callback enables it again.
            helper.convertView.setEnabled(false);
            downLoad(helper.convertView, item.id, helper.getLayoutPosition());
        }
    }

    /**
     * location is the layout position captured at bind time, and the callbacks later pass it to
     * setState to update that entry.
     */
    private void downLoad(final View convertView, String id, final int location) {
        // The zip is stored under the app's external downloads directory, in a subfolder named by
        // userId, and unzipped into that same folder.
        final String basePath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + userId;
        final String path = basePath + File.separator + id + ".zip";
        // The remote name is the exam id followed by "_v2.zip", while the local file is just id +
        // ".zip".
        final String url = "http://exam.example/exam/downloadPaper/" + id + "_v2.zip";
        DownloadInfo info;
        try {
            // Looks for an earlier DownloadInfo whose label is this exam id; the result may be
            // null when none was stored.
            info = downLoadManager.getDb().selector(DownloadInfo.class).where("label", "=", id).findFirst();
            downLoadManager.startDownload(url, id, path, true, false, new DownloadViewHolder(convertView, info) {
                DownLoadDialog dialog;

                @Override
                public void onWaiting() {
                }

                @Override
                public void onStarted() {
                    LogUtil.e("onStarted");
                    // The dialog is created here; onLoading, onSuccess, onError and onCancelled
                    // all use it, so they rely on onStarted having run first.
                    dialog = new DownLoadDialog(mContext);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }

                @Override
                public void onLoading(long total, long current) {
                    // Whole-number percent in long arithmetic: 512 of 2048 bytes gives 51200 /
                    // 2048 = 25.
                    dialog.setProgress(current * 100 / total);
                }

                @Override
                public void onSuccess(File result) {
                    LogUtil.e("onSuccess");
                    try {
                        // An unzip failure is handled like a download failure: the row returns to
                        // state 0 so it offers the download again.
                        ZipUtils.unzip(result, basePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        setState(0, location);
                        convertView.setEnabled(true);
                        Toast.makeText(x.app(), "下载失败", Toast.LENGTH_LONG).show();
                        return;
                    }
                    dialog.dismiss();
                    // State 1 makes the next bind show the start-answering look.
                    setState(1, location);
                    convertView.setEnabled(true);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Any download error puts the row back to state 0 and re-enables it.
                    convertView.setEnabled(true);
                    dialog.dismiss();
                    setState(0, location);
                    Toast.makeText(x.app(), "下载失败", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    LogUtil.e("onCancelled");
                    dialog.dismiss();
                    convertView.setEnabled(true);
                    setState(0, location);
                }
            });
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the flag and rebinds, and that rebind is what calls downLoad for the entry.
     */
    public void setCanLoad(boolean canLoad, int position) {
        mData.get(position).canDownLoad = canLoad;
        notifyItemChanged(position);
    }

    /**
     * Clearing canDownLoad before the rebind stops convert from starting the download again.
     */
    public void setState(int state, int position) {
        mData.get(position).canDownLoad = false;
        mData.get(position).state = state;
        notifyItemChanged(position);
    }
}
