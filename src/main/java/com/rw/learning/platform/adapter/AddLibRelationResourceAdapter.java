/*
 * Lists LibResourceBean entries in a RecyclerView as rows that can each be checked on their own,
 * and draws entries whose code is empty as a plain "no more resources" row. A tap on a row body
 * passes its position to RelationItemOnClickListener.onListClick. A tap on the rlIcnMore area
 * flips the bean's checked flag, reports it through onSelect and redraws that row. For a video
 * whose resource type is not mp4, that tap shows an alert instead. The checked state is kept on
 * the beans themselves, so binding only reflects it and the caller's list carries the selection.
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
import com.rw.learning.base.BaseApplication;
import com.rw.learning.platform.event.RelationItemOnClickListener;
import com.rw.learning.platform.model.LibResourceBean;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.main.OnItemClickListener;

import java.util.List;

public class AddLibRelationResourceAdapter extends RecyclerView.Adapter<AddLibRelationResourceAdapter.MyViewHolder> {

    /**
     * Stored exactly as passed to setmData; toggling calls setChecked on these same beans, so the
     * caller's list sees each change.
     */
    private List<LibResourceBean> mData;

    /**
     * View type for entries with an empty code; these rows inflate view_not_more_resource and get
     * no listeners and no bound data.
     */
    private static final int TYPE_NOT_HAS_LOAD_MORE = 0x01;
    private static final int TYPE_ITEM = 0x02;
    /**
     * Receives both row taps and check toggles; while it is null, taps do nothing and no row can
     * be toggled.
     */
    private RelationItemOnClickListener<LibResourceBean> relationItemOnClickListener;
    private OnItemClickListener<LibResourceBean> mOnItemClickListener;

    /**
     * Only swaps the reference and does not notify the adapter, so the caller must call a notify
     * method for the rows to redraw.
     */
    public void setmData(List<LibResourceBean> mData) {
        this.mData = mData;
    }

    public void setRelationItemOnClickListener(RelationItemOnClickListener<LibResourceBean> relationItemOnClickListener) {
        this.relationItemOnClickListener = relationItemOnClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener<LibResourceBean> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_add_libresource_item, parent, false);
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
                        // Case is ignored, so a resource type of "MP4" counts as supported. A null
                        // or empty resource type never equals "mp4", so such a video always gets
                        // the alert. For "flv" the message is formatted with "flv"; for an empty
                        // type it uses the fixed fallback word.
                        if (TextUtils.equals("video", mData.get(position).getSourcetype()) &&
                                !"mp4".equalsIgnoreCase(mData.get(position).getResourcetype())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                            if (!TextUtils.isEmpty(mData.get(position).getResourcetype())) {
                                builder.setMessage(String.format(v.getContext().getString(R.string.not_support_video),
                                        mData.get(position).getResourcetype()));
                            } else {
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
                            // Example: an unchecked bean becomes checked and onSelect(bean, true)
                            // is called. notifyItemChanged then rebinds only this row, so its
                            // checkbox icon follows isChecked.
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
        // Uses the same empty-code test as getItemViewType, so only TYPE_ITEM holders, whose
        // layout has these views, are filled in.
        if (!TextUtils.isEmpty(mData.get(position).getCode())) {
            LibResourceBean data = mData.get(position);
            holder.tvName.setText(data.getTitle());
            // The URL last loaded into this ImageView is kept in its tag under R.id.glide_uri.
            // Rebinding the same row, as after a toggle, skips the reload. A recycled view with a
            // different cover loads the new URL, with the default image as placeholder.
            String picUrl = (String) holder.imCourseware.getTag(R.id.glide_uri);
            String url = data.getCoverimg();
            if (!TextUtils.equals(url, picUrl)) {
                holder.imCourseware.setTag(R.id.glide_uri, url);
                Utils.showImage(url, R.mipmap.course_bg_default_new, R.mipmap.course_bg_default_new, holder.imCourseware);
            }
            holder.tvTeacherName.setText(String.format(BaseApplication.getAppContext().getString(R.string.ppt_teacher),
                    TextUtils.isEmpty(data.getRealname()) ? data.getAdduser() : data.getRealname()));
            // The label left on screen comes from this branch: adduser, or an empty name when
            // adduser is null or empty.
            if (TextUtils.isEmpty(data.getAdduser())) {
                holder.tvTeacherName.setText(String.format(BaseApplication.getAppContext().getString(R.string.ppt_teacher), ""));
            } else {
                holder.tvTeacherName.setText(String.format(BaseApplication.getAppContext().getString(R.string.ppt_teacher),
                        data.getAdduser()));
            }
            // Matching is exact and case-sensitive; only "video", "img" and "sound" set an icon.
            if (TextUtils.equals(data.getSourcetype(), "video")) {
                holder.iconType.setImageResource(R.mipmap.icn_resource_video);
            } else if (TextUtils.equals(data.getSourcetype(), "img")) {
                holder.iconType.setImageResource(R.mipmap.picture);
            } else if (TextUtils.equals(data.getSourcetype(), "sound")) {
                holder.iconType.setImageResource(R.mipmap.icn_resource_audio);
            }
            if (data.isChecked()) {
                holder.checkBox.setImageResource(R.mipmap.icon_checked);
            } else {
                holder.checkBox.setImageResource(R.mipmap.icon_check_disable);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be attached before setmData is called.
        return null == mData ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TextUtils.isEmpty(mData.get(position).getCode()) ? TYPE_NOT_HAS_LOAD_MORE : TYPE_ITEM;
    }

    /**
     * Looks up the child views once per holder; the footer row uses the same class.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imCourseware;
        TextView tvName;
        TextView tvTeacherName;
        TextView tvCreateTime;
        ImageView checkBox;
        RelativeLayout rlIcnMore;
        ImageView iconType;

        public MyViewHolder(View itemView) {
            super(itemView);
            imCourseware = (ImageView) itemView.findViewById(R.id.im_courseware);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTeacherName = (TextView) itemView.findViewById(R.id.tv_teacher_name);
            tvCreateTime = (TextView) itemView.findViewById(R.id.tv_create_time);
            checkBox = itemView.findViewById(R.id.im_checkbox);
            rlIcnMore = itemView.findViewById(R.id.rl_icn_more);
            iconType = itemView.findViewById(R.id.icon_type);
        }
    }
}
