/*
 * Binds CourseFragment's views from a source view tree using ButterKnife helpers. Four clickable
 * views (tvClass, tvCourseware, tvBranchCourse, imAdd) all send taps to the single
 * target.onClick(View), which must tell them apart by the view passed in. Each clickable view is
 * also kept in a field here so that unbind can detach its listener. unbind works only once and
 * also clears the fragment's fields.
 */
package com.obnerio.course.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class CourseFragment_ViewBinding implements Unbinder {
    private CourseFragment target;

    /**
     * These four fields are kept only so that unbind can remove the listeners. In order, they hold
     * the same views as tvClass, tvCourseware, tvBranchCourse and imAdd.
     */
    private View view2131428580;
    private View view2131428619;
    private View view2131428257;
    private View view2131428288;

    public CourseFragment_ViewBinding(final CourseFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, using the quoted description, if the id is absent from source.
        // A layout missing any of these ids therefore fails at bind time rather than later.
        view = Utils.findRequiredView(source, R.id.tv_class, "field 'tvClass' and method 'onClick'");
        target.tvClass = Utils.castView(view, R.id.tv_class, "field 'tvClass'", TextView.class);
        view2131428580 = view;
        // DebouncingOnClickListener suppresses repeated clicks that come in quick succession. The
        // NBS enter and exit calls bracket the handler so its timing is recorded.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_courseware, "field 'tvCourseware' and method 'onClick'");
        target.tvCourseware = Utils.castView(view, R.id.tv_courseware, "field 'tvCourseware'", TextView.class);
        view2131428619 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The line views are bound as plain View, with no cast and no listener.
        target.lineClass = Utils.findRequiredView(source, R.id.line_class, "field 'lineClass'");
        view = Utils.findRequiredView(source, R.id.tv_branch_course, "field 'tvBranchCourse' and method 'onClick'");
        target.tvBranchCourse = Utils.castView(view, R.id.tv_branch_course, "field 'tvBranchCourse'", TextView.class);
        view2131428257 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.lineBranchCourse = Utils.findRequiredView(source, R.id.line_branch_course, "field 'lineBranchCourse'");
        target.lineCourseware = Utils.findRequiredView(source, R.id.line_courseware, "field 'lineCourseware'");
        view = Utils.findRequiredView(source, R.id.im_add, "field 'imAdd' and method 'onClick'");
        target.imAdd = Utils.castView(view, R.id.im_add, "field 'imAdd'", ImageView.class);
        view2131428288 = view;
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
        CourseFragment target = this.target;
        // A second unbind throws instead of silently doing nothing, because target is set to null
        // on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvClass = null;
        target.tvCourseware = null;
        target.lineClass = null;
        target.tvBranchCourse = null;
        target.lineBranchCourse = null;
        target.lineCourseware = null;
        target.imAdd = null;

        // Listeners are cleared through the stored views because the fragment's own fields were
        // set to null just above.
        view2131428580.setOnClickListener(null);
        view2131428580 = null;
        view2131428619.setOnClickListener(null);
        view2131428619 = null;
        view2131428257.setOnClickListener(null);
        view2131428257 = null;
        view2131428288.setOnClickListener(null);
        view2131428288 = null;
    }
}
