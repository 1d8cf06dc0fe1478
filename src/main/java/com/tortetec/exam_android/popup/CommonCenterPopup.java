/*
 * Configurable centered dialog with an optional title, optional message and up to two buttons. A
 * Builder collects the text, gravities, title-line flag and button listeners and passes them to
 * the constructor. onCreate then binds the views, shows each piece only when its text is
 * non-empty, and hides any divider line that would frame a missing part. Button taps hand the
 * popup itself to the listener, which must dismiss it if wanted, since no handler here closes it.
 */
package com.tortetec.exam_android.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.patch.popup.PatchedCenterPopupView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

@SuppressLint("ViewConstructor")
public class CommonCenterPopup extends PatchedCenterPopupView {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvPositive;
    private TextView tvNegative;
    private View viewLineTitle;
    private View viewLineSeparate;
    private View viewLineH1;

    /**
     * Both gravities default to centered, and the builder keeps the same defaults, so a built
     * popup stays centered unless a two-argument with-method was used.
     */
    private int titleGravity = Gravity.CENTER;
    private int contentGravity = Gravity.CENTER;
    private String title;
    private String content;
    private boolean showTitleLine;
    private String positiveText;
    private String negativeText;
    private OnClickListener positiveListener;
    private OnClickListener negativeListener;

    /**
     * Receives the popup as well as the tapped view, so one listener can dismiss or inspect the
     * dialog that fired it.
     */
    public interface OnClickListener {
        void onClicked(CommonCenterPopup popup, View view);
    }

    /**
     * Each setter returns the builder for chaining, and a repeated call overwrites the earlier
     * value. Nothing is validated here: empty or null texts are accepted and only decide
     * visibility in onCreate.
     */
    public static class Builder {
        private String title;
        private int titleGravity = Gravity.CENTER;
        private String content;
        private int contentGravity = Gravity.CENTER;
        private boolean showTitleLine = false;
        private String positiveText;
        private OnClickListener positiveListener;
        private String negativeText;
        private OnClickListener negativeListener;

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withTitle(String title, int titleGravity) {
            this.title = title;
            this.titleGravity = titleGravity;
            return this;
        }

        public Builder withContent(String content) {
            this.content = content;
            return this;
        }

        public Builder withContent(String content, int contentGravity) {
            this.content = content;
            this.contentGravity = contentGravity;
            return this;
        }

        public Builder showTitleLine(boolean showTitleLine) {
            this.showTitleLine = showTitleLine;
            return this;
        }

        /**
         * A listener without text is kept but never used, because the button stays hidden when its
         * text is null or empty.
         */
        public Builder withPositiveButton(String positiveText, OnClickListener positiveListener) {
            this.positiveText = positiveText;
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder withNegativeButton(String negativeText, OnClickListener negativeListener) {
            this.negativeText = negativeText;
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * The same Builder can build several popups, and each gets the values held at the time of
         * the call.
         */
        public CommonCenterPopup build(@NonNull Activity activity) {
            return new CommonCenterPopup(activity, title, titleGravity, content, contentGravity, showTitleLine,
                    positiveText, negativeText, positiveListener, negativeListener);
        }
    }

    public CommonCenterPopup(Activity activity,
                             String title, int titleGravity,
                             String content, int contentGravity, boolean showTitleLine,
                             String positiveText, String negativeText,
                             OnClickListener positiveListener,
                             OnClickListener negativeListener) {
        super(activity);
        this.title = title;
        this.titleGravity = titleGravity;
        this.content = content;
        this.showTitleLine = showTitleLine;
        this.contentGravity = contentGravity;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_common_center_most_2_buttons;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvTitle = findViewById(R.id.tvTitle);
        // Gravity is applied even when the view is later hidden, so it only matters once there is
        // text to show.
        tvTitle.setGravity(titleGravity);
        tvContent = findViewById(R.id.tvContent);
        tvContent.setGravity(contentGravity);
        tvPositive = findViewById(R.id.tvPositive);
        tvNegative = findViewById(R.id.tvNegative);
        viewLineSeparate = findViewById(R.id.viewLineSeparate);
        viewLineH1 = findViewById(R.id.viewLineH1);
        viewLineTitle = findViewById(R.id.viewLineTitle);


        if (title != null && !title.isEmpty()) {
            tvTitle.setText(title);
            tvTitle.setVisibility(VISIBLE);
        } else {
            tvTitle.setVisibility(GONE);
        }

        if (content != null && !content.isEmpty()) {
            tvContent.setText(content);
            tvContent.setVisibility(VISIBLE);
        } else {
            tvContent.setVisibility(GONE);
        }

        // The title line separates title from message, so it appears only when the flag is set and
        // both texts are non-empty. For example, a title with an empty message leaves the line
        // gone even with showTitleLine true.
        boolean needShowTitleLine = showTitleLine && (title != null && !title.isEmpty())
                && (content != null && !content.isEmpty());
        if (needShowTitleLine) {
            viewLineTitle.setVisibility(VISIBLE);
        } else {
            viewLineTitle.setVisibility(GONE);
        }

        // These flags record which buttons ended up visible, so the divider lines can be chosen
        // after both checks.
        boolean needShowPositiveButton = false;
        boolean needShowNegativeButton = false;

        if (positiveText != null && !positiveText.isEmpty()) {
            needShowPositiveButton = true;
            tvPositive.setText(positiveText);
            tvPositive.setVisibility(VISIBLE);
            tvPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // A null listener makes the visible button inert, apart from the click being
                    // reported.
                    if (positiveListener != null) {
                        positiveListener.onClicked(CommonCenterPopup.this, view);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            tvPositive.setVisibility(GONE);
        }

        if (negativeText != null && !negativeText.isEmpty()) {
            needShowNegativeButton = true;
            tvNegative.setText(negativeText);
            tvNegative.setVisibility(VISIBLE);
            tvNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (negativeListener != null) {
                        negativeListener.onClicked(CommonCenterPopup.this, view);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            tvNegative.setVisibility(GONE);
        }

        // The separator between the buttons is needed only when both show; with only a positive
        // text it is gone, while the line above the buttons stays.
        if (needShowPositiveButton && needShowNegativeButton) {
            viewLineSeparate.setVisibility(VISIBLE);
        } else {
            viewLineSeparate.setVisibility(GONE);
        }

        // The line above the button row is hidden when neither button has text, so a dialog with
        // only a title and message has no empty footer.
        if (needShowPositiveButton || needShowNegativeButton) {
            viewLineH1.setVisibility(VISIBLE);
        } else {
            viewLineH1.setVisibility(GONE);
        }
    }
}
