/*
 * Shows a list of GroupInfo rows in a RecyclerView. A row whose group id is empty becomes a
 * "create group" row, and every other row is a selectable group. The caller supplies the list,
 * edit mode and current group id through setters. Click handlers attached in onCreateViewHolder
 * read mData at the holder's layout position and report to OnItemClickListener, while
 * onBindViewHolder sets the icons from isEditMode, selectedPosition and groupId. Tapping the
 * create row swaps its label for an EditText, and the shared textWatcher copies typed text into
 * newGroupName and into the last list item.
 */
package com.obnerio.course.courseware.study.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnelio.common.utils.KeyboardUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.courseware.study.bean.GroupInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType: 1 for an existing group, 2 for the create-group
     * row.
     */
    public static final int VIEWTYPE_GROUP = 1;
    public static final int VIEWTYPE_NEWGROUP = 2;
    private List<GroupInfo> mData;
    /**
     * When true, row taps are ignored, the delete icon shows and imSelect becomes an edit button.
     * setEditMode does not refresh rows, so views already bound change only when they are bound
     * again.
     */
    private boolean isEditMode = false;
    private OnItemClickListener<GroupInfo> onItemClickListener;
    /**
     * Text last typed into the create row's EditText; null until the first edit.
     */
    private String newGroupName = null;
    /**
     * Position of the row last tapped, or of the last bound row whose id matches groupId; -1 means
     * none yet.
     */
    private int selectedPosition = -1;
    /**
     * Id of the current group; outside edit mode the row whose group id equals it shows the select
     * tick.
     */
    private String groupId;


    public void setmData(List<GroupInfo> mData) {
        this.mData = mData;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    public String getNewGroupName() {
        return newGroupName;
    }

    public void setOnItemClickListener(OnItemClickListener<GroupInfo> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Each holder gets its listeners once here. They look up the row through getLayoutPosition
        // at click time, so they stay correct after the holder is reused for another position.
        if (i == VIEWTYPE_GROUP) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_group_item, viewGroup, false);
            GroupHolder groupHolder = new GroupHolder(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // In edit mode a row tap does nothing except close the tracking calls that
                    // onClickEventEnter opened.
                    if (isEditMode) {
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    int layoutPosition = groupHolder.getLayoutPosition();
                    // The new selection is only recorded here; the tick moves when rows are bound
                    // again.
                    selectedPosition = layoutPosition;
                    if (onItemClickListener != null) {
                        GroupInfo groupInfo = mData.get(layoutPosition);
                        onItemClickListener.onItemClick(layoutPosition, groupInfo, v);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // imIcon acts as the delete button and is visible only in edit mode (see
            // onBindViewHolder).
            groupHolder.imIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (onItemClickListener != null) {
                        int layoutPosition = groupHolder.getLayoutPosition();
                        GroupInfo groupInfo = mData.get(layoutPosition);
                        onItemClickListener.onDeleteClick(layoutPosition, groupInfo, v);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // imSelect reports an edit request only in edit mode; outside it the icon is just the
            // selection tick.
            groupHolder.imSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (isEditMode) {
                        if (onItemClickListener != null) {
                            int layoutPosition = groupHolder.getLayoutPosition();
                            GroupInfo groupInfo = mData.get(layoutPosition);
                            onItemClickListener.onEditClick(layoutPosition, groupInfo, v);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return groupHolder;
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_group_create_item, viewGroup, false);
            CreateGroupHolder createHolder = new CreateGroupHolder(view);
            // Turns the create row into an input: hide the icon and label, show and focus the
            // EditText, flag the row's GroupInfo as editing so later binds keep that state, open
            // the keyboard and notify the listener. A tap while the EditText is already visible is
            // ignored.
            view.setOnClickListener(v -> {
                if (createHolder.etGroupName.getVisibility() == View.VISIBLE) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                int layoutPosition = createHolder.getLayoutPosition();
                createHolder.imIcon.setVisibility(View.GONE);
                createHolder.tvGroupName.setVisibility(View.GONE);
                createHolder.etGroupName.setVisibility(View.VISIBLE);
                createHolder.etGroupName.requestFocus();
                createHolder.etGroupName.addTextChangedListener(textWatcher);
                GroupInfo groupInfo = mData.get(layoutPosition);
                groupInfo.setInEditMode(true);
                //显示软键盘
                KeyboardUtils.showKeyboard(createHolder.etGroupName.getContext(), createHolder.etGroupName);
                if (onItemClickListener != null) {
                    onItemClickListener.onAddGroupClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            return createHolder;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Both row kinds read their GroupInfo at the same index. The cast below relies on
        // getItemViewType giving the same answer as when the holder was created.
        GroupInfo groupInfo = mData.get(i);
        int type = getItemViewType(i);
        if (type == VIEWTYPE_GROUP) {
            GroupHolder holder = (GroupHolder) viewHolder;
            holder.tvGroupName.setText(groupInfo.getGroupname());
            if (isEditMode) {
                holder.imSelect.setImageResource(R.mipmap.icn_edit);
                holder.imSelect.setVisibility(View.VISIBLE);
            } else {
                holder.imSelect.setImageResource(R.mipmap.icn_select);
                // Outside edit mode the tick shows on the tapped row or on the row matching
                // groupId. For example, with groupId "7", the row with id "7" shows it even before
                // any tap.
                holder.imSelect.setVisibility(i == selectedPosition || StringUtils.equals(groupInfo.getGroupid(), groupId) ? View.VISIBLE : View.GONE);

                // Binding the matching row also stores its index as selectedPosition, so the
                // stored selection follows groupId whenever that row is bound.
                if (StringUtils.equals(groupInfo.getGroupid(), groupId)) {
                    selectedPosition = i;
                }
            }
            holder.imIcon.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        } else {
            CreateGroupHolder createHolder = (CreateGroupHolder) viewHolder;
            // The editing flag lives in the GroupInfo rather than the holder, so a recycled holder
            // shows either the input or the button according to the data.
            if (groupInfo.isInEditMode()) {
                //正在编辑中
                createHolder.imIcon.setVisibility(View.GONE);
                createHolder.tvGroupName.setVisibility(View.GONE);
                createHolder.etGroupName.setVisibility(View.VISIBLE);
                createHolder.etGroupName.setText(groupInfo.getGroupname());
                // Removing first keeps only one copy of the shared watcher on this EditText,
                // however often the holder is rebound.
                createHolder.etGroupName.removeTextChangedListener(textWatcher);
                createHolder.etGroupName.addTextChangedListener(textWatcher);
                createHolder.etGroupName.requestFocus();
            } else {
                //按钮
                createHolder.imIcon.setVisibility(View.VISIBLE);
                createHolder.tvGroupName.setVisibility(View.VISIBLE);
                createHolder.etGroupName.setVisibility(View.GONE);
                createHolder.etGroupName.setText("");
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView asks for no rows until setmData
        // supplies a list.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A GroupInfo whose group id is null or empty is the create-group row; every other entry
        // is a group.
        return TextUtils.isEmpty(mData.get(position).getGroupid()) ? VIEWTYPE_NEWGROUP : VIEWTYPE_GROUP;
    }

    /**
     * Holder for an existing group. driver and llIcon are bound but never changed by this adapter.
     */
    class GroupHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_group_name)
        TextView tvGroupName;
        @BindView(R.id.im_icon)
        ImageView imIcon;
        @BindView(R.id.im_select)
        ImageView imSelect;
        @BindView(R.id.driver)
        ImageView driver;
        @BindView(R.id.ll_icon)
        LinearLayout llIcon;

        GroupHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the create row, which switches between a button form (icon and label) and an
     * EditText. The constructor starts the input empty.
     */
    class CreateGroupHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.im_icon)
        ImageView imIcon;
        @BindView(R.id.tv_group_name)
        TextView tvGroupName;
        @BindView(R.id.et_groupName)
        EditText etGroupName;

        CreateGroupHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            etGroupName.setText("");
        }
    }

    /**
     * One watcher shared by every create-row EditText. Each edit stores the text in newGroupName
     * and in the group name of the last element of mData, so the create row must be the last
     * element.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            newGroupName = s.toString();
            mData.get(mData.size() - 1).setGroupname(newGroupName);
        }
    };

    /**
     * 分类列表点击事件接口
     *
     * @param <T>
     */
    public interface OnItemClickListener<T> {

        /**
         * Called on a row tap outside edit mode, after selectedPosition has been updated.
         */
        void onItemClick(int position, T data, View view);

        /**
         * Called from a group row's imIcon, which is shown only in edit mode.
         */
        void onDeleteClick(int position, T data, View view);

        /**
         * Called from imSelect, and only in edit mode.
         */
        void onEditClick(int position, T data, View view);

        /**
         * Called after the create row has switched to its input; it carries no position or data.
         */
        void onAddGroupClick();
    }
}
