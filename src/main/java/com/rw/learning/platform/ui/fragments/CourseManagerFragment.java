/*
 * Lists the study units of one course (courseware, exams, activity pages, videos and groups of
 * them) in an expandable RecyclerView with pull-to-refresh and paged load-more, for both teacher
 * and student accounts. Pages of 50 items come from the server through getCoursewareList or
 * getStudentCoursewareList, and onRequestSuc merges each page with locally stored download records
 * through setDownloadInfo, flattens expanded groups into the list and inserts a label entry and a
 * trailing entry. EventBus events delivered on the main thread open item menus, add child rows,
 * report download progress and start audio playback, while deletions and group moves go back to
 * the server and end in onRequestSuc. coursewareList is the adapter's own data list, so each
 * structural change to it is followed by an adapter notify call. delPosition, relationPostion and
 * clickCourseItemId carry the row that a pending request or picker result belongs to, so they must
 * be set before the request or picker starts.
 */
package com.rw.learning.platform.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BaseFragment;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.base.Glide4Engine;
import com.rw.learning.base.RecyclerViewUtil;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.adapter.CourseManagerAdapter;
import com.rw.learning.platform.common.GroupOperationUtil;
import com.rw.learning.platform.common.OnMultiClickListener;
import com.rw.learning.platform.common.StatisticsLogUtil;
import com.rw.learning.platform.dialog.AddRelationDialog;
import com.rw.learning.platform.dialog.BaseBottomDialog;
import com.rw.learning.platform.dialog.CoursewareDialog;
import com.rw.learning.platform.dialog.inteface.ViewListener;
import com.rw.learning.platform.download.DownloadPptInfo;
import com.rw.learning.platform.download.DownloadPptManager;
import com.rw.learning.platform.event.AddPaperEvent;
import com.rw.learning.platform.event.AddRelationDocEvent;
import com.rw.learning.platform.event.CreateActiveEvent;
import com.rw.learning.platform.event.DeleteResourceEvent;
import com.rw.learning.platform.event.DownloadPptEvent;
import com.rw.learning.platform.event.GroupEvent;
import com.rw.learning.platform.event.OpenDialogEvent;
import com.rw.learning.platform.event.PptUnzipSuccessEvent;
import com.rw.learning.platform.event.ShowAudioEvent;
import com.rw.learning.platform.model.CoursewareBean;
import com.rw.learning.platform.model.ResourceBean;
import com.rw.learning.platform.model.RichEditorBean;
import com.rw.learning.platform.model.UserBooksSubject;
import com.rw.learning.platform.ui.activities.AddCoursewareActivity;
import com.rw.learning.platform.ui.activities.AddExamActivity;
import com.rw.learning.platform.ui.activities.AddGroupActivity;
import com.rw.learning.platform.ui.activities.AddPictureActivity;
import com.rw.learning.platform.ui.activities.CourseEditActivity;
import com.rw.learning.platform.ui.activities.CourseSortActivity;
import com.rw.learning.platform.ui.activities.NewNewPptReaderActivity;
import com.rw.learning.platform.ui.activities.RelationDocActivity;
import com.rw.learning.platform.ui.activities.RelationVideoActivity;
import com.rw.learning.platform.ui.activities.RichEditorActivity;
import com.rw.learning.platform.ui.activities.SoundRecordActivity;
import com.rw.learning.platform.widget.AudioPlayControlView;
import com.rw.learning.platform.widget.GifSizeFilter;
import com.rw.learning.platform.wrapper.AbstractExpandableAdapterItemWrapper;
import com.rw.learning.platform.wrapper.WrapContentLinearLayoutManager;
import com.rw.learning.utils.AESCrypt;
import com.rw.learning.utils.LogHelper;
import com.rw.learning.utils.ResourceXmlParse;
import com.rw.learning.utils.TakePictureUtil;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.download.DownloadManager;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.ConnectionUtil;
import com.wlx.common.util.DirectoryUtil;
import com.yalantis.ucrop.UCrop;
import com.zaihuishou.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.zaihuishou.expandablerecycleradapter.viewholder.BaseAdapterItem;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 课堂管理
 */

public class CourseManagerFragment extends BaseFragment implements NetRequestListener {

    public final static String APP_NAME = "learning";
    private RecyclerView recyclerView;

    /**
     * The same list object is handed to CourseManagerAdapter in onCreateView, so the fragment
     * edits it in place with clear, add and insert and does not assign a new list; a new list here
     * would leave the adapter showing the old one.
     */
    private List<CoursewareBean> coursewareList = new ArrayList<>();
    private LinearLayout llBottom, bottomMoveLayout;
    private CourseManagerAdapter adapter;
    private String courseId;
    private String courseprivid;
    private LinearLayout addCourseware, addExam, addVideo;
    /**
     * Request codes for startActivityForResult. The add-courseware, add-exam and add-video screens
     * all share REQUEST_ADD_COURSEWARE_CODE because onActivityResult handles each of them the same
     * way, by refreshing the list on RESULT_OK.
     */
    private static final int REQUEST_ADD_COURSEWARE_CODE = 1001;
    private static final int REQUEST_ADD_RELATION_DOC = 1002;
    public static final int REQUEST_CODE_ADD_RELATION = 1003;
    private static final int REQUEST_GROUP_CODE = 1004;
    private static final int REQUEST_SORT_CODE = 1005;
    private static final int REQUEST_EDIT_STUDY_CODE = 1006;
    private static final int REQUEST_CODE_CHOOSE = 1007;
    /**
     * Passed to GroupOperationUtil as the task id for removing an item from its group, and matched
     * in onRequestSuc to refresh the list. onRequestSuc tests the BasicConfig task ids first, so a
     * value equal to one of them would send this result down that branch instead.
     */
    private static final int DELETE_GROUP_RESOURCE = 4;
    /**
     * Holds the most recent list request; the teacher and the student loaders both assign it, and
     * both report back under TASK_ID2.
     */
    private Call<BaseResult<List<CoursewareBean>>> coursewareCall;
    private Call<BaseResult<String>> delResourceCall;
    /**
     * Chooses the list endpoint and the empty-list text; together with isHaveManager it also
     * decides whether the add bar and the edit, remove and group entries of the item menu are
     * shown.
     */
    private boolean isTeacherMode = false;
    private boolean isHaveManager = true;//是否拥有管理权
    /**
     * Index into the adapter data of the row being deleted, or of the row whose local files are
     * being removed; -1 when nothing is pending. Callers set it before sending the request, and
     * onRequestSuc reads it and sets it back to -1.
     */
    private int delPosition = -1;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RelativeLayout rlEmpty;
    private LinearLayoutManager layoutManager;
    /**
     * Row index and course item id remembered when the picture picker is opened, because the
     * picked and cropped image arrives later in onActivityResult without that context; both are
     * forwarded to AddPictureActivity as parentIndex and courseItemId.
     */
    private int relationPostion = -1;
    private String clickCourseItemId = "";
    /**
     * isRefresh makes the next list response clear coursewareList before appending, isLoadMore
     * marks a paged request in flight, and canLoadMore turns false once a page returns fewer than
     * 50 items or no data during load-more.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private boolean canLoadMore = true;
    private LinearLayout addActive;
    /**
     * Zero-based page number sent as PageIndex. A refresh resets it to 0 and each load-more
     * increments it before the request, so the second load-more after a refresh sends PageIndex 2.
     */
    private int pageIndex = 0;
    private List<RichEditorBean> list = new ArrayList<>();

    /**
     * Course item ids ticked in move-edit mode, kept up to date by GroupEvent and joined with
     * commas for AddGroupActivity, e.g. ids "a" and "b" become "a,b". add does not check for an
     * existing entry, and remove deletes only the first match.
     */
    private List<String> selecteds = new ArrayList<>();
    private boolean isMoveEditMode = false;//是否是移动编辑模式
    private boolean hasGroup = false;
    /**
     * Index in coursewareList of the first ungrouped item that follows a run of groups; the label
     * entry is inserted there and setMoveEdit scrolls to it. -1 when the loaded data has no such
     * item.
     */
    private int firstNotInGroupPosition = -1;
    /**
     * Group ids whose expanded state is stored in the local database; loaded on every refresh and
     * used to re-expand those groups as pages arrive.
     */
    private List<String> groupExpandeds;
    /**
     * Per-user directory for downloaded exam zips, built in onCreateView as external storage root,
     * then ".QuestionBank", then the login user's id.
     */
    private String examFileSaveBasePath = null;
    private ProgressDialog progressDialog;
    private View layoutView;
    private String pictureName = "";
    /**
     * Suffix of the crop output file name. crossPicture and the UCrop.REQUEST_CROP branch of
     * onActivityResult both build the path from "learning_crop_" plus this value, so it must not
     * change between starting the crop and reading its result.
     */
    public String DATE = "";
    private TextView tvEditGroup;
    private SimpleExoPlayer audioPlayer;
    private com.google.android.exoplayer2.upstream.DefaultDataSourceFactory defaultDataSourceFactory;
    /**
     * Id of the statistics record opened when a student starts an audio clip; initAudioPop passes
     * it back on dismiss so the same record gets its end time.
     */
    private long logId = -1;//学习记录ID

    /**
     * 创建fragment
     */
    public static final CourseManagerFragment newInstance(String courseId, String courseprivid, boolean isTeacherMode, boolean isHaveManager) {
        // The four values travel in the arguments Bundle so a re-created fragment can restore
        // them; courseId goes in with putSerializable, and since the value is a String,
        // onCreateView can still read it back under the same key with getString.
        CourseManagerFragment courseManagerFragment = new CourseManagerFragment();
        Bundle b = new Bundle();
        b.putSerializable("courseId", courseId);
        b.putString("courseprivid", courseprivid);
        b.putBoolean("isTeacherMode", isTeacherMode);
        b.putBoolean("isHaveManager", isHaveManager);
        courseManagerFragment.setArguments(b);
        return courseManagerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.fragment_course_manager, null);
        recyclerView = (RecyclerView) layoutView.findViewById(R.id.recyclerView);
        addCourseware = (LinearLayout) layoutView.findViewById(R.id.ll_add_courseware);
        addExam = (LinearLayout) layoutView.findViewById(R.id.ll_add_exam);
        addVideo = (LinearLayout) layoutView.findViewById(R.id.ll_add_video);
        llBottom = (LinearLayout) layoutView.findViewById(R.id.bottom_layout);
        bottomMoveLayout = (LinearLayout) layoutView.findViewById(R.id.bottom_move_layout);
        rlEmpty = (RelativeLayout) layoutView.findViewById(R.id.rlEmpty);
        TextView tvEmpty = (TextView) layoutView.findViewById(R.id.tvEmpty);
        // Created once per view and reused by initAudioPop for every clip it plays.
        defaultDataSourceFactory = new DefaultDataSourceFactory(getActivity(), "audio");

        // Teachers and students see different empty-list texts.
        if (isTeacherMode) {
            tvEmpty.setText(R.string.no_course_manager_teacher);
        } else {
            tvEmpty.setText(R.string.no_course_manager_student);
        }
        addActive = (LinearLayout) layoutView.findViewById(R.id.ll_active);
        tvMove = (TextView) layoutView.findViewById(R.id.tv_move);
        tvComplete = (TextView) layoutView.findViewById(R.id.tv_complete);
        tvEditGroup = (TextView) layoutView.findViewById(R.id.tv_edit_group);


        // Saved state takes precedence over the arguments; onSaveInstanceState writes the same
        // four keys. The default of true for both flags applies only when a key is missing.
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getString("courseId");
            courseprivid = savedInstanceState.getString("courseprivid");
            isTeacherMode = savedInstanceState.getBoolean("isTeacherMode", true);
            isHaveManager = savedInstanceState.getBoolean("isHaveManager", true);
        } else {
            courseId = getArguments().getString("courseId");
            courseprivid = getArguments().getString("courseprivid");
            isTeacherMode = getArguments().getBoolean("isTeacherMode", true);
            isHaveManager = getArguments().getBoolean("isHaveManager", true);
        }
        // onCreateView can run again on the same fragment instance when its view is rebuilt, and
        // EventBus throws if an already registered subscriber registers again, so registration is
        // guarded; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The add bar is made visible only for a teacher who also has management rights; otherwise
        // it keeps the visibility set in the layout.
        if (isTeacherMode && isHaveManager) {
            llBottom.setVisibility(View.VISIBLE);
        }
        String filePath = null;
        // The external storage root is created if missing and its path becomes the base of
        // examFileSaveBasePath, giving "<root>/.QuestionBank/<userID>".
        File file = Environment.getExternalStorageDirectory();
        if (file != null) {
            if (!file.exists()) {
                file.mkdirs();
            }
            filePath = file.getPath();
        }
        examFileSaveBasePath = filePath + File.separator + ".QuestionBank" + File.separator + BaseApplication.getInstance().getLoginUserData().getUserID();
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);//禁止嵌套滑动
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new CourseManagerAdapter(coursewareList, isTeacherMode, isHaveManager);
        // Keeps each bean's expanded flag in step with the adapter, which onRequestSuc reads to
        // decide whether group children are inserted after the next refresh. On expand, the
        // adapter also receives that item's course item, privilege and course ids for the rows it
        // adds.
        adapter.setExpandCollapseListener(new BaseExpandableAdapter.ExpandCollapseListener() {
            @Override
            public void onListItemExpanded(final int position) {
                coursewareList.get(position).setExpanded(true);
                adapter.setCourseItemId(coursewareList.get(position).getCourseitemid());
                adapter.setCoursePrivId(coursewareList.get(position).getCourseprivid());
                adapter.setCourseId(coursewareList.get(position).getCourseid());
            }

            @Override
            public void onListItemCollapsed(final int position) {
                coursewareList.get(position).setExpanded(false);
            }
        });
        recyclerView.setAdapter(adapter);

        ptrClassicFrameLayout = (PtrClassicFrameLayout) layoutView.findViewById(R.id.ptr_refresh);
        // Fires when the list scrolls to its end; it does nothing while a refresh is running or
        // after the last page, otherwise it asks the pull layout to start load-more, which calls
        // onLoadMoreBegin.
        RecyclerViewUtil.addRecyclerViewLoadMore(recyclerView, new RecyclerViewUtil.LoadMoreListerener() {
            @Override
            public void loadMore() {
                if (!canLoadMore) return;
                if (isRefresh) return;
                ptrClassicFrameLayout.autoLoadMore();
            }
        });
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The RecyclerView is passed instead of the content view so the pull-to-refresh
                // check looks at the list's own scroll position.
                return super.checkCanDoRefresh(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page 0 with isRefresh set, so the response replaces the list rather than
                // extending it; the same steps as startRefresh but started by the pull gesture.
                isRefresh = true;
                pageIndex = 0;
                canLoadMore = true;
                if (isTeacherMode) {
                    getCoursewareList(pageIndex);
                } else {
                    getStudentCoursewareList(pageIndex);
                }
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more also requires canLoadMore, which onRequestSuc clears after the last
                // page.
                return super.checkCanDoLoadMore(frame, recyclerView, footer) && canLoadMore;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // isRefresh is cleared and pageIndex advanced before the request so the response
                // is appended after the rows already shown.
                isRefresh = false;
                pageIndex++;
                isLoadMore = true;
                if (isTeacherMode) {
                    getCoursewareList(pageIndex);
                } else {
                    getStudentCoursewareList(pageIndex);
                }
            }
        });

        addCourseware.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddCoursewareActivity.class);
                intent.putExtra("courseId", courseId);
                startActivityForResult(intent, REQUEST_ADD_COURSEWARE_CODE);
            }
        });
        addExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddExamActivity.class);
                intent.putExtra("courseId", courseId);
                startActivityForResult(intent, REQUEST_ADD_COURSEWARE_CODE);
            }
        });
        addActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started without a result code; the list is refreshed instead when a
                // CreateActiveEvent reports success.
                Intent intent = new Intent(getActivity(), RichEditorActivity.class);
                intent.putExtra("courseId", courseId);
                startActivity(intent);
            }
        });
        addVideo.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Opens the shared library search limited to videos, in "study" mode, and reuses
                // REQUEST_ADD_COURSEWARE_CODE so a successful return refreshes the list.
                Intent intent = new Intent(getActivity(), RelationVideoActivity.class);
                intent.putExtra("courseId", courseId);
                intent.putExtra("searchType", "video");
                intent.putExtra("relationType", "video");
                intent.putExtra("openType", "study");
                intent.putExtra("title", getString(R.string.add_video));
                startActivityForResult(intent, REQUEST_ADD_COURSEWARE_CODE);
            }
        });
        tvMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving needs at least one ticked item; otherwise a toast asks for a selection
                // and nothing opens.
                if (selecteds.size() == 0) {
                    Toast.makeText(BaseApplication.getAppContext(), R.string.please_select_resource, Toast.LENGTH_SHORT).show();
                } else {
                    Intent groupIntent = new Intent(getActivity(), AddGroupActivity.class);
                    groupIntent.putExtra("courseItemIDs", StringUtil.join(selecteds, ","));
                    groupIntent.putExtra("courseId", courseId);
                    startActivityForResult(groupIntent, REQUEST_GROUP_CODE);
                }
            }
        });
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode also drops the current selection so the next edit session
                // starts empty.
                setMoveEdit(false);
                selecteds.clear();
            }
        });
        tvEditGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same group screen in edit mode with whatever is currently selected,
                // which may be an empty string when nothing is ticked.
                Intent groupIntent = new Intent(getActivity(), AddGroupActivity.class);
                groupIntent.putExtra("courseItemIDs", StringUtil.join(selecteds, ","));
                groupIntent.putExtra("courseId", courseId);
                groupIntent.putExtra("isEdit", true);
                startActivityForResult(groupIntent, REQUEST_GROUP_CODE);
            }
        });
        // Posting the refresh runs it after the current layout pass, once the pull layout is
        // attached; autoRefresh shows the header and calls onRefreshBegin, which loads page 0.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        }, 0);
        // Runs alongside the first list load; its result only updates the local table that the
        // video download check in the item menu reads later.
        getUserPackageSubject();
        return layoutView;
    }

    private TextView tvMove, tvComplete;

    // ===========================================================
    // 网络请求
    // ===========================================================
    private void getUserPackageSubject() {
        // Asks the server for the ISBNs in this course's package and, on success, replaces the
        // locally stored ISBNs for courseId with the returned list. A null or empty answer returns
        // early and keeps the stored rows, and a failure is ignored. The result goes to an inline
        // listener, not to onRequestSuc.
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("CourseID", courseId);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            // All request fields are packed into one JSON string and added as the encrypted "json"
            // parameter; the other requests in this class build their parameters the same way.
            parameter.addEncryptParameter("json", paramJson.toString());

            Call<BaseResult<List<UserBooksSubject>>> userBooksSubjectCall = NetworkService.getInstance().getAPI().getUserBooksSubject("http://learning.example/books/mobile.zaction?command=userPackageISBNList", parameter.getParameter());
            addToNonUiCallEnqueue(userBooksSubjectCall, getActivity(), false, new NetRequestListener() {
                @Override
                public void onRequestSuc(int code, int taskId, Response response) {
                    final BaseResult<List<UserBooksSubject>> baseResult = (BaseResult<List<UserBooksSubject>>) response.body();
                    if (baseResult.getData() == null || baseResult.getData().size() <= 0) return;
                    // The stored rows for this course are deleted before the new ones are saved,
                    // so the table reflects the latest answer instead of accumulating old ISBNs.
                    DBAdapter.getInstance(BaseApplication.getAppContext()).deleteUserPackageSubject(courseId);
                    for (UserBooksSubject userBooksSubject : baseResult.getData()) {
                        DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserPackageSubject(userBooksSubject.getEisbn(), courseId);
                    }

                }

                @Override
                public void onRequestFail(int code, int taskId, String strToShow) {

                }
            }, BasicConfig.TASK_ID3);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void getCoursewareList(int page) {
        // Teacher variant of the list request, keyed by CourseID. The response arrives in
        // onRequestSuc under TASK_ID2.
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            // The page size of 50 must match the 50 that onRequestSuc compares against to detect
            // the last page.
            paramJson.put("PageSize", 50);
            paramJson.put("PageIndex", page);
            paramJson.put("CourseID", courseId);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());

            coursewareCall = NetworkService.getInstance().getAPI().getCoursewareList("http://learning.example/books/mobile.zaction?command=courseItemListV2", parameter.getParameter());
            addToNonUiCallEnqueue(coursewareCall, getActivity(), false, this, BasicConfig.TASK_ID2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getStudentCoursewareList(int page) {
        // Student variant, keyed by UserID and CoursePrivID instead of CourseID; it reports under
        // the same TASK_ID2, so one handler merges both kinds of page.
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("UserID", BaseApplication.getInstance().getLoginUserData().getUserID());
            paramJson.put("PageSize", 50);
            paramJson.put("PageIndex", page);
            paramJson.put("CoursePrivID", courseprivid);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());

            coursewareCall = NetworkService.getInstance().getAPI().getCoursewareList("http://learning.example/books/mobile.zaction?command=userCourseItemListV2", parameter.getParameter());
            addToNonUiCallEnqueue(coursewareCall, getActivity(), false, this, BasicConfig.TASK_ID2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void removeCourseware(String courseItemId) {
        // Deletes a whole course item on the server. The success handler under TASK_ID3 looks the
        // item up by delPosition, so every caller sets delPosition first, as both call sites in
        // the item menu do.
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("CourseItemID", courseItemId);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());

            Call<BaseResult<String>> removeCall = NetworkService.getInstance().getAPI().commonRequest("http://learning.example/books/mobile.zaction?command=delCourseItem", parameter.getParameter());
            addToNonUiCallEnqueue(removeCall, getActivity(), true, this, BasicConfig.TASK_ID3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is first offered to TakePictureUtil; its crop callback opens
        // AddPictureActivity with the cropped file and the remembered row. The switch below still
        // runs afterwards.
        TakePictureUtil.
                getInstance().
                onActivityResult(requestCode, resultCode, data, getActivity(), new TakePictureUtil.CropSuccessListener() {
                    @Override
                    public void cropSuccess(String cropImagePath) {
                        Intent intent = new Intent(getActivity(), AddPictureActivity.class);
                        intent.putExtra("pictureUrl", cropImagePath);
                        intent.putExtra("courseId", courseId);
                        intent.putExtra("courseItemId", clickCourseItemId);
                        intent.putExtra("parentIndex", relationPostion);
                        startActivity(intent);
                    }
                }, false, false);
        switch (requestCode) {
            // Request code 11 is treated like the add, sort and edit results: a RESULT_OK
            // refreshes from page 0, anything else returns without touching the list.
            case 11:
            case REQUEST_SORT_CODE:
            case REQUEST_EDIT_STUDY_CODE:
            case REQUEST_ADD_COURSEWARE_CODE:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                //刷新
                startRefresh();
                break;
            case REQUEST_GROUP_CODE:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // After a successful group change the edit mode is left, the list reloaded and the
                // selection cleared, since the selected ids may now be in other groups.
                setMoveEdit(false);
                startRefresh();
                selecteds.clear();
                break;
            case REQUEST_CODE_CHOOSE:
                // data is null when the picker is cancelled. Only the first path is used; the
                // picker is limited to one image, and that image goes to cropping.
                if (data != null) {
                    List<String> path = Matisse.obtainPathResult(data);
                    crossPicture(path.get(0));
                }
                break;
            case UCrop.REQUEST_CROP:
                // The crop output path is rebuilt from the same name crossPicture used, and the
                // image opens in AddPictureActivity with the row context saved when the picker was
                // opened.
                if (Activity.RESULT_OK == resultCode) {
                    Intent intent = new Intent(getActivity(), AddPictureActivity.class);
                    intent.putExtra("pictureUrl", createImagePath("learning_crop_" + DATE));
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("courseItemId", clickCourseItemId);
                    intent.putExtra("parentIndex", relationPostion);
                    startActivity(intent);
                }
                break;

        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DeleteResourceEvent event) {
        // The item at the event position must be a ResourceBean, since the cast would fail for any
        // other row. Confirming stores delPosition and sends the delete under TASK_ID1;
        // onRequestSuc then removes that row from the adapter.
        final ResourceBean resourceBean = (ResourceBean) adapter.getDataList().get(event.getPosition());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(String.format(getString(R.string.delete_resource), resourceBean.getName()));
        builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    delPosition = event.getPosition();
                    BaseParameter parameter = new BaseParameter();
                    JSONObject paramJson = new JSONObject();
                    paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
                    paramJson.put("CourseResID", resourceBean.getCourseresid());
                    paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
                    parameter.addEncryptParameter("json", paramJson.toString());

                    delResourceCall = NetworkService.getInstance().getAPI().commonRequest("http://learning.example/books/mobile.zaction?command=delCourseItemRes", parameter
                            .getParameter());
                    addToNonUiCallEnqueue(delResourceCall, getActivity(), true, CourseManagerFragment.this, BasicConfig.TASK_ID1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AddRelationDocEvent event) {
        // A single item goes through addChildItem, any other list, including a null one, through
        // addRangeChildItem, both under the row at the event's parent index.
        if (event.getList() != null && event.getList().size() == 1) {
            adapter.addChildItem(event.getParentIndex(), event.getList().get(0));
        } else {
            adapter.addRangeChildItem(event.getParentIndex(), event.getList());
        }

    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PptUnzipSuccessEvent event) {
        // The bean is looked up in the list and inside group details. When it sits directly in
        // coursewareList its pptState is copied and the row redrawn; when it is only inside a
        // collapsed group's details, just the bean is updated so the state is right once the group
        // is expanded.
        CoursewareBean bean = findDownloadPosition(event.getCoursewareBean().getCourseid(), event.getCoursewareBean().getCourseitemid());
        int position = coursewareList.indexOf(bean);
        if (position != -1) {
            coursewareList.get(position).setPptState(event.getCoursewareBean().getPptState());
            adapter.notifyItemChanged(position);
        } else if (bean != null) {
            bean.setPptState(event.getCoursewareBean().getPptState());
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final OpenDialogEvent event) {
        // Open types 1, 3 and 4 get the courseware menu; any other type gets the relation menu
        // with document, picture, recording and library entries.
        if (event.getOpenType() == 1 || event.getOpenType() == 3 || event.getOpenType() == 4) {//课件
            CoursewareDialog.create(getFragmentManager()).setCancelOutside(true).setDimAmount(0.4f).setViewListener(new ViewListener() {
                @Override
                public void bindView(View v, final BaseBottomDialog dialog) {
                    // The bean is read from the adapter data at the event position when the dialog
                    // binds its view, so the position must still point at the same row.
                    final CoursewareBean coursewareBean = (CoursewareBean) adapter.getDataList().get(event.getPosition());
                    TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                    tvTitle.setText(coursewareBean.getName());

                    final LinearLayout llCoursewareEdit = (LinearLayout) v.findViewById(R.id.courseware_edit);
                    final LinearLayout llRemoveCourseware = (LinearLayout) v.findViewById(R.id.ll_remove_courseware);
                    final LinearLayout llCoursewareDownload = (LinearLayout) v.findViewById(R.id.courseware_download);
                    final LinearLayout llRemoveGroup = (LinearLayout) v.findViewById(R.id.ll_remove_group);
                    final LinearLayout llRemoveDownload = (LinearLayout) v.findViewById(R.id.ll_remove_download);
                    final LinearLayout llCoursewareSound = (LinearLayout) v.findViewById(R.id.ll_courseware_sound);
                    final TextView sourceType = (TextView) v.findViewById(R.id.tv_source_type);
                    final TextView tvDownload = (TextView) v.findViewById(R.id.tv_download);
                    ImageView iconType = (ImageView) v.findViewById(R.id.icon_type);
                    // A bean whose download state is 0 shows the download entry; any other state
                    // shows the remove-download entry instead.
                    if (coursewareBean.getDownloadState() == 0) {
                        llCoursewareDownload.setVisibility(View.VISIBLE);
                        llRemoveDownload.setVisibility(View.GONE);
                    } else {
                        llCoursewareDownload.setVisibility(View.GONE);
                        llRemoveDownload.setVisibility(View.VISIBLE);
                    }

                    // Icon by resource type: 0 courseware, 1 exercise, 3 or 4 video, and any other
                    // type the document icon.
                    if (coursewareBean.getResourcetype() == 0) {
                        iconType.setImageResource(R.mipmap.icn_ppt);
                    } else if (1 == coursewareBean.getResourcetype()) {
                        iconType.setImageResource(R.mipmap.icn_exercises);
                    } else if (3 == coursewareBean.getResourcetype() || 4 == coursewareBean.getResourcetype()) {
                        iconType.setImageResource(R.mipmap.icn_video);
                    } else {
                        iconType.setImageResource(R.mipmap.icn_word);
                    }
                    // For a managing teacher the menu also shows edit and remove, with the remove
                    // text chosen by type; exams lose the download entry, courseware shows the
                    // sound entry only once its download state is not 0, and remove-from-group
                    // appears only for items inside a group.
                    if (isTeacherMode && isHaveManager) {
                        llCoursewareEdit.setVisibility(View.VISIBLE);
                        llRemoveCourseware.setVisibility(View.VISIBLE);
                        if (1 == coursewareBean.getResourcetype()) {//试题
                            llCoursewareDownload.setVisibility(View.GONE);
                            sourceType.setText(getActivity().getString(R.string.remove_paper));
                        } else if (coursewareBean.getResourcetype() == 0) {//课件
                            if (coursewareBean.getDownloadState() == 0) {
                                llCoursewareDownload.setVisibility(View.VISIBLE);
                                llCoursewareSound.setVisibility(View.GONE);
                            } else {
                                llCoursewareSound.setVisibility(View.VISIBLE);
                            }
                            sourceType.setText(getActivity().getString(R.string.remove_courseware));
                        } else if (3 == coursewareBean.getResourcetype() || 4 == coursewareBean.getResourcetype()) {//视频
                            sourceType.setText(getActivity().getString(R.string.remove_video));
                            tvDownload.setText(getActivity().getString(R.string.video_download));
                        } else {//活页
                            sourceType.setText(getActivity().getString(R.string.remove_active));
                            tvDownload.setText(getActivity().getString(R.string.active_download));
                        }
                        if (coursewareBean.isInGroup()) {
                            llRemoveGroup.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Users without management rights lose edit, remove and group entries, and
                        // only the download label is adapted to the type.
                        llCoursewareEdit.setVisibility(View.GONE);
                        llRemoveCourseware.setVisibility(View.GONE);
                        llRemoveGroup.setVisibility(View.GONE);
                        if (1 == coursewareBean.getResourcetype()) {//试题
                            tvDownload.setText(getActivity().getString(R.string.exam_download));
                        } else if (2 == coursewareBean.getResourcetype()) {//活页
                            tvDownload.setText(getActivity().getString(R.string.active_download));
                        } else if (3 == coursewareBean.getResourcetype() || 4 == coursewareBean.getResourcetype()) {
                            tvDownload.setText(getActivity().getString(R.string.video_download));
                        }
                    }
                    llCoursewareEdit.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            Intent intent = new Intent(getActivity(), CourseEditActivity.class);
                            // Group id and name are passed only for grouped items; the edit screen
                            // reports back under REQUEST_EDIT_STUDY_CODE, and RESULT_OK refreshes
                            // the list.
                            if (coursewareBean.isInGroup()) {
                                intent.putExtra("groupId", coursewareBean.getGroupid());
                                intent.putExtra("groupName", coursewareBean.getGroupname());
                            }
                            intent.putExtra("isEdit", true);
                            intent.putExtra("isPublish", coursewareBean.isIspublish());
                            intent.putExtra("courseId", courseId);
                            intent.putExtra("courseItemId", coursewareBean.getCourseitemid());
                            intent.putExtra("studyUnitName", coursewareBean.getName());
                            startActivityForResult(intent, REQUEST_EDIT_STUDY_CODE);
                            dialog.dismiss();
                        }
                    });
                    llCoursewareDownload.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(final View v) {
                            // Without a connection a toast is shown and the dialog stays open.
                            // When wifiCheck returns false nothing happens either; the dialog
                            // closes only after that check passes.
                            if (!ConnectionUtil.isConnected(BaseApplication.getAppContext())) {
                                Toast.makeText(BaseApplication.getAppContext(), R.string.internet_not_connect, Toast.LENGTH_LONG).show();
                            } else if (DownloadManager.getInstance(BaseApplication.getAppContext()).wifiCheck()) {
                                // Only type 3 is checked against the user's ISBNs: the list joins
                                // user book subjects, cloud ISBNs and this course's package ISBNs,
                                // and the bean's ISBN is cut at the first underscore, so "A_B" is
                                // looked up as "A". An ISBN containing "/teacher/" also passes;
                                // otherwise a dialog shows the cut ISBN.
                                if (3 == coursewareBean.getResourcetype()) {//视频权限
                                    List<String> isbnList = new ArrayList<>();
                                    isbnList.addAll(DBAdapter.getInstance(BaseApplication.getInstance()).getUserBooksSubject());
                                    isbnList.addAll(DBAdapter.getInstance(BaseApplication.getInstance()).getCloudIsbn());
                                    isbnList.addAll(DBAdapter.getInstance(BaseApplication.getInstance()).getUserPackageSubject(courseId));
                                    if (!TextUtils.isEmpty(coursewareBean.getIsbn()) && (isbnList.contains(coursewareBean.getIsbn().split("_")[0]) || coursewareBean.getIsbn().contains("/teacher/"))) {
                                        DownloadPptManager.getInstance().startDownload(coursewareBean.getDownloadList());
                                        // The update flag is cleared once a new download starts,
                                        // so the row no longer reports a newer server version.
                                        coursewareBean.setUpdate(false);
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setMessage(String.format(getString(R.string.not_have_book_eisbn), TextUtils.isEmpty(coursewareBean.getIsbn()) ? "" : coursewareBean.getIsbn().split("_")[0]));
                                        builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.create().show();
                                    }
                                } else {
                                    DownloadPptManager.getInstance().startDownload(coursewareBean.getDownloadList());
                                    coursewareBean.setUpdate(false);
                                }
                                dialog.dismiss();
                            }
                        }
                    });
                    llRemoveCourseware.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            // Re-reads the bean at the event position for the remove action. A
                            // published exam cannot be removed and only shows a toast; other
                            // published items ask first, with the message chosen by whether the
                            // type is 2; unpublished items are removed at once. delPosition is
                            // always set before removeCourseware.
                            final CoursewareBean coursewareBean = (CoursewareBean) adapter.getDataList().get(event.getPosition());
                            if (coursewareBean.getResourcetype() == 1 && coursewareBean.isIspublish()) {
                                ToastUtil.getInstance().showToast(getActivity().getString(R.string.can_not_remove));
                            } else {
                                if (coursewareBean.isIspublish()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setMessage(String.format(getString(coursewareBean.getResourcetype() == 2 ? R.string.is_delete_active : R.string.is_delete_courseware), coursewareBean.getName()));
                                    builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            delPosition = event.getPosition();
                                            removeCourseware(coursewareBean.getCourseitemid());
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                } else {
                                    delPosition = event.getPosition();
                                    removeCourseware(coursewareBean.getCourseitemid());
                                }
                                dialog.dismiss();
                            }
                        }
                    });
                    llRemoveGroup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the item from its group on the server; GroupOperationUtil
                            // reports back to this fragment under DELETE_GROUP_RESOURCE, which
                            // reloads the list.
                            GroupOperationUtil.groupResourceOperation(coursewareBean.getCourseitemid(), coursewareBean.getGroupid(), "remove", getActivity(),
                                    CourseManagerFragment.this, DELETE_GROUP_RESOURCE);
                            dialog.dismiss();
                        }
                    });
                    llRemoveDownload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // delPosition is set so that deleteFile, when it finishes, redraws
                            // this row; deletePptFile asks for confirmation before anything is
                            // deleted.
                            delPosition = event.getPosition();
                            deletePptFile(coursewareBean);
                            dialog.dismiss();
                        }
                    });

                    llCoursewareSound.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the reader only when download state is 7 and pptState is 8; in
                            // any other state the tap does nothing and the dialog stays open.
                            // canAddAcountLog is true only for students.
                            if (coursewareBean.getDownloadState() == 7 && coursewareBean.getPptState() == 8) {
                                Intent intent = new Intent(getContext(), NewNewPptReaderActivity.class);
                                intent.putExtra("courseId", coursewareBean.getCourseid());
                                intent.putExtra("pptId", coursewareBean.getCourseitemid());
                                intent.putExtra("name", coursewareBean.getName());
                                intent.putExtra("password", coursewareBean.getPassword());
                                intent.putExtra("resourceList", coursewareBean.getResourcelist());
                                intent.putExtra("Courseprivid", coursewareBean.getCourseprivid());
                                intent.putExtra("Resourcetype", coursewareBean.getResourcetype());
                                intent.putExtra("canAddAcountLog", !isTeacherMode);
                                getContext().startActivity(intent);
                                dialog.dismiss();
                            }
                        }
                    });

                }
            }).show();
        } else {//关联
            AddRelationDialog.create(getFragmentManager()).setCancelOutside(true).setDimAmount(0.4f).setViewListener(new ViewListener() {
                @Override
                public void bindView(View v, final BaseBottomDialog dialog) {
                    v.findViewById(R.id.ll_document).setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            final CoursewareBean coursewareBean = (CoursewareBean) adapter.getDataList().get(event.getPosition());
                            // The row index travels as parentIndex so the chosen documents can be
                            // added under this row.
                            Intent intent = new Intent(getActivity(), RelationDocActivity.class);
                            intent.putExtra("courseId", courseId);
                            intent.putExtra("courseItemId", coursewareBean.getCourseitemid());
                            intent.putExtra("parentIndex", event.getPosition());
                            startActivityForResult(intent, REQUEST_ADD_RELATION_DOC);
                            dialog.dismiss();
                        }
                    });
                    v.findViewById(R.id.ll_picture).setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            // Row index and item id are saved in fields before the picker starts
                            // because the picked image comes back through onActivityResult under
                            // REQUEST_CODE_CHOOSE, where only these fields identify the row.
                            relationPostion = event.getPosition();
                            final CoursewareBean coursewareBean = (CoursewareBean) adapter.getDataList().get(event.getPosition());
                            clickCourseItemId = coursewareBean.getCourseitemid();
                            Matisse.from(CourseManagerFragment.this.getActivity())
                                    .choose(MimeType.ofImage())
                                    .countable(true)
                                    .capture(true)
                                    .captureStrategy(new CaptureStrategy(true, "com.rw.learning.fileprovider"))
                                    .maxSelectable(1)
                                    .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                    .thumbnailScale(0.85f)
                                    .theme(R.style.Matisse_Zhihu)
                                    .imageEngine(new Glide4Engine())    // for glide-V4
                                    .forResult(REQUEST_CODE_CHOOSE);
                            dialog.dismiss();
                        }
                    });

                    v.findViewById(R.id.ll_take_recording).setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            relationPostion = event.getPosition();
                            final CoursewareBean coursewareBean = (CoursewareBean) adapter.getDataList().get(event.getPosition());
                            clickCourseItemId = coursewareBean.getCourseitemid();
                            // The recording screen gets course, item and parentIndex directly and
                            // is not started for a result.
                            startActivity(new Intent(getActivity(), SoundRecordActivity.class).
                                    putExtra("courseId", courseId).
                                    putExtra("courseItemId", clickCourseItemId).
                                    putExtra("parentIndex", event.getPosition()));
                            dialog.dismiss();
                        }
                    });

                    v.findViewById(R.id.ll_lib_resource).setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            final CoursewareBean coursewareBean = (CoursewareBean) adapter.getDataList().get(event.getPosition());
                            Intent intent = new Intent(getActivity(), RelationVideoActivity.class);
                            intent.putExtra("courseId", courseId);
                            intent.putExtra("courseItemId", coursewareBean.getCourseitemid());
                            intent.putExtra("title", getString(R.string.relation_lib_resource));
                            intent.putExtra("parentIndex", event.getPosition());
                            // The library search for relations covers audio, video and images and
                            // opens in "relation" mode for this row.
                            intent.putExtra("searchType", "audio,video,IMG");
                            intent.putExtra("openType", "relation");
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                }
            }).show();
        }
    }

    /**
     * 下载状态变化时刷新对应课件
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DownloadPptEvent event) {
        // Finds the bean for the event's course and ppt id. While loading, a row present in
        // coursewareList only gets its progress drawn on the bound view. When the event is not
        // loading, list rows are redrawn through updateItemDownloadView and notifyItemChanged,
        // while beans only inside a collapsed group go through updateDownloadView, which updates
        // the bean and saves it.
        CoursewareBean coursewareBean = findDownloadPosition(event.getDownloadPptInfo().getCourseId(),
                event.getDownloadPptInfo().getPptId());
        if (coursewareBean != null) {
            int index = coursewareList.indexOf(coursewareBean);
            if (event.isLoading()) {
                if (index != -1) {
                    updateItemView(index, event.getTotal(), event.getCurrent());
                }
            } else {
                if (index != -1) {
                    updateItemDownloadView(index, event.getDownloadPptInfo());
                    adapter.notifyItemChanged(index);
                } else {
                    updateDownloadView(event.getDownloadPptInfo(), coursewareBean);
                }
            }
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AddPaperEvent event) {
        if (event.getIsAddSuccess()) {
            // Scrolls to the top and refreshes on the next loop pass once a paper was added; a
            // failed add changes nothing.
            ptrClassicFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollTo(0, 0);
                    ptrClassicFrameLayout.autoRefresh();
                }
            }, 0);
        }

    }
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CreateActiveEvent event) {
        if (event.getIsCteateSuccess()) {
            // A newly created activity page appears after this refresh, since the create screen is
            // not started for a result.
            ptrClassicFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrClassicFrameLayout.autoRefresh();
                }
            }, 0);
        }

    }
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ShowAudioEvent event) {
        // The event carries the audio path and the resource id that initAudioPop uses for the
        // student statistics record.
        initAudioPop(event.getPath(), event.getId());
    }

    /**
     * 根据课件id查找对应课件（包括组内课件）
     */
    private CoursewareBean findDownloadPosition(String courseId, String pptId) {
        // Returns the bean whose course id and course item id both equal the arguments, or null
        // for an empty list or no match. It iterates a shallow copy of coursewareList and also
        // looks inside the details of type -1 groups. A top-level match ends the search; a match
        // inside a group is kept but can still be replaced by a later top-level match.
        CoursewareBean coursewareBean = null;
        if (coursewareList == null || coursewareList.size() <= 0) return coursewareBean;
        ArrayList<CoursewareBean> copyList = (ArrayList<CoursewareBean>) ((ArrayList<CoursewareBean>) coursewareList).clone();
        for (CoursewareBean itemBean : copyList) {
            // Expanded children are inserted into coursewareList as the same objects held in the
            // group's details, so either path of this search returns the same instance for them;
            // collapsed children are only found here.
            if (itemBean.getResourcetype() == -1 && itemBean.getGroupDetail() != null && itemBean.getGroupDetail().size() > 0) {
                for (CoursewareBean bean : itemBean.getGroupDetail()) {
                    if (courseId.equals(bean.getCourseid()) && pptId.equals(bean.getCourseitemid())) {
                        coursewareBean = bean;
                        break;
                    }
                }
            }
            if (courseId.equals(itemBean.getCourseid()) && pptId.equals(itemBean.getCourseitemid())) {
                coursewareBean = itemBean;
                break;
            }
        }
        return coursewareBean;
    }

    /**
     * 刷新下载进度
     */
    private void updateItemView(int position, long total, long current) {
        // Maps the adapter position to a child index of the RecyclerView by subtracting the first
        // visible position, e.g. position 12 with first visible 9 gives child 3. Rows above the
        // screen give a negative index and are skipped, and rows below the visible children return
        // null from getChildAt, so only on-screen rows are drawn without a full rebind.
        int firstItemPosition = 0;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            firstItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findFirstVisibleItemPosition();
        }
        if (position - firstItemPosition >= 0) {
            View view = recyclerView.getChildAt(position - firstItemPosition);
            if (view != null && recyclerView.getChildViewHolder(view) != null) {
                BaseAdapterItem viewHolder = (BaseAdapterItem) recyclerView.getChildViewHolder(view);
                ((AbstractExpandableAdapterItemWrapper) viewHolder.getItem()).updateLoading(total,
                        current);
            }
        }
    }

    private void updateItemDownloadView(int position, DownloadPptInfo downloadPptInfo) {
        // Same position-to-child mapping as updateItemView, but passes the finished download info
        // to the row's wrapper so it can redraw its download state.
        int firstItemPosition = 0;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            firstItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findFirstVisibleItemPosition();
        }
        if (position - firstItemPosition >= 0) {
            View view = recyclerView.getChildAt(position - firstItemPosition);
            if (view != null && recyclerView.getChildViewHolder(view) != null) {
                BaseAdapterItem viewHolder = (BaseAdapterItem) recyclerView.getChildViewHolder(view);
                ((AbstractExpandableAdapterItemWrapper) viewHolder.getItem()).updateDownloadView(downloadPptInfo);
            }
        }
    }

    // ===========================================================
    // 网络数据回调
    // ===========================================================
    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        if (taskId == BasicConfig.TASK_ID2) {
            // Recomputed for every page, so a label position reflects only the page just merged.
            firstNotInGroupPosition = -1;
            BaseResult<List<CoursewareBean>> baseResult = (BaseResult<List<CoursewareBean>>) response.body();
            // On refresh the old rows are dropped and the stored expanded group ids reloaded
            // before the new page is merged; a load-more keeps the existing rows and the ids read
            // at the last refresh.
            if (isRefresh) {
                //清除数据
                isRefresh = false;
                coursewareList.clear();
                hasGroup = false;
                groupExpandeds = DBAdapter.getInstance(BaseApplication.getAppContext()).getGroupExpandStates(courseId, courseprivid);
            }

            if (baseResult.getData() != null) {
                // Stored download records for this course privilege and all stored download
                // entries; setDownloadInfo removes each record it matches, so a record is applied
                // to at most one bean.
                List<CoursewareBean> downloadList = DBAdapter.getInstance(BaseApplication.getAppContext()).getPptDownLoadInfo(courseprivid);
                List<DownloadPptInfo> allDownloadList = DBAdapter.getInstance(BaseApplication.getAppContext()).getAllUserPptDownLoadData();
                // j tracks the index in coursewareList where the current bean lands; it starts at
                // the current size so a load-more page continues the numbering of the rows already
                // shown.
                int j = coursewareList.size();
                for (CoursewareBean coursewareBean : baseResult.getData()) {
                    setDownloadInfo(coursewareBean, downloadList, allDownloadList);
                    coursewareList.add(coursewareBean);
                    if (coursewareBean.getResourcetype() == -1) {//组
                        hasGroup = true;
                        // Groups carry the fragment's course privilege id, and their stored
                        // expanded state is restored before their children are handled.
                        coursewareBean.setCourseprivid(courseprivid);
                        if (groupExpandeds.contains(coursewareBean.getGroupid())) {
                            coursewareBean.setExpanded(true);
                        }
                        if (coursewareBean.getGroupDetail() != null && coursewareBean.getGroupDetail().size() > 0) {
                            int pptCount = 0;
                            int examCount = 0;
                            int activeCount = 0;
                            int videoCount = 0;
                            // Counts each child by type whether or not the group is expanded; the
                            // counts are stored on the group bean and lowered when a grouped item
                            // is deleted.
                            for (int i = 0; i < coursewareBean.getGroupDetail().size(); i++) {
                                CoursewareBean o = coursewareBean.getGroupDetail().get(i);
                                if (o.getResourcetype() == 0) {
                                    pptCount++;
                                } else if (o.getResourcetype() == 1) {
                                    examCount++;
                                } else if (o.getResourcetype() == 2) {
                                    activeCount++;
                                } else if (o.getResourcetype() == 3 || o.getResourcetype() == 4) {
                                    videoCount++;
                                }
                                setDownloadInfo(o, downloadList, allDownloadList);
                                // Children of an expanded group are inserted right after it,
                                // marked as group members with the group's id and name, and the
                                // last child and its resources are flagged as last. parentIndex is
                                // j - i: a group at index 4 gives child 0 index 4 with j becoming
                                // 5, then child 1 gets 5 - 1 = 4, so it is always the group's
                                // index.
                                if (coursewareBean.isExpanded()) {
                                    o.setLast(i == coursewareBean.getGroupDetail().size() - 1);
                                    o.setInGroup(true);
                                    o.setParentIndex(j - i);
                                    o.setGroupid(coursewareBean.getGroupid());
                                    o.setGroupname(coursewareBean.getGroupname());
                                    if (o.getResource() != null && o.getResource().size() > 0) {
                                        for (ResourceBean resourceBean : o.getResource()) {
                                            resourceBean.setParentInGroup(true);
                                            resourceBean.setParentInGroupLast(i == coursewareBean.getGroupDetail().size() - 1);
                                        }
                                    }
                                    coursewareList.add(o);
                                    j++;
                                }
                            }
                            coursewareBean.setPptCount(pptCount);
                            coursewareBean.setExamCount(examCount);
                            coursewareBean.setActiveCount(activeCount);
                            coursewareBean.setVideoCount(videoCount);
                        }
                    } else {//不是组
                        // The first ungrouped item after a run of groups records its index and
                        // shows the first label; hasGroup is cleared, so only the first item after
                        // each run is marked.
                        if (hasGroup) {
                            hasGroup = false;
                            firstNotInGroupPosition = j;
                            coursewareBean.setShowFirstLable(true);
                        }
                    }
                    j++;
                }
                // The label entry is inserted at that index, shifting later rows down by one;
                // grouped children sit before it, so their parentIndex values stay correct.
                if (firstNotInGroupPosition != -1) {
                    CoursewareBean coursewareBean = new CoursewareBean();
                    coursewareBean.setNotHasGroupLabel(true);
                    coursewareList.add(firstNotInGroupPosition, coursewareBean);
                }
                // A page with fewer than 50 items is the last one: load-more is switched off and,
                // if the list is not empty, an entry of resource type 5 is appended at the end,
                // which startSort later drops.
                if (baseResult.getData() == null || baseResult.getData().size() < 50) {
                    canLoadMore = false;
                    if (coursewareList != null && coursewareList.size() > 0) {
                        CoursewareBean coursewareBean = new CoursewareBean();
                        coursewareBean.setResourcetype(5);
                        coursewareList.add(coursewareBean);
                    }

                }
                rlEmpty.setVisibility(View.GONE);
                // The two temporary lists are cleared after merging; their matched entries were
                // already removed one by one by setDownloadInfo.
                downloadList.clear();
                allDownloadList.clear();
            } else {
                // A response without data shows the empty view on a refresh, where the list was
                // already cleared above, and ends paging on a load-more.
                if (!isLoadMore) {
                    if (!isLoadMore) {
                        rlEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (baseResult.getData() == null) {
                        canLoadMore = false;
                    }
                }
            }
            if (isLoadMore) {
                isLoadMore = false;
            }
            // The whole list is rebound because rows may have been cleared, appended and inserted;
            // refreshComplete closes the pull header or footer either way.
            adapter.notifyDataSetChanged();
            ptrClassicFrameLayout.refreshComplete();
        } else if (taskId == BasicConfig.TASK_ID1) {//删除资源
            // Resource deletion confirmed: the server message is shown if present and the row at
            // delPosition is removed from the adapter.
            BaseResult<String> baseResult = (BaseResult<String>) response.body();
            if (!TextUtils.isEmpty(baseResult.getMessage())) {
                Utils2_1.showToastInMainThread(getActivity(), baseResult.getMessage());
            }
            adapter.removedItem(delPosition);
            delPosition = -1;
        } else if (taskId == BasicConfig.TASK_ID3) {//删除课件
            BaseResult<String> baseResult = (BaseResult<String>) response.body();
            if (!TextUtils.isEmpty(baseResult.getMessage())) {
                Utils2_1.showToastInMainThread(getActivity(), baseResult.getMessage());
            }
            // Course item deletion confirmed: local files are removed with the server flag set so
            // deleteFile does not redraw a row that is gone. A grouped item is also taken out of
            // its parent's details and the matching count lowered, e.g. a courseware item in the
            // group at index 4 with pptCount 3 leaves 2, then row 4 is redrawn.
            CoursewareBean delBean = coursewareList.get(delPosition);
            deleteFile(delBean, true);
            int parentIndex = -1;
            if (delBean.isInGroup()) {
                parentIndex = delBean.getParentIndex();
                coursewareList.get(parentIndex).getGroupDetail().remove(delBean);
                if (delBean.getResourcetype() == 0) {
                    int count = coursewareList.get(parentIndex).getPptCount();
                    coursewareList.get(parentIndex).setPptCount(count - 1);
                } else if (delBean.getResourcetype() == 1) {
                    int count = coursewareList.get(parentIndex).getExamCount();
                    coursewareList.get(parentIndex).setExamCount(count - 1);
                } else if (delBean.getResourcetype() == 2) {
                    int count = coursewareList.get(parentIndex).getActiveCount();
                    coursewareList.get(parentIndex).setActiveCount(count - 1);
                } else if (delBean.getResourcetype() == 3 || delBean.getResourcetype() == 4) {
                    int count = coursewareList.get(parentIndex).getVideoCount();
                    coursewareList.get(parentIndex).setVideoCount(count - 1);
                }
            }
            adapter.removedItem(delPosition);
            if (parentIndex != -1) {
                adapter.notifyItemChanged(parentIndex);
            }
            delPosition = -1;
        } else if (taskId == DELETE_GROUP_RESOURCE) {
            // Removing an item from its group changes several rows and labels, so the list is
            // reloaded from page 0.
            startRefresh();
        }

    }

    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        // Failures only show their message; the pull header is closed for list requests, and
        // delPosition is left as it was for failed deletions.
        if (!TextUtils.isEmpty(strToShow)) {
            Utils2_1.showToastInMainThread(getActivity(), strToShow);
        }
        if (BasicConfig.TASK_ID2 == taskId) {
            ptrClassicFrameLayout.refreshComplete();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);

    }

    /**
     * 删除课件文件
     */
    private void deletePptFile(final CoursewareBean bean) {
        // Asks for confirmation before removing the downloaded files; confirming shows a
        // non-cancelable progress dialog and runs deleteFile without the server flag, so the row
        // at delPosition is redrawn afterwards.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.promption);
        builder.setMessage(R.string.certain_delete);

        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showProgressDialog(getString(R.string.deleting));
                deleteFile(bean, false);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    private void deleteFile(final CoursewareBean coursewareBean, final boolean isRemovePptFromServer) {
        // Removes a bean's local download on a background thread and resets its counters and
        // states to 0. An unfinished download, state not 7, is cancelled through
        // DownloadPptManager; a finished one only has its entries reset to state 0. The result is
        // true unless an exception was caught, and onPostExecute dismisses the progress dialog and
        // redraws the row only for local-only deletes.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    if (coursewareBean.getDownloadState() != 7) {
                        DownloadPptManager.getInstance().removeDownload(coursewareBean.getDownloadList());
                    } else {
                        for (DownloadPptInfo info : coursewareBean.getDownloadList()) {
                            info.setState(0);
                        }
                    }
                    // Index 0 is the main package entry that setDownloadInfo inserts at the front
                    // of every download list, so the list holds at least one entry here.
                    DBAdapter.getInstance(BaseApplication.getAppContext()).deleteRemove(coursewareBean.getDownloadList().get(0));
                    coursewareBean.setDownloaded(0);
                    coursewareBean.setErrorCount(0);
                    coursewareBean.setDownloadState(0);
                    coursewareBean.setPptState(0);
                    DBAdapter.getInstance(BaseApplication.getAppContext()).deletePptRemove(coursewareBean.getCourseid(), coursewareBean.getCourseitemid());
                    String bookPathTemp = "";
                    String bookPath = "";
                    if (coursewareBean.getResourcetype() == 0) {
                        // Courseware zips live at "<pptTempPath>/<courseId>/<itemId>.zip", with a
                        // ".zip.tmp" partial file beside it; activity pages use the same layout
                        // under activeTempPath.
                        bookPathTemp = ReaderUtil.pptTempPath + File.separator + courseId + File.separator + coursewareBean.getCourseitemid() + ".zip.tmp";
                        bookPath = ReaderUtil.pptTempPath + File.separator + courseId + File.separator + coursewareBean.getCourseitemid() + ".zip";
                    } else if (coursewareBean.getResourcetype() == 2) {
                        bookPathTemp = ReaderUtil.activeTempPath + File.separator + courseId + File.separator + coursewareBean.getCourseitemid() + ".zip.tmp";
                        bookPath = ReaderUtil.activeTempPath + File.separator + courseId + File.separator + coursewareBean.getCourseitemid() + ".zip";
                    } else if (coursewareBean.getResourcetype() == 1) {
                        // Exam zips live under examFileSaveBasePath and are named by exam task id,
                        // matching the save path set in setDownloadInfo.
                        bookPath = examFileSaveBasePath + File.separator + coursewareBean.getExamtaskid() + ".zip";
                    }
                    File file = new File(bookPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    File tempFile = new File(bookPathTemp);
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    // The extracted directory of the item is removed last, after the zip files.
                    removePptDirById(courseId, coursewareBean.getCourseitemid(), coursewareBean.getResourcetype());
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                dismissProgressDialog();
                if (!isRemovePptFromServer && delPosition != -1) {
                    adapter.notifyItemChanged(delPosition);
                }
            }
        }.execute();
    }


    /**
     * Deletes the item's directory "<base>/<courseId>/<pptId>" with all its contents, using
     * pptTempPath for type 0 and activeTempPath for types 2, 3 and 4; exceptions are caught and
     * printed.
     */
    private void removePptDirById(String courseId, String pptId, int resourceType) {
        try {
            String path = null;
            if (resourceType == 0) {
                path = ReaderUtil.pptTempPath + File.separator + courseId + File.separator + pptId;
            } else if (resourceType == 2 || resourceType == 3 || resourceType == 4) {
                path = ReaderUtil.activeTempPath + File.separator + courseId + File.separator + pptId;
            }
            File oldFile = new File(path);
            if (oldFile.exists()) {
                FileUtils.deleteDirectory(oldFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgressDialog(String message) {
        // One dialog is created lazily and reused; it cannot be cancelled by the user and is shown
        // only if not already visible, while a new message replaces the old one.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Same four keys that onCreateView reads when savedInstanceState is present.
        outState.putString("courseId", courseId);
        outState.putString("courseprivid", courseprivid);
        outState.putBoolean("isTeacherMode", isTeacherMode);
        outState.putBoolean("isHaveManager", isHaveManager);
        super.onSaveInstanceState(outState);
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final GroupEvent event) {
        // Keeps selecteds in step with the check boxes of move-edit mode, adding the id on select
        // and removing it on deselect.
        if (event.isSelect()){
            selecteds.add(event.getCourseItemID());
        }else {
            selecteds.remove(event.getCourseItemID());
        }
    }

    public void setMoveEdit(boolean editMode) {
        // Switches the bottom move bar and the adapter's edit mode and rebinds every row. When
        // entering edit mode and the list has a label position, that position is scrolled to the
        // top.
        isMoveEditMode = editMode;
        bottomMoveLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        adapter.setEditMode(editMode);
        adapter.notifyDataSetChanged();
        if (firstNotInGroupPosition != -1 && editMode) {
            layoutManager.scrollToPositionWithOffset(firstNotInGroupPosition, 0);
        }
    }

    public void startRefresh() {
        // Same reset as a pull-to-refresh but without the pull animation; the response clears the
        // list because isRefresh is set.
        isRefresh = true;
        pageIndex = 0;
        canLoadMore = true;
        if (isTeacherMode) {
            getCoursewareList(pageIndex);
        } else {
            getStudentCoursewareList(pageIndex);
        }
    }

    public boolean isMoveEditMode() {
        return isMoveEditMode;
    }

    /**
     * Static, so it outlives this fragment instance; startSort appends to it and does not clear it
     * first.
     */
    public static List<CoursewareBean> sortCoursewareList = new ArrayList<>();

    public void startSort() {
        // Copies each top-level bean as a clone with expanded cleared, skipping resource rows and
        // group members so groups are sorted as single entries. A trailing type-5 entry is dropped
        // before the sort screen opens, and a RESULT_OK refreshes the list.
        for (int i = 0; i < adapter.getDataList().size(); i++) {
            if (!(adapter.getDataList().get(i) instanceof ResourceBean)) {
                CoursewareBean cloneBean = null;
                try {
                    CoursewareBean bean = (CoursewareBean) adapter.getDataList().get(i);
                    cloneBean = (CoursewareBean) bean.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                if (cloneBean != null) {
                    if (cloneBean.isExpanded()) {
                        cloneBean.setExpanded(false);
                    }
                    if (!cloneBean.isInGroup()) {
                        sortCoursewareList.add(cloneBean);
                    }
                }
            }
        }
        if (!sortCoursewareList.isEmpty() && sortCoursewareList.get(sortCoursewareList.size() - 1).getResourcetype() == 5) {
            sortCoursewareList.remove(sortCoursewareList.size() - 1);
        }
        Intent intent = new Intent(getActivity(), CourseSortActivity.class);
        intent.putExtra("courseId", courseId);
        startActivityForResult(intent, REQUEST_SORT_CODE);
    }


    private void setDownloadInfo(CoursewareBean coursewareBean, List<CoursewareBean> downloadList, List<DownloadPptInfo> allDownloadList) {
        // Merges server data with local download data. Extra files listed in the resource XML
        // become the download list, stored progress is copied from the matching database record,
        // and a main entry for the item itself is built by type and inserted at index 0. Each
        // matched record is removed from its list, and the bean's course id is set to this
        // fragment's courseId.
        if (!TextUtils.isEmpty(coursewareBean.getResourcelist())) {
            coursewareBean.setDownloadList(ResourceXmlParse.parseXmlContent(coursewareBean.getResourcelist(), courseId, coursewareBean.getCourseitemid(), allDownloadList));
        }
        coursewareBean.setCourseid(courseId);
        int index = downloadList.indexOf(coursewareBean);
        if (index != -1) {
            CoursewareBean bean = downloadList.get(index);
            coursewareBean.setDownloadState(bean.getDownloadState());
            coursewareBean.setPptState(bean.getPptState());
            coursewareBean.setDownloaded(bean.getDownloaded());
            coursewareBean.setTotalCount(bean.getTotalCount());
            coursewareBean.setErrorCount(bean.getErrorCount());
            // A stored update time that is not empty and differs from the server's marks the item
            // as updated and unread, e.g. stored "A" against server "B".
            if (!TextUtils.isEmpty(downloadList.get(index).getLastUpdateTime()) && !TextUtils.equals(coursewareBean.getLastUpdateTime(), downloadList.get(index).getLastUpdateTime())) {
                coursewareBean.setUpdate(true);
                coursewareBean.setIsread("0");
            }
            downloadList.remove(index);
        }
        DownloadPptInfo downloadPptInfo = new DownloadPptInfo();
        downloadPptInfo.setIndex(0);
        downloadPptInfo.setCourseId(courseId);
        downloadPptInfo.setPptId(coursewareBean.getCourseitemid());
        if (coursewareBean.getResourcetype() == 0) {//课件
            downloadPptInfo.setDownloadType("PPT");
            downloadPptInfo.setPassword(coursewareBean.getPassword());
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
                jsonObject.put("CourseItemPrivID", coursewareBean.getCourseitemprivid());
                jsonObject.put("ResourceID", coursewareBean.getResourceid());
                // Courseware downloads always request the resource file name "locat.pcw".
                jsonObject.put("ResourceName", "locat.pcw");
                jsonObject.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
                LogHelper.d("onRequestSuc", "json= " + jsonObject.toString());
                // The request JSON is AES-encrypted with AESCrypt, URL-encoded and sent as the
                // json query parameter of the download URL; the activity-page branch builds its
                // URL the same way.
                downloadPptInfo.setUrl("http://learning.example/books/pptResDownLoad.zaction?json=" + URLEncoder.encode(AESCrypt.getInstance("YOUR_AES_KEY").encrypt
                        (jsonObject.toString())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            downloadPptInfo.setFileSavePath(ReaderUtil.pptTempPath + File.separator + courseId + File.separator + coursewareBean.getCourseitemid() + ".zip");
        } else if (coursewareBean.getResourcetype() == 1) {//习题
            downloadPptInfo.setDownloadType("EXAM");
            // Exam packages are fetched by exam task id, and the exam student id becomes the
            // entry's password.
            String url = "http://exam.example/exam/downloadPaper/" + coursewareBean.getExamtaskid() + "_v2.zip";
            downloadPptInfo.setPassword(coursewareBean.getExamStudentId());
            downloadPptInfo.setFileSavePath(examFileSaveBasePath + File.separator + coursewareBean.getExamtaskid() + ".zip");
            downloadPptInfo.setUrl(url);
        } else if (coursewareBean.getResourcetype() == 2) {//活页
            downloadPptInfo.setDownloadType("ACTIVITY");
            downloadPptInfo.setPassword(coursewareBean.getPassword());
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
                jsonObject.put("CourseItemPrivID", coursewareBean.getCourseitemprivid());
                jsonObject.put("ResourceID", coursewareBean.getResourceid());
                jsonObject.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
                LogHelper.d("onRequestSuc", "json= " + jsonObject.toString());
                downloadPptInfo.setUrl("http://learning.example/books/activityResDownLoad.zaction?json=" + URLEncoder.encode(AESCrypt.getInstance("YOUR_AES_KEY").encrypt
                        (jsonObject.toString())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Activity packages are saved inside a per-item directory,
            // "<activeTempPath>/<courseId>/<itemId>/<itemId>.zip", which removePptDirById deletes
            // as a whole.
            downloadPptInfo.setFileSavePath(ReaderUtil.activeTempPath + File.separator + courseId + File.separator + coursewareBean.getCourseitemid()
                    + File.separator + coursewareBean.getCourseitemid() + ".zip");
        } else if (coursewareBean.getResourcetype() == 3 || 4 == coursewareBean.getResourcetype()) {//影片
            downloadPptInfo.setDownloadType("VIDEO");
            downloadPptInfo.setUrl(Utils.getVideoUrl(coursewareBean.getResPath(), coursewareBean.getIsbn()));
            // Videos go to the same per-item directory as activity pages, named
            // "<itemId>-enc.flv".
            downloadPptInfo.setFileSavePath(ReaderUtil.activeTempPath + File.separator + courseId + File.separator + coursewareBean.getCourseitemid() + File
                    .separator + coursewareBean.getCourseitemid() + "-enc.flv");
        }
        if (allDownloadList != null) {
            // Stored state for the main entry is copied from the matching entry in
            // allDownloadList, which is then removed from that list.
            int pptIndex = allDownloadList.indexOf(downloadPptInfo);
            if (pptIndex != -1) {
                downloadPptInfo.setFileDownloadState(allDownloadList.get(pptIndex).getFileDownloadState());
                downloadPptInfo.setState(allDownloadList.get(pptIndex).getState());
                allDownloadList.remove(pptIndex);
            }
        }

        if (coursewareBean.getDownloadList() == null) {
            coursewareBean.setDownloadList(new ArrayList<DownloadPptInfo>());
        }
        coursewareBean.getDownloadList().add(0, downloadPptInfo);

        // totalCount counts the main entry plus every extra file.
        coursewareBean.setTotalCount(coursewareBean.getDownloadList().size());
        if (coursewareBean.getDownloadState() != 7 || coursewareBean.getDownloadState() != 0 || coursewareBean.getDownloadState() != 3) {
            // Counts entries in state 7; when all of them are, e.g. 3 of 3, the bean records 3
            // downloaded and state 7, while 2 of 3 leaves both values as they were.
            int downloaded = 0;
            for (DownloadPptInfo pptInfo : coursewareBean.getDownloadList()) {
                if (pptInfo.getState() == 7) {
                    downloaded++;
                }
            }
            if (downloaded == coursewareBean.getTotalCount()) {
                coursewareBean.setDownloaded(downloaded);
                coursewareBean.setDownloadState(7);
            }
        }
    }


    public void updateDownloadView(DownloadPptInfo downloadPptInfo, CoursewareBean coursewareBean) {
        // Applies one download event to a bean that has no row in the list and saves it for states
        // 1, 2, 4 and 7. State 1 sets the bean to 1, marks it read and stores the entry index plus
        // one; 2 and 4 set the bean state unless it is 1 or 3; 3 only marks the matching entry;
        // other states are ignored.
        switch (downloadPptInfo.getState()) {
            case 1:
                if (coursewareBean.getDownloadState() != 1) {
                    coursewareBean.setDownloadState(1);
                    coursewareBean.setIsread("1");
                }
                coursewareBean.setErrorCount(downloadPptInfo.getIndex() + 1);
                DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserPptInfoData(coursewareBean);
                break;
            case 2:
                if (coursewareBean.getDownloadState() != 1) {
                    coursewareBean.setDownloadState(2);
                    DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserPptInfoData(coursewareBean);
                }
                break;
            case 3:
                int index = coursewareBean.getDownloadList().indexOf(downloadPptInfo);
                if (index != -1) {
                    coursewareBean.getDownloadList().get(index).setState(3);
                }
                break;
            case 4:
                if (coursewareBean.getDownloadState() != 3) {
                    coursewareBean.setDownloadState(4);
                    DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserPptInfoData(coursewareBean);
                }
                break;
            case 7:
                // Each finished entry adds one to downloaded; reaching totalCount, e.g. 2 then 3
                // of 3, sets the bean state to 7. The entry index plus one is stored through
                // setErrorCount.
                int downloaded = coursewareBean.getDownloaded();
                downloaded++;
                coursewareBean.setDownloaded(downloaded);
                coursewareBean.setErrorCount(downloadPptInfo.getIndex() + 1);
                if (downloaded == coursewareBean.getTotalCount()) {
                    if (coursewareBean.getPptState() == 6) {
                        coursewareBean.setDownloadState(7);
                    } else {
                        coursewareBean.setDownloadState(7);
                    }
                }

                DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserPptInfoData(coursewareBean);
                break;
        }

    }

    private void initAudioPop(final String path, final String id) {
        // For students a statistics record is opened with the start time, and the returned id is
        // kept in logId so the dismiss listener closes the same record with an end time and then
        // sends the records.
        final String startTime = Utils2_1.getSystemDate();
        logId = -1;
        if(!isTeacherMode) {//学生上传
            logId = StatisticsLogUtil.saveStatisticsLog(courseprivid, id, -1, "relResource", null, startTime, null, logId);
        }

        // The player sits in a bottom-anchored dialog that can be dismissed by touching outside;
        // dismissing it stops playback through the control view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_ar_audio_layout_ppt, null);
        final AudioPlayControlView audioView = (AudioPlayControlView) view.findViewById(R.id.mav_audio_view);
        Dialog audioDialog = new Dialog(getActivity(), R.style.BottomDialog);
        audioDialog.setCanceledOnTouchOutside(true);
        audioDialog.setCancelable(true);
        audioDialog.setContentView(view);
        Window dialogWindow = audioDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        dialogWindow.setDimAmount(0.3f);
        dialogWindow.setGravity(Gravity.BOTTOM);
        audioDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                audioView.autoStop();
                if(!isTeacherMode) {//学生上传
                    StatisticsLogUtil.saveStatisticsLog(courseprivid, id, -1, "relResource", null, startTime,Utils2_1.getSystemDate(), logId);
                    StatisticsLogUtil.sendStatisticsLog(getActivity());
                }
            }
        });
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A new ExoPlayer is built for each clip, prepared from the path through the shared data
        // source factory and started once ready.
        audioPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(getActivity()), new DefaultTrackSelector(), new DefaultLoadControl());
        MediaSource mediaSource = new ExtractorMediaSource.Factory(defaultDataSourceFactory).createMediaSource(Uri.parse(path));

        audioPlayer.prepare(mediaSource);
        audioPlayer.setPlayWhenReady(true);
        audioView.setPlayer(audioPlayer);
        audioDialog.show();
    }


    private void crossPicture(String path) {
        // The picked image's parent directory is created if missing, and the crop output path is
        // prepared under the pictures directory.
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        String crop_image = createImagePath("learning_crop_" + DATE);
        Uri imageUri, outputUri;
        // 拍照或选取的原图路径
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N on, file URIs passed to another app throw FileUriExposedException, so
            // the source image is shared through the app's FileProvider; the output stays a file
            // URI.
            imageUri = FileProvider.getUriForFile(
                    BaseApplication.getAppContext()
                    , "com.rw.learning.fileprovider", file);
            outputUri = Uri
                    .fromFile(new File(crop_image));
        } else {
            imageUri = Uri.fromFile(file);
            outputUri = Uri
                    .fromFile(new File(crop_image));
        }

        UCrop.Options options = new UCrop.Options();
        options.setToolbarCancelDrawable(R.mipmap.nav_icn_back);
        options.setToolbarColor(getResources().getColor(R.color.white));
        options.setToolbarWidgetColor(getResources().getColor(R.color.color_999999));
        // Cropping keeps the source aspect ratio and saves at quality 100; the crop is started
        // from the activity, and its result comes back as UCrop.REQUEST_CROP.
        options.useSourceImageAspectRatio();
        options.setStatusBarColor(-1);
        options.setCropFrameColor(getResources().getColor(R.color.txt_26afff));
        options.setCropGridColor(getResources().getColor(R.color.txt_26afff));
        options.setCompressionQuality(100);
        options.setAllowedGestures(1, 0, 1);
        UCrop.of(imageUri, outputUri).withOptions(options).start(getActivity());
    }
    private String createImagePath(String imageName) {
        // Returns the absolute path of "<imageName>.jpeg" in the app's pictures directory,
        // creating the directory and an empty file when missing, and stores the file name in
        // pictureName. With DATE as the suffix, "learning_crop_" yields
        // "learning_crop_<DATE>.jpeg".
        File f = null;
        File destDir = null;
        String dir = DirectoryUtil.getInstance().getCustomDirectory("pictures").getAbsolutePath();
        destDir = new File(dir);

        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        if (!TextUtils.isEmpty(imageName)) {
            pictureName = imageName + ".jpeg";
            f = new File(dir, pictureName);
            if (!f.exists()) {
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return f.getAbsolutePath();
    }
}
