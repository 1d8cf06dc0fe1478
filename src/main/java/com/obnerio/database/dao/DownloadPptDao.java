/*
 * Declares Room operations for `ppt_download_table`, whose rows are grouped by user and course
 * rather than by a ticket. The single-entity insert returns the new rowid as a long, while the
 * varargs one returns nothing. The reads filter on userId combined with courseId, lessonId, id or
 * state.
 */
package com.obnerio.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.obnerio.database.entities.DownloadPptInfo;

import java.util.List;

@Dao
public interface DownloadPptDao {

    @Insert
    void insert(DownloadPptInfo... downloadPptInfo);

    /**
     * Returns the rowid of the inserted row so that the caller can keep the id without reading the
     * row back.
     */
    @Insert
    long insert(DownloadPptInfo downloadPptInfo);

    @Delete
    void delete(DownloadPptInfo... downloadPptInfo);

    @Update
    void update(DownloadPptInfo... downloadPptInfo);

    /**
     * Returns the row only when userId, courseId and id all match, and null when none does.
     */
    @Query("select * from ppt_download_table where userId=:userId and courseId=:courseId and id=:id")
    public DownloadPptInfo getUserDownloadInfoById(String userId, String courseId, String lessonId, int id);

    //    获取课程下所有的ppt数据
    @Query("SELECT * FROM ppt_download_table WHERE ( courseId=:courseId AND userId =:userId)")
    List<DownloadPptInfo> getCourseAllDownloadData(String courseId, String userId);

    //    删除课程下某课时的ppt
    @Query("DELETE FROM ppt_download_table WHERE ( userId=:userId AND courseId=:courseId AND lessonId=:lessonId)")
    void deletePptAllDownload(String userId, String courseId,String lessonId);

    //    查询用户所有已下载完成 ppt 的集合
    @Query("SELECT * FROM ppt_download_table WHERE (userId =:userId and state=5)")
    List<DownloadPptInfo> getUserPptDownloadData(String userId);

    //    查询用户所有状态不等于 state 的 ppt 的集合
    @Query("SELECT * FROM ppt_download_table WHERE (userId =:userId and state!=:state)")
    List<DownloadPptInfo> getUserPptDownloadData(String userId,int state);
}
