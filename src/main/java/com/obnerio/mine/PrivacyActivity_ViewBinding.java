/*
 * Connects PrivacyActivity's annotated fields and its onClick handler to the views under a given
 * root. The constructor looks up each view by id, assigns seven display fields plus the logout
 * field, and gives five clickable views a debouncing listener. Each listener forwards the tap to
 * target.onClick inside instrumentation enter and exit calls. The target and the clickable views
 * are kept so that unbind can clear the fields and remove the listeners; unbind works only once.
 */
package com.obnerio.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private PrivacyActivity target;

    /**
     * These five fields hold the views that got click listeners, in order tv_logout_user, iv_back,
     * tv_camera, tv_storage and tv_audio, so that unbind can detach them.
     */
    private View view2131429972;
    private View view2131428366;
    private View view2131429824;
    private View view2131430123;
    private View view2131429799;

    /**
     * Uses the window's decor view as the root, so ids are searched in the whole window and the
     * content layout must already be set.
     */
    public PrivacyActivity_ViewBinding(PrivacyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException naming the field when the id is
        // missing under the root; the typed form also fails when the view is not a TextView.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvCameraGranted = Utils.findRequiredViewAsType(source, R.id.tv_camera_granted, "field 'tvCameraGranted'", TextView.class);
        target.tvCameraStatement = Utils.findRequiredViewAsType(source, R.id.tv_camera_statement, "field 'tvCameraStatement'", TextView.class);
        target.tvStorageGranted = Utils.findRequiredViewAsType(source, R.id.tv_storage_granted, "field 'tvStorageGranted'", TextView.class);
        target.tvStorageStatement = Utils.findRequiredViewAsType(source, R.id.tv_storage_statement, "field 'tvStorageStatement'", TextView.class);
        target.tvAudioGranted = Utils.findRequiredViewAsType(source, R.id.tv_audio_granted, "field 'tvAudioGranted'", TextView.class);
        target.tvAudioStatement = Utils.findRequiredViewAsType(source, R.id.tv_audio_statement, "field 'tvAudioStatement'", TextView.class);
        // tv_logout_user is both a field and a click target, so it is found once as a plain View,
        // then cast for the field and also kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_logout_user, "field 'tvLogoutUser' and method 'onClick'");
        target.tvLogoutUser = Utils.castView(view, R.id.tv_logout_user, "field 'tvLogoutUser'", TextView.class);
        view2131429972 = view;
        // The debouncing listener ignores taps that follow a handled tap too closely, so a double
        // tap does not open the dialog or the settings page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The remaining four views are only click targets: they are kept for unbind but assigned
        // to no field of the activity.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view2131428366 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_camera, "method 'onClick'");
        view2131429824 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_storage, "method 'onClick'");
        view2131430123 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_audio, "method 'onClick'");
        view2131429799 = view;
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
        PrivacyActivity target = this.target;
        // A second call finds the target already null and throws before touching the view fields,
        // which were nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields and the listeners removes the references between the activity and
        // its views in both directions.
        target.tvTitle = null;
        target.tvCameraGranted = null;
        target.tvCameraStatement = null;
        target.tvStorageGranted = null;
        target.tvStorageStatement = null;
        target.tvAudioGranted = null;
        target.tvAudioStatement = null;
        target.tvLogoutUser = null;

        // Each listener is removed before its field is nulled; the other order would call
        // setOnClickListener on null.
        view2131429972.setOnClickListener(null);
        view2131429972 = null;
        view2131428366.setOnClickListener(null);
        view2131428366 = null;
        view2131429824.setOnClickListener(null);
        view2131429824 = null;
        view2131430123.setOnClickListener(null);
        view2131430123 = null;
        view2131429799.setOnClickListener(null);
        view2131429799 = null;
    }
}
