/*
 * Binds the views and click handlers of an AutoExamActivity layout onto the activity's fields, and
 * later releases them. The constructor looks up each view by id in the given source view, casts it
 * to the field's widget type and stores it on the target. Four views also get a click listener
 * that forwards to the target's single onClick method, between instrumentation enter and exit
 * calls. The binding keeps its own references to those four clickable views, so unbind can detach
 * their listeners after nulling every bound field. unbind must run at most once per binding.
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

public class AutoExamActivity_ViewBinding<T extends AutoExamActivity> implements Unbinder {
  /**
   * Activity being bound. It is set in the constructor and cleared by unbind, which uses null to
   * detect a second call.
   */
  protected T target;

  /**
   * These clickable views are kept only so unbind can remove their listeners; linView has no
   * matching field on the target.
   */
  private View btnCancelView;

  private View btnSubmitView;

  private View layoutSelectCategoryView;

  private View linView;

  public AutoExamActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the quoted field and method, if the id is absent from the
    // source layout, so a missing view surfaces at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    // castView fails the same way when the found view is not a Button.
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    // All four debounced listeners call the same target.onClick, which has to tell them apart by
    // the clicked view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Looks up and casts in one step; fields without a click handler need no stored view.
    target.etPagerCount = Utils.findRequiredViewAsType(source, R.id.et_pager_count, "field 'etPagerCount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.etPagerName = Utils.findRequiredViewAsType(source, R.id.et_pager_name, "field 'etPagerName'", EditText.class);
    target.txtCategory = Utils.findRequiredViewAsType(source, R.id.txt_category, "field 'txtCategory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_select_category, "field 'layoutSelectCategory' and method 'onClick'");
    target.layoutSelectCategory = Utils.castView(view, R.id.layout_select_category, "field 'layoutSelectCategory'", LinearLayout.class);
    layoutSelectCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.txt_hint = Utils.findRequiredViewAsType(source, R.id.txt_hint, "field 'txt_hint'", TextView.class);
    target.txt_hint2 = Utils.findRequiredViewAsType(source, R.id.txt_hint2, "field 'txt_hint2'", TextView.class);
    target.rb_rws_img = Utils.findRequiredViewAsType(source, R.id.rb_rws_img, "field 'rb_rws_img'", ImageView.class);
    target.rb_zjtk_img = Utils.findRequiredViewAsType(source, R.id.rb_zjtk_img, "field 'rb_zjtk_img'", ImageView.class);
    target.rb_all_img = Utils.findRequiredViewAsType(source, R.id.rb_all_img, "field 'rb_all_img'", ImageView.class);
    target.rb_rws = Utils.findRequiredViewAsType(source, R.id.rb_rws, "field 'rb_rws'", LinearLayout.class);
    target.rb_zjtk = Utils.findRequiredViewAsType(source, R.id.rb_zjtk, "field 'rb_zjtk'", LinearLayout.class);
    target.rb_all = Utils.findRequiredViewAsType(source, R.id.rb_all, "field 'rb_all'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview_mulu, "field 'recyclerView'", RecyclerView.class);
    target.prolinear = Utils.findRequiredViewAsType(source, R.id.prolinear, "field 'prolinear'", LinearLayout.class);
    target.proname = Utils.findRequiredViewAsType(source, R.id.proname, "field 'proname'", TextView.class);
    // Only the click handler is bound here; this view is not assigned to any target field.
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
    // A second unbind on the same binding fails here instead of touching listeners that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the activity stop holding on to the old view tree.
    target.btnCancel = null;
    target.etPagerCount = null;
    target.btnSubmit = null;
    target.etPagerName = null;
    target.txtCategory = null;
    target.layoutSelectCategory = null;
    target.txt_hint = null;
    target.txt_hint2 = null;
    target.rb_rws_img = null;
    target.rb_zjtk_img = null;
    target.rb_all_img = null;
    target.rb_rws = null;
    target.rb_zjtk = null;
    target.rb_all = null;
    target.recyclerView = null;
    target.prolinear = null;
    target.proname = null;

    // Removing the listeners drops their captured reference to the target, so the views no longer
    // keep the activity reachable.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    layoutSelectCategoryView.setOnClickListener(null);
    layoutSelectCategoryView = null;
    linView.setOnClickListener(null);
    linView = null;

    this.target = null;
  }
}
