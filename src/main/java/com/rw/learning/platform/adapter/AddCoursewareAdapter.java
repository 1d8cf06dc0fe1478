/*
 * Lists uploaded coursewares as selectable rows showing title, page count, add time, author and
 * cover, with a placeholder row type for items that lack an upload resource id. When a listener is
 * set, a row tap stores the item in selectItem and its upload resource id in selectId, tells the
 * listener and redraws every row. Binding marks a row checked if it is that object or has that id.
 * setSelectId lets the caller preselect by id and clears the stored object.
 */
package com.rw.learning.platform.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.platform.model.AddCoursewareBean;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.main.OnItemClickListener;

import java.util.List;

public class AddCoursewareAdapter extends RecyclerView.Adapter<AddCoursewareAdapter.MyViewHolder> {

    /**
     * Real rows use TYPE_ITEM; items with an empty upload resource id use TYPE_NOT_HAS_LOAD_MORE
     * and the view_not_more_resource layout.
     */
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_NOT_HAS_LOAD_MORE = 1;
    private List<AddCoursewareBean> mData;
    private OnItemClickListener<AddCoursewareBean> mOnItemClickListener;
    private String selectId;
    private AddCoursewareBean selectItem;

    public void setmData(List<AddCoursewareBean> mData) {
        this.mData = mData;
    }

    public void setOnItemClickListener(OnItemClickListener<AddCoursewareBean> listener) {
        mOnItemClickListener = listener;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
        if (selectItem != null) {
            selectItem = null;
        }
    }

    public String getSelectId() {
        return selectId;
    }

    public AddCoursewareBean getSelectItem() {
        return selectItem;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MyViewHolder cViewHolder = null;
        if (viewType == TYPE_ITEM) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_add_courseware_item, parent, false);
            final MyViewHolder holder = new MyViewHolder(view);
            cViewHolder = holder;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Read at tap time because holders are recycled across positions.
                        int position = holder.getLayoutPosition();
                        // Selection happens only inside the listener check, so without a listener
                        // a row tap selects nothing.
                        selectItem = mData.get(position);
                        selectId = mData.get(position).getUploadresourceid();
                        mOnItemClickListener.onItemClick(position, mData.get(position), v);
                        // A full redraw is what clears the radio on the row that was selected
                        // before, since each bind recomputes its checked state.
                        AddCoursewareAdapter.this.
                                notifyDataSetChanged();
                    }
                }
            });
        } else if (viewType == TYPE_NOT_HAS_LOAD_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_not_more_resource, parent, false);
            cViewHolder = new MyViewHolder(view);
        }

        return cViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Placeholder rows have no views to fill, matching getItemViewType.
        if (!TextUtils.isEmpty(mData.get(position).getUploadresourceid())) {
            AddCoursewareBean addCoursewareBean = mData.get(position);
            holder.tvName.setText(addCoursewareBean.getTitle());
            // The page count is formatted into the ppt_count string.
            holder.tvPageNum.setText(String.format(BaseApplication.getAppContext().getString(R.string.ppt_count), addCoursewareBean.getCount()));
            if (TextUtils.isEmpty(addCoursewareBean.getAddtime())) {
                holder.tvCreateTime.setText("");
            } else {
                holder.tvCreateTime.setText(addCoursewareBean.getAddtime());
            }
            String old = (String) holder.imCourseware.getTag(R.id.glide_uri);
            // The image URL is the item's pptimg path after a fixed base prefix; comparing it with
            // the tag from the last load avoids reloading an unchanged cover on every redraw.
            String cover = "http://platform.example/" + addCoursewareBean.getPptimg();
            if (!cover.equals(old)) {
                holder.imCourseware.setTag(R.id.glide_uri, cover);
                Utils.showImage(cover, R.mipmap.course_bg_default_new,
                        R.mipmap.course_bg_default_new, holder.imCourseware);
            }
            // An empty author still goes through the ppt_teacher format, so the label shows with a
            // blank name instead of disappearing.
            if (TextUtils.isEmpty(addCoursewareBean.getAdduser())) {
                holder.tvTeacherName.setText(String.format(BaseApplication.getAppContext().getString(R.string.ppt_teacher), ""));
            } else {
                holder.tvTeacherName.setText(String.format(BaseApplication.getAppContext().getString(R.string.ppt_teacher), addCoursewareBean.getAdduser()));
            }
            // The checked flag is recomputed on each bind from the stored object or id, so a
            // preselected id checks its row without any tap.
            if (addCoursewareBean == selectItem || TextUtils.equals(addCoursewareBean.getUploadresourceid(), selectId)) {
                addCoursewareBean.setChecked(true);
            } else {
                addCoursewareBean.setChecked(false);
            }
            if (addCoursewareBean.isChecked()) {
                holder.checkBox.setImageResource(R.mipmap.radio_h);
            } else {
                holder.checkBox.setImageResource(R.mipmap.radio);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Items with a null or empty upload resource id become the placeholder row.
        return TextUtils.isEmpty(mData.get(position).getUploadresourceid()) ? TYPE_NOT_HAS_LOAD_MORE : TYPE_ITEM;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imCourseware;
        TextView tvName;
        TextView tvPageNum;
        TextView tvTeacherName;
        TextView tvCreateTime;
        ImageView checkBox;

        public MyViewHolder(View view) {
            super(view);
            imCourseware = (ImageView) view.findViewById(R.id.im_courseware);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvPageNum = (TextView) view.findViewById(R.id.tv_page_num);
            tvTeacherName = (TextView) view.findViewById(R.id.tv_teacher_name);
            tvCreateTime = (TextView) view.findViewById(R.id.tv_create_time);
            checkBox = (ImageView) view.findViewById(R.id.im_checkbox);
        }
    }

}
