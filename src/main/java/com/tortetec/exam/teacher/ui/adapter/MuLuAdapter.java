/*
 * Holds a list of MuluBean entries and shows each one as a plain padded TextView carrying its
 * name. setData replaces the list and addData appends to it, and both refresh every row. In
 * single-choice mode (choiceMode 1), setItemChecked records one position; that row is drawn blue
 * and all other rows dark grey. A row tap goes to the registered listener with the holder's
 * adapter position at the moment of the tap.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortetec.exam.teacher.vo.MuluBean;

import java.util.ArrayList;
import java.util.List;

/** The catalogues (学科目录 and the syllabi) in one row; in single-choice mode one is checked. */
public class MuLuAdapter extends RecyclerView.Adapter<MuLuAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private final List<MuluBean> data = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Defaults to 0, so setItemChecked does nothing until setChoiceMode(1) has been called.
     */
    private int choiceMode;
    /**
     * The index drawn as checked, or -1 for none. It tracks a position, not an item, so after
     * setData the same index stays checked whatever entry now sits there.
     */
    private int checked = -1;

    /** 1 = single choice. */
    public void setChoiceMode(int choiceMode) {
        this.choiceMode = choiceMode;
    }

    public void setItemChecked(int position, boolean check) {
        if (choiceMode == 1) {
            // Unchecking any position clears the selection. For example, setItemChecked(3, false)
            // while position 5 is checked still sets -1.
            checked = check ? position : -1;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public MuluBean getItem(int position) {
        return data.get(position);
    }

    public void setData(List<MuluBean> list) {
        data.clear();
        addData(list);
    }

    public void addData(List<MuluBean> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        tv.setPadding(24, 16, 24, 16);
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        TextView tv = (TextView) holder.itemView;
        tv.setText(data.get(position).name);
        tv.setTextColor(position == checked ? Color.parseColor("#1E88E5") : Color.parseColor("#333333"));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition reads the position when the tap happens, so the listener
                    // gets the current index rather than the one captured at bind time.
                    listener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
