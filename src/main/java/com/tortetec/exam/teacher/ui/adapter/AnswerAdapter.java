/*
 * Shows the numbers 1 to n for the questions of a student's paper and reports the tapped index
 * through ItemClick. It builds each cell as a centred TextView in code rather than from a layout.
 * setList only swaps the list reference, so the caller must notify the adapter afterwards.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortetec.exam.teacher.entity.StudentResponsInfo;

import java.util.ArrayList;
import java.util.List;

/** The question numbers of a student's paper; tapping one jumps to that question. */
public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.Holder> {

    public interface ItemClick {
        void itemClick(int index);
    }

    private final Context context;
    /**
     * Starts empty rather than null. setList may still pass null, and getItemCount treats that as
     * zero items.
     */
    private List<StudentResponsInfo.ModelQuestionListBean> list = new ArrayList<>();
    private ItemClick itemClick;

    public AnswerAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<StudentResponsInfo.ModelQuestionListBean> list) {
        this.list = list;
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        // setPadding takes pixels, so this padding looks smaller on denser screens.
        tv.setPadding(8, 16, 8, 16);
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ((TextView) holder.itemView).setText(String.valueOf(position + 1));
        // A new listener is set on every bind and replaces the one left on a recycled view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    // Reads the position at tap time instead of the bound one, so the reported
                    // index stays correct after items shift.
                    itemClick.itemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
