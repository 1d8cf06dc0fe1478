/*
 * Lets a user browse resource tags or keyword-search a resource library, then either link chosen
 * items to a course entry or start an upload for a tag. The presenter runs the requests and calls
 * back into showTags, showSearchData, the success and failure methods, finishRefresh and
 * getDataError. The fields isSearchMode, isRefreshing, isLoadMore and currentPageIndex decide
 * which request a pull or load-more sends and whether a reply replaces or extends the list on
 * screen. When openType is "relation", results go to a checkable relation adapter and are linked
 * through addToRelation. Otherwise they go to a plain adapter whose selection is saved in a group
 * or sent to the group editor.
 */
package com.obnerio.course.courseware.study;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.bean.Event;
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
import com.obnerio.course.courseware.study.adapter.AddLibRelationResourceAdapter;
import com.obnerio.course.courseware.study.adapter.AddLibResourceAdapter;
import com.obnerio.course.courseware.study.adapter.ResourceTagAdapter;
import com.obnerio.course.courseware.study.bean.LibResourceBean;
import com.obnerio.course.courseware.study.bean.TagBean;
import com.obnerio.course.courseware.study.mvp.branch.BranchContract;
import com.obnerio.course.courseware.study.mvp.branch.BranchPresenter;
import com.obnerio.course.widget.MyAudioView;
import com.obnerio.course.widget.searchview.MaterialSearchBar;
import com.obnerio.database.service.UserService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Screen for picking library resources to attach to a course item, either by tag or by keyword
 * search with type filters.
 */
public class BranchRelationResourceFragment extends BaseMvpFragment<BranchPresenter> implements BranchContract.View, MaterialSearchBar.OnSearchActionListener, RelationItemOnClickListener<LibResourceBean> {

    @BindView(R.id.im_add)
    ImageView imAdd;
    @BindView(R.id.group_bottom)
    Group groupBottom;
    @BindView(R.id.trl_lessons)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_tag_list)
    RecyclerView recyclerView;
    @BindView(R.id.search_bar)
    MaterialSearchBar searchBar;
    @BindView(R.id.tv_result_count)
    TextView tvResultCount;
    @BindView(R.id.group_add_courseware)
    Group groupAddCourseware;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tab_filter)
    TabLayout tabFilter;

    /**
     * Type codes used both as request filters and as the sourcetype values compared in
     * onListClick; the pdf value also doubles as the fifth tab's label.
     */
    public final static String SEARCH_TYPE_VIDEO = "video";
    public final static String SEARCH_TYPE_AUDIO = "sound";
    public final static String SEARCH_TYPE_IMAGE = "img";
    public final static String SEARCH_TYPE_PDF = "pdf";
    /**
     * Request code for the upload screens; an OK reply finishes the host activity.
     */
    public final static int REQUEST_ADD_RELATION_VIDEO = 1001;
    /**
     * Request code for the group editor; its reply supplies mGroupId and re-enables clicks.
     */
    public final static int REQUEST_CODE_GROUP = 1002;

    private String courseId = "";
    private String courseItemId = "";
    /**
     * Index of the parent entry, returned unchanged in the relationSuccess event so the receiver
     * can place the new items; -1 when none was given.
     */
    private int parentIndex = -1;
    private String searchType = "";
    private String openType = "";
    private String privateRes = "";
    private boolean isCreator = true;
    private boolean isSearchMode = false;
    private String queryStr = "";
    /**
     * Type code of the active filter; load-more of search results reuses it so later pages match
     * the first page's filter.
     */
    private String filterType = "";

    /**
     * Group chosen in the group editor; stays null until a non-empty groupId comes back, and is
     * passed as is to courseReleBatchResource.
     */
    private String mGroupId;

    /**
     * Set before a first-page request so the reply clears the list instead of appending to it.
     */
    private boolean isRefreshing = false;
    /**
     * Set by load-more so the reply keeps the current adapter and scroll position; getDataError
     * uses it to roll back the page index.
     */
    private boolean isLoadMore = false;
    private int currentPageIndex = 0;
    /**
     * Items checked in relation mode; sent by the relation click and matched by resourceid in
     * relationSuccess.
     */
    private List<LibResourceBean> selectList = new ArrayList<>();
    private Dialog audioDialog;
    private ResourceTagAdapter adapter;
    /**
     * Backing list of the tag adapter; it is cleared and appended in place and never reassigned,
     * so the adapter keeps seeing the same list object.
     */
    private ArrayList<TagBean> mData = new ArrayList<>();
    /**
     * Backing list shared by both search adapters; only the one matching openType is attached to
     * the RecyclerView at a time.
     */
    private List<LibResourceBean> searchData = new ArrayList<>();
    private AddLibResourceAdapter searchAdapter;
    private AddLibRelationResourceAdapter searchLibAdapter;

    /**
     * Packs the creation parameters into arguments under the same keys onCreate and
     * onSaveInstanceState use; sourceId becomes courseItemId and type becomes searchType.
     */
    public static final BranchRelationResourceFragment newInstance(String courseId, String sourceId,
                                                                   int parentId, String privateRes,
                                                                   String type, String openType, boolean isCreator) {
        BranchRelationResourceFragment fragment = new BranchRelationResourceFragment();
        Bundle args = new Bundle();
        args.putString("courseId", courseId);
        args.putString("courseItemId", sourceId);
        args.putInt("parentIndex", parentId);
        args.putString("privateRes", privateRes);
        args.putString("searchType", type);
        args.putString("openType", openType);
        args.putBoolean("isCreator", isCreator);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BranchPresenter createPresenter() {
        return new BranchPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_active_resource_layout;
    }

    /**
     * Reads the parameters from saved state when present, else from the arguments, so the fragment
     * must be created through newInstance; fields are set before the base onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            courseId = savedInstanceState.getString("courseId");
            courseItemId = savedInstanceState.getString("courseItemId");
            parentIndex = savedInstanceState.getInt("parentIndex", -1);
            searchType = savedInstanceState.getString("searchType");
            openType = savedInstanceState.getString("openType");
            privateRes = savedInstanceState.getString("privateRes");
            isCreator = savedInstanceState.getBoolean("isCreator");
        } else {
            courseId = getArguments().getString("courseId");
            courseItemId = getArguments().getString("courseItemId");
            parentIndex = getArguments().getInt("parentIndex", -1);
            searchType = getArguments().getString("searchType");
            openType = getArguments().getString("openType");
            privateRes = getArguments().getString("privateRes");
            isCreator = getArguments().getBoolean("isCreator");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Starts in tag mode: tag adapter, pull-to-refresh loading page 0, and load-more off until
        // the first reply shows more pages exist.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new ResourceTagAdapter();
        adapter.setData(mData);
        // Tapping a tag opens the relation or plain upload screen, passing the tag name and all
        // creation parameters.
        adapter.setOnItemClickListener((pos, item, data) -> {
            Intent intent;
            if ("relation".equals(openType)) {
                intent = new Intent(getActivity(), AddRelationUploadResourceActivity.class);
            } else {
                intent = new Intent(getActivity(), AddUploadResourceActivity.class);
            }
            intent.putExtra("tagName", item.getName());
            intent.putExtra("privateRes", privateRes);
            intent.putExtra("resourceType", searchType);
            intent.putExtra("courseId", courseId);
            intent.putExtra("courseItemId", courseItemId);
            intent.putExtra("parentIndex", parentIndex);
            // An OK result from the upload screen finishes this activity with OK in onActivityResult.
            startActivityForResult(intent, REQUEST_ADD_RELATION_VIDEO);
        });
        searchLibAdapter = new AddLibRelationResourceAdapter();
        searchLibAdapter.setmData(searchData);
        searchLibAdapter.setRelationItemOnClickListener(this);
        searchAdapter = new AddLibResourceAdapter();
        searchAdapter.setmData(searchData);
        // In relation mode a tap highlights the add button and the complete text.
        searchAdapter.setOnItemClickListener((pos, item, data) -> {
            if ("relation".equals(openType)) {
                imAdd.setImageResource(R.mipmap.add_course);
                imAdd.setColorFilter(getResources().getColor(R.color.txt_26afff));
                tvComplete.setTextColor(getResources().getColor(R.color.txt_26afff));
            }
        });
        searchBar.setOnSearchActionListener(this);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        // Pull-to-refresh reloads only the tag list; search mode turns pull-to-refresh off in
        // onSearchConfirmed.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            if (!isSearchMode) {
                isRefreshing = true;
                currentPageIndex = 0;
                presenter.getTagList(privateRes, searchType, currentPageIndex, false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                recyclerView.stopScroll();
                isRefreshing = false;
                isLoadMore = true;
                currentPageIndex++;
                if (!isSearchMode) {
                    presenter.getTagList(privateRes, searchType, currentPageIndex, false);
                } else {
                    presenter.getSearchData(null, privateRes, queryStr, filterType, currentPageIndex, false);
                }
            }
        });
        // Triggers the refresh listener above, which loads the first tag page.
        refreshLayout.autoRefresh();
        // Relabels the fifth tab to the PDF code, since onTabSelected compares that tab's text
        // with SEARCH_TYPE_PDF.
        TabLayout.Tab pdfTab = tabFilter.getTabAt(4);
        pdfTab.setText("pdf");
        tabFilter.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (!getSearchData) {
                    getSearchData = true;
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
                    return;
                }
                if (getString(R.string.search_type_all).equals(tab.getText())) {
                    onRefresh(searchType);
                } else if (getString(R.string.search_type_video).equals(tab.getText())) {
                    onRefresh(SEARCH_TYPE_VIDEO);
                } else if (getString(R.string.search_type_image).equals(tab.getText())) {
                    onRefresh(SEARCH_TYPE_IMAGE);
                } else if (getString(R.string.search_type_audio).equals(tab.getText())) {
                    onRefresh(SEARCH_TYPE_AUDIO);
                } else if (SEARCH_TYPE_PDF.equals(tab.getText())) {
                    onRefresh(SEARCH_TYPE_PDF);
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
    public void showTags(List<TagBean> tags, String totalCount, String code) {
        // A refresh reply replaces the list; a load-more reply is appended.
        if (isRefreshing) {
            isRefreshing = false;
            mData.clear();
        }
        if (tags != null) {
            mData.addAll(tags);
        }
        if (mData.size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
        // totalCount must parse as an integer here; a null page is treated as the end.
        if (tags != null && mData.size() != Integer.valueOf(totalCount)) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
            if (mData.size() > 0) {
                TagBean tagBean = new TagBean();
                // Blank entry added at the end of a non-empty, finished list.
                mData.add(tagBean);
            }
        }
        if (isSearchMode) {
            tvResultCount.setText(String.format(getString(R.string.search_video_result_count), totalCount));
        } else {
            tvResultCount.setText(String.format(getString(R.string.total_tag_count), totalCount));
        }
        adapter.notifyDataSetChanged();
        // Reattaching the adapter resets the scroll position, so it is done only for first-page
        // replies.
        if (isLoadMore) {
            isLoadMore = false;
        } else {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void showSearchData(List<LibResourceBean> searchList, String totalCount, String code) {
        if (isRefreshing) {
            isRefreshing = false;
            searchData.clear();
            // A new search or filter drops earlier checks, since the checked items may not be in
            // the new results.
            selectList.clear();
        }
        if (searchList != null) {
            searchData.addAll(searchList);
            // While nothing is checked, relation mode shows the grey link bar and other modes show
            // the add-courseware bar.
            if (selectList.size() == 0) {
                if ("relation".equals(openType)) {
                    groupAddCourseware.setVisibility(View.GONE);
                    groupBottom.setVisibility(View.VISIBLE);
                    imAdd.setImageResource(R.mipmap.add_course);
                    imAdd.clearColorFilter();
                    tvComplete.setTextColor(getResources().getColor(R.color.color_999999));
                } else {
                    groupAddCourseware.setVisibility(View.VISIBLE);
                    groupBottom.setVisibility(View.GONE);
                    selectList.clear();
                }
            }
        }
        // An empty or missing totalCount counts as 0, so any non-empty page keeps load-more on.
        if (searchList != null && searchData.size() != (StringUtils.isEmpty(totalCount) ? 0 : Integer.valueOf(totalCount))) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
            if (searchData.size() > 0) {
                LibResourceBean lb = new LibResourceBean();
                searchData.add(lb);
            }
        }
        if (searchData == null || searchData.size() == 0) {
            // An empty code means the unfiltered search; a code matching none of the type
            // constants leaves the previous empty text in place.
            if (TextUtils.isEmpty(code)) {
                tvEmpty.setText(String.format(getString(R.string.empty_relation_resource), getString(R.string.empty_relation_all)));
            } else if (TextUtils.equals(SEARCH_TYPE_VIDEO, code)) {
                tvEmpty.setText(String.format(getString(R.string.empty_relation_resource), getString(R.string.search_type_video)));
            } else if (TextUtils.equals(SEARCH_TYPE_IMAGE, code)) {
                tvEmpty.setText(String.format(getString(R.string.empty_relation_resource), getString(R.string.search_type_image)));
            } else if (TextUtils.equals(SEARCH_TYPE_AUDIO, code)) {
                tvEmpty.setText(String.format(getString(R.string.empty_relation_resource), getString(R.string.search_type_audio)));
            } else if (TextUtils.equals(SEARCH_TYPE_PDF, code)) {
                tvEmpty.setText(String.format(getString(R.string.empty_relation_resource), "pdf"));
            }
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
        setResultCount(code, StringUtils.isEmpty(totalCount) ? "0" : totalCount);
        // Relation mode shows results in the checkable adapter; other modes use the plain one.
        if (TextUtils.equals(openType, "relation")) {
            searchLibAdapter.notifyDataSetChanged();
            if (isLoadMore) {
                isLoadMore = false;
            } else {
                recyclerView.setAdapter(searchLibAdapter);
            }
        } else {
            searchAdapter.notifyDataSetChanged();
            if (isLoadMore) {
                isLoadMore = false;
            } else {
                recyclerView.setAdapter(searchAdapter);
            }
        }
        // The filter tabs appear only in relation mode and only once results arrive; leaving
        // search hides them again.
        if (TextUtils.equals("relation", openType)) {
            tabFilter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the result-count line from the mode and type code; an unknown type leaves the text
     * unchanged.
     */
    private void setResultCount(String type, String totalCount) {
        if (isSearchMode) {
            if (TextUtils.isEmpty(type)) {
                tvResultCount.setText(String.format(getString(R.string.search_video_result_count1), totalCount, getString(R.string.empty_relation_all)));
            } else if (TextUtils.equals(SEARCH_TYPE_VIDEO, type)) {
                tvResultCount.setText(String.format(getString(R.string.search_video_result_count1), totalCount, getString(R.string.search_type_video)));
            } else if (TextUtils.equals(SEARCH_TYPE_IMAGE, type)) {
                tvResultCount.setText(String.format(getString(R.string.search_video_result_count1), totalCount, getString(R.string.search_type_image)));
            } else if (TextUtils.equals(SEARCH_TYPE_AUDIO, type)) {
                tvResultCount.setText(String.format(getString(R.string.search_video_result_count1), totalCount, getString(R.string.search_type_audio)));
            } else if (TextUtils.equals(SEARCH_TYPE_PDF, type)) {
                tvResultCount.setText(String.format(getString(R.string.search_video_result_count1), totalCount, "pdf"));
            }
        } else {
            if (TextUtils.isEmpty(type)) {
                tvResultCount.setText(String.format(getString(R.string.total_tag_count1), totalCount, getString(R.string.empty_relation_all)));
            } else if (TextUtils.equals(SEARCH_TYPE_VIDEO, type)) {
                tvResultCount.setText(String.format(getString(R.string.total_tag_count1), totalCount, getString(R.string.search_type_video)));
            } else if (TextUtils.equals(SEARCH_TYPE_IMAGE, type)) {
                tvResultCount.setText(String.format(getString(R.string.total_tag_count1), totalCount, getString(R.string.search_type_image)));
            } else if (TextUtils.equals(SEARCH_TYPE_AUDIO, type)) {
                tvResultCount.setText(String.format(getString(R.string.total_tag_count1), totalCount, getString(R.string.search_type_audio)));
            } else if (TextUtils.equals(SEARCH_TYPE_PDF, type)) {
                tvResultCount.setText(String.format(getString(R.string.total_tag_count1), totalCount, "pdf"));
            }
        }
    }

    @Override
    public void relationSuccess(List<ResourceBean> list) {
        if (list != null && list.size() > 0) {
            for (ResourceBean bean : list) {
                for (LibResourceBean libBean : selectList) {
                    // Items with no matching checked entry keep the fields the server returned.
                    if (StringUtils.equals(bean.getResourceid(), libBean.getResourceid())) {
                        bean.setName(libBean.getTitle());
                        bean.setSiteid("36");
                        bean.setType(libBean.getSourcetype());
                        bean.setBuildoneself("1");
                        break;
                    }
                }
            }
            // Marks the final element; the empty check above keeps this from indexing an empty
            // list.
            list.get(list.size() - 1).setLast(true);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("parentIndex", parentIndex);
        map.put("returnData", list);
        EventBusUtils.sendEvent(new Event<>("relationSuccess", map));
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void finishRefresh() {
        // The view may be unbound when a late reply arrives, hence the null check.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void getDataError() {
        if (isLoadMore) {
            isLoadMore = false;
            if (currentPageIndex >= 1) {
                currentPageIndex--;
            }
        }
    }

    /**
     * Blocks repeat submits while a link, save or group-editor request is pending; relateFailure
     * or the group editor's reply sets it back to true.
     */
    private boolean mCanClick = true;

    @Override
    public void relateSuccess() {
        getActivity().setResult(getActivity().RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void relateFailure() {
        mCanClick = true;
    }

    @Override
    public void onSearchStateChanged(boolean enabled) {
        if (!enabled) {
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
                imAdd.setImageResource(R.mipmap.icn_addvideo);
                tvComplete.setTextColor(getResources().getColor(R.color.color_999999));
            }
            groupAddCourseware.setVisibility(View.GONE);
            refreshLayout.autoRefresh();
            tabFilter.setVisibility(View.GONE);
            // Unless the first tab is already selected, the select() below fires onTabSelected.
            // With this flag false, that callback only
            // records the tab event and sends no request, because autoRefresh above already
            // reloads the tag list. The callback then sets the flag back to true for later user
            // choices.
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
        selectList.clear();
        queryStr = String.valueOf(text);
        isRefreshing = true;
        isSearchMode = true;
        currentPageIndex = 0;
        filterType = searchType;
        refreshLayout.setEnableRefresh(false);
        presenter.getSearchData(null, privateRes, queryStr, searchType, 0, true);
    }

    @Override
    public void clearSearchText() {
        searchBar.disableSearch();
    }

    @Override
    public void onBackButtonClicked() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("courseId", courseId);
        outState.putString("courseItemId", courseItemId);
        outState.putInt("parentIndex", parentIndex);
        outState.putString("searchType", searchType);
        outState.putString("openType", openType);
        outState.putString("privateRes", privateRes);
        outState.putBoolean("isCreator", isCreator);
        super.onSaveInstanceState(outState);
    }

    @OnClick({R.id.v_click_relation1, R.id.viewCertain, R.id.viewEdit})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.v_click_relation1:
                //关联
                if (mCanClick) {
                    mCanClick = false;
                    presenter.addToRelation(selectList, courseId, courseItemId);
                }
                break;
            case R.id.viewCertain:
                //保存
                if (searchAdapter.getSelectItems().isEmpty()) {
                    if (StringUtils.equals(SEARCH_TYPE_VIDEO, searchType)) {
                        showToast(R.string.choose_coursevideo);
                    } else if (StringUtils.equals(SEARCH_TYPE_PDF, searchType)) {
                        showToast(R.string.jxpt_choose_coursepdf);
                    }
                    break;
                }
                if (mCanClick) {
                    mCanClick = false;
                    // Sends the selection together with the group from the group editor, which may
                    // still be null.
                    presenter.courseReleBatchResource(courseId, mGroupId, searchAdapter.getSelectItems(), searchType);
                }
                break;
            case R.id.viewEdit:
                if (searchAdapter.getSelectItems().isEmpty()) {
                    if (StringUtils.equals(SEARCH_TYPE_VIDEO, searchType)) {
                        showToast(R.string.choose_coursevideo);
                    } else if (StringUtils.equals(SEARCH_TYPE_PDF, searchType)) {
                        showToast(R.string.jxpt_choose_coursepdf);
                    }
                    break;
                }
                if (mCanClick) {
                    mCanClick = false;
                    // Opens the group editor; its reply is handled under REQUEST_CODE_GROUP in
                    // onActivityResult.
                    Intent intent = new Intent(getContext(), AddGroupActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("isAddStudyUnit", true);
                    intent.putExtra("groupId", mGroupId);
                    startActivityForResult(intent, REQUEST_CODE_GROUP);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * A refresh triggered by the filter sends the tab's type code, kept for later search pages,
     * and restarts from page 0.
     */
    private void onRefresh(String code) {
        // Filter changes also reset the page, so the next reply replaces the list.
        filterType = code;
        isRefreshing = true;
        currentPageIndex = 0;
        if (!isSearchMode) {
            presenter.getTagList(privateRes, code, currentPageIndex, true);
        } else {
            presenter.getSearchData(null, privateRes, queryStr, code, currentPageIndex, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // isAdded guards getActivity when a reply arrives after the fragment was detached.
        if (isAdded()) {
            if (requestCode == REQUEST_ADD_RELATION_VIDEO && resultCode == getActivity().RESULT_OK) {
                getActivity().setResult(getActivity().RESULT_OK);
                getActivity().finish();
            }
        }
        // Any group-editor reply, even a cancel, re-enables clicks; mGroupId changes only when a
        // non-empty groupId comes back.
        if (requestCode == REQUEST_CODE_GROUP) {
            if (data != null && !StringUtils.isEmpty(data.getStringExtra("groupId"))) {
                mGroupId = data.getStringExtra("groupId");
            }
            mCanClick = true;
        }
    }

    @Override
    public void onSearchListClick(int position) {

    }

    @Override
    public void onListClick(int position) {
        try {
            LibResourceBean item = searchData.get(position);
            if (TextUtils.equals(SEARCH_TYPE_IMAGE, item.getSourcetype())) {  //图片在线浏览
                ArrayList<ImageBean> imgData = new ArrayList();
                // The resource link is Base64 JSON whose path field gives the file. Only the part
                // from the last separator onward is kept, so "a/b/c.jpg" becomes "/c.jpg".
                String json = new String(Base64.decode(item.getResourcelink(), Base64.DEFAULT));
                JSONObject resoucelinkJson = new JSONObject(json);
                String imgPath = resoucelinkJson.optString("path");
                int index = imgPath.lastIndexOf(File.separator);
                String path = imgPath.substring(index);
                String url = Util.getOnlineImagePath(item.getIsbn(), path, 2);
                imgData.add(new ImageBean(item.getTitle(), "", url));
                Intent intent = new Intent(getActivity(), PicFullScreenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("imgList", imgData);
                intent.putExtra("position", 0);
                intent.putExtra("isOnline", true);
                startActivity(intent);
            } else if (TextUtils.equals(SEARCH_TYPE_VIDEO, item.getSourcetype())) {
                // swf videos get a message dialog instead of the player.
                if (TextUtils.equals(SEARCH_TYPE_VIDEO, item.getSourcetype()) && "swf".equalsIgnoreCase(item.getResourcetype())) {
                    //视频类型是swf，提示暂不支持播放
                    AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
                    if (!TextUtils.isEmpty(item.getResourcetype())) {
                        normalDialog.setMessage(String.format(getString(R.string.not_support_video), item.getResourcetype()));
                    } else {
                        normalDialog.setMessage(String.format(getString(R.string.not_support_video), "该"));
                    }
                    normalDialog.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                    AlertDialog dialog = normalDialog.create();
                    dialog.show();
                    return;
                }
                Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                String videoUrl = Util.getVideoUrl(item.getResourcelink(), item.getIsbn());
                intent.putExtra("videoPath", videoUrl);
                intent.putExtra("videoName", item.getTitle());
                startActivity(intent);
            } else if (TextUtils.equals(SEARCH_TYPE_AUDIO, item.getSourcetype())) {
                // Audio URL is the base plus booksource, ServicesBook, the isbn and the decoded
                // path; getString throws when path is absent, and that is caught below.
                StringBuffer sb = new StringBuffer("http://resources.example/");
                String json = new String(Base64.decode(item.getResourcelink(), Base64.DEFAULT));
                JSONObject jsonObject = new JSONObject(json);
                sb.
                        append("booksource").append(File.separator).
                        append("ServicesBook").append(File.separator).
                        append(item.getIsbn()).append(File.separator).
                        append(jsonObject.getString("path").replace(" ", "%20"));  //替换空格,其他特殊字符不处理
                initAudioPop(sb.toString(), item.getUploadresourceid());
            } else if (TextUtils.equals(SEARCH_TYPE_PDF, item.getSourcetype())) {
                //打开PDF
                try {
                    String url = Util.getSourceUrl(item.getIsbn(), item.getPath());
                    // The PDF's local file is named after its upload id under the user's root
                    // path.
                    String desPath = UserService.getInstance().getRootPath() + File.separator + item.getUploadresourceid() + ".pdf";
                    Intent intent = new Intent(getActivity(), PDFViewActivity.class);
                    intent.putExtra("pdfName", item.getTitle());
                    intent.putExtra("pdfPath", url);
                    intent.putExtra("fileSavePath", desPath);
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
    public void onSelect(LibResourceBean item, boolean isCheck) {
        if (isCheck) {
            selectList.add(item);
        } else {
            selectList.remove(item);
        }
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

    /**
     * Shows a bottom dialog that plays the audio at once; dismissing it stops playback for that id
     * and drops the reference so onDestroy will not dismiss it again.
     */
    private void initAudioPop(String url, String audioId) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_audio_layout, null);
        final MyAudioView audioView = view.findViewById(R.id.audio_view);
        audioDialog = new Dialog(getActivity(), R.style.BottomDialog);
        audioDialog.setCanceledOnTouchOutside(true);
        audioDialog.setCancelable(true);
        audioDialog.setContentView(view);
        Window dialogWindow = audioDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
        //noinspection deprecation
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        dialogWindow.setGravity(Gravity.BOTTOM);//在底部
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度填充屏幕
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度根据内容确定
        audioDialog.setOnDismissListener(dialogInterface -> {
            audioView.closePop(audioId);
            audioDialog = null;
        });
        audioView.myAudioPlayPause(audioId, url);
        audioDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a still-open audio dialog so it is not left attached to a destroyed screen.
        if (audioDialog != null) {
            audioDialog.dismiss();
        }
    }

    @Override
    public void deleteSearchHistory(String value) {

    }

    /**
     * Read by onTabSelected. onSearchStateChanged clears it so the reset to the first tab sends no
     * request; it starts true so user tab choices load data.
     */
    private boolean getSearchData = true;
}
