/*
 * Click handler for the dubbing action in a courseware bottom sheet. When the item's download
 * state and PPT state both hold the expected values, it broadcasts "courseOpenOther", starts the
 * PPT dubbing activity with the item's ids, password and resource list plus the fragment's mode
 * and course type, and then closes the sheet. Otherwise it shows a toast and leaves the sheet
 * open. The instrumentation enter and exit calls bracket the whole body, and the click is reported
 * to analytics on both paths.
 */
package com.obnerio.course.coursemanage;

import android.content.Intent;
import android.view.View;

import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.control.PptDubbingActivity;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.widget.dialog.BaseBottomDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

class CourseManageFragment$12 implements View.OnClickListener {
    final CourseManageFragment fragment;
    final CoursewareBean coursewareBean;
    final BaseBottomDialog dialog;

    CourseManageFragment$12(CourseManageFragment fragment, CoursewareBean coursewareBean, BaseBottomDialog baseBottomDialog) {
        this.fragment = fragment;
        this.coursewareBean = coursewareBean;
        dialog = baseBottomDialog;
    }

    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Dubbing is only possible once the courseware has been fully downloaded
        if (coursewareBean.getDownloadState() == 7 && coursewareBean.getPptState() == 8) {
            EventBusUtils.sendEvent(new Event("courseOpenOther"));
            Intent intent = new Intent(this.fragment.getContext(), PptDubbingActivity.class);
            intent.putExtra("courseId", coursewareBean.getCourseid());
            intent.putExtra("pptId", coursewareBean.getCourseitemid());
            intent.putExtra("pptName", coursewareBean.getName());
            intent.putExtra("password", coursewareBean.getPassword());
            intent.putExtra("resourceList", coursewareBean.getResourcelist());
            intent.putExtra("Courseprivid", coursewareBean.getCourseprivid());
            intent.putExtra("Resourcetype", coursewareBean.getResourcetype());
            // The flag is the inverse of teacher mode, so in teacher mode canAddAcountLog is
            // false.
            intent.putExtra("canAddAcountLog", !this.fragment.isTeacherMode);
            intent.putExtra("courseType", this.fragment.mCoursetype);
            // isNewPPT is true only when StringUtils.isEmpty reports the bean's source as
            // non-empty.
            intent.putExtra("isNewPPT", !StringUtils.isEmpty(coursewareBean.getSource()));
            // The activity is started through the fragment's context rather than with
            // startActivityForResult, so no result comes back to the fragment.
            this.fragment.getContext().startActivity(intent);
            dialog.dismiss();
        } else {
            // The sheet is not dismissed on this path, so the user can still pick another action
            // from it.
            this.fragment.showToast("请下载课件后再进行配音");
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
