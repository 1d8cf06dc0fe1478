/*
 * Carries a CoursewareBean together with a list position.
 */
package com.rw.learning.platform.event;

import com.rw.learning.platform.model.CoursewareBean;

/**
 * 发布课件资源事件
 * 
 */
public class ReleaseResourseEvent {
	private CoursewareBean coursewareBean;
	/**
	 * Public with no getter, so receivers read position directly, and either side can change it
	 * after posting.
	 */
	public int position;

	public ReleaseResourseEvent(CoursewareBean coursewareBean ,int position){
		this.coursewareBean = coursewareBean;
		this.position = position;
	}
	
	public CoursewareBean getData(){
		return this.coursewareBean;
	}
}
