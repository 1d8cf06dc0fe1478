/*
 * Holds one public paperId string.
 */
package com.tortetec.exam.teacher.entity;

public class SuccessBean {

    public String paperId;
}
