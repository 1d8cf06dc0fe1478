/*
 * insert keeps Room's default ABORT rule. delete clears every row of one course and user. The
 * query returns just the eisbn column of those rows.
 */
package com.obnerio.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.obnerio.database.entities.UserBooksPackageSubject;

import java.util.List;

/**
 * The eisbns a course package gives the user (table user_book_package_suject), by course.
 */
@Dao
public interface UserBooksPackageSubjectDao {
    @Insert
    void insert(UserBooksPackageSubject... subjects);

    /**
     * A null courseId or uid matches no row, since equality with NULL is never true in SQL.
     */
    @Query("DELETE FROM user_book_package_suject WHERE courseId = :courseId AND uid = :uid")
    void delete(String courseId, String uid);

    @Query("SELECT eisbn FROM user_book_package_suject WHERE courseId = :courseId AND uid = :uid")
    List<String> getUserBooksPackageSubject(String courseId, String uid);
}
