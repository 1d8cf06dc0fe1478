/*
 * A full-size container that shows the load-failure layout, looks up its icon, message and button,
 * and attaches a click listener to the button. The listener only reports each click to the two
 * analytics helpers.
 */
package com.elnelio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class FailLoadingView extends RelativeLayout{

	private Context context;
	
	private LinearLayout father;
	
	private ImageView netstate_icon;
	
	private TextView net_state_text;
	
	private Button set_net_button;
	
	public FailLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The layout is inflated without a parent, so its root layout params are dropped; the
		// MATCH_PARENT params below make it fill this view.
		father = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.loadfailed_layout, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		this.addView(father,params);
		father.setVisibility(View.VISIBLE);
		
		// These lookups search this view's subtree, so they depend on father having been added
		// just above.
		netstate_icon = (ImageView)this.findViewById(R.id.netstate_icon);
		net_state_text = (TextView)this.findViewById(R.id.net_state_text);
		set_net_button = (Button)this.findViewById(R.id.set_net_button);
		
		setListener(context);
	}

	private void setListener(Context context) {
		set_net_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

}
