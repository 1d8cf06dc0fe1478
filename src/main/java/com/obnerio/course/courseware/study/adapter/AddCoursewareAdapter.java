/*
 * Shows courseware beans in a RecyclerView: a bean with an empty upload resource id becomes a
 * no-more footer row, and any other bean becomes a selectable courseware row. The caller supplies
 * the list through setmData and reads the user's picks from getSelectItems. Picks live in
 * selectItems, separate from the data list, and each bind copies them into the bean's checked
 * flag. Tapping a row toggles its bean and redraws every row, except rows that have a source and a
 * state other than "1", which only show a toast. Bind fills the title, page count, add time and
 * teacher, a status badge for those same blocked rows, and a thumbnail that is loaded once per
 * URL.
 */
package com.obnerio.course.courseware.study.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.StringUtils;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.obnerio.course.R;
import com.obnerio.course.common.NoMoreViewHolder;
import com.obnerio.course.courseware.study.bean.AddCoursewareBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加课件内容
 */
public class AddCoursewareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * setmData stores the caller's own list and starts no refresh, so a redraw needs a separate
     * notify call; while the list is null, getItemCount reports zero rows.
     */
    private List<AddCoursewareBean> mData;
    /**
     * View type for beans with an empty upload resource id, inflated from the no-more-resource
     * layout and never bound.
     */
    private static final int TYPE_NOT_HAS_LOAD_MORE = 1;
    private static final int TYPE_ITEM = 2;

    public void setmData(List<AddCoursewareBean> mData) {
        this.mData = mData;
    }

    /**
     * Picks live here rather than on the beans, and membership uses AddCoursewareBean equality;
     * only clearSelectItems empties this list, so earlier picks survive setmData.
     */
    private List<AddCoursewareBean> selectItems = new ArrayList<>();

    public List<AddCoursewareBean> getSelectItems() {
        return selectItems;
    }

    public void clearSelectItems() {
        selectItems.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_add_courseware_item, parent, false);
            AddCoursewareHolder holder = new AddCoursewareHolder(view);
            // One listener is set per created holder, and the position is read at click time
            // because the holder is rebound to other positions as rows recycle.
            view.setOnClickListener(v -> {
                int layoutPosition = holder.getLayoutPosition();
                AddCoursewareBean data = mData.get(layoutPosition);
                // A row is blocked when it has a source and its state is not "1": source "a" with
                // state "0" shows the toast and leaves the selection unchanged, while an empty
                // source is selectable whatever the state.
                if (!StringUtils.isEmpty(data.getSource()) &&!StringUtils.equals("1",data.getState())){
                    ToastUtil.getInstance().
                             showToast("不能添加转换中和转换失败的课件");
                    // Called before returning so that the tracking hook also sees blocked taps.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (selectItems.contains(data)) {
                    selectItems.remove(data);
                } else {
                    selectItems.add(data);
                }
                // A full refresh redraws every row's checkbox image from selectItems.
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            return holder;
        } else if (viewType == TYPE_NOT_HAS_LOAD_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_not_more_resource, parent, false);
            return new NoMoreViewHolder(view);
        }
        // Reached only for a view type other than the two that getItemViewType returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows have nothing to bind.
        if (getItemViewType(position) == TYPE_ITEM) {
            AddCoursewareHolder itemHolder = (AddCoursewareHolder) holder;
            AddCoursewareBean data = mData.get(position);
            itemHolder.tvName.setText(data.getTitle());
            itemHolder.tvPageNum.setText(String.format(BaseApplication.getApplication().getString(R.string.ppt_count), data.getCount()));
            if (TextUtils.isEmpty(data.getAddtime())) {
                itemHolder.tvCreateTime.setText("");
            } else {
                itemHolder.tvCreateTime.setText(data.getAddtime());
            }
            // Same condition as the click guard: state "0" labels the row as failed and any other
            // state besides "1" as converting; GONE is set explicitly because a recycled holder
            // keeps the previous row's visibility.
            if (!StringUtils.isEmpty(data.getSource())&&!StringUtils.isEmpty(data.getSource())&&!StringUtils.equals("1",data.getState())){
                if (StringUtils.equals("0",data.getState())){
                    itemHolder.tvStatus.setText("转换失败");
                }else {
                    itemHolder.tvStatus.setText("转换中");
                }
                itemHolder.clStatus.setVisibility(View.VISIBLE);
            }else {
                itemHolder.clStatus.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(data.getPptimg())) {
                // The glide_uri tag stores the URL last requested for this ImageView, so rebinding
                // the same row skips the load, for example during the full refresh after each tap.
                String imgTag = (String) itemHolder.imCourseware.getTag(R.id.glide_uri);
                String imgUri = "http://courseware.example/" + data.getPptimg();
                if (!imgUri.equals(imgTag)) {
                    itemHolder.imCourseware.setTag(R.id.glide_uri, imgUri);
                    ImageLoader.getInstance().loadImage(itemHolder.imCourseware.getContext(), ImageConfigImpl.builder()
                            .imageView(itemHolder.imCourseware)
                            .errorPic(R.mipmap.course_bg_default)
                            .placeholder(R.mipmap.course_bg_default)
                            .url(imgUri)
                            .isImageRadius(false)
                            .build());
                }
            } else {
                // Clearing the tag after showing the default image makes the next non-empty URL
                // differ from the tag, so it loads.
                itemHolder.imCourseware.setTag(R.id.glide_uri, "");
                itemHolder.imCourseware.setImageResource(R.mipmap.course_bg_default);
            }
            if (TextUtils.isEmpty(data.getAdduser())) {
                // 设置老师名字
                itemHolder.tvTeacherName.setText(String.format(BaseApplication.getApplication().getString(R.string.ppt_teacher), ""));
            } else {
                itemHolder.tvTeacherName.setText(String.format(BaseApplication.getApplication().getString(R.string.ppt_teacher), data.getAdduser()));
            }

            // Every bind overwrites the bean's checked flag from selectItems, so selectItems is
            // the source of truth.
            data.setChecked(selectItems.contains(data));
            if (data.isChecked()){
                itemHolder.imCheckbox.setImageResource(R.mipmap.icon_checked);
            }else {
                itemHolder.imCheckbox.setImageResource(R.mipmap.icon_check_disable);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads mData directly; RecyclerView only asks about positions below getItemCount, which
        // is zero while mData is null.
        if (TextUtils.isEmpty(mData.get(position).getUploadresourceid())) {
            return TYPE_NOT_HAS_LOAD_MORE;
        }
        return TYPE_ITEM;
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor through the generated binding,
     * and are null again after that binding's unbind.
     */
    class AddCoursewareHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon_type)
        ImageView iconType;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_page_num)
        TextView tvPageNum;
        @BindView(R.id.tv_teacher_name)
        TextView tvTeacherName;
        @BindView(R.id.tv_create_time)
        TextView tvCreateTime;
        @BindView(R.id.im_courseware)
        ImageView imCourseware;
        @BindView(R.id.im_checkbox)
        ImageView imCheckbox;
        @BindView(R.id.rl_icn_more)
        RelativeLayout rlIcnMore;
        @BindView(R.id.tvStatus)
        TextView tvStatus;
        @BindView(R.id.clStatus)
        ConstraintLayout clStatus;

        AddCoursewareHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
