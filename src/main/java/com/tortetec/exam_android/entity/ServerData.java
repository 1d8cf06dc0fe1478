/*
 * Holds a server date as a long together with a submission count.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;

public class ServerData implements Serializable {

    public long serverDate;
    public int submitNum;

}
