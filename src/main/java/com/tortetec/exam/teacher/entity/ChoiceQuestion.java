/*
 * Holds choice-question settings as strings plus a list of Model entries. Model is a non-static
 * inner class, so each instance needs an enclosing ChoiceQuestion.
 */
package com.tortetec.exam.teacher.entity;

import java.io.Serializable;
import java.util.List;

public class ChoiceQuestion implements Serializable {

    public String degree;
    public String difficulty;
    public String practice;
    public List<Model> modelList;
    public String taskDistribution;
    public String requirement;

    public class Model implements Serializable {
        public String modelId;
        public String modelName;
    }
}
