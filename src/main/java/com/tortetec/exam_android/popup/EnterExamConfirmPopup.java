/*
 * Two-button popup that reports cancel or confirm to a Callback given at construction, passing
 * itself so the callback can dismiss it; neither button closes the popup on its own.
 */
package com.tortetec.exam_android.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.patch.popup.PatchedCenterPopupView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

@SuppressLint("ViewConstructor")
public class EnterExamConfirmPopup extends PatchedCenterPopupView {

    public interface Callback{
        void onConfirm(EnterExamConfirmPopup popup);
        void onCancel(EnterExamConfirmPopup popup);
    }

    private Callback callback;

    public EnterExamConfirmPopup(@NonNull Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_enter_exam_confirm;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View cancelView = findViewById(R.id.tvCancel);
        View confirmView = findViewById(R.id.tvConfirm);
        // Inside these lambdas, this is the popup rather than a listener object, which is why it
        // can be passed straight to the callback.
        cancelView.setOnClickListener(v -> {
            // A null callback leaves both buttons without effect beyond click reporting.
            if (callback != null) {
                callback.onCancel(this);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        confirmView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onConfirm(this);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


    }
}
