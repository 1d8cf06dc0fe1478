package com.rw.learning.zengzhi.main;

import java.util.ArrayList;
import java.util.List;

/**
 * One first-level category of the shelf's filter, with the second-level names below it.
 */
public class FilterLevelBean {
    private String firstName;
    private List<String> secondNames = new ArrayList<>();

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public List<String> getSecondNames() {
        return secondNames;
    }
}
