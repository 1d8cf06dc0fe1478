/*
 * Modal dialog for entering a six-character password. When it starts, the field is pre-filled with
 * the old password. Each show() resizes the window, and Confirm hands the text to the Callback
 * only when its length is exactly six. Cancel and a successful Confirm both dismiss the dialog; a
 * wrong length keeps it open and shows a toast.
 */
package com.tortetec.exam.teacher.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.tortetec.exam.teacher.utis.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ChangePasswordDialog extends Dialog {
    private Button btnCancel, btnConfirm;
    private EditText etPassword;

    public interface Callback {
        void onConfirmClicked(String password);
    }

    private String oldPassword;
    private Callback callback;

    /**
     * The value is read in onStart, so a new value takes effect the next time the dialog starts.
     */
    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    /**
     * Uses R.style.AlertDialogStyle; callback may be null, in which case Confirm only dismisses.
     */
    public ChangePasswordDialog(Context context, String old, Callback callback) {
        super(context, R.style.AlertDialogStyle);
        this.callback = callback;
        oldPassword = old;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_qie_ping_password);
        btnCancel = findViewById(R.id.btnCancel);
        btnConfirm = findViewById(R.id.btnConfirm);
        etPassword = findViewById(R.id.etPassword);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Only the length is checked (e.g. 5 or 7 characters fails); the early return
                // still makes the instrumentation exit and tracking calls so that each enter is
                // paired with an exit.
                if (etPassword.length() != 6) {
                    ToastUtil.getInstance().showToast("请输入6位数字的防切屏密码");
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The text is read before dismiss(), and the callback runs after the dialog has
                // been dismissed.
                String s = etPassword.getText().toString();
                dismiss();
                if (callback != null)
                    callback.onConfirmClicked(s);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        etPassword.setText(oldPassword);
        int len = 0;
        // Puts the cursor after the last character; a null old password gives position 0.
        if (oldPassword != null) len = oldPassword.length();
        etPassword.setSelection(len);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Width is 80% of Utils.getScreenWidth, e.g. 1080 px gives 864; height wraps content and
        // the dialog is centred. This is applied after super.show() on every call.
        wlp.width = (int) (Utils.getScreenWidth(getContext()) * 0.8);
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
    }
}
