/*
 * Shows one branch-school course as a collapsing header over two pages (description and catalog)
 * and a bottom bar with up to two action buttons. Each page index from the view model triggers a
 * presenter load, and each result comes back through showData. showData copies the result into the
 * view model, fills or extends the paged catalog and redraws the header and buttons through
 * setView. Clicks on the buttons pick their action from the label setView last wrote: a confirm
 * dialog that calls the presenter, or an intent built from view-model values. Successful copy or
 * join, a reload click, a matching activity result or a payment event all call
 * viewModel.refresh().
 */
package com.obnerio.course.index;

import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProvider;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.umeng.UmengEventUtil;
import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.StringUtils;
import com.tortetec.exam.teacher.Const;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.coursemanage.CourseManageActivity;
import com.obnerio.course.index.mvp.detail.BranchCourseDetailContract;
import com.obnerio.course.index.mvp.detail.BranchCourseDetailPresenter;
import com.obnerio.course.student.StudentCourseActivity;
import com.obnerio.database.service.UserService;
import com.obnerio.shop.model.ShopDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分校课程详情
 */
public class BranchCourseDetailActivity extends BaseMvpActivity<BranchCourseDetailPresenter> implements BranchCourseDetailContract.View {
    /**
     * Handle for the tracing hooks that bracket the lifecycle methods at the end of the class.
     */
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.fm_loading)
    FrameLayout fmLoading;
    @BindView(R.id.status_loading_view)
    ConstraintLayout statusLoadingView;
    @BindView(R.id.status_error_view)
    ConstraintLayout statusErrorView;

    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.middle_line)
    View middleLine;
    @BindView(R.id.cl_bottom)
    ConstraintLayout clBottom;
    /**
     * Pager adapter; it gets the two fragments and their titles in initView before it is attached
     * to the pager.
     */
    private MyAdapter mAdapter;
    private BranchCourseDetailDescFragment mDescFragment;
    private BranchCourseDetailCatalogFragment mCataFragment;
    private ArrayList<Fragment> mViewPagerFragments = new ArrayList<>();
    /**
     * Read from the "id" extra in initView; it is passed to every load, to the copy and join calls
     * and to the catalog-tab event.
     */
    private String courseId;
    /**
     * Page index last seen from the view model, stored just before the matching load starts;
     * showData uses it to decide whether a later result replaces or extends the catalog.
     */
    private Integer mPageIndex;
    /**
     * True until the first showData arrives. That first result fills the catalog and description;
     * later results only update the catalog. Every result hides the loading view.
     */
    private boolean loadData = true;
    /**
     * Created in initView with a plain NewInstanceFactory, so the instance is scoped to this
     * activity; showData writes the course fields into it and the click handlers read them back.
     */
    private BranchCourseDetailViewModel viewModel;
    /**
     * Spinner created lazily by the first showLoading and reused after that; dismissLoading does
     * nothing while it is still null.
     */
    private AVLoadingIndicatorView avLoading;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_branch_course_detail;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        // Read before the page-index observer is registered, so the first load already has the
        // course id.
        courseId = getIntent().getStringExtra("id");

        mAdapter = new MyAdapter(getSupportFragmentManager());
        // A limit of 1 keeps the neighbour of the current page alive, which with two pages means
        // both fragments stay alive.
        viewpager.setOffscreenPageLimit(1);
        tab.setupWithViewPager(viewpager);
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(BranchCourseDetailViewModel.class);
        // The loading view goes up before observing, because the observer may start the first load
        // straight away.
        showLoading();
        // Every page index pushed by the view model triggers a load; this observer is the only
        // place in the class that calls presenter.loadData.
        viewModel.getPageIndex().observe(this, pageIndex -> {
            mPageIndex = pageIndex;
            presenter.loadData(pageIndex, courseId);
        });


        mDescFragment = new BranchCourseDetailDescFragment();
        mCataFragment = new BranchCourseDetailCatalogFragment();

        mViewPagerFragments.add(mDescFragment);
        mViewPagerFragments.add(mCataFragment);
        mAdapter.setFragments(mViewPagerFragments);
        mAdapter.setTitles(new String[]{getString(R.string.course_desc), getString(R.string.course_catalog)});
        viewpager.setAdapter(mAdapter);
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 1 is the catalog page, because the catalog fragment is added second;
                // only that tab sends the analytics event with the course id.
                if (tab.getPosition() == 1) {//统计课程目录点击
                    Map<String, String> map = new HashMap<>();
                    map.put("goodid", courseId);
                    UmengEventUtil.addEvent(BranchCourseDetailActivity.this, "com.jxzs.coursecatalog", map);
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (tvTitle == null) {
                    return;
                }
                // Shows the toolbar title only when the app bar is fully collapsed: with a scroll
                // range of 300, offset -300 shows it and offset -299 hides it.
                if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                    tvTitle.setVisibility(View.VISIBLE);
                } else {
                    tvTitle.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected BranchCourseDetailPresenter createPresenter() {
        return new BranchCourseDetailPresenter();
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    public void showData(ShopDetail shopDetail) {
        // Both spellings of course id and course name are kept: course management reads
        // getCourseid and getTeachCourseName, course study reads getCourseId and getCoursename.
        viewModel.setCourseId(shopDetail.getCourseId());
        viewModel.setCourseid(shopDetail.getCourseid());
        viewModel.setCourseName(shopDetail.getCourseName());
        viewModel.setCoursename(shopDetail.getCoursename());
        viewModel.setTeachCourseName(shopDetail.getTeachCourseName());
        viewModel.setClassId(shopDetail.getClassID());
        viewModel.setClassCode(shopDetail.getClassCode());
        viewModel.setCourseprivid(shopDetail.getCourseprivid());
        viewModel.setAddUser(shopDetail.getAddUser());
        viewModel.setClassName(shopDetail.getClassName());
        viewModel.setCircleId(shopDetail.getCircleid());
        viewModel.setStatus(shopDetail.getStatus());
        viewModel.setMemberCount(shopDetail.getMembercount());
        viewModel.setCourseType(shopDetail.getCoursetype());
        // isEmpty is true when the class list is null or has no entries; it is only forwarded to
        // course management.
        boolean isEmpty = shopDetail.getClasslist() == null || shopDetail.getClasslist().size() <= 0;
        viewModel.setIsEmpty(isEmpty);
        // Management rights are granted only for a flag of exactly "Y"; null or any other value
        // gives false.
        viewModel.setIsHaveManager(TextUtils.equals("Y", shopDetail.getFlag()));
        List<ShopDetail.CourseItemInfoBean> courseItemInfo = shopDetail.getCourseItemInfo();
        // Pages hold up to 15 items, so a page of 14 or fewer marks the last page and turns
        // load-more off; a null list leaves the flag as it is.
        if (courseItemInfo != null && courseItemInfo.size() < 15) {
            viewModel.setCanLoadmore(false);
        }
        if (loadData) {
            loadData = false;
            viewModel.setCatalogList(courseItemInfo);
            viewModel.setCourseDescription(shopDetail.getGoodsDescription());
            dismissLoading();
        } else {
            // Page 0 replaces the catalog and turns load-more back on unless it is the last page;
            // any other page is appended to the list already held.
            if (mPageIndex == 0) {
                viewModel.setCatalogList(courseItemInfo);
                // Load-more is turned back on for a full first page of 15 or more items, or for a
                // null list, since neither can show it was the last page.
                if (courseItemInfo == null || courseItemInfo.size() >= 15) {
                    viewModel.setCanLoadmore(true);
                }
            } else {
                viewModel.addCatalogList(courseItemInfo);
            }
            dismissLoading();
        }
        // The header and buttons are redrawn on every result, including later catalog pages, not
        // only on the first.
        setView(shopDetail);
    }

    @Override
    public void copySuccess() {
        // The "createCourse" event tells other screens a course was created; the label switch
        // makes the next left click open course management instead of the copy dialog.
        EventBusUtils.sendEvent(new Event<>("createCourse"));
        tvLeft.setText("课程管理");
        viewModel.refresh();
    }

    @Override
    public void enterSuccess() {
        // The "addCourseSuccess" event tells other screens of the join; the label switch makes the
        // next right click open course study instead of the join dialog.
        EventBusUtils.sendEvent(new Event<>("addCourseSuccess"));
        tvRight.setText("课程学习");
        viewModel.refresh();
    }

    /**
     * Redraws the header and both buttons from one result; the labels written here are what
     * onClick later compares to pick an action.
     */
    private void setView(ShopDetail shopDetail) {
        //头部设置
        ImageLoader.getInstance().loadImage(this, ImageConfigImpl.builder()
                .imageView(ivImage)
                .url(shopDetail.getCoverPath())
                .isImageRadius(false)
                .placeholder(R.mipmap.course_bg_default_new)
                .errorPic(R.mipmap.course_bg_default_new)
                .build());
        tvTitle.setText(shopDetail.getCourseName());
        tvName.setText(shopDetail.getCourseName());
        tvContent.setText(shopDetail.getCourseDescription());
        // The left button is only set for users whose type is not "Common"; for those users its
        // visibility is left untouched here.
        if (!"Common".equals(Const.getUserType())) {
            // isCopy 1 offers copying the course, 2 offers course management, and any other value
            // hides the button.
            if (1 == shopDetail.getIsCopy()) {
                tvLeft.setText("复用课程");
                tvLeft.setVisibility(View.VISIBLE);
            } else if (2 == shopDetail.getIsCopy()) {
                tvLeft.setText("课程管理");
                tvLeft.setVisibility(View.VISIBLE);
            } else {
                tvLeft.setVisibility(View.GONE);
            }
        }

        // isJoinClass 1 offers joining the course, 2 offers course study, and any other value
        // hides the button.
        if (1 == shopDetail.getIsJoinClass()) {
            tvRight.setText("加入课程");
            tvRight.setVisibility(View.VISIBLE);
        } else if (2 == shopDetail.getIsJoinClass()) {
            tvRight.setText("课程学习");
            tvRight.setVisibility(View.VISIBLE);
        } else {
            tvRight.setVisibility(View.GONE);
        }
        // Both buttons visible shows the bar with its divider; both gone hides the bar; any other
        // mix keeps the bar and hides the divider.
        if (tvLeft.getVisibility() == View.VISIBLE && tvRight.getVisibility() == View.VISIBLE) {
            clBottom.setVisibility(View.VISIBLE);
            middleLine.setVisibility(View.VISIBLE);
        } else if (tvLeft.getVisibility() == View.GONE && tvRight.getVisibility() == View.GONE) {
            clBottom.setVisibility(View.GONE);
        } else {
            middleLine.setVisibility(View.GONE);
            clBottom.setVisibility(View.VISIBLE);
        }
        // The learner count is only rewritten for a non-empty value, so a missing count keeps the
        // last text shown.
        if (shopDetail.getJoinClassNum() != null && !TextUtils.isEmpty(shopDetail.getJoinClassNum())) {
            tvNum.setText(String.format(getContext().getString(R.string.study_person_num1), shopDetail.getJoinClassNum()));
        }
    }

    /**
     * Pager adapter over a fixed list of fragments with a parallel title array.
     */
    public static class MyAdapter extends FragmentPagerAdapter {
        private String[] titles;
        private List<Fragment> mFragments;

        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        void setTitles(String[] titles) {
            this.titles = titles;
        }

        void setFragments(List<Fragment> fragments) {
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // Reports zero pages until setFragments is called, so the pager stays empty before
            // then.
            return mFragments == null ? 0 : mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are looked up by the same position as the fragments, so the array needs one
            // entry per fragment.
            return titles[position];
        }
    }

    @OnClick({R.id.ib_back, R.id.tv_left, R.id.tv_right, R.id.tv_cancel, R.id.tv_error_cancel, R.id.tv_reload})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (R.id.ib_back == view.getId()) {//返回
            finish();
        } else if (R.id.tv_left == view.getId()) {
            // The action is chosen by comparing the label text, so these strings must match the
            // ones written by setView and copySuccess exactly.
            if (TextUtils.equals("复用课程", tvLeft.getText().toString())) {//复用课程
                AlertDialog dialog = new AlertDialog.Builder(getContext())
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The course name sent with the copy request is read from the view
                                // model at confirm time, so it is the one from the latest result.
                                presenter.copyBracnCourse(courseId, viewModel.getCourseName().getValue());
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                            }
                        }).setCancelable(true).setMessage("确认复制该课程进行教学吗？")
                        .show();
                // The buttons are recolored only after show(), since an AlertDialog returns no
                // buttons before it is shown.
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.txt_26afff));

            } else if (TextUtils.equals("课程管理", tvLeft.getText().toString())) {//课程管理
                Intent intent = new Intent(this, CourseManageActivity.class);
                intent.putExtra("courseId", viewModel.getCourseid().getValue());
                intent.putExtra("courseName", viewModel.getTeachCourseName().getValue());
                intent.putExtra("Courseprivid", viewModel.getCourseprivid().getValue());
                intent.putExtra("Coursetype", viewModel.getCourseType().getValue());
                intent.putExtra("isEmpty", viewModel.getIsEmpty().getValue());
                intent.putExtra("isSystem", viewModel.getIsSystem().getValue());
                // isCreator is true when the course's adding user equals the logged-in user's
                // name.
                intent.putExtra("isCreator", TextUtils.equals(viewModel.getAddUser().getValue(), UserService.getInstance().getLoginUser().getUserName()));//是否是创建者
                intent.putExtra("isHaveManager", viewModel.getIsHaveManager().getValue());//是否具备管理权限
                startActivity(intent);
            }

        } else if (R.id.tv_right == view.getId()) {
            if (TextUtils.equals("加入课程", tvRight.getText().toString())) {//加入课程
                AlertDialog dialog = new AlertDialog.Builder(getContext())
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Joining sends the course id from the intent with the class id
                                // and class code kept from the latest result.
                                presenter.enterBranchCourse(courseId, viewModel.getClassId().getValue(), viewModel.getClassCode().getValue());
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                            }
                        }).setCancelable(true).setMessage("确认加入此课程进行学习吗？")
                        .show();
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.txt_26afff));

            } else if (TextUtils.equals("课程学习", tvRight.getText().toString())) {//课程学习
                Intent intent = new Intent(this, StudentCourseActivity.class);
                intent.putExtra("courseId", viewModel.getCourseId().getValue());
                intent.putExtra("courseName", viewModel.getCoursename().getValue());
                intent.putExtra("classId", viewModel.getClassId().getValue());
                intent.putExtra("className", viewModel.getClassName().getValue());
                intent.putExtra("courseprivid", viewModel.getCourseprivid().getValue());
                intent.putExtra("circleId", viewModel.getCircleId().getValue());
                intent.putExtra("classMemberCount", viewModel.getMemberCount().getValue());
                // The teacher name falls back to an empty string when the adding user is empty.
                intent.putExtra("teacherName", StringUtils.isEmpty(viewModel.getAddUser().getValue()) ? "" : viewModel.getAddUser().getValue());
                // The course counts as ended only when its status is "2".
                intent.putExtra("isEnding", StringUtils.equals(viewModel.getStatus().getValue(), "2"));
                intent.putExtra("Coursetype", viewModel.getCourseType().getValue());
                intent.putExtra("creator", viewModel.getAddUser().getValue());
                intent.putExtra("classCode", viewModel.getClassCode().getValue());
                startActivity(intent);
            }
        } else if (R.id.tv_cancel == view.getId()) {//取消
            finish();
        } else if (R.id.tv_error_cancel == view.getId()) {
            finish();
        } else if (R.id.tv_reload == view.getId()) {
            // The reload button shows the loading view again (which also hides the error view)
            // before refreshing.
            showLoading();
            viewModel.refresh();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100 with RESULT_OK causes a refresh; cancelled or other results are
        // ignored.
        if (100 == requestCode && RESULT_OK == resultCode) {
            viewModel.refresh();
        }
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        // A "PayCourseSuccess" event also refreshes the course.
        if ("PayCourseSuccess".equals(event.getAction())) {
            viewModel.refresh();
        }
    }


    @Override
    public void showLoading() {
        // Every show hides the error view first, so a retry replaces the error screen with the
        // spinner.
        try {
            statusErrorView.setVisibility(View.GONE);
            if (avLoading == null) {
                avLoading = new AVLoadingIndicatorView(this);
                avLoading.setIndicator("BallSpinFadeLoaderIndicator");
                avLoading.setIndicatorColor(getResources().getColor(R.color.txt_26afff));
                fmLoading.addView(avLoading);
            }
            avLoading.smoothToShow();
            statusLoadingView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissLoading() {
        try {
            // Nothing is hidden before the spinner exists, that is before the first showLoading.
            if (avLoading != null && statusLoadingView != null) {
                avLoading.smoothToHide();
                statusLoadingView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Object code, String message) {
        try {
            // Only the error view is shown here; its cancel and reload buttons lead to finish() or
            // to a new load in onClick.
            statusErrorView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so that the base activity's setup falls inside the
        // traced span.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only delegates to the base class; no key is handled here.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // The restart, resume, start and stop overrides wrap their super calls with tracing hooks
        // and change no behavior.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
