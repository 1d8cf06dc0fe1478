/*
 * Shows one discussion post with its replies and lets the user reply to it, delete it, or delete a
 * reply. Post fields from the launching intent fill the adapter's header at once, and getDetail
 * then asks the server for the post and its reply list and redraws both. Pull-to-refresh, a
 * successful reply deletion and any child screen that returns RESULT_OK all run getDetail again. A
 * child's RESULT_OK also sets isNeedRefreshList, so leaving by the title back arrow or the back
 * key hands RESULT_OK to the caller; deleting the post does the same and closes the screen.
 */
package com.rw.learning.platform.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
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
import com.rw.learning.platform.adapter.ActivityReplyAdapter;
import com.rw.learning.platform.dialog.BaseBottomDialog;
import com.rw.learning.platform.dialog.PostOptionDialog;
import com.rw.learning.platform.dialog.PostReplyOptionDialog;
import com.rw.learning.platform.dialog.inteface.ViewListener;
import com.rw.learning.platform.model.ActivityReply;
import com.rw.learning.zengzhi.main.OnItemClickListener;
import com.rw.learning.zengzhi.unity.Utils2_1;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ActivityDiscussDetailActivity extends BaseActivity {

    private String mActivityID;
    private String mTopic;
    private String mAddUser;
    private String mLogofile;
    private String mTime;
    private String mContent;
    private String mReplyCount;
    private String mPermitreply;
    private String mCircleId;
    /**
     * Holds the id sent with a new reply: the post id when the post has no parent, otherwise the
     * parent id. initData sets it first and each getDetail success sets it again.
     */
    private String infoId;  //回帖id
    private TextView tvTitle;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView recyclerView;
    private ActivityReplyAdapter mAdapter;
    /**
     * Both child screens are started with this one code, so onActivityResult treats a result from
     * either of them the same way.
     */
    private final int REQUEST_CODE = 1001;
    private TextView tvReply;
    private ImageView ivRight;
    private ImageView titleBack;
    /**
     * Built from an int extra, so a missing extra becomes "0" and initData then treats the post as
     * having no parent.
     */
    private String parentid;

    /**
     * Turns true once a child screen returns RESULT_OK, and stays true for the rest of this
     * screen's life.
     */
    private boolean isNeedRefreshList = false;
    private boolean teacherMode=false;
    /**
     * Starts false and is set only in getDetail, by comparing the post's author with the logged-in
     * user name. The first header drawn in initData therefore always gets false.
     */
    private boolean canDelePost=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivityID = String.valueOf(getIntent().getIntExtra("ActivityID", 0)); // both lists put the post id as an int
        mTopic = getIntent().getStringExtra("Topic");
        mLogofile = getIntent().getStringExtra("Logofile");
        mTime = getIntent().getStringExtra("Time");
        mContent = getIntent().getStringExtra("Content");
        mAddUser = getIntent().getStringExtra("AddUser");
        mReplyCount = getIntent().getStringExtra("ReplyCount");
        mPermitreply = getIntent().getStringExtra("permitreply");
        mCircleId = getIntent().getStringExtra("circleId");
        // Read here because findView passes it to the adapter's constructor and the reply detail
        // screen receives it as an extra.
        teacherMode = getIntent().getBooleanExtra("teacherMode",false);
        parentid = String.valueOf(getIntent().getIntExtra("parentid", 0)); // both lists put it as an int

        setContentView(R.layout.activity_activity_discuss_detail);
    }

    @Override
    protected void findView() {
        tvTitle = (TextView) findViewById(R.id.title_name);
        titleBack = (ImageView) findViewById(R.id.title_back);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A DividerItemDecoration orientation of 1 is its vertical orientation, which draws a line
        // between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mAdapter = new ActivityReplyAdapter(this,teacherMode);
        recyclerView.setAdapter(mAdapter);
        tvReply = (TextView) findViewById(R.id.tvReply);
        ivRight = (ImageView) findViewById(R.id.im_course_info);
        ivRight.setVisibility(View.VISIBLE);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
        ivRight.setImageResource(R.mipmap.nav_icn_more);
    }

    @Override
    protected void setListener() {
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNeedRefreshList) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
        //下拉刷新
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        // The refresh handler only starts getDetail. The success and failure callbacks there both
        // call refreshComplete, so the header closes whether or not the request succeeds.
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getDetail();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets the pull start only when the RecyclerView cannot scroll further up, so a
                // drag in the middle of the list scrolls it and does not refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

        });

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This menu always offers post deletion and does not check canDelePost. The dialog
                // is dismissed right after delPost sends its request, and the result comes back
                // later through delPost's callbacks.
                PostOptionDialog.create(getSupportFragmentManager()).
                        setCancelOutside(true).
                        setDimAmount(0.4f).
                        setViewListener(new ViewListener() {
                            @Override
                            public void bindView(View v, final BaseBottomDialog dialog) {
                                v.findViewById(R.id.llDeleteAnswer).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        delPost();
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }).show();
            }
        });

        tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor in reply mode with infoId and the circle id. A RESULT_OK on
                // return makes onActivityResult reload the list.
                startActivityForResult(new Intent(ActivityDiscussDetailActivity.this, AddActivityRichActivity.class)
                                .putExtra("infoId", infoId)
                                .putExtra("circleId", mCircleId)
                                .putExtra("isReply", true),
                        REQUEST_CODE);
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener<ActivityReply.DataBean.ReplylistBean>() {
            @Override
            public void onItemClick(final int position,final ActivityReply.DataBean.ReplylistBean bean, View v) {
                // A tap on a row's option icon arrives with v set to that icon. Every other tap,
                // including one with a null view, opens the reply detail screen further down.
                if (v != null && v.getId() == R.id.ivOption) {

                    // Position 0 and null beans open no menu. The early return also keeps them
                    // from reaching the detail screen.
                    if (position <= 0 || null == bean) {
                        return;
                    }

                    PostReplyOptionDialog.create(getSupportFragmentManager()).
                            setCancelOutside(true).
                            setDimAmount(0.4f).
                            setViewListener(new ViewListener() {
                                @Override
                                public void bindView(View v, final BaseBottomDialog dialog) {
                                    v.findViewById(R.id.llDeleteAnswer).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            delReply(bean.getReplyid());
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            }).show();

                    return;
                }

                // Sends the adapter's full list of reply ids and this row's position along with
                // the reply's own fields. The post id and canDelePost are sent as well, so the
                // detail screen gets the current permission value.
                startActivityForResult(new Intent(ActivityDiscussDetailActivity.this, ActivityDiscussDetailReplyDetailActivity.class)
                                .putExtra("ID", mActivityID)
                                .putExtra("ReplyID", bean.getReplyid())
                                .putExtra("ReplyIDs", mAdapter.getReplyIDs())
                                .putExtra("position", position)
                                .putExtra("title", mTopic)
                                .putExtra("ReplyCount", mAdapter.getmReplyCount())
                                .putExtra("name", bean.getAdduser())
                                .putExtra("time", bean.getAddtime())
                                .putExtra("teacherMode",teacherMode)
                                .putExtra("canDelePost",canDelePost)
                                .putExtra("content", bean.getContent()),
                        REQUEST_CODE);
            }
        });

        // The title bar shows the topic only after the list has moved away from its top. At the
        // very top it is cleared, since the header row already shows the title.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (getScollYDistance() > 0) {
                    tvTitle.setText(mTopic);
                } else {
                    tvTitle.setText("");
                }
            }
        });
    }

    /**
     * 计算RecyclerView中Y轴上滚动的距离
     */
    public int getScollYDistance() {
        // Estimates the offset as position times the first visible row's height, minus that row's
        // top. For example, with row 2 first visible, rows 100 px tall and a top of -30, it
        // returns 2*100+30 = 230. The estimate is exact only when every row above is as tall as
        // the first visible one.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    /**
     * Sends the logged-in user name, the reply id and the device info. The JSON goes into the
     * parameter under "json" through addEncryptParameter. A JSONException from building it is only
     * printed, and then no request is sent.
     */
    private void delReply(String replyid){
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("ID", replyid);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));//设备信息
            parameter.addEncryptParameter("json", paramJson.toString());
            Call<BaseResult<String>> call = NetworkService.getInstance().getAPI().commonRequest("http://learning.example/books/mobile.zaction?command=delReply", parameter.getParameter());
            addToUiCallEnqueueCustom(call, this, true, new NetRequestListener() {
                @Override
                public void onRequestSuc(int code, int taskId, Response response) {

                    BaseResult<String> result = (BaseResult<String>) response.body();

                    // Any result of 1 shows the server's message. The list reloads only when that
                    // message matches the fixed reply-deletion success text exactly, so a
                    // different wording leaves the old list on screen.
                    if (result != null && 1 == result.getResult()) {
                        Toast.makeText(ActivityDiscussDetailActivity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
                        if(result.getMessage() != null &&"删除回复成功".equals(result.getMessage())){
                            getDetail();
                        }

                    }

                }

                @Override
                public void onRequestFail(int code, int taskId, String strToShow) {
                    Toast.makeText(ActivityDiscussDetailActivity.this,strToShow,Toast.LENGTH_SHORT).show();
                }
            }, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same request body as delReply, but with the post id in place of a reply id, and
     * sends it with the delPost command.
     */
    private void delPost(){
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("ID", mActivityID);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));//设备信息
            parameter.addEncryptParameter("json", paramJson.toString());
            Call<BaseResult<String>> call = NetworkService.getInstance().getAPI().commonRequest("http://learning.example/books/mobile.zaction?command=delPost", parameter.getParameter());
            addToUiCallEnqueueCustom(call, this, true, new NetRequestListener() {
                @Override
                public void onRequestSuc(int code, int taskId, Response response) {

                    BaseResult<String> result = (BaseResult<String>) response.body();

                    // The screen closes only on a result of 1 whose message matches the fixed
                    // post-deletion success text. RESULT_OK then tells the caller to reload its
                    // list of posts.
                    if (result != null && 1 == result.getResult()) {
                        Toast.makeText(ActivityDiscussDetailActivity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
                        if(result.getMessage() != null &&"删除帖子成功".equals(result.getMessage())){
                            setResult(RESULT_OK);
                            finish();
                        }

                    }

                }

                @Override
                public void onRequestFail(int code, int taskId, String strToShow) {
                    Toast.makeText(ActivityDiscussDetailActivity.this,strToShow,Toast.LENGTH_SHORT).show();
                }
            }, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // The same rule getDetail applies to the server's data: with parentid "0", for example
        // post id "57", infoId becomes "57". With parentid "12" it becomes "12".
        if (parentid != null && "0".equals(parentid)) {
            infoId = mActivityID;
        } else {
            infoId = parentid;
        }

        // A permitreply of "1" hides the reply button. Any other value, including null, shows it.
        if (mPermitreply != null&& "1".equals(mPermitreply)) {
            tvReply.setVisibility(View.GONE);
        } else {
            tvReply.setVisibility(View.VISIBLE);
        }

        tvTitle.setText("");
        // Draws the header from the intent values so the post appears before the network answer
        // arrives.
        mAdapter.setMainData(mTopic, mLogofile, mAddUser, mTime, mContent, mReplyCount,canDelePost);
        getDetail();
    }

    /**
     * Posts the user name, the post id and the device info to the postDetail command. Its success
     * callback replaces the header data and the reply list from the response.
     */
    private void getDetail() {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("ID", mActivityID);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));//设备信息
            parameter.addEncryptParameter("json", paramJson.toString());
            Call<ActivityReply> call = NetworkService.getInstance().getAPI().discussDetail("http://learning.example/books/mobile.zaction?command=postDetail", parameter.getParameter());
            addToUiCallEnqueueCustom(call, this, false, new NetRequestListener() {
                @Override
                public void onRequestSuc(int code, int taskId, Response response) {
                    // Called before the body is checked, so the pull-to-refresh header also closes
                    // when the body or its data is null.
                    ptrClassicFrameLayout.refreshComplete();
                    ActivityReply result = (ActivityReply) response.body();
                    if (result != null&&result.getData()!=null) {

                        ActivityReply.DataBean data = result.getData();
                        // The header is redrawn only when a reply list is present. Its reply count
                        // is that list's size, so with 3 replies the header receives "3".
                        if (data.getReplylist()!=null){
                            // Shows the real name when it is non-empty, and falls back to the
                            // author's user name otherwise.
                            if(data.getRealname()!=null&&!TextUtils.isEmpty(data.getRealname()))
                                mAddUser=data.getRealname();
                            else
                                mAddUser=data.getAdduser();

                            // Only the post's author gets canDelePost true. The value goes into
                            // the header data here and into the extras of the reply detail screen.
                            if(TextUtils.equals(data.getAdduser(),BaseApplication.getInstance().getLoginUserData().getUserName()))
                                canDelePost=true;
                            else
                                canDelePost=false;
                            mAdapter.setMainData(data.getTitle(), data.getLogofile(),mAddUser , data.getAddtime(), data.getContent(), "" + data.getReplylist().size(),canDelePost);
                        }

                        if (data.getParentid() == 0) {
                            infoId = data.getId() + "";
                        } else {
                            infoId = data.getParentid() + "";
                        }

                        // Runs even when getReplylist returned null, so the adapter gets whatever
                        // the response holds.
                        mAdapter.setData(data.getReplylist());
                    }
                }

                @Override
                public void onRequestFail(int code, int taskId, String strToShow) {
                    ptrClassicFrameLayout.refreshComplete();
                }
            }, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from either child screen marks the list as changed and reloads it. Other
        // result codes are ignored.
        if (REQUEST_CODE == requestCode && RESULT_OK == resultCode) {
            isNeedRefreshList = true;
            getDetail();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before the default back handling, so the screen that finishes still
        // carries RESULT_OK to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK && isNeedRefreshList) {
            setResult(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }
}
