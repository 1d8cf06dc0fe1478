/*
 * Holds a group's name and looks up its score and explanation text from a ScoreDelegate keyed by
 * that name, returning an empty string for both when no delegate is given.
 */
package com.tortetec.exam_android.adapter.answersheet;

public class Group {

    private String name;

    private ScoreDelegate scoreDelegate;

    public Group(String name, ScoreDelegate scoreDelegate) {
        this.name = name;
        this.scoreDelegate = scoreDelegate;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        if (scoreDelegate == null) return "";
        return scoreDelegate.groupScore(name);
    }

    public String getExplain() {
        if (scoreDelegate == null) return "";
        return scoreDelegate.groupExplain(name);
    }

    public interface ScoreDelegate {
        String groupScore(String groupName);
        String groupExplain(String groupName);
    }

}
