/*
 * Delivers a student page along with the tree node, position, class id and load state that asked
 * for it.
 */
package com.tortetec.exam.teacher.SelectUser.Callback;

import com.tortetec.exam.teacher.entity.Student;
import com.tortetec.exam.teacher.ui.bean.Node;
import com.tortetec.exam.teacher.vo.ResultVo;

/**
 * 回调:查找学生
 */
public interface SelectStudentCallback {
    void setStudentAdapter(Node cur, int pos, String clzzId, ResultVo<Student> vo, String loadState);
}
