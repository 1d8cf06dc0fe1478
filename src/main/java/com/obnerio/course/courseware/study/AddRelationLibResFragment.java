/*
 * Lets a user browse a paged list of library resources for one book, narrow it by media type
 * (through tabs) or by keyword, preview items, pick several and link them to a course item.
 * Requests go through RelationResourcePresenter, whose callbacks showCourseVideos, finishRefresh,
 * getDataError and relationSuccess update a shared list, a selection list and the paging flags
 * isRefresh, isLoadMore and pageIndex. The add button sends selectList to the presenter; on
 * success the returned resources are filled in from that selection, posted as a relationSuccess
 * event, and the host activity finishes. 3D models go through a permission-checked download
 * screen, and download events replace the clicked row. Learning statements are posted when a
 * directory is entered and when the screen is destroyed.
 */
package com.obnerio.course.courseware.study;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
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
import android.view.ViewGroup;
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
import com.elnelio.common.utils.DateUtils;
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
import com.obnerio.course.courseware.study.adapter.AddRelationLibResAdapter;
import com.obnerio.course.courseware.study.bean.AddCourseVideoBean;
import com.obnerio.course.courseware.study.bean.DocCatalogBean;
import com.obnerio.course.courseware.study.mvp.relresource.RelationResourceContract;
import com.obnerio.course.courseware.study.mvp.relresource.RelationResourcePresenter;
import com.obnerio.course.widget.MyAudioView;
import com.obnerio.course.widget.searchview.MaterialSearchBar;
import com.obnerio.database.service.UserService;
import com.obnerio.download.Download3DModelEvent;
import com.obnerio.jxpt.xapi.XApiUtil;
import com.obnerio.jxpt.xapi.bean.OpenPmphResourceXApiBean;
import com.obnerio.shop.ModelDownloadActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

/**
 * 选择资源库资源并添加到关联列表的页面
 */
public class AddRelationLibResFragment extends BaseMvpFragment<RelationResourcePresenter>
        implements
        RelationResourceContract.View,
        MaterialSearchBar.OnSearchActionListener,
        RelationItemOnClickListener<AddCourseVideoBean> {

    /**
     * Type codes sent to the presenter as the search type and compared with each bean's
     * sourcetype; the match is case-sensitive, so the image code must stay "IMG". relationSuccess
     * builds its stored type by putting "resourcelib_" in front of the same code.
     */
    public static final String SEARCH_TYPE_VIDEO = "video";
    public static final String SEARCH_TYPE_AUDIO = "audio";
    public static final String SEARCH_TYPE_IMAGE = "IMG";
    public static final String SEARCH_TYPE_MODEL = "3dNewModel";
    public static final String SEARCH_TYPE_PDF = "pdf";

    @BindView(R.id.group_add_course_ware)
    Group groupAddCourseware;
    @BindView(R.id.im_add)
    ImageView imAdd;
    @BindView(R.id.tvResultCount)
    TextView tvResultCount;
    @BindView(R.id.searchBar)
    MaterialSearchBar searchBar;
    @BindView(R.id.tab_filter)
    TabLayout tabFilter;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.open_catalog)
    ImageView openCatalog;
    @BindView(R.id.tvComplete)
    TextView tvComplete;

    /**
     * Book identifier sent with every presenter query and every learning statement.
     */
    private String eisbn;

    private String courseId;

    private String courseItemId;

    /**
     * Directory currently shown. newInstance never stores it, so on a fresh start it is null and
     * stays null until a caller passes another id to getCourseVideoList.
     */
    private String directoryId;

    /**
     * Type given at creation. It is the target of the first tab and of clearSearchText, and unlike
     * querySearchType it never changes after onCreate.
     */
    private String searchType;


    private AddRelationLibResAdapter adapter;

    private String directoryName;

    // 需要添加到关系列表的数据
    private List<AddCourseVideoBean> selectList = new ArrayList<>();

    /*
     * 服务器加载的图片/视频/音频数据
     */
    private List<AddCourseVideoBean> courseVideoBeanList = new ArrayList<>();

    // 上次搜索关键字
    private String queryStr = null;

    /**
     * Set before every page-0 request and consumed by showCourseVideos, which then replaces the
     * list instead of appending to it.
     */
    private boolean isRefresh = false;
    /**
     * True between onSearchConfirmed and clearSearchText. It picks the count text and hides the
     * empty-list message for searches.
     */
    private boolean isSearchMode = false;

    // 是否是加载下一页数据
    private boolean isLoadMore = false;
    //音频播放弹窗
    private Dialog audioDialog;

    /**
     * Mirrors the catalog icon. It is flipped by the catalog button and by
     * refreshOpenSlidingMenuIcon.
     */
    public boolean isCatalogOpened = false;
    /**
     * Zero-based page last requested. onLoadMore raises it before a request and getDataError
     * lowers it again if that request fails.
     */
    private int pageIndex = 0;

    /**
     * When false, the next onTabSelected skips its fetch and sets the flag back to true.
     */
    private boolean getSearchData = true;

    /**
     * Row of the model whose download was last started; -1 means none. The download event handlers
     * replace the row at this index.
     */
    private int mDownloadPosition = -1;

    /**
     * Start of the current viewing window. It is reset by every getCourseVideoList call and
     * reported as startTime in the Completed statements.
     */
    private String startTime;

    /**
     * Value returned unchanged inside the relationSuccess event so the receiver knows which entry
     * the new resources belong to.
     */
    private int parentIndex;

    /**
     * Request code checked in onActivityResult.
     */
    public static final int REQUEST_COURSE_EDIT_CODE = 1001;

    /**
     * Type filter in effect now. It starts as searchType, changes with each tab through onRefresh,
     * and is reused by pull-to-refresh, load-more and search.
     */
    private String querySearchType;

    /**
     * Stores the arguments that onCreate reads back. Creating the fragment any other way leaves
     * getArguments() null, and onCreate then throws.
     */
    public static final AddRelationLibResFragment newInstance(String courseId, String courseItemId, String eisbn, String searchType, int parentIndex) {
        AddRelationLibResFragment fragment = new AddRelationLibResFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        bundle.putString("courseItemId", courseItemId);
        bundle.putString("eisbn", eisbn);
        bundle.putString("searchType", searchType);
        bundle.putInt("parentIndex", parentIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected RelationResourcePresenter createPresenter() {
        return new RelationResourcePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_course_video_layout;
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // After recreation the values come from onSaveInstanceState, which uses the same keys;
        // otherwise they come from the creation bundle.
        if (savedInstanceState != null) {
            eisbn = savedInstanceState.getString("eisbn");
            courseId = savedInstanceState.getString("courseId");
            courseItemId = savedInstanceState.getString("courseItemId");
            directoryId = savedInstanceState.getString("directoryId");
            parentIndex = savedInstanceState.getInt("parentIndex");
            searchType = savedInstanceState.getString("searchType");
        } else {
            eisbn = getArguments().getString("eisbn");
            courseId = getArguments().getString("courseId");
            courseItemId = getArguments().getString("courseItemId");
            // The creation bundle never holds this key, so a fresh start yields null here.
            directoryId = getArguments().getString("directoryId");
            parentIndex = getArguments().getInt("parentIndex");
            searchType = getArguments().getString("searchType");
        }
        // The active filter starts as the creation type; tabs and clearSearchText change it later.
        querySearchType = searchType;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        tvTitle.setText(R.string.relation_lib_resource);

        searchBar.setOnSearchActionListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new AddRelationLibResAdapter();
        adapter.setmData(courseVideoBeanList);
        adapter.setRelationItemOnClickListener(this);
        recyclerView.setAdapter(adapter);

        // Load-more stays off until showCourseVideos finds that the server holds more rows than
        // the list has.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(true);// 打开自动加载，这样刷新完之后会马上调用加载的方法做加载

        // Blocks touches on the list while a refresh or load is running, so rows cannot be clicked
        // or selected while the list is being replaced.
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true); //是否在加载完成时滚动列表显示新的内容
        refreshLayout.setEnableScrollContentWhenRefreshed(false); //是否在刷新完成时滚动列表显示新的内容

        //下拉刷新
        refreshLayout.setOnRefreshListener(refresh -> {
            // Pull-to-refresh reloads page 0 with the current type filter and whatever keyword is
            // still stored in queryStr.
            onRefresh(querySearchType, false);
        });

        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Stops any fling before the page number goes up. The request asks for the next
                // page with the same type, keyword and directory; getDataError undoes the
                // increment if the request fails.
                recyclerView.stopScroll();
                isLoadMore = true;
                pageIndex = pageIndex + 1;
                getCourseVideoList(querySearchType, queryStr, directoryId, directoryName, pageIndex, false);
            }
        });

        // Starts the first load through the refresh listener above, so it takes the same path as a
        // manual pull-down.
        refreshLayout.autoRefresh();

        startTime = DateUtils.getSystemDate();

        tabFilter.addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Tabs are matched by their visible text against string resources. A tab
                        // whose text matches none of them does nothing, and the "all" tab falls
                        // back to the creation type.
                        if (getSearchData) {
                            if (getString(R.string.search_type_all).equals(tab.getText())) {
                                onRefresh(searchType, true);
                            } else if (getString(R.string.search_type_video).equals(tab.getText())) {
                                onRefresh(SEARCH_TYPE_VIDEO, true);
                            } else if (getString(R.string.search_type_image).equals(tab.getText())) {
                                onRefresh(SEARCH_TYPE_IMAGE, true);
                            } else if (getString(R.string.search_type_audio).equals(tab.getText())) {
                                onRefresh(SEARCH_TYPE_AUDIO, true);
                            } else if (getString(R.string.search_type_model).equals(tab.getText())) {
                                onRefresh(SEARCH_TYPE_MODEL, true);
                            } else if (getString(R.string.jxpt_search_type_pdf).equals(tab.getText())) {
                                onRefresh(SEARCH_TYPE_PDF, true);
                            }
                        } else {
                            getSearchData = true;
                        }
                        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });

    }

    @Override
    public void showCourseVideos(List<AddCourseVideoBean> data, String result_count,String querySearchType) {
        // Page-0 responses clear both the rows and the selection and reset the add icon and
        // complete text to their idle colours, so stale selections cannot be submitted.
        if (isRefresh) {
            isRefresh = false;
            courseVideoBeanList.clear();
            selectList.clear();
            imAdd.clearColorFilter();
            tvComplete.setTextColor(getResources().getColor(R.color.color_999999));
            selectList.clear();
        }
        // A null page adds nothing. The empty message appears only for a plain, non-search first
        // load, worded for the active type; a type not listed leaves the old text in place.
        if (data != null) {
            courseVideoBeanList.addAll(data);
            tvEmpty.setVisibility(View.GONE);
            groupAddCourseware.setVisibility(View.VISIBLE);
        } else {
            if (!isSearchMode && !isLoadMore) {
                tvEmpty.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(querySearchType)){
                    tvEmpty.setText(String.format(getResources().getString(R.string.no_search_result),getResources().getString(R.string.search_type_resource)));
                } else if (TextUtils.equals(SEARCH_TYPE_VIDEO, querySearchType)) {
                    tvEmpty.setText(String.format(getResources().getString(R.string.no_search_result),getResources().getString(R.string.search_type_video)));
                } else if (TextUtils.equals(SEARCH_TYPE_IMAGE, querySearchType)) {
                    tvEmpty.setText(String.format(getResources().getString(R.string.no_search_result),getResources().getString(R.string.search_type_image)));
                } else if (TextUtils.equals(SEARCH_TYPE_AUDIO, querySearchType)) {
                    tvEmpty.setText(String.format(getResources().getString(R.string.no_search_result),getResources().getString(R.string.search_type_audio)));
                }else if (TextUtils.equals(SEARCH_TYPE_MODEL, querySearchType)) {
                    tvEmpty.setText(String.format(getResources().getString(R.string.no_search_result),getResources().getString(R.string.search_type_model)));
                }else if (TextUtils.equals(SEARCH_TYPE_PDF, querySearchType)) {
                    tvEmpty.setText(String.format(getResources().getString(R.string.no_search_result), getResources().getString(R.string.jxpt_search_type_pdf)));
                }

                groupAddCourseware.setVisibility(View.GONE);
            }
        }

        // A missing count is treated as "0". A non-numeric count makes Integer.valueOf below
        // throw.
        if (TextUtils.isEmpty(result_count)) {
            result_count = "0";
        }

        // Paging goes on while the list size differs from the server total. Example: total "25"
        // with pages of 10 gives sizes 10 and 20, which keep load-more on; at 25 it turns off.
        if (data != null && (courseVideoBeanList.size() != Integer.valueOf(result_count))) {
            //打开上拉加载功能
            refreshLayout.setEnableLoadMore(true);
        } else {
            //禁止上拉加载
            refreshLayout.setEnableLoadMore(false);
            // Once paging ends on a non-empty list, a blank bean is appended as a trailing row, so
            // the total 25 above leaves 26 entries. This also happens when a null page ends a
            // load-more.
            if (courseVideoBeanList.size() > 0) {
                AddCourseVideoBean courseItemBean = new AddCourseVideoBean();
                courseVideoBeanList.add(courseItemBean);
            }
        }

        // Clears the load-more flag only after the empty-message check above has used it.
        if (isLoadMore) {
            isLoadMore = false;
        }

        // The count text shows the server total, not the list size, so the trailing blank row is
        // never counted.
        if (isSearchMode) {
            tvResultCount.setText(String.format(getString(R.string.search_lib_resource_result_count), result_count));
        } else {
            tvResultCount.setText(String.format(getString(R.string.total_lib_resource_count), result_count));
        }

        adapter.notifyDataSetChanged();
    }


    @Override
    public void showCatalogs(List<DocCatalogBean> catalogs) {

    }

    /**
     * Fills each returned resource from the selected bean with the same source id: title, a fixed
     * site id, a "resourcelib_"-prefixed type and the self-built flag. Only the first matching
     * bean is used; a source type outside the five codes leaves the type as the server sent it.
     */
    @Override
    public void relationSuccess(List<ResourceBean> resourceBeans) {
        if (resourceBeans != null && resourceBeans.size() > 0) {
            for (ResourceBean resourceBean : resourceBeans) {
                for (AddCourseVideoBean bean : selectList) {
                    if (StringUtils.equals(resourceBean.getSourceid(), bean.getSourceid())) {
                        resourceBean.setName(bean.getTitle());
                        resourceBean.setSiteid("36");
                        if (StringUtils.equals(bean.getSourcetype(), SEARCH_TYPE_VIDEO)) {
                            resourceBean.setType("resourcelib_video");
                        } else if (StringUtils.equals(bean.getSourcetype(), SEARCH_TYPE_AUDIO)) {
                            resourceBean.setType("resourcelib_audio");
                        } else if (StringUtils.equals(bean.getSourcetype(), SEARCH_TYPE_IMAGE)) {
                            resourceBean.setType("resourcelib_IMG");
                        }else if (StringUtils.equals(bean.getSourcetype(), SEARCH_TYPE_MODEL)) {
                            resourceBean.setType("resourcelib_3dNewModel");
                        } else if (SEARCH_TYPE_PDF.equals(bean.getSourcetype())) {
                            resourceBean.setType("resourcelib_pdf");
                        }
                        resourceBean.setBuildoneself("1");
                        break;
                    }
                }
            }

            // Only the final resource gets the last flag. A null or empty result skips all of this
            // and is posted unchanged.
            resourceBeans.get(resourceBeans.size() - 1).setLast(true);
        }
        // The event carries parentIndex and the filled list. Its receiver learns of the new links
        // only through this event; the activity result is just RESULT_OK, with no data.
        Map<String, Object> map = new HashMap<>();
        map.put("parentIndex", parentIndex);
        map.put("returnData", resourceBeans);
        EventBusUtils.sendEvent(new Event<>("relationSuccess", map));
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * Ends both the refresh and the load-more animation, whichever one is running. It skips the
     * work when the bound view field is null.
     */
    @Override
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void getDataError() {
        // Only a failed load-more is rolled back. Example: a failed request for page 2 leaves
        // pageIndex at 1, so the next pull-up asks for page 2 again. A failed page-0 request
        // leaves pageIndex unchanged.
        if (isLoadMore) {
            isLoadMore = false;
            if (pageIndex >= 1) {
                pageIndex -= 1;
            }
        }
    }

    /**
     * Opens a preview that fits the row's source type. Any exception, such as bad Base64, a
     * missing JSON key or an index past the list, is caught below and the click does nothing. The
     * trailing blank row matches no branch.
     */
    @Override
    public void onListClick(int position) {
        try {
            AddCourseVideoBean bean = courseVideoBeanList.get(position);
            if (TextUtils.equals(SEARCH_TYPE_IMAGE, bean.getSourcetype())) {
                ArrayList<ImageBean> imgList = new ArrayList<>();
                // resourcelink is Base64 text of a JSON object whose "path" field holds the file
                // location. The image name keeps everything from the last separator on. Example:
                // "a/b/c.jpg" gives "/c.jpg", and a bare "c.jpg" gives "/c.jpg" too.
                String sourceLink = new String(Base64.decode(bean.getResourcelink(), 0));
                // optString returns an empty string when "path" is missing, so the image case
                // still builds a name, just "/" alone.
                JSONObject path = new JSONObject(sourceLink);
                String pathStr = path.optString("path");
                imgList.add(new ImageBean(bean.getTitle(), "", Util.getOnlineImagePath(bean.getIsbn(), File.separator + pathStr.substring(pathStr.lastIndexOf(File.separator) + 1), 2)));
                Intent intent = new Intent(getActivity(), PicFullScreenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("imgList", imgList);
                intent.putExtra("position", 0);
                intent.putExtra("isOnline", true);
                startActivity(intent);
            } else if (TextUtils.equals(SEARCH_TYPE_VIDEO, bean.getSourcetype())) {
                // swf videos are refused with a dialog that names the format. Every other video
                // format goes to the player with a URL built by Util.getVideoUrl.
                if (TextUtils.equals(SEARCH_TYPE_VIDEO, bean.getSourcetype()) &&
                        "swf".equalsIgnoreCase(bean.getResourcetype())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    if (!TextUtils.isEmpty(bean.getResourcetype())) {
                        builder.setMessage(String.format(getString(R.string.not_support_video), bean.getResourcetype()));
                    } else {
                        builder.setMessage(String.format(getString(R.string.not_support_video), "该"));
                    }
                    builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                    builder.create().show();
                    return;
                }
                // 播放视频
                Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                String url = Util.getVideoUrl(bean.getResourcelink(), bean.getIsbn());
                intent.putExtra("videoPath", url);
                intent.putExtra("videoName", bean.getTitle());
                startActivity(intent);
            } else if (TextUtils.equals(SEARCH_TYPE_AUDIO, bean.getSourcetype())) {
                // Audio URL: base, then "booksource/ServicesBook/", the book id and the decoded
                // path with spaces encoded. Example: path "ch1/heart beat.mp3" ends in
                // ".../ServicesBook/<isbn>/ch1/heart%20beat.mp3". getString throws if "path" is
                // missing, and the outer catch absorbs it.
                StringBuffer audioUrl = new StringBuffer("http://books.example/");
                String sourceLink = new String(Base64.decode(bean.getResourcelink(), 0));
                JSONObject path = new JSONObject(sourceLink);
                initAudioPop(audioUrl.append("booksource")
                        .append(File.separator)
                        .append("ServicesBook")
                        .append(File.separator)
                        .append(bean.getIsbn())
                        .append(File.separator).append(path.getString("path").replace(" ", "%20"))
                        .toString(), bean.getSourceid());
            } else if (TextUtils.equals(SEARCH_TYPE_MODEL, bean.getSourcetype())) {
                //判断下载状态
                if (bean.getFileDownloadState() != 8 || !new File(bean.getFileSavePath().substring(0, bean.getFileSavePath().lastIndexOf("."))).exists()) {
                    // A confirm dialog appears when the state is not 8 or the folder named by the
                    // save path without its extension is missing. Because || short-circuits, the
                    // save path is read only when the state is 8, and a path without a dot then
                    // makes substring throw.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(getString(R.string.certain_to_download));
                    builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // With no connection, the dialog only shows a toast and no download
                            // starts.
                            if (!ConnectionUtil.isConnected(BaseApplication.getApplication())) {
                                Toast.makeText(BaseApplication.getApplication(), R.string.internet_not_connect, Toast.LENGTH_LONG).show();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                return;
                            }
                            try {
                                StringBuffer audioUrl = new StringBuffer("http://books.example/");
                                String sourceLink = new String(Base64.decode(bean.getResourcelink().getBytes(), 0));
                                JSONObject path = new JSONObject(sourceLink);
                                // Model URL: the lowercase "servicesbook" folder, the book id and
                                // the decoded path, with spaces encoded and ".zip" changed to
                                // "_android.zip". Example: "m/heart.zip" becomes
                                // ".../<isbn>/m/heart_android.zip".
                                String downloadUrl = audioUrl
                                        .append("booksource")
                                        .append(File.separator)
                                        .append("servicesbook")
                                        .append(File.separator)
                                        .append(bean.getIsbn())
                                        .append(File.separator)
                                        .append(path.getString("path").replace(" ", "%20").replace(".zip", "_android.zip"))
                                        .toString();
                                AddRelationLibResFragment.this.startDownload(bean.getSourceid(), downloadUrl);
                                // The row index is saved after the download request is handed off,
                                // so the download events update this row even while the permission
                                // prompt is still open.
                                mDownloadPosition = position;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                    builder.create().show();
                } else {
                    // When the state is 8 and the folder exists, the same URL is built and the
                    // download screen opens at once, without a dialog.
                    try {
                        StringBuffer audioUrl = new StringBuffer("http://books.example/");
                        String sourceLink = new String(Base64.decode(bean.getResourcelink().getBytes(), 0));
                        JSONObject path = new JSONObject(sourceLink);
                        String downloadUrl = audioUrl
                                .append("booksource")
                                .append(File.separator)
                                .append("servicesbook")
                                .append(File.separator)
                                .append(bean.getIsbn())
                                .append(File.separator)
                                .append(path.getString("path").replace(" ", "%20").replace(".zip", "_android.zip"))
                                .toString();
                        startDownload(bean.getSourceid(), downloadUrl);
                        mDownloadPosition = position;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (TextUtils.equals(SEARCH_TYPE_PDF, bean.getSourcetype())) {
                try {
                    // The PDF is viewed from a URL built from the book id and the bean path. The
                    // local save target is named after the source id, so the same resource always
                    // maps to the same file.
                    String pdfUrl = Util.getSourceUrl(bean.getIsbn(), bean.getPath());
                    String fileSavePath = UserService.getInstance().getRootPath() + File.separator + bean.getSourceid() + ".pdf";
                    // 查看pdf文件
                    Intent pdfIntent = new Intent(getActivity(), PDFViewActivity.class);
                    pdfIntent.putExtra("pdfName", bean.getTitle());
                    pdfIntent.putExtra("pdfPath", pdfUrl);
                    pdfIntent.putExtra("fileSavePath", fileSavePath);
                    startActivity(pdfIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Entry point for both model download branches. The actual start goes through the permission
     * dispatcher, which receives the source id and URL.
     */
    public void startDownload(String sourceId, String downloadUrl) {
        //检查存储权限后再打开下载页面
        AddRelationLibResFragmentPermissionsDispatcher.initRootpathWithCheck(this, sourceId, downloadUrl);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results to the dispatcher; without this call a pending permission request
        // never completes.
        AddRelationLibResFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Opens the download screen. The extra keys "SourceId" and "DownloadUrl" are case-sensitive.
     */
    protected void initRootpath(String sourceId, String downloadUrl) {
        startActivity(new Intent(getContext(), ModelDownloadActivity.class)
                .putExtra("SourceId", sourceId)
                .putExtra("DownloadUrl", downloadUrl));
    }

    /**
     * The dialog cannot be cancelled, so the user must pick one button, and the pending request
     * always gets either proceed or cancel.
     */
    protected void showRationaleFornitRootpath(PermissionRequest request) {
        new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.agree_get_permission, (dialog, which) -> {
                    request.proceed();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton(R.string.refuse_get_permission, (dialog, which) -> {
                    request.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setCancelable(false)
                .setMessage(R.string.storage_permession)
                .show();
    }

    void showDeniedForSelectPicture() {
        showToast(R.string.storage_permission_denied_message);
    }

    /**
     * Shown when the permission was refused for good. The positive button opens the system
     * app-details page for this package, where the user can grant storage access; a failure there
     * is only logged.
     */
    public void onInitRootpathAskAgain() {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setPositiveButton("去打开", (dialog, which) -> {
                    try {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setCancelable(true)
                .setMessage(R.string.storage_permession)
                .show();
        // Colours are set after show() because AlertDialog creates its buttons only when it is
        // shown; before that getButton returns null.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    /**
     * Called by the adapter for each checkbox change. Removal relies on the bean's equals, and the
     * add icon and complete text turn blue whenever at least one item is picked.
     */
    @Override
    public void onSelect(AddCourseVideoBean data, boolean isSelected) {
        if (isSelected) {
            selectList.add(data);
        } else {
            selectList.remove(data);
        }
        if (selectList.size() > 0) {
            imAdd.setColorFilter(getResources().getColor(R.color.txt_26afff));
            tvComplete.setTextColor(getResources().getColor(R.color.txt_26afff));
        } else {
            imAdd.clearColorFilter();
            tvComplete.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
        // An empty keyword is refused with a toast and changes no state.
        if (StringUtils.isEmpty(text)) {
            showToast(R.string.error_empty);
            return;
        }
        selectList.clear();
        queryStr = String.valueOf(text);
        // Search always starts from page 0 and replaces the list. Pull-to-refresh stays off until
        // clearSearchText turns it back on.
        isRefresh = true;
        isSearchMode = true;
        pageIndex = 0;
        refreshLayout.setEnableRefresh(false);
        getCourseVideoList(querySearchType, queryStr, directoryId, directoryName, pageIndex, true);
    }

    @Override
    public void onSearchStateChanged(boolean enabled) {
    }

    @Override
    public void onSearchListClick(int position) {
    }

    @Override
    public void deleteSearchHistory(String searchString) {
    }

    @Override
    public void onBackButtonClicked() {
    }

    @Override
    public void clearSearchText() {
        // Clearing the keyword makes every later fetch unfiltered. The selection and the
        // add-button colours are reset as well, since the list is about to be replaced.
        queryStr = null;
        isSearchMode = false;
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setVisibility(View.VISIBLE);
        searchBar.disableSearch();
        imAdd.clearColorFilter();
        tvComplete.setTextColor(getResources().getColor(R.color.color_999999));
        selectList.clear();
        refreshLayout.autoRefresh();
        // When the first tab is not yet selected, selecting it below fires onTabSelected. This flag
        // makes that one call skip its fetch, because autoRefresh already loads, and the flag is
        // reset inside the listener.
        getSearchData = tabFilter.getTabAt(0).isSelected();
        tabFilter.getTabAt(0).select();
        // The filter goes back to the creation type, matching the first tab that was just
        // selected.
        querySearchType = searchType;
    }

    /**
     * Reports viewing of the requested directory. If a directory was already open, it also sends
     * Completed for that directory, covering startTime to now. It then moves the window start,
     * stores the new directory and requests page p. A page of 0 sets isRefresh so the response
     * replaces the list.
     */
    public void getCourseVideoList(String searchType, String searchStr, String resourceid, String bookName, int p, boolean isChangeSearchType) {
        // The first call after a fresh start sees a null directoryId and sends only the Attended
        // statement.
        if (directoryId == null) {
            XApiUtil.postOpenPmphResourceStatement(OpenPmphResourceXApiBean.builder()
                    .action("Attended")
                    .actionName("资源中心人卫临床知识库（教师）")
                    .isbn(eisbn)
                    .sourceId(resourceid)
                    .bookName(bookName)
                    .activityType("pmphLiteratureLook")
                    .location("relation_add")
                    .build());
        } else {
            XApiUtil.postOpenPmphResourceStatement(OpenPmphResourceXApiBean.builder()
                    .action("Attended")
                    .actionName("资源中心人卫临床知识库（教师）")
                    .isbn(eisbn)
                    .sourceId(resourceid)
                    .bookName(bookName)
                    .activityType("pmphLiteratureLook")
                    .location("relation_add")
                    .build());
            // Closes the previous directory's window. Load-more and refresh also reach this, so
            // one directory can report several short Completed windows.
            XApiUtil.postOpenPmphResourceStatement(OpenPmphResourceXApiBean.builder()
                    .action("Completed")
                    .actionName("资源中心人卫临床知识库（教师）")
                    .isbn(eisbn)
                    .sourceId(directoryId)
                    .bookName(directoryName)
                    .activityType("pmphLiteratureLook")
                    .location("relation_add")
                    .startTime(startTime)
                    .endTime(DateUtils.getSystemDate())
                    .build());
        }
        startTime = DateUtils.getSystemDate();
        // Callers in this class pass the current directoryId back in, so it changes only when an
        // outside caller passes another id.
        this.directoryId = resourceid;
        this.directoryName = bookName;
        // The hint tells the user whether the search is limited to a directory.
        if (!TextUtils.isEmpty(resourceid)) {
            searchBar.setHint(getString(R.string.video_search_dictoryid));
            searchBar.setPlaceHolder(getString(R.string.video_search_dictoryid));
        } else {
            searchBar.setHint(getString(R.string.video_search_hint));
            searchBar.setPlaceHolder(getString(R.string.video_search_hint));
        }
        if (p == 0) {
            this.isRefresh = true;
        }
        pageIndex = p;
        presenter.getCourseVideoList(searchStr, searchType, resourceid, eisbn, p, isChangeSearchType);
    }

    /**
     * The add view sends the current selection to the presenter; the result comes back through
     * relationSuccess. The catalog view flips the icon and posts the new open state as an
     * "openVideoCatalog" event.
     */
    @OnClick({R.id.tvBack, R.id.v_click_add_teacher, R.id.open_catalog})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.tvBack) {
            getActivity().finish();
        } else if (id == R.id.v_click_add_teacher) {
            presenter.addToRelation(selectList, courseId, courseItemId);
        } else if (id == R.id.open_catalog) {
            if (isCatalogOpened) {
                openCatalog.setImageResource(R.drawable.book_catalog_open_selector);
                isCatalogOpened = false;
            } else {
                openCatalog.setImageResource(R.drawable.book_catalog_close_selector);
                isCatalogOpened = true;
            }
            EventBusUtils.sendEvent(new Event<>("openVideoCatalog", isCatalogOpened));
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Shared by tabs and pull-to-refresh. It resets to page 0 and stores the type so later
     * load-more and search calls use the same filter.
     */
    private void onRefresh(String searchType, boolean isChangeSearchType) {
        this.isRefresh = true;
        pageIndex = 0;
        this.querySearchType = searchType;
        getCourseVideoList(searchType, queryStr, directoryId, directoryName, pageIndex, isChangeSearchType);
    }

    /**
     * Sets the icon and flag from outside without posting an event, so a caller that reacts to
     * openVideoCatalog is not triggered again. It does nothing before the views are bound.
     */
    public void refreshOpenSlidingMenuIcon(boolean isCatalogOpened) {
        if (openCatalog == null) {
            return;
        }
        if (isCatalogOpened) {
            this.isCatalogOpened = true;
            openCatalog.setImageResource(R.drawable.book_catalog_close_selector);
        } else {
            this.isCatalogOpened = false;
            openCatalog.setImageResource(R.drawable.book_catalog_open_selector);
        }
    }

    /**
     * Shows a bottom dialog that plays the given audio URL, keyed by the source id.
     */
    private void initAudioPop(String resourceUrl, String id) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.pop_audio_layout, null);
        MyAudioView pop_mv_audio = view
                .findViewById(R.id.audio_view);

        audioDialog = new Dialog(getActivity(),
                R.style.BottomDialog);
        audioDialog.setCanceledOnTouchOutside(true);
        audioDialog.setCancelable(true);
        audioDialog.setContentView(view);

        // The width and height are written to the attributes object after setAttributes has
        // already been called.
        Window window = audioDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setAttributes(layoutParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.setGravity(Gravity.BOTTOM);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // On dismiss, the player for this id is closed and the field is cleared, so onDestroy does
        // not dismiss the dialog again.
        audioDialog.setOnDismissListener(dialog -> {
            pop_mv_audio.closePop(id);
            audioDialog = null;
        });
        // Playback starts before the dialog is shown.
        pop_mv_audio.myAudioPlayPause(id, resourceUrl);
        audioDialog.show();
    }

    /**
     * Dismisses any open audio dialog, then posts the Completed statement for the directory shown
     * last, covering the time since the last fetch.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioDialog != null) {
            audioDialog.dismiss();
        }
        XApiUtil.postOpenPmphResourceStatement(OpenPmphResourceXApiBean.builder()
                .action("Completed")
                .actionName("资源中心人卫临床知识库（教师）")
                .isbn(eisbn)
                .sourceId(directoryId)
                .bookName(directoryName)
                .activityType("pmphLiteratureLook")
                .location("relation_add")
                .startTime(startTime)
                .endTime(DateUtils.getSystemDate())
                .build());
    }


    /**
     * Keys match those read in onCreate. The active filter, keyword, page and selection are not
     * saved, so after recreation the list reloads unfiltered for the creation type.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("eisbn", eisbn);
        outState.putString("courseId", courseId);
        outState.putString("courseItemId", courseItemId);
        outState.putString("directoryId", directoryId);
        outState.putString("searchType", searchType);
        outState.putInt("parentIndex", parentIndex);
        super.onSaveInstanceState(outState);
    }

    /**
     * Only an OK result for the course-edit request matters. A "back" command keeps this screen
     * open; any other command, or no data at all, passes OK up and finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COURSE_EDIT_CODE && resultCode == getActivity().RESULT_OK) {
            String action = data == null ? null : data.getStringExtra("command");
            if (TextUtils.equals(action, "back")) {
                return;
            }
            getActivity().setResult(getActivity().RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * A "3DUnzipSuccess" event replaces the downloading row with the event's bean. The cast
     * requires the event data to be an AddCourseVideoBean. The bounds check skips the update if a
     * refresh has since shortened the list.
     */
    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        if (StringUtils.equals(event.getAction(), "3DUnzipSuccess")) {
            AddCourseVideoBean downloadInfo = (AddCourseVideoBean) event.getData();
            if (mDownloadPosition != -1 && mDownloadPosition < courseVideoBeanList.size()) {
                courseVideoBeanList.set(mDownloadPosition, downloadInfo);
                adapter.notifyItemChanged(mDownloadPosition);
            }
        }
    }

    /**
     * Delivered on the main thread with priority 100, so the list and adapter can be changed
     * directly. It applies the same row replacement as the unzip event.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Download3DModelEvent info) {
        AddCourseVideoBean downloadInfo = info.getDownloadInfo();
        if (mDownloadPosition != -1 && mDownloadPosition < courseVideoBeanList.size()) {
            courseVideoBeanList.set(mDownloadPosition, downloadInfo);
            adapter.notifyItemChanged(mDownloadPosition);
        }
    }
}
