/*
 * Shows BookMarkBean items as two-line rows from the platform's simple_list_item_2. The first line
 * holds the title and the second the createAt text. Data is set by reference through setmData.
 */
package com.rw.learning.zengzhi.reader.catalog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The book's bookmarks: the title of the marked page and when it was marked.
 */
public class BookMarkAdapter extends BaseAdapter {
    private final Context mContext;
    private List<BookMarkBean> mData = new ArrayList<>();

    public BookMarkAdapter(Context context) {
        mContext = context;
    }

    /**
     * Kept by reference; the caller calls notifyDataSetChanged after setting or changing it, and a
     * null list makes getCount throw.
     */
    public void setmData(List<BookMarkBean> data) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_2 provides text1 and text2, which are filled below.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // A bookmark with a null or empty title shows its 1-based position instead, so the third
        // row shows 3. createAt is shown as it is.
        BookMarkBean bean = mData.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(TextUtils.isEmpty(bean.title) ? String.valueOf(position + 1) : bean.title);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.createAt);
        return convertView;
    }
}
