/*
 * Binds the add-work screen's views to an AddWorkActivity and sends all nine clickable views to
 * that activity's single onClick method. The constructor looks up each view in the source view
 * tree, stores it in a field of the target, and attaches a listener to the clickable ones. Each
 * clickable view is also kept in a private field of this binder so that unbind can later detach
 * it. unbind reverses the constructor and may run only once per binder, because it clears the
 * target reference that its own guard checks.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class AddWorkActivity_ViewBinding<T extends AddWorkActivity> implements Unbinder {
  /**
   * Activity whose fields are filled in; it stays non-null from the constructor until unbind, and
   * unbind uses that as its "already cleared" flag.
   */
  protected T target;

  /**
   * This field and the eight like it below hold each view that received a listener, so unbind can
   * remove the listeners without looking the views up again.
   */
  private View view2131427418;

  private View view2131427676;

  private View view2131427675;

  private View view2131427677;

  private View view2131427671;

  private View view2131427668;

  private View view2131427678;

  private View view2131427673;

  private View view2131427679;

  /**
   * Every lookup here throws IllegalStateException if the id is missing or the view has the wrong
   * type, so a layout lacking any of these views fails at bind time. Any fields assigned before
   * the failing lookup stay set on the target.
   */
  public AddWorkActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etWorkName = Utils.findRequiredViewAsType(source, R.id.et_work_name, "field 'etWorkName'", EditText.class);
    // The description string only feeds the exception message, so a missing button reports both
    // the field and the method that needed it.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    view2131427418 = view;
    // The debouncing listener drops a click that arrives before the main thread has re-enabled
    // clicks after the previous one, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The instrumentation enter and exit calls bracket the activity's handler, so the timed
        // span covers exactly the target.onClick work.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // All these layouts share the same target.onClick(p0), so the activity must tell them apart by
    // the clicked view p0, for example by its id.
    view = Utils.findRequiredView(source, R.id.layout_select_work, "field 'layoutSelectWork' and method 'onClick'");
    target.layoutSelectWork = Utils.castView(view, R.id.layout_select_work, "field 'layoutSelectWork'", LinearLayout.class);
    view2131427676 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_select_to, "field 'layoutSelectTo' and method 'onClick'");
    target.layoutSelectTo = Utils.castView(view, R.id.layout_select_to, "field 'layoutSelectTo'", LinearLayout.class);
    view2131427675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_start_time, "field 'layoutStartTime' and method 'onClick'");
    target.layoutStartTime = Utils.castView(view, R.id.layout_start_time, "field 'layoutStartTime'", LinearLayout.class);
    view2131427677 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_end_time, "field 'layoutEndTime' and method 'onClick'");
    target.layoutEndTime = Utils.castView(view, R.id.layout_end_time, "field 'layoutEndTime'", LinearLayout.class);
    view2131427671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_answer_time, "field 'layoutAnswerTime' and method 'onClick'");
    target.layoutAnswerTime = Utils.castView(view, R.id.layout_answer_time, "field 'layoutAnswerTime'", LinearLayout.class);
    view2131427668 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_fzb_setting, "field 'layoutFZBSetting' and method 'onClick'");
    target.layoutFZBSetting = Utils.castView(view, R.id.layout_fzb_setting, "field 'layoutFZBSetting'", LinearLayout.class);
    view2131427673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_yxcc_time, "field 'layoutYXCCTime' and method 'onClick'");
    target.layoutYXCCTime = Utils.castView(view, R.id.layout_yxcc_time, "field 'layoutYXCCTime'", LinearLayout.class);
    view2131427679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // These text views get no listener; the activity only reads or sets their text, so unbind just
    // nulls them.
    target.txtAnswerTime = Utils.findRequiredViewAsType(source, R.id.txt_answer_time, "field 'txtAnswerTime'", TextView.class);
    target.txtFZBSetting = Utils.findRequiredViewAsType(source, R.id.txt_fzb_setting, "field 'txtFZBSetting'", TextView.class);
    target.txtYXCCTime = Utils.findRequiredViewAsType(source, R.id.txt_yxcc_time, "field 'txtYXCCTime'", TextView.class);
    target.txtStartTime = Utils.findRequiredViewAsType(source, R.id.txt_start_time, "field 'txtStartTime'", TextView.class);
    target.txtEndTime = Utils.findRequiredViewAsType(source, R.id.txt_end_time, "field 'txtEndTime'", TextView.class);
    target.txtExam = Utils.findRequiredViewAsType(source, R.id.txt_exam, "field 'txtExam'", TextView.class);
    target.txtTo = Utils.findRequiredViewAsType(source, R.id.txt_to, "field 'txtTo'", TextView.class);
    target.txtHint = Utils.findRequiredViewAsType(source, R.id.txt_hint, "field 'txtHint'", TextView.class);
    target.txtTerminal = Utils.findRequiredViewAsType(source, R.id.txt_terminal, "field 'txtTerminal'", TextView.class);
    // The password row, switch and input are bound as plain fields; any show or hide logic between
    // them lives in the activity.
    target.layoutPasswordSwitch = Utils.findRequiredViewAsType(source, R.id.layoutPasswordSwitch, "field 'layoutPasswordSwitch'", LinearLayout.class);
    target.layoutPassword = Utils.findRequiredViewAsType(source, R.id.layoutPassword, "field 'layoutPassword'", LinearLayout.class);
    target.switchPassword = Utils.findRequiredViewAsType(source, R.id.switchPassword, "field 'switchPassword'", Switch.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    // layout_terminal gets a listener but no field on the target. The private field below is
    // therefore the only reference unbind has for detaching it.
    view = Utils.findRequiredView(source, R.id.layout_terminal, "method 'onClick'");
    view2131427678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's view fields lets the view tree be collected even if the activity
    // object outlives it.
    target.etWorkName = null;
    target.btnSubmit = null;
    target.layoutSelectWork = null;
    target.layoutSelectTo = null;
    target.layoutStartTime = null;
    target.layoutEndTime = null;
    target.layoutAnswerTime = null;
    target.layoutFZBSetting = null;
    target.layoutYXCCTime = null;
    target.txtAnswerTime = null;
    target.txtFZBSetting = null;
    target.txtYXCCTime = null;
    target.txtStartTime = null;
    target.txtEndTime = null;
    target.txtExam = null;
    target.txtTo = null;
    target.txtHint = null;
    target.txtTerminal = null;
    target.layoutPasswordSwitch = null;
    target.layoutPassword = null;
    target.switchPassword = null;
    target.etPassword = null;

    // Each listener captures the final target, so clearing the listeners stops the views from
    // keeping the activity reachable. Each private field is then nulled as well.
    view2131427418.setOnClickListener(null);
    view2131427418 = null;
    view2131427676.setOnClickListener(null);
    view2131427676 = null;
    view2131427675.setOnClickListener(null);
    view2131427675 = null;
    view2131427677.setOnClickListener(null);
    view2131427677 = null;
    view2131427671.setOnClickListener(null);
    view2131427671 = null;
    view2131427668.setOnClickListener(null);
    view2131427668 = null;
    view2131427673.setOnClickListener(null);
    view2131427673 = null;
    view2131427679.setOnClickListener(null);
    view2131427679 = null;
    view2131427678.setOnClickListener(null);
    view2131427678 = null;

    // Clearing target last arms the guard above for any later unbind call.
    this.target = null;
  }
}
