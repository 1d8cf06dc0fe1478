/*
 * Nests the clock in data.serverDate, a long; read it as getData().getServerDate(), after checking
 * that getData() is not null.
 */
package com.rw.learning.platform.model;

/**
 * The server's clock (epoch milliseconds).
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
