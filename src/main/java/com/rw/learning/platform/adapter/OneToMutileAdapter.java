/*
 * Shows a list of ActiveBook entries, each with a cover, a name and a line filled with the book's
 * ISBN. Taps on the ll_buy area are passed, with the tapped book, to an ActiveInterfaceListener
 * from OneToMutileBooksActivity. setData swaps the list by reference, and the caller must notify
 * the adapter for the rows to update.
 */
package com.rw.learning.platform.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.model.ActiveBook;
import com.rw.learning.platform.ui.activities.OneToMutileBooksActivity;
import com.rw.learning.utils.Utils;

import java.util.ArrayList;

public class OneToMutileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ActiveBook> mData = new ArrayList<>();
    private Context mContext;
    /**
     * Optional; while null, taps on a row's buy area are ignored.
     */
    private OneToMutileBooksActivity.ActiveInterfaceListener activeInterfaceListener;

    public OneToMutileAdapter(Context context) {
        this.mContext = context;
    }

    public void setActiveListerer(OneToMutileBooksActivity.ActiveInterfaceListener listerer) {
        this.activeInterfaceListener = listerer;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        ViewHolder viewHolder = null;
        // A single layout for every view type, so the cast in onBindViewHolder always holds.
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_mutile_active, viewGroup, false);
        viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ActiveBook book = mData.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        // The image is requested on every bind with no URL check, using the default picture as
        // both placeholder and error image.
        Utils.showImage(book.getPic(), R.mipmap.home_bg_default, R.mipmap.home_bg_default, holder.imBookimg);
        holder.tvBookname.setText(book.getName());
        // The view found by R.id.price is given the ISBN string.
        holder.tvPrice.setText(book.getIsbn());
        // The book is final so the listener reports the book bound in this call, even after the
        // view is recycled and rebound.
        holder.llActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activeInterfaceListener != null) {
                    activeInterfaceListener.onActive(book);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imBookimg;
        private TextView tvBookname;
        private TextView tvAuthor;
        private TextView tvPrice;
        private LinearLayout llActive;
        private TextView tvAlreadyBuy;

        public ViewHolder(View view) {
            super(view);
            imBookimg = ((ImageView) view.findViewById(R.id.im_bookimg));
            tvBookname = ((TextView) view.findViewById(R.id.tv_bookname));
            tvAuthor = ((TextView) view.findViewById(R.id.tv_author));
            tvPrice = ((TextView) view.findViewById(R.id.price));
            llActive = ((LinearLayout) view.findViewById(R.id.ll_buy));
            tvAlreadyBuy = ((TextView) view.findViewById(R.id.tv_already_buy));
        }


    }

    /**
     * Stores the caller's list without copying or notifying.
     */
    public void setData(ArrayList<ActiveBook> data) {
        this.mData = data;
    }
}
