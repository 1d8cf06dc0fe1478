/*
 * Response wrapper holding one data object of type T, with message, result type, paging counts and
 * a token. isHasNextPage derives more pages from pageNo, pageSize and count.
 */
package com.tortetec.exam.teacher.vo;

import java.io.Serializable;

/**
 * 服务器返回数据的封装类实例
 */
public class ResultVoModle<T> implements Serializable{
    public String msg;            //提示消息
    public int result;            //消息类型
    public int pageNo;            //当前页编号
    public int pageSize;          //分页大小
    public int count;             //总条目数

    public T data;                //目标泛型对象
    /**
     * 是否存在下一页
     */
    public boolean isHasNextPage() {
        // Example: pageNo 4, pageSize 5 and count 21 give 20 < 21, so one more page remains.
        return pageNo*pageSize<count;
    }

    public String token;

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
