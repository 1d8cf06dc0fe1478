package com.elnelio.reader.sharenote;

public class ShareUser {

	public String userName;
	public String realName;
	
}
