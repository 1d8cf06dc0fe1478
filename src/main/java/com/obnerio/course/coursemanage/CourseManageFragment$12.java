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

/**
 * Dubbing action. Unlike the other sheet actions it is a plain click listener, wrapped by the
 * instrumentation enter and exit calls.
 */
class CourseManageFragment$12 implements View.OnClickListener {
    final CourseManageFragment this$0;
    final CoursewareBean val$coursewareBean;
    final BaseBottomDialog val$dialog;

    CourseManageFragment$12(CourseManageFragment this$0, CoursewareBean coursewareBean, BaseBottomDialog baseBottomDialog) {
        this.this$0 = this$0;
        val$coursewareBean = coursewareBean;
        val$dialog = baseBottomDialog;
    }

    public void onClick(View v) {
        // Must stay paired with onClickEventExit below. Both branches fall through to it, so no
        // early return belongs between the two calls.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Dubbing is only possible once the courseware has been fully downloaded
        if (val$coursewareBean.getDownloadState() == 7 && val$coursewareBean.getPptState() == 8) {
            EventBusUtils.sendEvent(new Event("courseOpenOther"));
            Intent intent = new Intent(this.this$0.getContext(), PptDubbingActivity.class);
            intent.putExtra("courseId", val$coursewareBean.getCourseid());
            intent.putExtra("pptId", val$coursewareBean.getCourseitemid());
            intent.putExtra("pptName", val$coursewareBean.getName());
            intent.putExtra("password", val$coursewareBean.getPassword());
            intent.putExtra("resourceList", val$coursewareBean.getResourcelist());
            intent.putExtra("Courseprivid", val$coursewareBean.getCourseprivid());
            intent.putExtra("Resourcetype", val$coursewareBean.getResourcetype());
            // Account logging is switched off in teacher mode.
            intent.putExtra("canAddAcountLog", !this.this$0.isTeacherMode);
            intent.putExtra("courseType", this.this$0.mCoursetype);
            // isNewPPT is true exactly when the bean's source is non-empty.
            intent.putExtra("isNewPPT", !StringUtils.isEmpty(val$coursewareBean.getSource()));
            // Started from the context without a result, so nothing comes back to this fragment.
            this.this$0.getContext().startActivity(intent);
            val$dialog.dismiss();
        } else {
            this.this$0.showToast("请下载课件后再进行配音");
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
