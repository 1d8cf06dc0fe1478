/*
 * Shows a teacher's study units for one class and course as an expandable, paged and searchable
 * list, and acts on each row. The refresh layout's listeners set paging flags and call the
 * presenter's loadData. The presenter answers through the contract callbacks (showData,
 * showDataError, finishRefresh), which rebuild mData, the list the adapter is built from. Row taps
 * open a viewer, an analysis screen, a release flow or a download, chosen by the bean's resource
 * type. Download progress arrives as DownloadPptEvent posts and is written into the matching bean
 * or its visible row. Arguments must be read in onCreate before initView builds the adapter,
 * because the adapter takes mCoursetype and isEnding.
 */
package com.obnerio.course.releasecourse;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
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
import com.elnelio.common.utils.ConnectionUtil;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.KeyboardUtils;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.reader.ar.ARActivity;
import com.tortetec.exam.teacher.ui.activity.PractiseInfoActivity;
import com.lxj.xpopup.XPopup;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.orhanobut.logger.Logger;
import com.obnerio.control.ExamOrImageTextDownloadActivity;
import com.obnerio.control.PDFViewActivity;
import com.obnerio.control.PicFullScreenActivity;
import com.obnerio.control.PptReaderActivity;
import com.obnerio.control.VideoPlayerActivity;
import com.obnerio.control.bean.ImageBean;
import com.obnerio.course.R;
import com.obnerio.course.activities.discuss.DiscussDetailActivity;
import com.obnerio.course.analyse.CourseExamResourseAnalyseActivity;
import com.obnerio.course.analyse.CourseOtherResourseAnalyseActivity;
import com.obnerio.course.analyse.CourseResourseAnalyseActivity;
import com.obnerio.course.common.SharedPreferencesUtil;
import com.obnerio.course.common.Util;
import com.obnerio.course.common.wrapper.AbstractExpandableAdapterItemWrapper;
import com.obnerio.course.coursemanage.bean.BrowseResourceInfo;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.coursemanage.bean.DiscussItemBean;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.relation.LookRelationDocActivity;
import com.obnerio.course.courseware.study.bean.AddCourseVideoBean;
import com.obnerio.course.courseware.textbook.LookRelationTextbookActivity;
import com.obnerio.course.releasecourse.adapter.DiscussItem;
import com.obnerio.course.releasecourse.adapter.ReleaseCourseStudyItem;
import com.obnerio.course.releasecourse.adapter.ReleaseStudyAdapter;
import com.obnerio.course.releasecourse.mvp.study.StudyUnitContract;
import com.obnerio.course.releasecourse.mvp.study.StudyUnitPresenter;
import com.obnerio.course.releasecourse.popup.TimingReleaseCenterPop;
import com.obnerio.course.widget.AudioPlayControlView;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.database.entities.CoursewareInfo;
import com.obnerio.database.entities.DownloadPptInfo;
import com.obnerio.database.service.UserService;
import com.obnerio.download.DownloadPptEvent;
import com.obnerio.download.DownloadPptManage;
import com.obnerio.shop.GoodsDetailActivity;
import com.obnerio.shop.ModelDownloadActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.zaihuishou.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.zaihuishou.expandablerecycleradapter.viewholder.BaseAdapterItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

/**
 * The presenter works on this fragment through StudyUnitContract.View, so every overridden
 * contract method here can be entered from presenter code as well as from the UI.
 */
public class StudyUnitFragment extends BaseMvpFragment<StudyUnitPresenter> implements StudyUnitContract.View {
    /**
     * Created on the first non-homework release click and reused after that. Each later use calls
     * reset() and then points it at the new bean and position.
     */
    private TimingReleaseCenterPop timingReleaseCenterPop;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * Built in initView from mData and mCoursetype. Code here changes mData first and then calls
     * notifyDataSetChanged or notifyItemChanged, so positions given to the adapter are treated as
     * mData indexes.
     */
    private ReleaseStudyAdapter adapter;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * Starts true so that the first showData after autoRefresh clears mData before appending. The
     * refresh listener sets it, and showData clears it once the list is emptied, so a later
     * load-more page is appended rather than replacing the list.
     */
    private boolean isRefreshing = true;
    /**
     * Set by the load-more listener. Only showDataError reads it, to undo the page increment, and
     * only showDataError clears it.
     */
    private boolean isLoadMore = false;
    /**
     * Zero-based page sent to loadData. Refresh sets it to 0, load-more raises it before the
     * request, and a failed load-more lowers it again, so the next attempt asks for the same page.
     */
    private int pageIndex = 0;

    /**
     * True once the class is over. It comes from arguments or saved state, becomes true on an
     * endClassSuccess event, and is handed to the adapter each time it changes.
     */
    private boolean isEnding = false;
    /**
     * Rows of the list. Top-level items can be groups (resource type -1) whose children sit in
     * getGroupDetail(), so a child bean is usually not found by indexOf on this list.
     */
    private List<CoursewareBean> mData = new ArrayList<>();
    private String courseId;
    private String classId;
    private String className;
    private String classCode;
    private String mCoursetype;
    private String branchId;
    private String coursePrivId;
    /**
     * Current search text sent with each loadData. Null or empty means no filter, and showData
     * uses it to choose between the no-course and no-search-result empty texts.
     */
    private String queryStr = null;
    private String circleid;
    @BindView(R.id.et_search)
    AutoCompleteTextView searchInput;
    @BindView(R.id.iv_clear)
    ImageView imClear;
    @BindView(R.id.iv_search)
    ImageView btnSearch;
    /**
     * Stores all values in the argument bundle under fixed keys. Note the mixed case in
     * "Coursetype" and "branchid"; onCreate and onSaveInstanceState use exactly the same keys, so
     * a rename must be made in all three places.
     */
    public static final StudyUnitFragment newInstance(String courseId, String classId, String classCode,  String className,String coursePrivId, String branchid,String coursetype,boolean isEnding,String circleid){
        StudyUnitFragment fragment = new StudyUnitFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseId",courseId);
        bundle.putString("classId",classId);
        bundle.putString("className",className);
        bundle.putString("classCode",classCode);
        bundle.putString("Coursetype",coursetype);
        bundle.putString("coursePrivId",coursePrivId);
        bundle.putString("branchid", branchid);
        bundle.putString("circleid",circleid);
        bundle.putBoolean("isEnding",isEnding);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state wins over the arguments after the fragment is recreated. Both sources use
        // the same keys, and a missing isEnding reads as false.
        if(savedInstanceState != null){
            isEnding = savedInstanceState.getBoolean("isEnding",false);
            classId = savedInstanceState.getString("classId");
            className = savedInstanceState.getString("className");
            classCode = savedInstanceState.getString("classCode");
            courseId = savedInstanceState.getString("courseId");
            mCoursetype = savedInstanceState.getString("Coursetype");
            branchId = savedInstanceState.getString("branchid");
            coursePrivId = savedInstanceState.getString("coursePrivId");
            circleid = savedInstanceState.getString("circleid");
        }else{
            isEnding = getArguments().getBoolean("isEnding", false);
            courseId=getArguments().getString("courseId");
            mCoursetype=getArguments().getString("Coursetype");
            classId = getArguments().getString("classId");
            className = getArguments().getString("className");
            classCode = getArguments().getString("classCode");
            branchId = getArguments().getString("branchid");
            coursePrivId = getArguments().getString("coursePrivId");
            circleid = getArguments().getString("circleid");
        }
        // super.onCreate runs only after every field is filled, so base-class setup triggered from
        // it already sees the course and class values.
        super.onCreate(savedInstanceState);
    }
    @Override
    protected StudyUnitPresenter createPresenter() {
        return new StudyUnitPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_study_unit_layout;
    }

    @Override
    protected void initView() {
        // Content is disabled while refreshing or loading, so taps cannot reach rows while mData
        // is being cleared and refilled.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The adapter is created here rather than in onCreate because it needs the course type and
        // isEnding that onCreate has just read.
        adapter = new ReleaseStudyAdapter(mData, mCoursetype);
        // The expanded flag is stored on the bean so that notifyDataSetChanged after a reload or
        // page append can restore the open state. The position is used directly as an index into
        // mData.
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
        adapter.setEnding(isEnding);
        // One listener for four row actions: analysis, the download button, opening the cell, and
        // release. Each branch switches on the bean's integer resource type.
        adapter.setOnCellClickListener(new ReleaseCourseStudyItem.OnCellClickListener() {
            @Override
            public void onAnalyseClick(int position, CoursewareBean bean) {
                //统计资源信息
                Intent intent;
                // Type 0 goes to the PPT analysis screen, type 1 to the exam analysis screen, and
                // every other type to the generic analysis screen with only the ids and title.
                if (bean.getResourcetype() == 0) {      //ppt
                    EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                    intent = new Intent(getActivity(), CourseResourseAnalyseActivity.class);
                    intent.putExtra("Courseprivid", bean.getCourseprivid());
                    intent.putExtra("Courseitemid", bean.getCourseitemid());
                    intent.putExtra("titlename", bean.getName());
                    intent.putExtra("resourcetype", bean.getResourcetype());
                    intent.putExtra("resourceList", bean.getResourcelist());
                    intent.putExtra("courseId", bean.getCourseid());
                    // isNewPPT is true when the bean's source is non-empty. For example, a source
                    // of "x" sends true, and a null or empty source sends false.
                    intent.putExtra("isNewPPT", !StringUtils.isEmpty(bean.getSource()));
                    startActivity(intent);
                } else if (bean.getResourcetype() == 1) {       //作业
                    EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                    intent = new Intent(getActivity(), CourseExamResourseAnalyseActivity.class);
                    intent.putExtra("id", bean.getExamtaskid());
                    intent.putExtra("name", bean.getName());
                    // The status is sent as a string, so status 2 becomes "2".
                    intent.putExtra("state", String.valueOf(bean.getStatus()));
                    intent.putExtra("xtjFlag", bean.getXtjFlag());
                    intent.putExtra("Courseprivid", bean.getCourseprivid());
                    intent.putExtra("Courseitemid", bean.getCourseitemid());
                    startActivity(intent);
                } else {        //其他类型
                    EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                    intent = new Intent(getActivity(), CourseOtherResourseAnalyseActivity.class);
                    intent.putExtra("Courseprivid", bean.getCourseprivid());
                    intent.putExtra("Courseitemid", bean.getCourseitemid());
                    intent.putExtra("titlename", bean.getName());
                    startActivity(intent);
                }
            }

            @Override
            public void onDownloadButtonClick(int position, CoursewareBean bean) {
                // Only two states act here. State 1 stops the bean's download list and marks the
                // bean 3. State 3 starts a download after checks. Any other state, such as 7, does
                // nothing.
                if (bean.getDownloadState() == 1) {    //暂停
                    DownloadPptManage.getInstance().stopDownload(bean.getDownloadList());
                    bean.setDownloadState(3);

                } else if (bean.getDownloadState() == 3) { //下载
                    // The network check comes first, so an offline tap shows a toast and leaves
                    // the bean in state 3.
                    if (!ConnectionUtil.isConnected(BaseApplication.getApplication())) {
                        Toast.makeText(BaseApplication.getApplication(), R.string.internet_not_connect, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Type 3 items need authority for the bean's ISBN. Other types go straight to
                    // startDownload with fromPptOpen false.
                    if (3 == bean.getResourcetype()) {
                        if (presenter.hasAuthority(courseId, bean.getIsbn(), mCoursetype)) {
                            startDownload(bean, false, position);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            // The message shows the ISBN up to its first underscore. For example,
                            // "123_4" is shown as "123". An ISBN without an underscore is shown
                            // whole.
                            builder.setMessage(String.format(getString(R.string.not_have_book_eisbn), bean.getIsbn().split("_")[0]));
                            builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int which) {
                                    di.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(di, which);
                                }
                            });
                            builder.create().show();
                        }
                    } else {
                        startDownload(bean, false, position);
                    }
                }
            }

            @Override
            public void onCellClick(int position, CoursewareBean coursewareBean) {
                // Local download record for this item and the logged-in user's UID. It is null
                // when nothing has been stored, and the PPT and video branches treat null as not
                // downloaded.
                CoursewareInfo coursewareInfo = CourseDatabaseHelper.getInstance().coursewareDao().getCourseware(coursewareBean.getCourseitemid(), UserService.getInstance().getLoginUser().getUID());
                if (coursewareBean.getResourcetype() == 0) {        //PPT
                    // A PPT opens locally only when the record shows download state 7 and PPT
                    // state 8. Any other combination, including a null record, needs a connection
                    // and starts a download with fromPptOpen true.
                    if (coursewareInfo != null && coursewareInfo.getDownloadState() == 7 && coursewareInfo.getPptState() == 8) {
                        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                        // 直接打开Ppt
                        Intent intent = new Intent(getActivity(), PptReaderActivity.class);
                        intent.putExtra("courseId", coursewareBean.getCourseid());
                        intent.putExtra("pptId", coursewareBean.getCourseitemid());
                        intent.putExtra("name", coursewareBean.getName());
                        intent.putExtra("courseName", coursewareBean.getName());
                        intent.putExtra("password", coursewareBean.getPassword());
                        intent.putExtra("Coursetype", mCoursetype);
                        intent.putExtra("classId", classId);
                        intent.putExtra("className", className);
                        intent.putExtra("classCode", classCode);
                        intent.putExtra("groupId", coursewareBean.getGroupid());
                        intent.putExtra("groupName", coursewareBean.getGroupname());
                        intent.putExtra("resourceList", coursewareBean.getResourcelist());
                        intent.putExtra("Courseprivid", coursewareBean.getCourseprivid());
                        intent.putExtra("Resourcetype", coursewareBean.getResourcetype());
                        intent.putExtra("isNewPPT", !StringUtils.isEmpty(coursewareBean.getSource()));
                        startActivity(intent);
                    } else {
                        if (!ConnectionUtil.isConnected(BaseApplication.getApplication())) {
                            Toast.makeText(BaseApplication.getApplication(), R.string.internet_not_connect, Toast.LENGTH_LONG).show();
                            return;
                        }
                        startDownload(coursewareBean, true, position);
                    }
                } else if (coursewareBean.getResourcetype() == 3) {   //视频
                    // A video with local download state 7 plays from a path made of the active
                    // temp root, the course id, the item id as a folder, and the item id again
                    // with the "-enc.flv" suffix.
                    if (coursewareInfo != null && coursewareInfo.getDownloadState() == 7) {
                        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                        intent.putExtra("videoPath", UserService.getInstance().getActiveTempPath() + File.separator + coursewareBean.getCourseid() + File.separator + coursewareBean.getCourseitemid() + File.separator + coursewareBean.getCourseitemid() + "-enc.flv");
                        intent.putExtra("videoName", coursewareBean.getName());
                        startActivity(intent);
                    } else {
                        // A video that is not local streams through openVideo. It needs authority
                        // for its ISBN, and off Wi-Fi it asks first.
                        if (presenter.hasAuthority(courseId, coursewareBean.getIsbn(), mCoursetype)) {
                            if (!DownloadPptManage.getInstance().wifiCheck()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setMessage(R.string.not_wifi_download_promption);
                                builder.setPositiveButton(R.string.go_on, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface di, int which) {
                                        // openVideo is wrapped so that a failure while building or
                                        // starting the intent does not stop the dialog from being
                                        // dismissed.
                                        try {
                                            openVideo(coursewareBean);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        di.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(di, which);
                                    }
                                });
                                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface di, int which) {
                                        di.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(di, which);
                                    }
                                });

                                builder.create().show();
                            } else {
                                openVideo(coursewareBean);
                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setMessage(String.format(getString(R.string.not_have_book_eisbn), coursewareBean.getIsbn().split("_")[0]));
                            builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int which) {
                                    di.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(di, which);
                                }
                            });
                            builder.create().show();
                        }


                    }
                } else if (coursewareBean.getResourcetype() == 2) {    //预习任务
                    // The whole bean is stored under its item id before the activity starts, and
                    // only the ids and title travel in the bundle.
                    EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                    SharedPreferencesUtil.putCoursewareInfo(coursewareBean.getCourseitemid(), coursewareBean);
                    Intent intent = new Intent(getContext(), ExamOrImageTextDownloadActivity.class);
                    Bundle b = new Bundle();
                    b.putString("courseItemId", coursewareBean.getCourseitemid());
                    b.putBoolean("isTeacherMode", true);
                    b.putBoolean("isHaveManager", false);
                    b.putString("title", coursewareBean.getName());
                    b.putString("courseId", coursewareBean.getCourseid());
                    b.putString("openType", "active");
                    intent.putExtras(b);
                    startActivity(intent);
                } else if (coursewareBean.getResourcetype() == 1) {   //作业任务
                    // Homework (type 1) opens the practice info screen by resource id, marked with
                    // the course source constant.
                    EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                    Intent intent = new Intent(getActivity(), PractiseInfoActivity.class);
                    intent.putExtra("type",  1);
                    intent.putExtra("id",  coursewareBean.getResourceid());
                    intent.putExtra("qName", coursewareBean.getName());
                    intent.putExtra("source", PractiseInfoActivity.SOURCE_COURSE);
                    // This branch starts through getContext() rather than the fragment's
                    // startActivity, so it cannot return a result to this fragment.
                    getContext().startActivity(intent);
                } else if (coursewareBean.getResourcetype() == 7) {
                    // Type 7 checks authority with the EISBN up to its first underscore, but
                    // passes the full EISBN to the viewer. Without authority, goToBuy shows a
                    // dialog.
                    if (presenter.hasAuthority(courseId, coursewareBean.getEisbn().split("_")[0], mCoursetype)) {
                        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                        Intent intent = new Intent(getActivity(), LookRelationTextbookActivity.class);
                        intent.putExtra("isBook", false);
                        intent.putExtra("courseId", courseId);
                        intent.putExtra("eisbn", coursewareBean.getEisbn());
                        intent.putExtra("articleId", coursewareBean.getResourceid());
                        intent.putExtra("relationSource",coursewareBean.getProp2());
                        startActivity(intent);
                    } else {    //没有这本教材的权限
                        goToBuy(coursewareBean.getEisbn());
                    }
                } else if (coursewareBean.getResourcetype() == 9) {     //教材
                    // Type 9 opens the same textbook viewer as type 7 but with no authority check.
                    EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                    Intent intent = new Intent(getActivity(), LookRelationTextbookActivity.class);
                    intent.putExtra("isBook", false);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("eisbn", coursewareBean.getEisbn());
                    intent.putExtra("articleId", coursewareBean.getResourceid());
                    intent.putExtra("relationSource",coursewareBean.getProp2());
                    startActivity(intent);
                } else if (coursewareBean.getResourcetype() == 8 || coursewareBean.getResourcetype() ==  5) {    //pdf文档
                    String pdfPath = Util.getSourceUrl(coursewareBean.getIsbn(), coursewareBean.getResPath());
                    String savePath = UserService.getInstance().getActiveTempPath() + File.separator + coursewareBean.getCourseid() + File.separator + coursewareBean.getCourseitemid() + File.separator + coursewareBean.getCourseitemid() + ".pdf";
                    Intent intent = new Intent(getActivity(), PDFViewActivity.class);
                    intent.putExtra("pdfName", coursewareBean.getName());
                    intent.putExtra("pdfPath", pdfPath);
                    intent.putExtra("fileSavePath", savePath);
                    intent.putExtra("resourcetype", coursewareBean.getResourcetype());
                    intent.putExtra("canAddAcountLog", true);
                    EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                    startActivity(intent);
                } else if (6 == coursewareBean.getResourcetype()) {  //模型
                    // The model folder is derived from the source id. It must exist, together with
                    // download state 7 and PPT state 8, before the model opens directly.
                    File d = new File(Util.getModelSavePath(coursewareBean.getSourceid(),""));
                    if (coursewareBean.getDownloadState() == 7 && coursewareBean.getPptState() == 8 && d.exists()) {
                        // checkCanOpenModel can refuse even a complete download. The method then
                        // returns without sending courseOpenOther.
                        if (!Util.checkCanOpenModel(getActivity(),Util.getModelSavePath(coursewareBean.getSourceid(),""),false)){
                            return;
                        }
                        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                        // 直接打开
                        startActivity(new Intent(getContext(),ModelDownloadActivity.class).putExtra("SourceId",coursewareBean.getSourceid()));
                    } else if (coursewareBean.getDownloadState() == 0 || coursewareBean.getDownloadState() == 5 || coursewareBean.getDownloadState() == 3) {
                        // Only states 0, 5 and 3 start a download. A model in any other state,
                        // such as 1 while it is downloading, ignores the tap, and types not
                        // handled above (for example 4) do nothing at all.
                        startDownload(coursewareBean,true,position);
                    }
                }
            }

            @Override
            public void onReleaseClick(int position, CoursewareBean bean) {
                // Homework is released in its own activity for request 1001, with the row position
                // passed in so that onActivityResult can find the row again.
                if (bean.getResourcetype() == 1) {
                    EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                    Intent intent = new Intent(getActivity(), ReleaseHomeworkActivity.class);
                    intent.putExtra("name", bean.getName());
                    intent.putExtra("ClassID", classId);
                    intent.putExtra("CoursePrivID", bean.getCourseprivid());
                    intent.putExtra("CourseItemPrivID", bean.getCourseitemprivid());
                    intent.putExtra("CourseItemID", bean.getCourseitemid());
                    intent.putExtra("branchid", branchId);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, 1001);
                } else {
                    if (timingReleaseCenterPop == null) {
                        timingReleaseCenterPop = new TimingReleaseCenterPop(getActivity());
                        timingReleaseCenterPop.setTimingReleasePopupListener(new TimingReleaseCenterPop.TimingReleasePopupListener() {
                            @Override
                            public void itemListener(int p, CoursewareBean b, boolean tag, String releaseTime) {
                                // The popup's tag is inverted into the publish status: tag true
                                // sends "0" and tag false sends "1". The popup's own position and
                                // bean are used, not the ones captured when the listener was made.
                                String pubStatus = !tag ? "1" : "0";
                                presenter.releaseCourseware(p, classId, b, pubStatus, releaseTime);
                            }
                        });
                    } else {
                        timingReleaseCenterPop.reset();
                    }
                    // The single popup instance is pointed at the tapped bean and position before
                    // each show, because the listener above reads them back from the popup.
                    timingReleaseCenterPop.setCoursewareBean(bean);
                    timingReleaseCenterPop.setPosition(position);
                    new XPopup.Builder(getActivity())
                            .asCustom(timingReleaseCenterPop)
                            .show();
                }
            }

        });
        adapter.setOnResourceCellClickListener((position, resource) -> {
            // The database record for the related resource and its model folder decide whether the
            // AR model can open offline.
            AddCourseVideoBean addCourseVideoBean = CourseDatabaseHelper.getInstance().addCourseVideoDao().getBySourceId(resource.getSourceid(), UserService.getInstance().getLoginUser().getUID());
            File d = new File(Util.getModelSavePath(resource.getSourceid(),""));
            // Offline open is tried when the record is in state 7 and the folder exists, or the
            // record is in state 8, or the folder exists even without a record.
            if ((addCourseVideoBean != null && ((addCourseVideoBean.getFileDownloadState() == 7 && d.exists()) || addCourseVideoBean.getFileDownloadState() == 8)) || d.exists()) {
                if (!Util.checkCanOpenModel(getActivity(),Util.getModelSavePath(resource.getSourceid(),""),false)){
                    return;
                }
                // Without a record there is no saved file path, so this block is skipped and the
                // code goes on to the network path even though the folder exists.
                String filePath = addCourseVideoBean != null ? addCourseVideoBean.getFileSavePath() : null;
                if (filePath != null && !TextUtils.isEmpty(filePath)) {
                    // The extension is cut from the saved file path, so "/m/a.zip" becomes "/m/a".
                    // That folder must exist before the AR screen opens.
                    filePath = filePath.substring(0, filePath.lastIndexOf("."));
                    if (new File(filePath).exists()) {
                        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                        startActivity(new Intent(getContext(), ARActivity.class).putExtra("modelPath", filePath));
                        return;
                    }
                }
            }
            // Every case that could not open locally goes on to here and needs a connection before
            // the presenter fetches the resource.
            if (!ConnectionUtil.isConnected(BaseApplication.getApplication())) {
                showToast(R.string.internet_not_connect);
                return;
            }

            // Off Wi-Fi the user must confirm with go-on before openRelationResource runs. Cancel
            // only closes the dialog.
            if (!DownloadPptManage.getInstance().wifiCheck()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.not_wifi_download_promption);
                builder.setPositiveButton(R.string.go_on, (dialog, which) -> {
                    presenter.openRelationResource(resource);
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
                builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
                builder.create().show();
            } else {
                presenter.openRelationResource(resource);
            }
        });
        adapter.setOnDiscussCellClickListener(new DiscussItem.OnDiscussCellClickListener() {
            @Override
            public void onDiscussClick(int position, DiscussItemBean bean) {
                EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                startActivity(new Intent(getContext(), DiscussDetailActivity.class)
                        .putExtra("ActivityID", bean.getInfoid())
                        .putExtra("Topic", bean.getTitle())
                        .putExtra("courseprivid", coursePrivId)
                        .putExtra("classId", classId)
                        .putExtra("courseId", courseId)
                        .putExtra("teacherMode", true)
                        .putExtra("circleId", circleid)
                        .putExtra("courseItemPrivID", bean.getCourseItemPrivID())
                );

                //将回复置为已读 通过回调adapter去更新状态
                bean.setReplycount("0");
                // Only this row is redrawn after the reply count is set to "0" on the bean.
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onDiscussDelete(int position, DiscussItemBean bean) {
                // The confirmed delete goes through the presenter. The row is removed only in
                // delCourseItemPostSuccess, so a failed request leaves the list as it was.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("确定要删除吗？");
                builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        presenter.delCourseItemPost(bean.getId(),position);
                        di.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(di, which);
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();
            }
        });
        recyclerView.setAdapter(adapter);
        // A pull or autoRefresh reloads from page 0 with the current query, and isRefreshing makes
        // the next showData replace mData.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            isRefreshing = true;
            pageIndex = 0;
            presenter.loadData(courseId, classId, coursePrivId, pageIndex, queryStr);
        });
        // pageIndex is raised before the request. If the load fails, showDataError lowers it again
        // through the isLoadMore flag.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex ++;
            isRefreshing = false;
            isLoadMore = true;
            presenter.loadData(courseId, classId, coursePrivId, pageIndex, queryStr);
        });
        // autoRefresh fires the refresh listener above, so the first page loads through the same
        // path as a manual pull.
        refreshLayout.autoRefresh();
        // Asks the presenter for the user's package subjects for this course at the same time as
        // the first page.
        presenter.getUserPackageSubject(courseId);

        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            // A search that repeats the current query or is only whitespace returns false, so the
            // editor handles the action by default and no reload happens.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {//搜索按键action
                String searchStr = searchInput.getText().toString();
                KeyboardUtils.hideKeyboard(mContext, searchInput);
                searchInput.clearFocus();
                if (searchStr.equals(queryStr) || TextUtils.isEmpty(searchStr.trim())) {
                    return false;
                }
                // The new query is stored before autoRefresh, because the refresh listener reads
                // queryStr when it calls loadData.
                queryStr = searchStr;
                refreshLayout.autoRefresh();
                return true;
            }
            return false;
        });
        // The search icon follows the same rule as the keyboard action. The tracking call runs on
        // both the skip and the search paths.
        btnSearch.setOnClickListener(v -> {
            String searchStr = searchInput.getText().toString();
            KeyboardUtils.hideKeyboard(mContext, searchInput);
            searchInput.clearFocus();
            if (searchStr.equals(queryStr) || TextUtils.isEmpty(searchStr.trim())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            queryStr = searchStr;
            refreshLayout.autoRefresh();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text by hand sets queryStr to null but does not reload, so the list
                // keeps the old filter until the next refresh. The clear icon does reload.
                if (StringUtils.isEmpty(s.toString())) {
                    queryStr = null;
                    imClear.setVisibility(View.GONE);
                } else {
                    imClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void showData(ArrayList<CoursewareBean> data, int total) {
        // On a refresh the old rows are dropped and the flag is cleared in one step, so a later
        // load-more page appends.
        if (isRefreshing) {
            mData.clear();
            isRefreshing = false;
        }

        mData.addAll(data);

        // An empty result shows the empty text, with a different message when a query is set, and
        // turns load-more off.
        if ( mData.size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(queryStr)) {
                tvEmpty.setText(R.string.no_course);
            }
            else {
                tvEmpty.setText(R.string.no_search_course);
            }

            refreshLayout.setEnableLoadMore(false);
            adapter.notifyDataSetChanged();
        }
        else {
            tvEmpty.setVisibility(View.GONE);
            // Load-more depends on total alone. For example, total 30 disables it and total 120
            // enables it, whatever the size of mData.
            if (total < 50) {
                refreshLayout.setEnableLoadMore(false);
            }
            else {
                refreshLayout.setEnableLoadMore(true);
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDataError() {
        // Only a failed load-more rolls back the page, for example 2 back to 1. A failed refresh
        // leaves pageIndex at 0 and mData unchanged.
        if (isLoadMore) {
            isLoadMore = false;
            if ((pageIndex >= 1)) {
                pageIndex --;
            }
        }
    }

    @Override
    public void finishRefresh() {
        // Both animations are ended, since the callback does not say which one was running. The
        // null check covers a call after the views are unbound.
        if (refreshLayout != null){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }

    }

    @Override
    public void getGoodsIDSuccess(String goodsID) {
        // Opens the goods page for the id returned by the presenter, flagged as a textbook.
        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
        startActivity(new Intent(getContext(),GoodsDetailActivity.class).putExtra("id",goodsID).putExtra("isTextbook",true));
    }

    @Override
    public void releaseSuccess(int position) {
        try {
            // The popup is closed if it is showing, and any error while doing so is swallowed, so
            // the row update below still runs.
            if (timingReleaseCenterPop != null& timingReleaseCenterPop.isShown()) {
                timingReleaseCenterPop.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The released row is marked "1" and redrawn in place, without reloading the list.
        mData.get(position).setPubstatus("1");
        adapter.notifyItemChanged(position);
    }

    @OnClick({R.id.iv_clear})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Setting empty text also fires afterTextChanged, and queryStr is set to null here as
        // well, before the reload.
        searchInput.setText("");
        queryStr = null;
        refreshLayout.autoRefresh();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful homework release (request 1001) with data is handled. The position
        // comes back in the result, and -1 means it was missing.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            //处理作业发布的改变
            int position = data.getIntExtra("position", -1);
            String examtaskid = data.getStringExtra("examTaskId");
            if (mData != null) {
                // The bounds check guards against a list that was reloaded to fewer rows while the
                // release screen was open.
                if (position != -1 && position < mData.size()) {
                    mData.get(position).setPubstatus("1");
                    mData.get(position).setExamtaskid(examtaskid);
                    adapter.notifyItemChanged(position);
                }
            }

        }
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        // endClassSuccess marks the whole list ended and redraws every row. batchReleaseSuccess
        // and AddOrUpdateDiscussSuccess reload from page 0, and the batch case scrolls to the top
        // first.
        if ("endClassSuccess".equals(event.getAction())) {
            isEnding = true;
            adapter.setEnding(true);
            adapter.notifyDataSetChanged();
        } else if ("batchReleaseSuccess".equals(event.getAction())) {
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();

        } else if ("AddOrUpdateDiscussSuccess".equals(event.getAction())) {
            refreshLayout.autoRefresh();

        } else if (StringUtils.equals(event.getAction(), "pptUnzipSuccess")) {
            // The event carries a bean whose course and item ids locate the local bean, which may
            // be a group child.
            CoursewareBean bean = (CoursewareBean) event.getData();
            CoursewareBean coursewareBean = findDownloadPosition(bean.getCourseid(), bean.getCourseitemid());
            if (null != coursewareBean) {
                // The PPT state is always copied to the found bean. A group child has no index in
                // mData, so it is updated without a row redraw.
                coursewareBean.setPptState(bean.getPptState());
                int index = mData.indexOf(coursewareBean);
                if (index != -1) {
                    Logger.d("pptstatus:" + bean.getPptState() + "courseDownloadStatus:" + coursewareBean.getDownloadState());
                    mData.get(index).setPptState(bean.getPptState());
                    adapter.notifyItemChanged(index);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved with the same keys newInstance used, so onCreate can read either source the same
        // way. Paging, query and list data are not saved and are reloaded.
        outState.putBoolean("isEnding",isEnding);
        outState.putString("classId",classId);
        outState.putString("className",className);
        outState.putString("classCode",classCode);
        outState.putString("courseId",courseId);
        outState.putString("Coursetype",mCoursetype);
        outState.putString("branchid",branchId);
        outState.putString("circleid",circleid);
        outState.putString("coursePrivId",coursePrivId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void browseResource(ResourceBean resource, BrowseResourceInfo info) {
        try {
            // Each type string chooses a viewer. Everything sits in one try block, so a bad Base64
            // or JSON path makes the tap do nothing after printing the stack trace.
            if ("image".equals(resource.getType())) {
                EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                ArrayList<ImageBean> imgList = new ArrayList<ImageBean>();
                // For "image" the info path is used as the image address directly, with no
                // decoding.
                imgList.add(new ImageBean(info.getName(), "", info.getPath()));
                //展示图片
                Intent intent = new Intent(getActivity(), PicFullScreenActivity.class);
                intent.putExtra("imgList", imgList);
                intent.putExtra("CoursePrivID", coursePrivId);
                intent.putExtra("CourseResID", resource.getCourseresid());
                intent.putExtra("position", 0);
                intent.putExtra("isOnline", true);
                intent.putExtra("canAddAcountLog", false);
                intent.putExtra("courseId", courseId);
                intent.putExtra("classId", classId);
                intent.putExtra("courseitemid",resource.getCourseitemid());
                intent.putExtra("resourceName",resource.getName());
                intent.putExtra("activityType","rel-"+resource.getType());
                startActivity(intent);
            } else if ("literature".equals(resource.getType())) {
                // Literature typed "TextBook" needs authority for its ISBN and otherwise shows the
                // goToBuy dialog. Other literature opens the document viewer with no check.
                if ("TextBook".equals(info.getResourcetype())) {
                    if (!presenter.hasAuthority(courseId,info.getIsbn(),mCoursetype)) {     //没有这本教材的权限
                        goToBuy(info.getIsbn());
                    } else {
                        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                        Intent intent = new Intent(getActivity(), LookRelationTextbookActivity.class);
                        intent.putExtra("isBook", false);
                        intent.putExtra("courseId",courseId);
                        intent.putExtra("eisbn",info.getIsbn());
                        intent.putExtra("articleId", info.getArticleid());
                        intent.putExtra("CoursePrivID", resource.getCourseprivid());
                        intent.putExtra("CourseResID", resource.getCourseresid());
                        intent.putExtra("relationSource", info.getProp2());
                        intent.putExtra("isShowAllBook", false);
                        intent.putExtra("canAddAcountLog", false);
                        intent.putExtra("classId", classId);
                        intent.putExtra("courseitemid",resource.getCourseitemid());
                        intent.putExtra("resourceName",resource.getName());
                        startActivity(intent);
                    }
                } else {
                    EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                    Intent intent = new Intent(getActivity(), LookRelationDocActivity.class);
                    intent.putExtra("isBook", false);
                    intent.putExtra("CoursePrivID", resource.getCourseprivid());
                    intent.putExtra("CourseResID", resource.getCourseresid());
                    intent.putExtra("courseItemId", resource.getCourseitemid());
                    intent.putExtra("relationSource", info.getProp2());
                    intent.putExtra("articleId", info.getArticleid());
                    intent.putExtra("canAddAcountLog", false);
                    intent.putExtra("classId", classId);
                    intent.putExtra("courseitemid",resource.getCourseitemid());
                    intent.putExtra("resourceName",resource.getName());
                    startActivity(intent);
                }
            } else if ("soundRecording".equals(resource.getType())) {
                // A sound recording plays straight from the info path in the bottom audio dialog.
                String bookPath =info.getPath();
                //加载音频
                initAudioPop(bookPath,resource.getCourseresid());

            } else if ("resourcelib_IMG".equals(resource.getType()) || "img".equals(resource.getType())) {
                //判断权限
                if ("resourcelib_IMG".equals(resource.getType())) {
                    // Only "resourcelib_IMG" is checked for authority. Plain "img" skips the
                    // check. A null or empty ISBN is shown as an empty string in the message.
                    if (!presenter.hasAuthority(courseId,info.getIsbn(),mCoursetype)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(String.format(getString(R.string.not_have_book_eisbn_picture), TextUtils.isEmpty(info.getIsbn()) ? "" : info.getIsbn().split("_")[0]));
                        builder.setPositiveButton(R.string.certain, (dialog, which) -> {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        });
                        builder.create().show();
                        return;
                    }
                }
                EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                ArrayList<ImageBean> imgList = new ArrayList<ImageBean>();
                // The info path holds Base64 text of a JSON object. Only the file name after the
                // last separator in its "path" is kept, so "a/b/c.png" becomes "/c.png" for the
                // online image path.
                String bytResource = new String(Base64.decode(info.getPath(), Base64.DEFAULT));
                JSONObject o = new JSONObject(bytResource);
                String path = o.optString("path");
                imgList.add(new ImageBean(info.getName(), "",
                        Util.getOnlineImagePath(info.getIsbn(), File.separator + path.substring(path.lastIndexOf(File.separator) + 1), 2)));
                //展示图片
                Intent intent = new Intent(getActivity(), PicFullScreenActivity.class);
                intent.putExtra("imgList", imgList);
                intent.putExtra("CoursePrivID", coursePrivId);
                intent.putExtra("CourseResID", resource.getCourseresid());
                intent.putExtra("position", 0);
                intent.putExtra("isOnline", true);
                intent.putExtra("canAddAcountLog", false);
                intent.putExtra("courseId", courseId);
                intent.putExtra("classId", classId);
                intent.putExtra("courseitemid",resource.getCourseitemid());
                intent.putExtra("resourceName",resource.getName());
                intent.putExtra("activityType","rel-"+resource.getType());
                startActivity(intent);
            } else if ("resourcelib_audio".equals(resource.getType()) || "sound".equals(resource.getType())) {
                // The address is a fixed host and book-source folders plus the ISBN. The JSON
                // "path" is appended with spaces turned into %20, so "a b.mp3" becomes
                // "a%20b.mp3".
                String bytResource = (new StringBuilder()).append("http://bookres.example/").append("booksource").append(File.separator).append("ServicesBook").append(File.separator).append(info.getIsbn()).append(File.separator).toString();
                String resource2 = new String(Base64.decode(info.getPath(), Base64.DEFAULT));
                JSONObject o = new JSONObject(resource2);
                String bookPath = bytResource + o.getString("path").replace(" ", "%20");

                //加载音频
                initAudioPop(bookPath,resource.getCourseresid());
            } else if ("resourcelib_video".equals(resource.getType()) || "video".equals(resource.getType())) {
                //判断是否要下载教材 鉴权
                if (!presenter.hasAuthority(courseId,info.getIsbn(),mCoursetype)) {     //没有这本教材的权限
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // Without authority only a message appears. With it, the video streams from a
                    // URL built from the path and ISBN.
                    builder.setMessage(String.format(getString(R.string.not_have_book_eisbn), TextUtils.isEmpty(info.getIsbn()) ? "" : info.getIsbn().split("_")[0]));
                    builder.setPositiveButton(R.string.certain, (dialog, which) -> {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    });
                    builder.create().show();
                } else { //直接打开视频
                    EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                    Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                    intent.putExtra("videoPath", Util.getVideoUrl(info.getPath(), info.getIsbn()));
                    intent.putExtra("videoName", info.getName());
                    intent.putExtra("Courseprivid", coursePrivId);
                    intent.putExtra("courseItemId", resource.getCourseresid());
                    intent.putExtra("type", "relResource");
                    intent.putExtra("canAddAcountLog", false);
                    intent.putExtra("postXApiRelResourceLibVideo", true);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("classId", classId);
                    intent.putExtra("srcid", resource.getResourceid());
                    startActivity(intent);
                    // The resource is marked read only after the player starts, and no row is
                    // redrawn here.
                    resource.setIsread("1");
                }
            } else if ("pdf".equals(resource.getType()) || "resourcelib_pdf".equals(resource.getType())) { //pdf类型  当type为resourcelib_pdf时 取得是path 当type为pdf时取得是其中的filepath
                EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                String filepath = "";
                // "resourcelib_pdf" uses the path as it is. "pdf" first decodes the Base64 JSON
                // and takes its "filepath" field, and getString throws when that field is missing.
                if ("resourcelib_pdf".equals(resource.getType())) {
                    filepath = info.getPath();
                } else {
                    String resource1 = new String(Base64.decode(info.getPath(), Base64.DEFAULT));
                    JSONObject o = new JSONObject(resource1);
                    filepath = o.getString("filepath");
                }
                String pdfPath = Util.getSourceUrl(info.getIsbn(), filepath);
                Intent intent = new Intent(getActivity(), PDFViewActivity.class);
                intent.putExtra("pdfName", resource.getName());
                intent.putExtra("pdfPath", pdfPath);
                intent.putExtra("CoursePrivID", coursePrivId);
                intent.putExtra("CourseResID", resource.getCourseresid());
                intent.putExtra("canAddAcountLog", false);
                intent.putExtra("postXApiRelPdf", true);
                intent.putExtra("courseId", courseId);
                intent.putExtra("classId", classId);
                intent.putExtra("courseItemId", resource.getCourseresid());
                startActivity(intent);
            } else if ("resourcelib_3dNewModel".equals(resource.getType())) { //模型
                EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                StringBuffer sb = new StringBuffer("http://bookres.example/");
                String resource1 = new String(Base64.decode(info.getPath().getBytes(), Base64.DEFAULT));
                JSONObject o = new JSONObject(resource1);
                sb.append("booksource").append(File.separator).append("servicesbook").append(File.separator);
                // Spaces become %20 and ".zip" becomes "_android.zip", so "m 1.zip" becomes
                // "m%201_android.zip". The model screen gets both the source id and this download
                // URL.
                String path = o.getString("path").replace(" ","%20").replace(".zip","_android.zip");
                sb.append(info.getIsbn()).append(File.separator).append(path);
                String bookPath = sb.toString();
                startActivity(new Intent(getContext(),ModelDownloadActivity.class).putExtra("SourceId",resource.getSourceid()).putExtra("DownloadUrl",bookPath));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void delCourseItemPostSuccess(int position) {
        // Called after the presenter's delete succeeds. The adapter removes the row at the
        // position from the delete dialog.
        adapter.removedItem(position);
    }

    /**
     * The player and data source factory belong to the audio dialog. A new player is created for
     * each initAudioPop call.
     */
    private SimpleExoPlayer audioPlayer;
    private DefaultDataSourceFactory defaultDataSourceFactory;

    private Dialog audioDialog;
    private AudioPlayControlView audioView;
    /**
     * Builds a bottom dialog with an audio control view, starts an ExoPlayer on bookPath and shows
     * the dialog. The second argument receives a course resource id.
     */
    private void initAudioPop(String bookPath,String name) {
        DateUtils.getSystemDate();

        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_audio_layout_ppt, null);
        audioView = (AudioPlayControlView) rootView.findViewById(R.id.mav_audio_view);
        audioDialog = new Dialog(getActivity(), R.style.BottomDialog);
        audioDialog.setCanceledOnTouchOutside(true);
        audioDialog.setCancelable(true);

        audioDialog.setContentView(rootView);

        Window window = audioDialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        window.setAttributes(p);     //设置生效
        // The dialog may show over the lock screen and dims the content behind it to 0.3.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.setDimAmount(0.3f);
        window.setGravity(Gravity.BOTTOM);   //设置对话框位置


        // Dismissing stops the control view and clears both fields, so the next call builds a
        // fresh view and dialog.
        audioDialog.setOnDismissListener(dialog -> {
            if (audioView != null) {
                audioView.autoStop();
                audioView = null;
            }
            audioDialog = null;
        });

        // The width and height are written into the same attributes object p that was read from
        // the window above.
        ViewGroup.LayoutParams layoutParams = p;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        audioPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(getActivity()),
                new DefaultTrackSelector(), new DefaultLoadControl());

        // The data source factory is made once and reused by later audio dialogs.
        if (defaultDataSourceFactory == null) {
            defaultDataSourceFactory = new DefaultDataSourceFactory(getActivity(), "audio");

        }

        ExtractorMediaSource audioSource = new ExtractorMediaSource.Factory(defaultDataSourceFactory).createMediaSource(Uri.parse(bookPath));
        // setPlayWhenReady(true) makes playback start as soon as the source is prepared, without
        // waiting for a tap.
        audioPlayer.prepare(audioSource);
        audioPlayer.setPlayWhenReady(true);
        // The control view is bound to the player before show(), so its controls are live when the
        // dialog appears.
        audioView.setPlayer(audioPlayer);
        audioDialog.show();
    }

    /**
     * Streams a video from a URL built from the bean's resource path and ISBN, with the bean's
     * name as the title.
     */
    private void openVideo(CoursewareBean bean) {
        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
        String videoPath = Util.getVideoUrl(bean.getResPath(), bean.getIsbn());
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("videoName", bean.getName());
        startActivity(intent);
    }


    @Override
    public void startDownload(CoursewareBean bean, boolean fromPptOpen,int position) {
        // The generated dispatcher calls initRootpath only once storage permission is granted.
        // Otherwise it routes to the rationale, denied or ask-again methods below.
        StudyUnitFragmentPermissionsDispatcher.initRootpathWithCheck(this,bean, fromPptOpen, position);
    }

    protected void initRootpath(CoursewareBean bean, boolean fromPptOpen, int position) {

        // The third argument is always true on this path, and fromPptOpen and the row position are
        // passed through unchanged.
        presenter.startDownload(bean, fromPptOpen, true, position);
    }

    protected void showRationaleFornitRootpath(final PermissionRequest request) {

        // The rationale dialog cannot be cancelled, so the pending request ends only through
        // proceed or cancel.
        new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.agree_get_permission, (dialog, which) -> {
                    request.proceed();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton(R.string.refuse_get_permission, (dialog, which) -> {
                    request.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setCancelable(false)
                .setMessage(R.string.storage_permession).show();

    }

    protected void initRootpathDenied() {
        // A plain denial only shows a toast, and the download does not start.
        showToast(R.string.storage_permission_denied_message);
    }

    public void onInitRootpathAskAgain() {

        // When the system will not ask again, the only way on is the app's details settings page,
        // opened for this package.
        AlertDialog di = new AlertDialog.Builder(getActivity())
                .setPositiveButton("去打开", (dialog, which) -> {
                    try {
                        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                        Intent i = new Intent();
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        i.setData(uri);
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton(R.string.cancel, ((dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }))
                .setCancelable(true)
                .setMessage(R.string.storage_permession).show();
        // Button colours are set after show(), because AlertDialog.getButton returns null before
        // the dialog is created.
        di.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        di.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    /**
     * Turns a download record's state into bean fields. Cases 5 and 7 count finished parts and
     * move the bean to 7 when the count reaches getTotalCount.
     */
    public void updateDownloadView(DownloadPptInfo downloadPptInfo, CoursewareBean bean) {
        switch (downloadPptInfo.getState()) {
            case 1:
                // The first progress event for an unread item lowers its group's unread counter
                // once, then marks it read so later events skip this.
                if ("0".equals(bean.getIsread())) {
                    refreshCount(bean);
                    bean.setIsread("1");
                }
                if (bean.getDownloadState() != 1) {
                    bean.setDownloadState(1);
                    bean.setIsread("1");
                }
                // The bean stores the record's index plus one, so index 4 gives 5.
                bean.setErrorCount(downloadPptInfo.getIndex() + 1);
                break;
            case 2:
                // State 2 is set only when the bean is not already in state 1.
                if (bean.getDownloadState() != 1) {
                    bean.setDownloadState(2);
                }
                break;
            case 3:
                // Case 3 changes only the matching entry in the bean's download list; the bean's
                // own state stays as it is.
                int index = bean.getDownloadList().indexOf(downloadPptInfo);
                if (index != -1) {
                    ((DownloadPptInfo) bean.getDownloadList().get(index)).setState(3);
                }
                break;
            case 4:
                // State 4 does not replace state 3.
                if (bean.getDownloadState() != 3) {
                    bean.setDownloadState(4);
                }
                break;
            case 5:
                Logger.d("error:" + downloadPptInfo.getDownloadType() + ", downloaded:" + bean.getDownloaded() + ", totalCount: " + bean.getTotalCount());
                // Only "RES" records count in case 5. For example, downloaded 2 of totalCount 3
                // becomes 3, and the bean reaches state 7.
                if ("RES".equals(downloadPptInfo.getDownloadType())) {
                    int downloadedCount = bean.getDownloaded() + 1;
                    bean.setDownloaded(downloadedCount);
                    bean.setErrorCount(downloadPptInfo.getIndex() + 1);

                    // The new counts are written to the database under the record's UID.
                    CourseDatabaseHelper.getInstance().coursewareDao().updateCourseCount(bean.getCourseid(), bean.getCourseitemid(), bean.getErrorCount(), bean.getDownloaded(), downloadPptInfo.getUid());
                    if (downloadedCount == bean.getTotalCount()) {
                        bean.setDownloadState(7);
                    }
                }
                break;
            case 7:
                // Every state-7 record counts as one finished part, whatever its download type.
                int downloadedRes = bean.getDownloaded() + 1;
                bean.setDownloaded(downloadedRes);
                bean.setErrorCount(downloadPptInfo.getIndex() + 1);

                CourseDatabaseHelper.getInstance().coursewareDao().updateCourseCount(bean.getCourseid(), bean.getCourseitemid(), bean.getErrorCount(), bean.getDownloaded(), downloadPptInfo.getUid());
                if (downloadedRes == bean.getTotalCount()) {
                    bean.setDownloadState(7);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the bean with the given course and item ids. Group beans (type -1) have their
     * children checked first, then top-level beans. Returns null when nothing matches or the list
     * is empty.
     */
    private CoursewareBean findDownloadPosition(String courseId, String courseItemId) {
        if (null != mData && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i) instanceof CoursewareBean) {
                    CoursewareBean bean = mData.get(i);
                    if (bean.getResourcetype() == -1 && bean.getGroupDetail() != null && bean.getGroupDetail().size() > 0) {
                        for (CoursewareBean childBean : bean.getGroupDetail()) {
                            if (courseId.equals(childBean.getCourseid()) && courseItemId.equals(childBean.getCourseitemid())) {
                                return childBean;
                            }
                        }
                    }
                    if (courseId.equals(bean.getCourseid()) && courseItemId.equals(bean.getCourseitemid())) {
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Runs on the main thread with priority 100, so it is delivered before lower-priority
     * subscribers of the same event.
     */
    @Subscribe(priority = 100,threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadPptEvent event) {
        CoursewareBean coursewareBean = findDownloadPosition(event.getDownloadPptInfo().getCourseId(), event.getDownloadPptInfo().getPptId());
        if (null != coursewareBean) {
            int index = mData.indexOf(coursewareBean);
            // Progress events update only a top-level row that has an index, and never call
            // notify. Progress for a group child is dropped.
            if (event.isLoading()) {
                if (index != -1) {
                    updateItemView(index, event.getTotal(), event.getCurrent());
                }
                return;
            }
            // A top-level bean updates its visible row and is redrawn. A group child has its bean
            // fields updated through updateDownloadView instead.
            if (index != -1) {
                updateItemDownloadView(index, event.getDownloadPptInfo());
                adapter.notifyItemChanged(index);
            } else {
                updateDownloadView(event.getDownloadPptInfo(), coursewareBean);
            }
        }
    }
    private void updateItemDownloadView(int i, DownloadPptInfo info) {
        // Turns an adapter position into a child index by subtracting the first visible position.
        // For example, index 12 with 10 first visible gives child 2.
        int position = i - (recyclerView.getLayoutManager() instanceof LinearLayoutManager ?
                ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() : 0);

        // A negative result means the row is above the screen. A row below it makes getChildAt
        // return null, so off-screen rows are skipped either way.
        if (position >= 0) {
            View itemView = recyclerView.getChildAt(position);
            if (itemView != null){
                if (recyclerView.getChildViewHolder(itemView) != null) {
                    BaseAdapterItem item = (BaseAdapterItem) recyclerView.getChildViewHolder(itemView);
                    ((AbstractExpandableAdapterItemWrapper) item.getItem()).updateDownloadView(info);
                }
            }
        }
    }
    private void updateItemView(int i, long total, long current) {
        // Uses the same position arithmetic as updateItemDownloadView but passes byte totals to
        // the row's loading display.
        int position = i - (recyclerView.getLayoutManager() instanceof LinearLayoutManager ? ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() : 0);

        if (position >= 0) {
            View itemView = recyclerView.getChildAt(position);
            if (itemView != null) {
                if (recyclerView.getChildViewHolder(itemView) != null) {
                    BaseAdapterItem item = (BaseAdapterItem) recyclerView.getChildViewHolder(itemView);
                    ((AbstractExpandableAdapterItemWrapper) item.getItem()).updateLoading(total, current);
                }
            }
        }
    }
    @Override
    public void examDownloadRecordSuccess(int i) {
        // The whole update is guarded, so an index outside mData prints a stack trace instead of
        // crashing.
        try {
            CoursewareBean bean = mData.get(i);
            // The unread state is read before it is overwritten, so the group counter drops only
            // for an item that really was unread.
            boolean wasUnread = "0".equals(bean.getIsread());
            bean.setIsread("1");
            bean.setAddOrModify("0");

            if (wasUnread) {
                refreshCount(bean);
            }
            adapter.notifyItemChanged(i);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private void refreshCount(CoursewareBean bean) {
        // Only grouped beans change a counter. getParentIndex is used as an index into mData to
        // find the group.
        if (bean.isInGroup()) {
            int groupPosition = bean.getParentIndex();
            CoursewareBean groupBean = mData.get(groupPosition);
            // Type 0 lowers the PPT counter, 1 the paper counter, 2 and 7 the picture counter, and
            // 3 and 4 the video counter. Any other type changes no counter, but the group row is
            // still redrawn.
            if (bean.getResourcetype() == 0) { //ppt
                groupBean.setPptreadcount(groupBean.getPptreadcount() - 1);
            } else if (bean.getResourcetype() == 1) { //作业
                groupBean.setPaperreadcount(groupBean.getPaperreadcount() - 1);
            } else if (bean.getResourcetype() == 2 || bean.getResourcetype() ==  7) { //预习任务,教材目录
                groupBean.setPicreadcount(groupBean.getPicreadcount() - 1);
            } else if (bean.getResourcetype() == 3 || bean.getResourcetype() ==  4) { //视频
                groupBean.setVidreadcount(groupBean.getVidreadcount() - 1);
            }

            adapter.notifyItemChanged(groupPosition);
        }
    }

    /**
     * Shows a dialog whose only button closes it, using the fixed not-have-textbook message.
     */
    private void goToBuy(String eisbn) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.jxpt_not_have_textbook_eisbn));
        builder.setNegativeButton(R.string.jxpt_textbook_ikown, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                di.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(di, which);
            }
        });
        builder.create().show();
    }

    @Override
    protected boolean regEvent() {
        return true;
    }
}
