/*
 * Fills the exam status panel with the pause count, delay text, status image and answered-question
 * progress from an IExamInfo. The panel starts hidden and becomes visible on the first non-null
 * update.
 */
package com.tortetec.exam.teacher.module.invigilate.candidate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;

public class LayoutWrapperExamInfo {
    private View root;
    private TextView tvPauseCount;
    private TextView tvDelayTime;
    private ImageView ivStatus;
    private TextView tvProgress;

    public LayoutWrapperExamInfo(View root) {
        this.root = root;
        this.tvPauseCount = root.findViewById(R.id.tvPauseCount);
        this.tvDelayTime = root.findViewById(R.id.tvDelayTime);
        this.ivStatus = root.findViewById(R.id.ivStatus);
        this.tvProgress = root.findViewById(R.id.tvProgress);

        // Hidden until valid exam info is supplied.
        this.root.setVisibility(View.GONE);
    }

    public void update(IExamInfo input){
        // A null input leaves the panel as it was: hidden if never updated, or still showing the
        // previous values.
        if (input == null){
            return;
        }
        this.root.setVisibility(View.VISIBLE);
        tvPauseCount.setText(input.pauseCount());
        tvDelayTime.setText(input.delayTime());
        // statusResource must be a valid drawable id, because it is passed straight to
        // setImageResource.
        ivStatus.setImageResource(input.statusResource());
        tvProgress.setText(input.questionsProgress());
    }

    public interface IExamInfo{

        CharSequence pauseCount();

        CharSequence delayTime();

        int statusResource();

        CharSequence questionsProgress();
    }
}
