/*
 * Carries the position of a course to delete as a fixed int.
 */
package com.rw.learning.platform.event;

/**
 * 删除课程事件
 * 
 */
public class DeleteCourseEvent {

	private int position;

	public DeleteCourseEvent(int position){
		this.position = position;
	}
	
	public int getPosition(){
		return position;
	}

}
