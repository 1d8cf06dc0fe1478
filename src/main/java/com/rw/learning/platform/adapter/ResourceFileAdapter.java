/*
 * Shows book resource categories as rows with an icon, a name and a count. The row layout is the
 * tablet or phone version, chosen by Utils2_1.isPad. The name is resolved from a string resource
 * id through the Context passed to the constructor, so that Context is used on every bind. setData
 * swaps the list reference without notifying the RecyclerView, so a refresh call has to follow it.
 */
package com.rw.learning.platform.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.zengzhi.main.BookResourceBean;
import com.rw.learning.zengzhi.unity.Utils2_1;

import java.util.ArrayList;
import java.util.List;

public class ResourceFileAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;
    private LayoutInflater mInflater;
    private List<BookResourceBean> mData = new ArrayList<>();


    public ResourceFileAdapter(Context context){
        mContext = context;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(List<BookResourceBean> data){
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The layout is chosen per created holder; both layouts must contain the ids looked up in
        // ViewHolder.
        if (Utils2_1.isPad()){
             view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_detail_resources_item_pad, parent, false);
        }else {
             view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_detail_resources_item_phone, parent, false);

        }
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder holderItem = (ViewHolder) holder;

        BookResourceBean item = mData.get(position);

        // nameId and resourceId are resource ids, so the text and the icon are looked up from app
        // resources on each bind.
        holderItem.tvName.setText(mContext.getString(item.nameId));
        holderItem.imResource.setImageResource(item.resourceId);
        holderItem.tvListCount.setText(item.resourceCount);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        ImageView imResource;
        TextView tvName, tvListCount;
        public ViewHolder(View itemView) {
            super(itemView);

            imResource = (ImageView) itemView.findViewById(R.id.im_resources_1);
            tvName = (TextView) itemView.findViewById(R.id.tv_resources);
            tvListCount = (TextView) itemView.findViewById(R.id.tv_count);

        }
    }
}
