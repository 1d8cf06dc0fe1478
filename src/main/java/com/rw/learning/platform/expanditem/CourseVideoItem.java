/*
 * Renders one courseware video row in an expandable list and keeps it in step with that item's
 * download and read state. onBindViews caches the child views once and wires the header and
 * checkbox listeners. onUpdateViews then binds a CoursewareBean on every (re)bind, and it must run
 * before onExpansionToggled or updateDownloadView, since both dereference the bean it stores. Row
 * clicks either toggle selection in edit mode (posting a GroupEvent), open VideoPlayerActivity
 * when the download is complete, or post an OpenDialogEvent. Download events arrive through
 * updateLoading and updateDownloadView, which mutate the bean and persist it via DBAdapter;
 * playback also sends a record request whose reply can clear the unread dot.
 */
package com.rw.learning.platform.expanditem;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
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
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.download.DownloadManager;
import com.rw.learning.zengzhi.online.reader.VideoPlayerActivity;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.ConnectionUtil;
import com.wlx.common.util.Logg;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Row item whose visible controls depend on two constructor flags and on the inherited isEditMode
 * flag, which every click handler checks at click time rather than at bind time.
 */
public class CourseVideoItem extends AbstractExpandableAdapterItemWrapper {

    /**
     * Bean of the row currently bound; replaced on each onUpdateViews because the view is reused,
     * so listeners and async callbacks read it at the moment they fire.
     */
    private CoursewareBean coursewareBean;
    private View rootView;

    protected RotateAnimation mFlipAnimation;
    protected RotateAnimation mReverseFlipAnimation;

    private ImageView imCheck;
    private RelativeLayout rlMore;
    private LinearLayout llRelation;
    private ImageView imMore;
    private LinearLayout llResourceMore;
    private TextView tvResourceMore;
    private ImageView imArrow;
    private ImageView imCourseware;
    private ImageView imNotDownload;
    private TextView tvName;
    private TextView tvTeacherName;
    private TextView tvPageNum;
    private TextView tvCreateTime;
    private RelativeLayout rlProgress;
    private ProgressBar progressBar;
    private TextView tvComment;
    private ImageView imPptState;
    private ProgressBar zipProgressBar;
    private ImageView imNotRead;
    private ImageView imTopDriver;
    private View imBottomDriver;

    /**
     * Teacher mode shows the relation link (together with isHaveManager), keeps the more area when
     * there are no resources, and suppresses the unread dot; its inverse is passed to the player
     * as canAddAcountLog.
     */
    private boolean isTeacherMode = true;
    private boolean isHaveManager = true;
    /**
     * Set only by onExpansionToggled; onUpdateViews reads the bean's own expanded flag instead of
     * this field.
     */
    private boolean isExpanded = false;

    /**
     * Both flags are fixed for the item's lifetime; the field defaults of true are always
     * overwritten here.
     */
    public CourseVideoItem(boolean p_isTeacherMode, boolean p_isHaveManager) {
        isTeacherMode = p_isTeacherMode;
        isHaveManager = p_isHaveManager;
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        isExpanded = expanded;
        if (expanded) {
            imArrow.setRotation(0);
        } else {
            imArrow.setRotation(180);
        }
        imBottomDriver.setVisibility(isExpanded && coursewareBean.getResource() != null && coursewareBean.getResource().size() != 0 ? View.GONE : coursewareBean.isLast() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_coursevideo_item;
    }

    @Override
    public void onBindViews(View root) {
        rootView = root;
        llRelation = (LinearLayout) root.findViewById(R.id.ll_relation);
        rlMore = (RelativeLayout) root.findViewById(R.id.rl_more);
        imMore = (ImageView) root.findViewById(R.id.im_more);
        tvResourceMore = (TextView) root.findViewById(R.id.tv_resource_cout);
        imCourseware = (ImageView) root.findViewById(R.id.im_courseware);
        imNotDownload = (ImageView) root.findViewById(R.id.im_not_download);
        tvName = (TextView) root.findViewById(R.id.tv_name);
        tvTeacherName = (TextView) root.findViewById(R.id.tv_teacher_name);
        tvPageNum = (TextView) root.findViewById(R.id.tv_page_num);
        tvCreateTime = (TextView) root.findViewById(R.id.tv_create_time);
        rlProgress = (RelativeLayout) root.findViewById(R.id.rl_progress);
        progressBar = (ProgressBar) root.findViewById(R.id.progress);
        tvComment = (TextView) root.findViewById(R.id.tv_comment);
        imPptState = (ImageView) root.findViewById(R.id.im_ppt_state);
        zipProgressBar = (ProgressBar) root.findViewById(R.id.progress_zip);
        imNotRead = (ImageView) root.findViewById(R.id.iv_notice_news);
        imTopDriver = (ImageView) root.findViewById(R.id.im_top_driver);
        imBottomDriver = rootView.findViewById(R.id.bottom_driver);
        llResourceMore = (LinearLayout) root.findViewById(R.id.ll_resource_more);
        imArrow = (ImageView) root.findViewById(R.id.im_arrow);
        // The resource header expands or collapses only outside edit mode, so edit-mode taps never
        // change expansion.
        llResourceMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEditMode) {
                    doExpandOrUnexpand();
                }
            }
        });
        imCheck = (ImageView) root.findViewById(R.id.im_checkbox);
        // Flips the bean's select flag, swaps the checkbox icon to match, and posts a GroupEvent
        // carrying the new state and the course item id so the subscriber can track the selection
        // set.
        imCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coursewareBean.isSelect()) {
                    GroupEvent groupEvent = new GroupEvent(false, coursewareBean.getCourseitemid());
                    coursewareBean.setSelect(false);
                    imCheck.setImageResource(R.mipmap.checkbox);
                    EventBus.getDefault().post(groupEvent);
                } else {
                    GroupEvent groupEvent = new GroupEvent(true, coursewareBean.getCourseitemid());
                    coursewareBean.setSelect(true);
                    imCheck.setImageResource(R.mipmap.checkbox_h);
                    EventBus.getDefault().post(groupEvent);
                }
            }
        });

        mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(300);
        mFlipAnimation.setFillAfter(true);

        mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(300);
        mReverseFlipAnimation.setFillAfter(true);
    }

    @Override
    public void onSetViews() {

    }

    /**
     * Called on each bind with the model and its adapter position; position is captured by the
     * click handlers, so their events refer to the position at bind time.
     */
    @Override
    public void onUpdateViews(Object model, final int position) {
        super.onUpdateViews(model, position);
        // Restores wrap-content height on every bind, so a fixed height left on this reused root
        // by an earlier binding does not carry over.
        rootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        onSetViews();
        coursewareBean = (CoursewareBean) model;
        // In edit mode, only items not in a group can be toggled, using the same rule as the
        // checkbox. Outside edit mode, state 7 opens the player; any other state posts
        // OpenDialogEvent(position, 1), the same event the more button sends.
        rootView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (isEditMode) {
                    if (!coursewareBean.isInGroup()) {
                        if (coursewareBean.isSelect()) {
                            GroupEvent groupEvent = new GroupEvent(false, coursewareBean.getCourseitemid());
                            coursewareBean.setSelect(false);
                            imCheck.setImageResource(R.mipmap.checkbox);
                            EventBus.getDefault().post(groupEvent);
                        } else {
                            GroupEvent groupEvent = new GroupEvent(true, coursewareBean.getCourseitemid());
                            coursewareBean.setSelect(true);
                            imCheck.setImageResource(R.mipmap.checkbox_h);
                            EventBus.getDefault().post(groupEvent);
                        }
                    }
                } else {
                    if (coursewareBean.getDownloadState() == 7) {
                        Intent intent = new Intent(rootView.getContext(), VideoPlayerActivity.class);
                        // The path nests the course id and item id under
                        // ReaderUtil.activeTempPath; for course 12 and item 34 it ends in
                        // 12/34/34-enc.flv.
                        intent.putExtra("videoPath", ReaderUtil.activeTempPath + File.separator + coursewareBean.getCourseid() + File.separator + coursewareBean.getCourseitemid() +
                                File.separator + coursewareBean.getCourseitemid() + "-enc.flv");
                        intent.putExtra("videoName", coursewareBean.getName());
                        intent.putExtra("courseItemId", coursewareBean.getCourseitemid());
                        intent.putExtra("Courseprivid", coursewareBean.getCourseprivid());
                        intent.putExtra("Resourcetype", coursewareBean.getResourcetype());
                        intent.putExtra("type", "resource");
                        // Playback is logged against the account only when the list is not in
                        // teacher mode.
                        intent.putExtra("canAddAcountLog", !isTeacherMode);
                        rootView.getContext().startActivity(intent);
                        // 记录课程资源下载信息
                        examDownloadRecord(coursewareBean);
                    } else {
                        EventBus.getDefault().post(new OpenDialogEvent(position, 1));
                    }
                }
            }
        });
        // Makes these views visible again first, because a reused view may carry visibility hidden
        // by a previous bean; the state branches below hide what they need.
        imCourseware.setVisibility(View.VISIBLE);
        tvTeacherName.setVisibility(View.VISIBLE);
        imNotDownload.setVisibility(View.VISIBLE);
        rlProgress.setVisibility(View.VISIBLE);
        // An empty add-user still formats the label with an empty string, so the prefix text stays
        // shown rather than a stale name.
        if (TextUtils.isEmpty(coursewareBean.getAdduser())) {
            tvTeacherName.setText(String.format(BaseApplication.getAppContext().getString(R.string.ppt_teacher), ""));
        } else {
            tvTeacherName.setText(String.format(BaseApplication.getAppContext().getString(R.string.ppt_teacher), coursewareBean.getAdduser()));
        }
        // The cover URL is kept as a view tag so an unchanged image is not reloaded on rebind; on
        // first bind the tag is null and the image loads.
        String tag = (String) imCourseware.getTag(R.id.glide_uri);
        String imageUrl = coursewareBean.getCoverimg();
        Logg.d("imageUrl","imageUrl:"+imageUrl);
        if (!TextUtils.equals(imageUrl, tag)) {
            imCourseware.setTag(R.id.glide_uri, imageUrl);
            Utils.showImageCenterInside(imageUrl, R.mipmap.course_bg_default, R.mipmap.course_bg_default, imCourseware);
        }
        tvPageNum.setText("");
        if (TextUtils.isEmpty(coursewareBean.getAddtime())) {
            tvCreateTime.setText("");
        } else {
            tvCreateTime.setText(coursewareBean.getAddtime());
        }

        // States 0 and 7 hide the progress area; 0 keeps the not-downloaded marker, while 7 hides
        // it as well.
        if (coursewareBean.getDownloadState() == 0) { // 初始状态
            imNotDownload.setVisibility(View.VISIBLE);
            rlProgress.setVisibility(View.GONE);
        } else if (coursewareBean.getDownloadState() == 7) { // 下载完成
            imNotDownload.setVisibility(View.GONE);
            rlProgress.setVisibility(View.GONE);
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
            tvComment.setText(String.format(BaseApplication.getAppContext().getString(R.string.download_comment), String.valueOf(coursewareBean.getErrorCount()), String.valueOf(coursewareBean.getTotalCount())));
        }
        // The top divider is hidden for every row of this type.
        imTopDriver.setVisibility(View.GONE);
        // Same divider rule as onExpansionToggled, but taken from the bean's expanded flag, since
        // the local field is not set on bind.
        imBottomDriver.setVisibility(coursewareBean.isExpanded() && coursewareBean.getResource() != null && coursewareBean.getResource().size() != 0 ? View.GONE : coursewareBean.isLast() ? View.GONE : View.VISIBLE);
        // State 1 stops the bean's download list, stores state 3 and shows the stop icon. State 3
        // starts the list again only when connected and the wifi check passes; the state itself is
        // left for updateDownloadView to change as events arrive. Taps in other states do nothing.
        imPptState.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // 下载中 -》停止下载
                if (coursewareBean.getDownloadState() == 1) {
                    DownloadPptManager.getInstance().stopDownload(coursewareBean.getDownloadList());
                    coursewareBean.setDownloadState(3);
                    DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserPptInfoData(coursewareBean);
                    imPptState.setImageResource(R.mipmap.ppt_download_stop);
                    // 停止下载 -》 开始下载
                } else if (coursewareBean.getDownloadState() == 3) {
                    if (ConnectionUtil.isConnected(BaseApplication.getAppContext())) {
                        if (DownloadManager.getInstance(BaseApplication.getAppContext()).wifiCheck()) {
                            DownloadPptManager.getInstance().startDownload(coursewareBean.getDownloadList());
                        }
                    } else {
                        // With no connection a toast is shown and the state stays 3.
                        Toast.makeText(BaseApplication.getAppContext(), R.string.internet_not_connect, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // The relation link needs both teacher mode and the manager flag.
        if (isTeacherMode && isHaveManager) {
            llRelation.setVisibility(View.VISIBLE);
        } else {
            llRelation.setVisibility(View.GONE);
        }
        // With resources, the count text uses the child item list size, not the resource list
        // size. A teacher without resources keeps the more area but is forced collapsed with
        // expand controls hidden; otherwise the whole area is gone.
        if (coursewareBean.getResource() != null && coursewareBean.getResource().size() != 0) {
            rlMore.setVisibility(View.VISIBLE);
            tvResourceMore.setText(String.valueOf(coursewareBean.getChildItemList().size()));
            tvResourceMore.setVisibility(View.VISIBLE);
            imArrow.setVisibility(View.VISIBLE);
            llResourceMore.setVisibility(View.VISIBLE);
        } else if (isTeacherMode) {
            coursewareBean.setExpanded(false);
            rlMore.setVisibility(View.VISIBLE);
            tvResourceMore.setVisibility(View.GONE);
            llResourceMore.setVisibility(View.GONE);
            imArrow.setVisibility(View.GONE);
        } else {
            rlMore.setVisibility(View.GONE);
        }
        tvName.setText(coursewareBean.getName());
        // The checkbox shows only in edit mode for items outside a group; outside edit mode its
        // icon is reset to unchecked.
        imCheck.setVisibility(isEditMode && !coursewareBean.isInGroup() ? View.VISIBLE : View.GONE);
        if (!isEditMode) {
            imCheck.setImageResource(R.mipmap.checkbox);
        }
        // INVISIBLE rather than GONE keeps the more button's space in edit mode so the row layout
        // does not shift.
        imMore.setVisibility(isEditMode ? View.INVISIBLE : View.VISIBLE);
        // The unread dot shows only for a non-teacher when isread is "0"; "1", any other value,
        // and teacher mode all hide it.
        if (!isTeacherMode && "0".equals(coursewareBean.getIsread())) {
            imNotRead.setVisibility(View.VISIBLE);
        } else if ("1".equals(coursewareBean.getIsread())) {
            imNotRead.setVisibility(View.GONE);
        } else {
            imNotRead.setVisibility(View.GONE);
        }
        // Items with no resources are collapsed on bind so a reused view never stays open with
        // nothing under it.
        if (coursewareBean.getResource() == null || coursewareBean.getResource().size() == 0) {
            collapseView();
        }
        // The more button and the relation link post OpenDialogEvent with 1 and 2 respectively,
        // letting the subscriber tell them apart; both are ignored in edit mode.
        imMore.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!isEditMode) {
                    EventBus.getDefault().post(new OpenDialogEvent(position, 1));
                }
            }
        });
        llRelation.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!isEditMode) {
                    EventBus.getDefault().post(new OpenDialogEvent(position, 2));
                }
            }
        });
        // Arrow rotation follows the same 0 expanded, 180 collapsed convention as
        // onExpansionToggled.
        if (coursewareBean.isExpanded()) {
            imArrow.setRotation(0);
        } else {
            imArrow.setRotation(180);
        }
    }

    @Override
    public void updateLoading(long total, long curr) {
        // 更新进度
        progressBar.setMax(total == 0 ? 100 : (int) total);
        progressBar.setProgress((int) curr);
    }

    @Override
    public void updateDownloadView(DownloadPptInfo info) {
        switch (info.getState()) {
            // The first event of a download switches the row into downloading view and marks the
            // item read. Each event then stores index + 1 as the errorCount progress, so index 4
            // shows 5 of the total.
            case 1: // 下载中
                if (coursewareBean.getDownloadState() != 1) {
                    coursewareBean.setDownloadState(1);
                    imNotDownload.setVisibility(View.GONE);
                    imPptState.setVisibility(View.VISIBLE);
                    imPptState.setImageResource(R.mipmap.ppt_download_start);
                    rlProgress.setVisibility(View.VISIBLE);
                    coursewareBean.setIsread("1");
                }
                coursewareBean.setErrorCount(info.getIndex() + 1);
                DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserPptInfoData(coursewareBean);
                tvComment.setText(String.format(BaseApplication.getAppContext().getString(R.string.download_comment), String.valueOf(info.getIndex() + 1), String.valueOf(coursewareBean.getTotalCount())));
                break;
            // A waiting event does not downgrade an item already downloading; otherwise it stores
            // state 2 and shows the waiting icon.
            case 2: // 等待中
                if (coursewareBean.getDownloadState() != 1) {
                    imNotDownload.setVisibility(View.GONE);
                    coursewareBean.setDownloadState(2);
                    DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserPptInfoData(coursewareBean);
                    imPptState.setImageResource(R.mipmap.ppt_download_waitting);
                    rlProgress.setVisibility(View.VISIBLE);
                }
                break;
            // Marks only the matching entry in the bean's download list, found by indexOf and thus
            // by DownloadPptInfo equality; the bean state and view are left unchanged.
            case 3:
                int index = coursewareBean.getDownloadList().indexOf(info);
                if (index != -1) {
                    ((DownloadPptInfo) coursewareBean.getDownloadList().get(index)).setState(3);
                }
                break;
            // Ignored once the bean is stopped (state 3); otherwise it stores state 4 with the
            // waiting icon.
            case 4:
                if (coursewareBean.getDownloadState() != 3) {
                    coursewareBean.setDownloadState(4);
                    imNotDownload.setVisibility(View.GONE);
                    DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserPptInfoData(coursewareBean);
                    imPptState.setImageResource(R.mipmap.ppt_download_waitting);
                    rlProgress.setVisibility(View.VISIBLE);
                }
                break;
            // Counts finished parts in downloaded. When the count reaches totalCount the bean
            // becomes state 7 and the progress area hides; with a total of 3, the third completion
            // does this. The bean is saved after every completion.
            case 7: // 完成
                int currentCount = coursewareBean.getDownloaded();
                currentCount++;
                coursewareBean.setDownloaded(currentCount);
                coursewareBean.setErrorCount(info.getIndex() + 1);
                tvComment.setText(String.format(BaseApplication.getAppContext().getString(R.string.download_comment), String.valueOf(info.getIndex() + 1), String.valueOf(coursewareBean.getTotalCount())));
                if (currentCount == coursewareBean.getTotalCount()) {
                    coursewareBean.setDownloadState(7);
                    rlProgress.setVisibility(View.GONE);
                }
                DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserPptInfoData(coursewareBean);
                break;
        }

    }

    // 课件保存课件记录。
    private void examDownloadRecord(final CoursewareBean coursewareBean) {
        try {
            BaseParameter baseParameter = new BaseParameter();
            JSONObject parameterJson = new JSONObject();
            parameterJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            parameterJson.put("CourseItemPrivID", coursewareBean.getCourseitemprivid());
            parameterJson.put("ResourceName", coursewareBean.getName());
            parameterJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            baseParameter.addEncryptParameter("json", parameterJson.toString());
            // The request is issued through the API's examDownloadRecord call with the encrypted
            // parameters.
            final Call<BaseResult<String>> examDownloadRecordCall = NetworkService.getInstance().getAPI().examDownloadRecord("http://learning.example/books/mobile.zaction?command=examDownloadRecord", baseParameter.getParameter());
            NetworkService.AddToEnqueue(examDownloadRecordCall, BaseApplication.getAppContext(), false, new NetRequestListener() {
                @Override
                public void onRequestSuc(int statusCode, int taskId, Response response) {
                    LogHelper.d("examDownloadRecordCall", "result:" + response.body());
                    BaseResult<String> result = (BaseResult<String>) response.body();
                    // On result 1 the item passed in is marked read. The unread dot is hidden only
                    // if the row is still bound to that item.
                    if (result.getResult() == 1) {
                        coursewareBean.setIsread("1");
                        if (CourseVideoItem.this.coursewareBean == coursewareBean) {
                            imNotRead.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onRequestFail(int statusCode, int taskId, String strToShow) {
                    examDownloadRecordCall.cancel();
                }
            }, BasicConfig.TASK_ID3);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
