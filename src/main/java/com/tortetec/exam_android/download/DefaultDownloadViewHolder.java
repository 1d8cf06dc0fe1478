/*
 * Handles the download callbacks for one item. Progress becomes a whole percentage and is logged.
 * A finished file is unzipped into a "renwei" folder on external storage, and the time taken is
 * logged. A failure shows a toast.
 */
package com.tortetec.exam_android.download;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.tortetec.exam_android.utils.LogUtil;
import com.tortetec.exam_android.utils.ZipUtils;

import java.io.File;
import java.util.Date;

import org.xutils.common.Callback;
import org.xutils.x;

public class DefaultDownloadViewHolder extends DownloadViewHolder {

    /**
     * Kept from the constructor so that onSuccess and onError can re-enable it when the download
     * ends.
     */
    private View view;

    public DefaultDownloadViewHolder(View convertView, DownloadInfo downloadInfo) {
        super(convertView, downloadInfo);
        view = convertView;
    }

    @Override
    public void onWaiting() {

    }


    @Override
    public void onStarted() {
        LogUtil.e("onStarted");
    }


    @Override
    public void onLoading(long total, long current) {
        // Multiplies before dividing so the integer result keeps its value: current 250 of total
        // 1000 gives 25000 / 1000 = 25, whereas 250 / 1000 * 100 would give 0.
        long progress = current * 100 / total;

        LogUtil.e("progress>>>>>" + progress);

    }

    @Override
    public void onSuccess(File result) {

        // Unzip errors are printed and shown as a failure; the view below is re-enabled either way.
        try {

            // d3 and d4 bracket the unzip call, so their difference is its duration in
            // milliseconds.
            Date d3 = new Date(System.currentTimeMillis());
            ZipUtils.unzip(result, Environment.getExternalStorageDirectory().getPath()+"/renwei");
            Date d4 = new Date(System.currentTimeMillis());

            long timethis = d4.getTime() - d3.getTime();
            LogUtil.e("allTime==" + timethis);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(x.app(), "下载失败", Toast.LENGTH_LONG).show();
        }

        view.setEnabled(true);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        view.setEnabled(true);
        Toast.makeText(x.app(), "下载失败", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        // Only logs; the view's enabled state is left as it is.
        LogUtil.e("onCancelled");
    }
}
