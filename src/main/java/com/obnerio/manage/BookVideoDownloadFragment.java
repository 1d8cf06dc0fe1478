/*
 * Shows one book's videos in a download-management tab, where the user can select videos and start
 * downloads, play finished ones and delete them. initView reads the fragment arguments. It then
 * either shows an empty message or builds the adapter and asks the presenter to load the list,
 * which comes back through showData into mData. Download progress arrives as DownloadVideoEvent on
 * the main thread, is matched to a row by book id and path, is saved to the video table, and
 * refreshes that row. Generic Events keep the select-all icon and the download button in sync and
 * apply deletions made on other screens. setVideoAllCheck recomputes the select-all state after
 * each change to mData.
 */
package com.obnerio.manage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.download.DownloadState;
import com.common.video.download.DownloadVideoManager;
import com.common.video.download.DownloadVideoState;
import com.common.video.download.event.DownloadVideoEvent;
import com.common.xapi.XApiUtil;
import com.common.xapi.bean.ResourceInfo;
import com.common.xapi.bean.XApiBean;
import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.DirectoryUtil;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.FileUtils;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.reader.video.VideoActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.orhanobut.logger.Logger;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.entities.VideoBean;
import com.obnerio.database.service.UserService;
import com.obnerio.main.R;
import com.obnerio.manage.adapter.VideoManageAdapter;
import com.obnerio.manage.mvp.VideoContract;
import com.obnerio.manage.mvp.VideoPresenter;
import com.obnerio.manage.utils.VideoUtil;
import com.obnerio.utils.CreateVideoDownloadUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 书籍下载详情的【视频】tab
 */
public class BookVideoDownloadFragment extends BaseMvpFragment<VideoPresenter> implements VideoContract.View {

    /**
     * These views are assigned by the generated binding class and set back to null when it
     * unbinds.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_all_check)
    ImageView ivAllCheck;
    @BindView(R.id.tv_not_has_download)
    TextView tvNotHasDownload;
    @BindView(R.id.tv_all_check)
    TextView tvAllCheck;
    @BindView(R.id.group_bottom)
    Group groupBottom;
    @BindView(R.id.tv_sdcard_space)
    TextView tvSdcardSpace;
    @BindView(R.id.downloadAll)
    Button downloadAll;

    /**
     * Mirrors the select-all icon. It is flipped by the select-all click, set from the
     * refreshVideoAllCheck event, and recomputed by setVideoAllCheck.
     */
    private boolean isAllCheck = false;
    /**
     * Handed to the adapter once in initView and afterwards only changed in place (clear, addAll,
     * per-item setters), each time followed by an adapter notify.
     */
    private List<VideoBean> mData = new ArrayList<>();
    private VideoManageAdapter adapter;
    /**
     * When false, the list and bottom bar are hidden and adapter is never created, so the click
     * handlers return early before touching it.
     */
    private boolean hasVideo;
    private String bookImagePath;
    private String bookId;

    /**
     * The values go into the arguments bundle, which initView reads back, so they are kept if the
     * platform recreates the fragment.
     */
    public static BookVideoDownloadFragment newInstance(String bookId, String bookImagePath,boolean hasVideo) {
        BookVideoDownloadFragment fragment = new BookVideoDownloadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("bookImagePath", bookImagePath);
        bundle.putBoolean("hasVideo",hasVideo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_download_layout;
    }

    @Override
    protected void initView() {
        // An empty space string hides the label instead of showing a blank one.
        String sdcardUsableSpace = FileUtils.getSdcardUsableSpace();
        if (StringUtils.isEmpty(sdcardUsableSpace)) {
            tvSdcardSpace.setVisibility(View.GONE);
        } else {
            tvSdcardSpace.setText(sdcardUsableSpace);
        }

        bookId = getArguments().getString("bookId");
        hasVideo = getArguments().getBoolean("hasVideo");
        bookImagePath = getArguments().getString("bookImagePath");

        if(!hasVideo){
            recyclerView.setVisibility(View.GONE);
            // The shared "nothing downloaded" format string gets the word for video inserted into
            // it.
            tvNotHasDownload.setText(String.format(getString(R.string.not_have_download_longly),"视频"));
            tvNotHasDownload.setVisibility(View.VISIBLE);
            groupBottom.setVisibility(View.GONE);
        }else {
            groupBottom.setVisibility(View.VISIBLE);
            tvNotHasDownload.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // With a cache size of 0, rows scrolled off screen are not kept bound, so they are
            // rebound with current progress when they return.
            recyclerView.setItemViewCacheSize(0);
            adapter = new VideoManageAdapter();
            adapter.setmData(mData);
            adapter.setOnItemClickListener(new VideoManageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position, VideoBean videoBean) {
                    // Only rows whose status equals FINISHED open the player. Rows in any other
                    // state ignore taps.
                    if(videoBean.downLoadStatus == DownloadVideoState.FINISHED.value()){
                        String path = videoBean.path;
                        String bookId = videoBean.serviceBookId;
                        String eisbn = videoBean.isbn;
                        String title = videoBean.name;
                        try {
                            //判断文件是否存在
                            File pathFile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), "/" + bookId + "/" + path);
                            // The file is resolved under the user root as
                            // "/<serviceBookId>/<path>". A null result means nothing is launched.
                            if (pathFile != null) {
                                // The player gets the absolute file path, the current system date
                                // as begin_time, an empty title and isEncryption set to true.
                                Intent intent = new Intent(getActivity(), VideoActivity.class);
                                intent.putExtra("video_url", pathFile.getAbsolutePath());
                                intent.putExtra("begin_time", DateUtils.getSystemDate());
                                intent.putExtra("eisbn", eisbn);
                                intent.putExtra("title", "");
                                intent.putExtra("path", path);
                                intent.putExtra("bookName",videoBean.bookName);
                                intent.putExtra("bookId",videoBean.serviceBookId);
                                intent.putExtra("filePath",videoBean.path);
                                intent.putExtra("type","video");
                                intent.putExtra("activityName","视频");
                                intent.putExtra("isEncryption",true);
                                startActivityForResult(intent, 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            adapter.setOnItemDeleteListener(new VideoManageAdapter.OnItemDeleteListener() {
                @Override
                public void onItemDeleteClick(View v, final int position,final VideoBean videoBean) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.promption);
                    builder.setMessage("确定要删除视频 " + videoBean.getName() + "吗？");
                    builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                showLoading();
                                // deleteVideoFile removes the database row and the file. The list
                                // entry is then reset to UNDOWNLOAD, zero size, clickable and
                                // unchecked, so the row can be selected again.
                                deleteVideoFile(videoBean);
                                mData.get(position).setDownLoadStatus(DownloadVideoState.UNDOWNLOAD.value());
                                mData.get(position).setCompleteSize(0);
                                mData.get(position).isClickalbe = true;
                                mData.get(position).setCheck(false);
                                // Passing true here, unlike the false passed when a download
                                // starts, lets the parent node be checked again now that the video
                                // is downloadable.
                                VideoUtil.setParentNodeChecked(mData.get(position), true);
                                setVideoAllCheck();
                                adapter.notifyDataSetChanged();

                                // An empty bookId looks up book 0. A non-numeric bookId throws
                                // NumberFormatException, which is caught below after the list has
                                // already been reset, so no statement is posted.
                                BookBean localBookBean = DatabaseHelper.getInstance().bookDao().getLocalBook(!StringUtils.isEmpty(bookId) ? Integer.parseInt(bookId) : 0 , UserService.getInstance().getLoginUser().getUID());
                                ResourceInfo resourceInfo = null;
                                // Without a local book record, the statement is posted with a null
                                // resourceInfo.
                                if(localBookBean != null){
                                    resourceInfo = new ResourceInfo();
                                    resourceInfo.setBookName(localBookBean.getName());
                                    resourceInfo.setIsbn(localBookBean.getNotEncryptIsbn());
                                    resourceInfo.setResourceType("video");
                                    resourceInfo.setName(mData.get(position).name);
                                    resourceInfo.setPath(mData.get(position).path);
                                    resourceInfo.setStatus("下载完成");
                                    resourceInfo.setPosition("下载管理");
                                }
                                XApiUtil.postStatement(XApiBean.builder()
                                        .action("Deleted")
                                        .actionName("删除视频")
                                        .activityId(bookId)
                                        .activityType("video")
                                        .activityName(mData.get(position).name)
                                        .resourceInfo(resourceInfo)
                                        .build());
                                dismissLoading();
                            } catch (Exception e) {
                                e.printStackTrace();
                                dismissLoading();
                            }
                            // This tracking call runs whether the delete succeeded or threw.
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                    builder.create().show();
                }
            });
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            recyclerView.setAdapter(adapter);
            // The result comes back through showData.
            presenter.loadData(bookId);
        }
    }

    @Override
    protected VideoPresenter createPresenter() {
        return new VideoPresenter();
    }

    @Override
    public void showData(List<VideoBean> data) {
        // Clearing first means null or empty data empties the list. The select-all state is only
        // recomputed when there is data, so on empty the icon keeps its previous look.
        mData.clear();
        if(data != null && data.size() > 0){
            mData.addAll(data);
            setVideoAllCheck();
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.downloadAll, R.id.iv_all_check, R.id.tv_all_check})
    public void onClick(View view) {
        // Each early return below also calls the exit and tracking methods, so every enter is
        // matched by exactly one exit.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.downloadAll:
                //下载的点击事件
                if(!hasVideo){
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Holds the rows the user ticked. It is emptied after the loop so the next press
                // starts from no selection.
                List<VideoBean> checkedList = adapter.getCheckedList();
                if(checkedList != null && checkedList.size() > 0){
                    //开启下载并改变状态
                    List<XApiBean> xApiBeans = new ArrayList<>();
                    // The book record is read once and reused for every statement built in the
                    // loop.
                    BookBean bookBean = DatabaseHelper.getInstance().bookDao().getLocalBook(StringUtils.isEmpty(bookId) ? 0 : Integer.parseInt(bookId), UserService.getInstance().getLoginUser().getUID());
                    for(VideoBean videoBean : checkedList){
                        // Rows already marked not clickable are skipped, so pressing again does
                        // not restart their downloads.
                        if(videoBean.isClickalbe == false){
                            continue;
                        }
                        // The row is reset to WAITING with zero progress and locked before the
                        // download starts, so its first progress event updates a clean state.
                        videoBean.downLoadStatus = DownloadState.WAITING.value();
                        videoBean.completeSize = 0;
                        videoBean.isClickalbe = false;
                        videoBean.bookImagePath = bookImagePath;
                        //开始下载时，更新父节点的选中状态
                        VideoUtil.setParentNodeChecked(videoBean,false);
                        // The bean is saved before startDownload, so a record exists when progress
                        // events begin.
                        CreateVideoDownloadUtil.getInstance().saveVideoBean(videoBean);
                        DownloadVideoManager.getInstance().startDownload(CreateVideoDownloadUtil.getInstance().getDownloadVideoInfo(videoBean));
                        ResourceInfo info = null;
                        if(bookBean != null){
                            info = new ResourceInfo();
                            info.setBookName(bookBean.getName());
                            info.setIsbn(bookBean.getNotEncryptIsbn());
                            info.setResourceType("video");
                            info.setName(videoBean.name);
                            info.setPath(videoBean.path);
                            info.setPosition("下载管理");
                        }
                        XApiBean xApiBean = XApiBean.builder()
                                .action("Downloaded")
                                .actionName("下载视频")
                                .activityId(bookId)
                                .activityType("video")
                                .activityName(videoBean.name)
                                .resourceInfo(info)
                                .build();
                        xApiBeans.add(xApiBean);
                    }
                    // All statements go out as one list. If every checked row was skipped, the
                    // list is empty.
                    XApiUtil.postStatementList(xApiBeans);
                    adapter.getCheckedList().clear();

                    setVideoAllCheck();

                    adapter.notifyDataSetChanged();

                    // After the checked list is cleared, the button falls back to its unselected
                    // label and background.
                    refreshDownloadButton();
                }
                break;
            case R.id.iv_all_check:
            case R.id.tv_all_check:
                if(!hasVideo){
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (isAllCheck) {
                    isAllCheck = false;
                    ivAllCheck.setImageResource(R.mipmap.ic_radio_check);
                } else {
                    isAllCheck = true;
                    ivAllCheck.setImageResource(R.mipmap.ic_radio_checked);
                }
                // setAllCheck applies the new flag to every row and updates the adapter's checked
                // list, which refreshDownloadButton then counts.
                VideoUtil.setAllCheck(mData, isAllCheck,adapter.getCheckedList());
                adapter.notifyDataSetChanged();

                refreshDownloadButton();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        if (TextUtils.equals(event.getAction(), "refreshVideoAllCheck")) {
            refreshDownloadButton();
            // The payload must be a Boolean. A null payload would fail on unboxing here.
            boolean isAllCheck = (boolean) event.getData();
            if (isAllCheck) {
                ivAllCheck.setImageResource(R.mipmap.ic_radio_checked);
            } else {
                ivAllCheck.setImageResource(R.mipmap.ic_radio_check);
            }
            this.isAllCheck = isAllCheck;
        } else if( TextUtils.equals(event.getAction(),"deleteVideoInManage")){
            try {
                VideoBean videoBean = (VideoBean) event.getData();
                if(videoBean != null){
                    // Deletions for other books are ignored.
                    if(!TextUtils.equals(bookId,videoBean.serviceBookId)){
                       return;
                    }
                    // The row is located with indexOf, so it depends on VideoBean equality. A miss
                    // gives -1, makes get throw, and the exception is caught below.
                    int indexOf = mData.indexOf(videoBean);
                    mData.get(indexOf).setDownLoadStatus(DownloadVideoState.UNDOWNLOAD.value());
                    mData.get(indexOf).setCompleteSize(0);
                    mData.get(indexOf).isClickalbe = true;
                    mData.get(indexOf).setCheck(false);
                    VideoUtil.setParentNodeChecked(mData.get(indexOf), true);
                    setVideoAllCheck();
                    adapter.notifyDataSetChanged();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置全选点击状态
     */
    public void setVideoAllCheck() {
        // There are three outcomes from the two helper results. Both true gives a checked,
        // clickable icon. isAllCheck false gives an unchecked, clickable icon. isAllCheck true
        // with isAllCheckClickAble false gives a disabled, unclickable icon.
        if(!VideoUtil.isAllCheck(mData) || VideoUtil.isAllCheckClickAble(mData)){
            if(VideoUtil.isAllCheck(mData) && VideoUtil.isAllCheckClickAble(mData)){
                isAllCheck = true;
                ivAllCheck.setImageResource(R.mipmap.ic_radio_checked);
                ivAllCheck.setClickable(true);
                tvAllCheck.setClickable(true);
            }else{
                isAllCheck = false;
                ivAllCheck.setImageResource(R.mipmap.ic_radio_check);
                ivAllCheck.setClickable(true);
                tvAllCheck.setClickable(true);
            }
        }else{
            isAllCheck = false;
            ivAllCheck.setImageResource(R.mipmap.ic_radio_disable);
            ivAllCheck.setClickable(false);
            tvAllCheck.setClickable(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(DownloadVideoEvent event) {
        // The download id holds "<bookId>~~&<path>". Index 0 filters by book, and index 1 is
        // matched against each row's path, so the separator must be present.
        String[] splitBookIdAndVideoPath = event.getDownloadInfo().getDownloadId().split("~~&");
        if(!TextUtils.equals(bookId,splitBookIdAndVideoPath[0])){
            return;
        }
        int position = -1;
        VideoBean downloadBean = null;
        // A linear scan takes the first row whose path matches. position stays -1 if none match,
        // and the event is then dropped.
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                if (TextUtils.equals(mData.get(i).path, splitBookIdAndVideoPath[1])) {
                    downloadBean = mData.get(i);
                    position = i;
                    break;
                }
            }
        }
        if (position != -1) {
            Logger.d("name:" + downloadBean.getName()
                    + ", downloadState:" + event.getDownloadInfo().getState());
            // userId is set before the database lookup because the lookup key includes it.
            downloadBean.userId = UserService.getInstance().getLoginUser().getUID();
            //切换状态
            downloadBean.downLoadStatus = event.getDownloadInfo().getState();
            // Progress and total size are updated only while loading. Other events change only the
            // status.
            if (event.isLoading()) {
                downloadBean.completeSize = event.getCurrent();
                downloadBean.videoSize = event.getTotal();
            }
            //存数据库
            if(downloadBean != null){
                //数据库中存在数据把id带上
                VideoBean localVideoBean = DatabaseHelper.getInstance().videoDao().getLocalVideoBean(downloadBean.serviceBookId, downloadBean.path, downloadBean.userId);
                if(localVideoBean != null){
                    downloadBean.setPriId(localVideoBean.getPriId());
                    DatabaseHelper.getInstance().videoDao().update(downloadBean);
                }else{
                    //不存在数据库则添加数据
                    DatabaseHelper.getInstance().videoDao().insert(downloadBean);
                }
            }
            // Only the changed row is rebound, not the whole list.
            adapter.notifyItemChanged(position);
        }
    }

    private void deleteVideoFile(VideoBean videoBean){
        //先删除数据库中的内容，再删除文件
        DatabaseHelper.getInstance().videoDao().deleteByIdAndPath(videoBean.serviceBookId, videoBean.path, UserService.getInstance().getLoginUser().getUID());
        // The path is built as root + separator + serviceBookId + separator + path, matching the
        // per-book layout the player uses.
        String filePath = UserService.getInstance().getRootPath() + File.separator + videoBean.serviceBookId + File.separator + videoBean.path;
        //判断文件是否存在
        File file = new File(filePath);
        // A missing file is not an error. Only the database row is removed in that case.
        if(file.exists()){
            file.delete();
        }

        //通知其他界面视频已删除
        EventBusUtils.sendEvent(new Event<VideoBean>("typeDeleteVideo",videoBean));
        videoBean.isClickalbe = true;
        videoBean.isCheck = false;
        videoBean.completeSize = 0;

    }

    private void refreshDownloadButton(){
        try {
            if (adapter.getCheckedList() != null && adapter.getCheckedList().size() > 0) {
                // The label shows the selected count. For example, 3 checked rows give "下载所选视频(3)"
                // with the active background.
                downloadAll.setText(String.format("下载所选视频(%s)", adapter.getCheckedList().size()));
                downloadAll.setBackgroundResource(R.drawable.bt_download_background);
            } else {
                downloadAll.setText("下载所选视频");
                downloadAll.setBackgroundResource(R.drawable.bt_download_background_not_select);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
