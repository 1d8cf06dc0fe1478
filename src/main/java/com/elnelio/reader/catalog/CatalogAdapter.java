/*
 * Renders a table of contents as a list whose top-level rows show their direct children inline
 * beneath them. getView builds the row for a top-level entry and fills its container with child
 * rows made by createItemCatalog. Those child rows are built fresh rather than recycled, start
 * collapsed, and each carries an expand button that adds or removes its own children on tap. Rows
 * are indented by their layer.
 */
package com.elnelio.reader.catalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnelio.common.utils.DeviceUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class CatalogAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts empty so getCount is 0 until setmData supplies entries.
     */
    private ArrayList<CatalogBean> mData;
    private CatalogBean mCatalogBean;

    public CatalogBean getmCatalogBean() {
        return mCatalogBean;
    }

    public void setmCatalogBean(CatalogBean mCatalogBean) {
        this.mCatalogBean = mCatalogBean;
    }

    public CatalogAdapter(Context context) {
        mData = new ArrayList<CatalogBean>();
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    public void setmData(ArrayList<CatalogBean> mData) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CatalogBean catalogBean = mData.get(position);
        final Holder holder;
        if(null == convertView){
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.adapter_catalog , null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.imExpand = (ImageView) convertView.findViewById(R.id.im_expand);
            holder.llContainer = (LinearLayout) convertView.findViewById(R.id.ll_container);
            convertView.setTag(holder);
        }else{
            holder = (Holder)convertView.getTag();
        }

        // Top-level preview entries (isPreview 1) get the marker as a prefix, while child rows
        // built in createItemCatalog put it after the text.
        holder.tvName.setText(catalogBean.isPreview == 1 ? "[试读] " + catalogBean.content : catalogBean.content);

        // A recycled row still holds the previous entry's child rows, so they are cleared before
        // this entry's children are added.
        holder.llContainer.removeAllViews();

        // Only the first level of children is added here; each child's own subtree stays collapsed
        // until its expand button is tapped.
        if(null != catalogBean.childList && catalogBean.childList.size() > 0){
            holder.imExpand.setVisibility(View.VISIBLE);
            ArrayList<CatalogBean> childs = catalogBean.childList;
            int childLen = childs.size();
            for(int i = 0 ; i < childLen ; i++){
                View v1 = createItemCatalog(position , childs.get(i));
                holder.llContainer.addView(v1);
            }
        }else{
            holder.imExpand.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Inflates a new row on every call, since these rows live inside a parent's container instead
     * of being recycled by the list.
     */
    private View createItemCatalog(int position,final CatalogBean catalogBean){
        final Holder holder;
        View convertView = mInflater.inflate(R.layout.adapter_catalog , null);
        holder = new Holder();
        holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
        holder.imExpand = (ImageView) convertView.findViewById(R.id.im_expand);
        holder.llContainer = (LinearLayout) convertView.findViewById(R.id.ll_container);
        holder.tvName.setText(catalogBean.isPreview == 1 ? catalogBean.content + "(试读)" : catalogBean.content);

        // The expand button shows only when the entry has children, so the tap handler below is
        // reachable only for entries with a non-empty childList.
        if(null != catalogBean.childList &&
                catalogBean.childList.size() > 0){
            holder.imExpand.setVisibility(View.VISIBLE);
        }else{
            holder.imExpand.setVisibility(View.GONE);
        }
        //给展开子目录按钮添加点击事件
        holder.imExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A non-empty container means expanded, so a tap collapses it by dropping all
                // child rows; otherwise it rebuilds one row per child, each again collapsed.
                if(holder.llContainer.getChildCount() > 0){
                    holder.llContainer.removeAllViews();
                }else{
                    ArrayList<CatalogBean> childs = catalogBean.childList;
                    int childLen = childs.size();
                    for(int i = 0 ; i < childLen ; i++){
                        View v1 = createItemCatalog(i , childs.get(i));
                        holder.llContainer.addView(v1);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Indent grows by dip2px(15) per layer below 1: layer 1 gets no padding, layer 3 gets 2 *
        // dip2px(15).
        holder.tvName.setPadding((catalogBean.layer - 1) * DeviceUtil.dip2px(15) , 0 , 0 , 0);
        return convertView;
    }

    class Holder{
        TextView tvName;
        ImageView imExpand;
        LinearLayout llContainer;
    }
}
