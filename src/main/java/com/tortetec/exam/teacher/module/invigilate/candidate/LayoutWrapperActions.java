/*
 * Controls the candidate action bar, which holds four buttons: delay, force submit, resume exam
 * and undo submit. update hides the whole bar or shows each button based on IActions. Clicks are
 * routed by view id to OnActionsListener. The bar stays hidden until the first update with enabled
 * actions.
 */
package com.tortetec.exam.teacher.module.invigilate.candidate;

import android.view.View;

import com.tortetec.exam.teacher.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class LayoutWrapperActions implements View.OnClickListener {
    private View root;
    private View layoutActionDelay;
    private View layoutActionForceSubmit;
    private View layoutActionResumeExam;
    private View layoutActionUndoSubmit;

    private OnActionsListener listener;

    public LayoutWrapperActions(View root,OnActionsListener callback) {
        this.root = root;
        this.listener = callback;
        layoutActionDelay = root.findViewById(R.id.layoutActionDelay);
        layoutActionForceSubmit = root.findViewById(R.id.layoutActionForceSubmit);
        layoutActionResumeExam = root.findViewById(R.id.layoutActionResumeExam);
        layoutActionUndoSubmit = root.findViewById(R.id.layoutActionUndoSubmit);

        layoutActionDelay.setOnClickListener(this);
        layoutActionForceSubmit.setOnClickListener(this);
        layoutActionResumeExam.setOnClickListener(this);
        layoutActionUndoSubmit.setOnClickListener(this);

        // Hidden at construction so no buttons appear before candidate data arrives.
        this.root.setVisibility(View.GONE);
    }

    /**
     * A null input or allActionsDisabled hides the whole bar. Otherwise each button's visibility
     * follows its own flag. If every flag is false while allActionsDisabled is false, the bar is
     * visible but has no buttons.
     */
    public void update(IActions input){
        if (input == null || input.allActionsDisabled()){
            this.root.setVisibility(View.GONE);
            return;
        }
        this.root.setVisibility(View.VISIBLE);
        if (input.delayEnabled()){
            this.layoutActionDelay.setVisibility(View.VISIBLE);
        } else {
            this.layoutActionDelay.setVisibility(View.GONE);
        }
        if (input.forceSubmitEnabled()){
            this.layoutActionForceSubmit.setVisibility(View.VISIBLE);
        } else {
            this.layoutActionForceSubmit.setVisibility(View.GONE);
        }
        if (input.resumeExamEnabled()){
            this.layoutActionResumeExam.setVisibility(View.VISIBLE);
        } else {
            this.layoutActionResumeExam.setVisibility(View.GONE);
        }
        if (input.undoSubmitEnabled()){
            this.layoutActionUndoSubmit.setVisibility(View.VISIBLE);
        } else {
            this.layoutActionUndoSubmit.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on view id. An id that matches none of the four buttons triggers nothing, but the
     * analytics calls still run.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The early return still closes the analytics enter/exit pair so the calls stay balanced.
        if (listener == null){
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.layoutActionDelay){
            listener.onActionDelay();
        } else if (viewId == R.id.layoutActionForceSubmit){
            listener.onActionForceSubmit();
        } else if (viewId == R.id.layoutActionResumeExam){
            listener.onActionResumeExam();
        } else if (viewId == R.id.layoutActionUndoSubmit){
            listener.onActionUndoSubmit();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Supplies the visibility rules that update reads; allActionsDisabled takes priority over the
     * four per-button flags.
     */
    public interface IActions{

        boolean allActionsDisabled();

        boolean delayEnabled();

        boolean forceSubmitEnabled();

        boolean resumeExamEnabled();

        boolean undoSubmitEnabled();
    }

    /**
     * Receives one callback per button tap; the wrapper passes no candidate data, so the listener
     * must already know which candidate is shown.
     */
    public interface OnActionsListener{

        void onActionDelay();

        void onActionForceSubmit();

        void onActionResumeExam();

        void onActionUndoSubmit();
    }
}
