/*
 * Drives the student home screen: a ViewPager of tab pages with a hand-built tab strip, a top bar
 * with search and regroup buttons, shortcut rows that open other activities, and counts fetched
 * from the server. initPager creates five pages but attaches the adapter only when the sign-up tab
 * request finishes, adding a sixth page if the server says so. selectTab moves the pager and
 * recolors the strip, and the page-change listener stores the position in pagerIndex, which the
 * top bar buttons and the EventBus handler read. Activity results and back presses go to whichever
 * page is shown.
 */
package com.tortetec.exam_android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.common.sensors.TKSensorsDataEvent;
import com.gyf.immersionbar.ImmersionBar;
import com.tortetec.exam_android.activity.AllTotalActivity;
import com.tortetec.exam_android.activity.ErrorLibActivity;
import com.tortetec.exam_android.activity.ExamActivity;
import com.tortetec.exam_android.activity.HomeWorkActivity;
import com.tortetec.exam_android.activity.MyCollectionActivity;
import com.tortetec.exam_android.activity.RecombinationErrorActivity1;
import com.tortetec.exam_android.adapter.FgAdapter;
import com.tortetec.exam_android.common.BaseFragment;
import com.tortetec.exam_android.common.Constants;
import com.tortetec.exam_android.common.KeyBackInterceptor;
import com.tortetec.exam_android.common.SystemEnv;
import com.tortetec.exam_android.entity.HomeVo;
import com.tortetec.exam_android.entity.SignUpVo;
import com.tortetec.exam_android.fragment.ExamListFragment;
import com.tortetec.exam_android.fragment.NewTab1;
import com.tortetec.exam_android.fragment.NewTab2;
import com.tortetec.exam_android.fragment.SignUpFragment;
import com.tortetec.exam_android.fragment.Tab3Fg;
import com.tortetec.exam_android.fragment.Tab4Fg;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.popupwindow.AllErrorSubjectPopup;
import com.tortetec.exam_android.popupwindow.OnlineHomeWorkPopup;
import com.tortetec.exam_android.utils.EventBusUtils;
import com.tortetec.exam_android.utils.RwUtil;
import com.tortetec.exam_android.utils.TopbarView;
import com.tortetec.exam_android.view.StudentSearchPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles shortcut row clicks itself, and as a KeyBackInterceptor lets the current page decide
 * whether to consume the back key.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener , KeyBackInterceptor {
    private String searchTitle = "考试名称";

    /**
     * Position last reported by onPageSelected; stays 0 until the pager listener fires, and
     * decides what the search icon and the regroup button events do.
     */
    private int pagerIndex = 0;

    List<Fragment> fragments;
    ImageView backMenu;
    TextView titlebarTitle;
    private LinearLayout layout_2;

    ViewPager pager;
    TextView tab1;
    TextView tab2;
    TextView tab3;
    TextView tab4;
    TextView tab5;

    TextView examListName;

    NewTab1 tab1Fg;
    NewTab2 tab2Fg;
    Tab3Fg tab3Fg;
    Tab4Fg tab4Fg;
    ExamListFragment examListFragment;

    View lin1;
    View lin2;
    View lin3;
    View lin4;
    View lin5;

    RelativeLayout examRe;
    View examListLine;

    PopupWindow window;
    StudentSearchPopup searchPopup;

    LinearLayout my_homework;
    LinearLayout my_exam;
    LinearLayout my_collect;
    LinearLayout my_error;

    TextView tv_mytack;
    TextView tv_myhomework;
    TextView tv_myerror;
    TextView tv_collection;

    View search_bg_view;

    TextView home_name;

    /**
     * Kept so onDestroy can cancel the sign-up tab request.
     */
    private Call<SignUpVo> SignUpCall = null;

    /**
     * Title the search icon applies before opening the popup; the popup's dismiss handler sets it
     * to "题库".
     */
    private String titleStr = "作业";

    private int tab2Index = 0;

    private OnlineHomeWorkPopup onlineHomeWorkPopup;

    private AllErrorSubjectPopup popup;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    private View headerNullView;//状态栏高度的占位View


    @Override
    public void initViewsAndEvents(View rootView, Bundle savedInstanceState) {

        // Sizes the header placeholder to the status bar height so the layout below starts under
        // the status bar rather than behind it.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(getActivity());
        headerNullView = rootView.findViewById(R.id.exercise_student_layout_header);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        headerParams.height = statusBarHeight;
        headerNullView.setLayoutParams(headerParams);
        // EventBus throws if one subscriber registers twice, so registration is skipped when the
        // view is rebuilt for an instance that is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        layout_2= (LinearLayout) rootView.findViewById(R.id.drawerlayout);
        // Drops any TopbarView bound to an earlier view so getTopbar rebinds lazily to the title
        // view inside this rootView.
        topbarView = null;
        ImageView backBtn= (ImageView) rootView.findViewById(R.id.back_btn);

        titlebarTitle= (TextView) rootView.findViewById(R.id.titlebar_title);
        home_name= (TextView) rootView.findViewById(R.id.home_name);

        my_homework= (LinearLayout) rootView.findViewById(R.id.my_homework);
        my_exam= (LinearLayout) rootView.findViewById(R.id.my_exam);
        my_collect= (LinearLayout) rootView.findViewById(R.id.my_collect);
        my_error= (LinearLayout) rootView.findViewById(R.id.my_error);

        tv_mytack= (TextView) rootView.findViewById(R.id.tv_mytack);
        tv_myhomework= (TextView) rootView.findViewById(R.id.tv_myhomework);
        tv_myerror= (TextView) rootView.findViewById(R.id.tv_myerror);
        tv_collection= (TextView) rootView.findViewById(R.id.tv_collection);

        examRe= (RelativeLayout) rootView.findViewById(R.id.student_tab5_lin);
        tab1=(TextView) rootView.findViewById(R.id.student_tab1);
        tab2=(TextView) rootView.findViewById(R.id.student_tab2);
        tab3=(TextView) rootView.findViewById(R.id.student_tab3);
        tab4=(TextView) rootView.findViewById(R.id.student_tab4);
        tab5=(TextView) rootView.findViewById(R.id.student_tab5);

        examListName=(TextView) rootView.findViewById(R.id.student_exam_list_name);

        lin1=rootView.findViewById(R.id.student_tab1_v);
        lin2=rootView.findViewById(R.id.student_tab2_v);
        lin3=rootView.findViewById(R.id.student_tab3_v);
        lin4=rootView.findViewById(R.id.student_tab4_v);
        lin5=rootView.findViewById(R.id.student_tab5_v);

        examListLine= rootView.findViewById(R.id.student_exam_list_line);

        pager= (ViewPager) rootView.findViewById(R.id.pager);

        search_bg_view= rootView.findViewById(R.id.search_bg_view);

        // Views are looked up first because initPager's callback uses examRe and pager.
        initPager();

        // At this point the pager has no adapter yet, so this call sets the strip to tab 0 ahead
        // of the pages.
        selectTab(0);

        backBtn.setVisibility(View.VISIBLE);

        RwUtil.write(mContext, "token");
        backBtn.setOnClickListener(this);
        my_collect.setOnClickListener(this);
        my_error.setOnClickListener(this);
        my_exam.setOnClickListener(this);
        my_homework.setOnClickListener(this);

        home_name.setText("欢迎您"+SystemEnv.getRememberUserName());
        initTitle();
    }

    SignUpFragment signUpFragment;
    /**
     * Page order fixes the indexes that selectTab, mClick and pagerIndex use; mClick reports 0 to
     * 5 as homework, exam, wrong questions, collection, statistics and sign-up.
     */
    private void initPager() {
        fragments=new ArrayList<>();
        tab1Fg=new NewTab1();
        fragments.add(tab1Fg);
        examListFragment = new ExamListFragment();
        fragments.add(examListFragment);
        tab2Fg=new NewTab2();
        fragments.add(tab2Fg);
        tab3Fg=new Tab3Fg();
        fragments.add(tab3Fg);
        tab4Fg=new Tab4Fg();
        fragments.add(tab4Fg);

        // Asks the server whether to show the sign-up tab; the adapter is created only in these
        // callbacks, so the pager stays empty until the request succeeds or fails.
        SignUpCall = NetworkService.getInstance().getAPI().showSignUpTab(getUserId());
        SignUpCall.enqueue(new Callback<SignUpVo>() {
            @Override
            public void onResponse(Call<SignUpVo> call, Response<SignUpVo> response) {
                try {
                    SignUpVo signUpVo=response.body();
                    // A non-null body with data true shows the sign-up row and appends
                    // SignUpFragment as index 5 before the adapter reads the list; any other
                    // response yields five pages.
                    if(signUpVo!=null && signUpVo.data){
                        examRe.setVisibility(View.VISIBLE);
                        signUpFragment=new SignUpFragment();
                        fragments.add(signUpFragment);
                        setAdapter();

                    }else{
                        setAdapter();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SignUpVo> call, Throwable t) {
                // On network failure the pager still gets its five base pages.
                try {
                    setAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Wraps the page list in FgAdapter and starts tracking page changes; runs once per sign-up
     * response, after fragments holds its final contents.
     */
    private void setAdapter() {
        FgAdapter fgAdapter=new FgAdapter(getChildFragmentManager(),fragments);
        pager.setAdapter(fgAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps pagerIndex and the tab strip in step with swipes as well as tab taps.
                pagerIndex=position;
                selectTab(position);
                 // Returning to page 0 refreshes it, and setKeyBoard is called on that page after
                 // every page change.
                 if(position==0){
                    tab1Fg.refreshUI();
                }
                if(tab1Fg!=null){
                    tab1Fg.setKeyBoard();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 获取标题栏
     *
     * @return
     */
    public TopbarView getTopbar() {
        // Created on first use from the titleView inside layout_2; returns null when that view is
        // absent, and each later call tries again.
        if (topbarView == null) {
            View mContentView=(View) layout_2.findViewById(R.id.titleView);
            if (mContentView != null)
                topbarView = new TopbarView(mContentView);
        }
        return topbarView;
    }

    private TopbarView topbarView;

    /**
     * The regroup text button is toggled only while the wrong-question page (index 2) is selected;
     * tab2Index is set to 1 or 0 either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventBusUtils event) {
        if (event == EventBusUtils.SHOWCHONGZU) {
            //显示重组组卷按钮
            if (pagerIndex == 2) {
                getTopbar().setRightTextVisibility(View.VISIBLE);
            }
            tab2Index = 1;
        } else if (event == EventBusUtils.HIDECHONGZU) {
            //隐藏重组组卷按钮
            if (pagerIndex == 2) {
                getTopbar().setRightTextVisibility(View.GONE);
            }
            tab2Index = 0;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus stops delivering events to this destroyed fragment.
        EventBus.getDefault().unregister(this);

        try {
            // Cancels the sign-up tab request if it is still outstanding.
            if (SignUpCall != null) {
                SignUpCall.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The regroup text button starts hidden and is revealed by onDataSynEvent, while the search
     * icon's action depends on the current page.
     */
    private void initTitle() {
        getTopbar().setTitle("题库");
        getTopbar().setRightImageVisibility2(View.GONE);
        getTopbar().setRightTextVisibility(View.GONE);
        getTopbar().setRightText("错题组卷");
        getTopbar().setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 11; the result arrives in onActivityResult, which passes it to the
                // page shown at that moment.
                skipActForResult(RecombinationErrorActivity1.class,11);
            }
        });
        getTopbar().setRightImage2(R.mipmap.ic_search);
        getTopbar().setRightImageVisibility2(View.VISIBLE);
        getTopbar().setRightImageListener2(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens AllTotalActivity on the statistics page (4), the search popup on page 0,
                // and does nothing on the other pages.
                if (pagerIndex == 4) {
                    skipActivity(AllTotalActivity.class);
                } else if (pagerIndex == 0) {
                    getTopbar().setTitle(titleStr);
                    initPopSearch();
                }

            }
        });
    }


    String searchContent;

    private void initPopSearch() {
        // Dims the activity window behind the popup while searching.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The popup is built once and reused, so its confirm callback always sends the search text
        // to the page-0 fragment.
        if (searchPopup == null) {
            searchPopup = new StudentSearchPopup(mContext, new StudentSearchPopup.OnlineTestListener() {
                @Override
                public void confirm(String content) {
                    // searchContent holds the text only during the refresh call and is cleared to
                    // empty afterwards.
                    searchContent = content;
                    tab1Fg.refreshUI(content);
                    searchContent = "";
                }
            });
        }
        getTopbar().setTitle("作业");
        // Anchors the popup under the search icon and asks for resize mode so the soft keyboard
        // does not cover it.
        searchPopup.showAsDropDown(getTopbar().getRightImageView2());
        searchPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Each opening replaces the dismiss listener, which restores the title and hides the
        // backdrop view.
        searchPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titleStr = "题库";
                getTopbar().setTitle(titleStr);
                search_bg_view.setVisibility(View.GONE);
            }
        });
        // Backdrop stays visible for as long as the popup is open.
        search_bg_view.setVisibility(View.VISIBLE);
    }


    /**
     * Home counts load when BaseFragment asks for data, separately from view setup.
     */
    @Override
    protected void onLoadData() {
        initData();
    }


    /**
     * Shortcut rows open their activities; the back button is registered here but its click does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                break;
            case R.id.my_exam:
                //我的考试
                skipActivity(ExamActivity.class);
                break;
            case R.id.my_collect:
                //我的收藏
                skipActivity(MyCollectionActivity.class);
                break;
            case R.id.my_homework:
                //我的作业
                skipActivity(HomeWorkActivity.class);
                break;

            case R.id.my_error:
                //我的错题

                skipActivity(ErrorLibActivity.class);

                break;
        }
    }

    private void initData(){
        // startAnim is paired with hideAnim in both callbacks so the loading indicator ends on
        // success, error code and failure alike.
        startAnim();
        Map<String, String> mParam = new HashMap<>();
        mParam.put("userId", Constants.getUserId());
        Call<HomeVo> resultCall = NetworkService.getInstance().getAPI().homeData(mParam);
        resultCall.enqueue(new Callback<HomeVo>() {
            @Override
            public void onResponse(Call<HomeVo> call, Response<HomeVo> response) {
                hideAnim();
                HomeVo result = response.body();
                // A null body, as Retrofit gives for a non-2xx status, shows the aborted-request
                // toast.
                if (result == null) {
                    showToast(getString(R.string.request_was_aborted));
                    return;
                }

                // result 1 means success, e.g. collectNum 3 shows "我的收藏(3)"; any other code shows
                // the server's msg as a toast.
                if (result.result == 1) {
                    tv_collection.setText("我的收藏("+result.data.collectNum+")");
                    tv_myerror.setText("我的错题("+result.data.wrongNum+")");
                    tv_myhomework.setText("我的作业("+result.data.examTaskNum+")");
                    tv_mytack.setText("我的考试("+result.data.examNum+")");
                } else {
                    showToast(result.msg);
                }


            }

            @Override
            public void onFailure(Call<HomeVo> call, Throwable t) {
                hideAnim();
                t.printStackTrace();
                call.cancel();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Tab strip taps select a page by index and log the tab label to analytics; the index-5 row is
     * visible only when the sign-up page was added.
     */
    @OnClick({R.id.student_tab1_lin,R.id.student_exam_list_content,R.id.student_tab2_lin,R.id.student_tab3_lin,R.id.student_tab4_lin,R.id.student_tab5_lin})
    public void mClick(View v){
        switch (v.getId()){
            case R.id.student_tab1_lin:
                selectTab(0);
                TKSensorsDataEvent.clickTitleTab("作业");
                break;
            case R.id.student_exam_list_content:
                selectTab(1);
                TKSensorsDataEvent.clickTitleTab("考试");
                break;
            case R.id.student_tab2_lin:
                selectTab(2);
                TKSensorsDataEvent.clickTitleTab("错题");
                break;
            case R.id.student_tab3_lin:
                selectTab(3);
                TKSensorsDataEvent.clickTitleTab("收藏");
                break;
            case R.id.student_tab4_lin:
                selectTab(4);
                TKSensorsDataEvent.clickTitleTab("统计");
                break;
            case R.id.student_tab5_lin:
                selectTab(5);
                TKSensorsDataEvent.clickTitleTab("报名");
                break;
        }
    }
    /**
     * Moves the pager, then colors exactly one label blue and shows its underline while hiding the
     * rest; index 1 uses examListName and examListLine, and indexes 0 and 2 to 5 map to tab1 and
     * tab2 to tab5.
     */
    private void selectTab(int index){
        pager.setCurrentItem(index);
        switch (index){
            case 0:
                tab1.setTextColor(getResources().getColor(R.color.blue));
                tab2.setTextColor(getResources().getColor(R.color.black));
                tab3.setTextColor(getResources().getColor(R.color.black));
                tab4.setTextColor(getResources().getColor(R.color.black));
                tab5.setTextColor(getResources().getColor(R.color.black));

                examListName.setTextColor(getResources().getColor(R.color.black));

                lin1.setVisibility(View.VISIBLE);
                lin2.setVisibility(View.GONE);
                lin3.setVisibility(View.GONE);
                lin4.setVisibility(View.GONE);
                lin5.setVisibility(View.GONE);
                examListLine.setVisibility(View.GONE);
                break;
            case 1:
                tab1.setTextColor(getResources().getColor(R.color.black));
                tab2.setTextColor(getResources().getColor(R.color.black));
                tab3.setTextColor(getResources().getColor(R.color.black));
                tab4.setTextColor(getResources().getColor(R.color.black));
                tab5.setTextColor(getResources().getColor(R.color.black));

                examListName.setTextColor(getResources().getColor(R.color.blue));

                lin1.setVisibility(View.GONE);
                lin2.setVisibility(View.GONE);
                lin3.setVisibility(View.GONE);
                lin4.setVisibility(View.GONE);
                lin5.setVisibility(View.GONE);
                examListLine.setVisibility(View.VISIBLE);
                break;
            case 2:
                tab1.setTextColor(getResources().getColor(R.color.black));
                tab2.setTextColor(getResources().getColor(R.color.blue));
                tab3.setTextColor(getResources().getColor(R.color.black));
                tab4.setTextColor(getResources().getColor(R.color.black));
                tab5.setTextColor(getResources().getColor(R.color.black));

                examListName.setTextColor(getResources().getColor(R.color.black));

                lin1.setVisibility(View.GONE);
                lin2.setVisibility(View.VISIBLE);
                lin3.setVisibility(View.GONE);
                lin4.setVisibility(View.GONE);
                lin5.setVisibility(View.GONE);
                examListLine.setVisibility(View.GONE);
                break;
            case 3:
                tab1.setTextColor(getResources().getColor(R.color.black));
                tab2.setTextColor(getResources().getColor(R.color.black));
                tab3.setTextColor(getResources().getColor(R.color.blue));
                tab4.setTextColor(getResources().getColor(R.color.black));
                tab5.setTextColor(getResources().getColor(R.color.black));

                examListName.setTextColor(getResources().getColor(R.color.black));

                lin1.setVisibility(View.GONE);
                lin2.setVisibility(View.GONE);
                lin3.setVisibility(View.VISIBLE);
                lin4.setVisibility(View.GONE);
                lin5.setVisibility(View.GONE);
                examListLine.setVisibility(View.GONE);
                break;
            case 4:
                tab1.setTextColor(getResources().getColor(R.color.black));
                tab2.setTextColor(getResources().getColor(R.color.black));
                tab3.setTextColor(getResources().getColor(R.color.black));
                tab4.setTextColor(getResources().getColor(R.color.blue));
                tab5.setTextColor(getResources().getColor(R.color.black));

                examListName.setTextColor(getResources().getColor(R.color.black));

                lin1.setVisibility(View.GONE);
                lin2.setVisibility(View.GONE);
                lin3.setVisibility(View.GONE);
                lin4.setVisibility(View.VISIBLE);
                lin5.setVisibility(View.GONE);
                examListLine.setVisibility(View.GONE);
                break;
            case 5:
                tab1.setTextColor(getResources().getColor(R.color.black));
                tab2.setTextColor(getResources().getColor(R.color.black));
                tab3.setTextColor(getResources().getColor(R.color.black));
                tab4.setTextColor(getResources().getColor(R.color.black));
                tab5.setTextColor(getResources().getColor(R.color.blue));

                examListName.setTextColor(getResources().getColor(R.color.black));

                lin1.setVisibility(View.GONE);
                lin2.setVisibility(View.GONE);
                lin3.setVisibility(View.GONE);
                lin4.setVisibility(View.GONE);
                lin5.setVisibility(View.VISIBLE);
                examListLine.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     * <p>
     * 'bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明'
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole host window; mContext has to be an Activity or the cast
        // throws ClassCastException.
        WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity)mContext).getWindow().setAttributes(lp);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results, including code 11 from the regroup button, are forwarded to the page selected
        // when they arrive.
        fragments.get(pager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 拦截返回键事件
     *
     * @return 是否拦截
     */
    @Override
    public boolean onKeyBackIntercept() {
        try{
            // Only a page implementing KeyBackInterceptor can consume the back key; any exception
            // during the lookup falls through to false, leaving the host to handle it.
            Fragment fragment= fragments.get(pager.getCurrentItem());
            if(fragment instanceof KeyBackInterceptor){
                return ((KeyBackInterceptor) fragment).onKeyBackIntercept();
            }
        }catch (Exception e){

        }
        return false;
    }



}
