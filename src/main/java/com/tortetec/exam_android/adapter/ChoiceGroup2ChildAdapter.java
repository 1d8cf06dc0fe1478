/*
 * Supplies the letter rows for the table fill-in drop-down. Each row shows only the letter for its
 * position, and replace swaps in the option list and redraws.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.baseadapter.ViewHolder;

import java.util.List;

/**
 * 表格填空题
 */
public class ChoiceGroup2ChildAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> choiceList;

    public ChoiceGroup2ChildAdapter(Context context){
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows until replace supplies one.
        return choiceList == null ? 0 : choiceList.size();
    }

    @Override
    public String getItem(int position) {
        return choiceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = inflater.inflate(R.layout.choice_lv_item, parent, false);
        }
        // Row 0 is labelled A; the option text itself is not shown in the row.
        char s = (char) (65 + position);
        final TextView item_choice = (TextView) ViewHolder.get(convertView, R.id.choice_item);
        RadioButton item_Check = (RadioButton) ViewHolder.get(convertView, R.id.item_choice);
        // Every row's radio button is marked selected, whatever its position.
        item_Check.setSelected(true);
        item_choice.setText(String.format("%s", String.valueOf(s)));

        return convertView;
    }

    /**
     * Keeps the given list by reference and redraws the rows.
     */
    public void replace(List<String> list) {
        this.choiceList = list;
        this.notifyDataSetChanged();
    }
}
