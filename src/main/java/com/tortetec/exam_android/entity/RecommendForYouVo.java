/*
 * Carries a response whose data is a list of GoodsDetails.
 */
package com.tortetec.exam_android.entity;

import java.util.List;

public class RecommendForYouVo extends ResultVo {

    public List<GoodsDetails> data;
}
