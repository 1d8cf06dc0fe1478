/*
 * Renders one student row under a class: a display name and a check icon with the same three
 * states as the class row. A tap anywhere on the row passes the bound AddStudentBean, but no
 * position, to an optional listener. Student rows have no children, so expansion is a no-op.
 */
package com.obnerio.course.student.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnelio.common.listener.OnMultiClickListener;
import com.obnerio.course.R;
import com.obnerio.course.common.wrapper.AbstractExpandableAdapterItemWrapper;
import com.obnerio.course.student.bean.AddStudentBean;

/**
 * 学生列表
 *
 */

public class StudentItem extends AbstractExpandableAdapterItemWrapper {

    @BindView(R.id.ivCheck)
    ImageView ivCheck;
    @BindView(R.id.tvName)
    TextView tvName;
    /**
     * Replaced on each onUpdateViews call, so a row tap always reports the most recently bound
     * student.
     */
    private AddStudentBean bean;

    private OnStudentItemClickListener onStudentItemClickListener;

    public void setOnStudentItemClickListener(OnStudentItemClickListener onStudentItemClickListener) {
        this.onStudentItemClickListener = onStudentItemClickListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_add_student_item;
    }

    @Override
    public void onBindViews(View view) {
        // Binding must come before the listener so the check and name views are set.
        ButterKnife.bind(this, view);
        view.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onStudentItemClickListener != null) {
                    onStudentItemClickListener.onCheckedChangeListener(bean);
                }
            }
        });
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object model, int position) {
        super.onUpdateViews(model, position);
        bean = (AddStudentBean) model;
        // The real name is used if present, otherwise the username, with the student number
        // appended in brackets. Example: real name "X" and number "07" give "X(07)"; no real name,
        // username "u1" and no number give "u1".
        StringBuilder studentName = new StringBuilder();
        if (!TextUtils.isEmpty(bean.getRealname())) {
            studentName.append(bean.getRealname());
        } else {
            if (!TextUtils.isEmpty(bean.getUsername())) {
                studentName.append(bean.getUsername());
            }
        }
        if (!TextUtils.isEmpty(bean.getSno())) {
            studentName.append("(").append(bean.getSno()).append(")");
        }
        tvName.setText(studentName.toString());
        // An added student shows the disabled icon, which takes priority over the flag or checked
        // state.
        if (bean.isAdd()) {
            ivCheck.setImageResource(R.mipmap.icon_check_disable);
        } else {
            if (bean.getFlag().equals("1") || bean.isChecked()) {
                ivCheck.setImageResource(R.mipmap.icon_checked);
            } else {
                ivCheck.setImageResource(R.mipmap.icon_checkbox);
            }
        }
    }

    /**
     * Nothing to update, since a student row never expands.
     */
    @Override
    public void onExpansionToggled(boolean expanded) {

    }


    public interface OnStudentItemClickListener {
        void onCheckedChangeListener(AddStudentBean bean);
    }
}
