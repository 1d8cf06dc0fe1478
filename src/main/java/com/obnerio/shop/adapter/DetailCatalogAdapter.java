/*
 * Shows a course catalog as a flat list in which each CourseItemInfoBean is either a group header,
 * when isParent is true, or a unit row. getItemViewType picks GROUP or CHILD, onCreateViewHolder
 * inflates the matching layout and attaches a click listener that reports only unit rows, and
 * onBindViewHolder styles headers and fills unit rows with name, resource-type icon and an
 * optional free-trial label. The data list and the free-tag flag can be changed later; both
 * setters call notifyDataSetChanged so every row rebinds.
 */
package com.obnerio.shop.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.shop.model.ShopDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class DetailCatalogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * GROUP and CHILD are view-type ids used only inside this adapter; their numbers need only
     * differ.
     */
    private static final int GROUP = 100;

    private static final int CHILD = 101;

    /**
     * When false, the trial label stays hidden whatever tryListen says.
     */
    private boolean mShowFreeTag;

    /**
     * May be null; getItemCount counts null as empty.
     */
    private List<ShopDetail.CourseItemInfoBean> mData;

    private OnItemClickListener<ShopDetail.CourseItemInfoBean> mOnItemClickListener;

    /**
     * The list is held by reference, so later changes to it show up on rebind.
     */
    public DetailCatalogAdapter(boolean showFreeTag, List<ShopDetail.CourseItemInfoBean> data){
        super();
        mShowFreeTag = showFreeTag;
        this.mData = data;
    }

    public void setData(List<ShopDetail.CourseItemInfoBean> data){
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<ShopDetail.CourseItemInfoBean> onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view ;
        RecyclerView.ViewHolder holder;
        if (viewType == GROUP) {
            // Inflated without a parent, so explicit full-width, wrap-height params are set, as in
            // the other branch.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_course_group_catalog_item, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new GroupViewHolder(view);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_course_detail_catalog_item, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ItemViewHolder(view);
        }

        // One listener serves both row kinds; the position is read when the click happens.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                int position = holder.getLayoutPosition();
                ShopDetail.CourseItemInfoBean bean = mData.get(position);
                // Header clicks reach this check but are dropped because isParent is true, so only
                // unit rows are reported.
                if (mOnItemClickListener != null && !bean.isParent()) {
                    mOnItemClickListener.onItemClick(position,bean,v);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ShopDetail.CourseItemInfoBean bean = mData.get(position);
        int type = getItemViewType(position);
        if (GROUP == type) {
            GroupViewHolder groupViewHolder = (GroupViewHolder)holder;
            groupViewHolder.tvName.setText(bean.getGroupName());
            // The fixed heading for units without a group gets a 14dp title, no indicator, an
            // invisible bottom line that still takes space, and a visible divider; other headers
            // get 16dp and the reverse. Both branches set every view because holders are reused.
            if ("以下是未分组的教学单元：".equals(bean.getGroupName())){
                groupViewHolder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                groupViewHolder.indicator.setVisibility(View.GONE);
                groupViewHolder.bottomLine.setVisibility(View.INVISIBLE);
                groupViewHolder.divider.setVisibility(View.VISIBLE);
            }else {
                groupViewHolder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                groupViewHolder.indicator.setVisibility(View.VISIBLE);
                groupViewHolder.bottomLine.setVisibility(View.VISIBLE);
                groupViewHolder.divider.setVisibility(View.GONE);
            }
            return;
        }else {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // This text is overwritten in both branches below.
            itemViewHolder.tvName.setText(bean.getGroupName());
            // A positive group id means the unit's data comes from getChild(); otherwise it comes
            // from the bean itself, with the same icon and label rules.
            if (bean.getGroupID() > 0) {
                ShopDetail.CourseItemInfoBean child = bean.getChild();
                itemViewHolder.tvName.setText(child.getCourseItemName());
                // Resource type picks the icon: 0 icn_ppt, 1 icn_exercises, 2 jxpt_icn_paper, 3 or
                // 4 icn_video, 5 or 8 jxpt_icn_pdf, 6 jxpt_icn_model, 7 icn_addtextbook, 9
                // jxpt_icn_pbl.
                if (child.getResourceType() == 0) {
                    itemViewHolder.ivType.setImageResource(R.mipmap.icn_ppt);
                } else if (1 == child.getResourceType()) {
                    itemViewHolder.ivType.setImageResource(R.mipmap.icn_exercises);
                } else if (7 == child.getResourceType()) {
                    itemViewHolder.ivType.setImageResource(R.mipmap.icn_addtextbook);
                } else if (3 == child.getResourceType() || 4 == child.getResourceType()) {
                    itemViewHolder.ivType.setImageResource(R.mipmap.icn_video);
                } else if (2 == child.getResourceType()) {
                    itemViewHolder.ivType.setImageResource(R.mipmap.jxpt_icn_paper);
                } else if (5 == child.getResourceType() || 8 == child.getResourceType()) {
                    itemViewHolder.ivType.setImageResource(R.mipmap.jxpt_icn_pdf);
                } else if (6 == child.getResourceType()) {
                    itemViewHolder.ivType.setImageResource(R.mipmap.jxpt_icn_model);
                } else if (9 == child.getResourceType()) {
                    itemViewHolder.ivType.setImageResource(R.mipmap.jxpt_icn_pbl);
                }
                // Shown only when both the flag is on and tryListen is 1; with the flag off and
                // tryListen 1 the label stays hidden.
                if (mShowFreeTag && 1 == child.getTryListen()) {
                    itemViewHolder.tvAudition.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.tvAudition.setVisibility(View.GONE);
                }
            } else {
                itemViewHolder.tvName.setText(bean.getCourseItemName());
                if (bean.getResourceType() == 0) {
                    itemViewHolder.ivType.setImageResource(R.mipmap.icn_ppt);
                } else if (1 == bean.getResourceType()) {
                    itemViewHolder.ivType.setImageResource(R.mipmap.icn_exercises);
                } else if (7 == bean.getResourceType()) {
                    itemViewHolder.ivType.setImageResource(R.mipmap.icn_addtextbook);
                } else if (3 == bean.getResourceType() || 4 == bean.getResourceType()) {
                    itemViewHolder.ivType.setImageResource(R.mipmap.icn_video);
                } else if (2 == bean.getResourceType()) {
                    itemViewHolder.ivType.setImageResource(R.mipmap.jxpt_icn_paper);
                } else if (5 == bean.getResourceType() || 8 == bean.getResourceType()) {
                    itemViewHolder.ivType.setImageResource(R.mipmap.jxpt_icn_pdf);
                } else if (6 == bean.getResourceType()) {
                    itemViewHolder.ivType.setImageResource(R.mipmap.jxpt_icn_model);
                } else if (9 == bean.getResourceType()) {
                    itemViewHolder.ivType.setImageResource(R.mipmap.jxpt_icn_pbl);
                }
                if (mShowFreeTag && 1 == bean.getTryListen()) {
                    itemViewHolder.tvAudition.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.tvAudition.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        ShopDetail.CourseItemInfoBean bean = mData.get(position);
        int itemViewType ;
        // A null bean is treated as a unit row.
        if(bean != null && bean.isParent()){
            itemViewType = GROUP;
        }else {
            itemViewType = CHILD;
        }
        return itemViewType;
    }

    /**
     * Every unit row's label depends on this flag, hence the full refresh.
     */
    public void setShowFreeTag(boolean showFreeTag) {
        mShowFreeTag = showFreeTag;
        notifyDataSetChanged();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_type)
        ImageView ivType;
        @BindView(R.id.tv_audition)
        TextView tvAudition;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.indicator)
        View indicator;
        @BindView(R.id.bottom_line)
        View bottomLine;
        @BindView(R.id.divider)
        View divider;

        GroupViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the position, the unit bean and the clicked view; header rows never reach it.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data, View view);
    }


}
