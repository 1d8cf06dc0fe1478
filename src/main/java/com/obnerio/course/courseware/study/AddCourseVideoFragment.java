/*
 * Lists a course's related resources of one type (video, 3D model or PDF) in a paged,
 * pull-to-refresh list, lets the user search it, select items and relate them to a course group,
 * and opens previews. initView triggers the first refresh, which calls getCourseVideoList and then
 * the presenter. The presenter answers through showCourseVideos, finishRefresh and getDataError.
 * The flags isRefresh, isLoadMore and isSearchMode carry the request kind from the refresh,
 * load-more and search handlers to those callbacks. Model previews go through a storage-permission
 * check before the download screen opens, and download events later update the stored state of the
 * row that started the download.
 */
package com.obnerio.course.courseware.study;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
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
import com.obnerio.control.VideoPlayerActivity;
import com.obnerio.course.R;
import com.obnerio.course.common.RelationItemOnClickListener;
import com.obnerio.course.common.Util;
import com.obnerio.course.courseware.study.adapter.AddCourseVideoAdapter;
import com.obnerio.course.courseware.study.bean.AddCourseVideoBean;
import com.obnerio.course.courseware.study.bean.AddCoursewareBean;
import com.obnerio.course.courseware.study.bean.DocCatalogBean;
import com.obnerio.course.courseware.study.mvp.coursevideo.AddCourseVideoContract;
import com.obnerio.course.courseware.study.mvp.coursevideo.AddCourseVideoPresenter;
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
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class AddCourseVideoFragment extends BaseMvpFragment<AddCourseVideoPresenter> implements AddCourseVideoContract.View, MaterialSearchBar.OnSearchActionListener, RelationItemOnClickListener<AddCourseVideoBean> {

    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.groupAddCourseware)
    Group groupAddCourseware;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.searchBar)
    MaterialSearchBar searchBar;
    /**
     * Request code for the group-picker screen; onActivityResult matches on it to read the chosen
     * group and re-enable the action buttons.
     */
    public static final int REQUEST_CODE_GROUP = 1001;
    @BindView(R.id.open_catalog)
    ImageView openCatalog;
    @BindView(R.id.tvResultCount)
    TextView tvResultCount;

    /**
     * Backing list for the adapter; it may end with one blank bean added after the last page to
     * mark the end of the results.
     */
    private List<AddCourseVideoBean> courseVideoBeanList = new ArrayList<>();
    private AddCourseVideoAdapter adapter;
    private String courseId;
    private String eisbn;
    private String mGroupId;
    /**
     * Directory filter sent with every page request; getCourseVideoList overwrites it.
     */
    private String directoryId;  //目录id
    private boolean isCreator = true;
    /**
     * Values compared against this string in the code are "video", "3dmodel,3dNewModel" and "pdf".
     */
    private String searchType;  //video / 3dmodel,3dNewModel / pdf
    private String title;
    /**
     * Null when not searching; refresh and load-more reuse it, so a search term stays in effect
     * until clearSearchText resets it.
     */
    private String queryStr = null;
    private List<AddCoursewareBean> selectList = new ArrayList<>();
    /**
     * Set before a page-0 request so showCourseVideos clears the list and selections before
     * appending, instead of adding to them.
     */
    private boolean isRefresh = false;
    private boolean isSearchMode = false;
    private boolean isLoadMore = false;
    public boolean isCatalogOpened = false;
    /**
     * Zero-based page number of the last requested page; load-more increments it and getDataError
     * rolls it back.
     */
    private int pageIndex = 0;
    /**
     * Guard against double submission of edit or confirm; it is reset by onActivityResult for the
     * group request or by relateFailure.
     */
    private boolean mCanClick = true;
    /**
     * This defaults to -1 until a download is started.
     */
    private int mDownloadPosition = -1;

    @Override
    protected AddCourseVideoPresenter createPresenter() {
        return new AddCourseVideoPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_course_video_layout1;
    }


    /**
     * courseId is stored with putSerializable but read back with getString, which works because
     * the value is a String. No directoryId is put here, so a fresh fragment starts without a
     * directory filter.
     */
    public static final AddCourseVideoFragment newInstance(String courseId, String eisbn, String searchType, boolean isCreator, String title) {
        AddCourseVideoFragment fragment = new AddCourseVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseId", courseId);
        bundle.putString("eisbn", eisbn);
        bundle.putString("searchType", searchType);
        bundle.putBoolean("isCreator", isCreator);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restored state takes precedence over the arguments; isCreator falls back to its current
        // value of true when the key is absent.
        if (savedInstanceState != null) {
            this.eisbn = savedInstanceState.getString("eisbn");
            this.courseId = savedInstanceState.getString("courseId");
            this.directoryId = savedInstanceState.getString("directoryId");
            this.searchType = savedInstanceState.getString("searchType");
            this.title = savedInstanceState.getString("title");
            this.isCreator = savedInstanceState.getBoolean("isCreator", this.isCreator);
        } else {
            this.eisbn = getArguments().getString("eisbn");
            this.courseId = getArguments().getString("courseId");
            this.directoryId = getArguments().getString("directoryId");
            this.searchType = getArguments().getString("searchType");
            this.title = getArguments().getString("title");
            this.isCreator = getArguments().getBoolean("isCreator", this.isCreator);
        }
        // All fields are filled before the superclass onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        tvTitle.setText(title);
        searchBar.setOnSearchActionListener(this);
        // The adapter shares courseVideoBeanList by reference, so changes to the list show after
        // each notify call.
        adapter = new AddCourseVideoAdapter();
        adapter.setmData(courseVideoBeanList);
        adapter.setRelationType(searchType);
        adapter.setRelationItemOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        recyclerView.setAdapter(adapter);

        // Load-more stays off until showCourseVideos sees that fewer items than the reported total
        // have arrived.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
        refreshLayout.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止列表的操作
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setEnableScrollContentWhenRefreshed(false);
        // Pull-to-refresh always restarts from page 0 with the current query and directory.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            isRefresh = true;
            pageIndex = 0;
            getCourseVideoList(queryStr, directoryId, pageIndex, false);
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Stops any fling before the next page is fetched; pageIndex is advanced first so
                // the request asks for the following page.
                recyclerView.stopScroll();
                isLoadMore = true;
                pageIndex++;
                getCourseVideoList(queryStr, directoryId, pageIndex, false);
            }
        });
        // Fires the refresh listener above, which loads the first page.
        refreshLayout.autoRefresh();
    }

    @Override
    public void showCourseVideos(List<AddCourseVideoBean> list, String resultCount) {
        // On a refresh, old rows and selections are dropped before the new page is added; on
        // load-more, the page is appended.
        if (isRefresh) {
            isRefresh = false;
            courseVideoBeanList.clear();
            selectList.clear();
        }

        if (list != null) {
            courseVideoBeanList.addAll(list);
            tvEmpty.setVisibility(View.GONE);
            groupAddCourseware.setVisibility(View.VISIBLE);
        } else {
            // The empty message is shown only for a plain first load. A null result during a
            // search or a load-more leaves the empty view unchanged.
            if (!isSearchMode && !isLoadMore) {
                if (StringUtils.equals("video", searchType)) {
                    tvEmpty.setText(String.format(getString(R.string.jxpt_no_result), getString(R.string.search_type_video)));
                } else if (StringUtils.equals("3dmodel,3dNewModel", searchType)) {
                    tvEmpty.setText(String.format(getString(R.string.jxpt_no_result), getString(R.string.search_type_model)));
                } else if (StringUtils.equals("pdf", searchType)) {
                    tvEmpty.setText(String.format(getString(R.string.jxpt_no_result), getString(R.string.jxpt_search_type_pdf)));
                }
                tvEmpty.setVisibility(View.VISIBLE);
                groupAddCourseware.setVisibility(View.GONE);
            }
        }
        // resultCount must be numeric text, because Integer.valueOf parses it below; blank becomes
        // "0".
        if (TextUtils.isEmpty(resultCount)) {
            resultCount = "0";
        }
        // Example: a total of 25 with 25 rows loaded turns load-more off and appends one blank
        // bean, giving 26 rows. With 10 of 25 loaded, load-more stays on. A null page also ends
        // paging.
        if (list == null || courseVideoBeanList.size() == Integer.valueOf(resultCount)) {
            refreshLayout.setEnableLoadMore(false);
            if (courseVideoBeanList.size() > 0) {
                AddCourseVideoBean addCourseVideoBean = new AddCourseVideoBean();
                courseVideoBeanList.add(addCourseVideoBean);
            }
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        // Clears the flag so the next response is not treated as a load-more.
        if (isLoadMore) {
            isLoadMore = false;
        }
        setResultCount(searchType, resultCount, isSearchMode);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefresh() {
        // Ends both the refresh and load-more indicators; the null check skips this when the bound
        // view is absent.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void getDataError() {
        // Undoes the increment from the load-more listener so the next attempt asks for the same
        // page; for example, a failed request for page 3 sets pageIndex back to 2.
        if (isLoadMore) {
            isLoadMore = false;
            if (pageIndex >= 1) {
                pageIndex--;
            }
        }
    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            showToast(R.string.error_empty);
            return;
        }
        // A new search discards the current selection and starts over at page 0; pull-to-refresh
        // is disabled while search mode is on.
        adapter.clearSelectItems();
        //搜索
        queryStr = String.valueOf(text);
        isSearchMode = true;
        refreshLayout.setEnableRefresh(false);
        isRefresh = true;
        pageIndex = 0;
        getCourseVideoList(queryStr, directoryId, 0, true);
    }

    @Override
    public void clearSearchText() {
        //点击X清除搜索框
        queryStr = null;
        // Leaving search mode re-enables pull-to-refresh, and autoRefresh reloads page 0 with no
        // query.
        isSearchMode = false;
        refreshLayout.setEnableRefresh(true);
        searchBar.disableSearch();
        refreshLayout.setVisibility(View.VISIBLE);
        adapter.clearSelectItems();
        refreshLayout.autoRefresh();
    }

    @Override
    public void onSearchStateChanged(boolean enabled) {

    }

    @Override
    public void onBackButtonClicked() {

    }

    @OnClick({R.id.tvBack, R.id.viewEdit, R.id.viewCertain, R.id.open_catalog})
    public void onClick(View v) {
        // Each exit path below calls the click exit and tracking hooks before returning, including
        // the early returns.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tvBack:
                getActivity().finish();
                break;
            case R.id.viewEdit:
                // Both actions require at least one selected item; the toast text depends on
                // searchType, and any other type shows nothing.
                if (adapter.getSelectItems().isEmpty()) {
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

                // Opens the group picker; mCanClick stays false until onActivityResult returns for
                // REQUEST_CODE_GROUP.
                if (mCanClick) {
                    mCanClick = false;
                    Intent intent = new Intent(getContext(), AddGroupActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("isAddStudyUnit", true);
                    intent.putExtra("groupId", mGroupId);
                    startActivityForResult(intent, REQUEST_CODE_GROUP);
                }
                break;
            case R.id.viewCertain:
                if (adapter.getSelectItems().isEmpty()) {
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
                    // Sends the selection with mGroupId, which is whatever the group picker last
                    // returned and stays null if it was never used. The result arrives in
                    // relateSuccess or relateFailure.
                    presenter.courseReleBatchResource(courseId, mGroupId, adapter.getSelectItems(), searchType);
                }

                break;
            case R.id.open_catalog:
                // Toggles the catalog state and icon, then broadcasts the new state in an
                // "openVideoCatalog" event.
                if (isCatalogOpened) {
                    openCatalog.setImageResource(R.drawable.book_catalog_open_selector);
                    isCatalogOpened = false;
                } else {
                    openCatalog.setImageResource(R.drawable.book_catalog_close_selector);
                    isCatalogOpened = true;
                }
                EventBusUtils.sendEvent(new Event<>("openVideoCatalog", isCatalogOpened));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Syncs the icon and flag with an outside change in the catalog state without sending an
     * event; it does nothing before the views are bound.
     */
    public void refreshOpenSlidingMenuIcon(boolean isOpen) {
        if (openCatalog == null) {
            return;
        }
        if (isOpen) {
            isCatalogOpened = true;
            openCatalog.setImageResource(R.drawable.book_catalog_close_selector);
        } else {
            isCatalogOpened = false;
            openCatalog.setImageResource(R.drawable.book_catalog_open_selector);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The group id is replaced only when a non-empty one comes back, so cancelling keeps the
        // previous group. The buttons are unlocked in every case.
        if (requestCode == REQUEST_CODE_GROUP) {
            if (data != null && !StringUtils.isEmpty(data.getStringExtra("groupId")))
                mGroupId = data.getStringExtra("groupId");
            mCanClick = true;
        }
    }

    /**
     * 获取资源列表
     */
    public void getCourseVideoList(String queryStr, String directoryId, int pageIndex, boolean isSearchMode) {
        this.directoryId = directoryId;
        if (!TextUtils.isEmpty(directoryId)) {
            searchBar.setHint(getString(R.string.video_search_dictoryid));
            searchBar.setPlaceHolder(getString(R.string.video_search_dictoryid));

        } else {
            searchBar.setHint(getString(R.string.video_search_hint));
            searchBar.setPlaceHolder(getString(R.string.video_search_hint));
        }
        adapter.clearSelectItems();
        if (pageIndex == 0) {
            isRefresh = true;
        }

        this.pageIndex = pageIndex;
        presenter.getCourseVideoList(queryStr, searchType, directoryId, eisbn, pageIndex, isSearchMode);

    }

    @Override
    public void showCatalogs(List<DocCatalogBean> list) {

    }

    @Override
    public void relateSuccess() {
        // Reports success to the hosting activity and closes it after the batch relation succeeds.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void relateFailure() {
        // Re-enables the confirm button so the user can retry.
        mCanClick = true;
    }

    @Override
    public void onListClick(int position) {
        AddCourseVideoBean addCourseVideoBean = courseVideoBeanList.get(position);
        // Videos return after this branch. An swf resource shows an unsupported-format dialog, and
        // any other video opens the player with the resolved URL.
        if (TextUtils.equals("video", addCourseVideoBean.getSourcetype())) {
            if ("swf".equalsIgnoreCase(addCourseVideoBean.getResourcetype())) {
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(getActivity());
                if (!TextUtils.isEmpty(addCourseVideoBean.getResourcetype())) {
                    builder.setMessage(String.format(getString(R.string.not_support_video), addCourseVideoBean.getResourcetype()));
                } else {
                    builder.setMessage(String.format(getString(R.string.not_support_video), "该"));
                }
                builder.setPositiveButton(R.string.certain, (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
                builder.create().show();
            } else {

                EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                intent.putExtra("videoPath", Util.getVideoUrl(addCourseVideoBean.getResourcelink(), null));
                intent.putExtra("videoName", addCourseVideoBean.getTitle());
                intent.putExtra("postOpenPmphResourceXapi", true);
                intent.putExtra("mEisbn", addCourseVideoBean.getIsbn());
                intent.putExtra("srcid", addCourseVideoBean.getSourceid());
                intent.putExtra("sourcetype", addCourseVideoBean.getSourcetype());
                startActivity(intent);
            }
            return;
        } else if ("3dmodel,3dNewModel".contains(addCourseVideoBean.getSourcetype())) {
            File file = new File(Util.getModelSavePath(addCourseVideoBean.getSourceid(), ""));
            // If the model file already exists at its save path, it opens at once. Otherwise the
            // user confirms a download, which goes ahead only while a network connection is
            // present.
            if (addCourseVideoBean.getFileDownloadState() == 8
                    && file.exists() ||file.exists()) {
                openAR(addCourseVideoBean, position);
            } else {
                //判断是否下载，没有下载提示下载
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getString(R.string.certain_to_download));
                builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (!ConnectionUtil.isConnected(BaseApplication.getApplication())) {
                            Toast.makeText(BaseApplication.getApplication(), R.string.internet_not_connect, Toast.LENGTH_LONG).show();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            return;
                        }
                        openAR(addCourseVideoBean, position);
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
            }
        } else if (StringUtils.equals("pdf", addCourseVideoBean.getSourcetype())) {
            try {
                EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                String pdfPath = Util.getSourceUrl(addCourseVideoBean.getIsbn(), addCourseVideoBean.getPath());
                String fileSavePath = UserService.getInstance().getRootPath() + File.separator + addCourseVideoBean.getSourceid() + ".pdf";

                Intent intent = new Intent(getActivity(), PDFViewActivity.class);
                intent.putExtra("pdfName", addCourseVideoBean.getTitle());
                intent.putExtra("pdfPath", pdfPath);
                intent.putExtra("fileSavePath", fileSavePath);
                intent.putExtra("postOpenPmphResourceXapi", true);
                intent.putExtra("eisbn", addCourseVideoBean.getIsbn());
                intent.putExtra("srcid", addCourseVideoBean.getSourceid());
                intent.putExtra("sourcetype", addCourseVideoBean.getSourcetype());
                intent.putExtra("activityType", "course_add");

                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void openAR(AddCourseVideoBean addCourseVideoBean, int position) {
        //获取相关主权限
        AddCourseVideoFragmentPermissionsDispatcher.initRootpathWithCheck(this, addCourseVideoBean.getSourceid(), Util.getModelUrl(addCourseVideoBean.getResourcelink(), addCourseVideoBean.getIsbn()), position, addCourseVideoBean.getSourcetype(), addCourseVideoBean.getIsbn(), addCourseVideoBean.getTitle());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission result to the dispatcher so a pending initRootpath call runs
        // once permission is granted.
        AddCourseVideoFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    protected void initRootpath(String sourceId, String downloadUrl, int position, String sourcType, String eisbn, String activityName) {
        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
        // Remembers which row started the download so the download events below update that bean.
        mDownloadPosition = position;
        startActivity(new Intent(getContext(), ModelDownloadActivity.class)
                .putExtra("SourceId", sourceId)
                .putExtra("DownloadUrl", downloadUrl)
                .putExtra("postOpenPmphResourceXapi", true)
                .putExtra("activityType", "course_add")
                .putExtra("activityName", activityName)
                .putExtra("mEisbn", eisbn)
                .putExtra("sourcetype", sourcType));
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showDeniedForSelectPicture() {
        // Runs when the user refuses the permission request; no download screen opens.
        showToast(R.string.storage_permission_denied_message);
    }

    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    protected void showRationaleFornitRootpath(final PermissionRequest request) {
        new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.agree_get_permission, (dialog, button) -> {
                    // proceed() continues to the system permission prompt; cancel() leads to the
                    // denied callback.
                    request.proceed();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, button);
                })
                .setNegativeButton(R.string.refuse_get_permission, (dialog, button) -> {
                    request.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, button);
                })
                .setCancelable(false)
                .setMessage(R.string.storage_permession)
                .show();
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onInitRootpathAskAgain() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setPositiveButton("去打开", (di, button) -> {
                    try {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackDialog(di, button);
                })
                .setNegativeButton(R.string.cancel, (di, button) -> {
                    di.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(di, button);
                })
                .setCancelable(true)
                .setMessage(R.string.storage_permession)
                .show();
        // getButton returns the buttons only after show(), so the colors are set here.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    /**
     * The chosen format string takes two arguments, the count and a type label. Search mode uses
     * the search-result wording, otherwise the total wording; unknown types use a generic label.
     */
    private void setResultCount(String searchType, String resultCount, boolean isSearchMode) {
        String str1;
        if (isSearchMode) {
            str1 = getString(R.string.search_video_result_count1);
        } else {
            str1 = getString(R.string.total_tag_count1);
        }
        if (TextUtils.equals("video", searchType)) {
            tvResultCount.setText(String.format(str1, resultCount, getString(R.string.search_type_video)));
        } else if (TextUtils.equals("3dmodel,3dNewModel", searchType)) {
            tvResultCount.setText(String.format(str1, resultCount, getString(R.string.search_type_model)));
        } else if (StringUtils.equals("pdf", searchType)) {
            tvResultCount.setText(String.format(str1, resultCount, getString(R.string.jxpt_search_type_pdf)));
        }else {
            tvResultCount.setText(String.format(str1, resultCount, getString(R.string.empty_relation_all)));
        }
    }

    @Override
    public void onSelect(AddCourseVideoBean addcoursevideoBean, boolean isSelected) {

    }


    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        // Copies the unzip result's download state into the row recorded by initRootpath when that
        // index is set and within the list, then redraws that row.
        if (StringUtils.equals(event.getAction(), "3DUnzipSuccess")) {
            AddCourseVideoBean addcoursevideoBean = (AddCourseVideoBean) event.getData();
            if (mDownloadPosition < courseVideoBeanList.size()&&mDownloadPosition!=-1){
                courseVideoBeanList.get(mDownloadPosition).setFileDownloadState(addcoursevideoBean.getFileDownloadState());
            }
            adapter.notifyItemChanged(mDownloadPosition);
        }
    }

    /**
     * Delivered on the main thread with priority 100. It applies a download progress event to the
     * row recorded by initRootpath in the same way as the unzip event.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Download3DModelEvent downloadEvent) {
        AddCourseVideoBean addcoursevideoBean = downloadEvent.getDownloadInfo();
        if (mDownloadPosition < courseVideoBeanList.size()&&mDownloadPosition!=-1){
            courseVideoBeanList.get(mDownloadPosition).setFileDownloadState(addcoursevideoBean.getFileDownloadState());
        }
        adapter.notifyItemChanged(mDownloadPosition);
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    public void deleteSearchHistory(String suggestion) {

    }

    @Override
    public void onSearchListClick(int position) {

    }
}
