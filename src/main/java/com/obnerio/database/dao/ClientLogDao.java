/*
 * Declares Room access to the client_log table: batch insert, delete and update of LogBean rows,
 * plus lookups by user.
 */
package com.obnerio.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.obnerio.database.entities.LogBean;

import java.util.List;

@Dao
public interface ClientLogDao {
    @Insert
    void insert(LogBean... logs);

    @Delete
    void deleteLog(LogBean... logs);

    @Update
    void update(LogBean... logs);

    @Query("SELECT * FROM client_log where userId = :userId")
    List<LogBean> getLogs(String userId);

    /**
     * Matches json as an exact string, together with user and type; returns null when no row
     * matches.
     */
    @Query("SELECT * FROM client_log where userId = :userId AND json=:json AND type =:type")
    LogBean getLog(String userId,String json,int type);
}
