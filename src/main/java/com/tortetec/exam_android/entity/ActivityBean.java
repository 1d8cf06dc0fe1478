/*
 * Serializable holder of an activity's name and its type name and value.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;

public class ActivityBean implements Serializable {
    public String activityName;
    public String activityTypeName;
    public String activityTypeValue;
}
