/*
 * Renders one class row: the name with its member count, a check icon and an expansion arrow.
 * Tapping the whole row, the name or the arrow toggles expansion, then reports the row's position
 * and ClassInfo to the listener; tapping the check icon only reports a selection. position and
 * bean are refreshed in each onUpdateViews call, so callbacks carry the values from the last bind.
 */
package com.obnerio.course.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnelio.common.listener.OnMultiClickListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.classes.bean.ClassInfo;
import com.obnerio.course.common.wrapper.AbstractExpandableAdapterItemWrapper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 班级列表 条目
 *
 */
public class ClassItem extends AbstractExpandableAdapterItemWrapper {

    @BindView(R.id.ivCheck)
    ImageView ivCheck;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.ivArrow)
    ImageView ivArrow;
    /**
     * Null until the first onUpdateViews call; a click before any bind passes null to the
     * listener.
     */
    private ClassInfo bean;
    private int position;

    private OnClassItemClickListener classItemClickListener;

    public void setClassItemClickListener(OnClassItemClickListener classItemClickListener) {
        this.classItemClickListener = classItemClickListener;
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        if (expanded) {
            //展开时箭头向上
            ivArrow.setRotation(0);
        } else {
            //收齐时箭头朝下
            ivArrow.setRotation(180);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.adapter_add_student_class_item;
    }

    @Override
    public void onBindViews(View view) {
        // Binding comes first so the views exist before any click can reach them.
        ButterKnife.bind(this, view);
        // A tap on the row background toggles expansion before notifying the listener, the same as
        // the name and arrow taps below.
        view.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                doExpandOrUnexpand();
                if (classItemClickListener != null) {
                    classItemClickListener.doExpandOrUnexpand(position, bean);
                }
            }
        });
    }

    /**
     * The name and arrow behave like a row tap; only the check icon reports a selection instead of
     * toggling.
     */
    @OnClick({R.id.ivCheck, R.id.tvName, R.id.ivArrow})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.ivCheck:
                if (classItemClickListener != null) {
                    classItemClickListener.onCheckedChangeListener(position, bean);
                }
                break;
            case R.id.tvName:
                doExpandOrUnexpand();
                if (classItemClickListener != null) {
                    classItemClickListener.doExpandOrUnexpand(position, bean);
                }
                break;
            case R.id.ivArrow:
                doExpandOrUnexpand();
                if (classItemClickListener != null) {
                    classItemClickListener.doExpandOrUnexpand(position, bean);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onUpdateViews(Object model, int position) {
        super.onUpdateViews(model, position);
        this.position = position;
        bean = (ClassInfo) model;
        // Example: classname "A" with count 30 shows "A(30人)".
        tvName.setText(bean.getClassname() + "(" + bean.getCount() + "人)");
        // Same three-state priority as the student rows: added shows disabled, then flag "1" or
        // checked shows ticked, else the empty box.
        if (bean.isAdd()) {
            ivCheck.setImageResource(R.mipmap.icon_check_disable);
        } else {
            if (bean.getFlag().equals("1") || bean.isChecked()) {
                ivCheck.setImageResource(R.mipmap.icon_checked);
            } else {
                ivCheck.setImageResource(R.mipmap.icon_checkbox);
            }
        }
        // A class with no loaded children is forced collapsed on every bind, so it never shows as
        // expanded without rows under it.
        if (bean.getChildItemList() == null || bean.getChildItemList().size() == 0) {
            //未加载子数据时 自动折叠
            collapseView();
        }
        // The arrow follows the bean's stored expanded state, which can differ from the toggle
        // that has just run.
        if (bean.isExpanded()) {
            //展开时箭头向上
            ivArrow.setRotation(0);
        } else {
            //收齐时箭头朝下
            ivArrow.setRotation(180);
        }
    }

    @Override
    public void onSetViews() {

    }


    /**
     * Both callbacks receive the adapter position and ClassInfo from the last bind.
     */
    public interface OnClassItemClickListener {
        /**
         * 展开
         */
        void doExpandOrUnexpand(int groupPosition, ClassInfo parentListItem);

        /**
         * 选择班级
         */
        void onCheckedChangeListener(int parentPosition, ClassInfo parentListItem);
    }
}
