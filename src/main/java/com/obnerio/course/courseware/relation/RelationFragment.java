/*
 * Shows a paged list of related documents and, in search mode, a paged list of search hits that
 * can be ticked and added to a course item. onCreate fills the ids and flags from the newInstance
 * arguments or from saved state, and initView builds both adapters before either running a search
 * for preset text or triggering a refresh. The presenter answers with showDocs or showSearchData,
 * whose behaviour depends on the shared isRefresh, isLoadMore, isSearchMode and pageIndex fields
 * set before each request; getDataError steps back a failed page. Opening a hit starts a reader
 * activity whose result marks that row as related. The add action hands the hits to the presenter,
 * and relationSuccess posts an event and finishes the activity.
 */
package com.obnerio.course.courseware.relation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Html;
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
import com.obnerio.course.courseware.relation.adapter.DocSearchAdapter;
import com.obnerio.course.courseware.relation.adapter.RelationDocAdapter;
import com.obnerio.course.courseware.relation.bean.RelationItem;
import com.obnerio.course.courseware.relation.bean.RelationSearchItem;
import com.obnerio.course.courseware.relation.mvp.doc.RelationDocContract;
import com.obnerio.course.courseware.relation.mvp.doc.RelationDocPresenter;
import com.obnerio.course.widget.searchview.MaterialSearchBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 关联文献列表
 */
public class RelationFragment extends BaseMvpFragment<RelationDocPresenter>
    implements RelationDocContract.View, MaterialSearchBar.OnSearchActionListener, RelationItemOnClickListener<RelationSearchItem> {

  // 收藏搜索结果跳转到源书籍  onActivityResult requestCode
  public static final int REQUEST_ADD_RELATION_DOC = 1001;
  // 检索文献跳转源文献  onActivityResult requestCode
  public static final int REQUEST_ADD_RELATION_DOC_SEARCH = 1002;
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
  private RelationDocAdapter adapter;
  private DocSearchAdapter searchAdapter;
  /**
   * Replaced in onCreate from the arguments or saved state, so they can end up null; both are
   * passed on to the reader activity and the presenter.
   */
  private String courseId = "";
  private String courseItemId = "";

  /**
   * When non-empty, initView opens straight into search mode with this text instead of loading the
   * related list.
   */
  private String searchContent = null;
  /**
   * -1 when not supplied; forwarded to the reader and returned in the relationSuccess event.
   */
  private int parentIndex = -1;
  // 是否显示加入课件按钮
  private boolean isShowRelation;

  /**
   * isRefresh makes the next show call replace the list rather than append to it; isLoadMore makes
   * it keep the current adapter, and lets getDataError undo the page step.
   */
  private boolean isRefresh = false;
  private boolean isSearchMode = false;
  private boolean isLoadMore = false;

  /**
   * The last confirmed search text, reused by load-more paging; clearSearchText sets it to null.
   */
  private String queryStr = "";
  /**
   * Zero-based page number: reset to 0 on refresh and on a new search, and incremented on each
   * load-more.
   */
  private int pageIndex = 0;

  /**
   * These lists are handed to the adapters through setData, and the show methods change them in
   * place and then notify.
   */
  private ArrayList<RelationItem> nRealtionData = new ArrayList<>();
  private ArrayList<RelationSearchItem> nRealtionSearchData = new ArrayList<>();

  /**
   * The hits the user has ticked; whether it is empty decides if the add icon and label look
   * active.
   */
  private List<RelationSearchItem> selectList = new ArrayList<>();

  public static final RelationFragment newInstance(String courseId, String courseItemId, int position, String searchContent, boolean isShowRelation) {
    RelationFragment fragment = new RelationFragment();
    Bundle bundle = new Bundle();
    bundle.putString("courseId", courseId);
    bundle.putString("courseItemId", courseItemId);
    bundle.putString("searchContent", searchContent);
    bundle.putInt("parentIndex", position);
    bundle.putBoolean("isShowRelation", isShowRelation);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected RelationDocPresenter createPresenter() {
    return new RelationDocPresenter();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_relation_upload_layout;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Arguments are read only on first creation; on re-creation the values from
    // onSaveInstanceState win. isShowRelation defaults to true from arguments but to false from
    // saved state.
    if (savedInstanceState == null) {
      courseId = getArguments().getString("courseId");
      courseItemId = getArguments().getString("courseItemId");
      searchContent = getArguments().getString("searchContent");
      parentIndex = getArguments().getInt("parentIndex", -1);
      isShowRelation = getArguments().getBoolean("isShowRelation", true);
    } else {
      courseId = savedInstanceState.getString("courseId");
      courseItemId = savedInstanceState.getString("courseItemId");
      searchContent = savedInstanceState.getString("searchContent");
      parentIndex = savedInstanceState.getInt("parentIndex", -1);
      isShowRelation = savedInstanceState.getBoolean("isShowRelation");
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void initView() {
    tvEmpty.setText(R.string.no_relation_doc);
    groupAddCourseware.setVisibility(View.GONE);
    tvResultCount.setVisibility(View.GONE);
    // Both adapters are built up front; the show methods switch recyclerView between them.
    adapter = new RelationDocAdapter();
    adapter.setData(nRealtionData);
    adapter.setRelationItemOnClickListener(this);

    searchAdapter = new DocSearchAdapter();
    searchAdapter.setData(nRealtionSearchData);
    searchAdapter.setShowRelation(isShowRelation);
    searchAdapter.setRelationItemOnClickListener(this);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

    // Load-more stays off until a show method finds that fewer items are held than the reported
    // total.
    refreshLayout.setEnableLoadMore(false);
    refreshLayout.setEnableAutoLoadMore(true);
    refreshLayout.setDisableContentWhenRefresh(true);//刷新的时候禁止内容的一切手势操作（默认false）
    refreshLayout.setDisableContentWhenLoading(true);//加载的时候禁止内容的一切手势操作（默认false）
    refreshLayout.setEnableScrollContentWhenLoaded(true);//加载更多完成时内容是否滚动（默认true）
    refreshLayout.setEnableScrollContentWhenRefreshed(false);//刷新完成时内容是否滚动 默认false

    // Pull-to-refresh always reloads the related list from page 0; onSearchConfirmed disables it
    // while a search is active.
    refreshLayout.setOnRefreshListener((refreshLayout -> {
      isRefresh = true;
      pageIndex = 0;
      presenter.getRelationDocs(pageIndex, isShowRelation);
    }));
    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshLayout) {
        // Scrolling is stopped before the next page is requested. isRefresh is cleared so the page
        // is appended, and isSearchMode picks which list to page, with search paging reusing
        // queryStr.
        recyclerView.stopScroll();
        pageIndex++;
        isRefresh = false;
        isLoadMore = true;
        if (!isSearchMode) {
          presenter.getRelationDocs(pageIndex, isShowRelation);
        } else {
          presenter.getSearchData(queryStr, courseItemId, pageIndex, false, isShowRelation);
        }
      }
    });
    searchBar.setOnSearchActionListener(this);

    // With preset text, the search bar is opened and filled, and the search runs at once instead
    // of the initial refresh.
    if (!StringUtils.isEmpty(searchContent)) {
      searchBar.enableSearch();
      searchBar.setText(searchContent, searchContent.length());
      onSearchConfirmed(searchContent);
    } else {
      refreshLayout.autoRefresh();
    }
  }

  /**
   * 收藏资源列表  跳到阅读页 查看资源
   */
  @Override
  public void onListClick(int position) {
    Intent intent = new Intent(getActivity(), LookRelationDocActivity.class);
    intent.putExtra("isBook", true);
    intent.putExtra("eisbn", nRealtionData.get(position).getIsbncode());
    intent.putExtra("courseId", courseId);
    intent.putExtra("courseItemId", courseItemId);
    intent.putExtra("parentIndex", parentIndex);
    intent.putExtra("canAddRelation", isShowRelation);
    intent.putExtra("relationBookName", nRealtionData.get(position).getMaintitle());
    intent.putExtra("authorName", nRealtionData.get(position).getCreator());
    intent.putExtra("postXapi", true);
    startActivityForResult(intent, REQUEST_ADD_RELATION_DOC);
  }

  /**
   * 搜索列表  跳到阅读页  查看资源
   */
  @Override
  public void onSearchListClick(int position) {
    Intent intent = new Intent(getActivity(), LookRelationDocActivity.class);
    // The position goes to the reader and comes back in its result, so onActivityResult can update
    // the same row.
    intent.putExtra("position", position);
    intent.putExtra("isBook", false);
    intent.putExtra("articleId", nRealtionSearchData.get(position).getId());
    intent.putExtra("eisbn", nRealtionSearchData.get(position).getIsbnCode());
    intent.putExtra("courseId", courseId);
    intent.putExtra("courseItemId", courseItemId);
    intent.putExtra("parentIndex", parentIndex);
    intent.putExtra("canAddRelation", isShowRelation);
    // source may contain HTML markup; Html.fromHtml turns it into plain text, and an empty source
    // becomes "".
    intent.putExtra("relationBookName", StringUtils.isEmpty(nRealtionSearchData.get(position).getSource())?"":Html.fromHtml(nRealtionSearchData.get(position).getSource()).toString());
    intent.putExtra("postXapi", true);
    startActivityForResult(intent, REQUEST_ADD_RELATION_DOC_SEARCH);
  }

  /**
   *  搜索列表的可选择。
   */
  @Override
  public void onSelect(RelationSearchItem searchItem, boolean isSelect) {
    // Removal matches by equals. Ticking the same item twice adds it twice, and unticking an item
    // that is not in the list changes nothing.
    if (isSelect) {
      selectList.add(searchItem);
    } else {
      selectList.remove(searchItem);
    }

    if (selectList.size() > 0) {
      imAdd.setImageResource(R.mipmap.icon_doc_select);
      tvComplete.setTextColor(getResources().getColor(R.color.txt_26afff));
    } else {
      imAdd.setImageResource(R.mipmap.icon_doc);
      tvComplete.setTextColor(getResources().getColor(R.color.color_999999));
    }
  }

  /**
   * 显示关联文献列表
   */
  @Override
  public void showDocs(List<RelationItem> data, String total) {
    // A refresh replaces the list; any other response is appended to it.
    if (isRefresh) {
      isRefresh = false;
      nRealtionData.clear();
    }
    if (data != null) {
      nRealtionData.addAll(data);
    }

    if (nRealtionData.size() == 0) {
      tvEmpty.setVisibility(View.VISIBLE);
    } else {
      tvEmpty.setVisibility(View.GONE);
    }
    // 数据未取完时允许加载更多，否则在末尾加一个底部项
    if (data != null && nRealtionData.size() != Integer.valueOf(total)) {
      refreshLayout.setEnableLoadMore(true);
    } else {
      refreshLayout.setEnableLoadMore(false);
      if (nRealtionData.size() > 0) {
        nRealtionData.add(new RelationItem());
      }
    }

    adapter.notifyDataSetChanged();
    // A load-more response keeps the attached adapter so the scroll position stays; any other
    // response reattaches this adapter, which also switches back from the search list.
    if (isLoadMore) {
      isLoadMore = false;
    } else {
      recyclerView.setAdapter(adapter);
    }
  }

  /**
   * 显示搜索结果列表
   */
  @Override
  public void showSearchData(List<RelationSearchItem> datas, String total) {
    // A new search clears the old hits and the selection, and resets the add button to its
    // inactive look.
    if (isRefresh) {
      nRealtionSearchData.clear();
      selectList.clear();
      imAdd.setImageResource(R.mipmap.icon_doc);
      tvComplete.setTextColor(getResources().getColor(R.color.color_999999));
    }
    // The add-to-courseware group appears only once some results arrive and adding is allowed.
    if (datas != null) {
      nRealtionSearchData.addAll(datas);
      tvEmpty.setVisibility(View.GONE);
      if(isShowRelation){
        groupAddCourseware.setVisibility(View.VISIBLE);
      }
    }
    // An empty total is treated as "0" so that the parse below and the count text both work.
    if(StringUtils.isEmpty(total)){
      total = "0";
    }
    // 数据未取完时允许加载更多，否则在末尾加一个底部项
    if (datas != null && nRealtionSearchData.size() != Integer.valueOf(total)) {
      refreshLayout.setEnableLoadMore(true);
    } else {
      refreshLayout.setEnableLoadMore(false);
      if (nRealtionSearchData.size() > 0) {
        RelationSearchItem searchItem = new RelationSearchItem();
        nRealtionSearchData.add(searchItem);
      }
    }
    // The count shows the server's total, not the list size, which may include the footer item.
    tvResultCount.setText(String.format(getString(R.string.search_result_count_relation), total));
    tvResultCount.setVisibility(View.VISIBLE);
    searchAdapter.notifyDataSetChanged();
    if (isLoadMore) {
      isLoadMore = false;
    } else {
      recyclerView.setAdapter(searchAdapter);
    }
  }

  /**
   * 关联成功回调   发送关联数据列表   Event返回
   */
  @Override
  public void relationSuccess(List<ResourceBean> bookList,String s) {
    // s holds comma-separated names matched to bookList by index, e.g. 3 books with "A,B,C". The
    // names and fixed fields are applied only when the counts match; otherwise the books are sent
    // on unchanged. Only the final book is marked last.
    String[] sName = s.split(",");
    if (bookList != null && bookList.size() == sName.length){
      for (int i = 0;i<bookList.size();i++){
        bookList.get(i).setName(sName[i]);
        bookList.get(i).setSiteid("36");
        //课程文献
        bookList.get(i).setType("literature");
        bookList.get(i).setCourseitemid(courseItemId);
        bookList.get(i).setBuildoneself("1");
        if(i==(bookList.size()-1)){
          bookList.get(i).setLast(true);
        }
      }
    }
    // 关联成功 回到详情页面
    HashMap<Object, Object> parentedHashMap = new HashMap<>();
    parentedHashMap.put("parentIndex", parentIndex);
    parentedHashMap.put("returnData", bookList);
    EventBusUtils.sendEvent(new Event<>("relationSuccess", parentedHashMap));
    getActivity().setResult(Activity.RESULT_OK);
    getActivity().finish();
  }

  @Override
  public void finishRefresh() {
    // The callback can arrive after unbind has set refreshLayout to null. Both finish calls are
    // made because the same callback ends either a refresh or a load-more.
    if (refreshLayout != null) {
      refreshLayout.finishRefresh();
      refreshLayout.finishLoadMore();
    }
  }

  @Override
  public void getDataError() {
    // Only a failed load-more steps pageIndex back, so the retry asks for the same page; it never
    // goes below 0.
    if (isLoadMore) {
      isLoadMore = false;
      if (pageIndex >= 1) {
        pageIndex--;
      }
    }
  }

  @Override
  public void onSearchStateChanged(boolean enabled) {
    // Closing the search bar resets the list only if a search is actually active.
    if (!enabled && isSearchMode)
      clearSearchText();
  }

  @Override
  public void onSearchConfirmed(CharSequence text) {
    if (StringUtils.isEmpty(text)) {
      showToast(R.string.error_empty);
      return;
    }
    // 开启搜索
    queryStr = String.valueOf(text);
    isSearchMode = true;
    isRefresh = true;
    // Pull-to-refresh is disabled so the gesture cannot swap in the related list mid-search.
    // Load-more still pages through the search results.
    refreshLayout.setEnableRefresh(false);
    pageIndex = 0;
    presenter.getSearchData(queryStr, courseItemId, pageIndex, true, isShowRelation);
  }


  @Override
  public void onBackButtonClicked() {
  }

  @Override
  public void clearSearchText() {
    // Leaving search turns refresh back on, and autoRefresh reloads the related list from page 0,
    // which also reattaches the related adapter.
    queryStr = null;
    isSearchMode = false;
    groupAddCourseware.setVisibility(View.GONE);
    tvResultCount.setVisibility(View.GONE);
    refreshLayout.setEnableRefresh(true);
    refreshLayout.setVisibility(View.VISIBLE);
    refreshLayout.autoRefresh();
  }

  @Override
  public void deleteSearchHistory(String text) {

  }

  /**
   * 保存页面参数
   */
  public void onSaveInstanceState(Bundle outState) {
    // These keys match the ones read back in onCreate.
    outState.putInt("parentIndex", parentIndex);
    outState.putString("courseId", courseId);
    outState.putString("courseItemId", courseItemId);
    outState.putString("searchContent", searchContent);
    outState.putBoolean("isShowRelation", isShowRelation);
    super.onSaveInstanceState(outState);
  }

  /**
   * 点击加入课件
   */
  @OnClick(R.id.v_click_add_teacher)
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    switch (view.getId()) {
      case R.id.v_click_add_teacher:
        // The whole search list, including any footer item, is passed here, not selectList.
        presenter.addToRelation(nRealtionSearchData, courseId, courseItemId);
        break;
    }
    NBSActionInstrumentation.onClickEventExit();
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  /**
   * 关联成功后设置关联状态
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_ADD_RELATION_DOC_SEARCH) {
      if (resultCode == Activity.RESULT_OK) {
        // -1 means the reader sent no position. Otherwise the row is flagged "1" and redrawn,
        // dropped from the selection, and the add button look is recomputed from what is left.
        int position = data.getIntExtra("position", -1);
        if (position != -1) {
          nRealtionSearchData.get(position).setFlag("1");
          searchAdapter.notifyItemChanged(position);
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
      }
    }
  }
}
