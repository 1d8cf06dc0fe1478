/*
 * A paged response whose data carries a server date string.
 */
package com.tortetec.exam.teacher.entity;

import java.io.Serializable;

public class TimeVo implements Serializable {


    public String token;
    public int result;
    public String msg;
    public int count;
    public int pageNo;
    public int pageSize;
    public Time data;
    public int frequencyNum;


    /**
     * For example, pageNo 2 with pageSize 10 and count 25 gives 20 < 25, so this returns true. At
     * pageNo 3 it gives 30, so false.
     */
    public boolean isHasNextPage() {
        return pageNo * pageSize < count;
    }

    public class Time implements Serializable {

        public String serverDate;
    }
}
