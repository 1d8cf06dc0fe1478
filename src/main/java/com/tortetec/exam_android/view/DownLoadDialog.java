/*
 * Shows a modal download progress dialog with a donut progress view that callers drive through
 * setProgress.
 */
package com.tortetec.exam_android.view;

import android.app.Dialog;
import android.content.Context;

import com.tortetec.exam_android.R;

public class DownLoadDialog extends Dialog {
	DonutProgress progressBar;
	public DownLoadDialog(Context context) {
		this(context, R.style.AlertDialogStyle);
	}

	public DownLoadDialog(Context context, int theme) {
		super(context, theme);
		this.setContentView(R.layout.pmph_tk_progress_dialog);
		// Neither back nor outside taps close it, so the caller must dismiss it when done.
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		progressBar =  findViewById(R.id.pmph_tk_donut_progress);
	}


	public void setProgress(float p){
		progressBar.setProgress(p);
	}
}
