/*
 * Supplies option rows labelled A, B, C and so on, one for each string in choiceList; only the
 * count and order of the strings matter, because their text is never shown. replace swaps in a new
 * list and refreshes the view.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.baseadapter.ViewHolder;

import java.util.List;

public class SpinnerLvAdapter extends BaseAdapter {
    private List<String> choiceList;
    private LayoutInflater inflater;

    public SpinnerLvAdapter(Context context){
        inflater=LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // Stays at zero until replace has supplied a list.
        return choiceList==null?0:choiceList.size();
    }

    @Override
    public String getItem(int i) {
        return choiceList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view==null){
            view=inflater.inflate(R.layout.spinner_lv_item,viewGroup,false);
        }
        TextView textView = (TextView) ViewHolder.get(view, R.id.choice_item);
        // Adds the row index to 'A' (65), so index 0 shows "A" and index 2 shows "C".
        textView.setText(String.format("%s",String.valueOf((char)(65+i))));
        return view;
    }
    /**
     * Keeps the list by reference and redraws every row.
     */
    public void replace(List<String> choiceList){
        this.choiceList = choiceList;
        notifyDataSetChanged();
    }
}
