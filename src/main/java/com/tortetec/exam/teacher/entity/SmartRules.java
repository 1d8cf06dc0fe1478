/*
 * Wraps a single Rules object under paperRule. Its toString embeds the Rules output, or prints
 * null if none is set.
 */
package com.tortetec.exam.teacher.entity;

import java.io.Serializable;

public class SmartRules implements Serializable {

    private Rules paperRule;

    public Rules getPaperRule() {
        return paperRule;
    }

    public void setPaperRule(Rules paperRule) {
        this.paperRule = paperRule;
    }

    @Override
    public String toString() {
        return "SmartRules{" +
                "paperRule=" + paperRule +
                '}';
    }
}
