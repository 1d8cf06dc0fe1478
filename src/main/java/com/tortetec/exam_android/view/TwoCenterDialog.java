/*
 * Wraps a Dialog with two tappable actions. The confirm action calls commit and the other calls
 * showNoAnswer, and each then dismisses the dialog. The constructor only caches the default
 * display. builder or builderNew must run before setCancelable, setCanceledOnTouchOutside,
 * setDismissListener, show, setTxtTitleVis or realDialog, because those use the dialog and views
 * that a builder creates. builderNew also greys out and disables confirm when isSubmit is true.
 * Both builders return this so calls can be chained.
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

//提交考卷
public class TwoCenterDialog {
    private Context context;
    /**
     * Null until a builder runs. Each builder call replaces it, together with the view fields, by
     * a fresh inflation.
     */
    private Dialog dialog;

    /**
     * Returns the wrapped dialog, or null if no builder has run yet.
     */
    public Dialog realDialog() {
        return dialog;
    }

    /**
     * Used only to read the screen width for the content's minimum width.
     */
    private Display display;
    private TextView txt_confirm, txt_no_answer;
    private TextView textView1;

    public TwoCenterDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public TwoCenterDialog builder(final FuncListener listener) {
        // 获取Dialog布局
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.two_center_dialog, null);

        // 大小
        view.setMinimumWidth(display.getWidth());
        // 获取自定义Dialog布局中的控件
        txt_confirm = (TextView) view.findViewById(R.id.txt_confirm);
        textView1 = (TextView) view.findViewById(R.id.tet_confirm_title_1);
        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The listener runs before dismiss. If commit throws, the dialog stays open, and
                // any dismiss listener fires only after commit returns.
                listener.commit();
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        txt_confirm.setClickable(true);

        txt_no_answer = (TextView) view.findViewById(R.id.txt_no_answer);
        txt_no_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listener.showNoAnswer();
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The dialog is created after the handlers are attached. The handlers read the dialog
        // field when clicked, so they dismiss whichever dialog the most recent builder call
        // stored.
        dialog = new Dialog(context,
                R.style.AlertDialogStyle);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        // 设置Dialog的显示位置，居中显示 Gravity.BOTTOM 表示底部，Gravity.LEFT表示居左,Gravity.CENTER表示居中
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);
        // Offsets of 0 leave the window exactly where the horizontal-centre gravity places it.
        WindowManager.LayoutParams lps = dialogWindow.getAttributes();
        // 设置Dialog的弹出位置，x表示包获的屏幕宽度，y表示获取的屏幕高度
        lps.x = 0;
        lps.y = 0;
        dialogWindow.setAttributes(lps);
        return this;
    }

    public TwoCenterDialog builderNew(boolean isSubmit, final FuncListener listener) {
        // 获取Dialog布局
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.two_center_dialog, null);

        // 大小
        view.setMinimumWidth(display.getWidth());
        // 获取自定义Dialog布局中的控件
        txt_confirm = (TextView) view.findViewById(R.id.txt_confirm);
        textView1 = (TextView) view.findViewById(R.id.tet_confirm_title_1);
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
        txt_confirm.setClickable(true);
        // Confirm starts blue and clickable. With isSubmit true both are reversed, and because
        // setClickable(false) runs after the listener is attached, taps no longer reach commit.
        // For builderNew(true, l), only the no-answer action responds.
        txt_confirm.setBackgroundResource(R.drawable.shape_sc_container_bg_blue);
        if (isSubmit) {
            txt_confirm.setClickable(false);
            txt_confirm.setBackgroundResource(R.drawable.shape_sc_container_bg_gray);
        }
        txt_no_answer = (TextView) view.findViewById(R.id.txt_no_answer);
        txt_no_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listener.showNoAnswer();
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog = new Dialog(context,
                R.style.AlertDialogStyle);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        // 设置Dialog的显示位置，居中显示 Gravity.BOTTOM 表示底部，Gravity.LEFT表示居左,Gravity.CENTER表示居中
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lps = dialogWindow.getAttributes();
        // 设置Dialog的弹出位置，x表示包获的屏幕宽度，y表示获取的屏幕高度
        lps.x = 0;
        lps.y = 0;
        dialogWindow.setAttributes(lps);
        return this;
    }

    //展示未做题题目
    public void setTxtTitleVis() {
        // Reveals the extra title line. This fails if no builder has assigned textView1 yet.
        textView1.setVisibility(View.VISIBLE);
    }

    /**
     * Passes straight to the dialog, which decides whether the back key cancels it, and returns
     * this for chaining.
     */
    public TwoCenterDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public TwoCenterDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Unlike the other setters, this returns nothing and cannot be chained.
     */
    public void setDismissListener(DialogInterface.OnDismissListener onDismissListen
    ) {
        dialog.setOnDismissListener(onDismissListen);
    }

    public void show() {
        dialog.show();
    }

    /**
     * Each method is called once per tap on its action, just before the dialog dismisses.
     */
    public interface FuncListener {
        void commit();

        void showNoAnswer();
    }
}
