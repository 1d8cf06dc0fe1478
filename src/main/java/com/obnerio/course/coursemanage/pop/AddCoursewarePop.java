/*
 * Shows a popup from the bottom of the screen that offers six add options plus a cancel entry. All
 * seven views share one click handler, which passes the clicked view to a single listener set by
 * the caller. The receiver tells the options apart by the view, and the popup itself takes no
 * action on any click, including cancel.
 */
package com.obnerio.course.coursemanage.pop;

import android.content.Context;
import android.view.View;

import com.tortetec.exam_android.patch.popup.PatchedBottomPopupView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 添加课件弹窗居下
 */

public class AddCoursewarePop extends PatchedBottomPopupView implements View.OnClickListener {
    private View tvCancel;
    /**
     * May stay null; it is read at click time, so it can be set before or after the popup is
     * shown.
     */
    private OnButtonClickListener onButtonClickListener;
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    private View clickCourseware;
    private View clickPaper;
    private View clickActive;
    private View clickVideo;
    private View clickModel;
    private View clickPdf;

    public AddCoursewarePop(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.jxpt_popup_add_courseware_unit;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Each lookup assumes the layout contains this id; a missing one would make the
        // setOnClickListener call below throw.
        clickCourseware = findViewById(R.id.click_courseware);
        clickPaper = findViewById(R.id.click_paper);
        clickActive = findViewById(R.id.click_active);
        clickVideo = findViewById(R.id.click_video);
        clickModel = findViewById(R.id.click_model);
        clickPdf = findViewById(R.id.click_pdf);
        tvCancel = findViewById(R.id.tv_cancel);
        clickCourseware.setOnClickListener(this);
        clickPaper.setOnClickListener(this);
        clickActive.setOnClickListener(this);
        clickVideo.setOnClickListener(this);
        clickModel.setOnClickListener(this);
        clickPdf.setOnClickListener(this);
        // Cancel goes through the same handler as the options, so dismissing on cancel is up to
        // the listener.
        tvCancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the listener call, and click tracking
        // is recorded after it.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (onButtonClickListener != null) {
            onButtonClickListener.onButtonCLick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * An implementation usually compares view.getId() with ids such as R.id.click_pdf or
     * R.id.tv_cancel to choose the action.
     */
    public interface OnButtonClickListener {
        void onButtonCLick(View view);

    }

}
