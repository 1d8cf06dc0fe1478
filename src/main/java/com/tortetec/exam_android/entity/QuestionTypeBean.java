/*
 * Carries a response whose data lists question types, each with an id, a name and a type code kept
 * as strings, as in the sample list.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 试题类型
 */

public class QuestionTypeBean extends ResultVo implements Serializable {

    /**
     * data : [{"id":"1","name":"单选题","type":"1"},{"id":"2","name":"多选题","type":"2"},{"id":"3","name":"填空题","type":"3"},{"id":"4","name":"简答题","type":"4"},{"id":"5","name":"判断题","type":"5"},{"id":"6","name":"论述题","type":"6"},{"id":"7","name":"综合题","type":"7"},{"id":"8","name":"匹配题","type":"8"},{"id":"9","name":"阅读题","type":"9"},{"id":"10","name":"计算题","type":"10"}]
     */

    public List<QuestionType> data;

    /**
     * A non-static inner class, so each QuestionType holds a reference to its enclosing bean and
     * is serialized along with it.
     */
    public class QuestionType implements Serializable {
        /**
         * id : 1
         * name : 单选题
         * type : 1
         */

        public String id;
        public String name;
        public String type;
    }
}
