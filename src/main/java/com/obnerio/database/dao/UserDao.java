/*
 * Declares the operations on the user table: inserts and updates that abort on constraint
 * conflicts, deletes by entity or of all rows, and two reads of its first row, one returning it
 * once and one as a Flowable stream.
 */
package com.obnerio.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.obnerio.database.entities.UserBean;

import io.reactivex.Flowable;

@Dao
public interface UserDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(UserBean... user);

    @Delete
    void deleteUser(UserBean... user);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(UserBean... user);

    @Query("DELETE FROM user")
    void deleteAllUser();

    @Query("SELECT * FROM user LIMIT 1")
    UserBean getLoginUser();

    @Query("SELECT * FROM user LIMIT 1")
    Flowable<UserBean> getLoginUserInfo();

}
