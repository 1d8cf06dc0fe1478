/*
 * Ties a PersionCenterActivity to its views. The constructor looks up each annotated field by id
 * under the root view and stores it in the activity. It also puts debouncing click listeners on
 * the back and commit views that call the activity's onClick. unbind reverses this once: it clears
 * the fields and listeners and drops the activity reference.
 */
package com.obnerio.persioncenter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.main.R;

public class PersionCenterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private PersionCenterActivity target;

  /**
   * Kept so unbind can detach the listeners it set.
   */
  private View ivBackView;
  private View tvCommitView;

  public PersionCenterActivity_ViewBinding(PersionCenterActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public PersionCenterActivity_ViewBinding(final PersionCenterActivity target, View source) {
    this.target = target;

    // Each required lookup fails at once if the id is missing or the view has another type, and
    // the quoted text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'userEmail'", EditText.class);
    target.userRealname = Utils.findRequiredViewAsType(source, R.id.user_realname, "field 'userRealname'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    // The debouncing base class drops repeat taps that follow closely, so a fast double tap on
    // commit reaches onClick once. Here the activity's own enter and exit calls in onClick run
    // nested inside this pair.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.onClick(clickedView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onClick'");
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.onClick(clickedView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    PersionCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the state check above stops a second unbind.
    this.target = null;

    target.tvTitle = null;
    target.tvName = null;
    target.userEmail = null;
    target.userRealname = null;
    target.etMobile = null;
    target.etTel = null;
    target.etAddress = null;

    // Detaches the listeners, whose closures hold the activity, before the views are released.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
  }
}
