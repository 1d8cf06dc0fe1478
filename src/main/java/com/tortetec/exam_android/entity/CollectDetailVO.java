/*
 * Response whose data is a single QuestionDetail.
 */
package com.tortetec.exam_android.entity;

/**
 * 功能描述:收藏夹详情
 */

public class CollectDetailVO extends ResultVo {
    public QuestionDetail data;
}
