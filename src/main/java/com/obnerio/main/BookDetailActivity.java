/*
 * Shows one book's detail page: cover, author, price, HTML description, a buy or already-bought
 * marker and a short preview of comments. A pull-to-refresh started from initView asks the
 * presenter to load data by eisbn, and the presenter answers through showData, getDataError and
 * finishRefresh. goodDetailInfo holds the loaded book; it stays null until the first showData and
 * is changed in place when a comment or purchase screen returns a result. The eisbn, title and
 * list position come from the launching intent, or from saved state after recreation, and are
 * stored again in onSaveInstanceState.
 */
package com.obnerio.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.main.adapter.CommentAdapter;
import com.obnerio.main.bean.CommentsInfo;
import com.obnerio.main.bean.GoodDetailInfo;
import com.obnerio.main.bean.GoodsInfo;
import com.obnerio.main.mvp.bookdetail.BookDetailContract;
import com.obnerio.main.mvp.bookdetail.BookDetailPresenter;
import com.obnerio.widget.FolderTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class BookDetailActivity extends BaseMvpActivity<BookDetailPresenter> implements BookDetailContract.View {

    /**
     * Trace handle kept public for the timing instrumentation; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;

    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.iv_book)
    ImageView ivBook;
    @BindView(R2.id.tv_book_name)
    TextView tvBookName;
    @BindView(R2.id.tv_book_author)
    TextView tvBookAuthor;
    @BindView(R2.id.tv_scale)
    TextView tvScale;
    @BindView(R2.id.tv_book_disprice)
    TextView tvBookDisprice;
    @BindView(R2.id.line_description)
    View lineDescription;
    @BindView(R2.id.tv_comment)
    TextView tvComment;
    @BindView(R2.id.comment_recyclerview)
    RecyclerView commentRecyclerview;
    @BindView(R2.id.tv_book_description)
    FolderTextView tvBookDescription;
    @BindView(R2.id.scrollview)
    ScrollView scrollview;
    @BindView(R2.id.refreshView)
    SmartRefreshLayout refreshView;
    @BindView(R2.id.tv_buy)
    TextView tvBuy;
    @BindView(R2.id.tv_already_buy)
    TextView tvAlreadyBuy;

    /**
     * Key used for every data load and passed on to the comment and settlement screens, so it must
     * survive recreation together with the title.
     */
    private String mEisbn;
    private String mTitle;

    /**
     * Index of the book in the screen that opened this page; defaults to -1 when the intent has no
     * extra, and is only sent back in the payment success event.
     */
    private int position;
    /**
     * Last result from the presenter, null until showData runs; the comment entry points skip
     * their action while it is null.
     */
    private GoodDetailInfo goodDetailInfo;

    private CommentAdapter commentAdapter;

    /**
     * Request codes that let onActivityResult tell the comments screen apart from the payment
     * screen.
     */
    private static final int REQUEST_COMMENT = 1001;
    private static final int REQUEST_PAY = 1002;

    @Override
    protected BookDetailPresenter createPresenter() {
        return new BookDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_book_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts first so the timing covers the whole creation, including super.onCreate.
        NBSTraceEngine.startTracing(getClass().getName());
        // A non-null bundle means the activity is being recreated, so the saved values take
        // priority over the original intent.
        if (savedInstanceState != null) {
            mEisbn = savedInstanceState.getString("eisbn");
            mTitle = savedInstanceState.getString("title");
            position = savedInstanceState.getInt("position");
        } else {
            mEisbn = getIntent().getStringExtra("eisbn");
            mTitle = getIntent().getStringExtra("title");
            position = getIntent().getIntExtra("position", -1);
        }
        // The three fields are already filled when the base class continues its creation.
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        tvTitle.setText(mTitle);
        commentRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        ((SimpleItemAnimator) commentRecyclerview.getItemAnimator()).setSupportsChangeAnimations(false);

        // Only pull-down refresh is used, since the comments shown here are a fixed preview, not a
        // paged list.
        refreshView.setEnableLoadMore(false);
        refreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Each refresh reloads the whole page for the same eisbn; the presenter is
                // expected to call finishRefresh or getDataError to end the spinner.
                presenter.loadData(mEisbn);
            }
        });

        commentAdapter = new CommentAdapter();
        // The adapter's "look more" row opens the full comment list with the same extras as the
        // title bar buttons in onClick.
        commentAdapter.setOnLookMoreClickListener(new CommentAdapter.OnLookMoreClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (goodDetailInfo != null) {
                    Intent intent = new Intent(getContext(), AllCommentActivity.class);
                    intent.putExtra("eisbn", mEisbn);
                    intent.putExtra("bookId", String.valueOf(goodDetailInfo.getId()));
                    intent.putExtra("isOwner", goodDetailInfo.getIsowner());
                    intent.putExtra("isComment", goodDetailInfo.getIscomment());
                    startActivityForResult(intent, REQUEST_COMMENT);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        commentRecyclerview.setAdapter(commentAdapter);

        // Starts the first load without user input by triggering the refresh listener above.
        refreshView.autoRefresh();
    }

    @Override
    public void showData(GoodDetailInfo goodDetailInfo, List<CommentsInfo> data) {
        // Stored before the views are filled so the click handlers and onActivityResult work on
        // the same object the page shows.
        this.goodDetailInfo = goodDetailInfo;
        tvBookName.setText(goodDetailInfo.getTitle());
        tvBookAuthor.setText(goodDetailInfo.getAuthor());
        String coverpage = goodDetailInfo.getCoverpage();
        String bookUrl = "http://img.example/" + coverpage;
        ImageLoader.getInstance().loadImage(getContext(),
                ImageConfigImpl.builder()
                        .imageView(ivBook)
                        .url(bookUrl)
                        .isImageRadius(true)
                        .imageRadius(5)
                        .placeholder(R.mipmap.ic_book_loading)
                        .errorPic(R.mipmap.ic_book_default)
                        .build());

        // Picks the discount price, then the list price, then "0". For example, a discount of ""
        // and a price of "39.9" show "39.9"; both empty show "0".
        String disPrice;
        if (TextUtils.isEmpty(goodDetailInfo.getDiscountprice())) {
            if (TextUtils.isEmpty(goodDetailInfo.getPrice()))
                disPrice = "0";
            else
                disPrice = goodDetailInfo.getPrice();
        } else
            disPrice = goodDetailInfo.getDiscountprice();
        tvBookDisprice.setText(disPrice);

        // With no body text both the description and its divider line are removed from the layout
        // rather than left blank.
        if (TextUtils.isEmpty(goodDetailInfo.getBodytext())) {
            tvBookDescription.setVisibility(View.GONE);
            lineDescription.setVisibility(View.GONE);
        } else
            tvBookDescription.setText(Html.fromHtml(goodDetailInfo.getBodytext()));

        // Only the exact value "Y" counts as owned; any other value, null included, shows the buy
        // button. INVISIBLE keeps the buy button's space so the layout does not shift.
        if ("Y".equals(goodDetailInfo.getIsowner())) {
            tvAlreadyBuy.setVisibility(View.VISIBLE);
            tvBuy.setVisibility(View.INVISIBLE);
        } else {
            tvAlreadyBuy.setVisibility(View.GONE);
            tvBuy.setVisibility(View.VISIBLE);
        }

        // The adapter gets the presenter's comment list, and the scroll view is shown only now, so
        // an empty page is never visible before data arrives.
        commentAdapter.setmData(data);
        commentAdapter.notifyDataSetChanged();
        scrollview.setVisibility(View.VISIBLE);
    }

    @Override
    public void getDataError() {
        // The spinner is stopped before the activity finishes, so a failed load closes the page.
        finishRefresh();
        finish();
    }

    @Override
    public void finishRefresh() {
        // The null check covers a call arriving when the view bindings are no longer present.
        if (refreshView != null)
            refreshView.finishRefresh();
    }

    @OnClick({R2.id.ic_back, R2.id.tv_comment, R2.id.iv_right, R2.id.tv_buy})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Dispatches by view id; the back arrow, comment label, right icon and buy button all
        // share this handler.
        int i = view.getId();
        if (i == R.id.ic_back) {
            finish();
        } else if (i == R.id.tv_comment || i == R.id.iv_right) {
            if (goodDetailInfo != null) {
                Intent intent = new Intent(getContext(), AllCommentActivity.class);
                intent.putExtra("eisbn", mEisbn);
                intent.putExtra("bookId", String.valueOf(goodDetailInfo.getId()));
                intent.putExtra("isOwner", goodDetailInfo.getIsowner());
                intent.putExtra("isComment", goodDetailInfo.getIscomment());
                startActivityForResult(intent, REQUEST_COMMENT);
            }
        } else if (i == R.id.tv_buy) {
            // Copies the fields the settlement screen needs into a GoodsInfo, using this page's
            // eisbn rather than one from the loaded data.
            GoodsInfo goodsInfo = new GoodsInfo();
            goodsInfo.setId(goodDetailInfo.getId());
            goodsInfo.setEisbn(mEisbn);
            goodsInfo.setTitle(goodDetailInfo.getTitle());
            goodsInfo.setBodytext(goodDetailInfo.getBodytext());
            goodsInfo.setDiscountprice(goodDetailInfo.getDiscountprice());
            goodsInfo.setPrice(goodDetailInfo.getPrice());
            goodsInfo.setCoverpage(goodDetailInfo.getCoverpage());
            goodsInfo.setAuthor(goodDetailInfo.getAuthor());
            Intent intent = new Intent(getContext(), BookSettlementActivity.class);
            intent.putExtra("GoodsInfo", goodsInfo);
            // A RESULT_OK reply to REQUEST_PAY is what flips the page to the owned state in
            // onActivityResult.
            startActivityForResult(intent, REQUEST_PAY);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same keys that onCreate reads back when recreated.
        outState.putString("eisbn", mEisbn);
        outState.putString("title", mTitle);
        outState.putInt("position", position);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the comment screen are handled only when it returned data and a book is
        // loaded.
        if (requestCode == REQUEST_COMMENT && data != null) {
            if (goodDetailInfo == null)
                return;
            // The returned comment is marked on the loaded book and merged into the preview list
            // without reloading from the server.
            CommentsInfo commentInfo = (CommentsInfo) data.getSerializableExtra("commentInfo");
            goodDetailInfo.setIscomment("N");
            // With no list yet, a new one holds the returned comment followed by an empty
            // CommentsInfo entry.
            if (goodDetailInfo.getCommentsInfoList() == null) {
                goodDetailInfo.setCommentsInfoList(new ArrayList<CommentsInfo>());
                goodDetailInfo.getCommentsInfoList().add(commentInfo);
                goodDetailInfo.getCommentsInfoList().add(new CommentsInfo());
                commentAdapter.setmData(goodDetailInfo.getCommentsInfoList());
                commentAdapter.notifyDataSetChanged();
            } else {
                // The new comment goes first. For example, a list of 4 grows to 5, so the entry
                // now at index 3 is removed and 4 remain.
                goodDetailInfo.getCommentsInfoList().add(0, commentInfo);
                // Keep the preview list short: drop the entry at index 3 once it reaches five items
                if (goodDetailInfo.getCommentsInfoList().size() >= 5)
                    goodDetailInfo.getCommentsInfoList().remove(3);
                commentAdapter.setmData(goodDetailInfo.getCommentsInfoList());
                commentAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
            // After a successful payment the buttons and the ownership flags are updated locally
            // to match the bought state instead of refreshing.
            tvBuy.setVisibility(View.GONE);
            tvAlreadyBuy.setVisibility(View.VISIBLE);
            goodDetailInfo.setIscomment("Y");
            goodDetailInfo.setIsowner("Y");
            // Broadcasts the purchase with the list position so other screens can update that row.
            EventBusUtils.sendEvent(new Event<>("paySuccess", position));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override only wraps the super call in timing hooks; its behaviour is
        // otherwise the base class's.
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
        // Start and stop notices feed the monitor that tracks whether the app is in the
        // foreground.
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
