/*
 * Screen that lists the books one activation code can open and activates the one tapped, through
 * ActivePresenter. initView loads the list at once and again on each pull to refresh. showData
 * refills the list, finishRefresh stops the refresh indicator, and activeSuccess returns RESULT_OK
 * and closes the screen.
 */
package com.obnerio.active;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elnelio.common.base.BaseMvpActivity;
import com.obnerio.active.adapter.ActiveBookAdapter;
import com.obnerio.active.bean.ActiveBookBean;
import com.obnerio.active.mvp.ActiveContract;
import com.obnerio.active.mvp.ActivePresenter;
import com.obnerio.main.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The books an activation code ("codeNumber") can open; the user activates one of them. An
 * activation ends the screen with RESULT_OK, which refreshes the shelf.
 */
public class OneToMutileBooksActivity extends BaseMvpActivity<ActivePresenter> implements ActiveContract.View {
    /**
     * The code from the intent's "codeNumber" extra, sent with every load and every activation.
     */
    private String cardNo;
    private SmartRefreshLayout refreshLayout;
    private ActiveBookAdapter adapter;
    /**
     * A single list given to the adapter once; showData refills it in place instead of replacing
     * it.
     */
    private final List<ActiveBookBean> mData = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_one_to_mutile_books;
    }

    @Override
    protected ActivePresenter createPresenter() {
        return new ActivePresenter();
    }

    @Override
    protected void initView() {
        cardNo = getIntent().getStringExtra("codeNumber");
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.active_select_book);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ActiveBookAdapter();
        adapter.setmData(mData);
        // A tap sends the tapped book's ISBN with the code; the screen is closed only when the
        // presenter reports success through activeSuccess.
        adapter.setOnItemClickListener((v, position, bean) -> presenter.activeBook(bean.getIsbn(), cardNo));
        recyclerView.setAdapter(adapter);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // Pull to refresh reloads the same code's books; the indicator stays until finishRefresh
        // is called.
        refreshLayout.setOnRefreshListener(layout -> presenter.loadData(cardNo));
        presenter.loadData(cardNo);
    }

    @Override
    public void showData(List<ActiveBookBean> data) {
        mData.clear();
        // Null data leaves an empty list rather than keeping the old rows.
        if (data != null) {
            mData.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void activeSuccess() {
        // RESULT_OK tells the caller that a book was activated.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }
}
