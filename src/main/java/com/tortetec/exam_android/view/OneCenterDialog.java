/*
 * Wraps an Android Dialog holding a one-button layout that is centered horizontally and at least
 * as wide as the screen. After the object is constructed with a context, builder or builderNew
 * must run before any other method. Those calls inflate the views and create the dialog that
 * setCancelable, setCanceledOnTouchOutside, setDismissListener, setTxtTitleVis and show all use.
 * Pressing the confirm button calls the listener's commit and then dismisses the dialog.
 */
package com.tortetec.exam_android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 水平居中自定义弹框（只有一个按钮操作）
 */

public class OneCenterDialog {
    /**
     * Found in the inflated layout by builder or builderNew; null until one of them runs.
     */
    private TextView txt_confirm, txt_title, txt_no_answer;
    private Dialog dialog;
    /**
     * Read once in the constructor; its width becomes the minimum width of the layout.
     */
    private Display display;
    private Context context;

    public OneCenterDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Each call inflates a new layout and makes a new Dialog, replacing the ones this object held.
     */
    public OneCenterDialog builder(final FuncListener listener) {
        // 获取Dialog布局
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.one_center_dialog, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的确认按钮和标题
        txt_confirm = (TextView)view.findViewById(R.id.txt_confirm);
        txt_title =  (TextView)view.findViewById(R.id.tet_confirm_title);
        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // commit runs before dismiss, so the listener sees the dialog still showing; the
                // listener must be non-null or the click throws.
                listener.commit();
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 获取Dialog的Window
        Window dialogWindow = dialog.getWindow();
        // 将window在水平方向上居中
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);
        // 获取window的LayoutParams
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置Dialog的偏移
        lp.x = 0; // 左右位置
        // Zero offsets leave the window where its gravity puts it.
        lp.y = 0; // 上下位置
        // 将属性设置给window
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * Same as builder, except the confirm button is gray and unclickable when isExp is true, and
     * blue and clickable otherwise.
     */
    public OneCenterDialog builderNew(boolean isExp,final FuncListener listener) {
        // 获取Dialog布局
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.one_center_dialog, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的确认按钮和标题
        txt_confirm = (TextView)view.findViewById(R.id.txt_confirm);
        txt_title =  (TextView)view.findViewById(R.id.tet_confirm_title);
        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listener.commit();
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Reset to the enabled look first, so only the isExp branch changes it.
        txt_confirm.setClickable(true);
        txt_confirm.setBackgroundResource(R.drawable.shape_sc_container_bg_blue);
        if(isExp){
            // This must come after setOnClickListener, which makes the view clickable again.
            txt_confirm.setClickable(false);
            txt_confirm.setBackgroundResource(R.drawable.shape_sc_container_bg_gray);
        }

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 获取Dialog的Window
        Window dialogWindow = dialog.getWindow();
        // 将window在水平方向上居中
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);
        // 获取window的LayoutParams
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置Dialog的偏移
        lp.x = 0; // 左右位置
        lp.y = 0; // 上下位置
        // 将属性设置给window
        dialogWindow.setAttributes(lp);
        return this;
    }

    public void setTxtTitleVis(){
        // txt_title exists only after a builder call.
        txt_title.setVisibility(View.VISIBLE);
    }

    public OneCenterDialog setCancelable(boolean cancel) {
        // Throws if no builder call has created the dialog yet.
        dialog.setCancelable(cancel);
        return this;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener){

        dialog.setOnDismissListener(listener);
    }

    public OneCenterDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }
    /**
     * Callbacks for the dialog; only commit is called here, from the confirm button.
     */
    public interface FuncListener {

        void commit(); // 提交
        void showNoAnswer();// 未作答

    }
}
