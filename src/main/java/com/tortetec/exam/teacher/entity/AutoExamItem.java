/*
 * Read-only holder for one question of an auto-built paper preview: type code and display name,
 * stem, options, answer, difficulty name and grading attributes. It has no setters, so its fields
 * are filled only by reflection, such as Gson. Because it is Serializable it can be put in an
 * Intent or Bundle, as long as the real class of the choice list is serializable too.
 */
package com.tortetec.exam.teacher.entity;

import java.io.Serializable;
import java.util.List;

/** One question of an auto-built paper preview. */
public class AutoExamItem implements Serializable {
    private String questionType;
    private String questionTypeName;
    private String name;
    private List<String> choiceList;
    private String answer;
    private String difficultyName;
    private String requirement;
    private String degree;

    public String getQuestionType() {
        return questionType;
    }

    public String getQuestionTypeName() {
        return questionTypeName;
    }

    public String getName() {
        return name;
    }

    public List<String> getChoiceList() {
        return choiceList;
    }

    public String getAnswer() {
        return answer;
    }

    public String getDifficultyName() {
        return difficultyName;
    }

    public String getRequirement() {
        return requirement;
    }

    public String getDegree() {
        return degree;
    }
}
