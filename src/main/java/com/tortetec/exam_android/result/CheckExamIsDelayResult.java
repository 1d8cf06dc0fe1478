/*
 * Holds a result built on BaseResult whose data says whether the exam is delayed, when the last
 * delay ends and the current time sent with it.
 */
package com.tortetec.exam_android.result;

import java.io.Serializable;

public class CheckExamIsDelayResult extends BaseResult implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Both this class and its outer class implement Serializable, so the whole result can be
     * serialized. The times are plain long values that are neither converted nor compared here.
     */
    public static class DataBean implements Serializable {

        private boolean isDelay;
        private long lastDelayEndTime;
        private long nowDate;

        public boolean isIsDelay() {
            return isDelay;
        }

        public void setIsDelay(boolean isDelay) {
            this.isDelay = isDelay;
        }

        public long getLastDelayEndTime() {
            return lastDelayEndTime;
        }

        public void setLastDelayEndTime(long lastDelayEndTime) {
            this.lastDelayEndTime = lastDelayEndTime;
        }

        public long getNowDate() {
            return nowDate;
        }

        public void setNowDate(long nowDate) {
            this.nowDate = nowDate;
        }
    }
}
