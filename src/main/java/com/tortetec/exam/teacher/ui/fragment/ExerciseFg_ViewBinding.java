/*
 * Finds each view field of an ExerciseFg in the inflated layout by id and assigns it, then clears
 * them all on unbind. Binding happens once, in the constructor; unbind can run only once, because
 * a second call finds target already null and throws.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;

/**
 * Holds the fragment between binding and unbind; null afterwards.
 */
public class ExerciseFg_ViewBinding<T extends ExerciseFg> implements Unbinder {
    protected T target;

    public ExerciseFg_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name in its message if an id is
        // missing or the view has the wrong type, so the layout must contain every id used here.
        target.layoutTeacherTopTabs = Utils.findRequiredViewAsType(source, R.id.layoutTeacherTopTabs, "field 'layoutTeacherTopTabs'", RelativeLayout.class);
        target.tab1 = Utils.findRequiredViewAsType(source, R.id.tab1, "field 'tab1'", TextView.class);
        target.tab2 = Utils.findRequiredViewAsType(source, R.id.tab2, "field 'tab2'", TextView.class);
        target.tab3 = Utils.findRequiredViewAsType(source, R.id.tab3, "field 'tab3'", TextView.class);
        target.tvInvigilate = Utils.findRequiredViewAsType(source, R.id.tvInvigilate, "field 'tvInvigilate'", TextView.class);
        // These fields are typed as plain View, so only presence is checked, not type.
        target.lin1 = Utils.findRequiredView(source, R.id.tab1_v, "field 'lin1'");
        target.lin2 = Utils.findRequiredView(source, R.id.tab2_v, "field 'lin2'");
        target.lin3 = Utils.findRequiredView(source, R.id.tab3_v, "field 'lin3'");
        target.viewLineInvigilate = Utils.findRequiredView(source, R.id.viewLineInvigilate, "field 'viewLineInvigilate'");
        target.layoutTab1 = Utils.findRequiredViewAsType(source, R.id.tab1_lin, "field 'layoutTab1'", RelativeLayout.class);
        target.layoutTab2 = Utils.findRequiredViewAsType(source, R.id.tab2_lin, "field 'layoutTab2'", RelativeLayout.class);
        target.layoutTab3 = Utils.findRequiredViewAsType(source, R.id.tab3_lin, "field 'layoutTab3'", RelativeLayout.class);
        target.layoutInvigilate = Utils.findRequiredViewAsType(source, R.id.tabInvigilate, "field 'layoutInvigilate'", RelativeLayout.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        target.main_image = Utils.findRequiredViewAsType(source, R.id.main_image, "field 'main_image'", ImageView.class);
        target.bg_view = Utils.findRequiredView(source, R.id.bg_view, "field 'bg_view'");
        target.headerNullView = Utils.findRequiredView(source, R.id.exercise_teacher_layout_header, "field 'headerNullView'");
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind is rejected instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this, any ExerciseFg code that touches these fields gets null.
        target.layoutTeacherTopTabs = null;
        target.tab1 = null;
        target.tab2 = null;
        target.tab3 = null;
        target.tvInvigilate = null;
        target.lin1 = null;
        target.lin2 = null;
        target.lin3 = null;
        target.viewLineInvigilate = null;
        target.layoutTab1 = null;
        target.layoutTab2 = null;
        target.layoutTab3 = null;
        target.layoutInvigilate = null;
        target.pager = null;
        target.main_image = null;
        target.bg_view = null;
        target.headerNullView = null;
        target.progressBar = null;

        // Marks this binding as cleared, which the check above relies on.
        this.target = null;
    }
}
