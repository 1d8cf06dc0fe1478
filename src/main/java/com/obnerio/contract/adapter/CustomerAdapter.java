/*
 * Shows the customer help entries in a RecyclerView, where each row has a title, a subtitle and a
 * logo, and opens a detail screen when a row is tapped. setmData supplies the list that
 * getItemCount and onBindViewHolder read. onCreateViewHolder inflates the row and attaches the
 * click handler, and onBindViewHolder fills in the row's text and image. A URL stored as a tag on
 * the logo view is shared between binds so an image already shown is not loaded again.
 */
package com.obnerio.contract.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.OnMultiClickListener;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.contract.ConstractCustomerDetailActivity;
import com.obnerio.contract.model.UserHelpBean;
import com.obnerio.main.R;

import java.util.List;

public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.CustomerHolder> {
    private List<UserHelpBean> mData;
    /**
     * Keeps the caller's list reference as given and does not notify the adapter, so the caller
     * decides when rows are redrawn.
     */
    public void setmData(List<UserHelpBean> mData) {
        this.mData = mData;
    }

    @Override
    public CustomerHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_customer_item, null);
        // Inflating with a null parent drops the row root's layout params, so full width and wrap
        // height are set here by hand.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final CustomerHolder holder = new CustomerHolder(view);
        view.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The position is read when the click happens, not when the holder is created,
                // because recycled holders move between positions.
                int position = holder.getLayoutPosition();
                if (position != RecyclerView.NO_POSITION && mData != null) {
                    // The bounds check skips the click if the list was replaced by a shorter one
                    // while this row still showed an old position.
                    if (position < mData.size()) {
                        // The event is sent before the detail activity starts, and the activity
                        // receives the tapped item's id and title as extras.
                        EventBusUtils.sendEvent(new Event<>("customerOpenOther"));
                        Intent intent = new Intent(viewGroup.getContext(), ConstractCustomerDetailActivity.class);
                        intent.putExtra("id", mData.get(position).getId());
                        intent.putExtra("title", mData.get(position).getTitle());
                        viewGroup.getContext().startActivity(intent);
                    }
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CustomerHolder customerHolder, int i) {
        // mData is assumed non-null here, since getItemCount reports 0 rows while it is null and
        // so nothing is bound.
        UserHelpBean item = mData.get(i);
        // Title and subtitle are parsed as HTML, and an empty value gives empty text.
        customerHolder.name.setText(StringUtils.isEmpty(item.getTitle())?"":Html.fromHtml(item.getTitle()));
        customerHolder.desc.setText(StringUtils.isEmpty(item.getSubtitle())?"":Html.fromHtml(item.getSubtitle()));
        if (StringUtils.isEmpty(item.getLogofile())){
            customerHolder.ivLogo.setImageResource(R.mipmap.ic_book_default);
            // Clearing the tag means the next bind with a real URL will not match it and will load
            // that image.
            customerHolder.ivLogo.setTag(R.id.glide_uri, null);
        }else {
            // relative logo paths are resolved against the server base address
            String url=item.getLogofile().startsWith("http")?item.getLogofile():"http://app.example/"+item.getLogofile();
            if (!url.equals(customerHolder.ivLogo.getTag(R.id.glide_uri))) {
                customerHolder.ivLogo.setTag(R.id.glide_uri, url);
                ImageLoader.getInstance().loadImage(customerHolder.itemView.getContext(), ImageConfigImpl.builder()
                        .imageView(customerHolder.ivLogo)
                        .url(url)
                        .isImageRadius(true)
                        .imageRadius(5)
                        .placeholder(R.mipmap.ic_book_loading)
                        .errorPic( R.mipmap.ic_book_default)
                        .build());

            }
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class CustomerHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.iv_logo)
        ImageView ivLogo;
        CustomerHolder(View itemView) {
            super(itemView);
            // Binding here fills the three annotated fields from itemView.
            ButterKnife.bind(this, itemView);
        }
    }
}
