/*
 * Shows one book's details and its first few comments, lets the user buy the book and opens the
 * comment screen. initData reads the book key from the Intent, builds two encrypted requests and
 * enqueues them. onRequestSuc tells the replies apart by task id: it fills the header views from
 * the basic-info reply and the comment list from the comment reply. goodsId, isComment and isOwner
 * come only from the basic-info reply and are passed on to the purchase and comment screens, so
 * they are null until that reply has arrived. Pull-to-refresh and an OK return from the comment
 * screen both re-send clones of the same two calls.
 */
package com.rw.learning.platform.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.platform.adapter.BookCommendListAdapter;
import com.rw.learning.platform.event.BuySuccessEvent;
import com.rw.learning.platform.model.CommentResult;
import com.rw.learning.platform.model.GoodsDetailInfo;
import com.rw.learning.platform.widget.FolderTextView;
import com.rw.learning.utils.AliPayUtils;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.unity.Utils2_1;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class BookDetailActivity extends BaseActivity implements NetRequestListener {

    private ImageView backIv;
    private TextView titleName;

    private ImageView bookIcon;
    private TextView bookName;
    private TextView author;
    private FolderTextView bookDescription;
    private View lineDescription;
    private TextView discountPrice;
    private TextView isbn;


    private LinearLayout commentMore;

    private RelativeLayout writeComment;
    private TextView commentMoreTv;

    private TextView pressData;
    private TextView pressEsbn;

    private RecyclerView commentRecyclerView;

    private PtrClassicFrameLayout refreshView;

    private BookCommendListAdapter bookCommendListAdapter;
    /**
     * Both calls are kept so that pull-to-refresh can clone them and re-send the same requests
     * without rebuilding the parameters.
     */
    private Call<GoodsDetailInfo<String>> bookBasicInfoCall;
    private Call<CommentResult<String>> commentResultCall;

    private RelativeLayout rlBuy;
    private TextView tvAlReadyBuy;

    /**
     * Book key taken from the Intent. It is sent in both requests and shown in the ISBN views.
     */
    private String eisbn;
    private String goodsId;
    /**
     * Flags set from the basic-info reply, where "Y" means yes (see the ownership check). A
     * successful purchase overwrites both with "Y", and both are forwarded to BookCommentActivity.
     */
    private String isComment;
    private String isOwner;

    /**
     * Request code for BookCommentActivity, matched in onActivityResult to trigger a reload.
     */
    private static final int COMMENT_REQUEST_CODE = 0x03e9;

    /**
     * Index passed in by the caller and sent back in BuySuccessEvent after a purchase. It is -1
     * when the extra is absent.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rwui_layout_book_detail);
    }

    @Override
    protected void findView() {
        // initData and setListener read these views, so this lookup has to run before them.
        backIv = (ImageView) findViewById(R.id.title_back);
        titleName = (TextView) findViewById(R.id.title_name);
        refreshView = (PtrClassicFrameLayout) findViewById(R.id.refreshView);

        commentRecyclerView = (RecyclerView) findViewById(R.id.comment_recyclerview);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        bookCommendListAdapter = new BookCommendListAdapter();
        commentRecyclerView.setAdapter(bookCommendListAdapter);

        bookDescription = (FolderTextView) findViewById(R.id.tv_book_description);
        lineDescription = findViewById(R.id.line_description);
        bookName = (TextView) findViewById(R.id.tv_book_name);
        author = (TextView) findViewById(R.id.tv_book_author);
        discountPrice = (TextView) findViewById(R.id.tv_book_disprice);
        bookIcon = (ImageView) findViewById(R.id.im_bookimg);
        isbn = (TextView) findViewById(R.id.tv_book_isbn);

        commentMore = (LinearLayout) findViewById(R.id.rl_comment_more);
        commentMoreTv = (TextView) findViewById(R.id.tv_comment_more);
        writeComment = (RelativeLayout) findViewById(R.id.tv_write_comment);

        pressData = (TextView) findViewById(R.id.tv_press_time);
        pressEsbn = (TextView) findViewById(R.id.tv_isbn);

        rlBuy = (RelativeLayout) findViewById(R.id.rl_buy);
        tvAlReadyBuy = (TextView) findViewById(R.id.tv_already_buy);
    }

    @Override
    protected void initData() {
        titleName.setText("图书详情");

        // Without an Intent both fields keep their defaults, so eisbn stays null and is sent that
        // way as the EISBN value.
        if (getIntent() != null) {
            eisbn = getIntent().getStringExtra("eisbn");
            position = getIntent().getIntExtra("position", -1);
        }

        try {
            BaseParameter mParameter = new BaseParameter();
            JSONObject json = new JSONObject();
            json.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            json.put("EISBN", eisbn);
            json.put("deviceinfo", Utils2_1.getDeviceInfo());
            // The JSON is serialized here, before the paging keys below are added, so the
            // basic-info request carries only the user, book and device fields.
            mParameter.addEncryptParameter("json", json.toString());
            bookBasicInfoCall = NetworkService.getInstance().getAPI().getBookBasicInfo("http://books.example/books/zzfw_mobile.zaction?command=bookBasicInfo", mParameter.getParameter());

            // The comment list request reuses the book fields and adds paging
            BaseParameter mParameterComment = new BaseParameter();
            // Page 0 with size 3 asks for the first three comments only. Further comments are
            // reached through the "more" row that opens BookCommentActivity.
            json.put("PageIndex", 0);
            json.put("PageSize", 3);
            json.put("OnlyMine", "N");
            mParameterComment.addEncryptParameter("json", json.toString());
            commentResultCall = NetworkService.getInstance().getAPI().getComments("http://books.example/books/zzfw_mobile.zaction?command=bookCommentList", mParameterComment.getParameter());

            // Both calls go out together, and their replies come back to onRequestSuc or
            // onRequestFail tagged TASK_ID1 or TASK_ID2.
            addToNonUiCallEnqueue(bookBasicInfoCall, this, true, this, BasicConfig.TASK_ID1);
            addToNonUiCallEnqueue(commentResultCall, this, false, this, BasicConfig.TASK_ID2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        refreshView.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down starts only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more is never offered, so onLoadMoreBegin below is never reached.
                return false;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A Retrofit Call can be executed only once, so clones of the stored calls are
                // sent. The refresh header is closed only by the basic-info success handler or by
                // a failure of either call.
                if (bookBasicInfoCall != null) {
                    addToNonUiCallEnqueue(bookBasicInfoCall.clone(), BookDetailActivity.this, false, BookDetailActivity.this, BasicConfig.TASK_ID1);
                    addToNonUiCallEnqueue(commentResultCall.clone(), BookDetailActivity.this, false, BookDetailActivity.this, BasicConfig.TASK_ID2);
                } else
                    refreshView.refreshComplete();
            }
        });

    }

    @Override
    protected void setListener() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rlBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Further taps are blocked while payment runs. payFailure re-enables the button,
                // and on success it is hidden instead.
                rlBuy.setClickable(false);
                AliPayUtils.startAliPay(goodsId, eisbn, BookDetailActivity.this, new AliPayUtils.PaySuccessListener() {
                    @Override
                    public void paySuccess() {
                        Toast.makeText(BookDetailActivity.this, R.string.pay_success, Toast.LENGTH_SHORT).show();
                        rlBuy.setVisibility(View.GONE);
                        tvAlReadyBuy.setVisibility(View.VISIBLE);
                        // The flags are updated locally so that a later tap on the comment entries
                        // passes the new owner state without reloading the details.
                        isOwner = "Y";
                        isComment = "Y";
                        // Notifies other screens which list position was bought.
                        EventBus.getDefault().post(new BuySuccessEvent(position));
                    }

                    @Override
                    public void payFailure(String msg) {
                        if (!TextUtils.isEmpty(msg))
                            Toast.makeText(BookDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        rlBuy.setClickable(true);
                    }
                });

            }
        });

        // Both comment entries launch the same screen with the same extras. An OK result reloads
        // this page in onActivityResult.
        writeComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BookDetailActivity.this, BookCommentActivity.class);
                intent.putExtra("eisbn", eisbn);
                intent.putExtra("goodsId", goodsId);
                intent.putExtra("isComment", isComment);
                intent.putExtra("isOwner", isOwner);
                startActivityForResult(intent, COMMENT_REQUEST_CODE);
            }
        });

        commentMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BookDetailActivity.this, BookCommentActivity.class);
                intent.putExtra("eisbn", eisbn);
                intent.putExtra("goodsId", goodsId);
                intent.putExtra("isComment", isComment);
                intent.putExtra("isOwner", isOwner);
                startActivityForResult(intent, COMMENT_REQUEST_CODE);
            }
        });
    }

    @Override
    public void onRequestSuc(int cmdId, int taskID, Response aResponse) {
        if (taskID == BasicConfig.TASK_ID1) {
            // TASK_ID1 replies always carry a GoodsDetailInfo body, because that is the type of
            // bookBasicInfoCall.
            GoodsDetailInfo<String> goodsDetailInfo = (GoodsDetailInfo<String>) aResponse.body();
            // The cover path from the reply is appended to the image host. The default mipmap is
            // used both while loading and on error.
            Utils.showImage("http://books.example/" + goodsDetailInfo.getCoverpage(), R.mipmap.home_bg_default, R.mipmap.home_bg_default, bookIcon);
            bookName.setText(goodsDetailInfo.getTitle());
            author.setText(goodsDetailInfo.getAuthor());
            isbn.setText(eisbn);
            goodsId = goodsDetailInfo.getId();
            isComment = goodsDetailInfo.getIscomment();
            isOwner = goodsDetailInfo.getIsowner();
            // The discount price wins if it is present, then the list price, then "0". For
            // example, an empty discount and a price of "29.9" show "29.9", and both empty show
            // "0".
            String price;
            if (TextUtils.isEmpty(goodsDetailInfo.getDiscountprice())) {
                if (TextUtils.isEmpty(goodsDetailInfo.getPrice()))
                    price = "0";
                else
                    price = goodsDetailInfo.getPrice();
            } else
                price = goodsDetailInfo.getDiscountprice();
            discountPrice.setText(price);

            // With no body text, the description and its divider are both hidden. Otherwise the
            // text is rendered as HTML.
            if (TextUtils.isEmpty(goodsDetailInfo.getBodytext())) {
                bookDescription.setVisibility(View.GONE);
                lineDescription.setVisibility(View.GONE);
            } else
                bookDescription.setText(Html.fromHtml(goodsDetailInfo.getBodytext()));

            // The press_time and isbn string resources are format patterns that take the publish
            // date and eisbn.
            pressData.setText(String.format(getString(R.string.press_time), goodsDetailInfo.getPublishdate()));
            pressEsbn.setText(String.format(getString(R.string.isbn), eisbn));

            // Only "Y" counts as owned. Any other value, including null, shows the buy button.
            if ("Y".equals(goodsDetailInfo.getIsowner())) {
                tvAlReadyBuy.setVisibility(View.VISIBLE);
                rlBuy.setVisibility(View.GONE);
            } else {
                tvAlReadyBuy.setVisibility(View.GONE);
                rlBuy.setVisibility(View.VISIBLE);
            }

            // The only place a successful load ends the pull-to-refresh animation.
            refreshView.refreshComplete();
        } else if (taskID == BasicConfig.TASK_ID2) {
            CommentResult<String> commentResult = (CommentResult<String>) aResponse.body();
            // The label becomes comment_more when at least one comment came back, otherwise
            // write_comment.
            if (commentResult.getCommentsInfo() != null && commentResult.getCommentsInfo().size() > 0) {
                commentMoreTv.setText(R.string.comment_more);
            } else {
                commentMoreTv.setText(R.string.write_comment);
            }
            // The list is handed to the adapter as received, even when null or empty.
            bookCommendListAdapter.setData(commentResult.getCommentsInfo());
            bookCommendListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestFail(int cmdId, int taskID, String aErrorMsg) {
        // The toast is skipped for a null or empty message. The refresh still ends for a failure
        // of either task.
        if (!TextUtils.isEmpty(aErrorMsg)) {
            Toast.makeText(this, aErrorMsg, Toast.LENGTH_SHORT).show();
        }

        refreshView.refreshComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A comment screen that returns RESULT_OK triggers autoRefresh, which re-sends both calls
        // through onRefreshBegin.
        if (requestCode == COMMENT_REQUEST_CODE && resultCode == RESULT_OK) {
            refreshView.autoRefresh();
        }
    }
}
