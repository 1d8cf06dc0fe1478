/*
 * Carries the position of a resource to delete as a fixed int.
 */
package com.rw.learning.platform.event;

/**
 * 删除资源事件
 * 
 */
public class DeleteResourceEvent {

	private int position;

	public DeleteResourceEvent(int position){
		this.position = position;
	}
	
	public int getPosition(){
		return position;
	}

}
