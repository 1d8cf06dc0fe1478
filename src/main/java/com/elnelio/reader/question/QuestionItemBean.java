package com.elnelio.reader.question;

public class QuestionItemBean {

	public String id;
	public String desc;
	public String file;
	public String type;
	public boolean isSelect;

}
