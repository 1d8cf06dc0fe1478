/*
 * Binds a SignAdapter.ViewHolder to its row layout. The constructor looks up each required child
 * view by id and stores it in the holder's fields. It also puts a debounced click listener on the
 * layout view, which forwards to the holder's click method. unbind undoes this by nulling those
 * fields and detaching the listener, and it may run only once per binding.
 */
package com.obnerio.course.activities.sign.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.widget.CountDownLayout;

public class SignAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SignAdapter.ViewHolder target;

  /**
   * Kept so unbind can detach the click listener from the same layout view it was attached to.
   */
  private View view2131428478;

  public SignAdapter$ViewHolder_ViewBinding(final SignAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the field name in its message if the id is absent or the view has
    // another type, so a broken layout fails here rather than as a null later.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    target.tvSignName = Utils.findRequiredViewAsType(source, R.id.tvSignName, "field 'tvSignName'", TextView.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tvTeacher, "field 'tvTeacher'", TextView.class);
    target.tvAllUser = Utils.findRequiredViewAsType(source, R.id.tvAllUser, "field 'tvAllUser'", TextView.class);
    target.tvSignUser = Utils.findRequiredViewAsType(source, R.id.tvSignUser, "field 'tvSignUser'", TextView.class);
    target.tvSignRate = Utils.findRequiredViewAsType(source, R.id.tvSignRate, "field 'tvSignRate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", CountDownLayout.class);
    view = Utils.findRequiredView(source, R.id.layout, "method 'click'");
    view2131428478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The enter and exit instrumentation calls bracket the holder's click handler; there is no
        // try/finally, so the exit call runs only if click returns normally.
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.click(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    SignAdapter.ViewHolder target = this.target;
    // target is nulled by the first call, so a second unbind throws here instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvState = null;
    target.tvSignName = null;
    target.tvTeacher = null;
    target.tvAllUser = null;
    target.tvSignUser = null;
    target.tvSignRate = null;
    target.tvTime = null;
    target.progress = null;

    view2131428478.setOnClickListener(null);
    view2131428478 = null;
  }
}
