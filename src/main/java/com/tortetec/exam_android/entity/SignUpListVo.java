/*
 * Gson-filled answer listing exams open for sign-up: data carries a count and the exams, each with
 * its id, name, type, sign-up window, this student's status and remarks.
 */
package com.tortetec.exam_android.entity;

import com.tortetec.exam_android.result.BaseResult;

import java.util.List;

/**
 * One page of the exams a student may sign up for.
 */
public class SignUpListVo extends BaseResult {
    /**
     * Public fields, unlike Exam's getters, so callers read data.count and data.signupExamList
     * directly; they are null or 0 when the JSON lacks them.
     */
    public Data data;

    public static class Data {
        public int count;
        public List<Exam> signupExamList;

        public static class Exam {
            private String id;
            private String name;
            private int examType;
            /**
             * The sign-up window arrives as strings; nothing here parses or compares them.
             */
            private String signupStartTime;
            private String signupEndTime;
            /** 0 not signed up, 1 signed up. */
            private int studentStatus;
            private String signupMemberId;
            private String remarks;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getExamType() {
                return examType;
            }

            public String getSignupStartTime() {
                return signupStartTime;
            }

            public String getSignupEndTime() {
                return signupEndTime;
            }

            public int getStudentStatus() {
                return studentStatus;
            }

            public String getSignupMemberId() {
                return signupMemberId;
            }

            public String getRemarks() {
                return remarks;
            }
        }
    }
}
