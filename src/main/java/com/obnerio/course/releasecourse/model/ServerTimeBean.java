package com.obnerio.course.releasecourse.model;

/**
 * The exam server's clock: {"data":{"serverDate":epoch milliseconds}}.
 */
public class ServerTimeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long serverDate;

        public long getServerDate() {
            return serverDate;
        }
    }
}
