/*
 * Response whose data is a list of CollectionDetail entries.
 */
package com.tortetec.exam_android.entity;

import java.util.List;

/**
 * 功能描述:收藏夹详情
 */

public class CollectionDetailVo extends ResultVo {
    public List<CollectionDetail> data;
}
