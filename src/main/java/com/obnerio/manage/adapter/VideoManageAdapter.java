/*
 * Shows a flat list of VideoBean nodes as catalog header rows and video rows, indented by depth,
 * each with a three-state check icon. getItemViewType picks the row kind from catalogType.
 * onCreateViewHolder inflates the matching layout and installs click handlers once per holder, and
 * onBindViewHolder fills the row from the bean at that position. Tapping a check icon updates the
 * shared checkedList through VideoUtil, broadcasts whether everything is checked and redraws every
 * row. Row taps and delete taps are passed to listeners the caller registers.
 */
package com.obnerio.manage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.video.download.DownloadVideoState;
import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.FileUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.database.entities.VideoBean;
import com.obnerio.database.service.UserService;
import com.obnerio.main.R;
import com.obnerio.manage.utils.VideoUtil;
import com.obnerio.utils.OnMultiClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder and onBindViewHolder compare
     * only against TYPE_CATALOG, so any other type value gets the video row layout.
     */
    private static final int TYPE_CATALOG = 0x03e9;
    private static final int TYPE_VIDEO = 0x03ea;
    private List<VideoBean> mData = new ArrayList<>();
    /**
     * Shared by both holder kinds and filled by VideoUtil.setNodeChecked; getCheckedList returns
     * this same list object, so callers see every later change.
     */
    private List<VideoBean> checkedList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemDeleteListener onItemDeleteListener;

    /**
     * Replaces the backing list by reference and does not notify the RecyclerView, so the caller
     * must call a notify method afterwards for the rows to refresh.
     */
    public void setmData(List<VideoBean> mData) {
        this.mData = mData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public List<VideoBean> getCheckedList() {
        return checkedList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Title rows get no row-level or delete listener; their only click handling is the check
        // icon bound in VideoTitleHolder.
        if (viewType == TYPE_CATALOG) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.view_video_title_item, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new VideoTitleHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.view_video_child_item, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            VideoChildHolder holder = new VideoChildHolder(view);
            // Listeners are attached once per holder and read the holder's layout position at
            // click time, because a recycled holder shows different beans over its life.
            view.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    int pos = holder.getLayoutPosition();
                    VideoBean bean = mData.get(pos);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, pos, bean);
                    }
                }
            });
            holder.tvDelete.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // With no delete listener set, the tap does nothing and no position lookup
                    // happens.
                    if (onItemDeleteListener != null) {
                        int pos = holder.getLayoutPosition();
                        VideoBean bean = mData.get(pos);
                        onItemDeleteListener.onItemDeleteClick(v, pos, bean);
                    }
                }
            });
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding, such as a failed holder cast or an index outside mData, is
        // printed and swallowed, which leaves the row partly filled.
        try {
            VideoBean bean = mData.get(position);
            if (getItemViewType(position) == TYPE_CATALOG) {
                ((VideoTitleHolder) holder).tvBookname.setText(bean.getName());

                // Three icon states: checked and not clickable shows the disabled icon and ignores
                // taps; checked and clickable shows the checked icon; unchecked always shows the
                // empty icon and stays clickable, whatever isClickalbe holds.
                if (bean.isCheck) {
                    if (!bean.isClickalbe) {
                        ((VideoTitleHolder) holder).ivCheck.setImageResource(R.mipmap.ic_radio_disable);
                        ((VideoTitleHolder) holder).ivCheck.setClickable(false);
                    } else {
                        ((VideoTitleHolder) holder).ivCheck.setImageResource(R.mipmap.ic_radio_checked);
                        ((VideoTitleHolder) holder).ivCheck.setClickable(true);
                    }
                } else {
                    ((VideoTitleHolder) holder).ivCheck.setImageResource(R.mipmap.ic_radio_check);
                    ((VideoTitleHolder) holder).ivCheck.setClickable(true);
                }

                // 设置 checkBox margin
                if(bean._id != null){
                    // Depth is the number of underscore-separated parts of _id: for "3_1_2", split
                    // gives 3 parts, so the icon is indented 3 * dip2px(15) pixels. split drops
                    // trailing empty parts, so "3_" counts as 1.
                    int level = bean._id.split("_").length;
                    RelativeLayout.LayoutParams lp =  (RelativeLayout.LayoutParams)((VideoTitleHolder) holder).ivCheck.getLayoutParams();
                    lp.leftMargin = level * DeviceUtil.dip2px(15.0F);
                }
            } else {
                //设置 checkBox margin
                if(bean._id != null){
                    // Same indentation rule as title rows, 15 dp per underscore-separated part of
                    // _id; when _id is null, the margin keeps whatever the recycled view last had.
                    int level = bean._id.split("_").length;
                    RelativeLayout.LayoutParams lp =  (RelativeLayout.LayoutParams)((VideoChildHolder) holder).ivCheck.getLayoutParams();
                    lp.leftMargin = level * DeviceUtil.dip2px(15.0F);
                }

                ((VideoChildHolder) holder).videoName.setText(bean.getName());
                // A size of zero hides the size text with GONE, freeing its space; otherwise
                // FileUtils formats the size for display.
                if(bean.videoSize == 0){
                    ((VideoChildHolder) holder).tvVideoSize.setVisibility(View.GONE);
                } else {
                    ((VideoChildHolder) holder).tvVideoSize.setText(FileUtils.changSizeDisplay(bean.videoSize, true));
                    ((VideoChildHolder) holder).tvVideoSize.setVisibility(View.VISIBLE);
                }

                String coverPicFullPath = "file://" + UserService.getInstance().getRootPath()
                        + File.separator + bean.serviceBookId + File.separator + bean.poster;
                ImageLoader.getInstance().loadImage(holder.itemView.getContext(),
                        ImageConfigImpl.builder()
                                .url(coverPicFullPath)
                                .placeholder(R.mipmap.video_default)
                                .errorPic(R.mipmap.video_default)
                                .imageView(((VideoChildHolder) holder).videoImage)
                                .isCenterCrop(true)
                                .build());
                // UNDOWNLOAD and FINISHED are matched explicitly, and every other status value is
                // shown as downloading. The delete text is visible only for finished downloads,
                // and INVISIBLE keeps its space so the layout does not shift.
                if(bean.downLoadStatus == DownloadVideoState.UNDOWNLOAD.value()){
                    ((VideoChildHolder) holder).tvStatus.setText(R.string.v_status_not_download);
                    ((VideoChildHolder) holder).tvStatus.setVisibility(View.VISIBLE);
                    ((VideoChildHolder) holder).tvDelete.setVisibility(View.INVISIBLE);
                } else if (bean.downLoadStatus == DownloadVideoState.FINISHED.value()){
                    ((VideoChildHolder) holder).tvStatus.setVisibility(View.INVISIBLE);
                    ((VideoChildHolder) holder).tvDelete.setVisibility(View.VISIBLE);
                } else {
                    ((VideoChildHolder) holder).tvStatus.setText(R.string.v_status_downloading);
                    ((VideoChildHolder) holder).tvStatus.setVisibility(View.VISIBLE);
                    ((VideoChildHolder) holder).tvDelete.setVisibility(View.INVISIBLE);
                }

                // Same three-state icon rule as title rows.
                if (bean.isCheck) {
                    if (!bean.isClickalbe) {
                        ((VideoChildHolder) holder).ivCheck.setImageResource(R.mipmap.ic_radio_disable);
                        ((VideoChildHolder) holder).ivCheck.setClickable(false);
                    } else {
                        ((VideoChildHolder) holder).ivCheck.setImageResource(R.mipmap.ic_radio_checked);
                        ((VideoChildHolder) holder).ivCheck.setClickable(true);
                    }
                } else {
                    ((VideoChildHolder) holder).ivCheck.setImageResource(R.mipmap.ic_radio_check);
                    ((VideoChildHolder) holder).ivCheck.setClickable(true);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // catalogType 1 is a catalog row and 2 is a video row; any other value falls through to
        // the default type 0, which the other methods treat as a video row.
        if(mData.get(position).catalogType == 1){
            return TYPE_CATALOG;
        }else if(mData.get(position).catalogType == 2){
            return TYPE_VIDEO;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    public class VideoTitleHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_bookname)
        TextView tvBookname;
        @BindView(R.id.iv_check)
        ImageView ivCheck;

        VideoTitleHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.iv_check)
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // Uses the layout position because the holder may have been rebound; the new state is
            // the inverse of the bean's current isCheck.
            int pos = getLayoutPosition();
            VideoBean bean = mData.get(pos);
            boolean isCheck = !bean.isCheck;
            // The check change is applied first so that isAllCheck below sees the updated states
            // when it builds the refreshVideoAllCheck event payload.
            VideoUtil.setNodeChecked(bean, isCheck, true, checkedList); // 一节点下级节点都要选中或者取消
            EventBusUtils.sendEvent(new Event<Object>("refreshVideoAllCheck", VideoUtil.isAllCheck(mData)));
            // Redraws every row rather than one position, since setNodeChecked also changes the
            // nodes under this one.
            notifyDataSetChanged();
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    public class VideoChildHolder extends  RecyclerView.ViewHolder{
        @BindView(R.id.iv_check)
        ImageView ivCheck;
        @BindView(R.id.video_image)
        ImageView videoImage;
        @BindView(R.id.video_name)
        TextView videoName;
        @BindView(R.id.tv_video_size)
        TextView tvVideoSize;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_delete)
        TextView tvDelete;

        VideoChildHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.iv_check)
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // Same toggle, broadcast and full redraw sequence as the title row's check icon,
            // applied to a video node.
            int pos = getLayoutPosition();
            VideoBean bean = mData.get(pos);
            boolean isCheck = !bean.isCheck;
            VideoUtil.setNodeChecked(bean, isCheck, true, checkedList); // 一节点下级节点都要选中或者取消
            EventBusUtils.sendEvent(new Event<Object>("refreshVideoAllCheck", VideoUtil.isAllCheck(mData)));
            notifyDataSetChanged();
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Receives the tapped video row's view, its layout position at tap time and the bean at that
     * position.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position, VideoBean bean);
    }

    /**
     * Called only from a video row's delete text, which onBindViewHolder makes visible only for
     * finished downloads.
     */
    public interface OnItemDeleteListener{
        void onItemDeleteClick(View view, int position, VideoBean bean);
    }
}
