/*
 * Shows one picture inside a fragment, either as a zoomable bitmap or, for GIFs, as an HTML img
 * tag inside a WebView. The path and two flags come from the arguments built by newInstance, or
 * from saved state after re-creation. onCreateView then runs an RxJava chain: it decides off the
 * main thread whether the picture is a GIF, builds a PicResultBean for the case, and on the main
 * thread shows either webGif or zoomLayout. Taps on the zoom layout, and short taps that onTouch
 * detects on the WebView and the progress overlay, go to the host activity when it implements
 * PicFragmentInterface. The chain's subscription is disposed in onDestroyView.
 */
package com.obnerio.control;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.utils.ImageUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.control.bean.PicResultBean;
import com.obnerio.course.R;
import com.obnerio.course.common.ImageDecryptUtil;
import com.obnerio.course.widget.ZoomLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PicFragment extends Fragment implements View.OnTouchListener {

    /**
     * Callback for single taps on the picture; onCreate only picks it up with an instanceof check
     * on the activity, so other hosts get no tap callbacks.
     */
    public interface PicFragmentInterface {
        void layoutViewClick();
    }

    /**
     * Public trace handle; nothing in this class assigns it.
     */
    public NBSTraceUnit _nbs_trace;
    private View layoutView;
    private PicFragmentInterface listener;
    private ZoomLayout zoomLayout;
    private ImageView imPic;
    private WebView webGif;
    /**
     * Holds a URL when isOnline is true, otherwise a local path; isEncrypt only changes the
     * offline branches of the loading chain.
     */
    private String imgUrl;
    private boolean isOnline = false;
    private boolean isEncrypt = false;
    private LinearLayout llProgress;
    /**
     * Handle to the loading chain; onDestroyView disposes it so a late result does not touch views
     * that are gone.
     */
    private Disposable picDisposable;


    /**
     * Packs the three values into arguments so they survive re-creation; onCreate reads them back
     * under the same keys.
     */
    public static PicFragment newInstance(String url, boolean isOnline, boolean isEncrypt) {
        System.gc();
        PicFragment instance = new PicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("imgUrl", url);
        bundle.putBoolean("isOnline", isOnline);
        bundle.putBoolean("isEncrypt", isEncrypt);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        // If the activity does not implement the interface, listener stays null and both tap paths
        // do nothing.
        if (getActivity() instanceof PicFragmentInterface) {
            listener = (PicFragmentInterface) getActivity();
        }
        // Saved state wins over arguments; onSaveInstanceState writes the same three keys, so
        // either source yields the same fields.
        if (savedInstanceState != null) {
            imgUrl = savedInstanceState.getString("imgUrl");

            isOnline = savedInstanceState.getBoolean("isOnline");
            isEncrypt = savedInstanceState.getBoolean("isEncrypt");
        } else {
            imgUrl = getArguments().getString("imgUrl");

            isOnline = getArguments().getBoolean("isOnline");
            isEncrypt = getArguments().getBoolean("isEncrypt");

        }
        // An empty path shows a short toast and finishes the activity, but the method does not
        // return, so the rest of onCreate still runs with the empty imgUrl.
        if (StringUtils.isEmpty(imgUrl)) {
            Toast.makeText(getActivity(), "图片路径为空", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }

        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.obnerio.control.PicFragment", container);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        layoutView = inflater.inflate(R.layout.fragment_view_pic, container, false);
        imPic = layoutView.findViewById(R.id.zimg_pic);
        zoomLayout = layoutView.findViewById(R.id.zoomLayout);
        // A double tap sets the zoom back to scale 1.
        zoomLayout.addOnDoubleTapListener(new ZoomLayout.OnDoubleTapListener() {
            @Override
            public boolean onDoubleTap(com.elnelio.widget.ZoomLayout viewCompat, ZoomLayout.TapInfo tapInfo) {
                viewCompat.setScale(1);
                return false;
            }
        });
        zoomLayout.addOnTapListener(new ZoomLayout.OnTapListener() {
            @Override
            public boolean onTap(com.elnelio.widget.ZoomLayout viewCompat, ZoomLayout.TapInfo tapInfo) {
                if (listener != null) {
                    listener.layoutViewClick();
                }
                return false;
            }
        });
        webGif = layoutView.findViewById(R.id.im_gif);

        llProgress = layoutView.findViewById(R.id.ll_progress);

        // Below API 19 the page is laid out as a single column; from 19 on a wide viewport is
        // used, which works with the overview mode set below.
        if (android.os.Build.VERSION.SDK_INT < 19) {
            webGif.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            webGif.getSettings().setUseWideViewPort(true);
        }

        //对图片进行重置大小，宽度就会按照手机的屏幕宽度进行按比例适应
        webGif.getSettings().setLoadWithOverviewMode(true);
        // Emits the path once, or an empty string when it is empty, then completes, so each later
        // step runs exactly once.
        picDisposable = Observable.create(new ObservableOnSubscribe<String>() {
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
            public ObservableSource<Boolean> apply(String path) throws Exception {
                boolean isGifOnline = false;
                boolean isGifLocal = false;
                if (path != null) {
                    if (path.startsWith("http://") || path.startsWith("https://")) {
                        isGifOnline = isGif(path);
                    }
                }
                // The suffix check is case-sensitive, so a local "x.GIF" is not treated as a GIF;
                // an online path counts if either its header or its suffix says GIF.
                isGifLocal = path.endsWith(".gif");
                return Observable.just(isGifOnline || isGifLocal);
            }
        }).flatMap(new Function<Boolean, ObservableSource<PicResultBean>>() {
            @Override
            public ObservableSource<PicResultBean> apply(Boolean isGif) throws Exception {

                // The bean carries the GIF flag plus either a string (URL, or Base64 from
                // decryption) or a bitmap, which the subscriber below chooses between.
                PicResultBean bitmapBean = new PicResultBean();
                bitmapBean.setGif(isGif);

                // Image sources by case: offline GIF uses ImageDecryptUtil.decryptImage; online
                // passes the URL through the base64 field for the img src or ImageLoader; offline encrypted
                // decrypts to a Base64 string, then decodes it to bytes and a Bitmap; offline
                // plain goes through ImageUtils.orientation. The bitmap stays null for an empty
                // path.
                if (isGif) {
                    // An offline GIF is always passed through decryptImage, whatever isEncrypt
                    // says, and its result later becomes the body of a data URI.
                    bitmapBean.setBase64(isOnline ? imgUrl : ImageDecryptUtil.decryptImage(imgUrl));
                } else {
                    Bitmap bitmap = null;
                    if (isOnline) {
                        bitmapBean.setBase64(imgUrl);
                    } else {
                        if (isEncrypt) {
                            if (!StringUtils.isEmpty(imgUrl)) {
                                String imgByte = ImageDecryptUtil.decryptImage(imgUrl);
                                // decryptImage yields Base64 text, so it is decoded to raw bytes
                                // before the bitmap decoder sees it.
                                byte[] results = Base64.decode(imgByte, Base64.DEFAULT);
                                bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(results, 0, results.length);
                            }
                        } else {
                            bitmap = ImageUtils.orientation(imgUrl);
                        }
                    }
                    bitmapBean.setBitmap(bitmap);
                }

                return Observable.just(bitmapBean);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> llProgress.setVisibility(View.VISIBLE))
                .doFinally(() -> llProgress.setVisibility(View.GONE))
                .subscribe(new Consumer<PicResultBean>() {
                    @Override
                    public void accept(PicResultBean picResultBean) throws Exception {
                        if (picResultBean.isGif()) {
                            // An online GIF is referenced by its URL; an offline one is inlined as
                            // a data URI labelled image/png with the Base64 text.
                            String src = isOnline ? picResultBean.getBase64() : "data:image/png;base64," + picResultBean.getBase64();
                            // A null base URL is passed and the img is wrapped in center tags to
                            // centre it horizontally.
                            webGif.loadDataWithBaseURL(null, String.format("<center><img src=\"%s\"></center>", src), "text/html", "utf-8", null);
                            SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webGif, null, String.format("<center><img src=\"%s\"></center>", src), "text/html", "utf-8", null);
                            zoomLayout.setVisibility(View.GONE);
                            webGif.setVisibility(View.VISIBLE);
                        } else {
                            if (isOnline) {
                                // Skipped when the fragment is detached, since the loader needs
                                // the activity; video_default is both placeholder and error image.
                                if (getActivity() != null) {
                                    ImageLoader.getInstance().loadImage(getActivity(), ImageConfigImpl
                                            .builder()
                                            .url(picResultBean.getBase64())
                                            .errorPic(R.mipmap.video_default)
                                            .placeholder(R.mipmap.video_default)
                                            .imageView(imPic)
                                            .build());
                                }
                            } else {
                                // A null bitmap, from an empty path or a failed decode, leaves the
                                // ImageView unchanged, though the zoom layout is still shown
                                // below.
                                if (picResultBean.getBitmap() != null) {
                                    imPic.setImageBitmap(picResultBean.getBitmap());
                                }
                            }
                            zoomLayout.setVisibility(View.VISIBLE);
                            webGif.setVisibility(View.GONE);
                        }
                    }
                }, Throwable::printStackTrace);

        // The overlay and the WebView do not pass through ZoomLayout's tap listener, so onTouch
        // detects taps on them instead.
        llProgress.setOnTouchListener(this);
        webGif.setOnTouchListener(this);

        // Removes the named JavaScript interfaces from the WebView; any exception is printed and
        // view creation goes on.
        try {
            webGif.removeJavascriptInterface("searchBoxJavaBridge_");
            webGif.removeJavascriptInterface("accessibilityTraversal");
            webGif.removeJavascriptInterface("accessibility");
        } catch (Exception e) {
            e.printStackTrace();
        }

        View view = layoutView;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.obnerio.control.PicFragment");
        return view;
    }


    /**
     * Returns true only when the first three bytes, as uppercase hex, read "474946". A null
     * result, a non-200 reply or any exception leaves fileHead null or different, which gives
     * false.
     */
    public static boolean isGif(String path) {
        String fileHead = null;
        try {
            byte[] image = getImageFromURL(path);
            if (image == null) {
                return false;
            }
            fileHead = bytesToHexString(image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // "474946" is the hex of the "GIF" file signature
        if ("474946".equals(fileHead)) {
            return true;
        }
        return false;
    }

    /**
     * Each byte becomes two uppercase hex digits, zero-padded: bytes 0x47, 0x0A give "470A", so
     * three bytes always give six characters. Null or empty input returns null.
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase();
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Sends a GET with 6-second connect and read timeouts and reads at most the first three bytes,
     * enough for isGif's header check; a status other than 200 returns null.
     */
    public static byte[] getImageFromURL(String urlPath) {
        HttpURLConnection httpURLConnection = null;
        byte[] buffer = new byte[3];
        InputStream inputStream = null;
        try {
            URL url = new URL(urlPath);
            httpURLConnection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setConnectTimeout(6 * 1000);
            httpURLConnection.setReadTimeout(6 * 1000);
            inputStream = httpURLConnection.getInputStream();
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // One read into the 3-byte buffer; the rest of the body is never read before the
                // stream is closed.
                inputStream.read(buffer);
            } else {
                buffer = null;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            httpURLConnection.disconnect();
        }
        return buffer;
    }

    /**
     * Start of the current touch, set on ACTION_DOWN and compared on ACTION_UP.
     */
    long firstTime;
    float firstX;
    float firstY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                firstX = event.getX();
                firstY = event.getY();
                firstTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // A tap is a move of under 10 px on both axes within 500 ms. E.g. down at
                // (100,200), up at (105,206) after 300 ms counts; up at (115,200) does not.
                if (listener != null && Math.abs(firstX - event.getX()) < 10 && Math.abs(firstY - event.getY()) < 10 && Math.abs(System.currentTimeMillis() - firstTime) < 500) {
                    listener.layoutViewClick();
                }
                break;
        }

        // Returning false lets the WebView still receive the events for its own scrolling and
        // zooming.
        return false;
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Same keys that onCreate reads, so a re-created fragment restores the same picture and
        // flags.
        outState.putString("imgUrl", imgUrl);
        outState.putBoolean("isOnline", isOnline);
        outState.putBoolean("isEncrypt", isEncrypt);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * The lifecycle overrides here and below wrap the super calls with NBSFragmentSession and
     * FragmentTrackHelper calls, keeping the super call between the two.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.obnerio.control.PicFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.obnerio.control.PicFragment");
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.obnerio.control.PicFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.obnerio.control.PicFragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Disposing cancels work still pending in the chain, and its doFinally hides the overlay
        // before the views are torn down.
        if (picDisposable != null) {
            picDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports the visibility change before and after the super call, like the other lifecycle
        // overrides.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
