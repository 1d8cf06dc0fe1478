/*
 * Lets the user pick library resources for a course item from two views: a paged list of resource
 * tags and a paged keyword search over library resources. Pull gestures and scroll-to-bottom hooks
 * request pages. The network listener callbacks tell the three request kinds apart by task id:
 * TASK_ID1 is a tag page, TASK_ID2 is a search page, and TASK_ID3 adds the selected search results
 * as relations. Both lists share the isRefreshing and isLoadMore flags, so a refresh replaces a
 * list's contents and a load-more appends to them. Tapping a tag opens an upload activity, and an
 * OK result from it finishes the host. A successful add posts an AddRelationDocEvent for
 * parentIndex and also finishes the host.
 */
package com.rw.learning.platform.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BaseFragment;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.base.RecyclerViewUtil;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.adapter.AddLibRelationResourceAdapter;
import com.rw.learning.platform.adapter.ResourceTagAdapter;
import com.rw.learning.platform.common.LibResourceUtil;
import com.rw.learning.platform.common.OnMultiClickListener;
import com.rw.learning.platform.event.AddRelationDocEvent;
import com.rw.learning.platform.event.RelationItemOnClickListener;
import com.rw.learning.platform.model.LibResourceBean;
import com.rw.learning.platform.model.ResourceBean;
import com.rw.learning.platform.model.TagBean;
import com.rw.learning.platform.ui.activities.AddRelationUploadResourceActivity;
import com.rw.learning.platform.ui.activities.AddUploadResourceActivity;
import com.rw.learning.platform.widget.MaterialSearchBar;
import com.rw.learning.platform.widget.MyAudioView;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.main.OnItemClickListener;
import com.rw.learning.zengzhi.online.reader.VideoPlayerActivity;
import com.rw.learning.zengzhi.reader.ImageBean;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.reader.pic.PicFullScreenActivity;
import com.rw.learning.zengzhi.unity.Utils2_1;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class BranchRelationResourceFragment extends BaseFragment implements MaterialSearchBar.OnSearchActionListener, NetRequestListener,
    RelationItemOnClickListener<LibResourceBean> {
    private ResourceTagAdapter adapter;
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;

    /**
     * Zero-based page numbers for the tag list and the search list. Refresh resets them to 0 and
     * load-more increments them before the request is sent.
     */
    private int currentPageIndex = 0;
    private int currentSearchPageIndex = 0;
    /**
     * Page size sent as PageSize with each tag request.
     */
    private int pageCount = 15;
    /**
     * Shared by both lists. A true value makes the next matching success response clear the old
     * list before appending the new page.
     */
    private boolean isRefreshing = false;
    private boolean isLoadMore = false;
    /**
     * Turned off once the last page has arrived. The scroll hook and checkCanDoLoadMore both read
     * these flags, so no further pages are requested until a refresh turns them back on.
     */
    private boolean canLoadMore = true;
    private boolean canSearchLoadMore = true;

    private ArrayList<TagBean> mData = new ArrayList<>();
    private View layoutView;
    private TextView tvEmpty;

    private PtrClassicFrameLayout searchClassicFrameLayout;
    private AddLibRelationResourceAdapter searchAdapter;
    private RecyclerView searchRecyclerView;
    private List<LibResourceBean> searchData = new ArrayList<>();

    private String courseId = ""; //课程Id
    private String courseItemId = "";  //课程目录Id
    private int parentIndex = -1;  //父节点下标
    private String searchType = ""; //资源类型
    private String openType = "";   //初始状态
    private String privateRes = "";

    private TextView tvSearchResultCount;
    private MaterialSearchBar materialSearchBar;
    private RelativeLayout rlSearch;
    private boolean isSearchMode = false;
    private String queryStr = "";
    /**
     * Search results the user has ticked through onSelect. The bottom bar sends their upload
     * resource ids, and a TASK_ID3 response reads them back.
     */
    private List<LibResourceBean> selectList = new ArrayList<>();
    private ImageView imAddIcon;
    private TextView tvAdd;
    private LinearLayout bottomAdd;
    public static final int REQUEST_ADD_RELATION_VIDEO = 1001;
    private Call<BaseResult<List<TagBean>>> tagCall;

    /**
     * Builds the fragment with every value it needs in its arguments bundle. onCreateView reads
     * them back with getArguments(), which returns null for an instance created without this
     * factory.
     */
    public static final BranchRelationResourceFragment newInstance(String courseId, String courseItemId, int parentIndex,
                                                                   String privateRes, String searchType, String openType) {
        BranchRelationResourceFragment myActiveFragment = new BranchRelationResourceFragment();
        Bundle b = new Bundle();
        b.putString("courseId", courseId);
        b.putString("courseItemId", courseItemId);
        b.putInt("parentIndex", parentIndex);
        b.putString("privateRes", privateRes);
        b.putString("searchType", searchType);
        b.putString("openType", openType);
        myActiveFragment.setArguments(b);
        return myActiveFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.fragment_branch_resource_tag_layout, null);
        // Arguments are read here, before any listener is set up, because the tag click handler,
        // the request builders and the response handlers all read these fields.
        courseId = getArguments().getString("courseId");
        courseItemId = getArguments().getString("courseItemId");
        parentIndex = getArguments().getInt("parentIndex", -1);
        searchType = getArguments().getString("searchType");
        openType = getArguments().getString("openType");
        privateRes = getArguments().getString("privateRes");

        tvEmpty = (TextView) layoutView.findViewById(R.id.tv_empty);
        tvSearchResultCount = (TextView) layoutView.findViewById(R.id.tv_result_count);
        ptrClassicFrameLayout = layoutView.findViewById(R.id.ptr_refresh);
        recyclerView = (RecyclerView) layoutView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new ResourceTagAdapter();
        // Tapping a tag opens an upload screen for that tag. In "relation" mode it is
        // AddRelationUploadResourceActivity; in any other mode it is AddUploadResourceActivity.
        // Each screen receives the course context and the tag name.
        adapter.setOnItemClickListener(new OnItemClickListener<TagBean>() {
            @Override
            public void onItemClick(int position, TagBean tagBean, View v) {
                Intent intent;
                if ("relation".equals(openType)) {
                    intent = new Intent(getActivity(), AddRelationUploadResourceActivity.class);
                } else {
                    intent = new Intent(getActivity(), AddUploadResourceActivity.class);
                }
                intent.putExtra("tagName", tagBean.getName());
                intent.putExtra("privateRes", privateRes);
                intent.putExtra("resourceType", searchType);
                intent.putExtra("courseId", courseId);
                intent.putExtra("courseItemId", courseItemId);
                intent.putExtra("parentIndex", parentIndex);
                // The request code is matched in onActivityResult, which finishes the host
                // activity when the upload screen reports RESULT_OK.
                startActivityForResult(intent, REQUEST_ADD_RELATION_VIDEO);
            }
        });
        recyclerView.setAdapter(adapter);
        // Reaching the bottom of the tag list starts a load-more through the frame layout, but
        // only while more pages are expected.
        RecyclerViewUtil.addRecyclerViewLoadMore(recyclerView, new RecyclerViewUtil.LoadMoreListerener() {
            @Override
            public void loadMore() {
                if (canLoadMore) {
                    ptrClassicFrameLayout.autoLoadMore();
                }
            }
        });
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefreshing = true;
                canLoadMore = true;
                currentPageIndex = 0;
                getTagList(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Adds the canLoadMore gate to the library's own check, so the footer gesture also
                // stops after the last page.
                return super.checkCanDoLoadMore(frame, content, footer) && canLoadMore;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Moves to the next page before the request is built, because getTagList reads
                // currentPageIndex.
                isLoadMore = true;
                currentPageIndex++;
                getTagList(false);
            }
        });
        // Starts the first tag page as soon as the view is built.
        ptrClassicFrameLayout.autoRefresh();

        imAddIcon = layoutView.findViewById(R.id.im_add_icon);
        tvAdd = layoutView.findViewById(R.id.tv_add);

        searchClassicFrameLayout = layoutView.findViewById(R.id.ptr_refresh_search);
        searchRecyclerView = (RecyclerView) layoutView.findViewById(R.id.search_result_recyclerView);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) searchRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        searchAdapter = new AddLibRelationResourceAdapter();
        searchAdapter.setmData(searchData);
        // Tapping a search result only changes how the add button looks. In "relation" mode the
        // add icon is tinted; otherwise a video icon is shown untinted. Ticking items is reported
        // separately through onSelect.
        searchAdapter.setOnItemClickListener(new OnItemClickListener<LibResourceBean>() {
            @Override
            public void onItemClick(int position, LibResourceBean libResourceBean, View v) {
                if ("relation".equals(openType)) {
                    imAddIcon.setImageResource(R.mipmap.add_course);
                    imAddIcon.setColorFilter(getResources().getColor(R.color.txt_26afff));
                } else {
                    imAddIcon.setImageResource(R.mipmap.icn_video);
                    imAddIcon.clearColorFilter();
                }
                tvAdd.setTextColor(getResources().getColor(R.color.txt_26afff));
            }
        });
        // List clicks and check-box changes on search rows come back through onListClick and
        // onSelect.
        searchAdapter.setRelationItemOnClickListener(this);
        searchRecyclerView.setAdapter(searchAdapter);
        RecyclerViewUtil.addRecyclerViewLoadMore(searchRecyclerView, new RecyclerViewUtil.LoadMoreListerener() {
            @Override
            public void loadMore() {
                if (canSearchLoadMore) {
                    searchClassicFrameLayout.autoLoadMore();
                }
            }
        });

        searchClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefreshing = true;
                canSearchLoadMore = true;
                currentSearchPageIndex = 0;
                // Refreshes the search list from page 0 with the current query. The response
                // arrives as TASK_ID2.
                LibResourceUtil.getResourceList(null, queryStr, privateRes, searchType, currentSearchPageIndex,
                    getActivity(), BranchRelationResourceFragment.this, BasicConfig.TASK_ID2, false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling down never starts a refresh on the search list. New results come from
                // onSearchConfirmed instead.
                return false;
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // The library check is given searchRecyclerView as the content view rather than
                // the view it was passed, and is gated by canSearchLoadMore.
                return super.checkCanDoLoadMore(frame, searchRecyclerView, footer) && canSearchLoadMore;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isLoadMore = true;
                // Increments the page before the request so it asks for the next page.
                // onRequestFail undoes this increment if the request fails.
                currentSearchPageIndex++;
                LibResourceUtil.getResourceList(null, queryStr, privateRes, searchType, currentSearchPageIndex,
                    getActivity(), BranchRelationResourceFragment.this, BasicConfig.TASK_ID2, false);
            }
        });
        rlSearch = layoutView.findViewById(R.id.rl_search);
        materialSearchBar = layoutView.findViewById(R.id.searchBar);
        materialSearchBar.setOnSearchActionListener(this);

        bottomAdd = layoutView.findViewById(R.id.ll_bottom);
        // OnMultiClickListener is used for the add button, which posts the ticked resources to the
        // addUserResource command.
        bottomAdd.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // With nothing ticked, only a hint toast is shown and no request is sent. This
                // also keeps the id string below from being built from an empty buffer.
                if (selectList == null || selectList.size() == 0) {
                    Utils2_1.showToastInMainThread(getActivity(), getString(R.string.choose_lib_resource));
                    return;
                }
                try {
                    StringBuffer sb = new StringBuffer();
                    for (LibResourceBean libResourceBean : selectList) {
                        sb.append(libResourceBean.getUploadresourceid()).append(",");
                    }
                    // Drops the trailing comma. For three ticked beans with ids a, b and c, the
                    // buffer holds "a,b,c," and ids becomes "a,b,c".
                    String ids = sb.substring(0, sb.length() - 1);
                    BaseParameter parameter = new BaseParameter();
                    JSONObject paramJson = new JSONObject();
                    paramJson.put("CourseID", courseId);
                    paramJson.put("CourseItemID", courseItemId);
                    paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
                    paramJson.put("UploadResourceIDs", ids);
                    paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
                    // The whole JSON object is passed to the request as one string under the key
                    // "json".
                    parameter.addEncryptParameter("json", paramJson.toString());
                    Call<BaseResult<List<ResourceBean>>> addRelationCall = NetworkService.getInstance().getAPI()
                        .addToRelation("http://learning-platform.example/books/mobile.zaction?command=addUserResource", parameter.getParameter());
                    // The TASK_ID3 success branch reads selectList again to fill in names and
                    // types, so the selection must stay intact until that response arrives.
                    addToNonUiCallEnqueue(addRelationCall, getActivity(), true, BranchRelationResourceFragment.this, BasicConfig.TASK_ID3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Initial add-button icon. It is untinted until something is ticked.
        if ("relation".equals(openType)) {
            imAddIcon.setImageResource(R.mipmap.add_course);
            imAddIcon.clearColorFilter();
        } else {
            imAddIcon.setImageResource(R.mipmap.icn_addvideo);
            imAddIcon.clearColorFilter();
        }
        return layoutView;
    }

    /**
     * Requests the tag page given by currentPageIndex for the current resource type and private
     * flag. The result comes back in onRequestSuc as TASK_ID1. A JSONException only prints its
     * stack trace and sends nothing, which leaves the pull indicator running.
     */
    private void getTagList(boolean isShowLialog) {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("PrivateTag", privateRes);
            paramJson.put("ResourceType", searchType);
            paramJson.put("PageIndex", currentPageIndex);
            paramJson.put("PageSize", pageCount);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());

            // The call is kept in tagCall after it is queued.
            tagCall = NetworkService.getInstance().getAPI()
                .getResourceTagList("http://learning-platform.example/books/mobile.zaction?command=resourceTagList", parameter.getParameter());
            addToNonUiCallEnqueue(tagCall, getActivity(), isShowLialog, BranchRelationResourceFragment.this, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        if (taskId == BasicConfig.TASK_ID1) {
            // On a refresh, the old tags are cleared before this page is appended. On a load-more,
            // they are kept and the page is added after them.
            if (isRefreshing) {
                isRefreshing = false;
                mData.clear();
            }
            if (isLoadMore) {
                isLoadMore = false;
            }
            BaseResult<List<TagBean>> tagData = (BaseResult<List<TagBean>>) response.body();
            // A null page leaves the list as it was, and the completion check below then stops
            // paging.
            if (tagData.getData() != null)
                mData.addAll(tagData.getData());
            adapter.setData(mData);
            adapter.notifyDataSetChanged();

            // The empty-state text is shown when no tags are held after this response.
            if (mData.size() == 0) {
                tvEmpty.setVisibility(View.VISIBLE);
            } else {
                tvEmpty.setVisibility(View.GONE);
            }

            //显示已全部加载
            if (tagData.getData() == null || mData.size() == Integer.valueOf(tagData.getCount())) {
                // Paging ends when the server sends no data or the held count equals the reported
                // total. With a total of "32" and a page size of 15, pages 0, 1 and 2 bring 15, 15
                // and 2 tags; at 32 paging stops, and a blank TagBean is appended, making 33
                // entries.
                canLoadMore = false;
                if (mData.size() > 0) {
                    mData.add(new TagBean());
                }
            }
            // The header shows the server's total in a wording chosen by whether search mode is
            // on.
            if (isSearchMode) {
                tvSearchResultCount.setText(String.format(getString(R.string.search_video_result_count), String.valueOf(tagData.getCount())));
            } else {
                tvSearchResultCount.setText(String.format(getString(R.string.total_tag_count), String.valueOf(tagData.getCount())));
            }
            ptrClassicFrameLayout.refreshComplete();
        } else if (taskId == BasicConfig.TASK_ID2) {
            BaseResult<List<LibResourceBean>> baseResult = (BaseResult<List<LibResourceBean>>) response.body();

            // A fresh search replaces the results and drops every ticked item. It also returns the
            // add button to its grey, untinted look, since nothing is selected anymore.
            if (isRefreshing) {
                isRefreshing = false;
                searchData.clear();
                selectList.clear();
                if (selectList.size() == 0) {
                    if ("relation".equals(openType)) {
                        imAddIcon.setImageResource(R.mipmap.add_course);
                        imAddIcon.clearColorFilter();
                    } else {
                        imAddIcon.setImageResource(R.mipmap.icn_addvideo);
                        imAddIcon.clearColorFilter();
                    }
                    tvAdd.setTextColor(getResources().getColor(R.color.color_999999));
                }
            }
            if (baseResult.getData() != null)
                searchData.addAll(baseResult.getData());

            // Search paging ends on null data, or when allCount is present and equals the held
            // count. For example, with allCount "20", pages of 15 and 5 reach 20, paging stops,
            // and a blank LibResourceBean makes 21 entries. With an empty allCount, only null data
            // ends paging.
            if (baseResult.getData() == null || (!TextUtils.isEmpty(baseResult.getAllCount()) && searchData.size() == Integer.valueOf(baseResult.getAllCount()))) {
                canSearchLoadMore = false;
                if (searchData.size() > 0) {
                    LibResourceBean libResourceBean = new LibResourceBean();
                    searchData.add(libResourceBean);
                }
            }

            if (isLoadMore) {
                isLoadMore = false;
            }

            String count;
            // A missing total is shown as "0" rather than as an empty string.
            if (TextUtils.isEmpty(baseResult.getAllCount())) {
                count = "0";
            } else {
                count = baseResult.getAllCount();
            }
            if (isSearchMode) {
                tvSearchResultCount.setText(String.format(getString(R.string.search_video_result_count), count));
            } else {
                tvSearchResultCount.setText(String.format(getString(R.string.total_video_count), count));
            }

            searchAdapter.notifyDataSetChanged();
            // The search indicator is closed one second later, not at once.
            searchClassicFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchClassicFrameLayout.refreshComplete();
                }
            }, 1000);
        } else if (BasicConfig.TASK_ID3 == taskId) {
            // The server returns the added resources. Each one is matched to a ticked bean by
            // resource id, and takes that bean's title, the site id and its source type. Only the
            // first match is used because of the break.
            BaseResult<List<ResourceBean>> data = (BaseResult<List<ResourceBean>>) response.body();
            List<ResourceBean> list = data.getData();
            if (list == null) {
                list = new ArrayList<>();
            }
            for (ResourceBean bean : list) {
                for (LibResourceBean selectBean : selectList) {
                    if (TextUtils.equals(bean.getResourceid(), selectBean.getResourceid())) {
                        bean.setName(selectBean.getTitle());
                        bean.setSiteid(BasicConfig.SITE_ID_36);
                        bean.setType(selectBean.getSourcetype());
                        break;
                    }
                }
            }
            // Flags the final returned item as last, if the server returned any.
            if (!list.isEmpty()) {
                list.get(list.size() - 1).setLast(true);
            }
            // Carries parentIndex so whoever receives the event knows which node the new documents
            // belong under. The host is then given RESULT_OK and finished.
            AddRelationDocEvent event = new AddRelationDocEvent(parentIndex, list);
            EventBus.getDefault().post(event);
            Utils2_1.showToastInMainThread(getActivity(), data.getMessage());
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        // Whatever the task id, a failure ends the tag list's refresh indicator; a search failure
        // also ends the search list's indicator and steps back a failed page.
        ptrClassicFrameLayout.refreshComplete();
        if (taskId == BasicConfig.TASK_ID2) {
            if (isLoadMore) {
                isLoadMore = false;
                // Steps back the page that failed, so the next load-more asks for the same page
                // again. For example, a failed page 2 resets the index to 1, and the next
                // load-more raises it back to 2.
                currentSearchPageIndex--;
            }
            searchClassicFrameLayout.refreshComplete();
        }
        if (!TextUtils.isEmpty(strToShow)) {
            Utils2_1.showToastInMainThread(getActivity(), strToShow);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // isAdded() ensures getActivity() has an activity before the OK result from an upload
        // screen is passed on to the host and the host is finished.
        if (isAdded() && requestCode == REQUEST_ADD_RELATION_VIDEO && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onSearchStateChanged(boolean enabled) {
        // Closing the search bar only switches back to the tag list. The query and the results are
        // left in place.
        if (!enabled) {
            setSearchModel(false);
        }
    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
        // An empty query shows a toast and sends nothing.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(BaseApplication.getAppContext(), R.string.error_empty, Toast.LENGTH_SHORT).show();
        } else {
            queryStr = String.valueOf(text);
            isSearchMode = true;
            selectList.clear();
            searchData.clear();
            searchAdapter.notifyDataSetChanged();
            // setSearchModel(true) runs before the request because it resets
            // currentSearchPageIndex to 0 and sets isRefreshing. Without this order, a new query
            // could ask for a later page, and its response would append to the old results instead
            // of replacing them.
            setSearchModel(true);
            LibResourceUtil.getResourceList(null, queryStr, privateRes, searchType, currentSearchPageIndex,
                getActivity(), BranchRelationResourceFragment.this, BasicConfig.TASK_ID2, true);
        }
    }

    @Override
    public void onBackButtonClicked() {
    }

    @Override
    public void deleteSearchHistory(String delSearchWord) {

    }

    /**
     * Leaves search mode completely. It closes the bar, drops the results and the selection, and
     * shows the tag list again.
     */
    @Override
    public void clearSearchText() {
        materialSearchBar.disableSearch();
        isSearchMode = false;
        selectList.clear();
        searchData.clear();
        searchAdapter.notifyDataSetChanged();
        setSearchModel(false);
    }

    /**
     * Entering search mode resets paging and marks a refresh, then shows the search panel in place
     * of the tag list. Leaving it only swaps the views back and does not change any paging flags.
     */
    private void setSearchModel(boolean isSearchModel) {
        if (isSearchModel) {
            isRefreshing = true;
            canSearchLoadMore = true;
            currentSearchPageIndex = 0;
            rlSearch.setVisibility(View.VISIBLE);
            ptrClassicFrameLayout.setVisibility(View.GONE);
        } else {
            rlSearch.setVisibility(View.GONE);
            ptrClassicFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Previews the tapped search result by its source type: img opens the full-screen picture
     * viewer, video opens the player, and sound opens the audio dialog. Other types, including the
     * blank trailing bean, do nothing. Any decode, JSON or index error is caught and only printed.
     */
    @Override
    public void onListClick(int position) {
        try {
            LibResourceBean bean = searchData.get(position);
            if (TextUtils.equals("img", bean.getSourcetype())) {
                ArrayList<ImageBean> imageList = new ArrayList<>();
                // The resource link is Base64 text that decodes to JSON with a "path" field. Only
                // the file name is kept, with a separator in front, so a path "a/b/c.png" becomes
                // "/c.png" before it is resolved against the ISBN.
                String url = new String(Base64.decode(bean.getResourcelink(), Base64.DEFAULT));
                String imagePath = new JSONObject(url).optString("path");
                imageList.add(new ImageBean(
                    bean.getTitle(),
                    "",
                    ReaderUtil.getOnlineImagePath(bean.getIsbn(),
                        File.separator + imagePath.substring(imagePath.lastIndexOf(File.separator) + 1),
                        BasicConfig.IMAGE_TYPE)));
                Intent intent = new Intent(BaseApplication.getAppContext(), PicFullScreenActivity.class);
                // The activity is started from the application context, which Android requires to
                // carry FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("imgList", imageList);
                intent.putExtra("position", 0);
                intent.putExtra("isOnline", true);
                BaseApplication.getAppContext().startActivity(intent);
            } else if (TextUtils.equals("video", bean.getSourcetype())) {
                Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                intent.putExtra("videoPath", Utils.getVideoUrl(bean.getResourcelink(), bean.getIsbn()));
                intent.putExtra("videoName", bean.getTitle());
                startActivity(intent);
            } else if (TextUtils.equals("sound", bean.getSourcetype())) {
                // audio url: <host>/booksource/<source type>/<isbn>/<path>
                StringBuffer urlSbuffer = new StringBuffer("http://resources.example/");
                // Decodes the same Base64 JSON link as the image case. getString throws when
                // "path" is missing, and the catch below then skips playback.
                String url = new String(Base64.decode(bean.getResourcelink(), Base64.DEFAULT));
                JSONObject json = new JSONObject(url);
                urlSbuffer.append("booksource")
                    .append(File.separator)
                    .append(BasicConfig.SOURCE_TYPE_SB)
                    .append(File.separator);
                urlSbuffer.append(bean.getIsbn())
                    .append(File.separator)
                    .append(json.getString("path").replace(" ", "%20"));

                // The upload resource id identifies this clip to the audio view, both to start it
                // and to close it when the dialog goes away.
                initAudioPop(urlSbuffer.toString(), bean.getUploadresourceid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSearchListClick(int position) {

    }

    /**
     * Keeps selectList in step with the row check boxes. Removal goes through List.remove, which
     * matches by equals. With at least one item ticked, the add icon is tinted and its label
     * coloured; otherwise both return to grey. The add_course icon is used in either case.
     */
    @Override
    public void onSelect(LibResourceBean item, boolean isSelect) {
        if (isSelect) {
            selectList.add(item);
        } else {
            selectList.remove(item);
        }
        if (selectList.size() > 0) {
            imAddIcon.setImageResource(R.mipmap.add_course);
            imAddIcon.setColorFilter(getResources().getColor(R.color.txt_26afff));
            tvAdd.setTextColor(getResources().getColor(R.color.txt_26afff));
        } else {
            imAddIcon.setImageResource(R.mipmap.add_course);
            imAddIcon.clearColorFilter();
            tvAdd.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }

    /**
     * Shows a bottom sheet dialog that plays one audio clip. Playback starts before the dialog is
     * shown, and dismissing the dialog by any route closes the clip through the same id.
     */
    private void initAudioPop(final String audioPath, final String id) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.rw_pop_ar_audio_layout, null);
        final MyAudioView audioView = view.findViewById(R.id.audio_view);

        final Dialog audioDialog = new Dialog(getActivity(), R.style.BottomDialog);
        audioDialog.setCanceledOnTouchOutside(true);
        audioDialog.setCancelable(true);
        audioDialog.setContentView(view);
        Window dialogWindow = audioDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
        // The dialog window is allowed to appear over the lock screen, and it is anchored to the
        // bottom edge.
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        audioDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                audioView.closePop(id);
            }
        });
        audioView.myAudioPlayPause(id, audioPath);
        audioDialog.show();
    }
}
