package com.common.model.download.unzip;

import android.os.AsyncTask;

import com.common.download.unzip.ZipUtils;
import com.obnerio.database.entities.DownloadModelInfo;

import java.io.File;

/**
 * Unpacks a downloaded model zip (DownloadModelInfo.fileSavePath, ".../bookId/model.zip") into the
 * folder of the same name without ".zip", then deletes the zip. The listener hears the outcome on
 * the main thread; a cancelled task reports nothing and keeps the zip.
 */
public class UnZipModelTask extends AsyncTask<Void, Void, String> {

    private static final String SUCCESS = "success";

    private final DownloadModelInfo info;
    private final UnZipModelListener listener;

    public interface UnZipModelListener {
        void onStart();

        void onSuccess();

        void onError(String msg);
    }

    public UnZipModelTask(DownloadModelInfo info, UnZipModelListener listener) {
        this.info = info;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            String zipPath = info.getFileSavePath();
            File zipFile = new File(zipPath);
            if (!zipFile.exists()) {
                return "no file " + zipPath;
            }
            String outPath = zipPath.endsWith(".zip") ? zipPath.substring(0, zipPath.length() - 4) : zipPath + "_unzip";
            ZipUtils.upZipFile(zipFile, outPath, Thread.currentThread());
            if (isCancelled()) {
                return null;
            }
            zipFile.delete();
            return SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(e.getMessage());
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener == null) {
            return;
        }
        if (SUCCESS.equals(result)) {
            listener.onSuccess();
        } else {
            listener.onError(result);
        }
    }
}
