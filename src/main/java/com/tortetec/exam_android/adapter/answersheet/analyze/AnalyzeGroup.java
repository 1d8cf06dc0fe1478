/*
 * Adapts a Group and a growing list of question items to IGroup, reading name, score and
 * explanation from the Group.
 */
package com.tortetec.exam_android.adapter.answersheet.analyze;

import com.tortetec.exam_android.adapter.answersheet.Group;
import com.tortetec.exam_android.adapter.answersheet.IGroup;
import com.tortetec.exam_android.adapter.answersheet.IItem;
import com.tortetec.exam_android.entity.QuestionList;

import java.util.ArrayList;
import java.util.List;

public class AnalyzeGroup implements IGroup<Group, IItem<QuestionList>> {

    /**
     * children() hands out this list itself, so adds made through this class are seen by anyone
     * holding it.
     */
    private List<IItem<QuestionList>> children = new ArrayList<>();
    private Group group;

    public AnalyzeGroup(Group group) {
        this.group = group;
    }

    public void add(IItem<QuestionList> item) {
        children.add(item);
    }

    public void addAll(List<IItem<QuestionList>> items) {
        children.addAll(items);
    }

    @Override
    public Group data() {
        return this.group;
    }

    @Override
    public List<IItem<QuestionList>> children() {
        return children;
    }

    @Override
    public String name() {
        return group.getName();
    }

    @Override
    public String score() {
        return group.getScore();
    }

    @Override
    public boolean hasExplain() {
        // True only for a non-null, non-empty explanation; with no ScoreDelegate the Group returns
        // "", so this is false.
        String explain = this.group.getExplain();
        return explain != null && !explain.isEmpty();
    }
}
