/*
 * Shows one picture full screen with tappable hot points and opens the content each point links
 * to. The picture is loaded on a background task, online through the image loader or offline by
 * decrypting and Base64-decoding a local file, and then shrunk or enlarged to fit the screen. Each
 * point's coordinates are then divided by that same scale factor, so taps mapped into bitmap
 * pixels can be hit-tested against them. A tap on a point opens a text popover, an audio dialog,
 * the video player, a web page or an image popup, depending on the point's type. The lifecycle
 * callbacks and the home-change event share isOpenOther, isStartAcount, isHomePause and startTime,
 * and use them to open and close one viewing-time interval for this resource.
 */
package com.elnelio.reader.pic;

import com.rw.learning.zengzhi.reader.pic.HotImageBean;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.sensors.AddValueSensorsDataEvent;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.elnelio.BaseApplication;
import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.ImageUtils;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.online.reader.HttpDownloader;
import com.elnelio.online.reader.VideoPlayerActivity;
import com.elnelio.popoverView.PopoverView;
import com.elnelio.reader.ImageBean;
import com.elnelio.reader.PopImageView;
import com.elnelio.reader.ReaderUtil;
import com.elnelio.reader.WebActivity;
import com.rw.learning.zengzhi.reader.pic.HotImageBean.HotTypeBean;
import com.elnelio.unity.ImageDecryptUtil;
import com.elnelio.unity.MediaDecryptUtil;
import com.elnelio.unity.ResourceXapiTimeUtil;
import com.elnelio.widget.MyAudioView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnerio.database.service.UserService;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 热点图全屏显示
 */
public class HotPicFullScreenActivity extends BaseActivity{

    /**
     * Trace unit for the performance instrumentation that wraps the lifecycle callbacks below.
     */
    public NBSTraceUnit _nbs_trace;
    private RelativeLayout rlContainer;
    private HotPointView hotPointView;
    /**
     * Target box in pixels that the picture is fitted into, set by getMeasureBitmap.
     */
    private int imgX;
    private int imgY;
    /**
     * Ratio of original picture size to displayed size, for example 2.0 when a 2160-pixel-wide
     * image is shown 1080 wide. It stays 0 until a bitmap is measured, and it is also used to
     * convert the hot point coordinates.
     */
    private float scale;
    private int newHeight;
    private int newWidth;

    private ImageView tvBack;
    /**
     * Last touch position in window pixels, written by dispatchTouchEvent for every event and -1
     * before the first touch. showTextLinkPop anchors the popover there.
     */
    public int mPopPositionY = -1;
    public int mPopPisitionX = -1;
    private TextView tvPop;
    private PopImageView popImageView;
    private String mBookId;
    private boolean isOnline;
    private String bookName;
    private String mEisbn;
    private String isResource;
    private String filePath;
    private String sourceType;
    private LinearLayout llProgress;
    private static final int onlineDisplay = 0;
    private static final int download = 1;
    private static final int cancel = 2;
    /**
     * Replaced in onCreate by the serialized extra, so this default instance only exists until
     * then.
     */
    private HotImageBean hotImageBean = new HotImageBean();
    private TextView downLoadVedio;
    private TextView onlineLook;
    private TextView vedioCancel;
    /**
     * Set just before a child screen is started, so the onPause that follows does not close the
     * viewing interval. The next onResume clears it.
     */
    private boolean isOpenOther=false;//是否打开其他
    private Dialog buyDialog; // 购买弹出显示
    private MediaPlayer player=new MediaPlayer();
    private String resourceName;
    /**
     * True while the interval was closed by a home-change event rather than by onPause. It lets a
     * later home-change event reopen the interval.
     */
    private boolean isHomePause = false;
    /**
     * True while a viewing interval is open and startTime is its start.
     */
    private boolean isStartAcount = false;
    private String startTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_pic_full;
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
            super.handleMessage(msg);
        }
    };
    /**
     * Builds the screen and starts loading the picture. It relies on isOnline and hotImageBean
     * already holding the values onCreate read from the intent.
     */
    @Override
    protected void initView() {
        tvBack = (ImageView) findViewById(R.id.tv_back);
        rlContainer = (RelativeLayout) findViewById(R.id.rl_hot_container);
        tvPop = (TextView) findViewById(R.id.tv_pop_text);
        popImageView = (PopImageView) findViewById(R.id.view_pop_image);
        // Passes the online flag on, since the popup image view loads from a URL or a local path
        // accordingly.
        popImageView.setOnline(isOnline);
        llProgress = (LinearLayout) findViewById(R.id.ll_progress);

        hotPointView = (HotPointView) findViewById(R.id.hot_point_view);
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                // Hit-testing needs the view to know its source size, and a non-null point list.
                // viewToSourceCoord turns view pixels into pixels of the scaled bitmap, the same
                // space the pins were rewritten into. When points overlap, the first one in list
                // order wins because of the break.
                if (hotPointView.isReady() && hotImageBean.hotTypeList != null) {
                    PointF sPin = hotPointView.viewToSourceCoord(event.getX(), event.getY());
                    for (HotTypeBean bean : hotImageBean.hotTypeList) {
                        if(inRangeOfView(bean, (int)sPin.x, (int)sPin.y)){
                            viewClick(bean);
                            break;
                        }
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }
        });

        hotPointView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the picture goes through the detector, which reports single taps
                // only after a possible double tap has been ruled out.
                return gestureDetector.onTouchEvent(event);
            }
        });

        /* 返回方法 */
        tvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The click is bracketed by instrumentation enter and exit calls and then reported
                // to analytics. The same pattern wraps every click handler here.
                NBSActionInstrumentation.onClickEventEnter(arg0, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
            }
        });

        /**
         * 分开本地和在线加载图片
         */
        new AsyncTask<Void, Void, Bitmap>(){
            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap bitmap = null;
                try {
                    if(isOnline){
                        bitmap =  ImageLoader.getInstance().loadImageSync(hotImageBean.filePath, BaseApplication.options);
                    }else{
                        // Offline images are stored encrypted, and the decrypted bytes are Base64
                        // text, so they are decoded once more before becoming a bitmap.
                        byte[] picByte = ImageDecryptUtil.decryptImageToByte(hotImageBean.filePath);
                        bitmap = ImageUtils.Bytes2Bimap(Base64.decode(picByte, Base64.DEFAULT));
                    }
                } catch (Exception e) {
                    // Any load or decode failure leaves bitmap null, which later shows the default
                    // drawable and places no pins.
                    e.printStackTrace();
                }
                if(bitmap != null){
                    // Scaling here also sets scale, newWidth and newHeight as side effects, which
                    // onPostExecute needs for the pins.
                    bitmap = getMeasureBitmap(bitmap);
                }
                return bitmap;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                hotPointView.setVisibility(View.GONE);
                llProgress.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if(bitmap == null){
                    hotPointView.setImage(ImageSource.resource(R.drawable.video_default));
                }else{
                    hotPointView.setImage(ImageSource.bitmap(bitmap));
                }
                hotPointView.setVisibility(View.VISIBLE);
                llProgress.setVisibility(View.GONE);

                // A missing point list still shows the picture but warns that the data could not
                // be read, and no points become tappable.
                if(hotImageBean.hotTypeList == null){
                    Toast.makeText(getApplicationContext(), R.string.xml_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Without a picture, scale is unset, so no pin is placed.
                if(bitmap == null) return;
                for (HotTypeBean bean : hotImageBean.hotTypeList) {
                    // Point coordinates come in original image pixels and are floored into
                    // displayed-bitmap pixels: with scale 2.0, (501, 300) becomes (250, 150). The
                    // beans are overwritten in place, so inRangeOfView and the pins both use the
                    // converted values.
                    int x = (int) Math.floor(bean.x/scale);
                    int y = (int) Math.floor(bean.y/scale);
                    bean.x = x;
                    bean.y = y;
                    hotPointView.addPin(new PointF(x, y));
                }
            }
        }.execute();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // The extras are read before super.onCreate, so they are already set if the base class
        // builds the view during that call.
        hotImageBean = (HotImageBean) getIntent().getSerializableExtra("hotImageBean");
        mBookId = getIntent().getStringExtra("bookId");
        bookName = getIntent().getStringExtra("bookName");
        mEisbn = getIntent().getStringExtra("mEisbn");
        isOnline = getIntent().getBooleanExtra("isOnline", false);
        isResource = getIntent().getStringExtra("isResource");
        filePath = getIntent().getStringExtra("filePath");
        sourceType = getIntent().getStringExtra("sourceType");
        resourceName = getIntent().getStringExtra("resourceName");
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 根据屏幕宽度 按比例缩放
     * @param bitmap
     * @return
     */
    private Bitmap getMeasureBitmap(Bitmap bitmap){
        // Fits the bitmap inside the screen width and the screen height less 60dp, keeping the
        // aspect ratio. The larger of the two ratios is used, so both sides fit. For example, a
        // 1080x1920 screen at density 3 gives a box of 1080x1740. A 2160x1740 image has ratios 2.0
        // and 1.0, so scale is 2.0 and the result is 1080x870. A 540x435 image gives scale 0.5 and
        // is enlarged to the same 1080x870.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        imgX = DeviceUtil.SCREEN_WIDTH;
        imgY = DeviceUtil.SCREEN_HEIGHT-DeviceUtil.dip2px(60);
        float scaleWidth = (float)w/(float)imgX;
        float scaleHigh = (float)h/(float)imgY;
        scale = scaleWidth > scaleHigh ? scaleWidth : scaleHigh;
        //  按比例缩放
        newWidth = (int)(w/scale);
        newHeight = (int)(h/scale);
        return ImageUtils.imageZoom(bitmap, newWidth, newHeight);
    }



    //////////////////////////////////购买视频弹框/////////////////////////////////////////
    // 购买弹框显示方法
    private void initTemporaryBuy(final HotTypeBean typeBean) {
        // Offers a choice of download, online viewing or cancel for a local video that is not yet
        // downloaded.
        LayoutInflater factory = HotPicFullScreenActivity.this.getLayoutInflater();
        final View textEntryView = factory.inflate(R.layout.vedio_select, null);
        downLoadVedio = (TextView) textEntryView
                .findViewById(R.id.flow_buy_in_temporary);
        onlineLook = (TextView) textEntryView
                .findViewById(R.id.flow_buy_login_recommend);
        vedioCancel = (TextView) textEntryView
                .findViewById(R.id.flow_buy_cancel);
        // The dialog is shown from an empty builder and then its content is replaced with the
        // inflated choice layout.
        buyDialog = new AlertDialog.Builder(HotPicFullScreenActivity.this).show();
        buyDialog.setContentView(textEntryView);
        // 下载事件
        downLoadVedio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                buyDialog.dismiss();
                String srcStr = typeBean.file;
                String savePath = "";
                // Queues the point's file for download under the book, with an empty save path,
                // and leaves placement to ReaderUtil.
                ReaderUtil.addVideoToDownloadQueue(mBookId, srcStr, savePath,false,HotPicFullScreenActivity.this);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 在线浏览
        onlineLook.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Collapses doubled separators, then strips the root path plus the book id, making
                // the path relative to the book folder. With root "/r/" and book "b1",
                // "/r/b1//v/a.mp4" becomes "/r/b1/v/a.mp4" and then "v/a.mp4".
                String video = typeBean.file.replace(File.separator+File.separator, File.separator).replace(UserService.getInstance().getRootPath()+mBookId+File.separator, "");
                String videoByte = "";
                if (!TextUtils.isEmpty(video) && video.toLowerCase().endsWith(".mp4")) {
                    // An mp4 path is lowercased as a whole and every ".mp4" becomes "-enc.flv", so
                    // "v/A.MP4" turns into "v/a-enc.flv". Any other extension is passed through
                    // unchanged.
                    videoByte = video.toLowerCase().replace(".mp4", "-enc.flv");
                }else{
                    videoByte = video;
                }
                // Marks a child screen as opening before startActivity, so this screen's pause
                // does not post viewing time.
                isOpenOther=true;
                Intent intent = new Intent(HotPicFullScreenActivity.this, VideoPlayerActivity.class);
                intent.putExtra("videoPath",videoByte);
                intent.putExtra("videoName",typeBean.name);
                intent.putExtra("mEisbn",mEisbn);
                intent.putExtra("isOnlineStart",false);
                intent.putExtra("resourceName",typeBean.name);
                intent.putExtra("bookName",bookName);
                intent.putExtra("isbn",mEisbn);
                intent.putExtra("isOnline", isOnline);
                intent.putExtra("filePath",video);
                intent.putExtra("bookId",mBookId);
                intent.putExtra("type", "video");
                intent.putExtra("activityName", "视频");
                intent.putExtra("sourceType", sourceType);
                startActivity(intent);
                buyDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        vedioCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(buyDialog!=null){
                    buyDialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records the coordinates before dispatching, so when a tap handler runs, the fields
        // already hold that tap's final position.
        mPopPositionY = (int) ev.getY();
        mPopPisitionX = (int) ev.getX();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 弹出图片详解文本内容
     *
     * @param text
     */
    private void showTextLinkPop(final String text) {
        // Runs 100 ms later so tvPop, which was just made visible with the text, has been laid out
        // and reports its measured size. That size, clamped to 320x240dp, becomes the popover
        // size. tvPop is then hidden again, and the popover points at a zero-size rectangle at the
        // last touch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int tWidth = tvPop.getWidth();
                int tHeight = tvPop.getHeight();
                int useMaxWidth = DeviceUtil.dip2px(320);
                int userMaxHeight = DeviceUtil.dip2px(240);
                if (tWidth > useMaxWidth) {
                    tWidth = useMaxWidth;
                }
                if (tHeight > userMaxHeight) {
                    tHeight = userMaxHeight;
                }
                tvPop.setVisibility(View.GONE);
                PopoverView pw = new PopoverView(HotPicFullScreenActivity.this, R.layout.popover_showed_view);

                TextView tvText = (TextView) pw.getPopoverView().findViewById(R.id.tv_link_text);
                tvText.setText(text);
                pw.setContentSizeForViewInPopover(new Point(tWidth, tHeight));
                Rect mRg = new Rect(mPopPisitionX, mPopPositionY, mPopPisitionX, mPopPositionY);
                pw.showPopoverFromRectInViewGroup(rlContainer, mRg, 15, true);
            }
        }, 100);
    }

    /**
     * 是否在热点图范围
     * @param bean
     * @param x
     * @param y
     * @return
     */
    private boolean inRangeOfView(HotTypeBean bean, int x, int y){
        // The hit area is a 30dp square centred on the point, with inclusive edges. At density 3 a
        // point at (250, 100) accepts x from 205 to 295 and y from 55 to 145. The x and y passed
        // in are bitmap pixels, so the on-screen area grows or shrinks with the view's zoom.
        int mw = DeviceUtil.dip2px(15);
        int mh = DeviceUtil.dip2px(15);
        int popX = bean.x- mw;
        int popY = bean.y- mh;
        int pw = DeviceUtil.dip2px(30);
        int ph = DeviceUtil.dip2px(30);
        if(x < popX || x > (popX+pw)){
            return false;
        }
        if(y < popY || y >(popY+ph)){
            return false;
        }
        return true;
    }

    /**
     * 点击事件（文本、音频、视频、外链链接 WebView、图片）
     * @param typeBean
     */
    private void viewClick(final HotTypeBean typeBean){
        // Dispatches on the point's type string. A type that matches no branch does nothing.
        if(typeBean.type.equals("text")){
            if (isOnline) {
                // Online text is downloaded on an I/O thread and shown on the main thread, and an
                // empty result is passed on as an empty string.
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        String s = "";
                        if (isOnline) {
                            s = new HttpDownloader().download(typeBean.file);
                        }else{
                            File file = new File(typeBean.file);
                            InputStream is = new FileInputStream(file);
                            try {
                                s = ReaderUtil.inputStream2String(is);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            } finally {
                                is.close();
                            }
                        }
                        if(StringUtils.isEmpty(s)){
                            e.onNext("");
                        }else {
                            e.onNext(s);
                        }
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String result) throws Exception {
                                tvPop.setVisibility(View.VISIBLE);
                                tvPop.setText(result);
                                showTextLinkPop(result);
                            }
                        });
            }else {
                // Offline text is read from the local file on the calling thread. If the file is
                // missing or a read fails, the error is logged and no popover is shown.
                File file = new File(typeBean.file);
                InputStream is = null;
                try {
                    is = new FileInputStream(file);
                    String s = ReaderUtil.inputStream2String(is);
                    tvPop.setVisibility(View.VISIBLE);
                    tvPop.setText(s);
                    showTextLinkPop(s);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }else if(typeBean.type.equals("audio")){
            // Audio goes to the audio dialog by its path in both modes, and any failure while
            // building the dialog is logged.
            try {
                if(isOnline){
                    initAudioPop(typeBean.file);
                }else{
                    File file = new File(typeBean.file);
                    initAudioPop(typeBean.file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(typeBean.type.equals("video")){
            try {
                // Online video is played straight from its source, with isUseEncryPath false.
                if(isOnline){
                    isOpenOther=true;
                    isOpenOther=true;
                    Intent intent = new Intent(this, VideoPlayerActivity.class);
                    intent.putExtra("videoPath",typeBean.file);
                    intent.putExtra("videoName",typeBean.name);
                    intent.putExtra("isUseEncryPath",false);
                    intent.putExtra("resourceName",typeBean.name);
                    intent.putExtra("bookName",bookName);
                    intent.putExtra("isbn",mEisbn);
                    intent.putExtra("isOnline", isOnline);
                    intent.putExtra("filePath",typeBean.file);
                    intent.putExtra("bookId",mBookId);
                    intent.putExtra("type", "video");
                    intent.putExtra("activityName", "视频");
                    intent.putExtra("sourceType", sourceType);
                    startActivity(intent);
                }else {
                    /*
                     * 离线模式下，判断当前音视频是否下载完成，未完成则提示；完成则开启编解码
                     * */
                    if (!ReaderUtil.isVideoDownloaded(mBookId, typeBean.file, true, this, new Handler())) {
                        initTemporaryBuy(typeBean);
                        return;
                    }
                    File file = new File(typeBean.file);
                    try {
                        // The local file is decrypted before the player starts. If decryption
                        // fails, the error is logged and the player is still launched, told the
                        // file is local and uses the encrypted path.
                        MediaDecryptUtil.decryptMedia(typeBean.file, MediaDecryptUtil.TYPE_VIDEO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isOpenOther = true;
                    Intent intent = new Intent(this, VideoPlayerActivity.class);
                    intent.putExtra("videoPath", typeBean.file);
                    intent.putExtra("videoName", typeBean.name);
                    intent.putExtra("filePath", typeBean.file);
                    intent.putExtra("bookId", mBookId);
                    intent.putExtra("resourceName",typeBean.name);
                    intent.putExtra("bookName", bookName);
                    intent.putExtra("isbn", mEisbn);
                    intent.putExtra("isOnline", isOnline);
                    intent.putExtra("type", "video");
                    intent.putExtra("activityName", "视频");
                    intent.putExtra("sourceType", sourceType);
                    intent.putExtra("isLocalFile", true);
                    intent.putExtra("isUseEncryPath", true);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(typeBean.type.equals("web")|| typeBean.type.equals("link")){
            // Web and link points open their file value as a URL in a separate screen.
            isOpenOther=true;
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", typeBean.file);
            startActivity(intent);
            return;
        }else if(typeBean.type.equals("image")){
            // A single image is shown with popImageView on top of the current screen, online from
            // its URL and offline from the file's absolute path.
            if(isOnline){
                ArrayList<ImageBean> list = new ArrayList<ImageBean>();
                list.add(new ImageBean(null, null, typeBean.file));
                if (list.size() > 1) {
                    isOpenOther=true;
                    Intent intent = new Intent(this, PicFullScreenActivity.class);
                    intent.putExtra("imgList", list);
                    intent.putExtra("position", 0);
                    intent.putExtra("bookId", mBookId);
                    intent.putExtra("activityName", "单图");
                    intent.putExtra("type", "img");
                    intent.putExtra("filePath", typeBean.file);
                    startActivity(intent);
                } else {
                    popImageView.loadImage(typeBean.file);
                }
            }else{
                File fileFolder = new File(typeBean.file);
                ArrayList<ImageBean> imageBeans = new ArrayList<ImageBean>();
                imageBeans.add(new ImageBean(null, null, fileFolder.getAbsolutePath()));
                if(imageBeans.size() > 1){
                    isOpenOther=true;
                    Intent intent = new Intent(this, PicFullScreenActivity.class);
                    intent.putExtra("imgList", imageBeans);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                }else{
                    popImageView.loadImage(fileFolder.getAbsolutePath());
                }
            }
        }
    }

    /**
     * 音频弹框
     * @param path
     */
    private MyAudioView audioView=null;
    private Dialog audioDialog;
    /**
     * Shows a full-width dialog at the bottom that plays one audio file. The file is decrypted
     * before playback starts and encrypted again when the dialog is dismissed. The dismiss
     * listener is registered before show so every way of closing, including a touch outside, runs
     * this cleanup. Clearing audioDialog there lets onDestroy skip a dialog that is already
     * closed.
     */
    private void initAudioPop(final String path) {
        // 获取该view对象
        View view = LayoutInflater.from(this).inflate(R.layout.pop_book_audio_layout,null);
        audioView = (MyAudioView) view.findViewById(R.id.audio_view);
        audioView.setLooping(false);
        audioDialog = new Dialog(this, R.style.myDialogTheme);
        audioDialog.setCanceledOnTouchOutside(true);
        audioDialog.setCancelable(true);
        audioDialog.setContentView(view);
        Window window = audioDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        audioDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops the audio view for this path before the file is encrypted again.
                audioView.closePop(path);
                audioDialog = null;
                try {
                    MediaDecryptUtil.encryptMedia(path, MediaDecryptUtil.TYPE_AUDIO);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.gc();
            }
        });
        try {
            MediaDecryptUtil.decryptMedia(path, MediaDecryptUtil.TYPE_AUDIO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts playback of the freshly decrypted file, passing the same path as both arguments.
        audioView.myAudioPlayPause(path, path, false);
        audioDialog.show();
        //音频弹框打开时，开始资源浏览统计
        AddValueSensorsDataEvent.resourceViewStart();
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Viewing time starts on a resume that is not a return from a child screen, while not
        // already counting. A return from a child screen only clears isOpenOther, so time spent in the child
        // screen counts toward this session.
        if(isOpenOther==false&&!isStartAcount){
            isStartAcount = true;
            startTime = DateUtils.getSystemDate();
            AddValueSensorsDataEvent.resourceViewResume();
        }else if(isOpenOther==true){
            isOpenOther=false;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    protected void onPause() {
        // Closes the viewing interval and posts the time from startTime to now for this resource.
        // This is skipped when a child screen was opened, when a home-change event already closed
        // it, or when no interval is open.
        super.onPause();
        if(isOpenOther==false&&!isHomePause&&isStartAcount){
            ResourceXapiTimeUtil.resourceTimePost(mBookId, filePath, resourceName, "hotimage", "热点图", startTime, DateUtils.getSystemDate());
            //热点图关闭，上传标准视时间戳
            AddValueSensorsDataEvent.resourceViewPause();
            isStartAcount = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed before the window goes away, and a failure here is logged so
        // the analytics call below still runs.
        try {
            if(audioDialog != null && audioDialog.isShowing()){
                audioDialog.dismiss();
            }
            if(buyDialog != null && buyDialog.isShowing()){
                buyDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //热点图上传标准视时间戳
        AddValueSensorsDataEvent.resourceViewEnd(isOnline,mBookId,bookName,filePath,resourceName,"hotimage",mEisbn);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Restart, start and stop only add instrumentation around the base behaviour.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * Handles the "homeChange" event, whose data is expected to be a Boolean. When it is true and
     * an interval is open, the time is posted and the interval is marked home-paused. Otherwise, a
     * home-paused interval is reopened with a new start time. Data of any other kind fails the
     * cast, and the error is logged.
     */
    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        if("homeChange".equals(event.getAction())){
            boolean isApp = false;
            try {
                isApp = (boolean) event.getData();
                if(isApp && isStartAcount){
                    isStartAcount = false;
                    isHomePause = true;
                    ResourceXapiTimeUtil.resourceTimePost(mBookId, filePath, resourceName, "hotimage", "热点图", startTime, DateUtils.getSystemDate());
                    //热点图关闭，上传标准视时间戳
                    AddValueSensorsDataEvent.resourceViewPause();
                }else if(!isStartAcount&&isHomePause){
                    isHomePause = false;
                    isStartAcount = true;
                    startTime = DateUtils.getSystemDate();
                    AddValueSensorsDataEvent.resourceViewResume();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
