/*
 * Connects CourseExamResourseAnalyseActivity to its layout. The constructor looks up each
 * annotated view under a root view and stores it in the activity's field. It also attaches click
 * listeners to the three tabs and the back button, and each listener forwards to the activity's
 * onClick. Each clickable view is also kept in a field here so that unbind can detach its
 * listener.
 */
package com.obnerio.course.analyse;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class CourseExamResourseAnalyseActivity_ViewBinding implements Unbinder {
    private CourseExamResourseAnalyseActivity target;

    private View view7f0b07e7;
    private View view7f0b07ec;
    private View view7f0b07f1;
    private View view7f0b0870;

    /**
     * With no root given, lookups start from the window's decor view, so the activity's layout
     * must already be in place.
     */
    public CourseExamResourseAnalyseActivity_ViewBinding(CourseExamResourseAnalyseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CourseExamResourseAnalyseActivity_ViewBinding(final CourseExamResourseAnalyseActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent or the view has another type, and the
        // quoted text names the field in the message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tab1, "field 'tab1' and method 'onClick'");
        target.tab1 = Utils.castView(view, R.id.tab1, "field 'tab1'", TextView.class);
        view7f0b07e7 = view;
        // The debouncing listener ignores rapid repeat clicks, so a fast double tap reaches
        // onClick once. The tracing calls wrap the forwarded click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                NBSActionInstrumentation.onClickEventEnter(clicked, this);
                target.onClick(clicked);
                NBSActionInstrumentation.onClickEventExit();

            }
        });
        view = Utils.findRequiredView(source, R.id.tab2, "field 'tab2' and method 'onClick'");
        target.tab2 = Utils.castView(view, R.id.tab2, "field 'tab2'", TextView.class);
        view7f0b07ec = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                NBSActionInstrumentation.onClickEventEnter(clicked, this);
                target.onClick(clicked);
                NBSActionInstrumentation.onClickEventExit();

            }
        });
        view = Utils.findRequiredView(source, R.id.tab3, "field 'tab3' and method 'onClick'");
        target.tab3 = Utils.castView(view, R.id.tab3, "field 'tab3'", TextView.class);
        view7f0b07f1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                NBSActionInstrumentation.onClickEventEnter(clicked, this);
                target.onClick(clicked);
                NBSActionInstrumentation.onClickEventExit();

            }
        });
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        // title_back has only a click method and no field, so it is looked up just to attach the
        // listener.
        view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
        view7f0b0870 = view;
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
        // A second call finds target already null and throws, so unbind runs once per binding.
        CourseExamResourseAnalyseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivRight = null;
        target.tvRight = null;
        target.tab1 = null;
        target.tab2 = null;
        target.tab3 = null;
        target.pager = null;

        // Detaching the listeners drops the references each one holds to the activity through the
        // captured target.
        view7f0b07e7.setOnClickListener(null);
        view7f0b07e7 = null;
        view7f0b07ec.setOnClickListener(null);
        view7f0b07ec = null;
        view7f0b07f1.setOnClickListener(null);
        view7f0b07f1 = null;
        view7f0b0870.setOnClickListener(null);
        view7f0b0870 = null;
    }
}
