/*
 * Center popup that lets the user release a courseware right away or at a chosen time. The field
 * isNowRlease holds the mode, and setCheckBoxShow is the one place that changes it. That method
 * swaps the two checkbox images, makes the time label clickable only in scheduled mode and resets
 * the label to its placeholder. The time comes from a CustomDatePicker built on first use. The
 * release button passes the position, the courseware and the choice to the registered listener.
 * Callers set the courseware, position and listener before showing the popup, and may call reset
 * to reuse it.
 */
package com.obnerio.course.releasecourse.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnelio.BaseApplication;
import com.obnerio.utils.OnMultiClickListener;
import com.elnelio.common.utils.DateUtils;
import com.tortetec.exam_android.patch.popup.PatchedCenterPopupView;
import com.obnerio.course.R;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.widget.CustomDatePicker;

import java.util.Date;

public class TimingReleaseCenterPop extends PatchedCenterPopupView {

    private View viewClickNowTimeRelease;
    private View viewClickTimingRelease;
    private ImageView checkboxNowTime;
    private ImageView checkboxTiming;
    private TextView timingReleaseTime;
    private TextView tvCancel;
    private TextView tvRelease;
    private TimingReleasePopupListener timingReleasePopupListener;
    private CustomDatePicker startPicker;
    private CoursewareBean coursewareBean;
    /**
     * Row index supplied by the caller and returned unchanged to the listener; it stays 0 if
     * setPosition is never called.
     */
    private int position;
    /**
     * Starts true, so immediate release is the default, and onCreate confirms it through
     * setCheckBoxShow.
     */
    private boolean isNowRlease = true;

    public TimingReleaseCenterPop(Context context) {
        super(context);
    }

    public void setCoursewareBean(CoursewareBean coursewareBean) {
        this.coursewareBean = coursewareBean;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTimingReleasePopupListener(TimingReleasePopupListener timingReleasePopupListener) {
        this.timingReleasePopupListener = timingReleasePopupListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_timing_release_layout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        viewClickNowTimeRelease = findViewById(R.id.view_click_now_time_release);
        viewClickTimingRelease = findViewById(R.id.view_click_timing_release);
        checkboxNowTime = findViewById(R.id.checkbox_now_time);
        checkboxTiming = findViewById(R.id.checkbox_timing);
        timingReleaseTime = findViewById(R.id.timing_release_time);
        tvCancel = findViewById(R.id.tv_cancel);
        tvRelease = findViewById(R.id.tv_release);

        viewClickNowTimeRelease.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Switching only when the mode really changes keeps a picked time from being
                // wiped, since setCheckBoxShow always resets the label.
                if (!isNowRlease) {
                    setCheckBoxShow(true);
                }
            }
        });
        viewClickTimingRelease.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (isNowRlease){
                    setCheckBoxShow(false);
                }
            }
        });
        timingReleaseTime.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Creates the picker on the first click only, then opens it at the current time.
                initDatePicker();
                startPicker.show(DateUtils.getFormatDate(new Date(), "yyyy-MM-dd HH:mm"), "请选择开始时间");
            }
        });
        tvCancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });
        tvRelease.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // In scheduled mode, a label still showing the setting_start_time placeholder
                // means no time was picked. The release is then refused with a toast and nothing
                // reaches the listener.
                if (!isNowRlease && getResources().getString(R.string.setting_start_time).equals(timingReleaseTime.getText())){
                    Toast.makeText(BaseApplication.getInstance(), "请先设置定时发布时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (timingReleasePopupListener != null){
                    // Immediate release sends a null time; scheduled release sends the label text
                    // run through DateUtils.getFormatDate with a seconds pattern. This handler
                    // does not dismiss the popup.
                    timingReleasePopupListener.itemListener(position, coursewareBean, isNowRlease, isNowRlease ? null : DateUtils.getFormatDate(timingReleaseTime.getText().toString(), "yyyy-MM-dd HH:mm:ss"));
                }
            }
        });
        // Must run after every view is bound and every listener attached. setOnClickListener makes
        // a view clickable, so the setClickable call inside has to come after it.
        setCheckBoxShow(true);
    }

    private void setCheckBoxShow(boolean isNowRelease){
        this.isNowRlease = isNowRelease;
        checkboxNowTime.setImageResource(isNowRelease ? R.mipmap.checkbox_checked1 : R.mipmap.checkbox_unchecked1);
        checkboxTiming.setImageResource(isNowRelease ? R.mipmap.checkbox_unchecked1 : R.mipmap.checkbox_checked1);
        // Lets the time label respond only in scheduled mode, so the picker cannot open while
        // immediate release is selected.
        timingReleaseTime.setClickable(!isNowRelease);
        // Every mode change puts the label back to its placeholder, dropping any time picked
        // earlier.
        timingReleaseTime.setText(R.string.setting_start_time);
    }

    private void initDatePicker(){
        if (startPicker == null){
            // The lower bound is the time at first creation. Because the picker is built only
            // once, later openings keep that same bound.
            startPicker = new CustomDatePicker(getContext(), new CustomDatePicker.ResultHandler() {
                @Override
                public void handle(String time) {
                    // The picked string goes straight into the label, which the release button
                    // later reads and reformats.
                    timingReleaseTime.setText(time);
                }

                @Override
                public void dismiss() {

                }
                @Override
                public void show() {

                }
            }, DateUtils.getFormatDate(new Date(), "yyyy-MM-dd HH:mm"), "2080-12-30 00:00");
            startPicker.showSpecificTime(true);
            startPicker.setIsLoop(true);
        }
    }

    /**
     * Uses the views bound in onCreate, so it only works once the popup has been created. It
     * clears the courseware so a reused popup cannot pass an old one, but keeps the position and
     * the listener.
     */
    public void reset(){
        coursewareBean = null;
        timingReleaseTime.setText(R.string.setting_start_time);
        setCheckBoxShow(true);
    }

    public interface TimingReleasePopupListener{
        void itemListener(int position, CoursewareBean coursewareBean, boolean isNowRelease, String time);
    }
}
