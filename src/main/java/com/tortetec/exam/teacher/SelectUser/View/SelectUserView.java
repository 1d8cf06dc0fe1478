/*
 * Callbacks a user-selection screen offers its controlling logic: return the chosen Node items to
 * the previous screen, install both list adapters, show toasts and the selection animation, and
 * set view visibility by id.
 */
package com.tortetec.exam.teacher.SelectUser.View;

import android.content.Context;

import com.tortetec.exam.teacher.ui.adapter.SelectUserAdapterTest5;
import com.tortetec.exam.teacher.ui.adapter.StudentListAdapter;
import com.tortetec.exam.teacher.ui.bean.Node;

import java.util.List;

public interface SelectUserView {
    void backPreActivity(List<Node> selectBeans);

    void setFirstDataAdapter(SelectUserAdapterTest5 useradapter, StudentListAdapter adapter);

    void initPopSearch();

    void showToast(String toast);

    Context getCurrentContext();

    void startSelectAnim();

    void hideSelectAnim();

    void setViewVisible(int id, int visible);
}
