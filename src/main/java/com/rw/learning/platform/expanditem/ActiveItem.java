/*
 * Binds one courseware row of an expandable list to a CoursewareBean and keeps its download
 * controls in step with download progress. onBindViews looks up the child views and attaches the
 * checkbox and expand listeners. onUpdateViews must then run with a CoursewareBean: it stores the
 * bean in coursewareBean and sets visibility, text and click handlers from its download state, ppt
 * state, read flag and resource list. Clicks toggle selection with a GroupEvent, open
 * RichEditorActivity, or post an OpenDialogEvent on EventBus. updateDownloadView and updateLoading
 * take progress reports, change the bean, save it through DBAdapter and redraw the icons. Handlers
 * read coursewareBean when they fire, so onExpansionToggled and updateDownloadView need a bean
 * already bound.
 */
package com.rw.learning.platform.expanditem;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import com.tortetec.exam_android.utils.ToastUtil;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.platform.common.OnMultiClickListener;
import com.rw.learning.platform.download.DownloadPptInfo;
import com.rw.learning.platform.download.DownloadPptManager;
import com.rw.learning.platform.event.GroupEvent;
import com.rw.learning.platform.event.OpenDialogEvent;
import com.rw.learning.platform.model.CoursewareBean;
import com.rw.learning.platform.ui.activities.RichEditorActivity;
import com.rw.learning.platform.wrapper.AbstractExpandableAdapterItemWrapper;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.download.DownloadManager;
import com.wlx.common.util.ConnectionUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter ItemView Creator
 */
public class ActiveItem extends AbstractExpandableAdapterItemWrapper {

    /**
     * View references set once in onBindViews and reused by every later bind and progress
     * callback.
     */
    private ImageView imMore, imPptState, imNotRead, imCheck, imTopDriver, imNotDownload, imArrow;
    private TextView tvName, tvComment, tvTeacherName, tvCreateTime, tvResourceMore;
    private RelativeLayout rlMore, rlProgress;
    private LinearLayout llRelation, llResourceMore;
    private ProgressBar progressBar, zipProgressBar;
    private View rootView, imBottomDriver;
    /**
     * Written only by onExpansionToggled; onUpdateViews reads the bean's own isExpanded flag
     * instead.
     */
    private boolean isExpanded = false;
    private boolean isTeacherMode = true;
    private boolean isHaveManager = true;
    private CoursewareBean coursewareBean;
    public final static int REQUEST_ANSWER_EXAM = 11;
    protected RotateAnimation mFlipAnimation;
    protected RotateAnimation mReverseFlipAnimation;

    /**
     * Editing rights in RichEditorActivity need both flags true; the relation link also needs
     * both. Unread dots are shown only when isTeacherMode is false.
     */
    public ActiveItem(boolean isTeacherMode, boolean isHaveManager) {
        this.isTeacherMode = isTeacherMode;
        this.isHaveManager = isHaveManager;
    }

    /**
     * Rotation 0 means expanded and 180 collapsed, the same convention onUpdateViews applies on
     * each bind.
     */
    @Override
    public void onExpansionToggled(boolean expanded) {
        isExpanded = expanded;
        if (expanded) {
            imArrow.setRotation(0);
        } else {
            imArrow.setRotation(180);
        }
        // The bottom divider is hidden when the row is expanded with a non-empty resource list, or
        // when the bean is the last row. Example: collapsed and not last gives VISIBLE.
        imBottomDriver.setVisibility(isExpanded && coursewareBean.getResource() != null && coursewareBean.getResource().size() != 0 ? View.GONE : coursewareBean.isLast() ? View.GONE : View.VISIBLE);
    }

    /**
     * Layout whose view ids onBindViews looks up.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.view_active_item;
    }

    @Override
    public void onBindViews(View root) {
        rootView = root;
        llRelation = (LinearLayout) root.findViewById(R.id.ll_relation);
        rlMore = (RelativeLayout) root.findViewById(R.id.rl_more);
        imMore = (ImageView) root.findViewById(R.id.im_more);
        tvResourceMore = (TextView) root.findViewById(R.id.tv_resource_cout);
        imNotDownload = (ImageView) root.findViewById(R.id.im_not_download);
        tvName = (TextView) root.findViewById(R.id.tv_name);
        rlProgress = (RelativeLayout) root.findViewById(R.id.rl_progress);
        progressBar = (ProgressBar) root.findViewById(R.id.progress);
        tvComment = (TextView) root.findViewById(R.id.tv_comment);
        imPptState = (ImageView) root.findViewById(R.id.im_ppt_state);
        zipProgressBar = (ProgressBar) root.findViewById(R.id.progress_zip);
        imNotRead = (ImageView) root.findViewById(R.id.iv_notice_news);
        tvTeacherName = (TextView) root.findViewById(R.id.tv_teacher_name);
        tvCreateTime = (TextView) root.findViewById(R.id.tv_create_time);
        imCheck = (ImageView) root.findViewById(R.id.im_checkbox);
        imTopDriver = (ImageView) root.findViewById(R.id.im_top_driver);
        imBottomDriver = rootView.findViewById(R.id.bottom_driver);
        // Each tap flips the bean's select flag, swaps the checkbox icon and posts a GroupEvent
        // carrying the new flag and the course item id.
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
        // Expand and collapse are blocked in edit mode, so the arrow cannot move while rows are
        // being selected.
        llResourceMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEditMode) {
                    doExpandOrUnexpand();
                }
            }
        });
        // The flip pair rotates the arrow between 0 and -180 degrees about its centre over 300 ms.
        // fillAfter keeps the final angle once the animation ends.
        mFlipAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(300);
        mFlipAnimation.setFillAfter(true);
        mReverseFlipAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(300);
        mReverseFlipAnimation.setFillAfter(true);
    }

    /**
     * Called at the start of each onUpdateViews; the empty body means the call changes nothing
     * here.
     */
    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object model, final int position) {
        super.onUpdateViews(model, position);
        onSetViews();
        // The model must be a CoursewareBean; any other type fails this cast.
        coursewareBean = (CoursewareBean) model;
        // Row taps take one of four paths. In edit mode they toggle selection. With download state
        // 7, ppt state 8 and no update flag they open the editor. With the update flag they
        // confirm first. Otherwise they post OpenDialogEvent type 3.
        rootView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (isEditMode) {
                    // Rows already in a group cannot be selected, which matches the checkbox being
                    // hidden for them.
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
                } else if (coursewareBean.getDownloadState() == 7 && coursewareBean.getPptState() == 8 && !coursewareBean.isUpdate()) {
                    Intent intent = new Intent(rootView.getContext(), RichEditorActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("courseId", coursewareBean.getCourseid());
                    bundle.putString("courseItemId", coursewareBean.getCourseitemid());
                    bundle.putString("uuid", coursewareBean.getFilecode());
                    bundle.putString("title", coursewareBean.getName());
                    bundle.putBoolean("isTeacherMode", isTeacherMode && isHaveManager);
                    bundle.putBoolean("isNew", false);
                    bundle.putString("Courseprivid", coursewareBean.getCourseprivid());
                    bundle.putInt("Resourcetype", coursewareBean.getResourcetype());
                    // Account logging is requested only outside teacher mode, whatever
                    // isHaveManager says.
                    intent.putExtra("canAddAcountLog", isTeacherMode ? false : true);
                    intent.putExtras(bundle);
                    rootView.getContext().startActivity(intent);
                } else if (coursewareBean.isUpdate()) {
                    // The dialog cannot be cancelled, so the user has to confirm. Confirming
                    // zeroes the downloaded counter, download state and ppt state, then posts the
                    // same type 3 event as an ordinary tap. The position was captured at bind
                    // time.
                    new AlertDialog.Builder(rootView.getContext(), android.R.style.Theme_Material_Light_Dialog_Alert)
                            .setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(@NonNull DialogInterface dialog, int which) {
                                    coursewareBean.setDownloaded(0);
                                    coursewareBean.setDownloadState(0);
                                    coursewareBean.setPptState(0);
                                    EventBus.getDefault().post(new OpenDialogEvent(position, 3));
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(false)
                            .setMessage(R.string.active_alreadly_update)
                            .show();
                } else {
                    EventBus.getDefault().post(new OpenDialogEvent(position, 3));

                }
            }
        });
        // Defaults applied before the state chain below, so every rebind starts from a known
        // visibility.
        imNotDownload.setVisibility(View.GONE);
        rlProgress.setVisibility(View.GONE);
        tvTeacherName.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(coursewareBean.getAdduser())) {
            tvTeacherName.setText("");
        } else {
            tvTeacherName.setText(String.format(BaseApplication.getAppContext().getString(R.string.ppt_teacher), coursewareBean.getAdduser()));
        }
        // The checkbox icon is reset to unchecked outside edit mode; the bean's select flag itself
        // is left unchanged.
        imCheck.setVisibility(isEditMode && !coursewareBean.isInGroup() ? View.VISIBLE : View.GONE);
        if (!isEditMode) {
            imCheck.setImageResource(R.mipmap.checkbox);
        }
        imTopDriver.setVisibility(View.GONE);
        imBottomDriver.setVisibility(coursewareBean.isExpanded() && coursewareBean.getResource() != null && coursewareBean.getResource().size() != 0 ? View.GONE : coursewareBean.isLast() ? View.GONE : View.VISIBLE);
        imMore.setVisibility(isEditMode ? View.INVISIBLE : View.VISIBLE);
        if (TextUtils.isEmpty(coursewareBean.getAddtime())) {
            tvCreateTime.setText("");
        } else {
            tvCreateTime.setText(coursewareBean.getAddtime());
        }
        // Download state 0 shows only the not-downloaded icon. State 7 with ppt state 8 hides
        // progress, and with ppt state 6 shows the zip spinner. Any other ppt state keeps the
        // defaults above.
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
        } else if (coursewareBean.getDownloadState() == 2
                || coursewareBean.getDownloadState() == 4) {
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
            imPptState.setImageResource(R.mipmap.ppt_download_start);
            imPptState.setVisibility(View.VISIBLE);
            zipProgressBar.setVisibility(View.GONE);
            rlProgress.setVisibility(View.VISIBLE);
            imPptState.setImageResource(R.mipmap.ppt_download_start);
            // The first number is errorCount, which updateDownloadView sets to the last reported
            // index plus one. Example: index 4 of 10 shows 5 and 10.
            tvComment.setText(String.format(BaseApplication.getAppContext().getString(R.string.download_comment), String.valueOf(coursewareBean.getErrorCount()), String.valueOf(coursewareBean.getTotalCount())));
        }
        // Tapping in state 1 stops the bean's download list, stores state 3 and shows the stop
        // icon. Tapping in state 3 restarts only when connected and wifiCheck passes, and it does
        // not change the bean's state. All other states ignore the tap.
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
                        Toast.makeText(BaseApplication.getAppContext(), R.string.internet_not_connect, Toast.LENGTH_LONG).show();
                    } else if (DownloadManager.getInstance(BaseApplication.getAppContext()).wifiCheck()) {
                        DownloadPptManager.getInstance().startDownload(coursewareBean.getDownloadList());
                    }
                }
            }
        });
        // Teachers never see the unread dot. Students see it only when isread is exactly "0"; "1",
        // null or any other value hide it.
        if (isTeacherMode) {
            if (isHaveManager) {
                llRelation.setVisibility(View.VISIBLE);
            } else {
                llRelation.setVisibility(View.GONE);
            }
            imNotRead.setVisibility(View.GONE);
        } else {
            llRelation.setVisibility(View.GONE);
            if ("0".equals(coursewareBean.getIsread())) {
                imNotRead.setVisibility(View.VISIBLE);
            } else if ("1".equals(coursewareBean.getIsread())) {
                imNotRead.setVisibility(View.GONE);
            } else {
                imNotRead.setVisibility(View.GONE);
            }
        }
        // Without resources, teachers keep the more block but lose the count and arrow, while
        // students lose the whole block. The count otherwise comes from getChildItemList, not
        // getResource.
        if (coursewareBean.getResource() == null || coursewareBean.getResource().size() == 0) {
            if (isTeacherMode) {
                rlMore.setVisibility(View.VISIBLE);
                tvResourceMore.setVisibility(View.GONE);
                llResourceMore.setVisibility(View.GONE);
                imArrow.setVisibility(View.GONE);
            } else {
                rlMore.setVisibility(View.GONE);
            }

        } else {
            rlMore.setVisibility(View.VISIBLE);
            tvResourceMore.setText(String.valueOf(coursewareBean.getChildItemList().size()));
            tvResourceMore.setVisibility(View.VISIBLE);
            imArrow.setVisibility(View.VISIBLE);
            llResourceMore.setVisibility(View.VISIBLE);
        }

        tvName.setText(coursewareBean.getName());
        // The more button posts dialog type 3 and the relation link posts type 2. Both do nothing
        // in edit mode.
        imMore.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!isEditMode) {
                    EventBus.getDefault().post(new OpenDialogEvent(position, 3));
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
        // Rows with no resources are forced collapsed, so an empty row cannot stay open.
        if (coursewareBean.getResource() == null || coursewareBean.getResource().size() == 0) {
            collapseView();
        }
        if (coursewareBean.isExpanded()) {
            imArrow.setRotation(0);
        } else {
            imArrow.setRotation(180);
        }
    }


    /**
     * A total of 0 becomes a max of 100 so the bar still has a range. Both values are cast to int,
     * so anything above Integer.MAX_VALUE wraps.
     */
    @Override
    public void updateLoading(long total, long current) {
        progressBar.setMax((int) (total == 0 ? 100 : total));
        progressBar.setProgress((int) current);
    }

    /**
     * Applies one progress report to the bound bean. Every branch except 3 saves the bean through
     * DBAdapter when it changes state or counts.
     */
    @Override
    public void updateDownloadView(DownloadPptInfo downloadPptInfo) {
        switch (downloadPptInfo.getState()) {
            // Only the first state 1 report switches the row into downloading view and marks it
            // read. Every state 1 report updates errorCount and the count text.
            case 1: {
                if (coursewareBean.getDownloadState() != 1) {
                    coursewareBean.setDownloadState(1);
                    imNotRead.setVisibility(View.GONE);
                    imNotDownload.setVisibility(View.GONE);
                    imPptState.setVisibility(View.VISIBLE);
                    zipProgressBar.setVisibility(View.GONE);
                    imPptState.setImageResource(R.mipmap.ppt_download_start);
                    rlProgress.setVisibility(View.VISIBLE);
                    coursewareBean.setIsread("1");
                }
                coursewareBean.setErrorCount(downloadPptInfo.getIndex() + 1);
                DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserPptInfoData(coursewareBean);
                tvComment.setText(String.format(BaseApplication.getAppContext().getString(R.string.download_comment), String.valueOf(downloadPptInfo.getIndex() + 1), String.valueOf(coursewareBean.getTotalCount())));
            }
            break;
            // A waiting report is ignored while the bean is already in state 1, so an active
            // download is not shown as waiting.
            case 2: {
                if (coursewareBean.getDownloadState() != 1) {
                    imNotDownload.setVisibility(View.GONE);
                    coursewareBean.setDownloadState(2);
                    DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserPptInfoData(coursewareBean);
                    zipProgressBar.setVisibility(View.GONE);
                    imPptState.setImageResource(R.mipmap.ppt_download_waitting);
                    rlProgress.setVisibility(View.VISIBLE);
                }
            }
            break;
            case 3: {
                // indexOf uses equals to find the matching entry in the bean's download list, and
                // only that entry is set to state 3. The bean's own download state is left
                // unchanged.
                int index = coursewareBean.getDownloadList().indexOf(downloadPptInfo);
                zipProgressBar.setVisibility(View.GONE);
                if (index != -1) {
                    ((DownloadPptInfo) coursewareBean.getDownloadList().get(index)).setState(3);
                }
            }
            break;
            case 4: {
                // A queued report is ignored when the bean is in state 3, so a row the user
                // stopped keeps its stop icon.
                if (coursewareBean.getDownloadState() != 3) {
                    coursewareBean.setDownloadState(4);
                    imNotDownload.setVisibility(View.GONE);
                    zipProgressBar.setVisibility(View.GONE);
                    DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserPptInfoData(coursewareBean);
                    imPptState.setImageResource(R.mipmap.ppt_download_waitting);
                    rlProgress.setVisibility(View.VISIBLE);
                }
            }
            break;
            case 7: {
                // Each completion report adds one to the downloaded counter. Example: totalCount 3
                // with the counter at 2 reaches 3, so the bean moves to state 7.
                int downloadProgress = coursewareBean.getDownloaded();
                downloadProgress = downloadProgress + 1;
                coursewareBean.setDownloaded(downloadProgress);
                coursewareBean.setErrorCount(downloadPptInfo.getIndex() + 1);
                tvComment.setText(String.format(BaseApplication.getAppContext().getString(R.string.download_comment), String.valueOf(downloadPptInfo.getIndex() + 1), String.valueOf(coursewareBean.getTotalCount())));
                if (downloadProgress == coursewareBean.getTotalCount()) {
                    // all parts downloaded; keep the zip progress visible while the ppt is still being prepared
                    if (coursewareBean.getPptState() == 6) {
                        imPptState.setVisibility(View.GONE);
                        zipProgressBar.setVisibility(View.VISIBLE);
                        coursewareBean.setDownloadState(7);
                    } else {
                        coursewareBean.setDownloadState(7);
                        rlProgress.setVisibility(View.GONE);
                    }
                }
                // The bean is saved on every completion report, not only the final one, so the
                // partial counter survives a restart.
                DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserPptInfoData(coursewareBean);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Shows the message through the shared ToastUtil instance rather than a per-row Toast.
     */
    public void showToast(String str) {
        ToastUtil.getInstance().showToast(str);
    }

}
