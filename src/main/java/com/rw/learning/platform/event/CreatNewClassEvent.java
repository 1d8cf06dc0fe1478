/*
 * Carries whether creating a class succeeded, as a value fixed at construction.
 */
package com.rw.learning.platform.event;

/**
 * 创建班级成功事件
 * 
 */
public class CreatNewClassEvent {

	private boolean isCreatSuccess;

	public CreatNewClassEvent(boolean isCreatSuccess){
		this.isCreatSuccess = isCreatSuccess;
	}
	
	public boolean getIsCreatSuccess(){
		return isCreatSuccess;
	}

}
