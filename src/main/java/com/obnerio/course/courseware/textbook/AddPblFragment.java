/*
 * The fragment lets a user browse a paged list of items, run a keyword search, and link the chosen
 * search results to a course. Loading and linking go through the presenter, and results come back
 * through the contract's View callbacks. Two modes share one RecyclerView: browse mode shows
 * nRealtionData through adapter, and search mode shows nRealtionSearchData through searchAdapter
 * or resSearchAdapter, chosen by isRelationType. The flags isRefresh, isLoadMore and isSearchMode
 * and the value pageIndex are set before each presenter call. showDocs and showSearchData read
 * them back to decide whether to clear the list and whether to attach an adapter. A successful
 * link sets RESULT_OK on the host activity and finishes it.
 */
package com.obnerio.course.courseware.textbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.common.RelationItemOnClickListener;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.relation.adapter.RelationDocAdapter;
import com.obnerio.course.courseware.relation.bean.RelationItem;
import com.obnerio.course.courseware.relation.bean.RelationSearchItem;
import com.obnerio.course.courseware.study.AddGroupActivity;
import com.obnerio.course.courseware.textbook.adapter.TextbookRelResSearchAdapter;
import com.obnerio.course.courseware.textbook.adapter.TextbookSearchAdapter;
import com.obnerio.course.courseware.textbook.mvp.doc.RelationTextbookContract;
import com.obnerio.course.courseware.textbook.mvp.doc.RelationTextbookPresenter;
import com.obnerio.course.widget.searchview.MaterialSearchBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 《教学内容》relation Fragment
 */
public class AddPblFragment extends BaseMvpFragment<RelationTextbookPresenter> implements RelationTextbookContract.View,
        MaterialSearchBar.OnSearchActionListener,
        RelationItemOnClickListener<RelationSearchItem> {
    public static final int REQUEST_ADD_RELATION_DOC = 1001;
    /**
     * onActivityResult handles this code, which both detail launches use, and REQUEST_CODE_GROUP,
     * which the group picker uses.
     */
    public static final int REQUEST_ADD_RELATION_DOC_SEARCH = 1002;

    public static final int REQUEST_CODE_GROUP = 1003;
    @BindView(R.id.searchBar)
    MaterialSearchBar searchBar;
    @BindView(R.id.tv_result_count)
    TextView tvResultCount;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.im_add)
    ImageView imAdd;
    @BindView(R.id.tvComplete)
    TextView tvComplete;
    @BindView(R.id.group_add_courseware)
    Group groupAddCourseware;//相关课件
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.group_add_textbook)
    Group groupAddTextbook;//相关教材文献

    @BindView(R.id.viewCertain)
    View viewCertain;//确定
    /**
     * Browse-mode adapter over nRealtionData.
     */
    private RelationDocAdapter adapter;
    /**
     * Single-select search adapter; its getSelectItem drives the confirm and group buttons even in
     * multi-select mode.
     */
    private TextbookSearchAdapter searchAdapter;
    /**
     * Multi-select search adapter, attached only when isRelationType is true; it shares
     * nRealtionSearchData with searchAdapter.
     */
    private TextbookRelResSearchAdapter resSearchAdapter;
    private String courseId = "", courseItemId = "";
    /**
     * -1 means no parent was given; the value is forwarded to detail screens and into the
     * relationSuccess event map.
     */
    private int parentIndex = -1;
    /**
     * True selects the multi-select flow (selectList, resSearchAdapter, courseware group); false
     * selects the single-item flow (searchAdapter, textbook group).
     */
    private boolean isRelationType = false;
    private boolean isRefresh = false;//是否刷新
    private boolean isSearchMode = false;//是否在检索模式下
    private boolean isLoadMore = false;//是否加载更多
    private String queryStr = "";//搜索条件
    /**
     * Zero-based page number; it is incremented before each load-more and stepped back by
     * getDataError.
     */
    private int pageIndex = 0;

    /**
     * Once the last page arrives, a blank RelationItem is appended as a list-end row, so the size
     * becomes one more than the real count.
     */
    private ArrayList<RelationItem> nRealtionData = new ArrayList<>();
    /**
     * Backs both search adapters, so one clear or add reaches whichever of them is attached; it
     * also gets a blank end row after the last page.
     */
    private ArrayList<RelationSearchItem> nRealtionSearchData = new ArrayList<>();
    /**
     * Items checked in multi-select mode; a new search clears it, and returning from a detail
     * screen removes that item.
     */
    private List<RelationSearchItem> selectList = new ArrayList<>();

    /**
     * Group id returned by AddGroupActivity and passed to the single-item addToRelation call;
     * clearSearchText and relationSuccess reset it to null.
     */
    private String mGroupId;

    /**
     * Stores the four values under the keys that onCreate and onSaveInstanceState use.
     */
    public static final AddPblFragment newInstance(String courseId, String courseItemId, int parentIndex, boolean isRelationType) {
        AddPblFragment fragment = new AddPblFragment();
        Bundle args = new Bundle();
        args.putString("courseId", courseId);
        args.putString("courseItemId", courseItemId);
        args.putInt("parentIndex", parentIndex);
        args.putBoolean("isRelationType", isRelationType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected RelationTextbookPresenter createPresenter() {
        return new RelationTextbookPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_textbook_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state wins over the arguments because onSaveInstanceState writes the same keys.
        // Without saved state the fragment must have been made by newInstance, or getArguments()
        // returns null and this throws.
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getString("courseId");
            courseItemId = savedInstanceState.getString("courseItemId");
            isRelationType = savedInstanceState.getBoolean("isRelationType");
            parentIndex = savedInstanceState.getInt("parentIndex", -1);
        } else {
            courseId = getArguments().getString("courseId");
            courseItemId = getArguments().getString("courseItemId");
            isRelationType = getArguments().getBoolean("isRelationType");
            parentIndex = getArguments().getInt("parentIndex", -1);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvEmpty.setText(R.string.jxpt_no_relation_pbl);
        groupAddCourseware.setVisibility(View.GONE);
        groupAddTextbook.setVisibility(View.GONE);
        tvResultCount.setVisibility(View.GONE);
        adapter = new RelationDocAdapter();
        // searchAdapter and resSearchAdapter below are handed the same search list object.
        adapter.setData(nRealtionData);
        adapter.setRelationItemOnClickListener(this);
        searchAdapter = new TextbookSearchAdapter();
        searchAdapter.setData(nRealtionSearchData);
        searchAdapter.setRelationItemOnClickListener(this);
        resSearchAdapter = new TextbookRelResSearchAdapter();
        resSearchAdapter.setData(nRealtionSearchData);
        resSearchAdapter.setRelationItemOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Load-more starts off; showDocs and showSearchData turn it on only while the loaded count
        // is below the total.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(false);
        // Pull-to-refresh always reloads browse page 0. onSearchConfirmed disables refresh, so
        // this listener does not run during a search.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            isRefresh = true;
            pageIndex = 0;
            presenter.getRelationDocs("1", 0);

        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Halts any fling before loading starts; the content is disabled while loading.
                recyclerView.stopScroll();
                pageIndex++;
                isRefresh = false;
                isLoadMore = true;
                // Load-more follows the current mode. The search call passes false as its last
                // argument, while the first search page passes true.
                if (!isSearchMode) {
                    presenter.getRelationDocs("1", pageIndex);
                } else {
                    presenter.getSearchData("1", queryStr, courseItemId, pageIndex, false);
                }
            }
        });
        searchBar.setOnSearchActionListener(this);
        // Runs the refresh listener above, which loads the first browse page.
        refreshLayout.autoRefresh();
    }

    //列表点击
    @Override
    public void onListClick(int position) {
        // Opens the detail screen for a browse row with isBook true, using the row's ISBN, title
        // and creator.
        Intent intent = new Intent(getActivity(), LookRelationTextbookActivity.class);
        intent.putExtra("isBook", true);
        intent.putExtra("eisbn", nRealtionData.get(position).getIsbncode());
        intent.putExtra("courseId", courseId);
        intent.putExtra("resourceType", 9);
        intent.putExtra("isRelationType", isRelationType);
        intent.putExtra("parentIndex", parentIndex);
        intent.putExtra("courseItemId", courseItemId);
        intent.putExtra("relationBookName", nRealtionData.get(position).getMaintitle());
        intent.putExtra("authorName", nRealtionData.get(position).getCreator());
        intent.putExtra("canAddRelation", true);
        startActivityForResult(intent, REQUEST_ADD_RELATION_DOC_SEARCH);
    }

    //检索列表点击
    @Override
    public void onSearchListClick(int position) {
        Intent intent = new Intent(getActivity(), LookRelationTextbookActivity.class);
        // The position is sent out so onActivityResult can find and flag the same search row when
        // the detail screen returns.
        intent.putExtra("position", position);
        intent.putExtra("isBook", false);
        intent.putExtra("parentIndex", parentIndex);
        intent.putExtra("isRelationType", isRelationType);
        intent.putExtra("eisbn", nRealtionSearchData.get(position).getIsbnCode());
        intent.putExtra("articleId", nRealtionSearchData.get(position).getId());
        intent.putExtra("courseId", courseId);
        intent.putExtra("resourceType", 9);
        intent.putExtra("courseItemId", courseItemId);
        // The source field holds HTML. It is converted to styled text, and an empty source becomes
        // "".
        intent.putExtra("relationBookName", StringUtils.isEmpty(nRealtionSearchData.get(position).getSource()) ? "" : Html.fromHtml(nRealtionSearchData.get(position).getSource()));
        intent.putExtra("canAddRelation", true);
        startActivityForResult(intent, REQUEST_ADD_RELATION_DOC_SEARCH);
    }

    @Override
    public void onSelect(RelationSearchItem data, boolean isChecked) {
        if (isRelationType) {
            if (isChecked) {
                selectList.add(data);
            } else {
                selectList.remove(data);
            }
            if (selectList.size() > 0) {
                imAdd.setImageResource(R.mipmap.icon_doc_select);
                tvComplete.setTextColor(getResources().getColor(R.color.txt_26afff));
            } else {
                imAdd.setImageResource(R.mipmap.icon_doc);
                tvComplete.setTextColor(getResources().getColor(R.color.color_999999));
            }
        } else {
            if (searchAdapter.getSelectItem() != null) {
                imAdd.setImageResource(R.mipmap.icon_doc_select);
                tvComplete.setTextColor(getResources().getColor(R.color.txt_26afff));
            } else {
                imAdd.setImageResource(R.mipmap.icon_doc);
                tvComplete.setTextColor(getResources().getColor(R.color.color_999999));
            }
        }
    }

    @Override
    public void showDocs(List<RelationItem> resourceBeans, String totalCount) {
        // The list is cleared only on refresh, so load-more pages append. Example: totalCount "25"
        // with pages of 10 gives sizes 10 and 20 with load-more on; the third page reaches 25,
        // load-more is switched off and the end row makes the size 26.
        if (isRefresh) {
            isRefresh = false;
            nRealtionData.clear();
        }
        if (resourceBeans != null)
            nRealtionData.addAll(resourceBeans);
        if (nRealtionData.size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else tvEmpty.setVisibility(View.GONE);
        // Compares the accumulated list, not this page's size, with totalCount. A null page skips
        // parsing; otherwise totalCount must be a decimal integer string or Integer.valueOf
        // throws. When finished and non-empty, a blank item is appended as the list end.
        if (resourceBeans == null || nRealtionData.size() == Integer.valueOf(totalCount)) {
            refreshLayout.setEnableLoadMore(false);
            if (nRealtionData.size() > 0) {
                RelationItem item = new RelationItem();
                nRealtionData.add(item);
            }
        } else refreshLayout.setEnableLoadMore(true);
        adapter.notifyDataSetChanged();
        // The adapter is attached on refresh, which also switches back from a search adapter after
        // clearSearchText. A load-more keeps the attached adapter and its scroll position.
        if (isLoadMore) {
            isLoadMore = false;
        } else recyclerView.setAdapter(adapter);
    }

    @Override
    public void showSearchData(List<RelationSearchItem> resourceBeans, String totalCount) {
        // A new search drops earlier results, both kinds of selection and the highlighted add
        // button.
        if (isRefresh) {
            nRealtionSearchData.clear();
            searchAdapter.clearSelectItems();
            selectList.clear();
            imAdd.setImageResource(R.mipmap.icon_doc);
            tvComplete.setTextColor(getResources().getColor(R.color.color_999999));
        }
        // The bottom action group appears only when a page arrives: the courseware group for
        // multi-select, the textbook group for single-select.
        if (resourceBeans != null) {
            nRealtionSearchData.addAll(resourceBeans);
            tvEmpty.setVisibility(View.GONE);
            if (isRelationType) {
                groupAddCourseware.setVisibility(View.VISIBLE);
                groupAddTextbook.setVisibility(View.GONE);
            } else {
                groupAddCourseware.setVisibility(View.INVISIBLE);
                groupAddTextbook.setVisibility(View.VISIBLE);
            }
        }
        // An empty total becomes "0" before the numeric comparison below, so Integer.valueOf is
        // not handed an empty string.
        totalCount = StringUtils.isEmpty(totalCount) ? "0" : totalCount;
        if (resourceBeans == null || nRealtionSearchData.size() == Integer.valueOf(totalCount)) {
            refreshLayout.setEnableLoadMore(false);
            if (nRealtionSearchData.size() > 0) {
                RelationSearchItem item = new RelationSearchItem();
                nRealtionSearchData.add(item);
            }
        } else refreshLayout.setEnableLoadMore(true);
        // The count shown is the total from the response, not the list size, which may include the
        // end row.
        tvResultCount.setText(String.format(getString(R.string.jxpt_textbook_search_result_count_relation), totalCount));
        tvResultCount.setVisibility(View.VISIBLE);
        if (isRelationType) {
            resSearchAdapter.notifyDataSetChanged();
        } else {
            searchAdapter.notifyDataSetChanged();
        }
        // As in showDocs, the adapter is attached only when the page is not a load-more, and
        // isRelationType picks which search adapter.
        if (isLoadMore) {
            isLoadMore = false;
        } else if (isRelationType) {
            recyclerView.setAdapter(resSearchAdapter);
        } else recyclerView.setAdapter(searchAdapter);
    }

    @Override
    public void relationSuccess() {
        // Called after a single-item link; it clears the chosen group, then closes the host with
        // RESULT_OK.
        mGroupId = null;
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void finishRefresh() {
        // After the bindings are cleared refreshLayout is null, so a late response must not touch
        // it.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void getDataError() {
        // A failed load-more rolls pageIndex back, so the next load-more asks for the same page
        // again. The >= 1 check keeps it from going below 0.
        if (isLoadMore) {
            isLoadMore = false;
            if (pageIndex >= 1)
                pageIndex--;
        }
    }

    @Override
    public void deleteSearchHistory(String search) {

    }

    @Override
    public void onSearchStateChanged(boolean enabled) {
        // Closing the search bar while a search is active returns to browse mode.
        if (!enabled && isSearchMode) {
            clearSearchText();
        }
    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
        // Null, empty and whitespace-only input is rejected with a toast.
        if (StringUtils.isEmpty(text) || StringUtils.isEmpty(text.toString().trim())) {
            showToast(R.string.error_empty);
            return;
        }
        searchAdapter.setSelectId(null);
        queryStr = String.valueOf(text);
        isSearchMode = true;
        isRefresh = true;
        // Pull-to-refresh would reload browse data, so it stays disabled until clearSearchText
        // turns it back on.
        refreshLayout.setEnableRefresh(false);
        pageIndex = 0;
        // isRefresh and page 0 make showSearchData clear the old results and attach a search
        // adapter.
        presenter.getSearchData("1", queryStr, courseItemId, pageIndex, true);
    }

    @Override
    public void clearSearchText() {
        // autoRefresh below reloads browse page 0 through the refresh listener, and showDocs then
        // attaches adapter in place of the search adapter.
        queryStr = null;
        isSearchMode = false;
        mGroupId = null;
        groupAddCourseware.setVisibility(View.GONE);
        groupAddTextbook.setVisibility(View.GONE);
        searchAdapter.setSelectId(null);
        groupAddCourseware.setVisibility(View.GONE);
        tvResultCount.setVisibility(View.GONE);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onBackButtonClicked() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Multi-select mode expects data carrying the returned position: the row's flag is set to
        // "1", the row is redrawn and dropped from selectList, and the add button is updated. In
        // single-select mode the host is closed instead.
        if (requestCode == REQUEST_ADD_RELATION_DOC_SEARCH && resultCode == Activity.RESULT_OK) {
            if (isRelationType) {
                int position = data.getIntExtra("position", -1);
                if (position != -1) {
                    nRealtionSearchData.get(position).setFlag("1");
                    resSearchAdapter.notifyItemChanged(position);
                    if (selectList.contains(nRealtionSearchData.get(position))) {
                        selectList.remove(nRealtionSearchData.get(position));
                    }
                    if (selectList.size() > 0) {
                        imAdd.setImageResource(R.mipmap.icon_doc_select);
                        tvComplete.setTextColor(getResources().getColor(R.color.txt_26afff));
                    } else {
                        imAdd.setImageResource(R.mipmap.icon_doc);
                        tvComplete.setTextColor(getResources().getColor(R.color.color_999999));
                    }
                }
            } else {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        } else if (requestCode == REQUEST_CODE_GROUP && resultCode == Activity.RESULT_OK) {
            // An existing mGroupId is kept when the picker returns no id or an empty one.
            if (data != null && !StringUtils.isEmpty(data.getStringExtra("groupId"))) {
                mGroupId = data.getStringExtra("groupId");
            }
        }
    }

    /**
     * 关联课件 多选时
     *
     * @param resourceBean
     */
    @Override
    public void relationSuccess(List<ResourceBean> resourceBean, String siteId) {
        String[] ids = siteId.split(",");
        if (resourceBean != null && resourceBean.size() == ids.length) {
            for (int i = 0; i < resourceBean.size(); i++) {
                resourceBean.get(i).setName(ids[i]);
                resourceBean.get(i).setSiteid("36");
                resourceBean.get(i).setType("literature");
                resourceBean.get(i).setCourseitemid(courseItemId);
                resourceBean.get(i).setBuildoneself("1");
                if (i == resourceBean.size() - 1) {
                    resourceBean.get(i).setLast(true);
                }
            }
        }
        Map<String, Object> data = new HashMap<>();
        data.put("parentIndex", parentIndex);
        data.put("returnData", resourceBean);
        EventBusUtils.sendEvent(new Event<Map<String, Object>>("relationSuccess", data));
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void relationError() {
        // Re-enables the confirm view that onClick disables, so the user can retry the link.
        viewCertain.setClickable(true);
    }

    @OnClick({R.id.v_click_add_teacher, R.id.viewEdit, R.id.viewCertain})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.viewCertain://检索列表点击确定
                if (searchAdapter.getSelectItem() != null) {
                    viewCertain.setClickable(false);
                    presenter.addToRelation(9, searchAdapter.getSelectItem().getId(),
                            String.valueOf(Html.fromHtml(TextUtils.isEmpty(searchAdapter.getSelectItem().getTitle()) ? "" :
                                    searchAdapter.getSelectItem().getTitle())),
                            courseId, searchAdapter.getSelectItem().getIsbnCode(), searchAdapter.getSelectItem().getSource(), mGroupId);
                } else {
                    showToast(R.string.jxpt_choose_pbl);
                }
                break;
            case R.id.v_click_add_teacher:
                presenter.addToRelation(selectList, courseId, courseItemId);
                break;
            case R.id.viewEdit:
                if (searchAdapter.getSelectItem() == null) {
                    showToast(R.string.jxpt_choose_pbl);
                    // The early return runs the exit hooks itself, so each enter hook is paired
                    // with an exit.
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                Intent intent2 = new Intent(getActivity(), AddGroupActivity.class);
                intent2.putExtra("courseId", courseId);
                intent2.putExtra("isAddStudyUnit", true);
                intent2.putExtra("groupId", mGroupId);
                startActivityForResult(intent2, REQUEST_CODE_GROUP);
                break;

            default:
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the keys that onCreate reads back when the fragment is recreated.
        outState.putInt("parentIndex", parentIndex);
        outState.putString("courseId", courseId);
        outState.putString("courseItemId", courseItemId);
        outState.putBoolean("isRelationType", isRelationType);
        super.onSaveInstanceState(outState);
    }
}
