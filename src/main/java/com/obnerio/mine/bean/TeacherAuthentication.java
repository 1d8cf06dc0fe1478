package com.obnerio.mine.bean;

import com.elnelio.common.net.BaseResult;

/** The answer of teacherVerify (a submitted qualification request). */
public class TeacherAuthentication<T> extends BaseResult<T> {
}
