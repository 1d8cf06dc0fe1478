/*
 * Goods purchase detail screen. initView reads the goods id, inner code and textbook flag from the
 * intent and registers an observer on the shared DetailViewModel's pageIndex. That observer
 * records the page and asks DetailPresenter for it. Results arrive in showData, which feeds the
 * catalog and description to the pager fragments through the ViewModel and then fills the header
 * and buy controls in setView. Buying starts the settlement screen with request code 100. A
 * RESULT_OK from it, a "PayCourseSuccess" event or the reload button resets the page to 0 through
 * viewModel.refresh(), which triggers a fresh load.
 */
package com.obnerio.shop;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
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
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.R2;
import com.obnerio.course.student.StudentCourseActivity;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.UserBooksSubject;
import com.obnerio.database.service.UserService;
import com.obnerio.shop.model.ShopDetail;
import com.obnerio.shop.mvp.detail.DetailContract;
import com.obnerio.shop.mvp.detail.DetailPresenter;
import com.obnerio.shop.utils.CacheGoodsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品购买详情
 */
public class GoodsDetailActivity extends BaseMvpActivity<DetailPresenter> implements DetailContract.View {

    public NBSTraceUnit _nbs_trace;

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.iv_image)
    ImageView ivImage;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.tv_content)
    TextView tvContent;
    @BindView(R2.id.tv_num)
    TextView tvNum;
    @BindView(R2.id.appbar)
    AppBarLayout appbar;
    @BindView(R2.id.tab)
    TabLayout tab;
    @BindView(R2.id.viewpager)
    ViewPager viewpager;
    @BindView(R2.id.tv_price)
    TextView tvPrice;
    @BindView(R2.id.tv_originalprice)
    TextView tvOriginalprice;
    @BindView(R2.id.tv_enter_study)
    TextView tvEnterStudy;
    @BindView(R2.id.group_buy)
    Group groupBuy;
    @BindView(R2.id.statusErrorView)
    ConstraintLayout statusErrorView;
    @BindView(R2.id.statusLoadingView)
    ConstraintLayout statusLoadingView;
    @BindView(R2.id.fm_loading)
    FrameLayout fmLoading;


    /**
     * Created on the first showLoading and added to fmLoading once, then reused.
     */
    private AVLoadingIndicatorView avLoading;

    private MyAdapter mAdapter;
    /**
     * List order is tab order: position 0 is the description and position 1 is the catalog, which
     * onTabSelected relies on.
     */
    private ArrayList<Fragment> mViewPagerFragments = new ArrayList<>();
    /**
     * True until the first showData, which is the only response that sets the description.
     */
    private boolean loadData = true;

    private DetailViewModel viewModel;
    private DetailCatalogFragment mCataFragment;
    private DetailDescFragment mDescFragment;
    private String innerCode;
    private String goodsId;
    /**
     * Set by the pageIndex observer just before each request, so showData can tell a page-0 reload
     * from a later page.
     */
    private Integer mPageIndex;
    private ShopDetail shopDetail;
    private boolean isTextbook;

    @Override
    protected DetailPresenter createPresenter() {
        return new DetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        goodsId = getIntent().getStringExtra("id");
        innerCode = getIntent().getStringExtra("innerCode");
        isTextbook = getIntent().getBooleanExtra("isTextbook", false);

        mAdapter = new MyAdapter(getSupportFragmentManager());

        // With two pages, a limit of 1 keeps both fragments alive while the user switches tabs.
        viewpager.setOffscreenPageLimit(1);
        tab.setupWithViewPager(viewpager);

        // Owned by this activity, so the fragments that use requireActivity() get this same
        // instance.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(DetailViewModel.class);
        showLoading();
        // getPageIndex seeds 0, and LiveData delivers its current value once the activity is
        // started, so registering this observer triggers the first load of page 0.
        viewModel.getPageIndex().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(final Integer index) {
                mPageIndex = index;
                presenter.loadData(index, goodsId);
            }
        });

        mDescFragment = new DetailDescFragment();
        mCataFragment = new DetailCatalogFragment();
        mViewPagerFragments.add(mDescFragment);
        mViewPagerFragments.add(mCataFragment);

        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 1 is the catalog tab, given the order in which fragments were added
                // above.
                if (tab.getPosition() == 1) {
                    Map<String, String> params = new HashMap<>();
                    params.put("goodid", goodsId);
                    UmengEventUtil.addEvent(GoodsDetailActivity.this, "com.jxzs.coursecatalog", params);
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
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (null == tvTitle) {
                    return;
                }
                // verticalOffset is 0 when expanded and goes negative while collapsing. With a
                // scroll range of 300, an offset of -300 shows the toolbar title and -150 hides
                // it.
                double offset = Math.abs(verticalOffset);
                double range = appBarLayout.getTotalScrollRange();
                if (offset >= range) {
                    //滑动到最下面
                    tvTitle.setVisibility(View.VISIBLE);
                } else {
                    tvTitle.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showData(ShopDetail data) {
        shopDetail = data;
        List<ShopDetail.CourseItemInfoBean> list = data.getCourseItemInfo();

        // A page with fewer than 15 items, for example 14, turns load-more off. A full page of 15
        // or a null list leaves the flag unchanged.
        if (list != null && list.size() < 15) {
            viewModel.setCanLoadmore(false);
        }

        // The titles are set again on every response; the adapter is attached to the pager only once.
        mAdapter.setFragments(mViewPagerFragments);
        // A non-empty ISBN switches the tab titles to the book versions.
        if (!TextUtils.isEmpty(data.getIsbn())) {
            mAdapter.setTitles(new String[]{getString(R.string.course_book_desc), getString(R.string.course_book_catalog)});
        } else {
            mAdapter.setTitles(new String[]{getString(R.string.course_desc), getString(R.string.course_catalog)});
        }
        // The fragments and titles are set before the adapter is attached, so getPageTitle has
        // titles when the tabs are built.
        if (viewpager.getAdapter() == null) {
            viewpager.setAdapter(mAdapter);
        }

        viewModel.setHasbuy(data.getHasbuy());


        // The first response fills the catalog and description. The description
        // is never updated after this.
        if (loadData) {
            loadData = false;
            viewModel.setCatalogList(list);
            viewModel.setCourseDescription(data.getGoodsDescription());
        } else {
            // Unboxes mPageIndex. A page-0 response replaces the catalog and sets load-more back
            // to true after the check above. Any later page is appended through addCatalogList.
            if (mPageIndex == 0) {
                viewModel.setCatalogList(list);
                viewModel.setCanLoadmore(true);
            } else {
                viewModel.addCatalogList(list);
            }

        }
        dismissLoading();
        setView(data);
    }

    private void setView(ShopDetail data) {
        ImageLoader.getInstance().loadImage(this, ImageConfigImpl.builder()
                .imageView(ivImage)
                .url(data.getCoverPath())
                .isImageRadius(false)
                .placeholder(R.mipmap.course_bg_default_new)
                .errorPic(R.mipmap.course_bg_default_new).build());

        tvTitle.setText(data.getCourseName());
        tvName.setText(data.getCourseName());
        tvContent.setText(data.getCourseDescription());
        tvNum.setText(String.format(getString(R.string.study_person_num), data.getUsercount()));

        // When the purchase flag is "Y", the enter-study button replaces the buy group, and its
        // text becomes open_book for items with an ISBN.
        if ("Y".equals(data.getHasbuy())) {
            tvEnterStudy.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.getIsbn())) {
                tvEnterStudy.setText(R.string.open_book);
            }
            groupBuy.setVisibility(View.GONE);
            tvOriginalprice.setVisibility(View.GONE);
        } else {
            groupBuy.setVisibility(View.VISIBLE);
            tvEnterStudy.setVisibility(View.GONE);

            tvPrice.setText(data.getPrice());
            if (!StringUtils.isEmpty(data.getOriginalprice())) {
                // The original price is formatted with the course_price string and drawn struck
                // through.
                tvOriginalprice.setText(String.format(tvPrice.getContext().getString(R.string.course_price), data.getOriginalprice()));
                //中间划线
                tvOriginalprice.setPaintFlags(tvOriginalprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvOriginalprice.setVisibility(View.VISIBLE);
            } else {
                tvOriginalprice.setVisibility(View.GONE);
            }
        }

    }

    @OnClick({R2.id.ib_back, R2.id.tv_enter_study, R2.id.tv_reload, R2.id.tv_cancel, R2.id.tv_error_cancel, R2.id.bg_buy})
    public void onClick(View v) {
        // NBS enter and exit calls bracket the whole click handling. The Sensors click tracking
        // runs after the exit.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (R.id.ib_back == v.getId()) {
            finish();
        } else if (R.id.bg_buy == v.getId()) {
            // Caches the current detail under "shopDetailData" before starting settlement with
            // request code 100, which onActivityResult checks.
            CacheGoodsUtils.putShopDetail("shopDetailData", shopDetail);
            Map<String, String> params = new HashMap<>();
            params.put("goodid", goodsId);
            UmengEventUtil.addEvent(GoodsDetailActivity.this, "com.jxzs.buy", params);
            startActivityForResult(new Intent(GoodsDetailActivity.this, SettlementPlatformActivity.class)
                    .putExtra("innerCode", innerCode), 100);

        } else if (R.id.tv_enter_study == v.getId()) {
            // Chooses the branch by comparing the button's text with open_book, which setView sets
            // only when an ISBN is present.
            if (StringUtils.equals(getString(R.string.open_book), tvEnterStudy.getText().toString())) {
                EventBusUtils.sendEvent(new Event<>("openBook"));
                finish();
            } else {
                // Starts the student course screen with the course and class fields from the last
                // loaded detail.
                Intent intent = new Intent(this, StudentCourseActivity.class);
                intent.putExtra("courseId", shopDetail.getCourseId());
                intent.putExtra("courseName", shopDetail.getCourseName());
                intent.putExtra("classId", shopDetail.getClassID());
                intent.putExtra("Coursetype", "goods");
                intent.putExtra("classCode", shopDetail.getClassCode());
                intent.putExtra("className", shopDetail.getClassName());
                intent.putExtra("creator", shopDetail.getAddUser());
                intent.putExtra("courseprivid", shopDetail.getCoursePrivID());
                intent.putExtra("isEnding", "2");

                startActivity(intent);
            }
        } else if (R.id.tv_cancel == v.getId()) {
            finish();
        } else if (R.id.tv_error_cancel == v.getId()) {
            finish();
        } else if (R.id.tv_reload == v.getId()) {
            // Reloads page 0 through the ViewModel's pageIndex, so later pages count from there.
            showLoading();
            viewModel.refresh();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Any other result from settlement leaves the page as it is.
        if ((100 == requestCode) && -1 == resultCode) {
            viewModel.refresh();
        }
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        if ("PayCourseSuccess".equals(event.getAction())) {
            // Applies only to a textbook whose detail is loaded and has a non-empty ISBN. It
            // stores a book record for the logged-in user using the ISBN text before the first
            // "_", so "abc_2" gives "abc" and "abc" stays "abc". It then closes the screen without
            // refreshing.
            if (isTextbook && shopDetail != null && !StringUtils.isEmpty(shopDetail.getIsbn())) {
                UserBooksSubject userBooksSubject = new UserBooksSubject();
                userBooksSubject.setEisbn(shopDetail.getIsbn().split("_")[0]);
                userBooksSubject.setUid(UserService.getInstance().getLoginUser().getUID());
                DatabaseHelper.getInstance().userBooksSubjectDao().insert(userBooksSubject);
                finish();
                return;
            }
            // Any other successful payment reloads page 0 so the purchase flag and buttons update.
            viewModel.refresh();
        }
    }

    /***********************************适配器部分************************************/

    public static class MyAdapter extends FragmentPagerAdapter {

        /**
         * Holds the activity's own fragment list, not a copy. getCount reports 0 until
         * setFragments runs.
         */
        private List<Fragment> mFragments;

        /**
         * Must have an entry for each fragment position, because getPageTitle indexes it directly.
         */
        private String[] titles;

        MyAdapter(FragmentManager manager) {
            super(manager);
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
            return mFragments == null ? 0 : mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }




    /**
     * 显示页面加载动画
     */
    @Override
    public void showLoading() {
        // Hides the error panel, creates and attaches the indicator only once, then shows it with
        // the loading panel. Exceptions are printed and ignored.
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

    /**
     * 隐藏页面加载动画
     */
    @Override
    public void dismissLoading() {
        try {
            // Does nothing if showLoading never created the indicator.
            if ((avLoading != null) && (statusLoadingView != null)) {
                avLoading.smoothToHide();
                statusLoadingView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Object method, String error) {
        try {
            // Shows the error panel, whose reload button calls viewModel.refresh() in onClick.
            statusErrorView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // NBS tracing starts before super.onCreate and is marked finished after it. The other
        // lifecycle overrides follow the same begin-super-end pattern.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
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
