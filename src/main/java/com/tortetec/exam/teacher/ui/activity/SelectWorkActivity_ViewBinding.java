/*
 * Butter Knife binding that fills SelectWorkActivity's list, text, background and OK-button fields
 * from the source view on construction and clears them in unbind. The fields must be visible to
 * this class in the same package. The binding must be created after inflation and unbound only
 * once.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;

/** Assigns the bound view fields of SelectWorkActivity from the inflated layout by id. */
public class SelectWorkActivity_ViewBinding implements Unbinder {
    private SelectWorkActivity target;

    public SelectWorkActivity_ViewBinding(SelectWorkActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field if its id is absent or of the
        // wrong type, so a layout missing any of these four views fails immediately.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
        target.bg_view = Utils.findRequiredView(source, R.id.bg_view, "field 'bg_view'");
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    }

    @Override
    public void unbind() {
        SelectWorkActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields makes any repeat call hit the check above.
        this.target = null;

        target.recyclerView = null;
        target.textView = null;
        target.bg_view = null;
        target.btnOk = null;
    }
}
