/*
 * Shows each Subject as a centred blue cell holding its questionNum. Cells are TextViews built in
 * code and reused from convertView when possible. Item ids are positions, so list order is the
 * only identity a cell has.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortetec.exam_android.entity.Subject;

import java.util.List;

/**
 * The grid of the unanswered questions in the "not finished" dialog: one cell per question, showing
 * its number; a tap jumps to the question's page (Subject.location).
 */
public class SubjectAdapter extends BaseAdapter {
    private final Context context;
    private final List<Subject> subjects;

    public SubjectAdapter(Context context, List<Subject> subjects) {
        this.context = context;
        this.subjects = subjects;
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Subject getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled TextView is reused; anything else gets a new cell.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(8, 16, 8, 16);
        cell.setTextColor(Color.parseColor("#22aafe"));
        // String.valueOf makes the number show as text; an int passed straight to setText would be
        // read as a string resource id.
        cell.setText(String.valueOf(getItem(position).questionNum));
        return cell;
    }
}
