/*
 * Full-screen in-book search panel: it finds a query in the book's articles, lists the matches
 * ranked by hit count, and keeps a search history per user and per book in the database. The host
 * sets the book id and eISBN, then makes the view visible; that loads the article list cached in
 * shared preferences under the book id and removes it from there. Until then, refreshData returns
 * at once. A keyboard search action or a history tap runs refreshData, which records history, logs
 * the search, filters and sorts the articles into mData for SearchAdapter, and posts an xAPI
 * statement. Tapping a result passes the article and query to the host's listener.
 */
package com.elnelio.reader.searchview;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.download.DownloadState;
import com.common.xapi.XApiUtil;
import com.common.xapi.bean.BookInfo;
import com.common.xapi.bean.XApiBean;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.KeyboardUtils;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.reader.ArticleBean;
import com.elnelio.reader.ReaderUtil;
import com.elnelio.reader.WebActivity;
import com.elnelio.reader.log.DataSendUtil;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.entities.SearchHistoryBean;
import com.obnerio.database.service.UserService;
import com.obnerio.reader.R;
import com.obnerio.utils.SharedPreferencesList;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchView extends RelativeLayout {
    private RecyclerView lvSearchHistory;
    /**
     * Loaded only in setVisibility(VISIBLE) and emptied when the view is hidden; refreshData
     * searches nothing while it is null or empty.
     */
    private ArrayList<ArticleBean> articleList;
    /**
     * Last submitted query; it also feeds the header's web search and the result-click callback,
     * so it must be set before either is used.
     */
    private String mQuery;
    private String bookId;
    private String mEisbn;
    private TextView tvCancel;
    private ListView lvSearch;
    private SearchAdapter mAdapter;
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    private View layoutView;
    private AutoCompleteTextView videoSearchInput;
    private ReadSearchHistoryAdapter mHistoryAdapter;
    private ImageView imClear;
    /**
     * Current results in ranked order; the list view's positions are offset by one from this list
     * because of the header row.
     */
    private ArrayList<ArticleBean> mData = new ArrayList<>();

    /**
     * History shown in the RecyclerView; a delete removes the entry both here and in the database,
     * so the two stay in step.
     */
    private List<SearchHistoryBean> searchHistoryBeanList = new ArrayList<>();

    public String getmQuery() {
        return mQuery;
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        layoutView = inflate(context, R.layout.view_mainreader_search, null);
        layoutView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(layoutView);
        initView();
    }

    public void setOnItemClickListener(OnItemClickListener lis) {
        onItemClickListener = lis;
    }

    public void setEisbn(String eisbn) {
        mEisbn = eisbn;
    }

    public void setBookId(String id) {
        bookId = id;
    }

    /**
     * Wires up the two lists that share the screen: history shows while the input is empty,
     * results after a search.
     */
    private void initView() {
        lvSearch = layoutView.findViewById(R.id.lv_search);
        tvCancel = layoutView.findViewById(R.id.tv_cancel);
        mAdapter = new SearchAdapter(mContext);
        addHeaderView();
        mAdapter.setmData(mData);
        lvSearch.setAdapter(mAdapter);
        View statusView = layoutView.findViewById(com.elnelio.common.base.R.id.status_view);
        if (statusView != null && statusView.getLayoutParams() != null) {
            // Sizes the spacer view to the status bar so the panel content starts below it.
            statusView.getLayoutParams().height = DeviceUtil.getStatusBarHeight(BaseApplication.getApplication());
        }
        // The lambda reads videoSearchInput when clicked, so assigning that field a few lines
        // later is enough.
        layoutView.setOnClickListener(v -> KeyboardUtils.hideKeyboard(mContext, videoSearchInput));
        tvCancel.setOnClickListener(v -> SearchView.this.setVisibility(View.GONE));
        videoSearchInput = layoutView.findViewById(R.id.search_input);
        videoSearchInput.setOnEditorActionListener(mEditorActionListener);
        lvSearchHistory = layoutView.findViewById(R.id.rv_search_history);
        imClear = layoutView.findViewById(R.id.im_clear);
        mHistoryAdapter = new ReadSearchHistoryAdapter();
        lvSearchHistory.setLayoutManager(new LinearLayoutManager(mContext));
        lvSearchHistory.setAdapter(mHistoryAdapter);
        lvSearchHistory.setVisibility(VISIBLE);
        lvSearch.setVisibility(GONE);
        mHistoryAdapter.setOnItemClickListener(new ReadSearchHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemDeleteClick(View view, int position, SearchHistoryBean searchHistoryBean) {
                // Deletes from the database first, then drops the same bean from the in-memory
                // list by equality and redraws.
                DatabaseHelper.getInstance().searchHistoryDao().deleteSearchHistory(searchHistoryBean);
                searchHistoryBeanList.remove(searchHistoryBean);
                mHistoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClick(View view, int position, SearchHistoryBean searchHistoryBean) {
                // setText fires afterTextChanged, which hides history and shows the clear button
                // before the search runs.
                videoSearchInput.setText(searchHistoryBean.getSearchHistory());
                if (!TextUtils.isEmpty(searchHistoryBean.getSearchHistory())) {
                    lvSearchHistory.setVisibility(GONE);
                    refreshData(searchHistoryBean.getSearchHistory());
                    KeyboardUtils.hideKeyboard(mContext, videoSearchInput);
                }

            }
        });
        videoSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing only switches views; no search happens until the keyboard search action
                // or a history tap.
                if (!TextUtils.isEmpty(editable.toString())) {
                    imClear.setVisibility(VISIBLE);
                    lvSearchHistory.setVisibility(GONE);
                } else {
                    imClear.setVisibility(INVISIBLE);
                    // History comes back only if there is something to show; the old results are
                    // cleared so an empty box never shows stale matches.
                    if (mHistoryAdapter != null && mHistoryAdapter.getItemCount() > 0) {
                        lvSearchHistory.setVisibility(VISIBLE);
                    }
                    mData.clear();
                    mAdapter.setmData(mData);
                    mHistoryAdapter.notifyDataSetChanged();
                }
            }
        });
        imClear.setOnClickListener(v -> {
            // Clearing the text runs afterTextChanged's empty branch; refreshHistory then reloads
            // entries saved by searches since the last load.
            videoSearchInput.setText("");
            refreshHistory();
            lvSearch.setVisibility(GONE);
        });
        // position 0 is the header view
        lvSearch.setOnItemClickListener((parent, view, position, id) -> {
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(mData.get(position - 1), mQuery);

            }
        });
    }

    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
            // Other editor actions are ignored. Returning false lets the default IME handling
            // continue.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                lvSearchHistory.setVisibility(GONE);
                // mQuery is updated even when blank, so the header's web search then shows its
                // "empty" toast.
                mQuery = v.getText().toString();
                if (!TextUtils.isEmpty(mQuery)) {
                    refreshData(mQuery);

                }
                KeyboardUtils.hideKeyboard(mContext, v);
            }
            return false;
        }
    };

    /**
     * The header row sits at list position 0 and opens a web search for mQuery instead of a local
     * match.
     */
    private void addHeaderView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(R.layout.searchview_header, null);
        TextView tvName = headerView.findViewById(R.id.tv_name);
        tvName.setText(mContext.getResources().getString(R.string.search_rw));
        headerView.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mQuery)) {
                Toast.makeText(mContext, R.string.search_content_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(mContext, WebActivity.class);
            // The query is URL-encoded twice, so percent signs from the first pass become %25; for
            // example, a space becomes "+" and then "%2B".
            String url = "http://library.example/medical/medbooks/resource/search.zhtml?AccureType=&SearchType=1&SType=WestMedBook&querys=" +
                    URLEncoder.encode(URLEncoder.encode(mQuery));
            intent.putExtra("url", url);
            mContext.startActivity(intent);
        });
        lvSearch.removeHeaderView(headerView);
        lvSearch.addHeaderView(headerView);
    }

    /**
     * Runs one local search over articleList. Any exception inside the try is printed and
     * swallowed, so a failure part way through leaves the steps already done in place.
     */
    public void refreshData(String query) {
        if (articleList == null || articleList.size() == 0) {
            return;
        }

        //搜索关键词
        try {
            mQuery = query;
            //记录日志
            DataSendUtil.getInstance(getContext()).createSearchLogAndSend(mEisbn, mQuery);
            // History is written only for non-empty queries and only once per user, eISBN and
            // query, based on the existence lookup.
            if (query != null && !query.isEmpty()) {
                SearchHistoryBean mSearchHistoryBean = DatabaseHelper.getInstance().searchHistoryDao().isHistoryExist(UserService.getInstance().getLoginUser().getUID(), mEisbn, query);
                if (mSearchHistoryBean == null) {
                    SearchHistoryBean search = new SearchHistoryBean();
                    search.setUserId(UserService.getInstance().getLoginUser().getUID());
                    search.setSearchHistory(mQuery);
                    search.setBookId(mEisbn);
                    DatabaseHelper.getInstance().searchHistoryDao().insert(search);
                }
            }

            mData.clear();
            lvSearch.setVisibility(VISIBLE);
            lvSearchHistory.setVisibility(GONE);
            int count = 0;

            //先将文章中的html标签全删除。
            //在所有的文章中查找query，并count。
            for (ArticleBean item : articleList) {
                // Each article's content is replaced with the string prepared for search, and
                // later steps work on that replaced content.
                item.content = ReaderUtil.createStringForSearch(item.content, bookId);
                // Strips every tag so that text matching ignores markup; indexOf below is
                // case-sensitive and decides whether the article is a match.
                String tempContent = item.content.replaceAll("(?is)<(.*?)>", "");
                count = tempContent.indexOf(mQuery);
                // count1 is the number of headings that contain the query.
                Matcher headingMatcher = Pattern.compile(String.format("(?is)<h([1-6]).*?>.*?%s.*?</h\\1>", Pattern.quote(mQuery))).matcher(item.content);
                int count1 = 0;
                while (headingMatcher.find()) {
                    count1++;
                }
                // Splitting with limit -1 keeps trailing empty pieces, so the piece count is hits
                // plus one; for example, "abcab" with "ab" gives ["", "c", ""], length 3, so count
                // = 3 + headings.
                item.count = tempContent.split(Pattern.quote(mQuery), -1).length + count1;
                if (count != -1) {
                    mData.add(item);
                }
            }
            //将count进行排序
            if (!mData.isEmpty()) {
                try {
                    //设置旧的归并排序属性
                    System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                    // Orders matches by count, highest first. Equal counts compare as equal.
                    Collections.sort(mData, (o1, o2) -> Integer.compare(o2.count, o1.count));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                mAdapter.setCurrentQuery(mQuery);
                mAdapter.setmData(mData);
                mAdapter.notifyDataSetChanged();
            } else {
                // Nothing matched; the adapter is redrawn on the now-empty mData before the toast.
                mAdapter.notifyDataSetChanged();
                Toast.makeText(mContext, mContext.getString(R.string.no_result), Toast.LENGTH_SHORT).show();
            }

            //日志统计
            int bid = StringUtils.isEmpty(bookId) ? 0 : Integer.parseInt(bookId);
            BookBean bookBean = DatabaseHelper.getInstance().bookDao().getLocalBook(bid, UserService.getInstance().getLoginUser().getUID());
            if (bookBean != null) {
                BookInfo bookInfo = new BookInfo();
                bookInfo.setBookName(bookBean.getName());
                bookInfo.setIsbn(bookBean.getNotEncryptIsbn());
                bookInfo.setSize(bookBean.getEbooksize());
                String status = "";
                // Maps the download state to a status label for the statement; WAITING and
                // WIFISTOP share one label, and any other state leaves it empty.
                if (bookBean.getDownstatus() == DownloadState.FINISHED.value()) {
                    status = "下载完成";
                } else if (bookBean.getDownstatus() == DownloadState.UNZIP.value()) {
                    status = "解压中";
                } else if (bookBean.getDownstatus() == DownloadState.STARTED.value()) {
                    status = "下载中";
                } else if (bookBean.getDownstatus() == DownloadState.STOPPED.value()) {
                    status = "暂停中";
                } else if (bookBean.getDownstatus() == DownloadState.WAITING.value() || bookBean.getDownstatus() == DownloadState.WIFISTOP.value()) {
                    status = "等待中";
                } else if (bookBean.getDownstatus() == DownloadState.ERROR.value()) {
                    status = "下载出错";
                } else if (bookBean.getDownstatus() == DownloadState.UNDOWNLOAD.value()) {
                    status = "未下载";
                }
                bookInfo.setStatus(status);
                // Posted only when the book is found locally for the current user; the activity
                // name is the raw query.
                XApiUtil.postStatement(XApiBean.builder()
                        .action("Searched")
                        .actionName("检索")
                        .activityId(String.valueOf(bookBean.getId()))
                        .activityType("search")
                        .activityName(mQuery)
                        .bookInfo(bookInfo)
                        .build());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the results list and query but doesn't notify the adapter, so the list view changes
     * on its next redraw.
     */
    public void reset() {
        mData.clear();
        mQuery = "";
    }

    public interface OnItemClickListener {
        void OnItemClick(ArticleBean article, String query);
    }

    /**
     * If the database returns null or an empty list, the in-memory history keeps its previous
     * entries; the adapter is still redrawn either way.
     */
    private void refreshHistory() {
        List<SearchHistoryBean> mList = DatabaseHelper.getInstance().searchHistoryDao().getSearchHistoryList(UserService.getInstance().getLoginUser().getUID(), mEisbn);
        if (mList != null && mList.size() > 0) {
            searchHistoryBeanList.clear();
            searchHistoryBeanList.addAll(mList);
        }
        mHistoryAdapter.setmData(searchHistoryBeanList);
        mHistoryAdapter.notifyDataSetChanged();
    }


    /**
     * The cancel button and the host both come through here, so showing and hiding always load or
     * release the article list.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        KeyboardUtils.hideKeyboard(mContext, this);
        if (visibility == View.VISIBLE) {
            SearchView.this.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.window_open));

            // Reads the cache under the current bookId, so setBookId must be called before
            // showing; the cache entry is removed right after, so each show uses the list written
            // for it.
            articleList = (ArrayList<ArticleBean>) SharedPreferencesList.getArticleList(bookId);
            refreshHistory();
            SharedPreferencesList.removeArticleList(bookId);
        } else {
            if (articleList != null) {
                // Releases the loaded articles, so a later search before the next show returns at
                // once.
                articleList.clear();
            }
            SearchView.this.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.window_close));
            // Tells subscribers to refresh their history views, since searches may have added
            // entries while the panel was open.
            EventBusUtils.sendEvent(new Event<>("refresh_search_history_view"));
        }
    }
}
