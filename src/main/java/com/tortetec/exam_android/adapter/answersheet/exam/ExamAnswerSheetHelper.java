/*
 * Turns a flat list of questions into grouped answer-sheet data and hands it to the adapter.
 * Questions are grouped by their question model name, and groups keep the order in which each name
 * first appears. Each question becomes an ExamItem for exams or a HomeworkItem for homework. The
 * groups go into a DataSource, which takes the delegate's focus position before it is set on the
 * adapter. The two public methods differ only in the item class they create.
 */
package com.tortetec.exam_android.adapter.answersheet.exam;

import android.content.Context;

import com.tortetec.exam_android.adapter.answersheet.AnswerSheetAdapter;
import com.tortetec.exam_android.adapter.answersheet.DataSource;
import com.tortetec.exam_android.adapter.answersheet.Group;
import com.tortetec.exam_android.adapter.answersheet.IGroup;
import com.tortetec.exam_android.adapter.answersheet.IItem;
import com.tortetec.exam_android.entity.Subject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考试用答题卡辅助类，负责页面的构建。
 */
public class ExamAnswerSheetHelper {
    
    /**
     * 组装考试用答题卡页面数据。
     * @param adapter 自定义的答题卡适配器
     * @param subjects 试题数组
     * @param context 上下文
     * @param statusLogicDelegate 答题卡子项状态逻辑委托
     * @param groupScoreDelegate 分组标题区域分数处理委托，方便设置分组标题的分数方式。
     */
    public static void adaptiveExam(AnswerSheetAdapter<Group, Subject> adapter,
                             List<Subject> subjects,
                             Context context,
                             ExamItem.StatusLogicDelegate statusLogicDelegate,
                             Group.ScoreDelegate groupScoreDelegate) {
        
        // The map finds an existing group for a name, while the list keeps group order, which a
        // HashMap does not. Example: names A, B, A give groups [A (2 items), B (1 item)].
        Map<String, ExamGroup> groupMap = new HashMap<>();
        List<IGroup<Group, IItem<Subject>>> groups = new ArrayList<>();
        
        for (Subject question : subjects) {
            String groupName = getGroupName(question);
            ExamGroup examGroup = groupMap.get(groupName);
            // A name seen for the first time gets a new group, added to both the map and the
            // ordered list. A null name is a valid HashMap key, so all questions with a null name
            // share one group.
            if (examGroup == null) {
                examGroup = new ExamGroup(new Group(groupName, groupScoreDelegate));
                groupMap.put(groupName, examGroup);
                groups.add(examGroup);
            }
            // Every item gets the same context and delegate, so focus and mark state come from one
            // place.
            examGroup.add(new ExamItem(context, question, statusLogicDelegate));
        }
        
        DataSource<Group, Subject> dataSource = new DataSource<>(groups);
        // The delegate reports the focus position from 0. The items compare it against the
        // question's location.
        int focusPosition = statusLogicDelegate.focusPosition();
        dataSource.setFocusPosition(focusPosition);
        // The data source must be complete, including its focus position, before the adapter
        // receives it.
        adapter.setDataSource(dataSource);
    }

    /**
     * 组装作业用答题卡页面数据。
     * @param adapter 自定义的答题卡适配器
     * @param subjects 试题数组
     * @param context 上下文
     * @param statusLogicDelegate 答题卡子项状态逻辑委托
     * @param groupScoreDelegate 分组标题区域分数处理委托，方便设置分组标题的分数方式。
     */
    public static void adaptiveHomework(AnswerSheetAdapter<Group, Subject> adapter,
                             List<Subject> subjects,
                             Context context,
                             HomeworkItem.StatusLogicDelegate statusLogicDelegate,
                             Group.ScoreDelegate groupScoreDelegate) {

        Map<String, ExamGroup> groupMap = new HashMap<>();
        List<IGroup<Group, IItem<Subject>>> groups = new ArrayList<>();

        for (Subject question : subjects) {
            String groupName = getGroupName(question);
            ExamGroup examGroup = groupMap.get(groupName);
            if (examGroup == null) {
                examGroup = new ExamGroup(new Group(groupName, groupScoreDelegate));
                groupMap.put(groupName, examGroup);
                groups.add(examGroup);
            }
            // Same steps as adaptiveExam, but the items use the homework rules for deciding
            // whether a question is answered.
            examGroup.add(new HomeworkItem(context, question, statusLogicDelegate));
        }

        DataSource<Group, Subject> dataSource = new DataSource<>(groups);
        int focusPosition = statusLogicDelegate.focusPosition();
        dataSource.setFocusPosition(focusPosition);
        adapter.setDataSource(dataSource);
    }



    /**
     * The grouping key is the question's questionModelName field as it is, with no trimming or
     * null handling.
     */
    private static String getGroupName(Subject question) {
        return question.questionModelName;
    }
    
}
