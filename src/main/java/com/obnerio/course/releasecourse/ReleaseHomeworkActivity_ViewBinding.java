/*
 * Looks up the views of a ReleaseHomeworkActivity under a root view, stores them in the activity's
 * fields and routes clicks on eight of them to the activity's single onClick(View). The
 * constructor does all binding at once, and any missing or wrongly typed view makes it fail there.
 * The eight clickable views are also kept in this object's own fields so that unbind can detach
 * their listeners. unbind reverses the binding and can run only once per instance.
 */
package com.obnerio.course.releasecourse;

import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dpizarro.uipicker.library.picker.PickerUI;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class ReleaseHomeworkActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected.
   */
  private ReleaseHomeworkActivity target;

  /**
   * Each of these fields holds a view that has a click listener attached, kept only so unbind can
   * remove that listener later.
   */
  private View view2131430119;

  private View view2131429914;

  private View view2131429964;

  private View view2131429797;

  private View view2131429798;

  private View view2131429842;

  private View view2131430068;

  private View view2131429488;

  public ReleaseHomeworkActivity_ViewBinding(ReleaseHomeworkActivity target) {
    // Uses the window's decor view as the search root, so it must run after the activity's layout
    // is set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public ReleaseHomeworkActivity_ViewBinding(final ReleaseHomeworkActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not found under source or the view is not a TextView; the quoted text
    // names the field in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.tvHomeworkName = Utils.findRequiredViewAsType(source, R.id.tv_homework_name, "field 'tvHomeworkName'", TextView.class);
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    // The view is found once and then cast, so the same instance becomes both the activity field
    // and the holder of the listener.
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onClick'");
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    view2131430119 = view;
    // The debouncing listener drops clicks that arrive before the previous click has been
    // released, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The instrumentation enter and exit calls bracket the handler, but exit is skipped if
        // target.onClick throws.
        NBSActionInstrumentation.onClickEventEnter(v,this);
        // All eight listeners call the same onClick(View), so the activity must branch on the id
        // of v to tell the buttons apart.
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onClick'");
    target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    view2131429914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_limit_answer_time, "field 'tvLimitAnswerTime' and method 'onClick'");
    target.tvLimitAnswerTime = Utils.castView(view, R.id.tv_limit_answer_time, "field 'tvLimitAnswerTime'", TextView.class);
    view2131429964 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_answer_order, "field 'tvAnswerOrder' and method 'onClick'");
    target.tvAnswerOrder = Utils.castView(view, R.id.tv_answer_order, "field 'tvAnswerOrder'", TextView.class);
    view2131429797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_answer_type, "field 'tvAnswerType' and method 'onClick'");
    target.tvAnswerType = Utils.castView(view, R.id.tv_answer_type, "field 'tvAnswerType'", TextView.class);
    view2131429798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // This label is bound as a field only and gets no listener.
    target.labelCheckAnswerTime = Utils.findRequiredViewAsType(source, R.id.label_check_answer_time, "field 'labelCheckAnswerTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_check_answer_time, "field 'tvCheckAnswerTime' and method 'onClick'");
    target.tvCheckAnswerTime = Utils.castView(view, R.id.tv_check_answer_time, "field 'tvCheckAnswerTime'", TextView.class);
    view2131429842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_release, "field 'tvRelease' and method 'onClick'");
    target.tvRelease = Utils.castView(view, R.id.tv_release, "field 'tvRelease'", TextView.class);
    view2131430068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.groupCheckAnswer = Utils.findRequiredViewAsType(source, R.id.group_check_answer, "field 'groupCheckAnswer'", Group.class);
    target.pickerUiView = Utils.findRequiredViewAsType(source, R.id.picker_ui_view, "field 'pickerUiView'", PickerUI.class);
    // title_back is bound only for its click, so the activity has no field for it and
    // view2131429488 is its only reference here.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    view2131429488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    ReleaseHomeworkActivity target = this.target;
    // Rejects a second unbind, because the fields and listeners have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a repeated call is refused even if a later step
    // failed.
    this.target = null;

    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.tvHomeworkName = null;
    target.view1 = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvLimitAnswerTime = null;
    target.tvAnswerOrder = null;
    target.tvAnswerType = null;
    target.labelCheckAnswerTime = null;
    target.tvCheckAnswerTime = null;
    target.tvRelease = null;
    target.groupCheckAnswer = null;
    target.pickerUiView = null;

    // Removing each listener stops the views from holding the anonymous listeners, which capture
    // the activity.
    view2131430119.setOnClickListener(null);
    view2131430119 = null;
    view2131429914.setOnClickListener(null);
    view2131429914 = null;
    view2131429964.setOnClickListener(null);
    view2131429964 = null;
    view2131429797.setOnClickListener(null);
    view2131429797 = null;
    view2131429798.setOnClickListener(null);
    view2131429798 = null;
    view2131429842.setOnClickListener(null);
    view2131429842 = null;
    view2131430068.setOnClickListener(null);
    view2131430068 = null;
    view2131429488.setOnClickListener(null);
    view2131429488 = null;
  }
}
