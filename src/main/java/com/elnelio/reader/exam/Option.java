/*
 * Holds one answer option parsed by ExamUtil.parseOption, with a selection flag that the parser
 * never sets.
 */
package com.elnelio.reader.exam;

import java.io.Serializable;

public class Option implements Serializable{
	public String id;
	public String type;
	public String desc;
	public String path;
	
	public boolean isSelect;
	
	public static String OPTION_TEXT="text";
	public static String OPTION_AUDIO="audio";
	public static String OPTION_IMAGE="image";
	public static String OPTION_VIDEO="video";

	
	/**
	 * Options lacking a type element stay text.
	 */
	public Option(){
		type = OPTION_TEXT;
	}
	
}
