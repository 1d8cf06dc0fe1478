/*
 * Runs file downloads through the xUtils HTTP client and records each one as a DownloadInfo row,
 * found or created by label, in its own database. startDownload saves the row as waiting and
 * starts a GET that writes to the save path. Each callback then updates the same row's state or
 * progress and passes the event on to the optional DownloadViewHolder. The single instance owns
 * the DbManager that all callbacks write through.
 */
package com.tortetec.exam_android.download;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * Downloads a file with xUtils into a given path and keeps its DownloadInfo row (by label) in the
 * "exam_download" database, reporting to the row's DownloadViewHolder.
 */
public final class DownloadManager {
    private static DownloadManager instance;
    private final DbManager db;

    private DownloadManager() {
        // Opened once, through the singleton, so every download shares this one DbManager.
        db = x.getDb(new DbManager.DaoConfig().setDbName("exam_download").setDbVersion(1));
    }

    /**
     * Synchronized so two threads calling at once cannot build two managers with two database
     * handles.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public DbManager getDb() {
        return db;
    }

    /**
     * Synchronized so two calls with the same label cannot both miss the lookup and insert two
     * rows; a DbException from the lookup or first save is thrown before any request is sent.
     */
    public synchronized void startDownload(String url, String label, String savePath, boolean autoResume,
                                           boolean autoRename, final DownloadViewHolder viewHolder) throws DbException {
        // Reuses the row of an earlier download with the same label, so a label keeps one row and
        // its id, while url, path, flags and state are overwritten.
        DownloadInfo info = db.selector(DownloadInfo.class).where("label", "=", label).findFirst();
        if (info == null) {
            info = new DownloadInfo();
            info.setLabel(label);
        }
        info.setUrl(url);
        // A relative save path is made absolute before it is stored and handed to the request.
        info.setFileSavePath(new File(savePath).getAbsolutePath());
        info.setAutoResume(autoResume);
        info.setAutoRename(autoRename);
        info.setState(DownloadInfo.STATE_WAITING);
        db.saveOrUpdate(info);
        if (viewHolder != null) {
            viewHolder.update(info);
        }
        // Final copy so the anonymous callback can keep updating this same object after the method
        // returns.
        final DownloadInfo row = info;
        RequestParams params = new RequestParams(url);
        params.setAutoResume(autoResume);
        params.setAutoRename(autoRename);
        params.setSaveFilePath(info.getFileSavePath());
        params.setCancelFast(true);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
                if (viewHolder != null) {
                    viewHolder.onWaiting();
                }
            }

            @Override
            public void onStarted() {
                save(row, DownloadInfo.STATE_STARTED);
                if (viewHolder != null) {
                    viewHolder.onStarted();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Length and progress change only when the server reports a length; e.g. total
                // 2,000,000 and current 500,000 give 25. The product is taken in long, and loading
                // updates are not saved, so the stored progress changes only at the next saved
                // state.
                if (total > 0) {
                    row.setFileLength(total);
                    row.setProgress((int) (current * 100 / total));
                }
                if (viewHolder != null && total > 0) {
                    viewHolder.onLoading(total, current);
                }
            }

            @Override
            public void onSuccess(File result) {
                // Set to 100 so a finished row reads complete even if no length was ever reported.
                row.setProgress(100);
                save(row, DownloadInfo.STATE_FINISHED);
                if (viewHolder != null) {
                    viewHolder.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed or cancelled download keeps in the row the last progress from
                // onLoading.
                save(row, DownloadInfo.STATE_ERROR);
                if (viewHolder != null) {
                    viewHolder.onError(ex, isOnCallback);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                save(row, DownloadInfo.STATE_STOPPED);
                if (viewHolder != null) {
                    viewHolder.onCancelled(cex);
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Sets the state and writes the whole row; a database failure is only printed, so the callback
     * still goes on to the view holder.
     */
    private void save(DownloadInfo info, int state) {
        info.setState(state);
        try {
            db.saveOrUpdate(info);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
