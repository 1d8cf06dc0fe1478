/*
 * Manages books stored on the device through one shared instance. It makes sure the book root
 * folder exists, reads the saved book list from the database, reports the size of a book's archive
 * and deletes a book after the user confirms. Deleting runs on a background task that clears
 * database records, queued downloads and video records and removes the book's folder and archive
 * files. The task then hides a progress dialog and sends a broadcast carrying the book id. The
 * progress dialog is held in a field, so showing and dismissing it both go through this instance.
 */
package com.rw.learning.zengzhi.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.download.DownloadManager;
import com.rw.learning.zengzhi.downloadvideo.DownloadVideoManager;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.unity.FileAcessUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 书籍管理
 */
public class BookManger {

    private String bookRootPath = "";
    private Context mContext;
    /**
     * Created lazily by getInstance on first use. The constructor reads the application context
     * from BaseApplication, so the first call needs that instance in place.
     */
    private static BookManger instance = null;
    private ProgressDialog progressDialog;

    private BookManger() {
        mContext = BaseApplication.getInstance().getApplicationContext();
        bookRootPath = ReaderUtil.rootPath;
        File file = new File(bookRootPath);
        // Creates the root folder and any missing parents up front, so archive paths under it can
        // be written later.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static BookManger getInstance() {
        if (instance == null) {
            instance = new BookManger();
        }
        return instance;
    }

    /**
     * 获取资源的下载状态
     *
     * @return 资源列表
     */
    public ArrayList<BookBean> updateDownLoadStatus(Context context) {
        ArrayList<BookBean> downBookList;
        // Returns the database's list as it is; no status is recomputed here.
        downBookList = DBAdapter.getInstance(context).getBookBeansData();
        return downBookList;
    }

    /**
     * 获取书籍大小
     *
     * @param bookId 书籍ID
     * @return 大小
     */
    public long getBookLength(String bookId) {
        String bookPath = bookRootPath + File.separator + bookId + ".zip";
        File file = new File(bookPath);
        // Returns -1 when the archive is absent, so callers can tell a missing file from an empty
        // one of length 0.
        return file.exists() ? file.length() : -1;
    }

    /**
     * 删除图书
     */
    public void deleteBook(Context context, final BookBean mBookBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.promption);
        builder.setMessage(R.string.certain_delete);
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The dialog opens on the UI thread before the task starts and is closed in
                // onPostExecute.
                showProgressDialog(mContext.getString(R.string.deleting));
                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        boolean ok = false;
                        try {
                            DBAdapter.getInstance(mContext).deleteBookBeanFromDb(mBookBean.bookId);    //删除下载历史记录
                            // getDownloadinfo caches its object only when the URL builds without
                            // error, so these two calls normally pass the same instance.
                            DownloadManager.getInstance(mContext).removeDownload(mBookBean.getDownloadinfo());
                            DBAdapter.getInstance(mContext).deleteFinished(mBookBean.getDownloadinfo());
                            DownloadVideoManager.getInstance().removeVideoByBookId(mBookBean.bookId); //删除视频下载历史记录
                            DBAdapter.getInstance(mContext).deleteVideo(mBookBean.bookId, null);
                            FileAcessUtil.removeBookDirById(mBookBean.bookId);
                            // Both the finished archive and the .zip.tmp file beside it are
                            // removed.
                            String bookPathTemp = bookRootPath + File.separator + mBookBean.bookId + ".zip.tmp";
                            String bookPath = bookRootPath + File.separator + mBookBean.bookId + ".zip";
                            File file = new File(bookPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            File file1 = new File(bookPathTemp);
                            if (file1.exists()) {
                                file1.delete();
                            }
                            // ok is set only when every step ran without throwing; any exception
                            // skips the remaining steps.
                            ok = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return ok;
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        dismissProgressDialog();
                        // The dialog is closed and the broadcast is sent whatever the background
                        // result was. Receivers get only the book id.
                        Intent intent = new Intent();
                        intent.setAction("cn.deletebook.action.broadcast");
                        intent.putExtra("bookId", mBookBean.bookId);
                        mContext.sendBroadcast(intent);
                    }
                }.execute();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.create().show();
    }

    /**
     * One dialog is reused while MainActivity.instance stays the same; a new one is built on the
     * current instance otherwise. It cannot be cancelled, so it stays up until
     * dismissProgressDialog is called.
     */
    public void showProgressDialog(String message) {
        if (progressDialog == null || progressDialog.getOwnerActivity() != MainActivity.instance) {
            progressDialog = new ProgressDialog(MainActivity.instance);
            progressDialog.setOwnerActivity(MainActivity.instance);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // dismiss keeps the reference, so showProgressDialog can reuse the same dialog while the
        // owner activity is unchanged.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
