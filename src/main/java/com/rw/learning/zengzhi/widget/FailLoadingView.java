/*
 * Fills its area with the inflated load-failure layout and keeps references to its icon, message
 * and network-settings button, attaching a click listener to that button.
 */
package com.rw.learning.zengzhi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;

/**
 * 网络加载失败view
 */
public class FailLoadingView extends RelativeLayout {

	private Context context;
	private LinearLayout father;
	private Button set_net_button;

	private TextView net_state_text;
	private ImageView netstate_icon;

	public FailLoadingView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		// Inflated without a parent, then added with MATCH_PARENT params so the failure layout
		// covers the whole view.
		father = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.loadfailed_layout, null);
		addView(father, new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		father.setVisibility(View.VISIBLE);

		// Looked up only after addView, because findViewById searches this view's own subtree.
		netstate_icon = (ImageView) findViewById(R.id.netstate_icon);
		net_state_text = (TextView) findViewById(R.id.net_state_text);
		set_net_button = (Button) findViewById(R.id.set_net_button);

		setListener(context);
	}

	private void setListener(final Context context) {
		set_net_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

}
