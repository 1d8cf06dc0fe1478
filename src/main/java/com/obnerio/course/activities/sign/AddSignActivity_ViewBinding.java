/*
 * Connects AddSignActivity's annotated fields and handlers to the views in its layout. Each
 * required view is looked up by id and cast into its field, and listeners are attached that
 * forward to onClick or onFocusChange. The four clickable views use debouncing click listeners
 * wrapped in tracing enter and exit calls; etKeyword gets a plain focus listener. Every view that
 * gets a listener is also stored, so unbind can detach that listener. unbind works once: it clears
 * the activity's fields, removes every listener and drops the stored views.
 */
package com.obnerio.course.activities.sign;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class AddSignActivity_ViewBinding implements Unbinder {
  /**
   * A null target means unbind has already run.
   */
  private AddSignActivity target;

  /**
   * These views hold the listeners attached below and are kept so unbind can remove exactly those
   * listeners.
   */
  private View view2131428337;

  private View view2131429690;

  private View view2131427781;

  private View view2131429737;

  private View view2131429560;

  public AddSignActivity_ViewBinding(AddSignActivity target) {
    // Searches from the window's decor view, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public AddSignActivity_ViewBinding(final AddSignActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type makes the lookup throw, with the quoted field
    // name in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // ivRight is both a field and a click source, so the view is looked up once, then cast into
    // the field and stored.
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageView.class);
    view2131428337 = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a fast double tap
    // does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
    view2131429690 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.etKeyword, "field 'etKeyword' and method 'onFocusChange'");
    target.etKeyword = Utils.castView(view, R.id.etKeyword, "field 'etKeyword'", EditText.class);
    view2131427781 = view;
    // Focus changes are not debounced: every gain and every loss of focus reaches onFocusChange.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTimeLength, "field 'tvTimeLength' and method 'onClick'");
    target.tvTimeLength = Utils.castView(view, R.id.tvTimeLength, "field 'tvTimeLength'", TextView.class);
    view2131429737 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // tvBack has no field; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'onClick'");
    view2131429560 = view;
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
    AddSignActivity target = this.target;
    // A second call throws instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null lets the activity let go of its views.
    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.etKeyword = null;
    target.tvTimeLength = null;

    // Listeners are removed before the stored references are dropped, so these views no longer
    // call back into the activity.
    view2131428337.setOnClickListener(null);
    view2131428337 = null;
    view2131429690.setOnClickListener(null);
    view2131429690 = null;
    view2131427781.setOnFocusChangeListener(null);
    view2131427781 = null;
    view2131429737.setOnClickListener(null);
    view2131429737 = null;
    view2131429560.setOnClickListener(null);
    view2131429560 = null;
  }
}
