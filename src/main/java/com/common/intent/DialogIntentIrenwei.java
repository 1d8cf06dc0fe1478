/*
 * Shows a centred, wrap-content dialog with an action button and a close button. Both buttons
 * forward their clicks to the caller's listener, which tells them apart by the clicked view. The
 * constructor inflates the layout, wires both buttons and configures the window. The context must
 * be an Activity, because its window manager is reached through a cast.
 */
package com.common.intent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.common.umeng.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class DialogIntentIrenwei extends Dialog implements View.OnClickListener {
    private Context mContext;
    private View btn_intent;
    private ImageView btn_close;
    private MyDialogListener listener;

    public DialogIntentIrenwei(Context context, MyDialogListener listener) {
        super(context, R.style.intent_Dialog);
        mContext = context;
        this.listener = listener;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_intent_irenwei, null);
        btn_intent = view.findViewById(R.id.btn_intent);
        btn_close = (ImageView) view.findViewById(R.id.btn_close);
        setContentView(view);

        // Neither the back key nor a touch outside dismisses it, so closing is left to the caller,
        // for example from the listener.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        Activity activity = (Activity) context;
        WindowManager mWM = activity.getWindowManager();
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setWindowAnimations(R.style.classify_bottom_dialog);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display d = mWM.getDefaultDisplay();// 获取屏幕宽.高
        // Assigning the flags field replaces every flag already in the attributes with
        // FLAG_NOT_FOCUSABLE alone, so the dialog window does not take key input focus.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 自定义宽度
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);

        btn_intent.setOnClickListener(this);
        btn_close.setOnClickListener(this);
    }

    /**
     * Makes the close button visible; its starting visibility comes from the layout.
     */
    public void setBtn_close(){
        btn_close.setVisibility(View.VISIBLE);
    }

    public interface MyDialogListener {
        void onClick(View v);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The listener is called without a check, so it must be non-null by the time a button is
        // clicked. The surrounding calls are click instrumentation hooks, and the last one reports
        // the click to an analytics tracker.
        listener.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
