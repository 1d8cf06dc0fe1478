/*
 * Click handler for the record-audio option in a courseware row's bottom dialog. It stores the
 * row's position and course item id on the fragment and broadcasts a courseOpenOther event. It
 * then opens the sound-recording screen with the course id, item id and row index, and closes the
 * dialog.
 */
package com.obnerio.course.coursemanage;

import android.content.Intent;
import android.view.View;

import com.elnelio.common.bean.Event;
import com.elnelio.common.listener.OnMultiClickListener;
import com.elnelio.common.utils.EventBusUtils;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.courseware.soundrecord.SoundRecordActivity;
import com.obnerio.course.widget.dialog.BaseBottomDialog;

/**
 * 打开录音按钮
 */
class CourseManageFragment$3$8 extends OnMultiClickListener {
    final int position;
    final BaseBottomDialog dialog;
    final CourseManageFragment$3 listener;

    CourseManageFragment$3$8(final CourseManageFragment$3 listener, int i, BaseBottomDialog dialog) {
        this.listener = listener;
        this.position = i;
        this.dialog = dialog;
    }

    public void onMultiClick(View v) {
        CourseManageFragment fragment = listener.fragment;
        fragment.relationPostion = position;
        // The position must be a valid index into the adapter's current data list, or get throws
        // IndexOutOfBoundsException before anything is opened.
        CoursewareBean coursewareBean = (CoursewareBean) fragment.adapter.getDataList().get(position);
        fragment.clickCourseItemId = coursewareBean.getCourseitemid();
        EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
        fragment.startActivity(new Intent(fragment.getActivity(), SoundRecordActivity.class).putExtra("courseId", fragment
                .courseId).putExtra("courseItemId", fragment.clickCourseItemId).putExtra("parentIndex", position));
        dialog.dismiss();
        dialog.dismiss();
    }


}
