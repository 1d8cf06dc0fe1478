/*
 * Shows a paged, filterable list of library resources that a user can search, preview and tick,
 * and then links the ticked ones to a course item. Start-up arguments come from the launching
 * intent or from the saved state. Each load goes through the presenter's getSearchData, and its
 * answer arrives in showSearchData, where the flags isRefresh, isLoadMore and isSearchMode decide
 * whether the list is replaced or extended. Tab changes, a confirmed search and pull-to-refresh
 * reset pageIndex to 0, load-more advances it, and getDataError steps it back. The add control
 * calls addToRelation with selectList, and relationSuccess completes the returned beans, posts
 * them on the event bus with parentIndex and closes the screen with RESULT_OK.
 */
package com.obnerio.course.courseware.study;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.KeyboardUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.control.PDFViewActivity;
import com.obnerio.control.PicFullScreenActivity;
import com.obnerio.control.VideoPlayerActivity;
import com.obnerio.control.bean.ImageBean;
import com.obnerio.course.R;
import com.obnerio.course.common.RelationItemOnClickListener;
import com.obnerio.course.common.Util;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.study.adapter.AddLibRelationResourceAdapter;
import com.obnerio.course.courseware.study.bean.LibResourceBean;
import com.obnerio.course.courseware.study.bean.TagBean;
import com.obnerio.course.courseware.study.mvp.branch.BranchContract;
import com.obnerio.course.courseware.study.mvp.branch.BranchPresenter;
import com.obnerio.course.widget.MyAudioView;
import com.obnerio.course.widget.searchview.MaterialSearchBar;
import com.obnerio.database.service.UserService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the presenter's view, the search bar's listener and the adapter's item listener, so
 * callbacks from all three meet in the shared fields below.
 */
public class AddRelationUploadResourceActivity extends BaseMvpActivity<BranchPresenter> implements BranchContract.View,
        MaterialSearchBar.OnSearchActionListener, RelationItemOnClickListener<LibResourceBean> {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.tvComplete)
    TextView tvComplete;
    @BindView(R.id.im_add)
    ImageView imAdd;
    @BindView(R.id.group_add_courseware)
    Group groupAddCourseware;
    @BindView(R.id.searchBar)
    MaterialSearchBar searchBar;
    @BindView(R.id.tv_result_count)
    TextView tvResultCount;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tabFilter)
    TabLayout tabFilter;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvRight)
    TextView tvRight;

    private AddLibRelationResourceAdapter adapter;

    /**
     * Given to the adapter in initView, and then cleared, filled and followed by
     * notifyDataSetChanged here; after the last page an empty LibResourceBean is appended to it as
     * an extra row.
     */
    private List<LibResourceBean> libResourceBeenList;
    /**
     * Items ticked through onSelect. A confirmed search or cleared search text empties it,
     * addToRelation sends it, and relationSuccess matches returned beans against it.
     */
    private List<LibResourceBean> selectList;
    /**
     * Set by each first-page request so that the next showSearchData replaces the list instead of
     * appending; showSearchData resets it.
     */
    private boolean isRefresh;
    private boolean isSearchMode; // 是否是查询模式
    /**
     * True only while a next-page request is outstanding; showSearchData and getDataError clear
     * it.
     */
    private boolean isLoadMore;
    /**
     * Query text sent with every request; it starts empty and clearSearchText sets it to null.
     */
    private String queryStr;
    private String tagName;
    private String privateRes;
    private String resourceType;  // 版权资源当前展示的资源类型
    /**
     * Starts equal to resourceType and follows the chosen tab; load-more reuses it, so later pages
     * keep the same type.
     */
    private String searchType;    // 搜索类型
    private String courseId;
    private String courseItemId;
    /**
     * Zero-based page number; the load-more listener increments it before it sends the request.
     */
    private int pageIndex;
    /**
     * When false, the next tab selection only sets it back to true and loads nothing;
     * clearSearchText decides its value.
     */
    private boolean getSearchData;
    /**
     * -1 when the argument is absent; it goes back unchanged in the relationSuccess event.
     */
    private int parentIndex;
    /**
     * A child result with this code and RESULT_OK closes this screen as well, unless the reply
     * carries command "back".
     */
    public static final int REQUEST_COURSE_EDIT_CODE = 1001;

    /**
     * Values compared with getSourcetype() in onListClick and passed to the presenter as the
     * search type.
     */
    public static final String SEARCH_TYPE_VIDEO = "video";      // 视频
    public static final String SEARCH_TYPE_IMAGE = "img";        // 图片
    public static final String SEARCH_TYPE_AUDIO = "sound";        // 音频
    public static final String SEARCH_TYPE_PDF = "pdf";        // pdf

    /**
     * getSearchData starts true, so the first tab selection does load.
     */
    public AddRelationUploadResourceActivity() {
        libResourceBeenList = new ArrayList<>();
        selectList = new ArrayList<>();
        isRefresh = false;
        isSearchMode = false;
        isLoadMore = false;
        queryStr = "";
        pageIndex = 0;
        getSearchData = true;
    }

    @Override
    protected BranchPresenter createPresenter() {
        return new BranchPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // A restored instance reads the same six keys that onSaveInstanceState writes, so keys
        // must be changed in both places together.
        if (savedInstanceState != null) {
            tagName = savedInstanceState.getString("tagName");
            privateRes = savedInstanceState.getString("privateRes");
            resourceType = savedInstanceState.getString("resourceType");
            courseId = savedInstanceState.getString("courseId");
            courseItemId = savedInstanceState.getString("courseItemId");
            parentIndex = savedInstanceState.getInt("parentIndex", -1);
        } else {
            tagName = getIntent().getStringExtra("tagName");
            privateRes = getIntent().getStringExtra("privateRes");
            resourceType = getIntent().getStringExtra("resourceType");
            courseId = getIntent().getStringExtra("courseId");
            courseItemId = getIntent().getStringExtra("courseItemId");
            parentIndex = getIntent().getIntExtra("parentIndex", -1);
        }
        // The first load and the "all" tab use the type the screen was opened with.
        searchType = resourceType;

        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_upload_layout2;
    }

    @Override
    protected void initView() {
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        tvTitle.setText(R.string.relation_lib_resource);

        // The adapter reports row clicks to onListClick and tick changes to onSelect.
        adapter = new AddLibRelationResourceAdapter();
        adapter.setmData(libResourceBeenList);
        adapter.setRelationItemOnClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Load-more starts off; showSearchData turns it on only while fewer items are held than
        // the reported total.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(false);
        searchBar.setOnSearchActionListener(this);

        // Pull-to-refresh reloads page 0 of the current type, with animating false.
        refreshLayout.setOnRefreshListener(refreshlayout -> onRefresh(searchType, false));
        // stopScroll halts any fling before the list grows. The page is advanced before the
        // request so that getDataError can step it back if the request fails.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            recyclerView.stopScroll();
            pageIndex++;
            isRefresh = false;
            isLoadMore = true;
            presenter.getSearchData(tagName, privateRes, queryStr, searchType, pageIndex, false);
        });
        // autoRefresh fires the refresh listener above, which makes the first request.
        refreshLayout.autoRefresh();

        tabFilter.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // When another tab is selected, clearSearchText sets this flag to false before it
                // selects the first tab. The
                // next selection then only re-arms the flag and skips the load, because
                // autoRefresh has already started one.
                if (!getSearchData) {
                    getSearchData = true;
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
                    return;
                }
                // Tabs are matched by their label text; "all" goes back to resourceType rather
                // than a fixed type.
                if (getString(R.string.search_type_all).equals(tab.getText())) {
                    onRefresh(resourceType, true);
                } else if (getString(R.string.search_type_video).equals(tab.getText())) {
                    onRefresh(SEARCH_TYPE_VIDEO, true);
                } else if (getString(R.string.search_type_image).equals(tab.getText())) {
                    onRefresh(SEARCH_TYPE_IMAGE, true);
                } else if (getString(R.string.search_type_audio).equals(tab.getText())) {
                    onRefresh(SEARCH_TYPE_AUDIO, true);
                } else if (SEARCH_TYPE_PDF.equals(tab.getText())) {
                    onRefresh(SEARCH_TYPE_PDF, true);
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

    /**
     * Back hides the keyboard before finishing. The add control only sends the ticked items, and
     * the screen closes later, when relationSuccess answers.
     */
    @OnClick({R.id.tvBack, R.id.v_click_add_teacher})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tvBack:
                KeyboardUtils.hideKeyboard(this, searchBar);
                finish();
                break;
            case R.id.v_click_add_teacher:
                presenter.addToRelation(selectList, courseId, courseItemId);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Starts a first-page load for the given type and stores it in the field, because the
     * parameter shadows it; later load-more pages then use the same type.
     */
    private void onRefresh(String searchType, boolean animating) {
        isRefresh = true;
        pageIndex = 0;
        this.searchType = searchType;
        presenter.getSearchData(tagName, privateRes, queryStr, searchType, 0, animating);
    }

    @Override
    public void onSearchStateChanged(boolean enabled) {

    }

    /**
     * An empty query shows a toast and keeps the current list. Otherwise ticks are dropped because
     * the list will be replaced, and page 0 of the current type is loaded with the new text in
     * search mode.
     */
    @Override
    public void onSearchConfirmed(CharSequence text) {
        if (StringUtils.isEmpty(text)) {
            showToast(R.string.error_empty);
            return;
        }
        queryStr = String.valueOf(text);
        isSearchMode = true;
        selectList.clear();
        isRefresh = true;
        pageIndex = 0;
        presenter.getSearchData(tagName, privateRes, queryStr, searchType, 0, true);
    }

    @Override
    public void deleteSearchHistory(String item) {

    }

    /**
     * Leaves search mode and reloads through autoRefresh; queryStr becomes null and is passed as
     * such in later requests.
     */
    @Override
    public void clearSearchText() {
        queryStr = null;
        isSearchMode = false;
        searchBar.disableSearch(); // 退出搜索状态
        refreshLayout.setVisibility(View.VISIBLE);
        selectList.clear();
        refreshLayout.autoRefresh();
        // Selecting tab 0 from another tab fires onTabSelected, which would start a second load
        // next to autoRefresh, so the flag goes false then. If tab 0 is already selected, select()
        // causes no selection event, so the flag must stay true.
        getSearchData = tabFilter.getSelectedTabPosition() == 0;
        tabFilter.getTabAt(0).select();
        searchType = resourceType;
    }

    @Override
    public void onBackButtonClicked() {

    }

    /**
     * A null data counts as not "back", so an OK result without data also closes this screen with
     * RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COURSE_EDIT_CODE && resultCode == RESULT_OK) {
            String command = data == null ? null : data.getStringExtra("command");
            if (!TextUtils.equals(command, "back")) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Opens a preview chosen by source type: images in a full-screen viewer, video in a player,
     * audio in a bottom dialog and PDFs in a viewer that saves the file. Any failure, such as a
     * bad position, a link that is not Base64 JSON, or a missing "path" key for audio, is caught
     * and printed, and nothing opens.
     */
    @Override
    public void onListClick(int position) {
        try {
            LibResourceBean libResourceBean = libResourceBeenList.get(position);
            if (TextUtils.equals(SEARCH_TYPE_IMAGE, libResourceBean.getSourcetype())) {
                ArrayList<ImageBean> imageList = new ArrayList<>();
                int resourcetype = 2;
                // For images the resource link is Base64-encoded JSON whose "path" field names the
                // file; optString gives "" when the key is absent, which becomes "/".
                String info = new String(Base64.decode(libResourceBean.getResourcelink(), Base64.DEFAULT));
                JSONObject jsonObject = new JSONObject(info);
                String path = jsonObject.optString("path");
                // Only the last segment is kept, separator included. For example, "a/b/c.jpg"
                // gives "/c.jpg", and a bare "c.jpg" gives "/c.jpg" too.
                path = File.separator + path.substring(path.lastIndexOf(File.separator) + 1);
                ImageBean imageBean = new ImageBean(libResourceBean.getTitle(), "",
                        Util.getOnlineImagePath(libResourceBean.getIsbn(), path, resourcetype));
                imageList.add(imageBean);
                //打开图片详情界面
                Intent intent = new Intent(this, PicFullScreenActivity.class);
                intent.putExtra("imgList", imageList);
                intent.putExtra("position", 0);
                intent.putExtra("isOnline", true);
                startActivity(intent);
            } else if (TextUtils.equals(SEARCH_TYPE_VIDEO, libResourceBean.getSourcetype())) {
                // Video links go to Util.getVideoUrl undecoded, unlike the image and audio links.
                String videoPath = Util.getVideoUrl(libResourceBean.getResourcelink(), libResourceBean.getIsbn());
                Intent intent = new Intent(this, VideoPlayerActivity.class);
                intent.putExtra("videoPath", videoPath);
                intent.putExtra("videoName", libResourceBean.getTitle());
                startActivity(intent);
            } else if (TextUtils.equals(SEARCH_TYPE_AUDIO, libResourceBean.getSourcetype())) {
                StringBuffer audioPath = new StringBuffer("http://resources.example/");
                String info = new String(Base64.decode(libResourceBean.getResourcelink(), Base64.DEFAULT));
                JSONObject jsonObject = new JSONObject(info);
                // Only spaces are escaped, so "my song.mp3" becomes "my%20song.mp3"; other
                // characters pass through as they are.
                audioPath.append("booksource").append(File.separator).append("ServicesBook").append(File.separator)
                        .append(libResourceBean.getIsbn()).append(File.separator)
                        .append(jsonObject.getString("path").replace(" ", "%20"));
                initAudioPop(audioPath.toString(), libResourceBean.getUploadresourceid());
            } else if (TextUtils.equals(SEARCH_TYPE_PDF, libResourceBean.getSourcetype())) {
                try {
                    String pdfUrl = Util.getSourceUrl(libResourceBean.getIsbn(), libResourceBean.getPath());
                    // The local copy is named by upload resource id, so id 42 is saved as
                    // "<root>/42.pdf".
                    String filePath = UserService.getInstance().getRootPath() + File.separator + libResourceBean.getUploadresourceid() + ".pdf";
                    Intent intent = new Intent(AddRelationUploadResourceActivity.this, PDFViewActivity.class);
                    intent.putExtra("pdfName", libResourceBean.getTitle());
                    intent.putExtra("pdfPath", pdfUrl);
                    intent.putExtra("fileSavePath", filePath);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSearchListClick(int i) {

    }

    /**
     * Merges one page into the list. A first-page answer clears the old rows and resets the add
     * button's colours. Non-empty data is appended. An empty first page outside search mode shows
     * a "no result" message that names the chosen type, or a generic one when the type is empty or
     * equals resourceType.
     */
    @Override
    public void showSearchData(List<LibResourceBean> data, String totalCount, String searchType) {
        if (isRefresh) {
            isRefresh = false;
            libResourceBeenList.clear();
            imAdd.clearColorFilter();
            tvComplete.setTextColor(getResources().getColor(R.color.color_999999));
        }

        // An empty page in search mode or during load-more leaves the empty message and the add
        // group as they are.
        if (data != null && data.size() > 0) {
            libResourceBeenList.addAll(data);
            tvEmpty.setVisibility(View.GONE);
            groupAddCourseware.setVisibility(View.VISIBLE);
        } else {
            if (!isSearchMode && !isLoadMore) {
                tvEmpty.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(searchType) && !TextUtils.equals(searchType, resourceType)) {
                    if (TextUtils.equals(SEARCH_TYPE_VIDEO, searchType)) {
                        tvEmpty.setText(String.format(getResources().getString(R.string.no_search_result),
                                getResources().getString(R.string.search_type_video)));
                    } else if (TextUtils.equals(SEARCH_TYPE_IMAGE, searchType)) {
                        tvEmpty.setText(String.format(getResources().getString(R.string.no_search_result),
                                getResources().getString(R.string.search_type_image)));
                    } else if (TextUtils.equals(SEARCH_TYPE_AUDIO, searchType)) {
                        tvEmpty.setText(String.format(getResources().getString(R.string.no_search_result),
                                getResources().getString(R.string.search_type_audio)));
                    } else if (TextUtils.equals(SEARCH_TYPE_PDF, searchType)) {
                        tvEmpty.setText(String.format(getResources().getString(R.string.no_search_result), "pdf"));
                    }
                } else {
                    tvEmpty.setText(String.format(getResources().getString(R.string.no_search_result),
                            getResources().getString(R.string.search_type_resource)));
                }
                groupAddCourseware.setVisibility(View.VISIBLE);
            }
        }

        // A missing count is read as zero, both for the paging test and for the count text.
        if (StringUtils.isEmpty(totalCount)) {
            totalCount = "0";
        }
        // Null data also ends paging. For example, totalCount "25" with 20 rows held keeps
        // load-more on; at 25 rows it turns off and a 26th, empty row is appended after the items.
        if (data != null && libResourceBeenList.size() != Integer.valueOf(totalCount)) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
            if (libResourceBeenList.size() > 0) {
                LibResourceBean newBook = new LibResourceBean();
                libResourceBeenList.add(newBook);
            }
        }

        if (isLoadMore) {
            isLoadMore = false;
        }

        // Search mode and browse mode use different count texts, both filled with totalCount.
        if (isSearchMode) {
            tvResultCount.setText(String.format(getString(R.string.search_lib_resource_result_count), totalCount));
        } else {
            tvResultCount.setText(String.format(getString(R.string.total_lib_resource_count), totalCount));
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Only a failed next-page request is undone: pageIndex steps back so the next load-more
     * retries the same page. A first-page failure leaves pageIndex at 0.
     */
    @Override
    public void getDataError() {
        if (isLoadMore) {
            isLoadMore = false;
            if (pageIndex >= 1) pageIndex--;
        }
    }

    /**
     * Each returned bean is matched to a ticked item by resource id and takes its title and source
     * type, plus fixed site and buildoneself values; beans without a match stay as returned. The
     * last bean is flagged with setLast(true). The event carries parentIndex and the list, which
     * may be null or empty, and the screen then closes with RESULT_OK.
     */
    @Override
    public void relationSuccess(List<ResourceBean> data) {
        if (data != null && data.size() > 0) {
            for (ResourceBean bean : data) {
                for (LibResourceBean resourceBean : selectList) {
                    if (StringUtils.equals(bean.getResourceid(), resourceBean.getResourceid())) {
                        bean.setName(resourceBean.getTitle());
                        bean.setSiteid("36");
                        bean.setType(resourceBean.getSourcetype());
                        bean.setBuildoneself("1");
                        break;
                    }
                }
            }
            data.get(data.size() - 1).setLast(true);
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("parentIndex", parentIndex);
        hashMap.put("returnData", data);
        EventBusUtils.sendEvent(new Event<>("relationSuccess", hashMap));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void relateFailure() {

    }

    @Override
    public void relateSuccess() {

    }

    /**
     * Stops both the refresh and the load-more indicators. The null check covers a call that
     * arrives after unbind has cleared the view fields.
     */
    @Override
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showTags(List<TagBean> tagList, String totalCount, String dataType) {

    }

    /**
     * Removal relies on the bean's equals. The add icon and label are highlighted while at least
     * one item is ticked and greyed when none is.
     */
    @Override
    public void onSelect(LibResourceBean libResourceBean, boolean isSelect) {
        if (isSelect) {
            selectList.add(libResourceBean);
        } else {
            selectList.remove(libResourceBean);
        }

        if (selectList.size() > 0) {
            imAdd.setColorFilter(getResources().getColor(R.color.txt_26afff));
            tvComplete.setTextColor(getResources().getColor(R.color.txt_26afff));
        } else {
            imAdd.clearColorFilter();
            tvComplete.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }

    /**
     * Writes the six arguments under the keys onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("tagName", tagName);
        outState.putString("privateRes", privateRes);
        outState.putString("resourceType", resourceType);
        outState.putString("courseId", courseId);
        outState.putString("courseItemId", courseItemId);
        outState.putInt("parentIndex", parentIndex);
        super.onSaveInstanceState(outState);
    }

    /**
     * The open audio dialog, if any; its dismiss listener clears the field, and onDestroy
     * dismisses it if it is still set.
     */
    private Dialog audioDialog; // 音频播放弹窗

    /**
     * Builds a new full-width bottom dialog around a MyAudioView for each call and starts playback
     * of path for audioId before showing it. Dismissing the dialog calls closePop with the same
     * id.
     */
    private void initAudioPop(String path, String audioId) {

        View view = LayoutInflater.from(this).inflate(R.layout.pop_audio_layout, null);
        MyAudioView audioView = view.findViewById(R.id.audio_view);

        audioDialog = new Dialog(this, R.style.BottomDialog);
        audioDialog.setCanceledOnTouchOutside(true); // 外部点击取消
        audioDialog.setCancelable(true); // 可以用“返回键”取消
        audioDialog.setContentView(view);
        Window window = audioDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setAttributes(params);
        // Lets the dialog appear over the lock screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.setGravity(Gravity.BOTTOM);  //设置弹窗位于屏幕底部
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        audioDialog.setOnDismissListener((dialogInterface) -> {
            audioView.closePop(audioId);
            audioDialog = null;
        });
        audioView.myAudioPlayPause(audioId, path);
        audioDialog.show();
    }

    /**
     * Dismissing here runs the dismiss listener, so closePop is called for the playing id.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioDialog != null) {
            audioDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This and the following lifecycle methods only wrap super in begin and end tracing hooks.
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
