/*
 * Lists PractiseBean.ListBean papers in examt_class_item rows. Each row shows the date header only
 * on the first row of each run of equal dates, the paper name parsed as HTML, and a line with the
 * question count and total score. Tapping a row starts PractiseInfoActivity for that paper.
 * Tapping the action button, labelled 删除, only hands the position to the ItemClick callback, which
 * decides what happens next. setDatas keeps the caller's list by reference without refreshing, and
 * getDatas returns that same list, so a caller editing it edits what is shown.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.entity.PractiseBean;
import com.tortetec.exam.teacher.entity.ItemClick;
import com.tortetec.exam.teacher.ui.activity.PractiseInfoActivity;

import java.util.ArrayList;
import java.util.List;

/** The teacher's practice papers by date; a row opens the paper, the button deletes it (after the fragment asks). */
public class PractiseAdapter extends RecyclerView.Adapter<PractiseAdapter.MyViewHolder> {
    private final Context context;
    private final ItemClick itemClick;
    /**
     * May be replaced with null through setDatas; getItemCount then reports zero rows.
     */
    private List<PractiseBean.ListBean> datas = new ArrayList<>();

    public PractiseAdapter(Context context, ItemClick itemClick) {
        this.context = context;
        this.itemClick = itemClick;
    }

    public List<PractiseBean.ListBean> getDatas() {
        return datas;
    }

    /** Keeps the given list itself; call notifyDataSetChanged afterwards. */
    public void setDatas(List<PractiseBean.ListBean> datas) {
        this.datas = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.examt_class_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final PractiseBean.ListBean item = datas.get(position);
        // The date heads the first row of each date group.
        boolean first = position == 0 || !String.valueOf(item.getDate()).equals(String.valueOf(datas.get(position - 1).getDate()));
        holder.date.setVisibility(first ? View.VISIBLE : View.GONE);
        // The text is set even when the header is hidden, so a recycled view never keeps another
        // row's date.
        holder.date.setText(item.getDate());
        holder.name.setText(Html.fromHtml(String.valueOf(item.getPaperName())));
        holder.info.setText("共" + item.getQuestionTotal() + "题  总分：" + item.getScoreTotal() + "分");
        holder.action.setText("删除");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The paper's id and name identify it to PractiseInfoActivity. Type 1, an empty
                // paper password and SOURCE_TK are passed as fixed values.
                Intent intent = new Intent(context, PractiseInfoActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("qName", item.getPaperName());
                intent.putExtra("id", item.getId());
                intent.putExtra("paperPassword", "");
                intent.putExtra("source", PractiseInfoActivity.SOURCE_TK);
                context.startActivity(intent);
            }
        });
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound position: the list may wrap this adapter with a header row.
                itemClick.itemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return datas == null ? 0 : datas.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView info;
        final TextView action;
        final TextView date;

        MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.examt_item_name);
            info = view.findViewById(R.id.examt_item_info);
            action = view.findViewById(R.id.examt_item_action);
            date = view.findViewById(R.id.examt_item_date);
        }
    }
}
