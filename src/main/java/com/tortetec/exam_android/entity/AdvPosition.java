/*
 * Serializable advertisement slot with its size, key, class and in-use flag, plus the AdvList
 * items placed in it.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;
import java.util.List;

public class AdvPosition implements Serializable {
    public int apHeight;
    public String apId;
    public String apIntro;
    public String apKey;
    public String apName;
    public int apWidth;
    public int isUse;
    public String apClass;
    public List<AdvList> advList;
}
