package com.rw.learning.platform.model;

import com.rw.learning.network.mode.BaseResult;

/**
 * The answer to a teacher verification request.
 */
public class TeacherAuthentication<T> extends BaseResult<T> {
}
