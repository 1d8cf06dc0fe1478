/*
 * Fills the six view fields of a SelectCategoryAdapter.ViewHolder from a row view by resource id,
 * and clears them again on unbind. The constructor does every lookup at once. unbind may run only
 * once per instance, because it drops its reference to the holder.
 */
package com.obnerio.course.courseware.study.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class SelectCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectCategoryAdapter.ViewHolder target;

  @UiThread
  public SelectCategoryAdapter$ViewHolder_ViewBinding(SelectCategoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent from the row layout.
    // A layout change that removes one of these ids therefore breaks row creation.
    target.topView = Utils.findRequiredView(source, R.id.top_view, "field 'topView'");
    target.selectImageShow = Utils.findRequiredViewAsType(source, R.id.select_image_show, "field 'selectImageShow'", ImageView.class);
    target.bottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    target.idTreenodeLabel = Utils.findRequiredViewAsType(source, R.id.id_treenode_label, "field 'idTreenodeLabel'", TextView.class);
    target.idTreenodeNum = Utils.findRequiredViewAsType(source, R.id.id_treenode_num, "field 'idTreenodeNum'", TextView.class);
    target.cbSelectTree = Utils.findRequiredViewAsType(source, R.id.cb_select_tree, "field 'cbSelectTree'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCategoryAdapter.ViewHolder target = this.target;
    // A second unbind call ends here, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topView = null;
    target.selectImageShow = null;
    target.bottomView = null;
    target.idTreenodeLabel = null;
    target.idTreenodeNum = null;
    target.cbSelectTree = null;
  }
}
