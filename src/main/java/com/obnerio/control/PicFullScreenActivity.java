/*
 * Shows a list of images full screen in a swipeable pager, with three layouts picked by the "mode"
 * intent extra: a default layout with a bottom name/description panel and a toggleable "check all"
 * grid, and two layouts built around a thumbnail strip. onCreate copies every intent extra into
 * fields before calling super.onCreate, and initView then builds the views from those fields. Page
 * selection, thumbnail clicks, grid clicks and flings all end in refreshPosition and
 * refreshBottom, which update the page counter and caption. When canAddAcountLog is set, a
 * statistics record is saved at creation, on "homeChange" and at destroy, and an xAPI "Completed"
 * statement is posted on each pause.
 */
package com.obnerio.control;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.control.adapter.PicPagerAdatper;
import com.obnerio.control.adapter.ThumbnailRecyclerViewAdapter;
import com.obnerio.control.bean.ImageBean;
import com.obnerio.course.R;
import com.obnerio.course.common.StatisticsLogUtil;
import com.obnerio.course.widget.CustomRecycleView;
import com.obnerio.course.widget.CustomViewPager;
import com.obnerio.course.widget.ImageGridView;
import com.obnerio.jxpt.xapi.XApiUtil;
import com.obnerio.jxpt.xapi.bean.XApiBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class PicFullScreenActivity extends BaseActivity implements PicFragment.PicFragmentInterface {
    /**
     * A fling must travel more than 50 px horizontally; with a minimum velocity of 0, any nonzero
     * horizontal speed in either direction passes.
     */
    private static final int FLING_MIN_DISTANCE = 50;//移动最小距离
    private static final int FLING_MIN_VELOCITY = 0;//移动最小速度
    private LinearLayout llProgress;
    private TextView tvCurrent;
    private TextView tvTotal;
    private GestureDetector mGestureDetector;
    private MyPagerChangeListener mPageChangeListener;
    private CustomViewPager mViewPager;
    private TextView tvImageName;
    private TextView tvDesc;
    private View viewContainer;
    private ImageView tvBack;
    private TextView tvCheckAll;
    private ImageGridView viewGrid;
    private CustomRecycleView rvPPTView;
    /**
     * Values of the "mode" extra; any other value falls into the default branches of initView.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_PPTSCROLL = 1;
    public static final int MODE_PPT = 2;
    /**
     * True while the grid overlay is visible; both the tvCheckAll click and a grid item click flip
     * it, so the two must stay in step.
     */
    private boolean isCheckAll = false;//标记是否所有图片；
    private PicPagerAdatper mPagerAdapter;
    private ThumbnailRecyclerViewAdapter pptAdapter;
    private int mode = MODE_DEFAULT;
    /**
     * Replaced in onCreate by the serialized list from the intent; the pager, grid and thumbnail
     * adapter all receive this same reference.
     */
    private ArrayList<ImageBean> imgList = new ArrayList<>();
    /**
     * Starts at the "position" extra; only refreshPosition and the thumbnail click handler change
     * it afterwards.
     */
    private int currentPosition;
    private boolean isEncrypt = true;
    private String coursePrivID;
    private String courseResID;
    /**
     * Stays -1 until the first saveStatisticsLog returns; that returned value is passed to every
     * later save.
     */
    private long logId = -1;
    private boolean isOnline;//是否在线
    /**
     * Gates all statistics and xAPI reporting in the lifecycle methods below.
     */
    private boolean canAddAcountLog = false;
    /**
     * Set once in onCreate and reused as the start of every later statistics save, so the record
     * spans the whole visit.
     */
    private String startTime;
    /* xapi 相关参数 */
    private String courseId;
    private String classId;
    private String courseitemid;
    private String activityType;
    private String courseName;
    private String groupId;
    private String groupName;
    private String linkUnitId;
    private String linkUnitName;
    private String className;
    private String teacherName;
    private String classMemberCount;
    private String linkBranchId;
    /**
     * xapi 开始时间
     */
    private String xapiStartTime;

    /**
     * 资源名称
     */
    private String resourceName;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pic_full_layout;
    }

    @Override
    protected void initView() {
        mViewPager = (CustomViewPager) findViewById(R.id.vp_pic_full);
        tvCurrent = (TextView) findViewById(R.id.tv_page_current);
        tvTotal = (TextView) findViewById(R.id.tv_page_total);
        tvImageName = (TextView) findViewById(R.id.tv_img_name);
        llProgress = (LinearLayout) findViewById(R.id.ll_progress);
        tvDesc = (TextView) findViewById(R.id.tv_img_desc);
        viewContainer = findViewById(R.id.view_bottom);
        tvBack = (ImageView) findViewById(R.id.tv_back);
        tvCheckAll = (TextView) findViewById(R.id.tv_check_all);
        viewGrid = (ImageGridView) findViewById(R.id.vp_pic_grid);

        viewGrid.setImgList(imgList, isOnline);
        viewGrid.setVisibility(View.GONE);
        viewGrid.setOnItemClickListener(new ImageGridView.OnGridItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // refreshGridImg flips isCheckAll, so tapping a cell closes the overlay and resets
                // the button label before smoothly paging to the tapped image.
                refreshGridImg();
                mViewPager.setCurrentItem(position, true);

            }
        });
        rvPPTView = (CustomRecycleView) findViewById(R.id.rv_ppt);
        tvDownloadPpt = (TextView) findViewById(R.id.tv_download_ppt);
        // PPT mode alone gets a horizontal thumbnail strip and a download hint that the runnable
        // hides after 10000 ms.
        if (mode == MODE_PPT) {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvPPTView.setLayoutManager(manager);
            pptAdapter = new ThumbnailRecyclerViewAdapter(this, imgList);
            pptAdapter.setOnline(isOnline);
            rvPPTView.setAdapter(pptAdapter);
            tvDownloadPpt.setVisibility(View.VISIBLE);
            mHandler.postDelayed(runnable, 10000);
        }
        // Creates mPagerAdapter, which must exist before the setImgList call further down.
        initViewPager();
        //手势
        mGestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            public boolean onDown(MotionEvent e) {
                return false;
            }

            public boolean onSingleTapUp(MotionEvent e) {
                layoutViewClick();
                return false;
            }


            public void onLongPress(MotionEvent e) {

            }

            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {
                // Example: a finger moving from x=300 to x=200 travels 100 px leftward, which
                // exceeds 50, so the target is currentPosition+1, clamped to the last index.
                if ((e1.getX() - e2.getX()) > FLING_MIN_DISTANCE
                        && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                    int tempPos = currentPosition + 1;
                    if (tempPos >= imgList.size()) {
                        tempPos = imgList.size() - 1;
                    }
                    // refreshPosition updates the counter, caption and thumbnail highlight; it
                    // does not move the pager itself.
                    refreshPosition(tempPos);


                } else if ((e2.getX() - e1.getX()) > FLING_MIN_DISTANCE
                        && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                    // A rightward fling targets the previous image, clamped at index 0.
                    int tempPos = currentPosition - 1;
                    if (tempPos < 0) {
                        tempPos = 0;
                    }
                    refreshPosition(tempPos);

                }
                // Returning false leaves the event unconsumed.
                return false;
            }


            public void onShowPress(MotionEvent e) {

            }

            public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                    float distanceX, float distanceY) {
                return false;
            }
        });
        // llHeader is declared next to the animation helpers below.
        llHeader = findViewById(R.id.ll_head_title);
        // Lets a long description scroll inside its fixed TextView.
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
        // Toggles the grid overlay, switching the label between check_all and finish.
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
            // Notifies both the old and the new index so both items rebind and the highlight
            // moves.
            pptAdapter.setmItemClickListener(new ThumbnailRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    pptAdapter.setCurrentPosition(position);
                    // Notifies the old index before currentPosition is overwritten two lines
                    // below.
                    pptAdapter.notifyItemChanged(currentPosition);
                    pptAdapter.notifyItemChanged(position);
                    currentPosition = position;
                    rvPPTView.smoothToCenter(currentPosition);
                    // If the page changes, onPageSelected calls refreshPosition in PPT mode; the
                    // explicit call after it then sees an equal index and rebinds only one item.
                    mViewPager.setCurrentItem(position);
                    refreshPosition(position);
                }
            });
        }
        // The list and encryption flag are set after initViewPager, then the adapter is told the
        // data changed.
        mPagerAdapter.setImgList(imgList);
        mPagerAdapter.setEncrypt(isEncrypt);
        mPagerAdapter.notifyDataSetChanged();
        // If the start page is already the current item, onPageSelected does not fire, so
        // refreshBottom fills the caption directly.
        mViewPager.setCurrentItem(currentPosition, true);
        // tvTotal holds "/N" and tvCurrent the 1-based index, so together they read, for example,
        // "3/12".
        tvTotal.setText("/" + imgList.size());
        refreshBottom(currentPosition);
        if (mode == MODE_PPTSCROLL) {
            rvPPTView.setVisibility(View.VISIBLE);
            tvCheckAll.setVisibility(View.INVISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
        } else if (mode == MODE_PPT) {
            rvPPTView.setVisibility(View.VISIBLE);
            tvCheckAll.setVisibility(View.INVISIBLE);

            mViewPager.setVisibility(View.VISIBLE);
            // With position equal to currentPosition, this highlights the starting thumbnail and
            // centers the strip.
            refreshPosition(currentPosition);
        } else {
            rvPPTView.setVisibility(View.INVISIBLE);
            tvCheckAll.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
        }
        // In PPT mode the strip set VISIBLE above ends up GONE, together with the bottom panel; a
        // tap brings it back through animationHeaderAndPPT.
        if (mode == MODE_PPTSCROLL || mode == MODE_DEFAULT) {
            llHeader.setVisibility(View.VISIBLE);
        } else {
            rvPPTView.setVisibility(View.GONE);
            viewContainer.setVisibility(View.GONE);
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        imgList = (ArrayList<ImageBean>) getIntent().getSerializableExtra("imgList");
        mode = getIntent().getIntExtra("mode", MODE_DEFAULT);
        currentPosition = getIntent().getIntExtra("position", 0);
        isOnline = getIntent().getBooleanExtra("isOnline", false);
        coursePrivID = getIntent().getStringExtra("CoursePrivID");
        courseResID = getIntent().getStringExtra("CourseResID");
        canAddAcountLog = getIntent().getBooleanExtra("canAddAcountLog", false);
        isEncrypt = getIntent().getBooleanExtra("isEncrypt", true);
        courseId = getIntent().getStringExtra("courseId");
        classId = getIntent().getStringExtra("classId");
        courseitemid = getIntent().getStringExtra("courseitemid");
        resourceName = getIntent().getStringExtra("resourceName");
        activityType = getIntent().getStringExtra("activityType");
        courseName = getIntent().getStringExtra("courseName");
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");
        linkUnitId = getIntent().getStringExtra("linkUnitId");
        linkUnitName = getIntent().getStringExtra("linkUnitName");
        className = getIntent().getStringExtra("className");
        teacherName = getIntent().getStringExtra("teacherName");
        classMemberCount = getIntent().getStringExtra("classMemberCount");
        linkBranchId = getIntent().getStringExtra("linkBranchId");
        super.onCreate(savedInstanceState);
        if (canAddAcountLog) {
            startTime = DateUtils.getSystemDate();
            xapiStartTime = DateUtils.getSystemDate();
            // Passing logId back lets the onDestroy and homeChange saves reuse the same start
            // time, adding a real end time.
            logId = StatisticsLogUtil.saveStatisticsLog(coursePrivID, courseResID, -1, "relResource", null, startTime, null, logId);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * An offscreen limit of 3 keeps up to three pages on each side of the current one alive.
     */
    private void initViewPager() {
        mPagerAdapter = new PicPagerAdatper(getSupportFragmentManager());
        mPagerAdapter.setOnline(isOnline);
        mPagerAdapter.setEncrypt(isEncrypt);
        mPageChangeListener = new MyPagerChangeListener();
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(mPageChangeListener);
    }

    /**
     * Updates the 1-based counter on each selection; in PPT mode it also syncs the thumbnail strip
     * through refreshPosition.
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    @Override

    protected boolean regEvent() {
        return true;
    }

    /**
     * Example in PPT mode: with currentPosition 2 and position 3, items 3 and 2 rebind,
     * currentPosition becomes 3 and the strip centers on 3. With equal values, only one item
     * rebinds. Other modes update only the counter and caption.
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
     * The parameter shadows the field of the same name and is the index used here. The method
     * returns early on a null or empty list. When both the name and the description are null, the
     * previous caption stays. Empty strings show "", and anything else is rendered as HTML.
     */
    private void refreshBottom(int currentPosition) {
        if (imgList == null || imgList.size() == 0) {
            return;
        }
        if (imgList.get(currentPosition).imgName != null || imgList.get(currentPosition).imgDesc != null) {
            tvImageName.setText(TextUtils.isEmpty(imgList.get(currentPosition).imgName) ? "" : Html.fromHtml(imgList.get(currentPosition).imgName));
            tvDesc.setText(TextUtils.isEmpty(imgList.get(currentPosition).imgDesc) ? "" : Html.fromHtml(imgList.get(currentPosition).imgDesc));
        }

    }

    /**
     * Performs the same toggle as the tvCheckAll click listener, for use after a grid item is
     * tapped.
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

    private View llHeader;

    /**
     * Uses the bottom panel's shown state as the toggle: either both views become visible with
     * in-animations, or they start out-animations and are set GONE.
     */
    private void animationHeaderAndBottom() {
        if (!viewContainer.isShown()) {
            /*底部的出现*/
            Animation bottomAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_in);
            //顶部标题出现
            Animation topAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_in);
            viewContainer.setVisibility(View.VISIBLE);
            llHeader.setVisibility(View.VISIBLE);
            viewContainer.startAnimation(bottomAnim);
            llHeader.startAnimation(topAnim);
        } else {
            Animation bottomAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_out);
            Animation topAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_out);
            viewContainer.startAnimation(bottomAnim);
            llHeader.startAnimation(topAnim);
            viewContainer.setVisibility(View.GONE);
            llHeader.setVisibility(View.GONE);

        }
    }

    /**
     * Same toggle for non-default modes, driven by the header's shown state and applied to the
     * header and thumbnail strip together.
     */
    private void animationHeaderAndPPT() {
        if (!llHeader.isShown()) {
            /*底部的出现*/
            Animation bottomAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_in);
            //顶部标题出现
            Animation topAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_in);
            llHeader.setVisibility(View.VISIBLE);
            llHeader.startAnimation(topAnim);

            rvPPTView.setVisibility(View.VISIBLE);
            rvPPTView.startAnimation(bottomAnim);
        } else {
            Animation bottomAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_out);
            Animation topAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_out);
            llHeader.startAnimation(topAnim);
            rvPPTView.startAnimation(bottomAnim);
            llHeader.setVisibility(View.GONE);
            rvPPTView.setVisibility(View.GONE);
        }
    }


    @Override
    public void layoutViewClick() {
        if (mode == MODE_DEFAULT) {
            animationHeaderAndBottom();
        } else {
            animationHeaderAndPPT();
        }

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        if (canAddAcountLog) {
            xapiStartTime = DateUtils.getSystemDate();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (canAddAcountLog) {
            XApiUtil.postStatement(
                    XApiBean.builder()
                            .action("Completed")
                            .actionName("打开关联文件")
                            .activityId(String.format("%s/%s/%s/%s", courseId, classId, courseitemid, courseResID))
                            .activityName(resourceName)
                            .activityType(activityType)
                            .courseUserName(teacherName)
                            .classStuNum(classMemberCount)
                            .classId(classId)
                            .className(className)
                            .courseId(courseId)
                            .courseName(courseName)
                            .groupId(groupId)
                            .groupName(groupName)
                            .linkUnitId(linkUnitId)
                            .linkUnitName(linkUnitName)
                            .linkBranchId(linkBranchId)
                            .startTime(xapiStartTime)
                            .endTime(DateUtils.getSystemDate())
                            .build());
        }
    }

    private TextView tvDownloadPpt;
    /**
     * Hides the download hint; it is posted only in PPT mode, 10 s after initView.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (tvDownloadPpt != null) {
                tvDownloadPpt.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Created while the activity is constructed, so posted runnables run on that thread's looper.
     */
    private Handler mHandler = new Handler();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Drops a pending hide so the runnable does not run after the activity is gone.
        mHandler.removeCallbacks(runnable);
        if (canAddAcountLog) {
            // Writes the final end time to the same record, then sends the stored logs.
            StatisticsLogUtil.saveStatisticsLog(coursePrivID, courseResID, -1, "relResource", null, startTime, DateUtils.getSystemDate(), logId);
            StatisticsLogUtil.sendStatisticsLog();
        }

    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        if (StringUtils.equals(event.getAction(), "homeChange")) {
            boolean isHome = (boolean) event.getData();
            if (canAddAcountLog && isHome) {
                StatisticsLogUtil.saveStatisticsLog(coursePrivID, courseResID, -1, "relResource", null, startTime, DateUtils.getSystemDate(), logId);
            }

        }

    }
    public NBSTraceUnit _nbs_trace;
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
}
