/*
 * Shows one image full-screen, either as a still picture inside a zoomable layout or as an
 * animated GIF inside a WebView, taken either as an online URL or as a path passed through
 * ImageDecryptUtil. The factory stores the path and the online flag as arguments, onCreate reads
 * them back (saved state first), and onSaveInstanceState writes them under the same keys. initView
 * relies on those fields: it runs an Rx chain on the io scheduler that decides whether the image
 * is a GIF and prepares a string or a bitmap, then on the main thread shows the matching view and
 * hides the other. Taps on the zoom layout, the WebView or the progress overlay are forwarded to
 * the host activity when it implements PicFragmentInterface.
 */
package com.elnelio.reader.pic;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.base.BaseFragment;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.control.bean.PicResultBean;
import com.elnelio.unity.ImageDecryptUtil;
import com.elnelio.widget.ZoomLayout;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PicFragment extends BaseFragment implements View.OnTouchListener {
    @BindView(R.id.zimg_pic)
    ImageView imPic;
    @BindView(R.id.zoomLayout)
    ZoomLayout zoomLayout;

    private String imgUrl;
    /**
     * When true, imgUrl is used as it stands (given to the image loader or put in an img src);
     * when false it goes through ImageDecryptUtil first.
     */
    private boolean isOnline = false;

    @BindView(R.id.im_gif)
    WebView webGif;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    /**
     * Set in onCreate only when the host activity implements the interface, otherwise null, which
     * is why every callback site checks it.
     */
    private PicFragmentInterface listener;

    /**
     * The keys "imgUrl" and "isOnline" must match the ones read in onCreate and written in
     * onSaveInstanceState.
     */
    public static PicFragment newInstance(String url, boolean isOnline) {
        System.gc();
        PicFragment fragment = new PicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("imgUrl", url);
        bundle.putBoolean("isOnline", isOnline);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_pic;
    }

    @Override
    protected void initView() {
        zoomLayout.addOnDoubleTapListener(new ZoomLayout.OnDoubleTapListener() {
            @Override
            public boolean onDoubleTap(ZoomLayout zoomLayout, ZoomLayout.TapInfo info) {
                // A double tap resets the zoom to 1.0 rather than zooming further in.
                zoomLayout.setScale(1.0F);
                return false;
            }
        });
        zoomLayout.addOnTapListener(new ZoomLayout.OnTapListener() {
            @Override
            public boolean onTap(ZoomLayout zoomLayout, ZoomLayout.TapInfo info) {
                if (listener != null)
                    listener.layoutViewClick();
                return false;
            }
        });
        // Below API 19 the single-column layout fits the content; from 19 on, the wide viewport
        // together with overview mode (set for every version below) scales the page to the screen
        // width.
        if (Build.VERSION.SDK_INT < 19) {
            webGif.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            webGif.getSettings().setUseWideViewPort(true);
        }
        webGif.getSettings().setLoadWithOverviewMode(true);//适合屏幕

        // Emits the path once, or an empty string when StringUtils reports it empty, then
        // completes.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if (StringUtils.isEmpty(imgUrl)) {
                    emitter.onNext("");
                } else {
                    emitter.onNext(imgUrl);
                }
                emitter.onComplete();
            }

        }).flatMap(new Function<String, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(String url) throws Exception {
                boolean isGif = false;
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    isGif = isGif(url);
                }

                if (isGif || url.endsWith(".gif")) {
                    return Observable.just(true);
                } else {
                    return Observable.just(false);
                }
            }
        }).flatMap(new Function<Boolean, ObservableSource<PicResultBean>>() {
            @Override
            public ObservableSource<PicResultBean> apply(Boolean isGif) throws Exception {
                // GIF results carry a string for the WebView, still images carry a bitmap; an
                // online still image carries the URL string and a null bitmap.
                PicResultBean picResultBean = new PicResultBean();
                picResultBean.setGif(isGif);
                if (isGif) {
                    if (isOnline) {
                        picResultBean.setBase64(imgUrl);
                    } else {
                        picResultBean.setBase64(ImageDecryptUtil.decryptImage(imgUrl));
                    }
                } else {
                    Bitmap bitmap = null;
                    if (isOnline) {
                        picResultBean.setBase64(imgUrl);
                    } else {
                        if (!StringUtils.isEmpty(imgUrl)) {
                            final byte[] bitmapArray;
                            // The decrypted bytes are base64 text, so they are decoded once more
                            // before a bitmap is built; decodeByteArray returns null if the bytes
                            // are not a decodable image.
                            bitmapArray = Base64.decode(ImageDecryptUtil.decryptImageToByte(imgUrl), Base64.DEFAULT);
                            bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                        }
                    }
                    picResultBean.setBitmap(bitmap);
                }
                return Observable.just(picResultBean);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> llProgress.setVisibility(View.VISIBLE))
                .doFinally(() -> llProgress.setVisibility(View.GONE))
                .as(bindLifecycle())
                .subscribe(new Consumer<PicResultBean>() {
                    @Override
                    public void accept(PicResultBean picResultBean) throws Exception {
                        // Runs on the main thread; after it, exactly one of zoomLayout and webGif
                        // is visible.
                        if (picResultBean.isGif()) {
                            if (isOnline) {
                                // An online GIF URL goes directly into the img src, while the
                                // offline string is embedded as a base64 data URI; both are loaded
                                // with a null base URL.
                                String html = String.format("<center><img src='%s'></center>", picResultBean.getBase64());
                                webGif.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                                // The tracking helper is called with the same arguments right
                                // after the real load.
                                SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webGif,null, html, "text/html", "utf-8", null);
                            } else {
                                String html = String.format("<center><img src=\"data:image/png;base64,%s\"></center>", picResultBean.getBase64());
                                webGif.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                                SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webGif,null, html, "text/html", "utf-8", null);
                            }
                            zoomLayout.setVisibility(View.GONE);
                            webGif.setVisibility(View.VISIBLE);
                        } else {
                            if (isOnline) {
                                // The image loader needs a context, so nothing is loaded while the
                                // fragment has no activity.
                                if (getActivity() != null) {
                                    ImageConfigImpl config = ImageConfigImpl.builder()
                                            .url(picResultBean.getBase64())
                                            .errorPic(R.drawable.video_default)
                                            .placeholder(R.drawable.video_default)
                                            .imageView(imPic)
                                            .build();
                                    ImageLoader.getInstance().loadImage(getActivity(), config);
                                }
                            } else {
                                // A null bitmap (empty path or failed decode) leaves the ImageView
                                // as it was.
                                if (picResultBean.getBitmap() != null) {
                                    imPic.setImageBitmap(picResultBean.getBitmap());
                                }

                            }
                            zoomLayout.setVisibility(View.VISIBLE);
                            webGif.setVisibility(View.GONE);
                        }
                    }
                }, throwable -> throwable.printStackTrace());
        // The progress overlay and the WebView report taps through onTouch below, because only
        // zoomLayout has its own tap listener.
        llProgress.setOnTouchListener(this);
        webGif.setOnTouchListener(this);
        try {
            // Removes these bridge objects by name; any exception is printed and the view setup
            // continues.
            webGif.removeJavascriptInterface("searchBoxJavaBridge_");
            webGif.removeJavascriptInterface("accessibilityTraversal");
            webGif.removeJavascriptInterface("accessibility");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener and arguments are read before super.onCreate is called.
        if (getActivity() instanceof PicFragmentInterface) {
            listener = (PicFragmentInterface) getActivity();
        }
        // Saved state takes priority over the original arguments, so a recreated fragment keeps
        // its image.
        if (savedInstanceState != null) {
            imgUrl = savedInstanceState.getString("imgUrl");
            isOnline = savedInstanceState.getBoolean("isOnline");
        } else {
            imgUrl = getArguments().getString("imgUrl");
            isOnline = getArguments().getBoolean("isOnline");
        }
        // An empty path shows a toast and finishes the host activity; the method still goes on to
        // super.onCreate.
        if (StringUtils.isEmpty(imgUrl)) {
            Toast.makeText(getActivity(), "图片路径为空", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Fetches the leading bytes, hex-encodes them and compares with the constant; a null result or
     * any exception yields false. It does network I/O, so it is called here from the io scheduler,
     * not the main thread.
     */
    public static boolean isGif(String uril) {
        String type;
        try {
            byte[] bytes = getImageFromURL(uril);
            if (bytes == null) {
                return false;
            }
            type = bytesToHexString(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            type = null;
        }
        return "474946".equals(type);//如果是gif
    }

    /**
     * Each byte is masked to 0..255, written as uppercase hex and zero-padded to two characters,
     * e.g. {0x0A, 0xFF} becomes "0AFF"; a null or empty array gives null.
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                int v = bytes[i] & 0xFF;
                String hv = Integer.toHexString(v).toUpperCase();
                if (hv.length() < 2) {
                    sb.append(0);
                }
                sb.append(hv);
            }
        } else {
            return null;
        }

        return sb.toString();
    }


    // Reads the first three bytes of the image to detect its format
    public static byte[] getImageFromURL(String imageURL) {
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        // A non-200 response returns null, while an exception leaves this three-byte buffer as
        // allocated and returns it.
        byte[] bytes = new byte[3];
        try {
            URL url = new URL(imageURL);//取得资源对象
            conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());//生成连接对象
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            // 6000 ms limits on connecting and reading bound how long one probe can hold the io
            // thread.
            conn.setConnectTimeout(6000);
            conn.setReadTimeout(6000);
            inputStream = conn.getInputStream();
            if (conn.getResponseCode() == 200) {
                inputStream.read(bytes);
            } else {
                bytes = null;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream and the connection are closed in finally on every path, including
            // exceptions.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bytes;
    }

    /**
     * Written on ACTION_DOWN and read on the matching ACTION_UP; shared by both views that use
     * this listener.
     */
    float firstX, firstY;
    long firstTime;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                firstX = event.getX();
                firstY = event.getY();
                firstTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                float xx = Math.abs(firstX - event.getX());
                float yy = Math.abs(firstY - event.getY());
                // A tap means under 10 px of movement on each axis and release within 500 ms, e.g.
                // down at (100,100) and up at (105,108) after 200 ms counts. Returning false
                // leaves the event to the view.
                if (xx < 10 && yy < 10 && Math.abs(System.currentTimeMillis() - firstTime) < 500) {
                    if (listener != null)
                        listener.layoutViewClick();
                }
                break;
        }
        return false;
    }


    /**
     * Implemented by the host activity to receive tap notifications from this fragment.
     */
    public interface PicFragmentInterface {
        void layoutViewClick();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Same keys as the arguments, so onCreate can read either bundle the same way.
        outState.putString("imgUrl", imgUrl);
        outState.putBoolean("isOnline", isOnline);
        super.onSaveInstanceState(outState);
    }
}
