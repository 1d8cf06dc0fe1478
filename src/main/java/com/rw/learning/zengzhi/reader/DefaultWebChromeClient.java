/*
 * Finishes a pull-to-refresh gesture on the given PtrFrameLayout once the WebView reports enough
 * load progress, waiting 100 ms before it calls refreshComplete.
 */
package com.rw.learning.zengzhi.reader;

import android.os.Build;
import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class DefaultWebChromeClient extends WebChromeClient {
    private PtrFrameLayout mPtrFrame;

    public DefaultWebChromeClient(PtrFrameLayout ptrFrame) {
        mPtrFrame = ptrFrame;
    }

    /**
     *  Completes the pull-to-refresh once the page has loaded far enough
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // KitKat and later finish at 65% progress and older versions wait for 100%; every
        // qualifying progress callback posts its own call, so one load can finish the refresh more
        // than once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (newProgress >= 65) {
                // The Handler binds to the looper of the thread that delivers the callback, and
                // the null check covers a client built with a null frame.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPtrFrame != null)
                            mPtrFrame.refreshComplete();
                    }
                }, 100);
            }
        } else {
            if (newProgress == 100) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPtrFrame != null)
                            mPtrFrame.refreshComplete();
                    }
                }, 100);
            }
        }
    }
}
