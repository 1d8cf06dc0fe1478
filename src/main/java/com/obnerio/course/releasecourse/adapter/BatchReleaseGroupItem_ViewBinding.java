/*
 * Looks up the sixteen views of a batch-release group row inside a given root view, stores them in
 * the matching fields of a BatchReleaseGroupItem, and clears those fields again on unbind. The
 * constructor does every lookup at once, so the target's fields can be used as soon as it returns.
 * unbind may then run once, after which the binding holds no reference to the target.
 */
package com.obnerio.course.releasecourse.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class BatchReleaseGroupItem_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind; null marks the binding as already cleared.
     */
    private BatchReleaseGroupItem target;

    public BatchReleaseGroupItem_ViewBinding(BatchReleaseGroupItem target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if source lacks the id or the view is not of the
        // requested class, so a layout missing any of these ids cannot be bound at all.
        target.imCheckbox = Utils.findRequiredViewAsType(source, R.id.im_checkbox, "field 'imCheckbox'", ImageView.class);
        target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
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
        // llCount is a LinearLayout and driver an ImageView; apart from imCheckbox, the other
        // fields are TextViews.
        target.llCount = Utils.findRequiredViewAsType(source, R.id.ll_count, "field 'llCount'", LinearLayout.class);
        target.driver = Utils.findRequiredViewAsType(source, R.id.driver, "field 'driver'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field nulled before any view is cleared, so a
        // second call hits the null check and throws instead of doing nothing.
        BatchReleaseGroupItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field drops the item's references to the row's views.
        target.imCheckbox = null;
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
        target.driver = null;
    }
}
