/*
 * Shows a list of co-teacher rows with avatar, login name, real name and a checkbox image, and
 * lets the user toggle rows while edit mode is on. Callers hand over the list with setData and set
 * the ending, creator and edit-mode flags; none of these setters notifies the adapter, so the
 * caller must refresh it. A tap flips the row bean's check flag, adds or removes the bean in
 * selectList, redraws that row and forwards the event to the item listener. onBindViewHolder reads
 * the same check flag to pick the checkbox image, so the beans themselves carry the selection
 * state.
 */
package com.obnerio.course.releasecourse.adapter;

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
import com.obnerio.utils.OnMultiClickListener;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.listener.OnItemClickListener;
import com.obnerio.course.releasecourse.model.TogetherBuildTeacherBean;

import java.util.ArrayList;
import java.util.List;

public class TogetherBuildTeacherAdapter extends RecyclerView.Adapter<TogetherBuildTeacherAdapter.ViewHolder> {

    /**
     * Held by reference, so taps change the check flags on the caller's own beans.
     */
    private List<TogetherBuildTeacherBean> teacherList;

    /**
     * Beans checked so far, in tap order; getSelectList returns this live list, so it reflects
     * later taps too.
     */
    private List<TogetherBuildTeacherBean> selectList = new ArrayList<>();

    /**
     * Together with isCreator, decides in onBindViewHolder whether a row's checkbox can show at
     * all.
     */
    private boolean isEnding = false;

    private boolean isCreator = false;

    private boolean isEditMode = false;

    private OnItemClickListener<TogetherBuildTeacherBean> mOnItemClickListener;

    public void setEnding(boolean ending) {
        isEnding = ending;
    }

    public void setCreator(boolean creator) {
        isCreator = creator;
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    public void setData(List<TogetherBuildTeacherBean> deptList) {
        this.teacherList = deptList;
    }

    public List<TogetherBuildTeacherBean> getSelectList() {
        return selectList;
    }

    public void setmOnItemClickListener(OnItemClickListener<TogetherBuildTeacherBean> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public TogetherBuildTeacherAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jxpt_adapter_together_teacher_item, parent, false);
        ViewHolder holder = new ViewHolder(rootView);
        rootView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Outside edit mode a tap does nothing at all, and the listener is not called.
                if (!isEditMode) {
                    return;
                }
                // The position is read at tap time rather than captured at bind time, so it still
                // matches the bean after items move; a NO_POSITION result is ignored.
                int position = holder.getLayoutPosition();
                if (position != RecyclerView.NO_POSITION) {
                    TogetherBuildTeacherBean teacherBean = teacherList.get(position);
                    // Rows whose creator flag is "Y" can never be checked, even in edit mode.
                    if (StringUtils.equals(teacherBean.getCreater(), "Y")) {
                        return;
                    }
                    if (teacherBean.isCheck()) {
                        teacherBean.setCheck(false);
                        selectList.remove(teacherBean);
                    } else {
                        teacherBean.setCheck(true);
                        // Only adds when the bean is not already present by equals, so selectList
                        // holds no duplicate.
                        int index = selectList.indexOf(teacherBean);
                        if (index == -1) {
                            selectList.add(teacherBean);
                        }
                    }
                    // Rebinding this row redraws the checkbox image from the flag just changed.
                    notifyItemChanged(position);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, teacherBean, v);
                    }
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(TogetherBuildTeacherAdapter.ViewHolder holder, int position) {
        try {
            TogetherBuildTeacherBean bean = teacherList.get(position);
            holder.tvLoginName.setText(bean.getUsername());
            holder.tvName.setText(bean.getRealname());

            holder.tvLoginName.setVisibility(View.VISIBLE);
            holder.tvStuNum.setVisibility(View.GONE);
            //获取之前glide设定的url
            String loadOldUrl = (String) holder.civImage.getTag(R.id.glide_uri);
            // The avatar URL is the fixed host followed by the bean's logo file; a null logo file
            // gives the text "null" at the end.
            String loadNewUrl = String.format("%s%s", "http://avatar-host.example/", bean.getLogofile());
            // 判断新的头像是否和之前一样如果一样就不刷新
            if (!loadNewUrl.equals(loadOldUrl)) {
                holder.civImage.setTag(R.id.glide_uri, loadNewUrl);
                ImageLoader.getInstance().loadImage(holder.itemView.getContext(), ImageConfigImpl
                        .builder()
                        .imageView(holder.civImage)
                        .errorPic(R.mipmap.person_head_default)
                        .placeholder(R.mipmap.person_head_default)
                        .url(loadNewUrl)
                        .isCircle(true)
                        .build());
            }
            // A checkbox applies only to rows not marked "Y" as creator, while not ending and when
            // the viewer is the creator; such rows show it in edit mode and hide it otherwise.
            if ((bean.getCreater() == null || !"Y".equals(bean.getCreater())) && !isEnding && isCreator) {
                if (bean.isCheck()) {
                    holder.imAllCheckbox.setImageResource(R.mipmap.icon_checked);
                } else {
                    holder.imAllCheckbox.setImageResource(R.mipmap.icon_checkbox);
                }

                if (isEditMode) {
                    holder.imAllCheckbox.setVisibility(View.VISIBLE);
                } else {
                    holder.imAllCheckbox.setVisibility(View.GONE);
                }

            } else {
                // Other rows use INVISIBLE in edit mode, which keeps the checkbox's space in the
                // layout, and GONE outside it.
                if (isEditMode) {
                    holder.imAllCheckbox.setVisibility(View.INVISIBLE);
                } else {
                    holder.imAllCheckbox.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any exception while binding, for example from a null list, is printed and the row
            // stays as far as it got.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setData.
        return teacherList == null ? 0 : teacherList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.civImage)
        ImageView civImage;
        @BindView(R.id.ivTeacherVerify)
        ImageView ivTeacherVerify;
        @BindView(R.id.tvLoginName)
        TextView tvLoginName;
        @BindView(R.id.tvStuNum)
        TextView tvStuNum;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.im_all_checkbox)
        ImageView imAllCheckbox;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the binding class above; they are usable only
            // after this call.
            ButterKnife.bind(this, itemView);
        }
    }
}
