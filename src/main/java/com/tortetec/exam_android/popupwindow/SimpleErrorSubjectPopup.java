/*
 * Shows a two-field popup form with cancel and confirm buttons, and delivers the trimmed values of
 * both fields to this class's own nested listener type. The window fills the whole screen in both
 * dimensions, so there is no area outside it to touch. It closes through cancel, confirm, the back
 * key (enabled by focus plus background), or onTouch when a finger is lifted below pop_layout.
 * Confirm clears both fields after the callback, so a reused instance opens empty.
 */
package com.tortetec.exam_android.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SimpleErrorSubjectPopup extends PopupWindow implements View.OnTouchListener{
    EditText testType;
    EditText testContent;
    TextView testCancle;
    TextView testConfirm;
    /**
     * The parameter type is this class's nested interface, not the one of the same name declared
     * elsewhere, so callers must implement this type specifically.
     */
    public SimpleErrorSubjectPopup(Context context, final AllErrorSubjectListener listener){
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.simple_error_subject_popup, null);
        testType = (EditText) view.findViewById(R.id.test_type);
        testContent = (EditText) view.findViewById(R.id.test_content);
        testCancle = (TextView) view.findViewById(R.id.test_cancle);
        testConfirm = (TextView) view.findViewById(R.id.test_confirm);

        testCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        testConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The values are read as type, then content, and passed to the callback in that
                // order. Both fields are cleared only after the callback returns.
                String type = testType.getText().toString().trim();
                String content = testContent.getText().toString().trim();
                listener.onconfrim(type, content);
                testType.setText("");
                testContent.setText("");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT );
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimTop);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(true);

        view.setOnTouchListener(this);

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only an ACTION_UP below the form's bottom edge dismisses. Returning true consumes the
        // touches that child views leave unhandled.
        int height = view.findViewById(R.id.pop_layout).getBottom();
        int y = (int) motionEvent.getY();
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (y > height) {
                dismiss();
            }
        }
        return true;
    }

    /**
     * Callback that receives the trimmed type and content strings, either of which may be empty.
     */
    public interface AllErrorSubjectListener{
        void onconfrim(String type, String content);
    }
}
