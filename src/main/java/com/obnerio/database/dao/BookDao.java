/*
 * Room DAO for the book table, keyed by user uid. Every query method filters on isPrivate==false,
 * so private rows are never listed, found, deleted or changed through those methods; the annotated
 * insert, delete and update act on the beans passed in. Inserts replace a conflicting row.
 */
package com.obnerio.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.obnerio.database.entities.BookBean;

import java.util.List;

@Dao
public interface BookDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(BookBean... bookBeans);
    @Delete
    public void delete(BookBean... bookBeans);

    @Update
    public void update(BookBean... bookBeans);

    /**
     * The list is sorted by lastOpenTime, most recent first.
     */
    @Query("SELECT * FROM book WHERE uid=:uid and isPrivate==false ORDER BY lastOpenTime DESC")
    public List<BookBean> getLocalBooks(String uid);


    @Query("SELECT * FROM book WHERE uid=:uid and bookId=:bookId and isPrivate==false")
    public BookBean getLocalBook(int bookId, String uid);

    /**
     * LIMIT 1 returns at most one book, or null when none matches.
     */
    @Query("SELECT * FROM book WHERE uid=:uid and eisbn=:eisbn and isPrivate==false order by eisbn DESC LIMIT 1")
    public BookBean getBookByEisbn(String eisbn, String uid);

    @Query("SELECT eisbn FROM book WHERE uid=:uid and isPrivate==false")
    public List<String> getEisbns(String uid);


    /**
     * between includes both startTime and endTime; at most limit rows, with no fixed order.
     */
    @Query("SELECT * FROM book WHERE uid=:uid and isPrivate==false and lastOpenTime between :startTime and :endTime LIMIT :limit")
    public List<BookBean> getLatelyBooks(long startTime, long endTime, int limit, String uid);

    /**
     * Returns books whose completeSize equals the value given and whose isMoveFontFile is false.
     */
    @Query("SELECT * FROM book WHERE uid=:uid and completeSize=:completeSize and isMoveFontFile==false  and isPrivate==false")
    public List<BookBean> getUnzipBooks(int completeSize, String uid);


    @Query("DELETE FROM book WHERE bookId=:bookId and uid=:uid and isPrivate==false")
    public void deleteBook(int bookId, String uid);

    @Query("update book set completeSize=:completeSize,totalSize=:totalSize where bookId=:bookId and uid=:uid and isPrivate==false")
    public void updateComleteSize(int bookId, long completeSize, long totalSize, String uid);

    @Query("update book set status=:status where bookId=:bookId and uid=:uid and isPrivate==false")
    public void updateStatus(int bookId, int status, String uid);

    /**
     * Writes page, lastOpenTime and status together in one statement.
     */
    @Query("update book set page=:pagen,lastOpenTime=:lastOpenTime,status=:status where bookId=:bookId and uid=:uid and isPrivate==false")
    public void updateReaderHistory(int bookId, int pagen, long lastOpenTime, int status, String uid);


}
