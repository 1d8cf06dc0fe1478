/*
 * Response wrapper holding a list of T together with message, result type, paging numbers and a
 * token. isHasNextPage tells whether items remain beyond the pages covered so far.
 */
package com.tortetec.exam.teacher.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回数据的封装类
 */
public class ResultVo3<T> implements Serializable {
    public String msg;            //提示消息
    public int result;            //消息类型
    public int pageNo;            //当前页编号
    public int pageSize;          //分页大小
    public int count;             //总条目数
    public String token;


    public List<T> data;                //目标泛型对象

    /**
     * 是否存在下一页
     */
    public boolean isHasNextPage() {
        // With pageSize 0 the product is 0, so any positive count still reports a next page.
        return pageNo * pageSize < count;
    }


    @Override
    public String toString() {
        return "ResultVo{" +
                "msg='" + msg + '\'' +
                ", result=" + result +
                ", pageNo=" + pageNo +
                ", pageSize=" + pageSize +
                ", count=" + count +
                ", token='" + token + '\'' +
                ", data=" + data +
                '}';
    }
}
