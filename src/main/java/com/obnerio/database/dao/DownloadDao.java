/*
 * Declares Room access to the downloadinfo table, filtering by user and downloadStatus and
 * updating a row's status by its localId.
 */
package com.obnerio.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.obnerio.database.entities.DownloadInfo;

import java.util.List;

@Dao
public interface DownloadDao {
    @Insert
    void insert(DownloadInfo... info);

    @Update
    void update(DownloadInfo... info);

    @Delete
    void delete(DownloadInfo... info);

    /**
     * Returns one row or null; if several rows share the status, only the first is returned.
     */
    @Query("SELECT * FROM downloadinfo where userId = :userId and downloadStatus = :status")
    DownloadInfo downloadInfo(int status, String userId);

    @Query("Delete FROM downloadinfo where downloadStatus = :downloadStatus and userId = :userId")
    void deleteBy(int downloadStatus, String userId);

    @Query("Update downloadinfo SET downloadStatus = :downloadStatus WHERE localId = :id and userId = :userId")
    void updateStatus(int id, int downloadStatus, String userId);

    @Query("SELECT * FROM downloadinfo where userId = :userId and downloadStatus != :status")
    List<DownloadInfo> getDownloadingList(String userId, int status);
}
