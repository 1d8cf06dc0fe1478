/*
 * Lists document search results in a RecyclerView, with an optional checkbox on each row for
 * picking results to relate. Rows whose item has an empty id are drawn as a no-more footer instead
 * of a result. setData and setShowRelation change what is drawn, and clicks go to a
 * RelationItemOnClickListener. A row click passes the position; a checkbox click flips the item's
 * checked flag and passes the item with its new state. Items with flag "1" show a disabled
 * checkbox and ignore checkbox clicks.
 */
package com.obnerio.course.courseware.relation.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.common.NoMoreViewHolder;
import com.obnerio.course.common.RelationItemOnClickListener;
import com.obnerio.course.courseware.relation.bean.RelationSearchItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class DocSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType. onCreateViewHolder returns null for any other value,
     * which getItemViewType never produces.
     */
    private static final int TYPE_ITEM = 2,
            TYPE_NOT_HAS_LOAD_MORE = 1;
    /**
     * setData stores the caller's list itself, so checkbox toggles change the same item objects
     * the caller holds.
     */
    private ArrayList<RelationSearchItem> mdata = new ArrayList<>();
    private RelationItemOnClickListener<RelationSearchItem> relationItemOnClickListener;
    /**
     * When false, every row's checkbox is hidden.
     */
    private boolean isShowRelation = false;

    public void setRelationItemOnClickListener(RelationItemOnClickListener<RelationSearchItem> relationItemOnClickListener) {
        this.relationItemOnClickListener = relationItemOnClickListener;
    }

    /**
     * Takes effect only when each row is next bound.
     */
    public void setShowRelation(boolean isShowRelation) {
        this.isShowRelation = isShowRelation;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_doc_item, parent, false);
            return new ViewHolder(view);
        } else if (viewType == TYPE_NOT_HAS_LOAD_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_not_more_resource, parent, false);
            return new NoMoreViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Footer entries have an empty id and no fields to fill, so binding stops here. This also
        // keeps the ViewHolder cast below from being applied to a NoMoreViewHolder.
        if (TextUtils.isEmpty(mdata.get(position).getId())) {
            return;
        }
        final RelationSearchItem item = mdata.get(position);
        ViewHolder itemHolder = (ViewHolder) holder;
        // Title, source and info pass through Html.fromHtml, so any markup in them is shown as
        // styled text instead of literal tags.
        itemHolder.tvName.setText(Html.fromHtml(item.getTitle()));
        itemHolder.tvAuthor.setText(Html.fromHtml(String.format("来源:《%s》", item.getSource())));
        itemHolder.tvDesc.setText(Html.fromHtml(item.getInfo()));
        if (isShowRelation) {
            // Flag "1" overrides the checked state: such a row shows the disabled icon whatever
            // isChechBox returns.
            if ("1".equals(item.getFlag())) {
                itemHolder.imCheckbox.setImageResource(R.mipmap.icon_check_disable);
                itemHolder.imCheckbox.setClickable(false);
            } else if (item.isChechBox()) {
                itemHolder.imCheckbox.setImageResource(R.mipmap.icon_checked);
            } else {
                itemHolder.imCheckbox.setImageResource(R.mipmap.icon_checkbox);
            }
            itemHolder.imCheckbox.setVisibility(View.VISIBLE);
        } else {
            itemHolder.imCheckbox.setVisibility(View.GONE);
        }
        // Setting listeners here replaces the ones ButterKnife attached when the holder was
        // created, so these anonymous listeners handle clicks on bound rows.
        itemHolder.imCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // For a disabled row, the tracking calls are finished and the method returns
                // before the checked state is touched.
                if ("1".equals(item.getFlag())) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // For example, an unchecked item becomes checked, onSelect receives (item, true),
                // and notifyItemChanged rebinds the row so the icon switches to icon_checked.
                item.setChechBox(!item.isChechBox());
                if (relationItemOnClickListener != null) {
                    relationItemOnClickListener.onSelect(item, item.isChechBox());
                }
                notifyItemChanged(position);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        itemHolder.allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (relationItemOnClickListener != null) {
                    // Passes the position this row was bound at.
                    relationItemOnClickListener.onSearchListClick(position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Footer entries count toward the size, because they are ordinary list elements with an
        // empty id.
        return mdata.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (TextUtils.isEmpty(mdata.get(position).getId())) {
            return TYPE_NOT_HAS_LOAD_MORE;
        }
        return TYPE_ITEM;
    }

    /**
     * Replaces the list without notifying, so the caller must call a notify method before the
     * RecyclerView redraws.
     */
    public void setData(ArrayList<RelationSearchItem> mdata) {
        this.mdata = mdata;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.im_checkbox)
        ImageView imCheckbox;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_author)
        TextView tvAuthor;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.im_driver)
        ImageView imDriver;
        @BindView(R.id.all_view)
        RelativeLayout allView;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Applies the same checkbox and row rules as the listeners in onBindViewHolder, but reads
         * the position at click time with getLayoutPosition.
         */
        @OnClick({R.id.im_checkbox, R.id.all_view})
        void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            int id = view.getId();
            int pos = getLayoutPosition();
            if (id == R.id.all_view) {
                if (relationItemOnClickListener != null) {
                    relationItemOnClickListener.onSearchListClick(pos);
                }
            } else if (id == R.id.im_checkbox) {
                RelationSearchItem item = mdata.get(pos);
                if ("1".equals(item.getFlag())) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                item.setChechBox(!item.isChechBox());
                if (relationItemOnClickListener != null) {
                    relationItemOnClickListener.onSelect(item, item.isChechBox());
                }
                notifyItemChanged(pos);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
