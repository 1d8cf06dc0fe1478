/*
 * Wires a BatchReleaseSettingActivity to its layout. The constructor looks up each required view
 * in a source tree, stores it in the activity's fields, and attaches click listeners that send
 * every tappable view to the activity's single onClick(View) method. unbind() undoes that work by
 * nulling the activity's view fields and detaching each listener. Build the binding after the
 * layout is set and unbind it once; a second unbind throws. Because all nine listeners call the
 * same method, the activity's onClick must tell the views apart itself.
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

public class BatchReleaseSettingActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind() sets it to null, and that is how a repeated unbind is detected.
   */
  private BatchReleaseSettingActivity target;

  /**
   * Each View field keeps one clickable view so unbind() can remove its listener after the
   * activity's own field is cleared. The back view has no activity field, so its field here is its
   * only reference in this class.
   */
  private View view7f0b0a46;

  private View view7f0b0ae7;

  private View view7f0b0a1a;

  private View view7f0b0a4c;

  private View view7f0b09a5;

  private View view7f0b09a6;

  private View view7f0b09d2;

  private View view7f0b0ab4;

  private View view7f0b0870;

  public BatchReleaseSettingActivity_ViewBinding(BatchReleaseSettingActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public BatchReleaseSettingActivity_ViewBinding(final BatchReleaseSettingActivity target,
      View source) {
    // The target is stored before any lookup so unbind can find it later. If a required lookup
    // throws, construction never finishes and there is nothing to unbind.
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class. The quoted string names the field in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.releaseCount = Utils.findRequiredViewAsType(source, R.id.release_count, "field 'releaseCount'", TextView.class);
    target.releaseExamCount = Utils.findRequiredViewAsType(source, R.id.release_exam_count, "field 'releaseExamCount'", TextView.class);
    target.groupSameTimeReleaseExam = Utils.findRequiredViewAsType(source, R.id.group_same_time_release_exam, "field 'groupSameTimeReleaseExam'", Group.class);
    target.labelSettingExam = Utils.findRequiredViewAsType(source, R.id.label_setting_exam, "field 'labelSettingExam'", TextView.class);
    // A view that is both a field and a click target is fetched once as a plain View and then cast
    // for the field, so the field and the listener share the same instance.
    view = Utils.findRequiredView(source, R.id.tv_label_setting_exam, "field 'tvLabelSettingExam' and method 'onClick'");
    target.tvLabelSettingExam = Utils.castView(view, R.id.tv_label_setting_exam, "field 'tvLabelSettingExam'", TextView.class);
    view7f0b0a46 = view;
    // The debouncing listener ignores repeat clicks that come in quick succession, so a fast
    // double tap reaches onClick once. The enter and exit calls bracket the activity's handler for
    // instrumentation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // This calls the captured final parameter, not this.target, so the listener still reaches
        // the activity after the field is cleared. It stops only when unbind detaches it.
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.labelSetting = Utils.findRequiredViewAsType(source, R.id.label_setting, "field 'labelSetting'", TextView.class);
    target.labelStartTime = Utils.findRequiredViewAsType(source, R.id.label_start_time, "field 'labelStartTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onClick'");
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    view7f0b0ae7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.labelEndTime = Utils.findRequiredViewAsType(source, R.id.label_end_time, "field 'labelEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onClick'");
    target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    view7f0b0a1a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.labelAnswerTime = Utils.findRequiredViewAsType(source, R.id.label_answer_time, "field 'labelAnswerTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_limit_answer_time, "field 'tvLimitAnswerTime' and method 'onClick'");
    target.tvLimitAnswerTime = Utils.castView(view, R.id.tv_limit_answer_time, "field 'tvLimitAnswerTime'", TextView.class);
    view7f0b0a4c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.labelAnswerOrder = Utils.findRequiredViewAsType(source, R.id.label_answer_order, "field 'labelAnswerOrder'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_answer_order, "field 'tvAnswerOrder' and method 'onClick'");
    target.tvAnswerOrder = Utils.castView(view, R.id.tv_answer_order, "field 'tvAnswerOrder'", TextView.class);
    view7f0b09a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.labelAnswerType = Utils.findRequiredViewAsType(source, R.id.label_answer_type, "field 'labelAnswerType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_answer_type, "field 'tvAnswerType' and method 'onClick'");
    target.tvAnswerType = Utils.castView(view, R.id.tv_answer_type, "field 'tvAnswerType'", TextView.class);
    view7f0b09a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.labelCheckAnswerTime = Utils.findRequiredViewAsType(source, R.id.label_check_answer_time, "field 'labelCheckAnswerTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_check_answer_time, "field 'tvCheckAnswerTime' and method 'onClick'");
    target.tvCheckAnswerTime = Utils.castView(view, R.id.tv_check_answer_time, "field 'tvCheckAnswerTime'", TextView.class);
    view7f0b09d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.groupCheckAnswer = Utils.findRequiredViewAsType(source, R.id.group_check_answer, "field 'groupCheckAnswer'", Group.class);
    target.groupSettingExam = Utils.findRequiredViewAsType(source, R.id.group_setting_exam, "field 'groupSettingExam'", Group.class);
    // The release view follows the same fetch, cast and listener pattern, so its taps also arrive
    // in the shared onClick.
    view = Utils.findRequiredView(source, R.id.tv_release, "field 'tvRelease' and method 'onClick'");
    target.tvRelease = Utils.castView(view, R.id.tv_release, "field 'tvRelease'", TextView.class);
    view7f0b0ab4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.pickerUiView = Utils.findRequiredViewAsType(source, R.id.picker_ui_view, "field 'pickerUiView'", PickerUI.class);
    // The back view is bound only for its click. The activity holds no field for it, so the
    // description string names just the method.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    view7f0b0870 = view;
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
    // The field is read into a local first so the null check and the clearing below work on the
    // same reference.
    BatchReleaseSettingActivity target = this.target;
    // A second unbind fails here with a clear message instead of a NullPointerException on the
    // already-nulled listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field is cleared so the view tree can be released even if the activity object
    // lives longer. Activity code that touches these fields after unbind will see null.
    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.releaseCount = null;
    target.releaseExamCount = null;
    target.groupSameTimeReleaseExam = null;
    target.labelSettingExam = null;
    target.tvLabelSettingExam = null;
    target.labelSetting = null;
    target.labelStartTime = null;
    target.tvStartTime = null;
    target.labelEndTime = null;
    target.tvEndTime = null;
    target.labelAnswerTime = null;
    target.tvLimitAnswerTime = null;
    target.labelAnswerOrder = null;
    target.tvAnswerOrder = null;
    target.labelAnswerType = null;
    target.tvAnswerType = null;
    target.labelCheckAnswerTime = null;
    target.tvCheckAnswerTime = null;
    target.groupCheckAnswer = null;
    target.groupSettingExam = null;
    target.tvRelease = null;
    target.pickerUiView = null;

    // Each listener holds the activity through its captured target, so the listener is detached
    // before the view reference is dropped to break that link.
    view7f0b0a46.setOnClickListener(null);
    view7f0b0a46 = null;
    view7f0b0ae7.setOnClickListener(null);
    view7f0b0ae7 = null;
    view7f0b0a1a.setOnClickListener(null);
    view7f0b0a1a = null;
    view7f0b0a4c.setOnClickListener(null);
    view7f0b0a4c = null;
    view7f0b09a5.setOnClickListener(null);
    view7f0b09a5 = null;
    view7f0b09a6.setOnClickListener(null);
    view7f0b09a6 = null;
    view7f0b09d2.setOnClickListener(null);
    view7f0b09d2 = null;
    view7f0b0ab4.setOnClickListener(null);
    view7f0b0ab4 = null;
    // These fields are non-null on the first unbind, because any missing view would already have
    // failed during construction.
    view7f0b0870.setOnClickListener(null);
    view7f0b0870 = null;
  }
}
