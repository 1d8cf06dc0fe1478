/*
 * Lets a user browse their own books, search a book's resources, and then either attach chosen
 * library resources to a course item or pick one video to start editing a course unit. The
 * fragment starts in browse mode, where pull-to-refresh and load-more page through the user's
 * books. Confirming a search switches to search mode, where the same list shows matching resources
 * and load-more pages the query instead. All three network calls report back through onRequestSuc
 * and onRequestFail, told apart by task id. The shared flags isRefreshing, isLoadMore,
 * canLoadMore, isSearchMode and currentPageIndex must be set before each request so its reply
 * knows whether to replace or extend the list. With openType "relation" the bottom bar posts the
 * ticked set; with any other value it opens the course editor; a successful outcome finishes the
 * host activity with RESULT_OK.
 */
package com.rw.learning.platform.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.rw.learning.platform.adapter.AddCourseVideoAdapter;
import com.rw.learning.platform.adapter.AddRelationLibResAdapter;
import com.rw.learning.platform.adapter.RelationVideoAdapter;
import com.rw.learning.platform.event.AddRelationDocEvent;
import com.rw.learning.platform.event.RelationItemOnClickListener;
import com.rw.learning.platform.model.AddCourseVideoBean;
import com.rw.learning.platform.model.RelationVideoBookBean;
import com.rw.learning.platform.model.ResourceBean;
import com.rw.learning.platform.ui.activities.AddCourseVideoActivity;
import com.rw.learning.platform.ui.activities.AddRelationLibResActivity;
import com.rw.learning.platform.ui.activities.CourseEditActivity;
import com.rw.learning.platform.widget.MaterialSearchBar;
import com.rw.learning.platform.widget.MyAudioView;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.main.OnItemClickListener;
import com.rw.learning.zengzhi.online.reader.VideoPlayerActivity;
import com.rw.learning.zengzhi.reader.ImageBean;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.reader.pic.PicFullScreenActivity;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.Logg;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the network callback for its own requests, the click listener for book rows and the
 * search bar listener, so all three routes meet on the shared fields below.
 */
public class MyActiveFragment extends BaseFragment implements NetRequestListener, RelationItemOnClickListener<RelationVideoBookBean>,
        MaterialSearchBar.OnSearchActionListener {

    private TextView tvEmpty;
    /**
     * Divider shown together with the commit bar once search results arrive.
     */
    private ImageView ivDriver;
    private ImageView imAddIcon;
    private TextView tvAdd;
    /**
     * Shows the total or search match count from the last search reply; hidden again when the
     * search is cleared.
     */
    private TextView tvResultCount;
    /**
     * Bottom commit bar, made visible only after a search returns data.
     */
    private LinearLayout llCommit;

    /**
     * Request codes that onActivityResult uses to tell which child activity answered.
     */
    public static final int REQUEST_ADD_RELATION_VIDEO = 1001;
    public static final int REQUEST_COURSE_EDIT_CODE = 1002;

    /**
     * Zero-based page sent as PageIndex; load-more increments it before the request and a failed
     * load-more steps it back.
     */
    private int currentPageIndex = 0;
    /**
     * Page size sent as PageSize for both the book list and the search; with an AllCount of 40,
     * three pages of 15, 15 and 10 are needed.
     */
    private int pageCount = 15;

    /**
     * True while a confirmed query is active; it blocks pull-to-refresh and routes load-more to
     * the search instead of the book list.
     */
    private boolean isSearchMode = false;
    /**
     * Set just before a first-page request; the reply clears the old list only when this is true,
     * then resets it.
     */
    private boolean isRefreshing = false;
    private boolean isLoadMore = false;
    /**
     * Becomes false once the held count equals the server total or a page comes back without data;
     * only a refresh or a new search sets it true again.
     */
    private boolean canLoadMore = true;
    /**
     * Query reused for every search page; null outside search mode.
     */
    private String queryStr;
    /**
     * Resources ticked in the relation search list; sent as ResInfos on commit and matched against
     * the server reply by source id.
     */
    private List<AddCourseVideoBean> selectList = new ArrayList<>();
    private AddCourseVideoAdapter searchAdapter;
    private AddRelationLibResAdapter searchLibAdapter;
    /**
     * One list shared by both search adapters, so whichever adapter is attached shows the same
     * results.
     */
    private List<AddCourseVideoBean> courseVideoBeanList = new ArrayList<>();


    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Book rows accumulated across browse pages; onListClick indexes into it by adapter position.
     */
    private ArrayList<RelationVideoBookBean> nRealtionData = new ArrayList<>();
    private MaterialSearchBar materialSearchBar;

    private RelationVideoAdapter adapter;
    private RecyclerView recyclerView;
    private Call<BaseResult<ArrayList<RelationVideoBookBean>>> relationCall;

    private View layoutView;

    private String courseId = "", courseItemId = "";

    /**
     * Parent entry index carried in the posted event and forwarded to child activities; -1 when
     * the argument is absent.
     */
    private int parentIndex = -1;

    /**
     * openType "relation" selects the multi-select library flow; any other value selects the
     * single-video course-edit flow.
     */
    private String searchType = "", openType = "";

    /**
     * Packs the five values into the argument bundle so they survive fragment re-creation;
     * onCreateView reads them back under the same keys.
     */
    public static final MyActiveFragment newInstance(String courseId, String courseItemId, int parentIndex,
                                               String searchType, String openType) {
        MyActiveFragment myActiveFragment = new MyActiveFragment();
        Bundle b = new Bundle();
        b.putString("courseId", courseId);
        b.putString("courseItemId", courseItemId);
        b.putInt("parentIndex", parentIndex);
        b.putString("searchType", searchType);
        b.putString("openType",openType);
        myActiveFragment.setArguments(b);
        return myActiveFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read here, so the fragment must be built through newInstance, otherwise
        // getArguments returns null.
        layoutView = inflater.inflate(R.layout.rwui_fragment_active_resource_layout, null);
        courseId = getArguments().getString("courseId");
        courseItemId = getArguments().getString("courseItemId");
        parentIndex = getArguments().getInt("parentIndex", -1);
        searchType = getArguments().getString("searchType");
        openType = getArguments().getString("openType");
        materialSearchBar = (MaterialSearchBar) layoutView.findViewById(R.id.searchBar);
        materialSearchBar.setOnSearchActionListener(this);
        tvEmpty = (TextView) layoutView.findViewById(R.id.tv_empty);
        tvResultCount = (TextView) layoutView.findViewById(R.id.tv_result_count);

        llCommit = (LinearLayout) layoutView.findViewById(R.id.ll_bottom);
        imAddIcon = (ImageView) layoutView.findViewById(R.id.im_add_icon);
        tvAdd = (TextView) layoutView.findViewById(R.id.tv_add);
        ivDriver = (ImageView) layoutView.findViewById(R.id.im_driver);

        ptrClassicFrameLayout = (PtrClassicFrameLayout) layoutView.findViewById(R.id.ptr_refresh);
        recyclerView = (RecyclerView) layoutView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Browse-mode adapter; search results later replace it on the same RecyclerView, and each
        // browse reply re-attaches it.
        adapter = new RelationVideoAdapter();
        adapter.setRelationItemOnClickListener(this);
        recyclerView.setAdapter(adapter);

        // Scrolling near the end triggers the layout's load-more only while more pages remain,
        // which then runs onLoadMoreBegin.
        RecyclerViewUtil.addRecyclerViewLoadMore(recyclerView, new RecyclerViewUtil.LoadMoreListerener() {
            @Override
            public void loadMore() {
                if (canLoadMore) {
                    ptrClassicFrameLayout.autoLoadMore();
                }
            }
        });

        // Single-select adapter for the course-video flow; a tap only changes the add button's
        // look, while the chosen item is read back from the adapter on commit.
        searchAdapter = new AddCourseVideoAdapter();
        searchAdapter.setmData(courseVideoBeanList);
        searchAdapter.setOnItemClickListener(new OnItemClickListener<AddCourseVideoBean>() {
            @Override
            public void onItemClick(int position, AddCourseVideoBean addCourseVideoBean, View v) {
                imAddIcon.setImageResource(R.mipmap.icn_video);
                tvAdd.setTextColor(getResources().getColor(R.color.txt_26afff));

            }
        });


        // Multi-select adapter for the relation flow; a row tap previews the resource according to
        // its source type, and the check box maintains selectList.
        searchLibAdapter = new AddRelationLibResAdapter();
        searchLibAdapter.setmData(courseVideoBeanList);
        searchLibAdapter.setRelationItemOnClickListener(new RelationItemOnClickListener<AddCourseVideoBean>() {
            @Override
            public void onListClick(int position) {
                try {
                    // Any decoding, JSON or index error in the preview is caught below and only
                    // printed, so a bad row simply does nothing.
                    AddCourseVideoBean bean = courseVideoBeanList.get(position);
                    if (TextUtils.equals(bean.getSourcetype(), "video")) {//视频
                        // A video plays only when its resourcetype, lowercased, is in the
                        // application's supported suffix list; an empty type or unknown suffix
                        // shows the unsupported-format dialog instead.
                        if (TextUtils.equals("video", bean.getSourcetype()) && (TextUtils.isEmpty(bean.getResourcetype()) || !BaseApplication.suffixList.contains(bean.getResourcetype().toLowerCase()))) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            if (!TextUtils.isEmpty(bean.getResourcetype())) {
                                builder.setMessage(String.format(getString(R.string.not_support_video), bean.getResourcetype()));
                            } else {
                                // With no type to name, a fixed word fills the message
                                // placeholder.
                                builder.setMessage(String.format(getString(R.string.not_support_video), "该"));                            }
                            builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        } else {
                            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                            intent.putExtra("videoPath", Utils.getVideoUrl(bean.getResourcelink()));
                            intent.putExtra("videoName", bean.getTitle());
                            startActivity(intent);
                        }
                    } else if (TextUtils.equals(bean.getSourcetype(), "IMG")) {
                        ArrayList<ImageBean> imageList = new ArrayList<>();
                        // For images, resourcelink is Base64 text holding a JSON object whose path
                        // field names the file; resourceview is decoded only to be logged.
                        String url = new String(Base64.decode(bean.getResourcelink(), Base64.DEFAULT));
                        String viewUrl = new String(Base64.decode(bean.getResourceview(), Base64.DEFAULT));
                        Logg.d("url", "url=" + url);
                        Logg.d("viewurl", "url=" + viewUrl);
                        JSONObject json = new JSONObject(url);
                        String imagePath = json.optString("path");
                        // Only the name after the last separator is kept and rejoined with a
                        // leading separator, so a path of a/b/c.jpg becomes /c.jpg before the
                        // ISBN-based online path is built.
                        imageList.add(new ImageBean(
                                bean.getTitle(), "",
                                ReaderUtil.getOnlineImagePath(bean.getIsbn(), File.separator + imagePath.substring(imagePath.lastIndexOf(File.separator) + 1), BasicConfig.IMAGE_TYPE)
                        ));
                        Intent intent = new Intent(BaseApplication.getAppContext(), PicFullScreenActivity.class);
                        // The viewer starts from the application context, not an activity, which
                        // Android allows only with FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("imgList", imageList);
                        intent.putExtra("position", 0);
                        intent.putExtra("isOnline", true);
                        BaseApplication.getAppContext().startActivity(intent);
                    } else if (TextUtils.equals(bean.getSourcetype(), "audio")) {
                        // Audio URLs join the base, booksource, SOURCE_TYPE_SB, the ISBN and the
                        // decoded JSON path with the file separator.
                        StringBuffer urlSbuffer = new StringBuffer("http://resources.example/");
                        String url = new String(Base64.decode(bean.getResourcelink(), Base64.DEFAULT));
                        JSONObject json = new JSONObject(url);
                        urlSbuffer.append("booksource").append(File.separator).append(BasicConfig.SOURCE_TYPE_SB).append(File.separator);
                        // Spaces in the path are encoded, so ch 1/a b.mp3 becomes
                        // ch%201/a%20b.mp3; getString throws when path is absent, which lands in
                        // the catch.
                        urlSbuffer.append(bean.getIsbn()).append(File.separator).append(json.getString("path").replace(" ", "%20"));
                        Logg.d("open", "url:" + urlSbuffer.toString());
                        initAudioPop(urlSbuffer.toString(), bean.getSourceid());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSearchListClick(int i) {

            }

            @Override
            public void onSelect(AddCourseVideoBean addCourseVideoBean, boolean b) {
                // The button turns active while at least one resource is ticked and greys out once
                // the list empties.
                if (b) {
                    selectList.add(addCourseVideoBean);
                } else {
                    selectList.remove(addCourseVideoBean);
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
        });


        // Refresh restarts browse paging at page 0 and is disabled in search mode, while load-more
        // serves whichever mode is active.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Without this guard, an autoRefresh during a search would reload books; both
                // search-clearing paths set isSearchMode false before calling autoRefresh so this
                // branch runs.
                if (!isSearchMode) {
                    isRefreshing = true;
                    canLoadMore = true;
                    currentPageIndex = 0;
                    getBookList(false);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header) && !isSearchMode;
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, content, footer) && canLoadMore;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isLoadMore = true;
                // The index advances before the request, so after page 0 this asks for page 1;
                // onRequestFail undoes the step if the call fails.
                currentPageIndex++;
                if (!isSearchMode) {
                    getBookList(false);
                } else {
                    searchVideoList(queryStr, currentPageIndex, false);
                }
            }

        });
        llCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relation flow: needs at least one ticked resource, then builds one JSON entry
                // per selection with course, course item, user and the resource's link, type,
                // title, source id and ISBN.
                if (TextUtils.equals(openType,"relation")) {
                    if (selectList == null || selectList.size() == 0) {
                        Utils2_1.showToastInMainThread(getActivity(), getString(R.string.choose_lib_resource));
                        return;
                    }
                    try {
                        JSONArray jsonArray = new JSONArray();
                        for (AddCourseVideoBean addCourseVideoBean : selectList) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("CourseID", courseId);
                            jsonObject.put("CourseItemID", courseItemId);
                            jsonObject.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
                            jsonObject.put("ResourceUrl", addCourseVideoBean.getResourcelink());
                            jsonObject.put("ResourceType", addCourseVideoBean.getSourcetype());
                            jsonObject.put("ResourceName", addCourseVideoBean.getTitle());
                            jsonObject.put("SourceID", addCourseVideoBean.getSourceid());
                            jsonObject.put("ISBN", addCourseVideoBean.getIsbn());
                            jsonArray.put(jsonObject);
                        }
                        BaseParameter parameter = new BaseParameter();
                        JSONObject paramJson = new JSONObject();
                        paramJson.put("ResInfos", jsonArray);
                        paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
                        // The whole payload goes as one encrypted json parameter, with device info
                        // for site SITE_ID_36.
                        parameter.addEncryptParameter("json", paramJson.toString());

                        Call<BaseResult<List<ResourceBean>>> addRelationCall = NetworkService.getInstance().getAPI().addToRelation("http://courses.example/books/mobile.zaction?command=addResourcelibRes", parameter
                                .getParameter());
                        // Sent with a progress dialog under TASK_ID3; the reply in onRequestSuc
                        // posts the event and closes the host.
                        addToNonUiCallEnqueue(addRelationCall, getActivity(), true, MyActiveFragment.this, BasicConfig.TASK_ID3);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    // Course-video flow: a selection with an empty source id counts as none;
                    // otherwise its title, link, ISBN, cover and id go to the course editor with
                    // resource type 3.
                    if (searchAdapter.getSelectItem()==null||TextUtils.isEmpty(searchAdapter.getSelectItem().getSourceid())) {
                        Utils2_1.showToastInMainThread(getActivity(), getString(R.string.choose_coursevideo));
                        return;
                    }
                    Intent intent=new Intent(getActivity(),CourseEditActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("studyUnitName", searchAdapter.getSelectItem().getTitle());
                    intent.putExtra("resourceUrl", searchAdapter.getSelectItem().getResourcelink());
                    intent.putExtra("eisbn", searchAdapter.getSelectItem().getIsbn());
                    intent.putExtra("coverImage", searchAdapter.getSelectItem().getCoverImg());
                    intent.putExtra("sourceId", searchAdapter.getSelectItem().getSourceid());
                    intent.putExtra("resourceType", 3);
                    startActivityForResult(intent, REQUEST_COURSE_EDIT_CODE);
                }
            }
        });
        // First load: isSearchMode is still false here, so the refresh handler fetches page 0 of
        // the book list.
        ptrClassicFrameLayout.autoRefresh();
        return layoutView;
    }


    /**
     * 获取书籍列表
     *
     * @param isShowLialog
     */
    private void getBookList(boolean isShowLialog) {
        // Fetches the user's books at currentPageIndex under TASK_ID1; callers set isRefreshing or
        // isLoadMore first so the reply clears or appends.
        try {

            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("PageIndex", currentPageIndex);
            paramJson.put("PageSize", pageCount);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo());
            parameter.addEncryptParameter("json", paramJson.toString());
            relationCall = NetworkService.getInstance().getAPI().getVideoBookList("http://courses.example/books/mobile.zaction?command=pptuserBooks", parameter
                    .getParameter());
            addToNonUiCallEnqueue(relationCall, getActivity(), isShowLialog, this, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one page of resources matching query under TASK_ID2, using the fragment's
     * searchType and directory 0. It clears the single selection on every call, load-more pages
     * included, and takes the page index as a parameter instead of reading currentPageIndex.
     */
    public void searchVideoList(String query, int pageIndex, boolean isNeedDialog) {
        try {
            searchAdapter.setSelectId(null);

            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("PageSize", pageCount);
            paramJson.put("PageIndex", pageIndex);
            paramJson.put("SearchType", searchType);
            paramJson.put("DirectoryID", 0);
            paramJson.put("Query", query);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo());
            parameter.addEncryptParameter("json", paramJson.toString());

            Call<BaseResult<List<AddCourseVideoBean>>> getCourseVideoCall = NetworkService.getInstance().getAPI().getCourseVideoList("http://courses.example/books/mobile.zaction?command=bookResourceInfo", parameter.getParameter());
            addToNonUiCallEnqueue(getCourseVideoCall, getActivity(), isNeedDialog, this, BasicConfig.TASK_ID2);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on task id: TASK_ID1 browse page, TASK_ID2 search page, TASK_ID3 relation commit;
     * each body is cast to that request's result type.
     */
    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        if (taskId == BasicConfig.TASK_ID1) {
            // Clearing only on a refresh means load-more pages append to the rows already held.
            if (isRefreshing) {
                isRefreshing = false;
                nRealtionData.clear();
            }
            if (isLoadMore) {
                isLoadMore = false;
            }
            BaseResult<ArrayList<RelationVideoBookBean>> relationData = (BaseResult<ArrayList<RelationVideoBookBean>>) response.body();

            if (relationData.getData() != null) {
                nRealtionData.addAll(relationData.getData());
            }
            adapter.setData(nRealtionData);
            adapter.notifyDataSetChanged();
            // Re-attaching restores the browse adapter in case search results were on screen.
            recyclerView.setAdapter(adapter);
            if (nRealtionData.size() == 0) {
                tvEmpty.setVisibility(View.VISIBLE);
            } else {
                tvEmpty.setVisibility(View.GONE);

            }
            // Paging ends when no data came back or the held count equals AllCount; with AllCount
            // 40, the third reply (15+15+10) stops it. An extra empty bean then follows the last
            // real row, only when at least one row exists.
            if (relationData.getData() == null || nRealtionData.size() == (Integer.valueOf(relationData.getAllCount()).intValue())) {
                canLoadMore = false;
                if (nRealtionData.size() > 0) {
                    nRealtionData.add(new RelationVideoBookBean());
                }
            }
            ptrClassicFrameLayout.refreshComplete();
        } else if (taskId == BasicConfig.TASK_ID2) {
            BaseResult<List<AddCourseVideoBean>> baseResult = (BaseResult<List<AddCourseVideoBean>>) response.body();
            // A new search or first page wipes the old results and, in relation mode, all ticks,
            // greying the add button.
            if (isRefreshing) {
                isRefreshing = false;
                courseVideoBeanList.clear();
                selectList.clear();

                if(TextUtils.equals(openType,"relation")){
                    imAddIcon.setImageResource(R.mipmap.add_course);
                    imAddIcon.clearColorFilter();
                    tvAdd.setTextColor(getResources().getColor(R.color.color_999999));
                    selectList.clear();

                }else{
                    if (searchAdapter.getSelectId() == null) {
                        imAddIcon.setImageResource(R.mipmap.icn_addvideo);
                        tvAdd.setTextColor(getResources().getColor(R.color.color_999999));
                    }

                }
            }

            // Non-null data reveals the divider and commit bar, even when the list it carries is
            // empty.
            if(baseResult.getData()!=null){
                courseVideoBeanList.addAll(baseResult.getData());
                tvEmpty.setVisibility(View.GONE);
                ivDriver.setVisibility(View.VISIBLE);
                llCommit.setVisibility(View.VISIBLE);
            }
            // Same end-of-paging rule as the browse list, except that an empty AllCount counts as
            // 0.
            if (baseResult.getData() == null || courseVideoBeanList.size() == (TextUtils.isEmpty(baseResult.getAllCount()) ? 0 : Integer.valueOf(baseResult.getAllCount()).intValue())) {
                canLoadMore = false;
                if (courseVideoBeanList.size() > 0) {
                AddCourseVideoBean addCourseVideoBean = new AddCourseVideoBean();
                courseVideoBeanList.add(addCourseVideoBean);
                }
            }
            if (isLoadMore) {
                isLoadMore = false;
            }
            // The shown count is the server's AllCount text, or 0 when empty, placed into a search
            // or total string chosen by mode and flow.
            String count;
            if (TextUtils.isEmpty(baseResult.getAllCount())) {
                count = "0";
            } else {
                count = baseResult.getAllCount();
            }

            if(TextUtils.equals(openType,"relation")) {
                if (isSearchMode) {
                    tvResultCount.setText(String.format(getString(R.string.search_lib_resource_result_count), count));
                } else {
                    tvResultCount.setText(String.format(getString(R.string.total_lib_resource_count), count));
                }
                // Notify and re-attach so this flow's adapter replaces whatever the list was
                // showing.
                searchLibAdapter.notifyDataSetChanged();
                recyclerView.setAdapter(searchLibAdapter);
            }else{
                if (isSearchMode) {
                    tvResultCount.setText(String.format(getString(R.string.search_video_result_count), count));
                } else {
                    tvResultCount.setText(String.format(getString(R.string.total_video_count), count));
                }
                searchAdapter.notifyDataSetChanged();
                recyclerView.setAdapter(searchAdapter);
            }
            tvResultCount.setVisibility(View.VISIBLE);
            ptrClassicFrameLayout.refreshComplete();
        } else if (taskId == BasicConfig.TASK_ID3) {
            // Each returned resource takes its name, site id and type from the first selection
            // with the same source id; unmatched resources, and selections of other source types,
            // leave the type unset.
            BaseResult<List<ResourceBean>> data = (BaseResult<List<ResourceBean>>) response.body();
            List<ResourceBean> list = data.getData();
            // A null list counts as empty, so the event is still posted and the host still closes.
            if (list == null) {
                list = new ArrayList<>();
            }
            for (ResourceBean bean : list) {
                for (AddCourseVideoBean selectBean : selectList) {
                    if (TextUtils.equals(bean.getSourceid(), selectBean.getSourceid())) {
                        bean.setName(selectBean.getTitle());
                        bean.setSiteid(BasicConfig.SITE_ID_36);
                        if (TextUtils.equals(selectBean.getSourcetype(), "video")) {
                            bean.setType("resourcelib_video");
                        } else if (TextUtils.equals(selectBean.getSourcetype(), "audio")) {
                            bean.setType("resourcelib_audio");
                        } else if (TextUtils.equals(selectBean.getSourcetype(), "IMG")) {
                            bean.setType("resourcelib_IMG");
                        }
                        break;
                    }
                }
            }
            // The last returned item, if any, is flagged as the end of the newly added group.
            if (!list.isEmpty()) {
                list.get(list.size() - 1).setLast(true);
            }
            // Listeners get the parent index with the list, then the server message is shown and
            // the host closes with RESULT_OK.
            AddRelationDocEvent event = new AddRelationDocEvent(parentIndex, list);
            EventBus.getDefault().post(event);
            Utils2_1.showToastInMainThread(getActivity(), data.getMessage());
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * Every failure ends the refresh or load-more animation; for the two list tasks it also undoes
     * the load-more step, so a failed page 2 leaves the index at 1 and the next attempt asks for
     * page 2 again.
     */
    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        ptrClassicFrameLayout.refreshComplete();
        if (taskId == BasicConfig.TASK_ID1 || taskId == BasicConfig.TASK_ID2) {
            if (isLoadMore) {
                isLoadMore = false;
                currentPageIndex--;
            }
            isRefreshing = false;
        }
        // Only a non-empty message is shown.
        if (!TextUtils.isEmpty(strToShow)) {
            Utils2_1.showToastInMainThread(getActivity(), strToShow);
        }
    }

    /**
     * A book row opens a resource picker for that book's eisbn, the relation picker when openType
     * is relation and the course-video picker otherwise, forwarding course, item, search type and
     * parent index.
     */
    @Override
    public void onListClick(int position) {
        Intent intent;
        if (TextUtils.equals(openType, "relation")) {
            intent = new Intent(getActivity(), AddRelationLibResActivity.class);
        } else {
            intent = new Intent(getActivity(), AddCourseVideoActivity.class);
        }
        intent.putExtra("eisbn", nRealtionData.get(position).getEisbn());
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseItemId", courseItemId);
        intent.putExtra("searchType", searchType);
        intent.putExtra("parentIndex", parentIndex);
        startActivityForResult(intent, REQUEST_ADD_RELATION_VIDEO);
    }

    @Override
    public void onSearchListClick(int position) {

    }

    @Override
    public void onSelect(RelationVideoBookBean item, boolean isSelect) {

    }

    /**
     * An OK from the picker closes the host with OK while the fragment is attached; an OK from the
     * editor does the same unless its command extra is back, and a missing intent counts as not
     * back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isAdded() && requestCode == REQUEST_ADD_RELATION_VIDEO && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else if (requestCode == REQUEST_COURSE_EDIT_CODE && resultCode == Activity.RESULT_OK) {
            String command = data == null ? null : data.getStringExtra("command");
            if (!TextUtils.equals(command, "back")) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }


    /**
     * Closing the search bar leaves search mode and reloads the book list from page 0 through the
     * refresh handler.
     */
    @Override
    public void onSearchStateChanged(boolean enabled) {
        if (!enabled) {
            queryStr = null;
            isSearchMode = false;
            ptrClassicFrameLayout.autoRefresh();
        }
    }

    /**
     * An empty query only shows a toast. Otherwise the selection and ticks are dropped and paging
     * restarts at 0 with isRefreshing set, so the first reply replaces earlier results; this first
     * page shows a progress dialog.
     */
    @Override
    public void onSearchConfirmed(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(BaseApplication.getAppContext(), R.string.error_empty, Toast.LENGTH_SHORT).show();
        } else {
            searchAdapter.setSelectId(null);
            selectList.clear();
            queryStr = String.valueOf(text);
            currentPageIndex = 0;
            canLoadMore = true;
            isRefreshing = true;
            isSearchMode = true;
            searchVideoList(queryStr, 0, true);
        }
    }

    @Override
    public void onBackButtonClicked() {

    }

    @Override
    public void deleteSearchHistory(String delSearchWord) {
    }

    /**
     * Fully resets search mode: disables the bar, restores the add button's idle look for the
     * current flow, hides the count, divider and commit bar, then reloads books.
     */
    @Override
    public void clearSearchText() {
        queryStr = null;
        isSearchMode = false;
        materialSearchBar.disableSearch();
        ptrClassicFrameLayout.setVisibility(View.VISIBLE);
        if(TextUtils.equals(openType,"relation")){
            imAddIcon.setImageResource(R.mipmap.add_course);
            imAddIcon.clearColorFilter();
            tvAdd.setTextColor(getResources().getColor(R.color.color_999999));
            selectList.clear();

        }else{
            searchAdapter.setSelectId(null);
            imAddIcon.setImageResource(R.mipmap.icn_addvideo);
            tvAdd.setTextColor(getResources().getColor(R.color.color_999999));
       }
        tvResultCount.setVisibility(View.GONE);
        ivDriver.setVisibility(View.GONE);
        llCommit.setVisibility(View.GONE);
        ptrClassicFrameLayout.autoRefresh();
    }

    /**
     * 网络音频窗口
     *
     * @param audioPath
     * @param id
     */
    private void initAudioPop(String audioPath, String id) {
        // Builds a bottom-aligned dialog around an audio view, starts playback of audioPath for id
        // before showing it, and stops it through closePop whenever the dialog is dismissed, an
        // outside tap included.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.rw_pop_ar_audio_layout, null);
        final MyAudioView audioView = (MyAudioView) view.findViewById(R.id.audio_view);
        Dialog audioDialog = new Dialog(getActivity(), R.style.BottomDialog);
        audioDialog.setCanceledOnTouchOutside(true); // 外部点击取消
        audioDialog.setCancelable(true);
        audioDialog.setContentView(view);
        Window dialogWindow = audioDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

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
