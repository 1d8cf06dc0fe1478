/*
 * Holds one sharing user; userName is sent as shared_userName to fetch that user's notes.
 */
package com.rw.learning.zengzhi.reader.sharenote;

public class ShareUser {

	public String userName;
	public String realName;
	
}
