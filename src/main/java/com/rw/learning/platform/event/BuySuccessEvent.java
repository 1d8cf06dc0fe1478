/*
 * Carries the position of a successful purchase as a fixed int.
 */
package com.rw.learning.platform.event;

/**
 * 购买成功事件
 * 
 */
public class BuySuccessEvent {

	private int position;

	public BuySuccessEvent(int position){
		this.position = position;
	}
	
	public int getPosition(){
		return position;
	}

}
