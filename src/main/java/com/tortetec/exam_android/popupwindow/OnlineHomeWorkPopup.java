/*
 * Shows a single-field popup form for entering a name, with cancel and confirm buttons, and passes
 * the trimmed name to a listener supplied by the caller on confirm. The window is full width but
 * only as tall as its content, so touches beyond it fall outside the window and the outside-touch
 * setting dismisses it. onTouch also dismisses when a release inside the content view lands below
 * pop_layout. The field is cleared after each confirm, so a kept instance opens empty.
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

public class OnlineHomeWorkPopup extends PopupWindow implements View.OnTouchListener{
    EditText homeworkName;
    TextView homeworkCancle;
    TextView homeworkConfirm;
    public OnlineHomeWorkPopup(Context context, final OnlineHomeWorkListener listener){
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.online_homework_popup, null);
        homeworkName = (EditText) view.findViewById(R.id.homework_name);
        homeworkCancle = (TextView) view.findViewById(R.id.homework_cancle);
        homeworkConfirm = (TextView) view.findViewById(R.id.homework_confirm);

        homeworkCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel dismisses without calling the listener and leaves the typed text in place
                // for the next show.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        homeworkConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // An empty or whitespace-only field reaches confirm as an empty string. The
                // listener must be non-null, or this click throws.
                String name = homeworkName.getText().toString().trim();
                listener.confirm(name);
                homeworkName.setText("");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT );
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimTop);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(true);
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // getBottom is measured in the coordinates of pop_layout's parent, while getY is relative
        // to this content view. The two match when pop_layout is a direct child of it.
        int height = view.findViewById(R.id.pop_layout).getBottom();
        int y = (int) motionEvent.getY();
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (y > height) {
                dismiss();
            }
        }
        return true;
    }

    public interface OnlineHomeWorkListener{
        void confirm(String name);
    }
}
