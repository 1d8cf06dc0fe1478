/*
 * Lists the teachers co-building a class, each with an avatar, login name, real name and a remove
 * button, and reports taps on a row or on its remove button to listeners set from outside. The
 * remove button appears only when the viewer is the creator, the class has not ended and the row's
 * teacher is not flagged "Y" as creator. The teacher list is shared by reference with the caller
 * through setData and getDatas, and removeItem edits that same list in place. getTeacherNames
 * turns the current list into one semicolon-separated string of usernames.
 */
package com.rw.learning.platform.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.model.TogetherBuildTeacherBean;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.main.OnItemClickListener;

import java.util.ArrayList;

public class TogetherBuildTeacherAdapter extends RecyclerView.Adapter<TogetherBuildTeacherAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<TogetherBuildTeacherBean> mData = new ArrayList<>();
    private OnItemClickListener<TogetherBuildTeacherBean> mOnItemClickListener;
    private OnItemClickListener<TogetherBuildTeacherBean> mOnItemRemoveListener;
    /**
     * Both flags are read only in onBindViewHolder; setEnding and setCreator do not notify, so a
     * change shows only on rows bound afterwards.
     */
    private boolean isEnding = false;
    private boolean isCreator = false;

    public TogetherBuildTeacherAdapter(Context context, boolean isCreator) {
        this.mContext = context;
        this.isCreator = isCreator;
    }

    public void setData(ArrayList<TogetherBuildTeacherBean> data) {
        this.mData = data;
        this.notifyDataSetChanged();
    }

    public void setEnding(boolean isEnding) {
        this.isEnding = isEnding;
    }

    public void setCreator(boolean creator) {
        isCreator = creator;
    }

    public ArrayList<TogetherBuildTeacherBean> getDatas() {
        return mData;
    }

    public void setOnItemClickListener(OnItemClickListener<TogetherBuildTeacherBean> listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemRemoveListener(OnItemClickListener<TogetherBuildTeacherBean> listener) {
        this.mOnItemRemoveListener = listener;
    }

    /**
     * Joins usernames with ";" and drops the trailing separator: "li" and "wang" give "li;wang", a
     * single teacher gives just the name, and a null or empty list gives "".
     */
    public String getTeacherNames() {
        StringBuilder buffer = new StringBuilder();
        if (mData != null && mData.size() > 0) {
            for (TogetherBuildTeacherBean teacher : mData) {
                buffer.append(teacher.getUsername()).append(";");
            }
        }

        return buffer.length() > 0 ? buffer.substring(0, buffer.length() - 1) : "";
    }

    /**
     * Matching uses the bean's equals; an item not in the list is ignored without any refresh.
     */
    public void removeItem(TogetherBuildTeacherBean item) {
        if (mData != null && mData.contains(item)) {
            mData.remove(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_together_build_teacher, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Returns early when the list is null or has shrunk below this position.
        if (mData == null || mData.size() <= position) {
            return;
        }
        final TogetherBuildTeacherBean bean = mData.get(position);
        if (bean != null) {
            holder.tvLoginName.setText(bean.getUsername());
            holder.tvName.setText(bean.getRealname());
            // The last loaded avatar URL is kept as a view tag, so a recycled holder that already
            // shows this URL skips loading it again.
            String tag = (String) holder.civImage.getTag(R.id.glide_uri);
            String url = String.format("%s%s", "http://images.example/", bean.getLogofile());
            if (!url.equals(tag)) {
                holder.civImage.setTag(R.id.glide_uri, url);
                Utils.showCircleImageWidthBorder(url, R.mipmap.person_head_default, R.mipmap.person_head_default, holder.civImage);
            }

            // A teacher flagged as creator never gets a remove button, whatever the viewer's role.
            if (bean.getCreater() != null && "Y".equals(bean.getCreater())) {
                holder.ivRemoveTeacher.setVisibility(View.GONE);
            } else {
                if (isEnding || !isCreator) {
                    holder.ivRemoveTeacher.setVisibility(View.GONE);
                } else {
                    holder.ivRemoveTeacher.setVisibility(View.VISIBLE);
                }
            }

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // The position is the one captured at bind time; removeItem refreshes the
                        // whole list, which rebinds rows with their new positions.
                        mOnItemClickListener.onItemClick(position, bean, holder.layout);
                    }
                }
            });

            holder.ivRemoveTeacher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemRemoveListener != null) {
                        // Only reports the tap, passing the row layout rather than the button;
                        // changing the list is left to the listener, for example through
                        // removeItem.
                        mOnItemRemoveListener.onItemClick(position, bean, holder.layout);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        private ImageView civImage;
        private ImageView ivTeacherVerify;
        TextView tvLoginName;
        TextView tvName;
        ImageView ivRemoveTeacher;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            civImage = itemView.findViewById(R.id.civImage);
            ivTeacherVerify = itemView.findViewById(R.id.ivTeacherVerify);
            tvLoginName = itemView.findViewById(R.id.tvLoginName);
            tvName = itemView.findViewById(R.id.tvName);
            ivRemoveTeacher = itemView.findViewById(R.id.ivRemoveTeacher);
        }
    }
}
