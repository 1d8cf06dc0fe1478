/*
 * Builds a full-width search bar as a PopupWindow: the constructor inflates the layout, wires the
 * cancel and confirm buttons, and sets the window options. Confirm hands the trimmed text to the
 * caller's OnlineTestListener, clears the field and dismisses; cancel only dismisses. A touch
 * listener on the content view also dismisses when a finger lifts below the pop_layout area.
 */
package com.tortetec.exam.teacher.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam_android.utils.MyInputFilter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SearchPopup extends PopupWindow implements View.OnTouchListener {
    
    Button testCancle, testConfirm;
    EditText testkName;
    private TextView txtTitle;
    TextView textView;
    
    public interface OnlineTestListener {
        void confirm(String name);
    }
    
    /**
     * Sets the text of the search_title TextView, not the EditText's hint.
     */
    public void setHint(String string) {
        txtTitle.setText(string);
    }
    
    public SearchPopup(Context context, final OnlineTestListener listener) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        View contentView = inflater.inflate(R.layout.search_layout, null);
        this.txtTitle = (TextView) contentView.findViewById(R.id.search_title);
        
        testkName = contentView.findViewById(R.id.search_ed);
        MyInputFilter filter = new MyInputFilter();
        // Input goes through MyInputFilter and then a 20-character cap from LengthFilter.
        testkName.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(20)});
        
        testCancle = contentView.findViewById(R.id.cancle);
        testConfirm = contentView.findViewById(R.id.sure);
        
        testCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        
        testConfirm.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The trimmed text may be empty and is still passed to the listener. The field is
                // cleared before dismissing so the next showing starts blank.
                String name = testkName.getText().toString().trim();
                listener.confirm(name);
                testkName.setText("");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the EditText receive keyboard input while the window is shown.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimTop);
        // Semi-transparent black backdrop drawn behind the content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(true);
        
        contentView.setOnTouchListener(this);
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        
        // Example: if pop_layout ends at y 400 within the content view, lifting the finger at y
        // 520 dismisses, while y 300 keeps the window open. Returning true consumes every touch
        // event passed here.
        int height = v.findViewById(R.id.pop_layout).getBottom();
        int y = (int) event.getY();
        
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y > height) {
                dismiss();
            }
        }
        return true;
    }
}
