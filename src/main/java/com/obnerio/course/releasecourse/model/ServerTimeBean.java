/*
 * Holds the exam server's clock reply, so time can be judged by the server rather than the device.
 */
package com.obnerio.course.releasecourse.model;

/**
 * The exam server's clock: {"result":1,"data":{"serverDate":epoch milliseconds,"submitNum":n}}.
 */
public class ServerTimeBean {
    private int result;
    /**
     * data is null when the reply has no data object, so callers check it before reading the date.
     */
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The value is held as a long, because epoch milliseconds overflow an int.
         */
        private long serverDate;
        private int submitNum;

        public long getServerDate() {
            return serverDate;
        }

        public int getSubmitNum() {
            return submitNum;
        }
    }
}
