/*
 * Reads, replaces and deletes the video_study_schedule row for one uid, eisbn and path.
 */
package com.obnerio.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.obnerio.database.entities.VideoScheduleBean;

@Dao
public interface VideoScheduleDao {

    /**
     * Returns a single bean, which is null when no row matches.
     */
    @Query("SELECT * FROM video_study_schedule WHERE uid = :uid AND eisbn = :eisbn AND path = :path")
    VideoScheduleBean getLocalSchedule(String uid, String eisbn,String path);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(VideoScheduleBean... schedule);

    @Query("DELETE FROM video_study_schedule WHERE uid = :uid AND eisbn = :eisbn AND path = :path")
    void deleteSchedule(String uid, String eisbn,String path);

}
