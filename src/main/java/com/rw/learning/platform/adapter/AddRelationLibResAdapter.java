/*
 * Lists AddCourseVideoBean entries as rows that can each be checked, and draws entries whose isbn
 * is empty as a "no more resources" row. A tap on a row body passes its position to
 * RelationItemOnClickListener.onListClick. A tap on rlIcnMore flips the bean's checked flag,
 * reports it through onSelect and redraws that row. For a video whose resource type is not mp4,
 * that tap shows an alert instead. The checked state is kept on the beans, so binding only
 * reflects it.
 */
package com.rw.learning.platform.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.event.RelationItemOnClickListener;
import com.rw.learning.platform.model.AddCourseVideoBean;
import com.rw.learning.utils.Utils;

import java.util.List;

public class AddRelationLibResAdapter extends RecyclerView.Adapter<AddRelationLibResAdapter.MyViewHolder> {

    /**
     * Stored as passed; toggling calls setChecked on these same beans, so the caller's list
     * carries the selection.
     */
    private List<AddCourseVideoBean> mData;

    /**
     * View type for entries with an empty isbn; these rows inflate view_not_more_resource and get
     * no listeners.
     */
    private static final int TYPE_NOT_HAS_LOAD_MORE = 0x01;
    private static final int TYPE_ITEM = 0x02;
    /**
     * Receives both row taps and check toggles; while it is null, nothing reacts to taps.
     */
    private RelationItemOnClickListener<AddCourseVideoBean> relationItemOnClickListener;

    public void setRelationItemOnClickListener(RelationItemOnClickListener<AddCourseVideoBean> relationItemOnClickListener) {
        this.relationItemOnClickListener = relationItemOnClickListener;
    }

    /**
     * 这个主要设置界面内容
     *
     * @param mData
     */
    public void setmData(List<AddCourseVideoBean> mData) {
        // Only swaps the reference; the caller must notify the adapter for the rows to redraw.
        this.mData = mData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_add_relation_item, parent, false);
            viewHolder = new MyViewHolder(view);
            final MyViewHolder finalViewHolder = viewHolder;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = finalViewHolder.getLayoutPosition();
                    if (null != relationItemOnClickListener) {
                        relationItemOnClickListener.onListClick(position);
                    }
                }
            });

            viewHolder.rlIcnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != relationItemOnClickListener) {
                        int position = finalViewHolder.getLayoutPosition();
                        // Case is ignored, so "MP4" counts as supported. A null or empty resource
                        // type never equals "mp4", so such a video gets the alert, formatted with
                        // the fixed fallback word.
                        if (TextUtils.equals("video", mData.get(position).getSourcetype()) &&
                                !"mp4".equalsIgnoreCase(mData.get(position).getResourcetype())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                            if(!TextUtils.isEmpty(mData.get(position).getResourcetype())){
                                builder.setMessage(String.format(v.getContext().getString(R.string.not_support_video),
                                        mData.get(position).getResourcetype()));
                            }else{
                                builder.setMessage(String.format(v.getContext().getString(R.string.not_support_video),
                                        "该"));
                            }
                            builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog al = builder.create();
                            al.show();
                        } else {
                            // Example: a checked bean becomes unchecked and onSelect(bean, false)
                            // is called. notifyItemChanged then rebinds only this row, so its icon
                            // follows.
                            boolean check = (!mData.get(position).isChecked());
                            mData.get(position).setChecked(check);
                            relationItemOnClickListener.onSelect(mData.get(position), check);
                            notifyItemChanged(position);
                        }
                    }
                }
            });
        } else if (viewType == TYPE_NOT_HAS_LOAD_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_not_more_resource, parent, false);
            viewHolder = new MyViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Same empty-isbn test as getItemViewType, so only TYPE_ITEM holders are filled in.
        if (!TextUtils.isEmpty(mData.get(position).getIsbn())) {
            AddCourseVideoBean addCourseVideoBean = mData.get(position);
            holder.tvName.setText(addCourseVideoBean.getTitle());
            // The tag under R.id.glide_uri holds the URL last loaded into this view; rebinding
            // after a toggle therefore does not reload the same cover.
            String picUrl = (String) holder.imCourseware.getTag(R.id.glide_uri);
            String url = addCourseVideoBean.getCoverImg();
            if (!TextUtils.equals(url, picUrl)) {
                holder.imCourseware.setTag(R.id.glide_uri, url);
                Utils.showImage(url, R.mipmap.course_bg_default_new,R.mipmap.course_bg_default_new, holder.imCourseware);
            }
            // Matching is exact and case-sensitive; only "video", "IMG" and "audio" set an icon.
            if (TextUtils.equals(addCourseVideoBean.getSourcetype(), "video")) {
                holder.iconType.setImageResource(R.mipmap.icn_resource_video);
            } else if (TextUtils.equals(addCourseVideoBean.getSourcetype(), "IMG")) {
                holder.iconType.setImageResource(R.mipmap.picture);
            } else if (TextUtils.equals(addCourseVideoBean.getSourcetype(), "audio")) {
                holder.iconType.setImageResource(R.mipmap.icn_resource_audio);
            }

            // The checkbox icon is taken from the bean's own checked flag, which the rlIcnMore tap
            // flips.
            if (addCourseVideoBean.isChecked()) {
                holder.checkBox.setImageResource(R.mipmap.icon_checked);
            } else {
                holder.checkBox.setImageResource(R.mipmap.icon_check_disable);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be attached before setmData.
        return null == mData ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the footer type for an empty or null isbn; onBindViewHolder tests the same
        // field, so the two always agree.
        return TextUtils.isEmpty(mData.get(position).getIsbn()) ? TYPE_NOT_HAS_LOAD_MORE : TYPE_ITEM;
    }


    /**
     * Looks up the child views once per holder; unlike the other adapters, this holder has no
     * teacher name or creation time view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imCourseware;
        TextView tvName;
        ImageView checkBox;
        RelativeLayout rlIcnMore;
        ImageView iconType;

        public MyViewHolder(View itemView) {
            super(itemView);
            imCourseware = (ImageView) itemView.findViewById(R.id.im_courseware);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            checkBox = itemView.findViewById(R.id.im_checkbox);
            rlIcnMore = itemView.findViewById(R.id.rl_icn_more);
            iconType = itemView.findViewById(R.id.icon_type);
        }
    }
}
