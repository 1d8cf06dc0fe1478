/*
 * Declares the Room operations for the `model_download` table, where downloadId is a String.
 * Whole-entity writes use the annotated defaults, and the other queries filter on downloadId
 * together with ticket.
 */
package com.obnerio.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.obnerio.database.entities.DownloadModelInfo;

import java.util.List;

@Dao
public interface DownloadModelDao {

    @Insert
    void insert(DownloadModelInfo... downloadInfo);

    @Delete
    void delete(DownloadModelInfo... downloadInfo);

    @Update
    void update(DownloadModelInfo... downloadInfo);

    /**
     * Changes state on every row matching both values. A null downloadId or ticket matches no row.
     */
    @Query("UPDATE model_download SET state = :state WHERE downloadId = :downloadId AND ticket = :ticket")
    void updateStatus(String downloadId, int state, String ticket);

    @Query("DELETE FROM model_download WHERE downloadId = :downloadId AND ticket = :ticket")
    void deleteBy(String downloadId, String ticket);

    @Query("SELECT * FROM model_download WHERE downloadId = :downloadId AND ticket = :ticket")
    DownloadModelInfo downloadInfo(String downloadId, String ticket);

    /**
     * Rows for the ticket whose state differs from the value given. The list is empty when nothing
     * matches.
     */
    @Query("SELECT * FROM model_download WHERE ticket = :ticket AND state != :state")
    List<DownloadModelInfo> getDownloadingList(String ticket, int state);

}
