/*
 * Builds the teacher's top tab bar and a swipeable pager with Homework, Practise, an optional
 * Invigilate page and Classes, plus a pop-up menu for creating work. initData sizes the header to
 * the status bar, wires the menu button, then fetches a module configuration with Retrofit.
 * Whether that request succeeds or fails, requestCompleted builds the pager, reveals the tab bar
 * and selects Homework. Four parallel lists keep the tab enum, title view, indicator and fragment
 * at the same index, so tab clicks, page swipes and event-bus refreshes all resolve a position
 * through tabSelected.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.common.sensors.TKSensorsDataEvent;
import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseFragment;
import com.tortetec.exam.teacher.module.invigilate.list.InvigilateListFragment;
import com.tortetec.exam.teacher.network.NetAPI;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.ui.activity.AddWorkActivity;
import com.tortetec.exam.teacher.ui.activity.AutoExamActivity;
import com.tortetec.exam.teacher.ui.activity.ManualExamActivity;
import com.tortetec.exam.teacher.ui.activity.RelatedActivity;
import com.tortetec.exam.teacher.ui.adapter.FgAdapter;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.EventBusUtils;
import com.tortetec.exam.teacher.vo.ModuleConfig;
import com.tortetec.exam.teacher.vo.ResultWithObject;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Fragment whose layout comes from getLayout; the annotated view fields below are assigned by
 * ExerciseFg_ViewBinding from the inflated layout.
 */
public class ExerciseFg extends BaseFragment {

    @BindView(R.id.layoutTeacherTopTabs)
    RelativeLayout layoutTeacherTopTabs;

    @BindView(R.id.tab1)
    TextView tab1;
    @BindView(R.id.tab2)
    TextView tab2;

    @BindView(R.id.tab3)
    TextView tab3;

    @BindView(R.id.tvInvigilate)
    TextView tvInvigilate;

    @BindView(R.id.tab1_v)
    View lin1;
    @BindView(R.id.tab2_v)
    View lin2;
    @BindView(R.id.tab3_v)
    View lin3;
    @BindView(R.id.viewLineInvigilate)
    View viewLineInvigilate;

    @BindView(R.id.tab1_lin)
    RelativeLayout layoutTab1;
    @BindView(R.id.tab2_lin)
    RelativeLayout layoutTab2;
    @BindView(R.id.tab3_lin)
    RelativeLayout layoutTab3;
    @BindView(R.id.tabInvigilate)
    RelativeLayout layoutInvigilate;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.main_image)
    ImageView main_image;
    @BindView(R.id.bg_view)
    View bg_view;
    @BindView(R.id.exercise_teacher_layout_header)
    View headerNullView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;


    /**
     * Page fragments are created in initPager, so these stay null until the config request
     * finishes; getRXBusData null-checks practiseFg and homeWorkFg for that reason.
     */
    private PractiseFg practiseFg;
    private HomeWorkFg homeWorkFg;

    private HomeClassFg homeClassFg;

    /**
     * Created only when the configuration grants invigilation; otherwise it is never set.
     */
    private InvigilateListFragment fragmentInvigilate;

    /**
     * Used by tabSelected to close the soft keyboard on every tab change; assigned in initData
     * before any tab can be chosen.
     */
    InputMethodManager imm;

    /**
     * Defaults to false, so a failed or unreadable config request yields three tabs without
     * Invigilate.
     */
    private boolean hasInvigilatePermission = false;

    /**
     * Parallel lists: at each index i, tabTitleList, tabTitleClickViews, tabTitleViews,
     * tabIndicatorViews and fragments describe the same tab, so a ViewPager position can index any
     * of them; initPager appends to all five in the same order.
     */
    private final List<Tab> tabTitleList = new ArrayList<>();

    private final List<TextView> tabTitleViews = new ArrayList<>();

    private final List<View> tabTitleClickViews = new ArrayList<>();

    private final List<View> tabIndicatorViews = new ArrayList<>();

    /**
     * Handed to FgAdapter, so pager position i shows the fragment for tabTitleList.get(i).
     */
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected Integer getLayout() {
        return R.layout.exercise_fg_layout;
    }

    /**
     * Current pop-up menu; replaced by initPop on each menu-button tap and dismissed by
     * popListener after an item is handled.
     */
    PopupWindow window;

    @Override
    protected void initData() {
        // The tab bar stays hidden until requestCompleted has built tabs that match the fetched
        // configuration.
        layoutTeacherTopTabs.setVisibility(View.GONE);
        // The spacer's height is set to the status-bar height from AppUtils.getStateBarH; the
        // params start at zero height and are then overwritten.
        int headerHeight = AppUtils.getStateBarH(getContext());
        LinearLayout.LayoutParams headerNullViewLAyoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0);
        headerNullViewLAyoutParam.height = headerHeight;
        headerNullView.setLayoutParams(headerNullViewLAyoutParam);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        initEventBus();
        initTitle();

        // Last step: the pager and tabs are built asynchronously once this request finishes.
        requestTabConfig();
    }

    /**
     * Shows the progress bar and asks the server which modules are open for the current user;
     * appInvigilate is the only value read back.
     */
    private void requestTabConfig() {
        progressBar.setVisibility(View.VISIBLE);
        // Derives a client from the shared one via newBuilder and sets connect, write and read
        // timeouts to 5 seconds each, so a stalled server fails the call quickly instead of
        // keeping the tab bar hidden.
        OkHttpClient.Builder builder = NetworkService.getInstance().buildClient(requireContext()).newBuilder();
        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.writeTimeout(5, TimeUnit.SECONDS);
        builder.readTimeout(5, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = NBSOkHttp3Instrumentation.builderInit(builder);
        // Callbacks are posted to the main looper because requestCompleted touches views and the
        // ViewPager.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(NetworkService.API_DEV_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build();
        NetAPI netAPI = retrofit.create(NetAPI.class);
        netAPI.getModuleOpenSourceList(Const.getUserId()).enqueue(new Callback<ResultWithObject<ModuleConfig>>() {
            @Override
            public void onResponse(Call<ResultWithObject<ModuleConfig>> call, Response<ResultWithObject<ModuleConfig>> response) {
                try {
                    // A null body, as Retrofit gives for a non-2xx response, leaves the permission
                    // false. Any exception while reading data is swallowed, and the same default
                    // applies.
                    ResultWithObject result = response.body();
                    if (result != null) {
                        ModuleConfig data = (ModuleConfig) result.data;
                        hasInvigilatePermission = data.appInvigilate;
                    }
                } catch (Exception e) {

                } finally {
                    // Runs on every response path, so each request builds the pager once, with or
                    // without permission.
                    requestCompleted();
                }
            }

            @Override
            public void onFailure(Call<ResultWithObject<ModuleConfig>> call, Throwable t) {
                // Network errors and timeouts still build the tabs, just without Invigilate.
                requestCompleted();
            }
        });
    }

    /**
     * Shared tail of success and failure: hides the spinner, builds tabs and pages from
     * hasInvigilatePermission, shows the tab bar and opens Homework, which is always at index 0.
     */
    private void requestCompleted() {
        progressBar.setVisibility(View.GONE);
        initPager();
        layoutTeacherTopTabs.setVisibility(View.VISIBLE);
        int selectedIndex = tabSelected(Tab.Homework);
        pager.setCurrentItem(selectedIndex);
    }


    /**
     * 初始化各Tab对应的Fragment
     */
    private void initPager() {

        // Homework and Practise are always first, at indexes 0 and 1.
        tabTitleList.add(Tab.Homework);
        layoutTab1.setTag(Tab.Homework);
        tabTitleClickViews.add(layoutTab1);
        tabTitleViews.add(tab1);
        tabIndicatorViews.add(lin1);
        homeWorkFg = new HomeWorkFg();
        fragments.add(homeWorkFg);

        tabTitleList.add(Tab.Practise);
        layoutTab2.setTag(Tab.Practise);
        tabTitleClickViews.add(layoutTab2);
        tabTitleViews.add(tab2);
        tabIndicatorViews.add(lin2);
        practiseFg = new PractiseFg();
        fragments.add(practiseFg);

        // Invigilate goes before Classes. Classes therefore sits at index 3 with permission and at
        // index 2 without, so code must look tabs up through tabSelected(Tab) rather than fixed
        // positions.
        if (hasInvigilatePermission) {
            layoutInvigilate.setVisibility(View.VISIBLE);
            tabTitleList.add(Tab.Invigilate);
            tvInvigilate.setTag(Tab.Invigilate);
            layoutInvigilate.setTag(Tab.Invigilate);
            tabTitleClickViews.add(layoutInvigilate);
            tabTitleViews.add(tvInvigilate);
            tabIndicatorViews.add(viewLineInvigilate);
            fragmentInvigilate = new InvigilateListFragment();
            fragments.add(fragmentInvigilate);
        } else {
            layoutInvigilate.setVisibility(View.GONE);
        }

        tabTitleList.add(Tab.Classes);
        layoutTab3.setTag(Tab.Classes);
        tabTitleClickViews.add(layoutTab3);
        tabTitleViews.add(tab3);
        tabIndicatorViews.add(lin3);
        homeClassFg = new HomeClassFg();
        fragments.add(homeClassFg);

        // One listener serves every tab header. The Tab stored as the header's tag identifies the
        // tapped tab, its sensorEvent label is reported, and the returned index moves the pager.
        View.OnClickListener tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Tab tab = (Tab) v.getTag();
                TKSensorsDataEvent.clickTitleTab(tab.sensorEvent);
                int selectedIndex = tabSelected(tab);
                pager.setCurrentItem(selectedIndex);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        for (View tabView : tabTitleClickViews) {
            tabView.setOnClickListener(tabClickListener);
        }

        // Fragments are passed in tab order, so the page at position i sits under header i.
        FgAdapter adapter = new FgAdapter(mActivity.getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);

        // Keeps the header highlight in step when the user swipes instead of tapping; a tap may
        // trigger this again with the same index, which only restyles the headers.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                tabSelected(position);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Pop相关监听
     */
    private View.OnClickListener popListener = new View.OnClickListener() {

        // Dispatches on the tapped item's view id, reports the click, opens the matching screen
        // and then always closes the pop-up.
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            int id = v.getId();
            if (id == R.id.add1) {// 作业
                TKSensorsDataEvent.clickTitleTab("新增作业");
                transfer(AddWorkActivity.class);

            } else if (id == R.id.add2) {// 手动组题
                TKSensorsDataEvent.clickTitleTab("手动组题");
                // Both exam-building entries pass an empty string and differ only in the activity
                // class handed to Const.getKaoGangData.
                Const.getKaoGangData(
                        ExerciseFg.this.getContext(),
                        ManualExamActivity.class,
                        "");

            } else if (id == R.id.add3) {// 智能组题
                TKSensorsDataEvent.clickTitleTab("智能组题");
                Const.getKaoGangData(
                        ExerciseFg.this.getContext(),
                        AutoExamActivity.class,
                        "");

            } else if (id == R.id.add4) {// 关联班级
                TKSensorsDataEvent.clickTitleTab("关联班级");
                Intent intent = new Intent(ExerciseFg.this.mActivity,
                        RelatedActivity.class);
                mActivity.startActivity(intent);
            }
            // Dismissing fires the OnDismissListener set in initPop, which hides the bg_view
            // overlay.
            window.dismiss();
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Uses the header image as the menu button; each tap builds and shows a fresh pop-up through
     * initPop.
     */
    private void initTitle() {
        main_image.setBackgroundResource(R.mipmap.nav_icn_more);
        main_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                initPop();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * pop添加按钮弹出
     */
    private void initPop() {
        // Inflates the menu on each opening, so listeners and visibility are reapplied every time;
        // the new PopupWindow replaces the window field that popListener dismisses.
        View view = LayoutInflater.from(mActivity).inflate(
                R.layout.add_layout, null);
        LinearLayout add1 = (LinearLayout) view.findViewById(R.id.add1);
        LinearLayout add2 = (LinearLayout) view.findViewById(R.id.add2);
        LinearLayout add3 = (LinearLayout) view.findViewById(R.id.add3);
        LinearLayout add4 = (LinearLayout) view.findViewById(R.id.add4);
        // The fourth item is made visible only when Const.getUserTYpe() returns true; otherwise it
        // keeps the visibility set in add_layout.
        if (Const.getUserTYpe()) {
            add4.setVisibility(View.VISIBLE);
        }
        add1.setOnClickListener(popListener);
        add2.setOnClickListener(popListener);
        add3.setOnClickListener(popListener);
        add4.setOnClickListener(popListener);
        window = new PopupWindow(mActivity);
        window.setContentView(view);
        window.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.ic_keyboard_arrow_down_black_18dp));
        // The size is fixed at 115 by 155 dp, converted to pixels; the menu is anchored under
        // main_image and shifted 75 dp to the left.
        int width = AppUtils.dip2px(mActivity, 115);
        window.setWidth(width);
        int height = AppUtils.dip2px(mActivity, 155);
        window.setHeight(height);
        // Focusable and outside-touchable let a tap outside the menu or the back key dismiss it,
        // which also runs the dismiss listener.
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);

        window.showAsDropDown(main_image, -AppUtils.dip2px(mActivity, 75), 0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bg_view.setVisibility(View.GONE);
            }
        });
        // bg_view is shown after the pop-up and hidden again only by the dismiss listener.
        bg_view.setVisibility(View.VISIBLE);
    }

    /**
     * Turns every registered title black and hides every indicator; only tabs added in initPager
     * are touched, so a hidden Invigilate header is left alone.
     */
    private void resetTabs() {

        for (TextView tabTextView : tabTitleViews) {
            tabTextView.setTextColor(mActivity.getResources().getColor(
                    R.color.black));
        }
        for (View indicatorView : tabIndicatorViews) {
            indicatorView.setVisibility(View.GONE);
        }
    }

    /**
     * 选择indicator
     *
     * @param tab
     */
    private int tabSelected(Tab tab) {
        // Returns -1 when the tab is absent, for example Invigilate without permission, or any tab
        // before initPager runs; the int overload then does nothing, and callers pass the -1
        // straight to setCurrentItem.
        int index = tabTitleList.indexOf(tab);
        tabSelected(index);
        return index;
    }

    /**
     * 选择indicator
     *
     * @param index
     */
    private void tabSelected(int index) {
        // Guards against -1 and against calls made before the lists are filled.
        if (index < 0 || index >= tabTitleViews.size()) {
            return;
        }
        // 隐藏键盘
        if (imm.isActive() && getView() != null) {
            // The keyboard is closed only while the fragment still has a view, because the window
            // token comes from it.
            imm.hideSoftInputFromWindow(getView().getApplicationWindowToken(), 0);
        }

        // Resetting first leaves exactly one blue title and one visible indicator afterwards.
        resetTabs();

        // 选中样式
        TextView tabView = tabTitleViews.get(index);
        tabView.setTextColor(mActivity.getResources().getColor(R.color.blue));

        View indicator = tabIndicatorViews.get(index);
        indicator.setVisibility(View.VISIBLE);
    }

// Tab标题：作业、习题、考试监考、班级
    enum Tab {
        /**
         * Each constant carries a display title and the label reported as sensorEvent on header
         * clicks; title is not read in this class.
         */
        Homework("作业", "教师作业"), Practise("习题", "教师习题"), Invigilate("考试监考", "考试监考"), Classes("班级", "教师班级");

        public String title;
        public String sensorEvent;

        Tab(String title, String sensor) {
            this.title = title;
            sensorEvent = sensor;
        }
    }

    /**
     * REFRESH_MAIN_EXAM switches to Practise and reloads it. REFRESH_MAIN_WORK switches to
     * Homework and reloads it with getData(false). Other values reach only the base class.
     */
    @Override
    protected void getRXBusData(EventBusUtils busUtils) {
        super.getRXBusData(busUtils);
        switch (busUtils) {
            case REFRESH_MAIN_EXAM:
                // Before the pager is built, the index is -1 and the fragment field is still null,
                // so nothing is selected or refreshed.
                int selectedIndex = tabSelected(Tab.Practise);
                pager.setCurrentItem(selectedIndex);
                if (practiseFg != null) {
                    practiseFg.refreshData();
                }
                break;

            case REFRESH_MAIN_WORK:
                int homeWorkSelectedIndex = tabSelected(Tab.Homework);//刷新在选择首页
                pager.setCurrentItem(homeWorkSelectedIndex);
                if (homeWorkFg != null) {
                    homeWorkFg.getData(false);
                }
                break;
        }
    }
}
