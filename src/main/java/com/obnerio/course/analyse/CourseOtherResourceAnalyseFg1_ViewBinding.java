/*
 * Binds the nine annotated views of CourseOtherResourceAnalyseFg1 from the given root view and
 * clears them again in unbind. There are no click listeners to attach.
 */
package com.obnerio.course.analyse;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.weight.RoundProGressbar;
import com.obnerio.course.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CourseOtherResourceAnalyseFg1_ViewBinding implements Unbinder {
    private CourseOtherResourceAnalyseFg1 target;

    public CourseOtherResourceAnalyseFg1_ViewBinding(CourseOtherResourceAnalyseFg1 target, View source) {
        this.target = target;

        // Every lookup is required: a missing id or a view of another type throws, naming the
        // field in the message.
        target.tvHasRead = Utils.findRequiredViewAsType(source, R.id.tvHasRead, "field 'tvHasRead'", TextView.class);
        target.tvPersonCount = Utils.findRequiredViewAsType(source, R.id.tvPersonCount, "field 'tvPersonCount'", TextView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", RoundProGressbar.class);
        target.tvPages = Utils.findRequiredViewAsType(source, R.id.tvPages, "field 'tvPages'", TextView.class);
        target.tvReads = Utils.findRequiredViewAsType(source, R.id.tvReads, "field 'tvReads'", TextView.class);
        target.tvCountTime = Utils.findRequiredViewAsType(source, R.id.tvCountTime, "field 'tvCountTime'", TextView.class);
        target.tvAverageTime = Utils.findRequiredViewAsType(source, R.id.tvAverageTime, "field 'tvAverageTime'", TextView.class);
        target.llStatistics = Utils.findRequiredViewAsType(source, R.id.llStatistics, "field 'llStatistics'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws because target is already null. Nulling the fields is what lets
        // the fragment's null checks in showData and finishRefresh skip work once its view is
        // gone.
        CourseOtherResourceAnalyseFg1 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHasRead = null;
        target.tvPersonCount = null;
        target.progress = null;
        target.tvPages = null;
        target.tvReads = null;
        target.tvCountTime = null;
        target.tvAverageTime = null;
        target.llStatistics = null;
        target.refreshLayout = null;
    }
}
