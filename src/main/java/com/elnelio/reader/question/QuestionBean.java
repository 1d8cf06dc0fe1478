package com.elnelio.reader.question;

import java.util.ArrayList;

public class QuestionBean {

	public int type = 0;
	public String question;
	public String questionId;
	public String rightAnswerId;
	public String selectAnswer = "";
	public ArrayList<String> answers = new ArrayList<String>();

	public ArrayList<QuestionItemBean> items;
	public boolean isSelect;
	public boolean isMultiple;
	
	
}
