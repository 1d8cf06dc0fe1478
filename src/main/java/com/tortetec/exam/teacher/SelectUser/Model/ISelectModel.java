/*
 * Fetches pages of students or classes, filtered by a search name. Results arrive asynchronously
 * through the given callback rather than as return values.
 */
package com.tortetec.exam.teacher.SelectUser.Model;

import com.tortetec.exam.teacher.SelectUser.Callback.SelectClassCallback;
import com.tortetec.exam.teacher.SelectUser.Callback.SelectStudentCallback;
import com.tortetec.exam.teacher.ui.bean.Node;

public interface ISelectModel {
    void loadStudentData(Node cur, String searchName, String loadState, int pos, int pageNo, SelectStudentCallback callback);
    void loadClassData(String searchName, int pageNo, SelectClassCallback callback);

}
