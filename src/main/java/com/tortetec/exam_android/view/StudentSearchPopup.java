/*
 * A popup that collects a short text entry at the top of the screen and passes the trimmed text to
 * a listener when the user confirms. The constructor inflates the layout, attaches input filters
 * and button handlers, and sets the window options. The popup closes on cancel, on confirm, or
 * when a finger is lifted below the content block. setHint writes to the title view that the
 * constructor finds, so it works on any constructed instance.
 */
package com.tortetec.exam_android.view;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.utils.MyInputFilter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 自定义 在线考试页面弹出框
 */
public class StudentSearchPopup extends PopupWindow implements View.OnTouchListener {
    Button testCancle;//取消
    Button testConfirm;//提交
    EditText testkName;//试卷名称

    /**
     * Title view from the inflated layout. setHint replaces its text.
     */
    private TextView txtTitle;

    public void setHint(String hint) {
        txtTitle.setText(hint);
    }

    public StudentSearchPopup(Context context, final OnlineTestListener listener) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.search_layout, null);
        txtTitle = (TextView) view.findViewById(R.id.search_title);
        testkName = (EditText) view.findViewById(R.id.search_ed);
        MyInputFilter filter = new MyInputFilter();
        // Filters run in array order: the custom filter first, then a hard cap of 20 characters,
        // so typed or pasted text beyond 20 characters is cut.
        testkName.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(20)});
        testCancle = (Button) view.findViewById(R.id.cancle);
        testConfirm = (Button) view.findViewById(R.id.sure);
        // 取消按钮
        testCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        testConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The text is trimmed, so "  abc " is passed as "abc" and an all-blank entry
                // arrives as an empty string. The field is then cleared so the popup opens empty
                // the next time it is shown.
                String kName = testkName.getText().toString().trim();
                listener.confirm(kName);
                testkName.setText("");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimTop);
        // 点击其他地方消失
        this.setOutsideTouchable(true);
        // The root view is the touch target for taps that no child consumes. onTouch uses it to
        // close the popup on taps below the content.
        view.setOnTouchListener(this);

    }

    // 点击弹出框内容区域以下时关闭
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The bottom of pop_layout and the event's y are both in v's coordinates. With a bottom of
        // 300, a release at y 450 dismisses the popup and a release at 200 keeps it open.
        // Returning true consumes every touch the root receives.
        int height = v.findViewById(R.id.pop_layout).getBottom();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y > height) {
                dismiss();
            }
        }
        return true;
    }

    /**
     * confirm gets the trimmed, possibly empty, text before the popup dismisses itself.
     */
    public interface OnlineTestListener {
        public void confirm(String kName);
    }
}
