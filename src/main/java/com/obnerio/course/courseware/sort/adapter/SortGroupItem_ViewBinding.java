/*
 * Wires each of SortGroupItem's seventeen view fields by looking its id up in the given root view,
 * and throws if a view is missing or has another type. unbind clears every field and the target so
 * the views can be released. A second unbind throws IllegalStateException because the target is
 * already null.
 */
package com.obnerio.course.courseware.sort.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class SortGroupItem_ViewBinding implements Unbinder {
    private SortGroupItem target;

    public SortGroupItem_ViewBinding(SortGroupItem target, View source) {
        this.target = target;

        // The quoted field name only labels the error thrown when a lookup fails; the view class
        // decides the type checked.
        target.imSelect = Utils.findRequiredViewAsType(source, R.id.im_select, "field 'imSelect'", ImageView.class);
        target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
        // Each count type has a label view and a count view, and the row hides or shows the two
        // together.
        target.tvPpt = Utils.findRequiredViewAsType(source, R.id.tv_ppt, "field 'tvPpt'", TextView.class);
        target.tvPptCount = Utils.findRequiredViewAsType(source, R.id.tv_ppt_count, "field 'tvPptCount'", TextView.class);
        target.tvExam = Utils.findRequiredViewAsType(source, R.id.tv_exam, "field 'tvExam'", TextView.class);
        target.tvExamCount = Utils.findRequiredViewAsType(source, R.id.tv_exam_count, "field 'tvExamCount'", TextView.class);
        target.tvActive = Utils.findRequiredViewAsType(source, R.id.tv_active, "field 'tvActive'", TextView.class);
        target.tvActiveCount = Utils.findRequiredViewAsType(source, R.id.tv_active_count, "field 'tvActiveCount'", TextView.class);
        target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
        target.tvVideoCount = Utils.findRequiredViewAsType(source, R.id.tv_video_count, "field 'tvVideoCount'", TextView.class);
        target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
        target.tvModelCount = Utils.findRequiredViewAsType(source, R.id.tv_model_count, "field 'tvModelCount'", TextView.class);
        target.tvPdf = Utils.findRequiredViewAsType(source, R.id.tv_pdf, "field 'tvPdf'", TextView.class);
        target.tvPdfCount = Utils.findRequiredViewAsType(source, R.id.tv_pdf_count, "field 'tvPdfCount'", TextView.class);
        // The strip and the sort area are bound as LinearLayout and RelativeLayout, so the layout
        // must use those view types for these ids.
        target.llCount = Utils.findRequiredViewAsType(source, R.id.ll_count, "field 'llCount'", LinearLayout.class);
        target.rlStartSort = Utils.findRequiredViewAsType(source, R.id.rl_start_sort, "field 'rlStartSort'", RelativeLayout.class);
        // The divider is the last field bound here, and it is cleared last in unbind.
        target.driver = Utils.findRequiredViewAsType(source, R.id.driver, "field 'driver'", ImageView.class);
    }

    @Override
    public void unbind() {
        SortGroupItem target = this.target;
        // The target being null shows unbind already ran, so a repeat call fails instead of
        // clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is nulled here, so adding a view means editing both
        // lists.
        target.imSelect = null;
        target.tvGroupName = null;
        target.tvPpt = null;
        target.tvPptCount = null;
        target.tvExam = null;
        target.tvExamCount = null;
        target.tvActive = null;
        target.tvActiveCount = null;
        target.tvVideo = null;
        target.tvVideoCount = null;
        target.tvModel = null;
        target.tvModelCount = null;
        target.tvPdf = null;
        target.tvPdfCount = null;
        target.llCount = null;
        target.rlStartSort = null;
        target.driver = null;
    }
}
