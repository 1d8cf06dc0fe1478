/*
 * Lists LibResourceBean entries as single-choice rows, and draws entries whose code is empty as a
 * "no more resources" row. A tap on the row body previews the resource: an image opens
 * PicFullScreenActivity and a video opens VideoPlayerActivity. A tap on rlIcnMore makes that row
 * the selection, records it in selectItem and selectId, calls OnItemClickListener.onItemClick and
 * redraws every row. The selection lives in the adapter, and onBindViewHolder rewrites each bean's
 * checked flag from it. Because of this, setSelectId can preset the choice by upload resource id
 * before any tap.
 */
package com.rw.learning.platform.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.platform.model.LibResourceBean;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.main.OnItemClickListener;
import com.rw.learning.zengzhi.online.reader.VideoPlayerActivity;
import com.rw.learning.zengzhi.reader.ImageBean;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.reader.pic.PicFullScreenActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddLibResourceAdapter extends RecyclerView.Adapter<AddLibResourceAdapter.MyViewHolder> {

    /**
     * Stored as passed; each bind writes setChecked into these beans, overwriting any checked
     * state they arrived with.
     */
    private List<LibResourceBean> mData;

    private static final int TYPE_NOT_HAS_LOAD_MORE = 0x01;
    private static final int TYPE_ITEM = 0x02;
    /**
     * Controls selection: while it is null, the rlIcnMore tap does nothing, so selectItem and
     * selectId stay unchanged.
     */
    private OnItemClickListener<LibResourceBean> mOnItemClickListener;

    /**
     * 这个主要设置界面内容
     *
     * @param mData
     */
    public void setmData(List<LibResourceBean> mData) {
        this.mData = mData;
    }

    public void setOnItemClickListener(OnItemClickListener<LibResourceBean> listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Upload resource id of the selected row, compared on every bind. While it is null, a bean
     * whose upload resource id is also null counts as selected, because TextUtils.equals treats
     * two nulls as equal.
     */
    private String selectId;

    /**
     * The bean picked by the last rlIcnMore tap, matched by reference on bind. It is null before
     * any tap and after setSelectId.
     */
    private LibResourceBean selectItem;

    /**
     * 设置当前列表中选中的资源源
     * @param id
     */
    public void setSelectId(String id) {
        selectId = id;
        selectItem = null;
    }

    /**
     * 获取当前选中的id
     * @return
     */
    public String getSelectId() {
        return selectId;
    }

    /**
     * Returns null before any tap and after setSelectId, even when a listed bean matches selectId.
     */
    public LibResourceBean getSelectItem() {
        return selectItem;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_add_libresource_item, parent, false);
            viewHolder = new MyViewHolder(view);
            final MyViewHolder finalViewHolder = viewHolder;
            // An exception from any branch below, including a bad resourcelink, is printed and
            // swallowed by the catch. A failed preview therefore leaves the list unchanged.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = finalViewHolder.getLayoutPosition();
                    try {
                        if (TextUtils.equals("img", mData.get(position).getSourcetype())) {
                            ArrayList<ImageBean> imgList = new ArrayList<ImageBean>();
                            // resourcelink holds Base64-encoded JSON whose "path" gives the image
                            // location. Only the part from the last separator on is passed, for
                            // example "a/b/c.jpg" becomes "/c.jpg". Bad Base64 or bad JSON throws
                            // and lands in the catch, so the click does nothing.
                            String resourcesLink = new String(Base64.decode(mData.get(position).getResourcelink(), Base64.DEFAULT));
                            JSONObject json = new JSONObject(resourcesLink);
                            String path = json.optString("path");
                            ImageBean bean = new ImageBean(mData.get(position).getTitle(), "",
                                    ReaderUtil.getOnlineImagePath(mData.get(position).getIsbn(), File.separator + path.substring(path.lastIndexOf(File.separator) + 1),
                                            BasicConfig.IMAGE_TYPE));
                            imgList.add(bean);
                            // The application context is not an Activity, so starting an activity
                            // from it needs FLAG_ACTIVITY_NEW_TASK.
                            Intent in = new Intent(BaseApplication.getAppContext(), PicFullScreenActivity.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The viewer gets a one-image list, opened at index 0, with isOnline
                            // set to true.
                            in.putExtra("imgList", imgList);
                            in.putExtra("position", 0);
                            in.putExtra("isOnline", true);
                            BaseApplication.getAppContext().startActivity(in);
                        } else if (TextUtils.equals("video", mData.get(position).getSourcetype())) {
                            // Started from the view's own context, so no new-task flag is set; the
                            // playable URL comes from Utils.getVideoUrl with the bean's
                            // resourcelink and isbn.
                            Intent intent = new Intent(v.getContext(), VideoPlayerActivity.class);
                            intent.putExtra("videoPath", Utils.getVideoUrl(mData.get(position).getResourcelink(), mData.get(position).getIsbn()));
                            intent.putExtra("videoName", mData.get(position).getTitle());
                            v.getContext().startActivity(intent);
                        } else if (TextUtils.equals("sound", mData.get(position).getSourcetype())) {
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            viewHolder.rlIcnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        int position = finalViewHolder.getLayoutPosition();
                        // Both the bean and its id are stored, so bind can match either.
                        // notifyDataSetChanged is used because the row that loses the selection
                        // must be redrawn as well as the tapped one.
                        selectItem = mData.get(position);
                        selectId = mData.get(position).getUploadresourceid();
                        mOnItemClickListener.onItemClick(position, mData.get(position), v);
                        notifyDataSetChanged();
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

        // Same empty-code test as getItemViewType, so only TYPE_ITEM holders are filled in.
        if (!TextUtils.isEmpty(mData.get(position).getCode())) {
            LibResourceBean data = mData.get(position);
            holder.tvName.setText(data.getTitle());
            // The tag under R.id.glide_uri holds the URL last loaded into this view; the full
            // redraw after each selection therefore reloads no cover that is already shown.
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

            // The checked flag is recomputed on every bind, so a previously selected bean is
            // unchecked once the selection moves. It matches the clicked bean by reference, or any
            // bean whose upload resource id equals selectId. After setSelectId clears selectItem,
            // only the id comparison applies.
            data.setChecked(data == selectItem || TextUtils.equals(data.getUploadresourceid(), selectId));

            // Radio-style icons: radio_h marks the selected row and radio marks every other row.
            if (data.isChecked()) {
                holder.checkBox.setImageResource(R.mipmap.radio_h);
            } else {
                holder.checkBox.setImageResource(R.mipmap.radio);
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

        public MyViewHolder(View itemView) {
            super(itemView);
            imCourseware = (ImageView) itemView.findViewById(R.id.im_courseware);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTeacherName = (TextView) itemView.findViewById(R.id.tv_teacher_name);
            tvCreateTime = (TextView) itemView.findViewById(R.id.tv_create_time);
            checkBox = itemView.findViewById(R.id.im_checkbox);
            rlIcnMore = itemView.findViewById(R.id.rl_icn_more);
        }
    }
}
