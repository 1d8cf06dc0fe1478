/*
 * Two-button centered popup with a fixed layout message. Cancel dismisses the popup, while confirm
 * calls the CardUnFinishListener if one is set and does not dismiss, so the listener decides
 * whether the popup closes. The listener is read on each click, so setListener works before or
 * after onCreate.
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

public class CardUnFinishPopup extends PatchedCenterPopupView {

    CardUnFinishListener listener;
    TextView textViewConfirm;
    TextView textViewCancel;

    public CardUnFinishPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_card_unfinish_layout;
    }

    @Override
    protected void onCreate() {

        // Both views must exist in the layout, because a missing id would make the following
        // setOnClickListener calls throw.
        textViewConfirm = findViewById(R.id.popup_card_unfinish_confirm);
        textViewCancel = findViewById(R.id.popup_card_unfinish_cancel);

        // Confirm without a listener has no visible effect beyond the click being reported.
        textViewConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (getListener() != null) {
                    getListener().cardUnFinish();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Cancel closes the popup directly without consulting the listener.
        textViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    public CardUnFinishListener getListener() {
        return listener;
    }

    public void setListener(CardUnFinishListener listener) {
        this.listener = listener;
    }

    public interface CardUnFinishListener{
        void cardUnFinish();
    }

}
