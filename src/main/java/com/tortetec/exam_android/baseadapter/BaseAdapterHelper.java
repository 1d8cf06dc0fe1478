/*
 * Holds one inflated row for QuickAdapter. The first get for a row inflates the layout and stores
 * the helper in the view's tag; later gets for the recycled view read the helper back from that
 * tag and only update the position. Child views are looked up once by id and cached, and the
 * setters return the helper so calls can be chained.
 */
package com.tortetec.exam_android.baseadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One row of a QuickAdapter: its view, its child views by id and its position.
 */
@SuppressWarnings("unchecked")
public class BaseAdapterHelper {
    /**
     * Child views by id. An id that findViewById does not find is stored as null, so it is looked
     * up again on the next call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private int position;

    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag links the row view back to its helper, and get relies on it when the view is
        // recycled.
        convertView.setTag(this);
    }

    static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // Assumes any recycled convertView was made here with the same layoutId; a view whose tag
        // is not a BaseAdapterHelper would fail the cast.
        BaseAdapterHelper helper = convertView == null
                ? new BaseAdapterHelper(context, parent, layoutId) : (BaseAdapterHelper) convertView.getTag();
        // Updated on each reuse, since a recycled row now serves a different item.
        helper.position = position;
        return helper;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    public BaseAdapterHelper setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public BaseAdapterHelper setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseAdapterHelper setAdapter(int viewId, android.widget.Adapter adapter) {
        ((android.widget.AdapterView<android.widget.Adapter>) getView(viewId)).setAdapter(adapter);
        return this;
    }

    public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
