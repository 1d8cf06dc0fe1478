/*
 * Lists course videos as rows with a cover, a title and a radio image, plus a placeholder row type
 * for items whose ISBN is empty. Tapping a row plays the video in VideoPlayerActivity, unless it
 * is a "video" source whose resource type is missing or not in BaseApplication.suffixList; in that
 * case an alert reports it as unsupported. Tapping the row's more area runs a similar type check,
 * then stores the item in selectItem and selectId, notifies the listener and redraws every row so
 * the radio is filled only on the matching row. setSelectId lets the caller preselect a row by
 * source id and drops any item picked earlier.
 */
package com.rw.learning.platform.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.rw.learning.platform.model.AddCourseVideoBean;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.main.OnItemClickListener;
import com.rw.learning.zengzhi.online.reader.VideoPlayerActivity;

import java.util.List;

public class AddCourseVideoAdapter extends RecyclerView.Adapter<AddCourseVideoAdapter.MyViewHolder> {

    /**
     * View type for a real video row, returned by getItemViewType when the item has an ISBN.
     */
    private static final int TYPE_ITEM = 2;
    /**
     * View type for the placeholder row from view_not_more_resource; onBindViewHolder skips these
     * rows, so their holder fields are never used.
     */
    private static final int TYPE_NOT_HAS_LOAD_MORE = 1;
    private List<AddCourseVideoBean> mData;
    private OnItemClickListener<AddCourseVideoBean> mOnItemClickListener;
    /**
     * A row counts as selected if it is the same object as selectItem or its source id equals
     * selectId.
     */
    private String selectId;
    private AddCourseVideoBean selectItem;

    public void setmData(List<AddCourseVideoBean> mData) {
        this.mData = mData;

    }

    public void setOnItemClickListener(OnItemClickListener<AddCourseVideoBean> listener) {
        mOnItemClickListener = listener;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
        // Dropping the object reference leaves the id as the only thing that decides which row is
        // checked after a preselect.
        if (selectItem != null) {
            selectItem = null;
        }
    }

    public String getSelectId() {
        return selectId;
    }

    public AddCourseVideoBean getSelectItem() {
        return selectItem;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MyViewHolder cViewHolder = null;
        if (viewType == TYPE_ITEM) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_add_coursevideo_item, parent, false);
            final MyViewHolder holder = new MyViewHolder(view);
            cViewHolder = holder;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    // The player opens unless the item is a "video" source with a missing or
                    // unlisted resource type; other source types skip the check. Example: source
                    // type "video" with resource type "MP4" is lowercased to "mp4" and plays only
                    // if suffixList contains "mp4".
                    if (TextUtils.equals("video", mData.get(position).getSourcetype())
                            && (TextUtils.isEmpty(mData.get(position).getResourcetype())
                            || !BaseApplication.suffixList.contains(mData.get(position).getResourcetype().toLowerCase()))) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                        // 1. 实例化AlertDialog.Builder时需要传入Context
                        // 2. 设置属性
                        if (!TextUtils.isEmpty(mData.get(position).getResourcetype())) {
                            // The unsupported message puts the actual resource type into the
                            // not_support_video string when there is one; otherwise a fixed word
                            // takes its place.
                            builder.setMessage(String.format(v.getContext().getString(R.string.not_support_video), mData.get(position).getResourcetype()));
                        } else {
                            builder.setMessage(String.format(v.getContext().getString(R.string.not_support_video), "该"));
                        }

                        builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // 3. 创建AlertDialog
                        AlertDialog alertDialog = builder.create();
                        // 4. 显示对话框
                        alertDialog.show();

                    } else {
                        Intent intent = new Intent(v.getContext(), VideoPlayerActivity.class);
                        // The player gets the resource link after it passes through
                        // Utils.getVideoUrl, plus the title under "videoName".
                        intent.putExtra("videoPath",Utils.getVideoUrl(mData.get(position).getResourcelink()));
                        intent.putExtra("videoName",mData.get(position).getTitle());
                        v.getContext().startActivity(intent);
                    }
                }
            });
            // Only TYPE_ITEM holders get this listener, and it is attached once per holder here
            // rather than on each bind.
            cViewHolder.rlIcnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap on the more area does nothing at all, not even
                    // the selection or the alert.
                    if (mOnItemClickListener != null) {
                        int position = holder.getLayoutPosition();
                        // Unlike the row click, this check ignores the source type, so any item
                        // with a missing or unlisted resource type cannot be selected here.
                        if ( TextUtils.isEmpty(mData.get(position).getResourcetype())
                                || !BaseApplication.suffixList.contains(mData.get(position).getResourcetype().toLowerCase())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                            // 1. 实例化AlertDialog.Builder时需要传入Context
                            // 2. 设置属性
                            if (!TextUtils.isEmpty(mData.get(position).getResourcetype())) {
                                builder.setMessage(String.format(v.getContext().getString(R.string.not_support_video), mData.get(position).getResourcetype()));
                            } else {
                                builder.setMessage(String.format(v.getContext().getString(R.string.not_support_video), "该"));
                            }

                            builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            // 3. 创建AlertDialog
                            AlertDialog alertDialog = builder.create();
                            // 4. 显示对话框
                            alertDialog.show();
                        } else {
                            // Both the object and its source id are stored so the bind check
                            // matches either one; notifyDataSetChanged then redraws all rows,
                            // which empties the radio on the row that was checked before.
                            selectItem = mData.get(position);
                            selectId = mData.get(position).getSourceid();
                            mOnItemClickListener.onItemClick(position, mData.get(position), v);
                            AddCourseVideoAdapter.this.
                                    notifyDataSetChanged();
                        }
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
        // Placeholder rows (empty ISBN) have nothing to bind, matching the type chosen in
        // getItemViewType.
        if (!TextUtils.isEmpty(mData.get(position).getIsbn())) {
            AddCourseVideoBean addCourseVideoBean = mData.get(position);
            holder.tvName.setText(addCourseVideoBean.getTitle());
            // The cover URL last loaded is kept as a view tag, so a rebind with the same cover,
            // such as the redraw after a selection, does not fetch the image again.
            String old = (String) holder.imCourseware.getTag(R.id.glide_uri);
            String cover = addCourseVideoBean.getCoverImg();
            if (!TextUtils.equals(cover, old)) {
                holder.imCourseware.setTag(R.id.glide_uri, cover);
                Utils.showImage(cover, R.mipmap.course_bg_default_new, R.mipmap.course_bg_default_new, holder.imCourseware);
            }
            // The checked flag on the item is rewritten on every bind, so it reflects the current
            // selection only for rows bound since the selection changed.
            if (addCourseVideoBean == selectItem || TextUtils.equals(addCourseVideoBean.getSourceid(), selectId)) {
                addCourseVideoBean.setChecked(true);
            } else {
                addCourseVideoBean.setChecked(false);
            }
            if (addCourseVideoBean.isChecked()) {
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

        // TextUtils.isEmpty treats a null ISBN as empty too, so such items also get the
        // placeholder row.
        return TextUtils.isEmpty(mData.get(position).getIsbn()) ? TYPE_NOT_HAS_LOAD_MORE : TYPE_ITEM;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imCourseware;
        TextView tvName;
        ImageView checkBox;
        RelativeLayout rlIcnMore;

        public MyViewHolder(View view) {
            super(view);
            imCourseware = (ImageView) view.findViewById(R.id.im_courseware);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            checkBox = (ImageView) view.findViewById(R.id.im_checkbox);
            rlIcnMore = (RelativeLayout) view.findViewById(R.id.rl_icn_more);
        }
    }

}
