/*
 * Shows a list of images full screen in one of three modes chosen by the launching intent: a
 * swipeable pager of PicFragment pages (default), the same pager with a header (PPTSCROLL), or a
 * single ImageView driven by horizontal flings beside a horizontal thumbnail strip (PPT). onCreate
 * fills the fields from intent extras. findView wires the views and builds either the strip
 * adapter or the pager. setListener attaches the click handlers, and initData fills in content and
 * sets visibility for the mode. currentPosition is shared by the fling handler, the strip click
 * handler and refreshPosition, which loads the bitmap off the main thread and updates the counter
 * and caption. When statistics are enabled, a log record is opened at creation and closed and sent
 * on destroy.
 */
package com.rw.learning.zengzhi.reader.pic;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.platform.common.StatisticsLogUtil;
import com.rw.learning.zengzhi.reader.ImageBean;
import com.rw.learning.zengzhi.unity.ImageDecryptUtil;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.elnelio.widget.CustomRecycleView;
import com.wlx.common.util.ImageUtil;

import java.util.ArrayList;

/**
 * Implements PicFragmentInterface so that a tap reported through layoutViewClick toggles the
 * header and the bottom or strip views.
 */
public class PicFullScreenActivity extends BaseActivity implements PicFragment.PicFragmentInterface {

    /**
     * Display modes read from the "mode" extra: DEFAULT and PPTSCROLL page through the ViewPager,
     * while PPT shows one ImageView plus the thumbnail strip.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_PPTSCROLL = 1;
    public static final int MODE_PPT = 2;

    private int mode = MODE_DEFAULT;
    private ArrayList<ImageBean> imgList = new ArrayList<>();

    private ViewPager mViewPager; // 页面
    private PicPagerAdatper mPagerAdapter;
    private MyPagerChangeListener mPageChangeListener;
    private TextView tvTotal, tvCurrent;
    /**
     * Index of the shown image, starting from the "position" extra; in PPT mode it still holds the
     * previous index while refreshPosition and the strip click compare against it, before they
     * overwrite it.
     */
    private int currentPosition;
    private TextView tvImageName; // 图片名称
    private ImageView tvBack;
    private TextView tvCheckAll;
    private TextView tvDesc;
    private LinearLayout llProgress;
    /**
     * True while the grid of all images is shown; the check-all button and a grid item click both
     * flip it.
     */
    private boolean isCheckAll = false;
    private ImageGridView viewGrid; // 所有图片grid
    private View viewContainer; // 底部

    private CustomRecycleView rvPPTView; // ppt模式下的滚动ppt
    private ThumbnailRecyclerViewAdapter pptAdapter;

    private ImageView imPicFull;
    private View llHeader;
    private GestureDetector mGestureDetector; // ppt模式下的手势监听
    /**
     * Horizontal travel in pixels that a fling must exceed; with the velocity floor at 0, any
     * nonzero horizontal speed passes.
     */
    private static final int FLING_MIN_DISTANCE = 50;
    private static final int FLING_MIN_VELOCITY = 0;

    /**
     * 是否在线模式
     */
    private boolean isOnline = false;
    private String coursePrivID;
    private String courseResID;

    /**
     * Stays -1 until saveStatisticsLog returns an id at creation; onDestroy passes that same id
     * back together with the end time.
     */
    private long logId = -1;
    /**
     * Kept so the closing log call in onDestroy can repeat the same start time.
     */
    private String startTime;

    // 是否需要统计信息
    private boolean canAddAcountLog = false;

    @Override
    public void onCreate(Bundle arg0) {
        // Extras are read before super.onCreate, so the fields already hold their values while the
        // base class creates the activity; a missing "position" opens on the first image.
        imgList = (ArrayList<ImageBean>) getIntent().getSerializableExtra("imgList");
        mode = getIntent().getIntExtra("mode", MODE_DEFAULT);
        currentPosition = getIntent().getIntExtra("position", 0);
        isOnline = getIntent().getBooleanExtra("isOnline", false);
        coursePrivID = getIntent().getStringExtra("CoursePrivID");
        courseResID = getIntent().getStringExtra("CourseResID");
        canAddAcountLog = getIntent().getBooleanExtra("canAddAcountLog", false);
        super.onCreate(arg0);
        setContentView(R.layout.rw_fragment_pic_full); // its own grid view class (the reader module's layout of this name holds another)

        if (canAddAcountLog) {
            startTime = Utils2_1.getSystemDate();
            // Records the start of viewing with no end time; the returned id is stored for the
            // matching call in onDestroy.
            logId = StatisticsLogUtil.saveStatisticsLog(coursePrivID, courseResID, -1, "relResource", null, startTime, null, logId);
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        mPagerAdapter = new PicPagerAdatper(getSupportFragmentManager());
        mPagerAdapter.setOnline(isOnline);
        mPageChangeListener = new MyPagerChangeListener();
        // Keeps up to three pages on each side of the current one alive, so nearby pages are kept
        // rather than recreated when the user swipes back to them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(mPageChangeListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // PPT模式下把触摸事件交给手势监听处理滑动和点击
        if (mode == MODE_PPT) {
            // The detector's return value is ignored, so the activity's normal touch handling
            // still runs and decides the result.
            mGestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void findView() {
        mViewPager = (ViewPager) findViewById(R.id.vp_pic_full);
        tvCurrent = (TextView) findViewById(R.id.tv_page_current);
        tvTotal = (TextView) findViewById(R.id.tv_page_total);
        tvImageName = (TextView) findViewById(R.id.tv_img_name);
        llProgress = (LinearLayout) findViewById(R.id.ll_progress);
        tvDesc = (TextView) findViewById(R.id.tv_img_desc);
        viewContainer = findViewById(R.id.view_bottom);
        tvBack = (ImageView) findViewById(R.id.tv_back);
        tvCheckAll = (TextView) findViewById(R.id.tv_check_all);
        viewGrid = (ImageGridView) findViewById(R.id.vp_pic_grid);
        // The grid gets the same list and online flag as the pager, so grid positions match pager
        // indexes.
        viewGrid.setImgList(imgList, isOnline);
        viewGrid.setVisibility(View.GONE);
        viewGrid.setOnItemClickListener(new ImageGridView.OnGridItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // The grid is open while it can be clicked, so this toggle closes it before the
                // pager jumps to the chosen page.
                refreshGridImg();
                mViewPager.setCurrentItem(position, true);
            }
        });
        rvPPTView = (CustomRecycleView) findViewById(R.id.rv_ppt);
        // PPT mode uses only the horizontal thumbnail strip; the pager adapter is built only in
        // the other modes, so mPagerAdapter stays null in PPT mode.
        if (mode == MODE_PPT) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvPPTView.setLayoutManager(mLayoutManager);

            pptAdapter = new ThumbnailRecyclerViewAdapter(this, imgList);
            pptAdapter.setOnline(isOnline);
            rvPPTView.setAdapter(pptAdapter);
        } else {
            initViewPager();
        }

        // For online thumbnails, image loading is paused while the strip is dragged or settling
        // and resumed once it stops, which holds back new loads while it moves.
        if (isOnline && mode == MODE_PPT) {
            rvPPTView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            // 开启ImageLoader
                            ImageLoader.getInstance().resume();
                            break;

                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            // 暂停ImageLoader
                            ImageLoader.getInstance().pause();
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            // 暂停ImageLoader
                            ImageLoader.getInstance().pause();
                            break;
                    }

                }
            });
        }
        imPicFull = (ImageView) findViewById(R.id.im_pic_full);
        // Created in every mode, but only onTouchEvent in PPT mode feeds it events.
        mGestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A single tap toggles the header and strip, just as a tap on a pager page does.
                layoutViewClick();
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A finger moving right to left by more than 50 px advances; for example, with 5
                // images at index 4 the next index 5 is clamped to 4, so the last image is simply
                // reloaded.
                if ((e1.getX() - e2.getX() > FLING_MIN_DISTANCE) &&
                        (Math.abs(velocityX) > FLING_MIN_VELOCITY)) {
                    // Fling left
                    int newPositon = currentPosition + 1;
                    if (newPositon >= imgList.size()) {
                        newPositon = imgList.size() - 1;
                    }
                    refreshPosition(newPositon);
                } else if ((e2.getX() - e1.getX() > FLING_MIN_DISTANCE) &&
                        (Math.abs(velocityX) > FLING_MIN_VELOCITY)) {
                    // Fling right
                    int newPositon = currentPosition - 1;
                    // Clamped at 0, so a right fling on the first image reloads that image.
                    if (newPositon < 0) {
                        newPositon = 0;
                    }
                    refreshPosition(newPositon);
                }
                // Returning false leaves the event unconsumed; onTouchEvent ignores the value
                // anyway.
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });

        llHeader = findViewById(R.id.head_title);
    }

    @Override
    protected void setListener() {
        // Lets a long description scroll inside its own TextView.
        tvDesc.setMovementMethod(new ScrollingMovementMethod());

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as refreshGridImg: it either shows the grid and relabels the button
                // as finish, or hides the grid and restores the check-all label.
                if (!isCheckAll) {
                    viewGrid.setVisibility(View.VISIBLE);
                    tvCheckAll.setText(R.string.finish);
                } else {
                    viewGrid.setVisibility(View.GONE);
                    tvCheckAll.setText(R.string.check_all);
                }
                isCheckAll = !isCheckAll;
            }
        });
        // pptAdapter exists only in PPT mode, so the strip listener is attached only there.
        if (mode == MODE_PPT) {
            pptAdapter.setmItemClickListener(new ThumbnailRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    // The old index (currentPosition) is notified before it is overwritten so its
                    // highlight is redrawn; refreshPosition then sees equal indexes and notifies
                    // only the new item again.
                    pptAdapter.setCurrentPosition(postion);
                    pptAdapter.notifyItemChanged(currentPosition);
                    pptAdapter.notifyItemChanged(postion);
                    currentPosition = postion;
                    rvPPTView.smoothToCenter(postion);
                    refreshPosition(postion);
                }
            });
        }
    }

    @Override
    protected void initData() {
        // The pager has no adapter in PPT mode, so filling it is skipped there; setCurrentItem
        // with the starting index opens the pager on the requested image.
        if (mode != MODE_PPT) {
            mPagerAdapter.setImgList(imgList);
            mPagerAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(currentPosition, true);
        }

        // tvCurrent holds position+1 and this view holds the total, so together they read, for
        // example, "3" "/10".
        tvTotal.setText("/" + imgList.size());
        refreshBottom(currentPosition);

        // Shows the parts each mode uses: PPTSCROLL keeps the pager, PPT swaps it for the single
        // ImageView and loads the first image now, and the default keeps the pager along with the
        // check-all button.
        if (mode == MODE_PPTSCROLL) {
            rvPPTView.setVisibility(View.VISIBLE);
            tvCheckAll.setVisibility(View.INVISIBLE);
            imPicFull.setVisibility(View.INVISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
        } else if (mode == MODE_PPT) {
            rvPPTView.setVisibility(View.VISIBLE);
            tvCheckAll.setVisibility(View.INVISIBLE);
            imPicFull.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            refreshPosition(currentPosition);
        } else {
            rvPPTView.setVisibility(View.INVISIBLE);
            tvCheckAll.setVisibility(View.VISIBLE);
            imPicFull.setVisibility(View.INVISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
        }
        // This second pass overrides the first: outside PPTSCROLL the header and thumbnail strip
        // end up GONE, PPT mode included, until a tap toggles them back; the bottom caption bar
        // always starts hidden.
        if (mode == MODE_PPTSCROLL) {
            llHeader.setVisibility(View.VISIBLE);
        } else {
            llHeader.setVisibility(View.GONE);
            rvPPTView.setVisibility(View.GONE);
        }
        viewContainer.setVisibility(View.GONE);
    }

    /**
     * Loads the image at position into imPicFull in a background AsyncTask, then at once updates
     * the counter, strip highlight and caption on the calling thread, so those change before the
     * bitmap arrives.
     */
    private void refreshPosition(int position) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap bm = null;

                try {
                    // Online entries are fetched by URL through ImageLoader with the app's shared
                    // options. Offline entries are decrypted from the stored path into Base64
                    // data, decoded to bytes and turned into a bitmap.
                    if (isOnline) {
                        bm = ImageLoader.getInstance().loadImageSync(imgList.get(position).imgPath, BaseApplication.options);
                    } else {
                        bm = ImageUtil.Bytes2Bimap(
                                Base64.decode(
                                        ImageDecryptUtil.decryptImageToByte(
                                                imgList.get(position).imgPath
                                        ), Base64.DEFAULT
                                )
                        );
                    }
                } catch (Exception e) {
                    // Any failure leaves bm null, which onPostExecute turns into the default
                    // picture.
                    e.printStackTrace();
                }
                return bm;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The spinner is shown before loading starts and hidden in onPostExecute whether
                // or not a bitmap came back.
                llProgress.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                if (result == null) {
                    imPicFull.setImageResource(R.mipmap.video_default);
                } else {
                    imPicFull.setImageBitmap(result);
                }
                llProgress.setVisibility(View.GONE);
            }
        }.execute();

        // The counter is 1-based for display, so index 0 shows "1".
        tvCurrent.setText(String.valueOf(position + 1));
        if (mode == MODE_PPT) {
            pptAdapter.setCurrentPosition(position);
            // When the index changes, both the new and the old item are redrawn so the highlight
            // moves; currentPosition still holds the old index here and is updated just after.
            if (currentPosition != position) {
                pptAdapter.notifyItemChanged(position);
                pptAdapter.notifyItemChanged(currentPosition);
            } else {
                pptAdapter.notifyItemChanged(currentPosition);
            }
            currentPosition = position;
            // scrollToPosition jumps without animation, unlike the smoothToCenter call in the
            // strip click handler.
            rvPPTView.scrollToPosition(position);
        }
        refreshBottom(position);
    }

    private void refreshBottom(int position) {
        // The caption is rewritten only if the entry has a name or a description, so with both
        // null the previous image's texts remain. Non-empty values are rendered as HTML, and empty
        // ones become blank.
        if (imgList.get(position).imgName != null || imgList.get(position).imgDesc != null) {
            tvImageName.setText(TextUtils.isEmpty(imgList.get(position).imgName) ? "" : Html.fromHtml(imgList.get(position).imgName));
            tvDesc.setText(TextUtils.isEmpty(imgList.get(position).imgDesc) ? "" : Html.fromHtml(imgList.get(position).imgDesc));
        }
    }

    /**
     * 显示隐藏所有图片
     */
    private void refreshGridImg() {
        if (!isCheckAll) {
            viewGrid.setVisibility(View.VISIBLE);
            tvCheckAll.setText(R.string.finish);
        } else {
            viewGrid.setVisibility(View.GONE);
            tvCheckAll.setText(R.string.check_all);
        }
        // Flipping the flag last keeps isCheckAll in step with the grid's visibility for the next
        // toggle.
        isCheckAll = !isCheckAll;
    }

    /**
     * Keeps the 1-based counter and the caption in step with the page the pager settles on.
     */
    class MyPagerChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            tvCurrent.setText(String.valueOf(position + 1));
            if (mode == MODE_PPT) {
                pptAdapter.setCurrentPosition(position);
                pptAdapter.notifyDataSetChanged();
                rvPPTView.scrollToPosition(position);
                rvPPTView.smoothToCenter(position);
            }
            refreshBottom(position);
        }
    }

    /**
     * 显示隐藏 标题和底部
     */
    private void animationHeaderAndBottom() {
        // isShown decides the direction, so the bar and header toggle together. When showing, the
        // views are made visible before they animate in; when hiding, the out animation starts
        // first and then the views are set GONE.
        if (!viewContainer.isShown()) {
            Animation animationBottomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_in);
            Animation animationTopIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_in);
            viewContainer.setVisibility(View.VISIBLE);
            llHeader.setVisibility(View.VISIBLE);
            viewContainer.startAnimation(animationBottomIn);
            llHeader.startAnimation(animationTopIn);
        } else {
            Animation animationBottomOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_out);
            Animation animationTopOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_out);
            viewContainer.startAnimation(animationBottomOut);
            llHeader.startAnimation(animationTopOut);
            viewContainer.setVisibility(View.GONE);
            llHeader.setVisibility(View.GONE);
        }
    }

    private void animationHeaderAndPPT() {
        // Keyed on the header's visibility; the thumbnail strip is shown or hidden along with it.
        if (!llHeader.isShown()) {
            Animation animationBottomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_in);
            Animation animationTopIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_in);
            llHeader.setVisibility(View.VISIBLE);
            llHeader.startAnimation(animationTopIn);
            rvPPTView.setVisibility(View.VISIBLE);
            rvPPTView.startAnimation(animationBottomIn);
        } else {
            Animation animationBottomOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_out);
            Animation animationTopOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_out);
            llHeader.startAnimation(animationTopOut);
            rvPPTView.startAnimation(animationBottomOut);
            llHeader.setVisibility(View.GONE);
            rvPPTView.setVisibility(View.GONE);
        }
    }

    @Override
    public void layoutViewClick() {
        // Called both as the fragment interface callback and from the PPT single tap; only the
        // default mode uses the caption bar, and the other modes toggle the strip instead.
        if (mode == MODE_DEFAULT) {
            animationHeaderAndBottom();
        } else {
            animationHeaderAndPPT();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Saves the record again with the same id and start time plus the end time, then sends the
        // stored logs.
        if (canAddAcountLog) {
            StatisticsLogUtil.saveStatisticsLog(coursePrivID, courseResID, -1, "relResource", null, startTime, Utils2_1.getSystemDate(), logId);
            StatisticsLogUtil.sendStatisticsLog(this);
        }
    }
}
