/*
 * Carries a task's left time as data, together with end time, current time, examStudentId and a
 * type code.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;

public class TaskLeftTimeResultVO extends ResultVo {


    /**
     * Has the same value as the stopped code listed beside Data.type.
     */
    public static final int TYPE_STOPPED_MANUAL = 1;//主动交卷

    public Data data;

    public static class Data implements Serializable {
        public long leftTime; /**单位 ：秒*/
        public long endTime;
        public long now;
        public String examStudentId;
        public int type;//0 answering 1 stopped 2 answered
    }
}
