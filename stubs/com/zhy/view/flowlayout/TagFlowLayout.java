// Stand-in for com.zhy TagFlowLayout (library not served): a FlowLayout of the adapter's tag views; a tap
// toggles the tag's selected state, reports the selected positions and the tapped tag.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> adapter;
    private final Set<Integer> selected = new HashSet<>();
    private OnTagClickListener tagClickListener;
    private OnSelectListener selectListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        selected.clear();
        selected.addAll(adapter.getPreCheckedList());
        onChanged();
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    /** Builds the tag views anew from the adapter. */
    public void onChanged() {
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = tagView(adapter, i);
            tag.setSelected(selected.contains(i));
            int position = i;
            tag.setOnClickListener(v -> {
                // Any number of tags may be selected here, while the library's TagFlowLayout
                // limits selection by its max_select attribute; it also wraps each tag in a
                // TagView and hands listeners that wrapper rather than the adapter's view.
                if (!selected.remove(position)) selected.add(position);
                v.setSelected(selected.contains(position));
                if (selectListener != null) selectListener.onSelected(getSelectedList());
                if (tagClickListener != null) tagClickListener.onTagClick(v, position, this);
            });
            addView(tag);
        }
    }

    private <T> View tagView(TagAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }
}
