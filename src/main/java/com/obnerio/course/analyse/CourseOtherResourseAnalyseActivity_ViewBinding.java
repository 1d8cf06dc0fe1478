/*
 * Connects CourseOtherResourseAnalyseActivity to its layout. The constructor finds each annotated
 * view under a source view, stores it in the activity's fields, and attaches debounced click
 * listeners that forward to the activity's onClick inside NBS click tracing. The views that
 * received listeners are also kept here, so unbind can reverse both steps: it detaches the
 * listeners and nulls the activity's view fields.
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

public class CourseOtherResourseAnalyseActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; that null is how a second unbind is detected.
     */
    private CourseOtherResourseAnalyseActivity target;

    private View tab1ClickView;
    private View tab2ClickView;
    private View tab3ClickView;
    private View titleBackClickView;

    /**
     * Uses the window's decor view as the search root, so every id is looked up across the whole
     * activity window.
     */
    public CourseOtherResourseAnalyseActivity_ViewBinding(CourseOtherResourseAnalyseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CourseOtherResourseAnalyseActivity_ViewBinding(final CourseOtherResourseAnalyseActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has another type; the
        // quoted text names the field or method in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
        View view;
        // Each tab view is both a field and a click source, so the found view is cast into the
        // field and also kept in tab1ClickView for unbind.
        view = Utils.findRequiredView(source, R.id.tab1, "field 'tab1' and method 'onClick'");
        target.tab1 = Utils.castView(view, R.id.tab1, "field 'tab1'", TextView.class);
        tab1ClickView = view;
        // DebouncingOnClickListener drops further clicks that arrive before the current click has
        // been handed off, so a fast double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                NBSActionInstrumentation.onClickEventEnter(clickedView,this);
                target.onClick(clickedView);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.tab2, "field 'tab2' and method 'onClick'");
        target.tab2 = Utils.castView(view, R.id.tab2, "field 'tab2'", TextView.class);
        tab2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                NBSActionInstrumentation.onClickEventEnter(clickedView,this);
                target.onClick(clickedView);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.tab3, "field 'tab3' and method 'onClick'");
        target.tab3 = Utils.castView(view, R.id.tab3, "field 'tab3'", TextView.class);
        tab3ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                NBSActionInstrumentation.onClickEventEnter(clickedView,this);
                target.onClick(clickedView);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        // title_back has no field, only the click handler, so titleBackClickView is the only
        // reference kept to it.
        view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
        titleBackClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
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
        CourseOtherResourseAnalyseActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivRight = null;
        target.tvRight = null;
        target.tab1 = null;
        target.tab2 = null;
        target.tab3 = null;
        target.pager = null;

        // Removing the listeners stops the views from holding the anonymous listeners, which
        // reference target.
        tab1ClickView.setOnClickListener(null);
        tab1ClickView = null;
        tab2ClickView.setOnClickListener(null);
        tab2ClickView = null;
        tab3ClickView.setOnClickListener(null);
        tab3ClickView = null;
        titleBackClickView.setOnClickListener(null);
        titleBackClickView = null;
    }
}
