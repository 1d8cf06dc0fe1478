/*
 * Holds the table and column names for stored subjects, in a parent table and a child table. The
 * constants are strings only and are used as SQL identifiers by whatever code builds the queries.
 * Changing any value changes the name the code reads and writes, so it must match the existing
 * tables.
 */
package com.tortetec.exam.teacher.adapter.base;

public class SubjectDao {

    static final String TB_NAME = "subject";//母表
    static final String TB_NAME_CHILD = "subject_child";//子表
    static final String _ID = "_id";
    static final String ID = "Id";
    static final String NAME = "name";
    static final String PARENTID = "parentId";
    static final String TYPE = "type";
    static final String CHOICE = "choice";
    /**
     * This is the only public constant, so it is the only one visible outside this package.
     */
    public static final String ORDER = "orderNo";
    /**
     * The stored column name is the string value as spelled, chioceOrder, not the constant name.
     */
    static final String CHOICEORDER = "chioceOrder";
    static final String USERID = "userId";
    static final String ISGROUP = "isGroup";
    static final String QUESTIONMODELNAME = "questionModelName";
    static final String TESTID = "testId";
    static final String USERCHOICE= "userchoice";
}
