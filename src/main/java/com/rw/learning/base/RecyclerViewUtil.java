package com.rw.learning.base;

import android.support.v7.widget.RecyclerView;

/**
 * Load-more for the platform's lists: the listener hears when the user scrolls down to the end.
 */
public class RecyclerViewUtil {

    public interface LoadMoreListerener {
        void loadMore();
    }

    public static void addRecyclerViewLoadMore(RecyclerView recyclerView, final LoadMoreListerener listener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && !view.canScrollVertically(1)) {
                    listener.loadMore();
                }
            }
        });
    }
}
