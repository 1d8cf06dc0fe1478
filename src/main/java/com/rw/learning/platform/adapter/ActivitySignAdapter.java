/*
 * Lists users with their sign-in status, sorted when data is set, and lets the screen pick users
 * with checkboxes while in edit mode. Checked beans are gathered in mCheckedData, which outlives
 * setData calls until clearCheckedData empties it and is read back through getCheckedData. Row
 * taps go to one OnItemClickListener with a null view.
 */
package com.rw.learning.platform.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.model.ActivitySign;
import com.rw.learning.zengzhi.main.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivitySignAdapter extends RecyclerView.Adapter<ActivitySignAdapter.ViewHolder> {
    private Context mContext;
    private List<ActivitySign.DataBean> mData;
    private OnItemClickListener<ActivitySign.DataBean> mOnItemClickListener;
    /**
     * A selection is matched by the beans' equals, both when a checkbox is restored on bind and
     * when a bean is added or removed.
     */
    private List<ActivitySign.DataBean> mCheckedData = new ArrayList<>();
    private boolean isEdit = false;
    /**
     * Guards the checkbox listener while onBindViewHolder sets the checked state, so that calls to
     * setChecked from code are not taken as the user's picks.
     */
    private boolean canCheckStateChange = false;
    public ActivitySignAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Sorts the given list in place by the beans' natural order, so the caller's list is reordered
     * too, then refreshes.
     */
    public void setData(List<ActivitySign.DataBean> data) {
        this.mData = data;
        Collections.sort(mData);
        notifyDataSetChanged();
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Switching mode rebinds every row to show or hide its checkbox, and the current selection is
     * left as it is.
     */
    public void setEdit(boolean edit) {
        this.isEdit = edit;
        notifyDataSetChanged();
    }

    /**
     * Returns the live selection list, not a copy, so later checks and clearCheckedData change
     * what the caller holds.
     */
    public List<ActivitySign.DataBean> getCheckedData() {
        return mCheckedData;
    }

    public void clearCheckedData() {
        mCheckedData.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sign_detail, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final ActivitySign.DataBean bean = mData.get(i);
        // A null entry hides its row.
        if (bean == null) {
            viewHolder.layout.setVisibility(View.GONE);
        } else {
            viewHolder.layout.setVisibility(View.VISIBLE);
            viewHolder.tvLoginName.setText((bean.getUsername()));
            viewHolder.tvName.setText((bean.getRealname()));
            // Signed-in status is shown in blue and not-signed-in in red; any other status text
            // leaves the color unchanged.
            if ("已签到".equals(bean.getStatusshow())) {
                viewHolder.tvState.setTextColor(mContext.getResources().getColor(R.color.blue));
            } else if ("未签到".equals(bean.getStatusshow())) {
                viewHolder.tvState.setTextColor(mContext.getResources().getColor(R.color.red));
            }
            viewHolder.tvState.setText((bean.getStatusshow()));

            final int position = i;
            viewHolder.layout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(position, bean, null);
                            }
                        }
                    });
            if (isEdit) {
                viewHolder.checkbox.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkbox.setVisibility(View.GONE);
            }
            // The flag is lowered before setChecked because a recycled holder still carries the
            // listener from its previous bind. That listener would otherwise add or remove the
            // previous bean. The flag is raised again before the new listener is attached.
            canCheckStateChange = false;
            if (mCheckedData != null && mCheckedData.contains(bean)) {
                viewHolder.checkbox.setChecked(true);
            } else {
                viewHolder.checkbox.setChecked(false);
            }
            canCheckStateChange = true;
            viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (canCheckStateChange) {
                        if (isChecked) {
                            if (mCheckedData == null) {
                                mCheckedData = new ArrayList<>();
                            }
                            // The contains check keeps a bean from being added twice.
                            if (!mCheckedData.contains(bean)) {
                                mCheckedData.add(bean);
                            }
                        } else {
                            if (mCheckedData == null) {
                                mCheckedData = new ArrayList<>();
                            }

                            if (mCheckedData.contains(bean)) {
                                mCheckedData.remove(bean);
                            }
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

    public void setOnItemClickListener(OnItemClickListener<ActivitySign.DataBean> itemClickListener){
        this.mOnItemClickListener = itemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout layout;
        private TextView tvLoginName;
        private TextView tvName;
        private TextView tvState;
        private CheckBox checkbox;

        public ViewHolder(View view){
            super(view);
            layout = (LinearLayout) view.findViewById(R.id.layout);
            tvLoginName = (TextView) view.findViewById(R.id.tvLoginName);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvState = (TextView) view.findViewById(R.id.tvState);
            checkbox = (CheckBox) view.findViewById(com.zhihu.matisse.R.id.checkbox);
        }
    }

}
