/*
 * Serializable advertisement item from AdvPosition.advList; its start and end dates arrive both as
 * long values and as preformatted strings.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;

public class AdvList implements Serializable {
    public String advId;
    public String advTitle;
    public String advUrl;
    public long endDate;
    public String endDateStr;
    public String resUrl;
    public int sort;
    public String startDateStr;
    public long startDate;
    public String apId;
    public String endtDateStr;
}
