/*
 * Renders exam rows in a RecyclerView and shows a group header above a row whenever its group name
 * differs from the row before. The adapter keeps the caller's list by reference rather than
 * copying it. The adapter itself is the single click listener for every row: it reads the position
 * stored in the row's tag at bind time and forwards the matching item to the registered listener.
 * Rows are read only through the IInvigilateItem interface, so any data type T can back them.
 */
package com.tortetec.exam.teacher.module.invigilate.list;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class InvigilateListAdapter<T> extends RecyclerView.Adapter<InvigilateListAdapter.ItemViewHolder> implements View.OnClickListener {
    /**
     * This is null until setDateSource is first called, and getItemCount treats null as an empty
     * list.
     */
    private List<IInvigilateItem<T>> dateSource;
    private OnInvigilateItemClickedListener<T> listener;

    public interface OnInvigilateItemClickedListener<T> {
        void onInvigilateItemClicked(IInvigilateItem<T> item);
    }

    public InvigilateListAdapter(OnInvigilateItemClickedListener<T> listener) {
        this.listener = listener;
    }

    /**
     * The list is stored as given, so later additions by the caller become visible here. Each call
     * redraws every row through notifyDataSetChanged.
     */
    public void setDateSource(List<IInvigilateItem<T>> dateSource) {
        this.dateSource = dateSource;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invigilate_list, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        // The same adapter-wide listener is attached to each new holder. Which item a click refers
        // to comes from the tag set in onBindViewHolder, not from the holder.
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        IInvigilateItem<T> item = dateSource.get(position);

        IInvigilateItem<T> preItem = null;
        // The first row has no predecessor, so bind always shows its group header.
        if (position > 0) {
            preItem = dateSource.get(position - 1);
        }

        // The tag is rewritten on every bind because recycled views move between positions, and
        // onClick relies on it matching the current position.
        holder.itemView.setTag(position);
        holder.bind(item, preItem);
    }

    @Override
    public int getItemCount() {
        return dateSource == null ? 0 : dateSource.size();
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // This unboxes the Integer stored by onBindViewHolder during the last bind of this view.
        int position = (int) view.getTag();
        IInvigilateItem<T> item = dateSource.get(position);
        if (listener != null) {
            listener.onInvigilateItemClicked(item);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(@NonNull View rootView) {
            super(rootView);
            tvGroup = itemView.findViewById(R.id.tvGroup);
            tvExamName = itemView.findViewById(R.id.tvExamName);
            tvExamStudentCount = itemView.findViewById(R.id.tvExamStudentCount);
            tvExamTargetTerminal = itemView.findViewById(R.id.tvExamTargetTerminal);
            tvExamDuration = itemView.findViewById(R.id.tvExamDuration);
            tvStatus = itemView.findViewById(R.id.tvStatus);
        }

        public void bind(IInvigilateItem<?> item, IInvigilateItem<?> preItem) {
            // For example, if the groups run A, A, B, headers appear on rows 0 and 2 only. The
            // header must be hidden explicitly because recycled views keep their old visibility.
            if (preItem == null || !item.groupName().equals(preItem.groupName())) {
                tvGroup.setVisibility(View.VISIBLE);
                tvGroup.setText(item.groupName());
            } else {
                tvGroup.setVisibility(View.GONE);
            }
            tvExamName.setText(item.examName());
            tvExamStudentCount.setText(item.studentCount());
            tvExamTargetTerminal.setText(item.examTargetTerminal());
            tvExamDuration.setText(item.examDuration());
            tvStatus.setText(item.examStatus().desc);
            // examStatus is called a second time here. color_2 is a color resource id, which is
            // resolved against the row's context.
            tvStatus.setTextColor(itemView.getContext().getResources().getColor(item.examStatus().color_2));
        }

        private final TextView tvGroup; // 分组行
        private final TextView tvExamName; // 考试名称
        private final TextView tvExamStudentCount; // 考生数量
        private final TextView tvExamTargetTerminal; // 考试标准
        private final TextView tvExamDuration; // 考试时长
        private final TextView tvStatus; // 状态
    }

    /**
     * This is the row contract: each method returns text ready to display, and data exposes the
     * underlying entity for click handling.
     */
    public interface IInvigilateItem<T> {
        String groupName(); // 分组行
        String examName(); // 考试名称
        String studentCount(); // 考生数量
        String examTargetTerminal(); // 考试标准
        String examDuration(); // 考试时长
        ExamStatus examStatus(); // 状态
        T data(); // 数据实体
    }

}
