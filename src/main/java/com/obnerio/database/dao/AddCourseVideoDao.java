package com.obnerio.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.obnerio.course.courseware.study.bean.AddCourseVideoBean;

import java.util.List;

/**
 * 添加的视频资源
 */
@Dao
public interface AddCourseVideoDao {
    /**
     * 添加
     *
     * @param courses
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(AddCourseVideoBean... courses);

    /**
     * 添加
     *
     * @param course
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public long insert(AddCourseVideoBean course);


    /**
     * 删除
     *
     * @param course
     */
    @Delete
    public void delete(AddCourseVideoBean... course);


    /**
     * 修改
     *
     * @param course
     */
    @Update
    public void update(AddCourseVideoBean... course);

    /**
     * 删除
     *
     * @param sourceid
     * @param uid
     */
    @Query("DELETE FROM addcoursevideobean WHERE sourceid=:sourceid AND uid=:uid")
    public void deleteBySourceid(String sourceid, String uid);


    /**
     * 查询 根据下载状态查询
     *
     * @param uid
     * @param any 排除的下载状态
     */
    @Query("SELECT * FROM addcoursevideobean WHERE uid=:uid AND fileDownloadState<>:any")
    public List<AddCourseVideoBean> getByDownloadState(String uid, int any);


    /**
     * 查询 查询全部
     *
     * @param uid
     */
    @Query("SELECT * FROM addcoursevideobean WHERE uid=:uid")
    public List<AddCourseVideoBean> getAll(String uid);


    /**
     * 查询 根据resourceid查询视频信息
     *
     * @param resourceid
     * @param uid
     */
    @Query("SELECT * FROM addcoursevideobean WHERE uid=:uid AND sourceid=:resourceid")
    public AddCourseVideoBean getBySourceId(String resourceid, String uid);




}
