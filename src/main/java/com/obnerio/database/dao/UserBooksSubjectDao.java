/*
 * insert uses REPLACE, so a subject whose key already exists overwrites that row instead of
 * throwing. delete by beans matches their primary keys, and delete by uid clears all of one user's
 * rows.
 */
package com.obnerio.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.obnerio.database.entities.UserBooksSubject;

import java.util.List;

/**
 * The eisbns the user owns (table user_book_suject).
 */
@Dao
public interface UserBooksSubjectDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UserBooksSubject... user);

    @Delete
    void delete(UserBooksSubject... user);

    @Query("DELETE FROM user_book_suject WHERE uid = :uid")
    void delete(String uid);

    /**
     * Returns an empty list, not null, for a user with no rows.
     */
    @Query("SELECT eisbn FROM user_book_suject WHERE uid = :uid")
    List<String> getUserBooksSubject(String uid);
}
