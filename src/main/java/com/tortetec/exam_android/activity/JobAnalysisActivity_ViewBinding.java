/*
 * Binds the views of a job-analysis screen into fields of a JobAnalysisActivity, following the
 * Butterknife Unbinder pattern. The constructor looks up each view by id in the given root view
 * and assigns it to the matching field on the target, and unbind() nulls every one of those fields
 * and then drops the target. The constructor must run once after the layout is inflated, and
 * unbind() may be called only once, because a second call finds the target already null and
 * throws.
 */
package com.tortetec.exam_android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam_android.R;

public class JobAnalysisActivity_ViewBinding<T extends JobAnalysisActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind(); null afterwards means the bindings are cleared.
     */
    protected T target;

    /**
     * Every id must exist in the view tree under source with the given type, since
     * findRequiredViewAsType throws when a view is missing or of another type; the quoted field
     * name is only used in that error message.
     */
    public JobAnalysisActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.back_btn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back_btn'", ImageView.class);
        target.titlebar_title = Utils.findRequiredViewAsType(source, R.id.titlebar_title, "field 'titlebar_title'", TextView.class);
        target.tv_find_detail = Utils.findRequiredViewAsType(source, R.id.tv_find_detail, "field 'tv_find_detail'", TextView.class);
        target.tv_rightNum = Utils.findRequiredViewAsType(source, R.id.tv_rightNum, "field 'tv_rightNum'", TextView.class);
        target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
        target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
        target.tv_hm_name = Utils.findRequiredViewAsType(source, R.id.tv_hm_name, "field 'tv_hm_name'", TextView.class);
        target.tv_hm_time = Utils.findRequiredViewAsType(source, R.id.tv_hm_time, "field 'tv_hm_time'", TextView.class);
        target.tv_hm_total = Utils.findRequiredViewAsType(source, R.id.tv_hm_total, "field 'tv_hm_total'", TextView.class);
        target.tv_hm_avg = Utils.findRequiredViewAsType(source, R.id.tv_hm_avg, "field 'tv_hm_avg'", TextView.class);
        target.tv_hm_sort = Utils.findRequiredViewAsType(source, R.id.tv_hm_sort, "field 'tv_hm_sort'", TextView.class);
        target.tv_hm_class = Utils.findRequiredViewAsType(source, R.id.tv_hm_class, "field 'tv_hm_class'", TextView.class);
        target.tv_answer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tv_answer'", TextView.class);
        // From here several field names do not match their layout ids (scrollView comes from
        // scrollView_1, and the three textView* fields come from tv_hm_* ids), so renaming an id
        // in the layout means editing these lines, not the field names.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView_1, "field 'scrollView'", ScrollView.class);
        target.textViewPingJun = Utils.findRequiredViewAsType(source, R.id.tv_hm_pingjunfen, "field 'textViewPingJun'", TextView.class);
        target.textViewZongPaiHang = Utils.findRequiredViewAsType(source, R.id.tv_hm_zongpaiming, "field 'textViewZongPaiHang'", TextView.class);
        target.textViewBanJi = Utils.findRequiredViewAsType(source, R.id.tv_hm_banjipaiming, "field 'textViewBanJi'", TextView.class);
        target.tv_hm_professional = Utils.findRequiredViewAsType(source, R.id.tv_hm_professional, "field 'tv_hm_professional'", TextView.class);
        target.job_static_paihang = Utils.findRequiredViewAsType(source, R.id.job_static_paihang, "field 'job_static_paihang'", LinearLayout.class);
        target.objective_code = Utils.findRequiredViewAsType(source, R.id.objective_code, "field 'objective_code'", TextView.class);
        target.subjective_code = Utils.findRequiredViewAsType(source, R.id.subjective_code, "field 'subjective_code'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
        target.ll_xon1 = Utils.findRequiredViewAsType(source, R.id.ll_xon1, "field 'll_xon1'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() reaches this throw, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling each field stops the activity from holding the views after unbinding; a field
        // added to the constructor needs a matching line here.
        target.back_btn = null;
        target.titlebar_title = null;
        target.tv_find_detail = null;
        target.tv_rightNum = null;
        target.tv_count = null;
        target.tv_number = null;
        target.tv_hm_name = null;
        target.tv_hm_time = null;
        target.tv_hm_total = null;
        target.tv_hm_avg = null;
        target.tv_hm_sort = null;
        target.tv_hm_class = null;
        target.tv_answer = null;
        target.scrollView = null;
        target.textViewPingJun = null;
        target.textViewZongPaiHang = null;
        target.textViewBanJi = null;
        target.tv_hm_professional = null;
        target.job_static_paihang = null;
        target.objective_code = null;
        target.subjective_code = null;
        target.tvTips = null;
        target.ll_xon1 = null;

        // Clearing the reference is what makes a repeated unbind() fail fast.
        this.target = null;
    }
}
