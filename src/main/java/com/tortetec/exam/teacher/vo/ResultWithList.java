/*
 * Response whose data field nests a paged block holding a total count, first-page and last-page
 * flags, the page number and size, and the item list. All values are plain public fields filled
 * from the response. Nothing here derives the flags or page numbers.
 */
package com.tortetec.exam.teacher.vo;

import java.io.Serializable;
import java.util.List;

public class ResultWithList<T> implements Serializable {


    /**
     * code : 0
     * data : {"count":4,"firstPage":true,"lastPage":true,"list":[{"createDate":1515554701000,"id":"其他系统Id","name":"人工智能","parentId":"parentId"},{"createDate":1515554736000,"id":"其他系统Id","name":"软件技术","parentId":"parentId"},{"createDate":1515554805000,"id":"其他系统Id","name":"网络技术","parentId":"parentId"},{"createDate":1515554830000,"id":"其他系统Id","name":"移动互联","parentId":"parentId"}],"pageNo":1,"pageSize":20}
     * msg : success
     */

    public int code;
    /**
     * Paging lives inside data rather than at top level, matching the sample above, where list
     * sits beside count and pageNo.
     */
    public Data<T> data;
    public String msg;

    /**
     * Static nested class, so it can be created without an outer instance. Its T is its own,
     * linked to the outer T only through the field type Data<T>.
     */
    public static class Data<T> {
        /**
         * count : 4
         * firstPage : true
         * lastPage : true
         * list : [{"createDate":1515554701000,"id":"其他系统Id","name":"人工智能","parentId":"parentId"},{"createDate":1515554736000,"id":"其他系统Id","name":"软件技术","parentId":"parentId"},{"createDate":1515554805000,"id":"其他系统Id","name":"网络技术","parentId":"parentId"},{"createDate":1515554830000,"id":"其他系统Id","name":"移动互联","parentId":"parentId"}]
         * pageNo : 1
         * pageSize : 20
         */

        public int count;
        /**
         * Both flags are taken as given from the response and are not computed from pageNo,
         * pageSize or count.
         */
        public boolean firstPage;
        public boolean lastPage;
        public int pageNo;
        public int pageSize;

        public List<T> list;

    }
}
