/*
 * Room DAO for bookmarks, keyed by eisbn and uid. Inserts replace a conflicting row; reads come
 * back as a plain list, a Maybe or a Flowable.
 */
package com.obnerio.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.obnerio.database.entities.BookMarkBean;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface BookMarkDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(BookMarkBean... bookMarkBeans);

    /**
     * Returns in ascending id order, while the other reads use descending order.
     */
    @Query("select * from bookmark where eisbn=:eisbn  and uid=:uid ORDER BY id ASC")
    public List<BookMarkBean> getBookMarkLists(String eisbn,String uid);

    @Query("select * from bookmark where eisbn=:eisbn and  uid=:uid and pageno=:page and remark=:remark ORDER BY id DESC")
    public List<BookMarkBean> getBookMarkList(String eisbn, String uid, int page, String remark);

    /**
     * Same query as getBookMarkList above, but delivered as an RxJava Maybe instead of a blocking
     * call.
     */
    @Query("select * from bookmark where eisbn=:eisbn  and uid=:uid and pageno=:page and remark=:remark ORDER BY id DESC")
    public Maybe<List<BookMarkBean>> getBookMark(String eisbn, String uid, int page, String remark);

    /**
     * The Flowable emits again whenever the bookmark table changes.
     */
    @Query("select * from bookmark where eisbn=:eisbn and uid=:uid ORDER BY id  DESC")
    public Flowable<List<BookMarkBean>> getBookMarkList(String eisbn, String uid);

    /**
     * Deletes only when eisbn, uid and id all match.
     */
    @Query("DELETE FROM bookmark WHERE eisbn=:eisbn and uid=:uid and id=:id")
    public void deleteById(String eisbn, String uid, int id);
}
