/*
 * Shows a list of questions in a RecyclerView, always with content and time. In teacher mode each
 * row also shows the asker's name and a circular avatar loaded from a URL. The data list and the
 * mode come from setters that do not notify the adapter. Binding reads both on every call.
 */
package com.obnerio.control.adapter;

import android.support.v7.widget.RecyclerView;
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
import com.obnerio.control.bean.GetQuestionInfoByPageBean;
import com.obnerio.course.R;

import java.util.List;

/**
 * 描述：问题人员adapter
 */
public class PptQuestionAdapter extends RecyclerView.Adapter<PptQuestionAdapter.QuestionViewHolder> {

    private boolean isTeacherMode = false;
    private List<GetQuestionInfoByPageBean> mData;

    /**
     * Only stores the list; the caller must refresh the adapter itself, and a null list yields
     * zero items.
     */
    public void setmData(List<GetQuestionInfoByPageBean> mData) {
        this.mData = mData;
    }

    public void setTeacherMode(boolean teacherMode) {
        isTeacherMode = teacherMode;
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jxpt_view_ppt_question_item, parent, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position) {
        // Assumes mData was set, since getItemCount returns zero while it is null and so no bind
        // happens then.
        GetQuestionInfoByPageBean bean = mData.get(position);
        holder.tvQuestionContent.setText(bean.getContent());
        if (isTeacherMode) {
            // Falls back to the username when the real name is empty, e.g. realname "" and
            // username "s01" shows "s01".
            String name = StringUtils.isEmpty(bean.getRealname()) ? bean.getUsername() : bean.getRealname();
            holder.name.setText(name);
            // The glide_uri tag keeps the URL last requested for this view, so a recycled holder
            // already showing the same avatar is not reloaded.
            String tag = (String) holder.civImage.getTag(R.id.glide_uri);
            // The URL is the logo file appended to a fixed prefix.
            String url = "http://images.example/" + mData.get(position).getLogofile();
            if (!StringUtils.isEmpty(url) && !url.equals(tag)) {
                holder.civImage.setTag(R.id.glide_uri, url);
                ImageLoader.getInstance().loadImage(holder.itemView.getContext(), ImageConfigImpl
                        .builder()
                        .imageView(holder.civImage)
                        .errorPic(R.mipmap.person_head_default)
                        .placeholder(R.mipmap.person_head_default)
                        .url(url)
                        .isCircle(true)
                        .build());
            } else if (StringUtils.isEmpty(url)) {
                holder.civImage.setTag(R.id.glide_uri, "");
                holder.civImage.setImageResource(R.mipmap.person_head_default);
            }
            holder.name.setVisibility(View.VISIBLE);
            holder.civImage.setVisibility(View.VISIBLE);
            // Teacher mode prefixes the time with "提交于" (submitted at), while other rows show the
            // bare time.
            holder.tvQuestionTime.setText(String.format("提交于 %s", bean.getAddtime()));
        } else {
            holder.tvQuestionTime.setText(bean.getAddtime());
            // Visibility is set in both branches because holders are reused across mode changes
            // and rows.
            holder.name.setVisibility(View.GONE);
            holder.civImage.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Its fields are filled by ButterKnife through the generated view binding when the holder is
     * built.
     */
    class QuestionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.civImage)
        ImageView civImage;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.tv_question_content)
        TextView tvQuestionContent;
        @BindView(R.id.tv_question_time)
        TextView tvQuestionTime;

        QuestionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
