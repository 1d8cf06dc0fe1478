/*
 * Shows every comment on one book in a pull-to-refresh list with paged loading, and lets a
 * logged-in user add a comment through a dialog. The book id, eisbn and the comment and owner
 * flags come from the launching intent, or from the saved state bundle after recreation. The
 * refresh and load-more listeners set pageIndex, isRefresh and isLoadMore before calling
 * CommentPresenter.loadData, and showData reads those flags to replace or extend mData, the list
 * the adapter renders. A soft-keyboard observer records keyboard visibility so the comment dialog
 * can hide the keyboard when it closes.
 */
package com.obnerio.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.utils.KeyboardUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.database.service.UserService;
import com.obnerio.login.LoginActivity;
import com.obnerio.main.adapter.CommentAdapter;
import com.obnerio.main.bean.CommentsInfo;
import com.obnerio.main.mvp.comment.CommentContract;
import com.obnerio.main.mvp.comment.CommentPresenter;
import com.obnerio.widget.dialog.CommentDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class AllCommentActivity extends BaseMvpActivity<CommentPresenter> implements CommentContract.View, KeyboardUtils.OnSoftKeyboardChangeListener {

    private static final String TAG = "AllCommentActivity";

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.tv_no_permission_comment)
    TextView tvNoPermissionComment;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    @BindView(2131428780)
    TextView tvTitle;
    /**
     * Kept so that onDestroy can unregister the same keyboard listener that onCreate registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_add_comment)
    TextView tvAddComment;
    private String eisbn;
    private String isComment;

    private String bookId;

    /**
     * Zero-based page requested from the presenter; a refresh resets it to 0 and each load-more
     * adds 1 before the request.
     */
    private int pageIndex = 0;
    /**
     * Together with isLoadMore, tells showData whether the incoming page replaces or extends
     * mData; it starts true so the first page replaces the empty list.
     */
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    /**
     * The adapter is given this same list, so it is only cleared and added to, never reassigned.
     */
    private List<CommentsInfo> mData = new ArrayList<>();
    private CommentAdapter mAdapter;
    private boolean isShowInput = false;
    private String isOwner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after the fields are read, bracketing the
        // whole creation.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The saved bundle takes precedence over the intent, so after recreation isComment keeps
        // the "N" set by commitCommentSuccess instead of the intent's original value.
        if (null != savedInstanceState) {
            eisbn = savedInstanceState.getString("eisbn");
            isComment = savedInstanceState.getString("isComment");
            bookId = savedInstanceState.getString("bookId");
            isShowInput = savedInstanceState.getBoolean("isShowInput");
            isOwner = savedInstanceState.getString("isOwner");
        } else {
            eisbn = getIntent().getStringExtra("eisbn");
            isComment = getIntent().getStringExtra("isComment");
            bookId = getIntent().getStringExtra("bookId");
            isShowInput = getIntent().getBooleanExtra("isShowInput", false);
            isOwner = getIntent().getStringExtra("isOwner");
        }
        mOnGlobalLayoutListener = KeyboardUtils.observeSoftKeyboard(this, this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected CommentPresenter createPresenter() {
        return new CommentPresenter();
    }

    @Override
    public void showData(List<CommentsInfo> data) {
        // startPosition stays -1 unless this is a load-more page, in which case it becomes the
        // index of the first new row.
        int startPosition = -1;
        if (isRefresh) {
            mData.clear();
            mData.addAll(data);
            finishRefresh();
            isRefresh = false;
        } else if (isLoadMore) {
            startPosition = mData.size();
            mData.addAll(data);
            finishRefresh();
        }
        // A page of fewer than 15 rows is taken as the last one: for example, 15 rows keeps
        // load-more on and 9 rows turns it off.
        if (data.size() < 15) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        mAdapter.setmData(mData);

        mAdapter.notifyDataSetChanged();
        // After a load-more, for example 15 rows plus 15 new ones, the list scrolls to index 15,
        // the first new comment.
        if (startPosition != -1) {
            recyclerView.scrollToPosition(startPosition);
        }
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_comment;
    }

    @Override
    protected void initView() {
        tvTitle.setText("全部评论");
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setDisableContentWhenLoading(true);//是否在加载的时候禁止内容的操作
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(false);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setEnableScrollContentWhenRefreshed(false);//是否在刷新完成时滚动列表显示新的内容


        // Owners who may still comment see no notice; owners whose isComment is not "Y" see the
        // already-commented text; non-owners see the notice with its layout text.
        if ("Y".equals(isOwner)) {
            if ("Y".equals(isComment)) {
                tvNoPermissionComment.setVisibility(View.GONE);
            } else {
                tvNoPermissionComment.setText(R.string.already_comment);
                tvNoPermissionComment.setVisibility(View.VISIBLE);
            }
        } else {
            tvNoPermissionComment.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new CommentAdapter();
        mAdapter.setmData(mData);
        mAdapter.setSource(1);
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                isLoadMore = false;
                pageIndex = 0;
                // A refresh always starts again from page 0 and sets isRefresh so that showData
                // replaces the list.
                presenter.loadData(eisbn, pageIndex);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageIndex is raised and isLoadMore set before the request, so the returned page
                // is appended.
                pageIndex = pageIndex + 1;
                isRefresh = false;
                isLoadMore = true;
                presenter.loadData(eisbn, pageIndex);

            }
        });
        // The listeners are registered first because autoRefresh fires onRefresh, which loads page
        // 0.
        refreshLayout.autoRefresh();
        if ("Y".equals(isComment)) {
            tvAddComment.setVisibility(View.VISIBLE);
        } else {
            tvAddComment.setVisibility(View.GONE);
        }

        // When launched with isShowInput, the comment dialog opens as soon as the view is set up.
        if (isShowInput) {
            showAddCommentDialog();
        }
    }

    private CommentDialog dialog;
    public boolean isKeyboardVisible;

    /**
     * A new dialog is built on each call and kept in the field so that commitCommentSuccess can
     * dismiss it.
     */
    private void showAddCommentDialog() {
        dialog = CommentDialog.create(getSupportFragmentManager());
        dialog.setCancelOutside(true)
                .setDimAmount(0.4f)
                .setViewListener((view, commentDialog) -> {
                    ImageView iv_cancel = view.findViewById(R.id.iv_cancel);
                    TextView tv_submit = view.findViewById(R.id.tv_submit);
                    EditText et = view.findViewById(R.id.et);
                    commentDialog.getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            // Once the dialog is shown, the keyboard is raised for the text box.
                            KeyboardUtils.showKeyboard(getContext(), et);
                        }
                    });
                    commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // toggleSoftInput flips the keyboard state, so it is only called while
                            // the keyboard is recorded as visible, which hides it.
                            if (isKeyboardVisible) {
                                KeyboardUtils.toggleSoftInput(getContext());
                            }
                        }
                    });
                    iv_cancel.setOnClickListener(v -> {
                        commentDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    tv_submit.setOnClickListener(v -> {
                        // The content is trimmed, and blank text only shows a toast. Otherwise the
                        // presenter posts it, and the dialog stays open until commitCommentSuccess
                        // closes it.
                        String mContent = et.getText().toString().trim();
                        if (StringUtils.isEmpty(mContent)) {
                            showToast(R.string.empty_content);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        presenter.commitComment(eisbn, bookId, mContent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                })
                .show();

    }

    @OnClick({R.id.iv_back, R.id.tv_add_comment})
    public void onClick(View view) {
        // Every exit path calls onClickEventExit and trackViewOnClick to match the enter call.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int ids = view.getId();
        if (ids == R.id.iv_back) {
            finish();
        } else if (ids == R.id.tv_add_comment) {
            // A logged-out user is sent to LoginActivity instead of seeing the dialog.
            if (UserService.getInstance().getLoginUser() == null) {
                startActivity(new Intent(getContext(), LoginActivity.class));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            showAddCommentDialog();

        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public void commitCommentSuccess(CommentsInfo value) {
        // A user may comment once, so isComment becomes "N" and the add button is hidden. The new
        // comment goes back to the caller as the commentInfo result, the dialog is closed and the
        // list reloads from page 0.
        this.isComment = "N";
        tvAddComment.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.putExtra("commentInfo", value);
        setResult(RESULT_OK, intent);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        refreshLayout.autoRefresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the same five values that onCreate reads back, so they survive recreation.
        outState.putString("eisbn", eisbn);//eisbn
        outState.putString("isComment", this.isComment);//是否能评论
        outState.putString("bookId", this.bookId);//ebookid
        outState.putString("isOwner", this.isOwner);
        outState.putBoolean("isShowInput", isShowInput);//弹出评论框
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the layout listener kept from onCreate so that it stops reporting to this
        // activity.
        KeyboardUtils.removeSoftKeyboardObserver(AllCommentActivity.this, mOnGlobalLayoutListener);
    }

    @Override
    public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
        // The comment dialog's dismiss listener reads this flag.
        this.isKeyboardVisible = visible;
        System.out.println("判断软键盘是否弹出" + visible);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // These lifecycle overrides only wrap the superclass call in tracing hooks.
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
