/*
 * Book id with a rank time; compareTo sorts the larger rankTime first.
 */
package com.rw.learning.zengzhi.main;

public class RankBean implements Comparable<RankBean> {
    public String bookId;
    public long rankTime;
    @Override
    public int compareTo(RankBean thatBean) {
        return Long.compare(thatBean.rankTime, rankTime);
    }
}
