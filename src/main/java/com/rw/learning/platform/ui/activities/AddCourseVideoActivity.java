/*
 * Shows a course's video list in the content frame and its catalog in a sliding menu behind it.
 * onCreate reads courseId, eisbn and searchType from the intent, sets up the SlidingMenu, places
 * AddCourseVideoFragment in content_frame and requests the catalog as TASK_ID1. A successful
 * response puts VideoCatalogFragment into menu_frame. Tapping a catalog entry reloads the
 * fragment's list for that entry and closes the menu. The fragment opens or closes the menu
 * through notifyOpenCatalog, and a failed catalog request closes the screen.
 */
package com.rw.learning.platform.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.model.DocCatalogBean;
import com.rw.learning.platform.ui.fragments.AddCourseVideoFragment;
import com.rw.learning.platform.ui.fragments.VideoCatalogFragment;
import com.rw.learning.zengzhi.slidingmenu.SlidingFragmentActivity;
import com.rw.learning.zengzhi.slidingmenu.SlidingMenu;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Function: 当前课程的视频列表
 */

public class AddCourseVideoActivity extends SlidingFragmentActivity implements NetRequestListener, VideoCatalogFragment.CatalogFragmentInterface, AddCourseVideoFragment.ReaderFragmentInterface {

    private String courseId;
    private String eisbn;
    private String searchType;   //类型
    private AddCourseVideoFragment addCourseVideoFragment;//视频列表fragment

    /**
     * Cached from getSlidingMenu for the open and close listeners and for notifyOpenCatalog.
     */
    private SlidingMenu sm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.responsive_content_frame);
        courseId = getIntent().getStringExtra("courseId");
        eisbn = getIntent().getStringExtra("eisbn");
        searchType = getIntent().getStringExtra("searchType");
        // check if the content frame contains the menu frame
        if (findViewById(R.id.menu_frame) == null) {
            // Without a menu_frame in the content layout, the menu_frame layout goes behind and
            // sliding is enabled. Otherwise the menu already sits in the content layout, a dummy
            // view goes behind, and sliding is disabled.
            setBehindContentView(R.layout.menu_frame);
            getSlidingMenu().setSlidingEnabled(true);
            getSlidingMenu().setTouchModeAbove(0);
        } else {
            // add a dummy view
            View v = new View(this);
            setBehindContentView(v);
            getSlidingMenu().setSlidingEnabled(false);
            getSlidingMenu().setTouchModeAbove(2);
        }
        //设置sm
        sm = getSlidingMenu();
        //设置后侧菜单（认为sm就是菜单）的宽度
        if (Utils2_1.isPad()) {
            // On a pad the behind offset is half the screen width; otherwise it comes from a
            // dimension resource.
            sm.setBehindOffset(DeviceUtil.SCREEN_WIDTH / 2);
        } else {
            sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        }
        //阴影的宽度
        sm.setShadowWidthRes(R.dimen.shadow_width);
        //阴影
        sm.setShadowDrawable(R.drawable.shadow);
        //后侧菜单的缩放值
        sm.setBehindScrollScale(0.25f);
        //淡入淡出
        sm.setFadeDegree(0.25f);
        //滑动菜单打开监听事件
        sm.setOnOpenListener(new SlidingMenu.OnOpenListener() {

            //menu菜单打开后的监听事件
            @Override
            public void onOpen() {
                // Keeps the fragment's menu icon in step with the menu state; the null check
                // covers a callback that arrives before the fragment is assigned.
                if (addCourseVideoFragment != null) {
                    addCourseVideoFragment.refreshOpenSlidingMenuIcon(true);
                }
            }
        });
        sm.setOnCloseListener(new SlidingMenu.OnCloseListener() {

            @Override
            public void onClose() {
                if (addCourseVideoFragment != null) {
                    addCourseVideoFragment.refreshOpenSlidingMenuIcon(false);
                }
            }
        });

        addCourseVideoFragment = AddCourseVideoFragment.newInstance(courseId, eisbn, searchType);
        // commitAllowingStateLoss lets the transaction commit even after state has been saved, at
        // the cost of that state.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, addCourseVideoFragment).commitAllowingStateLoss();

        // Requested after the content fragment is in place; the catalog fills menu_frame only on
        // success.
        getCatalogRequest(eisbn, searchType);
    }

    /**
     * 获取视频目录
     */
    private void getCatalogRequest(String eisbn, String type) {
        // Sends the user name, ISBN, search type and device info as encrypted JSON, as TASK_ID1,
        // with false for isNeedDialog. A JSONException is only printed, and then no catalog
        // request is sent.
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("ISBN", eisbn);
            paramJson.put("SearchType", type);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo());
            parameter.addEncryptParameter("json", paramJson.toString());
            Call<BaseResult<List<DocCatalogBean>>> getLiteratureContentsCall = NetworkService.getInstance().getAPI().getLiteratureContents("http://platform.example/books/mobile.zaction?command=bookContents", parameter.getParameter());
            addToNonUiCallEnqueue(getLiteratureContentsCall, this, false, this, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        if (taskId == BasicConfig.TASK_ID1) {
            BaseResult<List<DocCatalogBean>> baseResult = (BaseResult<List<DocCatalogBean>>) response.body();
            // Any result other than 1 leaves the menu without a catalog.
            if (baseResult.getResult() == 1) {
                //目录显示
                VideoCatalogFragment videoCatalogFragment = VideoCatalogFragment.newInstance((ArrayList<DocCatalogBean>) baseResult.getData());
                // menu_frame exists either in the content layout or in the behind view set in
                // onCreate.
                getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, videoCatalogFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * 请求网络失败回调接口
     */
    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        // Any non-empty message is shown, whatever the task. Only a catalog failure finishes the
        // screen.
        if (!TextUtils.isEmpty(strToShow)) {
            Toast.makeText(BaseApplication.getAppContext(), strToShow, Toast.LENGTH_SHORT).show();
        }

        if (taskId == BasicConfig.TASK_ID1) {
            finish();
        }
    }

    /**
     * 点击目录
     */
    @Override
    public void clickCatalog(DocCatalogBean catalog) {
        if (addCourseVideoFragment != null) {
            // Asks the content fragment to reload its video list for the tapped catalog id.
            addCourseVideoFragment.getCourseVideoList("", catalog.getId(), 0, false);
        }

        // Closes the menu 50 ms later through a Handler bound to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getSlidingMenu().showContent();
            }
        }, 50);
    }

    /**
     * 打开目录
     */
    @Override
    public void notifyOpenCatalog(boolean isOpen) {
        // true opens the menu and false shows the content.
        if (isOpen) {
            sm.showMenu();
        } else {
            sm.showContent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
