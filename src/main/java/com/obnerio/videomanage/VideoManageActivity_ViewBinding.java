/*
 * Binds the video-management screen's views into the activity's fields and routes five clickable
 * views to the activity's single onClick(View) handler. The one-argument constructor binds against
 * the window's decor view, so it must run after the activity's content view is set; the
 * two-argument form accepts any root view. Each clickable view is also kept in a field of this
 * object, so unbind can detach its listener even when the activity holds no field for it. unbind
 * reverses both steps and may be called only once per binding.
 */
package com.obnerio.videomanage;

import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.main.R;

public class VideoManageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a second unbind call is detected.
   */
  private VideoManageActivity target;

  /**
   * Kept only so unbind can remove the click listener from each view; ivBackRef and tvAllCheckRef
   * are the only handles on their views.
   */
  private View rightViewRef;
  private View ivAllCheckRef;
  private View deleteAllRef;
  private View ivBackRef;
  private View tvAllCheckRef;

  public VideoManageActivity_ViewBinding(VideoManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoManageActivity_ViewBinding(final VideoManageActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // findRequiredView throws if the id is absent from source and names this description in the
    // error, so a layout missing any bound id fails at bind time.
    view = Utils.findRequiredView(source, R.id.rightview, "field 'rightview' and method 'onClick'");
    target.rightview = Utils.castView(view, R.id.rightview, "field 'rightview'", TextView.class);
    rightViewRef = view;
    // Each listener wraps the shared onClick call in the agent's enter and exit hooks; the
    // debouncing base class drops repeat clicks fired in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_all_check, "field 'ivAllCheck' and method 'onClick'");
    target.ivAllCheck = Utils.castView(view, R.id.iv_all_check, "field 'ivAllCheck'", ImageView.class);
    ivAllCheckRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.deleteGroup = Utils.findRequiredViewAsType(source, R.id.delete_group, "field 'deleteGroup'", Group.class);
    target.tvSdcardSpace = Utils.findRequiredViewAsType(source, R.id.tv_sdcard_space, "field 'tvSdcardSpace'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete_all, "field 'deleteAll' and method 'onClick'");
    target.deleteAll = Utils.castView(view, R.id.delete_all, "field 'deleteAll'", Button.class);
    deleteAllRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The back button and the select-all label are bound only for their click; the activity gets
    // no field for either.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_check, "method 'onClick'");
    tvAllCheckRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    VideoManageActivity target = this.target;
    // A second unbind fails at once instead of touching references that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rightview = null;
    target.recyclerView = null;
    target.ivAllCheck = null;
    target.deleteGroup = null;
    target.tvSdcardSpace = null;
    target.deleteAll = null;

    // Removing the listeners keeps the views from holding the anonymous listeners, which capture
    // the activity.
    rightViewRef.setOnClickListener(null);
    rightViewRef = null;
    ivAllCheckRef.setOnClickListener(null);
    ivAllCheckRef = null;
    deleteAllRef.setOnClickListener(null);
    deleteAllRef = null;
    ivBackRef.setOnClickListener(null);
    ivBackRef = null;
    tvAllCheckRef.setOnClickListener(null);
    tvAllCheckRef = null;
  }
}
