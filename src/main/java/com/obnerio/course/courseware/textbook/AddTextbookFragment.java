/*
 * Lets a user link textbooks, or search results from inside textbooks, to a course item. It first
 * pages through a list of relatable textbooks and switches to paged search results once a query is
 * confirmed. The RelationTextbookPresenter fetches each page and calls back into showDocs or
 * showSearchData. The flags isRefresh, isLoadMore and isSearchMode tell those callbacks whether to
 * clear the list, append to it, or swap the adapter. isRelationType picks between multi-select
 * linking (selectList, sent through an event) and single-item linking (the search adapter's
 * selection plus an optional group id).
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
 * 关联教材
 */
public class AddTextbookFragment extends BaseMvpFragment<RelationTextbookPresenter> implements RelationTextbookContract.View, MaterialSearchBar.OnSearchActionListener, RelationItemOnClickListener<RelationSearchItem> {

    public static final int REQUEST_ADD_RELATION_DOC = 1001;
    /**
     * Request code for both detail screens, from the textbook list and from search results;
     * onActivityResult acts on it only with RESULT_OK.
     */
    public static final int REQUEST_ADD_RELATION_DOC_SEARCH = 1002;
    public static final int REQUEST_CODE_GROUP = 1003;//添加到学习团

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
    Group groupAddCourseware;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.group_add_textbook)
    Group groupAddTextbook;
    @BindView(R.id.viewCertain)
    View viewCertain;

    /**
     * Filled in onCreate, from the saved state if there is one, otherwise from the arguments set
     * by newInstance.
     */
    private String courseId = "";
    private String courseItemId = "";
    /**
     * Defaults to -1 when neither the arguments nor the saved state has a value; it is passed on
     * to detail screens and into the relationSuccess event map.
     */
    private int parentIndex = -1;
    private boolean isRelationType = false;
    /**
     * Set before a first-page request, so that the next show* callback clears the accumulated list
     * instead of appending to it.
     */
    private boolean isRefresh = false;
    /**
     * Decides whether load-more asks for more textbooks or for the next page of the current query.
     */
    private boolean isSearchMode = false;
    /**
     * Set by load-more, so that the next callback keeps the current adapter (and scroll position)
     * and getDataError can roll pageIndex back.
     */
    private boolean isLoadMore = false;

    private String queryStr = "";
    /**
     * Zero-based page number: 0 on refresh or a new search, incremented before each load-more
     * request.
     */
    private int pageIndex = 0;
    /**
     * Group chosen in AddGroupActivity and passed with a single-item relation; cleared when the
     * relation succeeds or the search is left.
     */
    private String mGroupId;

    private RelationDocAdapter adapter;
    private TextbookSearchAdapter searchAdapter;
    private TextbookRelResSearchAdapter resSearchAdapter;

    /**
     * Backing list for the textbook list; showDocs fills it and onListClick indexes it by adapter
     * position.
     */
    private ArrayList<RelationItem> nRealtionData = new ArrayList<>();
    /**
     * Search results, given to both search adapters; only the one matching isRelationType is
     * attached to the RecyclerView.
     */
    private ArrayList<RelationSearchItem> nRealtionSearchData = new ArrayList<>();
    /**
     * Multi-select picks, used only when isRelationType is true; its size drives the state of the
     * add button.
     */
    private List<RelationSearchItem> selectList = new ArrayList<>();

    /**
     * Packs the four values that onCreate reads back under the same keys.
     */
    public static final AddTextbookFragment newInstance(String courseId, String courseItemId,int parentIndex,boolean isRelationType) {
        AddTextbookFragment fragment = new AddTextbookFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        bundle.putString("courseItemId", courseItemId);
        bundle.putInt("parentIndex", parentIndex);
        bundle.putBoolean("isRelationType", isRelationType);
        fragment.setArguments(bundle);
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
        // Saved state takes precedence so the values survive re-creation. All four fields are
        // assigned before super.onCreate runs.
        if (savedInstanceState != null) {
            this.courseId = savedInstanceState.getString("courseId");
            this.courseItemId = savedInstanceState.getString("courseItemId");
            this.isRelationType = savedInstanceState.getBoolean("isRelationType");
            this.parentIndex = savedInstanceState.getInt("parentIndex", -1);
        } else {
            this.courseId = getArguments().getString("courseId");
            this.courseItemId = getArguments().getString("courseItemId");
            this.isRelationType = getArguments().getBoolean("isRelationType");
            this.parentIndex = getArguments().getInt("parentIndex", -1);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvEmpty.setText(R.string.no_relation_textbook);
        groupAddCourseware.setVisibility(View.GONE);
        groupAddTextbook.setVisibility(View.GONE);
        tvResultCount.setVisibility(View.GONE);

        // All three adapters route clicks and selections back to this fragment; the two search
        // adapters get the same result list.
        adapter = new RelationDocAdapter();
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

        // Load-more stays off until a callback finds more items than are loaded so far.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(false);
        // Pull-to-refresh always reloads page 0 of the textbook list; onSearchConfirmed disables
        // it while search mode is active.
        refreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            isRefresh = true;
            pageIndex = 0;
            presenter.getRelationDocs(null, pageIndex);
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                recyclerView.stopScroll();
                // The page is advanced before the request; getDataError undoes it if the request
                // fails.
                pageIndex++;
                isRefresh = false;
                isLoadMore = true;
                if (!isSearchMode) {
                    presenter.getRelationDocs(null, pageIndex);
                } else {
                    presenter.getSearchData(null, queryStr, courseItemId, pageIndex, false);
                }
            }
        });
        searchBar.setOnSearchActionListener(this);

        // Starts the first load through the refresh listener above, with isRefresh set and
        // pageIndex 0.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onListClick(int position) {
        // Opens a textbook from the plain list; resourceType 7 matches the value used in the
        // single-item relation call in onClick.
        Intent intent = new Intent(getActivity(), LookRelationTextbookActivity.class);
        intent.putExtra("isBook", true);
        intent.putExtra("eisbn", nRealtionData.get(position).getIsbncode());
        intent.putExtra("courseId", courseId);
        intent.putExtra("isRelationType", isRelationType);
        intent.putExtra("resourceType", 7);
        intent.putExtra("parentIndex", parentIndex);
        intent.putExtra("courseItemId", courseItemId);
        intent.putExtra("relationBookName", nRealtionData.get(position).getMaintitle());
        intent.putExtra("authorName", nRealtionData.get(position).getCreator());
        intent.putExtra("canAddRelation", true);//是否可以关联
        startActivityForResult(intent, REQUEST_ADD_RELATION_DOC_SEARCH);
    }

    @Override
    public void onSearchListClick(int position) {
        Intent intent = new Intent(getActivity(), LookRelationTextbookActivity.class);
        // The position comes back in the result so onActivityResult can update this exact row.
        intent.putExtra("position", position);
        intent.putExtra("isBook", false);
        intent.putExtra("parentIndex", parentIndex);
        intent.putExtra("isRelationType", isRelationType);
        intent.putExtra("resourceType", 7);
        intent.putExtra("eisbn", nRealtionSearchData.get(position).getIsbnCode());
        intent.putExtra("articleId", nRealtionSearchData.get(position).getId());
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseItemId", courseItemId);
        // The source text may contain HTML, so it is converted to styled text; a null or empty
        // source becomes an empty string.
        intent.putExtra("relationBookName", StringUtils.isEmpty(nRealtionSearchData.get(position).getSource()) ? "" : (CharSequence) Html.fromHtml(nRealtionSearchData.get(position).getSource()));
        intent.putExtra("canAddRelation", true);//是否可以关联
        startActivityForResult(intent, REQUEST_ADD_RELATION_DOC_SEARCH);
    }

    @Override
    public void onSelect(RelationSearchItem bean, boolean selected) {
        // Multi-select keeps its own list. Single-select asks searchAdapter for its one current
        // selection.
        if (isRelationType) {
            //关联调用
            if (selected) {
                selectList.add(bean);
            } else {
                selectList.remove(bean);
            }
            // The icon and text colour act as the enabled state of the add button: highlighted
            // while at least one item is picked.
            if (selectList.size() > 0) {
                imAdd.setImageResource(R.mipmap.icon_doc_select);
                tvComplete.setTextColor(getResources().getColor(R.color.txt_26afff));
            } else {
                imAdd.setImageResource(R.mipmap.icon_doc);
                tvComplete.setTextColor(getResources().getColor(R.color.color_999999));
            }
        } else {
            //添加单例关联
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
    public void showDocs(List<RelationItem> list, String totalCount) {
        // A refresh clears the previous items only once, when the first page arrives.
        if (isRefresh) {
            isRefresh = false;
            nRealtionData.clear();
        }
        if (list != null)
            nRealtionData.addAll(list);
        if (nRealtionData.size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
        // A null list, or an accumulated size equal to totalCount, ends paging. The comparison uses
        // the accumulated size, not this page's size. A null list skips parsing totalCount;
        // otherwise it must be a decimal integer string.
        if (list == null || (list != null && nRealtionData.size() == Integer.valueOf(totalCount))) {
            refreshLayout.setEnableLoadMore(false);
            // Once paging ends, an empty RelationItem is added after the real items. Example:
            // totalCount "25" with pages of 10 gives sizes 10, 20 and 25, and the last page adds
            // the empty item, making 26 entries. A later refresh clears it.
            if (nRealtionData.size() > 0) {
                RelationItem item = new RelationItem();
                nRealtionData.add(item);
            }
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        adapter.notifyDataSetChanged();
        // The adapter is set again only for a first page; on load-more the notify above is enough,
        // and the list does not jump back to the top.
        if (isLoadMore) {
            isLoadMore = false;
        } else {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void showSearchData(List<RelationSearchItem> list, String totalCount) {
        // A new search drops the old results and both kinds of selection, and resets the add
        // button to its idle look.
        if (isRefresh) {
            nRealtionSearchData.clear();
            searchAdapter.clearSelectItems();
            selectList.clear();
            imAdd.setImageResource(R.mipmap.icon_doc);
            tvComplete.setTextColor(getResources().getColor(R.color.color_999999));
        }
        if (list != null) {
            nRealtionSearchData.addAll(list);
            tvEmpty.setVisibility(View.GONE);
            // The action bar that matches the mode is shown only when a page actually arrived.
            if (isRelationType) {//关联课件
                groupAddCourseware.setVisibility(View.VISIBLE);
                groupAddTextbook.setVisibility(View.GONE);
            } else {//关联教材，选择课次
                groupAddCourseware.setVisibility(View.INVISIBLE);
                groupAddTextbook.setVisibility(View.VISIBLE);
            }
        }
        // An empty count is treated as "0", so the parse below does not fail and the result label
        // shows 0.
        if (StringUtils.isEmpty(totalCount)) {
            totalCount = "0";
        }
        // Same end-of-paging rule as showDocs: a null page or an accumulated size equal to the
        // total disables load-more and appends an empty item.
        if (list == null || (list != null && nRealtionSearchData.size() == Integer.valueOf(totalCount))) {
            refreshLayout.setEnableLoadMore(false);
            if (nRealtionSearchData.size() > 0) {
                RelationSearchItem item = new RelationSearchItem();
                nRealtionSearchData.add(item);
            }
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        // The label shows the server's total, not the number of rows loaded.
        tvResultCount.setText(String.format(getString(R.string.jxpt_textbook_search_result_count_relation), totalCount));
        tvResultCount.setVisibility(View.VISIBLE);
        if (isRelationType) {
            resSearchAdapter.notifyDataSetChanged();
        } else {
            searchAdapter.notifyDataSetChanged();
        }
        if (isLoadMore) {
            isLoadMore = false;
        } else {
            if (isRelationType) {
                recyclerView.setAdapter(resSearchAdapter);
            } else {
                recyclerView.setAdapter(searchAdapter);
            }
        }
    }

    @Override
    public void relationSuccess() {
        mGroupId = null;
        // Single-item relation done: reports success to the host activity and closes it.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void relationSuccess(List<ResourceBean> resourceBean, String resName) {
        //关联回调
        String[] stringNameList = resName.split(",");
        if (resourceBean != null && resourceBean.size() == stringNameList.length) {
            for (int i = 0; i < resourceBean.size(); i++) {//name
                resourceBean.get(i).setName(stringNameList[i]);
                resourceBean.get(i).setSiteid("36");
                resourceBean.get(i).setType("literature");
                resourceBean.get(i).setCourseitemid(courseItemId);
                resourceBean.get(i).setBuildoneself("1");
                if (i == resourceBean.size() - 1) {//集合中最后一个元素
                    resourceBean.get(i).setLast(true);
                }
            }
        }

        Map<Object, Object> map = new HashMap<>();
        map.put("parentIndex", parentIndex);
        map.put("returnData", resourceBean);
        // Listeners receive parentIndex and the beans in a map under the key "relationSuccess".
        EventBusUtils.sendEvent(new Event<>("relationSuccess", map));
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void relationError() {
        // Re-enables the confirm view, which onClick disabled to block a second submit while the
        // request ran.
        viewCertain.setClickable(true);
    }

    @Override
    public void finishRefresh() {
        // Views can be null after unbinding, and a late presenter callback must not touch them
        // then.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void getDataError() {
        // Only a failed load-more rolls back. Example: pageIndex 2 fails and goes back to 1, so
        // the next load-more asks for page 2 again.
        if (isLoadMore) {
            isLoadMore = false;
            if (pageIndex >= 1)
                pageIndex--;
        }
    }

    @Override
    public void onSearchStateChanged(boolean state) {
        // Closing the search bar while results are shown returns to the textbook list.
        if (state == false && isSearchMode == true) {
            clearSearchText();
        }
    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
        // Blank and whitespace-only queries are rejected with a toast and no request is made.
        if (!StringUtils.isEmpty(text) && !StringUtils.isEmpty(text.toString().trim())) {
            // Drops any single selection from a previous query before the new results arrive.
            searchAdapter.setSelectId(null);
            queryStr = String.valueOf(text);
            isSearchMode = true;
            isRefresh = true;
            refreshLayout.setEnableRefresh(false);
            pageIndex = 0;
            presenter.getSearchData(null, queryStr, courseItemId, pageIndex, true);
        } else {
            showToast(R.string.error_empty);
        }
    }

    @Override
    public void onBackButtonClicked() {

    }

    /**
     * Leaves search mode: hides the action bars and result count, re-enables pull-to-refresh and
     * reloads the textbook list from page 0.
     */
    public void clearSearchText() {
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
    public void deleteSearchHistory(String text) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_RELATION_DOC_SEARCH && resultCode == Activity.RESULT_OK) {
            if (isRelationType) {
                int position = data.getIntExtra("position", -1);
                // -1 means the detail screen returned no position, so no row is updated.
                if (position != -1) {
                    // The returned row is flagged and redrawn, and it is taken out of the pending
                    // selection, so it is not submitted a second time.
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
                // In single-item mode a successful relation from the detail screen ends this
                // screen as well.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        } else if (requestCode == REQUEST_CODE_GROUP && resultCode == Activity.RESULT_OK && data != null) {//添加到学习团回调
            // An empty group id is ignored, so the earlier choice stays.
            if (!StringUtils.isEmpty(data.getStringExtra("groupId"))) {
                mGroupId = data.getStringExtra("groupId");
            }
        }
    }

    @OnClick({R.id.viewCertain, R.id.v_click_add_teacher, R.id.viewEdit})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.viewCertain://确定（关联单个教材）
                // Single-item relation from the search adapter's selection; the title's HTML is
                // reduced to plain text, and an empty title becomes "".
                if (searchAdapter.getSelectItem() != null) {
                    // Stays disabled until relationError re-enables it or the activity finishes on
                    // success.
                    viewCertain.setClickable(false);
                    presenter.addToRelation(7, searchAdapter.getSelectItem().getId(), String.valueOf(Html.fromHtml(TextUtils.isEmpty(searchAdapter.getSelectItem().getTitle()) ? "" : searchAdapter.getSelectItem().getTitle())), courseId, searchAdapter.getSelectItem().getIsbnCode(), searchAdapter.getSelectItem().getSource(), mGroupId);
                } else {
                    showToast(R.string.jxpt_choose_textbook);
                }
                break;
            case R.id.v_click_add_teacher://加入关联列表
                // Submits every multi-select pick in one request.
                presenter.addToRelation(selectList, courseId, courseItemId);
                break;
            case R.id.viewEdit://选择学习团
                if (searchAdapter.getSelectItem() == null) {
                    showToast(R.string.jxpt_choose_textbook);
                    // The early return skips the calls at the end of the method, so it makes the
                    // same instrumentation and tracking calls itself.
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                Intent intent = new Intent(getActivity(), AddGroupActivity.class);
                intent.putExtra("courseId", courseId);
                intent.putExtra("isAddStudyUnit", true);
                // Passes the current group so the picker can show it; the chosen id comes back
                // under REQUEST_CODE_GROUP.
                intent.putExtra("groupId", mGroupId);
                startActivityForResult(intent, REQUEST_CODE_GROUP);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same four keys that onCreate reads back from the saved state.
        outState.putInt("parentIndex", parentIndex);
        outState.putString("courseId", courseId);
        outState.putString("courseItemId", courseItemId);
        outState.putBoolean("isRelationType", isRelationType);
        super.onSaveInstanceState(outState);
    }

}
