/*
 * Sets out the storage operations for questions and user answers, with nearly every call keyed by
 * a test id. Many operations come in pairs: a plain form and an "Increment" form with matching
 * parameters. Sets of subject and increment table columns elsewhere are shaped this way too. Bulk
 * inserts come in three forms that differ in how they report completion and errors.
 */
package com.tortetec.exam_android.baseadapter;

import com.tortetec.exam_android.entity.OrderList;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.increment.listener.IncrementInsertListener;
import com.tortetec.exam_android.listener.ExamInsertListener;

import java.util.List;
import java.util.Map;

public interface Dao {

	boolean isEmpty(String testId);

	/**
	 * Reports failure only by throwing; there is no callback.
	 */
	void insert(List<Subject> questionList, String testId) throws Exception;

	/**
	 * Declares no checked exception, so results and failures must come through the listener. It
	 * also takes a userId, which the other inserts do not.
	 */
	void insertIncrement(List<Subject> questionList, String testId, IncrementInsertListener incrementInsertListener, String userId);

	/**
	 * Has both a listener and a checked exception, so callers must handle both paths.
	 */
	void insertExamData(List<Subject> questionList, String testId, ExamInsertListener examInsertListener) throws Exception;

	void delete(String testId);

	List<Subject> findAll(String testId);

	List<Subject> findIncrementAll(String testId);

	List<Subject> incrementFindAll(String testId);

	List<Subject> noCompleted(String testId);

	List<String> completed(String testId);

	List<String> completed2(String testId);

	int hadCompleted(String testId);

	int hadIncrementCompleted(String testId);

	List<String> completedExam(String testId);

	void updateChoiceById(String testId, String userChoice);

	void updateIncrementChoiceById(String testId, String userchoice);

	String findTestById(String testId, String id);

	String findTestByParentId(String testId, String parentId);

	String findIncrementTestById(String testId, String id);

	List<Subject> allTest(String testId);

	List<Subject> allIncrementTest(String testId);

	List<String> toServerByNum(String testId, int startNum);

	List<Boolean> getRightAnswerNum(String testId);

	String getChildAnswer(String testId, String parentId);

	String getIncrementChildAnswer(String testId, String parentId);

	int testCount(String testId);

	int lastAnaserSubjectWrong(String testId);

	int lastAnaserSubject(String testId);

	int lastAnaserIncrementSubject(String testId);

	void upDataState(String testId, String state);

	boolean findLastChoice(String testId);

	boolean findPaperById(String testId);

	boolean findIncrementPaperById(String testId);

	void updateLastChoice(String testId);

	String getAnswerByChildId(String testId, String ChildId);

	List<Boolean> allChildTest(String testId);

	/**
	 * Takes no test id, unlike nearly every other method, so it works across all stored tests.
	 */
	List<Map<String, List<String>>> aySncAllChoice();

    void updateAnswerAllChoiceById(String testId,String questionId, String answerAllChoice);


	int getChildNumByParentId(String testId, String parentId);

    boolean childIsNotAnswer(String testId, String parentId);

    void deleteAllChoice(String testId);

	/**
	 * The column to write is passed in as a string, together with the row's test id and parentId.
	 */
	void updateById(String testId, String parentId,String field, String userChoice);


    void updateIncrementById(String testId, String parentId,String field, String userChoice);

	void updateOrdrNo(String testId, List<OrderList> orderList);


    int getOrderNoByParentId(String testId, String parentId);

    List<Integer> noAllCompleted(String testId);
}
