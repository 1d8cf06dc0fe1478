/*
 * Lists majors as plain text rows, showing each major's majorName. Each row is a TextView built in
 * code, with no layout file, and a recycled view is reused when it is one.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortetec.exam_android.entity.ProResult;

import java.util.List;

/**
 * The majors to pick from when composing a paper of wrong questions.
 */
public class ProNameAdapter extends BaseAdapter {
    private final Context context;
    private final List<ProResult.Data> majors;

    public ProNameAdapter(Context context, List<ProResult.Data> majors) {
        this.context = context;
        this.majors = majors;
    }

    @Override
    public int getCount() {
        return majors.size();
    }

    @Override
    public ProResult.Data getItem(int position) {
        return majors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is a TextView; any other view is replaced by a
        // fresh one.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setPadding(24, 20, 24, 20);
        row.setTextColor(Color.parseColor("#333333"));
        // A null majorName leaves the row blank.
        row.setText(getItem(position).majorName);
        return row;
    }
}
