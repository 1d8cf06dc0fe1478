/*
 * Lists branch teachers with avatar, login name and real name, each row carrying a checkbox that
 * adds or removes that teacher in a selection list kept beside the data. setData swaps the rows
 * and empties the selection, so selections never survive a reload; getSelectedData and
 * getSelectedTeachers read that selection back. Binding sets each checkbox from the selection
 * before attaching a fresh listener, and the isCheckboxEnabled flag keeps that programmatic change
 * from being recorded.
 */
package com.rw.learning.platform.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.model.BranchTeacher;
import com.rw.learning.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AddTogetherBuildTeacherAdapter extends RecyclerView.Adapter<AddTogetherBuildTeacherAdapter.ViewHolder> {

    private Context mContext;
    private List<BranchTeacher> mData = new ArrayList<>();
    /**
     * Teachers ticked by the user, in tick order; membership tests go through contains and so
     * through BranchTeacher equality.
     */
    private List<BranchTeacher> mSelectedData = new ArrayList<>();
    /**
     * False only while onBindViewHolder sets a checkbox's state, so the listener ignores that
     * change.
     */
    private boolean isCheckboxEnabled = false;

    public AddTogetherBuildTeacherAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<BranchTeacher> data) {
        mSelectedData.clear();
        mData = data;
        notifyDataSetChanged();
    }

    public List<BranchTeacher> getSelectedData() {
        // Hands out the live list, so changes made by the caller alter the adapter's selection.
        return mSelectedData;
    }

    public String getSelectedTeachers() {
        StringBuilder sb = new StringBuilder();
        if (mSelectedData.size() > 0) {
            for (BranchTeacher bt : mSelectedData) {
                sb.append(bt.getUsername()).append(";");
            }
        }
        // Each username is followed by a semicolon and the last one is cut off: selecting "a" and
        // "b" gives "a;b". With nothing selected, null is returned, not an empty string.
        return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_add_together_build_teacher, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mData != null && mData.size() > position) {
            final BranchTeacher bean = mData.get(position);
            if (bean == null) return;
            holder.tvLoginName.setText(bean.getUsername());
            holder.tvName.setText(bean.getRealname());

            // The URL last loaded into this recycled image view is kept as a tag, and the image is
            // requested only when the new URL differs, so rebinding the same teacher does not
            // reload it.
            final String imageUrlTag = (String) holder.civImage.getTag(R.id.glide_uri);
            final String imageUrl = String.format("%s%s", "http://images.example/", bean.getLogofile());
            if (!imageUrl.equals(imageUrlTag)) {
                holder.civImage.setTag(R.id.glide_uri, imageUrl);
                Utils.showCircleImageWidthBorder(imageUrl, R.mipmap.person_head_default, R.mipmap.person_head_default, holder.civImage);
            }

            // A recycled holder still carries the listener from its previous item, which captured
            // that item's bean; clearing the flag stops setChecked from adding or removing that
            // other teacher.
            isCheckboxEnabled = false;
            holder.checkbox.setChecked(mSelectedData.contains(bean));
            isCheckboxEnabled = true;
            holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isCheckboxEnabled) {
                        if (isChecked && !mSelectedData.contains(bean)) {
                            mSelectedData.add(bean);
                        } else if (!isChecked && mSelectedData.contains(bean)) {
                            mSelectedData.remove(bean);
                        }
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        private ImageView civImage;
        private ImageView ivTeacherVerify;
        TextView tvLoginName, tvName;
        CheckBox checkbox;

        public ViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.layout);
            civImage = view.findViewById(R.id.civImage);
            ivTeacherVerify = view.findViewById(R.id.ivTeacherVerify);
            tvLoginName = view.findViewById(R.id.tvLoginName);
            tvName = view.findViewById(R.id.tvName);
            // The checkbox id comes from the Matisse library's R class, not the app's, so the item
            // layout has to use that id for this lookup to find it.
            checkbox = view.findViewById(com.zhihu.matisse.R.id.checkbox);
        }
    }


}
