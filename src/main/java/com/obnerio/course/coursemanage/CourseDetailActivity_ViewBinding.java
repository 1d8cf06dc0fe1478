/*
 * Binds CourseDetailActivity's title, course name, cover and description views by id, and makes a
 * click on title_back call the activity's no-argument onClick. A missing id throws during binding.
 * unbind nulls every field, detaches the back listener and throws if called twice.
 */
package com.obnerio.course.coursemanage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class CourseDetailActivity_ViewBinding implements Unbinder {
  private CourseDetailActivity target;

  private View titleBackView;

  public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
    // The decor view is the lookup root, so any view in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public CourseDetailActivity_ViewBinding(final CourseDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.etCourseName = Utils.findRequiredViewAsType(source, R.id.et_course_name, "field 'etCourseName'", TextView.class);
    target.ivCourseCover = Utils.findRequiredViewAsType(source, R.id.iv_course_cover, "field 'ivCourseCover'", ImageView.class);
    target.etCourseDes = Utils.findRequiredViewAsType(source, R.id.et_course_des, "field 'etCourseDes'", TextView.class);
    // Found only to attach the click handler; it is not stored in the activity.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    titleBackView = view;
    // Debouncing keeps a quick double tap from calling finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        //埋点
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick();
        //埋点
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    CourseDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.etCourseName = null;
    target.ivCourseCover = null;
    target.etCourseDes = null;

    // Detaching the listener drops its reference to the activity captured in the anonymous class.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
