/*
 * Response wrapper holding one data object of type T plus message, result type, paging numbers and
 * a token. isHasNextPage reports more pages while pageNo times pageSize is below count.
 */
package com.tortetec.exam.teacher.vo;

import java.io.Serializable;

/**
 * 服务器返回数据的封装类
 */
public class ResultVo2<T> implements Serializable{
    public String msg;            //提示消息
    public int result;            //消息类型
    public int pageNo;            //当前页编号
    public int pageSize;          //分页大小
    public int count;             //总条目数
    public String token;

    public T data;                //目标泛型对象
    /**
     * 是否存在下一页
     */
    public boolean isHasNextPage() {
        // Example: pageNo 3, pageSize 15 and count 45 give 45 < 45, which is false, so this is the
        // last page.
        return pageNo*pageSize<count;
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
