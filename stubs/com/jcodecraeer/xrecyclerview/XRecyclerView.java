// Stand-in for com.jcodecraeer XRecyclerView (library not served): a RecyclerView whose adapter is wrapped with
// a refresh header row (position 0) and a load-more footer row. Pulling the list down at its top past the
// header's height refreshes; reaching the footer when scrolling stops loads more, through the LoadingListener.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_HEADER = 300001, TYPE_FOOTER = 300002;
    private ArrowRefreshHeader mRefreshHeader;
    private TextView footer;
    private LoadingListener listener;
    private boolean loadingMoreEnabled = true, loadingMore, noMore;
    private float lastY = -1;
    private final int refreshHeight;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        mRefreshHeader = new ArrowRefreshHeader(context);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(0xFF666666);
        footer.setMinHeight(refreshHeight);
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        showFooter();
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) loadingMore = false;
        showFooter();
    }

    /** The spinner styles are not drawn by this stand-in. */
    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        mRefreshHeader.arrow.setImageResource(resId);
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing && listener != null && mRefreshHeader.getState() != ArrowRefreshHeader.STATE_REFRESHING) {
            mRefreshHeader.setState(ArrowRefreshHeader.STATE_REFRESHING);
            mRefreshHeader.setVisibleHeight(refreshHeight);
            listener.onRefresh();
        } else if (!refreshing) {
            refreshComplete();
        }
    }

    public void refreshComplete() {
        mRefreshHeader.setState(ArrowRefreshHeader.STATE_NORMAL);
        mRefreshHeader.setVisibleHeight(0);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        showFooter();
    }

    public void setNoMore(boolean noMore) {
        loadingMore = false;
        this.noMore = noMore;
        showFooter();
    }

    public void noMoreLoading() {
        setNoMore(true);
    }

    public void reset() {
        setNoMore(false);
        refreshComplete();
    }

    private void showFooter() {
        footer.setText(noMore ? "没有更多了" : "正在加载...");
        footer.setVisibility(loadingMoreEnabled && (loadingMore || noMore) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || listener == null || !loadingMoreEnabled || loadingMore || noMore
                || mRefreshHeader.getState() == ArrowRefreshHeader.STATE_REFRESHING) return;
        LayoutManager lm = getLayoutManager();
        // A StaggeredGridLayoutManager never triggers loading more in this stub, unlike the
        // library, which also reads the last visible positions of a staggered grid.
        if (!(lm instanceof LinearLayoutManager) || getAdapter() == null) return;
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        if (last >= getAdapter().getItemCount() - 2 && canScrollVertically(-1)) {
            loadingMore = true;
            showFooter();
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) lastY = e.getRawY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (listener != null && !canScrollVertically(-1) && mRefreshHeader.getState() != ArrowRefreshHeader.STATE_REFRESHING
                        && (dy > 0 || mRefreshHeader.getVisibleHeight() > 0)) {
                    // The header grows by half the finger's travel, where the library divides the
                    // travel by three, so the pull here reaches the refresh height sooner.
                    mRefreshHeader.setVisibleHeight((int) (mRefreshHeader.getVisibleHeight() + dy / 2));
                    mRefreshHeader.setState(mRefreshHeader.getVisibleHeight() > refreshHeight
                            ? ArrowRefreshHeader.STATE_RELEASE_TO_REFRESH : ArrowRefreshHeader.STATE_NORMAL);
                    return true;
                }
                break;
            default:
                lastY = -1;
                if (mRefreshHeader.getState() == ArrowRefreshHeader.STATE_RELEASE_TO_REFRESH) {
                    setRefreshing(true);
                } else if (mRefreshHeader.getState() != ArrowRefreshHeader.STATE_REFRESHING) {
                    mRefreshHeader.setVisibleHeight(0);
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new WrapAdapter(adapter));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override public void onChanged() { notifyDataSetChanged(); }
                @Override public void onItemRangeChanged(int start, int count) { notifyItemRangeChanged(start + 1, count); }
                @Override public void onItemRangeChanged(int start, int count, Object payload) { notifyItemRangeChanged(start + 1, count, payload); }
                @Override public void onItemRangeInserted(int start, int count) { notifyItemRangeInserted(start + 1, count); }
                @Override public void onItemRangeRemoved(int start, int count) { notifyItemRangeRemoved(start + 1, count); }
                // A move is passed on as a full data change, where the library forwards it as a
                // move shifted past the header, so no move animation plays here.
                @Override public void onItemRangeMoved(int from, int to, int count) { notifyDataSetChanged(); }
            });
        }

        @Override
        public int getItemCount() {
            // The footer row is always counted and only hidden when loading more is off, unlike
            // the library, which leaves that row out of the count instead.
            return inner.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_HEADER;
            if (position == getItemCount() - 1) return TYPE_FOOTER;
            return inner.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                View view = viewType == TYPE_HEADER ? mRefreshHeader : footer;
                if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
                return new ViewHolder(view) { };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position > 0 && position < getItemCount() - 1) inner.onBindViewHolder(holder, position - 1);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (position > 0 && position < getItemCount() - 1) inner.onBindViewHolder(holder, position - 1, payloads);
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            int type = holder.getItemViewType();
            if (type != TYPE_HEADER && type != TYPE_FOOTER) inner.onViewRecycled(holder);
        }
    }
}
