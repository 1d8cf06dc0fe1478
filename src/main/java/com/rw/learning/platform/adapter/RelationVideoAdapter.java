/*
 * Shows a list of related books or videos as cards with a cover, name, author and HTML-rendered
 * introduction, plus a footer row. Rows whose eisbn is empty get the "no more" footer layout and
 * are not bound; all other rows get the card layout. A click on a card is passed to the registered
 * listener with the row's position. Covers load through Utils.showImage, and the URL is stored as
 * a tag on the ImageView so a recycled view that already shows the same cover is not reloaded.
 * setData swaps the list reference without notifying the RecyclerView, so a refresh call has to
 * follow it.
 */
package com.rw.learning.platform.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.event.RelationItemOnClickListener;
import com.rw.learning.platform.model.RelationVideoBookBean;
import com.rw.learning.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RelationVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids; getItemViewType and onCreateViewHolder must agree on these values.
     */
    private static final int TYPE_NOT_HAS_LOAD_MORE = 1;
    private static final int TYPE_ITEM = 2;

    private List<RelationVideoBookBean> mData = new ArrayList<>();
    private RelationItemOnClickListener relationItemOnClickListener;

    public void setRelationItemOnClickListener(RelationItemOnClickListener relationItemOnClickListener) {
        this.relationItemOnClickListener = relationItemOnClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_relation_doc_item, parent, false);
            // Both branches use the same ViewHolder class; holder stays null for any other view
            // type.
            holder = new ViewHolder(view) {
            };
        } else if (viewType == TYPE_NOT_HAS_LOAD_MORE) {
            View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.view_not_more_resource, parent, false);
            holder = new ViewHolder(view) {
            };
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Footer rows (empty eisbn) keep their static layout and get no binding.
        if (!TextUtils.isEmpty(mData.get(position).getEisbn())) {
            final RelationVideoBookBean item = mData.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.nameView.setText(item.getName());
            viewHolder.authorView.setText(item.getAuthorname());
            // An empty or null introduction shows as blank text and is not passed to
            // Html.fromHtml.
            CharSequence intro = TextUtils.isEmpty(item.getIntroduction()) ? "" :
                    Html.fromHtml(item.getIntroduction());
            viewHolder.destView.setText(intro);
            // A new listener is set on every bind and replaces the one from the holder's previous
            // row; it captures the position passed to this bind.
            viewHolder.allView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (relationItemOnClickListener != null) {
                        relationItemOnClickListener.onListClick(position);
                    }
                }
            });
            // The last URL loaded into this ImageView is kept under the glide_uri tag key. When
            // the rebuilt URL matches it, the load is skipped; otherwise the tag is updated before
            // loading so later binds compare against it.
            String currentImageUriTag = (String) viewHolder.imageView.getTag(R.id.glide_uri);
            String imageUri = String.format("%s%s", "http://app.example/", item.getLogofile());
            if (!imageUri.equals(currentImageUriTag)) {
                viewHolder.imageView.setTag(R.id.glide_uri, imageUri);
                Utils.showImage(imageUri, R.mipmap.home_bg_default, R.mipmap.home_bg_default, viewHolder.imageView);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An entry is a footer exactly when its eisbn is empty.
        return TextUtils.isEmpty(mData.get(position).getEisbn()) ? TYPE_NOT_HAS_LOAD_MORE : TYPE_ITEM;
    }

    public void setData(List<RelationVideoBookBean> data) {
        this.mData = data;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout allView;
        ImageView imageView;
        TextView nameView;
        TextView authorView;
        TextView destView;
        View parentView;

        public ViewHolder(View itemView) {
            super(itemView);
            allView = (RelativeLayout) itemView.findViewById(R.id.parent_view);
            imageView = (ImageView) itemView.findViewById(R.id.im_cover);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            authorView = (TextView) itemView.findViewById(R.id.tv_author);
            destView = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
