/*
 * Backs a list-style picker with MuluBean majors, each drawn as a padded dark-grey TextView
 * showing its name. addAllData replaces the whole list, treats null as empty, and then refreshes.
 * Item ids are simply the positions.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortetec.exam.teacher.vo.MuluBean;

import java.util.ArrayList;
import java.util.List;

/** The majors to build a paper under, in the major picker. */
public class ProNameAdapter extends BaseAdapter {
    private final Context context;
    private final List<MuluBean> majors = new ArrayList<>();

    public ProNameAdapter(Context context) {
        this.context = context;
    }

    public void addAllData(List<MuluBean> list) {
        majors.clear();
        if (list != null) {
            majors.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return majors.size();
    }

    @Override
    public MuluBean getItem(int position) {
        return majors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView, which every view made here is.
        // Padding, colour and text are reset on each call, so no state carries over from a
        // previous row.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setPadding(24, 20, 24, 20);
        row.setTextColor(Color.parseColor("#333333"));
        row.setText(getItem(position).name);
        return row;
    }
}
