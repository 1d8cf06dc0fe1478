/*
 * Shows a centred loading popup with a progress bar and an optional message that is hidden
 * whenever it is null or empty.
 */
package com.tortetec.exam.teacher.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.popup.PatchedCenterPopupView;

public class LoadingPopup extends PatchedCenterPopupView {
    
    private String message;
    
    private ProgressBar progressBar;
    private TextView tvMessage;
    
    public LoadingPopup(Context context) {
        this(context, null);
    }
    
    public LoadingPopup(Context context, String message) {
        super(context);
        this.message = message;
    }
    
    /**
     * Works on tvMessage, which onCreate assigns, so the popup must be created first. It does not
     * change the stored message field that onCreate reads.
     */
    public void setMessage(String message) {
        if (message == null || message.isEmpty()) {
            if (tvMessage.getVisibility() == View.VISIBLE) {
                tvMessage.setVisibility(View.GONE);
            }
        } else {
            if (tvMessage.getVisibility() == View.GONE) {
                tvMessage.setVisibility(View.VISIBLE);
            }
            tvMessage.setText(message);
        }
    }
    
    @Override
    protected int getImplLayoutId() {
        return R.layout.teacher_popup_loading;
    }
    
    @Override
    protected void onCreate() {
        super.onCreate();
        progressBar = findViewById(R.id.progressBar);
        
        tvMessage = findViewById(R.id.tvMessage);
        // Uses the message given to the constructor; the one-argument constructor passes null,
        // which hides the text.
        if (message != null && !message.isEmpty()) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        } else {
            tvMessage.setVisibility(View.GONE);
        }
    }
}
