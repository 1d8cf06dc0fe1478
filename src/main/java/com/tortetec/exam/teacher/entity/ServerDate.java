/*
 * Holds a server date as a long. TimeVo.Time instead carries serverDate as a String.
 */
package com.tortetec.exam.teacher.entity;

import java.io.Serializable;

public class ServerDate implements Serializable {

    private long serverDate;

    public long getServerDate() {
        return serverDate;
    }

    public void setServerDate(long serverDate) {
        this.serverDate = serverDate;
    }
}
