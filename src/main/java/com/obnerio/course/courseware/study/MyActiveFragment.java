/*
 * Lists the books linked to a course, searches resource library items (video, image, audio, 3D
 * model, pdf), previews them, and sends the ones the user picks to be attached to a course or a
 * course item. The presenter loads data through getBookList and getCourseVideoList and returns
 * pages through showBookData and showSearchData. These fill nRealtionData or courseVideoBeanList
 * and choose which adapter the single RecyclerView shows. The shared flags isSearchMode,
 * isRefreshing and isLoadMore, together with currentPageIndex, decide whether a page replaces the
 * list or is appended to it. Submitting goes through onClick to the presenter, and its success
 * callbacks finish the host activity. 3D model downloads pass a storage permission check before
 * initRootpath runs, and download events then update the row recorded in mDownloadPosition.
 */
package com.obnerio.course.courseware.study;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.ConnectionUtil;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.control.PDFViewActivity;
import com.obnerio.control.PicFullScreenActivity;
import com.obnerio.control.VideoPlayerActivity;
import com.obnerio.control.bean.ImageBean;
import com.obnerio.course.R;
import com.obnerio.course.common.RelationItemOnClickListener;
import com.obnerio.course.common.Util;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.study.adapter.AddCourseVideoAdapter;
import com.obnerio.course.courseware.study.adapter.AddRelationLibResAdapter;
import com.obnerio.course.courseware.study.adapter.RelationVideoAdapter;
import com.obnerio.course.courseware.study.bean.AddCourseVideoBean;
import com.obnerio.course.courseware.study.bean.RelationVideoBookBean;
import com.obnerio.course.courseware.study.mvp.myactive.MyActiveContract;
import com.obnerio.course.courseware.study.mvp.myactive.MyActivePresenter;
import com.obnerio.course.widget.MyAudioView;
import com.obnerio.course.widget.searchview.MaterialSearchBar;
import com.obnerio.database.service.UserService;
import com.obnerio.download.Download3DModelEvent;
import com.obnerio.shop.ModelDownloadActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 功能: 课程关联资源库资源
 */
@RuntimePermissions
public class MyActiveFragment extends BaseMvpFragment<MyActivePresenter> implements MyActiveContract.View,
        RelationItemOnClickListener<RelationVideoBookBean>,MaterialSearchBar.OnSearchActionListener {
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Drives both pull to refresh and paging, for whichever list is showing.
     */
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.im_add)
    ImageView imAdd;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    /**
     * Shown for search results outside relation mode; groupBottom takes its place in relation
     * mode.
     */
    @BindView(R.id.group_add_courseware)
    Group groupAddCourseware;
    @BindView(R.id.searchBar)
    MaterialSearchBar searchBar;
    @BindView(R.id.tv_result_count)
    TextView tvResultCount;
    @BindView(R.id.group_bottom)
    Group groupBottom;
    /**
     * Hidden at start and when the search closes; made visible only after a search result arrives
     * in relation mode.
     */
    @BindView(R.id.tab_filter)
    TabLayout tabFilter;

    /**
     * Set by onSearchConfirmed and cleared when the search bar closes. While true, onLoadMore
     * pages the search instead of the book list, and the refresh listener does nothing.
     */
    private boolean isSearchMode = false;//是否是查询模式
    /**
     * Tells showBookData and showSearchData to clear their list before appending the new page.
     * Those methods reset it, and getDataError resets it when a load fails.
     */
    private boolean isRefreshing = false;//是否是刷新状态
    /**
     * Set by onLoadMore. While true, the show methods append the page and keep the current adapter
     * instead of attaching it again, then reset the flag.
     */
    private boolean isLoadMore = false;//是否是加载状态
    /**
     * In relation mode this is filled by the searchLibAdapter onSelect callback. It is sent by the
     * relation submit button, and relationSuccess uses it to name the returned resources.
     */
    private List<AddCourseVideoBean> selectList = new ArrayList<>();//已选择的课程库资源
    /**
     * The same list instance is given to both search adapters, so a change made here appears in
     * whichever adapter is attached once it is notified.
     */
    private List<AddCourseVideoBean> courseVideoBeanList = new ArrayList<>();//搜索结果列表
    /**
     * Book rows for adapter. When paging ends, an empty bean is appended as the closing row.
     */
    private ArrayList<RelationVideoBookBean> nRealtionData = new ArrayList<>();
    private RelationVideoAdapter adapter;
    private AddCourseVideoAdapter searchAdapter;
    private AddRelationLibResAdapter searchLibAdapter;
    /**
     * Zero-based page index. It is reset to 0 by refresh and by a new search, raised by
     * onLoadMore, and lowered again by getDataError when a load more fails.
     */
    private int currentPageIndex = 0;
    private String courseId = "";
    private String courseItemId = "";
    /**
     * Defaults to -1 when the argument is missing. It is passed on to the book picker and sent
     * back in the relationSuccess event.
     */
    private int parentIndex = -1;
    /**
     * Serves as the default search filter, as the type used by the "all" tab, and to choose the
     * toast text in onClick.
     */
    private String searchType = "";//关联资源的类型
    /**
     * The type used by the last fresh search. onLoadMore reuses it so that a later page keeps the
     * filter of the selected tab.
     */
    private String filterType = "";
    /**
     * The value "relation" selects searchLibAdapter, AddRelationLibResActivity and activityType
     * "relation_add". Any other value takes the course path.
     */
    private String openType = "";//打开类型, relation：关联资源
    private boolean isCreator = true;//是否为创建者
    /**
     * Non-null only while the audio preview is open. The dismiss listener clears it, and onDestroy
     * dismisses a dialog that is still open.
     */
    private Dialog audioDialog;//音频播放弹窗
    private String title;
    /**
     * These constants are compared with a bean's sourcetype, with the tab choice and with the
     * searchType_ returned by the presenter.
     */
    public static final String SEARCH_TYPE_VIDEO = "video";
    public static final String SEARCH_TYPE_IMAGE = "IMG";
    public static final String SEARCH_TYPE_AUDIO = "audio";
    public static final String SEARCH_TYPE_MODEL = "3dNewModel";
    public static final String SEARCH_TYPE_PDF = "pdf";
    /**
     * -1 means no download is being tracked. initRootpath sets it, and showBookData resets it
     * because the list changes.
     */
    private int mDownloadPosition = -1;//记录下载3D模型的索引
    /**
     * Null until AddGroupActivity returns a non-empty groupId. It is then passed to
     * courseReleBatchResource and handed back to AddGroupActivity.
     */
    private String mGroupId;
    public static final int REQUEST_CODE_GROUP = 1002;
    /**
     * Cleared when a submit or a group pick starts. relateFailure and the group picker result set
     * it back to true, and success finishes the activity instead.
     */
    private boolean mCanClick = true; //判断是否能点击

      /**
       * Packs every value into the arguments bundle. The keys must match the ones onCreate reads
       * back.
       */
      public static final  MyActiveFragment newInstance(String courseId, String courseItemId, int parentIndex, String searchType,
                                               String openType, boolean isCreator, String title) {
        MyActiveFragment fragment = new MyActiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        bundle.putString("courseItemId", courseItemId);
        bundle.putInt("parentIndex", parentIndex);
        bundle.putString("searchType", searchType);
        bundle.putString("openType", openType);
        bundle.putString("title", title);
        bundle.putBoolean("isCreator", isCreator);
        fragment.setArguments(bundle);
        return fragment ;
    }

    @Override
    protected MyActivePresenter createPresenter() {
        return new MyActivePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_active_resource_layout;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Saved state takes priority over the arguments. Both sources use the same keys and the
        // same defaults, -1 for parentIndex and true for isCreator.
        if (savedInstanceState!=null){
            courseId = savedInstanceState.getString("courseId");
            courseItemId = savedInstanceState.getString("courseItemId");
            parentIndex = savedInstanceState.getInt("parentIndex", -1);
            searchType = savedInstanceState.getString("searchType");
            openType = savedInstanceState.getString("openType");
            title = savedInstanceState.getString("title");
            isCreator = savedInstanceState.getBoolean("isCreator", true);
        }else {
            courseId = getArguments().getString("courseId");
            courseItemId = getArguments().getString("courseItemId");
            parentIndex = getArguments().getInt("parentIndex", -1);
            searchType = getArguments().getString("searchType");
            openType = getArguments().getString("openType");
            title = getArguments().getString("title");
            isCreator = getArguments().getBoolean("isCreator", true);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tabFilter.setVisibility(View.GONE);
        searchBar.setOnSearchActionListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The book list adapter. A click on a row goes to this fragment's onListClick, which opens
        // the book-level picker.
        adapter = new RelationVideoAdapter();
        adapter.setRelationItemOnClickListener(this);
        recyclerView.setAdapter(adapter);//如果是多种关联，先显示书，然后跳转一个页面，然后显示书里的目录，显示目录章节的内容

        // Used for search results when openType is not "relation". The row handlers below open a
        // viewer for each sourcetype.
        searchAdapter = new AddCourseVideoAdapter();
        searchAdapter.setmData(courseVideoBeanList);

        searchAdapter.setRelationType(searchType);
        searchAdapter.setRelationItemOnClickListener(new RelationItemOnClickListener<AddCourseVideoBean>() {
            @Override
            public void onSearchListClick(int position) {

            }

            @Override
            public void onListClick(int position) {
                // position indexes the shared courseVideoBeanList, which can end with the empty
                // closing bean appended by showSearchData.
                final AddCourseVideoBean videoBean = courseVideoBeanList.get(position);
                // Branches on sourcetype into video, 3D model and pdf. Any other type does nothing
                // on a click.
                if (TextUtils.equals(SEARCH_TYPE_VIDEO, videoBean.getSourcetype())) {
                    // "swf" videos only get a message and never open.
                    if ("swf".equalsIgnoreCase(videoBean.getResourcetype())){
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        if (!TextUtils.isEmpty(videoBean.getResourcetype())) {
                            builder.setMessage(String.format(getString(R.string.not_support_video), videoBean.getResourcetype()));
                        } else {
                            builder.setMessage(String.format(getString(R.string.not_support_video), "该"));
                        }
                        builder.setPositiveButton(R.string.certain, (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialogInterface,i);
                        });
                        builder.create().show();
                    }else {
                        // The courseOpenOther event is posted before each viewer in this file is
                        // launched.
                        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                        Intent videoIntent = new Intent(getActivity(), VideoPlayerActivity.class);
                        videoIntent.putExtra("videoPath", Util.getVideoUrl(videoBean.getResourcelink(), null));
                        videoIntent.putExtra("videoName", videoBean.getTitle());
                        videoIntent.putExtra("postOpenPmphResourceXapi", true);
                        videoIntent.putExtra("mEisbn", videoBean.getIsbn());
                        videoIntent.putExtra("srcid", videoBean.getSourceid());
                        videoIntent.putExtra("sourcetype", videoBean.getSourcetype());
                        startActivity(videoIntent);
                    }
                } else if ("3dmodel,3dNewModel".contains(videoBean.getSourcetype())) {
                    // The local model file is located by sourceid. Whether it exists decides
                    // between opening it directly and asking before a download.
                    File f = new File(Util.getModelSavePath(videoBean.getSourceid(), ""));
                    // The whole condition reduces to f.exists(). For example, a bean whose
                    // download state is 8 but whose file is gone still goes to the download
                    // prompt.
                    if (videoBean.getFileDownloadState() == 8 && f.exists() || f.exists()) {
                        //模型已下载，直接使用本地资源
                        MyActiveFragmentPermissionsDispatcher.initRootpathWithCheck(MyActiveFragment.this, videoBean.getSourceid()
                                , Util.getModelUrl(videoBean.getResourcelink(), videoBean.getIsbn()), position, videoBean.getSourcetype(),
                                videoBean.getIsbn(),videoBean.getTitle());
                    } else {
                        // A missing model needs the user's consent before anything is downloaded.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(getString(R.string.certain_to_download));
                        builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();

                                // When there is no connection, a toast is shown and the dialog is
                                // tracked, and the download screen is never started.
                                if (!ConnectionUtil.isConnected(BaseApplication.getApplication())) {
                                    Toast.makeText(BaseApplication.getApplication(), R.string.internet_not_connect, Toast.LENGTH_LONG).show();
                                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                                    return;
                                }
                                //未下载完成，启动下载并开始下载
                                MyActiveFragmentPermissionsDispatcher.initRootpathWithCheck(MyActiveFragment.this, videoBean.getSourceid()
                                        , Util.getModelUrl(videoBean.getResourcelink(), videoBean.getIsbn()), position, videoBean.getSourcetype(),
                                        videoBean.getIsbn(),videoBean.getTitle());

                                SensorsDataAutoTrackHelper.trackDialog(dialogInterface,i);
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                            }
                        });
                        builder.create().show();
                    }
                }else if (StringUtils.equals(SEARCH_TYPE_PDF, videoBean.getSourcetype())) {
                    try {
                        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                        String eisbn = videoBean.getIsbn();
                        String assetsPath = videoBean.getPath();
                        // The request URL is built from the book isbn and the asset path. The
                        // local copy goes under the user root path, named by sourceid with ".pdf".
                        String pdfRequestPath = Util.getSourceUrl(eisbn, assetsPath);

                        String filePath = UserService.getInstance().getRootPath() + File.separator + videoBean.getSourceid() + ".pdf";
                        Intent pdfIntent = new Intent(getActivity(), PDFViewActivity.class);
                        pdfIntent.putExtra("pdfName", videoBean.getTitle());
                        pdfIntent.putExtra("pdfPath", pdfRequestPath);
                        pdfIntent.putExtra("fileSavePath", filePath);
                        pdfIntent.putExtra("postOpenPmphResourceXapi", true);
                        // activityType follows the same relation_add or course_add rule that
                        // initRootpath uses.
                        if (TextUtils.equals(openType,"relation")){
                            pdfIntent.putExtra("activityType", "relation_add");
                        }else {
                            pdfIntent.putExtra("activityType", "course_add");
                        }
                        pdfIntent.putExtra("eisbn", videoBean.getIsbn());
                        pdfIntent.putExtra("srcid", videoBean.getSourceid());
                        pdfIntent.putExtra("sourcetype", videoBean.getSourcetype());
                        startActivity(pdfIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onSelect(AddCourseVideoBean data, boolean isSelect) {

            }
        });
        // Used for search results in relation mode. Besides previewing, its rows can be selected,
        // and each selection updates selectList.
        searchLibAdapter = new AddRelationLibResAdapter();
        searchLibAdapter.setmData(courseVideoBeanList);
        searchLibAdapter.setRelationItemOnClickListener(new RelationItemOnClickListener<AddCourseVideoBean>() {
            @Override
            public void onSearchListClick(int position) {

            }
            // 视频  video
            // 音频  audio
            // 图片   IMG
            // PDF  pdf
            @Override
            public void onListClick(int position) {
                // All of the decoding and launching sits in one try block. A bad Base64 string,
                // bad JSON or a missing key only prints a stack trace.
                try {
                    final AddCourseVideoBean data = courseVideoBeanList.get(position);
                    // Handles video, IMG, audio and pdf. Other sourcetypes, 3D models included, do
                    // nothing on a click in this adapter.
                    if (TextUtils.equals(data.getSourcetype(), "video")) {
                        // A swf video gets the unsupported message and returns early. No player is
                        // started for it.
                        if (TextUtils.equals(SEARCH_TYPE_VIDEO, data.getSourcetype())&&"swf".equalsIgnoreCase(data.getResourcetype())){
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            if (!TextUtils.isEmpty(data.getResourcetype())) {
                                builder.setMessage(String.format(getString(R.string.not_support_video), data.getResourcetype()));
                            } else {
                                builder.setMessage(String.format(getString(R.string.not_support_video), "该"));
                            } 
                            builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface,i);
                                }
                            });
                            builder.create().show();
                            return ;
                        }
                        // This launch passes only the path and the name. The tracking extras used
                        // by the other adapter are not set.
                        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                        Intent videoIntent = new Intent(getActivity(), VideoPlayerActivity.class);
                        videoIntent.putExtra("videoPath", Util.getVideoUrl(data.getResourcelink(), null));
                        videoIntent.putExtra("videoName", data.getTitle());

                        startActivity(videoIntent);
                    } else if (TextUtils.equals(data.getSourcetype(), "IMG")) {
                        ArrayList<ImageBean> imagePathList = new ArrayList<>();
                        // resourcelink holds Base64-encoded JSON with a "path" key. The file name
                        // is cut from the last separator, and the separator stays in the result:
                        // "a/b/c.jpg" gives "/c.jpg", and a bare "c.jpg" gives "/c.jpg" too.
                        String imgJson = new String(Base64.decode(data.getResourcelink(), Base64.DEFAULT));
                        String path = new JSONObject(imgJson).optString("path");
                        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                        imagePathList.add(new ImageBean(data.getTitle(), "", Util.getOnlineImagePath(data.getIsbn(),
                                File.separator + path.substring(path.lastIndexOf(File.separator) + 1), 2)));
                        Intent intent = new Intent(getActivity(), PicFullScreenActivity.class);
                        // The flag starts the viewer as a new task. The viewer opens on index 0 of
                        // a list that holds one image.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("imgList", imagePathList);
                        intent.putExtra("position", 0);
                        intent.putExtra("isOnline", true);
                        getActivity().startActivity(intent);
                    } else if (TextUtils.equals(data.getSourcetype(), "audio")) {
                        // The audio URL is the base string plus booksource/ServicesBook/isbn/path,
                        // with spaces in the path turned into %20. For example, path "unit
                        // 1/a.mp3" ends as ".../isbn/unit%201/a.mp3". getString throws when "path"
                        // is missing, and the outer catch absorbs it.
                        StringBuffer videoPath = new StringBuffer("http://books.example/");
                        String srcJson = new String(Base64.decode(data.getResourcelink(), Base64.DEFAULT));
                        JSONObject jsonObject = new JSONObject(srcJson);
                        videoPath = videoPath.append("booksource").append(File.separator).append("ServicesBook")
                                .append(File.separator).append(data.getIsbn())
                                .append(File.separator).append(jsonObject.getString("path").replace(" ", "%20"));
                        // The audio plays in a bottom dialog instead of starting another activity.
                        initAudioPop(videoPath.toString(), data.getSourceid());
                    } else if (TextUtils.equals(SEARCH_TYPE_PDF, data.getSourcetype())) {
                        try {
                            String eisbn = data.getIsbn();
                            String assetsPath = data.getPath();
                            String pdfRequestPath = Util.getSourceUrl(eisbn, assetsPath);

                            String filePath = UserService.getInstance().getRootPath() + File.separator + data.getSourceid() + ".pdf";
                            Intent pdfIntent = new Intent(getActivity(), PDFViewActivity.class);
                            pdfIntent.putExtra("pdfName", data.getTitle());
                            pdfIntent.putExtra("pdfPath", pdfRequestPath);
                            pdfIntent.putExtra("fileSavePath", filePath);
                            startActivity(pdfIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Selecting adds the bean and deselecting removes the first entry equal to it.
            // Selecting the same bean twice adds it twice.
            @Override
            public void onSelect(AddCourseVideoBean data, boolean isSelect) {
                if (isSelect) {
                    selectList.add(data);
                } else {
                    selectList.remove(data);
                }
                // The add button and the complete text turn blue while anything is selected and go
                // back to grey when the list is empty.
                if (selectList.size() > 0) {
                    imAdd.setImageResource(R.mipmap.add_course);
                    imAdd.setColorFilter(getResources().getColor(R.color.txt_26afff));
                    tvComplete.setTextColor(getResources().getColor(R.color.txt_26afff));
                } else {
                    imAdd.setImageResource(R.mipmap.add_course);
                    imAdd.clearColorFilter();
                    tvComplete.setTextColor(getResources().getColor(R.color.color_999999));
                }
            }
        });

        // Load more starts off. showBookData and showSearchData turn it on once a page shows that
        // more rows remain.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(true);
        // The content is disabled while a refresh or a load runs, so rows that are about to be
        // replaced cannot be tapped.
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(false);
        // Only the book list reloads on a pull. A search disables refresh in onSearchConfirmed, so
        // this listener does not run for a search.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            if (!isSearchMode) {
                isRefreshing = true;
                currentPageIndex = 0;
                presenter.getBookList(currentPageIndex);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Scrolling is stopped before the page request, so the list does not keep moving
                // while rows are appended.
                recyclerView.stopScroll();
                isLoadMore = true;
                // The page index is raised before the request. If the request fails, getDataError
                // lowers it again.
                currentPageIndex++;
                if (!isSearchMode) {
                    presenter.getBookList(currentPageIndex);
                } else {
                    // A search page keeps the query and the filterType of the last fresh search.
                    presenter.getCourseVideoList(queryStr, filterType, currentPageIndex, false
                    );
                }
            }
        });

        // Starts the refresh listener. isSearchMode is still false, so the first load fetches page
        // 0 of the book list.
        refreshLayout.autoRefresh();

        tabFilter.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A false flag means this select came from onSearchStateChanged. The flag is
                // restored and no query runs.
                if (!getSearchData){
                    getSearchData = true;
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this,tab);
                    return ;
                }
                // The tab text is mapped to a type, and the "all" tab uses the fragment's own
                // searchType. For example, the video tab runs onRefresh("video").
                if (getString(R.string.search_type_all).equals(tab.getText())) {
                    onRefresh(searchType);
                } else if (getString(R.string.search_type_video).equals(tab.getText())) {
                    onRefresh(SEARCH_TYPE_VIDEO);
                } else if (getString(R.string.search_type_image).equals(tab.getText())) {
                    onRefresh(SEARCH_TYPE_IMAGE);
                } else if (getString(R.string.search_type_audio).equals(tab.getText())) {
                    onRefresh(SEARCH_TYPE_AUDIO);
                } else if (getString(R.string.search_type_model).equals(tab.getText())) {
                    onRefresh(SEARCH_TYPE_MODEL);
                } else if (getString(R.string.jxpt_search_type_pdf).equals(tab.getText())) {
                    onRefresh(SEARCH_TYPE_PDF);
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this,tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    /**
     * Starts true, so a tab chosen by the user starts a search. Only onSearchStateChanged sets it
     * to false.
     */
    private boolean getSearchData = true;//用来判断，初始化的时候，TabFilter的调用

    /**
     * The text of the current search. It is null outside search mode.
     */
    private String queryStr;

    @Override
    public void showBookData(List<RelationVideoBookBean> list, String total) {
        // The list changes here, so any 3D row index recorded earlier no longer applies.
        mDownloadPosition = -1;
        String count = total;
        // An empty total is shown as 0 in the count text.
        if (StringUtils.isEmpty(total)) {
            count = "0";
        }

        tvResultCount.setText(String.format(getString(R.string.total_book_count),count));
        // A refresh clears the old rows before the new page is added, and a load more page is
        // simply appended.
        if (isRefreshing) {
            isRefreshing = false;
            nRealtionData.clear();
        }
        // A fresh load attaches the book adapter again, because a search may have attached a
        // search adapter in the meantime.
        if (isLoadMore) {
            isLoadMore = false;
        } else {
            recyclerView.setAdapter(adapter);
        }

        if (list != null) {
            nRealtionData.addAll(list);
        }

        // The same list instance is handed to the adapter each time, followed by a full refresh of
        // the view.
        adapter.setmData(nRealtionData);
        adapter.notifyDataSetChanged();
        // Emptiness is checked before the closing row is appended, so the empty text matches the
        // real rows.
        if (nRealtionData.size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
        // Load more stays on while the loaded list's size differs from total, e.g. 10 or 20 rows
        // with total "25". When they match, total is empty, or list is null, load more is turned
        // off and an empty bean is appended as the end row. Integer.valueOf throws on a total that
        // is not a number.
        if (list != null && !StringUtils.isEmpty(total) && nRealtionData.size() != Integer.valueOf(total)) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
            if (nRealtionData.size()>0){
                nRealtionData.add(new RelationVideoBookBean());
            }
        }
    }

    @Override
    public void showSearchData(List<AddCourseVideoBean> list, String total, String searchType_) {
        if (isRefreshing) {
            //isSearchMode 为true,并且不是加载更多，比如用户初始化或者切换tab等重新查询
            courseVideoBeanList.clear();
            selectList.clear();
            isRefreshing = false;
        }
        // A null list leaves the rows and the bottom groups as they were. It also keeps load more
        // off below.
        if (list != null) {
            courseVideoBeanList.addAll(list);
            // In relation mode a fresh page clears selectList, while a load more page keeps the
            // items picked so far.
            if (StringUtils.equals(openType, "relation")) {
                groupAddCourseware.setVisibility(View.GONE);
                groupBottom.setVisibility(View.VISIBLE);
                if (!isLoadMore) {
                    imAdd.setImageResource(R.mipmap.add_course);
                    imAdd.clearColorFilter();
                    tvComplete.setTextColor(getResources().getColor(R.color.color_999999));
                    selectList.clear();
                }
            } else {
                // Outside relation mode the selection lives in searchAdapter, so selectList is
                // always emptied here.
                groupAddCourseware.setVisibility(View.VISIBLE);
                groupBottom.setVisibility(View.GONE);
                selectList.clear();
            }
        }
        // The same paging rule as for the book list. For example, 10 rows with total "25" keeps
        // load more on, while 25 rows with "25" turns it off and adds the empty closing bean.
        if (list != null && !StringUtils.isEmpty(total) && courseVideoBeanList.size() != Integer.valueOf(total)) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
            if (courseVideoBeanList.size() > 0) {
                AddCourseVideoBean addCourseVideoBean = new AddCourseVideoBean();
                courseVideoBeanList.add(addCourseVideoBean);
            }
        }

        // The empty text names the type that was searched. An empty searchType_, or one equal to
        // the fragment's searchType, uses the "all" wording.
        if (courseVideoBeanList == null || courseVideoBeanList.size() == 0) {
            if (TextUtils.isEmpty(searchType_) || searchType.equals(searchType_)) {
                tvEmpty.setText(String.format(getString(R.string.empty_relation_resource),
                        getString(R.string.empty_relation_all)));
            } else if (TextUtils.equals(SEARCH_TYPE_VIDEO, searchType_)) {
                tvEmpty.setText(String.format(getString(R.string.empty_relation_resource),
                        getString(R.string.search_type_video)));
            } else if (TextUtils.equals(SEARCH_TYPE_IMAGE, searchType_)) {
                tvEmpty.setText(String.format(getString(R.string.empty_relation_resource),
                        getString(R.string.search_type_image)));
            } else if (TextUtils.equals(SEARCH_TYPE_AUDIO, searchType_)) {
                tvEmpty.setText(String.format(getString(R.string.empty_relation_resource),
                        getString(R.string.search_type_audio)));
            } else if (TextUtils.equals(SEARCH_TYPE_MODEL, searchType_)) {
                tvEmpty.setText(String.format(getString(R.string.empty_relation_resource),
                        getString(R.string.search_type_model)));
            }

            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
        // The count shown falls back to 0 when total is empty.
        String count = total;
        if (StringUtils.isEmpty(total)) {
            count = "0";
        }

        setResultCount(searchType_, count);
        // In relation mode searchLibAdapter is used, otherwise searchAdapter. The adapter is
        // attached again only for a fresh page, so a load more page is appended without rebinding
        // the list.
        if (TextUtils.equals(openType, "relation")) {
            searchLibAdapter.notifyDataSetChanged();
            if (!isLoadMore) {
                recyclerView.setAdapter(searchLibAdapter);
            }
        } else {
            searchAdapter.notifyDataSetChanged();
        if (!isLoadMore) {
            recyclerView.setAdapter(searchAdapter);
        }
        }
        if (TextUtils.equals("relation", openType)) {
            tabFilter.setVisibility(View.VISIBLE);
        }
        // The flag is cleared last, because the adapter choice above still reads it.
        if (isLoadMore) {
            isLoadMore = false;
        }
    }

    /**
     * Fills the shared count format with the count and a type label. A type not matched here,
     * including empty or null, gets the "all" label.
     */
    private void setResultCount(String searchType, String count) {
        if (TextUtils.equals(SEARCH_TYPE_VIDEO, searchType)) {
            tvResultCount.setText(String.format(getString(R.string.search_video_result_count1), count, getString(R.string.search_type_video)));
        } else if (TextUtils.equals(SEARCH_TYPE_IMAGE, searchType)) {
            tvResultCount.setText(String.format(getString(R.string.search_video_result_count1), count, getString(R.string.search_type_image)));
        } else if (TextUtils.equals(SEARCH_TYPE_AUDIO, searchType)) {
            tvResultCount.setText(String.format(getString(R.string.search_video_result_count1), count, getString(R.string.search_type_audio)));
        } else if (TextUtils.equals(SEARCH_TYPE_MODEL, searchType)) {
            tvResultCount.setText(String.format(getString(R.string.search_video_result_count1), count, getString(R.string.search_type_model)));
        } else if (StringUtils.equals(SEARCH_TYPE_PDF, searchType)) {
            tvResultCount.setText(String.format(getString(R.string.search_video_result_count1), count, getString(R.string.jxpt_search_type_pdf)));
        } else {
            tvResultCount.setText(String.format(getString(R.string.search_video_result_count1), count, getString(R.string.empty_relation_all)));
        }
    }

    @Override
    public void relationSuccess(List<ResourceBean> data) {
        if (data != null && data.size() > 0) {
            for (ResourceBean resourceBean : data) {
                for (AddCourseVideoBean addCourseVideoBean : selectList) {
                    if (StringUtils.equals(resourceBean.getSourceid(), addCourseVideoBean.getSourceid())) {
                        resourceBean.setName(addCourseVideoBean.getTitle());
                        resourceBean.setSiteid("36");
                        // Each sourcetype becomes a "resourcelib_" type. 3D types use the same
                        // substring test as elsewhere, and any other sourcetype leaves the type
                        // unchanged.
                        if (StringUtils.equals(addCourseVideoBean.getSourcetype(), "video")) {
                            resourceBean.setType("resourcelib_video");
                        } else if (StringUtils.equals(addCourseVideoBean.getSourcetype(), "audio")) {
                            resourceBean.setType("resourcelib_audio");
                        } else if (StringUtils.equals(addCourseVideoBean.getSourcetype(), "IMG")) {
                            resourceBean.setType("resourcelib_IMG");
                        }
                        else if ("3dmodel,3dNewModel".contains(addCourseVideoBean.getSourcetype())) {
                            resourceBean.setType("resourcelib_3dNewModel");
                        } else if ("pdf".equals(addCourseVideoBean.getSourcetype())) {
                            resourceBean.setType("resourcelib_pdf");
                            }
                        resourceBean.setBuildoneself("1");
                        // Only the first selected bean with a matching sourceid is applied to each
                        // resource.
                        break;
                    }
                }
            }
            // Runs only when data has at least one element, so an empty or null list is never
            // indexed.
            data.get(data.size() - 1).setLast(true);
        }
        // The event is sent even when data is null or empty, and always before the activity
        // finishes.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("parentIndex", parentIndex);
        hashMap.put("returnData", data);
        EventBusUtils.sendEvent(new Event<>("relationSuccess", hashMap));
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void getDataError() {
        // A failed load more undoes the page increment made in onLoadMore, so the next load more
        // asks for the same page again. A failed refresh leaves the index as it was and ends the
        // refresh state.
        isRefreshing = false;
        if (isLoadMore) {
            isLoadMore = false;
            // The index never goes below 0. For example, if page 2 fails, the index goes back to
            // 1, and the next load more asks for page 2 again.
            if (currentPageIndex >= 1) {
                currentPageIndex--;
            }
        }
    }

    @Override
    public void relateSuccess() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void relateFailure() {
        mCanClick = true;
    }

    @OnClick({R.id.viewEdit, R.id.viewCertain, R.id.v_click_relation1})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.viewCertain:
                // The course mode submit relates searchAdapter's selected items in one batch to
                // the course and to mGroupId.
                if (searchAdapter.getSelectItems().isEmpty()) {
                    if (StringUtils.equals("video", searchType)) {
                        showToast(R.string.choose_coursevideo);
                    } else if (StringUtils.equals("3dmodel,3dNewModel", searchType)) {
                        showToast(R.string.jxpt_choose_coursemodel);
                    } else if (StringUtils.equals("pdf", searchType)) {
                        showToast(R.string.jxpt_choose_coursepdf);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // mCanClick blocks a second submit until relateFailure arrives. On success the
                // activity finishes instead.
                if (mCanClick) {
                    mCanClick = false;
                    presenter.courseReleBatchResource(courseId, mGroupId, searchAdapter.getSelectItems(),searchType);
                }
                break;
            case R.id.viewEdit:
                // Opens the group picker only when items are selected. The result comes back to
                // onActivityResult under REQUEST_CODE_GROUP.
                if (searchAdapter.getSelectItems().isEmpty()) {
                    if (StringUtils.equals("video", searchType)) {
                        showToast(R.string.choose_coursevideo);
                    } else if (StringUtils.equals("3dmodel,3dNewModel", searchType)) {
                        showToast(R.string.jxpt_choose_coursemodel);
                    } else if (StringUtils.equals("pdf", searchType)) {
                        showToast(R.string.jxpt_choose_coursepdf);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (mCanClick) {
                   mCanClick = false;
                   Intent intent = new Intent(getContext(), AddGroupActivity.class);
                   intent.putExtra("courseId", courseId);
                   intent.putExtra("isAddStudyUnit",true);
                   intent.putExtra("groupId",mGroupId);
                   startActivityForResult(intent, REQUEST_CODE_GROUP);
                }

                break;
            // The relation mode submit sends selectList with the course and the course item ids to
            // the presenter.
            case R.id.v_click_relation1:
                if (mCanClick) {
                    mCanClick = false;
                    presenter.addToRelation(selectList, courseId, courseItemId);
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * Runs the current query again for the type of a tab. It starts at page 0 with cleared
     * selections and stores the type in filterType for later pages.
     */
    private void onRefresh(String searchType) {
        searchAdapter.clearSelectItems();
        selectList.clear();
        isRefreshing = true;
        currentPageIndex = 0;
        filterType = searchType;
        refreshLayout.setEnableRefresh(false);//处理同时加载时刷新问题
        // Refresh was disabled on the line above, so a pull cannot start a book reload while this
        // search loads.
        presenter.getCourseVideoList(queryStr, searchType,  0, true);
    }
    @Override
    public void onSearchStateChanged(boolean searchState) {
        if (!searchState) {
            queryStr = null;

            isSearchMode = false;
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setVisibility(View.VISIBLE);
            if (TextUtils.equals(openType, "relation")) {
                imAdd.setImageResource(R.mipmap.add_course);
                imAdd.clearColorFilter();
                tvComplete.setTextColor(getResources().getColor(R.color.color_999999));
                selectList.clear();
            } else {
                //关闭搜索框，清除
                searchAdapter.clearSelectItems();
                imAdd.setImageResource(R.mipmap.icn_addvideo);
                tvComplete.setTextColor(getResources().getColor(R.color.color_999999));
            }

            groupAddCourseware.setVisibility(View.GONE);
            // isSearchMode is already false here, so the refresh listener fetches the books again
            // from page 0.
            refreshLayout.autoRefresh();
            tabFilter.setVisibility(View.GONE);
            // Cleared just before the code-driven select of tab 0 unless tab 0 is already
            // selected, so onTabSelected skips the query and sets the flag back to true. Only a
            // later tab change by the user runs a search.
            getSearchData = tabFilter.getSelectedTabPosition() == 0;
            tabFilter.getTabAt(0).select();
        }
    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
        if (StringUtils.isEmpty(text)) {
            showToast(R.string.error_empty);
            return;
        }
        searchAdapter.clearSelectItems();
        selectList.clear();
        queryStr = String.valueOf(text);
        isRefreshing = true;
        isSearchMode = true;
        currentPageIndex = 0;
        // filterType is reset to the default type, so later pages of a new search do not keep the
        // filter of an older tab.
        filterType = searchType;

        refreshLayout.setEnableRefresh(false);//处理同时加载时刷新问题
        presenter.getCourseVideoList(queryStr, searchType, 0, true);
    }

    @Override
    public void onSearchListClick(int position) {

    }

    @Override
    public void deleteSearchHistory(String item) {

    }

    @Override
    public void clearSearchText() {
        searchBar.disableSearch();
    }

    @Override
    public void onBackButtonClicked() {

    }

    @Override
    public void onSelect(RelationVideoBookBean data, boolean isSelect) {

    }

    @Override
    public void onListClick(int position) {
        Intent intent;
        if (TextUtils.equals(openType, "relation")) {
            intent = new Intent(getActivity(), AddRelationLibResActivity.class);
        } else {
            intent = new Intent(getActivity(), AddCourseVideoActivity.class);
        }
        intent.putExtra("eisbn", nRealtionData.get(position).getEisbn());
        intent.putExtra("bookName", nRealtionData.get(position).getName());
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseItemId", courseItemId);
        intent.putExtra("searchType", searchType);
        intent.putExtra("parentIndex", parentIndex);
        intent.putExtra("isCreator", isCreator);
        intent.putExtra("title",title);
        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
        // The result comes back under REQUEST_ADD_RELATION_VIDEO, handled in onActivityResult.
        startActivityForResult(intent,REQUEST_ADD_RELATION_VIDEO);
    }
    public static final int REQUEST_ADD_RELATION_VIDEO = 1001;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // isAdded makes sure getActivity is not null before the host is finished.
        if (isAdded()&&requestCode==REQUEST_ADD_RELATION_VIDEO&&resultCode==Activity.RESULT_OK){
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }else if (requestCode == REQUEST_CODE_GROUP) {
                if (data != null && !StringUtils.isEmpty(data.getStringExtra("groupId"))){
                    mGroupId = data.getStringExtra("groupId");
                }
                mCanClick = true;
          }

    }

    /*音频预览功能*/
    private void initAudioPop(String url, String sourceId) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_audio_layout, null);
        MyAudioView audioView = view.findViewById(R.id.audio_view);
        audioDialog = new Dialog(getActivity(), R.style.BottomDialog);
        audioDialog.setCanceledOnTouchOutside(true);
        audioDialog.setCancelable(true);
        audioDialog.setContentView(view);
        Window dialogWindow = audioDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
        // The flag lets the dialog show over the lock screen, and gravity keeps it at the bottom
        // edge.
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Dismissing the dialog closes the player for the same sourceId and clears the field, so
        // onDestroy does not dismiss it a second time.
        audioDialog.setOnDismissListener(dialogInterface -> {
            audioView.closePop(sourceId);
            audioDialog = null;
        });

        // Playback is started before the dialog is shown.
        audioView.myAudioPlayPause(sourceId, url);
        audioDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioDialog != null) {
            audioDialog.dismiss();
        }
    }

    /**
     * 权限管理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MyActiveFragmentPermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    protected void initRootpath(String SourceId, String DownloadUrl, int position,String sourceType,String mEisbn,String activityName) {
        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
        mDownloadPosition = position;
        String activityType = TextUtils.equals(openType,"relation")?"relation_add":"course_add";
        startActivity(new Intent(getContext(), ModelDownloadActivity.class)
                .putExtra("SourceId", SourceId).putExtra("DownloadUrl", DownloadUrl)
                .putExtra("postOpenPmphResourceXapi", true)
                .putExtra("activityType", activityType)
                .putExtra("activityName",activityName)
                .putExtra("mEisbn",mEisbn)
                .putExtra("sourcetype",sourceType)
        );
    }

    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    protected void showRationaleFornitRootpath(PermissionRequest request) {
        new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.agree_get_permission, (dialogInterface, i) -> {
                    request.proceed();
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface,i);
                })
                .setNegativeButton(R.string.refuse_get_permission, (dialogInterface, i) ->{
                    request.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface,i);
                } )
                .setCancelable(false)
                .setMessage(R.string.storage_permession)
                .show();
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showDeniedForSelectPicture() {
        showToast(R.string.storage_permission_denied_message);
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onInitRootpathAskAgain() {
        AlertDialog dlg = new AlertDialog.Builder(getActivity())
                .setPositiveButton("去打开", (dialogInterface, i) -> {
                    try {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface,i);
                })
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface,i);
                })
                .setCancelable(true)
                .setMessage(R.string.storage_permession)
                .show();

        // The buttons are fetched after show(), because AlertDialog.getButton returns null before
        // the dialog is shown.
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        if (StringUtils.equals(event.getAction(), "3DUnzipSuccess")) {
            //更新3D状态
            if (mDownloadPosition != -1) {
                AddCourseVideoBean downloadInfo = (AddCourseVideoBean) event.getData();
                if (mDownloadPosition < courseVideoBeanList.size() && mDownloadPosition != -1) {
                    courseVideoBeanList.get(mDownloadPosition).setFileDownloadState(downloadInfo.getFileDownloadState());
                }
                searchAdapter.notifyItemChanged(mDownloadPosition);
            }
        }
    }
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Download3DModelEvent event) {
        if (mDownloadPosition != -1) {
            AddCourseVideoBean downloadInfo = event.getDownloadInfo();
            if (mDownloadPosition < courseVideoBeanList.size() && mDownloadPosition != -1) {
                courseVideoBeanList.get(mDownloadPosition).setFileDownloadState(downloadInfo.getFileDownloadState());
            }
            searchAdapter.notifyItemChanged(mDownloadPosition);
        }
    }

}
