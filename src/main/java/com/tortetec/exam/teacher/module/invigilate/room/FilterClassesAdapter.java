/*
 * Lists classes as selectable name views for a filter, and can report or restore the selection.
 * Selection state lives on the IFilterClass objects themselves, so toggling here changes the
 * caller's list. Each change notifies only the affected rows. resetWithSelected restores a saved
 * selection by matching uniqueKey values.
 */
package com.tortetec.exam.teacher.module.invigilate.room;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FilterClassesAdapter
        extends RecyclerView.Adapter<FilterClassesAdapter.ClassesViewHolder>
        implements View.OnClickListener {

    /**
     * Starts empty, but setDataSource may set null. isEmpty covers both cases, and the methods
     * that walk the list check it first.
     */
    private List<IFilterClass> classes = new ArrayList<>();

    public void setDataSource(List<IFilterClass> classes) {
        this.classes = classes;
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return classes == null || classes.isEmpty();
    }

    public List<IFilterClass> getSelectedClasses() {
        if (isEmpty()) {
            return new ArrayList<>(0);
        }
        // A new list in adapter order, holding the same objects, so changing them changes adapter
        // state.
        List<IFilterClass> result = new LinkedList<>();
        for (IFilterClass aClass : classes) {
            if (aClass.isSelected()) {
                result.add(aClass);
            }
        }
        return result;
    }

    public void reset() {
        if (isEmpty()) {
            return;
        }
        int size = classes.size();
        for (int i = 0; i < size; ++i) {
            IFilterClass aClass = classes.get(i);
            if (aClass.isSelected()) {
                aClass.setSelected(false);
                // Only rows whose state flips are redrawn.
                notifyItemChanged(i);
            }
        }
    }

    public void resetWithSelected(List<IFilterClass> selectedClasses) {
        if (isEmpty()) {
            return;
        }
        // Keyed by uniqueKey. Only the presence of a key is tested later, so duplicate keys make
        // no difference.
        Map<String, IFilterClass> map = new HashMap<>(selectedClasses.size());
        for (IFilterClass selectedClass : selectedClasses) {
            map.put(selectedClass.uniqueKey(), selectedClass);
        }
        int size = classes.size();
        for (int i = 0; i < size; ++i) {
            IFilterClass aClass = classes.get(i);
            // Example: the adapter holds A (selected) and B, and the saved list holds B. A is
            // cleared and B is set, which notifies rows 0 and 1. A row that already matches is
            // left alone.
            IFilterClass selectedClass = map.get(aClass.uniqueKey());
            if (aClass.isSelected()) {
                if (selectedClass == null) {
                    aClass.setSelected(false);
                    notifyItemChanged(i);
                }
            } else {
                if (selectedClass != null) {
                    aClass.setSelected(true);
                    notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public ClassesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invigilate_filter_classes, parent, false);
        // Passes the adapter as the click listener for the name view.
        ClassesViewHolder holder = new ClassesViewHolder(view, this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ClassesViewHolder holder, int position) {
        IFilterClass data = classes.get(position);
        holder.bind(data, position);
    }

    @Override
    public int getItemCount() {
        if (isEmpty()) {
            return 0;
        }
        return classes.size();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (isEmpty()) {
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Position stored by bind() on the name view, not on the item view.
        int selectedIndex = (int) v.getTag();
        int size = classes.size();
        // Clears the first other selected class and stops, so after a tap at most one class stays
        // selected if at most one was before. The tapped class is then toggled, so a second tap on
        // it leaves nothing selected.
        for (int i = 0; i < size; ++i) {
            if (i == selectedIndex) {
                continue;
            }
            IFilterClass clazz = classes.get(i);
            if (clazz.isSelected()) {
                clazz.setSelected(false);
                notifyItemChanged(i);
                break;
            }
        }
        IFilterClass aClass = this.classes.get(selectedIndex);
        aClass.setSelected(!aClass.isSelected());
        notifyItemChanged(selectedIndex);
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    static class ClassesViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvClassName;

        public ClassesViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            this.tvClassName = itemView.findViewById(R.id.tvClassName);
            this.tvClassName.setOnClickListener(listener);
        }

        public void bind(IFilterClass aClass, int position) {
            // Reset on every bind because holders are recycled across positions.
            this.tvClassName.setTag(position);
            this.tvClassName.setText(aClass.name());
            // Mirrors the data's selection onto the view's selected state.
            this.tvClassName.setSelected(aClass.isSelected());
        }
    }
}
