/*
 * Declares Room access to the courseware table, where a row is addressed by user, course id and
 * path. Each update query changes one status column, or the pair of count columns, of the rows
 * matching all three.
 */
package com.obnerio.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.obnerio.database.entities.CoursewareInfo;

import java.util.List;

@Dao
public interface CoursewareDao {
    /**
     * REPLACE lets an insert overwrite a row that clashes on a unique key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CoursewareInfo... coursewares);

    @Update
    void update(CoursewareInfo... coursewares);

    @Delete
    void delete(CoursewareInfo... coursewares);
    
    /**
     * Returns a single row or null; if several rows match, only the first is returned.
     */
    @Query("SELECT * FROM courseware where courseId = :courseId and userId=:userId")
    CoursewareInfo getCourseware(String userId, String courseId);

    @Query("SELECT * FROM courseware where userId = :userId and status = :status")
    List<CoursewareInfo> getAllUnzipPptInfo(String userId, int status);

    @Query("SELECT * FROM courseware where userId = :userId")
    List<CoursewareInfo> getAllPptInfo(String userId);

    /**
     * This query and getPptDownLoadInfo run the same SQL and return the same rows.
     */
    @Query("SELECT * FROM courseware where userId = :userId and courseId = :courseId")
    List<CoursewareInfo> getCoursePptDownLoadInfo(String userId, String courseId);
    @Query("SELECT * FROM courseware where userId = :userId and courseId = :courseId")
    List<CoursewareInfo> getPptDownLoadInfo(String userId,String courseId);

    /**
     * A null path is bound as NULL and, as NULL equals nothing, deletes no row.
     */
    @Query("Delete FROM courseware where userId = :userId and courseId = :courseId and path =:path")
    void deletePptInfo(String userId, String courseId, String path);

    @Query("Update courseware SET downloadStatus = :downloadStatus WHERE courseId = :courseId and userId = :userId and path =:path")
    void updateCourseDownloadStatus(String userId, String courseId, int downloadStatus, String path);

    @Query("Update courseware SET unzipStatus = :unzipStatus WHERE courseId = :courseId and userId = :userId and path =:path")
    void updateCourseUnzipStatus(String userId, String courseId, int unzipStatus, String path);

    /**
     * Sets currentCount and totalCount in one statement, so both change together for the same
     * matching rows.
     */
    @Query("Update courseware SET currentCount= :count, totalCount= :total where courseId = :courseId and userId = :userId and path =:path")
    void updateCourseCount(String userId, String courseId, int count, int total, String path);

}
