/*
 * ButterKnife binding for WorkAnalyseFg1. The constructor looks up each bound view id in the
 * source view and assigns it to the matching field of the target. findRequiredViewAsType throws
 * when an id is missing or the view has another type. unbind sets every one of those fields back
 * to null and releases the target.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.weight.RoundProGressbar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class WorkAnalyseFg1_ViewBinding<T extends WorkAnalyseFg1> implements Unbinder {
  /**
   * The fragment whose fields are bound. It is non-null until unbind runs.
   */
  protected T target;

  public WorkAnalyseFg1_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name only appears in the error message thrown when the view can't be found
    // or cast.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.subject_num = Utils.findRequiredViewAsType(source, R.id.subject_num, "field 'subject_num'", TextView.class);
    target.mark = Utils.findRequiredViewAsType(source, R.id.mark, "field 'mark'", TextView.class);
    target.top_mark = Utils.findRequiredViewAsType(source, R.id.top_mark, "field 'top_mark'", TextView.class);
    target.min_mark = Utils.findRequiredViewAsType(source, R.id.min_mark, "field 'min_mark'", TextView.class);
    target.average = Utils.findRequiredViewAsType(source, R.id.average, "field 'average'", TextView.class);
    target.proGressbar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'proGressbar'", RoundProGressbar.class);
    target.questionTotal = Utils.findRequiredViewAsType(source, R.id.questionTotal, "field 'questionTotal'", TextView.class);
    target.comple = Utils.findRequiredViewAsType(source, R.id.comple, "field 'comple'", TextView.class);
    target.bottomRecyler = Utils.findRequiredViewAsType(source, R.id.botton_recyler, "field 'bottomRecyler'", RecyclerView.class);
    target.refush = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'refush'", PtrClassicFrameLayout.class);
    target.Professional = Utils.findRequiredViewAsType(source, R.id.Professional, "field 'Professional'", TextView.class);
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.subject_num = null;
    target.mark = null;
    target.top_mark = null;
    target.min_mark = null;
    target.average = null;
    target.proGressbar = null;
    target.questionTotal = null;
    target.comple = null;
    target.bottomRecyler = null;
    target.refush = null;
    target.Professional = null;
    target.text_name = null;
    target.tvTips = null;

    // Clearing the target makes each binding single-use.
    this.target = null;
  }
}
