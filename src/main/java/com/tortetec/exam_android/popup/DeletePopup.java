/*
 * Confirmation popup built on the same layout as BackPopup, with button labels and colors set in
 * code. onCreate binds the views and wires cancel to dismiss and confirm to the
 * DeletePopupListener, without dismissing. setCancelContent fills in the message naming the item.
 * The message view only exists after onCreate, so setCancelContent has to follow creation.
 */
package com.tortetec.exam_android.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.patch.popup.PatchedCenterPopupView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

@SuppressLint("ViewConstructor")
public class DeletePopup extends PatchedCenterPopupView {
    DeletePopupListener listener;
    TextView textViewContent;
    TextView textViewConfirm;
    TextView textViewCancel;

    public DeletePopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        // Shares popup_back_layout, so the ids below are the back-popup ones reused for this
        // dialog.
        return R.layout.popup_back_layout;
    }

    @Override
    protected void onCreate() {
        textViewContent = findViewById(R.id.popup_content);
        textViewConfirm = findViewById(R.id.popup_back_confirm);
        // Label text and color are overwritten in code after inflation, replacing whatever the
        // shared layout defines.
        textViewConfirm.setText("确认");
        textViewConfirm.setTextColor(Color.parseColor("#32b1fc"));
        textViewCancel = findViewById(R.id.popup_back_cancel);
        textViewCancel.setText("取消");
        textViewCancel.setTextColor(Color.parseColor("#999999"));

        textViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        textViewConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (getListener() !=null){
                    getListener().confirm();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Wraps name in 《》 inside a fixed prompt, and a null name is concatenated as the text null.
     * textViewContent is assigned only in onCreate, so calling this earlier throws a
     * NullPointerException.
     */
    public void setCancelContent(String name){
        textViewContent.setText("是否取消《"+name+"》报名");
    }

    public DeletePopupListener getListener() {
        return listener;
    }

    public void setListener(DeletePopupListener listener) {
        this.listener = listener;
    }

    public interface DeletePopupListener{
        void confirm();
    }

}
