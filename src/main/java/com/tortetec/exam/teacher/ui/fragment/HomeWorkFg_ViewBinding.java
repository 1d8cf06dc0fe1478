/*
 * Looks up each of HomeWorkFg's seven bound view fields by id in the inflated layout and assigns
 * it. findRequiredViewAsType fails when a view is missing or has the wrong type, and unbind sets
 * every field back to null.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tortetec.exam.teacher.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class HomeWorkFg_ViewBinding<T extends HomeWorkFg> implements Unbinder {
  /**
   * The fragment that receives the views. It is set to null on unbind, which marks the binding as
   * cleared.
   */
  protected T target;

  public HomeWorkFg_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.homework_text, "field 'textView'", TextView.class);
    target.mainSelectLinear = Utils.findRequiredViewAsType(source, R.id.main_select_linear, "field 'mainSelectLinear'", LinearLayout.class);
    target.mainSelectEditText = Utils.findRequiredViewAsType(source, R.id.main_selece_editText, "field 'mainSelectEditText'", EditText.class);
    target.mainSelectImage = Utils.findRequiredViewAsType(source, R.id.main_select_image, "field 'mainSelectImage'", ImageView.class);
    target.homework_fg_notice = Utils.findRequiredViewAsType(source, R.id.homework_fg_notice, "field 'homework_fg_notice'", PtrClassicFrameLayout.class);
    target.homework_fg_notice_text = Utils.findRequiredViewAsType(source, R.id.homework_fg_notice_text, "field 'homework_fg_notice_text'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.textView = null;
    target.mainSelectLinear = null;
    target.mainSelectEditText = null;
    target.mainSelectImage = null;
    target.homework_fg_notice = null;
    target.homework_fg_notice_text = null;

    this.target = null;
  }
}
