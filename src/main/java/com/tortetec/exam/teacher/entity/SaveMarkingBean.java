/*
 * Holds one int, examTaskMarkingNumber.
 */
package com.tortetec.exam.teacher.entity;

import java.io.Serializable;

public class SaveMarkingBean implements Serializable {

    public int examTaskMarkingNumber;
}
