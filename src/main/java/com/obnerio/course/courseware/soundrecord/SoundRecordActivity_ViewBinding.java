/*
 * Connects SoundRecordActivity to its layout. Each required view is found by id, cast and stored
 * in the activity's fields. Listeners are attached that forward clicks on ivRight, tvRight and
 * tvBack to onClick and title edits to onTextChanged. The views carrying listeners are kept here
 * so unbind can detach exactly those listeners; unbind also clears the activity's view fields and
 * may run only once.
 */
package com.obnerio.course.courseware.soundrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.widget.SoundRecordControlView1;

public class SoundRecordActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private SoundRecordActivity target;

  private View view2131428337;

  private View view2131429690;

  private View view2131427787;

  /**
   * Kept so that unbind removes the same watcher instance that was added.
   */
  private TextWatcher view2131427787TextWatcher;

  private View view2131429560;

  @UiThread
  public SoundRecordActivity_ViewBinding(SoundRecordActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SoundRecordActivity_ViewBinding(final SoundRecordActivity target, View source) {
    this.target = target;

    View view;
    // The Utils lookups throw IllegalStateException naming the field when an id is missing or has
    // the wrong type, so a layout change surfaces at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageView.class);
    view2131428337 = view;
    // DebouncingOnClickListener drops rapid repeat clicks; each forwarded call is wrapped in NBS
    // enter and exit hooks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
    view2131429690 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.etTitle, "field 'etTitle' and method 'onTextChanged'");
    target.etTitle = Utils.castView(view, R.id.etTitle, "field 'etTitle'", EditText.class);
    view2131427787 = view;
    view2131427787TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged is forwarded; the before and after events are ignored.
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131427787TextWatcher);
    target.rscv = Utils.findRequiredViewAsType(source, R.id.rscv, "field 'rscv'", SoundRecordControlView1.class);
    // tvBack has no field in the activity; only its listener is bound, and the view is kept here
    // so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'onClick'");
    view2131429560 = view;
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
  @CallSuper
  public void unbind() {
    SoundRecordActivity target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.etTitle = null;
    target.rscv = null;

    view2131428337.setOnClickListener(null);
    view2131428337 = null;
    view2131429690.setOnClickListener(null);
    view2131429690 = null;
    ((TextView) view2131427787).removeTextChangedListener(view2131427787TextWatcher);
    view2131427787TextWatcher = null;
    view2131427787 = null;
    view2131429560.setOnClickListener(null);
    view2131429560 = null;
  }
}
