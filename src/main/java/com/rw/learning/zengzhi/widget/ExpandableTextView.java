/*
 * Shows a text in a single line with an arrow toggle that expands it to up to 100 lines and
 * collapses it back. setText stores the text and, after a short delay, decides whether the toggle
 * is shown. Clicks on the option area switch between expandText and closeText and flip isExpand,
 * which records the current state.
 */
package com.rw.learning.zengzhi.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.zengzhi.unity.Utils2_1;

/**
 * Description: 自定义的Expandable textview，可收缩会张开
 */
public class ExpandableTextView extends LinearLayout {
    private Context mContext;
    private View layoutView;
    private TextView tvContent;
    private ImageView imOption;
    private RelativeLayout rlOption;
    /**
     * True while the text is shown expanded; only the click listener and the delayed check in
     * setText update it, so direct calls to expandText or closeText leave it unchanged.
     */
    private boolean isExpand;
    private String mText;
    /**
     * When the shown text equals this value the toggle is hidden; while it is null the comparison
     * never matches, so the toggle depends on the line count alone.
     */
    private String notEqualString;

    /**
     * @description: 文本等于该值时不显示展开按钮
     */
    public void setNotEqualString(String notEqualString) {
        this.notEqualString = notEqualString;
    }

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
        // Both layouts must contain tv_content, im_option and rl_option, since the fields below
        // are used without null checks.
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
            public void onClick(View view) {
                if (isExpand) {
                    closeText();
                } else {
                    expandText();
                }
                // Flipped after the call, so when isExpand was false the branch above just
                // expanded the text and the flag now becomes true.
                isExpand = !isExpand;
            }
        });
    }

    /**
     * @description: 设置文本内容
     */
    public void setText(String txt) {
        mText = txt;
        tvContent.setText(mText);
        // The check is deferred 500 ms so the TextView has been laid out and getLineCount reflects
        // the new text; new Handler() binds to the calling thread's Looper, so setText must run on
        // a thread that has one, such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // With at least one line and text different from notEqualString, the view starts
                // collapsed to one line with the down arrow; otherwise the toggle is hidden and
                // maxLines is left as it was.
                if (tvContent.getLineCount()>=1&&!tvContent.getText().equals(notEqualString)) {
                 imOption.setVisibility(VISIBLE);
                    tvContent.setMaxLines(1);
                    imOption.setImageResource(R.mipmap.arrow_down);
                    isExpand = false;
                }else{
                   imOption.setVisibility(GONE);
                }
            }
        }, 500);
    }

    public void expandText() {
        // 100 is the line cap used for the expanded state, so longer text is still cut off.
        tvContent.setMaxLines(100);
        tvContent.setText(mText);
        imOption.setImageResource(R.mipmap.arrow_up);
    }

    public void closeText() {
        tvContent.setMaxLines(1);
        tvContent.setText(mText);
        imOption.setImageResource(R.mipmap.arrow_down);
    }
}
