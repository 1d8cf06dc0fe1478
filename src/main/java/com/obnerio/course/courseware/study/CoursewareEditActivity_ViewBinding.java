/*
 * Binds the activity's views and click handling: the constructor finds each view by id under the
 * given root, assigns it to the activity's field, and attaches a debouncing listener to the five
 * clickable views. Each listener forwards to the activity's single onClick between the tracing
 * enter and exit hooks. unbind reverses this, clearing the fields and listeners, and may run only
 * once.
 */
package com.obnerio.course.courseware.study;

import android.support.constraint.Group;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class CoursewareEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private CoursewareEditActivity target;

  /**
   * Clickable views are kept so unbind can detach their listeners later.
   */
  private View groupClickView;
  private View catalogClickView;
  private View createCatalogClickView;
  private View certainClickView;
  /**
   * The back button has no field in the activity, so this is its only reference.
   */
  private View backClickView;

  public CoursewareEditActivity_ViewBinding(CoursewareEditActivity target) {
    // Searching from the window's decor view covers the activity's whole content.
    this(target, target.getWindow().getDecorView());
  }

  public CoursewareEditActivity_ViewBinding(final CoursewareEditActivity target, View source) {
    this.target = target;
    // The description string names the binding in the error raised when the view is missing or of
    // the wrong type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    groupClickView = Utils.findRequiredView(source, R.id.view_click_group, "field 'viewClickGroup' and method 'onClick'");
    target.viewClickGroup = groupClickView;
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    catalogClickView = Utils.findRequiredView(source, R.id.view_click_catalog, "field 'viewClickCatalog' and method 'onClick'");
    target.viewClickCatalog = catalogClickView;
    target.tvCatalogName = Utils.findRequiredViewAsType(source, R.id.tv_catalog_name, "field 'tvCatalogName'", TextView.class);
    createCatalogClickView = Utils.findRequiredView(source, R.id.view_click_create_catalog, "field 'viewClickCreateCatalog' and method 'onClick'");
    target.viewClickCreateCatalog = createCatalogClickView;
    target.tvCreateCatalogName = Utils.findRequiredViewAsType(source, R.id.tv_create_catalog_name, "field 'tvCreateCatalogName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    certainClickView = Utils.findRequiredView(source, R.id.tv_certain, "field 'tvCertain' and method 'onClick'");
    // The confirm view was already found for its listener, so it is only cast to TextView, not
    // looked up again.
    target.tvCertain = Utils.castView(certainClickView, R.id.tv_certain, "field 'tvCertain'", TextView.class);
    target.groupCatalog = Utils.findRequiredViewAsType(source, R.id.group_catalog, "field 'groupCatalog'", Group.class);
    backClickView = Utils.findRequiredView(source, R.id.tvBack, "method 'onClick'");

    // A debouncing listener ignores a rapid second tap, so a picker or save is not triggered
    // twice.
    groupClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView,this);
        target.onClick(clickedView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    catalogClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView,this);
        target.onClick(clickedView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    createCatalogClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView,this);
        target.onClick(clickedView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    certainClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView,this);
        target.onClick(clickedView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    backClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView,this);
        target.onClick(clickedView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    CoursewareEditActivity target = this.target;
    // A second unbind fails fast instead of clearing an already cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.etName = null;
    target.viewClickGroup = null;
    target.tvGroupName = null;
    target.viewClickCatalog = null;
    target.tvCatalogName = null;
    target.viewClickCreateCatalog = null;
    target.tvCreateCatalogName = null;
    target.tvDesc = null;
    target.tvCertain = null;
    target.groupCatalog = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    groupClickView.setOnClickListener(null);
    groupClickView = null;
    catalogClickView.setOnClickListener(null);
    catalogClickView = null;
    createCatalogClickView.setOnClickListener(null);
    createCatalogClickView = null;
    certainClickView.setOnClickListener(null);
    certainClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
