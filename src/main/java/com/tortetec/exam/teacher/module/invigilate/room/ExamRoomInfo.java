/*
 * Plain data holder for an exam room response. It carries counts per answer state plus one page of
 * student records with paging flags. Fields are public and set directly, with no checks.
 */
package com.tortetec.exam.teacher.module.invigilate.room;

import java.util.List;

public class ExamRoomInfo {
    public Statistics statistics;
    public PageData pageData;

    public static class Statistics{
        public int answerEndNum;
        public int answeringNum;
        public int noAnswerNum;
        public int cutScreenNum;
    }

    public static class PageData {
        public int count;
        public int pageNo;
        public int pageSize;
        /**
         * The page's student records, which Candidate wraps; null until set.
         */
        public List<RemoteStudent> list;
        public boolean firstPage;
        public boolean lastPage;
    }

    public static class RemoteStudent {
        public String id;
        public String name;
        public String loginName;
        /** 作答状态 */
        public int answerStatus;
        /** 是否切屏 0 不在切屏 1 在切屏 */
        public int cutScreenStatus;
    }
}
