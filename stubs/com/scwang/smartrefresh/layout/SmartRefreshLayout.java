// Stand-in for com.scwang.smartrefresh SmartRefreshLayout (library not served): wraps one scrolling content
// view; pulling it down past the trigger distance refreshes, pulling it up at its end (or, with auto load more,
// scrolling to its end) loads more, each through the listener set. Draws no header or footer.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private boolean enableRefresh = true, enableLoadMore, manualLoadMore, enableAutoLoadMore = true;
    private boolean disableWhenRefresh, disableWhenLoading, scrollWhenLoaded = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshState state = RefreshState.None;
    private final int touchSlop, trigger;
    private float downY;
    private boolean dragging;
    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = this::loadMoreAtEnd;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override public RefreshLayout setEnableRefresh(boolean enabled) { enableRefresh = enabled; return this; }

    @Override public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override public RefreshLayout setEnableAutoLoadMore(boolean enabled) { enableAutoLoadMore = enabled; return this; }

    @Override public RefreshLayout setDisableContentWhenRefresh(boolean disable) { disableWhenRefresh = disable; return this; }

    @Override public RefreshLayout setDisableContentWhenLoading(boolean disable) { disableWhenLoading = disable; return this; }

    /** Only the header's hiding animation depends on it; this stand-in shows no header. */
    @Override public RefreshLayout setEnableScrollContentWhenRefreshed(boolean enabled) { return this; }

    @Override public RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) { scrollWhenLoaded = enabled; return this; }

    @Override public RefreshLayout setOnRefreshListener(OnRefreshListener listener) { refreshListener = listener; return this; }

    @Override public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!manualLoadMore) enableLoadMore = listener != null;
        return this;
    }

    @Override public RefreshState getState() { return state; }

    @Override public boolean autoRefresh() {
        if (!enableRefresh || state == RefreshState.Refreshing || state == RefreshState.Loading) return false;
        state = RefreshState.Refreshing;
        // The library's autoRefresh animates its header open before calling onRefresh; here the
        // state is set and the listener is only posted, with no animation.
        post(() -> { if (state == RefreshState.Refreshing && refreshListener != null) refreshListener.onRefresh(this); });
        return true;
    }

    @Override public boolean autoLoadMore() {
        if (!enableLoadMore || state == RefreshState.Refreshing || state == RefreshState.Loading) return false;
        state = RefreshState.Loading;
        post(() -> { if (state == RefreshState.Loading && loadMoreListener != null) loadMoreListener.onLoadMore(this); });
        return true;
    }

    @Override public RefreshLayout finishRefresh() {
        // The library passes through a finishing state and animates its header closed before it
        // returns to None; here the state drops straight to None.
        if (state == RefreshState.Refreshing) state = RefreshState.None;
        return this;
    }

    @Override public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            state = RefreshState.None;
            View c = content();
            // show the first of the rows just loaded
            if (scrollWhenLoaded && c != null && c.canScrollVertically(1)) c.post(() -> c.scrollBy(0, trigger));
        }
        return this;
    }

    private boolean contentDisabled() {
        return state == RefreshState.Refreshing && disableWhenRefresh || state == RefreshState.Loading && disableWhenLoading;
    }

    private void loadMoreAtEnd() {
        View c = content();
        if (enableAutoLoadMore && state == RefreshState.None && c != null && c.canScrollVertically(-1) && !c.canScrollVertically(1)) {
            autoLoadMore();
        }
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (contentDisabled()) return true;
        View c = content();
        if (c == null || state != RefreshState.None) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            dragging = dy > touchSlop && enableRefresh && !c.canScrollVertically(-1)
                    || dy < -touchSlop && enableLoadMore && !c.canScrollVertically(1);
        }
        return dragging;
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        if (contentDisabled()) return true;
        View c = content();
        if (c == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) return true;
                float dy = ev.getY() - downY;
                if (dy > 0 && enableRefresh) {
                    state = RefreshState.PullDownToRefresh;
                    c.setTranslationY(dy / 2);
                } else if (dy < 0 && enableLoadMore) {
                    state = RefreshState.PullUpToLoad;
                    c.setTranslationY(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float offset = c.getTranslationY();
                c.setTranslationY(0);
                boolean wasDragging = dragging;
                dragging = false;
                // Letting go always returns the state to None here, whereas the library first
                // moves through release states such as ReleaseToRefresh.
                if (state == RefreshState.PullDownToRefresh || state == RefreshState.PullUpToLoad) state = RefreshState.None;
                if (wasDragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (offset >= trigger) autoRefresh();
                    else if (-offset >= trigger) autoLoadMore();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
