/*
 * Builds the answer sheet data source for question analysis by grouping questions on modelName and
 * handing the result to the adapter.
 */
package com.tortetec.exam_android.adapter.answersheet.analyze;

import com.tortetec.exam_android.adapter.answersheet.AnswerSheetAdapter;
import com.tortetec.exam_android.adapter.answersheet.DataSource;
import com.tortetec.exam_android.adapter.answersheet.Group;
import com.tortetec.exam_android.adapter.answersheet.IGroup;
import com.tortetec.exam_android.adapter.answersheet.IItem;
import com.tortetec.exam_android.entity.QuestionList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyzeAnswerSheetHelper {

    /**
     * 将数据转换为 AnswerSheetAdapter 可以使用的动态数据源
     */
    public static void adaptive(final AnswerSheetAdapter<Group, QuestionList> adapter, final List<QuestionList> questions, final Group.ScoreDelegate scoreDelegate) {
        // The map finds a group by name while the list keeps groups in the order their names first
        // appear, and questions keep input order within a group; names A, B, A give group A with
        // two questions, then B with one. A null modelName is an ordinary HashMap key, so all such
        // questions share one group. The DataSource is built only after every add, since it
        // flattens the groups when constructed.
        Map<String, AnalyzeGroup> groupMap = new HashMap<>();
        List<IGroup<Group, IItem<QuestionList>>> groups = new ArrayList<>();
        for (QuestionList question : questions) {
            String name = getGroupName(question);
            AnalyzeGroup group = groupMap.get(name);
            if (group == null) {
                group = new AnalyzeGroup(new Group(name, scoreDelegate));
                groupMap.put(name, group);
                groups.add(group);
            }

            group.add(new AnalyzeItem(question));
        }
        DataSource<Group, QuestionList> dataSource = new DataSource<>(groups);
        // The focus position stays at its default, so with at least one group the adapter scrolls
        // to row 0; an empty list gives no rows and no scroll.
        adapter.setDataSource(dataSource);
    }

    private static String getGroupName(QuestionList question) {
        return question.modelName;
    }

}
