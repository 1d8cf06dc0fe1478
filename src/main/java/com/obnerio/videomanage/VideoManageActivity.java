/*
 * Lists the logged-in user's downloaded and in-progress videos grouped by book, and lets the user
 * select and delete them. initView loads groups (VideoItemBean) and their child videos (VideoBean)
 * from the database into mData, and gives each child a parent link back to its group. The
 * item-click listener and the all-check button keep three things in step: each item's isCheck
 * flag, the selectVideos list, and the all-check icon plus its tag. Deleting removes files,
 * database rows and adapter rows, and posts analytics statements. A main-thread event subscriber
 * applies download progress and state changes to the matching child and writes it back to the
 * database.
 */
package com.obnerio.videomanage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.video.download.DownloadVideoManager;
import com.common.video.download.DownloadVideoState;
import com.common.video.download.event.DownloadVideoEvent;
import com.common.xapi.XApiUtil;
import com.common.xapi.bean.ResourceInfo;
import com.common.xapi.bean.XApiBean;
import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.FileUtils;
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
import com.obnerio.utils.CreateVideoDownloadUtil;
import com.obnerio.videomanage.adapter.VideoDownloadAdapter;
import com.obnerio.videomanage.model.VideoItemBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Selection state lives in three places that every handler must update together: isCheck on groups
 * and children, the selectVideos list, and the ivAllCheck image and tag.
 */
public class VideoManageActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * The label shows the number of selected videos; changeDeleteButton sets it after every
     * selection change.
     */
    @BindView(R.id.delete_all)
    Button deleteAll;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rightview)
    TextView rightview;
    /**
     * Its tag holds the string "allChecked" or "notAllChecked", and the all-check click branch
     * reads that tag to decide which way to toggle.
     */
    @BindView(R.id.iv_all_check)
    ImageView ivAllCheck;
    @BindView(R.id.tv_sdcard_space)
    TextView tvSdcardSpace;
    /**
     * Hidden by default and made visible only while the adapter is in edit mode.
     */
    @BindView(R.id.delete_group)
    Group deleteGroup;
    private VideoDownloadAdapter adapter;
    /**
     * Name of the entry point that opened this screen. It is sent as the analytics activityName,
     * chooses the activityId, and is saved and restored across recreation under the key
     * "position".
     */
    private String position;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_video_download_manage;
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    /**
     * position is read from the saved state when one exists and otherwise from the launching
     * intent extra. Either way it is assigned before super.onCreate runs, with tracing started
     * before it and ended after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        if (savedInstanceState != null) {
            position = savedInstanceState.getString("position");
        } else {
            position = getIntent().getStringExtra("position");
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    /**
     * One VideoItemBean per book. Its children are the VideoBean rows shown under it. This is the
     * same list instance passed to the adapter, so changes here show after a notify call.
     */
    private List<VideoItemBean> mData = new ArrayList<>();
    /**
     * Child videos currently chosen for deletion. Membership is tested with indexOf and remove,
     * which use equals, and adds are guarded so an item appears at most once.
     */
    private List<VideoBean> selectVideos = new ArrayList<>();

    @Override
    protected void initView() {
        // Posts an "Attended" statement. activityId is "downloadManage" when position equals the
        // download-management label and "personal" for any other value, including null.
        XApiUtil.postStatement(XApiBean.builder()
                .action("Attended")
                .actionName("视频管理")
                .activityId("下载管理".equals(position) ? "downloadManage" : "personal")
                .activityType("videoManage")
                .activityName(position)
                .build());

        tvTitle.setText(R.string.v_manager);

        // With no logged-in user, beanList is null, mData stays empty and the adapter shows
        // nothing.
        List<VideoBean> beanList = UserService.getInstance().getLoginUser() != null ?
                DatabaseHelper.getInstance().videoDao().getBookNameList(UserService.getInstance().getLoginUser().getUID()) : null;
        if (beanList != null && beanList.size() > 0) {
            for (VideoBean videoBean : beanList) {
                VideoItemBean videoItemBean = new VideoItemBean();
                videoItemBean._id = videoBean._id;
                videoItemBean.id = videoBean.id;
                videoItemBean.serviceBookId = videoBean.serviceBookId;
                videoItemBean.bookName = videoBean.bookName;
                // A group with no stored cover falls back to the local book's logo file. If the
                // book row is missing, bookImagePath stays unset.
                if (StringUtils.isEmpty(videoBean.bookImagePath)) {
                    // An empty serviceBookId is looked up as book id 0; any other value is parsed
                    // as an integer.
                    BookBean bookItem = DatabaseHelper.getInstance().bookDao().getLocalBook((StringUtils.isEmpty(videoBean.serviceBookId) ? 0 : Integer.parseInt(videoBean.serviceBookId)), UserService.getInstance().getLoginUser().getUID());
                    if (bookItem != null) {
                        videoItemBean.bookImagePath = bookItem.getLogofile();
                    }
                } else {
                    videoItemBean.bookImagePath = videoBean.bookImagePath;
                }
                // Each child gets a parent reference to its group so that child clicks and
                // deletions can reach the group's flag and child list.
                List<VideoBean> lst = DatabaseHelper.getInstance().videoDao().getVideoList(videoBean.serviceBookId, UserService.getInstance().getLoginUser().getUID());
                if (lst != null && lst.size() > 0) {
                    for (VideoBean item : lst) {
                        item.parent = videoItemBean;
                    }
                }
                videoItemBean.setChildren(lst);
                mData.add(videoItemBean);
            }
        }

        adapter = new VideoDownloadAdapter(mData);
        // The clicked object is either a group (VideoItemBean) or a single video (VideoBean), and
        // each case updates the selection differently.
        adapter.setOnItemClickListener(new VideoDownloadAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                try {
                    if (o instanceof VideoItemBean) {
                        VideoItemBean videoItemBean = (VideoItemBean) o;
                        // Toggling a group sets every child to the group's new state and adds
                        // those children to, or removes them from, selectVideos.
                        if (videoItemBean.isCheck) {
                            videoItemBean.isCheck = false;
                            if (videoItemBean.getChildItemList() != null && videoItemBean.getChildItemList().size() > 0) {
                                for (int i = 0, len = videoItemBean.getChildItemList().size(); i < len; i++) {
                                    VideoBean item = (VideoBean) videoItemBean.getChildItemList().get(i);
                                    item.isCheck = false;
                                    selectVideos.remove(item);
                                }
                            }
                        } else {
                            videoItemBean.isCheck = true;
                            if (videoItemBean.getChildItemList() != null && videoItemBean.getChildItemList().size() > 0) {
                                for (int i = 0, len = videoItemBean.getChildItemList().size(); i < len; i++) {
                                    VideoBean item = (VideoBean) videoItemBean.getChildItemList().get(i);
                                    item.isCheck = true;
                                    // Children that are already selected are not added again, so
                                    // selecting a group never duplicates entries.
                                    if (selectVideos.indexOf(item) == -1) {
                                        selectVideos.add(item);
                                    }
                                }
                            }
                        }
                    } else if (o instanceof VideoBean) {
                        VideoBean videoItem = (VideoBean) o;
                        // Membership in selectVideos, not the child's own isCheck, decides whether
                        // this click selects or deselects.
                        if (selectVideos.indexOf(videoItem) != -1) {
                            videoItem.isCheck = false;
                            // Deselecting any child always unchecks its group, because the group
                            // can no longer be fully selected.
                            videoItem.parent.isCheck = false;
                            selectVideos.remove(videoItem);
                        } else {
                            videoItem.isCheck = true;
                            selectVideos.add(videoItem);

                            VideoItemBean videoItemBean = (VideoItemBean) videoItem.parent;
                            // The group becomes checked only if every child is now checked. For
                            // example, with 3 children of which 2 were already checked, checking
                            // the third sets the group to true; with only 1 of 3 checked, it stays
                            // false.
                            boolean isAllCheck = true;
                            if (videoItemBean.getChildItemList() != null && videoItemBean.getChildItemList().size() > 0) {
                                for (int i = 0, len = videoItemBean.getChildItemList().size(); i < len; i++) {
                                    VideoBean item = (VideoBean) videoItemBean.getChildItemList().get(i);
                                    if (!item.isCheck) {
                                        isAllCheck = false;
                                        break;
                                    }
                                }
                            }
                            videoItemBean.isCheck = isAllCheck;
                        }
                    }

                    // Recomputes the all-check state from the group flags. With an empty mData the
                    // loop never clears isChecked, so the icon shows as checked.
                    boolean isChecked = true;
                    for (int i = 0, len = mData.size(); i < len; i++) {
                        if (mData.get(i) instanceof VideoItemBean) {
                            if (!((VideoItemBean) mData.get(i)).isCheck) {
                                isChecked = false;
                                break;
                            }
                        }
                    }

                    if (isChecked) {
                        ivAllCheck.setImageResource(R.mipmap.cat_checkbox_h);
                        // The tag mirrors the icon so the all-check click branch can read the
                        // current state without comparing drawables.
                        ivAllCheck.setTag("allChecked");
                    } else {
                        ivAllCheck.setImageResource(R.mipmap.cat_checkbox);
                        ivAllCheck.setTag("notAllChecked");
                    }
                    changeDeleteButton();

                    // A full refresh is used because one click can change a group row and all of
                    // its child rows at once.
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Turning off change animations stops rows from flashing when download progress calls
        // notifyItemChanged repeatedly. The cast relies on the RecyclerView's default animator
        // being a SimpleItemAnimator.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // 不播放notifyItemChange的动画
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);

        recyclerView.setAdapter(adapter);

        // Free storage text is shown when available; an empty result hides the label.
        String spaceSize = FileUtils.getSdcardUsableSpace();
        if (StringUtils.isEmpty(spaceSize)) {
            tvSdcardSpace.setVisibility(View.GONE);
        } else {
            tvSdcardSpace.setText(spaceSize);
        }
    }

    /**
     * Handles back, all-check (icon or text), delete and the edit/complete toggle. Every path
     * calls the two tracking exit hooks before it returns.
     */
    @OnClick({R.id.iv_back, R.id.iv_all_check, R.id.tv_all_check, R.id.delete_all, R.id.rightview})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_all_check:
            case R.id.tv_all_check:
                // With nothing listed, the click returns early. It still calls both exit hooks so
                // the tracking enter and exit calls stay paired.
                if (mData == null || mData.size() == 0) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Already all checked: clear the selection and uncheck every group and child.
                if (TextUtils.equals("allChecked", (String) ivAllCheck.getTag())) {
                    selectVideos.clear();
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i) instanceof VideoItemBean) {
                            mData.get(i).isCheck = false;
                            if (mData.get(i) != null && mData.get(i).getChildItemList() != null && mData.get(i).getChildItemList().size() != 0) {
                                for (int j = 0; j < mData.get(i).getChildItemList().size(); j++) {
                                    VideoBean videoBean = (VideoBean) mData.get(i).getChildItemList().get(j);
                                    videoBean.isCheck = false;
                                }
                            } else {
                                continue;
                            }
                        }
                    }
                    ivAllCheck.setImageResource(R.mipmap.cat_checkbox);
                    ivAllCheck.setTag("notAllChecked");
                } else {
                    // Otherwise select every group and every child, adding only children not yet
                    // in selectVideos.
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i) instanceof VideoItemBean && mData.get(i) != null) {
                            mData.get(i).isCheck = true;
                            if (mData.get(i).getChildItemList() != null && mData.get(i).getChildItemList().size() > 0) {
                                for (int j = 0; j < mData.get(i).getChildItemList().size(); j++) {
                                    VideoBean videoBean = (VideoBean) mData.get(i).getChildItemList().get(j);
                                    videoBean.isCheck = true;
                                    if (selectVideos.indexOf(videoBean) == -1) {
                                        selectVideos.add(videoBean);
                                    }
                                }
                            }
                        }
                    }
                    ivAllCheck.setImageResource(R.mipmap.cat_checkbox_h);
                    ivAllCheck.setTag("allChecked");
                }
                changeDeleteButton();
                adapter.notifyDataSetChanged();
                break;
            case R.id.delete_all:
                try {
                    // With no selection, a single-button prompt is shown and nothing is deleted.
                    if (selectVideos.size() == 0) {

                        AlertDialog dialog = new AlertDialog.Builder(this)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }).setCancelable(false).setMessage("请选择视频").show();

                        // Dialog buttons exist only after show(), so the colour is set after the
                        // builder call rather than on the builder.
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                    } else {

                        // The confirm dialog cannot be dismissed by tapping outside, so the user
                        // must choose confirm or cancel.
                        AlertDialog dialog = new AlertDialog.Builder(this)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            List<XApiBean> list = new ArrayList<>();
                                            for (VideoBean videoBean : selectVideos) {
                                                // A finished download only needs its file and its
                                                // database row removed.
                                                if (videoBean.downLoadStatus == DownloadVideoState.FINISHED.value()) {

                                                    // Video files are stored at
                                                    // rootPath/serviceBookId/path. The same path is
                                                    // built in the other branch.
                                                    File file = new File(UserService.getInstance().getRootPath() + File.separator + videoBean.getServiceBookId() + File.separator + videoBean.getPath());
                                                    if (file.exists())
                                                        file.delete();
                                                    DatabaseHelper.getInstance().videoDao().deleteByIdAndPath(videoBean.serviceBookId, videoBean.path, videoBean.userId);

                                                } else {
                                                    // An unfinished download is removed from the
                                                    // download manager before its files are deleted.
                                                    DownloadVideoManager.getInstance().removeDownload(CreateVideoDownloadUtil.getInstance().getDownloadVideoInfo(videoBean));

                                                    File file = new File(UserService.getInstance().getRootPath() + File.separator + videoBean.getServiceBookId() + File.separator + videoBean.getPath());
                                                    // An unfinished download may also have a partial
                                                    // file at the same path with ".tmp" appended, so
                                                    // both are removed.
                                                    File fileTmp = new File(UserService.getInstance().getRootPath() + File.separator + videoBean.getServiceBookId() + File.separator + videoBean.getPath() + ".tmp");
                                                    if (file.exists())
                                                        file.delete();
                                                    if (fileTmp.exists())
                                                        fileTmp.delete();
                                                    DatabaseHelper.getInstance().videoDao().deleteByIdAndPath(videoBean.serviceBookId, videoBean.path, videoBean.userId);
                                                }
                                                // Broadcasts the deleted video under the
                                                // "deleteVideoInManage" key so other subscribers can
                                                // react.
                                                EventBusUtils.sendEvent(new Event<VideoBean>("deleteVideoInManage", videoBean));
                                                if (videoBean.parent != null) {
                                                    VideoItemBean videoItemBean = (VideoItemBean) videoBean.parent;
                                                    // The video is removed from its group's child list
                                                    // and, if present, from the adapter's list by its
                                                    // own index there.
                                                    videoItemBean.getChildItemList().remove(videoBean);
                                                    int videoPosition = adapter.getDataList().indexOf(videoBean);
                                                    if (videoPosition != -1) {
                                                        adapter.removedItem(videoPosition);
                                                    }
                                                    // A group left with no children is also removed from
                                                    // the adapter, at its index in mData.
                                                    if (videoItemBean.getChildItemList() == null || videoItemBean.getChildItemList().size() == 0) {
                                                        int itemPosition = mData.indexOf(videoItemBean);
                                                        if (itemPosition != -1) {
                                                            adapter.removedItem(itemPosition);
                                                        }
                                                    }
                                                }
                                                // 【XAPI】删除视频
                                                ResourceInfo resourceInfo = new ResourceInfo();
                                                resourceInfo.setBookName(videoBean.bookName);
                                                resourceInfo.setIsbn(videoBean.isbn);
                                                resourceInfo.setResourceType("video");
                                                resourceInfo.setName(videoBean.name);
                                                resourceInfo.setPath(videoBean.path);
                                                // Maps the download state to the status text sent
                                                // with the statement. Any state not listed leaves
                                                // the status as an empty string.
                                                String status = "";
                                                if (videoBean.downLoadStatus == DownloadVideoState.FINISHED.value()) {
                                                    status = "下载完成";
                                                } else if (videoBean.downLoadStatus == DownloadVideoState.STARTED.value()) {
                                                    status = "下载中";
                                                } else if (videoBean.downLoadStatus == DownloadVideoState.STOPPED.value()) {
                                                    status = "暂停中";
                                                } else if (videoBean.downLoadStatus == DownloadVideoState.WAITING.value() || videoBean.downLoadStatus == DownloadVideoState.WIFISTOP.value()) {
                                                    status = "等待中";
                                                } else if (videoBean.downLoadStatus == DownloadVideoState.ERROR.value()) {
                                                    status = "下载出错";
                                                }
                                                resourceInfo.setStatus(status);
                                                resourceInfo.setPosition("视频管理");
                                                list.add(XApiBean.builder()
                                                        .action("Deleted")
                                                        .actionName("删除视频")
                                                        .activityId(videoBean.serviceBookId)
                                                        .activityType("video")
                                                        .activityName(videoBean.name)
                                                        .resourceInfo(resourceInfo)
                                                        .build());
                                            }
                                            // All deletion statements are collected during the
                                            // loop and posted in one call.
                                            XApiUtil.postStatementList(list);

                                            // After deleting, the selection and the all-check
                                            // icon, tag and delete button are reset to the empty
                                            // state.
                                            selectVideos.clear();
                                            ivAllCheck.setImageResource(R.mipmap.cat_checkbox);
                                            ivAllCheck.setTag("notAllChecked");
                                            changeDeleteButton();
                                            adapter.notifyDataSetChanged();
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }).setCancelable(false).setMessage("确定要删除所选视频吗").show();

                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rightview:
                if (rightview != null) {
                    // Edit mode is tracked only by the label text. The literal edit label means
                    // "not editing", and any other text means editing is on.
                    if ("编辑".equals(rightview.getText().toString())) {
                        rightview.setText(getString(R.string.complete));
                        if (adapter != null) {
                            adapter.setEditMode(true);
                            adapter.notifyDataSetChanged();
                            deleteGroup.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Leaving edit mode clears every group and child flag, then resets the
                        // selection, icon, tag and delete button, so nothing stays selected for
                        // the next edit session.
                        for (int i = 0; i < mData.size(); i++) {
                            if (mData.get(i) instanceof VideoItemBean) {
                                VideoItemBean vi = (VideoItemBean) mData.get(i);
                                vi.isCheck = false;
                                if (vi.children != null && vi.children.size() > 0) {
                                    for (VideoBean video : vi.children) {
                                        video.isCheck = false;
                                    }
                                }
                            }
                        }
                        rightview.setText("编辑");
                        adapter.setEditMode(false);
                        adapter.notifyDataSetChanged();
                        deleteGroup.setVisibility(View.GONE);

                        selectVideos.clear();
                        ivAllCheck.setImageResource(R.mipmap.cat_checkbox);
                        ivAllCheck.setTag("notAllChecked");
                        changeDeleteButton();
                    }
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Runs on the main thread, so it can change views and list items directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(DownloadVideoEvent event) {
        try {
            int position = -1;
            // The download id holds the book id and the video path joined by "~~&". str[0] is
            // matched against a group's serviceBookId and str[1] against a child's path.
            String[] str = event.getDownloadInfo().getDownloadId().split("~~&");
            if (mData != null && mData.size() > 0) {
                // The loop does not break, so if several groups share a serviceBookId, the last
                // one wins. With no match, the event is ignored.
                for (int i = 0, len = mData.size(); i < len; i++) {
                    if (mData.get(i) instanceof VideoItemBean) {
                        if (TextUtils.equals(str[0], mData.get(i).serviceBookId)) {
                            position = i;
                        }
                    }
                }
                if (position == -1) {
                    return;
                }

                VideoBean videoBean = null;
                for (VideoBean item : mData.get(position).children) {
                    if (TextUtils.equals(item.path, str[1])) {
                        videoBean = item;
                        break;
                    }
                }
                if (videoBean != null) {
                    // The state is always copied from the event; completed and total sizes are
                    // updated only while the event reports loading.
                    videoBean.downLoadStatus = event.getDownloadInfo().getState();
                    if (event.isLoading()) {
                        videoBean.completeSize = event.getCurrent();
                        videoBean.videoSize = event.getTotal();
                    }

                    // Saves the updated child to the database: if a row already exists for this
                    // book, path and user, its primary id is copied so update targets that row;
                    // otherwise a new row is inserted.
                    VideoBean dbVideoBean = DatabaseHelper.getInstance().videoDao().getLocalVideoBean(videoBean.serviceBookId, videoBean.path, videoBean.userId);
                    if (dbVideoBean != null) {
                        videoBean.setPriId(dbVideoBean.getPriId());
                        DatabaseHelper.getInstance().videoDao().update(videoBean);
                    } else {
                        DatabaseHelper.getInstance().videoDao().insert(videoBean);
                    }

                    // Refreshes only the affected row rather than the whole list.
                    int index = mData.indexOf(videoBean);
                    if (index != -1) {
                        adapter.notifyItemChanged(index);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With 3 selected videos, the label becomes "删除(3)" with the active background. With none
     * selected, it shows the plain label and the inactive background.
     */
    private void changeDeleteButton() {
        if (selectVideos != null && selectVideos.size() > 0) {
            deleteAll.setText(String.format("删除(%s)", selectVideos.size()));
            deleteAll.setBackgroundResource(R.drawable.shape_download);
        } else {
            deleteAll.setText("删除");
            deleteAll.setBackgroundResource(R.drawable.bt_download_background_not_select);
        }
    }

    /**
     * Stores position under the same key that onCreate reads back after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle state) {
        state.putString("position", position);
        super.onSaveInstanceState(state);
    }

    /**
     * Passes every key event straight to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lifecycle override wraps its super call with the tracing begin and end hooks.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // The stopped notice is sent before super.onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
