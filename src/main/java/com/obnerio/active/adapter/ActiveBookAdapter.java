/*
 * Feeds a RecyclerView with book rows, each showing a cover image, a name, the ISBN in the author
 * text view, and a button. The list is kept by reference through setmData and read on every bind
 * and click, and setmData calls no notify method, so the caller must refresh the view after
 * replacing it. Button clicks pass through OnMultiClickListener and are forwarded with the row
 * position and its bean to the one listener set by setOnItemClickListener.
 */
package com.obnerio.active.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.active.bean.ActiveBookBean;
import com.obnerio.main.R;
import com.obnerio.utils.OnMultiClickListener;

import java.util.List;

public class ActiveBookAdapter extends RecyclerView.Adapter<ActiveBookAdapter.ActiveHolder> {

    private List<ActiveBookBean> mData;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setmData(List<ActiveBookBean> mData) {
        this.mData = mData;
    }

    @Override
    public ActiveHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's own size attributes, so the next
        // two lines set full width and content height explicitly.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_muti_book_active, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        final ActiveHolder holder = new ActiveHolder(view);
        holder.btnActive.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read when the click happens, not when the holder is created,
                    // because the same holder is rebound to other rows while scrolling.
                    int position = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(v, position, mData.get(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ActiveHolder holder, int position) {
        ActiveBookBean bean = mData.get(position);
        // The glide_uri tag remembers the URL last loaded into this ImageView. The image is
        // requested again only when the new URL differs, so rebinding the same row does not reload
        // its cover. getPic must be non-null because equals is called on it.
        String uri = (String) holder.ivBook.getTag(R.id.glide_uri);
        String newUri = bean.getPic();
        if (!newUri.equals(uri)) {
            holder.ivBook.setTag(R.id.glide_uri, newUri);
            ImageLoader.getInstance().loadImage(holder.itemView.getContext(), ImageConfigImpl
                    .builder()
                    .imageView(holder.ivBook)
                    .url(newUri)
                    .placeholder(R.mipmap.ic_book_loading)
                    .errorPic(R.mipmap.ic_book_default)
                    .isImageRadius(true)
                    .imageRadius(DeviceUtil.dip2px(5))
                    .build());
        }
        holder.tvName.setText(bean.getName());
        holder.tvAuthor.setText(bean.getIsbn());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setmData is
        // called.
        return mData == null ? 0 : mData.size();
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor. Until then they are null.
     */
    public class ActiveHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_book)
        ImageView ivBook;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_author)
        TextView tvAuthor;
        @BindView(R.id.btn_active)
        TextView btnActive;

        ActiveHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the clicked view, its layout position and the bean at that position in the current
     * list.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position, ActiveBookBean bean);
    }
}
