/*
 * Shows one image as a full-screen pop-up overlay with a close button. A path or URL goes to
 * loadImage(String, boolean). If setOnline(true) was called earlier, the universal image loader
 * fetches it and passes the bitmap on once loading completes. Otherwise the file is read locally,
 * either decrypted and Base64-decoded or decoded directly. Both routes end in loadImage(Bitmap),
 * which fits the image to the screen at its own aspect ratio, then brings the view to the front
 * and makes it visible.
 */
package com.rw.learning.zengzhi.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.zengzhi.unity.ImageDecryptUtil;
import com.wlx.common.util.DeviceUtil;
import com.wlx.common.util.ImageUtil;

public class PopImageView extends LinearLayout {
    private String mUrl;
    private ImageView imPopView;
    private ImageView imClose;
    private View layoutView;
    private Context mContext;
    /**
     * Read when loadImage is called, so setOnline must come before loading for the network route
     * to be taken.
     */
    private boolean isOnline = false;

    public PopImageView(Context context) {
        super(context);
        mContext = context;
        initView();
        addView(layoutView);
    }

    public PopImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        addView(layoutView);
    }

    public PopImageView(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        initView();
        addView(layoutView);
    }

    /**
     * Inflates the pop-up layout with no parent, gives it match-parent size and caches the image
     * and close views; each constructor adds layoutView as a child right after.
     */
    private void initView() {
        layoutView = inflate(mContext, R.layout.view_pop_img, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutView.setLayoutParams(lp);
        imPopView = (ImageView) layoutView.findViewById(R.id.im_pop);
        imClose = (ImageView) layoutView.findViewById(R.id.im_close);

        imClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Hiding with GONE also removes the pop-up from layout, so it takes no space until
                // loadImage shows it again.
                if (PopImageView.this.isShown()) {
                    PopImageView.this.setVisibility(View.GONE);
                }
            }
        });
    }

    public void loadImage(String url) {
        loadImage(url, false);
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    /**
     * isNoEncrypt matters only for local paths: false sends the file through ImageDecryptUtil and
     * Base64 decoding before building the bitmap, true decodes the path as a plain image file. Any
     * exception on the local route is printed and the view stays as it was.
     */
    public void loadImage(String url, boolean isNoEncrypt) {

        mUrl = url;
        if (isOnline) {
            ImageLoader.getInstance()
                    .displayImage(mUrl, imPopView, BaseApplication.options,
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                                              Bitmap loadedImage) {
                                    // Sizing and showing happen only here, after the loader
                                    // delivers the bitmap, not when displayImage returns.
                                    loadImage(loadedImage);
                                }
                            });
        } else {
            Bitmap bm;
            try {
                if (!isNoEncrypt) {
                    bm = ImageUtil.Bytes2Bimap(Base64.decode(ImageDecryptUtil.decryptImageToByte(mUrl), Base64.DEFAULT));
                } else {
                    bm = BitmapFactory.decodeFile(mUrl);
                }
                loadImage(bm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void loadImage(Bitmap bm) {

        int sw = DeviceUtil.SCREEN_WIDTH;
        int sh = DeviceUtil.SCREEN_HEIGHT;

        int w, h;
        // The side that overflows the screen more, relative to screen size, limits the fit.
        // Example: screen 1080x1920 and bitmap 2000x1000 give 1.85 > 0.52, so w = 1080 and h =
        // 1080*1000/2000 = 540.
        if ((1f * bm.getWidth()) / DeviceUtil.SCREEN_WIDTH > (1f * bm
                .getHeight()) / DeviceUtil.SCREEN_HEIGHT) {
            w = DeviceUtil.SCREEN_WIDTH;
            h = (w * bm.getHeight()) / bm.getWidth();
        } else {
            h = DeviceUtil.SCREEN_HEIGHT;
            w = (h * bm.getWidth()) / bm.getHeight();
        }
        // The cast requires the image view's parent in view_pop_img to be a RelativeLayout;
        // CENTER_IN_PARENT then centers the fitted image.
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) imPopView
                        .getLayoutParams();
        lp.width = w;
        lp.height = h;
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        imPopView.setLayoutParams(lp);
        imPopView.setImageBitmap(bm);

        // Raised above sibling views before showing, so the pop-up covers them.
        this.bringToFront();
        this.setVisibility(View.VISIBLE);
    }

}
