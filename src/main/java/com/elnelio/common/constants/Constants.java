package com.elnelio.common.constants;

import com.obnerio.course.config.CourseConfig;

/**
 * Values the book screens share.
 */
public interface Constants {

    /** The isszjc flag of a book that is a digital textbook (Y/N, as the servers' other flags). */
    String IS_SZJC = "Y";

    String SOURCE_TYPE_TB = CourseConfig.SOURCE_TYPE_TB;
    String SOURCE_TYPE_SB = CourseConfig.SOURCE_TYPE_SB;
}
