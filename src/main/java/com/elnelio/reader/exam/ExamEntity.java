package com.elnelio.reader.exam;

import java.util.List;

/**
 * Exam data that ExamUtil.examToQuestion turns into the pager's question list.
 */
public class ExamEntity {

	public String id;
	public List<QuestionsEntity> questionsList;

}
