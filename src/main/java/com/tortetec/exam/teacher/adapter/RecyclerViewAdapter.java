/*
 * Base RecyclerView adapter that lays header views, data items and footer views out in one
 * position space: headers first, then items, then footers. View types encode where a row comes
 * from: header and footer types are negative offsets that onCreateViewHolder decodes back to the
 * stored view, while data rows use getType and are inflated through the subclass. An optional
 * no-data view is kept as an extra header while the list is empty and taken out once items arrive.
 */
package com.tortetec.exam.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortetec.exam.teacher.listener.OnCustomClickListener;
import com.tortetec.exam.teacher.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 自定义adapter
 * 已经封装了header 和 footer 的逻辑。
 * 使用时需实现getItemLayoutId方法和getViewHolder方法。
 *
 * @param <T>
 */
public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter {

    private List<T> list = new ArrayList<>();

    /**
     * Placeholder shown as a header while the list is empty; the add and remove helpers check
     * contains, so it is listed at most once.
     */
    private View noDataView;
    private List<View> viewHeaders = new ArrayList<>();
    private List<View> viewFooters = new ArrayList<>();
    private Context context;
    OnItemClickListener<T> onItemClickListener;
    OnCustomClickListener<T> onCustomClickListener;

    public void setOnCustomClickListener(OnCustomClickListener<T> onCustomClickListener) {
        this.onCustomClickListener = onCustomClickListener;
    }

    public RecyclerViewAdapter(Context c) {
        this.context = c;
    }

    public View getNoDataView() {
        return noDataView;
    }

    public void setNoDataView(View noDataView) {
        this.noDataView = noDataView;
    }

    private void addNoDataViewToHeader() {
        if (noDataView != null && !viewHeaders.contains(noDataView))
            viewHeaders.add(noDataView);
    }

    private void removeNoDataViewFromHeader() {
        if (noDataView != null && viewHeaders.contains(noDataView))
            viewHeaders.remove(noDataView);
    }

    /**
     * 清除所有数据
     */
    public void clearData() {
        // No change notification is sent here; a later addData(null) keeps the placeholder and
        // redraws.
        list = new ArrayList<>();
        addNoDataViewToHeader();
    }

    /**
     * 添加数据
     *
     * @param data
     */
    public void addData(List<T> data) {
        // Null or empty input leaves the list as is and only re-evaluates the placeholder, which
        // is shown only if the list was already empty.
        if (data != null && data.size() > 0)
            this.list.addAll(data);
        if (list.size() > 0) {
            removeNoDataViewFromHeader();
        } else {
            addNoDataViewToHeader();
        }
        notifyDataSetChanged();
    }

    /**
     * 获取数据List
     *
     * @return
     */
    public List<T> getData() {
        return this.list;
    }

    /**
     * 移除item
     *
     * @param position
     * @param t
     */
    public void remove(int position, T t) {
        // Removes only when the item at position equals t, so a stale position does nothing.
        // Adapter positions are offset by the header count: with 2 headers and 5 items, removing
        // item 1 notifies removal at 3 and a change of 3 rows from 3, keeping later rows' bound
        // positions current.
        if (list.get(position).equals(t)) {
            list.remove(position);
            notifyItemRemoved(viewHeaders.size() + position);
            notifyItemRangeChanged(viewHeaders.size() + position, list.size() - position);
        }

        // Emptying the list brings back the placeholder, which changes the header count, so a full
        // refresh is used.
        if (list.size() == 0 && noDataView != null) {
            addNoDataViewToHeader();
            notifyDataSetChanged();
        }
    }

    /**
     * 插入item
     *
     * @param position
     * @param t
     */
    public void insert(int position, T t) {
        // Inserting into an empty list removes the placeholder header and shifts every position,
        // so one full refresh replaces the per-item notifications.
        if (list.size() == 0 && noDataView != null) {
            removeNoDataViewFromHeader();
            list.add(position, t);
            notifyDataSetChanged();
        } else {
            list.add(position, t);
            notifyItemInserted(viewHeaders.size() + position);
            notifyItemRangeChanged(viewHeaders.size() + position, list.size() - position);
        }
    }

    /**
     * 添加一个头部View。
     *
     * @param view
     */
    public void addHeader(View view) {
        if (view == null)
            return;
        viewHeaders.add(view);
        notifyDataSetChanged();
    }

    /**
     * 移除一个头部View
     *
     * @param view
     */
    public void removeHeader(View view) {
        if (view == null)
            return;
        if (viewHeaders.contains(view))
            viewHeaders.remove(view);
        notifyDataSetChanged();
    }

    /**
     * 添加一个尾部View。
     *
     * @param view
     */
    public void addFooter(View view) {
        if (view == null)
            return;
        viewFooters.add(view);
        notifyDataSetChanged();
    }

    /**
     * 移除一个尾部View
     *
     * @param view
     */
    public void removeFooter(View view) {
        if (view == null)
            return;
        if (viewFooters.contains(view))
            viewFooters.remove(view);
        notifyDataSetChanged();
    }

    /**
     * 移除所有头部View
     */
    public void removeAllHeader() {
        viewHeaders = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * 移除所有尾部View
     */
    public void removeAllFooter() {
        viewFooters = new ArrayList<>();
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        int itemViewType;
        // With 2 headers, 3 items and 1 footer, positions 0 and 1 get -1000 and -999, positions 2
        // to 4 get getType of their item, and position 5 gets -2000.
        if (position < viewHeaders.size()) {
            itemViewType = VIEW_TYPES.Header + position;
        } else if (position < (viewHeaders.size() + list.size())) {
            itemViewType = getType(list.get(position - viewHeaders.size()));
        } else {
            itemViewType = VIEW_TYPES.Footer + (position - viewHeaders.size() - list.size());
        }

        return itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Header types -1000 to -1 map back to an index by adding 1000, footer types -2000 to
        // -1001 by adding 2000, so -999 is header 1. Any other value is a data type, so getType
        // must return values outside -2000 to -1 for its rows to be inflated.
        if (viewType < 0 && viewType >= VIEW_TYPES.Header) {
            itemView = viewHeaders.get(viewType + 1000);
        } else if (viewType < VIEW_TYPES.Header && viewType >= VIEW_TYPES.Footer) {
            itemView = viewFooters.get((viewType + 2000));
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
            return getViewHolder(itemView, viewType);
        }
        // Headers and footers get a plain holder wrapping the stored view itself instead of an
        // inflated copy.
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows are not bound, only made to span a full row in a staggered grid.
        if (position < viewHeaders.size()) {
            setFullSpan(holder);
        } else if (position < (viewHeaders.size() + list.size())) {
            refreshView(holder, position - viewHeaders.size(), getItem(position - viewHeaders.size()));
        } else {
            setFullSpan(holder);
        }
    }

    /**
     * 在StaggeredGrid中让header和footer占满整行
     *
     * @param holder
     */
    private void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Layout params of other layout managers are left untouched.
        if (params != null && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    @Override
    public int getItemCount() {
        return viewHeaders.size() + list.size() + viewFooters.size();
    }

    /**
     * 根据position获取指定Item的数据
     *
     * @param position
     * @return
     */
    public T getItem(int position) {
        return list.get(position);
    }

    /**
     * 设置Item点击监听器
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 通过ItemType设置不同的样式
     *
     * @param t
     * @return
     */
    protected int getType(T t) {
        // The default puts all data rows in type 0; override it to use several item layouts.
        return 0;
    }

    /**
     * 刷新 Item View
     *
     * @param baseViewHolder
     * @param position
     * @param t
     */
    protected abstract void refreshView(RecyclerView.ViewHolder baseViewHolder, int position, T t);

    /**
     * 获取Item布局ID
     *
     * @param viewType
     * @return
     */
    protected abstract int getItemLayoutId(int viewType);

    /**
     * Builds the holder for a data row from the view inflated with getItemLayoutId.
     */
    protected abstract ViewHolderBase getViewHolder(View itemView, int viewType);

    private class VIEW_TYPES {
        public static final int Header = -1000;
        public static final int Footer = -2000;
    }
}
