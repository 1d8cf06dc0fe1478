/*
 * ButterKnife binder that fills the six view fields of EditCategoryAdapter.ViewHolder from a row
 * view by resource id, and sets them back to null on unbind.
 */
package com.obnerio.course.courseware.study.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class EditCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EditCategoryAdapter.ViewHolder target;

  /**
   * Each lookup throws if the id is missing from source, with the field name in the message; the
   * ImageView, CheckBox and TextView fields are also checked against their type.
   */
  public EditCategoryAdapter$ViewHolder_ViewBinding(EditCategoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.topView = Utils.findRequiredView(source, R.id.top_view, "field 'topView'");
    target.selectImageShow = Utils.findRequiredViewAsType(source, R.id.select_image_show, "field 'selectImageShow'", ImageView.class);
    target.bottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    target.cbSelectTree = Utils.findRequiredViewAsType(source, R.id.cb_select_tree, "field 'cbSelectTree'", CheckBox.class);
    target.idTreenodeLabel = Utils.findRequiredViewAsType(source, R.id.id_treenode_label, "field 'idTreenodeLabel'", TextView.class);
    target.idTreenodeNum = Utils.findRequiredViewAsType(source, R.id.id_treenode_num, "field 'idTreenodeNum'", TextView.class);
  }

  /**
   * Unbinding works only once: target is cleared before the fields are nulled, so a second call
   * throws IllegalStateException.
   */
  @Override
  public void unbind() {
    EditCategoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topView = null;
    target.selectImageShow = null;
    target.bottomView = null;
    target.cbSelectTree = null;
    target.idTreenodeLabel = null;
    target.idTreenodeNum = null;
  }
}
