/*
 * Centered confirmation popup with one message and two buttons. onCreate binds the layout's views
 * and replaces the default message when a non-empty content string was given. It then wires the
 * buttons: cancel dismisses the popup, while confirm only calls the registered BackPopupListener
 * and leaves dismissal to it. The listener may be set before or after creation, since it is read
 * at click time.
 */
package com.tortetec.exam_android.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.patch.popup.PatchedCenterPopupView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

@SuppressLint("ViewConstructor")
public class BackPopup extends PatchedCenterPopupView {

    /**
     * Optional message; null or empty keeps the layout's default text.
     */
    private String content;
    BackPopupListener listener;
    TextView textViewContent;
    TextView textViewConfirm;
    TextView textViewCancel;

    public BackPopup(@NonNull Context context) {
        super(context);
    }

    public BackPopup(@NonNull Context context,String content ) {
        super(context);
        this.content = content;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_back_layout;
    }

    @Override
    protected void onCreate() {
        textViewContent = findViewById(R.id.popup_content);
        if (content != null && !content.isEmpty()) {
            textViewContent.setText(content);
        }

        textViewConfirm = findViewById(R.id.popup_back_confirm);
        textViewCancel = findViewById(R.id.popup_back_cancel);

        textViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The enter/exit pair brackets the handler body, and the click is reported for
                // tracking afterwards.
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
                // Looked up at click time, so a listener set after onCreate still takes effect;
                // with none set, the tap does nothing except report the click.
                if (getListener() !=null){
                    getListener().backListener();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }




    public BackPopupListener getListener() {
        return listener;
    }

    public void setListener(BackPopupListener listener) {
        this.listener = listener;
    }

    public interface BackPopupListener{
        void backListener();
    }

}
