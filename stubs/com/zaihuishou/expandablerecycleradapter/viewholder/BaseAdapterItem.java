// Stand-in for expandablerecycleradapter's BaseAdapterItem (library not served): the RecyclerView view holder
// of one AbstractAdapterItem.
package com.zaihuishou.expandablerecycleradapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class BaseAdapterItem extends RecyclerView.ViewHolder {
    private final AbstractAdapterItem<Object> item;

    public BaseAdapterItem(ViewGroup parent, AbstractAdapterItem<Object> item) {
        super(LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false));
        this.item = item;
        item.holder = this;
        item.onBindViews(itemView);
        item.onSetViews();
    }

    public AbstractAdapterItem<Object> getItem() {
        return item;
    }
}
