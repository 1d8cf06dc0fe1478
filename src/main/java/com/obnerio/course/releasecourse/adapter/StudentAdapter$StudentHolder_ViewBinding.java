/*
 * Binds the applicant row holder of the student adapter. The constructor finds the avatar, the two
 * name texts, the root layout, a background view and the checkbox image by id and assigns them to
 * the holder. It attaches a debouncing click listener to the checkbox that calls the holder's
 * onClick. unbind releases all of these and may run once.
 */
package com.obnerio.course.releasecourse.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class StudentAdapter$StudentHolder_ViewBinding implements Unbinder {
  private StudentAdapter.StudentHolder target;

  /**
   * Kept only so that unbind can remove the checkbox listener after the holder's own field is
   * nulled.
   */
  private View imAllCheckboxView;

  public StudentAdapter$StudentHolder_ViewBinding(StudentAdapter.StudentHolder target, View source) {
    this.target = target;

    View view;
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvLoginName = Utils.findRequiredViewAsType(source, R.id.tv_login_name, "field 'tvLoginName'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", ConstraintLayout.class);
    // A plain View lookup with no cast, since the adapter only sets its background.
    target.viewBg = Utils.findRequiredView(source, R.id.viewBg, "field 'viewBg'");
    view = Utils.findRequiredView(source, R.id.im_all_checkbox, "field 'imAllCheck' and method 'onClick'");
    target.imAllCheck = Utils.castView(view, R.id.im_all_checkbox, "field 'imAllCheck'", ImageView.class);
    imAllCheckboxView = view;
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
    StudentAdapter.StudentHolder target = this.target;
    // Throws if the bindings were already cleared, so unbind cannot be repeated.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvLoginName = null;
    target.tvName = null;
    target.layout = null;
    target.viewBg = null;
    target.imAllCheck = null;

    imAllCheckboxView.setOnClickListener(null);
    imAllCheckboxView = null;
  }
}
