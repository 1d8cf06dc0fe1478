/*
 * Shows an answer sheet as a grid in which each group header fills a whole row and each question
 * cell takes one span, reading rows from a DataSource that flattens groups and their questions
 * into one list. setDataSource swaps the rows and, when the source reports a focus position,
 * scrolls there after the data change is processed. bind stores the group or item on the clickable
 * view's tag, and two shared click listeners read that tag back to pass the wrapped data to the
 * callback. spanCount comes from the constructor and is read when the adapter is attached, where
 * the grid layout manager is installed.
 */
package com.tortetec.exam_android.adapter.answersheet;

import android.content.res.ColorStateList;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;

public class AnswerSheetAdapter<G, I> extends RecyclerView.Adapter<AnswerSheetAdapter.AnswerSheetVH> {

    /**
     * Null until setDataSource is called; getItemCount reports zero rows meanwhile, so no row is
     * bound while it is null.
     */
    private DataSource<G, I> dataSource;
    private int spanCount = 5;
    /**
     * Held only between attach and detach so setDataSource can post a scroll; while it is null no
     * scroll happens.
     */
    private RecyclerView attachedRecyclerView;
    private AnswerSheetActionCallback<G, I> callback;

    public AnswerSheetAdapter(AnswerSheetActionCallback<G, I> callback, int spanCount) {
        this.callback = callback;
        this.spanCount = spanCount;
    }

    /**
     * The source must be non-null, since its focus position is read right away. The scroll is
     * posted rather than done at once so it runs after the RecyclerView handles the data change; a
     * focus of 6 scrolls to flat row 6. A negative focus or no attached RecyclerView skips
     * scrolling.
     */
    public void setDataSource(DataSource<G, I> dataSource) {
        this.dataSource = dataSource;
        notifyDataSetChanged();

        RecyclerView rc = attachedRecyclerView;
        int fp = dataSource.getFocusPosition();
        if (fp >= 0 && rc != null) {
            rc.post(() -> rc.scrollToPosition(fp));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return dataSource.itemType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.attachedRecyclerView = recyclerView;
        // The span lookup reads the dataSource field on each call, so it follows a later
        // setDataSource. With spanCount 5 a header spans all 5 columns and every other row takes
        // 1, so a group of 7 questions fills a header row, a full row of 5 and a row of 2 before
        // the next header starts a new row.
        GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = dataSource.itemType(position);
                if (type == DataSource.ITEM_TYPE_GROUP) {
                    return spanCount;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cleared so a later setDataSource does not post a scroll to a RecyclerView that no longer
        // shows this adapter.
        this.attachedRecyclerView = null;
    }

    @NonNull
    @Override
    public AnswerSheetVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each known view type gets its own layout and the matching shared click listener.
        if (viewType == DataSource.ITEM_TYPE_GROUP) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_sheet_group, parent, false);
            return new AnswerSheetVHGroup(v, actionExplain);
        }
        else if (viewType == DataSource.ITEM_TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_sheet_item, parent, false);
            return new AnswerSheetVHItem(v, actionItemClicked);
        }
        else {
            // Rows that are neither group nor item (type -1) get a bare TextView holder, which
            // onBindViewHolder leaves empty.
            return new AnswerSheetVH(new TextView(parent.getContext()));
        }
    }

    @Override
    public int getItemCount() {
        if (dataSource == null) {
            return 0;
        }
        else {
            return dataSource.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AnswerSheetVH holder, int position) {
        // The holder class chosen in onCreateViewHolder follows the row's item type, so getGroup
        // or getItem here returns an object of the matching kind.
        if (holder instanceof AnswerSheetVHGroup) {
            ((AnswerSheetVHGroup) holder).bind(dataSource.getGroup(position));
        }
        else if (holder instanceof AnswerSheetVHItem) {
            ((AnswerSheetVHItem) holder).bind(dataSource.getItem(position));
        }
    }




    /**
     * Fires from a group header's explain view, whose tag was set to the IGroup in bind; the
     * callback receives that group's data(). Every exit path reports the click to the SensorsData
     * tracking helper, including when there is no callback or the tag is not an IGroup.
     */
    private View.OnClickListener actionExplain = v -> {
        if (callback == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        final Object tag = v.getTag();
        if (!(tag instanceof IGroup)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        @SuppressWarnings("unchecked")
        G g = (G) ((IGroup) tag).data();
        callback.onActionExplain(g);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    /**
     * Same pattern for question cells: the tag holds the IItem, and the callback receives its
     * data().
     */
    private View.OnClickListener actionItemClicked = v -> {
        if (callback == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        final Object tag = v.getTag();
        if (!(tag instanceof IItem)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        @SuppressWarnings("unchecked")
        IItem<I> item = (IItem<I>) tag;
        callback.onAnswerSheetItemClicked(item.data());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };



    /**
     * Base holder, also used as is for unrecognised rows.
     */
    static class AnswerSheetVH extends RecyclerView.ViewHolder {

        public AnswerSheetVH(@NonNull View itemView) {
            super(itemView);
        }
    }

    static class AnswerSheetVHGroup extends AnswerSheetVH {

        private final TextView tvGroupName;
        private final TextView tvExplain;
        private final TextView tvScore;

        /**
         * The listener is the adapter's shared instance, so only the tag set in bind tells one
         * group from another.
         */
        public AnswerSheetVHGroup(@NonNull View itemView, View.OnClickListener listener) {
            super(itemView);

            tvGroupName = itemView.findViewById(R.id.tvGroupName);
            tvExplain = itemView.findViewById(R.id.tvExplain);
            tvScore = itemView.findViewById(R.id.tvScore);

            tvExplain.setOnClickListener(listener);
        }

        public void bind(IGroup<?, ?> group) {
            tvGroupName.setText(group.name());
            tvGroupName.setSelected(true);
            this.tvScore.setText(checkScore(group.score()));
            this.tvExplain.setTag(group);
        }

        /**
         * Numeric scores are wrapped in the "共…分" label, so "10" becomes "共10分" and "2.5" becomes
         * "共2.5分"; anything BigDecimal cannot parse, such as "" or null, is returned unchanged.
         */
        private String checkScore(String score) {
            try {
                new BigDecimal(score);
                return "共" + score + "分";
            }
            catch (Exception e) {}
            return score;
        }
    }

    static class AnswerSheetVHItem extends AnswerSheetVH {

        private final TextView tvContent;
        private final ImageView ivMarked;

        public AnswerSheetVHItem(@NonNull View itemView, View.OnClickListener listener) {
            super(itemView);
            this.tvContent = itemView.findViewById(R.id.tvContent);
            this.ivMarked = itemView.findViewById(R.id.ivMarked);
            this.tvContent.setOnClickListener(listener);
        }

        /**
         * Every view property is set on each bind, including clearing the tint and hiding the
         * mark, because a recycled holder keeps what its previous item set. The text color is used
         * as an ARGB value, not as a resource id.
         */
        public void bind(IItem<?> item) {
            tvContent.setTag(item);
            tvContent.setText(item.questionNumber());
            tvContent.setBackgroundResource(item.backgroundResource());
            tvContent.setTextColor(item.textColor());
            // A value above zero is taken as a color resource id; Context.getColor is used from
            // API 23 (M) on, the Resources form before that.
            int bgTintResId = item.backgroundTintColorResource();
            if (bgTintResId > 0) {
                final int bgTintColor;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    bgTintColor = itemView.getContext().getColor(bgTintResId);
                }
                else {
                    bgTintColor = itemView.getContext().getResources().getColor(bgTintResId);
                }
                tvContent.setBackgroundTintList(ColorStateList.valueOf(bgTintColor));
            }
            else {
                tvContent.setBackgroundTintList(null);
            }

            if (item.isMarked()) {
                ivMarked.setVisibility(View.VISIBLE);
            }
            else {
                ivMarked.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives the unwrapped data of a tapped group explain view or question cell.
     */
    public interface AnswerSheetActionCallback<G, I> {

        void onActionExplain(G group);

        void onAnswerSheetItemClicked(I item);

    }

}
