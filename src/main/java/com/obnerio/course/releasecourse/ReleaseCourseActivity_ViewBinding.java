/*
 * Binds ReleaseCourseActivity's views for Butter Knife. The constructor looks up the title text,
 * the tab layout and the course-info image in the source view and stores them in the activity's
 * fields. It sets click listeners on the course-info image and the back button, and both forward
 * to the activity's onClick between instrumentation enter and exit calls. unbind clears those
 * fields and detaches both listeners, and it may run only once.
 */
package com.obnerio.course.releasecourse;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class ReleaseCourseActivity_ViewBinding implements Unbinder {
    private ReleaseCourseActivity target;

    private View titleBackView;
    private View courseInfoView;

    public ReleaseCourseActivity_ViewBinding(ReleaseCourseActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set when this runs, or the required-view lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public ReleaseCourseActivity_ViewBinding(final ReleaseCourseActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tlSort = Utils.findRequiredViewAsType(source, R.id.tl_sort, "field 'tlSort'", TabLayout.class);
        // The same view fills the field and receives the listener, so the lookup description names
        // both.
        view = Utils.findRequiredView(source, R.id.im_course_info, "field 'imCourseInfo' and method 'onClick'");
        target.imCourseInfo = Utils.castView(view, R.id.im_course_info, "field 'imCourseInfo'", ImageView.class);
        // Keeps the view so that unbind can remove its listener after the activity field is
        // cleared.
        courseInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The back button has no field and is only looked up to attach the click forwarder.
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
    }

    @Override
    public void unbind() {
        ReleaseCourseActivity target = this.target;
        // target is nulled before anything else, so a second unbind call throws instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tlSort = null;
        target.imCourseInfo = null;

        courseInfoView.setOnClickListener(null);
        courseInfoView = null;
        titleBackView.setOnClickListener(null);
        titleBackView = null;
    }
}
