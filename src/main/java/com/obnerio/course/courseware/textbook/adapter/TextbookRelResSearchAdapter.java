/*
 * Backs a multi-select list of RelationSearchItem search results. A row whose id is empty renders
 * as a "no more resource" footer; every other row shows HTML title, source and info with a
 * checkbox. A checkbox tap flips the item's own chechBox flag, reports it through onSelect and
 * redraws that row, so the selection lives in the data list. Items flagged "1" are already linked:
 * they are drawn disabled and ignore taps. A tap on the whole row sends its position to
 * onSearchListClick.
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
import com.obnerio.course.R;
import com.obnerio.course.common.NoMoreViewHolder;
import com.obnerio.course.common.RelationItemOnClickListener;
import com.obnerio.course.courseware.relation.bean.RelationSearchItem;

import java.util.ArrayList;

/**
 * 课本资源选择列表
 */
public class TextbookRelResSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Marks items with an empty id, which render as the footer row.
     */
    private final static int TYPE_NOT_HAS_LOAD_MORE = 1;
    private final static int TYPE_ITEM = 2;

    /**
     * May be null; every callback is guarded, and a null listener still lets checkbox state
     * change.
     */
    private RelationItemOnClickListener<RelationSearchItem> relationItemOnClickListener;
    private ArrayList<RelationSearchItem> mdata = new ArrayList<>();

    public TextbookRelResSearchAdapter() {
        super();
    }

    public void setRelationItemOnClickListener(RelationItemOnClickListener<RelationSearchItem> relationItemOnClickListener) {
        this.relationItemOnClickListener = relationItemOnClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_doc_item, parent, false);
            final ViewHolder viewHolder = new ViewHolder(view);
            // Listeners are attached once per created holder, so the clicked row's position is
            // read when the tap happens, not when the holder is made.
            viewHolder.imCheckbox.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(final View v) {
                    int position = viewHolder.getLayoutPosition();
                    RelationSearchItem relationItem = mdata.get(position);
                    // A linked item keeps its state: no toggle, no callback, no redraw.
                    if ("1".equals(relationItem.getFlag())) {
                        return;//已关联过
                    }
                    // An unchecked item yields isCheck true, is stored on the item, and is sent as
                    // onSelect(item, true); the redraw then shows icon_checked.
                    boolean isCheck = !relationItem.isChechBox();
                    relationItem.setChechBox(isCheck);
                    if (relationItemOnClickListener != null) {
                        relationItemOnClickListener.onSelect(relationItem, isCheck);
                    }
                    // Only this item changed, so only its row needs rebinding.
                    notifyItemChanged(position);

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

        // The source is turned from HTML into text first and then placed in the label, which is
        // set as plain text.
        String author = String.format("来源:《%s》", Html.fromHtml(relationItem.getSource()));
        viewHolder.tvAuthor.setText(author);

        String desc = relationItem.getInfo();
        viewHolder.tvDesc.setText(Html.fromHtml(desc));
        //1已关联
        if ("1".equals(relationItem.getFlag())) {
            // Linked rows show the disabled icon and stop taking clicks.
            viewHolder.imCheckbox.setImageResource(R.mipmap.icon_check_disable);
            viewHolder.imCheckbox.setClickable(false);
        } else {
            // Clickability is restored on every bind because a recycled holder may last have shown
            // a linked row.
            viewHolder.imCheckbox.setClickable(true);
            if (relationItem.isChechBox()) {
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
     * Swaps in the caller's list with no notify call. Check state comes with the items in the new
     * list.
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
