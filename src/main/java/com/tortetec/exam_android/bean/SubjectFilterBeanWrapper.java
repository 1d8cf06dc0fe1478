/*
 * Adapts a SubjectFilterBean to the filter panel's condition interface. The bean's name is shown
 * and its id is the unique key. A mutable selected flag, false unless given, records whether the
 * user picked it.
 */
package com.tortetec.exam_android.bean;

import com.tortetec.exam_android.adapter.SubjectFilterAdapter;

/**
 * A SubjectFilterBean as one choice of the filter panel.
 */
public class SubjectFilterBeanWrapper implements SubjectFilterAdapter.FilterCondition<SubjectFilterBean> {
    private final SubjectFilterBean bean;
    private boolean selected;

    public SubjectFilterBeanWrapper(SubjectFilterBean bean) {
        this(bean, false);
    }

    public SubjectFilterBeanWrapper(SubjectFilterBean bean, boolean selected) {
        this.bean = bean;
        this.selected = selected;
    }

    @Override
    public String displayContent() {
        // A null name on the bean is passed on as null.
        return bean.name;
    }

    @Override
    public String uniqueKey() {
        return bean.id;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void markSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public SubjectFilterBean data() {
        return bean;
    }
}
