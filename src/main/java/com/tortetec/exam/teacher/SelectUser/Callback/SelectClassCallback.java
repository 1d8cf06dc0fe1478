/*
 * Delivers a loaded or failed class page from the model to its listener.
 */
package com.tortetec.exam.teacher.SelectUser.Callback;

import com.tortetec.exam.teacher.entity.Classes;
import com.tortetec.exam.teacher.vo.ResultVo;

/**
 * 回调:查找班级
 */
public interface SelectClassCallback {
    void setClassAdapter(ResultVo<Classes> vo);
}
