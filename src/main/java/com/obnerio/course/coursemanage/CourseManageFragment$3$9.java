/*
 * Click handler for the link-shelf-resource option in a courseware row's dialog. It broadcasts
 * courseOpenOther and looks up the row's courseware. It then opens the relation-resource screen in
 * relation mode, passing the course id, item id, a localized title and the row index, and
 * dismisses the dialog.
 */
package com.obnerio.course.coursemanage;

import android.content.Intent;
import android.view.View;

import com.elnelio.common.bean.Event;
import com.elnelio.common.listener.OnMultiClickListener;
import com.elnelio.common.utils.EventBusUtils;
import com.obnerio.course.R;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.courseware.study.RelationResActivity;
import com.obnerio.course.widget.dialog.BaseBottomDialog;

/**
 * 关联书架资源
 */
class CourseManageFragment$3$9 extends OnMultiClickListener
{
    final int position;
    final BaseBottomDialog dialog;
    final CourseManageFragment$3 listener;

    CourseManageFragment$3$9(final CourseManageFragment$3 listener, int i, BaseBottomDialog dialog)
    {
        this.listener = listener;
        this.position = i;
        this.dialog = dialog;
    }

    public void onMultiClick(View v)
    {
        // The event is sent before the lookup, so it still goes out if a later step throws. Any
        // exception, such as an out-of-range position, is printed and swallowed, and the dialog is
        // then left open.
        try
        {
            EventBusUtils.sendEvent(new Event<>("courseOpenOther"));
            CoursewareBean item = (CoursewareBean) this.listener.fragment.adapter.getDataList().get(position);
            Intent intent = new Intent(this.listener.fragment.getActivity(), RelationResActivity.class);
            intent.putExtra("courseId", this.listener.fragment.courseId);
            intent.putExtra("courseItemId", item.getCourseitemid());
            intent.putExtra("title", this.listener.fragment.getString(R.string.relation_lib_resource));
            intent.putExtra("parentIndex", position);
            intent.putExtra("openType", "relation");
            this.listener.fragment.startActivity(intent);
            dialog.dismiss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


}
