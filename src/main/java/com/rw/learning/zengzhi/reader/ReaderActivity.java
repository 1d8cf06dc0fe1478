/*
 * Hosts the book reader: a sliding catalog menu behind a MainReaderFragment content pane, plus a
 * floating button that opens the QR scanner. Book id, file type, eisbn, resource flag and scan
 * state come from the launching Intent on first start and from the saved Bundle after recreation;
 * onSaveInstanceState writes the same keys back. The activity relays events both ways: catalog and
 * note picks go to the content fragment, while bookmark, note and video-download updates go to the
 * catalog. finish sends a reading log with the start and end times before closing. onResume
 * registers the download-progress callback and onDestroy clears it.
 */
package com.rw.learning.zengzhi.reader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.obnerio.elearning.R;
import com.rw.learning.utils.CameraCanUseUtils;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.downloadvideo.DownloadVideoManager;
import com.rw.learning.zengzhi.downloadvideo.VideoBean;
import com.rw.learning.zengzhi.floatwindowview.FloatWindowManager;
import com.rw.learning.zengzhi.floatwindowview.FloatWindowView;
import com.rw.learning.zengzhi.qrcode.QRcodeCaptureActivity;
import com.rw.learning.zengzhi.reader.catalog.CatalogBean;
import com.rw.learning.zengzhi.reader.catalog.CatalogFragment;
import com.rw.learning.zengzhi.reader.log.DataSendUtil;
import com.rw.learning.zengzhi.slidingmenu.SlidingFragmentActivity;
import com.rw.learning.zengzhi.slidingmenu.SlidingMenu;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.umeng.analytics.MobclickAgent;
import com.wlx.common.util.DeviceUtil;

public class ReaderActivity extends SlidingFragmentActivity implements
        MainReaderFragment.ReaderFragmentInterface, CatalogFragment.CatalogFragmentInterface, DownloadVideoManager.UpdateViewInterface {
    public String bookId = "";  //书籍的id
    public String mEisbn = "";  //书籍的eisbn号
    public String isResource = null;
    /**
     * True when opened from a scan; only then is qrcodeId read from the Intent or Bundle.
     */
    private boolean isScanOpen = false;
    public MainReaderFragment mContent;
    private CatalogFragment mMenu;
    private String qrcodeId;
    private SlidingMenu sm;
    private int fileType;//文件类型
    public String beginTime;//开始阅读的时间
    public String endTime;//结束阅读的时间
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken on every onCreate and not saved in the Bundle, so after recreation the interval
        // sent in finish starts from the new instance.
        beginTime = ReaderUtil.getDateFromat(System.currentTimeMillis());
        // set the Above View
        setContentView(R.layout.responsive_content_frame);
        // Saved values take priority over the Intent; fileType falls back to 0 when absent.
        if (savedInstanceState != null) {
            bookId = savedInstanceState.getString("bookId");
            fileType = savedInstanceState.getInt("fileType", 0);
            mEisbn = savedInstanceState.getString("eisbn");
            isResource = savedInstanceState.getString("isResource");
            isScanOpen = savedInstanceState.getBoolean("isScanOpen", false);
            if (isScanOpen) {
                qrcodeId = savedInstanceState.getString("qrcodeId");
            }
        } else {
            bookId = getIntent().getStringExtra("bookId");
            fileType = getIntent().getIntExtra("fileType", 0);
            mEisbn = getIntent().getStringExtra("eisbn");
            isResource = getIntent().getStringExtra("isResource");
            isScanOpen = getIntent().getBooleanExtra("isScanOpen", false);
            if (isScanOpen) {
                qrcodeId = getIntent().getStringExtra("qrcodeId");
            }
        }
        //如果epub文件 eisbn号码没有,给个mock数据

        if (mEisbn == null || mEisbn.isEmpty()) {
            // A null or empty eisbn is replaced by a fixed non-empty value, so later calls that
            // take the eisbn, such as the reading log in finish, receive one.
            mEisbn = "1122_3344_5566";
        }
        // set the Behind View
        if (findViewById(R.id.menu_frame) == null) {
            // With no menu_frame in the content layout, the catalog lives in the behind view and
            // opens by an edge swipe. If the content layout already has menu_frame, a blank behind
            // view is set and sliding is turned off.
            setBehindContentView(R.layout.menu_frame);
            getSlidingMenu().setSlidingEnabled(true);
            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        } else {
            // add a dummy view
            View v = new View(this);
            setBehindContentView(v);
            getSlidingMenu().setSlidingEnabled(false);
            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }

        // configure the SlidingMenu
        mMenu = new CatalogFragment(bookId, fileType);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.menu_frame, mMenu).commit();

        sm = getSlidingMenu();
        // On tablets the content pane keeps half the screen width visible while the menu is open;
        // on phones that offset comes from a dimension resource.
        if (Utils2_1.isPad()) {
            sm.setBehindOffset(DeviceUtil.SCREEN_WIDTH / 2);
        } else {
            sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        }
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);

        sm.setBehindScrollScale(0.25f);
        sm.setFadeDegree(0.25f);

        ReaderUtil.resetCommonCSS(bookId);

        // After recreation the fragment manager returns the existing content fragment under the
        // key stored in onSaveInstanceState; a new one is built from constructor arguments only
        // when none comes back.
        if (savedInstanceState != null) {
            //恢复重建Fragment，不要传递构造函数中参数
            mContent = (MainReaderFragment) getSupportFragmentManager()
                    .getFragment(savedInstanceState, "mContent");
        }
        if (mContent == null) {
            mContent = new MainReaderFragment(bookId, mEisbn, isScanOpen, qrcodeId, isResource);
        }

        // set the Above View
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, mContent).commit();

        // The open and close listeners keep the content's menu icon in step with the menu state.
        sm.setOnOpenListener(new SlidingMenu.OnOpenListener() {

            @Override
            public void onOpen() {
                mContent.refreshOpenSlidingMenuIcon(true);
            }
        });

        sm.setOnCloseListener(new SlidingMenu.OnCloseListener() {

            @Override
            public void onClose() {
                mContent.refreshOpenSlidingMenuIcon(false);
            }
        });
        // The floating button starts the scanner for a result only when the camera can be opened;
        // otherwise a non-cancelable dialog shows the camera error.
        FloatWindowManager.showFloatWindow(this, new FloatWindowView.onFloatWindowViewClickedListener() {
            @Override
            public void onFloatWindowViewClicked() {
                if (CameraCanUseUtils.isCameraCanUse()) {
                    QRcodeCaptureActivity.shwoQrcodeScanForResult(ReaderActivity.this, 2, 1);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ReaderActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
                    builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(@NonNull DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setCancelable(false)
                            .setMessage(R.string.qrcode_scan_camera_error_result)
                            .show();

                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared encrypted-media map and flushes this book's media. The download
        // callback is cleared only if it still points to this activity, so one registered later by
        // another instance is left in place.
        FloatWindowManager.removeFloatWindow(this);
        ReaderUtil.ingoreEncryptMediaMap.clear();
        ReaderUtil.mediaFlush(bookId);
        if (DownloadVideoManager.getInstance().getUpdateViewInterface() == this) {
            DownloadVideoManager.getInstance().setUpdateViewInterface(null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The content fragment is stored by key so onCreate can get the same instance back instead
        // of building a new one.
        getSupportFragmentManager().putFragment(savedInstanceState, "mContent",
                mContent);
        savedInstanceState.putString("bookId", bookId);
        savedInstanceState.putInt("fileType", fileType);
        savedInstanceState.putString("eisbn", mEisbn);
        savedInstanceState.putString("isResource", isResource);
        savedInstanceState.putBoolean("isScanOpen", isScanOpen);
        savedInstanceState.putString("qrcodeId", qrcodeId);

    }

    /**
     * Called from the content fragment; hands the catalog the current article's page index and
     * type as a new CatalogBean.
     */
    @Override
    public void loadArticle(String pageIndex, int articleType) {

        CatalogBean currentCatalogBean = new CatalogBean();
        currentCatalogBean.id = pageIndex;
        currentCatalogBean.type = articleType;
        mMenu.setCatalogBean(currentCatalogBean);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void notifyBookMark() {

        mMenu.refreshBookMarkList();
    }

    @Override
    public void notifyNoteList() {

        mMenu.refreshNoteList();

    }

    /**
     * Loads the picked article, then slides the menu shut 50 ms later through a Handler on the
     * main thread.
     */
    @Override
    public void clickCatalog(CatalogBean catalog) {
        mContent.loadArticle(catalog);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getSlidingMenu().showContent();
            }
        }, 50);
    }

    @Override
    public void clickNote(NoteBean note) {
        // The note's page index and article type form the CatalogBean, so the article opens
        // scrolled to the note's uuid; the menu closes 50 ms later, as in clickCatalog.
        CatalogBean catalogBean = new CatalogBean();
        catalogBean.id = note.pageIndex;
        catalogBean.type = note.articleType;
        mContent.loadArticleAndScrollToUUID(catalogBean, note.uuid);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getSlidingMenu().showContent();
            }
        }, 50);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Every touch, before normal dispatch, records its coordinates on the content fragment and
        // goes to its gesture detector, so the detector sees events even when a child view
        // consumes them.
        mContent.setPopPosXAndY((int) ev.getX(), (int) ev.getY());

        if (mContent.mGestureDetector != null) {
            mContent.mGestureDetector.onTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);

    }

    @Override
    public synchronized boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open search view and consumes the key; only when no search view is
        // shown does the default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && mContent.mSearchView != null
                && mContent.mSearchView.isShown()) {
            mContent.mSearchView.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results, including the QR scan started from the floating button, are forwarded to the
        // content fragment.
        mContent.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Download callbacks: catalog updates go to the menu fragment, and a reload goes to the
     * content fragment.
     */
    @Override
    public void notifyVideoCatalog(VideoBean bean) {
        mMenu.notifyUpdateVideoCatalog(bean);
    }

    @Override
    public void notifyUpdateAllCheck(boolean isAllChecked) {
        mMenu.notifyUpdateVideoAllCheck(isAllChecked);
    }

    @Override
    public void notifyReloadVideo(String videoID, String videoPath, String state, String eisbn) {
        mContent.reloadVideo(videoID, videoPath, state, eisbn);
    }

    @Override
    public void notifyVideoCatalogDelete(VideoBean model) {
        mMenu.notifyVideoDelete(model);
    }

    @Override
    public void notifyOpenCatalog(boolean isOpen) {
        if (isOpen) {
            sm.showMenu();
        } else {
            sm.showContent();
        }
    }

    @Override
    public void finish() {
        endTime = ReaderUtil.getDateFromat(System.currentTimeMillis());
        // The log is sent only when both timestamps are non-empty; the book's rank data is then
        // updated before the activity finishes.
        if(beginTime!=null&&endTime!=null&&!beginTime.isEmpty()&&!endTime.isEmpty()){
            DataSendUtil.getInstance(this).createReaderLogAndSend(mEisbn,beginTime,endTime);
        }

        FloatWindowManager.removeFloatWindow(this);
        //epub摧毁之前直接更新rankdata表
        DBAdapter.getInstance(this).updataRankData(bookId);
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void refreshNote() {
        if (mContent != null) {
            mContent.refreshNote();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        //设置回调函数，进度刷新
        DownloadVideoManager.getInstance().setUpdateViewInterface(this);

        ReaderUtil.decryptVideo();

    }

    @Override
    protected void onPause() {
        super.onPause();
        ReaderUtil.mediaFlushPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        if (mContent != null) {
            // Passes the new action mode to the content fragment before the default handling runs.
            mContent.createActionMenu(mode);
        }
        super.onActionModeStarted(mode);
    }
}
