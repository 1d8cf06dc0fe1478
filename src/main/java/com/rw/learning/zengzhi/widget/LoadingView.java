/*
 * Fills its area with the inflated loading layout and keeps references to its progress bar and
 * app-name text.
 */
package com.rw.learning.zengzhi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;

/**
 * 通用加载界面loading
 */
public class LoadingView extends RelativeLayout {

	private Context context;
	private RelativeLayout father;
	private ProgressBar progressBar;
	private TextView textName;

	public LoadingView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		// Inflated without a parent, then added with MATCH_PARENT params so the loading layout
		// covers the whole view.
		father = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.loading_view, null);
		addView(father, new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// These lookups run after addView, as findViewById only finds views already in this view's
		// subtree.
		progressBar = (ProgressBar) findViewById(R.id.fullLoadingPageProBar);
		textName = (TextView) findViewById(R.id.fullLoading_appname);

	}


}
