/*
 * Carries whether the course is inside a group, together with a target View.
 */
package com.rw.learning.platform.event;

import android.view.View;

/**
 * 调整课程顺序
 * 
 */
public class SortCourseEvent {

	private boolean isInGroup;
	/**
	 * Holds the View reference itself, so the event keeps that view reachable for as long as the
	 * event exists.
	 */
	private View targetView;

	public SortCourseEvent(boolean isInGroup ,View targetView){
		this.isInGroup = isInGroup;
		this.targetView = targetView;
	}
	
	public boolean isInGroup(){
		return isInGroup;
	}

	public View getTargetView(){
		return targetView;
	}

}
