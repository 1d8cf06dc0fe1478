/*
 * Carries whether creating a course succeeded, together with the course name passed in; both
 * values are fixed once the object is built.
 */
package com.rw.learning.platform.event;

/**
 * 创建课程成功事件
 * 
 */
public class CreatNewCourseEvent {

	private boolean isCreatSuccess;
	private String courseName;

	public CreatNewCourseEvent(boolean isCreatSuccess , String name){
		this.isCreatSuccess = isCreatSuccess;
		this.courseName = name;
	}
	
	public boolean getIsCreatSuccess(){
		return isCreatSuccess;
	}
	
	public String getCourseName(){
		return courseName;
	}

}
