/*
 * Binds the ten view fields of CourseResourceAnalyseFg1 from the fragment's view and clears them
 * on unbind. Unlike the activity binding, it attaches no click listeners, because the fragment
 * declares no click handlers. Its only constructor takes the search root explicitly.
 */
package com.obnerio.course.analyse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.weight.RoundProGressbar;
import com.obnerio.course.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CourseResourceAnalyseFg1_ViewBinding implements Unbinder {

    /**
     * Cleared on unbind; the null marks the bindings as already released.
     */
    private CourseResourceAnalyseFg1 target;

    public CourseResourceAnalyseFg1_ViewBinding(CourseResourceAnalyseFg1 target, View source) {
        this.target = target;

        // Every lookup is required, so a layout that lacks any of these ids, or uses a different
        // view class for one, throws here with the quoted field name.
        target.tvHasRead = Utils.findRequiredViewAsType(source, R.id.tvHasRead, "field 'tvHasRead'", TextView.class);
        target.tvPersonCount = Utils.findRequiredViewAsType(source, R.id.tvPersonCount, "field 'tvPersonCount'", TextView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", RoundProGressbar.class);
        target.tvPages = Utils.findRequiredViewAsType(source, R.id.tvPages, "field 'tvPages'", TextView.class);
        target.tvReads = Utils.findRequiredViewAsType(source, R.id.tvReads, "field 'tvReads'", TextView.class);
        target.tvCountTime = Utils.findRequiredViewAsType(source, R.id.tvCountTime, "field 'tvCountTime'", TextView.class);
        target.tvAverageTime = Utils.findRequiredViewAsType(source, R.id.tvAverageTime, "field 'tvAverageTime'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.llStatistics = Utils.findRequiredViewAsType(source, R.id.llStatistics, "field 'llStatistics'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    /**
     * After this returns, all ten view fields in the fragment are null, which is why the
     * fragment's showData and finishRefresh check for null before touching views.
     */
    @Override
    public void unbind() {
        CourseResourceAnalyseFg1 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHasRead = null;
        target.tvPersonCount = null;
        target.progress = null;
        target.tvPages = null;
        target.tvReads = null;
        target.tvCountTime = null;
        target.tvAverageTime = null;
        target.recyclerView = null;
        target.llStatistics = null;
        target.refreshLayout = null;
    }
}
