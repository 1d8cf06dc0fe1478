/*
 * Shows one picture in a fragment, either an online URL or an encrypted local file, as a zoomable
 * bitmap or, for GIFs, inside a WebView. newInstance stores the path and the online flag as
 * arguments. onCreate reads them back and takes the host activity as listener when it implements
 * PicFragmentInterface. onCreateView starts a background check of the image's leading bytes to
 * choose the display mode; bitmaps are then loaded by a second background task while a progress
 * view shows. Short taps on the zoom layout, the progress view or the WebView are passed to the
 * listener through layoutViewClick.
 */
package com.rw.learning.zengzhi.reader.pic;

import android.graphics.Bitmap;
import android.os.AsyncTask;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.zengzhi.unity.BitmapUtils;
import com.rw.learning.zengzhi.unity.ImageDecryptUtil;
import com.elnelio.widget.ZoomLayout;
import com.wlx.common.util.DeviceUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PicFragment extends Fragment implements View.OnTouchListener{

    /**
     * Null when the host activity does not implement the interface; every call site checks for
     * null.
     */
    private PicFragmentInterface listener;


    /**
     * An online URL or the path of an encrypted local image, depending on isOnline.
     */
    private String imgUrl;

    /**
     * 用来标识图片是否为在线图片
     */
    private boolean isOnline = false;

    private ImageView imPic;
    private WebView webGif;
    private LinearLayout llProgress;
    private View  layoutView;

    private ZoomLayout zoomLayout;

    public static PicFragment newInstance(String imgUrl,boolean isOnline) {
        System.gc();
        PicFragment f = new PicFragment();

        // Values go into arguments so they come back in onCreate even when the system recreates
        // the fragment.
        Bundle b = new Bundle();

        b.putString("imgUrl", imgUrl);
        b.putBoolean("isOnline", isOnline);

        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getActivity() instanceof PicFragmentInterface)
            listener = (PicFragmentInterface) getActivity();

        imgUrl = getArguments().getString("imgUrl");
        isOnline = getArguments().getBoolean("isOnline");

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        layoutView = inflater.inflate(R.layout.view_pic, container, false);
        imPic = (ImageView) layoutView.findViewById(R.id.zimg_pic);

        zoomLayout = (ZoomLayout) layoutView.findViewById(R.id.zoomLayout);
        zoomLayout.addOnDoubleTapListener(new ZoomLayout.OnDoubleTapListener() {
            @Override
            public boolean onDoubleTap(ZoomLayout view, ZoomLayout.TapInfo info) {
                //设置恢复原图大小
                view.setScale(1.0F);
                return false;
            }
        });
        zoomLayout.addOnTapListener(new ZoomLayout.OnTapListener() {
            @Override
            public boolean onTap(ZoomLayout view, ZoomLayout.TapInfo info) {
                if (listener != null) {
                    listener.layoutViewClick();
                }
                return false;
            }
        });

        webGif = (WebView) layoutView.findViewById(R.id.im_gif);
        llProgress = (LinearLayout)layoutView.findViewById(R.id.ll_progress);

        // Below API 19 the WebView uses the single-column layout, from 19 on the wide viewport;
        // together with overview mode the GIF is zoomed out to fit.
        if (Build.VERSION.SDK_INT < 19)
            webGif.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        else
            webGif.getSettings().setUseWideViewPort(true);

        webGif.getSettings().setLoadWithOverviewMode(true);


        // The header check does network I/O, so it runs off the main thread; onPostExecute runs on
        // the main thread and picks which view to show.
        new AsyncTask<Void,Void,Boolean>(){
            @Override
            protected Boolean doInBackground(Void... params) {
                return isGif(imgUrl);
            }

            @Override
            protected void onPostExecute(Boolean isGif) {
                super.onPostExecute(isGif);
                // For online images the header check decides; local files count as GIF only by
                // their .gif suffix, since the check result is used only when isOnline is true.
                if ((isOnline && isGif) || imgUrl.endsWith(".gif")) {
                    imPic.setVisibility(View.GONE);
                    zoomLayout.setVisibility(View.GONE);
                    webGif.setVisibility(View.VISIBLE);
                    try {

                        // Online GIFs are referenced by URL in an img tag; local ones are
                        // decrypted to Base64 and inlined as a data URI, so the whole file is held
                        // in the HTML string.
                        if (isOnline)
                            webGif.loadDataWithBaseURL(null, String.format("<center><img src='%s'></center>", imgUrl), "text/html", "utf-8", null);
                        else
                            webGif.loadDataWithBaseURL(null, String.format("<center><img src=\"data:image/png;base64,%s\"></center>", ImageDecryptUtil.decryptImage(imgUrl)), "text/html", "utf-8", null);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    imPic.setVisibility(View.VISIBLE);
                    zoomLayout.setVisibility(View.VISIBLE);
                    webGif.setVisibility(View.GONE);

                    new AsyncTask<Void, Void, Bitmap>() {

                        @Override
                        protected Bitmap doInBackground(Void... params) {
                            Bitmap bm = null;

                            try {
                                if (isOnline)
                                    bm = ImageLoader.getInstance().loadImageSync(imgUrl, BaseApplication.getInstance().onlineOptions);
                                else {
                                    // Decrypts to Base64 text, decodes it, then scales the bitmap
                                    // to fit half the screen width in both directions; online
                                    // images come from the shared ImageLoader with the app's
                                    // online options instead.
                                    byte[] bitmapByte = Base64.decode(ImageDecryptUtil.decryptImageToByte(imgUrl), Base64.DEFAULT);
                                    bm = BitmapUtils.getImageWithBounds(bitmapByte, DeviceUtil.SCREEN_WIDTH / 2, DeviceUtil.SCREEN_WIDTH / 2);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            return bm;
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            llProgress.setVisibility(View.VISIBLE);
                        }

                        @Override
                        protected void onPostExecute(Bitmap result) {
                            super.onPostExecute(result);
                            // A null result from a failed load clears the ImageView, and the
                            // progress view is hidden in both cases.
                            imPic.setImageBitmap(result);
                            llProgress.setVisibility(View.GONE);
                        }
                    }.execute();
                }
            }
        }.execute();



        // The zoom layout reports taps itself; these two views rely on the manual tap detection in
        // onTouch.
        llProgress.setOnTouchListener(this);
        webGif.setOnTouchListener(this);

        return layoutView;
    }

    /**
     * 判断网络图片是否为GIF图片
     *
     * @param filePath 图片的url路径
     * @return 是否是GIF图片
     */
    public static boolean isGif(String filePath) {
        boolean isGif = false;
        FileInputStream is = null;
        try {

            // Fetches only the first three bytes and compares their uppercase hex with a fixed
            // header string; an exception, a non-200 response or a null array all give false.
            byte[] b = getImageFromURL(filePath);
            String type = null;

            if(b != null){
                type = bytesToHexString(b);
            }

            if (type == null) {
                return isGif;
            } else if (type.equals("474946")) {
                isGif = true;
            } else {
                isGif = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            return isGif;
        }
    }


    /**
     * Writes two uppercase hex digits per byte, zero-padded: bytes 0x0A and 0xFF become 0AFF. Null
     * or empty input returns null so the caller can tell there was nothing to read.
     */
    private static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF turns a negative byte into 128-255; without it, -1 would
            // sign-extend and toHexString would give eight digits instead of FF.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase();
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 根据url路径从服务器获取图片头部字节
     * @param urlPath  图片的url路径
     * @return         图片的前3个字节，响应码不为200时为null
     */
    public static byte[] getImageFromURL(String urlPath ) {

        // Sized to the three header bytes that isGif compares.
        byte[] image = new byte[3];

        InputStream inStream = null;
        HttpURLConnection conn = null;

        try {
            URL url = new URL(urlPath);
            //根据url获取网络连接对象，连接网络后使用
            conn = (HttpURLConnection)url.openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            //设置连接网络的超时时间
            conn.setConnectTimeout(6000);
            conn.setReadTimeout(6000);
            inStream = conn.getInputStream();

            //读取图片的前3个字节用于判断图片类型
            if(conn.getResponseCode() == 200){
                inStream.read(image);
            }else{
                // Null marks a non-200 status, which isGif treats as not a GIF.
                image = null;
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            if(inStream != null){
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Disconnects even when the stream was never opened, so the connection is released on
            // every path.
            if (conn != null)
                conn.disconnect();

        }

        return image;
    }

    public interface PicFragmentInterface {
        //单击空白处
        void layoutViewClick();
    }

    /**
     * Position and time of the last ACTION_DOWN, kept so that ACTION_UP can decide whether the
     * gesture was a tap.
     */
    float firstX;
    float firstY;
    long firstTime;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                firstX = event.getX();
                firstY = event.getY();
                firstTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                float endX = event.getX();
                float endY = event.getY();

                // A tap means less than 10 px of movement on each axis within 500 ms: down at
                // (100,100) and up at (105,96) after 300 ms reports a click, while a 20 px drag or
                // a 600 ms press does not.
                if(listener != null && Math.abs(firstX - endX) < 10 && Math.abs(firstY - endY) < 10 && Math.abs(System.currentTimeMillis() - firstTime) < 500){
                    listener.layoutViewClick();
                }
                break;

        }
        // Returning false does not consume the event, so the touched view's own handling still
        // runs.
        return false;
    }

}
