/*
 * Stores exam questions and one user's answers in two local SQLite tables, and reads them back as
 * lists of Subject with sub-questions nested under their parents. Rows in the "subject" table are
 * keyed by the userId field and rows in the "increment" table by the userName field, both written
 * into the userId column. The insert methods flatten each top-level Subject and its questionList
 * children into rows: children carry parentId, and every row gets an orderNo. The find and all
 * methods rebuild the two-level list with one query for top-level rows and a second IN query for
 * the children of rows whose isGroup is 2, decoding stored options through dealChoice. Other
 * methods record answers in userchoice, answer histories in answerAllChoice and a snapshot in
 * lastAnswer, and count or locate questions by whether userchoice is null. Each method that
 * touches the database opens it through DataHelper.getInstance().openDatabase() and releases it
 * with closeDatabase() before returning.
 */
package com.tortetec.exam_android.baseadapter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tortetec.exam_android.common.Constants;
import com.tortetec.exam_android.entity.OrderList;
import com.tortetec.exam_android.entity.StuAnswers;
import com.tortetec.exam_android.entity.StudentAnswerList;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.increment.listener.IncrementInsertListener;
import com.tortetec.exam_android.listener.ExamInsertListener;
import com.tortetec.exam_android.utils.GsonUtil;
import com.tortetec.exam_android.utils.ListUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements Dao without holding a connection between calls, so every method is self-contained: it
 * opens the shared database, runs its statements, closes its cursors and releases the database
 * before returning.
 */
public class SubjectService implements Dao {

    /**
     * Read once when the instance is built and used as the key for every subject-table query and
     * insert, so this instance keeps the value it saw at construction even if Constants later
     * returns another one.
     */
    private String userId = Constants.getUserId();
    /**
     * Read once at construction like userId. This is the value written to and matched against the
     * userId column of the increment table, so increment rows are keyed by it rather than by the
     * userId field.
     */
    private String userName = Constants.getUserName();


    //对试题的操作
    @Override
    public void insert(List<Subject> subjects, String testId) throws Exception {
        // Nothing is written if the paper is already stored: the probe query looks for any row of
        // this user and testId, and only an empty result leads to the transactional insert. Each
        // top-level Subject becomes one row with orderNo i + 1, and each of its questionList
        // children becomes a row with parentId set to the parent's id and orderNo i + 2 + j. For
        // example, the third top-level item (i = 2) gets orderNo 3 and its first two children get
        // 4 and 5.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        // The two values fill the ? markers in order, so userId and testId reach SQLite as bound
        // parameters rather than being spliced into the SQL text.
        String[] args = {userId, testId};

        Cursor cursor;
        // Both branches run the same query with the same arguments. The instrumented call through
        // NBSSQLiteInstrumentation is used whenever db is a SQLiteDatabase instance, and every
        // database call in this class repeats this two-branch shape.
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from subject where userId=? and testId=?", args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, "select * from subject where userId=? and testId=?", args);
        }
        //一旦有了插入记录
        if (cursor.getCount() > 0) {
            // Rows already exist for this paper, so nothing is inserted. The connection is still
            // released here so that each openDatabase call is matched by a closeDatabase call on
            // this path too.
            cursor.close();
            DataHelper.getInstance().closeDatabase();
        } else {
            // The probe cursor is closed before the transaction starts, because only its row count
            // was needed.
            cursor.close();
            //开启事务
            db.beginTransaction();
            // The whole paper is written inside one transaction, so all of its rows become visible
            // together when the transaction commits after the loop.
            for (int i = 0; i < subjects.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("userId", userId);
                values.put("testId", testId);
                // Id holds the question's own id. Together with userId and testId, it is the key
                // that updateById, updateOrdrNo and the lookups by Id match on.
                values.put("Id", subjects.get(i).id);
                values.put("name", subjects.get(i).name);
                values.put("questionModelName", subjects.get(i).questionModelName);
                values.put("type", subjects.get(i).type);
                // isGroup is copied as given. The readers treat rows where it equals 2 as parents
                // whose children they load, and the count queries leave those rows out.
                values.put("isGroup", subjects.get(i).isGroup);
                //插入使用的试卷的顺序
                values.put("orderNo", i + 1);
                // New rows start in state "0". upDataState later fills userchoice only on rows
                // still in that state and moves them to "1".
                values.put("state", "0");

                // The options are stored as one string produced by GsonUtil.ser, and dealChoice
                // later parses that column as a JSON array, so the two formats must stay
                // compatible. When ListUtils.isEmpty reports the list empty, the column stays
                // unset, and dealChoice reads a NULL choice as an empty list.
                if (!ListUtils.isEmpty(subjects.get(i).choiceList)) {
                    values.put("choice", GsonUtil.ser(subjects.get(i).choiceList));
                }
                if (subjects.get(i).answer != null) {
                    values.put("questionAnswer", subjects.get(i).answer);
                }
                // The explanation goes into the column spelled questionAsalysis. incrementFindAll
                // reads that same spelling back into answerResolve.
                if (subjects.get(i).answerResolve != null) {
                    values.put("questionAsalysis", subjects.get(i).answerResolve);
                }
                // Children are inserted before their parent row. Readers that sort by orderNo are
                // unaffected by this, but lastAnaserSubject and allChildTest read rows without an
                // ORDER BY.
                if (!ListUtils.isEmpty(subjects.get(i).questionList)) {
                    List<Subject> inSubjects = subjects.get(i).questionList;
                    for (int j = 0; j < inSubjects.size(); j++) {
                        ContentValues values2 = new ContentValues();
                        values2.put("userId", userId);
                        values2.put("testId", testId);
                        // parentId links the child to its group row. findAll and its variants
                        // select top-level rows with parentId is null and fetch the children by
                        // this value.
                        values2.put("parentId", subjects.get(i).id);
                        values2.put("Id", inSubjects.get(j).id);
                        values2.put("name", inSubjects.get(j).name);
                        values2.put("questionModelName", inSubjects.get(j).questionModelName);
                        values2.put("type", inSubjects.get(j).type);
                        values2.put("isGroup", inSubjects.get(j).isGroup);
                        values2.put("orderNo", i + 2 + j);


                        values2.put("state", "0");
                        if (!ListUtils.isEmpty(inSubjects.get(j).choiceList)) {
                            values2.put("choice", GsonUtil.ser(inSubjects.get(j).choiceList));
                        }
                        //插入子试题答案
                        if (inSubjects.get(j).answer != null) {
                            values2.put("questionAnswer", inSubjects.get(j).answer);
                        }
                        if (inSubjects.get(j).answerResolve != null) {
                            values2.put("questionAsalysis", inSubjects.get(j).answerResolve);
                        }

                        if (!(db instanceof SQLiteDatabase)) {
                            db.insert("subject", null, values2);
                        } else {
                            NBSSQLiteInstrumentation.insert(db, "subject", null, values2);
                        }
                    }
                }
                if (!(db instanceof SQLiteDatabase)) {
                    db.insert("subject", null, values);
                } else {
                    NBSSQLiteInstrumentation.insert(db, "subject", null, values);
                }
            }
            // This is the commit point. SQLiteDatabase.insert reports a failed row by returning -1
            // rather than throwing, so such a row does not prevent the commit.
            db.setTransactionSuccessful();
            // endTransaction after setTransactionSuccessful commits the rows, and only after that
            // is the connection released.
            db.endTransaction();
            DataHelper.getInstance().closeDatabase();
        }
    }

    //根据id更新答案
    @Override
    public void updateById(String testId, String id, String userchoice, String type) {
        // Overwrites userchoice and type on the one subject row that matches this user, paper and
        // question Id. The match ignores parentId, so top-level and child questions are updated
        // the same way. If no row matches, the update changes nothing and raises no error.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("userchoice", userchoice);
        values.put("type", type);
        String[] args = {userId, testId, id};
        if (!(db instanceof SQLiteDatabase)) {
            db.update("subject", values, "userId=? and testId=? and Id=?", args);
        } else {
            NBSSQLiteInstrumentation.update(db, "subject", values, "userId=? and testId=? and Id=?", args);
        }
        DataHelper.getInstance().closeDatabase();
    }

    //根据id更新答案
    @Override
    public void updateIncrementById(String testId, String id, String userchoice, String type) {
        // Performs the same write as updateById, but against the increment table, where the userId
        // column holds userName.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("userchoice", userchoice);
        values.put("type", type);
        String[] args = {userName, testId, id};
        if (!(db instanceof SQLiteDatabase)) {
            db.update("increment", values, "userId=? and testId=? and Id=?", args);
        } else {
            NBSSQLiteInstrumentation.update(db, "increment", values, "userId=? and testId=? and Id=?", args);
        }
        DataHelper.getInstance().closeDatabase();
    }

    //清除该试卷所有已选的答案
    @Override
    public void updateChoiceById(String testId, String id) {
        // Sets userchoice back to NULL on every answered row of this paper. After this,
        // hadCompleted, completed and the other userchoice filters treat every question as
        // unanswered again. Both arguments are bound, so testId is not spliced into the SQL.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String sql = "update subject set userchoice = null where userId= ? and testId= ? and userchoice is not null";
        Object[] bindArgs = {userId, testId};
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql, bindArgs);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql, bindArgs);
        }
        DataHelper.getInstance().closeDatabase();
    }

    //更新该试卷所有题的答案
    @Override
    public void updateIncrementChoiceById(String testId, String id) {
        // Writes the id argument into userchoice on every increment row of this paper in one
        // statement; rows are not told apart by Id.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("userchoice", id);
        String[] args = {userName, testId};
        if (!(db instanceof SQLiteDatabase)) {
            db.update("increment", values, "userId=? and testId=?", args);
        } else {
            NBSSQLiteInstrumentation.update(db, "increment", values, "userId=? and testId=?", args);
        }
        DataHelper.getInstance().closeDatabase();
    }

    /**
     * Applies a new ordering: for each OrderList entry, the subject row with that id gets the new
     * orderNo. When choiceOrder is non-empty it is written to chioceOrder, which dealChoice uses
     * to reorder the options on read. Children listed in questionList are updated the same way,
     * before their parent. All updates share one transaction that always commits, and an entry
     * whose id matches no row simply updates nothing.
     */
    @Override
    public void updateOrdrNo(String testId, List<OrderList> subjects) {
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        db.beginTransaction();
        for (int i = 0; i < subjects.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("orderNo", subjects.get(i).order);
            // An empty choiceOrder leaves any previously stored chioceOrder in place rather than
            // clearing it, because the key is left out of the ContentValues.
            if (!TextUtils.isEmpty(subjects.get(i).choiceOrder))
                values.put("chioceOrder", subjects.get(i).choiceOrder);
            // hasChild decides whether questionList is walked. Each child update matches on the
            // child's own id, so the parent row is touched only by the update after this block.
            if (subjects.get(i).hasChild()) {
                List<OrderList.QuestionListEntity> inSubjects = subjects.get(i).questionList;
                for (int j = 0; j < inSubjects.size(); j++) {
                    ContentValues values2 = new ContentValues();
                    values2.put("orderNo", inSubjects.get(j).order);
                    if (!TextUtils.isEmpty(inSubjects.get(j).choiceOrder))
                        values2.put("chioceOrder", inSubjects.get(j).choiceOrder);

                    String[] args2 = {userId, testId, inSubjects.get(j).id};
                    if (!(db instanceof SQLiteDatabase)) {
                        db.update("subject", values2, "userId=? and testId=? and Id=?", args2);
                    } else {
                        NBSSQLiteInstrumentation.update(db, "subject", values2, "userId=? and testId=? and Id=?", args2);
                    }
                }
            }
            String[] args = {userId, testId, subjects.get(i).id};
            if (!(db instanceof SQLiteDatabase)) {
                db.update("subject", values, "userId=? and testId=? and Id=?", args);
            } else {
                NBSSQLiteInstrumentation.update(db, "subject", values, "userId=? and testId=? and Id=?", args);
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        DataHelper.getInstance().closeDatabase();

    }

    //插入增量试卷的题目
    @Override
    public void insertIncrement(List<Subject> subjects, String testId, final IncrementInsertListener listener, final String fileBasePath) {

        // Writes a paper into the increment table, keyed by userName. Unlike insert, it does not
        // probe for existing rows first, so calling it twice for the same testId stores a second
        // set of rows.
        final SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        //开启事务
        db.beginTransactionWithListener(new SQLiteTransactionListener() {
            @Override
            public void onBegin() {

            }

            // onCommit runs only when setTransactionSuccessful was reached before endTransaction.
            // The listener then receives the testId and fileBasePath passed to this method.
            @Override
            public void onCommit() {
                if (listener != null) {
                    listener.insertSuccess(testId, fileBasePath);
                }
            }

            // onRollback runs when endTransaction is reached without setTransactionSuccessful,
            // which happens when any exception leaves the insert loop. A null listener means no
            // notification is sent.
            @Override
            public void onRollback() {
                if (listener != null) {
                    listener.insertError();
                }
            }
        });


        // Exceptions from the loop are caught and dropped. The only sign of failure is the
        // rollback callback, and every row written so far in this call is discarded by that
        // rollback.
        try {

            for (int i = 0; i < subjects.size(); i++) {
                ContentValues values = new ContentValues();
                // userName, not the userId field, goes into the userId column, and no state column
                // is set for increment rows.
                values.put("userId", userName);
                values.put("testId", testId);
                values.put("Id", subjects.get(i).id);
                values.put("name", subjects.get(i).name);
                values.put("questionModelName", subjects.get(i).questionModelName);
                values.put("type", subjects.get(i).type);
                values.put("isGroup", subjects.get(i).isGroup);
                //插入使用的试卷的顺序
                values.put("orderNo", i + 1);

                if (!ListUtils.isEmpty(subjects.get(i).choiceList)) {
                    values.put("choice", GsonUtil.ser(subjects.get(i).choiceList));
                }
                if (subjects.get(i).answer != null) {
                    values.put("questionAnswer", subjects.get(i).answer);
                }
                if (subjects.get(i).answerResolve != null) {
                    values.put("questionAsalysis", subjects.get(i).answerResolve);
                }
                if (!ListUtils.isEmpty(subjects.get(i).questionList)) {
                    List<Subject> inSubjects = subjects.get(i).questionList;
                    for (int j = 0; j < inSubjects.size(); j++) {
                        ContentValues values2 = new ContentValues();
                        values2.put("userId", userName);
                        values2.put("testId", testId);
                        values2.put("parentId", subjects.get(i).id);
                        values2.put("Id", inSubjects.get(j).id);
                        values2.put("name", inSubjects.get(j).name);
                        values2.put("questionModelName", inSubjects.get(j).questionModelName);
                        values2.put("type", inSubjects.get(j).type);
                        values2.put("isGroup", inSubjects.get(j).isGroup);
                        // Children in the increment table follow the same orderNo rule as in
                        // insert: child j of top-level item i gets i + 2 + j.
                        values2.put("orderNo", i + 2 + j);

                        if (!ListUtils.isEmpty(inSubjects.get(j).choiceList)) {
                            values2.put("choice", GsonUtil.ser(inSubjects.get(j).choiceList));
                        }
                        if (inSubjects.get(j).answer != null) {
                            values2.put("questionAnswer", inSubjects.get(j).answer);
                        }
                        if (inSubjects.get(j).answerResolve != null) {
                            values2.put("questionAsalysis", inSubjects.get(j).answerResolve);
                        }

                        if (!(db instanceof SQLiteDatabase)) {
                            db.insert("increment", null, values2);
                        } else {
                            NBSSQLiteInstrumentation.insert(db, "increment", null, values2);
                        }
                    }
                }
                if (!(db instanceof SQLiteDatabase)) {
                    db.insert("increment", null, values);
                } else {
                    NBSSQLiteInstrumentation.insert(db, "increment", null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            // The finally block ends the transaction first, which commits or rolls back and fires
            // the matching listener callback, and then releases the connection. This order holds
            // on both the success path and the failure path.
            db.endTransaction();
            DataHelper.getInstance().closeDatabase();
        }

    }

    @Override
    public void delete(String testId) {
        // Removes every subject row of this user and paper, parents and children alike. Rows in
        // the increment table are not touched.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();

        String[] args = {userId, testId};
        if (!(db instanceof SQLiteDatabase)) {
            db.delete("subject", "userId=? and testId=?", args);
        } else {
            NBSSQLiteInstrumentation.delete(db, "subject", "userId=? and testId=?", args);
        }
        db.close();

        DataHelper.getInstance().closeDatabase();
    }

    //查询该题的答案
    @Override
    public String findTestByParentId(String testId, String id) {
        // Finds the question by its own Id (the parentId column is not consulted) and skips rows
        // where isGroup is 2. Returns the stored userchoice, or "" when the row is missing or
        // unanswered, so callers test for an empty string rather than for null.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userId, testId, id};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from subject where userId=? and testId=? and Id=? and isGroup!=2 and userchoice is not null", args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, "select * from subject where userId=? and testId=? and Id=? and isGroup!=2 and userchoice is not null", args);
        }
        String userchoice = "";
        if (cursor.moveToNext()) {
            userchoice = cursor.getString(cursor.getColumnIndex("userchoice"));
        }
        cursor.close();
        DataHelper.getInstance().closeDatabase();
        return userchoice;
    }

    //查询该题的答案
    @Override
    public String findTestById(String testId, String id) {
        // Runs the same lookup without the isGroup filter, so a group row's userchoice can be
        // returned too. The result is "" when nothing is stored.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userId, testId, id};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from subject where userId=? and testId=? and Id=? and userchoice is not null", args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, "select * from subject where userId=? and testId=? and Id=? and userchoice is not null", args);
        }
        String userchoice = "";
        if (cursor.moveToNext()) {
            userchoice = cursor.getString(cursor.getColumnIndex("userchoice"));
        }
        cursor.close();
        DataHelper.getInstance().closeDatabase();
        return userchoice;
    }

    @Override
    public String findIncrementTestById(String testId, String id) {
        // Same as findTestById, but against the increment table keyed by userName; the result is
        // "" when the question has no answer.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userName, testId, id};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from increment where userId=? and testId=? and Id=? and userchoice is not null", args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, "select * from increment where userId=? and testId=? and Id=? and userchoice is not null", args);
        }
        String userchoice = "";
        if (cursor.moveToNext()) {
            userchoice = cursor.getString(cursor.getColumnIndex("userchoice"));
        }
        cursor.close();
        DataHelper.getInstance().closeDatabase();
        return userchoice;
    }

    /**
     * Builds the parameter list for an SQL IN clause: len 3 gives "?,?,?", and the capacity 3 * 2
     * - 1 = 5 is exactly that length. len must be at least 1, because 0 gives a capacity of -1 and
     * the StringBuilder constructor throws. For that reason the callers only build the IN query
     * after collecting at least one group id.
     */
    String makePlaceholders(int len) {
        StringBuilder sb = new StringBuilder(len * 2 - 1);
        sb.append("?");
        for (int i = 1; i < len; i++) {
            sb.append(",?");
        }
        return sb.toString();
    }

    //拿到试卷的题目
    @Override
    public List<Subject> findAll(String testId) {

        // Rebuilds the paper as a two-level list with two queries. The first reads top-level rows
        // (parentId is null) ordered by orderNo and records the ids of rows with isGroup 2. The
        // second fetches the children of those ids through an IN clause and attaches them to their
        // parents.
        List<String> strings = new ArrayList<>();
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userId, testId};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query("subject", null, "userId=? and testId=? and parentId is null", args, null, null, "orderNo asc");
        } else {
            cursor = NBSSQLiteInstrumentation.query(db, "subject", null, "userId=? and testId=? and parentId is null", args, null, null, "orderNo asc");
        }
        List<Subject> subjects = new ArrayList<>();
        while (cursor.moveToNext()) {
            Subject subject = new Subject();
            subject.id = cursor.getString(cursor.getColumnIndex("Id"));
            subject.name = cursor.getString(cursor.getColumnIndex("name"));
            subject.questionModelName = cursor.getString(cursor.getColumnIndex("questionModelName"));
            subject.type = cursor.getString(cursor.getColumnIndex("type"));
            // userChoice stays null for unanswered questions, because the cursor returns a SQL
            // NULL as a null String.
            subject.userChoice = cursor.getString(cursor.getColumnIndex("userchoice"));
            subject.isGroup = cursor.getInt(cursor.getColumnIndex("isGroup"));
            // Every top-level Subject starts with an empty, non-null questionList. The child pass
            // relies on this both to add to the list and to check whether the parent already holds
            // a child.
            subject.questionList = new ArrayList<>();
            if (subject.isGroup == 2) {
                strings.add(subject.id);
            }
            String choice = cursor.getString(cursor.getColumnIndex("choice"));
            String chioceOrder = cursor.getString(cursor.getColumnIndex("chioceOrder"));
            // dealChoice returns the options in display order, or null when the stored JSON cannot
            // be read.
            subject.choiceList = dealChoice(choice, chioceOrder);

            subjects.add(subject);
        }
        cursor.close();

        // Without group rows there are no children to load. Skipping this block also keeps
        // makePlaceholders from being called with 0.
        if (strings.size() != 0) {
            //拼成语句执行查询操作
            String sql = "select * from subject where userId=? and testId=? and parentId in (";
            sql += makePlaceholders(strings.size());
            sql += ") order by orderNo";

            // The ids are joined with commas and split again to fill the bind array. For ids
            // ["11", "12"], the join gives "11,12,", cutting the trailing comma gives "11,12", and
            // args2 becomes {userId, testId, "11", "12"}, matching the two fixed markers followed
            // by the two IN markers.
            String ids = "";
            for (int i = 0; i < strings.size(); i++) {
                ids = ids + strings.get(i).toString() + ",";
            }
            if (ids.length() > 1) {
                ids = ids.substring(0, ids.length() - 1);
            }
            String[] idArgs = ids.split(",");
            String[] args2 = new String[idArgs.length + 2];
            args2[0] = userId;
            args2[1] = testId;
            System.arraycopy(idArgs, 0, args2, 2, idArgs.length);

            Cursor cursor2;
            if (!(db instanceof SQLiteDatabase)) {
                cursor2 = db.rawQuery(sql, args2);
            } else {
                cursor2 = NBSSQLiteInstrumentation.rawQuery(db, sql, args2);
            }

            while (cursor2.moveToNext()) {
                Subject subject = new Subject();
                subject.id = cursor2.getString(cursor2.getColumnIndex("Id"));
                subject.name = cursor2.getString(cursor2.getColumnIndex("name"));
                subject.questionModelName = cursor2.getString(cursor2.getColumnIndex("questionModelName"));
                subject.type = cursor2.getString(cursor2.getColumnIndex("type"));
                subject.userChoice = cursor2.getString(cursor2.getColumnIndex("userchoice"));
                String parentId = cursor2.getString(cursor2.getColumnIndex("parentId"));
                String choice = cursor2.getString(cursor2.getColumnIndex("choice"));
                String chioceOrder = cursor2.getString(cursor2.getColumnIndex("chioceOrder"));
                subject.choiceList = dealChoice(choice, chioceOrder);
                // A child is added to the first top-level entry whose id equals its parentId and
                // whose questionList is still empty; the scan stops at that first match. Children
                // arrive sorted by orderNo.
                for (int i = 0; i < subjects.size(); i++) {
                    // parentId cannot be null here, because a NULL never satisfies the IN clause
                    // that selected this row.
                    if (parentId.equals(subjects.get(i).id) && subjects.get(i).questionList.size() == 0) {
                        subjects.get(i).questionList.add(subject);
                        break;
                    }
                }
            }
            cursor2.close();
        }

        DataHelper.getInstance().closeDatabase();
        return subjects;

    }

    @Override
    public List<Subject> findIncrementAll(String testId) {

        // Performs the same two-query rebuild as findAll against the increment table, with
        // userName in both the first query and the IN query's fixed arguments.
        List<String> strings = new ArrayList<>();
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userName, testId};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query("increment", null, "userId=? and testId=? and parentId is null", args, null, null, "orderNo asc");
        } else {
            cursor = NBSSQLiteInstrumentation.query(db, "increment", null, "userId=? and testId=? and parentId is null", args, null, null, "orderNo asc");
        }
        List<Subject> subjects = new ArrayList<>();
        while (cursor.moveToNext()) {
            Subject subject = new Subject();
            subject.id = cursor.getString(cursor.getColumnIndex("Id"));
            subject.name = cursor.getString(cursor.getColumnIndex("name"));
            subject.questionModelName = cursor.getString(cursor.getColumnIndex("questionModelName"));
            subject.type = cursor.getString(cursor.getColumnIndex("type"));
            subject.userChoice = cursor.getString(cursor.getColumnIndex("userchoice"));
            subject.isGroup = cursor.getInt(cursor.getColumnIndex("isGroup"));
            subject.questionList = new ArrayList<>();
            if (subject.isGroup == 2) {
                strings.add(subject.id);
            }
            String choice = cursor.getString(cursor.getColumnIndex("choice"));
            String chioceOrder = cursor.getString(cursor.getColumnIndex("chioceOrder"));
            subject.choiceList = dealChoice(choice, chioceOrder);

            subjects.add(subject);
        }
        cursor.close();

        if (strings.size() != 0) {
            //拼成语句执行查询操作
            String sql = "select * from increment where userId=? and testId=? and parentId in (";
            sql += makePlaceholders(strings.size());
            sql += ") order by orderNo";

            String ids = "";
            for (int i = 0; i < strings.size(); i++) {
                ids = ids + strings.get(i).toString() + ",";
            }
            if (ids.length() > 1) {
                ids = ids.substring(0, ids.length() - 1);
            }
            String[] idArgs = ids.split(",");
            String[] args2 = new String[idArgs.length + 2];
            args2[0] = userName;
            args2[1] = testId;
            System.arraycopy(idArgs, 0, args2, 2, idArgs.length);

            Cursor cursor2;
            if (!(db instanceof SQLiteDatabase)) {
                cursor2 = db.rawQuery(sql, args2);
            } else {
                cursor2 = NBSSQLiteInstrumentation.rawQuery(db, sql, args2);
            }

            while (cursor2.moveToNext()) {
                Subject subject = new Subject();
                subject.id = cursor2.getString(cursor2.getColumnIndex("Id"));
                subject.name = cursor2.getString(cursor2.getColumnIndex("name"));
                subject.questionModelName = cursor2.getString(cursor2.getColumnIndex("questionModelName"));
                subject.type = cursor2.getString(cursor2.getColumnIndex("type"));
                subject.userChoice = cursor2.getString(cursor2.getColumnIndex("userchoice"));
                String parentId = cursor2.getString(cursor2.getColumnIndex("parentId"));
                String choice = cursor2.getString(cursor2.getColumnIndex("choice"));
                String chioceOrder = cursor2.getString(cursor2.getColumnIndex("chioceOrder"));
                subject.choiceList = dealChoice(choice, chioceOrder);
                for (int i = 0; i < subjects.size(); i++) {
                    if (parentId.equals(subjects.get(i).id) && subjects.get(i).questionList.size() == 0) {
                        subjects.get(i).questionList.add(subject);
                        break;
                    }
                }
            }
            cursor2.close();
        }

        DataHelper.getInstance().closeDatabase();
        return subjects;

    }

    /**
     * Turns the stored choice JSON array into a list of option strings. Without chioceOrder the
     * array order is kept. With it, the comma-separated 1-based positions pick the options: choice
     * ["A","B","C"] with chioceOrder "3,1,2" gives ["C","A","B"]. A null or empty choice gives an
     * empty list. A malformed array or a position outside the array raises JSONException, and the
     * method returns null. A non-numeric position throws NumberFormatException, which is not
     * caught here.
     */
    private List<String> dealChoice(String choice, String chioceOrder) {

        try {
            List<String> list = new ArrayList<>();
            if (!TextUtils.isEmpty(choice)) {
                JSONArray jsonArray = new JSONArray(choice);
                if (TextUtils.isEmpty(chioceOrder)) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(jsonArray.getString(i));
                    }
                } else {
                    String[] s = chioceOrder.split(",");
                    for (String aS : s) {
                        // Subtracting 1 turns the 1-based position into an array index. Positions
                        // that repeat or skip options make the list repeat or omit those options
                        // in the same way.
                        list.add(jsonArray.getString(Integer.valueOf(aS) - 1));
                    }
                }
            }

            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    //查询表里有没有数据
    @Override
    public boolean isEmpty(String testId) {
        // Returns true when the subject table has no row for this user and paper. Full rows are
        // fetched only so that getCount can be read.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userId, testId};
        Cursor cursor;

        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from subject where userId=? and testId=?", args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, "select * from subject where userId=? and testId=?", args);
        }
        boolean isEmpty = true;
        if (cursor.getCount() != 0) {
            isEmpty = false;
        }
        cursor.close();
        DataHelper.getInstance().closeDatabase();
        return isEmpty;
    }

    //返回完成的答案;//已答答案
    @Override
    public List<String> completed(String testId) {
        // Collects the answered top-level rows and splits each userchoice on "$" into separate
        // entries: stored "A$B" and "C" give ["A","B","C"]. String.split drops trailing empty
        // pieces, so "A$" yields just "A". Child rows are excluded by parentId is null, and there
        // is no ORDER BY.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userId, testId};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from subject where userId=? and testId=? and parentId is null and userchoice is not null", args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, "select * from subject where userId=? and testId=? and parentId is null and userchoice is not null", args);
        }
        //入选答案
        List<String> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String s = cursor.getString(cursor.getColumnIndex("userchoice"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            // The backslashes escape $, which as a regex means end of input. An unescaped "$"
            // would return each userchoice whole, without splitting it.
            String split = "\\$";
            String[] split1 = s.split(split);
            list.addAll(Arrays.asList(split1));
        }
        cursor.close();
        DataHelper.getInstance().closeDatabase();
        return list;
    }

    //返回考试完成的答案
    @Override
    public List<String> completedExam(String testId) {
        // Splits the same way as completed, but over every answered row of the paper, including
        // child rows and group rows.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userId, testId};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from subject where userId=? and testId=? and userchoice is not null", args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, "select * from subject where userId=? and testId=? and userchoice is not null", args);
        }
        //入选答案
        List<String> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String s = cursor.getString(cursor.getColumnIndex("userchoice"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            String split = "\\$";
            String[] split1 = s.split(split);
            list.addAll(Arrays.asList(split1));
        }
        cursor.close();
        DataHelper.getInstance().closeDatabase();
        return list;
    }

    //返回已完成小题的答案
    @Override
    public List<String> completed2(String testId) {
        // Splits the same way over answered rows whose isGroup is not 2, both top-level and child.
        // This is the same set of rows that hadCompleted counts.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userId, testId};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from subject where userId=? and testId=? and isGroup!=2 and userchoice is not null", args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, "select * from subject where userId=? and testId=? and isGroup!=2 and userchoice is not null", args);
        }
        //入选答案
        List<String> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String s = cursor.getString(cursor.getColumnIndex("userchoice"));
            String split = "\\$";
            String[] split1 = s.split(split);
            list.addAll(Arrays.asList(split1));
        }
        cursor.close();
        DataHelper.getInstance().closeDatabase();
        return list;
    }

    //为完成的答案
    @Override
    public List<Subject> noCompleted(String testId) {
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userId, testId};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from subject where userId=? and testId=? and parentId is null and userchoice is null order by orderNo", args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, "select * from subject where userId=? and testId=? and parentId is null and userchoice is null order by orderNo", args);
        }
        //入选答案
        List<Integer> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            int index = cursor.getInt(cursor.getColumnIndex("orderNo"));
            list.add(index);
        }
        cursor.close();
        DataHelper.getInstance().closeDatabase();

        return null;
    }

    //为完成的答案(不包括大题)
    @Override
    public List<Integer> noAllCompleted(String testId) {
        // Returns the _id column value, not the Id column, of every unanswered row whose isGroup
        // is not 2, in the order the query yields them.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userId, testId};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from subject where userId=? and testId =? and isGroup!=2 and userchoice is null", args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, "select * from subject where userId=? and testId =? and isGroup!=2 and userchoice is null", args);
        }
        //入选答案
        List<Integer> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            int index = cursor.getInt(cursor.getColumnIndex("_id"));
            list.add(index);
        }
        cursor.close();
        DataHelper.getInstance().closeDatabase();
        return list;

    }

    //拿到试卷的试图
    @Override
    public List<Subject> allTest(String testId) {

        // Produces the same result shape as findAll: top-level rows ordered by orderNo, with the
        // children of isGroup 2 rows attached through a second IN query. Only the way the first
        // query is issued differs (rawQuery with ORDER BY in the SQL).
        List<String> strings = new ArrayList<>();
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userId, testId};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from subject where userId=? and testId=? and parentId is null order by orderNo", args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, "select * from subject where userId=? and testId=? and parentId is null order by orderNo", args);
        }

        List<Subject> subjects = new ArrayList<>();
        while (cursor.moveToNext()) {
            Subject subject = new Subject();
            subject.id = cursor.getString(cursor.getColumnIndex("Id"));
            subject.name = cursor.getString(cursor.getColumnIndex("name"));
            subject.questionModelName = cursor.getString(cursor.getColumnIndex("questionModelName"));
            subject.type = cursor.getString(cursor.getColumnIndex("type"));
            subject.userChoice = cursor.getString(cursor.getColumnIndex("userchoice"));
            subject.isGroup = cursor.getInt(cursor.getColumnIndex("isGroup"));
            subject.questionList = new ArrayList<>();
            if (subject.isGroup == 2) {
                strings.add(subject.id);
            }
            String choice = cursor.getString(cursor.getColumnIndex("choice"));
            String chioceOrder = cursor.getString(cursor.getColumnIndex("chioceOrder"));
            subject.choiceList = dealChoice(choice, chioceOrder);

            subjects.add(subject);
        }
        cursor.close();

        if (strings.size() != 0) {
            //拼成语句执行查询操作
            String sql = "select * from subject where userId=? and testId=? and parentId in (";
            sql += makePlaceholders(strings.size());
            sql += ") order by orderNo";

            String ids = "";
            for (int i = 0; i < strings.size(); i++) {
                ids = ids + strings.get(i).toString() + ",";
            }
            if (ids.length() > 1) {
                ids = ids.substring(0, ids.length() - 1);
            }
            String[] idArgs = ids.split(",");
            String[] args2 = new String[idArgs.length + 2];
            args2[0] = userId;
            args2[1] = testId;
            System.arraycopy(idArgs, 0, args2, 2, idArgs.length);

            Cursor cursor2;
            if (!(db instanceof SQLiteDatabase)) {
                cursor2 = db.rawQuery(sql, args2);
            } else {
                cursor2 = NBSSQLiteInstrumentation.rawQuery(db, sql, args2);
            }

            while (cursor2.moveToNext()) {
                Subject subject = new Subject();
                subject.id = cursor2.getString(cursor2.getColumnIndex("Id"));
                subject.name = cursor2.getString(cursor2.getColumnIndex("name"));
                subject.questionModelName = cursor2.getString(cursor2.getColumnIndex("questionModelName"));
                subject.type = cursor2.getString(cursor2.getColumnIndex("type"));
                subject.userChoice = cursor2.getString(cursor2.getColumnIndex("userchoice"));
                String parentId = cursor2.getString(cursor2.getColumnIndex("parentId"));
                String choice = cursor2.getString(cursor2.getColumnIndex("choice"));
                String chioceOrder = cursor2.getString(cursor2.getColumnIndex("chioceOrder"));
                subject.choiceList = dealChoice(choice, chioceOrder);
                for (int i = 0; i < subjects.size(); i++) {
                    if (parentId.equals(subjects.get(i).id) && subjects.get(i).questionList.size() == 0) {
                        subjects.get(i).questionList.add(subject);
                        break;
                    }
                }
            }
            cursor2.close();
        }

        DataHelper.getInstance().closeDatabase();
        return subjects;

    }

    @Override
    public List<Subject> allIncrementTest(String testId) {

        // Performs the allTest rebuild against the increment table, keyed by userName, reading
        // userchoice into userChoice.
        List<String> strings = new ArrayList<>();
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userName, testId};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from increment where userId=? and testId=? and parentId is null order by orderNo", args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, "select * from increment where userId=? and testId=? and parentId is null order by orderNo", args);
        }

        List<Subject> subjects = new ArrayList<>();
        while (cursor.moveToNext()) {
            Subject subject = new Subject();
            subject.id = cursor.getString(cursor.getColumnIndex("Id"));
            subject.name = cursor.getString(cursor.getColumnIndex("name"));
            subject.questionModelName = cursor.getString(cursor.getColumnIndex("questionModelName"));
            subject.type = cursor.getString(cursor.getColumnIndex("type"));
            subject.userChoice = cursor.getString(cursor.getColumnIndex("userchoice"));
            subject.isGroup = cursor.getInt(cursor.getColumnIndex("isGroup"));
            subject.questionList = new ArrayList<>();
            if (subject.isGroup == 2) {
                strings.add(subject.id);
            }
            String choice = cursor.getString(cursor.getColumnIndex("choice"));
            String chioceOrder = cursor.getString(cursor.getColumnIndex("chioceOrder"));
            subject.choiceList = dealChoice(choice, chioceOrder);

            subjects.add(subject);
        }
        cursor.close();

        if (strings.size() != 0) {
            //拼成语句执行查询操作
            String sql = "select * from increment where userId=? and testId=? and parentId in (";
            sql += makePlaceholders(strings.size());
            sql += ") order by orderNo";

            String ids = "";
            for (int i = 0; i < strings.size(); i++) {
                ids = ids + strings.get(i).toString() + ",";
            }
            if (ids.length() > 1) {
                ids = ids.substring(0, ids.length() - 1);
            }
            String[] idArgs = ids.split(",");
            String[] args2 = new String[idArgs.length + 2];
            args2[0] = userName;
            args2[1] = testId;
            System.arraycopy(idArgs, 0, args2, 2, idArgs.length);

            Cursor cursor2;
            if (!(db instanceof SQLiteDatabase)) {
                cursor2 = db.rawQuery(sql, args2);
            } else {
                cursor2 = NBSSQLiteInstrumentation.rawQuery(db, sql, args2);
            }

            while (cursor2.moveToNext()) {
                Subject subject = new Subject();
                subject.id = cursor2.getString(cursor2.getColumnIndex("Id"));
                subject.name = cursor2.getString(cursor2.getColumnIndex("name"));
                subject.questionModelName = cursor2.getString(cursor2.getColumnIndex("questionModelName"));
                subject.type = cursor2.getString(cursor2.getColumnIndex("type"));
                subject.userChoice = cursor2.getString(cursor2.getColumnIndex("userchoice"));
                String parentId = cursor2.getString(cursor2.getColumnIndex("parentId"));
                String choice = cursor2.getString(cursor2.getColumnIndex("choice"));
                String chioceOrder = cursor2.getString(cursor2.getColumnIndex("chioceOrder"));
                subject.choiceList = dealChoice(choice, chioceOrder);
                for (int i = 0; i < subjects.size(); i++) {
                    if (parentId.equals(subjects.get(i).id) && subjects.get(i).questionList.size() == 0) {
                        subjects.get(i).questionList.add(subject);
                        break;
                    }
                }
            }
            cursor2.close();
        }
        DataHelper.getInstance().closeDatabase();
        return subjects;

    }

    //返回子题是否有没有做的小题
    @Override
    public List<Boolean> allChildTest(String testId) {
        // Returns one Boolean per non-group row of the paper: true when userchoice is non-empty,
        // and false when it is null or "". The list is positional only; it carries no question
        // ids, and the query has no ORDER BY.
        List<Boolean> booleans = new ArrayList<>();
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userId, testId};
        Cursor cursor;//返回的是子集
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select userchoice from subject where userId=? and testId=? and isGroup!=2", args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, "select userchoice from subject where userId=? and testId=? and isGroup!=2", args);
        }

        while (cursor.moveToNext()) {
            String userchoice = cursor.getString(cursor.getColumnIndex("userchoice"));
            if (!TextUtils.isEmpty(userchoice)) {
                booleans.add(true);
            } else {
                booleans.add(false);
            }
        }
        cursor.close();
        DataHelper.getInstance().closeDatabase();

        return booleans;
    }

    //查询该试卷是否存在
    @Override
    public boolean findPaperById(String testId) {
        // Returns true as soon as one subject row exists for this user and paper; moveToNext stops
        // at the first row instead of counting them all.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userId, testId};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from subject where userId=? and testId=? and testId is not null", args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, "select * from subject where userId=? and testId=? and testId is not null", args);
        }
        boolean has = false;
        if (cursor.moveToNext()) {
            has = true;
        }
        cursor.close();
        DataHelper.getInstance().closeDatabase();
        return has;
    }

    //查询该试卷是否存在
    @Override
    public boolean findIncrementPaperById(String testId) {
        // Same existence check as findPaperById, against the increment table keyed by userName.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userName, testId};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from increment where userId=? and testId=? and testId is not null", args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, "select * from increment where userId=? and testId=? and testId is not null", args);
        }
        boolean has = false;
        if (cursor.moveToNext()) {
            has = true;
        }
        cursor.close();
        DataHelper.getInstance().closeDatabase();
        return has;
    }

    //查询子题是否都已作答
    @Override
    public boolean childIsNotAnswer(String testId, String parentID) {
        // Searches for a child of parentID that has no answer and returns the negation of the
        // result. The method therefore returns true when every child is answered, and also when
        // parentID has no children at all.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userId,  testId,parentID};
        Cursor cursor;
        String table = "subject";
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query(table, null, "userId=? and testId=? and parentId=? and userchoice is null", args, null, null, null);
        } else {
            cursor = NBSSQLiteInstrumentation.query(db, table, null, "userId=? and testId=? and parentId=? and userchoice is null", args, null, null, null);
        }
        boolean has = false;
        if (cursor.moveToNext()) {
            has = true;
        }
        cursor.close();

        DataHelper.getInstance().closeDatabase();
        return !has;
    }


    //拿到子题的答案
    @Override
    public String getChildAnswer(String testId,String parentID) {
        // Gathers the answered children of parentID and passes their userchoice values to
        // ListUtils.join with "$", the separator that completed and its siblings split on.
        // Unanswered children are left out and no order is requested, so the position of a piece
        // does not identify which child it came from.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userId,  testId,parentID};
        Cursor cursor;
        String table = "subject";
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query(table, null, "userId=? and testId=? and parentId=? and userchoice is not null", args, null, null, null);
        } else {
            cursor = NBSSQLiteInstrumentation.query(db, table, null, "userId=? and testId=? and parentId=? and userchoice is not null", args, null, null, null);
        }

        List<String> userChoices = new ArrayList<>();
        while ( cursor.moveToNext()) {
            userChoices.add(cursor.getString(cursor.getColumnIndex("userchoice")));
        }
        cursor.close();

        DataHelper.getInstance().closeDatabase();
        return ListUtils.join(userChoices,"$");
    }



    //返回子题的数量
    @Override
    public int getChildNumByParentId(String testId, String parentID) {
        // Counts the children of parentID whose isGroup is not 2. The result is 0 when the parent
        // is unknown or has no such children.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userId, testId,parentID};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from subject where userId=? and testId=? and parentId =? and isGroup!=2 ", args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, "select * from subject where userId=? and testId=? and parentId =? and isGroup!=2 ", args);
        }
        int count = cursor.getCount();
        cursor.close();

        DataHelper.getInstance().closeDatabase();
        return count;
    }

    //返回大题的最小序号
    @Override
    public int getOrderNoByParentId(String testId, String parentID) {
        // Reads the orderNo of the row whose Id is parentID and whose isGroup is 2 (SQLite accepts
        // == as an equality operator). Collections.min picks the smallest value when several rows
        // match.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userId, testId,parentID};
        Cursor cursor;
        String table = "subject";
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query(table, null, "userId=? and testId=? and Id =? and isGroup ==2", args,null, null,null);
        } else {
            cursor = NBSSQLiteInstrumentation.query(db, table, null, "userId=? and testId=? and Id =? and isGroup ==2", args,null, null,null);
        }

        List<Integer> integers = new ArrayList<>();
        while (cursor.moveToNext()) {
            int orderNo = cursor.getInt(cursor.getColumnIndex("orderNo"));
            integers.add(orderNo);
        }
        cursor.close();

        DataHelper.getInstance().closeDatabase();
        // 0 is returned when no group row matches. insert never assigns 0 as an orderNo, because
        // its orderNo values start at 1.
        if(integers.size()==0){
            return  0;
        }else {
            return Collections.min(integers);


        }
    }


    @Override
    public String getIncrementChildAnswer(String testId,String parentID) {
        // Same gathering and "$" joining as getChildAnswer, against the increment table keyed by
        // userName.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userName,  testId,parentID};
        Cursor cursor;
        String table = "increment";
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query(table, null, "userId=? and testId=? and parentId=? and userchoice is not null", args, null, null, null);
        } else {
            cursor = NBSSQLiteInstrumentation.query(db, table, null, "userId=? and testId=? and parentId=? and userchoice is not null", args, null, null, null);
        }

        List<String> userChoices = new ArrayList<>();
        while ( cursor.moveToNext()) {
            userChoices.add(cursor.getString(cursor.getColumnIndex("userchoice")));
        }
        cursor.close();

        DataHelper.getInstance().closeDatabase();
        return ListUtils.join(userChoices,"$");
    }

    //返回考试的题目的数量
    @Override
    public int testCount(String testId) {
        // Counts the answerable questions, meaning every row except group rows: a group with three
        // children counts 3, not 4. In SQL, a NULL isGroup also fails isGroup!=2, so such rows are
        // not counted either.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userId, testId};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from subject where userId=? and testId=? and isGroup!=2", args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, "select * from subject where userId=? and testId=? and isGroup!=2", args);
        }
        int testCount =cursor.getCount();
        cursor.close();
        DataHelper.getInstance().closeDatabase();
        return testCount;
    }

    //返回考试完成的题目的数量
    @Override
    public int hadCompleted(String testId) {
        // Counts the answered rows whose isGroup is not 2. Paired with testCount, this gives
        // progress, for example 7 answered out of 10.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userId, testId};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from subject where userId=? and testId=? and isGroup!=2 and userchoice is not null", args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, "select * from subject where userId=? and testId=? and isGroup!=2 and userchoice is not null", args);
        }
        int hadcompleted =cursor.getCount();
        cursor.close();
        DataHelper.getInstance().closeDatabase();
        return hadcompleted;
    }
    //返回考完成的题目的数量
    @Override
    public int hadIncrementCompleted(String testId) {
        // Same count as hadCompleted, taken from the increment table keyed by userName.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userName, testId};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from increment where userId=? and testId=? and isGroup!=2 and userchoice is not null", args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, "select * from increment where userId=? and testId=? and isGroup!=2 and userchoice is not null", args);
        }
        int hadIncrementcompleted =cursor.getCount();
        cursor.close();
        DataHelper.getInstance().closeDatabase();
        return hadIncrementcompleted;
    }


    //返回最后的答题题目
    @Override
    public int lastAnaserSubject(String testId) {
        // Walks every row of the paper in query order (no ORDER BY, child rows included) and
        // returns the orderNo of the first row that still needs an answer, or 0 when none does. A
        // row needs an answer when userchoice is null or "", when it cannot be parsed as
        // StuAnswers, or when its answerList is null, empty or contains an empty string.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userId, testId};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query("subject", null, "userId=? and testId=?", args, null, null, null);
        } else {
            cursor = NBSSQLiteInstrumentation.query(db, "subject", null, "userId=? and testId=?", args, null, null, null);
        }
        int itemNum = 0;
        while (cursor.moveToNext()) {

            String userchoice = cursor.getString(cursor.getColumnIndex("userchoice"));
            String orderNo = cursor.getString(cursor.getColumnIndex("orderNo"));

            if (userchoice == null || "".equals(userchoice)) {
                itemNum = Integer.parseInt(orderNo);
                break;
            } else {
                StuAnswers stuAnswers;
                try {
                    stuAnswers = GsonUtil.deser(userchoice, StuAnswers.class);

                    if (stuAnswers.answerList == null || stuAnswers.answerList.size() == 0||stuAnswers.answerList.contains("")) {
                        itemNum = Integer.parseInt(orderNo);
                        break;
                    }

                } catch (Exception e) {
                    // Any failure to deserialize counts as unanswered, so a malformed userchoice
                    // stops the walk at this row instead of failing the call.
                    itemNum = Integer.parseInt(orderNo);
                    break;
                }
            }
        }
        cursor.close();
        DataHelper.getInstance().closeDatabase();
        return itemNum;
    }

    //返回第一道未答大题的序号
    @Override
    public int lastAnaserSubjectWrong(String testId) {
        // Returns the smallest orderNo among unanswered top-level rows. The aggregate query always
        // yields exactly one row, so moveToNext succeeds even when every question is answered; the
        // column then holds SQL NULL and is read through getInt. The column is looked up by its
        // literal expression text, "min(orderNo)".
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userId, testId};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select min(orderNo) from subject where userId=? and testId=? and parentId is null and userchoice is null", args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, "select min(orderNo) from subject where userId=? and testId=? and parentId is null and userchoice is null", args);
        }
        int minOrderNo = 0;
        if (cursor.moveToNext()) {
            minOrderNo = cursor.getInt(cursor.getColumnIndex("min(orderNo)"));
        }
        cursor.close();
        DataHelper.getInstance().closeDatabase();
        return minOrderNo;
    }

    /**
     * Moves every row of the paper still in state "0" to state "1" and gives them all the same
     * userchoice. Rows already in state "1" keep their answer, so a second call with another
     * choice changes nothing. Only the subject table is touched.
     */
    @Override
    public void upDataState(String testId, String choice) {
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("state", "1");
        values.put("userchoice", choice);
        String[] args = {userId, testId, "0"};
        if (!(db instanceof SQLiteDatabase)) {
            db.update("subject", values, "userId=? and testId=? and state=?", args);
        } else {
            NBSSQLiteInstrumentation.update(db, "subject", values, "userId=? and testId=? and state=?", args);
        }
        DataHelper.getInstance().closeDatabase();
    }


    //返回最后的答题题目
    @Override
    public int lastAnaserIncrementSubject(String testId) {
        // Returns the smallest orderNo among unanswered top-level increment rows. As in
        // lastAnaserSubjectWrong, the aggregate returns one row even when nothing matches, and min
        // is read by its expression text.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userName, testId};
        int min = 0;
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select min(orderNo) from increment where userId=? and testId=? and parentId is null and userchoice is null", args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, "select min(orderNo) from increment where userId=? and testId=? and parentId is null and userchoice is null", args);
        }
        if (cursor.moveToNext()) {
            min = cursor.getInt(cursor.getColumnIndex("min(orderNo)"));
        }
        cursor.close();
        DataHelper.getInstance().closeDatabase();
        return min;
    }

    //拿到所有题的父id
    public List<String> getIncrementParentId(String testId) {
        // Lists the parentId of every increment row of this paper, one entry per row, with "" for
        // top-level rows, so the list contains duplicates and blanks. updateAnswerAllChoiceById
        // only calls contains on it, to recognise group rows.
        List<String> parentIdlist = new ArrayList<>();
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userName, testId};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query("increment", null, "userId=? and testId=?", args, null, null, null);
        } else {
            cursor = NBSSQLiteInstrumentation.query(db, "increment", null, "userId=? and testId=?", args, null, null, null);

        }
        while (cursor.moveToNext()) {
            String parentId = cursor.getString(cursor.getColumnIndex("parentId"));
            if (parentId == null || parentId.equals("")) {
                parentId = "";
            }
            parentIdlist.add(parentId);
        }
        if (cursor != null) {
            cursor.close();
        }

        DataHelper.getInstance().closeDatabase();

        return parentIdlist;
    }

    //根据id和部分答案更新整体选项
    @Override
    public void updateAnswerAllChoiceById(String testId, String date, String endTime) {

        // Appends one answer record for each answerable increment row. The parent-id list is
        // fetched first, in its own open and close cycle, before this method opens the connection.
        // Any row whose Id appears as another row's parentId is treated as a group row and
        // skipped.
        List<String> incrementParentId = getIncrementParentId(testId);
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userName, testId};
        Cursor cursor;
        String userChoice;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query("increment", null, "userId=? and testId=?", args, null, null, null);
        } else {
            cursor = NBSSQLiteInstrumentation.query(db, "increment", null, "userId=? and testId=?", args, null, null, null);
        }

        String Id;
        String answer = "";
        try {

            // Each record is a StudentAnswerList serialized with Gson. When answerAllChoice
            // already holds text, "##" and the new record are appended, so after two calls a row
            // holds record1##record2. When it is empty, the single record replaces it.
            while (cursor.moveToNext()) {
                List<String> allChange = new ArrayList<>();
                String answerAllChoice = cursor.getString(cursor.getColumnIndex("answerAllChoice"));
                userChoice = cursor.getString(cursor.getColumnIndex("userchoice"));
                Id = cursor.getString(cursor.getColumnIndex("Id"));
                answer = cursor.getString(cursor.getColumnIndex("questionAnswer"));
                // This local userId is the row's userId column value, the userName key, and it
                // shadows the field of the same name. It becomes student.id in the record.
                String userId = cursor.getString(cursor.getColumnIndex("userId"));

                // Group rows are skipped before any record is built, so they never receive an
                // answer history.
                if (incrementParentId.contains(Id)) {
                    continue;
                }
                if (answerAllChoice != null && !answerAllChoice.equals("")) {
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(answerAllChoice).append("##");
                    //更新
                    ContentValues values = new ContentValues();
                    StringBuffer buffer = new StringBuffer();
                    StringBuffer buffer2 = new StringBuffer();
                    StudentAnswerList studentAnswerList = new StudentAnswerList();
                    //判断是否正确
                    studentAnswerList.startTime = date;
                    studentAnswerList.endTime = endTime;
                    studentAnswerList.student.id=userId;
                    studentAnswerList.exam.id = testId;

                    if (userChoice != null && !userChoice.equals("")) {
                        StuAnswers stuAnswers;
                        Gson gson = new Gson();
                        stuAnswers = !(gson instanceof Gson) ? gson.fromJson(userChoice, StuAnswers.class)
                                : NBSGsonInstrumentation.fromJson(gson, userChoice, StuAnswers.class);
                        //传进来问题的Id;
                        studentAnswerList.question.id = stuAnswers.questionId;

                        // The answer is judged by concatenating answerList in order and comparing
                        // the result, lowercased, with the lowercased questionAnswer. For example,
                        // ["A","c"] against "AC" gives "ac" = "ac" and isRight "1", while
                        // ["C","A"] gives "ca" and isRight "0".
                        for (int i = 0; i < stuAnswers.answerList.size(); i++) {
                            buffer2.append(stuAnswers.answerList.get(i));
                            buffer.append(stuAnswers.answerList.get(i));
                        }
                        String string = buffer2.toString();
                        char[] chars = string.toCharArray();
                        String allAnswer = new String(chars);
                        // studentAnswer keeps the original case of the concatenated answer; only
                        // the comparison is lowercased.
                        studentAnswerList.studentAnswer = buffer.toString();
                        char[] chars1 = answer.toLowerCase().toCharArray();
                        String newanswer = new String(chars1);
                        char[] chars2 = allAnswer.toLowerCase().toCharArray();
                        String newustudentAnswer = new String(chars2);
                        if (newustudentAnswer.equals(newanswer)) {
                            studentAnswerList.isRight = "1";
                        } else {
                            studentAnswerList.isRight = "0";
                        }

                    } else {
                        // Unanswered rows still get a record. Its question id comes from the Id
                        // column, its answer text is the fixed not-answered string, and isRight is
                        // always "0".
                        studentAnswerList.question.id = Id;
                        studentAnswerList.studentAnswer = "未作答";
                        studentAnswerList.isRight = "0";

                    }
                    Gson gson = new Gson();
                    // The new record is appended to the existing history in the buffer, and the
                    // whole string is written back, so older records are kept unchanged.
                    stringBuffer.append(!(gson instanceof Gson) ? gson.toJson(studentAnswerList)
                            : NBSGsonInstrumentation.toJson(gson, studentAnswerList));
                    values.put("answerAllChoice", stringBuffer.toString());
                    String[] args3 = {userName, testId, Id};
                    if (!(db instanceof SQLiteDatabase)) {
                        db.update("increment", values, "userId=? and testId=? and Id=?", args3);
                    } else {
                        NBSSQLiteInstrumentation.update(db, "increment", values, "userId=? and testId=? and Id=?", args3);
                    }
                } else {
                    ContentValues values = new ContentValues();
                    StringBuffer buffer = new StringBuffer();
                    StringBuffer buffer2 = new StringBuffer();
                    StudentAnswerList studentAnswerList = new StudentAnswerList();
                    //判断是否正确
                    studentAnswerList.startTime = date;
                    studentAnswerList.endTime = endTime;
                    studentAnswerList.student.id=userId;
                    studentAnswerList.exam.id = testId;

                    if (userChoice != null && !userChoice.equals("")) {
                        Gson gson = new Gson();
                        StuAnswers stuAnswers = !(gson instanceof Gson) ? gson.fromJson(userChoice, StuAnswers.class)
                                : NBSGsonInstrumentation.fromJson(gson, userChoice, StuAnswers.class);
                        //传进来问题的Id;
                        studentAnswerList.question.id = stuAnswers.questionId;
                        for (int i = 0; i < stuAnswers.answerList.size(); i++) {
                            buffer.append(stuAnswers.answerList.get(i));
                            buffer2.append(stuAnswers.answerList.get(i));
                        }
                        String string = buffer.toString();
                        char[] chars = string.toCharArray();
                        String allAnswer = new String(chars);
                        studentAnswerList.studentAnswer = buffer2.toString();

                        char[] chars1 = answer.toLowerCase().toCharArray();
                        String newanswer = new String(chars1);
                        char[] chars2 = allAnswer.toLowerCase().toCharArray();
                        String newustudentAnswer = new String(chars2);
                        if (newustudentAnswer.equals(newanswer)) {
                            studentAnswerList.isRight = "1";
                        } else {
                            studentAnswerList.isRight = "0";
                        }
                    } else {
                        studentAnswerList.question.id = Id;
                        studentAnswerList.studentAnswer = "未作答";
                        studentAnswerList.isRight = "0";


                    }
                    Gson gson = new Gson();
                    // Here the record alone becomes answerAllChoice, because there is no earlier
                    // history to keep.
                    values.put("answerAllChoice", !(gson instanceof Gson) ? gson.toJson(studentAnswerList)
                            : NBSGsonInstrumentation.toJson(gson, studentAnswerList));
                    String[] argss = {userName, testId, Id};
                    if (!(db instanceof SQLiteDatabase)) {
                        db.update("increment", values, "userId=? and testId=? and Id=?", argss);
                    } else {
                        NBSSQLiteInstrumentation.update(db, "increment", values, "userId=? and testId=? and Id=?", argss);
                    }
                }
            }

        } catch (Exception e) {

        } finally {
            // Any exception ends the loop early, for example a null questionAnswer on an answered
            // row reaching toLowerCase. Updates already made to earlier rows stay, because these
            // writes run outside a transaction. The cursor is closed and the connection released
            // on every path.
            if (cursor != null) {
                cursor.close();
            }

            DataHelper.getInstance().closeDatabase();
        }
    }

    //一次性拿到所有的答案
    @Override
    public List<Map<String, List<String>>> aySncAllChoice() {

        // Groups the stored answer histories of all this user's papers. The result holds one
        // single-key map per testId, in the order each testId is first seen, and that map's list
        // collects the answerAllChoice of each row of the paper. Rows with a null or empty history
        // are skipped. For example, rows (A,x), (B,y), (A,z) give [{A:[x,z]}, {B:[y]}].
        List<Map<String, List<String>>> listAll = new ArrayList<>();
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userName};

        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query("increment", null, "userId=?", args, null, null, null);
        } else {
            cursor = NBSSQLiteInstrumentation.query(db, "increment", null, "userId=?", args, null, null, null);
        }
        while (cursor.moveToNext()) {
            Map<String, List<String>> allMap = new HashMap<>();
            String answerAllChoice = cursor.getString(cursor.getColumnIndex("answerAllChoice"));

            String testId = cursor.getString(cursor.getColumnIndex("testId"));
            if (answerAllChoice != null && !answerAllChoice.equals("")) {
                // For every row after the first, the keys of all maps are gathered to decide
                // whether testId already has a map. If it does, the history is added to that map's
                // list. If not, a new map with an empty list is appended and then filled by the
                // same search.
                if (listAll.size() != 0) {
                    List<String> strings = new ArrayList<>();
                    for (int i = 0; i < listAll.size(); i++) {
                        Set<String> keySet = listAll.get(i).keySet();
                        for (String s : keySet) {
                            strings.add(s);
                        }
                    }
                    if (strings.contains(testId)) {
                        //遍历所有的map
                        for (int i = 0; i < listAll.size(); i++) {
                            Map<String, List<String>> stringListMap = listAll.get(i);
                            if (stringListMap.containsKey(testId)) {
                                listAll.get(i).get(testId).add(answerAllChoice);
                            }
                        }
                    } else {
                        Map<String, List<String>> allMaps = new HashMap<>();
                        List<String> allList = new ArrayList<>();
                        strings.add(answerAllChoice);
                        allMaps.put(testId, allList);
                        listAll.add(allMaps);
                        //遍历所有的map
                        for (int i = 0; i < listAll.size(); i++) {
                            Map<String, List<String>> stringListMap = listAll.get(i);
                            if (stringListMap.containsKey(testId)) {
                                listAll.get(i).get(testId).add(answerAllChoice);
                            }
                        }
                    }
                } else {
                    // The first non-empty row seeds listAll with its own map, holding that row's
                    // history.
                    List<String> allList = new ArrayList<>();
                    allList.add(answerAllChoice);
                    allMap.put(testId, allList);
                    listAll.add(allMap);
                }

            }
        }
        cursor.close();
        DataHelper.getInstance().closeDatabase();
        return listAll;

    }

    @Override
    public void deleteAllChoice(String testId) {
        // Resets answerAllChoice to NULL on every increment row of the paper, so the next
        // updateAnswerAllChoiceById call starts a fresh history instead of appending with "##".
        // The cast selects the String overload of ContentValues.put.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("answerAllChoice", (String) null);
        String[] args = {userName, testId};

        if (!(db instanceof SQLiteDatabase)) {
            db.update("increment", values, "userId=? and testId=?", args);
        } else {
            NBSSQLiteInstrumentation.update(db, "increment", values, "userId=? and testId=?", args);
        }
        DataHelper.getInstance().closeDatabase();
    }

    @Override
    public void updateLastChoice(String testId) {
        // Copies each row's current userchoice into lastAnswer, one update per row keyed by Id,
        // with no transaction. incrementFindAll, findLastChoice and getRightAnswerNum read this
        // snapshot.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userName, testId};
        String Id;
        String userChoice;
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query("increment", null, "userId=? and testId=?", args, null, null, null);
        } else {
            cursor = NBSSQLiteInstrumentation.query(db, "increment", null, "userId=? and testId=?", args, null, null, null);
        }
        while (cursor.moveToNext()) {
            // userchoice may be NULL, and ContentValues then stores NULL in lastAnswer.
            // findLastChoice does not count such rows as holding a previous answer.
            userChoice = cursor.getString(cursor.getColumnIndex("userchoice"));
            Id = cursor.getString(cursor.getColumnIndex("Id"));
            //更新
            ContentValues values = new ContentValues();
            values.put("lastAnswer", userChoice);
            String[] args2 = {userName, testId, Id};
            if (!(db instanceof SQLiteDatabase)) {
                db.update("increment", values, "userId=? and testId=? and Id=?", args2);
            } else {
                NBSSQLiteInstrumentation.update(db, "increment", values, "userId=? and testId=? and Id=?", args2);
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        DataHelper.getInstance().closeDatabase();
    }

    @Override
    public List<Subject> incrementFindAll(String testId) {
        // A variant of findIncrementAll in which userChoice is filled from lastAnswer, the
        // snapshot written by updateLastChoice, rather than from userchoice. It also loads the
        // stored answer and explanation for each top-level row and child.
        List<String> strings = new ArrayList<>();
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userName, testId};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query("increment", null, "userId=? and testId=? and parentId is null", args, null, null, "orderNo asc");
        } else {
            cursor = NBSSQLiteInstrumentation.query(db, "increment", null, "userId=? and testId=? and parentId is null", args, null, null, "orderNo asc");
        }
        List<Subject> subjects = new ArrayList<>();
        while (cursor.moveToNext()) {
            Subject subject = new Subject();
            subject.id = cursor.getString(cursor.getColumnIndex("Id"));
            subject.name = cursor.getString(cursor.getColumnIndex("name"));
            subject.questionModelName = cursor.getString(cursor.getColumnIndex("questionModelName"));
            subject.type = cursor.getString(cursor.getColumnIndex("type"));
            // lastAnswer, not userchoice, feeds userChoice here, so answers given after the last
            // updateLastChoice call do not appear.
            subject.userChoice = cursor.getString(cursor.getColumnIndex("lastAnswer"));
            subject.isGroup = cursor.getInt(cursor.getColumnIndex("isGroup"));
            subject.answer = cursor.getString(cursor.getColumnIndex("questionAnswer"));
            subject.answerResolve = cursor.getString(cursor.getColumnIndex("questionAsalysis"));
            subject.questionList = new ArrayList<>();
            if (subject.isGroup == 2) {
                strings.add(subject.id);
            }
            String choice = cursor.getString(cursor.getColumnIndex("choice"));
            String chioceOrder = cursor.getString(cursor.getColumnIndex("chioceOrder"));
            subject.choiceList = dealChoice(choice, chioceOrder);

            subjects.add(subject);
        }
        cursor.close();

        if (strings.size() != 0) {
            //拼成语句执行查询操作
            String sql = "select * from increment where userId=? and testId=? and parentId in (";
            sql += makePlaceholders(strings.size());
            sql += ") order by orderNo ";
            String ids = "";
            for (int i = 0; i < strings.size(); i++) {
                ids = ids + strings.get(i).toString() + ",";
            }
            if (ids.length() > 1) {
                ids = ids.substring(0, ids.length() - 1);
            }
            String[] idArgs = ids.split(",");
            String[] args2 = new String[idArgs.length + 2];
            args2[0] = userName;
            args2[1] = testId;
            System.arraycopy(idArgs, 0, args2, 2, idArgs.length);

            Cursor cursor2;
            if (!(db instanceof SQLiteDatabase)) {
                cursor2 = db.rawQuery(sql, args2);
            } else {
                cursor2 = NBSSQLiteInstrumentation.rawQuery(db, sql, args2);
            }

            while (cursor2.moveToNext()) {

                Subject subject = new Subject();
                subject.id = cursor2.getString(cursor2.getColumnIndex("Id"));
                subject.name = cursor2.getString(cursor2.getColumnIndex("name"));
                subject.questionModelName = cursor2.getString(cursor2.getColumnIndex("questionModelName"));
                subject.type = cursor2.getString(cursor2.getColumnIndex("type"));
                subject.userChoice = cursor2.getString(cursor2.getColumnIndex("lastAnswer"));
                subject.answer = cursor2.getString(cursor2.getColumnIndex("questionAnswer"));
                subject.answerResolve = cursor2.getString(cursor2.getColumnIndex("questionAsalysis"));
                String parentId = cursor2.getString(cursor2.getColumnIndex("parentId"));
                String choice = cursor2.getString(cursor2.getColumnIndex("choice"));
                String chioceOrder = cursor2.getString(cursor2.getColumnIndex("chioceOrder"));
                subject.choiceList = dealChoice(choice, chioceOrder);
                for (int i = 0; i < subjects.size(); i++) {
                    if (parentId.equals(subjects.get(i).id) && subjects.get(i).questionList.size() == 0) {
                        subjects.get(i).questionList.add(subject);
                        break;
                    }
                }
            }
            cursor2.close();
        }

        DataHelper.getInstance().closeDatabase();
        return subjects;

    }

    @Override
    public List<String> toServerByNum(String testId, int num) {

        // Works like completed, but stops reading once the collected pieces reach num. The check
        // runs after a whole row has been added, so the result can exceed num: num 3 with rows
        // "a$b" and "c$d" returns four entries. A num of 0 or less still returns the first row's
        // pieces.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userId, testId};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from subject where userId=? and testId=? and parentId is null and userchoice is not null", args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, "select * from subject where userId=? and testId=? and parentId is null and userchoice is not null", args);
        }
        //入选答案
        List<String> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String s = cursor.getString(cursor.getColumnIndex("userchoice"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            String split = "\\$";
            String[] split1 = s.split(split);
            list.addAll(Arrays.asList(split1));
            // The size check runs only after all of a row's pieces have been added, never partway
            // through a row.
            if (list.size() >= num) {
                break;
            }
        }
        cursor.close();
        DataHelper.getInstance().closeDatabase();
        return list;

    }

    //查询是否有上次的答案
    @Override
    public boolean findLastChoice(String testId) {
        // Returns true when at least one increment row of the paper has a non-NULL lastAnswer,
        // that is, when updateLastChoice copied an existing answer.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userName, testId};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from increment where userId=? and testId=? and lastAnswer is not null", args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, "select * from increment where userId=? and testId=? and lastAnswer is not null", args);
        }
        boolean has = false;
        if (cursor.moveToNext()) {
            has = true;
        }
        cursor.close();
        DataHelper.getInstance().closeDatabase();
        return has;
    }

    @Override
    public List<Boolean> getRightAnswerNum(String testId) {
        // Returns one Boolean per increment row that has a stored questionAnswer. The entry is
        // true when lastAnswer parses as StuAnswers and its answerList, concatenated and
        // lowercased, equals the lowercased questionAnswer. It is false otherwise, including when
        // lastAnswer is null or "".
        List<Boolean> booleans = new ArrayList<>();
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userName, testId};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query("increment", null, "userId=? and testId=? and questionAnswer is not null", args, null, null, null);
        } else {
            cursor = NBSSQLiteInstrumentation.query(db, "increment", null, "userId=? and testId=? and questionAnswer is not null", args, null, null, null);
        }
        String lastAnswer;
        String answer;
        while (cursor.moveToNext()) {
            //上次的答案
            lastAnswer = cursor.getString(cursor.getColumnIndex("lastAnswer"));
            //原本的答案
            answer = cursor.getString(cursor.getColumnIndex("questionAnswer"));

            if (lastAnswer != null && !lastAnswer.equals("")) {
                StuAnswers stuAnswers;
                Gson gson = new Gson();
                stuAnswers = !(gson instanceof Gson) ? gson.fromJson(lastAnswer, StuAnswers.class)
                        : NBSGsonInstrumentation.fromJson(gson, lastAnswer, StuAnswers.class);
                StringBuffer stringBuffer = new StringBuffer();
                for (int j = 0; j < stuAnswers.answerList.size(); j++) {
                    String answerBuffer = stuAnswers.answerList.get(j);
                    stringBuffer.append(answerBuffer);

                }
                // answer is non-null for every row here, because the query requires questionAnswer
                // is not null.
                char[] chars = answer.toLowerCase().toCharArray();
                String newanswer = new String(chars);
                char[] chars2 = stringBuffer.toString().toLowerCase().toCharArray();
                String newustudentAnswer = new String(chars2);
                if (newanswer.equals(newustudentAnswer)) {
                    booleans.add(true);
                } else {
                    booleans.add(false);
                }
            } else {
                booleans.add(false);
            }
        }
        cursor.close();


        DataHelper.getInstance().closeDatabase();
        return booleans;

    }

    @Override
    public void insertExamData(List<Subject> subjects, String testId, final ExamInsertListener listener) {

        // Applies the same duplicate probe and flattening as insert, but reports the outcome: the
        // transaction listener calls examInsertTransaction(true) on commit and
        // examInsertTransaction(false) on rollback. Exceptions inside the loop are swallowed, so
        // they end in the rollback path.
        final SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userId, testId};

        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from subject where userId=? and testId=?", args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, "select * from subject where userId=? and testId=?", args);
        }
        //一旦有了插入记录
        if (cursor.getCount() > 0) {
            // Rows already exist for this paper, so nothing is inserted and the listener is not
            // called at all on this path.
            cursor.close();
            DataHelper.getInstance().closeDatabase();
        } else {
            cursor.close();
            //开启事务
            db.beginTransactionWithListener(new SQLiteTransactionListener() {
                @Override
                public void onBegin() {

                }

                @Override
                public void onCommit() {
                    if (listener != null) {
                        listener.examInsertTransaction(true);
                    }

                }

                @Override
                public void onRollback() {
                    if (listener != null) {
                        listener.examInsertTransaction(false);
                    }

                }
            });

            try {
                for (int i = 0; i < subjects.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("userId", userId);
                    values.put("testId", testId);
                    values.put("Id", subjects.get(i).id);
                    values.put("name", subjects.get(i).name);
                    values.put("questionModelName", subjects.get(i).questionModelName);
                    values.put("type", subjects.get(i).type);
                    values.put("isGroup", subjects.get(i).isGroup);
                    //插入使用的试卷的顺序
                    values.put("orderNo", i + 1);
                    values.put("state", "0");

                    if (!ListUtils.isEmpty(subjects.get(i).choiceList)) {
                        values.put("choice", GsonUtil.ser(subjects.get(i).choiceList));
                    }
                    if (subjects.get(i).answer != null) {
                        values.put("questionAnswer", subjects.get(i).answer);
                    }
                    if (subjects.get(i).answerResolve != null) {
                        values.put("questionAsalysis", subjects.get(i).answerResolve);
                    }
                    if (!ListUtils.isEmpty(subjects.get(i).questionList)) {
                        List<Subject> inSubjects = subjects.get(i).questionList;
                        for (int j = 0; j < inSubjects.size(); j++) {
                            ContentValues values2 = new ContentValues();
                            values2.put("userId", userId);
                            values2.put("testId", testId);
                            values2.put("parentId", subjects.get(i).id);
                            values2.put("Id", inSubjects.get(j).id);
                            values2.put("name", inSubjects.get(j).name);
                            values2.put("questionModelName", inSubjects.get(j).questionModelName);
                            values2.put("type", inSubjects.get(j).type);
                            values2.put("isGroup", inSubjects.get(j).isGroup);
                            values2.put("orderNo", i + 2 + j);
                            values2.put("state", "0");

                            if (!ListUtils.isEmpty(inSubjects.get(j).choiceList)) {
                                values2.put("choice", GsonUtil.ser(inSubjects.get(j).choiceList));
                            }
                            if (inSubjects.get(j).answer != null) {
                                values2.put("questionAnswer", inSubjects.get(j).answer);
                            }
                            if (inSubjects.get(j).answerResolve != null) {
                                values2.put("questionAsalysis", inSubjects.get(j).answerResolve);
                            }

                            if (!(db instanceof SQLiteDatabase)) {
                                db.insert("subject", null, values2);
                            } else {
                                NBSSQLiteInstrumentation.insert(db, "subject", null, values2);
                            }
                        }
                    }
                    if (!(db instanceof SQLiteDatabase)) {
                        db.insert("subject", null, values);
                    } else {
                        NBSSQLiteInstrumentation.insert(db, "subject", null, values);
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {

            } finally {
                // Ending the transaction fires the listener with the commit or rollback result,
                // and only after that is the connection released.
                db.endTransaction();
                DataHelper.getInstance().closeDatabase();
            }
        }


    }

    @Override
    public String getAnswerByChildId(String testId, String id) {
        // Returns the stored userchoice of the row with this Id, whether it is a child or not, or
        // "" when there is none. The query is the same as the one in findTestById.
        SQLiteDatabase db = DataHelper.getInstance().openDatabase();
        String[] args = {userId, testId, id};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select * from subject where userId=? and testId=? and Id=? and userchoice is not null", args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, "select * from subject where userId=? and testId=? and Id=? and userchoice is not null", args);
        }
        String userchoice = "";
        if (cursor.moveToNext()) {
            userchoice = cursor.getString(cursor.getColumnIndex("userchoice"));
        }
        cursor.close();
        DataHelper.getInstance().closeDatabase();
        return userchoice;
    }
}
