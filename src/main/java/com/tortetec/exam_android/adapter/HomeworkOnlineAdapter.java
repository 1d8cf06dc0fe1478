/*
 * Binds open exams into list rows showing release and end times, question count, score and a
 * status chosen by the entity's state. State 0 means not downloaded, 1 means downloaded but
 * unanswered, and any other value means answering is under way. For that last case the answered
 * count and total are read from SubjectService. setCanLoad and setState change one entry in mData
 * and rebind only that row.
 */
package com.tortetec.exam_android.adapter;

import android.graphics.Color;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.download.DownloadInfo;
import com.tortetec.exam_android.download.DownloadManager;
import com.tortetec.exam_android.download.DownloadViewHolder;
import com.tortetec.exam_android.entity.ExamEntity;
import com.tortetec.exam_android.utils.ToastUtil;
import com.tortetec.exam_android.utils.ZipUtils;
import com.tortetec.exam_android.view.DownLoadDialog;
import com.tortetec.exam_android.view.LeanTextView;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;

public class HomeworkOnlineAdapter extends BaseQuickAdapter<ExamEntity> {

    private String userId;
    private DownloadInfo downloadInfo = null;
    DownLoadDialog dialog;
    private DownloadManager downLoadManager;
    private Dao dao;

    public HomeworkOnlineAdapter(String userId) {
        super(R.layout.exam_or_homework_online_lv_item, null);
        this.userId = userId;
        // Queried in convert for the answered count and total of exams that have been started.
        dao = new SubjectService();
    }


    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final ExamEntity data) {
        baseViewHolder.setText(R.id.online_title, Html.fromHtml(data.name));
        // substring(5, 16) keeps characters 5 to 15. For a "year-month-day hour:minute:second"
        // timestamp that drops the year and the seconds. Both times must be at least 16 characters
        // long, or substring throws.
        baseViewHolder.setText(R.id.release_time, data.releaseTime.substring(5, 16));
        baseViewHolder.setText(R.id.end_time, data.endTime.substring(5, 16));
        // A full-width space is appended after the count text.
        baseViewHolder.setText(R.id.online_test_num, String.format("试题量:%s", data.questionTotal) + "　");
        baseViewHolder.setText(R.id.online_test_score, String.format("%s分", data.totalScore));
        SeekBar progress = (SeekBar) baseViewHolder.getView(R.id.exam_online_progress);
        ProgressBar pb_progressBar = (ProgressBar) baseViewHolder.getConvertView().findViewById(R.id.pb_progress_bar);
        // questionTotal must be a numeric string; it becomes the maximum of the small progress
        // bar.
        pb_progressBar.setMax(Integer.parseInt(data.questionTotal));
        LeanTextView leanTextView = (LeanTextView) baseViewHolder.getView(R.id.icon_have_start);
        // The SeekBar is only a display; disabling it stops the user from dragging it.
        progress.setEnabled(false);
        // isStart only picks the background; the label's tilt is 23 degrees either way.
        if (data.isStart) {
            baseViewHolder.setBackgroundRes(R.id.rl_bg, R.mipmap.star_1);
            leanTextView.setmDegrees(23);
        } else {
            baseViewHolder.setBackgroundRes(R.id.rl_bg, R.mipmap.star_2);
            leanTextView.setmDegrees(23);
        }
        // Rows are recycled, so the answered text is cleared first. State 0 leaves it empty, state
        // 1 sets its own text, and the started branch sets count/total.
        baseViewHolder.setText(R.id.had_answer, "");
        if (data.state == 0) {//未下载
            baseViewHolder.setText(R.id.progressbar_title, "点击下载");
            baseViewHolder.setTextColor(R.id.progressbar_title, Color.parseColor("#337ab7"));
            baseViewHolder.setText(R.id.download_state, "未下载");
            baseViewHolder.setBackgroundRes(R.id.progressbar, R.mipmap.exam_icon3);
            pb_progressBar.setVisibility(View.GONE);
        } else if (data.state == 1) {//已下载
            baseViewHolder.setText(R.id.download_state, "已下载");
            baseViewHolder.setText(R.id.progressbar_title, "开始答题");
            baseViewHolder.setTextColor(R.id.progressbar_title, Color.parseColor("#fa9303"));
            baseViewHolder.setText(R.id.had_answer, "未作答");
            baseViewHolder.setBackgroundRes(R.id.progressbar, R.mipmap.exam_icon2);
            pb_progressBar.setVisibility(View.VISIBLE);
            pb_progressBar.setProgress(0);
        } else {//已开始答题
            baseViewHolder.setText(R.id.download_state, "已下载");
            baseViewHolder.setText(R.id.progressbar_title, "继续答题");
            baseViewHolder.setTextColor(R.id.progressbar_title, Color.parseColor("#34bea7"));
            baseViewHolder.setBackgroundRes(R.id.progressbar, R.mipmap.exam_icon1);
            // Example: 3 answered of 10 shows a red "3" followed by "/10". The small bar measures
            // count against questionTotal, while the SeekBar uses the total from the dao.
            int count = dao.hadCompleted(data.examStudentId);
            int total = dao.testCount(data.examStudentId);
            String html = "<html><font color='#FF0000'>" + String.valueOf(count) + "</font color='#FF0000'>" + "/" + String.valueOf(total) + "</html>";
            baseViewHolder.setText(R.id.had_answer, Html.fromHtml(html));
            pb_progressBar.setVisibility(View.VISIBLE);
            pb_progressBar.setProgress(count);
            progress.setMax(total);
            progress.setProgress(count);
        }
    }

    private void downLoad(final View itemView, String id, final String examStudentId, final int location) {
        String fileName = id + ".zip";
        String dirName = userId;
        final String zipFilePath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + dirName;
        String zipTempFilePath = zipFilePath + File.separator + fileName;
        String url = "http://server.example/exam/downloadPaper/" + id + "_v2.zip";
        try {
            downloadInfo = (DownloadInfo) downLoadManager.getDb().selector(DownloadInfo.class).where("label", "=", id).findFirst();
            downLoadManager.startDownload(url, id, zipTempFilePath, true, false, new DownloadViewHolder(itemView, downloadInfo) {
                @Override
                public void onStarted() {
                    dialog = new DownLoadDialog(mContext);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }

                @Override
                public void onLoading(long total, long current) {
                    dialog.setProgress(current * 100 / total);
                }

                @Override
                public void onSuccess(File result) {
                    try {
                        ZipUtils.unzipTest(result, zipFilePath, examStudentId);
                    } catch (Exception e) {
                        ToastUtil.getInstance().showToast("解析失败");
                        e.printStackTrace();
                        dialog.dismiss();
                        setState(0, location);
                        itemView.setEnabled(true);
                        return;
                    }
                    dialog.dismiss();
                    setState(1, location);
                    itemView.setEnabled(true);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    itemView.setEnabled(true);
                    dialog.dismiss();
                    setState(0, location);
                    ToastUtil.getInstance().showToast("下载失败");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    dialog.dismiss();

                }

                @Override
                public void onWaiting() {

                }
            });
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores the flag and rebinds; this adapter's convert does not read canDownLoad.
     */
    public void setCanLoad(boolean canLoad, int location) {
        mData.get(location).canDownLoad = canLoad;
        notifyItemChanged(location);

    }

    /**
     * Clears canDownLoad together with setting the state, then rebinds that row.
     */
    public void setState(int state, int location) {
        mData.get(location).canDownLoad = false;
        mData.get(location).state = state;
        notifyItemChanged(location);
    }
}
