/*
 * Shows a single reply to a discussion post and lets the user step through that post's replies.
 * The header text and HTML content first come from intent extras, and then replyDetail fetches the
 * current reply from the server and overwrites them. The Previous and Next buttons and horizontal
 * swipes on the WebView move a 1-based position through the intent's reply-ID list and fetch
 * again. checkFirstOrLast runs after every position change, because it keeps the isFirst/isLast
 * flags that gate navigation and greys out the buttons at either end. Deleting asks for
 * confirmation, calls the server, and finishes with RESULT_OK only on one exact success message.
 */
package com.rw.learning.platform.ui.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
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
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.model.ReplyDetailBean;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.DeviceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ActivityDiscussDetailReplyDetailActivity extends BaseActivity {
    private ImageView titleBack;
    private TextView tvTitle;
    private TextView tvAnswerCount;
    private TextView tvName;
    private TextView tvTime;
    private WebView editor;
    private RelativeLayout rlPrevious;
    private ImageView ivPrevious;
    private TextView tvPrevious;
    private RelativeLayout rlNext;
    private ImageView ivNext;
    private TextView tvNext;
    private TextView tvPosition;

    /**
     * Post ID sent with every detail request; it stays fixed while mReplyID changes with
     * navigation.
     */
    private String mID;
    private String mReplyID;
    /**
     * Ordered reply IDs from the intent; when null, navigation never fetches another reply.
     */
    private ArrayList<String> mReplyIDs;
    /**
     * 1-based position of the shown reply, so its ID sits at index mPosition - 1 in mReplyIDs; it
     * defaults to 1 when the extra is missing.
     */
    private int mPosition;
    /**
     * Both flags are recomputed by checkFirstOrLast, and they stop getPrevious and getNext at the
     * ends of the list.
     */
    private boolean isFirst = true;
    private boolean isLast = false;

    /**
     * X of the last ACTION_DOWN on the WebView, compared with the lift point to detect a swipe.
     */
    private float mStartX;

    private String mTitle;
    /**
     * Total count as a string from the intent; it is the denominator of the position label, not
     * the size of mReplyIDs.
     */
    private String mReplyCount;
    private String mName;
    private String mTime;
    private String mContent;

    private boolean teacherMode = false;
    private boolean canDelePost = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_reply_tail);
    }

    @Override
    protected void findView() {
        titleBack = (ImageView) findViewById(R.id.title_back);
        tvTitle = (TextView) findViewById(R.id.title_name);
        tvAnswerCount = (TextView) findViewById(R.id.tvAnswerCount);
        tvName = (TextView) findViewById(R.id.tvName);
        tvTime = (TextView) findViewById(R.id.tvTime);
        editor = (WebView) findViewById(R.id.editor);
        editor.setWebChromeClient(new WebChromeClient());
        editor.setHorizontalScrollBarEnabled(false);// 水平不显示
        WebSettings webSettings = editor.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setBuiltInZoomControls(false);// 隐藏缩放控件
        webSettings.setSupportZoom(false);// 禁用缩放
        webSettings.setBlockNetworkImage(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        rlPrevious = (RelativeLayout) findViewById(R.id.rlPrevious);
        ivPrevious = (ImageView) findViewById(R.id.ivPrevious);
        tvPrevious = (TextView) findViewById(R.id.tvPrevious);
        rlNext = (RelativeLayout) findViewById(R.id.rlNext);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        tvNext = (TextView) findViewById(R.id.tvNext);
        tvPosition = (TextView) findViewById(R.id.tvPosition);
    }

    @Override
    protected void setListener() {
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The delete icon calls delReply only after the user confirms; the cancel button just
        // dismisses the dialog.
        findViewById(R.id.ivDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDiscussDetailReplyDetailActivity.this);
                builder.setMessage("确定要删除该回复吗？");
                builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delReply();
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();
            }
        });

        findViewById(R.id.rlPrevious).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPrevious();
            }
        });

        findViewById(R.id.rlNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNext();
            }
        });

        // Swipe navigation: a drag of more than dip2px(100) pixels to the right shows the previous
        // reply, and one to the left shows the next.
        editor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN falls through to return false, so the WebView still gets the press
                // and can scroll.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartX = event.getX();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Example: down at x=50 and up at x=400 with a threshold of 300 px gives 350 >
                    // 300, so the previous reply is requested.
                    if ((event.getX() - mStartX) > DeviceUtil.dip2px(100)) {
                        //上一篇
                        getPrevious();
                        return true;
                    } else if ((mStartX - event.getX()) > DeviceUtil.dip2px(100)) {
                        //下一篇
                        getNext();
                        return true;
                    }
                    // Every lift or cancel is consumed, even a short tap, so the WebView's own
                    // handler does not receive that up event.
                    return true;
                }
                return false;
            }
        });

        // Numeric cache mode applied to the same WebSettings configured in findView; whichever of
        // the two calls runs last decides the mode.
        editor.getSettings().setCacheMode(1);
    }

    /**
     * Because mPosition is 1-based, get(mPosition) is the next reply; e.g. at position 3 of 5 it
     * loads index 3 (the fourth ID) and moves to position 4. When the list is null or exhausted,
     * no fetch happens, but checkFirstOrLast still refreshes the label and flags.
     */
    private void getNext() {
        if (!isLast) {
            if ((mReplyIDs != null) && (mReplyIDs.size() > mPosition)) {
                mReplyID = mReplyIDs.get(mPosition);
                mPosition++;
                replyDetail();
            }
            checkFirstOrLast();
        }
    }

    /**
     * Steps back first and then reads index mPosition - 1 for the new position; e.g. from position
     * 3 it moves to 2 and loads index 1. The decrement happens before the list check.
     */
    private void getPrevious() {
        if (!isFirst) {
            mPosition--;
            if ((mReplyIDs != null) && (mReplyIDs.size() > mPosition)) {
                mReplyID = mReplyIDs.get(mPosition - 1);
                replyDetail();
            }
            checkFirstOrLast();
        }
    }

    /**
     * Sends the login user name, the current mReplyID and device info as one encrypted json
     * parameter.
     */
    private void delReply() {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject object = new JSONObject();
            object.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            object.put("ID", mReplyID);
            object.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", object.toString());
            Call<BaseResult<String>> call = NetworkService.getInstance().getAPI().commonRequest(
                    "http://learning.example/books/mobile.zaction?command=delReply", parameter.getParameter());
            addToUiCallEnqueueCustom(call, this, true, new NetRequestListener() {
                @Override
                public void onRequestSuc(int taskId, int what, Response response) {
                    BaseResult<String> body = (BaseResult<String>) response.body();
                    if (null != body) {
                        // Result 1 shows the server message. Only the exact success text below
                        // sets RESULT_OK and closes the screen, so any other message leaves it
                        // open.
                        if (1 == body.getResult()) {
                            Toast.makeText(ActivityDiscussDetailReplyDetailActivity.this, body.getMessage(), Toast
                                    .LENGTH_SHORT).show();
                            if ((body.getMessage() != null) && "删除回复成功".equals(body.getMessage())) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    }
                }

                @Override
                public void onRequestFail(int taskId, int what, String strToShow) {
                    // A failed request only shows the text supplied by the network layer.
                    Toast.makeText(ActivityDiscussDetailReplyDetailActivity.this, strToShow, Toast.LENGTH_SHORT).show();
                }
            }, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            // A JSON build error is only logged, and no request is sent.
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // Writes to the views directly, so findView must already have run.
        mID = getIntent().getStringExtra("ID");
        mReplyID = getIntent().getStringExtra("ReplyID");
        mReplyIDs = getIntent().getStringArrayListExtra("ReplyIDs");
        mPosition = getIntent().getIntExtra("position", 1);
        mReplyID = getIntent().getStringExtra("ReplyID");


        mTitle = getIntent().getStringExtra("title");
        mReplyCount = getIntent().getStringExtra("ReplyCount");
        mName = getIntent().getStringExtra("name");
        mTime = getIntent().getStringExtra("time");
        mContent = getIntent().getStringExtra("content");

        // Sets the flags and button states from the intent position before any fetch; the label is
        // set again below with the same text.
        checkFirstOrLast();

        tvTitle.setText(mTitle);
        tvAnswerCount.setText("共有" + mReplyCount + "个回复");
        tvName.setText(mName);
        tvTime.setText(mTime);
        // Intent content is shown at once and replaced when replyDetail answers.
        setHtml(mContent);
        tvPosition.setText(mPosition + "/" + mReplyCount);

        teacherMode = getIntent().getBooleanExtra("teacherMode", teacherMode);
        canDelePost = getIntent().getBooleanExtra("canDelePost", canDelePost);

        // The delete icon is shown in teacher mode, when deleting posts is allowed, or when the
        // intent name equals the login user name.
        if (teacherMode || canDelePost || mName.equals(BaseApplication.getInstance().getLoginUserData().getUserName())) {
            findViewById(R.id.ivDelete).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ivDelete).setVisibility(View.GONE);
        }

        // Fetches the reply named by the ReplyID extra; mReplyIDs is not consulted here.
        replyDetail();
    }

    /**
     * Example with 5 IDs: position 5 marks last and greys Next, and position 1 marks first and
     * greys Previous; with one ID both hold. A null list never counts as last.
     */
    private void checkFirstOrLast() {
        tvPosition.setText(mPosition + "/" + mReplyCount);

        if ((mReplyIDs != null) && (mPosition == mReplyIDs.size())) {
            isLast = true;
            rlNext.setClickable(false);
            ivNext.setBackgroundResource(R.mipmap.icon_next_normal);
            tvNext.setTextColor(Color.parseColor("#999999"));
        } else {
            isLast = false;
            rlNext.setClickable(true);
            ivNext.setBackgroundResource(R.mipmap.icon_next_checked);
            tvNext.setTextColor(Color.parseColor("#666666"));
        }

        if (mPosition == 1) {
            isFirst = true;
            rlPrevious.setClickable(false);
            ivPrevious.setBackgroundResource(R.mipmap.icon_preview_normal);
            tvPrevious.setTextColor(Color.parseColor("#999999"));
        } else {
            isFirst = false;
            rlPrevious.setClickable(true);
            ivPrevious.setBackgroundResource(R.mipmap.icon_preview_checked);
            tvPrevious.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * Requests the post ID plus the current reply ID and fills the header and content from the
     * answer; the position label is left to checkFirstOrLast.
     */
    private void replyDetail() {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject object = new JSONObject();
            object.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            object.put("ID", mID);
            object.put("ReplyID", mReplyID);
            object.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", object.toString());
            Call<BaseResult<ReplyDetailBean>> call = NetworkService.getInstance().getAPI().replyDetail(
                    "http://learning.example/books/mobile.zaction?command=replyDetail", parameter.getParameter());

            addToUiCallEnqueueCustom(call, this, true, new NetRequestListener() {
                @Override
                public void onRequestSuc(int taskId, int what, Response response) {
                    BaseResult<ReplyDetailBean> body = (BaseResult<ReplyDetailBean>) response.body();
                    if (null != body && null != body.getData()) {
                        ReplyDetailBean bean = body.getData();
                        tvTitle.setText(bean.getTitle());
                        tvAnswerCount.setText("共有" + bean.getReplyCount() + "个回复");
                        // Falls back to AddUser when the real name is null or empty.
                        tvName.setText(TextUtils.isEmpty(bean.getRealname()) ? bean.getAddUser() : bean.getRealname());
                        tvTime.setText(bean.getReplyDate());
                        setHtml(bean.getReplyContent());
                    }
                }

                // Failures are not shown, and the previously loaded content stays on screen.
                @Override
                public void onRequestFail(int taskId, int what, String strToShow) {
                }
            }, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the show.html asset on each call and substitutes the literal placeholder {{ content
     * }}, with null content becoming an empty string. If the asset cannot be read, the error is
     * logged and the WebView keeps its current page.
     */
    private void setHtml(String mContent) {
        try {
            InputStream input = getAssets().open("show.html");
            String bodyHTML = ReaderUtil.inputStream2String(input);
            String html = bodyHTML.replace("{{ content }}", mContent == null ? "" : mContent);
            editor.loadDataWithBaseURL("", html, "text/html", "UTF-8", null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
