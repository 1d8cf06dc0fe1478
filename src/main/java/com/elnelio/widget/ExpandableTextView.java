/*
 * A text view with an arrow that shows one line when collapsed and up to 100 lines when expanded.
 * initView inflates a pad or phone layout and wires the option area's click to toggle between the
 * two states and flip isExpand. setText stores the text and, 500 ms later, decides whether the
 * arrow is shown and resets the view to collapsed. expandText and closeText both re-set mText, and
 * when called directly they do not update isExpand.
 */
package com.elnelio.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnelio.unity.Utils2_1;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 可折叠的textview
 */
public class ExpandableTextView extends LinearLayout {

	private Context mContext;
	private View layoutView;
	private TextView tvContent;
	private ImageView imOption;
	private RelativeLayout rlOption;
	private String mText;
	
	public void setNotEqualString(String notEqualString) {
		this.notEqualString = notEqualString;
	}

	/**
	 * When the displayed text equals this string, setText hides the arrow.
	 */
	private String notEqualString;
	
	private boolean isExpand;

	public ExpandableTextView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView() {
		if (Utils2_1.isPad()) {
			layoutView = inflate(mContext, R.layout.view_expandable_textview_pad, null);
		} else {
			layoutView = inflate(mContext, R.layout.view_expandable_textview_phone, null);
		}
		tvContent = (TextView) layoutView.findViewById(R.id.tv_content);
		imOption = (ImageView) layoutView.findViewById(R.id.im_option);
		rlOption = (RelativeLayout) layoutView.findViewById(R.id.rl_option);
		addView(layoutView);
		rlOption.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (isExpand) {
					closeText();
				} else {
					expandText();
				}
				// isExpand is flipped after the call, so it names the state just entered.
				isExpand = !isExpand;
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	public void setText(String text) {
		mText = text;
		tvContent.setText(mText);
		
		/**
		 * 延迟500毫秒，判断文本的行数，有内容时才显示收折按钮
		 */
		Handler mHandler = new Handler();  
		// The Handler binds to the calling thread's Looper, so setText must run on a thread that
		// has one, normally the UI thread.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// With no laid-out lines, or text equal to notEqualString, the arrow is hidden.
				// Otherwise the view is collapsed to one line, which undoes any expansion made
				// before the delay ended.
				if (tvContent.getLineCount() < 1 || tvContent.getText().equals(notEqualString)) {
					imOption.setVisibility(View.GONE);
				} else {
					imOption.setVisibility(View.VISIBLE);
					tvContent.setMaxLines(1);
					imOption.setImageResource(R.drawable.arrow_down);
					isExpand = false;
				}
			}
		}, 500);
		
	}

	/**
	 * 展开文本
	 */
	public void expandText() {
		tvContent.setMaxLines(100);
		tvContent.setText(mText);
		imOption.setImageResource(R.drawable.arrow_up);
	}

	/**
	 * 折叠文本
	 */
	public void closeText() {
		tvContent.setMaxLines(1);
		tvContent.setText(mText);
		imOption.setImageResource(R.drawable.arrow_down);
	}

}
