/*
 * Lists related RelationVideoBookBean entries in a RecyclerView. Entries with an eisbn are shown
 * as cards with cover, name, author and HTML introduction, and entries without one are shown as a
 * NoMoreViewHolder footer. Taps on a card reach RelationItemOnClickListener through
 * MyViewHolder.onClick with the holder's current layout position. Covers load through ImageLoader,
 * and the URL last requested is stored as a tag on the ImageView so a rebind with the same URL
 * skips reloading.
 */
package com.obnerio.course.courseware.study.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.obnerio.course.courseware.study.bean.RelationVideoBookBean;

import java.util.ArrayList;
import java.util.List;

public class RelationVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes; getItemViewType picks the footer type for any entry with an empty eisbn and
     * the item type otherwise.
     */
    private static final int TYPE_NOT_HAS_LOAD_MORE = 0X001;
    private static final int TYPE_ITEM = 0X002;
    private List<RelationVideoBookBean> mData = new ArrayList<>();
    private RelationItemOnClickListener relationItemOnClickListener;

    public void setRelationItemOnClickListener(RelationItemOnClickListener relationItemOnClickListener) {
        this.relationItemOnClickListener = relationItemOnClickListener;
    }

    public void setmData(List<RelationVideoBookBean> mData) {
        this.mData = mData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_relation_doc_item, viewGroup, false);
            return new MyViewHolder(view);
        } else if (viewType == TYPE_NOT_HAS_LOAD_MORE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_not_more_resource, viewGroup, false);
            return new NoMoreViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Footer rows have nothing to bind, so only item rows are filled.
        if (getItemViewType(i)==TYPE_ITEM){
            RelationVideoBookBean relationDocBean = mData.get(i);
            MyViewHolder holder=(MyViewHolder)viewHolder;
            holder.tvName.setText(relationDocBean.getName());
            holder.tvAuthor.setText(relationDocBean.getAuthorname());
            // An empty introduction gives empty text; otherwise its HTML markup is shown as styled
            // text.
            holder.tvDesc.setText(TextUtils.isEmpty(relationDocBean.getIntroduction())?"": Html.fromHtml(relationDocBean.getIntroduction()));
            if (!StringUtils.isEmpty(relationDocBean.getLogofile())) {
                // The glide_uri tag holds the URL this ImageView last requested. Comparing against
                // it avoids reloading the same cover when a holder is bound again to an entry with
                // the same logo.
                String currentUrl = (String) holder.imCover.getTag(R.id.glide_uri);
                String url = "http://resources.example/"+relationDocBean.getLogofile();
                if (!url.equals(currentUrl)) {
                    holder.imCover.setTag(R.id.glide_uri, url);
                    ImageLoader.getInstance().loadImage(holder.imCover.getContext(), ImageConfigImpl.builder()
                            .imageView(holder.imCover)
                            .errorPic(R.mipmap.home_bg_default)
                            .placeholder(R.mipmap.home_bg_default)
                            .url(url)
                            .isImageRadius(false)
                            .build());
                }
            } else {
                // Without a logo the tag is cleared, so a later entry with a logo is not mistaken
                // for a repeat of an old URL. The default image also replaces whatever the
                // recycled view showed before.
                holder.imCover.setTag(R.id.glide_uri, null);
                holder.imCover.setImageResource(R.mipmap.home_bg_default);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TextUtils.isEmpty(mData.get(position).getEisbn()) ? TYPE_NOT_HAS_LOAD_MORE : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // mData starts as an empty list, but setmData can replace it with null, which counts as
        // zero rows.
        return mData == null ? 0 : mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.im_cover)
        ImageView imCover;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_author)
        TextView tvAuthor;
        @BindView(R.id.tv_desc)
        TextView tvDesc;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.parent_view)
        void onClick(){
            // Only the layout position is passed to the listener, not the bean.
            if(relationItemOnClickListener!=null){
                int layoutPosition = getLayoutPosition();
                relationItemOnClickListener.onListClick(layoutPosition);
            }
        }
    }
}
