/*
 * Shows sign-in details for one activity in two row kinds. Header rows show class size, sign
 * count, rate, keyword and status. Content rows show a person's real name (with sno when present),
 * username and sign status. Each entry's getType chooses its row kind. In edit mode each content
 * row shows a checkbox, and toggling it adds or removes that entry in mCheckedData, which the
 * caller reads with getCheckedData. Binding sets each checkbox from mCheckedData, and that
 * setChecked call runs back through onCheckChange.
 */
package com.obnerio.course.activities.sign.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.obnerio.course.R;
import com.obnerio.course.activities.sign.bean.ActivitySign;

import java.util.ArrayList;
import java.util.List;

public class SignDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEM_TYPE_HEADER = 1;
    public static final int ITEM_TYPE_CONTENT = 2;
    private List<ActivitySign.DataBean> mData;
    /**
     * Holds entries ticked in edit mode and is kept across setmData; getCheckedData hands out this
     * live list, so caller edits change which boxes appear checked on the next bind.
     */
    private List<ActivitySign.DataBean> mCheckedData = new ArrayList<>();
    private boolean isEdit = false;

    /**
     * Only stores the flag; checkboxes appear or disappear as each row is next bound.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setmData(List<ActivitySign.DataBean> mData) {
        this.mData = mData;
    }

    public List<ActivitySign.DataBean> getCheckedData() {
        return mCheckedData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sign_detail_header_layout, parent, false);
            // The inflated root's layout params are replaced with match-parent width and
            // wrap-content height.
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sign_detail_layout, parent, false);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ContentViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ActivitySign.DataBean bean = mData.get(position);
        if (getItemViewType(position) == ITEM_TYPE_HEADER) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.tvSignState.setText(bean.getItemSignStatus());
            headerHolder.tvAllUser.setText("班级人数：" + bean.getAllUser());
            headerHolder.tvSignUser.setText("签到人数：" + bean.getSignUser());
            headerHolder.tvSignRate.setText("签到率：" + bean.getSignRate());
            // A null or empty keyword shows the not-set text instead of a blank.
            if (TextUtils.isEmpty(bean.getKeyWord())) {
                headerHolder.tvSignKwValue.setText("未设置口令");
            } else {
                headerHolder.tvSignKwValue.setText(bean.getKeyWord());
            }
        } else {
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            // A null content entry leaves the recycled row showing whatever it held before.
            if (bean == null) {
                return;
            }
            // With an sno, the cell shows two lines: real name, a newline, then the sno.
            if (TextUtils.isEmpty(bean.getSno())) {
                contentHolder.tvLoginName.setText(bean.getRealname());
            } else {
                contentHolder.tvLoginName.setText(bean.getRealname() + "\n" + bean.getSno());
            }
            contentHolder.tvName.setText(bean.getUsername());
            // Only the signed and unsigned status strings set a colour; any other status keeps the
            // colour the recycled view last had.
            if ("已签到".equals(bean.getStatusshow())) {
                contentHolder.tvState.setTextColor(contentHolder.itemView.getResources().getColor(R.color.blue));
            } else if ("未签到".equals(bean.getStatusshow())) {
                contentHolder.tvState.setTextColor(contentHolder.itemView.getResources().getColor(R.color.red));
            }
            contentHolder.tvState.setText(bean.getStatusshow());
            if (isEdit) {
                contentHolder.checkbox.setVisibility(View.VISIBLE);
            } else {
                contentHolder.checkbox.setVisibility(View.GONE);
            }
            // If setChecked flips the state, onCheckChange fires, but a checked entry is already
            // in mCheckedData and an unchecked one already absent, so the list stays the same.
            if (mCheckedData != null && mCheckedData.contains(bean)) {
                contentHolder.checkbox.setChecked(true);
            } else {
                contentHolder.checkbox.setChecked(false);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 2 gives a content row; every other value, including 1, maps to a header.
        if (mData.get(position).getType() == ITEM_TYPE_CONTENT) {
            return ITEM_TYPE_CONTENT;
        } else {
            return ITEM_TYPE_HEADER;
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * The three title fields are bound but never written by onBindViewHolder, so they keep the
     * layout's own text.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_login_name)
        TextView tvLoginName;
        @BindView(R.id.tv_title_name)
        TextView tvTitleName;
        @BindView(R.id.tv_title_sign_state)
        TextView tvTitleSignState;
        @BindView(R.id.tvAllUser)
        TextView tvAllUser;
        @BindView(R.id.tvSignUser)
        TextView tvSignUser;
        @BindView(R.id.tvSignRate)
        TextView tvSignRate;
        @BindView(R.id.tvSignKw)
        TextView tvSignKw;
        @BindView(R.id.tvSignKwValue)
        TextView tvSignKwValue;
        @BindView(R.id.tvSignStateTitle)
        TextView tvSignStateTitle;
        @BindView(R.id.tvSignState)
        TextView tvSignState;

        HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvLoginName)
        TextView tvLoginName;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvState)
        TextView tvState;
        @BindView(R.id.checkbox)
        CheckBox checkbox;

        ContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnCheckedChanged(R.id.checkbox)
        public void onCheckChange(CompoundButton buttonView, boolean isChecked) {
            // -1 is RecyclerView.NO_POSITION, meaning the row has no current position; such
            // changes are ignored.
            int position = getLayoutPosition();
            if (position != -1) {
                ActivitySign.DataBean bean = mData.get(position);
                if (isChecked) {
                    if (mCheckedData == null) {
                        mCheckedData = new ArrayList<>();
                    }
                    // The contains check keeps each entry in the list at most once, however often
                    // its box is checked.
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
    }
}
