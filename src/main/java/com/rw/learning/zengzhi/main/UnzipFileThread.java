/*
 * Unpacks a downloaded book archive, named after the book id under ReaderUtil.rootPath, into a
 * folder with the same name on a background thread. When it finishes it sets the book's status to
 * 3 in the database, tells an optional handler, drops the book from the DownloadManager zip map
 * and deletes the archive. A volatile flag lets another thread cancel it through stopUnZipThread.
 * A cancelled run skips the status update and the message, but still does the cleanup.
 */
package com.rw.learning.zengzhi.main;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rw.learning.base.BaseApplication;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.download.DownloadManager;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.unity.FileAcessUtil;
import com.rw.learning.zengzhi.unity.ZipUtils;

import java.io.File;

/**在后台解压已下载的图书压缩包*/
public class UnzipFileThread extends Thread{

	/**
	 * Used both as the archive's base name and as the name of the target folder.
	 */
	String bookId = null;
	private Context mContext;
	private Handler mHandler;

	/**解压线程是否在运行，置为false可中止解压*/
	private volatile boolean isThreadRun = false;

	public UnzipFileThread(String bookId , Context context){
		this.bookId = bookId;
		this.mContext = context;
	}

	public boolean isThreadRun() {
		return isThreadRun;
	}

	/**
	 * The handler is read only after unzipping ends; if it is still null then, no message is sent.
	 */
	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	public void stopUnZipThread() {
		isThreadRun = false;
	}

	@Override
	public void run() {
		super.run();

		try {

			isThreadRun = true;

			String zipFileEntirePath = bookId+".zip";
			File zipFile = new File(ReaderUtil.rootPath + File.separator+zipFileEntirePath);

			if(zipFile.exists()){
				String unzipFilePath = ReaderUtil.rootPath + File.separator+bookId;
				FileAcessUtil.removeBookDirById(bookId);
				// The thread itself is passed along to the unzip call.
				ZipUtils.upZipFile(zipFile, unzipFilePath, this);
				if (isThreadRun) {
					// 未被中止时，将图书状态更新为3并通知界面
					DBAdapter db = DBAdapter.getInstance(BaseApplication.getInstance().getApplicationContext());
					db.updataBookStatusData(bookId, 3);
					if (mHandler != null) {
						Message msg = Message.obtain();
						msg.arg1 = 3;
						msg.obj = bookId;
						mHandler.sendMessage(msg);
					}
				}

				// The entry is removed whether or not the run was cancelled.
				if (DownloadManager.getInstance(mContext).zipMap.containsKey(bookId)) {
					DownloadManager.getInstance(mContext).zipMap.remove(bookId);
				}

				zipFile.delete();
				isThreadRun = false;
			}	
		} catch (Exception e) {
			// If anything above throws, the flag is cleared and the archive is left on disk,
			// because the delete is skipped.
			isThreadRun = false;
			e.printStackTrace();
		}
	}

}
