/*
 * Binds the manual exam list screen to a ManualExamListActivity. That covers the main list, a
 * category list and a condition list inside a drawer, a count label, an empty-state layout and six
 * buttons. All six buttons call the activity's one onClick method, which has to tell them apart by
 * the clicked view. unbind, allowed only once, nulls every bound field, then detaches each
 * button's listener through the view references this binder kept.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tortetec.exam.teacher.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ManualExamListActivity_ViewBinding<T extends ManualExamListActivity> implements Unbinder {
  protected T target;

  private View view2131427405;

  private View view2131427407;

  private View view2131427413;

  private View view2131427406;

  private View view2131427409;

  private View view2131427414;

  public ManualExamListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The main list is cast to XRecyclerView, so the recycler_view element in this layout must be
    // that type or castView throws IllegalStateException.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
    target.recyclerViewCategory = Utils.findRequiredViewAsType(source, R.id.recycler_view_category, "field 'recyclerViewCategory'", RecyclerView.class);
    // btn_cancel and btn_category_ok belong to the category selection area; both use the shared
    // debounced onClick.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    view2131427405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_category_ok, "field 'btnOkCategory' and method 'onClick'");
    target.btnOkCategory = Utils.castView(view, R.id.btn_category_ok, "field 'btnOkCategory'", Button.class);
    view2131427407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The category layout and count label are plain fields with no listener; the activity shows,
    // hides or fills them.
    target.layoutCategory = Utils.findRequiredViewAsType(source, R.id.layout_select_category, "field 'layoutCategory'", LinearLayout.class);
    target.txtExamCount = Utils.findRequiredViewAsType(source, R.id.txt_exam_count, "field 'txtExamCount'", TextView.class);
    // btn_next, btn_category and btn_condition follow the same pattern: the field is set on the
    // activity, the view is stored privately for unbind, and clicks are debounced into onClick.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view2131427413 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_category, "field 'btnCategory' and method 'onClick'");
    target.btnCategory = Utils.castView(view, R.id.btn_category, "field 'btnCategory'", Button.class);
    view2131427406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_condition, "field 'btnCondition' and method 'onClick'");
    target.btnCondition = Utils.castView(view, R.id.btn_condition, "field 'btnCondition'", Button.class);
    view2131427409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The drawer and the condition list are bound without listeners; the activity opens the drawer
    // itself.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.recyclerViewCondition = Utils.findRequiredViewAsType(source, R.id.recycler_view_condition, "field 'recyclerViewCondition'", RecyclerView.class);
    // The view with id btn_ok is stored in the activity's btnConditionOk field, so the activity's
    // code refers to it under that name.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnConditionOk' and method 'onClick'");
    target.btnConditionOk = Utils.castView(view, R.id.btn_ok, "field 'btnConditionOk'", Button.class);
    view2131427414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The view with id empty becomes linearLayoutEmpty, presumably toggled by the activity when
    // the list has no items.
    target.linearLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'linearLayoutEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.recyclerViewCategory = null;
    target.btnCancel = null;
    target.btnOkCategory = null;
    target.layoutCategory = null;
    target.txtExamCount = null;
    target.btnNext = null;
    target.btnCategory = null;
    target.btnCondition = null;
    target.drawerLayout = null;
    target.recyclerViewCondition = null;
    target.btnConditionOk = null;
    target.linearLayoutEmpty = null;

    // Six listeners are detached here, one for each private view field; a clickable view added in
    // the constructor needs its own field and line here, or its listener keeps the activity
    // reachable.
    view2131427405.setOnClickListener(null);
    view2131427405 = null;
    view2131427407.setOnClickListener(null);
    view2131427407 = null;
    view2131427413.setOnClickListener(null);
    view2131427413 = null;
    view2131427406.setOnClickListener(null);
    view2131427406 = null;
    view2131427409.setOnClickListener(null);
    view2131427409 = null;
    view2131427414.setOnClickListener(null);
    view2131427414 = null;

    this.target = null;
  }
}
