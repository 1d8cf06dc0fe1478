/*
 * Describes one ordered item with its id, order number and choice label, and optionally a list of
 * child entries that each carry their own id, choice label and order, as in the sample.
 */
package com.tortetec.exam_android.entity;

import com.tortetec.exam_android.utils.ListUtils;

import java.util.List;

public class OrderList {

    /**
     * id : b861fcd750ae40a69831011627c14b08
     * order : 1
     * choiceOrder : 1
     * questionList : [{"id":"f584be7b9c4a42999cf2b2a6f0d0a9d0","choiceOrder":"A","order":1},{"id":"ad52820fad174effb220653911f95692","choiceOrder":"B","order":2},{"id":"35b82ea1a84d42cca2d69cf78fd8aa97","choiceOrder":"C","order":3},{"id":"1b0094f830584bd6b14e256501b5b3a0","choiceOrder":"D","order":4},{"id":"6f9e49eb407b4bb3adfbc2ab583c75e5","choiceOrder":"E","order":5}]
     */

    public String id;
    public int order;
    public String choiceOrder;
    public List<QuestionListEntity> questionList;

    /**
     * Answers whether this item has child entries by negating ListUtils.isEmpty on questionList,
     * so callers can branch without inspecting the list themselves.
     */
    public boolean hasChild() {
        return !ListUtils.isEmpty(questionList);
    }


    public static class QuestionListEntity {
        /**
         * id : f584be7b9c4a42999cf2b2a6f0d0a9d0
         * choiceOrder : A
         * order : 1
         */

        public String id;
        public String choiceOrder;
        public int order;
    }
}
