/*
 * Shows a list of library resources for a book, with the book's catalog in a side menu. onCreate
 * reads the course ids, ISBN, search type and parent index from the intent. It sets up the menu as
 * sliding or fixed depending on the layout, puts AddRelationLibResFragment in content_frame, and
 * then requests the catalog. A reply with result 1 fills menu_frame with a VideoCatalogFragment,
 * and a failed request closes the screen. Catalog clicks reload the resource list and close the
 * menu. Menu open and close events keep the fragment's menu icon in step.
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
import com.rw.learning.platform.ui.fragments.AddRelationLibResFragment;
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
 * Receives catalog clicks from VideoCatalogFragment through clickCatalog, and open or close
 * requests from the resource fragment through notifyOpenCatalog.
 */
public class AddRelationLibResActivity extends SlidingFragmentActivity implements NetRequestListener, VideoCatalogFragment.CatalogFragmentInterface, AddRelationLibResFragment.ReaderFragmentInterface {
    private String courseId;
    private String courseItemId;
    private String eisbn;
    private String searchType;

    private SlidingMenu sm;
    private AddRelationLibResFragment addRelationLibResFragment;
    private int parentIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.responsive_content_frame);

        courseId = getIntent().getStringExtra("courseId");
        courseItemId = getIntent().getStringExtra("courseItemId");
        eisbn = getIntent().getStringExtra("eisbn");
        searchType = getIntent().getStringExtra("searchType");
        parentIndex = getIntent().getIntExtra("parentIndex", -1);

        // When the layout has no menu_frame, it is inflated as the behind view and sliding is
        // enabled. When the layout already holds menu_frame, the behind view is a blank View and
        // sliding is turned off.
        if (findViewById(R.id.menu_frame) == null) {
            setBehindContentView(R.layout.menu_frame);
            getSlidingMenu().setSlidingEnabled(true);
            getSlidingMenu().setTouchModeAbove(0);
        } else {
            View v = new View(this);
            setBehindContentView(v);
            getSlidingMenu().setSlidingEnabled(false);
            getSlidingMenu().setTouchModeAbove(2);
        }
        // customize the SlidingMenu
        sm = getSlidingMenu();
        //平板设置侧滑菜单的宽度为屏幕宽度一半
        if (Utils2_1.isPad()) {
            // On a tablet the offset is half the screen width, so a screen 1280 wide gets an
            // offset of 640.
            sm.setBehindOffset(DeviceUtil.SCREEN_WIDTH / 2);
        } else {
            sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        }
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);
        sm.setBehindScrollScale(0.25f);
        sm.setFadeDegree(0.25f);
        sm.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                // The listeners are registered before the fragment is created, so both of them
                // check for null.
                if (addRelationLibResFragment != null) {
                    addRelationLibResFragment.refreshOpenSlidingMenuIcon(true);
                }
            }
        });
        sm.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {
                if (addRelationLibResFragment != null) {
                    addRelationLibResFragment.refreshOpenSlidingMenuIcon(false);
                }
            }
        });

        addRelationLibResFragment = AddRelationLibResFragment.newInstance(courseId, courseItemId, eisbn, searchType, parentIndex);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, addRelationLibResFragment)
                .commitAllowingStateLoss();

        // The catalog request starts only after the resource fragment has been committed, so the
        // reply can fill menu_frame next to it.
        getCatalogRequest(eisbn, searchType);
    }

    /**
     * 获取书籍目录
     *
     * @param eisbn      ISBN号
     * @param searchType 查询类型
     */
    private void getCatalogRequest(String eisbn, String searchType) {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("ISBN", eisbn);
            paramJson.put("SearchType", searchType);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo());
            parameter.addEncryptParameter("json", paramJson.toString());
            Call<BaseResult<List<DocCatalogBean>>> getLiteratureContentsCall = NetworkService.getInstance().getAPI().
                    getLiteratureContents("http://learning.example/books/mobile.zaction?command=bookContents", parameter.getParameter());
            // The reply comes back to onRequestSuc or onRequestFail tagged with TASK_ID1.
            addToNonUiCallEnqueue(getLiteratureContentsCall, this, false, this, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        if (taskId == BasicConfig.TASK_ID1) {
            BaseResult<List<DocCatalogBean>> baseResult = (BaseResult<List<DocCatalogBean>>) response.body();
            // Only result 1 fills the menu, and any other code leaves it empty without a message.
            if (baseResult.getResult() == 1) {
                // The cast requires getData to hold an ArrayList; any other List type throws
                // ClassCastException here.
                VideoCatalogFragment videoCatalogFragment = VideoCatalogFragment.newInstance((ArrayList<DocCatalogBean>) baseResult.getData());
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.menu_frame, videoCatalogFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        // The server's text is shown for any task. Only a failed catalog request closes the
        // screen.
        if (!TextUtils.isEmpty(strToShow)) {
            Toast.makeText(BaseApplication.getAppContext(), strToShow, Toast.LENGTH_SHORT).show();
        }
        if (taskId == BasicConfig.TASK_ID1) {
            finish();
        }
    }

    @Override
    public void clickCatalog(DocCatalogBean catalog) {
        if (addRelationLibResFragment != null) {
            // Asks the resource fragment to load its list for the clicked catalog id.
            addRelationLibResFragment.getCourseVideoList("", catalog.getId(), 0, false);
        }
        // The menu is closed 50 ms later through a Handler on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getSlidingMenu().showContent();
            }
        }, 50);
    }

    @Override
    public void notifyOpenCatalog(boolean isOpen) {
        // true opens the catalog menu and false returns to the content, whether or not sliding was
        // enabled in onCreate.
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
