/*
 * Base for pagers whose pages all come from one layout. setData copies the items and refreshes.
 * instantiateItem inflates a page, passes it with its item and position to the subclass's
 * initPagerItem, adds it to the pager and returns the page view itself as the key. destroyItem
 * removes that view again.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages inflated from one layout, one per item, filled by initPagerItem().
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {
    protected final Context mContext;
    private final int layoutId;
    /**
     * This is the adapter's own copy, so later changes to the list passed to setData reach the
     * pager only through another setData call.
     */
    private final List<T> data = new ArrayList<>();

    public BasePagerAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.layoutId = layoutId;
    }

    public void setData(List<T> items) {
        data.clear();
        // A null list leaves the data empty, so the pager shows no pages.
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and rebuild every page on notifyDataSetChanged, so
        // pages always show the items from the latest setData.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflating with attachToRoot false gives the page the container's layout params and
        // leaves adding it to addView below.
        View itemView = LayoutInflater.from(mContext).inflate(layoutId, container, false);
        initPagerItem(itemView, data.get(position), position);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    protected abstract void initPagerItem(View itemView, T item, int position);
}
