/*
 * Stand-in for ultra-ptr's PtrClassicFrameLayout with the load-more call the app's lists use
 * (the served 1.0.11 lacks it): the classic header, and autoLoadMore(), which asks a PtrHandler2
 * whether more may load and starts it. The caller ends it with refreshComplete() as for a refresh.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    private PtrClassicDefaultHeader mPtrClassicHeader;
    private PtrHandler mHandler;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        mPtrClassicHeader = new PtrClassicDefaultHeader(getContext());
        setHeaderView(mPtrClassicHeader);
        addPtrUIHandler(mPtrClassicHeader);
    }

    public void setLastUpdateTimeKey(String key) {
        mPtrClassicHeader.setLastUpdateTimeKey(key);
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        mPtrClassicHeader.setLastUpdateTimeRelateObject(object);
    }

    @Override
    public void setPtrHandler(PtrHandler ptrHandler) {
        mHandler = ptrHandler;
        super.setPtrHandler(ptrHandler);
    }

    public void autoLoadMore() {
        if (mHandler instanceof PtrHandler2
                && ((PtrHandler2) mHandler).checkCanDoLoadMore(this, getContentView(), null)) {
            ((PtrHandler2) mHandler).onLoadMoreBegin(this);
        }
    }
}
