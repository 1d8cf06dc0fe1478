/*
 * Holds a class activity's sign-in figures and its student list. The figures are the total and
 * signed-in user counts, the rate and the status. DataBean orders students by whether their status
 * text equals the signed-in label. Sorting the list therefore puts those not yet signed in first.
 */
package com.rw.learning.platform.model;

import java.util.List;

/**
 * The sign-in list of a class activity.
 */
public class ActivitySign {
    private String result;
    private String keyWord;
    private String signStatus;
    /**
     * Counts arrive as ints while signRate stays as the text given.
     */
    private int allUser;
    private int signUser;
    private String signRate;
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public int getAllUser() {
        return allUser;
    }

    public int getSignUser() {
        return signUser;
    }

    public String getSignRate() {
        return signRate;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** One student of the sign-in; the list shows who has not signed in before who has. */
    public static class DataBean implements Comparable<DataBean> {
        /**
         * Only this exact status text counts as signed in; any other text, null included, counts
         * as not signed.
         */
        private static final String SIGNED = "已签到";
        private String username;
        private String realname;
        private String statusshow;

        public String getUsername() {
            return username;
        }

        public String getRealname() {
            return realname;
        }

        public String getStatusshow() {
            return statusshow;
        }

        @Override
        public int compareTo(DataBean other) {
            // Boolean.compare puts false before true, so statuses [signed, other, signed] sort to
            // [other, signed, signed]. A stable sort such as Collections.sort keeps the original
            // order inside each group. Calling equals on the constant keeps a null statusshow from
            // throwing.
            return Boolean.compare(SIGNED.equals(statusshow), SIGNED.equals(other.statusshow));
        }
    }
}
