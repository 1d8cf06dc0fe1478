/*
 * Stand-in: the load-more half of the pull-to-refresh layout (in.srain.cube:ultra-ptr 1.0.11, the
 * served version, has only pull-down refresh). Refresh as PtrDefaultHandler; loading more is
 * allowed once the content cannot scroll further down.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler2 extends PtrDefaultHandler implements PtrHandler2 {

    public static boolean checkContentCanBePulledUp(PtrFrameLayout frame, View content, View footer) {
        return content != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return checkContentCanBePulledUp(frame, content, footer);
    }
}
