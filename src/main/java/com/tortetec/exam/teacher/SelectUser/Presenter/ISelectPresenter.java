/*
 * Handles the actions of the select-students screen: expanding a class, loading more students,
 * merging a search selection, returning the chosen classes, and starting class or student loads.
 */
package com.tortetec.exam.teacher.SelectUser.Presenter;

import com.tortetec.exam.teacher.ui.bean.Node;

/**
 * 逻辑层 点击-》选择学生员
 */

public interface ISelectPresenter {
    void parentClick(Node node,int pos);

    void onClickLoadMoreData(Node node, int pos);
    void clearData();
    void backPreActivity();
    void selectOnclick();

    public void loadStudentData(Node node, String searchName, String loadState, int i, int pageStudentNo);

    public void loadClassData(String searchName, int pageStudentNo);
}
