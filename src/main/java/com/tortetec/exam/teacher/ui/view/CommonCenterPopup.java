/*
 * Shows a centred dialog with an optional title, an optional message and up to two buttons,
 * configured either directly through the constructor or through the nested Builder. The
 * constructor only stores the values; onCreate later looks up the views and decides what is
 * visible, hiding any part whose text is null or empty. Button clicks are forwarded to this
 * class's own OnClickListener together with the popup itself. The popup is not dismissed
 * automatically, so a caller that wants it closed must do so in its listener. The divider between
 * the buttons appears only when both buttons have text.
 */
package com.tortetec.exam.teacher.ui.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.popup.PatchedCenterPopupView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CommonCenterPopup extends PatchedCenterPopupView {
    
    private TextView tvTitle;
    private String title;
    private int titleGravity = Gravity.CENTER;
    
    private TextView tvContent;
    private String content;
    private int contentGravity = Gravity.CENTER;
    
    private TextView tvPositive;
    private String positiveText;
    /**
     * May be null; the button still shows when its text is set, and a click then only runs the
     * tracking calls.
     */
    private OnClickListener positiveListener;
    
    private TextView tvNegative;
    private String negativeText;
    private OnClickListener negativeListener;
    
    private View viewLineSeparate;
    
    public CommonCenterPopup(
            Activity activity,
            String title, int titleGravity,
            String content, int contentGravity,
            String positiveText, String negativeText,
            OnClickListener positiveListener, OnClickListener negativeListener
    ) {
        // Only stores the arguments; no view exists yet, so the TextView fields stay null until
        // onCreate runs.
        super(activity);
        this.title = title;
        this.titleGravity = titleGravity;
        this.content = content;
        this.contentGravity = contentGravity;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }
    
    @Override
    protected int getImplLayoutId() {
        // The view ids tvTitle, tvContent, tvPositive, tvNegative and viewLineSeparate that
        // onCreate looks up must exist in this layout.
        return R.layout.tea_popup_common_center_most_2_buttons;
    }
    
    @Override
    protected void onCreate() {
        super.onCreate();
        
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setGravity(titleGravity);
        
        tvContent = findViewById(R.id.tvContent);
        tvContent.setGravity(contentGravity);
        
        tvPositive = findViewById(R.id.tvPositive);
        tvNegative = findViewById(R.id.tvNegative);
        
        viewLineSeparate = findViewById(R.id.viewLineSeparate);
        
        // Null and empty are treated alike: either one removes the title with GONE rather than
        // INVISIBLE, so it takes no space in the layout.
        if (title != null && !title.isEmpty()) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        
        if (content != null && !content.isEmpty()) {
            tvContent.setText(content);
            tvContent.setVisibility(View.VISIBLE);
        } else {
            tvContent.setVisibility(View.GONE);
        }
        
        // The separator line is shown only when both buttons are present
        boolean hasBothButtons = true;
        
        if (positiveText != null && !positiveText.isEmpty()) {
            tvPositive.setText(positiveText);
            tvPositive.setVisibility(View.VISIBLE);
            // View.OnClickListener is spelled out because the nested OnClickListener declared in
            // this class shadows the simple name here.
            tvPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enter and exit calls bracket the callback, and the click is then
                    // reported to SensorsData tracking. The caller's listener receives this popup
                    // so it can dismiss it.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (positiveListener != null) {
                        positiveListener.onClicked(CommonCenterPopup.this, v);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            tvPositive.setVisibility(View.GONE);
            hasBothButtons = false;
        }
        if (negativeText != null && !negativeText.isEmpty()) {
            tvNegative.setText(negativeText);
            tvNegative.setVisibility(View.VISIBLE);
            tvNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (negativeListener != null) {
                        negativeListener.onClicked(CommonCenterPopup.this, v);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            tvNegative.setVisibility(View.GONE);
            hasBothButtons = false;
        }
        // Example: positive text set and negative text null leaves hasBothButtons false, so the
        // divider is hidden. With both texts set it stays true and the divider shows.
        if (hasBothButtons) {
            viewLineSeparate.setVisibility(View.VISIBLE);
        } else {
            viewLineSeparate.setVisibility(View.GONE);
        }
    }
    
    /**
     * Collects every constructor argument except the Activity, which build takes. Setters return
     * the builder for chaining, and build can be called more than once, each call making a new
     * popup from the current values.
     */
    public static class Builder {
        private String title;
        private int titleGravity = Gravity.CENTER;
        private String content;
        private int contentGravity = Gravity.CENTER;
        private String positiveText;
        private OnClickListener positiveListener;
        private String negativeText;
        private OnClickListener negativeListener;
        
        public Builder() {
            super();
        }
        
        public Builder withTitle(final String title) {
            this.title = title;
            return this;
        }
        
        public Builder withTitle(final String title, int titleGravity) {
            this.title = title;
            this.titleGravity = titleGravity;
            return this;
        }
        
        public Builder withContent(final String content) {
            this.content = content;
            return this;
        }
        
        public Builder withContent(final String content, int contentGravity) {
            this.content = content;
            this.contentGravity = contentGravity;
            return this;
        }
        
        /**
         * Text and listener are set together; null or empty text hides the button whatever
         * listener is given.
         */
        public Builder withPositiveButton(final String positiveText, final OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }
        
        public Builder withNegativeButton(final String negativeText, final OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }
        
        public CommonCenterPopup build(Activity activity) {
            return new CommonCenterPopup(
                    activity, title, titleGravity,
                    content, contentGravity,
                    positiveText, negativeText,
                    positiveListener, negativeListener
            );
        }
    }
    
    /**
     * Receives the popup as well as the clicked view, so handlers can dismiss or inspect it
     * without holding their own reference.
     */
    public interface OnClickListener {
        void onClicked(CommonCenterPopup popup, View v);
    }
}
