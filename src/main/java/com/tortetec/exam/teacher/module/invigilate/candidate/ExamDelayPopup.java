/*
 * Shows a centred popup where the invigilator types a delay duration. The Done key and the confirm
 * button both run confirm. A valid whole number is handed to the listener and the popup closes,
 * while bad input shows a toast and leaves the popup open for another try. Cancel just dismisses.
 */
package com.tortetec.exam.teacher.module.invigilate.candidate;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.popup.PatchedCenterPopupView;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;

public class ExamDelayPopup extends PatchedCenterPopupView {
    private EditText etContent;
    private TextView tvCancel;
    private TextView tvConfirm;
    private DelayConfirmedListener listener;

    public ExamDelayPopup(Context context, DelayConfirmedListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.teacher_popup_exam_delay;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        etContent = (EditText) findViewById(R.id.etContent);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);

        // Returning true for the Done action consumes it, so the keyboard action does not also get
        // default handling.
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener(){

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    confirm();
                    return true;
                }
                return false;
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics enter and exit calls bracket the real click work, and the tracking
                // call runs after it.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                confirm();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Validates the typed text, notifies the listener, then dismisses; any failure returns before
     * dismiss.
     */
    private void confirm(){
        final String inputText = etContent.getText().toString();
        if (inputText.isEmpty()){
            ToastUtil.getInstance().showToast("请输入时长");
            return;
        }
        try{
            // BigDecimal accepts decimals and exponents, and intValue truncates toward zero. So
            // "2.9" gives 2, "1e2" gives 100, and "0.5" gives 0, which is then rejected.
            // Non-numeric text throws and is caught below.
            BigDecimal decimal = new BigDecimal(inputText);
            int value = decimal.intValue();
            // Accepted range is 1 to 999 inclusive.
            if (value > 0 && value < 1000){
                if (listener != null){
                    listener.onDelayConfirmed(value);
                }
            } else {
                ToastUtil.getInstance().showToast("请输入有效的时长");
                return;
            }
            // Reached only for an accepted value, and the popup closes even when no listener was
            // supplied.
            dismiss();
        } catch (Exception e){
            ToastUtil.getInstance().showToast("请输入有效的时长");
        }
    }

    public interface DelayConfirmedListener{
        void onDelayConfirmed(int duration);
    }
}
