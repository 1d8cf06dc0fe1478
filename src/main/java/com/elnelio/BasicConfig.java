package com.elnelio;

import com.obnerio.course.config.CourseConfig;

/**
 * The reader's settings, under the name its callers import: those of
 * com.rw.learning.base.BasicConfig, and the textbook source type that CourseConfig names.
 */
public class BasicConfig extends com.rw.learning.base.BasicConfig {
    public static final String SOURCE_TYPE_TB = CourseConfig.SOURCE_TYPE_TB;
}
