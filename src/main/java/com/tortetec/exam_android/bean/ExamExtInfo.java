/*
 * Holds a paper's extra info as two maps filled from the server answer. Both are read through
 * interfaces whose getters turn missing text into an empty string.
 */
package com.tortetec.exam_android.bean;

import java.util.Map;

/**
 * Scores and explanations of a paper: per question type (by type name) and per question (by id).
 */
public class ExamExtInfo {
    public Map<String, Model> models;
    public Map<String, Question> questions;

    public interface IModel {
        String score();

        String desc();
    }

    public interface IQuestion {
        String score();
    }

    public IModel model(String name) {
        // Returns null when the map is absent, the key is null or no entry matches, so callers
        // must check before calling score or desc.
        return models == null || name == null ? null : models.get(name);
    }

    public IQuestion question(String id) {
        return questions == null || id == null ? null : questions.get(id);
    }

    public static class Model implements IModel {
        public String score;
        public String desc;

        @Override
        public String score() {
            // Gives an empty string instead of null, so the value can go straight into a TextView.
            return score == null ? "" : score;
        }

        @Override
        public String desc() {
            return desc == null ? "" : desc;
        }
    }

    public static class Question implements IQuestion {
        public String score;

        @Override
        public String score() {
            return score == null ? "" : score;
        }
    }
}
