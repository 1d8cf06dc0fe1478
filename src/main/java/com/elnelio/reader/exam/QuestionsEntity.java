package com.elnelio.reader.exam;

import java.util.List;

public class QuestionsEntity {
    public String instructions;
    public List<Question> questionList;
}
