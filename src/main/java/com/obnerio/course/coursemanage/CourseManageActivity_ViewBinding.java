/*
 * Looks up the course management screen's views under a root view, stores them in the activity's
 * fields, and wires five views to the activity's onClick through debouncing listeners. The
 * constructor does every lookup at once, so each listed id must exist in the layout or
 * construction fails. unbind undoes both steps: it clears the fields and detaches the listeners
 * kept in clickViews.
 */
package com.obnerio.course.coursemanage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnerio.course.R;

/**
 * Binds the course management views and the clicks of the back, menu and tab views. unbind may be
 * called only once.
 */
public class CourseManageActivity_ViewBinding implements Unbinder {
  private CourseManageActivity target;

  /**
   * The five clickable views, kept so that unbind can remove their listeners; null after unbind.
   */
  private View[] clickViews;

  public CourseManageActivity_ViewBinding(CourseManageActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public CourseManageActivity_ViewBinding(final CourseManageActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imCourseInfo = Utils.findRequiredViewAsType(source, R.id.im_course_info, "field 'imCourseInfo'", ImageView.class);
    target.flLayout = Utils.findRequiredViewAsType(source, R.id.fl_layout, "field 'flLayout'", FrameLayout.class);
    // These three are bound as plain Views, with no type check.
    target.lineCourseware = Utils.findRequiredView(source, R.id.line_cource_ware, "field 'lineCourseware'");
    target.lineClass = Utils.findRequiredView(source, R.id.line_class, "field 'lineClass'");
    target.lineCount = Utils.findRequiredView(source, R.id.line_count, "field 'lineCount'");
    target.tvCourseware = Utils.findRequiredViewAsType(source, R.id.tv_courseware, "field 'tvCourseware'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    // The order here sets only the order of clickViews. Each view gets its own listener, but all
    // of them call the same onClick, which tells them apart by the view passed in. im_course_info
    // is both stored in a field and clickable.
    int[] ids = {R.id.title_back, R.id.im_course_info, R.id.tv_courseware, R.id.tv_class, R.id.tv_count};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      // The debouncing listener ignores a click that comes too soon after one it has already
      // handled.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    CourseManageActivity target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imCourseInfo = null;
    target.flLayout = null;
    target.lineCourseware = null;
    target.lineClass = null;
    target.lineCount = null;
    target.tvCourseware = null;
    target.tvClass = null;
    target.tvCount = null;

    // The anonymous listeners hold the activity, so removing them stops these views from keeping
    // it reachable.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
