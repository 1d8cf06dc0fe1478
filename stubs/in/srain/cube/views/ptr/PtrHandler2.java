/*
 * Stand-in: the load-more half of the pull-to-refresh layout (in.srain.cube:ultra-ptr 1.0.11, the
 * served version, has only pull-down refresh). A handler that can also load the next page.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler2 extends PtrHandler {

    /** Whether the content may load more now (it is scrolled to its end). */
    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onLoadMoreBegin(PtrFrameLayout frame);
}
