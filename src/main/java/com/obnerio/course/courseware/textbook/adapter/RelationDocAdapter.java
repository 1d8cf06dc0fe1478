/*
 * Shows a list of RelationItem in a RecyclerView. Each position's view type depends on whether its
 * isbn code is empty: an empty code gives a "no more resource" footer row, and any other value
 * gives a document row with cover, title, creator and introduction. setData swaps the list
 * reference and does not notify, so callers must refresh the view themselves. Row taps go through
 * the holder's onClick to the listener as a position. Covers load through ImageLoader, and a view
 * tag remembers the last requested url so a rebind with the same url skips reloading.
 */
package com.obnerio.course.courseware.textbook.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.NoMoreViewHolder;
import com.obnerio.course.common.RelationItemOnClickListener;
import com.obnerio.course.courseware.relation.bean.RelationItem;

import java.util.ArrayList;

/**
 * 课本资源选择列表
 *
 */
public class RelationDocAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for items whose isbn code is empty; they render as the footer row, not as a document.
     */
    private final static int TYPE_NOT_HAS_LOAD_MORE = 1;
    private final static int TYPE_ITEM = 2;
    private RelationItemOnClickListener relationItemOnClickListener;

    /**
     * setData replaces this reference; getItemCount reads a null list as zero rows.
     */
    private ArrayList<RelationItem> mData = new ArrayList<>();

    public RelationDocAdapter() {
        super();
    }

    /**
     * Stores the caller's list itself rather than a copy, and triggers no notify call.
     */
    public void setData(ArrayList<RelationItem> mdata) {
        this.mData = mdata;
    }

    public void setRelationItemOnClickListener(RelationItemOnClickListener relationItemOnClickListener) {
        this.relationItemOnClickListener = relationItemOnClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_relation_doc_item, parent, false);
            return new ViewHolder(view);

        } else if (viewType == TYPE_NOT_HAS_LOAD_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_not_more_resource, parent, false);
            return new NoMoreViewHolder(view);

        }
        // getItemViewType yields only the two types above, so it never leads here.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows hold a NoMoreViewHolder, so this check must come before the cast to
        // ViewHolder below or the cast fails.
        if (TextUtils.isEmpty(mData.get(position).getIsbncode())) {
            return;
        }
        RelationItem relationItem = mData.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvName.setText(relationItem.getMaintitle());

        String author = relationItem.getCreator();
        viewHolder.tvAuthor.setText(author);

        String desc = relationItem.getIntroduction();
        viewHolder.tvDesc.setText(desc);

        if (!StringUtils.isEmpty(relationItem.getPath())) {
            // The tag holds the url last requested for this recycled ImageView. If a holder is
            // rebound to an item whose path is "a.jpg" and the tag is already "a.jpg", no new load
            // starts.
            String lastUrl = (String) viewHolder.imCover.getTag(R.id.glide_uri);
            String coverUrl = relationItem.getPath();
            if (!coverUrl.equals(lastUrl)) {
                viewHolder.imCover.setTag(R.id.glide_uri, coverUrl);
                ImageLoader.getInstance().loadImage(viewHolder.imCover.getContext(), ImageConfigImpl
                        .builder()
                        .imageView(viewHolder.imCover)
                        .errorPic(R.mipmap.home_bg_default)
                        .placeholder(R.mipmap.home_bg_default)
                        .url(coverUrl)
                        .isImageRadius(false)
                        .build());
            }
        } else {
            // Clearing the tag makes sure a later item with a real url never matches a stale value
            // and skips its load.
            viewHolder.imCover.setImageResource(R.mipmap.home_bg_default);
            viewHolder.imCover.setTag(R.id.glide_uri, null);
        }

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.im_cover)
        ImageView imCover;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_author)
        TextView tvAuthor;
        @BindView(R.id.tv_desc)
        TextView tvDesc;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Holders are reused across rows, so the position is read at click time and the listener
         * gets an index into the current list.
         */
        @OnClick(R.id.parent_view)
        void onClick() {
            if (relationItemOnClickListener != null) {
                int position = getLayoutPosition();
                relationItemOnClickListener.onListClick(position);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The same empty-isbn test as onBindViewHolder, so the bind step and the type chosen here
        // always agree.
        if (TextUtils.isEmpty(mData.get(position).getIsbncode())) {
            return TYPE_NOT_HAS_LOAD_MORE;
        } else {
            return TYPE_ITEM;
        }
    }
}
