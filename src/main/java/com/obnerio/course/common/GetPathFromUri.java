package com.obnerio.course.common;

/** The course screens' name for the platform's picked-picture path lookup. */
public class GetPathFromUri extends com.rw.learning.utils.GetPathFromUri {
}
