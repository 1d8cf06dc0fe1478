/*
 * Shows a question's correct answer and the teacher's analysis in a full-screen popup with a
 * dimmed backdrop, rendering both texts as HTML through HtmlTextUtil at a width a little narrower
 * than the screen.
 */
package com.tortetec.exam.teacher.weight;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.HtmlTextUtil;

import java.text.NumberFormat;

public class WhatchSubjectPopup extends PopupWindow {

    int imageViewWidth;
    int imageViewHeight;
    NumberFormat numberFormat;
    int widthDix;

    public WhatchSubjectPopup(Context context, String question, String options, String userAnswer, String rightAnswer, String teacherAnalysis) {
        // Text width is the screen width minus 50dp; if 50dp is 150px, a 1080px screen gives
        // 930px.
        widthDix = context.getApplicationContext().getResources()
                .getDisplayMetrics().widthPixels
                - AppUtils.dip2px(context, 50);

        TextView tv_rightanswer;
        TextView tv_teacheranalysis;

        //小数格式转换
        numberFormat = NumberFormat.getInstance();
        // Equal minimum and maximum give exactly six decimals, so 0.5 formats as "0.500000".
        numberFormat.setMinimumFractionDigits(6);
        numberFormat.setMaximumFractionDigits(6);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No parent is passed, so the popup's own width and height settings below size the view.
        View popupView = inflater.inflate(R.layout.popup_reviewpage, null);
        //设置答案
        tv_rightanswer = (TextView) popupView.findViewById(R.id.right_answer);
        tv_teacheranalysis = (TextView) popupView.findViewById(R.id.teacher_analysis);
        HtmlTextUtil.setText(context, rightAnswer, tv_rightanswer, widthDix);
        HtmlTextUtil.setText(context, teacherAnalysis, tv_teacheranalysis, widthDix);

        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimTop);
        // ARGB color with alpha 0xb0 (176 of 255), a mostly opaque black that dims the screen
        // behind.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setOutsideTouchable(true);//可取消
    }
}
