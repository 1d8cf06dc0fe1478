/*
 * Feeds bookmark rows to a list view, each showing the bookmark's title, its creation time and its
 * 1-based place in the list. The list starts empty and is swapped by setmData, and rows are
 * recycled through a view holder kept as the row's tag.
 */
package com.elnelio.reader.catalog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnelio.reader.ReaderUtil;
import com.obnerio.database.entities.BookMarkBean;
import com.obnerio.reader.R;

import java.util.ArrayList;
import java.util.List;

public class BookMarkAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<BookMarkBean> mData;

    /*当前目录的ID*/
    private String currentCatalogId;

    public String getCurrentCatalogId() {
        return currentCatalogId;
    }

    public void setCurrentCatalogId(String currentCatalogId) {
        this.currentCatalogId = currentCatalogId;
    }

    /**
     * Returns the adapter's own list, so changes made through it show up on the next redraw.
     */
    public List<BookMarkBean> getmData() {
        return mData;
    }

    public BookMarkAdapter(Context context) {
        mData = new ArrayList<BookMarkBean>();
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setmData(List<BookMarkBean> mData) {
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

    /**
     * The row index doubles as the id, so an item's id changes when items before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookMarkBean bookMarkBean = mData.get(position);
        Holder holder = null;
        // The three text views are looked up once on inflation; recycled rows reuse the holder
        // from the tag.
        if(null == convertView){
            convertView = mInflater.inflate(R.layout.adapter_bookmark , null);
            holder = new Holder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tvPosition = (TextView) convertView.findViewById(R.id.tv_position);
            convertView.setTag(holder);
        }else{
            holder = (Holder)convertView.getTag();
        }
        // An empty or null title falls back to the placeholder string.
        if (TextUtils.isEmpty(bookMarkBean.getTitle())) {
            holder.tvName.setText(mContext.getString(R.string.bookmark_no_title));
        } else {
            holder.tvName.setText(ReaderUtil.FilterSpace(bookMarkBean.getTitle()));
        }
        holder.tvDate.setText(bookMarkBean.getCreateAt());
        // The index is shifted to 1-based, e.g. position 0 fills the format with "1".
        String position1 = (String.format(mContext.getResources().getString(R.string.position), String.valueOf(position + 1)));
        holder.tvPosition.setText(position1);

        return convertView;
    }

    class Holder{
        TextView tvName , tvDate , tvPosition;
    }
}
