/*
 * Shows the comment list for the book named by the eisbn extra and, when the isComment extra is
 * "Y", lets the user post one comment. Both requests are built as JSON, added as an encrypted
 * "json" parameter and enqueued through addToNonUiCallEnqueue. The list request uses TASK_ID2 and
 * the post uses TASK_ID1, and onRequestSuc and onRequestFail branch on that id. Paging runs
 * through pageIndex, isRefreshing, isLoadMore and canLoadMore, driven by the pull-to-refresh
 * handler. A successful post inserts the comment locally at the top, hides the reply box and sets
 * RESULT_OK for the caller.
 */
package com.rw.learning.platform.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.rw.learning.platform.adapter.BookCommendListAdapter;
import com.rw.learning.platform.model.CommentResult;
import com.rw.learning.platform.model.CommentsInfo;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.CommonUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class BookCommentActivity extends BaseActivity implements NetRequestListener, View.OnClickListener {
    private ImageView backIv;
    private TextView titleText;
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout refreshView;
    /**
     * Shared with the adapter and changed in place by clear, addAll and add.
     */
    private List<CommentsInfo> commentList = new ArrayList<>();
    private BookCommendListAdapter commentAdapter;
    private boolean isRefreshing = false;
    /**
     * Zero-based page; refresh sets 0, load-more adds 1, and a failed load-more subtracts 1.
     */
    private int pageIndex = 0;
    private boolean isLoadMore = false;
    private boolean canLoadMore = true;
    private EditText commentEt;
    private TextView sendTv;
    private TextView commentPermission;
    private Call<CommentResult<String>> commentResultCall;
    /**
     * content and date hold the text and timestamp between the send click and the post's success
     * callback, so the locally shown comment matches what was sent.
     */
    private String content;
    private String date;
    private String isOwner;
    private String goodsId;
    /**
     * Holds the isComment extra; it becomes "N" after a successful post.
     */
    private String isComment;
    private RelativeLayout replyRl;
    private String eisbn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_commemt_activity);

    }

    @Override
    @SuppressLint("NewApi")
    protected void findView() {
        recyclerView = (RecyclerView) findViewById(R.id.iRecyclerView);
        backIv = (ImageView) findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.title_name);
        refreshView = (PtrClassicFrameLayout) findViewById(R.id.refreshView);
        commentEt = (EditText) findViewById(R.id.et_reply);
        sendTv = (TextView) findViewById(R.id.tv_reply);
        replyRl = (RelativeLayout) findViewById(R.id.rl_reply);
        commentPermission = (TextView) findViewById(R.id.tv_no_comment);
        // The reply box starts hidden; initData shows it only when isComment is "Y".
        replyRl.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new BookCommendListAdapter();
        commentAdapter.setData(commentList);
        recyclerView.setAdapter(commentAdapter);
        // Reaching the end of the list starts a load-more only if more pages remain and no refresh
        // is in progress.
        RecyclerViewUtil.addRecyclerViewLoadMore(recyclerView, new RecyclerViewUtil.LoadMoreListerener() {
            @Override
            public void loadMore() {
                if (canLoadMore) {
                    if (!isRefreshing) {
                        refreshView.autoLoadMore();
                    }
                }
            }
        });

        refreshView.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Both checks use the RecyclerView itself rather than the content view passed in
                // by the frame.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts at page 0 and turns load-more back on; isRefreshing makes the
                // next list response clear the old comments first.
                pageIndex = 0;
                canLoadMore = true;
                isRefreshing = true;
                getCommentList(pageIndex);

            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, recyclerView, footer) && canLoadMore;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page is raised before the request; onRequestFail lowers it again if the
                // request fails.
                pageIndex++;
                isLoadMore = true;
                getCommentList(pageIndex);
            }
        });

        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.comment_list));
    }

    @Override
    protected void setListener() {
        backIv.setOnClickListener(this);
        sendTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            eisbn = getIntent().getStringExtra("eisbn");
            goodsId = getIntent().getStringExtra("goodsId");
            isComment = getIntent().getStringExtra("isComment");
            isOwner = getIntent().getStringExtra("isOwner");
        }
        if ("Y".equals(isComment)) {
            replyRl.setVisibility(View.VISIBLE);
        } else {
            replyRl.setVisibility(View.GONE);
        }
        // The list loads automatically only when isOwner is "Y", 100 ms after setup. The
        // permission label is then hidden when the user may comment and shows the
        // already-commented text otherwise. For other users the label keeps its layout text and
        // nothing loads automatically.
        if ("Y".equals(isOwner)) {
            refreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshView.autoRefresh();
                }
            }, 100);
            if ("Y".equals(isComment)) {
                commentPermission.setVisibility(View.GONE);
            } else {
                commentPermission.setVisibility(View.VISIBLE);
                commentPermission.setText(R.string.already_comment);
            }

        } else {
            commentPermission.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_reply:
                content = commentEt.getText().toString().trim();
                // Blank or whitespace-only input is rejected before any request is built.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                CommonUtils.hideKeyboard(this, commentEt);
                // Local device time in year-month-day hour:minute:second form; the same value is
                // reused for the locally inserted comment.
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                date = sDateFormat.format(new Date());
                try {
                    BaseParameter param = new BaseParameter();
                    JSONObject obj = new JSONObject();
                    obj.put("EISBN", eisbn);
                    obj.put("GoodID", goodsId);
                    obj.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
                    obj.put("Content", content);
                    obj.put("AddTime", date);
                    obj.put("deviceinfo", Utils2_1.getDeviceInfo());
                    param.addEncryptParameter("json", obj.toString());
                    Call<BaseResult<String>> commitCommentCall = NetworkService.getInstance().getAPI().commitComments("http://app.example/books/zzfw_mobile.zaction?command=addGoodsComment", param.getParameter());
                    addToNonUiCallEnqueue(commitCommentCall, this, true, this, BasicConfig.TASK_ID1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests one page of 15 comments for eisbn, with OnlyMine "N", as TASK_ID2. The parameter
     * shadows the field, so callers pass the page number they have already updated.
     */
    private void getCommentList(int pageIndex) {
        try {
            BaseParameter commentParam = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("EISBN", eisbn);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo());
            paramJson.put("PageIndex", pageIndex);
            paramJson.put("PageSize", 15);
            paramJson.put("OnlyMine", "N");
            commentParam.addEncryptParameter("json", paramJson.toString());
            commentResultCall = NetworkService.getInstance().getAPI().getComments("http://app.example/books/zzfw_mobile.zaction?command=bookCommentList", commentParam.getParameter());
            addToNonUiCallEnqueue(commentResultCall, this, false, this, BasicConfig.TASK_ID2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        if (taskId == BasicConfig.TASK_ID2) {
            CommentResult commentResult = (CommentResult) response.body();
            if (isRefreshing) {
                commentList.clear();
                isRefreshing = false;
            }

            if (isLoadMore) {
                isLoadMore = false;
                // Only a load-more can end paging: a page with null data or no comments sets
                // canLoadMore to false. A refresh never clears it.
                if (commentResult.getData() == null || commentResult.getCommentsInfo().size() == 0) {
                    canLoadMore = false;
                }
            }

            // New comments are appended after the existing ones; after a refresh the list was
            // cleared first.
            commentList.addAll(commentResult.getCommentsInfo());
            commentAdapter.notifyDataSetChanged();
            refreshView.refreshComplete();
        } else if (taskId == BasicConfig.TASK_ID1) {
            // The posted comment is built from the sent content, timestamp and login user name and
            // inserted at position 0 instead of reloading the list.
            CommentsInfo commentsInfo = new CommentsInfo();
            commentsInfo.setCommentdate(date);
            commentsInfo.setCommentuser(BaseApplication.getInstance().getLoginUserData().getUserName());
            commentsInfo.setContent(content);
            recyclerView.scrollToPosition(0);
            commentList.add(0, commentsInfo);
            // After a post the reply box is hidden and the label shows the already-commented text.
            isComment = "N";
            replyRl.setVisibility(View.GONE);
            commentPermission.setVisibility(View.VISIBLE);
            commentPermission.setText(R.string.already_comment);
            commentAdapter.notifyDataSetChanged();
            Intent intent = new Intent();
            // RESULT_OK tells the caller a comment was added; the toast shows the server's
            // message.
            setResult(RESULT_OK, intent);
            Toast.makeText(this, ((BaseResult<String>) response.body()).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        // The error text is shown for both tasks, but list state is reset only for TASK_ID2.
        if (!TextUtils.isEmpty(strToShow)) {
            Toast.makeText(this, strToShow, Toast.LENGTH_SHORT).show();
        }
        if(taskId == BasicConfig.TASK_ID2){
            // A failed load-more undoes its page increment, so the next attempt asks for the same
            // page.
            if (isLoadMore){
                isLoadMore =false;
                pageIndex--;
            }
            isRefreshing = false;
            refreshView.refreshComplete();
        }
    }
}
