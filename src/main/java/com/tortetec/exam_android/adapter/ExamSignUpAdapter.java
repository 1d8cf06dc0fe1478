/*
 * Binds one exam entry of a sign-up list: its name, a type label, the sign-up start and end times,
 * and either an action button or a coloured status label chosen by the student's status code.
 * Times arrive as strings of epoch milliseconds and are formatted in the Asia/Shanghai zone. Taps
 * on the button go through the adapter's item-child click mechanism, so the host handles them
 * there.
 */
package com.tortetec.exam_android.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.SignUpListVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class ExamSignUpAdapter extends BaseQuickAdapter<SignUpListVo.Data.Exam> {
    private TextView textViewName;
    private TextView textViewType;
    private TextView textViewStartTime;
    private TextView textViewEndTime;
    private TextView textViewStatus;
    private Button buttonSignUp;

    /**
     * The adapter starts with an empty list, and rows appear once data is supplied to it.
     */
    public ExamSignUpAdapter(int layoutResId) {
        super(layoutResId, new ArrayList<>());

    }

    @Override
    protected void convert(final BaseViewHolder helper, SignUpListVo.Data.Exam item) {
            textViewName = helper.getView(R.id.text_adapter_exam_name);
            textViewType = helper.getView(R.id.text_adapter_exam_type);
            textViewStartTime = helper.getView(R.id.text_adapter_exam_sign_up_start_time);
            textViewEndTime = helper.getView(R.id.text_adapter_exam_sign_up_end_time);
            textViewStatus = helper.getView(R.id.text_adapter_exam_sign_up_status);
            buttonSignUp = helper.getView(R.id.button_adapter_exam_sign_up);
            textViewName.setText(item.getName() != null ? item.getName() : "");
            // An examType of 1 selects the first label, and every other value, including 0, gets
            // the second.
            textViewType.setText("报名类型:" + ((item.getExamType() == 1 ? "作业" : "考试")));
            // The formatter is created on each bind and fixed to the Asia/Shanghai zone, so the
            // shown times do not depend on the device's time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            // A null or empty time leaves only the label, and a non-numeric value makes
            // Long.parseLong throw a NumberFormatException during binding.
            textViewStartTime.setText("报名开始时间:" +
                    ((item.getSignupStartTime() != null && !item.getSignupStartTime().isEmpty()) ? sdf.format(new Date(Long.parseLong(item.getSignupStartTime())))
                            : ""));
            textViewEndTime.setText("报名结束时间:" + ((item.getSignupEndTime() != null && !item.getSignupEndTime().isEmpty()) ?
                    sdf.format(new Date(Long.parseLong(item.getSignupEndTime())))
                    : ""));


            // Codes 1 and 0 show the button with cancel or sign-up styling and hide the status
            // text. Codes -1, -2 and -3 hide the button and show a status in red, green or grey.
            // Any other code hides both views. Every case sets the visibility of both views, so
            // recycled rows carry nothing over.
            switch (item.getStudentStatus()) {
                case 1:
                    buttonSignUp.setVisibility(View.VISIBLE);
                    textViewStatus.setVisibility(View.GONE);
                    buttonSignUp.setText("取消报名");
                    buttonSignUp.setBackgroundResource(R.drawable.button_sign_up_cancel_drawable);
                    break;
                case 0:
                    buttonSignUp.setVisibility(View.VISIBLE);
                    textViewStatus.setVisibility(View.GONE);
                    buttonSignUp.setText("去报名");
                    buttonSignUp.setBackgroundResource(R.drawable.button_sign_up_drawable);
                    break;
                case -1:
                    buttonSignUp.setVisibility(View.GONE);
                    textViewStatus.setVisibility(View.VISIBLE);
                    textViewStatus.setText("未开始");
                    textViewStatus.setTextColor(Color.parseColor("#ef7574"));
                    break;
                case -2:
                    buttonSignUp.setVisibility(View.GONE);
                    textViewStatus.setVisibility(View.VISIBLE);
                    textViewStatus.setText("已完成");
                    textViewStatus.setTextColor(Color.parseColor("#5dbb97"));
                    break;
                case -3:
                    buttonSignUp.setVisibility(View.GONE);
                    textViewStatus.setVisibility(View.VISIBLE);
                    textViewStatus.setText("已过期");
                    textViewStatus.setTextColor(Color.parseColor("#999999"));
                    break;
                default:
                    buttonSignUp.setVisibility(View.GONE);
                    textViewStatus.setVisibility(View.GONE);
                    break;
            }

            // This registers the button as a child click target, so its taps reach the adapter's
            // item-child click handling with this row's position.
            helper.setOnClickListener(R.id.button_adapter_exam_sign_up, new OnItemChildClickListener());

    }
}
