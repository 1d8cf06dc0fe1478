/*
 * Declares Room operations for the `download_video` table in the same shape as the `download` DAO.
 * These are whole-entity writes by key, status updates and deletes by downloadId plus ticket, a
 * single-row lookup, and a list of rows whose state differs from the one given.
 */
package com.obnerio.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.obnerio.database.entities.DownloadVideoInfo;

import java.util.List;

@Dao
public interface DownloadVideoDao {

    @Insert
    void insert(DownloadVideoInfo... downloadInfo);

    @Delete
    void delete(DownloadVideoInfo... downloadInfo);

    @Update
    void update(DownloadVideoInfo... downloadInfo);

    /**
     * Updates every row matching both values. A null ticket matches nothing, so no row changes.
     */
    @Query("UPDATE download_video SET state = :state WHERE downloadId = :downloadId AND ticket = :ticket")
    void updateStatus(int downloadId, int state, String ticket);

    @Query("DELETE FROM download_video WHERE downloadId = :downloadId AND ticket = :ticket")
    void deleteBy(int downloadId, String ticket);

    @Query("SELECT * FROM download_video WHERE downloadId = :downloadId AND ticket = :ticket")
    DownloadVideoInfo downloadInfo(String downloadId, String ticket);

    /**
     * Returns an empty list rather than null when no row matches.
     */
    @Query("SELECT * FROM download_video WHERE ticket = :ticket AND state != :state")
    List<DownloadVideoInfo> getDownloadingList(String ticket, int state);

}
