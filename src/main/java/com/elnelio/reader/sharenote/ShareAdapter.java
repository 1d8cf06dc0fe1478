/*
 * Adapter showing one line per ShareUser in the list given to setmData, using the platform's
 * simple one-text list row. Each row shows the user's real name, or the user name when the real
 * name is empty.
 */
package com.elnelio.reader.sharenote;

import com.rw.learning.zengzhi.reader.sharenote.ShareUser;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The users who share notes on this book: one line each, the real name or else the user name.
 */
public class ShareAdapter extends BaseAdapter {
    private final Context mContext;
    private ArrayList<ShareUser> mData = new ArrayList<>();

    public ShareAdapter(Context context) {
        this.mContext = context;
    }

    public void setmData(ArrayList<ShareUser> mData) {
        this.mData = mData;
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
            // The root of simple_list_item_1 is a TextView, which is why convertView can be cast
            // directly below.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to
        // userName.
        ShareUser user = mData.get(position);
        ((TextView) convertView).setText(TextUtils.isEmpty(user.realName) ? user.userName : user.realName);
        return convertView;
    }
}
