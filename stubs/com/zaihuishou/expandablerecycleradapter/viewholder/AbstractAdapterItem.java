// Stand-in for expandablerecycleradapter's AbstractAdapterItem (library not served): one kind of row, which
// inflates its layout, finds its views and shows the model of the row it is bound to.
package com.zaihuishou.expandablerecycleradapter.viewholder;

import android.view.View;

public abstract class AbstractAdapterItem<T> {
    BaseAdapterItem holder;

    public abstract int getLayoutResId();

    public abstract void onBindViews(View root);

    public abstract void onSetViews();

    public abstract void onUpdateViews(T model, int position);
}
