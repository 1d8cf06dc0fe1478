/*
 * Manages video downloads on a screen with two tabs. The in-progress tab shows the shared list of
 * the DownloadVideoManager singleton. The finished tab is grouped by book and rebuilt from
 * DBAdapter each time it opens. Each tab has its own edit mode, select-all toggle and delete
 * button, and a selection is kept both in each VideoBean's isDelete flag and in the adapter's
 * delete list, which every handler updates together. The in-progress tab also has a
 * start-all/pause-all toggle that writes the new status to the bean, the manager and the database,
 * and the finished tab can be filtered by a search keyword. initData uses the fields assigned in
 * findView, so findView must run first.
 */
package com.rw.learning.zengzhi.downloadvideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.unity.MediaDecryptUtil;
import com.wlx.common.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements NotifyDownloadedUpdate so the in-progress adapter can hand a finished VideoBean to
 * the finished-list adapter through notifyDownloadedUpdate.
 */
@SuppressLint({"ResourceAsColor", "NewApi"})
public class DownLoadVideoActivity extends BaseActivity implements VideoAdapter.NotifyDownloadedUpdate{
    private RelativeLayout llDownloading;// 下载中tab
    private RelativeLayout llDownloaded;// 已下载tab
    private ExpandableListView lvDownloaded;//已下载列表
    private ListView lvDownloading;
    private RelativeLayout rlDownloading;//下载列表
    private RelativeLayout rlDownloaded;//已下载列表
    private ImageView back;
    private TextView tvDownloading;//下载管理tab按钮
    private ImageView imDownloadingLine;//下载管理tab所在线
    private TextView tvDownloaded;//已下载tab按钮
    private ImageView imDownloadedLine;//已下载tab所在线
    private TextView manageButton;//下载中全部开始/全部暂停按钮
    private TextView firstVideoEdit;//下载中编辑/完成按钮
    private TextView firstDeleteVideo;//下载中删除按钮
    private TextView secondVideoEdit;//已下载编辑/完成按钮
    private TextView secondDeleteVideo;//已下载删除按钮
    private TextView firstAllCheck;//下载中全选按钮
    private TextView secondAllCheck;//已下载全选按钮
    private ImageView imageDivider;
    // Adapter for the in-progress tab; its delete list holds the beans picked in edit mode and is
    // emptied after a delete, on leaving edit mode and in onDestroy.
    private VideoAdapter videoAdapter;
    // Adapter for the finished tab; it is built on this activity's groupList and childList, so
    // changes made to them here show after notifyDataSetChanged.
    private VideoManageAdapter videoManageAdapter;
    // Kept index-aligned with childList: entry i is the book name for childList.get(i), and
    // deleteVideoFile removes both at the same index.
    private List<String> groupList = new ArrayList<String>();//分组组名
    private List<List<VideoBean>> childList = new ArrayList<List<VideoBean>>();//存放子列表
    private boolean isFirstEdit = false;//下载中编辑状态
    private boolean isSecondEdit = false;//下载完成编辑状态
    // Search box for the finished tab; the keyword is applied only when the IME search action
    // fires, not on each keystroke.
    private AutoCompleteTextView inputSearch;
    private ImageView imClear;//搜索框清空按钮
    // Resets the adapter filter but leaves the typed text in inputSearch.
    private TextView cancelSearch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_video_manage);
    }

    @Override
    protected void findView(){
        // Each lookup is cast to the type the listeners and initData use; a layout view of another
        // type fails here with ClassCastException.
        llDownloading = (RelativeLayout) findViewById(R.id.ll_downloading);
        llDownloaded = (RelativeLayout) findViewById(R.id.ll_downloaded);
        lvDownloaded = (ExpandableListView) findViewById(R.id.lv_downloaded);
        lvDownloading = (ListView) findViewById(R.id.lv_downloading);
        rlDownloading = (RelativeLayout) findViewById(R.id.rl_downloading);
        rlDownloaded = (RelativeLayout) findViewById(R.id.rl_downloaded);
        back = (ImageView) findViewById(R.id.seting_back);
        tvDownloading = (TextView) findViewById(R.id.tv_downloading);
        imDownloadingLine = (ImageView) findViewById(R.id.im_downloading_line);
        tvDownloaded = (TextView) findViewById(R.id.tv_downloaded);
        imDownloadedLine = (ImageView) findViewById(R.id.im_downloaded_line);
        manageButton = (TextView) findViewById(R.id.manage_button);
        firstVideoEdit = (TextView) findViewById(R.id.first_video_edit);
        firstDeleteVideo = (TextView) findViewById(R.id.first_delete_button);
        secondVideoEdit = (TextView) findViewById(R.id.second_video_edit);
        secondDeleteVideo = (TextView) findViewById(R.id.second_delete_button);
        firstAllCheck = (TextView) findViewById(R.id.first_all_check);
        secondAllCheck = (TextView) findViewById(R.id.second_all_check);
        imageDivider = (ImageView) findViewById(R.id.image_divider);
        inputSearch = (AutoCompleteTextView)findViewById(R.id.vedio_search_input);
        imClear = (ImageView)findViewById(R.id.im_clear);
        cancelSearch = (TextView)findViewById(R.id.cancle_search);
    }

    @Override
    protected void setListener(){
        llDownloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when this tab is hidden, so tapping the active tab does not reload the
                // list from the manager.
                if(rlDownloading.getVisibility() == View.GONE){
                    setTabBackground(true);
                    setDownloadingList();
                }
            }
        });
        llDownloaded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard: the finished list is rebuilt from the database only when switching
                // to it.
                if(rlDownloaded.getVisibility() == View.GONE){
                    setTabBackground(false);
                    setDownloadedList();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownLoadVideoActivity.this.finish();
            }
        });
        manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current label is the toggle state; start-all runs only when the
                // text equals R.string.all_start, any other text pauses all.
                if(getResources().getString(R.string.all_start).equals(((TextView)v).getText())){
                    // 判断手机当前网络状态
                    if(!DownloadVideoManager.getInstance().wifiCheck()){
                        // A failed network check leaves every bean, the label and the list
                        // untouched.
                        return;
                    }
                    // Each entry gets status 3 in three places, the bean, the manager through
                    // updateStatus with its index, and the database row keyed by serviceBookId and
                    // path, so list, manager and stored rows agree.
                    for(int i=0;i<DownloadVideoManager.getInstance().getDownloadList().size();i++){
                        VideoBean bean = DownloadVideoManager.getInstance().getDownloadList().get(i);
                        bean.downLoadStatus = 3;
                        DownloadVideoManager.getInstance().updateStatus(null, 3,i);
                        DBAdapter.getInstance(DownLoadVideoActivity.this).updateVideoStatusData(bean.serviceBookId,bean.path,3);
                    }
                    // Called once, after every entry already has status 3.
                    DownloadVideoManager.getInstance().startNextWaitingDownload();
                    manageButton.setText(getResources().getString(R.string.all_stop));
                }else{
                    // Pause-all mirrors start-all with status 1 and also pauses each bean's
                    // transfer by its key string.
                    for(int i=0;i<DownloadVideoManager.getInstance().getDownloadList().size();i++){
                        VideoBean bean = DownloadVideoManager.getInstance().getDownloadList().get(i);
                        bean.downLoadStatus = 1;
                        DownloadVideoManager.getInstance().updateStatus(null, 1,i);
                        DBAdapter.getInstance(DownLoadVideoActivity.this).updateVideoStatusData(bean.serviceBookId,bean.path,1);
                        DownloadVideoManager.getInstance().pauseDownload(bean.getKeyString());
                    }
                    DownloadVideoManager.getInstance().clearDownLoadBean();
                    manageButton.setText(getResources().getString(R.string.all_start));
                }
                // 通知数据改变
                videoAdapter.notifyDataSetChanged();
            }
        });
        firstVideoEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode hides start/pause while items are being picked; a delete list
                // that is already non-empty shows its count, e.g. 2 picked beans give the delete
                // text followed by (2).
                if(!isFirstEdit){
                    firstDeleteVideo.setVisibility(View.VISIBLE);
                    firstAllCheck.setVisibility(View.VISIBLE);
                    manageButton.setVisibility(View.INVISIBLE);
                    isFirstEdit = true;
                    if(videoAdapter.getDeleteList().size()>0){
                        firstDeleteVideo.setText(getResources().getString(R.string.v_delete)+"("+videoAdapter.getDeleteList().size()+")");
                    }
                    ((TextView)v).setText(getResources().getString(R.string.complete));
                }else{//退出编辑
                    // Leaving edit mode brings back start/pause and drops every selection through
                    // clearVideoDeleteChoose, which also resets the count label.
                    firstDeleteVideo.setVisibility(View.GONE);
                    firstAllCheck.setVisibility(View.GONE);
                    manageButton.setVisibility(View.VISIBLE);
                    isFirstEdit = false;
                    ((TextView)v).setText(getResources().getString(R.string.v_delete));
                    // 退出编辑，清除选中状态
                    clearVideoDeleteChoose(videoAdapter.getDeleteList(), firstDeleteVideo);
                }
                // The adapter gets the new mode before the redraw, so rows are drawn in that mode
                // on the same pass.
                videoAdapter.setEditStates(isFirstEdit);
                videoAdapter.notifyDataSetChanged();
            }
        });
        secondVideoEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the in-progress tab, but it also toggles the divider and has no
                // start/pause button to hide.
                if(!isSecondEdit){
                    secondDeleteVideo.setVisibility(View.VISIBLE);
                    secondAllCheck.setVisibility(View.VISIBLE);
                    imageDivider.setVisibility(View.VISIBLE);
                    isSecondEdit = true;
                    if(videoManageAdapter.getDeleteList().size()>0){
                        secondDeleteVideo.setText(getResources().getString(R.string.v_delete)+"("+videoManageAdapter.getDeleteList().size()+")");
                    }
                    ((TextView)v).setText(getResources().getString(R.string.complete));
                }else{//退出编辑
                    secondDeleteVideo.setVisibility(View.GONE);
                    secondAllCheck.setVisibility(View.GONE);
                    imageDivider.setVisibility(View.GONE);
                    isSecondEdit = false;
                    ((TextView)v).setText(getResources().getString(R.string.v_delete));
                    // 退出编辑，清除选中状态
                    clearVideoDeleteChoose(videoManageAdapter.getDeleteList(), secondDeleteVideo);
                }
                videoManageAdapter.setEditStates(isSecondEdit);
                videoManageAdapter.notifyDataSetChanged();
            }
        });
        firstDeleteVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection does nothing: no toast and no restart of the queue.
                if(videoAdapter.getDeleteList().size()>0){
                    for(VideoBean vb : videoAdapter.getDeleteList()){
                        // A bean at status 2 is paused and the manager's current bean is cleared
                        // before it is removed; beans with other statuses are removed directly.
                        if(vb.downLoadStatus == 2){
                            DownloadVideoManager.getInstance().pauseDownload(vb.getKeyString());
                            DownloadVideoManager.getInstance().clearDownLoadBean();
                        }
                        // Removal matches the bean object, so the delete list must hold the same
                        // objects as the manager's list; select-all adds them straight from
                        // getDownloadList.
                        DownloadVideoManager.getInstance().getDownloadList().remove(vb);
                        // 删除数据库的数据
                        DBAdapter.getInstance(DownLoadVideoActivity.this).deleteVideo(vb.serviceBookId,vb.path);
                        // 删除文件
                        File videoFile = new File(vb.getFilePathTmp());
                        // Only the temporary file path is deleted for in-progress items, while
                        // deleteVideoFile uses getFilePath for finished ones.
                        if(videoFile.exists()){
                            videoFile.delete();
                        }
                        // Reset so the bean carries no selection and zero progress if it is shown
                        // again.
                        vb.isDelete = false;
                        vb.completeSize = 0;
                        // Other screens are told the video is back to "undownload" and that its
                        // catalog entry was deleted; skipped when no interface is registered.
                        if(DownloadVideoManager.getInstance().getUpdateViewInterface()!=null){
                            DownloadVideoManager.getInstance().getUpdateViewInterface().notifyReloadVideo(vb.path, vb.path, "undownload", vb.isbn);
                            DownloadVideoManager.getInstance().getUpdateViewInterface().notifyVideoCatalogDelete(vb);
                        }
                    }
                    // Emptied only after the loop, so the list being iterated is never changed
                    // during the for-each.
                    videoAdapter.getDeleteList().clear();
                    // When the manager reports no current bean, for example after the bean at
                    // status 2 was deleted, the next waiting entry is started.
                    if(DownloadVideoManager.getInstance().getDownloadingBean() == null){
                        DownloadVideoManager.getInstance().startNextWaitingDownload();
                    }
                    firstDeleteVideo.setText(getResources().getString(R.string.v_delete));
                    Toast.makeText(DownLoadVideoActivity.this, getResources().getString(R.string.v_deleted), Toast.LENGTH_LONG).show();
                    videoAdapter.notifyDataSetChanged();
                }
            }
        });
        firstAllCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all is a toggle: if every bean in the manager's list is already flagged,
                // all are unflagged, otherwise all are flagged.
                if(VideoUtil.isAllDeleteCheck(DownloadVideoManager.getInstance().getDownloadList())){//已经全选的情况
                    //全不选
                    for(VideoBean bean : DownloadVideoManager.getInstance().getDownloadList()){
                        bean.isDelete = false;
                    }
                    videoAdapter.getDeleteList().clear();
                }else{
                    //点全选
                    for(VideoBean bean : DownloadVideoManager.getInstance().getDownloadList()){
                        bean.isDelete = true;
                        // The contains check stops beans picked one by one from being added twice,
                        // so the count shown equals the number of distinct beans.
                        if(!videoAdapter.getDeleteList().contains(bean)){
                            videoAdapter.getDeleteList().add(bean);
                        }
                    }
                }
                // E.g. 3 selected beans give the delete text followed by (3); zero falls back to
                // the plain text.
                if(videoAdapter.getDeleteList().size()>0){
                    firstDeleteVideo.setText(getResources().getString(R.string.v_delete)+"("+videoAdapter.getDeleteList().size()+")");
                }else{
                    firstDeleteVideo.setText(getResources().getString(R.string.v_delete));
                }
                videoAdapter.notifyDataSetChanged();
            }
        });

        secondDeleteVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(videoManageAdapter.getDeleteList().size()>0){
                    // The groupPosition stored on the bean is only a fallback; deleteVideoFile
                    // searches childList for the bean and uses the group it finds.
                    for(VideoBean bean : videoManageAdapter.getDeleteList()){
                        deleteVideoFile(bean.groupPosition,bean);
                    }
                    videoManageAdapter.getDeleteList().clear();
                    secondDeleteVideo.setText(getResources().getString(R.string.v_delete));
                    videoManageAdapter.notifyDataSetChanged();
                    Toast.makeText(DownLoadVideoActivity.this, getResources().getString(R.string.v_deleted), Toast.LENGTH_LONG).show();
                }
            }
        });
        secondAllCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts true and turns false at the first group not fully selected; a null or
                // empty childList counts as not all selected. E.g. two groups, one fully checked
                // and one with an unchecked bean, give false, so the tap selects everything.
                boolean isAllCheck = true;
                if(childList !=null && childList.size()>0){
                    for(List<VideoBean> child : childList){
                        if(!VideoUtil.isAllDeleteCheck(child)){
                            isAllCheck = false;
                            break;
                        }
                    }
                }else{
                    isAllCheck = false;
                }
                // Fully selected: every bean in every group is unflagged and the delete list
                // emptied.
                if(isAllCheck){
                    //全不选
                    for(List<VideoBean> child : childList){
                        for(VideoBean bean : child){
                            bean.isDelete = false;
                        }
                    }
                    videoManageAdapter.getDeleteList().clear();
                }else{
                    //点全选
                    for(List<VideoBean> child : childList){
                        for(VideoBean bean : child){
                            bean.isDelete = true;
                            if(!videoManageAdapter.getDeleteList().contains(bean)){
                                videoManageAdapter.getDeleteList().add(bean);
                            }
                        }
                    }
                }
                if(videoManageAdapter.getDeleteList().size()>0){
                    secondDeleteVideo.setText(getResources().getString(R.string.v_delete)+"("+videoManageAdapter.getDeleteList().size()+")");
                }else{
                    secondDeleteVideo.setText(getResources().getString(R.string.v_delete));
                }
                videoManageAdapter.notifyDataSetChanged();
            }
        });

        // 输入法的监听，搜索按钮
        inputSearch.setOnEditorActionListener(mEditorActionListener);
        //输入框输入内容时监听editText
        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only shows or hides the clear icon; the filter changes on the search action or
                // the clear button.
                String inputText = s.toString();
                if(!TextUtils.isEmpty(inputText)){
                    imClear.setVisibility(View.VISIBLE);
                }else{
                    imClear.setVisibility(View.INVISIBLE);
                }
            }
        });

        // 清除按钮监听
        imClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text alone would keep the old filter, so the adapter filter is
                // reset here too.
                inputSearch.setText("");
                videoManageAdapter.setFilterText("");
                videoManageAdapter.notifyDataSetChanged();
            }
        });

        // 返回取消搜索操作
        cancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the adapter filter only; the search box keeps its text and the clear icon
                // keeps its state.
                videoManageAdapter.setFilterText("");
                videoManageAdapter.notifyDataSetChanged();
            }
        });
    }




    // Applies the typed keyword to the finished list when the IME search key is pressed.
    private TextView.OnEditorActionListener  mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyWord = v.getText().toString();
                // An empty box keeps the current filter, though the keyboard is still hidden.
                if (!TextUtils.isEmpty(v.getText().toString())) {
                    videoManageAdapter.setFilterText(keyWord);
                    videoManageAdapter.notifyDataSetChanged();
                }
                CommonUtils.hideKeyboard(DownLoadVideoActivity.this, inputSearch);
            }
            // Returning false reports the action as not consumed, so the default handling for it
            // still runs.
            return false;
        }
    };

    @Override
    protected void initData(){
        // The in-progress adapter gets this activity as its completion callback and holds the
        // start/pause and delete buttons.
        videoAdapter = new VideoAdapter(this);
        videoAdapter.setNotifyDownloadedUpdate(this);
        videoAdapter.setDownloadingFlg(true);
        videoAdapter.setManageButton(manageButton);
        videoAdapter.setDeleteButton(firstDeleteVideo);
        lvDownloading.setAdapter(videoAdapter);
        // The finished adapter is given the activity's own groupList and childList, which
        // setDownloadedList and deleteVideoFile change in place.
        videoManageAdapter = new VideoManageAdapter(this,groupList,childList);
        videoManageAdapter.setDeleteButton(secondDeleteVideo);
        lvDownloaded.setAdapter(videoManageAdapter);

        // With downloads queued, the label follows the manager's current bean: none shows
        // start-all, one shows pause-all. An empty queue only makes the button unclickable.
        if(DownloadVideoManager.getInstance().getDownLoadSize()>0){
            if(DownloadVideoManager.getInstance().getDownloadingBean() == null){
                manageButton.setText(getResources().getString(R.string.all_start));
                manageButton.setClickable(true);
                manageButton.setVisibility(View.VISIBLE);
            }else{
                manageButton.setVisibility(View.VISIBLE);
                manageButton.setClickable(true);
                manageButton.setText(getResources().getString(R.string.all_stop));
            }
        }else{
            manageButton.setClickable(false);
        }
        // The screen opens on the in-progress tab.
        setTabBackground(true);
        setDownloadingList();
    }

    // Rebuilds both group lists from the database and keeps selections made earlier.
    private void setDownloadedList(){
        rlDownloading.setVisibility(View.GONE);
        rlDownloaded.setVisibility(View.VISIBLE);
        groupList.clear();
        childList.clear();
        // Each bean returned stands for one group: its bookName becomes the header and its
        // serviceBookId selects the videos.
        List<VideoBean> groupBeanList	= DBAdapter.getInstance(this).getBookNameList(4);
        // The rebuilt lists hold the beans read from getVideoBeanList, so the old selection is
        // cloned shallowly before clearing and carried over by matching serviceBookId and path,
        // not by identity. The cast needs the delete list to be an ArrayList.
        List<VideoBean> deleteCloneList = (ArrayList<VideoBean>)((ArrayList<VideoBean>)videoManageAdapter.getDeleteList()).clone();
        videoManageAdapter.getDeleteList().clear();
        for(int i=0;i<groupBeanList.size();i++){
            groupList.add(groupBeanList.get(i).bookName);
            List<VideoBean> videoList = DBAdapter.getInstance(this).getVideoBeanList(groupBeanList.get(i).serviceBookId,false);
            for(int j=0;j<videoList.size();j++){
                for(VideoBean bean : deleteCloneList){
                    if(bean.serviceBookId.equals(videoList.get(j).serviceBookId) && bean.path.equals(videoList.get(j).path)){
                        videoList.get(j).isDelete = bean.isDelete;
                        videoManageAdapter.getDeleteList().add(videoList.get(j));
                        // E.g. an old selection for book B and path p matches the new bean for
                        // B/p, which takes its isDelete and joins the delete list; the old entry
                        // leaves the clone so it matches at most once, and the break right after
                        // the removal ends the for-each before it could throw
                        // ConcurrentModificationException.
                        deleteCloneList.remove(bean);
                        break;
                    }
                }
            }
            // Added after its videos are checked, so childList index i stays aligned with
            // groupList index i.
            childList.add(videoList);
        }
        videoManageAdapter.notifyDataSetChanged();
        // Every group is expanded after the data change so all rows show at once.
        int groupCount = videoManageAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            lvDownloaded.expandGroup(i);
        }
    }

    private void setDownloadingList(){
        rlDownloading.setVisibility(View.VISIBLE);
        rlDownloaded.setVisibility(View.GONE);
        // The manager's list is reloaded before the adapter is given it, so each switch to this
        // tab shows the current list.
        DownloadVideoManager.getInstance().reloadDownLoadVedio();
        // The cast requires the manager's list to be an ArrayList.
        ArrayList<VideoBean> downLoadingList = (ArrayList<VideoBean>) DownloadVideoManager.getInstance().getDownloadList();
        videoAdapter.setmData(downLoadingList);
        videoAdapter.setCatalogFlg(false);
        videoAdapter.notifyDataSetChanged();
    }
    // Styles the two tab headers and shows only the active tab's edit button; its select-all
    // button reappears only if that tab was left in edit mode.
    private void setTabBackground(boolean isFirstTab){
        if(isFirstTab){
            tvDownloading.setBackgroundResource(R.mipmap.video_tab_btn);
            tvDownloading.setTextColor(getResources().getColor(R.color.white));
            imDownloadingLine.setBackgroundColor(getResources().getColor(R.color.v_blue));
            tvDownloaded.setBackground(null);
            tvDownloaded.setTextColor(getResources().getColor(R.color.black));
            imDownloadedLine.setBackgroundColor(getResources().getColor(R.color.v_tab_line));
            firstVideoEdit.setVisibility(View.VISIBLE);
            secondVideoEdit.setVisibility(View.GONE);
            if(isFirstEdit){
                firstAllCheck.setVisibility(View.VISIBLE);
            }else{
                firstAllCheck.setVisibility(View.GONE);
            }
            secondAllCheck.setVisibility(View.GONE);
        }else{
            tvDownloading.setBackground(null);
            tvDownloading.setTextColor(getResources().getColor(R.color.black));
            imDownloadingLine.setBackgroundColor(getResources().getColor(R.color.v_tab_line));
            tvDownloaded.setBackgroundResource(R.mipmap.video_tab_btn);
            tvDownloaded.setTextColor(getResources().getColor(R.color.white));
            imDownloadedLine.setBackgroundColor(getResources().getColor(R.color.v_blue));
            firstVideoEdit.setVisibility(View.GONE);
            secondVideoEdit.setVisibility(View.VISIBLE);
            if(isSecondEdit){
                secondAllCheck.setVisibility(View.VISIBLE);
            }else{
                secondAllCheck.setVisibility(View.GONE);
            }
            firstAllCheck.setVisibility(View.GONE);
        }
    }

    //删除已经下载的文件
    private void deleteVideoFile(int groupPosition,VideoBean vb){
        // 删除数据库的数据
        DBAdapter.getInstance(this).deleteVideo(vb.serviceBookId,vb.path);
        // 删除文件
        File videoFile = new File(vb.getFilePath());
        // Uses the finished file path; a temporary file for the same video is not touched here.
        if(videoFile.exists()){
            videoFile.delete();
        }
        if(DownloadVideoManager.getInstance().getUpdateViewInterface()!=null){
            DownloadVideoManager.getInstance().getUpdateViewInterface().notifyReloadVideo(vb.path, vb.path, "undownload", vb.isbn);
            DownloadVideoManager.getInstance().getUpdateViewInterface().notifyVideoCatalogDelete(vb);
        }

        // 从子列表集合中删除
        for(int i=0;i<childList.size();i++){
            // The passed groupPosition is replaced by the group that holds the bean, since
            // removing an emptied group earlier in the same delete pass shifts later indices; if
            // no group holds it, the passed value is used.
            if(childList.get(i).contains(vb)){
                groupPosition = i;
                break;
            }
        }
        // The bean must be in childList or its stored groupPosition must be a valid index,
        // otherwise get throws IndexOutOfBoundsException.
        childList.get(groupPosition).remove(vb);
        vb.isDelete = false;
        vb.completeSize = 0;
        // 集合中没有数据了，删除集合
        if(childList.get(groupPosition).size()==0){
            // Name and list are removed at the same index so the two lists stay aligned; e.g.
            // deleting the last video of group 1 drops both entries at index 1, and group 2
            // becomes group 1.
            groupList.remove(groupPosition);
            childList.remove(groupPosition);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unflags the in-progress selection so beans from the manager's list are not still marked
        // when the screen reopens; the finished tab's selection is not reset here.
        if(videoAdapter.getDeleteList().size()>0){
            for(VideoBean bean : videoAdapter.getDeleteList()){
                bean.isDelete = false;
            }
        }
        videoAdapter.getDeleteList().clear();
        ReaderUtil.mediaFlush();
    }

    @Override
    public void notifyDownloadedUpdate(final VideoBean bean) {
        // A Handler made this way uses the calling thread's Looper and throws if that thread has
        // none; the update runs on a later pass of that thread's loop, not inside the adapter's
        // call.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                bean.isDelete = false;
                // The bean joins the finished list unselected; when the adapter returns true,
                // group 0 is expanded.
                boolean isExpand = videoManageAdapter.addSuccessDownload(bean);
                if(isExpand){
                    lvDownloaded.expandGroup(0);
                }
            }
        });
    }

    // 退出编辑，清除选中状态
    private void clearVideoDeleteChoose(List<VideoBean> deleteList, TextView deleteButton){
        // Used by both edit buttons: unflags each bean, empties the list and resets the button to
        // the plain delete text.
        for(VideoBean bean : deleteList){
            bean.isDelete = false;
        }
        deleteList.clear();
        deleteButton.setText(getResources().getString(R.string.v_delete));
    }

    // 页面返回回调，重新加密返回的视频文件
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 1 that came back with RESULT_OK and data; the path in the
        // "videoPath" extra is encrypted as a video, and any failure is only printed.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && (data != null)) {
            String stringExtra = data.getStringExtra("videoPath");
            try {
                MediaDecryptUtil.encryptMedia(stringExtra,MediaDecryptUtil.TYPE_VIDEO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



}
