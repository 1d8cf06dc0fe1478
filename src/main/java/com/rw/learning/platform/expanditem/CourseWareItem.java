/*
 * Binds one courseware row of an expandable list and keeps it in step with that courseware's
 * download. onBindViews looks up the child views once and builds two flip animations.
 * onUpdateViews then fills them from a CoursewareBean each time the row is bound and attaches the
 * click handlers. updateLoading and updateDownloadView apply progress and state callbacks from the
 * download side. The bean's integer download state and ppt state decide which icons and progress
 * views show. Click and download handlers change the bean and save it through DBAdapter, and post
 * selection and dialog requests on EventBus as GroupEvent and OpenDialogEvent. Every handler reads
 * the coursewareBean field, so onUpdateViews must run before any click or callback reaches the
 * row.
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
import com.rw.learning.platform.common.OnMultiClickListener;
import com.rw.learning.platform.download.DownloadPptInfo;
import com.rw.learning.platform.download.DownloadPptManager;
import com.rw.learning.platform.event.GroupEvent;
import com.rw.learning.platform.event.OpenDialogEvent;
import com.rw.learning.platform.model.CoursewareBean;
import com.rw.learning.platform.ui.activities.PptReaderActivity;
import com.rw.learning.platform.wrapper.AbstractExpandableAdapterItemWrapper;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.download.DownloadManager;
import com.wlx.common.util.ConnectionUtil;
import com.wlx.common.util.Logg;

import org.greenrobot.eventbus.EventBus;

/**
 * View fields are filled in onBindViews and reused across binds. The two mode flags are fixed at
 * construction and decide which controls a row shows.
 */
public class CourseWareItem extends AbstractExpandableAdapterItemWrapper {

    private ImageView imArrow;
    /**
     * Written only by onExpansionToggled. onUpdateViews reads the bean's own expanded flag
     * instead.
     */
    private boolean isExpanded = false;
    private LinearLayout llRelation;
    private RelativeLayout rlMore;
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
    private ImageView imCheck;
    private ProgressBar zipProgressBar;
    private ImageView imNotRead;
    private ImageView imTopDriver;
    private View imBottomDriver;
    private ImageView imMore;
    private LinearLayout llResourceMore;
    private TextView tvResourceMore;
    /**
     * Replaced on every onUpdateViews. The anonymous listeners read this field at click time, so a
     * reused row acts on the bean it was last bound to.
     */
    private CoursewareBean coursewareBean;
    /**
     * Built in onBindViews as 180-degree turns about the view centre, 300 ms long and linear,
     * holding their end pose.
     */
    protected RotateAnimation mFlipAnimation;
    protected RotateAnimation mReverseFlipAnimation;
    private View rootView;

    /**
     * Teacher mode shows the relation link when isHaveManager is also true. It never shows the
     * unread dot and passes canAddAcountLog as false to the reader.
     */
    private boolean isTeacherMode = true;
    private boolean isHaveManager = true;

    /**
     * Both flags are only assigned here, so one instance keeps the same mode for its whole life.
     */
    public CourseWareItem(boolean isTeacherMode, boolean isHaveManager) {
        this.isTeacherMode = isTeacherMode;
        this.isHaveManager = isHaveManager;
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        isExpanded = expanded;
        // Expanded maps to 0 degrees and collapsed to 180, the same mapping onUpdateViews applies
        // from the bean.
        if (expanded) {
            imArrow.setRotation(0);
        } else {
            imArrow.setRotation(180);
        }
        // The bottom divider is hidden when an expanded row has child resources below it, or when
        // the row is last. For example, expanded with 3 resources gives GONE, while collapsed and
        // not last gives VISIBLE.
        imBottomDriver.setVisibility(((isExpanded && coursewareBean.getResource() != null && coursewareBean.getResource().size() != 0) || coursewareBean.isLast()) ? View.GONE : View.VISIBLE);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.view_courseware_item;
    }

    @Override
    public void onBindViews(View root) {
        // Kept so onUpdateViews can reset its height and attach the row click listener.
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
        imBottomDriver = (View) rootView.findViewById(R.id.bottom_driver);

        llResourceMore = (LinearLayout) root.findViewById(R.id.ll_resource_more);
        imArrow = (ImageView) root.findViewById(R.id.im_arrow);
        // Attached once per view. isEditMode is read at click time, so expand and collapse are
        // blocked while edit mode is on.
        llResourceMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEditMode) {
                    doExpandOrUnexpand();
                }
            }
        });


        imCheck = (ImageView) root.findViewById(R.id.im_checkbox);
        // Flips the bean's select flag and the checkbox image, then posts a GroupEvent carrying
        // the new flag and the course item id. The checkbox is only shown in edit mode for beans
        // not in a group.
        imCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupEvent groupEvent;
                if (coursewareBean.isSelect()) {
                    //选中按钮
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


        // Turns from 0 to -180 degrees around the view's own centre (0.5, 0.5 relative to self).
        mFlipAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(300);
        mFlipAnimation.setFillAfter(true);

        // The mirror turn, from -180 back to 0 degrees, with the same pivot, timing and fill.
        mReverseFlipAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(300);
        mReverseFlipAnimation.setFillAfter(true);

    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object model, final int position) {
        // Lets the base wrapper record the model and position before this row's views are filled.
        super.onUpdateViews(model, position);

        //重置高度
        rootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Empty in this class, so the call has no effect here.
        onSetViews();
        coursewareBean = (CoursewareBean) model;

        //绑定点击事件
        rootView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                if (isEditMode) {
                    if (!coursewareBean.isInGroup()) {
                        GroupEvent groupEvent;
                        if (coursewareBean.isSelect()) {
                            //选中按钮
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
                } else if (coursewareBean.getDownloadState() == 7
                        && coursewareBean.getPptState() == 8) {
                    // downloaded and ready: open the reader
                    Intent intent = new Intent(rootView.getContext(), PptReaderActivity.class);
                    intent.putExtra("courseId", coursewareBean.getCourseid());
                    intent.putExtra("pptId", coursewareBean.getCourseitemid());
                    intent.putExtra("name", coursewareBean.getName());
                    intent.putExtra("password", coursewareBean.getPassword());
                    intent.putExtra("resourceList", coursewareBean.getResourcelist());
                    intent.putExtra("Courseprivid", coursewareBean.getCourseprivid());
                    intent.putExtra("Resourcetype", coursewareBean.getResourcetype());
                    // The flag is true only outside teacher mode.
                    intent.putExtra("canAddAcountLog", !isTeacherMode);
                    rootView.getContext().startActivity(intent);
                } else {
                    EventBus.getDefault().post(new OpenDialogEvent(position, 1));
                }
            }
        });

        // Reset to visible before the state branches below hide some of them. Otherwise a reused
        // view would keep visibility from the row it showed before.
        imCourseware.setVisibility(View.VISIBLE);
        tvTeacherName.setVisibility(View.VISIBLE);
        imNotDownload.setVisibility(View.VISIBLE);
        rlProgress.setVisibility(View.VISIBLE);

        //绑定数据
        if (TextUtils.isEmpty(coursewareBean.getAdduser())) {
            // An empty adduser is still passed through the template with an empty argument, so the
            // label text itself always appears.
            tvTeacherName.setText(String.format(BaseApplication.getAppContext().getString(R.string.ppt_teacher), ""));
        } else {
            tvTeacherName.setText(String.format(BaseApplication.getAppContext().getString(R.string.ppt_teacher), coursewareBean.getAdduser()));
        }

        // The glide_uri tag holds the URL last loaded into this image view. When the URL is
        // unchanged, the load is skipped on rebind.
        String tag = (String) imCourseware.getTag(R.id.glide_uri);
        String imageUrl = coursewareBean.getImgpath();
        Logg.d("imageUrl", "imageUrl:" + imageUrl);
        if (!imageUrl.equals(tag)) {
            imCourseware.setTag(R.id.glide_uri, imageUrl);
            Utils.showImageCenterInside(imageUrl, R.mipmap.course_bg_default, R.mipmap.course_bg_default, imCourseware);
        }

        // The page count uses the ppt_count template only when a count string is present, and is
        // blank otherwise.
        if (TextUtils.isEmpty(coursewareBean.getSourcetotalcount())) {
            tvPageNum.setText("");
        } else {
            tvPageNum.setText(String.format(BaseApplication.getAppContext().getString(R.string.ppt_count), coursewareBean.getSourcetotalcount()));
        }

        if (TextUtils.isEmpty(coursewareBean.getAddtime())) {
            tvCreateTime.setText("");
        } else {
            tvCreateTime.setText(coursewareBean.getAddtime());
        }

        // show the download state of the courseware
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
            imPptState.setImageResource(R.mipmap.ppt_download_start);
            imPptState.setVisibility(View.VISIBLE);
            zipProgressBar.setVisibility(View.GONE);
            rlProgress.setVisibility(View.VISIBLE);
            imPptState.setImageResource(R.mipmap.ppt_download_start);
            tvComment.setText(String.format(BaseApplication.getAppContext().getString(R.string.download_comment), String.valueOf(coursewareBean.getErrorCount()),
                    String.valueOf(coursewareBean.getTotalCount())));
        }

        // The top divider is always hidden when a row is bound.
        imTopDriver.setVisibility(View.GONE);
        // The same rule as onExpansionToggled, except that it reads the expanded flag stored on
        // the bean.
        imBottomDriver.setVisibility(((coursewareBean.isExpanded() && coursewareBean.getResource() != null && coursewareBean.getResource().size() != 0) || coursewareBean.isLast()) ? View.GONE : View.VISIBLE);

        // A tap in state 1 stops the bean's download list, sets state 3, saves the bean and shows
        // the stop icon. A tap in state 3 shows a toast when there is no connection. Otherwise it
        // restarts the list only if wifiCheck returns true, and leaves the state for later
        // download callbacks to change. Taps in other states do nothing.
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

        // The relation link needs both teacher mode and the manager flag.
        if (isTeacherMode && isHaveManager) {
            llRelation.setVisibility(View.VISIBLE);
        } else {
            llRelation.setVisibility(View.GONE);
        }

        // When resources exist, the badge shows the size of getChildItemList next to the arrow.
        // Without resources, teacher mode forces the bean collapsed and keeps rlMore without count
        // or arrow, while student mode hides the whole block.
        if (coursewareBean.getResource() != null && coursewareBean.getResource().size() != 0) {
            rlMore.setVisibility(View.VISIBLE);
            tvResourceMore.setText(String.valueOf(coursewareBean.getChildItemList().size()));
            tvResourceMore.setVisibility(View.VISIBLE);
            imArrow.setVisibility(View.VISIBLE);
            llResourceMore.setVisibility(View.VISIBLE);
        } else {
            if (isTeacherMode) {
                coursewareBean.setExpanded(false);
                rlMore.setVisibility(View.VISIBLE);
                tvResourceMore.setVisibility(View.GONE);
                llResourceMore.setVisibility(View.GONE);
                imArrow.setVisibility(View.GONE);
            } else {
                rlMore.setVisibility(View.GONE);
            }
        }

        tvName.setText(coursewareBean.getName());
        // Leaving edit mode resets the checkbox image to unchecked. The bean's select flag is not
        // touched.
        imCheck.setVisibility((isEditMode && !coursewareBean.isInGroup()) ? View.VISIBLE : View.GONE);
        if (!isEditMode) {
            imCheck.setImageResource(R.mipmap.checkbox);
        }

        // INVISIBLE keeps the icon's layout space in edit mode, so the row does not shift.
        imMore.setVisibility(isEditMode ? View.INVISIBLE : View.VISIBLE);


        // The unread dot appears only in student mode when isread is "0". Every other case hides
        // it.
        if (!isTeacherMode && "0".equals(coursewareBean.getIsread())) {
            imNotRead.setVisibility(View.VISIBLE);
        } else if ("1".equals(coursewareBean.getIsread())) {
            imNotRead.setVisibility(View.GONE);
        } else {
            imNotRead.setVisibility(View.GONE);
        }

        // Posts dialog type 1 for this row's position unless edit mode is on.
        imMore.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!isEditMode) {
                    EventBus.getDefault().post(new OpenDialogEvent(position, 1));
                }
            }
        });


        // Same guard as the more icon, but posts dialog type 2.
        llRelation.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!isEditMode) {
                    EventBus.getDefault().post(new OpenDialogEvent(position, 2));
                }
            }
        });

        // Rows without resources are collapsed through the base wrapper, which is why the height
        // is reset at the start of each bind.
        if (coursewareBean.getResource() == null || coursewareBean.getResource().size() == 0) {
            collapseView();
        }

        // The arrow angle follows the bean, so a rebind restores the expansion the bean recorded.
        if (coursewareBean.isExpanded()) {
            imArrow.setRotation(0);
        } else {
            imArrow.setRotation(180);
        }

    }

    @Override
    public void updateLoading(long total, long current) {

        // A total of 0 would leave the bar without a usable range, so the max falls back to 100.
        // For example, total 2048 and current 512 fill a quarter of the bar.
        progressBar.setMax((int) (total == 0 ? 100 : total));
        progressBar.setProgress((int) current);
    }

    @Override
    public void updateDownloadView(DownloadPptInfo downloadPptInfo) {

        // Callback states not listed here (anything other than 1, 2, 3, 4 and 7) leave the row
        // unchanged.
        switch (downloadPptInfo.getState()) {
            case 1:
                // The guard makes the switch to the start icon, the shown progress row and the
                // read mark happen only on the first state-1 callback. Later callbacks only move
                // the counter.
                if (coursewareBean.getDownloadState() != 1) {
                    coursewareBean.setDownloadState(1);
                    imNotRead.setVisibility(View.GONE);
                    imNotDownload.setVisibility(View.GONE);
                    imPptState.setVisibility(View.VISIBLE);
                    imPptState.setImageResource(R.mipmap.ppt_download_start);
                    rlProgress.setVisibility(View.VISIBLE);
                    coursewareBean.setIsread("1");
                }
                // The counter is set to index + 1 and saved on every callback. For example, index
                // 4 of 12 shows "5" and "12".
                coursewareBean.setErrorCount(downloadPptInfo.getIndex() + 1);
                DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserPptInfoData(coursewareBean);
                tvComment.setText(String.format(BaseApplication.getAppContext().getString(R.string.download_comment), String.valueOf(downloadPptInfo.getIndex() + 1),
                        String.valueOf(coursewareBean.getTotalCount())));
                break;
            case 2:
                // Ignored while the bean is already in state 1, so a running download is not shown
                // as waiting.
                if (coursewareBean.getDownloadState() != 1) {
                    imNotDownload.setVisibility(View.GONE);
                    coursewareBean.setDownloadState(2);
                    DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserPptInfoData(coursewareBean);
                    imPptState.setImageResource(R.mipmap.ppt_download_waitting);
                    rlProgress.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                // indexOf matches with equals. Only the matching entry in the bean's own list is
                // marked 3; the bean's download state is not changed or saved here.
                int downloadIndex = coursewareBean.getDownloadList().indexOf(downloadPptInfo);
                if (downloadIndex != -1) {
                    coursewareBean.getDownloadList().get(downloadIndex).setState(3);
                }
                break;
            case 4:
                // Skipped when the bean is in state 3, so a download the user stopped does not
                // fall back to the waiting icon.
                if (coursewareBean.getDownloadState() != 3) {
                    coursewareBean.setDownloadState(4);
                    imNotDownload.setVisibility(View.GONE);
                    DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserPptInfoData(coursewareBean);
                    imPptState.setImageResource(R.mipmap.ppt_download_waitting);
                    rlProgress.setVisibility(View.VISIBLE);
                }
                break;
            case 7:
                // Each callback adds one part to the bean's downloaded counter. With totalCount 5,
                // the fifth call reaches the count and sets state 7. If ppt state is 6, the zip
                // progress bar replaces the state icon; otherwise the progress row is hidden.
                int downloadedCount = coursewareBean.getDownloaded();
                downloadedCount += 1;
                coursewareBean.setDownloaded(downloadedCount);
                coursewareBean.setErrorCount(downloadPptInfo.getIndex() + 1);
                tvComment.setText(String.format(BaseApplication.getAppContext().getString(R.string.download_comment), String.valueOf(downloadPptInfo.getIndex() + 1),
                        String.valueOf(coursewareBean.getTotalCount())));
                // all parts downloaded
                if (downloadedCount == coursewareBean.getTotalCount()) {
                    if (coursewareBean.getPptState() == 6) {
                        imPptState.setVisibility(View.GONE);
                        zipProgressBar.setVisibility(View.VISIBLE);
                        coursewareBean.setDownloadState(7);
                    } else {
                        coursewareBean.setDownloadState(7);
                        rlProgress.setVisibility(View.GONE);
                    }
                }
                // Saved on every part, so the counter and state persist even before the count
                // reaches the total.
                DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserPptInfoData(coursewareBean);
                break;
        }
    }
}
