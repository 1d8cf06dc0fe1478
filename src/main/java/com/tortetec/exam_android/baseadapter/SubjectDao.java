/*
 * Holds the table and column names used with the "subject" table, matching the columns of
 * SqliteHelper's CREATE_TABLE_SQL. It has the same columns as IncrementDao, plus STATE.
 */
package com.tortetec.exam_android.baseadapter;

import java.io.Serializable;

public class SubjectDao implements Serializable {

    /**
     * 表名
     */
    static final String TB_NAME = "subject";

    /**
     * 子表
     */
    static final String TB_NAME_CHILD = "subject_child";

    /**
     * Id
     */
    static final String _ID = "_id";

    /**
     * testId
     */
    static final String TESTID = "testId";


    /**
     *父id
     */
    static final String PARENTID = "parentId";

    /**
     *id
     */
    static final String ID = "Id";
    /**
     *name
     */
    static final String NAME = "name";
    /**
     *题型
     */
    static final String QUESTIONMODELNAME = "questionModelName";
    static final String TYPE = "type";
    static final String CHOICE = "choice";
    /**
     * The misspelled value must stay as it is to match the created column.
     */
    static final String CHOICEORDER = "chioceOrder";
    static final String ISGROUP = "isGroup";
    /**
     * This is the only public constant, so it is the only one usable outside the package.
     */
    public static final String ORDER = "orderNo";
    static final String USERCHOICE = "userchoice";
    static final String USERID = "userId";
    static final String ANSWER = "questionAnswer";
    static final String ANALYSIS = "questionAsalysis";
    static final String ANSWERALLCHOICE = "answerAllChoice";

    static final String LASTANSWER = "lastAnswer";

    /**
     * Only the subject table has this column; the increment table was created without it.
     */
    static final String STATE = "state";

}
