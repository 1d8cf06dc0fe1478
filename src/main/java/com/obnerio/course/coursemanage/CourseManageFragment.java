/*
 * Lists the coursewares of one course package in a paged, searchable, expandable RecyclerView, for
 * either a teacher or a student. initView wires the adapter and the refresh and load-more
 * listeners. Those call the presenter with pageIndex and queryStr, and the presenter answers
 * through showData, showDataError and finishRefresh, which all work on the shared mData list.
 * Clicks lead to openDialog, openVideo, openExam, browseResource and the relation helpers, and
 * download progress arrives on the event bus to update rows in place. Methods marked
 * @NeedsPermission run only through the generated dispatcher's WithCheck calls.
 * onRequestPermissionsResult must forward results to that dispatcher. Pictures go through capture
 * or gallery, then onActivityResult, then a UCrop step, then AddPictureActivity.
 */
package com.obnerio.course.coursemanage;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.constraint.Group;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.KeyboardUtils;
import com.elnelio.common.utils.StringUtils;
import com.lxj.xpopup.XPopup;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.orhanobut.logger.Logger;
import com.obnerio.control.ExamOrImageTextDownloadActivity;
import com.obnerio.control.PDFViewActivity;
import com.obnerio.control.PicFullScreenActivity;
import com.obnerio.control.VideoPlayerActivity;
import com.obnerio.control.bean.ImageBean;
import com.obnerio.course.R;
import com.obnerio.course.R2;
import com.obnerio.course.activities.discuss.DiscussDetailActivity;
import com.obnerio.course.common.GifSizeFilter;
import com.obnerio.course.common.Glide4Engine;
import com.obnerio.course.common.SharedPreferencesUtil;
import com.obnerio.course.common.StatisticsLogUtil;
import com.obnerio.course.common.Util;
import com.obnerio.course.common.wrapper.AbstractExpandableAdapterItemWrapper;
import com.obnerio.course.coursemanage.adapter.CourseManageAdapter;
import com.obnerio.course.coursemanage.bean.BrowseResourceInfo;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.coursemanage.bean.DiscussItemBean;
import com.obnerio.course.coursemanage.bean.RefreshCountEventBean;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.coursemanage.mvp.coursemanage.CourseManageContract;
import com.obnerio.course.coursemanage.mvp.coursemanage.CourseManagePresenter;
import com.obnerio.course.coursemanage.pop.AddCoursewarePop;
import com.obnerio.course.courseware.addpicture.AddPictureActivity;
import com.obnerio.course.courseware.soundrecord.SoundRecordActivity;
import com.obnerio.course.widget.dialog.BaseBottomDialog;
import com.obnerio.course.courseware.relation.LookRelationDocActivity;
import com.obnerio.course.courseware.relation.RelationDocActivity;
import com.obnerio.course.courseware.study.AddCoursewareActivity;
import com.obnerio.course.courseware.study.CoursewareEditActivity;
import com.obnerio.course.courseware.study.AddExamActivity;
import com.obnerio.course.courseware.study.RelationResActivity;
import com.obnerio.course.courseware.textbook.AddWordTextbookActivity;
import com.obnerio.course.courseware.textbook.LookRelationTextbookActivity;
import com.obnerio.course.releasecourse.adapter.DiscussItem;
import com.obnerio.course.widget.AudioPlayControlView;
import com.obnerio.course.widget.dialog.CommonBottomDialog;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.database.entities.DownloadPptInfo;
import com.obnerio.database.service.UserService;
import com.obnerio.download.DownloadPptEvent;
import com.obnerio.jxpt.xapi.XApiUtil;
import com.obnerio.jxpt.xapi.bean.XApiBean;
import com.obnerio.shop.GoodsDetailActivity;
import com.obnerio.shop.ModelDownloadActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zaihuishou.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.zaihuishou.expandablerecycleradapter.viewholder.BaseAdapterItem;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 课程包管理
 */
@RuntimePermissions
public class CourseManageFragment extends BaseMvpFragment<CourseManagePresenter> implements CourseManageContract.View {
    /**
     * Codes for the rows of the action sheet built in openDialog. openDialog appends them to
     * showList in a fixed order: edit, sound, remove-from-group, remove, delete-download,
     * download, publish. Each action's row is its index in that list, found with indexOf, so the
     * numbers only need to be distinct; their size never picks a row.
     */
    private static final int SHOW_EDIT = 0x01;
    private static final int SHOW_SOUND = 0x02;
    private static final int SHOW_REMOVE_GROUP = 0x03;
    private static final int SHOW_REMOVE = 0x04;
    private static final int SHOW_REMOVE_DOWNLOAD = 0x05;
    private static final int SHOW_DOWNLOAD = 0x06;
    private static final int SHOW_PUBLISH = 0x07;
    /**
     * 添加资源回调
     */
    private static final int REQUEST_ADD_COURSEWARE_CODE = 0x03e9;
    /**
     * 答题回调
     */
    static final int REQUEST_ANSWER_EXAM = 0x03ea;
    /**
     * 课件排序回调
     */
    private static final int REQUEST_SORT_CODE = 1005;
    /**
     * 回调编辑状态
     */
    static final int REQUEST_EDIT_STUDY_CODE = 0x03ee;
    /**
     * 调用系统相册-选择图片
     */
    private static final int REQUEST_CODE_CHOOSE = 1007;
    /**
     * 调用相机拍摄图片
     */
    private static final int REQUEST_CODE_CAMERA = 1008;
    /**
     * Prefix for the image files named through presenter.createImagePath. A camera file is
     * APP_NAME + DATE and a crop target is APP_NAME + "_crop_" + DATE. The UCrop branch of
     * onActivityResult rebuilds the crop name as "learning_crop_" + DATE, which is the same string
     * because this constant is "learning".
     */
    public static final String APP_NAME = "learning";
    /**
     * Views injected by the binding library using R2 ids. They are usable only after the base
     * class has bound the layout, that is, from initView on.
     */
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.coursePackName)
    AutoCompleteTextView searchInput;
    @BindView(R2.id.im_clear)
    ImageView imClear;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.groupEmpty)
    Group groupEmpty;
    @BindView(R2.id.btnSearch)
    ImageView btnSearch;
    @BindView(R2.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R2.id.groupAddCourseware)
    Group groupAddCourseware;
    /**
     * Built once in initView over mData. Every change made here to mData is followed by a notify
     * call on this adapter.
     */
    CourseManageAdapter adapter;
    private SimpleExoPlayer audioPlayer;
    private Dialog audioDialog;
    private AudioPlayControlView audioView;
    private DefaultDataSourceFactory defaultDataSourceFactory;
    /**
     * Top-level rows of the list, holding groups, single items and, after the last page, a footer
     * bean. Group children live in each group's getGroupDetail list, not directly in mData.
     */
    List<CoursewareBean> mData = new ArrayList<>();
    /**
     * Context strings passed to almost every launched screen. courseBranchId is not in the
     * arguments; it is filled from the first showData call that brings a non-empty linkBranchId.
     */
    String courseId, courseprivid, classId, courseName, className, teacherName, classMemberCount, mCoursetype, courseBranchId;
    private String circleid;
    /**
     * The field defaults differ from the defaults used in onCreate, which reads all three with
     * true when a key is missing. Teacher-with-manager mode shows the add group and the full
     * action sheet.
     */
    boolean isTeacherMode = false, isHaveManager = true, isCreator = true;
    /**
     * This course's position in the caller's list. It is sent in updateModifyAdd and in the
     * unread-count events so the caller can update the right entry, and stays -1 when not
     * supplied.
     */
    private int coursePosition = -1;
    private AddCoursewarePop addCoursewarePop;
    /**
     * Parent row and item id remembered by openPicture and opentakeVideo. The UCrop result step
     * later forwards them to AddPictureActivity as parentIndex and courseItemId.
     */
    int relationPostion = -1;
    String clickCourseItemId = "";
    /**
     * Timestamp shared by the capture, pick and crop steps to name files. It must stay unchanged
     * between starting UCrop and handling its result, or the path given to AddPictureActivity
     * would not match the crop output.
     */
    public String DATE = "";
    /**
     * Target file of the camera intent. It is written to the saved state and restored in onCreate,
     * so it survives a recreation while the camera app is in front.
     */
    private String cameraPath;
    /**
     * isRefresh tells showData to clear mData before appending. isLoadMore tells it and
     * showDataError that the reply belongs to a load-more request.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * Zero-based page requested from the presenter. Refresh resets it to 0, load-more increments
     * it before the request, and a failed load-more takes it back.
     */
    private int pageIndex = 0;
    /**
     * Id returned by StatisticsLogUtil.saveStatisticsLog when an audio dialog opens in student
     * mode. It is passed back on dismiss together with the end time.
     */
    private long logId = -1;
    /**
     * Active search text, or null for no filter. It is set only by the search actions, cleared by
     * the clear button or by emptying the field, and sent with every list request.
     */
    private String queryStr = null;

    @Override
    protected CourseManagePresenter createPresenter() {
        return new CourseManagePresenter();
    }

    /**
     * Packs the arguments read by onCreate. courseId is stored with putSerializable but read with
     * getString, which works because the stored value is a String. The course type goes under the
     * key "Coursetype".
     */
    public static final CourseManageFragment newInstance(String courseId, String courseprivid, String classId,
                                                         String courseName, boolean isTeacherMode,
                                                         boolean isHaveManager, boolean isCreator,
                                                         String className, String teacherName,
                                                         String classMemberCount, String coursestype,
                                                         int coursePosition, String circleid) {
        CourseManageFragment fragment = new CourseManageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseId", courseId);
        bundle.putString("courseprivid", courseprivid);
        bundle.putString("circleid", circleid);
        bundle.putString("classId", classId);
        bundle.putString("courseName", courseName);
        bundle.putBoolean("isTeacherMode", isTeacherMode);
        bundle.putBoolean("isHaveManager", isHaveManager);
        bundle.putBoolean("isCreator", isCreator);
        bundle.putString("className", className);
        bundle.putString("teacherName", teacherName);
        bundle.putString("classMemberCount", classMemberCount);
        bundle.putString("Coursetype", coursestype);
        bundle.putInt("coursePosition", coursePosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state is preferred over the arguments because it also carries cameraPath, which
        // the arguments never hold. Both branches read the same keys as newInstance and
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getString("courseId");
            courseprivid = savedInstanceState.getString("courseprivid");
            classId = savedInstanceState.getString("classId");
            circleid = savedInstanceState.getString("circleid");
            className = savedInstanceState.getString("className");
            courseName = savedInstanceState.getString("courseName");
            mCoursetype = savedInstanceState.getString("Coursetype");
            classMemberCount = savedInstanceState.getString("classMemberCount");
            coursePosition = savedInstanceState.getInt("coursePosition", -1);
            teacherName = savedInstanceState.getString("teacherName");
            cameraPath = savedInstanceState.getString("cameraPath");
            // Missing boolean keys fall back to true, so a bundle without them gives the
            // teacher-with-manager view.
            isTeacherMode = savedInstanceState.getBoolean("isTeacherMode", true);
            isHaveManager = savedInstanceState.getBoolean("isHaveManager", true);
            isCreator = savedInstanceState.getBoolean("isCreator", true);
        } else {
            courseId = getArguments().getString("courseId");
            classId = getArguments().getString("classId");
            circleid = getArguments().getString("circleid");
            className = getArguments().getString("className");
            courseName = getArguments().getString("courseName");
            mCoursetype = getArguments().getString("Coursetype");
            teacherName = getArguments().getString("teacherName");
            courseprivid = getArguments().getString("courseprivid");
            coursePosition = getArguments().getInt("coursePosition", -1);
            classMemberCount = getArguments().getString("classMemberCount");
            isTeacherMode = getArguments().getBoolean("isTeacherMode", true);
            isHaveManager = getArguments().getBoolean("isHaveManager", true);
            isCreator = getArguments().getBoolean("isCreator", true);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_courseware_manage_layout;
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    protected void initView() {
        // The add-courseware controls appear only when both teacher mode and manager rights are
        // set. Otherwise the group keeps the visibility set in the layout.
        if (isTeacherMode && isHaveManager)
            groupAddCourseware.setVisibility(View.VISIBLE);
        // Load-more starts off. showData turns it on only when a page comes back full, 50 items,
        // so an empty or short first page never offers more.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(true);
        // The content is blocked while a refresh or load is running, so the user cannot tap rows
        // whose positions are about to change when mData is cleared or appended.
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the mode flags plus the presenter's isNumeral check on the course type,
        // which decides how rows are shown.
        adapter = new CourseManageAdapter(mData, isTeacherMode, isHaveManager, presenter.isNumeral(mCoursetype), mCoursetype);
        // Mirrors the adapter's expand and collapse state into the bean at that position in mData,
        // so the flag stays on the data and not only in the views.
        adapter.setExpandCollapseListener(new BaseExpandableAdapter.ExpandCollapseListener() {
            @Override
            public void onListItemExpanded(int position) {
                mData.get(position).setExpanded(true);
            }

            @Override
            public void onListItemCollapsed(int position) {
                mData.get(position).setExpanded(false);
            }
        });
        // Opens the discussion detail. linkBranchId is the logged-in user's branch in teacher mode
        // and courseBranchId otherwise. The reply count is then reset to "0" and the row rebound,
        // so the badge clears without a reload.
        adapter.setOnDiscussCellClickListener(new DiscussItem.OnDiscussCellClickListener() {
            @Override
            public void onDiscussClick(int position, DiscussItemBean item) {
                EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                startActivity(new Intent(getContext(), DiscussDetailActivity.class)
                        .putExtra("ActivityID", item.getInfoid())
                        .putExtra("Topic", item.getTitle())
                        .putExtra("courseId", courseId)
                        .putExtra("courseprivid", courseprivid)
                        .putExtra("courseName", courseName)
                        .putExtra("circleId", circleid)
                        .putExtra("classId", classId)
                        .putExtra("teacherMode", isTeacherMode)
                        .putExtra("teacherName", teacherName)
                        .putExtra("relationStudyName", item.getRelationStudyName())
                        .putExtra("courseItemPrivID", item.getCourseItemPrivID())
                        .putExtra("className", className)
                        .putExtra("classMemberCount", classMemberCount)
                        .putExtra("linkBranchId", isTeacherMode ? UserService.getInstance().getLoginUser().getBranchId() : courseBranchId)
                );
                item.setReplycount("0");
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onDiscussDelete(int position, DiscussItemBean item) {

            }
        });
        //课件点击事件回调
        adapter.setOnCellClickListener(new CourseManageClickListener(this));
        //资源打开事件回调
        adapter.setOnResourceCellClickListener(new CourseManageFragment$4(this));
        // Change animations are turned off right after the adapter is attached. The many
        // notifyItemChanged calls from download progress and read-state updates then rebind rows
        // without a fade.
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Every full reload goes through this listener, whether from a pull, autoRefresh or a
        // search. It resets to page 0 and sets isRefresh so showData replaces mData instead of
        // appending. The student request also sends courseprivid.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            isRefresh = true;
            pageIndex = 0;
            if (isTeacherMode)
                presenter.getCousewareList(courseId, pageIndex, queryStr);
            else
                presenter.getStudentCoursewareList(courseId, courseprivid, pageIndex, queryStr);
        });
        // Increments pageIndex before the request. If the request fails, showDataError takes it
        // back so the next load-more asks for the same page again. Example: pages 0 and 1 are
        // loaded, a load-more for page 2 fails, pageIndex returns to 1, and the next pull asks for
        // 2 again.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pageIndex += 1;
                isRefresh = false;
                isLoadMore = true;
                if (isTeacherMode)
                    presenter.getCousewareList(courseId, pageIndex, queryStr);
                else
                    presenter.getStudentCoursewareList(courseId, courseprivid, pageIndex, queryStr);
            }
        });
        //第一次进去刷新页面
        refreshLayout.autoRefresh();
        // Asks for the user's package subject with a role string, "Teacher" in teacher mode and
        // "Common" otherwise.
        presenter.getUserPackageSubject(courseId, isTeacherMode ? "Teacher" : "Common");
        // Handles the keyboard's search key. Other editor actions return false so the default
        // handling goes on.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            boolean isSuccess = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String queryText = searchInput.getText().toString();
                KeyboardUtils.hideKeyboard(mContext, searchInput);
                searchInput.clearFocus();

                // A search runs only when the text differs from queryStr and is not blank.
                // Repeating the same search, or entering only spaces, does nothing. The stored
                // query keeps the untrimmed text, so "a " and "a" are different searches.
                if (!queryText.equals(queryStr) && !TextUtils.isEmpty(queryText.trim())) {
                    queryStr = queryText;
                    refreshLayout.autoRefresh();
                    isSuccess = true;
                }
            }

            return isSuccess;
        });
        // Same rule as the keyboard search, but the click is tracked whether or not a search
        // starts.
        btnSearch.setOnClickListener((view) -> {
            String queryText = searchInput.getText().toString();
            KeyboardUtils.hideKeyboard(mContext, searchInput);
            searchInput.clearFocus();

            if (!queryText.equals(queryStr) && !TextUtils.isEmpty(queryText.trim())) {
                queryStr = queryText;
                refreshLayout.autoRefresh();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Emptying the field only clears queryStr and hides the clear icon; it does not
            // reload. The next refresh or load-more then runs unfiltered, while the clear button
            // resets and reloads at once.
            @Override
            public void afterTextChanged(final Editable editable) {
                if (StringUtils.isEmpty(editable.toString())) {
                    queryStr = null;
                    imClear.setVisibility(View.GONE);
                } else {
                    imClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Bottom sheet offering camera or gallery. The choices run through the permission dispatcher,
     * camera permission for takePicture and storage permission for selectPicture. The gallery
     * choice passes (null, false, -999), the only arguments selectPicture treats as a gallery
     * pick.
     */
    final void showSelectOrTakePictureDialog() {
        CommonBottomDialog.create(getFragmentManager())
                .setCancelOutside(true)
                .setDimAmount(0.4f)
                .setLayoutRes(R.layout.dialog_take_or_select_picture)
                .setViewListener((v, dialog) -> {
                    v.findViewById(R.id.tvClose).setOnClickListener(v12 -> {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v12);
                    });

                    v.findViewById(R.id.tvTakePicture).setOnClickListener(v1 -> {
                        CourseManageFragmentPermissionsDispatcher.takePictureWithCheck(this);
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                    });

                    v.findViewById(R.id.tvSelectPicture).setOnClickListener(v13 -> {
                        CourseManageFragmentPermissionsDispatcher.selectPictureWithCheck(this, null, false, -999);
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v13);
                    });
                })
                .show();
    }

    /**
     * 未购买，弹框提示
     */
    final void goToBuy(String eisbn) {
        // A one-button notice; nothing is opened after it. browseResource returns right after
        // calling this when the textbook check fails.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage(getString(R.string.jxpt_not_have_textbook_eisbn));
        dialog.setNegativeButton(R.string.jxpt_textbook_ikown, (dialog1, which) -> {
            dialog1.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialog1, which);
        });
        dialog.create().show();
    }

    //接口回调成功更新列表
    @Override
    public void showData(List<CoursewareBean> result, String filterString, String linkBranchId) {
        // A refresh reply replaces the list: mData is cleared here, just before the new page is
        // appended, so the old rows stay on screen until the answer arrives.
        if (isRefresh) {
            isRefresh = false;
            mData.clear();
        }

        // The branch id is adopted only once, from the first reply that carries one. It is also
        // broadcast so other screens can pick it up, and later replies cannot overwrite it.
        if (StringUtils.isEmpty(courseBranchId) && !StringUtils.isEmpty(linkBranchId)) {
            courseBranchId = linkBranchId;
            EventBusUtils.sendEvent(new Event<>("eventRefreshBranshId", linkBranchId));
        }

        // Raw beans are first converted by the presenter with the course and class context, and
        // only the converted list is appended.
        if (result != null && result.size() > 0) {
            List<CoursewareBean> lists = presenter.changeCoursewareBeans(result, courseId, courseprivid, classMemberCount, classId, courseName, teacherName, isTeacherMode);
            mData.addAll(lists);

            // A page of fewer than 50 items is treated as the last one. Load-more is turned off
            // and a footer bean with resourcetype 999 is appended. Example: 120 items arrive as
            // 50, 50 and 20; the third page turns load-more off and adds the footer. If the last
            // page holds exactly 50, load-more stays on, the next reply is empty, and the else
            // branch turns it off without a footer.
            if (result.size() < 50) {//加载完全部数据
                refreshLayout.setEnableLoadMore(false);
                if (mData != null && mData.size() > 0) {
                    CoursewareBean coursewareBean = new CoursewareBean();
                    coursewareBean.setResourcetype(999);
                    mData.add(coursewareBean);
                }
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
            groupEmpty.setVisibility(View.GONE);
        } else {
            // An empty reply to a refresh shows the empty state, with a search text when a query
            // is active and a role-specific text otherwise. An empty reply to a load-more keeps
            // the rows and only turns load-more off.
            if (!isLoadMore) {
                refreshLayout.setEnableLoadMore(false);

                groupEmpty.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(queryStr)) {
                    if (isTeacherMode) {
                        tvEmpty.setText(R.string.no_course_manager_teacher);
                    } else {
                        tvEmpty.setText(R.string.no_course_manager_student);
                    }
                } else {
                    tvEmpty.setText(R.string.no_search_course);
                }
            } else {
                if (result == null || result.size() == 0)
                    refreshLayout.setEnableLoadMore(false);
            }
        }
        // The flag is reset only after both branches have read it. It has to stay set through the
        // empty-reply check above.
        if (isLoadMore) {
            isLoadMore = false;
        }
        // A full rebind, because a reply may both clear and append rows and may add or move the
        // footer.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getGoodsIDSuccess(String goodsID) {
        // 跳转到购买详情
        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
        startActivity(new Intent(getContext(), GoodsDetailActivity.class)
                .putExtra("id", goodsID)
                .putExtra("isTextbook", true));
    }

    @Override
    public void showDataError() {
        // Only a load-more failure takes back the page increment, never below 0. A failed refresh
        // leaves isRefresh set, so the next successful reply still clears mData first.
        if (isLoadMore) {
            isLoadMore = false;
            if (pageIndex >= 1) {
                pageIndex -= 1;
            }
        }
    }

    @Override
    public void removeCourseItemResSuccess(int position) {
        // Removes a child resource row once the presenter confirms the server-side removal.
        adapter.removedItem(position);
    }

    //界面上删除资源
    @Override
    public void removeCoursewareSuccess(int position) {
        // The bean is read before the row is removed, because the presenter's file deletion and
        // the group bookkeeping below both need it. deleteGroupFile is true, so deleteFileSuccess
        // will not rebind this position again.
        CoursewareBean coursewareBean = mData.get(position);
        presenter.deleteFile(coursewareBean, courseId, true, position);
        int index = -1;
        // For an item inside a group, it is removed from the parent's groupDetail and the parent's
        // count for its type goes down by one. Example: a ppt under the group at index 3 with
        // pptCount 2 leaves pptCount 1, and row 3 is rebound after the removal.
        if (coursewareBean.isInGroup()) {
            index = coursewareBean.getParentIndex();
            mData.get(index).getGroupDetail().remove(coursewareBean);
            if (coursewareBean.getResourcetype() == 0) {//ppt
                int pptCount = mData.get(index).getPptCount();
                mData.get(index).setPptCount(pptCount - 1);
            } else if (coursewareBean.getResourcetype() == 1) {//exam
                int examCount = mData.get(index).getExamCount();
                mData.get(index).setExamCount(examCount - 1);
            } else if (coursewareBean.getResourcetype() == 2) {//activity
                int activeCount = mData.get(index).getActiveCount();
                mData.get(index).setActiveCount(activeCount - 1);
            }
        }
        adapter.removedItem(position);
        if (index != -1) {
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void finishRefresh() {
        // Ends both the refresh and the load-more indicators whichever one was running. The null
        // check skips the call when the views are no longer bound.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Clear button and add button. The instrumentation enter and exit calls bracket the whole
     * handler and must stay paired.
     */
    @OnClick({R2.id.im_clear, R2.id.addCourseware})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.im_clear) {
            // Clearing resets the text and the query and reloads at once. The text watcher alone
            // would not reload.
            searchInput.setText("");
            queryStr = null;
            refreshLayout.autoRefresh();
        } else if (id == R.id.addCourseware) {
            // The add popup is built once and reused. Its listener dismisses it first, then starts
            // the screen for the tapped entry. All entries use REQUEST_ADD_COURSEWARE_CODE, so any
            // one that returns OK reloads the list.
            if (addCoursewarePop == null) {
                addCoursewarePop = new AddCoursewarePop(getActivity());
                addCoursewarePop.setOnButtonClickListener(view1 -> {
                    int id1 = view1.getId();

                    if (addCoursewarePop != null) {
                        addCoursewarePop.dismiss();
                    }

                    if (id1 == R.id.click_courseware) {//课件
                        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                        Intent intent = new Intent(getActivity(), AddCoursewareActivity.class);
                        intent.putExtra("courseId", courseId);
                        intent.putExtra("isCreator", isCreator);
                        startActivityForResult(intent, REQUEST_ADD_COURSEWARE_CODE);
                    } else if (id1 == R.id.click_paper) {//测试
                        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                        Intent intent = new Intent(getActivity(), AddExamActivity.class);
                        intent.putExtra("courseId", courseId);
                        startActivityForResult(intent, REQUEST_ADD_COURSEWARE_CODE);
                    } else if (id1 == R.id.click_active) {//教材
                        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                        Intent intent = new Intent(getActivity(), AddWordTextbookActivity.class);
                        intent.putExtra("courseId", courseId);
                        startActivityForResult(intent, REQUEST_ADD_COURSEWARE_CODE);
                    } else if (id1 == R.id.click_video) {//视频
                        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                        Intent intent = new Intent(getActivity(), RelationResActivity.class);
                        intent.putExtra("courseId", courseId);
                        intent.putExtra("searchType", "video");
                        intent.putExtra("relationType", "video");
                        intent.putExtra("isCreator", isCreator);
                        intent.putExtra("openType", "study");
                        intent.putExtra("title", getString(R.string.add_video));
                        startActivityForResult(intent, REQUEST_ADD_COURSEWARE_CODE);
                    } else if (id1 == R.id.click_model) {//AR资源
                        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                        Intent intent = new Intent(getActivity(), RelationResActivity.class);
                        intent.putExtra("courseId", courseId);
                        // The AR entry searches two resource types at once, joined by a comma in
                        // both searchType and relationType.
                        intent.putExtra("searchType", "3dmodel,3dNewModel");
                        intent.putExtra("relationType", "3dmodel,3dNewModel");
                        intent.putExtra("isCreator", isCreator);
                        intent.putExtra("openType", "study");
                        intent.putExtra("title", getString(R.string.jxpt_add_model));
                        startActivityForResult(intent, REQUEST_ADD_COURSEWARE_CODE);
                    } else if (id1 == R.id.click_pdf) {
                        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                        Intent intent = new Intent(getActivity(), RelationResActivity.class);
                        intent.putExtra("courseId", courseId);
                        intent.putExtra("searchType", "pdf");
                        intent.putExtra("relationType", "pdf");
                        intent.putExtra("isCreator", isCreator);
                        intent.putExtra("openType", "study");
                        intent.putExtra("title", getString(R.string.jxpt_add_pdf));
                        startActivityForResult(intent, REQUEST_ADD_COURSEWARE_CODE);
                    }
                });
            }

            // The keyboard is hidden before the popup is shown, and the popup is told not to move
            // up for it.
            KeyboardUtils.hideKeyboard(getActivity(), searchInput);
            new XPopup.Builder(getContext()).moveUpToKeyboard(false)
                    .asCustom(addCoursewarePop).show();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results by request code. The camera and UCrop branches check RESULT_OK; the
        // gallery branch checks only that data is non-null.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UCrop.REQUEST_CROP) {//裁剪图片
            // UCrop has written the cropped file. AddPictureActivity gets that file's path,
            // rebuilt from DATE, together with the item id and parent row stored by openPicture.
            if (Activity.RESULT_OK == resultCode) {
                EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                Intent intent = new Intent(getActivity(), AddPictureActivity.class);
                intent.putExtra("pictureUrl", presenter.createImagePath("learning_crop_" + DATE));
                intent.putExtra("courseId", courseId);
                intent.putExtra("courseItemId", clickCourseItemId);
                intent.putExtra("parentIndex", relationPostion);
                startActivity(intent);
            }
        } else if (requestCode == REQUEST_ADD_COURSEWARE_CODE) {
            if (Activity.RESULT_OK == resultCode) {
                refreshLayout.autoRefresh();
            }
        } else if (requestCode == REQUEST_SORT_CODE) {//课件排序
        } else if (requestCode == REQUEST_EDIT_STUDY_CODE) {//课件编辑
        } else if (requestCode == REQUEST_ANSWER_EXAM) {
            // The exam screen's return reloads page 0 directly through the presenter, without the
            // pull animation. This happens for any result code.
            isRefresh = true;
            pageIndex = 0;
            if (isTeacherMode)
                presenter.getCousewareList(courseId, pageIndex, queryStr);
            else
                presenter.getStudentCoursewareList(courseId, courseprivid, pageIndex, queryStr);
        } else if (requestCode == REQUEST_CODE_CHOOSE) {
            if (data != null) {
                // Only the first picked path is used. The source file's parent directory is
                // created if missing before the URIs are built.
                List<String> pathList = Matisse.obtainPathResult(data);
                File sourceFile = new File(pathList.get(0));

                if (!sourceFile.getParentFile().exists()) {
                    sourceFile.getParentFile().mkdirs();
                }

                String cropFilePath = presenter.createImagePath(APP_NAME + "_crop_" + DATE);
                Uri sourceUri = null;
                Uri cropUri = null;

                if (Build.VERSION.SDK_INT >= 24) {
                    sourceUri = FileProvider.getUriForFile(BaseApplication.getApplication(), "com.rw.learning.fileprovider", sourceFile);
                    cropUri = Uri.fromFile(new File(cropFilePath));
                } else {
                    sourceUri = Uri.fromFile(sourceFile);
                    cropUri = Uri.fromFile(new File(cropFilePath));
                }
                EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                // Crop options matching cropPicture: source aspect ratio, quality 100, and scaling
                // allowed on the scale and aspect-ratio tabs but no gesture on the rotate tab.
                UCrop.Options options = new UCrop.Options();
                options.setToolbarCancelDrawable(R.mipmap.nav_icn_back);
                options.setToolbarColor(getResources().getColor(R.color.white));
                options.setToolbarWidgetColor(getResources().getColor(R.color.color_999999));
                options.useSourceImageAspectRatio();
                options.setStatusBarColor(Color.WHITE);
                options.setCropFrameColor(getResources().getColor(R.color.txt_26afff));
                options.setCropGridColor(getResources().getColor(R.color.txt_26afff));
                options.setCompressionQuality(100);
                options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.SCALE);
                UCrop.of(sourceUri, cropUri)
                        .withOptions(options)
                        .start(getActivity());
            }
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            if (Activity.RESULT_OK == resultCode) {
                // The camera wrote its photo to cameraPath through EXTRA_OUTPUT. That file goes to
                // the crop step.
                cropPicture(cameraPath);
            }
        }
    }

    private void cropPicture(String path) {
        // Sets a new timestamp for the crop file, replacing the one set when the photo was taken.
        // The UCrop result handler then rebuilds the same crop name from this value.
        DATE = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        File sourceFile = new File(path);

        // The parent directory is created when missing before the file is shared.
        if (!sourceFile.getParentFile().exists()) {
            sourceFile.getParentFile().mkdirs();
        }

        String cropFilePath = presenter.createImagePath(APP_NAME + "_crop_" + DATE);
        Uri sourceUri = null;
        Uri cropUri = null;

        // The same URI rule as the gallery branch: a FileProvider URI for the source on API 24 and
        // above, a file URI for the crop target.
        if (Build.VERSION.SDK_INT >= 24) {
            sourceUri = FileProvider.getUriForFile(BaseApplication.getApplication(), "com.rw.learning.fileprovider", sourceFile);
            cropUri = Uri.fromFile(new File(cropFilePath));
        } else {
            sourceUri = Uri.fromFile(sourceFile);
            cropUri = Uri.fromFile(new File(cropFilePath));
        }
        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
        UCrop.Options options = new UCrop.Options();
        options.setToolbarCancelDrawable(R.mipmap.nav_icn_back);
        options.setToolbarColor(getResources().getColor(R.color.white));
        options.setToolbarWidgetColor(getResources().getColor(R.color.color_999999));
        options.useSourceImageAspectRatio();
        options.setStatusBarColor(Color.WHITE);
        options.setCropFrameColor(getResources().getColor(R.color.txt_26afff));
        options.setCropGridColor(getResources().getColor(R.color.txt_26afff));
        options.setCompressionQuality(100);
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.SCALE);

        // UCrop is started from the host activity, and its result is handled in the
        // UCrop.REQUEST_CROP branch of onActivityResult.
        UCrop.of(sourceUri, cropUri)
                .withOptions(options)
                .start(getActivity());
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        // relationSuccess carries a map with parentIndex and returnData. One resource is added as
        // a single child and any other count as a range. Any cast or index error is caught and
        // logged, so a malformed event changes nothing.
        if (StringUtils.equals(event.getAction(), "relationSuccess")) {
            try {
                HashMap returnMap = (HashMap) event.getData();
                Integer parentIndex = (Integer) returnMap.get("parentIndex");
                List<ResourceBean> resourceBeans = (List<ResourceBean>) returnMap.get("returnData");
                if (resourceBeans != null && resourceBeans.size() == 1) {
                    adapter.addChildItem(parentIndex, resourceBeans.get(0));
                } else {
                    adapter.addRangeChildItem(parentIndex, resourceBeans);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (StringUtils.equals(event.getAction(), "pptUnzipSuccess")) {
            // pptUnzipSuccess copies the new ppt state onto the matching bean, which may be a
            // group child. Only a top-level match, found by indexOf, also gets its row rebound. A
            // child's new state shows when its parent is next rebound.
            CoursewareBean coursewareBean = (CoursewareBean) event.getData();
            //更新当前的状态
            CoursewareBean downloadBean = findDownloadPosition(coursewareBean.getCourseid(), coursewareBean.getCourseitemid());
            if (downloadBean != null) {
                downloadBean.setPptState(coursewareBean.getPptState());
                int index = mData.indexOf(downloadBean);
                if (index != -1) {
                    Logger.d("pptstatus:" + coursewareBean.getPptState() + "courseDownloadStatus:" + downloadBean.getDownloadState());
                    CoursewareBean bean = mData.get(index);
                    bean.setPptState(coursewareBean.getPptState());
                    adapter.notifyItemChanged(index);
                }
            }
        } else if (StringUtils.equals(event.getAction(), "3DUnzipSuccess")) {
            // 3DUnzipSuccess carries no item to locate, so every row is rebound.
            adapter.notifyDataSetChanged();
        } else if ("eventRefreshGroupNotReaderCount".equals(event.getAction())) {
            // The event's bean is found in mData by equals. It is marked read only when it was
            // still "0", but refreshCount runs in every case, including when the bean is not a
            // top-level row.
            int index = mData.indexOf(event.getData());
            if (index != -1) {
                CoursewareBean coursewareTmp = mData.get(index);
                if ("0".equals(coursewareTmp.getIsread())) {
                    coursewareTmp.setIsread("1");
                    adapter.notifyItemChanged(index);
                }
            }
            refreshCount((CoursewareBean) event.getData());
        } else if ("eventRefreshGroup".equals(event.getAction())) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Download progress and completion for one ppt. It runs on the main thread at priority 100, so
     * it is delivered before lower-priority main-thread subscribers of the same event. The bean is
     * looked up by course id and ppt id, including group children.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void onEventMainThread(DownloadPptEvent event) {
        CoursewareBean coursewareTmp = findDownloadPosition(event.getDownloadPptInfo().getCourseId(), event.getDownloadPptInfo().getPptId());

        if (coursewareTmp != null) {
            int index = mData.indexOf(coursewareTmp);

            // While loading, only the visible row's progress view is touched, with no rebind per
            // tick. When finished, a top-level row gets its download view updated and is rebound.
            // A group child, with index -1, has its bean updated through updateDownloadView
            // instead.
            if (event.isLoading()) {
                if (index != -1) {
                    updateItemView(index, event.getTotal(), event.getCurrent());
                }
            } else {
                if (index != -1) {
                    updateItemDownloadView(index, event.getDownloadPptInfo());
                    adapter.notifyItemChanged(index);
                } else
                    updateDownloadView(event.getDownloadPptInfo(), coursewareTmp);
            }
        }
    }

    private void updateItemDownloadView(int position, DownloadPptInfo info) {
        // Turns an adapter position into a child index among the attached views by subtracting the
        // first visible position. Example: position 12 with 10 first visible gives child 2. A
        // negative result means the row is above the screen and is skipped; a row below it gives a
        // null child and is skipped too.
        int firstVisiblePos = 0;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager)
            firstVisiblePos = ((LinearLayoutManager) (recyclerView.getLayoutManager())).findFirstVisibleItemPosition();

        position = position - firstVisiblePos;

        if (position >= 0) {
            View view = recyclerView.getChildAt(position);
            if (view != null) {
                if (recyclerView.getChildViewHolder(view) != null) {
                    // The view holder's item is a wrapper that can redraw its own download state
                    // from the info object, without going through the adapter.
                    AbstractExpandableAdapterItemWrapper wrapper = (AbstractExpandableAdapterItemWrapper) ((BaseAdapterItem) recyclerView.getChildViewHolder(view)).getItem();
                    wrapper.updateDownloadView(info);
                }
            }
        }
    }

    private void updateItemView(int position, long total, long current) {
        // Same position-to-child mapping as updateItemDownloadView. Example: position 5 with 7
        // first visible gives -2, so nothing is drawn. Progress is pushed straight into the
        // visible wrapper.
        int firstVisiblePos = 0;

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager)
            firstVisiblePos = ((LinearLayoutManager) (recyclerView.getLayoutManager())).findFirstVisibleItemPosition();

        position = position - firstVisiblePos;

        if (position >= 0) {
            View view = recyclerView.getChildAt(position);
            if (view != null) {
                if (recyclerView.getChildViewHolder(view) != null) {
                    AbstractExpandableAdapterItemWrapper wrapper = (AbstractExpandableAdapterItemWrapper) ((BaseAdapterItem) recyclerView.getChildViewHolder(view)).getItem();
                    wrapper.updateLoading(total, current);
                }
            }
        }
    }

    //按下载信息的状态更新不在列表中的课件
    public void updateDownloadView(DownloadPptInfo downloadPptInfo, CoursewareBean coursewareBean) {
        // Applies a download-state code to a bean that is not a top-level row. Code 2 becomes
        // downloadState 2 unless it is already 1. Code 4 becomes 4 unless the bean is at 3. Code 3
        // marks the matching entry of the bean's downloadList, found by equals, as 3. Any other
        // code is ignored.
        switch (downloadPptInfo.getState()) {
            // Code 1 counts an unread PPT (resourcetype 0) toward the read counters once and
            // flags it as read. downloadState becomes 1 in every case.
            case 1:
                if ("0".equals(coursewareBean.getIsread())) {
                    if (coursewareBean.getResourcetype() == 0) {
                        refreshCount(coursewareBean);
                        coursewareBean.setIsread("1");
                    }
                }
                if (coursewareBean.getDownloadState() != 1)
                    coursewareBean.setDownloadState(1);

                // The reported index is zero-based, so the stored count is one higher.
                coursewareBean.setErrorCount(downloadPptInfo.getIndex() + 1);
                break;
            case 2:
                if (coursewareBean.getDownloadState() != 1)
                    coursewareBean.setDownloadState(2);
                break;
            case 4:
                if (coursewareBean.getDownloadState() != 3)
                    coursewareBean.setDownloadState(4);
                break;
            case 3:
                int index = coursewareBean.getDownloadList().indexOf(downloadPptInfo);

                if (index != -1) {
                    coursewareBean.getDownloadList().get(index).setState(3);
                }
                break;
            case 7:
                // Each finished file adds one to downloaded, and the new counts are written to the
                // local database under the info's uid. The bean becomes state 7 exactly when
                // downloaded reaches totalCount. Example: totalCount 10 and downloaded 9 gives 10,
                // so the bean goes to state 7.
                int downloadedTmp = coursewareBean.getDownloaded() + 1;
                coursewareBean.setDownloaded(downloadedTmp);
                coursewareBean.setErrorCount(downloadPptInfo.getIndex() + 1);
                CourseDatabaseHelper.getInstance().coursewareDao().updateCourseCount(
                        coursewareBean.getCourseid(),
                        coursewareBean.getCourseitemid(),
                        coursewareBean.getErrorCount(),
                        coursewareBean.getDownloaded(),
                        downloadPptInfo.getUid());

                if (downloadedTmp == coursewareBean.getTotalCount()) {
                    coursewareBean.setDownloadState(7);
                }
                break;
            case 5:
                Logger.d("error:" + downloadPptInfo.getDownloadType() + ", downloaded:" + coursewareBean.getDownloaded() + ", totalCount: " + coursewareBean.getTotalCount());
                // An error on a "RES" download is counted like a finished file, so it still moves
                // the bean toward state 7. Errors of other download types only log.
                if ("RES".equals(downloadPptInfo.getDownloadType())) {
                    int downloadedNum = coursewareBean.getDownloaded() + 1;
                    coursewareBean.setDownloaded(downloadedNum);
                    coursewareBean.setErrorCount(downloadPptInfo.getIndex() + 1);
                    CourseDatabaseHelper.getInstance().coursewareDao().updateCourseCount(
                            coursewareBean.getCourseid(),
                            coursewareBean.getCourseitemid(),
                            coursewareBean.getErrorCount(),
                            coursewareBean.getDownloaded(),
                            downloadPptInfo.getUid());
                    if (downloadedNum == coursewareBean.getTotalCount()) {
                        coursewareBean.setDownloadState(7);
                    }
                }
                break;

        }
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    protected void selectPicture(CoursewareBean coursewareBean, boolean isAll, int position) {
        // One method for two flows. Any non-null bean, isAll true, or a position other than -999
        // means a download through the presenter, after storage permission. Only the exact triple
        // (null, false, -999) opens the gallery. Example: startDownload(null, true, 0) takes the
        // download branch.
        if (coursewareBean != null || isAll || -999 != position) {//进行下载操作
            presenter.startDownload(coursewareBean, isAll, isTeacherMode, position);
        } else {//相册选择
            try {
                EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                // The picker lists images only, allows one pick and no in-picker capture. A GIF
                // filter rejects files under 320 by 320 pixels or above 5 * K * K bytes, which
                // with K = 1024 is 5,242,880. The result comes back as REQUEST_CODE_CHOOSE.
                Matisse.from(getActivity())
                        .choose(MimeType.ofImage())
                        .countable(true)//有序选择图片 123456...
                        .capture(false)
                        .captureStrategy(new CaptureStrategy(true, "com.rw.learning.fileprovider"))
                        .maxSelectable(1)//最大选择数量为1
                        .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))//图片显示表格的大小
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//图像选择和预览活动所需的方向
                        .thumbnailScale(0.85f)//缩放比例
                        .theme(R.style.Matisse_Zhihu)//主题
                        .imageEngine(new Glide4Engine())//加载方式
                        .forResult(REQUEST_CODE_CHOOSE);//图片选择回调
                // DATE is set right after the picker starts and before its result arrives. The
                // gallery branch of onActivityResult names the crop file with it.
                DATE = DateUtils.getSystemDate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    protected void openAr(ResourceBean item, BrowseResourceInfo info, int position) {
        try {
            String urlTmp = "http://books.example/";
            // The resource path is Base64 text holding JSON whose "path" field gives the model
            // archive. Spaces in that field become %20 and ".zip" becomes "_android.zip". Example:
            // "a b.zip" becomes "a%20b_android.zip", placed under booksource, servicesbook and the
            // ISBN. Any decode or JSON error is caught and logged, and nothing is opened.
            byte[] bytes = Base64.decode(info.getPath().getBytes(), Base64.DEFAULT);
            String pathBase = new String(bytes);
            JSONObject jsonObject = new JSONObject(pathBase);
            // 拼接地址
            urlTmp = urlTmp + "booksource" + File.separator + "servicesbook" + File.separator + info.getIsbn() + File.separator
                    + jsonObject.getString("path").replace(" ", "%20").replace(".zip", "_android.zip");

            EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
            // The activity id has the form course/class/item/resource. Statistics logging is asked
            // for only in student mode, through canAddAcountLog.
            startActivity(new Intent(getContext(), ModelDownloadActivity.class)
                    .putExtra("SourceId", item.getSourceid())
                    .putExtra("DownloadUrl", urlTmp)
                    .putExtra("CoursePrivID", courseprivid)
                    .putExtra("CourseResID", item.getCourseresid())
                    .putExtra("canAddAcountLog", !isTeacherMode)
                    .putExtra("activityId", String.format("%s/%s/%s/%s", courseId, classId, item.getCourseitemid(), item.getCourseresid()))
                    .putExtra("activityName", item.getName())
                    .putExtra("courseId", courseId)
                    .putExtra("classId", classId)
                    .putExtra("courseName", courseName)
                    .putExtra("activityType", "rel-" + item.getType())
                    .putExtra("groupId", item.getGroupId())
                    .putExtra("groupName", item.getGroupName())
                    .putExtra("courseItemId", item.getUnitId())
                    .putExtra("courseItemName", item.getUnitName())
                    .putExtra("className", className)
                    .putExtra("teacherName", teacherName)
                    .putExtra("classMemberCount", classMemberCount)
                    .putExtra("linkBranchId", courseBranchId)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    protected void takePicture() {
        // The file name uses a 14-digit timestamp, which is also kept in DATE. The parent
        // directory is created so the camera app can write to it. EXTRA_OUTPUT makes the camera
        // save the full image to cameraPath instead of returning a thumbnail.
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        DATE = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        cameraPath = presenter.createImagePath(APP_NAME + DATE);

        File file = new File(cameraPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        Uri cameraUri;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(BaseApplication.getApplication(), "com.rw.learning.fileprovider", file);
        } else {
            cameraUri = FileProvider.getUriForFile(BaseApplication.getApplication(), "com.rw.learning.fileprovider", file);
        }
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // When no app handles the capture intent, a short toast is shown instead of a crash.
        try {
            EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
            startActivityForResult(getImageByCamera, REQUEST_CODE_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(BaseApplication.getApplication(), BaseApplication.getApplication().getString(com.obnerio.main.R.string.camera_not_prepared), Toast.LENGTH_SHORT).show();
        }
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    protected void showRationaleForSelectPicture(final PermissionRequest request) {
        // The rationale dialog cannot be dismissed by tapping outside, so the user must answer.
        // Each button calls proceed or cancel on the pending request, and the dispatcher needs one
        // of them before it continues or stops.
        new AlertDialog.Builder(getContext())
                .setPositiveButton(R.string.agree_get_permission, (dialog, button) -> {
                    request.proceed();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, button);
                })
                .setNegativeButton(R.string.refuse_get_permission, (dialog, button) -> {
                    request.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, button);
                })
                .setCancelable(false)
                .setMessage(R.string.storage_permession)
                .show();
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    protected void showRationaleForTakePicture(final PermissionRequest request) {
        // The same rationale pattern for the camera permission, with its own message.
        new AlertDialog.Builder(getContext())
                .setPositiveButton(R.string.agree_get_permission, (dialog, button) -> {
                    request.proceed();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, button);
                })
                .setNegativeButton(R.string.refuse_get_permission, (dialog, button) -> {
                    request.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, button);
                })
                .setCancelable(false)
                .setMessage(R.string.upload_permession)
                .show();

    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showDeniedForSelectPicture() {
        // Shown when the user refuses the permission in the system prompt. The guarded method is
        // not run.
        showToast(R.string.storage_permission_denied_message);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showDeniedForTakePicture() {
        showToast(R.string.camera_permission_denied_message);
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void onSelectPictureAskAgain() {
        showNeverAskDialog(R.string.storage_permession);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    public void onTakePictureAskAgain() {
        showNeverAskDialog(R.string.upload_permession);
    }

    private void showNeverAskDialog(int messageResId) {
        // The positive button opens this app's details page in system settings, found by the
        // package name. Any failure to start it is caught and logged. The button colours are set
        // after show, because AlertDialog buttons do not exist before the dialog is shown.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setPositiveButton("去打开", new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // 引导用户到设置中去进行设置
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Settings
                                    .ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getActivity()
                                    .getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    }
                })
                .setNegativeButton(com.obnerio.main.R.string.cancel, new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    }
                })
                .setCancelable(true)
                .setMessage(messageResId)
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results must be passed to the generated dispatcher. Without this, the
        // WithCheck calls would never run their guarded methods after the user answers.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        CourseManageFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void resourceOperationSuccess() {
        // Any group add or remove reported by the presenter reloads the whole list, since rows may
        // move between groups.
        refreshLayout.autoRefresh();
    }

    @Override
    public void deleteFileSuccess(CoursewareBean coursewareBean, boolean deleteGroupFile, int position) {
        // Reports the deletion as a "Deleted" learning statement. The type text maps resourcetype
        // 0 to ppt, 2 to image-text, 1 to exam and 3 or 4 to video, and any other type to "". The
        // activity id has the form course/class/item.
        XApiUtil.postXapi(
                "Deleted",
                "删除",
                coursewareBean.getResourcetype() == 0 ? "ppt"
                        : coursewareBean.getResourcetype() == 2 ? "image-text"
                        : coursewareBean.getResourcetype() == 1 ? "exam"
                        : coursewareBean.getResourcetype() == 3 || coursewareBean.getResourcetype() == 4 ? "video" : "",
                String.format("%s/%s/%s", courseId, classId, coursewareBean.getCourseitemid()),
                coursewareBean.getName(),
                courseName,
                classId,
                courseId,
                courseName,
                className,
                classMemberCount,
                teacherName,
                coursewareBean.getGroupid(),
                coursewareBean.getGroupname(),
                coursewareBean.getCourseitemid(),
                coursewareBean.getName(),
                courseBranchId,
                null,
                null
        );
        // Only a cache deletion, with deleteGroupFile false, rebinds the row. In the removal path
        // the row is already gone, so that position no longer names it.
        if (!deleteGroupFile && position != -1)
            adapter.notifyItemChanged(position);
    }

    @Override
    public void browseResource(ResourceBean item, BrowseResourceInfo info, int position) {
        // Opens a related resource by its type. The finally block always runs, including after an
        // early return for a missing purchase, so every tap is reported, when the needed fields
        // exist, and marks the item read.
        try {
            // A plain image opens full screen as a one-item online list using the stored path as
            // is.
            if ("image".equals(item.getType())) {//图片
                EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                List<ImageBean> imageList = new ArrayList<>();
                ImageBean imageBean = new ImageBean(info.getName(),
                        "",
                        info.getPath());

                imageList.add(imageBean);
                startActivity(new Intent(getActivity(), PicFullScreenActivity.class)
                        .putExtra("imgList", (Serializable) imageList)
                        .putExtra("CoursePrivID", courseprivid)
                        .putExtra("CourseResID", item.getCourseresid())
                        .putExtra("position", 0)
                        .putExtra("isOnline", true)
                        .putExtra("canAddAcountLog", !isTeacherMode)
                        .putExtra("courseId", courseId)
                        .putExtra("classId", classId)
                        .putExtra("courseitemid", item.getCourseitemid())
                        .putExtra("resourceName", item.getName())
                        .putExtra("activityType", "rel-" + item.getType())
                        .putExtra("courseName", courseName)
                        .putExtra("groupId", item.getGroupId())
                        .putExtra("groupName", item.getGroupName())
                        .putExtra("linkUnitId", item.getUnitId())
                        .putExtra("linkUnitName", item.getUnitName())
                        .putExtra("courseItemName", item.getUnitName())
                        .putExtra("className", className)
                        .putExtra("teacherName", teacherName)
                        .putExtra("classMemberCount", classMemberCount)
                        .putExtra("linkBranchId", courseBranchId)
                );
            } else if ("literature".equals(item.getType())) {
                // 如果是教材
                if ("TextBook".equals(info.getResourcetype())) {
                    // 判断是否购买
                    if (!presenter.hasAuthority(courseId, info.getIsbn(), mCoursetype)) {
                        // 未购买提示
                        goToBuy(info.getIsbn());
                        // Without the textbook right, the buy notice is shown and the method
                        // returns. Nothing is opened, but the finally block still reports and
                        // marks the item read.
                        return;
                    }
                } else {
                    // Any literature that is not a TextBook opens in the document viewer and
                    // returns here. Only a purchased TextBook gets past this branch to the
                    // textbook viewer below.
                    EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                    startActivity(new Intent(getActivity(), LookRelationDocActivity.class)
                            .putExtra("isBook", false)
                            .putExtra("CoursePrivID", item.getCourseprivid())
                            .putExtra("CourseResID", item.getCourseresid())
                            .putExtra("relationSource", info.getProp2())
                            .putExtra("courseItemId", item.getCourseitemid())
                            .putExtra("articleId", info.getArticleid())
                            .putExtra("canAddAcountLog", !isTeacherMode)
                            .putExtra("courseId", courseId)
                            .putExtra("classId", classId)
                            .putExtra("courseitemid", item.getCourseitemid())
                            .putExtra("resourceName", item.getName())
                            .putExtra("courseName", courseName)
                            .putExtra("groupId", item.getGroupId())
                            .putExtra("groupName", item.getGroupName())
                            .putExtra("linkUnitId", item.getUnitId())
                            .putExtra("linkUnitName", item.getUnitName())
                            .putExtra("courseItemName", item.getUnitName())
                            .putExtra("className", className)
                            .putExtra("teacherName", teacherName)
                            .putExtra("classMemberCount", classMemberCount)
                            .putExtra("linkBranchId", courseBranchId)
                    );
                    return;
                }

                // The textbook viewer logs with activity type "rel-textbook". isShowAllBook and
                // canAddAcountLog are both set only in student mode.
                EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                startActivity(new Intent(getActivity(), LookRelationTextbookActivity.class)
                        .putExtra("isBook", false)
                        .putExtra("courseId", courseId)
                        .putExtra("eisbn", info.getIsbn())
                        .putExtra("articleId", info.getArticleid())
                        .putExtra("CoursePrivID", item.getCourseprivid())
                        .putExtra("CourseResID", item.getCourseresid())
                        .putExtra("relationSource", info.getProp2())
                        .putExtra("isShowAllBook", !isTeacherMode)
                        .putExtra("canAddAcountLog", !isTeacherMode)

                        .putExtra("type", "relResource")
                        .putExtra("courseId", courseId)
                        .putExtra("classId", classId)
                        .putExtra("courseitemid", item.getCourseitemid())
                        .putExtra("resourceName", item.getName())
                        .putExtra("actionName", "打开关联文件")
                        .putExtra("activityId", String.format("%s/%s/%s/%s", courseId, classId, item.getCourseitemid(), item.getCourseresid()))
                        .putExtra("activityName", item.getName())
                        .putExtra("activityType", "rel-textbook")
                        .putExtra("courseName", courseName)
                        .putExtra("className", className)
                        .putExtra("teacherName", teacherName)
                        .putExtra("classMemberCount", classMemberCount)
                        .putExtra("courseItemName", item.getUnitName())
                        .putExtra("courseItemId", item.getUnitId())
                        .putExtra("groupId", item.getGroupId())
                        .putExtra("groupName", item.getGroupName())
                        .putExtra("linkBranchId", courseBranchId)
                );
            } else if ("soundRecording".equals(item.getType())) {//录音
                // A recording's path is played as it is in the bottom audio dialog.
                initAudioPop(info.getPath(), item, "rel-" + item.getType());
            } else if ("resourcelib_IMG".equals(item.getType()) || "img".equals(item.getType())) {//图片
                // Library images need the book right. The notice shows only the ISBN part before
                // the first underscore; example "abc_1" shows "abc".
                if ("resourcelib_IMG".equals(item.getType())) {
                    if (!presenter.hasAuthority(courseId, info.getIsbn(), mCoursetype)) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                        dialog.setMessage(String.format(getString(R.string.not_have_book_eisbn_picture), TextUtils.isEmpty(info.getIsbn()) ? "" : info.getIsbn().split("_")[0]));
                        dialog.setPositiveButton(R.string.certain, (dialog1, which) -> {
                            dialog1.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog1, which);
                        });
                        dialog.create().show();
                        return;
                    }
                }
                EventBusUtils.sendEvent(new Event<>("courseOpenOther"));

                List<ImageBean> imageList = new ArrayList<>();
                // The path is Base64 JSON, and only the file name after the last separator in its
                // "path" is kept. Example: "x/y/p.png" gives "/p.png", which is passed with the
                // ISBN to Util.getOnlineImagePath to build the online address.
                byte[] bytes = Base64.decode(info.getPath(), Base64.DEFAULT);
                String pathBase = new String(bytes);
                JSONObject jsonObject = new JSONObject(pathBase);
                String URL = jsonObject.optString("path");
                String onlineImagePath = Util.getOnlineImagePath(info.getIsbn(), File.separator + URL.substring(URL.lastIndexOf(File.separator) + 1), 2);
                ImageBean imageBean = new ImageBean(info.getName(),
                        "",
                        onlineImagePath);
                imageList.add(imageBean);
                startActivity(new Intent(getActivity(), PicFullScreenActivity.class)
                        .putExtra("imgList", (Serializable) imageList)
                        .putExtra("CoursePrivID", courseprivid)
                        .putExtra("CourseResID", item.getCourseresid())
                        .putExtra("position", 0)
                        .putExtra("isOnline", true)
                        .putExtra("canAddAcountLog", !isTeacherMode)
                        .putExtra("courseId", courseId)
                        .putExtra("classId", classId)
                        .putExtra("courseitemid", item.getCourseitemid())
                        .putExtra("resourceName", item.getName())
                        .putExtra("activityType", "rel-" + item.getType())
                        .putExtra("courseName", courseName)
                        .putExtra("groupId", item.getGroupId())
                        .putExtra("groupName", item.getGroupName())
                        .putExtra("linkUnitId", item.getUnitId())
                        .putExtra("linkUnitName", item.getUnitName())
                        .putExtra("courseItemName", item.getUnitName())
                        .putExtra("className", className)
                        .putExtra("teacherName", teacherName)
                        .putExtra("classMemberCount", classMemberCount)
                        .putExtra("linkBranchId", courseBranchId)
                );
            } else if ("resourcelib_audio".equals(item.getType()) || "sound".equals(item.getType())) {//音频
                // The audio address is the base followed by booksource, ServicesBook, the ISBN,
                // and the decoded JSON "path" with spaces turned into %20. It then plays in the
                // same dialog as recordings.
                StringBuffer url = new StringBuffer("http://books.example/");
                byte[] bytes = Base64.decode(info.getPath(), Base64.DEFAULT);
                String pathBase = new String(bytes);
                JSONObject jsonObject = new JSONObject(pathBase);
                String URLString = url.append("booksource").append(File.separator).append("ServicesBook")
                        .append(File.separator).append(info.getIsbn()).append(File.separator)
                        .append(jsonObject.getString("path").replace(" ", "%20"))
                        .toString();
                initAudioPop(URLString, item, "rel-" + item.getType());
            } else if ("resourcelib_video".equals(item.getType()) || "video".equals(item.getType())) {//视频
                // Videos always need the book right, both library and plain ones. The address
                // comes from Util.getVideoUrl with the raw path and the ISBN.
                if (!presenter.hasAuthority(courseId, info.getIsbn(), mCoursetype)) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setMessage(String.format(getString(R.string.not_have_book_eisbn), TextUtils.isEmpty(info.getIsbn()) ? "" : info.getIsbn().split("_")[0]));
                    dialog.setPositiveButton(R.string.certain, (dialog1, which) -> {
                        dialog1.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog1, which);
                    });
                    dialog.create().show();
                    return;
                }
                EventBusUtils.sendEvent(new Event<>("courseOpenOther"));

                startActivity(new Intent(getActivity(), VideoPlayerActivity.class)
                        .putExtra("videoPath", Util.getVideoUrl(info.getPath(), info.getIsbn()))
                        .putExtra("videoName", info.getName())
                        .putExtra("Courseprivid", courseprivid)
                        .putExtra("courseItemId", item.getCourseresid())
                        .putExtra("type", "relResource")
                        .putExtra("canAddAcountLog", !isTeacherMode)
                        .putExtra("courseId", courseId)
                        .putExtra("classId", classId)
                        .putExtra("srcid", item.getResourceid())
                        .putExtra("courseName", courseName)
                        .putExtra("activityId", String.format("%s/%s/%s/%s", courseId, classId, item.getCourseitemid(), item.getCourseresid()))
                        .putExtra("activityName", item.getName())
                        .putExtra("activityType", "rel-" + item.getType())
                        .putExtra("groupId", item.getGroupId())
                        .putExtra("groupName", item.getGroupName())
                        .putExtra("linkUnitId", item.getUnitId())
                        .putExtra("courseItemName", item.getUnitName())
                        .putExtra("className", className)
                        .putExtra("teacherName", teacherName)
                        .putExtra("classMemberCount", classMemberCount)
                        .putExtra("linkBranchId", courseBranchId)
                );
            } else if ("pdf".equals(item.getType()) || "resourcelib_pdf".equals(item.getType())) {
                EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                String filePath;
                // A library PDF uses its path directly, while a plain PDF's path is Base64 JSON
                // whose "filepath" field is used. Both go through Util.getSourceUrl with the ISBN.
                if ("resourcelib_pdf".equals(item.getType())) {
                    filePath = info.getPath();
                } else {
                    byte[] bytes = Base64.decode(info.getPath(), Base64.DEFAULT);
                    String pathBase = new String(bytes);
                    JSONObject jsonObject = new JSONObject(pathBase);
                    filePath = jsonObject.getString("filepath");
                }
                filePath = Util.getSourceUrl(info.getIsbn(), filePath);

                startActivity(new Intent(getActivity(), PDFViewActivity.class)
                        .putExtra("pdfName", item.getName())
                        .putExtra("pdfPath", filePath)
                        .putExtra("CoursePrivID", courseprivid)
                        .putExtra("CourseResID", item.getCourseresid())
                        .putExtra("type", "relResource")
                        .putExtra("canAddAcountLog", !isTeacherMode)
                        .putExtra("courseId", courseId)
                        .putExtra("classId", classId)
                        .putExtra("courseItemId", item.getCourseitemid())
                        .putExtra("courseName", courseName)
                        .putExtra("groupId", item.getGroupId())
                        .putExtra("groupName", item.getGroupName())
                        .putExtra("linkUnitId", item.getUnitId())
                        .putExtra("linkUnitName", item.getUnitName())
                        .putExtra("courseItemName", item.getUnitName())
                        .putExtra("className", className)
                        .putExtra("teacherName", teacherName)
                        .putExtra("classMemberCount", classMemberCount)
                        .putExtra("linkBranchId", courseBranchId)
                        .putExtra("activityId", String.format("%s/%s/%s/%s", courseId, classId, item.getCourseitemid(), item.getCourseresid()))
                        .putExtra("actionName", "打开关联文件")
                        .putExtra("activityType", "rel-" + item.getType())
                );
            } else if ("resourcelib_3dNewModel".equals(item.getType())) {//AR资源
                // AR models download to storage, so opening one goes through the
                // storage-permission dispatcher. It ends in openAr, or in the rationale and denial
                // handlers.
                CourseManageFragmentPermissionsDispatcher.openArWithCheck(this, item, info, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //无论是否打开成功都上报并标记已读
            if (!StringUtils.isEmpty(item.getType())
                    && !StringUtils.isEmpty(item.getName())
                    && !StringUtils.isEmpty(item.getCourseresid())) {
                String activityType = "rel-" + item.getType();
                if ("literature".equals(item.getType())
                        && "TextBook".equals(info.getResourcetype()))
                    activityType = "rel-textbook";

                XApiUtil.postXapi(
                        "Attended",
                        "打开关联文件",
                        activityType,
                        String.format("%s/%s/%s/%s", courseId, classId, item.getCourseitemid(), item.getCourseresid()),
                        item.getName(),
                        courseName,
                        classId,
                        courseId,
                        courseName,
                        className,
                        classMemberCount,
                        teacherName,
                        item.getGroupId(),
                        item.getGroupName(),
                        item.getUnitId(),
                        item.getUnitName(),
                        courseBranchId,
                        null,
                        null
                );
            }

            // The read flag and the rebind happen even when opening failed, so the unread mark
            // clears on any tap.
            item.setIsread("1");
            adapter.notifyItemChanged(position);
        }
    }

    private void postXApiRelSountRecording(ResourceBean bean, String linkType, String beginDate, String endDate) {
        // Sends a "Completed" statement for a played recording or audio file, with the begin and
        // end times taken when the dialog opened and closed.
        XApiUtil.postStatement(XApiBean.builder()
                .action("Completed")
                .actionName("打开关联文件")
                .activityId(String.format("%s/%s/%s/%s", courseId, classId, bean.getCourseitemid(), bean.getCourseresid()))
                .activityName(bean.getName())
                .activityType(linkType)
                .courseUserName(teacherName)
                .classId(classId)
                .courseId(courseId)
                .courseName(courseName)
                .className(className)
                .classStuNum(classMemberCount)
                .groupId(bean.getGroupId())
                .groupName(bean.getGroupName())
                .linkUnitId(bean.getUnitId())
                .linkUnitName(bean.getUnitName())
                .linkBranchId(courseBranchId)
                .startTime(beginDate)
                .endTime(endDate)
                .build());
    }

    private void initAudioPop(String s, ResourceBean item, String linkType) {
        // In student mode a statistics log entry is opened with the begin time. Its returned id is
        // kept in logId and passed back when the dialog closes. Teachers log nothing.
        String beginDate = DateUtils.getSystemDate();
        logId = -1;
        if (!isTeacherMode) {
            logId = StatisticsLogUtil.saveStatisticsLog(courseprivid, item.getCourseresid(), -1, "relResource", null, beginDate, null, logId);
        }

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_audio_layout_ppt, null);
        audioView = (AudioPlayControlView) contentView.findViewById(R.id.mav_audio_view);
        audioDialog = new Dialog(getActivity(), R.style.BottomDialog);
        audioDialog.setCanceledOnTouchOutside(true);
        audioDialog.setCancelable(true);
        audioDialog.setContentView(contentView);
        Window window = audioDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setAttributes(layoutParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.setDimAmount(0.3f);
        window.setGravity(Gravity.BOTTOM);
        // On dismiss the player is stopped and, for students, the log is saved with the end time
        // and sent, and a completion statement is posted. The view and dialog fields are then
        // cleared, so the next call builds new ones.
        audioDialog.setOnDismissListener(dialog -> {
            audioView.autoStop();
            if (!isTeacherMode) {
                StatisticsLogUtil.saveStatisticsLog(courseprivid, item.getCourseresid(), -1, "relResource", null, beginDate, DateUtils.getSystemDate(), logId);
                StatisticsLogUtil.sendStatisticsLog();
                postXApiRelSountRecording(item, linkType, beginDate, DateUtils.getSystemDate());
            }
            audioView = null;
            audioDialog = null;
        });

        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // A new player is created for each dialog, while the data source factory is built once and
        // reused. Playback starts as soon as the media is prepared, and the control view is bound
        // to the player before the dialog shows.
        audioPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(getActivity()), new DefaultTrackSelector(), new DefaultLoadControl());
        if (defaultDataSourceFactory == null)
            defaultDataSourceFactory = new DefaultDataSourceFactory(getActivity(), "audio");
        ExtractorMediaSource.Factory factory = new ExtractorMediaSource.Factory(defaultDataSourceFactory);
        ExtractorMediaSource mediaSource = factory.createMediaSource(Uri.parse(s));
        audioPlayer.prepare(mediaSource);
        audioPlayer.setPlayWhenReady(true);
        audioView.setPlayer(audioPlayer);
        audioDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing an open audio dialog runs its dismiss listener, which stops playback and
        // writes the student log. Errors from a window that is already gone are caught.
        try {
            if (audioDialog != null && audioDialog.isShowing())
                audioDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CoursewareBean findDownloadPosition(String courseId, String itemId) {
        // Linear scan of mData. For a group, resourcetype -1 with children, its children are
        // checked first, then the group itself. The first match is returned, or null when nothing
        // matches. Both arguments must be non-null, since equals is called on them.
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); ++i) {
                if (mData.get(i) instanceof CoursewareBean) {
                    CoursewareBean coursewareBean = mData.get(i);
                    if (coursewareBean.getResourcetype() == -1 && coursewareBean.getGroupDetail() != null && coursewareBean.getGroupDetail().size() > 0) {
                        for (CoursewareBean bean : coursewareBean.getGroupDetail()) {
                            if (courseId.equals(bean.getCourseid()) && itemId.equals(bean.getCourseitemid()))
                                return bean;
                        }
                    }

                    if (courseId.equals(coursewareBean.getCourseid()) && itemId.equals(coursewareBean.getCourseitemid()))
                        return coursewareBean;
                }
            }
        }
        return null;
    }

    //课程包点击操作弹框
    final void openDialog(int position, CoursewareBean item) {
        // Builds the action sheet for one courseware. First it sets a flag for each action from
        // the item type and the mode. Then it collects the active actions in a fixed order in
        // showList, shows as many rows as there are actions, and fills each action into the row at
        // its index in showList.
        CommonBottomDialog.create(getFragmentManager())
                .setCancelOutside(true)
                .setDimAmount(0.4f)
                .setLayoutRes(R.layout.dialog_courseware)
                .setViewListener((v, dialog) -> {
                    //资源名字
                    TextView tvTitle = v.findViewById(R.id.tv_title);
                    tvTitle.setText(item.getName());
                    int downloadTxt = R.string.courseware_download1;
                    int removeTxt = R.string.delete;
                    int deleteDownloadTxt = R.string.delete_download;
                    int editTxt = R.string.edit;
                    int removeGroupTxt = R.string.remove_group;
                    int soundTxt = R.string.courseware_sound;

                    int showEditTxt = 0x00;
                    int showSoundTxt = 0x00;
                    int showDeleteDownloadTxt = 0x00;
                    int showDownloadTxt = 0x00;
                    int showRemoveTxt = 0x00;
                    int showRemoveGroupTxt = 0x00;
                    int showPublishTxt = 0x00;

                    LinearLayout llTop = v.findViewById(R.id.llTop);
                    LinearLayout llOption1 = v.findViewById(R.id.llOption1);
                    LinearLayout llOption2 = v.findViewById(R.id.llOption2);
                    LinearLayout llOption3 = v.findViewById(R.id.llOption3);
                    LinearLayout llOption4 = v.findViewById(R.id.llOption4);
                    LinearLayout llOption5 = v.findViewById(R.id.llOption5);
                    LinearLayout llOption6 = v.findViewById(R.id.llOption6);
                    LinearLayout llOption7 = v.findViewById(R.id.llOption7);

                    TextView tvOption1 = v.findViewById(R.id.tvOption1);
                    TextView tvOption2 = v.findViewById(R.id.tvOption2);
                    TextView tvOption3 = v.findViewById(R.id.tvOption3);
                    TextView tvOption4 = v.findViewById(R.id.tvOption4);
                    TextView tvOption5 = v.findViewById(R.id.tvOption5);
                    TextView tvOption6 = v.findViewById(R.id.tvOption6);
                    TextView tvOption7 = v.findViewById(R.id.tvOption7);
                    ImageView ivOption1 = v.findViewById(R.id.ivOption1);
                    ImageView ivOption2 = v.findViewById(R.id.ivOption2);
                    ImageView ivOption3 = v.findViewById(R.id.ivOption3);
                    ImageView ivOption4 = v.findViewById(R.id.ivOption4);
                    ImageView ivOption5 = v.findViewById(R.id.ivOption5);
                    ImageView ivOption6 = v.findViewById(R.id.ivOption6);
                    ImageView ivOption7 = v.findViewById(R.id.ivOption7);
                    ImageView iconType = (ImageView) v.findViewById(R.id.icon_type);

                    //未下载显示下载，否则显示删除缓存
                    if (item.getDownloadState() == 0) {
                        showDownloadTxt = 0x01;
                    } else {
                        showDeleteDownloadTxt = 0x01;
                    }

                    // Sets the icon per type. Exams (1), activities (2), 7, PDFs and textbooks (5,
                    // 8), PBL (9) and unknown types offer no download rows at all. ppt (0), video
                    // (3, 4) and AR (6) keep the choice made above.
                    if (0 == item.getResourcetype()) {//ppt
                        //图标
                        iconType.setImageResource(R.mipmap.icn_ppt);
                    } else if (1 == item.getResourcetype()) {//exam
                        iconType.setImageResource(R.mipmap.icn_exercises);
                        showDownloadTxt = 0x00;
                        showDeleteDownloadTxt = 0x00;
                    } else if (3 == item.getResourcetype() || 4 == item.getResourcetype()) {//video
                        iconType.setImageResource(R.mipmap.icn_video);
                    } else if (2 == item.getResourcetype()) {//活动 答题 讨论
                        iconType.setImageResource(R.mipmap.jxpt_icn_paper);
                        showDownloadTxt = 0x00;
                        showDeleteDownloadTxt = 0x00;
                    } else if (7 == item.getResourcetype()) {//加入教材
                        iconType.setImageResource(R.mipmap.icn_addtextbook);
                        showDownloadTxt = 0x00;
                        showDeleteDownloadTxt = 0x00;
                    } else if (5 == item.getResourcetype() || 8 == item.getResourcetype()) {//PDF，教材
                        iconType.setImageResource(R.mipmap.jxpt_icn_pdf);
                        showDownloadTxt = 0x00;
                        showDeleteDownloadTxt = 0x00;
                    } else if (6 == item.getResourcetype()) {//AR
                        iconType.setImageResource(R.mipmap.jxpt_icn_model);
                    } else if (9 == item.getResourcetype()) {//PBL
                        iconType.setImageResource(R.mipmap.jxpt_icn_pbl);
                        showDownloadTxt = 0x00;
                        showDeleteDownloadTxt = 0x00;
                    } else {
                        iconType.setImageResource(R.mipmap.icn_addtextbook);
                        showDownloadTxt = 0x00;
                        showDeleteDownloadTxt = 0x00;
                    }

                    // Teachers with manager rights always get edit, publish and remove, plus
                    // remove-from-group for grouped items. A ppt also gets the sound entry. The
                    // download label is changed for video and AR.
                    if (isTeacherMode && isHaveManager) {//老师模式
                        if (1 == item.getResourcetype()) {
                            showDownloadTxt = 0x00;
                        } else if (item.getResourcetype() == 0) {//ppt
                            showSoundTxt = 0x01;
                            if (item.getDownloadState() == 0) {
                                showDownloadTxt = 0x01;
                            }
                        } else if (3 == item.getResourcetype() || 4 == item.getResourcetype()) {//video
                            downloadTxt = R.string.video_download;
                        } else if (6 == item.getResourcetype()) {//model/ar
                            if (item.getDownloadState() == 0) {
                                showDownloadTxt = 0x01;
                            }
                            downloadTxt = R.string.jxpt_model_download;
                        } else if (1 != item.getResourcetype()) {
                            downloadTxt = R.string.active_download;
                        }

                        showEditTxt = 0x01;
                        showPublishTxt = 0x01;//发布所有资源都可以

                        if (item.isInGroup()) {//是否在分组中
                            showRemoveGroupTxt = 0x01;
                        }
                        showRemoveTxt = 0x01;
                    } else {//学生模式
                        if (1 == item.getResourcetype()) {
                            downloadTxt = R.string.exam_download;
                        } else if (2 == item.getResourcetype()) {//活动 答题 讨论
                            downloadTxt = R.string.active_download;
                        } else if (3 == item.getResourcetype() || 4 == item.getResourcetype()) {//video
                            downloadTxt = R.string.video_download;
                        } else if (6 == item.getResourcetype()) {
                            downloadTxt = R.string.jxpt_model_download;
                        }
                    }

                    // The order of these additions is the order of the rows. Example: a teacher's
                    // grouped ppt that is not downloaded gives edit, sound, remove-group, remove,
                    // download, publish, six entries in rows 1 to 6.
                    List<Integer> showList = new ArrayList<>();

                    if (0x01 == showEditTxt) {
                        showList.add(SHOW_EDIT);
                    }

                    if (0x01 == showSoundTxt) {
                        showList.add(SHOW_SOUND);
                    }

                    if (0x01 == showRemoveGroupTxt) {
                        showList.add(SHOW_REMOVE_GROUP);
                    }

                    if (0x01 == showRemoveTxt) {
                        showList.add(SHOW_REMOVE);
                    }

                    if (0x01 == showDeleteDownloadTxt) {
                        showList.add(SHOW_REMOVE_DOWNLOAD);
                    }

                    if (0x01 == showDownloadTxt) {
                        showList.add(SHOW_DOWNLOAD);
                    }

                    if (0x01 == showPublishTxt) {
                        showList.add(SHOW_PUBLISH);
                    }

                    // More than four actions show the top row and rows 1 to 4, plus rows 5 to 7 as
                    // needed. Four or fewer hide the top row and show only rows 1 to 4. Example:
                    // five actions show rows 1 to 5 and hide 6 and 7.
                    if (showList.size() > 4) {//显示7行
                        llTop.setVisibility(View.VISIBLE);
                        llOption1.setVisibility(View.VISIBLE);
                        llOption2.setVisibility(View.VISIBLE);
                        llOption3.setVisibility(View.VISIBLE);
                        llOption4.setVisibility(View.VISIBLE);
                        if (showList.size() == 5) {
                            llOption5.setVisibility(View.VISIBLE);
                            llOption6.setVisibility(View.GONE);
                            llOption7.setVisibility(View.GONE);
                        } else if (showList.size() == 6) {
                            llOption5.setVisibility(View.VISIBLE);
                            llOption6.setVisibility(View.VISIBLE);
                            llOption7.setVisibility(View.GONE);
                        } else if (showList.size() == 7) {
                            llOption5.setVisibility(View.VISIBLE);
                            llOption6.setVisibility(View.VISIBLE);
                            llOption7.setVisibility(View.VISIBLE);
                        }
                    } else {//显示4行
                        llTop.setVisibility(View.GONE);
                        if (showList.size() == 1) {
                            llOption1.setVisibility(View.VISIBLE);
                            llOption2.setVisibility(View.GONE);
                            llOption3.setVisibility(View.GONE);
                            llOption4.setVisibility(View.GONE);
                        } else if (showList.size() == 2) {
                            llOption1.setVisibility(View.VISIBLE);
                            llOption2.setVisibility(View.VISIBLE);
                            llOption3.setVisibility(View.GONE);
                            llOption4.setVisibility(View.GONE);
                        } else if (showList.size() == 3) {
                            llOption1.setVisibility(View.VISIBLE);
                            llOption2.setVisibility(View.VISIBLE);
                            llOption3.setVisibility(View.VISIBLE);
                            llOption4.setVisibility(View.GONE);
                        } else if (showList.size() == 4) {
                            llOption1.setVisibility(View.VISIBLE);
                            llOption2.setVisibility(View.VISIBLE);
                            llOption3.setVisibility(View.VISIBLE);
                            llOption4.setVisibility(View.VISIBLE);
                        }
                    }

                    //显示编辑
                    if (0x01 == showEditTxt) {
                        tvOption1.setText(editTxt);
                        ivOption1.setImageResource(R.mipmap.pecial_manager);
                        llOption1.setOnClickListener(v12 -> {
                            EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                            Intent intent = new Intent(getContext(), CoursewareEditActivity.class);
                            if (item.isInGroup()) {
                                intent.putExtra("groupId", item.getGroupid());
                                intent.putExtra("groupName", item.getGroupname());
                            }
                            intent.putExtra("courseId", courseId);
                            intent.putExtra("isEdit", true);
                            intent.putExtra("isPublish", item.isIspublish());
                            intent.putExtra("courseItemId", item.getCourseitemid());
                            intent.putExtra("studyUnitName", item.getName());
                            intent.putExtra("isCreator", isCreator);
                            intent.putExtra("resourceType", item.getResourcetype());
                            getActivity().startActivityForResult(intent, REQUEST_EDIT_STUDY_CODE);
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v12);
                        });
                    }

                    //显示音频
                    if (0x01 == showSoundTxt) {
                        // Sound appears only together with edit in teacher mode, so in practice it
                        // lands at index 1. Index 0 is handled in case the order changes.
                        int index = showList.indexOf(SHOW_SOUND);
                        LinearLayout layout = null;
                        if (0 == index) {
                            tvOption1.setText(soundTxt);
                            ivOption1.setImageResource(R.mipmap.courseware_sound);
                            layout = llOption1;
                        } else if (1 == index) {
                            tvOption2.setText(soundTxt);
                            ivOption2.setImageResource(R.mipmap.courseware_sound);
                            layout = llOption2;
                        }

                        //打开录音界面
                        if (layout != null) {
                            layout.setOnClickListener(v1 -> {
                                EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                                startActivity(new Intent(getActivity(), SoundRecordActivity.class)
                                        .putExtra("courseId", courseId)
                                        .putExtra("actionName", item.getName())
                                        .putExtra("courseItemId", item.getCourseitemid())
                                );
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                            });
                        }
                    }

                    //显示移除分组
                    if (0x01 == showRemoveGroupTxt) {
                        // Remove-from-group can follow edit and sound, so it takes index 0 to 2.
                        // Tapping it asks the presenter to remove the item from its group, and
                        // resourceOperationSuccess then reloads the list.
                        int index = showList.indexOf(SHOW_REMOVE_GROUP);
                        LinearLayout layout = null;
                        if (0 == index) {
                            tvOption1.setText(removeGroupTxt);
                            ivOption1.setImageResource(R.mipmap.icn_remove_group);
                            layout = llOption1;
                        } else if (1 == index) {
                            tvOption2.setText(removeGroupTxt);
                            ivOption2.setImageResource(R.mipmap.icn_remove_group);
                            layout = llOption2;
                        } else if (2 == index) {
                            tvOption3.setText(removeGroupTxt);
                            ivOption3.setImageResource(R.mipmap.icn_remove_group);
                            layout = llOption3;
                        }

                        if (layout != null) {
                            layout.setOnClickListener(v13 -> {
                                presenter.groupResourceOperation(item.getCourseitemid(), item.getGroupid(), "remove");
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v13);
                            });
                        }
                    }

                    //显示删除
                    if (0x01 == showRemoveTxt) {
                        // Remove can follow up to three earlier actions, so it takes index 0 to 3.
                        // Its click handler is an object built with the fragment, the item, the
                        // sheet and the position.
                        int index = showList.indexOf(SHOW_REMOVE);
                        LinearLayout layout = null;
                        if (0 == index) {
                            tvOption1.setText(removeTxt);
                            ivOption1.setImageResource(R.mipmap.courseware_remove);
                            layout = llOption1;
                        } else if (1 == index) {
                            tvOption2.setText(removeTxt);
                            ivOption2.setImageResource(R.mipmap.courseware_remove);
                            layout = llOption2;
                        } else if (2 == index) {
                            tvOption3.setText(removeTxt);
                            ivOption3.setImageResource(R.mipmap.courseware_remove);
                            layout = llOption3;
                        } else if (3 == index) {
                            tvOption4.setText(removeTxt);
                            ivOption4.setImageResource(R.mipmap.courseware_remove);
                            layout = llOption4;
                        }

                        if (layout != null) {
                            layout.setOnClickListener(new CourseManageFragment$13(this, item, dialog, position));
                        }
                    }

                    //显示删除缓存
                    if (0x01 == showDeleteDownloadTxt) {
                        // Delete-cache can take index 0 to 4. Tapping it closes the sheet and asks
                        // for confirmation. On confirm, the presenter deletes the local files with
                        // deleteGroupFile false, and deleteFileSuccess rebinds this row.
                        int index = showList.indexOf(SHOW_REMOVE_DOWNLOAD);
                        LinearLayout layout = null;

                        if (0 == index) {
                            tvOption1.setText(deleteDownloadTxt);
                            ivOption1.setImageResource(R.mipmap.courseware_delete);
                            layout = llOption1;
                        } else if (1 == index) {
                            tvOption2.setText(deleteDownloadTxt);
                            ivOption2.setImageResource(R.mipmap.courseware_delete);
                            layout = llOption2;
                        } else if (2 == index) {
                            tvOption3.setText(deleteDownloadTxt);
                            ivOption3.setImageResource(R.mipmap.courseware_delete);
                            layout = llOption3;
                        } else if (3 == index) {
                            tvOption4.setText(deleteDownloadTxt);
                            ivOption4.setImageResource(R.mipmap.courseware_delete);
                            layout = llOption4;
                        } else if (4 == index) {
                            tvOption5.setText(deleteDownloadTxt);
                            ivOption5.setImageResource(R.mipmap.courseware_delete);
                            layout = llOption5;
                        }

                        if (layout != null) {
                            layout.setOnClickListener(v15 -> {
                                AlertDialog.Builder dialog1 = new AlertDialog.Builder(getActivity());
                                dialog1.setTitle(R.string.promption);
                                dialog1.setMessage(R.string.certain_delete);
                                dialog1.setPositiveButton(R.string.delete, (dialog11, which) -> {
                                    presenter.deleteFile(item, courseId, false, position);
                                    dialog11.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog11, which);
                                });
                                dialog1.setNegativeButton(R.string.cancel, (dialog12, which) -> {
                                    dialog12.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog12, which);
                                });
                                dialog1.create().show();
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v15);
                            });
                        }
                    }

                    //显示下载
                    if (0x01 == showDownloadTxt) {
                        // Download can take index 0 to 5. It runs through the storage-permission
                        // dispatcher with a non-null item, so selectPicture takes the download
                        // branch, not the gallery.
                        int index = showList.indexOf(SHOW_DOWNLOAD);
                        LinearLayout layout = null;

                        if (0 == index) {
                            tvOption1.setText(downloadTxt);
                            ivOption1.setImageResource(R.mipmap.book_download_icon);
                            layout = llOption1;
                        } else if (1 == index) {
                            tvOption2.setText(downloadTxt);
                            ivOption2.setImageResource(R.mipmap.book_download_icon);
                            layout = llOption2;
                        } else if (2 == index) {
                            tvOption3.setText(downloadTxt);
                            ivOption3.setImageResource(R.mipmap.book_download_icon);
                            layout = llOption3;
                        } else if (3 == index) {
                            tvOption4.setText(downloadTxt);
                            ivOption4.setImageResource(R.mipmap.book_download_icon);
                            layout = llOption4;
                        } else if (4 == index) {
                            tvOption5.setText(downloadTxt);
                            ivOption5.setImageResource(R.mipmap.book_download_icon);
                            layout = llOption5;
                        } else if (5 == index) {
                            tvOption6.setText(downloadTxt);
                            ivOption6.setImageResource(R.mipmap.book_download_icon);
                            layout = llOption6;
                        }

                        if (layout != null) {
                            layout.setOnClickListener(v17 -> {
                                CourseManageFragmentPermissionsDispatcher.selectPictureWithCheck(this, item, false, position);
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v17);
                            });
                        }
                    }

                    //显示发布到班级
                    if (0x01 == showPublishTxt) {
                        // Publish is added last, so its index equals the count of the other
                        // actions. Example: the six-action teacher ppt puts it at index 5, row 6;
                        // a seventh row is reached only when every earlier action is present.
                        int index = showList.indexOf(SHOW_PUBLISH);
                        LinearLayout layout = null;
                        if (0 == index) {
                            tvOption1.setText(R.string.jxpt_publish_class);
                            ivOption1.setImageResource(R.mipmap.jxpt_publish);
                            layout = llOption1;
                        } else if (1 == index) {
                            tvOption2.setText(R.string.jxpt_publish_class);
                            ivOption2.setImageResource(R.mipmap.jxpt_publish);
                            layout = llOption2;
                        } else if (2 == index) {
                            tvOption3.setText(R.string.jxpt_publish_class);
                            ivOption3.setImageResource(R.mipmap.jxpt_publish);
                            layout = llOption3;
                        } else if (3 == index) {
                            tvOption4.setText(R.string.jxpt_publish_class);
                            ivOption4.setImageResource(R.mipmap.jxpt_publish);
                            layout = llOption4;
                        } else if (4 == index) {
                            tvOption5.setText(R.string.jxpt_publish_class);
                            ivOption5.setImageResource(R.mipmap.jxpt_publish);
                            layout = llOption5;
                        } else if (5 == index) {
                            tvOption6.setText(R.string.jxpt_publish_class);
                            ivOption6.setImageResource(R.mipmap.jxpt_publish);
                            layout = llOption6;
                        } else if (6 == index) {
                            tvOption7.setText(R.string.jxpt_publish_class);
                            ivOption7.setImageResource(R.mipmap.jxpt_publish);
                            layout = llOption7;
                        }

                        if (layout != null) {
                            layout.setOnClickListener(v16 -> {
                                Intent intent = new Intent(getActivity(), PublishStudyItemActivity.class);
                                intent.putExtra("courseId", courseId);
                                intent.putExtra("name", item.getName());
                                intent.putExtra("courseItemId", item.getCourseitemid());
                                intent.putExtra("resourceType", item.getResourcetype());
                                intent.putExtra("courseName", courseName);
                                intent.putExtra("courseprivid", courseprivid);
                                intent.putExtra("courseType", mCoursetype);
                                EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                                startActivity(intent);
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v16);
                            });
                        }
                    }
                })
                .show();
    }

    //点击资源进行打开
    final void openVideo(int position, CoursewareBean item, String videoPath) {
        // The open is recorded through the presenter when a student opens an unread item or a
        // teacher opens one whose addOrModify is "1" or "2". Success comes back in
        // examDownloadRecordSuccess for this position.
        if (!isTeacherMode) {//学生模式，未读时记录
            if ("0".equals(item.getIsread())) {
                presenter.examDownloadRecord(position, item, isTeacherMode);
            }
        } else {
            //老师模式，检查是否有改动
            if ("1".equals(item.getAddOrModify()) || "2".equals(item.getAddOrModify())) {//修改
                presenter.examDownloadRecord(position, item, isTeacherMode);
            }
        }

        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
        // The player is started with type "resource" and activity type "video". The activity id
        // has the form course/class/item, without a resource part.
        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("videoName", item.getName());
        intent.putExtra("courseItemId", item.getCourseitemid());
        intent.putExtra("Courseprivid", item.getCourseprivid());
        intent.putExtra("Resourcetype", item.getResourcetype());
        intent.putExtra("courseId", item.getCourseid());
        intent.putExtra("type", "resource");
        intent.putExtra("canAddAcountLog", !isTeacherMode);
        intent.putExtra("classId", classId);
        intent.putExtra("courseName", courseName);
        intent.putExtra("groupId", item.getGroupid());
        intent.putExtra("groupName", item.getGroupname());
        intent.putExtra("linkUnitId", item.getCourseitemid());
        intent.putExtra("courseItemName", item.getName());
        intent.putExtra("className", className);
        intent.putExtra("teacherName", teacherName);
        intent.putExtra("classMemberCount", classMemberCount);
        intent.putExtra("linkBranchId", courseBranchId);
        intent.putExtra("linkType", item.getType());
        intent.putExtra("actionName", "打开一个视频");
        intent.putExtra("activityId", String.format("%s/%s/%s", courseId, classId, item.getCourseitemid()));
        intent.putExtra("activityName", item.getName());
        intent.putExtra("activityType", "video");
        startActivity(intent);
    }

    @Override
    public void examDownloadRecordSuccess(int positon) {
        // Marks the item read and unmodified, then updates the group and unread counters through
        // refreshCount. A teacher in a course whose type passes isNumeral also tells the caller
        // that the modified state changed at coursePosition. A position that no longer exists, for
        // example after a reload, is caught and logged.
        try {
            CoursewareBean coursewareBean = mData.get(positon);
            coursewareBean.setIsread("1");
            coursewareBean.setAddOrModify("0");
            refreshCount(coursewareBean);
            if (isTeacherMode && presenter.isNumeral(mCoursetype))
                EventBusUtils.sendEvent(new Event<>("updateModifyAdd", coursePosition));
            adapter.notifyItemChanged(positon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This mirrors the keys read in onCreate. courseBranchId, the paging state and queryStr are
     * not saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("courseId", courseId);
        outState.putString("courseprivid", courseprivid);
        outState.putString("classId", classId);
        outState.putString("circleid", circleid);
        outState.putString("className", className);
        outState.putString("courseName", courseName);
        outState.putString("Coursetype", mCoursetype);
        outState.putString("classMemberCount", classMemberCount);
        outState.putString("teacherName", teacherName);
        outState.putInt("coursePosition", coursePosition);
        outState.putBoolean("isTeacherMode", isTeacherMode);
        outState.putBoolean("isHaveManager", isHaveManager);
        outState.putBoolean("isCreator", isCreator);
        // cameraPath is saved only here, never in the arguments, so a photo taken before a
        // recreation can still be cropped afterwards.
        outState.putString("cameraPath", cameraPath);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void startDownload(CoursewareBean item, boolean isAll, int currentPosition) {
        // The presenter's download request goes through the storage-permission dispatcher before
        // selectPicture starts it.
        CourseManageFragmentPermissionsDispatcher.selectPictureWithCheck(this, item, isAll, currentPosition);
    }

    private void refreshCount(CoursewareBean item) {
        // For a grouped item, the parent's read counter for its type goes down by one and the
        // parent row is rebound. Types 2 and 7 share the picture counter. Example: a ppt under the
        // group at index 4 with pptreadcount 3 leaves 2.
        int index = -1;//更改某一行的数据
        if (item.isInGroup()) {
            index = item.getParentIndex();
            CoursewareBean parentBean = mData.get(index);

            if (item.getResourcetype() == 0) {//ppt
                parentBean.setPptreadcount(parentBean.getPptreadcount() - 1);
            } else if (item.getResourcetype() == 1) {//paper exam
                parentBean.setPaperreadcount(parentBean.getPaperreadcount() - 1);
            } else if (item.getResourcetype() == 2 || item.getResourcetype() == 7) {//image 教材化都是放在图片位置
                parentBean.setPicreadcount(parentBean.getPicreadcount() - 1);
            } else if (item.getResourcetype() == 3 || item.getResourcetype() == 4) {//video
                parentBean.setVidreadcount(parentBean.getVidreadcount() - 1);
            }
            adapter.notifyItemChanged(index);
        }

        // Students also broadcast the type and coursePosition so the caller can lower its own
        // unread total. Teachers skip this.
        if (!isTeacherMode) {//学生模式通知更新未读数量
            RefreshCountEventBean eventBean = new RefreshCountEventBean();
            eventBean.setResourceType(item.getResourcetype());
            eventBean.setCoursePosition(coursePosition);
            EventBusUtils.sendEvent(new Event<>("eventRefreshNotReaderCount", eventBean));
        }
    }

    final void openExam(CoursewareBean item, int position, boolean isModify) {
        // The whole bean is stored in shared preferences under its item id before the exam screen
        // opens, and only the id is put in the bundle.
        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
        SharedPreferencesUtil.putCoursewareInfo(item.getCourseitemid(), item);
        Intent intent = new Intent(getActivity(), ExamOrImageTextDownloadActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("courseItemId", item.getCourseitemid());
        long endTime;
        // The end time is parsed from the bean's timestamp unless the xtj flag is "1". That flag,
        // or a value that cannot be parsed, gives -1. Example: "abc" gives -1 after the error is
        // logged.
        if (!StringUtils.equals(item.getXtjFlag(), "1")) {
            try {
                endTime = Long.parseLong(item.getEndTimeStamp());
            } catch (Exception e) {
                e.printStackTrace();
                endTime = -1;
            }
        } else {
            endTime = -1;
        }
        bundle.putLong("endtime", endTime);
        intent.putExtra("isTeacherMode", isTeacherMode);
        intent.putExtra("classId", classId);
        intent.putExtra("courseName", courseName);
        intent.putExtra("className", className);
        intent.putExtra("teacherName", teacherName);
        intent.putExtra("classMemberCount", classMemberCount);
        intent.putExtra("linkBranchId", courseBranchId);
        // isModify is passed under the key "isFirst". The screen is started for
        // REQUEST_ANSWER_EXAM, so its return reloads page 0.
        intent.putExtra("isFirst", isModify);
        bundle.putString("openType", "exam");
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_ANSWER_EXAM);
    }

    // The related-resource sheet of CourseManageClickListener.onRelationClick: a document, a
    // picture, a recording or a library resource for the unit at position.
    void openDocument(int position, BaseBottomDialog dialog) {
        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
        // The row position goes along as parentIndex; the relationSuccess handler in onEventBus
        // reads a parentIndex key to place added children. The sheet is closed after the screen
        // starts.
        startActivity(new Intent(getActivity(), RelationDocActivity.class).putExtra("courseId", courseId)
                .putExtra("courseItemId", mData.get(position).getCourseitemid()).putExtra("parentIndex", position));
        dialog.dismiss();
    }

    void openPicture(int position, BaseBottomDialog dialog) {
        // Remembers the row and item id before the picture sheet opens, because the UCrop result
        // step reads both fields later. The relation sheet is closed before the new sheet is
        // shown.
        relationPostion = position;
        clickCourseItemId = ((CoursewareBean) adapter.getDataList().get(position)).getCourseitemid();
        dialog.dismiss();
        showSelectOrTakePictureDialog();
    }

    void opentakeVideo(int position, BaseBottomDialog dialog) {
        // Opens the recording screen, not a video screen, for the item at this row. The item id
        // and the row go along as courseItemId and parentIndex.
        relationPostion = position;
        clickCourseItemId = ((CoursewareBean) adapter.getDataList().get(position)).getCourseitemid();
        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
        startActivity(new Intent(getActivity(), SoundRecordActivity.class).putExtra("courseId", courseId)
                .putExtra("courseItemId", clickCourseItemId).putExtra("parentIndex", position));
        dialog.dismiss();
    }

    void openLibResource(int position, BaseBottomDialog dialog) {
        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
        // Opens the library picker in openType "relation" for this item. The row goes along as
        // parentIndex, like the other relation entries.
        CoursewareBean item = (CoursewareBean) adapter.getDataList().get(position);
        startActivity(new Intent(getActivity(), RelationResActivity.class).putExtra("courseId", courseId)
                .putExtra("courseItemId", item.getCourseitemid()).putExtra("title", getString(R.string.relation_lib_resource))
                .putExtra("parentIndex", position).putExtra("openType", "relation"));
        dialog.dismiss();
    }
}
