package com.elnelio.reader.question;

public interface ViewItem {

	public void setItemBean(QuestionItemBean qibi);
	public QuestionItemBean getItemBean();
	public String setSelectAndReturnAnswer(boolean isSelect);
}
