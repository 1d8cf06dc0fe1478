/*
 * Binds SpeechActivity's view fields to views found by id under a root view, and routes clicks on
 * four views to the activity's single onClick. The constructor fills each target field, and
 * missing or mistyped views fail at bind time. The four clickable views are also kept in this
 * object's own fields, so unbind can detach their listeners after the activity's fields are
 * nulled. unbind clears everything and may run only once.
 */
package com.elnelio.reader.speech;

import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.reader.R;

public class SpeechActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the binding as already cleared.
   */
  private SpeechActivity target;

  private View deleteClickView;

  private View submitClickView;

  /**
   * The back and center-button views have no field on the activity, so this object's reference is
   * the only way unbind can reach them.
   */
  private View backView;

  private View centerBtnBgView;

  /**
   * Looks views up under the window's decor view, so the activity's content must already be set,
   * or the required lookups throw.
   */
  public SpeechActivity_ViewBinding(SpeechActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SpeechActivity_ViewBinding(final SpeechActivity target, View source) {
    this.target = target;

    // A scratch reference reused for each view that needs a click listener.
    View view;
    // The required lookup throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvSpeechResult = Utils.findRequiredViewAsType(source, R.id.tv_speech_result, "field 'tvSpeechResult'", TextView.class);
    target.progressAccuracy = Utils.findRequiredViewAsType(source, R.id.progress_accuracy, "field 'progressAccuracy'", ProgressBar.class);
    target.tvPronAccuracy = Utils.findRequiredViewAsType(source, R.id.tv_pron_accuracy, "field 'tvPronAccuracy'", TextView.class);
    target.progressCompletion = Utils.findRequiredViewAsType(source, R.id.progress_completion, "field 'progressCompletion'", ProgressBar.class);
    target.tvPronCompletion = Utils.findRequiredViewAsType(source, R.id.tv_pron_completion, "field 'tvPronCompletion'", TextView.class);
    target.progressFluency = Utils.findRequiredViewAsType(source, R.id.progress_fluency, "field 'progressFluency'", ProgressBar.class);
    target.tvPronFluency = Utils.findRequiredViewAsType(source, R.id.tv_pron_fluency, "field 'tvPronFluency'", TextView.class);
    target.groupSpeech = Utils.findRequiredViewAsType(source, R.id.group_speech, "field 'groupSpeech'", Group.class);
    target.svResult = Utils.findRequiredViewAsType(source, R.id.sv_result, "field 'svResult'", ScrollView.class);
    target.tvSpeechContent = Utils.findRequiredViewAsType(source, R.id.tv_speech_content, "field 'tvSpeechContent'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    // Bound as a plain View, so no type check is made.
    target.viewButtonBg = Utils.findRequiredView(source, R.id.view_button_bg, "field 'viewButtonBg'");
    target.ivMic = Utils.findRequiredViewAsType(source, R.id.iv_mic, "field 'ivMic'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.ivStop = Utils.findRequiredViewAsType(source, R.id.iv_stop, "field 'ivStop'", ImageView.class);
    // This one view fills a field and also gets a listener; the description covers both uses for
    // the error message.
    view = Utils.findRequiredView(source, R.id.view_delete_click, "field 'viewDeleteClick' and method 'onClick'");
    target.viewDeleteClick = view;
    deleteClickView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, which stops double taps from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // All four listeners call the same onClick, so the activity must tell the views apart by
        // id.
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_submit_click, "field 'viewSubmitClick' and method 'onClick'");
    target.viewSubmitClick = view;
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.ivSubmit = Utils.findRequiredViewAsType(source, R.id.iv_submit, "field 'ivSubmit'", ImageView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    // Only a click handler is bound here; no activity field refers to this view.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.center_btn_bg, "method 'onClick'");
    centerBtnBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy keeps the activity reachable after this.target is cleared, so its fields can
    // still be nulled.
    SpeechActivity target = this.target;
    // A second unbind throws instead of failing later on the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvScore = null;
    target.tvSpeechResult = null;
    target.progressAccuracy = null;
    target.tvPronAccuracy = null;
    target.progressCompletion = null;
    target.tvPronCompletion = null;
    target.progressFluency = null;
    target.tvPronFluency = null;
    target.groupSpeech = null;
    target.svResult = null;
    target.tvSpeechContent = null;
    target.time = null;
    target.viewButtonBg = null;
    target.ivMic = null;
    target.ivPlay = null;
    target.ivStop = null;
    target.viewDeleteClick = null;
    target.ivDelete = null;
    target.tvDelete = null;
    target.viewSubmitClick = null;
    target.ivSubmit = null;
    target.tvSubmit = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the activity.
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
    backView.setOnClickListener(null);
    backView = null;
    centerBtnBgView.setOnClickListener(null);
    centerBtnBgView = null;
  }
}
