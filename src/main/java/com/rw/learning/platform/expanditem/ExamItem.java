/*
 * Shows one exam-task row in an expandable course list, keeps it in step with that task's
 * download, read and answer state, and decides what each click on it does. onBindViews looks up
 * the child views once and sets the listeners that do not depend on position. onUpdateViews then
 * runs for each model the row shows: it stores the model in coursewareBean, redraws every view
 * from the model, and binds listeners that capture the given position. Download progress arrives
 * through updateLoading and updateDownloadView, which change the model and save it to the local
 * database. Selection changes and dialog requests leave the row as EventBus events, and the start
 * and read-record requests go to the server asynchronously.
 */
package com.rw.learning.platform.expanditem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortetec.exam.teacher.ui.activity.PractiseInfoActivity;
import com.tortetec.exam_android.activity.DoHomeWorkSubjectActivity;
import com.tortetec.exam_android.activity.HomeWorkAnalysisActivity;
import com.tortetec.exam_android.entity.ServerDataVo;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.utils.SpUtil;
import com.tortetec.exam_android.utils.TimeUtils;
import com.tortetec.exam_android.utils.ToastUtil;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.common.OnMultiClickListener;
import com.rw.learning.platform.download.DownloadPptInfo;
import com.rw.learning.platform.download.DownloadPptManager;
import com.rw.learning.platform.event.GroupEvent;
import com.rw.learning.platform.event.OpenDialogEvent;
import com.rw.learning.platform.model.CoursewareBean;
import com.rw.learning.platform.wrapper.AbstractExpandableAdapterItemWrapper;
import com.rw.learning.utils.LogHelper;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.download.DownloadManager;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.ConnectionUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamItem extends AbstractExpandableAdapterItemWrapper {
    /**
     * Request code for startActivityForResult when startExam opens the answer screen, so the
     * hosting Activity can tell that result apart from others.
     */
    public static final int REQUEST_ANSWER_EXAM = 11;

    private View rootView;
    /**
     * Both rotations turn 180 degrees about the view centre over 300 ms and are built in
     * onBindViews; the arrow's shown angle is set directly with setRotation in onExpansionToggled
     * and onUpdateViews.
     */
    protected RotateAnimation mFlipAnimation;
    protected RotateAnimation mReverseFlipAnimation;

    /**
     * Written only by onExpansionToggled; onUpdateViews reads the model's own isExpanded flag
     * instead.
     */
    private boolean isExpanded = false;//是否展开
    /**
     * Both flags are fixed for the life of the item by the constructor. isHaveManager is read only
     * in teacher mode, where false hides llRelation and makes the more icon invisible.
     */
    private boolean isTeacherMode = true;                 // 判断是学生用户还是老师用户
    private boolean isHaveManager = true;//是否有高级授权管理
    private LinearLayout llRelation;
    private RelativeLayout rlMore;
    private TextView tvResourceMore;
    private RelativeLayout rlProgress;
    private ProgressBar progressBar;
    private ImageView imMore;
    private ImageView imNotDownload;
    private TextView tvName;
    private TextView tvExamCount;
    private TextView tvScore;
    private TextView tvReleaseTime;
    private TextView tvEndTime;
    private TextView tvComment;
    private ImageView imPptState;
    private ProgressBar zipProgressBar;
    private ImageView imNotRead;
    private ImageView imTopDriver;
    private View imBottomDriver;
    private TextView tvSubject;
    private TextView tvFrom;

    private ImageView imCheck;
    private LinearLayout llResourceMore;
    private ImageView imArrow;

    /**
     * The model from the latest onUpdateViews call. Listeners read this field when clicked, not
     * when bound, so a reused row always acts on the task it currently shows, while the position
     * they send is the one captured at binding.
     */
    private CoursewareBean coursewareBean;
    /**
     * Deadline value from TimeUtils.getTime, read by startExam to work out the time left.
     */
    private long endtime = 0;


    public ExamItem(boolean isTeacherMode, boolean isHaveManager) {
        this.isTeacherMode = isTeacherMode;
        this.isHaveManager = isHaveManager;
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        // The arrow sits at 0 degrees when expanded and 180 when collapsed, the same mapping
        // onUpdateViews uses.
        isExpanded = expanded;
        if (expanded) {
            imArrow.setRotation(0);
        } else {
            imArrow.setRotation(180);
        }
        // The bottom divider is hidden when the row is open over at least one resource, or when it
        // is the last row. Example: expanded with two resources gives GONE; collapsed and not last
        // gives VISIBLE. This uses the toggle argument, not the model flag.
        imBottomDriver.setVisibility((isExpanded && coursewareBean.getResource() != null && coursewareBean.getResource().size() != 0) || coursewareBean.isLast() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_exam_item;
    }

    @Override
    public void onBindViews(View root) {
        // Must run before onUpdateViews, which uses every field set here.
        rootView = root;
        llRelation = (LinearLayout) root.findViewById(R.id.ll_relation);
        rlMore = (RelativeLayout) root.findViewById(R.id.rl_more);
        imMore = (ImageView) root.findViewById(R.id.im_more);
        tvResourceMore = (TextView) root.findViewById(R.id.tv_resource_cout);
        imNotDownload = (ImageView) root.findViewById(R.id.im_not_download);
        tvName = (TextView) root.findViewById(R.id.tv_name);
        tvExamCount = (TextView) root.findViewById(R.id.tv_exam_count);
        tvScore = (TextView) root.findViewById(R.id.tv_score);
        tvReleaseTime = (TextView) root.findViewById(R.id.tv_release_time);
        tvEndTime = (TextView) root.findViewById(R.id.tv_end_time);
        rlProgress = (RelativeLayout) root.findViewById(R.id.rl_progress);
        progressBar = (ProgressBar) root.findViewById(R.id.progress);
        tvComment = (TextView) root.findViewById(R.id.tv_comment);
        imPptState = (ImageView) root.findViewById(R.id.im_ppt_state);
        zipProgressBar = (ProgressBar) root.findViewById(R.id.progress_zip);
        imNotRead = (ImageView) root.findViewById(R.id.iv_notice_news);
        imTopDriver = (ImageView) root.findViewById(R.id.im_top_driver);
        imBottomDriver = rootView.findViewById(R.id.bottom_driver);
        tvSubject = (TextView) root.findViewById(R.id.tv_subject);
        tvFrom = (TextView) root.findViewById(R.id.tv_from);

        imCheck = (ImageView) root.findViewById(R.id.im_checkbox);
        // Flips the model's select flag, swaps the checkbox icon to match, and posts a GroupEvent
        // carrying the new state and the courseitemid. The row click in edit mode does the same
        // toggle.
        imCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupEvent groupEvent;
                if (coursewareBean.isSelect()) {
                    groupEvent = new GroupEvent(false, coursewareBean.getCourseitemid());
                    coursewareBean.setSelect(false);
                    imCheck.setImageResource(R.mipmap.checkbox);
                } else {
                    groupEvent = new GroupEvent(true, coursewareBean.getCourseitemid());
                    coursewareBean.setSelect(true);
                    imCheck.setImageResource(R.mipmap.checkbox_h);
                }
                EventBus.getDefault().post(groupEvent);
            }
        });
        llResourceMore = (LinearLayout) root.findViewById(R.id.ll_resource_more);
        imArrow = (ImageView) root.findViewById(R.id.im_arrow);
        llResourceMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEditMode comes from the wrapper; in edit mode a tap on the resource area
                // neither expands nor collapses the row.
                if (!isEditMode) {
                    doExpandOrUnexpand();
                }
            }
        });

        // fillAfter keeps the view at the end angle once the rotation stops.
        mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(300);
        mFlipAnimation.setFillAfter(true);

        mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(300);
        mReverseFlipAnimation.setFillAfter(true);

    }

    @Override
    public void onSetViews() {

    }


    @Override
    public void onUpdateViews(Object model, final int position) {
        super.onUpdateViews(model, position);
        // onSetViews is empty, so this call has no effect on the row.
        onSetViews();
        coursewareBean = (CoursewareBean) model;
        // endtime is taken from the model's end time, and a model without one resets it to 0.
        if (!TextUtils.isEmpty(coursewareBean.getEndtime())) {
            endtime = TimeUtils.getTime(coursewareBean.getEndtime());
        } else {
            endtime = 0;
        }

        // In edit mode a click toggles selection, but only for tasks not already in a group. In
        // teacher mode it opens the practice info screen with type 1, the resource id and the
        // name. Any other click follows the student branches below.
        rootView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (isEditMode) {
                    if (!coursewareBean.isInGroup()) {
                        GroupEvent groupEvent;
                        if (coursewareBean.isSelect()) {
                            groupEvent = new GroupEvent(false, coursewareBean.getCourseitemid());
                            coursewareBean.setSelect(false);
                            imCheck.setImageResource(R.mipmap.checkbox);
                        } else {
                            groupEvent = new GroupEvent(true, coursewareBean.getCourseitemid());
                            coursewareBean.setSelect(true);
                            imCheck.setImageResource(R.mipmap.checkbox_h);
                        }
                        EventBus.getDefault().post(groupEvent);
                    }
                } else if (isTeacherMode) {
                    Intent intent = new Intent(rootView.getContext(), PractiseInfoActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("id", coursewareBean.getResourceid());
                    intent.putExtra("qName", coursewareBean.getName());
                    rootView.getContext().startActivity(intent);
                } else {
                    // isStart is compared as the string "true", so null or any other value takes
                    // the not-started branch.
                    if (TextUtils.equals(coursewareBean.getIsStart(), "true")) {
                        // Once the deadline has passed, the student gets only a toast, but the
                        // read record is still sent if the task is unread.
                        if (coursewareBean.getStatus() == 3/*"已截止"*/) {
                            ToastUtil.getInstance().showToast("作业提交已截止，可在“题库”模块中继续练习");
                            if ("0".equals(coursewareBean.getIsread())) {
                                examDownloadRecord(coursewareBean);
                            }
                        } else {
                            // A task under review or already reviewed opens the analysis screen
                            // whatever its download state is.
                            if (coursewareBean.getAnswerStatus() == 3/*审阅中*/ || coursewareBean.getAnswerStatus() == 4/*已评阅*/) {
                                Bundle bundle = new Bundle();
                                bundle.putString("examId", coursewareBean.getOfficeId());
                                bundle.putString("examStudentId", coursewareBean.getExamStudentId());
                                HomeWorkAnalysisActivity.startActivityByRW(rootView.getContext(), coursewareBean.getOfficeId(), coursewareBean.getExamStudentId(), bundle);
                                if ("0".equals(coursewareBean.getIsread())) {
                                    examDownloadRecord(coursewareBean);
                                }
                            } else if (coursewareBean.getDownloadState() == 7 && coursewareBean.getPptState() == 8) {
                                // Not submitted or submitted: the answer screen is opened through
                                // startExam, which asks the server first.
                                if (coursewareBean.getAnswerStatus() == 1/*未提交*/ ||
                                        coursewareBean.getAnswerStatus() == 2) {//已提交,进入答题界面
                                    Bundle bundle = new Bundle();
                                    bundle.putString("type", "isExamTask");
                                    bundle.putString("testName", coursewareBean.getName());
                                    bundle.putString("testId", coursewareBean.getExamtaskid());//测试ID
                                    bundle.putInt("position", position);
                                    bundle.putBoolean("isDelaySubmit", false);
                                    bundle.putString("examStudentId", coursewareBean.getExamStudentId());
                                    bundle.putString("homeworkState", "homeworkState");
                                    bundle.putBoolean("isFirst", true);
                                    // The exam name is stored before the request, so it is kept
                                    // even if the start request fails.
                                    SpUtil.getInstance(BaseApplication.getAppContext()).setValue("examName", coursewareBean.getName());
                                    startExam(bundle);
                                    // The read record is sent as soon as the start is requested;
                                    // it does not wait for the start response.
                                    if ("0".equals(coursewareBean.getIsread())) {
                                        examDownloadRecord(coursewareBean);
                                    }
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("examId", coursewareBean.getOfficeId());
                                    bundle.putString("examStudentId", coursewareBean.getExamStudentId());
                                    HomeWorkAnalysisActivity.startActivityByRW(rootView.getContext(), coursewareBean.getOfficeId(), coursewareBean.getExamStudentId(), bundle);
                                    if ("0".equals(coursewareBean.getIsread())) {
                                        examDownloadRecord(coursewareBean);
                                    }
                                }
                            } else {
                                // Type 3 is the same dialog event the more icon posts.
                                EventBus.getDefault().post(new OpenDialogEvent(position, 3));
                            }
                        }
                    } else {
                        // A task that has not started opens the dialog only when its files are
                        // fully present (7 and 8); otherwise the student gets a not-started toast.
                        if (coursewareBean.getDownloadState() == 7 && coursewareBean.getPptState() == 8) {
                            EventBus.getDefault().post(new OpenDialogEvent(position, 3));
                        } else {
                            Toast.makeText(BaseApplication.getAppContext(), "当前作业还没开始", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });

        // Rows are reused, so both download indicators are reset first; the branches below switch
        // on only what the current state needs.
        imNotDownload.setVisibility(View.GONE);
        rlProgress.setVisibility(View.GONE);
        // An empty count leaves the text blank rather than formatting an empty value into the
        // string.
        if (TextUtils.isEmpty(coursewareBean.getExamcount())) {
            tvExamCount.setText("");
        } else {
            tvExamCount.setText(String.format(BaseApplication.getAppContext().getString(R.string.exam_count), coursewareBean.getExamcount()));
        }
        if (TextUtils.isEmpty(coursewareBean.getExamscore())) {
            tvScore.setText("");
        } else {
            tvScore.setText(String.format(BaseApplication.getAppContext().getString(R.string.exam_score), coursewareBean.getExamscore()));
        }
        // The checkbox shows only in edit mode and only for tasks that are not in a group.
        imCheck.setVisibility(isEditMode && !coursewareBean.isInGroup() ? View.VISIBLE : View.GONE);
        if (!isEditMode) {//进组不需要复原
            imCheck.setImageResource(R.mipmap.checkbox);
        }
        imTopDriver.setVisibility(View.GONE);

        // Same divider rule as onExpansionToggled, but it reads the model's expanded flag.
        imBottomDriver.setVisibility((coursewareBean.isExpanded() && coursewareBean.getResource() != null && coursewareBean.getResource().size() != 0) || coursewareBean.isLast() ? View.GONE : View.VISIBLE);

        imMore.setVisibility(isEditMode ? View.INVISIBLE : View.VISIBLE);

        // Download state picks the indicator: 0 shows the not-downloaded icon; 7 with ppt state 8
        // hides the progress area; 7 with ppt state 6 shows the zip progress bar; 2 or 4 show the
        // waiting icon; 3 shows the stop icon. Any other state, including 1, shows the start icon
        // and a count. For example, errorCount 3 and totalCount 10 fill the download_comment text
        // with "3" and "10". State 7 with any other ppt state keeps the reset above.
        if (coursewareBean.getDownloadState() == 0) {
            imNotDownload.setVisibility(View.VISIBLE);
            rlProgress.setVisibility(View.GONE);
        } else if (coursewareBean.getDownloadState() == 7) {
            if (coursewareBean.getPptState() == 8) {
                imNotDownload.setVisibility(View.GONE);
                rlProgress.setVisibility(View.GONE);
            } else if (coursewareBean.getPptState() == 6) {
                imNotDownload.setVisibility(View.GONE);
                imPptState.setVisibility(View.GONE);
                zipProgressBar.setVisibility(View.VISIBLE);
                rlProgress.setVisibility(View.VISIBLE);
            }
        } else if (coursewareBean.getDownloadState() == 2 || coursewareBean.getDownloadState() == 4) {
            imNotDownload.setVisibility(View.GONE);
            imPptState.setImageResource(R.mipmap.ppt_download_waitting);
            imPptState.setVisibility(View.VISIBLE);
            zipProgressBar.setVisibility(View.GONE);
            rlProgress.setVisibility(View.VISIBLE);
        } else if (coursewareBean.getDownloadState() == 3) {
            imNotDownload.setVisibility(View.GONE);
            imPptState.setImageResource(R.mipmap.ppt_download_stop);
            imPptState.setVisibility(View.VISIBLE);
            zipProgressBar.setVisibility(View.GONE);
            rlProgress.setVisibility(View.VISIBLE);
        } else {
            imNotDownload.setVisibility(View.GONE);
            zipProgressBar.setVisibility(View.GONE);
            rlProgress.setVisibility(View.VISIBLE);
            imPptState.setImageResource(R.mipmap.ppt_download_start);
            imPptState.setVisibility(View.VISIBLE);
            tvComment.setText(String.format(BaseApplication.getAppContext().getString(R.string.download_comment), String.valueOf(coursewareBean.getErrorCount()), String.valueOf(coursewareBean.getTotalCount())));
        }

        // Download state 1 stops the task's download list, saves state 3 and shows the stop icon.
        // State 3 restarts it only when the device is connected and wifiCheck passes; with no
        // connection a toast shows and nothing starts. The restart itself does not change the
        // saved state.
        imPptState.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (coursewareBean.getDownloadState() == 1) {
                    DownloadPptManager.getInstance().stopDownload(coursewareBean.getDownloadList());
                    coursewareBean.setDownloadState(3);
                    DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserPptInfoData(coursewareBean);
                    imPptState.setImageResource(R.mipmap.ppt_download_stop);
                } else if (coursewareBean.getDownloadState() == 3) {
                    if (!ConnectionUtil.isConnected(BaseApplication.getAppContext())) {
                        Toast.makeText(BaseApplication.getAppContext(), R.string.internet_not_connect, Toast.LENGTH_LONG)
                                .show();
                        return;
                    }

                    if (DownloadManager.getInstance(BaseApplication.getAppContext()).wifiCheck()) {
                        DownloadPptManager.getInstance().startDownload(coursewareBean.getDownloadList());
                    }
                }

            }
        });


        // Teacher mode never shows the unread dot or the not-downloaded icon, which overrides the
        // state-0 branch above, and shows the add time instead of a release–end range.
        if (isTeacherMode) {
            if (isHaveManager) {
                llRelation.setVisibility(View.VISIBLE);
            } else {
                llRelation.setVisibility(View.GONE);
                imMore.setVisibility(View.INVISIBLE);
            }
            imNotRead.setVisibility(View.GONE);
            imNotDownload.setVisibility(View.GONE);
            tvReleaseTime.setText(coursewareBean.getAddtime());
            tvFrom.setVisibility(View.GONE);
        } else {
            llRelation.setVisibility(View.GONE);
            // The unread dot shows only for isread "0"; "1" and any other value hide it.
            if ("0".equals(coursewareBean.getIsread())) {
                imNotRead.setVisibility(View.VISIBLE);
            } else if ("1".equals(coursewareBean.getIsread())) {
                imNotRead.setVisibility(View.GONE);
            } else {
                imNotRead.setVisibility(View.GONE);
            }
            // Both release and end times are needed for the range; if either is empty, the "from"
            // label is hidden and the release text is cleared.
            if (TextUtils.isEmpty(coursewareBean.getReleasetime()) || TextUtils.isEmpty(coursewareBean.getEndtime())) {
                tvFrom.setVisibility(View.GONE);
                tvReleaseTime.setText("");
            } else {
                // Characters 5 up to 16 are kept; for a "yyyy-MM-dd HH:mm:ss" string this leaves
                // "MM-dd HH:mm".
                tvReleaseTime.setText(coursewareBean.getReleasetime().substring(5, 16));
                tvEndTime.setText(coursewareBean.getEndtime().substring(5, 16));
                tvFrom.setVisibility(View.VISIBLE);
            }
        }

        // With resources, the area shows the number of child items, taken from getChildItemList,
        // not from getResource. A teacher row without resources keeps the area for the more icon
        // but hides the count, the arrow and the expand control. A student row without resources
        // hides the whole area.
        if (coursewareBean.getResource() != null && coursewareBean.getResource().size() != 0) {
            rlMore.setVisibility(View.VISIBLE);
            tvResourceMore.setText(String.valueOf(coursewareBean.getChildItemList().size()));
            tvResourceMore.setVisibility(View.VISIBLE);
            imArrow.setVisibility(View.VISIBLE);
            llResourceMore.setVisibility(View.VISIBLE);
        } else if (isTeacherMode) {
            rlMore.setVisibility(View.VISIBLE);
            tvResourceMore.setVisibility(View.GONE);
            llResourceMore.setVisibility(View.GONE);
            imArrow.setVisibility(View.GONE);
        } else {
            rlMore.setVisibility(View.GONE);
        }
        tvName.setText(coursewareBean.getName());
        tvSubject.setText(String.format(BaseApplication.getAppContext().getString(R.string.ppt_teacher), coursewareBean.getAdduser()));

        // Posts dialog type 3 for the position captured at binding; the click is ignored in edit
        // mode.
        imMore.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!isEditMode) {
                    EventBus.getDefault().post(new OpenDialogEvent(position, 3));
                }
            }
        });

        // For a student whose task has started, the more icon stops taking clicks once the
        // deadline has passed or the answer is under review or reviewed. Every other case sets it
        // clickable again, which matters because rows are reused.
        if (!isTeacherMode && TextUtils.equals(coursewareBean.getIsStart(), "true")) {//作业已截止||审阅中或已评阅
            if (coursewareBean.getStatus() == 3 || coursewareBean.getAnswerStatus() == 3 || coursewareBean.getAnswerStatus() == 4) {
                imMore.setClickable(false);
            }
            else {
                imMore.setClickable(true);
            }
        }
        else {
            imMore.setClickable(true);
        }


        // The relation bar asks for dialog type 2, again only outside edit mode.
        llRelation.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!isEditMode) {
                    EventBus.getDefault().post(new OpenDialogEvent(position, 2));
                }
            }
        });


        // A row whose model is collapsed, or that has no resources, is closed through
        // collapseView; an expanded row with resources is left open.
        if (!coursewareBean.isExpanded() || (coursewareBean.getResource() == null || coursewareBean.getResource().size() == 0)) {
            collapseView();
        }

        if (coursewareBean.isExpanded()) {
            imArrow.setRotation(0);
        } else {
            imArrow.setRotation(180);
        }

    }

    @Override
    public void updateLoading(long total, long current) {
        progressBar.setMax(total == 0 ? 100 : (int) total);
        progressBar.setProgress((int) current);
    }


    @Override
    public void updateDownloadView(DownloadPptInfo downloadPptInfo) {
        switch (downloadPptInfo.getState()) {
            case 1:
                // The first state-1 event switches the row to the start icon. Every state-1 event
                // then sends the read record if the task is unread, sets errorCount to index + 1
                // and saves it. For example, index 4 with totalCount 10 shows "5" and "10".
                if (coursewareBean.getDownloadState() != 1) {
                    coursewareBean.setDownloadState(1);
                    imNotDownload.setVisibility(View.GONE);
                    imPptState.setVisibility(View.VISIBLE);
                    imPptState.setImageResource(R.mipmap.ppt_download_start);
                    rlProgress.setVisibility(View.VISIBLE);
                }
                if ("0".equals(coursewareBean.getIsread())) {
                    examDownloadRecord(coursewareBean);
                }
                coursewareBean.setErrorCount(downloadPptInfo.getIndex() + 1);
                DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserPptInfoData(coursewareBean);
                tvComment.setText(String.format(BaseApplication.getAppContext().getString(R.string.download_comment), String.valueOf(downloadPptInfo.getIndex() + 1), String.valueOf(coursewareBean.getTotalCount())));
                break;
            case 2:
                // Waiting is shown only if the task is not already running.
                if (coursewareBean.getDownloadState() != 1) {
                    imNotDownload.setVisibility(View.GONE);
                    coursewareBean.setDownloadState(2);
                    DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserPptInfoData(coursewareBean);
                    imPptState.setImageResource(R.mipmap.ppt_download_waitting);
                    rlProgress.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                // indexOf relies on DownloadPptInfo equality. A matching entry is marked 3, with
                // no change to the model's own state or the views.
                int index = coursewareBean.getDownloadList().indexOf(downloadPptInfo);

                if (index != -1) {
                    coursewareBean.getDownloadList().get(index).setState(3);
                }
                break;
            case 4:
                // A task the user has stopped (state 3) is not moved back to waiting.
                if (coursewareBean.getDownloadState() != 3) {
                    coursewareBean.setDownloadState(4);
                    imNotDownload.setVisibility(View.GONE);
                    DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserPptInfoData(coursewareBean);
                    imPptState.setImageResource(R.mipmap.ppt_download_waitting);
                    rlProgress.setVisibility(View.VISIBLE);
                }

                break;
            case 7:
                // Each completed file adds one to downloaded. When it reaches totalCount the task
                // becomes state 7: with ppt state 6 the zip progress bar shows, and otherwise the
                // progress area hides. For example, totalCount 3 with downloaded going from 2 to 3
                // completes the task.
                int dwonloadIndex = coursewareBean.getDownloaded() + 1;
                coursewareBean.setDownloaded(dwonloadIndex);
                coursewareBean.setErrorCount(downloadPptInfo.getIndex() + 1);
                tvComment.setText(String.format(BaseApplication.getAppContext().getString(R.string.download_comment), String.valueOf(downloadPptInfo.getIndex() + 1), String.valueOf(coursewareBean.getTotalCount())));
                if (dwonloadIndex == coursewareBean.getTotalCount()) {
                    if (coursewareBean.getPptState() == 6) {
                        imPptState.setVisibility(View.GONE);
                        zipProgressBar.setVisibility(View.VISIBLE);
                        coursewareBean.setDownloadState(7);

                    } else {
                        coursewareBean.setDownloadState(7);
                        rlProgress.setVisibility(View.GONE);
                    }
                }
                DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserPptInfoData(coursewareBean);
                break;
        }
    }

    private void startExam(final Bundle bundle) {
        // Asks the server to start the exam with source "app", and opens the answer screen only if
        // the call succeeds.
        Map<String, String> paramer = new HashMap<String, String>();
        paramer.put("source", "app");
        // The deadline is copied now, so the callback uses the value from request time even if the
        // row is bound to another task before the reply arrives.
        final long examEndtime = endtime;
        Call<ServerDataVo> call = NetworkService.getInstance().getAPI().examStart(paramer);
        call.enqueue(new Callback<ServerDataVo>() {
            @Override
            public void onResponse(Call<ServerDataVo> call, Response<ServerDataVo> response) {
                // A null body gets the aborted toast; any result other than 1 does nothing.
                ServerDataVo vo = response.body();
                if (vo == null) {
                    showToast(BaseApplication.getAppContext().getString(R.string.request_was_aborted));
                    return;
                } else if (vo.result == 1) {//成功
                    // Time left is the deadline minus the server's date; for example, 900000 -
                    // 300000 puts 600000 under "time".
                    bundle.putLong("time", examEndtime - vo.data.serverDate);
                    bundle.putString("isDelete", "1");
                    bundle.putInt("strategyNum", vo.data.submitNum);
                    // Marks this test id as started in SpUtil.
                    SpUtil.getInstance(BaseApplication.getAppContext()).setValue(bundle.getString("testId"), true);
                    Intent intent = new Intent(rootView.getContext(), DoHomeWorkSubjectActivity.class);
                    if (bundle != null) {
                        intent.putExtras(bundle);
                    }

                    ((Activity) rootView.getContext()).startActivityForResult(intent, REQUEST_ANSWER_EXAM);
                }
            }

            @Override
            public void onFailure(Call<ServerDataVo> call, Throwable t) {
                // A failed start only logs and cancels; the user sees no message.
                t.printStackTrace();
                call.cancel();
            }
        });
    }

    public void showToast(String content) {
        // Delegates to the shared ToastUtil instance.
        ToastUtil.getInstance().showToast(content);
    }

    /**
     * Reports that the student has opened a task by sending user name, courseitemprivid, task name
     * and device info as one JSON string, encrypted into the "json" parameter under TASK_ID3. The
     * model is passed in, not read from the field, so the reply updates the task it was sent for.
     */
    private void examDownloadRecord(final CoursewareBean coursewareBean) {
        try {
            BaseParameter baseParameter = new BaseParameter();
            JSONObject jo = new JSONObject();
            jo.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            jo.put("CourseItemPrivID", coursewareBean.getCourseitemprivid());
            jo.put("ResourceName", coursewareBean.getName());
            jo.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));//设备信息
            baseParameter.addEncryptParameter("json", jo.toString());
            final Call<BaseResult<String>> examDownloadRecordCall = com.rw.learning.network.NetworkService.getInstance().getAPI()
                    .examDownloadRecord("http://portal.example/books/mobile.zaction?command=examDownloadRecord", baseParameter.getParameter());
            com.rw.learning.network.NetworkService.AddToEnqueue(examDownloadRecordCall, BaseApplication.getAppContext(), false, new NetRequestListener() {
                @Override
                public void onRequestSuc(int sign, int taskid, Response response) {
                    LogHelper.d("examDownloadRecordCall", "result:" + response.body());
                    BaseResult<String> Result = (BaseResult<String>) response.body();
                    // Only result 1 marks the task read; any other result leaves isread "0", so
                    // the next qualifying click sends the record again.
                    if (Result.getResult() == 1) {
                        // Updates the reported model, and hides the dot only if the row is still
                        // bound to it.
                        coursewareBean.setIsread("1");
                        if (ExamItem.this.coursewareBean == coursewareBean) {
                            imNotRead.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onRequestFail(int sign, int taskid, String strCouldShow) {
                    // A failed request is cancelled, and the task stays unread.
                    examDownloadRecordCall.cancel();
                }
            }, BasicConfig.TASK_ID3);
        } catch (JSONException e) {
            // A JSON error only logs, and no request is sent.
            e.printStackTrace();
        }
    }
}
