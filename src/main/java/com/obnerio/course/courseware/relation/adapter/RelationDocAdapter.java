/*
 * Lists resource-library entries in a RecyclerView, each with a cover image, main title, editor
 * and introduction. Row clicks are reported by position to a RelationItemOnClickListener. Entries
 * with an empty isbn code are drawn as a no-more footer. Cover loading is skipped when the
 * ImageView already holds the same URL, using a view tag to remember the last request.
 */
package com.obnerio.course.courseware.relation.adapter;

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
 * 跳转资源库的目录adpater
 */

public class RelationDocAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType, which only ever yields these two values, so onCreateViewHolder
     * never reaches its null return for them.
     */
    private static final int TYPE_ITEM = 2,
            TYPE_NOT_HAS_LOAD_MORE = 1;
    private ArrayList<RelationItem> mData = new ArrayList<>();
    private RelationItemOnClickListener relationItemOnClickListener;

    /**
     * Stores the caller's list without notifying the RecyclerView. A null list gives an item count
     * of zero.
     */
    public void setData(ArrayList<RelationItem> mData) {
        this.mData = mData;
    }

    public void setRelationItemOnClickListener(RelationItemOnClickListener relationItemOnClickListener) {
        this.relationItemOnClickListener = relationItemOnClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_relation_doc_item, parent, false);
            return new ViewHolder(view) {
            };
        } else if (viewType == TYPE_NOT_HAS_LOAD_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_not_more_resource, parent, false);
            return new NoMoreViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Footer entries have an empty isbn code and nothing to bind. This also keeps the
        // ViewHolder cast below from being applied to a NoMoreViewHolder.
        if (TextUtils.isEmpty(mData.get(position).getIsbncode())) {
            return;
        }
        final RelationItem item = mData.get(position);
        ViewHolder itemHolder = (ViewHolder) holder;
        itemHolder.tvName.setText(item.getMaintitle());
        // When the creator is empty, the label shows only its prefix, "主编：".
        String creator = "";
        if (!StringUtils.isEmpty(item.getCreator())) {
            creator = item.getCreator();
        }
        itemHolder.tvAuthor.setText(String.format("主编：%s", creator));
        itemHolder.tvDesc.setText(item.getIntroduction());
        if (!StringUtils.isEmpty(item.getPath())) {
            // The glide_uri tag holds the last URL requested for this recycled ImageView. For
            // example, a row rebound with the same path finds an equal tag and skips the load. A
            // fresh view has a null tag, so equals returns false and the image loads.
            String imageUrl = (String) itemHolder.imCover.getTag(R.id.glide_uri);
            String imageUrl2 = item.getPath();
            if (!imageUrl2.equals(imageUrl)) {
                itemHolder.imCover.setTag(R.id.glide_uri, imageUrl2);
                //加载网络图片
                ImageLoader.getInstance().loadImage(itemHolder.imCover.getContext(),
                        ImageConfigImpl
                                .builder()
                                .imageView(itemHolder.imCover)
                                .errorPic(R.mipmap.home_bg_default)
                                .placeholder(R.mipmap.home_bg_default)
                                .url(imageUrl2)
                                .isImageRadius(false)
                                .build());
            }
        } else {
            // Clearing the tag makes sure the next non-empty path on this view loads. The default
            // image replaces any cover left over from a recycled row.
            itemHolder.imCover.setTag(R.id.glide_uri, null);
            itemHolder.imCover.setImageResource(R.mipmap.home_bg_default);
        }
    }

    @Override
    public int getItemCount() {
        // A null list, possible after setData(null), counts as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (TextUtils.isEmpty(mData.get(position).getIsbncode())) {
            return TYPE_NOT_HAS_LOAD_MORE;
        }
        return TYPE_ITEM;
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

        @OnClick({R.id.parent_view})
        void onClick() {
            if (relationItemOnClickListener != null) {
                // The position is read at click time, so it reflects where the row currently sits
                // in the layout.
                int pos = getLayoutPosition();
                relationItemOnClickListener.onListClick(pos);
            }
        }
    }
}
