/*
 * Feeds a RecyclerView with branch course rows built from a list of BranchCourseBean, where a bean
 * whose type is 2 becomes a "no more" footer instead of a course card. getItemViewType picks the
 * row kind from the bean, and onCreateViewHolder inflates the matching layout and attaches the
 * click handler. onBindViewHolder fills in the name, description, unit count, learner count and
 * cover image. Clicks go to the listener set through setmOnItemClickListener, together with the
 * row position and bean.
 */
package com.obnerio.course.index.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.common.NoMoreViewHolder;
import com.obnerio.course.index.bean.BranchCourseBean;
import com.obnerio.course.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class BranchCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<BranchCourseBean> mData = new ArrayList<>();
    private OnItemClickListener<BranchCourseBean> mOnItemClickListener;
    private static final int TYPE_NOT_HAS_LOAD_MORE = 1;
    private static final int TYPE_ITEM = 2;

    /**
     * Only the reference is replaced and the adapter is not notified, so the caller must call
     * notifyDataSetChanged or similar afterward. A null list gives a count of zero.
     */
    public void setmData(ArrayList<BranchCourseBean> goodBeans) {
        mData = goodBeans;
    }

    public void setmOnItemClickListener(OnItemClickListener<BranchCourseBean> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        if (i == TYPE_ITEM) {
            // Inflating with a null parent drops the root layout params from the layout file, so
            // full width and wrapping height are set by hand on the next line.
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_branch_course_item, null);
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ShopViewHolder viewHolder = new ShopViewHolder(rootView);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // The position is read when the click happens rather than when the holder is
                    // created, because the holder is recycled across positions.
                    int position = viewHolder.getLayoutPosition();
                    if (mOnItemClickListener != null) {
                        HashMap<String, Object> trackHashMap = new HashMap<>();
                        trackHashMap.put("goodid", mData.get(position).getId());
                        mOnItemClickListener.onItemClick(position, mData.get(position), view);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            return viewHolder;
        } else if (i == TYPE_NOT_HAS_LOAD_MORE) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_not_more_resource, parent, false);
            return new NoMoreViewHolder(rootView);
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {

        // beans of type 2 mark the "no more" footer
        if (2 == mData.get(position).getType()) {
            return TYPE_NOT_HAS_LOAD_MORE;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        BranchCourseBean goodBean = mData.get(position);

        // Footer rows are held by NoMoreViewHolder and have nothing to fill, and the
        // ShopViewHolder cast below would fail for them.
        if (goodBean.getType() == 2) {
            return;
        }

        ShopViewHolder holder = (ShopViewHolder) viewHolder;

        holder.tvName.setText(goodBean.getName());
        holder.tvDesc.setText(StringUtils.isEmpty(goodBean.getDescription()) ? "" : Html.fromHtml(goodBean.getDescription()));
        holder.tvUnitCount.setText(String.format(holder.tvUnitCount.getContext().getString(R.string.unit_count), goodBean.getUnitcount()));

        // A null or empty join count clears the text, so a recycled view does not keep a previous
        // row's count.
        if (goodBean.getJoinclassnum() != null && !TextUtils.isEmpty(goodBean.getJoinclassnum()))
            holder.tvUserCount.setText(String.format(holder.tvUnitCount.getContext().getString(R.string.study_person_num1), goodBean.getJoinclassnum()));
        else
            holder.tvUserCount.setText("");
        // The glide_uri tag remembers which cover URL this ImageView last requested. When there is
        // no cover, the tag is cleared and the default image is shown, so a later cover on the
        // recycled view is not mistaken for one that is already loaded.
        if (TextUtils.isEmpty(goodBean.getCoverpath())) {
            holder.ivImage.setTag(R.id.glide_uri, null);
            holder.ivImage.setImageResource(R.mipmap.course_bg_default_new);
        } else {
            String imageUrl = (String) holder.ivImage.getTag(R.id.glide_uri);
            // Loading is skipped when the recycled view already requested the same URL, for
            // example when a row with an unchanged cover is rebound after a notify, so no second
            // request is started.
            if (!goodBean.getCoverpath().equals(imageUrl)) {
                holder.ivImage.setTag(R.id.glide_uri, goodBean.getCoverpath());
                ImageLoader.getInstance().loadImage(holder.itemView.getContext(), ImageConfigImpl.builder()
                        .imageView(holder.ivImage).url(goodBean.getCoverpath()).isImageRadius(false)
                        .placeholder(R.mipmap.course_bg_default_new).errorPic(R.mipmap.course_bg_default_new)
                        .build());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class ShopViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_image)
        ImageView ivImage;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_unit_count)
        TextView tvUnitCount;
        @BindView(R.id.tv_user_count)
        TextView tvUserCount;

        ShopViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
