/*
 * Shows one discussion post with its replies, and lets the user reply, delete replies or the post,
 * edit the post and open attached files. The post id and course and class context come from the
 * launching intent, or from the saved bundle after recreation; together they decide which id
 * replies attach to and feed the analytics statements. Loads go through the presenter's
 * getDetails, which the refresh control, reply and delete results, child-activity results and a
 * bus event all trigger. Successful changes call setResult(RESULT_OK) so the caller can reload its
 * list.
 */
package com.obnerio.course.activities.discuss;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.StringUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.control.PDFViewActivity;
import com.obnerio.course.R;
import com.obnerio.course.activities.discuss.adapter.DiscussDetailAdapter;
import com.obnerio.course.activities.discuss.bean.DiscussBean;
import com.obnerio.course.activities.discuss.bean.ReplyInfoBean;
import com.obnerio.course.activities.discuss.bean.ResBean;
import com.obnerio.course.activities.discuss.mvp.detail.DiscussDetailContract;
import com.obnerio.course.activities.discuss.mvp.detail.DiscussDetailPresenter;
import com.obnerio.course.activities.discuss.pop.ReplyBottomEdittextPop;
import com.obnerio.course.listener.OnItemClickListener;
import com.obnerio.course.widget.dialog.BaseBottomDialog;
import com.obnerio.course.widget.dialog.PostReplyOptionDialog;
import com.obnerio.course.widget.dialog.inteface.ViewListener;
import com.obnerio.database.service.UserService;
import com.obnerio.jxpt.xapi.XApiUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;

/**
 * Presenter calls drive the network work; results come back through the View methods showData,
 * delReplySuccess, delPostSuccess, sendReplySuccess, finishRefresh and openOfficeFile.
 */
public class DiscussDetailActivity extends BaseMvpActivity<DiscussDetailPresenter> implements DiscussDetailContract.View {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.bottomReplyGroup)
    Group bottomReplyGroup;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.im_course_info)
    ImageView imCourseInfo;
    @BindView(R.id.tvNoticeClick)
    TextView tvNoticeClick;

    /**
     * Id of the post on screen; every reload, post delete and child screen uses it.
     */
    private String mActivityID;
    private String mTopic;
    private String courseprivid;
    private String mCircleId;
    private String mAddUser;
    /**
     * Id that new replies are attached to: the post's own id when it is top-level, otherwise its
     * parent's id. Set first in initView, then overwritten by each showData.
     */
    private String infoId;
    private boolean teacherMode = false;

    private DiscussDetailAdapter adapter;
    private DiscussBean mDiscussBean;

    private String courseName;
    private String className;
    private String classMemberCount;
    private String teacherName;
    private String classId;
    private String courseId;
    /**
     * Built lazily on the first nested-reply tap and reused afterwards, so its send listener is
     * registered once.
     */
    private ReplyBottomEdittextPop replyBottomEdittextPop;
    /**
     * Reply currently being answered in the popup; the popup's listener reads it when Send is
     * pressed, not when the popup is created.
     */
    private ReplyInfoBean replyInfoBean;
    private final int REQUEST_CODE = 1001;
    private final int REQUEST_CODE_REPLY_DETAIL = 1002;
    private String linkBranchId;
    private String parentid;
    private String relationStudyName;
    /**
     * Adapter position of the last unread reply that mentions the user, or -1 while none has been
     * found.
     */
    private int notReadNoticeMe = -1;
    private boolean canDelePost = false;
    /**
     * Set after a child screen reports a change; on leaving, it makes back and the title arrow
     * return RESULT_OK.
     */
    private boolean isNeedRefreshList = false;
    private String courseItemPrivID;

    @Override
    protected DiscussDetailPresenter createPresenter() {
        return new DiscussDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_discuss_detail_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each field is read from the saved bundle when the activity is recreated, else from the
        // launching intent. The keys must match those written in onSaveInstanceState, or a
        // restored screen loses its context.
        NBSTraceEngine.startTracing(getClass().getName());
        if (savedInstanceState != null) {
            mActivityID = savedInstanceState.getString("ActivityID");
            mTopic = savedInstanceState.getString("Topic");
            courseprivid = savedInstanceState.getString("courseprivid");
            mCircleId = savedInstanceState.getString("circleId");
            teacherMode = savedInstanceState.getBoolean("teacherMode", false);
            parentid = savedInstanceState.getString("parentid");
            classId = savedInstanceState.getString("classId");
            courseId = savedInstanceState.getString("courseId");
            courseName = savedInstanceState.getString("courseName");
            className = savedInstanceState.getString("className");
            teacherName = savedInstanceState.getString("teacherName");
            classMemberCount = savedInstanceState.getString("classMemberCount");
            linkBranchId = savedInstanceState.getString("linkBranchId");
            relationStudyName = savedInstanceState.getString("relationStudyName");
            courseItemPrivID = savedInstanceState.getString("courseItemPrivID");
        } else {
            mActivityID = getIntent().getStringExtra("ActivityID");
            mTopic = getIntent().getStringExtra("Topic");
            courseprivid = getIntent().getStringExtra("courseprivid");
            mCircleId = getIntent().getStringExtra("circleId");
            teacherMode = getIntent().getBooleanExtra("teacherMode", false);
            parentid = getIntent().getStringExtra("parentid");
            classId = getIntent().getStringExtra("classId");
            courseId = getIntent().getStringExtra("courseId");
            courseName = getIntent().getStringExtra("courseName");
            className = getIntent().getStringExtra("className");
            teacherName = getIntent().getStringExtra("teacherName");
            classMemberCount = getIntent().getStringExtra("classMemberCount");
            linkBranchId = getIntent().getStringExtra("linkBranchId");
            relationStudyName = getIntent().getStringExtra("relationStudyName");
            courseItemPrivID = getIntent().getStringExtra("courseItemPrivID");
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ActivityID", mActivityID);
        outState.putString("Topic", mTopic);
        outState.putString("courseprivid", courseprivid);
        outState.putString("circleId", mCircleId);
        outState.putBoolean("teacherMode", teacherMode);
        outState.putString("parentid", parentid);
        outState.putString("classId", classId);
        outState.putString("courseId", courseId);
        outState.putString("courseName", courseName);
        outState.putString("className", className);
        outState.putString("teacherName", teacherName);
        outState.putString("classMemberCount", classMemberCount);
        outState.putString("linkBranchId", linkBranchId);
        outState.putString("relationStudyName", relationStudyName);
        outState.putString("courseItemPrivID", courseItemPrivID);
    }

    @Override
    protected void initView() {
        imCourseInfo.setVisibility(View.GONE);
        // A parentid of "0" marks a top-level post. Replies then go to the post itself; otherwise
        // they go to the parent thread.
        if (StringUtils.equals("0", parentid)) {
            infoId = mActivityID;
        } else {
            infoId = parentid;
        }
        tvTitle.setText("");

        // Only pull-to-refresh is used; there is no paging, so load-more is off.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new DiscussDetailAdapter();

        adapter.setmOnItemClickListener((position, bean, view) -> {
            if (view != null && view.getId() == R.id.tv_delete) {
                // Position 0 holds the post itself, set through setMainData, so only positions
                // above 0 are replies. delLevel 1 marks a top-level reply, and -1 fills the unused
                // nested position.
                if (position > 0 && bean != null) {
                    //删除回复
                    delReply(bean.getReplyid(), 1, position, -1);
                }
            } else {
                // Any other tap opens the reply detail screen for result. The adapter's reply id
                // list and count are passed along so that screen can step between replies; a
                // RESULT_OK from it triggers a reload in onActivityResult.
                startActivityForResult(new Intent(DiscussDetailActivity.this, ReplyDetailActivity.class)
                        .putExtra("ID", mActivityID)
                        .putExtra("ReplyID", bean.getReplyid())
                        .putExtra("ReplyIDs", adapter.getReplyIDs())
                        .putExtra("courseName", courseName)
                        .putExtra("position", position)
                        .putExtra("name", bean.getAdduser())
                        .putExtra("circleId", mCircleId)
                        .putExtra("infoId", infoId)
                        .putExtra("ReplyCount", adapter.getmReplyCount())
                        .putExtra("Courseprivid", courseprivid)
                        .putExtra("teacherMode", teacherMode)
                        .putExtra("canDelePost", canDelePost)
                        .putExtra("className", className)
                        .putExtra("classId", classId)
                        .putExtra("courseId", courseId)
                        .putExtra("teacherName", teacherName)
                        .putExtra("courseName", courseName)
                        .putExtra("classMemberCount", classMemberCount)
                        .putExtra("linkBranchId", linkBranchId)
                        .putExtra("mTopic",mTopic), REQUEST_CODE_REPLY_DETAIL);
            }
        });

        adapter.setOnOfficeFileClickListener(new OnItemClickListener<ResBean>() {
            @Override
            public void onItemClick(int position, ResBean bean, View view) {
                // Matching is exact and case-sensitive on the type string. PDFs open in-app; the
                // six office types are handed to the presenter, which answers through
                // openOfficeFile; anything else only shows an unsupported-format toast.
                if ("pdf".equals(bean.getFiletype())) {
                    Intent intent01 = new Intent(getContext(), PDFViewActivity.class);
                    intent01.putExtra("pdfName", bean.getName());
                    intent01.putExtra("pdfPath", bean.getPath());
                    intent01.putExtra("canAddAcountLog",false);
                    startActivity(intent01);
                } else if ("doc".equals(bean.getFiletype())
                        || "docx".equals(bean.getFiletype())
                        || "xls".equals(bean.getFiletype())
                        || "xlsx".equals(bean.getFiletype())
                        || "ppt".equals(bean.getFiletype())
                        || "pptx".equals(bean.getFiletype())) {
                    presenter.openOfficeFile(bean);
                } else {
                    showToast("暂不支持该格式的文件");
                }
            }
        });
        adapter.setDiscussListener(new DiscussDetailAdapter.DiscussListener() {
            @Override
            public void onSecondReplyDeleteClick(int firstLevelPos, int secondPos, ReplyInfoBean item, View view) {
                // The adapter passes -1 for both positions when the delete icon on the post itself
                // is tapped. Any other pair names a nested reply: firstLevelPos is the index in
                // the adapter data, secondPos the index in that reply's own list.
                if (firstLevelPos == -1 && secondPos == -1) {
                    //删除主题
                    AlertDialog.Builder builder = new AlertDialog.Builder(DiscussDetailActivity.this);
                    builder.setMessage("确定要删除当前讨论吗？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.delPost(mActivityID);
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                } else {
                    delReply(item.getReplyid(), 2, firstLevelPos, secondPos);
                }
            }

            @Override
            public void onDiscussEditClick() {
                // Started without a result code; a finished edit instead comes back as the
                // AddOrUpdateDiscussSuccess event handled in onEventBus. It reads mDiscussBean, so
                // it relies on showData having run once.
                startActivity(new Intent(DiscussDetailActivity.this, AddDiscussActivity.class)
                        .putExtra("Courseprivid", courseprivid)
                        .putExtra("circleId", mCircleId)
                        .putExtra("className", className)
                        .putExtra("classId", classId)
                        .putExtra("courseId", courseId)
                        .putExtra("teacherName", teacherName)
                        .putExtra("courseName", courseName)
                        .putExtra("classMemberCount", classMemberCount)
                        .putExtra("canRelateUnit", teacherMode)
                        .putExtra("isTeacherMode", teacherMode)
                        .putExtra("editMode", true)
                        .putExtra("canReply", "0".equals(mDiscussBean.getPermitReply()))
                        .putExtra("isHidden", "1".equals(mDiscussBean.getIsHidden()))
                        .putExtra("discussId", String.valueOf(mDiscussBean.getId()))
                        .putExtra("discussTitle", mDiscussBean.getTitle())
                        .putExtra("discussContent", mDiscussBean.getContent())
                        .putExtra("courseItemID", mDiscussBean.getCourseItemID())
                        .putExtra("courseItemName", mDiscussBean.getCourseItemName())
                        .putExtra("courseItemPrivID", courseItemPrivID)
                        .putExtra("linkBranchId", linkBranchId)
                );
            }

            @Override
            public void onSecondReplyClick(int firstLevelPos, ReplyInfoBean rplyInfoBean, View view) {
                // The tapped reply is stored before the popup opens because the Send listener
                // below is created only once and reads the field when pressed.
                replyInfoBean = rplyInfoBean;
                if (replyBottomEdittextPop == null) {
                    replyBottomEdittextPop = new ReplyBottomEdittextPop(DiscussDetailActivity.this);
                    replyBottomEdittextPop.setOnButtonClickListener(new ReplyBottomEdittextPop.OnButtonClickListener() {
                        @Override
                        public void onButtonCLick(String content) {
                            // Replies are sent to infoId, and the tapped reply's id and author are
                            // passed along as the one being answered.
                            presenter.sendReply(mCircleId, infoId, content, replyInfoBean.getReplyid(), replyInfoBean.getAdduser(), courseprivid);
                        }
                    });
                }
                new XPopup.Builder(getContext())
                        .moveUpToKeyboard(true)// 是否移动到软键盘上面
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onCreated() {
                            }

                            @Override
                            public void beforeShow() {
                                // The input hint names the person being answered: the real name
                                // when it is present, else the account name.
                                if (rplyInfoBean != null) {
                                    replyBottomEdittextPop.setEditHint(StringUtils.isEmpty(rplyInfoBean.getRealname()) ? rplyInfoBean.getAdduser() : rplyInfoBean.getRealname());
                                }
                            }

                            @Override
                            public void onShow() {
                                // The fixed bottom input is hidden while the popup input is
                                // showing and comes back on dismiss, so two inputs never show at
                                // once.
                                bottomReplyGroup.setVisibility(View.GONE);
                            }

                            @Override
                            public void onDismiss() {
                                bottomReplyGroup.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public boolean onBackPressed() {
                                // Returning false leaves back-press handling to the popup library.
                                return false;
                            }
                        })
                        .autoOpenSoftInput(false)
                        .hasShadowBg(false)
                        .asCustom(replyBottomEdittextPop)
                        .show();
            }
        });
        recyclerView.setAdapter(adapter);
        // Each pull reloads the post; finishRefresh stops the spinner afterwards.
        refreshLayout.setOnRefreshListener(refreshLayout -> presenter.getDetails(mActivityID));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The topic appears in the title bar once the list has scrolled at all, and clears
                // when it is back at the top.
                if (getScollYDistance() > 0) {
                    tvTitle.setText(mTopic);
                } else {
                    tvTitle.setText("");
                }
            }
        });

        // Shows the refresh spinner and fires the listener above, which performs the first load.
        refreshLayout.autoRefresh();
    }

    @Override
    public void showData(DiscussBean discussBean) {
        try {
            mDiscussBean = discussBean;
            // The display name prefers the real name and falls back to the account name.
            if (!StringUtils.isEmpty(discussBean.getRealname())) {
                mAddUser = discussBean.getRealname();
            } else {
                mAddUser = discussBean.getAdduser();
            }
            if ("1".equals(discussBean.getPermitReply())) {
                //禁止回复，隐藏回复输入框
                bottomReplyGroup.setVisibility(View.GONE);
            } else {
                bottomReplyGroup.setVisibility(View.VISIBLE);
            }
            //判断是否有删除权限
            if (StringUtils.equals(discussBean.getAdduser(), UserService.getInstance().getLoginUser().getUserName())) {
                imCourseInfo.setVisibility(View.VISIBLE);
            }
            if (StringUtils.equals(discussBean.getAdduser(), UserService.getInstance().getLoginUser().getUserName())) {
                canDelePost = true;
            } else {
                canDelePost = false;
            }
            // A missing read count shows as "0", giving a meta line such as the add time followed
            // by "  阅读：0".
            String readCount = StringUtils.isNullString(discussBean.getReadCount()) ? "0" : discussBean.getReadCount();
            // The reply count is passed as a string: 3 replies give "3", and a null list gives
            // "0".
            adapter.setMainData(discussBean.getTitle(), discussBean.getLogofile(), mAddUser, discussBean.getAddtime() + "  阅读：" + readCount, discussBean.getContent(), (discussBean.getReplylist() == null ? 0 : discussBean.getReplylist().size()) + "", canDelePost, discussBean.getReslist(),relationStudyName);
            // Recomputes infoId from the loaded data with the same rule as initView: parentid 0
            // means the post's own id.
            if (discussBean.getParentid() == 0) {
                infoId = discussBean.getId() + "";
            } else {
                infoId = discussBean.getParentid() + "";
            }
            //加载数据
            adapter.setData(discussBean.getReplylist());
            adapter.notifyDataSetChanged();
            //判断是否有@我的回复
            if (discussBean.getReplylist() != null && discussBean.getReplylist().size() > 0) {
                // The loop runs through the whole list, so the last match wins. Unread mentions at
                // indexes 1 and 4 leave notReadNoticeMe at 5, shifted by one for the post row at
                // position 0.
                for (int i = 0; i < discussBean.getReplylist().size(); i++) {
                    ReplyInfoBean replyInfoBean = discussBean.getReplylist().get(i);
                    // A reply counts as an unread mention when its read flag is "0" and its notice
                    // value is neither empty nor "0".
                    if ("0".equals(replyInfoBean.getReadflag()) && !StringUtils.isEmpty(replyInfoBean.getReplyNotice()) && !StringUtils.equals("0", replyInfoBean.getReplyNotice())) {
                        //有@我的回复
                        tvNoticeClick.setVisibility(View.VISIBLE);
                        //获取@我的回复在列表中的位置
                        notReadNoticeMe = i + 1;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while binding is printed and dropped, so the screen keeps whatever was
            // bound before it.
            e.printStackTrace();
        }
    }

    @Override
    public void delReplySuccess(int delLevel, int firstLevelPos, int secondPos) {
        // Any successful delete marks the caller's list as stale.
        setResult(RESULT_OK);
        // A nested reply is removed from the local data without a reload. The row is rebound with
        // the "refreshSecondReply" payload at firstLevelPos + 1, because position 0 is the post.
        // For example, a nested reply under data index 2 rebinds adapter row 3.
        if (delLevel == 2 && firstLevelPos != -1 && secondPos != -1) {
            //二级回复删除成功
            adapter.getmData().get(firstLevelPos).getReplylist().remove(secondPos);
            adapter.notifyItemChanged(firstLevelPos + 1,"refreshSecondReply");
        } else {
            //刷新主题数据
            presenter.getDetails(mActivityID);
        }
    }

    @Override
    public void delPostSuccess() {
        // Closes the screen after the post is deleted; RESULT_OK tells the caller to drop it from
        // its list.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void sendReplySuccess(String resultMsg, String replyId) {
        // Clears the reply target so a later popup never reuses it, then closes the popup.
        replyInfoBean = null;
        if (replyBottomEdittextPop != null) {
            replyBottomEdittextPop.dismiss();
        }
        //活动行xApi
        XApiUtil.postXapi("Commented", "回复了帖子", "post", String.format("%s/%s/%s/%s", courseId, classId, mActivityID, replyId),
                mTopic, courseName, classId, courseId,
                courseName, className, classMemberCount,
                teacherName, null, null, null, null, linkBranchId,null,null);
        // After the xAPI statement, whose object id has the form courseId/classId/postId/replyId,
        // the post is reloaded to show the new reply.
        setResult(RESULT_OK);
        presenter.getDetails(mActivityID);
    }

    @Override
    public void finishRefresh() {
        // Guarded against a call arriving when the view is no longer bound.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void openOfficeFile(File file) {
        Intent intent;
        // A view intent with read permission on a content URI from the app's FileProvider
        // authority, so the external office app can open the file.
        intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = FileProvider.getUriForFile(BaseApplication.getApplication(), "com.rw.learning.fileprovider", file);


        // The MIME type is chosen from the file name suffix: doc and docx become msword, xls and
        // xlsx ms-excel, ppt and pptx ms-powerpoint.
        if (file.getName().endsWith("doc") || file.getName().endsWith("docx")) {
            intent.setDataAndType(uri, "application/msword");
        } else if (file.getName().endsWith("xls") || file.getName().endsWith("xlsx")) {
            intent.setDataAndType(uri, "application/vnd.ms-excel");
        } else if (file.getName().endsWith("ppt") || file.getName().endsWith("pptx")) {
            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        }
        // When no installed app handles the type, the same unsupported-format toast is shown
        // instead of crashing.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("暂不支持该格式的文件");
        }
    }


    @OnClick({R.id.title_back, R.id.inputBg, R.id.im_course_info, R.id.tvNoticeClick})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.title_back:
                // Back in the title bar returns RESULT_OK only if a child screen changed
                // something.
                if (isNeedRefreshList) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.inputBg:
                // The add screen opens in reply mode against infoId; a RESULT_OK under
                // REQUEST_CODE reloads the post and sends the commented statement.
                startActivityForResult(new Intent(DiscussDetailActivity.this, AddDiscussActivity.class)
                        .putExtra("infoId", infoId)
                        .putExtra("circleId", mCircleId)
                        .putExtra("courseId", courseId)
                        .putExtra("isReply", true)
                        .putExtra("isTeacherMode", teacherMode)
                        .putExtra("Courseprivid", courseprivid)
                        .putExtra("className", className)
                        .putExtra("classId", classId)
                        .putExtra("teacherName", teacherName)
                        .putExtra("classMemberCount", classMemberCount)
                        .putExtra("linkBranchId", linkBranchId), REQUEST_CODE);
                break;
            case R.id.im_course_info:
                //删除主题
                PostReplyOptionDialog.create(getSupportFragmentManager())
                        .setCancelOutside(true)
                        .setDimAmount(0.4f)
                        .setViewListener(new ViewListener() {
                            @Override
                            public void bindView(View v, BaseBottomDialog dialog) {
                                TextView textName = v.findViewById(R.id.text_name);
                                textName.setText(R.string.str_delete_post);
                                v.findViewById(R.id.llDeleteAnswer).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        // Deletes the shown post by its own id, not by infoId,
                                        // which is its parent's id when it has one.
                                        presenter.delPost(mActivityID);
                                        dialog.dismiss();
                                        NBSActionInstrumentation.onClickEventExit();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                            }
                        })
                        .show();
                break;
            case R.id.tvNoticeClick:
                // Jumps to the last unread mention found by showData and hides the hint; it does
                // nothing while none was found.
                if (notReadNoticeMe != -1) {
                    tvNoticeClick.setVisibility(View.GONE);
                    recyclerView.scrollToPosition(notReadNoticeMe);
                }
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 获取RecyclerView在Y轴的滚动距离
     */
    private int getScollYDistance() {
        int position = 0;
        int itemHeight;
        int scollY = 0;
        // Estimates the scroll offset by treating each row above as tall as the first visible one.
        // For example, first visible position 2, height 300 and top -120 give 2*300 + 120 = 720.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        itemHeight = firstVisiableChildView.getHeight();
        scollY = (position) * itemHeight - firstVisiableChildView.getTop();
        return scollY;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back behaves like the title arrow: result OK only if a child screen changed
        // data.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            //按back键
            if (isNeedRefreshList) {
                setResult(RESULT_OK);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply added through the add screen reloads the post, flags the caller's list as stale
        // and sends a commented statement. Its object id has no reply id: courseId/classId/postId.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            presenter.getDetails(mActivityID);
            isNeedRefreshList = true;
            //活动行xApi
            XApiUtil.postXapi("Commented", "回复了帖子", "post", String.format("%s/%s/%s", courseId, classId, mActivityID),
                    mTopic, courseName, classId, courseId,
                    courseName, className, classMemberCount,
                    teacherName, null, null, null, null, linkBranchId,null,null);
        }else if (requestCode == REQUEST_CODE_REPLY_DETAIL && resultCode == RESULT_OK){
            //刷新主题数据
            presenter.getDetails(mActivityID);
            // Changes made on the reply detail screen only reload the post and flag the caller's
            // list.
            isNeedRefreshList = true;
        }
    }

    /**
     * 删除回复
     */
    private void delReply(String delReplyId, int delLevel, int firstLevelPos, int secondPos) {
        // Asks for confirmation first; the presenter gets the level and positions back unchanged,
        // so delReplySuccess knows whether to patch locally or reload.
        AlertDialog.Builder builder = new AlertDialog.Builder(DiscussDetailActivity.this);
        builder.setMessage("确定要删除回复吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.delReply(delReplyId, delLevel, firstLevelPos, secondPos);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        // Returning from the edit flow started in onDiscussEditClick arrives here as an event;
        // autoRefresh reloads through the refresh listener.
        if ("AddOrUpdateDiscussSuccess".equals(event.getAction())) {
            //新增或编辑讨论成功
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected boolean keyboardEnable() {
        return true;
    }

    @Override
    public void onRestart() {
        // The agent's begin and end hooks surround the super call so the lifecycle step is timed.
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
        // The agent is told that the activity started before the base class runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // The agent is told that the activity stopped before the base class runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    protected boolean regEvent() {
        return true;
    }
}
