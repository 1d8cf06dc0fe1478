package com.tortetec.exam.teacher.entity;

/** The question types of a paper: the server's type name and the list's view type. */
public enum ExamType {
    CHOICE("Choice", 1), MULTICHOICE("MultiChoice", 2), JUDGE("Judge", 3), FILL("Fill", 4),
    ESSAY("Essay", 5), GROUP1("Group1", 6), GROUP2("Group2", 7), GROUP3("Group3", 8);

    private final String name;
    private final int type;

    ExamType(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
