/*
 * Carries the CoursewareBean whose PPT content was unzipped.
 */
package com.rw.learning.platform.event;

import com.rw.learning.platform.model.CoursewareBean;

/**
 * PPT解压成功事件
 * 
 */
public class PptUnzipSuccessEvent {
	private CoursewareBean coursewareBean;

	public PptUnzipSuccessEvent(CoursewareBean coursewareBean){
		this.coursewareBean = coursewareBean;
	}
	
	public CoursewareBean getCoursewareBean(){
		return coursewareBean;
	}
}
