/*
 * Holds one work analysis result: a single summary object, a list of per-question entries and a
 * tree of type entries, each in its own nested class. Every nested class, like the outer one,
 * implements Serializable, so the whole graph can be serialized together. Most values are kept as
 * strings, so any arithmetic on scores or counts needs parsing first. The two lists start out
 * empty, so their getters return a list until a setter stores something else.
 */
package com.tortetec.exam.teacher.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkAnalyseBean implements Serializable {

    /**
     * Has no default, so getTotality returns null until setTotality is called.
     */
    private TotalityBean totality;
    /**
     * Starts as an empty list, so callers can add or iterate without a null check; setQuestionList
     * can still replace it with null.
     */
    private List<QuestionListBean> questionList = new ArrayList<>();
    private List<TypeListBean> typeList = new ArrayList<>();
    private String tips;
    private String releaseSource;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getReleaseSource() {
        return releaseSource;
    }

    public void setReleaseSource(String releaseSource) {
        this.releaseSource = releaseSource;
    }

    public TotalityBean getTotality() {
        return totality;
    }

    public void setTotality(TotalityBean totality) {
        this.totality = totality;
    }

    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes to that list
     * show up here as well.
     */
    public void setQuestionList(List<QuestionListBean> questionList) {
        this.questionList = questionList;
    }

    public List<TypeListBean> getTypeList() {
        return typeList;
    }

    /**
     * As with the question list, the reference is kept as given and a null argument replaces the
     * empty default.
     */
    public void setTypeList(List<TypeListBean> typeList) {
        this.typeList = typeList;
    }

    /**
     * Summary values for the whole analysis, all stored as strings, including averages, totals,
     * minimum and maximum.
     */
    public static class TotalityBean implements Serializable {

        private String comple;
        private String compleNum;
        private String examTaskName;
        private String questionTotal;
        private String minTotal;
        private String scoreAvg;
        private String scoreTotal;
        private String maxTotal;
        private String userNum;
        /**
         * These two are public fields with no getters or setters, so code reads and writes them
         * directly.
         */
        public String isQuestionType;
        public String typeName;

        public String getExamTaskName() {
            return examTaskName;
        }

        public void setExamTaskName(String examTaskName) {
            this.examTaskName = examTaskName;
        }

        public String getCompleNum() {
            return compleNum;
        }

        public void setCompleNum(String compleNum) {
            this.compleNum = compleNum;
        }

        public String getUserNum() {
            return userNum;
        }

        public void setUserNum(String userNum) {
            this.userNum = userNum;
        }

        public String getMaxTotal() {
            return maxTotal;
        }

        public void setMaxTotal(String maxTotal) {
            this.maxTotal = maxTotal;
        }

        public String getScoreTotal() {
            return scoreTotal;
        }

        public void setScoreTotal(String scoreTotal) {
            this.scoreTotal = scoreTotal;
        }

        public String getScoreAvg() {
            return scoreAvg;
        }

        public void setScoreAvg(String scoreAvg) {
            this.scoreAvg = scoreAvg;
        }

        public String getMinTotal() {
            return minTotal;
        }

        public void setMinTotal(String minTotal) {
            this.minTotal = minTotal;
        }

        public String getQuestionTotal() {
            return questionTotal;
        }

        public void setQuestionTotal(String questionTotal) {
            this.questionTotal = questionTotal;
        }

        public String getComple() {
            return comple;
        }

        public void setComple(String comple) {
            this.comple = comple;
        }

    }

    /**
     * One element of questionList; every value is a string, including the identifiers.
     */
    public static class QuestionListBean implements Serializable {

        private String questionId;
        private String location;
        private String examTaskId;
        private String pid;
        private String questionComple;
        private String marking;
        private String questionModel;
        public String getQuestionModel() {
            return questionModel;
        }

        public void setQuestionModel(String questionModel) {
            this.questionModel = questionModel;
        }
        public String getMarking() {
            return marking;
        }

        public void setMarking(String marking) {
            this.marking = marking;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getQuestionComple() {
            return questionComple;
        }

        public void setQuestionComple(String questionComple) {
            this.questionComple = questionComple;
        }

        public String getExamTaskId() {
            return examTaskId;
        }

        public void setExamTaskId(String examTaskId) {
            this.examTaskId = examTaskId;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

    }

    /**
     * One node of a type tree: each node can hold child nodes of the same class, which can hold
     * children in turn. Unlike the other entries, num and typeLevel are ints, so they default to 0
     * when never set.
     */
    public static class TypeListBean implements Serializable {
        private String masteryDegree;
        private String id;
        private int num;
        private String name;
        private int typeLevel;
        private String scoreAvg;
        /**
         * Stays null until getChildren or setChildren is called.
         */
        private List<TypeListBean> children;
        /**
         * Public and without a setter, so code changes it by assigning the field directly;
         * isExpand() only reads it.
         */
        public boolean isExpand = false;

        public List<TypeListBean> getChildren() {
            // Creates the list on first access, so getChildren never returns null, even on a leaf;
            // the new list is empty, so hasChild still answers false afterwards.
            if (children == null) {
                children = new ArrayList<>();
            }
            return children;
        }

        public void setChildren(List<TypeListBean> children) {
            this.children = children;
        }

        public boolean hasChild() {
            // Reads the field directly instead of calling getChildren, so asking does not create a
            // list; a null list and an empty list both give false.
            return children != null && children.size() > 0;
        }

        public String getMasteryDegree() {
            return masteryDegree;
        }

        public void setMasteryDegree(String masteryDegree) {
            this.masteryDegree = masteryDegree;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getTypeLevel() {
            return typeLevel;
        }

        public void setTypeLevel(int typeLevel) {
            this.typeLevel = typeLevel;
        }

        public String getScoreAvg() {
            return scoreAvg;
        }

        public void setScoreAvg(String scoreAvg) {
            this.scoreAvg = scoreAvg;
        }

        public boolean isExpand() {
            return isExpand;
        }
    }
}
