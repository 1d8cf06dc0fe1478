/*
 * Carries whether sign-out happened, as a flag fixed at construction.
 */
package com.rw.learning.platform.event;

/**
 * 注销成功事件
 * 
 */
public class SignOutEvent {

	private boolean isSignOut;

	public SignOutEvent(boolean isSignOut){
		this.isSignOut = isSignOut;
	}
	
	public boolean getSignOut(){
		return isSignOut;
	}

}
