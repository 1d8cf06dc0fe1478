/*
 * Connects StudentCourseActivity to its layout: it looks up the title, course info icon, tab
 * layout and frame layout by id and assigns them to the activity's fields. It also routes clicks
 * on the course info icon and the back button to the activity's onClick through debouncing
 * listeners. unbind releases all of these and may be called only once.
 */
package com.obnerio.course.student;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class StudentCourseActivity_ViewBinding implements Unbinder {
    private StudentCourseActivity target;

    private View viewImCourseInfo;
    private View viewTitleBack;

    /**
     * Uses the window's decor view as the root, so every id is looked up across the whole activity
     * layout.
     */
    public StudentCourseActivity_ViewBinding(StudentCourseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public StudentCourseActivity_ViewBinding(final StudentCourseActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // Butter Knife's findRequiredView throws if the id is missing, naming the field and method
        // in the message.
        view = Utils.findRequiredView(source, R.id.im_course_info, "field 'imCourseInfo' and method 'onClick'");
        target.imCourseInfo = Utils.castView(view, R.id.im_course_info, "field 'imCourseInfo'", ImageView.class);
        viewImCourseInfo = view;
        // The debouncing listener ignores a second click that arrives right after the first, so
        // the popup toggle or finish runs once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                NBSActionInstrumentation.onClickEventEnter(clicked, this);
                target.onClick(clicked);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.tlTab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tlTab'", TabLayout.class);
        target.flLayout = Utils.findRequiredViewAsType(source, R.id.fl_layout, "field 'flLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
        viewTitleBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                NBSActionInstrumentation.onClickEventEnter(clicked, this);
                target.onClick(clicked);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        StudentCourseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.imCourseInfo = null;
        target.tlTab = null;
        target.flLayout = null;

        viewImCourseInfo.setOnClickListener(null);
        viewImCourseInfo = null;
        viewTitleBack.setOnClickListener(null);
        viewTitleBack = null;
    }
}
