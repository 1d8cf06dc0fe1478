package com.tortetec.exam.teacher.entity;

import com.tortetec.exam.teacher.vo.ResultVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 预览练习题
 */
public class PractiseDetailVo extends ResultVo {
    /**
     * Starts as an empty list, so it is non-null unless null is assigned.
     */
    public List<PractiseBean> data = new ArrayList<>();
}
