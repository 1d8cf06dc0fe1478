/*
 * Centered popup with confirm and cancel buttons around a fixed layout message. onCreate wires
 * cancel to dismiss and confirm to the ExamFinishListener, which is read at click time and left to
 * decide whether to close the popup. Without a listener, confirm has no effect beyond click
 * reporting.
 */
package com.tortetec.exam_android.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.patch.popup.PatchedCenterPopupView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ExamFinishPopup extends PatchedCenterPopupView {

    /**
     * Optional, and may be set before or after onCreate, since the confirm handler fetches it
     * through getListener on each tap.
     */
    ExamFinishListener listener;
    TextView textViewConfirm;
    TextView textViewCancel;


    public ExamFinishPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_exam_finish_layout;
    }


    @Override
    protected void onCreate() {
        textViewConfirm = findViewById(R.id.popup_exam_finish_confirm);

        textViewCancel = findViewById(R.id.popup_exam_finish_cancel);
        textViewConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Confirm does not dismiss, so the popup stays up unless the listener closes it.
                if (getListener() !=null){
                    getListener().examFinish();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        textViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Cancel closes directly without notifying the listener.
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public ExamFinishListener getListener() {
        return listener;
    }

    public void setListener(ExamFinishListener listener) {
        this.listener = listener;
    }

    public interface ExamFinishListener{
        void examFinish();
    }

}
