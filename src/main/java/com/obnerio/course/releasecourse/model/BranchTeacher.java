package com.obnerio.course.releasecourse.model;

/** A teacher of the user's school: the one the learning platform reads. */
public class BranchTeacher extends com.rw.learning.platform.model.BranchTeacher {
}
