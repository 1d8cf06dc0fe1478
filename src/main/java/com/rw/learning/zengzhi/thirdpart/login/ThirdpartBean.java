/*
 * Holds one reply's success flag, message, status string and user data.
 */
package com.rw.learning.zengzhi.thirdpart.login;

import com.rw.learning.zengzhi.login.UserBean;

public class ThirdpartBean {
	public boolean Success;
	public String Message;
	public String _Status;
	public UserBean UserData;
}
