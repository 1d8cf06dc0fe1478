/*
 * Carries whether creating an activity succeeded; the getter's name is spelled getIsCteateSuccess.
 */
package com.rw.learning.platform.event;

/**
 * 创建活动成功事件
 * 
 */
public class CreateActiveEvent {

	private boolean isCreateSuccess;

	public CreateActiveEvent(boolean isCreateSuccess){
		this.isCreateSuccess = isCreateSuccess;
	}
	
	public boolean getIsCteateSuccess(){
		return isCreateSuccess;
	}

}
