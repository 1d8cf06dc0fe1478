/*
 * Butter Knife view binding for DiscussDetailActivity. It looks up required views in the layout,
 * assigns them to the activity's fields, and routes four clickable views to the activity's single
 * onClick. unbind undoes all of it exactly once.
 */
package com.obnerio.course.activities.discuss;

import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DiscussDetailActivity_ViewBinding implements Unbinder {
  private DiscussDetailActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners, since title_back and
   * inputBg have no field on the activity.
   */
  private View tvNoticeClickView;

  private View imCourseInfoView;

  private View titleBackView;

  private View inputBgView;

  /**
   * Binds against the window's decor view, so the whole activity layout is searched.
   */
  public DiscussDetailActivity_ViewBinding(DiscussDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DiscussDetailActivity_ViewBinding(final DiscussDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // appears in that error. The same view is then cast and stored, and also given a listener.
    view = Utils.findRequiredView(source, R.id.tvNoticeClick, "field 'tvNoticeClick' and method 'onClick'");
    target.tvNoticeClick = Utils.castView(view, R.id.tvNoticeClick, "field 'tvNoticeClick'", TextView.class);
    tvNoticeClickView = view;
    // The debouncing listener drops rapid repeated clicks. The instrumentation enter and exit
    // calls bracket the handler, and the clicked view is passed through so one onClick can serve
    // all four views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_course_info, "field 'imCourseInfo' and method 'onClick'");
    target.imCourseInfo = Utils.castView(view, R.id.im_course_info, "field 'imCourseInfo'", ImageView.class);
    imCourseInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.bottomReplyGroup = Utils.findRequiredViewAsType(source, R.id.bottomReplyGroup, "field 'bottomReplyGroup'", Group.class);
    // Bound only for its click, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.inputBg, "method 'onClick'");
    inputBgView = view;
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
    DiscussDetailActivity target = this.target;
    // A second unbind throws instead of failing silently on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoticeClick = null;
    target.tvTitle = null;
    target.imCourseInfo = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.bottomReplyGroup = null;

    // Clearing the listeners drops the anonymous listeners' reference to the activity.
    tvNoticeClickView.setOnClickListener(null);
    tvNoticeClickView = null;
    imCourseInfoView.setOnClickListener(null);
    imCourseInfoView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    inputBgView.setOnClickListener(null);
    inputBgView = null;
  }
}
