/*
 * Holds a student's answered paper as a list of ModelQuestionListBean questions. Each question
 * carries its stem, options, correct answer, the student's answer, analysis, awarded subjective
 * score, comment and nested children for grouped questions. AnswerAdapter takes this list to
 * number the questions, so the list order is the numbering order.
 */
package com.tortetec.exam.teacher.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level wrapper. The list is null if the source has none, and AnswerAdapter then shows zero
 * items if it is given that null.
 */
public class StudentResponsInfo implements Serializable {
    private List<ModelQuestionListBean> modelQuestionList;

    public List<ModelQuestionListBean> getModelQuestionList() {
        return modelQuestionList;
    }

    /** One question of the paper with the student's answer and the marking. */
    public static class ModelQuestionListBean implements Serializable {
        private String type;
        private String modelName;
        private String name;
        private String questionNum;
        private String answerResolve;
        private String subjectiveScore;
        private String postil;
        private List<String> choiceList;
        private List<String> answer;
        private List<String> myAnswer;
        /**
         * Sub-questions of a grouped question. AnswerAdapter numbers only the list it is given, so
         * these children get no numbers of their own there.
         */
        private List<ModelQuestionListBean> children;

        public String getType() {
            return type;
        }

        public String getModelName() {
            return modelName;
        }

        public String getName() {
            return name;
        }

        public String getQuestionNum() {
            return questionNum;
        }

        public String getAnswerResolve() {
            return answerResolve;
        }

        public String getSubjectiveScore() {
            return subjectiveScore;
        }

        public String getPostil() {
            return postil;
        }

        public List<String> getChoiceList() {
            return choiceList;
        }

        public List<String> getAnswer() {
            return answer;
        }

        public List<String> getMyAnswer() {
            return myAnswer;
        }

        public List<ModelQuestionListBean> getChildren() {
            return children;
        }
    }
}
