/*
 * Shows a pop-up image over the screen with a close button. Each constructor inflates the layout
 * and attaches it. loadImage gets a bitmap either from the shared network image loader, when
 * setOnline(true) was called first, or from local storage, and passes it to loadImage(Bitmap).
 * That method fits the image to the screen while keeping its aspect ratio, centers it, brings this
 * view to the front and makes it visible. Tapping the close icon hides the whole view again.
 */
package com.elnelio.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elnelio.BaseApplication;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.ImageUtils;
import com.elnelio.unity.ImageDecryptUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class PopImageView extends LinearLayout {
    private Context mContext;
    /**
     * Picks the loading path in loadImage(String, boolean) and is read at call time, so set it
     * before loading.
     */
    private boolean isOnline = false;

    public PopImageView(Context context) {
        super(context);
        mContext = context;
        initView();
        addView(layoutView);
    }

    public PopImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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

    private View layoutView;
    private ImageView imPopView;
    private ImageView imClose;
    private String mUrl;

    private void initView() {
        layoutView = inflate(mContext, R.layout.view_pop_img, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutView.setLayoutParams(params);
        imPopView = (ImageView) layoutView.findViewById(R.id.im_pop);
        imClose = (ImageView) layoutView.findViewById(R.id.im_close);

        // Hides this whole view, not just the image, and only when it is currently shown.
        imClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (isShown()) {
                    setVisibility(GONE);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Treats path as an encrypted local file unless online mode is on.
     */
    public void loadImage(String path) {
        loadImage(path, false);
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public void loadImage(String path, boolean isRootPath) {
        this.mUrl = path;
        if (isOnline) {
            // The loader fills imPopView itself. The completion callback still passes the bitmap
            // on so the view is resized, centered and shown.
            ImageLoader.getInstance().displayImage(mUrl, imPopView, BaseApplication.options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    loadImage(loadedImage);
                }
            });
        } else {
            Bitmap bitmap = null;
            try {
                // Non-root paths are decrypted, and the result is Base64 text that is decoded into
                // image bytes. Root paths are plain image files read directly. Any exception here,
                // including one thrown while displaying, is printed and not rethrown.
                if (!isRootPath) {
                    byte[] b = ImageDecryptUtil.decryptImageToByte(mUrl);
                    bitmap = ImageUtils.Bytes2Bimap(Base64.decode(b, Base64.DEFAULT));
                } else {
                    bitmap = NBSBitmapFactoryInstrumentation.decodeFile(mUrl);
                }
                loadImage(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void loadImage(Bitmap bitmap) {
        // The cast requires im_pop to sit inside a RelativeLayout in view_pop_img.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imPopView.getLayoutParams();

        int parentWidth = DeviceUtil.SCREEN_WIDTH;
        int parentHeight = DeviceUtil.SCREEN_HEIGHT;

        int layWidth;
        int layHeight;

        // The side whose size ratio to the screen is larger is pinned to the screen, and the other
        // side is scaled to match. Example: screen 1080x1920 and bitmap 2000x1000 give 1.85
        // against 0.52, so width is 1080 and height is 1080*1000/2000 = 540.
        if (bitmap.getWidth() / (float) DeviceUtil.SCREEN_WIDTH > bitmap.getHeight() / (float) DeviceUtil.SCREEN_HEIGHT) {//横向填充
            layWidth = DeviceUtil.SCREEN_WIDTH;
            layHeight = parentWidth * bitmap.getHeight() / bitmap.getWidth();
        } else {
            layHeight = DeviceUtil.SCREEN_HEIGHT;
            // Integer division truncates, so the computed side can come out up to one pixel short.
            layWidth = parentHeight * bitmap.getWidth() / bitmap.getHeight();
        }
        layoutParams.width = layWidth;
        layoutParams.height = layHeight;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imPopView.setLayoutParams(layoutParams);

        imPopView.setImageBitmap(bitmap);
        // Raises this view above its siblings so the pop-up is not covered.
        bringToFront();
        setVisibility(View.VISIBLE);
    }
}
