/*
 * Full-screen image viewer that pages through the ImageBean list passed in the launching intent,
 * shown in one of three display modes. A ViewPager holds the images. Each page change updates the
 * 1-based counter and the name/description panel, and in MODE_PPT it also moves the highlighted
 * item in a horizontal thumbnail strip kept centered on currentPosition. layoutViewClick toggles
 * the header together with either the caption panel or the thumbnail strip, using slide
 * animations. The check-all button toggles a grid of every image, and a grid tap jumps the pager
 * to that image. Lifecycle hooks record when the screen becomes visible and report viewing time
 * plus view start, pause and end analytics events.
 */
package com.elnelio.reader.pic;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.sensors.AddValueSensorsDataEvent;
import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.reader.ImageBean;
import com.elnelio.unity.ResourceXapiTimeUtil;
import com.elnelio.widget.CustomRecycleView;
import com.elnelio.widget.CustomViewPager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class PicFullScreenActivity extends BaseActivity implements PicFragment.PicFragmentInterface {

    /**
     * Display modes read from the "mode" extra. MODE_DEFAULT shows the header, caption panel and
     * check-all button. MODE_PPTSCROLL shows the thumbnail strip and hides check-all. MODE_PPT
     * also builds the thumbnail adapter, highlights the current slide, hides the caption panel and
     * shows a temporary download hint.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_PPTSCROLL = 1;
    public static final int MODE_PPT = 2;
    private TextView tvCurrent, tvTotal, tvImageName, tvCheckAll, tvDesc, tvDownloadPpt;
    private CustomViewPager mViewPager;
    private PicPagerAdatper mPagerAdapter;
    private MyPagerChangeListener mPageChangeListener;
    //a flag, indicating whether started checkAll
    private boolean isCheckAll = false;
    private ImageGridView viewGrid;
    //intent传过来的数据
    private int mode = MODE_DEFAULT;
    
    private ArrayList<ImageBean> imgList = new ArrayList<>();
    /**
     * Index into imgList of the image being shown. It starts from the "position" extra, and in
     * MODE_PPT refreshPosition and thumbnail taps update it, so the previously highlighted
     * thumbnail can be redrawn.
     */
    private int currentPosition;
    private View viewContainer, llHeader;
    private CustomRecycleView rvPPTView;
    private ThumbnailRecyclerViewAdapter pptAdapter;
    private GestureDetector mGestureDetector;
    private static final int FLING_MIN_DISTANCE = 50;
    private static final int FLING_MIN_VELOCITY = 0;

    private ImageView tvBack;
	/**
	 * Passed to the grid, thumbnail and pager adapters; together with MODE_PPT it also turns on
	 * pausing of image loading while the strip scrolls.
	 */
	private boolean isOnline;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_pic_full;
	}

	/**
	 * Binds views and configures them by mode using imgList, mode, isOnline and currentPosition,
	 * so those must already hold the intent values. The order of steps matters: initViewPager must
	 * create mPagerAdapter before setImgList is called on it, and in MODE_PPT pptAdapter must
	 * exist before its click listener is attached.
	 */
	@Override
	protected void initView() {
		mViewPager = (CustomViewPager) findViewById(R.id.vp_pic_full);
		tvCurrent = (TextView) findViewById(R.id.tv_page_current);
		tvTotal = (TextView) findViewById(R.id.tv_page_total);
		tvImageName = (TextView) findViewById(R.id.tv_img_name);
		tvDesc = (TextView) findViewById(R.id.tv_img_desc);
		viewContainer = findViewById(R.id.view_bottom);
		tvBack = (ImageView) findViewById(R.id.tv_back);
		tvCheckAll = (TextView) findViewById(R.id.tv_check_all);
		viewGrid = (ImageGridView) findViewById(R.id.vp_pic_grid);
        // The grid gets the same list instance as the pager and thumbnails, and it starts hidden
        // until check-all is tapped.
        viewGrid.setImgList(imgList, isOnline);
        viewGrid.setVisibility(View.GONE);
        viewGrid.setOnItemClickListener(new ImageGridView.OnGridItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // The grid is open whenever one of its items is clicked, so this toggle hides it
                // and restores the check-all label before the pager jumps to the chosen image.
                refreshGridImg();
                mViewPager.setCurrentItem(position, true);
            }
        });
        rvPPTView = (CustomRecycleView) findViewById(R.id.rv_ppt);
        tvDownloadPpt = (TextView) findViewById(R.id.tv_download_ppt);
        // Only MODE_PPT gets a horizontal thumbnail strip and the download hint; the posted
        // runnable hides the hint after 1000*10 ms, that is ten seconds.
        if (mode == MODE_PPT) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvPPTView.setLayoutManager(layoutManager);
            pptAdapter = new ThumbnailRecyclerViewAdapter(this, imgList);
            pptAdapter.setOnline(isOnline);
            rvPPTView.setAdapter(pptAdapter);
            tvDownloadPpt.setVisibility(View.VISIBLE);
            mHandler.postDelayed(runnable, 1000*10);
        }
        initViewPager();
        // While the online thumbnail strip is being dragged or is settling, the shared ImageLoader
        // is paused so image fetches don't run during the scroll; loading resumes once the strip
        // goes idle.
        if (isOnline && mode == MODE_PPT) {
            rvPPTView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            //拖动态 禁止imageloader加载图片
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().pause();
                            break;
                        case RecyclerView.SCROLL_STATE_IDLE:
                            //恢复imageloader的加载图片
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().resume();
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().pause();
                            break;
                        default:
                            break;
                    }

                }
            });
        }
        mGestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                layoutViewClick();
                return false;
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
                if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                    // Fling left
                    int position = currentPosition + 1;
                    if (position >= imgList.size()) {
                        position = imgList.size() - 1;
                    }
                    refreshPosition(position);
                } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                    // Fling right
                    int position = currentPosition-1;
                    if (position < 0) {
                        position = 0;
                    }
                    refreshPosition(position);
                }
                return false;
            }
        });
        llHeader = findViewById(R.id.ll_head_title);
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
        tvCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!isCheckAll) {
                    viewGrid.setVisibility(View.VISIBLE);
                    tvCheckAll.setText(R.string.finish);
                } else {
                    viewGrid.setVisibility(View.GONE);
                    tvCheckAll.setText(R.string.check_all);
                }
                isCheckAll = !isCheckAll;
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (mode == MODE_PPT) {
            // Thumbnail tap: mark the new item, redraw both the old and new rows, center the strip
            // and move the pager. currentPosition is assigned before refreshPosition runs, so that
            // call sees equal positions and only redraws the new row again.
            pptAdapter.setmItemClickListener(new ThumbnailRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    pptAdapter.setCurrentPosition(position);
                    pptAdapter.notifyItemChanged(currentPosition);
                    pptAdapter.notifyItemChanged(position);
                    currentPosition = position;
                    rvPPTView.smoothToCenter(currentPosition);
                    mViewPager.setCurrentItem(position);
                    refreshPosition(position);
                }
            });
        }
        // The list is set here because initViewPager has created the adapter by now; the pager
        // then jumps to the starting index from the intent.
        mPagerAdapter.setImgList(imgList);
        mPagerAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(currentPosition, true);
        // Total label: with 12 images it reads "/12", which next to tvCurrent "1" shows 1/12.
        tvTotal.setText("/" + imgList.size());
        refreshBottom(currentPosition);
        // Both PPT modes show the strip and hide check-all, because the grid is only offered in
        // MODE_DEFAULT.
        if (mode == MODE_PPTSCROLL) {
            rvPPTView.setVisibility(View.VISIBLE);
            tvCheckAll.setVisibility(View.INVISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
        } else if (mode == MODE_PPT) {
            rvPPTView.setVisibility(View.VISIBLE);
            tvCheckAll.setVisibility(View.INVISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
            refreshPosition(currentPosition);
        } else {
            rvPPTView.setVisibility(View.INVISIBLE);
            tvCheckAll.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
        }
        // MODE_PPT leaves the header as the layout defines it and hides both the strip and the
        // caption panel; a layoutViewClick later reveals the header and strip together.
        if (mode == MODE_PPTSCROLL || mode == MODE_DEFAULT) {
            llHeader.setVisibility(View.VISIBLE);
        } else {
            rvPPTView.setVisibility(View.GONE);
            viewContainer.setVisibility(View.GONE);
        }
	}
	private String type;

	private String mBookId;//书籍id
    private String activityName;//页面名称
    private String resourceName;//资源名
    private String bookName;//书名
    private String isbn;
    private String filePath;
    private String startTime;

	/**
	 * The intent extras are stored in fields before super.onCreate runs; initView reads mode,
	 * isOnline, imgList and currentPosition, so they must be set before it. The position extra
	 * defaults to 0 and the mode extra defaults to MODE_DEFAULT.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		//页面的跳转传值
		imgList = (ArrayList<ImageBean>) getIntent().getSerializableExtra("imgList");
        mode = getIntent().getIntExtra("mode", MODE_DEFAULT);
        currentPosition = getIntent().getIntExtra("position", 0);
        isOnline = getIntent().getBooleanExtra("isOnline", false);
        type = getIntent().getStringExtra("type");
		mBookId = getIntent().getStringExtra("bookId");
        activityName = getIntent().getStringExtra("activityName");
        resourceName = getIntent().getStringExtra("resourceName");
        bookName = getIntent().getStringExtra("bookName");
        isbn = getIntent().getStringExtra("isbn");
        filePath = getIntent().getStringExtra("filePath");
		super.onCreate(savedInstanceState);
		//添加神策埋点
		AddValueSensorsDataEvent.resourceViewStart();
		NBSAppInstrumentation.activityCreateEndIns();
	}
    /**
     * Creates the pager adapter and page listener. An offscreen limit of 3 keeps three pages on
     * each side of the current one alive, so nearby swipes don't rebuild those fragments.
     */
    private void initViewPager() {
        //setup pager adapter
        mPagerAdapter = new PicPagerAdatper(getSupportFragmentManager());
        mPagerAdapter.setOnline(isOnline);
        //create pager change listener
        mPageChangeListener = new MyPagerChangeListener();
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(mPageChangeListener);
    }



	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}


    /**
     * Updates the 1-based counter and, in MODE_PPT, moves the thumbnail highlight. Example:
     * currentPosition 2 and position 3 sets tvCurrent to "4", highlights item 3, redraws rows 3
     * and 2, stores 3 and centers it. Outside MODE_PPT currentPosition is left unchanged here.
     */
    private void refreshPosition(int position) {
        tvCurrent.setText(String.valueOf(position + 1));
        if (mode == MODE_PPT) {
            pptAdapter.setCurrentPosition(position);
            if (currentPosition != position) {
                pptAdapter.notifyItemChanged(position);
                pptAdapter.notifyItemChanged(currentPosition);
            } else {
                pptAdapter.notifyItemChanged(currentPosition);
            }
            currentPosition = position;
            rvPPTView.smoothToCenter(currentPosition);
        }
        refreshBottom(position);
    }
	/**
	 * Does nothing for a null or empty list. If the image at position has neither a name nor a
	 * description, the caption panel is hidden. Otherwise both texts are rendered as HTML, with an
	 * empty one becoming "". For example, a name of "" and a description of "<b>x</b>" shows a
	 * blank name and a bold x. The panel is re-shown only while the header is visible and the mode
	 * is not MODE_PPT.
	 */
	private void refreshBottom(int position) {
        if (imgList != null && imgList.size() != 0) {
            if ((StringUtils.isEmpty(imgList.get(position).imgName))
                    && (StringUtils.isEmpty(imgList.get(position).imgDesc))) {
                viewContainer.setVisibility(View.GONE);
            } else {
                tvImageName.setText(TextUtils.isEmpty(imgList.get(position).imgName) ? "" : Html.fromHtml(imgList.get(position).imgName));
                tvDesc.setText(!TextUtils.isEmpty(imgList.get(position).imgDesc) ? Html.fromHtml(imgList.get(position).imgDesc) : "");
                if (llHeader.getVisibility() == View.VISIBLE && MODE_PPT != mode) {
                    viewContainer.setVisibility(View.VISIBLE);
                }
            }
        }
	}

    /**
     * Same toggle as the check-all button: it flips the grid visibility and label, then flips
     * isCheckAll, so the flag keeps matching the grid's state.
     */
    private void refreshGridImg() {
        if (!isCheckAll) {
            viewGrid.setVisibility(View.VISIBLE);
            tvCheckAll.setText(R.string.finish);
        } else {
            viewGrid.setVisibility(View.GONE);
            tvCheckAll.setText(R.string.check_all);
        }
        isCheckAll = !isCheckAll;
    }

    /**
     * Runs for both swipes and setCurrentItem calls: it shows the 1-based page number and
     * refreshes the caption. In MODE_PPT, refreshPosition also moves the thumbnail highlight and
     * updates currentPosition.
     */
    class MyPagerChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            super.onPageSelected(position);
            tvCurrent.setText(String.valueOf(position + 1));
			if (mode == MODE_PPT) {
                refreshPosition(position);
			}
            refreshBottom(position);
            NBSActionInstrumentation.onPageSelectedExit();
        }
    }
	/**
	 * Uses llHeader.isShown() as the toggle state. When showing, the header slides in from the top
	 * and the caption panel from the bottom, but the panel only when its name or description text
	 * is non-empty. When hiding, the out-animations start and the views are then set GONE.
	 */
	private void animationHeaderAndBottom() {
        if (!llHeader.isShown()) {
            Animation anim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_in);
            Animation anim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_in);
            llHeader.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(tvDesc.getText().toString()) || !StringUtils.isEmpty(tvImageName.getText().toString())) {
                viewContainer.setVisibility(View.VISIBLE);
                viewContainer.startAnimation(anim1);
            }
            llHeader.startAnimation(anim2);
        } else {
            Animation anim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_out);
            Animation anim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_out);
            llHeader.startAnimation(anim2);
            if (!StringUtils.isEmpty(tvDesc.getText().toString()) || !StringUtils.isEmpty(tvImageName.getText().toString())) {
                viewContainer.startAnimation(anim1);
                viewContainer.setVisibility(View.GONE);
            }
            llHeader.setVisibility(View.GONE);
        }
    }
    /**
     * Same header toggle, but it moves the thumbnail strip instead of the caption panel and does
     * no text check.
     */
    private void animationHeaderAndPPT() {
        if (!llHeader.isShown()) {
            Animation anim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_in);
            Animation anim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_in);
            llHeader.setVisibility(View.VISIBLE);
            llHeader.startAnimation(anim2);
            rvPPTView.setVisibility(View.VISIBLE);
            rvPPTView.startAnimation(anim1);

        } else {
            Animation anim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_out);
            Animation anim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_out);
            llHeader.startAnimation(anim2);
            rvPPTView.startAnimation(anim1);
            llHeader.setVisibility(View.GONE);
            rvPPTView.setVisibility(View.GONE);
        }
    }
    /**
     * Fragment interface callback: only MODE_DEFAULT toggles the caption panel, while both PPT
     * modes toggle the thumbnail strip.
     */
    @Override
    public void layoutViewClick() {
        if (mode == MODE_DEFAULT) {
            animationHeaderAndBottom();
        } else {
            animationHeaderAndPPT();
        }
    }

	/**
	 * Records startTime as the beginning of the visible span that onPause reports.
	 */
	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		//Activity的状态变为可见
		super.onResume();
		startTime = DateUtils.getSystemDate();
		//添加神策埋点
		AddValueSensorsDataEvent.resourceViewResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	/**
	 * Each pause reports one time span, from the last resume's startTime to now. The resource name
	 * falls back to the first image's name when the resourceName extra is empty.
	 */
	@Override
	protected void onPause() {
		//Activity的状态变为不可见
		super.onPause();
		//添加Xapi信息
		String name = !StringUtils.isEmpty(resourceName)?resourceName:imgList.get(0).imgName;
		ResourceXapiTimeUtil.resourceTimePost(mBookId, filePath,name, type , activityName, startTime, DateUtils.getSystemDate());			
		//添加神策埋点
		AddValueSensorsDataEvent.resourceViewPause();
	}

	private Handler mHandler = new Handler();

	/**
	 * Hides the download hint; it is posted only in MODE_PPT, and the null check covers a view
	 * that was never bound.
	 */
	private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (tvDownloadPpt!=null) {
                tvDownloadPpt.setVisibility(View.GONE);
            }
        }
    };
	@Override
	protected void onDestroy() {
		//销毁Activity
        super.onDestroy();
        // Drops a still-pending hint hide so it cannot run after the activity is destroyed.
        mHandler.removeCallbacks(runnable);
		String name = !StringUtils.isEmpty(resourceName)?resourceName:imgList.get(0).imgName;
		// Reports the end of viewing, using the same name fallback as onPause.
		AddValueSensorsDataEvent.resourceViewEnd(isOnline,mBookId, bookName, filePath, name, type, isbn);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
    }
	@Override
	public void onRestart() {
		// Wraps the superclass restart between begin and end instrumentation hooks so that the
		// restart is timed.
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
	public NBSTraceUnit _nbs_trace;
}
