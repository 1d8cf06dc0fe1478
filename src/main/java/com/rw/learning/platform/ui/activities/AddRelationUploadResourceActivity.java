/*
 * Lets the user pick knowledge-library resources and link them to a course item. Pull-to-refresh,
 * load-more and search all request pages through LibResourceUtil under TASK_ID1. They share
 * startIndex, queryStr and the refresh, search and load-more flags, and onRequestSuc rebuilds the
 * adapter's backing list from each reply. Rows report taps and selection changes back through
 * RelationItemOnClickListener, which previews the resource or updates selectList. The bottom bar
 * sends the selected upload IDs under TASK_ID3; that reply is filled in from selectList, posted on
 * EventBus with parentIndex, and closes the activity with RESULT_OK.
 */
package com.rw.learning.platform.ui.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.adapter.AddLibRelationResourceAdapter;
import com.rw.learning.platform.common.LibResourceUtil;
import com.rw.learning.platform.common.OnMultiClickListener;
import com.rw.learning.platform.event.AddRelationDocEvent;
import com.rw.learning.platform.event.RelationItemOnClickListener;
import com.rw.learning.platform.model.LibResourceBean;
import com.rw.learning.platform.model.ResourceBean;
import com.rw.learning.platform.widget.MaterialSearchBar;
import com.rw.learning.platform.widget.MyAudioView;
import com.rw.learning.platform.widget.RecyclerScrollView;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.main.OnItemClickListener;
import com.rw.learning.zengzhi.online.reader.VideoPlayerActivity;
import com.rw.learning.zengzhi.reader.ImageBean;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.reader.pic.PicFullScreenActivity;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.CommonUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @description:添加课程 选择知识库资源
 * @packageName:com.rw.learning.platform.ui.activities
 */
public class AddRelationUploadResourceActivity extends BaseActivity implements MaterialSearchBar.OnSearchActionListener,
        NetRequestListener, RelationItemOnClickListener<LibResourceBean> {

    private TextView backIv, titleName,tvAdd;
    private TextView emptyTv;
    private String tagName;
    private String privateRes;
    private String resourceType;
    private String courseId;
    private String courseItemId;
    private MaterialSearchBar materialSearchBar;
    /**
     * Backing list handed to the adapter by reference in findView, so it is mutated in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private List<LibResourceBean> libResourceBeenList = new ArrayList<>();
    private RecyclerView recyclerView;
    private AddLibRelationResourceAdapter adapter;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerScrollView recyclerScrollView;
    private boolean isRefresh = false; // 是否下拉刷新
    private boolean isSearchMode = false; // 是否搜索模式
    private boolean isLoadMore = false; //是否加载更多
    /**
     * Cleared once a reply has no data or the loaded count matches the server total;
     * checkCanDoLoadMore and onScrolledToBottom both consult it, and every new refresh or search
     * sets it back to true.
     */
    private boolean canLoadMore = true;
    private TextView tvSearchResultCount;
    /**
     * Sent as the query on every page request; it stays set while paging through search results
     * and is set to null when the search text is cleared.
     */
    private String queryStr = "";
    /**
     * Page index, not an item offset: 0 for the first page and incremented by one per load-more,
     * so after two load-mores the request carries 2.
     */
    private int startIndex = 0;
    private LinearLayout llCommit;
    private List<LibResourceBean> selectList = new ArrayList<>(); //选中集合
    private ImageView imAddIcon;
    private ImageView ivDriver;
    /**
     * Request code that onActivityResult checks before deciding whether to close this screen.
     */
    public static final int REQUEST_COURSE_EDIT_CODE = 0x03e9;
    /**
     * Caller-supplied position sent back inside AddRelationDocEvent; -1 when the intent carries no
     * "parentIndex" extra.
     */
    private int parentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        tagName = getIntent().getStringExtra("tagName");
        privateRes = getIntent().getStringExtra("privateRes");
        resourceType = getIntent().getStringExtra("resourceType");
        courseId = getIntent().getStringExtra("courseId");
        courseItemId = getIntent().getStringExtra("courseItemId");
        // All extras are read into fields before anything else runs, so later requests reuse the
        // same tag, privacy, type and course identifiers.
        parentIndex = getIntent().getIntExtra("parentIndex",-1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_upload_resource);
        findViewById(R.id.llRight).setVisibility(View.GONE);
        // Posting with zero delay runs autoRefresh on a later pass of the main looper, after
        // onCreate has returned, instead of inline; the refresh then triggers onRefreshBegin and
        // the first page request.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        }, 0);
    }


    @Override
    protected void findView() {
        backIv = findViewById(R.id.tvBack);
        titleName = findViewById(R.id.tvTitle);
        titleName.setText(R.string.relation_lib_resource);
        emptyTv = findViewById(R.id.tv_empty);
        materialSearchBar = findViewById(R.id.searchBar);
        ptrClassicFrameLayout = findViewById(R.id.ptr_refresh);
        recyclerScrollView = findViewById(R.id.rs_course);
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new AddLibRelationResourceAdapter();
        // The adapter receives the same list instance this activity fills, so clearing or
        // appending here changes what it shows.
        adapter.setmData(libResourceBeenList);
        adapter.setRelationItemOnClickListener(this);
        recyclerView.setAdapter(adapter);
        // Any row tap lights the add button blue, whether or not the selection actually changed;
        // onSelect is what keeps selectList and the button state in step.
        adapter.setOnItemClickListener(new OnItemClickListener<LibResourceBean>() {
            @Override
            public void onItemClick(int position, LibResourceBean libResourceBean, View v) {
                imAddIcon.setImageResource(R.mipmap.add_course);
                imAddIcon.setColorFilter(getResources().getColor(R.color.txt_26afff));
                tvAdd.setTextColor(getResources().getColor(R.color.txt_26afff));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerScrollView.setScanScrollChangedListener(new RecyclerScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                // Load-more is skipped while a refresh is in flight, so a refresh and a load-more
                // never run at the same time from this trigger and both change startIndex.
                if (canLoadMore && !isRefresh) {
                    ptrClassicFrameLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ptrClassicFrameLayout.autoLoadMore();
                        }
                    }, 0);
                }
            }
        });
        tvSearchResultCount = findViewById(R.id.tv_result_count);
        llCommit = findViewById(R.id.ll_bottom);
        imAddIcon = findViewById(R.id.im_add_icon);
        tvAdd = findViewById(R.id.tv_add);
        ivDriver = findViewById(R.id.im_driver);
    }

    @Override
    protected void setListener() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.hideKeyboard(AddRelationUploadResourceActivity.this, materialSearchBar);
                finish();
            }
        });
        materialSearchBar.setOnSearchActionListener(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                //如果当前处于搜索状态，不允许下拉刷新
                return PtrDefaultHandler2.checkContentCanBePulledDown(frame, content, header) && !isSearchMode;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh starts over: page 0, paging re-enabled, and isRefresh tells
                // onRequestSuc to clear the list and the selection before appending.
                isRefresh = true;
                startIndex = 0;
                canLoadMore = true;
                LibResourceUtil.getResourceList(tagName, queryStr, privateRes, resourceType,
                        startIndex, AddRelationUploadResourceActivity.this,
                        AddRelationUploadResourceActivity.this,
                        BasicConfig.TASK_ID1, false);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // The base check is ANDed with canLoadMore, so the footer stops pulling once the
                // last page has been reached.
                return super.checkCanDoLoadMore(frame, content, footer) && canLoadMore;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isRefresh = false;
                // Advance the page before requesting; onRequestFail rolls it back if this request
                // fails, so the same page is asked for again next time.
                startIndex++;
                isLoadMore = true;
                LibResourceUtil.getResourceList(tagName, queryStr, privateRes, resourceType,
                        startIndex, AddRelationUploadResourceActivity.this,
                        AddRelationUploadResourceActivity.this,
                        BasicConfig.TASK_ID1, false);
            }
        });
        llCommit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // With nothing selected a toast is shown and no request is made.
                if (selectList != null && selectList.size() != 0) {
                    try {
                        StringBuffer ids = new StringBuffer();
                        for (LibResourceBean bean : selectList) {
                            // Builds a comma-separated list of upload resource IDs; the trailing
                            // comma is cut on the next line, e.g. "a,b," becomes "a,b". The list
                            // is known to be non-empty here, so the substring end is never
                            // negative.
                            ids.append(bean.getUploadresourceid()).append(",");
                        }
                        String substring = ids.substring(0, ids.length() - 1);
                        BaseParameter parameter = new BaseParameter();
                        JSONObject paramJson = new JSONObject();
                        paramJson.put("CourseID", courseId);
                        paramJson.put("CourseItemID", courseItemId);
                        paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
                        paramJson.put("UploadResourceIDs", substring);
                        paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
                        // The whole JSON body is passed through addEncryptParameter under the
                        // single key "json".
                        parameter.addEncryptParameter("json", paramJson.toString());
                        Call<BaseResult<List<ResourceBean>>> addRelationCall = NetworkService.getInstance().getAPI().addToRelation("http://platform.example/books/mobile.zaction?command=addUserResource", parameter.getParameter());
                        // Tagged TASK_ID3 so onRequestSuc routes the reply to the linking branch
                        // rather than the page-loading branch. Any exception while building the
                        // body or the call is printed and the tap has no other effect.
                        addToNonUiCallEnqueue(addRelationCall, AddRelationUploadResourceActivity.this, true, AddRelationUploadResourceActivity.this, BasicConfig.TASK_ID3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils2_1.showToastInMainThread(AddRelationUploadResourceActivity.this, getString(R.string.choose_lib_resource));
                }
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        // Page reply for refresh, load-more and search, which all use TASK_ID1.
        if(taskId == BasicConfig.TASK_ID1) {
            BaseResult<List<LibResourceBean>> baseResult = (BaseResult<List<LibResourceBean>>) response.body();
            // On a refresh or new search the old rows and the selection are dropped together and
            // the add button goes back to grey, so no selected item can point at a row that is no
            // longer listed.
            if (isRefresh) {
                libResourceBeenList.clear();
                //添加刷新 选择状态改变
                selectList.clear();
                imAddIcon.setImageResource(R.mipmap.add_course);
                imAddIcon.clearColorFilter();
                tvAdd.setTextColor(getResources().getColor(R.color.color_999999));
                isRefresh = false;
            }
            if (baseResult.getData() != null) {
                libResourceBeenList.addAll(baseResult.getData());
                emptyTv.setVisibility(View.GONE);
                ivDriver.setVisibility(View.VISIBLE);
                llCommit.setVisibility(View.VISIBLE);
            } else {
                //不是加载更多的请求,返回数据为空,提示没有检索到相关信息
                if (!isSearchMode && !isLoadMore) {
                    emptyTv.setVisibility(View.VISIBLE);
                    ptrClassicFrameLayout.setVisibility(View.VISIBLE);
                    ivDriver.setVisibility(View.GONE);
                    llCommit.setVisibility(View.GONE);
                }
            }
            // The count check compares the list size as text with the server's allCount string.
            // For example, 20 rows with allCount "20" end paging. When paging ends and rows exist,
            // an empty LibResourceBean is appended as a final row, and because canLoadMore is now
            // false no later page is appended after it.
            if (baseResult.getData() == null || String.valueOf(libResourceBeenList.size()).equals(baseResult.getAllCount())) {
                canLoadMore = false;
                if (libResourceBeenList.size() > 0) {
                    LibResourceBean resourceBean = new LibResourceBean();
                    libResourceBeenList.add(resourceBean);
                }
            }
            if (isLoadMore) {
                isLoadMore = false;
            }
            // A missing or empty total is shown as "0", and the search or browse wording is chosen
            // from isSearchMode.
            String allCount = TextUtils.isEmpty(baseResult.getAllCount()) ? "0" : baseResult.getAllCount();
            if (isSearchMode) {
                tvSearchResultCount.setText(String.format(getString(R.string.search_video_result_count), allCount));
            } else {
                tvSearchResultCount.setText(String.format(getString(R.string.total_video_count), allCount));
            }
            adapter.notifyDataSetChanged();
            // On success the header or footer is closed a second later; on failure onRequestFail
            // closes it at once.
            ptrClassicFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrClassicFrameLayout.refreshComplete();
                }
            }, 1000);
        } else if (BasicConfig.TASK_ID3 == taskId) {
            // Reply to the linking request posted from the bottom bar.
            BaseResult<List<ResourceBean>> data = (BaseResult<List<ResourceBean>>) response.body();
            //处理选据  （根据id找到对应的name）
            List<ResourceBean> list = data.getData();
            if (list == null) {
                list = new ArrayList<>();
            }
            // Each returned resource is matched to the selected item with the same resourceid. A
            // match copies the title into name, the site id and the source type into type, and
            // stops at the first match. Returned resources with no match keep the values the
            // server sent.
            for (ResourceBean bean:list) {
                for (LibResourceBean selectBean : selectList) {
                    if (TextUtils.equals(bean.getResourceid(),selectBean.getResourceid())) {
                        bean.setName(selectBean.getTitle());
                        bean.setSiteid(BasicConfig.SITE_ID_36);
                        bean.setType(selectBean.getSourcetype());
                        break;
                    }
                }
            }
            // Only the final entry, if any, is flagged as last before the list is posted with
            // parentIndex. The receiver uses parentIndex to know which item the resources belong to.
            if (!list.isEmpty()) {
                list.get(list.size() - 1).setLast(true);
            }
            AddRelationDocEvent event = new AddRelationDocEvent(parentIndex,list);
            EventBus.getDefault().post(event);
            Utils2_1.showToastInMainThread(this, data.getMessage());
            // The event is posted and the toast shown before the result is set and the activity
            // finishes.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        if (taskId == BasicConfig.TASK_ID1) {
            // Undo the page advance made in onLoadMoreBegin. For example, page 1 fails and
            // startIndex returns to 0, so the next load-more asks for page 1 again.
            if (isLoadMore) {
                startIndex--;
                isLoadMore = false;
            }
            // Only page requests are handled here; a TASK_ID3 failure gets no branch in this
            // method.
            ptrClassicFrameLayout.refreshComplete();
            if (!TextUtils.isEmpty(strToShow)) {
                Utils2_1.showToastInMainThread(AddRelationUploadResourceActivity.this, strToShow);
            }
        }
    }

    @Override
    public void onSearchStateChanged(boolean enabled) {

    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
        // An empty query only shows a toast; the search flags and the list stay unchanged.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, R.string.error_empty, Toast.LENGTH_SHORT).show();
        } else {
            queryStr = String.valueOf(text);
            isSearchMode = true;
            // Marked as a refresh so the reply replaces the current rows and selection instead of
            // appending to them.
            isRefresh = true;
            // 新的搜索从第一页开始
            startIndex = 0;
            canLoadMore = true;
            LibResourceUtil.getResourceList(tagName, queryStr, privateRes, resourceType,
                    startIndex, this, this, BasicConfig.TASK_ID1, true);
        }
    }

    @Override
    public void onBackButtonClicked() {

    }

    @Override
    public void deleteSearchHistory(String delSearchWord) {

    }

    @Override
    public void clearSearchText() {
        // Leaving search mode clears the query and selection, then autoRefresh runs
        // onRefreshBegin, which reloads page 0 with queryStr null. The button colours are reset
        // when that reply arrives, because it is a refresh.
        queryStr = null;
        isSearchMode = false;
        selectList.clear();
        materialSearchBar.disableSearch();
        ptrClassicFrameLayout.setVisibility(View.VISIBLE);
        ptrClassicFrameLayout.autoRefresh();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COURSE_EDIT_CODE) {
            if (resultCode == RESULT_OK) {
                // A missing intent gives a null command, which is not "back", so it still finishes
                // with RESULT_OK; only an explicit "back" keeps this screen open.
                String command = (data == null ? null : data.getStringExtra("command"));
                if (!TextUtils.equals(command, "back")) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }

    @Override
    public void onListClick(int position) {
        try {
            // Handles a row tap by opening a preview chosen by source type; any other type does
            // nothing. A bad position, invalid Base64, bad JSON or a missing key throws, and the
            // exception is printed and ignored.
            LibResourceBean bean = libResourceBeenList.get(position);
            if (TextUtils.equals("img", bean.getSourcetype())) {
                ArrayList<ImageBean> imageList = new ArrayList<ImageBean>();
                // resourcelink holds Base64 text that decodes to a JSON object with a "path"
                // field.
                String url = new String(Base64.decode(bean.getResourcelink(), Base64.DEFAULT));
                JSONObject json = new JSONObject(url);
                String imagePath = json.optString("path");
                // Only the file name after the last separator is kept and prefixed with a
                // separator: "a/b/c.png" becomes "/c.png". A path with no separator gives
                // lastIndexOf -1, so the whole path is used.
                imageList.add(new ImageBean(bean.getTitle(), "", ReaderUtil.getOnlineImagePath(bean.getIsbn(), File.separator + imagePath.substring(imagePath.lastIndexOf(File.separator) + 1),
                        BasicConfig.IMAGE_TYPE)));
                Intent intent = new Intent(BaseApplication.getAppContext(), PicFullScreenActivity.class);
                // The activity is started from the application context, which on Android needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("imgList", imageList);
                intent.putExtra("position", 0);
                intent.putExtra("isOnline", true);
                BaseApplication.getAppContext().startActivity(intent);
            } else if (TextUtils.equals("video", bean.getSourcetype())) {
                Intent intent = new Intent(this, VideoPlayerActivity.class);
                intent.putExtra("videoPath", Utils.getVideoUrl(bean.getResourcelink(), bean.getIsbn()));
                intent.putExtra("videoName", bean.getTitle());
                startActivity(intent);
            } else if (TextUtils.equals("sound", bean.getSourcetype())) {
                // The audio URL is a fixed base followed by "booksource", the SB source type, the
                // ISBN and the decoded path, with spaces encoded as %20; other characters are not
                // escaped.
                StringBuffer urlSbuffer = new StringBuffer("http://resources.example/");
                String url = new String(Base64.decode(bean.getResourcelink(), Base64.DEFAULT));
                JSONObject json = new JSONObject(url);
                urlSbuffer.append("booksource").append(File.separator)
                        .append(BasicConfig.SOURCE_TYPE_SB).append(File.separator);
                urlSbuffer.append(bean.getIsbn()).append(File.separator).append(json.getString("path")
                        .replace(" ", "%20"));
                initAudioPop(urlSbuffer.toString(), bean.getUploadresourceid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSearchListClick(int position) {

    }

    @Override
    public void onSelect(LibResourceBean item, boolean isSelect) {
        if (isSelect) {
            // Removal relies on LibResourceBean equality, so it removes the first entry that
            // equals the item.
            selectList.add(item);
        } else {
            selectList.remove(item);
        }
        // The add button is blue while at least one item is selected and grey when none are.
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
     * Shows a cancelable dialog at the bottom of the screen that plays the audio at audioPath. The
     * upload resource id keys both the start of playback and its closing, which happens whenever
     * the dialog is dismissed.
     */
    private void initAudioPop(String audioPath, final String id) {
        View view = LayoutInflater.from(this).inflate(R.layout.rw_pop_ar_audio_layout, null);
        final MyAudioView audioView = view.findViewById(R.id.audio_view);
        final Dialog audioDialog = new Dialog(this, R.style.BottomDialog);
        audioDialog.setCanceledOnTouchOutside(true);
        audioDialog.setCancelable(true);
        audioDialog.setContentView(view);
        Window dialogWindow = audioDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        audioDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                audioView.closePop(id);
            }
        });
        // Playback is started before the dialog is shown; closePop with the same id runs only on
        // dismiss.
        audioView.myAudioPlayPause(id, audioPath);
        audioDialog.show();
    }
}
