/*
 * Lists the books tied to one card code, taken from the codeNumber intent extra, and lets the user
 * activate one of them. The list loads in pages through pull-to-refresh and load-more. A local
 * search filters the loaded books by name without any network call. isSearchMode switches the
 * adapter between mlist and the filtered inputSearchData, and it blocks pull-to-refresh while a
 * filter is shown. Requests are tagged TASK_ID1 for the list and TASK_ID2 for activation, and both
 * callbacks dispatch on that tag.
 */
package com.rw.learning.platform.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.base.RecyclerViewUtil;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.adapter.OneToMutileAdapter;
import com.rw.learning.platform.model.ActiveBook;
import com.rw.learning.platform.widget.MaterialSearchBar;
import com.rw.learning.zengzhi.unity.Utils2_1;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

//一码多书
public class OneToMutileBooksActivity extends BaseActivity implements MaterialSearchBar.OnSearchActionListener, NetRequestListener {

    private ImageView backIv;
    private TextView titleName;
    private MaterialSearchBar materialSearchBar;
    private RecyclerView recyclerView;
    /**
     * Card code sent with both the list and the activation requests.
     */
    private String CardNO = "";
    private int PageIndex = 0;
    private int PageSize = 10000;
    private OneToMutileAdapter adapter;
    private PtrClassicFrameLayout ptrRefresh;
    private boolean isRefreshing = false;
    private boolean isLoadMore = false;
    private boolean canLoadMore = true;
    /**
     * Every loaded book. This is the unfiltered source for searching and for restoring the list.
     */
    private ArrayList<ActiveBook> mlist = new ArrayList<>();
    private ImageView searchIcon;
    private TextView cancelTv;
    /**
     * Books from mlist whose names contain the last confirmed search text. It is rebuilt on each
     * search.
     */
    private ArrayList<ActiveBook> inputSearchData = new ArrayList<>();
    private Call<BaseResult<ArrayList<ActiveBook>>> oneToBookCall;
    private Call<BaseResult<String>> activeCall;
    /**
     * True while a search result is shown. While it is set, pull-to-refresh is refused, because a
     * refresh would hand mlist back to the adapter under the filter.
     */
    private boolean isSearchMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Read before the layout is set. If the extra is missing, CardNO is null, and
        // JSONObject.put with a null value leaves the CardNO key out of the requests.
        CardNO = getIntent().getStringExtra("codeNumber");
        setContentView(R.layout.layout_one_to_mutile);
    }

    @Override
    protected void findView() {
        backIv = (ImageView) findViewById(R.id.title_back);
        titleName = (TextView) findViewById(R.id.title_name);
        materialSearchBar = (MaterialSearchBar) findViewById(R.id.searchBar);
        recyclerView = (RecyclerView) findViewById(R.id.book_recyclerView);
        searchIcon = (ImageView) findViewById(R.id.iv_search);
        cancelTv = (TextView) findViewById(R.id.tv_cancel);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OneToMutileAdapter(this);
        // Activation is sent without a loading dialog. The screen finishes only if the server
        // reports success.
        adapter.setActiveListerer(new ActiveInterfaceListener() {
            @Override
            public void onActive(ActiveBook activeBook) {
                activeTheBook(activeBook,false);
            }
        });
        recyclerView.setAdapter(adapter);
        ptrRefresh = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
    }

    @Override
    protected void setListener() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        materialSearchBar.setOnSearchActionListener(this);
        RecyclerViewUtil.addRecyclerViewLoadMore(recyclerView, new RecyclerViewUtil.LoadMoreListerener() {
            @Override
            public void loadMore() {
                if (canLoadMore) {
                    if (!isRefreshing) {
                        ptrRefresh.autoLoadMore();
                    }

                }
            }
        });
        ptrRefresh.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefreshing = true;
                canLoadMore = true;
                PageIndex = 0;
                getActiveBookList(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Uses the static content check on the RecyclerView and adds !isSearchMode, so
                // pulling down does nothing while a filter is shown.
                return PtrDefaultHandler2.checkContentCanBePulledDown(frame, recyclerView, header) && !isSearchMode;
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more needs the list to be at its bottom and canLoadMore to be set. Paging
                // is cut off in onRequestSuc.
                return super.checkCanDoLoadMore(frame, recyclerView, footer) && canLoadMore;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isLoadMore = true;
                // A failed request steps this index back in onRequestFail.
                PageIndex = PageIndex + 1;
                getActiveBookList(false);
            }
        });
        // Swaps the title for the search bar. Filtering starts only when a search is confirmed.
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleName.setVisibility(View.GONE);
                materialSearchBar.setVisibility(View.VISIBLE);
                cancelTv.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.GONE);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving the search UI clears search mode and gives the adapter the full list
                // again.
                titleName.setVisibility(View.VISIBLE);
                materialSearchBar.setVisibility(View.GONE);
                cancelTv.setVisibility(View.GONE);
                searchIcon.setVisibility(View.VISIBLE);
                isSearchMode = false;
                adapter.setData(mlist);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {
        titleName.setText(R.string.one_to_mutile);
        // The first page is loaded here with the loading dialog, not through an auto refresh.
        // isRefreshing stays false, so the result is simply appended to the empty mlist.
        getActiveBookList(true);
    }

    /**
     * 获取该一码多书的书籍信息
     */
    private void getActiveBookList(boolean isShowDialog) {
        // Requests page PageIndex of the books for CardNO. The flags set by the pull handler tell
        // onRequestSuc how to merge the reply.
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject json = new JSONObject();
            json.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            json.put("CardNO", CardNO);
            json.put("PageSize", PageSize);
            json.put("PageIndex", PageIndex);
            json.put("deviceinfo", Utils2_1.getDeviceInfo());
            parameter.addEncryptParameter("json", json.toString());
            oneToBookCall = NetworkService.getInstance().getAPI().OneToMutile("http://api.books.example/books/zzfw_mobile.zaction?command=allBookOneCodeList", parameter.getParameter());
            addToNonUiCallEnqueue(oneToBookCall, this, isShowDialog, this, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 激活具体某本书 加载中的dialog
     */
    private void activeTheBook(ActiveBook book,boolean isShowDialog) {

        // Activates the book with the given ISBN under CardNO. The reply comes back as TASK_ID2.
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject json = new JSONObject();
            json.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            json.put("CardNO", CardNO);
            json.put("IsbnCode", book.getIsbncode());
            json.put("IP", "");
            json.put("deviceinfo", Utils2_1.getDeviceInfo());
            parameter.addEncryptParameter("json", json.toString());
            activeCall = NetworkService.getInstance().getAPI().OneToMutileActive("http://api.books.example/books/zzfw_mobile.zaction?command=allBookOneCode", parameter.getParameter());
            addToNonUiCallEnqueue(activeCall, this, isShowDialog, this, BasicConfig.TASK_ID2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        if (taskId == BasicConfig.TASK_ID1) {
            // A refresh empties mlist before the page is appended. A load-more only clears its
            // flag and adds to the list.
            if (isRefreshing) {
                isRefreshing = false;
                mlist.clear();
            }
            if (isLoadMore) {
                isLoadMore = false;

            }
            BaseResult<ArrayList<ActiveBook>> data = (BaseResult<ArrayList<ActiveBook>>) response.body();
            if (data.getData() != null) {
                mlist.addAll(data.getData());
            }
            adapter.setData(mlist);
            adapter.notifyDataSetChanged();
            // Paging ends when the server sends no data or when the loaded count equals the total
            // count it reports. Example: with a reported count of 12 and a page size of 10000,
            // page 0 returns all 12 books, mlist.size() is 12, and load-more turns off.
            if (data.getData() == null || mlist.size() == Integer.valueOf(data.getCount())) {
                canLoadMore = false;
            }
            ptrRefresh.refreshComplete();
        } else if (taskId == BasicConfig.TASK_ID2) {
            BaseResult<String> result = (BaseResult<String>) response.body();
            // On success the activity finishes. The server's status text is toasted whether or not
            // activation succeeded.
            if (result.getResult() == 1){
                finish();
            }
            Utils2_1.showToastInMainThread(this,result.getStatus());
        }

    }

    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        if (taskId == BasicConfig.TASK_ID1) {
            // Only list failures undo the page step and close the pull header. Failures of either
            // task show strToShow.
            if (isLoadMore) {
                isLoadMore = false;
                PageIndex = PageIndex - 1;
            }
            isRefreshing = false;
            ptrRefresh.refreshComplete();
        }
        Utils2_1.showToastInMainThread(this, strToShow);
    }

    @Override
    public void onSearchStateChanged(boolean enabled) {
        // Leaving search restores the full list. Entering it changes nothing until a search is
        // confirmed.
        if (!enabled) {
            isSearchMode = false;
            adapter.setData(mlist);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
        // Empty text only shows an error, and isSearchMode keeps its previous value.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, R.string.error_empty, Toast.LENGTH_SHORT).show();
        } else {
            if (!TextUtils.isEmpty(text)) {
                inputSearchData.clear();
                // Case-sensitive substring match of the book name across all loaded books. Books
                // loaded later are not added to this filtered list.
                for (int i = 0; i < mlist.size(); i++) {
                    String bookName = mlist.get(i).getName();
                    if (bookName.contains(text)) {
                        inputSearchData.add(mlist.get(i));
                    }
                }
                adapter.setData(inputSearchData);
                adapter.notifyDataSetChanged();
            }
            // Set even when nothing matches, so an empty filtered list is shown and refresh stays
            // blocked.
            isSearchMode = true;
        }
    }

    @Override
    public void onBackButtonClicked() {

    }

    @Override
    public void deleteSearchHistory(String delSearchWord) {

    }

    /**
     * Implemented in findView, where a row's activate tap is passed to activeTheBook.
     */
    public interface ActiveInterfaceListener{
        void onActive(ActiveBook activeBook);
    }

    @Override
    public void clearSearchText() {
        // Clearing the text also leaves search mode and closes the search bar, then shows every
        // loaded book again.
        isSearchMode = false;
        materialSearchBar.disableSearch();
        adapter.setData(mlist);
        adapter.notifyDataSetChanged();
    }
}
