/*
 * Shows the download-management screen for one book. It reads the book id, name, cover path,
 * update flag and entry label from saved state or the launching intent, then fills a header and a
 * hint text and builds two tabs (video and model downloads) whose fragments get flags derived from
 * the book's video.xml and 3dmodel.xml. The delete and update buttons each confirm in a dialog,
 * then on an io thread stop the book's video and model downloads, delete their rows and remove the
 * book's directory and zip files, passing a Boolean back to the main thread. On success, delete
 * resets the stored book row and posts a statement, while update resets the row, takes the file
 * version from the cached shelf list and restarts the book download; each then sends an event bus
 * message and closes the screen. The bookId field drives every step and is kept across recreation
 * by onSaveInstanceState.
 */
package com.obnerio.manage;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.download.DownloadManager;
import com.common.download.DownloadState;
import com.common.model.download.DownloadModelManager;
import com.common.video.download.DownloadVideoManager;
import com.common.xapi.XApiUtil;
import com.common.xapi.bean.BookInfo;
import com.common.xapi.bean.XApiBean;
import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.OnMultiClickListener;
import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.DirectoryUtil;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.entities.VideoBean;
import com.obnerio.database.service.UserService;
import com.obnerio.main.R;
import com.obnerio.manage.adapter.FragmentViewPagerAdatper;
import com.obnerio.modelmanage.ModelManageActivity;
import com.obnerio.utils.CreateDownloadUtil;
import com.obnerio.utils.FileAcessUtil;
import com.obnerio.utils.ModelParse;
import com.obnerio.utils.SharedPreferencesList;
import com.obnerio.utils.VideoParse;
import com.obnerio.videomanage.VideoManageActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理
 */
public class BookDownloadManageActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.iv_book)
    ImageView ivBook;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.group_update)
    Group groupUpdate;
    @BindView(R.id.all_group_update)
    Group allGroupUpdate;
    @BindView(R.id.tv_toast)
    TextView tvToast;
    @BindView(R.id.tv_update_toast)
    TextView tvUpdateToast;
    @BindView(R.id.iv_pop_menu)
    ImageView ivPopMenu;
    /**
     * Numeric book id held as text. Lookups parse it with Integer.parseInt and use 0 when it is
     * empty, and file paths embed it as a folder name under the user's root path.
     */
    private String bookId;
    private String bookName;
    private String bookImagePath;
    /**
     * Tab titles are matched by index to the fragment list built in initView: index 0 is the video
     * tab and index 1 the model tab, so both lists must keep the same order.
     */
    private String[] titles = {"视频下载", "模型下载"};
    /**
     * Created lazily by showQueryWindow and set back to null by its dismiss listener, so each
     * opening after a dismissal builds a new window.
     */
    private PopupWindow mOptionsPopWindow;
    /**
     * Label of the screen that opened this one; it becomes the statement's activityName and also
     * selects its activityId in initView.
     */
    private String position;
    /**
     * Drives the visibility of the update row and is one of the three conditions that show the
     * whole hint group.
     */
    private boolean hasUpdate = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_download_manage_layout;
    }


    /**
     * Values are taken from the saved bundle when the activity is being recreated, otherwise from
     * the intent, and are set before super.onCreate runs. The bundle keys must match the ones
     * written in onSaveInstanceState.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        if (savedInstanceState != null) {
            bookId = savedInstanceState.getString("bookId");
            bookName = savedInstanceState.getString("bookName");
            bookImagePath = savedInstanceState.getString("bookImagePath");
            hasUpdate = savedInstanceState.getBoolean("hasUpdate",false);
            position = savedInstanceState.getString("position");
        } else {
            bookId = getIntent().getStringExtra("bookId");
            bookName = getIntent().getStringExtra("bookName");
            bookImagePath = getIntent().getStringExtra("bookImagePath");
            hasUpdate = getIntent().getBooleanExtra("hasUpdate",false);
            position = getIntent().getStringExtra("position");
        }

        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        // An empty bookId looks up id 0, while a non-numeric one makes parseInt throw. When no row
        // is found, tempBookInfo stays empty but the statement below is still posted.
        BookBean bookBean = DatabaseHelper.getInstance().bookDao().getLocalBook(StringUtils.isEmpty(bookId) ? 0 : Integer.parseInt(bookId), UserService.getInstance().getLoginUser().getUID());
        BookInfo tempBookInfo = new BookInfo();
        if(bookBean != null){
            tempBookInfo.setBookName(bookBean.getName());
            tempBookInfo.setIsbn(bookBean.getNotEncryptIsbn());
            tempBookInfo.setSize(bookBean.getEbooksize());
        }
        // activityId is "bookshelf" only when position equals that exact label; any other value,
        // including null, yields "inBook".
        XApiUtil.postStatement(
                XApiBean.builder()
                        .action("Attended")
                        .actionName("下载管理")
                        .activityId("书架打开".equals(position) ? "bookshelf" : "inBook")
                        .activityType("downloadManage")
                        .activityName(position)
                        .bookInfo(tempBookInfo)
                        .build()
        );
        // Without a cover path the default icon is shown and no request is made; otherwise the
        // relative path is appended to a fixed base URL, with a rounded 5-unit corner, a loading
        // placeholder and the default icon on error.
        if (StringUtils.isEmpty(bookImagePath)) {
            ivBook.setImageResource(R.mipmap.ic_book_default);
        } else {
            String bookUrlImg = "http://books.example/" + bookImagePath;
            ImageLoader.getInstance().loadImage(this, ImageConfigImpl.builder()
                    .imageView(ivBook)
                    .url(bookUrlImg)
                    .isImageRadius(true)
                    .imageRadius(5)
                    .placeholder(R.mipmap.ic_book_loading)
                    .errorPic(R.mipmap.ic_book_default)
                    .build());
        }
        tvName.setText(bookName);
        // hasUpdate controls only this row; the larger group below is decided separately.
        if (hasUpdate) {
            groupUpdate.setVisibility(View.VISIBLE);
        } else {
            groupUpdate.setVisibility(View.GONE);
        }
        // Both XML files share one outer try block. A failure reading video.xml is caught on its
        // own, so 3dmodel.xml is still checked; a file that fails to read leaves its flag false.
        InputStream inputStream = null;
        InputStream inputStream1 = null;
        boolean isNeedDownload = false;
        boolean model3D = false;
        try {
            // The file is looked up as root + separator + bookId + separator + "video.xml"; when
            // the lookup returns null the video flag stays false.
            File file = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), File.separator + bookId + File.separator + "video.xml");
            if (file != null) {
                try {
                    inputStream = new FileInputStream(file);
                    List<VideoBean> videoBeans = VideoParse.getInstance().readFromXml(inputStream, bookId);
                    // The video flag is set only when parsing yields at least one video; an empty
                    // or null list leaves it false.
                    if (videoBeans != null && videoBeans.size() > 0) {
                        isNeedDownload = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            File file1 = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), File.separator + bookId + File.separator + "3dmodel.xml");
            if (file1 != null) {
                inputStream1 = new FileInputStream(file1);
                // model3D takes whatever the parser reports for the model list. If opening the
                // stream throws, control jumps to the outer catch with model3D still false.
                model3D = ModelParse.getInstance().isNeedDownload(inputStream1);
            }
         } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not parsing succeeded, closing whichever of the two streams was
            // opened.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (inputStream1 != null) {
                    inputStream1.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The hint is chosen by the two flags: both true gives the combined video-and-model text,
        // only one gives its own text, and when neither is set the text is left as the layout
        // defines it.
        if(isNeedDownload && model3D){
            tvToast.setText("本书视频和模型需单独下载，删除图书同时删除视频和模型");
        }else if(isNeedDownload){
            tvToast.setText("本书视频需单独下载，删除图书同时删除视频");
        }else if(model3D){
            tvToast.setText("本书模型需单独下载，删除图书同时删除模型");
        }
        // The whole hint group appears if any one of the three conditions holds, for example
        // hasUpdate true with no videos or models.
        if(model3D || isNeedDownload || hasUpdate){
            allGroupUpdate.setVisibility(View.VISIBLE);
        }else{
            allGroupUpdate.setVisibility(View.GONE);
        }
        List<Fragment> fragments = new ArrayList<>();
        // Each fragment gets its own flag, so the video tab receives isNeedDownload and the model
        // tab receives model3D.
        fragments.add(BookVideoDownloadFragment.newInstance(bookId, bookImagePath, isNeedDownload));
        fragments.add(BookModelDownloadFragment.newInstance(bookId, bookImagePath, model3D));
        FragmentViewPagerAdatper fragmentViewPagerAdatper = new FragmentViewPagerAdatper(getSupportFragmentManager(), fragments);
        fragmentViewPagerAdatper.setTitles(titles);
        viewPager.setAdapter(fragmentViewPagerAdatper);
        // Tab labels come from the adapter's titles, so setTitles must happen before the pager is
        // attached to the tabs.
        tabs.setupWithViewPager(viewPager);
    }

    /**
     * Single handler for the back, delete, update and popup-menu views; the instrumentation enter
     * and exit calls bracket the whole switch.
     */
    @OnClick({R.id.ic_back, R.id.tv_delete, R.id.click_update, R.id.iv_pop_menu})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.ic_back:
                finish();
                break;
            // Delete asks for confirmation first; nothing is removed until the positive button is
            // pressed.
            case R.id.tv_delete: {//删除
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.promption);
                builder.setMessage(R.string.certain_delete);
                builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The emitter sends true, or false if any step throws. On false accept
                        // only shows a failure toast; the book row is not reset, no event is sent
                        // and the screen stays open. doFinally still hides the loading view.
                        Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                                try {
                                    // Video work is stopped before its rows are deleted, then
                                    // model work likewise, and only after that are the book
                                    // directory and both archive files removed.
                                    DownloadVideoManager.getInstance().stopById(bookId);
                                    DatabaseHelper.getInstance().videoDao().deleteById(bookId, UserService.getInstance().getLoginUser().getUID());
                                    DownloadModelManager.getInstance().stopById(bookId);
                                    DatabaseHelper.getInstance().catalogModelDao().deleteById(bookId, UserService.getInstance().getLoginUser().getUID());
                                    FileAcessUtil.removeBookDirById(bookId);
                                    // Archive paths sit directly under the root path; for bookId
                                    // "42" they are root/42.zip and the partial root/42.zip.tmp,
                                    // and each is deleted only if it exists.
                                    String zipTempPath = UserService.getInstance().getRootPath() + File.separator + bookId + ".zip.tmp";
                                    String zipPath = UserService.getInstance().getRootPath() + File.separator + bookId + ".zip";
                                    File bookFile = new File(zipPath);
                                    if(bookFile.exists()){
                                        bookFile.delete();
                                    }
                                    File bookTmpFile = new File(zipTempPath);
                                    if(bookTmpFile.exists()){
                                        bookTmpFile.delete();
                                    }
                                    emitter.onNext(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    emitter.onNext(false);
                                }
                                emitter.onComplete();
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe(disposable -> showLoading())
                                .doFinally(() -> dismissLoading())
                                .as(bindLifecycle())
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean isSuccess) throws Exception {
                                        if (!isSuccess) {
                                            showToast("删除失败");
                                            return;
                                        }
                                        try {
                                            // The row is read again on the main thread after the
                                            // files are gone, using the same 0 fallback for an
                                            // empty id.
                                            BookBean bookBean = DatabaseHelper.getInstance().bookDao().getLocalBook(StringUtils.isEmpty(bookId) ? 0 : Integer.parseInt(bookId), UserService.getInstance().getLoginUser().getUID());
                                            BookInfo tempBookInfo = new BookInfo();
                                            if(bookBean != null){
                                                tempBookInfo.setBookName(bookBean.getName());
                                                tempBookInfo.setIsbn(bookBean.getNotEncryptIsbn());
                                                tempBookInfo.setSize(bookBean.getEbooksize());
                                                // The status text records the state at deletion time
                                                // and must be captured before the reset below
                                                // overwrites downstatus. WAITING and WIFISTOP both
                                                // map to the same waiting text, and any other state
                                                // leaves the text empty.
                                                String status = "";
                                                if (bookBean.getDownstatus() == DownloadState.FINISHED.value()) {
                                                    status = "下载完成";
                                                } else if (bookBean.getDownstatus() == DownloadState.UNZIP.value()) {
                                                    status = "解压中";
                                                } else if (bookBean.getDownstatus() == DownloadState.STARTED.value()) {
                                                    status = "下载中";
                                                } else if (bookBean.getDownstatus() == DownloadState.STOPPED.value()) {
                                                    status = "暂停中";
                                                } else if (bookBean.getDownstatus() == DownloadState.WAITING.value() || bookBean.getDownstatus() == DownloadState.WIFISTOP.value()) {
                                                    status = "等待中";
                                                } else if (bookBean.getDownstatus() == DownloadState.ERROR.value()) {
                                                    status = "下载出错";
                                                }
                                                tempBookInfo.setStatus(status);
                                                // Resets the row to undownloaded with zero completed
                                                // size and no pending update. When a newer file
                                                // version is stored, it becomes the current version
                                                // before the row is saved.
                                                bookBean.setDownstatus(DownloadState.UNDOWNLOAD.value());
                                                bookBean.setCompleteSize(0L);
                                                bookBean.setHaveUpdate(false);
                                                if (!StringUtils.isEmpty(bookBean.getNewFileVersion())) {
                                                    bookBean.setFileversion(bookBean.getNewFileVersion());
                                                }
                                                DatabaseHelper.getInstance().bookDao().update(bookBean);
                                            }
                                            // The statement is posted even when the row is
                                            // missing, then falling back to bookId and bookName
                                            // for its id and name.
                                            XApiUtil.postStatement(
                                                    XApiBean.builder()
                                                            .action("Deleted")
                                                            .actionName("删除图书")
                                                            .activityId(bookBean != null ? String.valueOf(bookBean.getId()) : bookId)
                                                            .activityType("book")
                                                            .activityName(bookBean != null ? bookBean.getName() : bookName)
                                                            .bookInfo(tempBookInfo)
                                                            .build()
                                            );
                                            // Loading is hidden here before the toast and again by
                                            // doFinally once the stream ends.
                                            dismissLoading();
                                            showToast("删除成功");
                                            // The event carries the book id so listeners elsewhere
                                            // can react to this book's deletion before the screen
                                            // closes.
                                            EventBusUtils.sendEvent(new Event<>("deleteBookSuccess", bookId));
                                            finish();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        /* User clicked Cancel */
                        SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                    }
                });

                builder.create().show();
            }
            break;
            case R.id.iv_pop_menu:
                showQueryWindow();
                break;
            // Update runs the same cleanup as delete, except that the book directory is removed
            // before the downloads are stopped and their rows deleted.
            case R.id.click_update: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("确认更新图书" + bookName + "吗？");
                builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                                try {
                                    FileAcessUtil.removeBookDirById(bookId);
                                    DownloadVideoManager.getInstance().stopById(bookId);
                                    DatabaseHelper.getInstance().videoDao().deleteById(bookId, UserService.getInstance().getLoginUser().getUID());
                                    DownloadModelManager.getInstance().stopById(bookId);
                                    DatabaseHelper.getInstance().catalogModelDao().deleteById(bookId, UserService.getInstance().getLoginUser().getUID());
                                    String zipTempPath = UserService.getInstance().getRootPath() + File.separator + bookId + ".zip.tmp";
                                    String zipPath = UserService.getInstance().getRootPath() + File.separator + bookId + ".zip";
                                    File bookFile = new File(zipPath);
                                    if(bookFile.exists()){
                                        bookFile.delete();
                                    }
                                    File bookTmpFile = new File(zipTempPath);
                                    if(bookTmpFile.exists()){
                                        bookTmpFile.delete();
                                    }
                                    emitter.onNext(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    emitter.onNext(false);
                                }
                                emitter.onComplete();
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe(disposable -> showLoading())
                                .doFinally(() -> dismissLoading())
                                .as(bindLifecycle())
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean isSuccess) throws Exception {
                                        if (!isSuccess) {
                                            showToast("更新失败");
                                            return;
                                        }
                                        // The event is sent before the row is read, so listeners
                                        // hear of the update even if the row turns out to be
                                        // missing.
                                        EventBusUtils.sendEvent(new Event<>("updateBookSuccess", bookId));
                                        BookBean bookBean = DatabaseHelper.getInstance().bookDao().getLocalBook(StringUtils.isEmpty(bookId) ? 0 : Integer.parseInt(bookId), UserService.getInstance().getLoginUser().getUID());
                                        if (bookBean != null) {
                                            // The cached shelf list is searched for the first
                                            // entry whose id equals the parsed bookId; an empty
                                            // bookId never matches and so never reaches parseInt.
                                            List<BookBean> catalog = SharedPreferencesList.getDataList("bookShelfData");
                                            BookBean find = null;
                                            if (catalog != null) {
                                                for (BookBean data : catalog) {
                                                    if (data != null && !StringUtils.isEmpty(bookId) && Integer.parseInt(bookId) == data.getId()) {
                                                        find = data;
                                                        break;
                                                    }
                                                }
                                            }
                                            // With a match, its newFileVersion is used when
                                            // non-empty, else its fileversion; for example a match
                                            // with new version "3" and version "2" stores "3".
                                            // Without a match the row keeps its own version.
                                            if (find != null) {
                                                if (!StringUtils.isEmpty(find.getNewFileVersion())) {
                                                    bookBean.setFileversion(find.getNewFileVersion());
                                                } else {
                                                    bookBean.setFileversion(find.getFileversion());
                                                }
                                            }
                                            // Progress and state are reset before saving, so the
                                            // download built from this row starts again from zero.
                                            bookBean.setCompleteSize(0L);
                                            bookBean.setDownstatus(DownloadState.UNDOWNLOAD.value());
                                            DatabaseHelper.getInstance().bookDao().update(bookBean);
                                            DownloadManager.getInstance().startDownload(CreateDownloadUtil.createDownloadInfo(bookBean));
                                        }
                                        // The screen closes after a successful cleanup whether or
                                        // not a row was found to restart.
                                        finish();
                                    }
                                });
                        // The dialog is closed right away while the cleanup continues in the
                        // background.
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                    }
                });

                builder.setNegativeButton(R.string.not_update, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        /* User clicked Cancel */
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                    }
                });
                builder.create().show();
            }
            break;

        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // 弹出窗
    private View popView = null;

    /**
     * Builds the popup view and window on first use, or again after a dismissal cleared them, then
     * shows the window next to the menu icon. The view must exist before the window because the
     * window wraps it.
     */
    private void showQueryWindow() {
        if (popView == null) {
            // 给View添加一个点击事件
            // 获取自定义布局文件pop_manage.xml的视图
            popView = LayoutInflater.from(this).inflate(R.layout.pop_manage, null);
            View view = popView.findViewById(R.id.view_click_video);
            View view1 = popView.findViewById(R.id.view_click_model);
            // Opens the video manager screen and closes the popup; any failure is only logged.
            view.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    try {
                        Intent intent = new Intent(BookDownloadManageActivity.this, VideoManageActivity.class);
                        intent.putExtra("position", "下载管理");
                        startActivity(intent);
                        if (mOptionsPopWindow != null) {
                            mOptionsPopWindow.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Opens the model manager screen with its own position label and closes the popup; any
            // failure is only logged.
            view1.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    try {
                        Intent intent = new Intent(BookDownloadManageActivity.this, ModelManageActivity.class);
                        intent.putExtra("position", "个人中心");
                        startActivity(intent);
                        if (mOptionsPopWindow != null) {
                            mOptionsPopWindow.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        if (mOptionsPopWindow == null) {
            // The wrap-content size is replaced below by a fixed 150 by 100 dp. The window is
            // focusable and outside-touchable, so a touch outside it dismisses it.
            mOptionsPopWindow = new PopupWindow(popView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mOptionsPopWindow
                    .setBackgroundDrawable(new ColorDrawable(0));
            // 使能够获取到焦点
            mOptionsPopWindow.setFocusable(true);
            // 设置弹出窗口的宽高
            mOptionsPopWindow.setWidth(DeviceUtil.dip2px(150f));
            mOptionsPopWindow.setHeight(DeviceUtil.dip2px(100f));
            mOptionsPopWindow.setOutsideTouchable(true);
            // 设置消失监听
            mOptionsPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing both references here is what makes the next showQueryWindow call
                    // inflate a new view and create a new window.
                    if (popView != null) popView = null;
                    mOptionsPopWindow = null;
                    System.gc();
                }
            });
            mOptionsPopWindow.setTouchable(true);
            mOptionsPopWindow.update();
        }

        // The position is computed from the anchor icon and the popup content, then moved 25 dp to
        // the left while keeping the computed vertical position.
        int[] loc = DeviceUtil.calculatePopWindowPos(ivPopMenu, popView);
        mOptionsPopWindow.showAtLocation(ivPopMenu, Gravity.NO_GRAVITY,
                loc[0] - DeviceUtil.dip2px(25f), loc[1]);
    }

    /**
     * Writes the same five keys that onCreate reads back when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("bookId", bookId);
        outState.putString("bookName", bookName);
        outState.putString("bookImagePath", bookImagePath);
        outState.putString("position",position);
        outState.putBoolean("hasUpdate",hasUpdate);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling is left entirely to the base class.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The restart, resume, start and stop overrides only add instrumentation calls around the
     * matching super call and change no screen state.
     */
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
