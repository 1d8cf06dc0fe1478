/*
 * Holds lists of Major and Syllabus entries, each an id and a name. Both are non-static inner
 * classes, so each instance needs an enclosing object.
 */
package com.tortetec.exam.teacher.entity;

import java.io.Serializable;
import java.util.List;

public class IsShowRadioButton implements Serializable {

    public List<Major> majorList;
    public List<Syllabus> syllabusList;

    public class Syllabus implements Serializable {

        public String syllabusId;
        public String syllabusName;
    }

    public class Major implements Serializable {

        public String majorId;
        public String majorName;
    }
}
