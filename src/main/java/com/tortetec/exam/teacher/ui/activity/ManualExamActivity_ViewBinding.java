/*
 * Connects a ManualExamActivity to the views of its layout. The constructor looks up each required
 * view by id and stores it in the matching field of the activity. It also sends clicks on two of
 * those views to the activity's onClick. unbind later reverses all of this, and it may be called
 * only once per binding.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ManualExamActivity_ViewBinding<T extends ManualExamActivity> implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * The submit button and the lin view are kept here only so unbind can remove their click
   * listeners.
   */
  private View btnSubmitView;

  private View linView;

  public ManualExamActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text names the field
    // and method in that error message.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // Both listeners forward to the same target.onClick, so the activity has to tell the submit
    // button and the lin view apart by the clicked view's id. The enter and exit instrumentation
    // calls bracket that handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.etPagerName = Utils.findRequiredViewAsType(source, R.id.et_pager_name, "field 'etPagerName'", EditText.class);
    target.rb_rws_img = Utils.findRequiredViewAsType(source, R.id.rb_rws_img, "field 'rb_rws_img'", ImageView.class);
    target.rb_zjtk_img = Utils.findRequiredViewAsType(source, R.id.rb_zjtk_img, "field 'rb_zjtk_img'", ImageView.class);
    target.rb_all_img = Utils.findRequiredViewAsType(source, R.id.rb_all_img, "field 'rb_all_img'", ImageView.class);
    target.rb_rws = Utils.findRequiredViewAsType(source, R.id.rb_rws, "field 'rb_rws'", LinearLayout.class);
    target.rb_zjtk = Utils.findRequiredViewAsType(source, R.id.rb_zjtk, "field 'rb_zjtk'", LinearLayout.class);
    target.rb_all = Utils.findRequiredViewAsType(source, R.id.rb_all, "field 'rb_all'", LinearLayout.class);
    target.txtHint = Utils.findRequiredViewAsType(source, R.id.txt_hint, "field 'txtHint'", TextView.class);
    target.prolinear = Utils.findRequiredViewAsType(source, R.id.prolinear, "field 'prolinear'", LinearLayout.class);
    target.proname = Utils.findRequiredViewAsType(source, R.id.proname, "field 'proname'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview_mulu, "field 'recyclerView'", RecyclerView.class);
    // The lin view has no field on the activity. It serves only as a click source.
    view = Utils.findRequiredView(source, R.id.lin, "method 'onClick'");
    linView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnSubmit = null;
    target.etPagerName = null;
    target.rb_rws_img = null;
    target.rb_zjtk_img = null;
    target.rb_all_img = null;
    target.rb_rws = null;
    target.rb_zjtk = null;
    target.rb_all = null;
    target.txtHint = null;
    target.prolinear = null;
    target.proname = null;
    target.recyclerView = null;

    // Listeners are detached before the references are dropped, so the views no longer point back
    // into the activity.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    linView.setOnClickListener(null);
    linView = null;

    this.target = null;
  }
}
