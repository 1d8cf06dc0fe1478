/*
 * Backs a single-select list of RelationSearchItem search results. A row with an empty id renders
 * as a "no more resource" footer; other rows show HTML title, source and info with a checkbox. The
 * selection is kept in the adapter as the clicked item plus its id, not on the items. A checkbox
 * tap makes that item the only selection, reports it and redraws the whole list. At bind time a
 * row is checked if it is the selected object or has the selected id, so setSelectId can preselect
 * a row before any tap. Items flagged "1" are already linked, drawn disabled and never selectable.
 */
package com.obnerio.course.courseware.textbook.adapter;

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

import com.elnelio.OnMultiClickListener;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.NoMoreViewHolder;
import com.obnerio.course.common.RelationItemOnClickListener;
import com.obnerio.course.courseware.relation.bean.RelationSearchItem;

import java.util.ArrayList;

/**
 * 课本资源选择列表
 */
public class TextbookSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static int TYPE_NOT_HAS_LOAD_MORE = 1;
    private final static int TYPE_ITEM = 2;

    /**
     * The item chosen by the last checkbox tap. setSelectId and clearSelectItems reset it to null,
     * so getSelectItem is null whenever the selection came only from an id.
     */
    private RelationSearchItem selectItem;
    /**
     * Matching by id keeps a row checked even when setData brings in new item objects that are not
     * the same as selectItem.
     */
    private String selectId;
    private RelationItemOnClickListener<RelationSearchItem> relationItemOnClickListener;
    private ArrayList<RelationSearchItem> mdata = new ArrayList<>();

    public RelationSearchItem getSelectItem() {
        return selectItem;
    }

    /**
     * Dropping selectItem leaves the id alone to decide the check. After setSelectId("42") the row
     * with id "42" is checked, but getSelectItem returns null until a tap.
     */
    public void setSelectId(String selectId) {
        this.selectId = selectId;
        selectItem = null;
    }

    public void setRelationItemOnClickListener(RelationItemOnClickListener<RelationSearchItem> relationItemOnClickListener) {
        this.relationItemOnClickListener = relationItemOnClickListener;
    }

    /**
     * Afterwards no row matches at bind time, but rows redraw only after the caller notifies the
     * adapter.
     */
    public void clearSelectItems() {
        selectId = null;
        selectItem = null;
    }

    public TextbookSearchAdapter() {
        super();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_doc_item, parent, false);
            final ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.imCheckbox.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(final View v) {
                    int position = viewHolder.getLayoutPosition();
                    RelationSearchItem relationItem = mdata.get(position);
                    if ("1".equals(relationItem.getFlag())) {
                        return;//已关联过
                    }
                    // The object and its id are stored together, so either test at bind time marks
                    // this row.
                    selectItem = relationItem;
                    selectId = relationItem.getId();
                    if (relationItemOnClickListener != null) {
                        // This adapter always passes false as the second argument, whatever the
                        // selection.
                        relationItemOnClickListener.onSelect(relationItem, false);
                    }
                    // The previously checked row's position is not tracked, so every row is
                    // rebound to move the check mark.
                    notifyDataSetChanged();

                }
            });
            viewHolder.allView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(final View v) {
                    if (relationItemOnClickListener != null) {
                        int position = viewHolder.getLayoutPosition();
                        relationItemOnClickListener.onSearchListClick(position);
                    }
                }
            });

            return viewHolder;

        } else if (viewType == TYPE_NOT_HAS_LOAD_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_not_more_resource, parent, false);
            return new NoMoreViewHolder(view);

        }
        // getItemViewType yields only the two types above, so it never leads here.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows are NoMoreViewHolder, so this return must come before the cast below.
        if (TextUtils.isEmpty(mdata.get(position).getId())) {
            return;
        }
        RelationSearchItem relationItem = mdata.get(position);

        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvName.setText(Html.fromHtml(relationItem.getTitle()));

        // The raw source goes into the label first, and the whole label is then read as HTML.
        String author = String.format("来源:《%s》", relationItem.getSource());
        viewHolder.tvAuthor.setText(Html.fromHtml(author));

        String desc = relationItem.getInfo();
        viewHolder.tvDesc.setText(Html.fromHtml(desc));
        //1已关联
        if ("1".equals(relationItem.getFlag())) {
            // Linked rows show the disabled icon and stop taking clicks.
            viewHolder.imCheckbox.setImageResource(R.mipmap.icon_check_disable);
            viewHolder.imCheckbox.setClickable(false);
        } else {
            // Clickability is reset on every bind because a recycled holder may last have shown a
            // linked row.
            viewHolder.imCheckbox.setClickable(true);
            // Example: with selectId "7" and a fresh list from setData, the new object with id "7"
            // fails the identity test but passes the id test, so it is checked.
            if (selectItem == relationItem || StringUtils.equals(relationItem.getId(), selectId)) {
                viewHolder.imCheckbox.setImageResource(R.mipmap.icon_checked);
            } else {
                viewHolder.imCheckbox.setImageResource(R.mipmap.icon_checkbox);

            }
        }
    }

    @Override
    public int getItemCount() {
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
     * Swaps in the caller's list with no notify call. selectId is kept, so a matching id in the
     * new list stays checked.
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


    }
}
