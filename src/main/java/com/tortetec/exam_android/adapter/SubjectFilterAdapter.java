/*
 * Shows filter conditions as a single-select list of padded TextViews, with the selected one in
 * blue and the rest in text2. The selection is kept in two places, each condition's own flag and
 * the selectedCondition field, and conditionSelected updates both together and then tells the
 * listener. A tapped row is located by the position stored in its view tag, and tapping the row
 * that is already selected does nothing. Conditions are matched by uniqueKey, so a condition from
 * another list can select the matching item held here.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SubjectFilterAdapter<T> extends RecyclerView.Adapter<SubjectFilterAdapter.FilterViewHolder> implements View.OnClickListener {

    private List<FilterCondition<T>> conditions;
    /**
     * Always points at an object from the list, or at the one selected before the last update if
     * the new list has none flagged.
     */
    private FilterCondition<T> selectedCondition;
    private OnConditionSelectedListener<T> listener;

    public SubjectFilterAdapter() {
        conditions = new ArrayList<>();
    }

    /**
     * No listener can be set yet, so any initial selection made here fires no callback.
     */
    public SubjectFilterAdapter(List<FilterCondition<T>> list) {
        initWithData(list);
    }

    /**
     * A null list becomes an empty one. The first condition already flagged as selected becomes
     * selectedCondition, and the search stops there, so any later flagged conditions keep their
     * flag.
     */
    private void initWithData(List<FilterCondition<T>> list) {
        conditions = list;
        if (conditions == null) {
            conditions = new ArrayList<>();
        }
        for (FilterCondition<T> condition : conditions) {
            if (condition.isSelected()) {
                conditionSelected(condition);
                break;
            }
        }
    }

    public void setOnConditionSelectedListener(OnConditionSelectedListener<T> listener) {
        this.listener = listener;
    }

    public FilterCondition<T> getSelectedCondition() {
        return selectedCondition;
    }

    /**
     * Looks up the adapter's own item with the same uniqueKey and selects it; a null or unmatched
     * argument changes nothing.
     */
    public void setSelectedCondition(FilterCondition<T> filterCondition) {
        if (filterCondition == null) {
            return;
        }
        FilterCondition<T> target = contains(filterCondition);
        if (target == null) {
            return;
        }
        conditionSelected(target);
        notifyDataSetChanged();
    }

    public void update(List<FilterCondition<T>> list) {
        update(list, null);
    }

    /**
     * The first flagged item in the new list is selected first, then the argument overrides it by
     * key, so the listener can fire twice. For example, if the list flags "b" and the argument's
     * key is "c", the listener receives b and then c, and "b" ends up unflagged.
     */
    public void update(List<FilterCondition<T>> list, FilterCondition<T> selectedCondition) {
        initWithData(list);
        FilterCondition<T> target = contains(selectedCondition);
        if (target != null) {
            conditionSelected(target);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first item whose uniqueKey equals the argument's, so items in the list need
     * non-null keys.
     */
    private FilterCondition<T> contains(FilterCondition<T> filterCondition) {
        if (filterCondition == null) {
            return null;
        }
        for (FilterCondition<T> condition : conditions) {
            if (condition.uniqueKey().equals(filterCondition.uniqueKey())) {
                return condition;
            }
        }
        return null;
    }


    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row view is built in code instead of inflated, and the adapter itself handles every
        // row's clicks.
        TextView textView = new TextView(parent.getContext());
        int padding = Utils.dp2px(parent.getContext(), 5);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setOnClickListener(this);
        return new FilterViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        FilterCondition<T> condition = conditions.get(position);
        // The stored position is read back in onClick to find the tapped condition.
        holder.contentView.setTag(holder.getAdapterPosition());
        holder.bind(condition);
    }

    @Override
    public int getItemCount() {
        return conditions == null ? 0 : conditions.size();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        try {
            // Any failure here, such as a missing tag or a position outside the list, is caught
            // and the tap is ignored.
            int i = (int) v.getTag();
            FilterCondition<T> condition = conditions.get(i);
            // The instrumentation exit calls are made before the early return so that they run on
            // this path too.
            if (condition.isSelected()) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (selectedCondition != null) {
                selectedCondition.markSelected(false);
            }
            conditionSelected(condition);
            notifyDataSetChanged();
        } catch (Exception ignored) {
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Clears the old flag before setting the new one so that at most one condition stays flagged
     * through this path; null is ignored.
     */
    private void conditionSelected(FilterCondition<T> condition) {
        if (condition == null) {
            return;
        }
        if (selectedCondition != null) {
            selectedCondition.markSelected(false);
        }
        selectedCondition = condition;
        selectedCondition.markSelected(true);
        if (listener != null) {
            listener.onConditionSelected(selectedCondition);
        }
    }


    static class FilterViewHolder extends RecyclerView.ViewHolder {

        private final TextView contentView;

        public FilterViewHolder(TextView itemView) {
            super(itemView);
            this.contentView = itemView;
        }

        /**
         * The color comes from the condition's own flag, not from the adapter's selectedCondition
         * field.
         */
        public void bind(FilterCondition<?> condition) {
            contentView.setText(condition.displayContent());
            Context context = contentView.getContext();
            if (condition.isSelected()) {
                contentView.setTextColor(context.getResources().getColor(R.color.blue));
            } else {
                contentView.setTextColor(context.getResources().getColor(R.color.text2));
            }
        }

    }

    /**
     * uniqueKey identifies a condition across lists, and isSelected and markSelected hold its
     * selection flag.
     */
    public interface FilterCondition<T> {

        String displayContent();

        String uniqueKey();

        boolean isSelected();

        void markSelected(boolean selected);

        T data();

    }

    public interface OnConditionSelectedListener<T> {

        void onConditionSelected(FilterCondition<T> selectedCondition);
    }
}
