/*
 * Ends a PtrFrameLayout pull-to-refresh animation once a WebView page load reports enough
 * progress, posting refreshComplete on a new Handler 100 ms later.
 */
package com.elnelio.reader;

import android.os.Build;
import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 *  在这里设置页面刷新完毕的回调
 */
public class DefaultWebChromeClient extends WebChromeClient {

    /**
     * May be null; each posted runnable checks it before use.
     */
    private final PtrFrameLayout mPtrFrame;

    public DefaultWebChromeClient(PtrFrameLayout mPtrFrame) {
        this.mPtrFrame = mPtrFrame;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        //4.4及以上版本进度达到85即结束刷新
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // Each progress update at or above 85, for example 85, 90 and 100, posts another
            // delayed call, so refreshComplete can run several times for one load.
            if(newProgress >= 85) {
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //回调刷新完毕，PtrFrameLayout关闭刷新动画
                        if (mPtrFrame != null) {
                            mPtrFrame.refreshComplete();
                        }
                    }
                }, 100);
            }
        }else {
            // Older versions wait for exactly 100, so a load that stops short of 100 leaves the
            // animation running.
            if (newProgress == 100) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 回调刷新完毕，PtrFrameLayout关闭刷新动画
                        if (mPtrFrame != null) {
                            mPtrFrame.refreshComplete();
                        }
                    }
                }, 100);
            }
        }
    }
}
