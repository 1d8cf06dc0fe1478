/*
 * Holds a server date as a string.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;

public class Time implements Serializable {

    public String serverDate;

}
