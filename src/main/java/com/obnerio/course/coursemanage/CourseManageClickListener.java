/*
 * Dispatches the callbacks of CourseStudyItem cells. onCellClick branches first on the item's
 * resource type, then on its download and ppt states, the teacher or student role, the course type
 * and purchase authority. Each branch either builds an Intent from CoursewareBean and fragment
 * fields and launches a viewer, starts a download, or falls back to fragment.openDialog. Before
 * most launches it posts a "courseOpenOther" EventBus event, and for unread student items it calls
 * presenter.examDownloadRecord. onDownloadButtonClick moves a download between states 1 and 3,
 * onMoreClick goes straight to openDialog, and onRelationClick shows a bottom sheet of attachment
 * sources.
 */
package com.obnerio.course.coursemanage;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.common.sensors.TKSensorsDataEvent;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.ConnectionUtil;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.StringUtils;
import com.tortetec.exam.teacher.ui.activity.PractiseInfoActivity;
import com.obnerio.control.ExamAnalyActivity;
import com.obnerio.control.ExamOrImageTextDownloadActivity;
import com.obnerio.control.PDFViewActivity;
import com.obnerio.control.PptReaderActivity;
import com.obnerio.control.VideoPlayerActivity;
import com.obnerio.course.R;
import com.obnerio.course.common.SharedPreferencesUtil;
import com.obnerio.course.common.Util;
import com.obnerio.course.coursemanage.adapter.CourseStudyItem;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.courseware.textbook.LookRelationTextbookActivity;
import com.obnerio.course.widget.dialog.CommonBottomDialog;
import com.obnerio.database.service.UserService;
import com.obnerio.download.DownloadPptManage;
import com.obnerio.shop.ModelDownloadActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;

/**
 * Routes taps on course-item cells to the matching viewer, download or dialog. All state is read
 * from and written to the owning fragment.
 */
class CourseManageClickListener implements CourseStudyItem.OnCellClickListener {

    /**
     * Set once by the constructor. Every branch reads the role, ids and names from it and calls
     * back into it for dialogs, downloads and launches, so the listener keeps no state of its own.
     */
    final CourseManageFragment fragment;

    CourseManageClickListener(CourseManageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The resource type picks the branch: 0, 3 or 4, 2, 1, 5 or 8, 7, 9 and 6 each have their own
     * handling. Any other type, and most items that are not yet in the openable state, end in
     * fragment.openDialog.
     */
    @Override
    public void onCellClick(int position, CoursewareBean courseWare) {
        // Type 0 opens PptReaderActivity only when the download state is 7 and the ppt state is 8.
        // Any other combination goes to openDialog at the else branch.
        if (courseWare.getResourcetype() == 0) {
            if (courseWare.getDownloadState() == 7
                    && courseWare.getPptState() == 8) {
                // The update prompt needs a numeral course type in both roles. A student also
                // needs isUpdate() true, and a teacher needs addOrModify equal to "1". For
                // example, a teacher on a numeral course with addOrModify "2" skips the prompt and
                // the item opens directly below.
                if ((!fragment.isTeacherMode && fragment.presenter.isNumeral(fragment.mCoursetype) && courseWare.isUpdate())
                        || (fragment.isTeacherMode && fragment.presenter
                        .isNumeral(fragment.mCoursetype)
                        && "1".equals(courseWare.getAddOrModify()))) {
                    //已经更新
                    new AlertDialog.Builder(fragment.getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert)
                            .setPositiveButton(R.string.certain, (dialog, listener) -> {
                                // Resetting the three states to 0 makes the cell fail the 7/8
                                // check on its next tap, so the item stays unopenable until the
                                // new download sets them again.
                                courseWare.setDownloaded(0);
                                courseWare.setDownloadState(0);
                                courseWare.setPptState(0);
                                // Only a teacher whose item is marked "1" gets the record call
                                // here. The outer condition also admits students, and they
                                // re-download without it.
                                if (fragment.isTeacherMode && "1".equals(courseWare.getAddOrModify())) {
                                    fragment.presenter.examDownloadRecord(position, courseWare, fragment.isTeacherMode);
                                }
                                // The list is refreshed before startDownload so the cell already
                                // shows the reset state. The second argument is true on this path
                                // and false on every other startDownload call in this class.
                                fragment.adapter.notifyDataSetChanged();
                                //调用下载接口
                                fragment.startDownload(courseWare, true, position);
                            }).setNegativeButton(R.string.ppt_open_old, (dialog, listener) -> {
                        // The negative button opens the copy already on the device, using the same
                        // extras as the direct open below. A change to one extras list has to be
                        // made in the other as well.
                        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                        Intent intent = new Intent(fragment.getActivity(), PptReaderActivity.class);
                        intent.putExtra("courseId", courseWare.getCourseid());
                        intent.putExtra("pptId", courseWare.getCourseitemid());
                        intent.putExtra("name", courseWare.getName());
                        intent.putExtra("password", courseWare.getPassword());
                        intent.putExtra("resourceList", courseWare.getResourcelist());
                        intent.putExtra("Courseprivid", courseWare.getCourseprivid());
                        intent.putExtra("Resourcetype", courseWare.getResourcetype());
                        intent.putExtra("canAddAcountLog", !fragment.isTeacherMode);
                        intent.putExtra("classId", fragment.classId);
                        intent.putExtra("courseName", fragment.courseName);
                        intent.putExtra("courseitemid", courseWare.getCourseitemid());
                        intent.putExtra("teacherName", fragment.teacherName);

                        intent.putExtra("groupId", courseWare.getGroupid());
                        intent.putExtra("groupName", courseWare.getGroupname());
                        intent.putExtra("courseItemName", courseWare.getName());

                        intent.putExtra("className", fragment.className);
                        intent.putExtra("teacherName", fragment.teacherName);
                        intent.putExtra("classMemberCount", fragment.classMemberCount);
                        intent.putExtra("linkBranchId", fragment.courseBranchId);
                        intent.putExtra("Coursetype", fragment.mCoursetype);
                        // StringUtils.isEmpty decides the flag: a non-empty source gives true, and
                        // an empty or missing source gives false.
                        boolean isNewPPT = !StringUtils.isEmpty(courseWare.getSource());
                        intent.putExtra("isNewPPT", isNewPPT);
                        fragment.startActivity(intent);
                    }).setCancelable(true).setMessage(R.string.ppt_alreadly_update).show();
                    // Without this return, the direct open below would run at the same moment the
                    // prompt appears.
                    return;
                }

                // This is the plain path: the item is openable and no update prompt applies.
                EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                Intent pptIntent = new Intent(fragment.getActivity(), PptReaderActivity.class);
                pptIntent.putExtra("courseId", courseWare.getCourseid());
                pptIntent.putExtra("pptId", courseWare.getCourseitemid());
                pptIntent.putExtra("name", courseWare.getName());
                pptIntent.putExtra("password", courseWare.getPassword());
                pptIntent.putExtra("resourceList", courseWare.getResourcelist());
                pptIntent.putExtra("Courseprivid", courseWare.getCourseprivid());
                pptIntent.putExtra("Resourcetype", courseWare.getResourcetype());
                pptIntent.putExtra("canAddAcountLog", !fragment.isTeacherMode);
                pptIntent.putExtra("classId", fragment.classId);
                pptIntent.putExtra("courseName", fragment.courseName);
                pptIntent.putExtra("courseitemid", courseWare.getCourseitemid());
                pptIntent.putExtra("teacherName", fragment.teacherName);

                pptIntent.putExtra("groupId", courseWare.getGroupid());
                pptIntent.putExtra("groupName", courseWare.getGroupname());
                pptIntent.putExtra("courseItemName", courseWare.getName());

                pptIntent.putExtra("className", fragment.className);
                pptIntent.putExtra("teacherName", fragment.teacherName);
                pptIntent.putExtra("classMemberCount", fragment.classMemberCount);
                pptIntent.putExtra("linkBranchId", fragment.courseBranchId);
                pptIntent.putExtra("Coursetype", fragment.mCoursetype);
                boolean isNewPPT = !StringUtils.isEmpty(courseWare.getSource());
                pptIntent.putExtra("isNewPPT", isNewPPT);
                fragment.startActivity(pptIntent);
            } else {
                fragment.openDialog(position, courseWare);
            }
        } else if (3 == courseWare.getResourcetype() || 4
                == courseWare.getResourcetype()) {
            //音视频
            if (courseWare.getDownloadState() == 7) {
                // Audio and video with download state 7 are played at once. Only a student opening
                // an item whose isread is "0" records the open.
                if (!fragment.isTeacherMode && "0".equals(courseWare.getIsread())) {
                    fragment.presenter.examDownloadRecord(position, courseWare, fragment.isTeacherMode);
                }
                EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                Intent videoIntent = new Intent(fragment.getActivity(), VideoPlayerActivity.class);
                // The player gets a local path of the form temp/courseId/itemId/itemId-enc.flv.
                // For example, temp "/t", course "c1" and item "i9" give "/t/c1/i9/i9-enc.flv".
                String activeTempPath = UserService.getInstance().getActiveTempPath();
                String savePath = activeTempPath + File.separator + courseWare
                        .getCourseid() + File.separator + courseWare.getCourseitemid() + File.separator + courseWare
                        .getCourseitemid() + "-enc.flv";
                videoIntent.putExtra("videoPath", savePath);
                videoIntent.putExtra("videoName", courseWare.getName());
                videoIntent.putExtra("courseItemId", courseWare.getCourseitemid());
                videoIntent.putExtra("Courseprivid", courseWare.getCourseprivid());
                videoIntent.putExtra("Resourcetype", courseWare.getResourcetype());
                videoIntent.putExtra("courseId", courseWare.getCourseid());
                videoIntent.putExtra("type", "resource");
                videoIntent.putExtra("canAddAcountLog", !fragment.isTeacherMode);
                videoIntent.putExtra("classId", fragment.classId);
                videoIntent.putExtra("courseName", fragment.courseName);
                videoIntent.putExtra("actionName", "打开一个视频");
                // activityId joins the fragment's courseId and classId with the item id, so "c1",
                // "k2" and "i9" give "c1/k2/i9". The PDF, textbook, PBL and model branches build
                // it the same way.
                videoIntent.putExtra("activityId", String.format("%s/%s/%s", fragment.courseId, fragment.classId,
                        courseWare.getCourseitemid()));
                videoIntent.putExtra("activityName", courseWare.getName());
                videoIntent.putExtra("activityType", "video");

                videoIntent.putExtra("groupId", courseWare.getGroupid());
                videoIntent.putExtra("groupName", courseWare.getGroupname());
                videoIntent.putExtra("linkUnitId", courseWare.getCourseitemid());
                videoIntent.putExtra("courseItemName", courseWare.getName());

                videoIntent.putExtra("className", fragment.className);
                videoIntent.putExtra("teacherName", fragment.teacherName);
                videoIntent.putExtra("classMemberCount", fragment.classMemberCount);
                videoIntent.putExtra("linkBranchId", fragment.courseBranchId);

                videoIntent.putExtra("linkType", courseWare.getType());
                fragment.startActivity(videoIntent);
            } else {
                //去下载
                if (fragment.presenter.hasAuthority(fragment.courseId, courseWare.getIsbn(), fragment.mCoursetype)) {
                    // Playback without state 7 first needs purchase authority, checked against the
                    // item's isbn. When wifiCheck fails, the user must confirm before the download
                    // starts, and cancel does nothing.
                    if (!DownloadPptManage.getInstance().wifiCheck()) {
                        AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity())
                                .setMessage(R.string.not_wifi_download_promption)
                                .setPositiveButton(R.string.go_on, (d, i) -> {
                                    fragment.startDownload(courseWare, false, position);
                                }).setNegativeButton(R.string.cancel, (d, i) -> {

                                }).show();
                        // The button colors are set after show(), because an AlertDialog has no
                        // buttons to return until it has been shown.
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                .setTextColor(fragment.getResources().getColor(R.color.txt_26afff));
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                    } else {
                        try {
                            // Only the first entry of the download list is used. An empty list
                            // throws, is only logged, and the tap then does nothing.
                            fragment.openVideo(position, courseWare, courseWare.getDownloadList().get(0).getUrl());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    //非购买，不能打开课件
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                    // Only the part of the ISBN before the first "_" goes into the message.
                    // "978x_2" shows as "978x", and a value without "_" is shown whole.
                    builder.setMessage(String.format(fragment.getString(R.string.not_have_book_eisbn), courseWare.getIsbn()
                            .split("_")[0]));
                    // The confirm button has an empty body, so pressing it only closes the dialog.
                    builder.setPositiveButton(R.string.certain, (dialog, which) -> {

                    });
                    builder.create().show();
                }

            }
        } else if (2 == courseWare.getResourcetype()) {
            // Type 2 posts the event before any other step, with no check of download state or
            // authority.
            EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
            // An updated item has its states reset to 0 before it is stored below, so the stored
            // copy carries the reset values.
            if (courseWare.isUpdate()) {
                //更新重新获取作业
                courseWare.setDownloaded(0);
                courseWare.setDownloadState(0);
                courseWare.setPptState(0);
            }

            // A teacher on a numeral course records the open when addOrModify is "1" or "2".
            // Students never record here.
            if (fragment.isTeacherMode && fragment.presenter.isNumeral(fragment.mCoursetype)
                    && ("1".equals(courseWare.getAddOrModify()) || "2".equals(
                    courseWare.getAddOrModify()))) {
                fragment.presenter.examDownloadRecord(position, courseWare, fragment.isTeacherMode);
            }
            // The next screen receives only the item id in its bundle. The bean must therefore be
            // stored under that id before startActivity.
            SharedPreferencesUtil.putCoursewareInfo(courseWare.getCourseitemid(), courseWare);
            Intent intent = new Intent(fragment.getActivity(), ExamOrImageTextDownloadActivity.class);
            Bundle bu = new Bundle();
            bu.putString("courseItemId", courseWare.getCourseitemid());
            bu.putBoolean("isTeacherMode", fragment.isTeacherMode);
            // isHaveManager is passed as true only when the fragment has it. In addition, the
            // course type must be non-numeral or buildOneself must be "1". A teacher with the flag
            // on a numeral course and buildOneself "0" passes false.
            bu.putBoolean("isHaveManager", fragment.isHaveManager && (!fragment.presenter
                    .isNumeral(fragment.mCoursetype) || "1".equals(courseWare.getBuildOneself())));
            bu.putString("classId", fragment.classId);
            bu.putString("courseName", fragment.courseName);
            bu.putString("className", fragment.className);
            bu.putString("teacherName", fragment.teacherName);
            bu.putString("classMemberCount", fragment.classMemberCount);
            bu.putString("linkBranchId", fragment.courseBranchId);
            // This branch always sends the fixed value "active" as openType.
            bu.putString("openType", "active");
            intent.putExtras(bu);
            fragment.startActivity(intent);
        } else if (1 == courseWare.getResourcetype()) {
            // A teacher always goes to PractiseInfoActivity with type 1 and the resource id. The
            // return skips the student analytics and exam logic below.
            if (fragment.isTeacherMode) {
                if ("1".equals(courseWare.getAddOrModify()) || "2".equals(courseWare.getAddOrModify())) {
                    fragment.presenter.examDownloadRecord(position, courseWare, fragment.isTeacherMode);

                }
                EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                Intent reintent = new Intent(fragment.getActivity(), PractiseInfoActivity.class);
                reintent.putExtra("type", 1);
                reintent.putExtra("id", courseWare.getResourceid());
                reintent.putExtra("qName", courseWare.getName());
                reintent.putExtra("source", PractiseInfoActivity.SOURCE_COURSE);
                fragment.startActivity(reintent);
                return;
            }

            // The label is chosen in this order: isStart equal to "falses" first, then status 1, 2
            // or 3. Any other status with a different isStart leaves it null. The label is only
            // passed to the analytics call.
            String mStatus = null;
            if (TextUtils.equals(courseWare.getIsStart(), "falses")) {
                mStatus = "未开始";
            } else if (courseWare.getStatus() == 1) {
                mStatus = "进行中";
            } else if (courseWare.getStatus() == 2) {
                mStatus = "已完成";
            } else if (courseWare.getStatus() == 3) {
                mStatus = "已过期";
            }
            // The start-work analytics event is sent for every student tap on type 1, before it is
            // known whether anything opens.
            TKSensorsDataEvent.startWork(courseWare.getName(), null, courseWare.getSubject(), courseWare
                    .getExamscore(), mStatus, String.valueOf(courseWare.getExamCount()), "课程详情页",
                    courseWare.getExamtaskid());

            // Only isStart equal to "true" can open the exam. Status 1 calls openExam with true.
            if (TextUtils.equals(courseWare.getIsStart(), "true")) {
                if (courseWare.getStatus() == 1) {
                    fragment.openExam(courseWare, position, true);
                    //判断作业是否过期  已过期
                } else if (courseWare.getStatus() == 3 && (StringUtils.isEmpty(courseWare.getAnswerNum()) || StringUtils
                        .equals(courseWare.getAnswerNum(), "0"))) {
                    // Status 3 with an empty or "0" answer count shows this dialog. Its positive
                    // button calls openExam with false, and cancel does nothing.
                    String expire = fragment.getString(R.string.jxpt_exam_expire_toast);
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
                    builder.setMessage(expire);
                    builder.setNegativeButton(R.string.cancle, null);
                    builder.setPositiveButton(R.string.jxpt_sencond_answer, (dialog, which) -> {
                        fragment.openExam(courseWare, position, false);
                        dialog.dismiss();
                        // The click is passed by hand to the Sensors auto-track helper after the
                        // dialog is dismissed.
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    // The colors are applied after show(), because the buttons exist only from
                    // then on. Both buttons get the same color.
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(fragment.getResources().getColor(R.color
                            .txt_26afff));
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(fragment.getResources().getColor(R.color
                            .txt_26afff));
                } else {//已完成
                    // Every other started case opens the analysis screen. That covers status 2,
                    // status 3 with answers, and any other status value.
                    EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                    SharedPreferencesUtil.putCoursewareInfo(courseWare.getCourseitemid(), courseWare);
                    Intent exIntent = new Intent(fragment.getActivity(), ExamAnalyActivity.class);
                    exIntent.putExtra("isTeacherMode", fragment.isTeacherMode);
                    exIntent.putExtra("classId", fragment.classId);
                    exIntent.putExtra("courseName", fragment.courseName);
                    exIntent.putExtra("className", fragment.className);
                    exIntent.putExtra("teacherName", fragment.teacherName);
                    exIntent.putExtra("classMemberCount", fragment.classMemberCount);
                    exIntent.putExtra("linkBranchId", fragment.courseBranchId);
                    exIntent.putExtra("courseItemId", courseWare.getCourseitemid());

                    // REQUEST_ANSWER_EXAM lets the fragment react when the analysis screen returns.
                    fragment.startActivityForResult(exIntent, CourseManageFragment.REQUEST_ANSWER_EXAM);
                    // Here the record call runs after the launch. It depends only on isread being
                    // "0", in either role.
                    if ("0".equals(courseWare.getIsread())) {
                        fragment.presenter.examDownloadRecord(position, courseWare, fragment.isTeacherMode);
                    }
                }
            } else if (courseWare.getDownloadState() != 7 || courseWare
                    .getPptState() != 8) {
                // The toast appears only when isStart is not "true" and the item is not in states
                // 7 and 8. A not-started item that is in states 7 and 8 produces no response to
                // the tap.
                fragment.showToast("当前作业还没开始");
            }
        } else if (5 == courseWare.getResourcetype() || 8 ==
                courseWare.getResourcetype()) {
            // Any exception from building the paths or from launching is only printed, and the tap
            // then produces no visible result.
            try {
                if (!fragment.isTeacherMode && "0".equals(courseWare.getIsread())) {
                    fragment.presenter.examDownloadRecord(position, courseWare, fragment.isTeacherMode);
                }
                //pdf
                String pdfPath = Util.getSourceUrl(courseWare.getIsbn(), courseWare.getResPath());
                // The viewer gets a remote path from Util.getSourceUrl(isbn, resPath) and a local
                // save path temp/courseId/itemId/itemId.pdf. For example, "/t", "c1" and "i9" give
                // "/t/c1/i9/i9.pdf".
                String activeTempPath = UserService.getInstance().getActiveTempPath();
                String fileSavePath = activeTempPath + File.separator + courseWare
                        .getCourseid() + File.separator + courseWare.getCourseitemid() + File.separator + courseWare
                        .getCourseitemid() + ".pdf";
                Intent pdfIntent = new Intent(fragment.getActivity(), PDFViewActivity.class);
                pdfIntent.putExtra("pdfName", courseWare.getName());
                pdfIntent.putExtra("pdfPath", pdfPath);
                pdfIntent.putExtra("fileSavePath", fileSavePath);
                pdfIntent.putExtra("resourcetype", courseWare.getResourcetype());
                pdfIntent.putExtra("canAddAcountLog", !fragment.isTeacherMode);
                pdfIntent.putExtra("type", "resource");
                pdfIntent.putExtra("CoursePrivID", courseWare.getCourseprivid());
                pdfIntent.putExtra("CourseResID", courseWare.getCourseitemid());
                pdfIntent.putExtra("actionName", "打开一个PDF");
                pdfIntent.putExtra("activityType", "pdf");
                pdfIntent.putExtra("activityId", String.format("%s/%s/%s", fragment.courseId, fragment.classId, courseWare
                        .getCourseitemid()));

                pdfIntent.putExtra("courseName", fragment.courseName);
                pdfIntent.putExtra("courseId", fragment.courseId);
                pdfIntent.putExtra("classId", fragment.classId);
                pdfIntent.putExtra("className", fragment.className);
                pdfIntent.putExtra("teacherName", fragment.teacherName);
                pdfIntent.putExtra("classMemberCount", fragment.classMemberCount);

                pdfIntent.putExtra("courseItemId", courseWare.getCourseitemid());
                pdfIntent.putExtra("linkUnitId", courseWare.getCourseitemid());
                pdfIntent.putExtra("linkUnitName", courseWare.getName());

                pdfIntent.putExtra("groupId", courseWare.getGroupid());
                pdfIntent.putExtra("groupName", courseWare.getGroupname());
                pdfIntent.putExtra("linkBranchId", fragment.courseBranchId);

                pdfIntent.putExtra("linkType", courseWare.getType());
                // The event is posted only after all extras are set, so an exception while
                // building the Intent means no event is sent.
                EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                fragment.startActivity(pdfIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (7 == courseWare.getResourcetype()) {
            //电子教材
            if (fragment.presenter.hasAuthority(fragment.courseId, courseWare.getEisbn(), fragment.mCoursetype)) {
                // Type 7 checks authority against eisbn rather than isbn. Without it, the item
                // goes to fragment.goToBuy with that eisbn.
                if (!fragment.isTeacherMode && "0".equals(courseWare.getIsread())) {
                    fragment.presenter.examDownloadRecord(position, courseWare, fragment.isTeacherMode);
                }
                EventBusUtils.sendEvent(new Event<>("courseOpenOther"));

                Intent videoIntent = new Intent(fragment.getActivity(), LookRelationTextbookActivity.class);
                // isBook is false, and the full book view is offered only to students.
                videoIntent.putExtra("isBook", false);
                videoIntent.putExtra("courseId", fragment.courseId);
                videoIntent.putExtra("eisbn", courseWare.getEisbn());
                videoIntent.putExtra("articleId", courseWare.getResourceid());
                videoIntent.putExtra("relationSource", courseWare.getProp2());
                videoIntent.putExtra("isShowAllBook", !fragment.isTeacherMode);
                videoIntent.putExtra("canAddAcountLog", !fragment.isTeacherMode);
                videoIntent.putExtra("Resourcetype", courseWare.getResourcetype());
                videoIntent.putExtra("type", "resource");
                videoIntent.putExtra("CourseResID", courseWare.getCourseitemid());
                videoIntent.putExtra("CoursePrivID", courseWare.getCourseprivid());
                videoIntent.putExtra("actionName", "打开一个教材");
                videoIntent.putExtra("activityId", String.format("%s/%s/%s", fragment.courseId, fragment.classId, courseWare
                        .getCourseitemid()));

                videoIntent.putExtra("activityName", courseWare.getName());
                videoIntent.putExtra("activityType", "textbook"); //图书传的是textbook
                videoIntent.putExtra("courseName", fragment.courseName);
                videoIntent.putExtra("classId", fragment.classId);
                videoIntent.putExtra("className", fragment.className);
                videoIntent.putExtra("teacherName", fragment.teacherName);
                videoIntent.putExtra("classMemberCount", fragment.classMemberCount);

                videoIntent.putExtra("courseItemName", courseWare.getName());//课件名称
                videoIntent.putExtra("courseItemId", courseWare.getCourseitemid());//课件Id
                videoIntent.putExtra("groupId", courseWare.getGroupid());
                videoIntent.putExtra("groupName", courseWare.getGroupname());
                videoIntent.putExtra("linkBranchId", fragment.courseBranchId);
                fragment.startActivity(videoIntent);
            } else {
                //非购买，不能打开课件
                fragment.goToBuy(courseWare.getEisbn());
            }
        } else if (9 == courseWare.getResourcetype()) {
            //PBL
            if (!fragment.isTeacherMode && "0".equals(courseWare.getIsread())) {
                // Type 9 opens the same textbook activity without any authority check, and
                // isShowAllBook is always false.
                fragment.presenter.examDownloadRecord(position, courseWare, fragment.isTeacherMode);
            }
            EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
            Intent PBLIntent = new Intent(fragment.getActivity(), LookRelationTextbookActivity.class);
            PBLIntent.putExtra("isBook", false);
            PBLIntent.putExtra("courseId", fragment.courseId);
            PBLIntent.putExtra("eisbn", courseWare.getEisbn());
            PBLIntent.putExtra("articleId", courseWare.getResourceid());
            PBLIntent.putExtra("relationSource", courseWare.getProp2());
            PBLIntent.putExtra("isShowAllBook", false);
            PBLIntent.putExtra("canAddAcountLog", !fragment.isTeacherMode);
            PBLIntent.putExtra("Resourcetype", courseWare.getResourcetype());
            PBLIntent.putExtra("type", "resource");
            PBLIntent.putExtra("CourseResID", courseWare.getCourseitemid());
            PBLIntent.putExtra("CoursePrivID", courseWare.getCourseprivid());
            PBLIntent.putExtra("actionName", "打开一个PBL");
            PBLIntent.putExtra("activityId", String.format("%s/%s/%s", fragment.courseId, fragment.classId, courseWare
                    .getCourseitemid()));
            PBLIntent.putExtra("activityName", courseWare.getName());
            PBLIntent.putExtra("activityType", "pbl");
            PBLIntent.putExtra("courseName", fragment.courseName);
            PBLIntent.putExtra("classId", fragment.classId);
            PBLIntent.putExtra("className", fragment.className);
            PBLIntent.putExtra("teacherName", fragment.teacherName);
            PBLIntent.putExtra("classMemberCount", fragment.classMemberCount);

            PBLIntent.putExtra("courseItemName", courseWare.getName());
            PBLIntent.putExtra("courseItemId", courseWare.getCourseitemid());

            PBLIntent.putExtra("groupId", courseWare.getGroupid());
            PBLIntent.putExtra("groupName", courseWare.getGroupname());
            PBLIntent.putExtra("linkBranchId", fragment.courseBranchId);
            fragment.startActivity(PBLIntent);
        } else if (6 == courseWare.getResourcetype()) { //3D模型
            // The model opens only when the states are 7 and 8 and the file at the save path for
            // this sourceid exists. Otherwise openDialog is called.
            File file = new File(Util.getModelSavePath(courseWare.getSourceid(), ""));
            if (courseWare.getDownloadState() == 7 && courseWare.getPptState() ==
                    8 && file
                    .exists()) {
                // When checkCanOpenModel fails, the method returns before any record call or
                // event, so the tap changes nothing here.
                if (!Util.checkCanOpenModel(fragment.getActivity(), Util.getModelSavePath(courseWare.getSourceid(), ""), false)) {
                    return;
                }

                if (!fragment.isTeacherMode && "0".equals(courseWare.getIsread())) {
                    fragment.presenter.examDownloadRecord(position, courseWare, fragment.isTeacherMode);
                }
                EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
                // In this branch CoursePrivID comes from fragment.courseprivid. The other branches
                // take it from the bean.
                fragment.startActivity(new Intent(fragment.getContext(), ModelDownloadActivity.class)
                        .putExtra("SourceId", courseWare.getSourceid())
                        .putExtra("CoursePrivID", fragment.courseprivid)
                        .putExtra("CourseResID", courseWare.getCourseitemid())
                        .putExtra("canAddAcountLog", !fragment.isTeacherMode)
                        .putExtra("activityId", String.format("%s/%s/%s", fragment.courseId, fragment.classId, courseWare
                                .getCourseitemid()))
                        .putExtra("activityName", courseWare.getName())
                        .putExtra("actionName", "打开一个模型")
                        .putExtra("resourcetype", courseWare.getResourcetype())
                        .putExtra("type", "resource")
                        .putExtra("courseId", fragment.courseId)
                        .putExtra("classId", fragment.classId)
                        .putExtra("courseName", fragment.courseName)
                        .putExtra("activityType", "3dNewModel")

                        .putExtra("groupId", courseWare.getGroupid())
                        .putExtra("groupName", courseWare.getGroupname())
                        .putExtra("courseItemName", courseWare.getName())
                        .putExtra("courseItemId", courseWare.getCourseitemid())

                        .putExtra("className", fragment.className)
                        .putExtra("teacherName", fragment.teacherName)
                        .putExtra("classMemberCount", fragment.classMemberCount)
                        .putExtra("linkBranchId", fragment.courseBranchId)
                );
            } else {
                // Covers a model that is not in states 7 and 8, or whose file is not on disk.
                fragment.openDialog(position, courseWare);
            }

        } else {
            // Any resource type not matched above has no viewer and always gets the options
            // dialog.
            fragment.openDialog(position, courseWare);
        }
    }

    @Override
    public void onMoreClick(int position, CoursewareBean courseware) {
        // The more button takes the same path as a tap on an item that cannot be opened.
        fragment.openDialog(position, courseware);
    }

    @Override
    public void onRelationClick(int position) {
        // The bottom sheet can be cancelled by tapping outside and dims the background to 0.4. Its
        // four options are wired in the view listener after the layout is inflated. Each option
        // passes the row position and the sheet itself to the matching fragment method.
        CommonBottomDialog.create(fragment.getFragmentManager()).setCancelOutside(true).setDimAmount(0.4f).setLayoutRes(R
                .layout.dialog_resource).setViewListener((view, bottomDialog) -> {
            View docView = view.findViewById(R.id.view_click_document);//选择文档
            docView.setOnClickListener(v -> {
                fragment.openDocument(position, bottomDialog);
            });//选择图片
            View picView = view.findViewById(R.id.view_click_picture);
            picView.setOnClickListener(v -> {
                fragment.openPicture(position, bottomDialog);
            });//拍照录音
            View videoView = view.findViewById(R.id.view_take_recording);
            videoView.setOnClickListener(v -> {
                fragment.opentakeVideo(position, bottomDialog);
            });//本地资源
            View libView = view.findViewById(R.id.view_lib_resource);
            libView.setOnClickListener(v -> {
                fragment.openLibResource(position, bottomDialog);
            });
        }).show();
    }

    @Override
    public void onDownloadButtonClick(int position, CoursewareBean courseWare) {
        // Only states 1 and 3 are handled. State 1 stops the download and becomes 3, state 3
        // resumes it, and any other state is ignored.
        if (courseWare.getDownloadState() == 1) {
            DownloadPptManage.getInstance().stopDownload(courseWare.getDownloadList());
            // The state is changed without refreshing the adapter here.
            courseWare.setDownloadState(3);
        } else if (courseWare.getDownloadState() == 3) {
            // Resuming needs a network connection. Without one, a long toast is shown and the
            // state stays 3.
            if (!ConnectionUtil.isConnected(BaseApplication.getApplication())) {
                Toast.makeText(BaseApplication.getApplication(), R.string.internet_not_connect, Toast.LENGTH_LONG)
                        .show();
                return;
            }
            //如果是视频且没有权限 则提示
            if (3 == courseWare.getResourcetype()) {
                // Only type 3 is checked for purchase authority on resume, while a tap on the cell
                // checks types 3 and 4. The refusal message uses the same ISBN prefix as in
                // onCellClick.
                if (fragment.presenter.hasAuthority(fragment.courseId, courseWare.getIsbn(), fragment.mCoursetype)) {
                    fragment.startDownload(courseWare, false, position);
                } else {
                    //非购买，不能打开课件
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                    builder.setMessage(String.format(fragment.getString(R.string.not_have_book_eisbn), courseWare.getIsbn()
                            .split("_")[0]));
                    builder.setPositiveButton(R.string.certain, (dialog, which) -> {

                    });
                    builder.create().show();
                }
            } else {
                // All other types resume with false as the second argument, without a wifi prompt.
                fragment.startDownload(courseWare, false, position);
            }

        }
    }
}
