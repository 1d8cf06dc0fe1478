package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Rows of a ListView in single or multiple choice mode: each row is a ChoiceLayout that passes the
 * list's checked state on to its choice view (a RadioButton or CheckBox with the given id).
 */
public abstract class ChoiceListAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    private final int layoutId;
    private final List<T> data;
    private final int choiceId;

    public ChoiceListAdapter(Context context, int layoutId, List<T> data, int choiceId) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.data = data;
        this.choiceId = choiceId;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChoiceLayout layout = (ChoiceLayout) convertView;
        if (layout == null) {
            layout = new ChoiceLayout(mContext);
            LayoutInflater.from(mContext).inflate(layoutId, layout, true);
            layout.choice = layout.findViewById(choiceId);
            holdView(layout);
        }
        bindData(layout, position, getItem(position));
        return layout;
    }

    /** Looks up, once per row, the child views that bindData reads. */
    protected abstract void holdView(ChoiceLayout layout);

    protected abstract void bindData(ChoiceLayout layout, int position, T item);

    /** A row that is Checkable for the ListView and keeps its child views by id. */
    public static class ChoiceLayout extends FrameLayout implements Checkable {
        private final SparseArray<View> views = new SparseArray<>();
        private View choice;
        private boolean checked;

        public ChoiceLayout(Context context) {
            super(context);
        }

        public void hold(int id) {
            views.put(id, findViewById(id));
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V get(int id) {
            View v = views.get(id);
            return (V) (v != null ? v : findViewById(id));
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
            if (choice instanceof Checkable) {
                ((Checkable) choice).setChecked(checked);
            }
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }
}
