/*
 * A serializable answer option filled from XML by ExamUtil.parseOption; type holds one of the
 * OPTION_* strings and defaults to text.
 */
package com.rw.learning.zengzhi.reader.exam;

import java.io.Serializable;

public class Option implements Serializable {

    public static String OPTION_TEXT = "text";
    public static String OPTION_IMAGE = "image";
    public static String OPTION_VIDEO = "video";
    public static String OPTION_AUDIO = "audio";

    public String id;
    public String type = OPTION_TEXT;
    public String desc;
    public String path;

    public boolean isSelect;

}
