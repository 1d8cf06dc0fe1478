/*
 * Shows a list of images one at a time in full screen, with a combo seek bar for picking an image
 * and a panel below for its name and description. onCreate reads the image list, start index,
 * online flag and book details from the launching intent, and builds one seek bar label per image.
 * initView wires the listeners and shows the starting image and its text. Picking a seek bar item
 * refreshes the text panel and loads that image in the background, from a URL when online or by
 * decrypting a local file otherwise. Tapping the image shows or hides the header and bottom
 * panels, and the lifecycle methods report viewing time and view events.
 */
package com.elnelio.reader.pic;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.sensors.AddValueSensorsDataEvent;
import com.elnelio.BaseApplication;
import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.ImageUtils;
import com.elnelio.reader.ImageBean;
import com.elnelio.reader.comseekbar.ComboSeekBar;
import com.elnelio.unity.ImageDecryptUtil;
import com.elnelio.unity.ResourceXapiTimeUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 图片 全屏
 *
 */
public class PicFullScreenSeekBarActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * Replaced in onCreate by the list passed in the intent, so the empty list here is only a
     * placeholder until then.
     */
    private ArrayList<ImageBean> imgList = new ArrayList<>();
    /**
     * Index of the image shown first, from the intent with a default of 0; seek bar clicks pass
     * their own index and leave this field unchanged.
     */
    private int position;
    private View llHeader;
    private TextView tvTotal, tvImageName, tvDesc;
    private View viewContainer;
    private ImageView tvBack;
    private ComboSeekBar csbPics;
    /**
     * One label per image, holding its zero-based index as text, for example "0", "1", "2" for
     * three images.
     */
    private ArrayList<String> cbList = new ArrayList<>();
    /**
     * Chooses between URL loading and local decryption in refreshCurrentImage, and is also passed
     * to the view-end event in onDestroy.
     */
    private boolean isOnline = false;
    private String mBookId, filePath, resourceName,bookName,isbn;
    /**
     * Set on every onResume and sent with the current time in onPause, so each resume and pause
     * pair reports one viewing interval.
     */
    private String startTime;
    private ImageView imPicFull;
    /**
     * Shown in place of imPicFull while a background load runs, then hidden again when the result
     * arrives.
     */
    private LinearLayout llProgress;

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_pic_seekbar_full;
    }

    @Override
    protected void initView() {
        tvTotal = findViewById(R.id.tv_page_total);
        tvImageName = findViewById(R.id.tv_img_name);
        tvDesc = findViewById(R.id.tv_img_desc);
        viewContainer = findViewById(R.id.view_bottom);
        tvBack = findViewById(R.id.tv_back);
        csbPics = findViewById(R.id.csb_pic);
        llHeader = findViewById(R.id.ll_head_title);
        imPicFull = findViewById(R.id.im_pic_full);
        llProgress = findViewById(R.id.ll_progress);
        //TEXTVIEW滚动
        tvDesc.setMovementMethod(new ScrollingMovementMethod());
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        csbPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position parameter hides the position field, so the clicked index is used
                // for both the text panel and the image load.
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                refreshBottom(position);
                refreshCurrentImage(imgList.get(position).imgPath);
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        imPicFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                animationHeaderAndBottom();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // cbList must already be filled, which onCreate does before the base class's create step.
        csbPics.setAdapter(cbList);
        // Shows only the total after a slash, for example "/12" for twelve images.
        tvTotal.setText("/" + imgList.size());
        // Shows the text and image for the start index from the intent.
        refreshBottom(position);
        refreshCurrentImage(imgList.get(position).imgPath);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // The extras are read and cbList is built before super.onCreate, because initView reads
        // imgList, position and cbList.
        imgList = (ArrayList<ImageBean>) getIntent().getSerializableExtra("imgList");
        position = getIntent().getIntExtra("position", 0);
        isOnline = getIntent().getBooleanExtra("isOnline", false);
        mBookId = getIntent().getStringExtra("bookId");
        filePath = getIntent().getStringExtra("filePath");
        resourceName = getIntent().getStringExtra("resourceName");
        bookName = getIntent().getStringExtra("bookName");
        isbn = getIntent().getStringExtra("isbn");
        for (ImageBean bean : imgList) {
            cbList.add(String.valueOf(imgList.indexOf(bean)));
        }
        super.onCreate(savedInstanceState);
        AddValueSensorsDataEvent.resourceViewStart();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 底部当前页 名称、描述
     */
    private void refreshBottom(int p) {
        // When both name and description are null, both views are cleared.
        if (imgList.get(p).imgName != null || imgList.get(p).imgDesc != null) {
            // A null or empty name becomes "", otherwise the name is parsed as HTML; for a bean
            // with a null name and a description "<b>x</b>", the name is cleared and the
            // description shows bold x.
            tvImageName.setText(TextUtils.isEmpty(imgList.get(p).imgName) ? "" : Html.fromHtml(imgList.get(p).imgName));
            if (!TextUtils.isEmpty(imgList.get(p).imgDesc)) {
                tvDesc.setText(Html.fromHtml(imgList.get(p).imgDesc));
            } else {
                tvDesc.setText("");
            }
        } else {
            tvImageName.setText("");
            tvDesc.setText("");
        }
    }

    /**
     * 动画 头部尾部
     */
    private void animationHeaderAndBottom() {
        // isShown is true only when the view and all its ancestors are visible, so a hidden panel
        // is made VISIBLE first, then its enter animation starts.
        if (!viewContainer.isShown()) {
            Animation bottom_in = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.bottom_in);
            Animation textpanel_top_in = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.top_in);
            viewContainer.setVisibility(View.VISIBLE);
            llHeader.setVisibility(View.VISIBLE);
            viewContainer.startAnimation(bottom_in);
            llHeader.startAnimation(textpanel_top_in);
        } else {
            Animation bottom_out = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.bottom_out);
            Animation textpanel_top_out = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.top_out);
            // Exit animations start first and both panels are set GONE right after, so the next
            // tap sees them as hidden and takes the show branch.
            viewContainer.startAnimation(bottom_out);
            llHeader.startAnimation(textpanel_top_out);
            viewContainer.setVisibility(View.GONE);
            llHeader.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新当前界面
     */
    private void refreshCurrentImage(String imgUrl) {
        // Each call starts a new task; onPreExecute and onPostExecute run on the main thread and
        // doInBackground on a worker thread.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap bitmap = null;
                try {
                    if (isOnline)
                    {
                        ImageLoader loader = ImageLoader.getInstance();
                        // Online paths are URLs, loaded synchronously through Universal Image
                        // Loader with the shared display options from BaseApplication.
                        bitmap = loader.loadImageSync(imgUrl, BaseApplication.options);
                    }
                    else
                    {
                        // Offline paths point at local files, decrypted to bytes that are
                        // Base64-decoded and then turned into a bitmap.
                        bitmap = ImageUtils.Bytes2Bimap(Base64.decode(ImageDecryptUtil.decryptImageToByte(imgUrl), Base64.DEFAULT));
                    }
                } catch (Exception e)
                {
                    // Any failure leaves bitmap null, which onPostExecute shows as the default
                    // drawable.
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                // The image is hidden and the progress view shown until the result comes back.
                imPicFull.setVisibility(View.GONE);
                llProgress.setVisibility(View.VISIBLE);

            }

            @Override
            protected void onPostExecute(Bitmap result)
            {
                super.onPostExecute(result);
                if (result == null)
                {
                    // No image could be loaded, so the default drawable stands in.
                    imPicFull.setImageResource(R.drawable.video_default);
                }
                else
                {
                    imPicFull.setImageBitmap(result);
                }
                imPicFull.setVisibility(View.VISIBLE);
                llProgress.setVisibility(View.GONE);
            }
        }.execute();
    }

    @Override
    protected void onResume()
    {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Start of the viewing interval that onPause reports.
        startTime = DateUtils.getSystemDate();
        AddValueSensorsDataEvent.resourceViewResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        AddValueSensorsDataEvent.resourceViewPause();
        // Posts the time from the last onResume to now, tagged with the book, file and resource
        // name and fixed type values.
        ResourceXapiTimeUtil.resourceTimePost(mBookId, filePath, resourceName,"imageslider","时间轴图片", startTime, DateUtils.getSystemDate());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Ends the resource-view event with the online flag and the book details read from the
        // intent.
        AddValueSensorsDataEvent.resourceViewEnd(isOnline, mBookId, bookName, filePath, resourceName,"imageslider",isbn);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart()
    {
        // The tracing calls wrap each super lifecycle call so the instrumentation measures it.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart()
    {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop()
    {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
