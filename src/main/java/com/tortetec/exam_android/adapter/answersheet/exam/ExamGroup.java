/*
 * Wraps a Group header as an IGroup that also holds the answer-sheet items under it, in the order
 * they were added. Name, score and explanation are read from the wrapped Group on each call.
 */
package com.tortetec.exam_android.adapter.answersheet.exam;

import com.tortetec.exam_android.adapter.answersheet.Group;
import com.tortetec.exam_android.adapter.answersheet.IGroup;
import com.tortetec.exam_android.adapter.answersheet.IItem;
import com.tortetec.exam_android.entity.Subject;

import java.util.ArrayList;
import java.util.List;

/**
 * 试题分组
 */
public class ExamGroup implements IGroup<Group, IItem<Subject>> {
    
    /**
     * children() returns this same list, so items added later also appear to anyone already
     * holding it.
     */
    private List<IItem<Subject>> subjects = new ArrayList<>();
    private Group group;
    
    public ExamGroup(Group group) {
        this.group = group;
    }
    
    public void add(IItem<Subject> subject) {
        subjects.add(subject);
    }
    
    public void addAll(List<IItem<Subject>> collection) {
        subjects.addAll(collection);
    }
    
    @Override
    public Group data() {
        return group;
    }
    
    @Override
    public List<IItem<Subject>> children() {
        return subjects;
    }
    
    @Override
    public String name() {
        return group.getName();
    }
    
    @Override
    public String score() {
        return group.getScore();
    }
    
    /**
     * Reports an explanation only when the text is both non-null and non-empty.
     */
    @Override
    public boolean hasExplain() {
        String explain = group.getExplain();
        return explain != null && !explain.isEmpty();
    }
}
