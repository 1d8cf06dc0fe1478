/*
 * Lets callers choose how an AsyncTask is run with its parameters.
 */
package com.obnerio.qrcode;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface {

	public abstract <T> void execute(AsyncTask<T, ?, ?> task, T... params);
}
