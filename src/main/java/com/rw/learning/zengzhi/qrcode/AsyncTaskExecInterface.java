/*
 * Declares one generic hook for starting an AsyncTask with its typed input parameters.
 */
package com.rw.learning.zengzhi.qrcode;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface {
	public <T> void execute(AsyncTask<T, ?, ?> asyncTask, T... params);
}
