/*
 * Supplies a list view of filter groups: each row shows a first-level name and, in a flow layout,
 * one tag per second-level name. The caller sets the data, a click listener and the selected
 * string, and the list then calls getView for each row; names that match the selection are
 * coloured blue_main. Clicks on either kind of label go to the one shared listener. A tag click
 * also carries its group's first-level name in the clicked view's tag.
 */
package com.rw.learning.zengzhi.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据适配处理
 */
public class FilterAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount works before setData is called; setData swaps in the caller's list
     * reference.
     */
    private List<FilterLevelBean> mdata= new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    private View.OnClickListener tvOnclickListener;
    /**
     * Current selection: a group name must equal it exactly, while a tag name only has to occur
     * somewhere inside it to be highlighted.
     */
    private String selected = "";

    public FilterAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(List<FilterLevelBean> data){
        mdata = data;
    }

    public void setOnclickTV(View.OnClickListener tvOnclickListener ){
        this.tvOnclickListener = tvOnclickListener;
    }

    public void setSelected(String selected){
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return mdata.size();
    }

    @Override
    public Object getItem(int i) {
        return mdata.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final FilterLevelBean bean = mdata.get(i);
        ViewHolder viewHolder;
        // Only a freshly inflated row needs its holder built; a recycled row gets its holder back
        // from the tag set at the end of this method.
        if (view == null) {
            view = mInflater.inflate(R.layout.filter_pop_item_view, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_pop);
            viewHolder.flowLayout = (FlowLayout) view.findViewById(R.id.flow_layout);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tvName.setText(bean.getFirstName());
        if (bean.getFirstName().equals(selected)) {
            viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.blue_main));
        } else {
            viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        viewHolder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvOnclickListener != null)
                    tvOnclickListener.onClick(view);
            }
        });
        // A recycled row still holds the previous group's tags, so they are cleared before this
        // group's tags are added.
        viewHolder.flowLayout.removeAllViews();
        for (int index = 0; index < bean.getSecondNames().size(); index++) {
            RelativeLayout rl = (RelativeLayout) mInflater.inflate(R.layout.filter_pop_item_text, null);
            final TextView tv = (TextView) rl.findViewById(R.id.tv_model);
            tv.setText(bean.getSecondNames().get(index));
            if (selected.contains(bean.getSecondNames().get(index))) {
                tv.setTextColor(mContext.getResources().getColor(R.color.blue_main));
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(tvOnclickListener!=null){
                        // The listener receives the tag's TextView, so the group name is stored on
                        // that view just before the call.
                        tv.setTag(bean.getFirstName());    //保存一级标签名到Tag中
                        tvOnclickListener.onClick(tv);
                    }
                }
            });
            viewHolder.flowLayout.addView(rl);
        }
        view.setTag(viewHolder);
        return view;
    }

    class ViewHolder {
        TextView tvName;
        FlowLayout flowLayout;
    }


}
