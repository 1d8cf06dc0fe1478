/*
 * Carries a selected or cleared state together with a course item id string.
 */
package com.rw.learning.platform.event;

/**
 * 课程分组选择事件
 * 
 */
public class GroupEvent {

	private boolean isSelect = false;
	private String courseItemID;

	public GroupEvent(boolean isSelect ,String courseItemID){
		this.isSelect = isSelect;
		this.courseItemID = courseItemID;
	}
	
	public boolean isSelect(){
		return isSelect;
	}

	public String getCourseItemID() {
		return courseItemID;
	}
}
