/*
 * Shows a list of SearchHistoryBean as single-line rows, each the platform's simple_list_item_1
 * TextView holding the bean's searchHistory text.
 */
package com.rw.learning.zengzhi.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's earlier searches, one line each.
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private final Context mContext;
    private List<SearchHistoryBean> mData = new ArrayList<>();

    public SearchHistoryAdapter(Context context) {
        mContext = context;
    }

    public void setmData(List<SearchHistoryBean> data) {
        // The list is kept by reference, and the caller calls notifyDataSetChanged itself after
        // setting or changing it. A null list makes getCount throw.
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of simple_list_item_1 is itself a TextView, which the cast below relies on.
            // A recycled row is reused as it is.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mData.get(position).searchHistory);
        return convertView;
    }
}
