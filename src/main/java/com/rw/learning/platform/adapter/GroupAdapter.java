/*
 * Shows a list of groups where a row with a non-empty group id is an existing group and a row with
 * an empty id is the "create group" entry. In normal mode, tapping an existing row records it as
 * selected and reports it to the OnItemClickListener. In edit mode, row taps are ignored and the
 * icons post "editGroup" or "deleteGroup" AddGroudEvents on the default EventBus. Tapping the
 * create row swaps its label for an EditText and posts "createGroup". Typed text goes into
 * newGroupName and into the last list item, so the create row must be last.
 */
package com.rw.learning.platform.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.event.AddGroudEvent;
import com.rw.learning.platform.model.GroupInfo;
import com.rw.learning.zengzhi.main.OnItemClickListener;
import com.wlx.common.util.CommonUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.MyViewHolder> {

    /**
     * Group id that counts as already chosen; when a bound row's id matches it, the row shows the
     * select mark and becomes selectedPosition.
     */
    private String groupId;

    /**
     * View types come from getItemViewType: rows with a group id are VIEWTYPE_GROUP and rows
     * without one are VIEWTYPE_NEWGROUP.
     */
    public static final int VIEWTYPE_GROUP = 1;
    public static final int VIEWTYPE_NEWGROUP = 2;


    private List<GroupInfo> mData;
    // 是否处于编辑模式
    private boolean isEditMode = false;

    /**
     * Latest text typed into the create row; stays null until the text watcher first fires.
     */
    private String newGroupName = null;

    private OnItemClickListener<GroupInfo> onItemClickListener;

    /**
     * Adapter position of the last tapped row, or of the row bound with groupId; -1 means no row
     * has been picked yet.
     */
    private int selectedPosition = -1;

    public GroupAdapter(List<GroupInfo> mData) {
        this.mData = mData;
    }


    /**
     * Only stores the flag; rows already on screen keep their icons until they are rebound, for
     * example after notifyDataSetChanged.
     */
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

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Final so the listeners below can read the holder's layout position when clicked, which
        // stays correct after rows move, unlike a position captured here.
        final MyViewHolder itemHolder;
        if (viewType == VIEWTYPE_GROUP) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_group_item, parent, false);
            itemHolder = new MyViewHolder(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a tap on the row body does nothing; only the select and delete
                    // icons react.
                    if (!isEditMode) {
                        int pos = itemHolder.getLayoutPosition();

                        // The new selection is stored but nothing is notified, so the select mark
                        // moves only when rows are rebound.
                        selectedPosition = pos;
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(pos, mData.get(pos), v);
                        }

                    }
                }
            });


            itemHolder.imDeleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddGroudEvent addGroudEvent = new AddGroudEvent("deleteGroup");
                    // Subscribers get only the position of the row to delete, read at click time.
                    addGroudEvent.setPosition(itemHolder.getLayoutPosition());
                    EventBus.getDefault().post(addGroudEvent);
                }
            });

            itemHolder.imSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Outside edit mode this icon is just the selection check mark, so clicks on
                    // it are ignored.
                    if (isEditMode) {
                        AddGroudEvent addGroudEvent = new AddGroudEvent("editGroup");
                        int pos = itemHolder.getLayoutPosition();

                        addGroudEvent.setPosition(pos);
                        addGroudEvent.setGroupName(mData.get(pos).getGroupname());

                        addGroudEvent.setGroupId(mData.get(pos).getGroupid());


                        EventBus.getDefault().post(addGroudEvent);
                    }
                }
            });
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_group_create_item, parent, false);
            itemHolder = new MyViewHolder(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first tap converts the row; while the EditText is visible, further
                    // taps neither re-add the watcher nor repost the event.
                    if (itemHolder.etGroupName.getVisibility() != View.VISIBLE) {
                        int pos = itemHolder.getLayoutPosition();
                        itemHolder.imDeleteIcon.setVisibility(View.GONE);
                        itemHolder.tvGroupName.setVisibility(View.GONE);
                        itemHolder.etGroupName.setVisibility(View.VISIBLE);
                        itemHolder.etGroupName.requestFocus();

                        // Attaches the shared watcher, so every keystroke updates newGroupName and
                        // the last item's name.
                        itemHolder.etGroupName.addTextChangedListener(textWatcher);

                        // Flagging the model lets onBindViewHolder restore the editing state if
                        // this row is rebound, instead of resetting it to a label.
                        mData.get(pos).setInEditMode(true);

                        CommonUtils.showKeyboard(itemHolder.etGroupName.getContext(), itemHolder.etGroupName);
                        // The "createGroup" event carries no position or name; the name is read
                        // later through getNewGroupName.
                        EventBus.getDefault().post(new AddGroudEvent("createGroup"));
                    }
                }
            });

        }

        return itemHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        GroupInfo groupInfo = mData.get(position);
        // An empty or null group id marks the create row, the same test getItemViewType uses to
        // pick the layout.
        if (!TextUtils.isEmpty(groupInfo.getGroupid())) {

            holder.tvGroupName.setText(groupInfo.getGroupname());

            if (isEditMode) {
                holder.imSelect.setImageResource(R.mipmap.icn_edit);
                holder.imSelect.setVisibility(View.VISIBLE);
            } else {
                holder.imSelect.setImageResource(R.mipmap.icn_select);

                // The mark shows for the last tapped row or the row matching groupId; e.g. with
                // groupId "g2" in row 3 and no tap yet, row 3 shows it and selectedPosition
                // becomes 3.
                holder.imSelect.setVisibility(position == selectedPosition || TextUtils.equals(groupInfo.getGroupid(), groupId) ?
                        View.VISIBLE : View.GONE);

                if (TextUtils.equals(groupInfo.getGroupid(), groupId)) {
                    selectedPosition = position;
                }
            }
            holder.imDeleteIcon.setVisibility(isEditMode ? View.VISIBLE : View.GONE);

        } else {
            // A create row that is already being edited is redrawn as the EditText holding the
            // name typed so far.
            if (groupInfo.isInEditMode()) {
                holder.imDeleteIcon.setVisibility(View.GONE);
                holder.tvGroupName.setVisibility(View.GONE);
                holder.etGroupName.setVisibility(View.VISIBLE);
                holder.etGroupName.setText(groupInfo.getGroupname());
                // Removing before adding keeps a single registration of the shared watcher on this
                // EditText across repeated binds.
                holder.etGroupName.removeTextChangedListener(textWatcher);
                holder.etGroupName.addTextChangedListener(textWatcher);
                holder.etGroupName.requestFocus();
            } else {
                // A create row not being edited goes back to its label and hides and empties the
                // EditText.
                holder.imDeleteIcon.setVisibility(View.VISIBLE);
                holder.tvGroupName.setVisibility(View.VISIBLE);
                holder.etGroupName.setVisibility(View.GONE);
                holder.etGroupName.setText("");
            }
        }

    }


    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (!TextUtils.isEmpty(mData.get(position).getGroupid())) {
            return VIEWTYPE_GROUP;
        } else {
            return VIEWTYPE_NEWGROUP;
        }
    }

    /**
     * One watcher instance is shared by every create-row EditText and always writes to the list's
     * last element.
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
            // Needs a non-empty list whose last element is the create row; an empty list would
            // make the index -1.
            mData.get(mData.size() - 1).setGroupname(newGroupName);
        }
    };


    /**
     * One holder type serves both layouts; any view missing from the inflated layout is left null
     * by findViewById.
     */
    protected class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView imDeleteIcon;
        public TextView tvGroupName;
        private ImageView imSelect;
        private EditText etGroupName;

        public MyViewHolder(View itemView) {
            super(itemView);

            imDeleteIcon = (ImageView) itemView.findViewById(R.id.im_icon);
            tvGroupName = (TextView) itemView.findViewById(R.id.tv_group_name);
            imSelect = (ImageView) itemView.findViewById(R.id.im_select);

            etGroupName = ((EditText) itemView.findViewById(R.id.et_groupName));

            // The guard covers layouts without et_groupName; when present, the field starts empty
            // and hidden so the label shows first.
            if (etGroupName != null) {
                etGroupName.setText("");
                etGroupName.setVisibility(View.GONE);
            }
        }


    }


}
