/*
 * Declares the Room queries over the videos table, whose rows are found by uid, eisbn and path,
 * with several reads skipping rows whose is_delete flag is set. Lists come newest first by
 * upLoadTime, or by downloadTime for the downloaded list; some reads return RxJava Flowable or
 * Single types, while the others return plain values and block the caller. Writes replace on
 * insert conflict, delete or update by entity, or change playback progress and download status for
 * one uid, eisbn and path.
 */
package com.obnerio.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.obnerio.database.entities.VideoBean;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

@Dao
public interface VideoDao {
    @Query("SELECT * FROM videos WHERE uid = :uid AND eisbn = :eisbn AND is_delete = 0 order by upLoadTime desc")
    List<VideoBean> getVideoList(String uid,String eisbn);

    @Query("SELECT * FROM videos WHERE uid = :uid AND downloadStatus = 1 AND is_delete = 0 order by upLoadTime desc")
    Flowable<List<VideoBean>> getVideoList(String uid,int downloadStatus);

    @Query("SELECT * FROM videos WHERE uid = :uid AND eisbn = :eisbn AND is_delete = 0 order by upLoadTime desc")
    List<VideoBean> getVideoList(String uid,String eisbn,int downloadStatus);

    /**
     * The status is supplied by the caller here: passing 1 lists the same rows as the getVideoList
     * overload that tests downloadStatus = 1, but sorted by downloadTime.
     */
    @Query("SELECT * FROM videos WHERE uid = :uid AND downloadStatus = :downloadStatus AND is_delete = 0 order by downloadTime desc")
    Flowable<List<VideoBean>> getDownloadedVideoList(String uid,int downloadStatus);

    /**
     * These lookups do not test is_delete, so a row marked deleted is still returned; ordering by
     * upLoadTime with limit 1 picks the newest when several rows share uid, eisbn and path.
     */
    @Query("SELECT * FROM videos WHERE uid = :uid AND eisbn = :eisbn AND path = :path order by upLoadTime desc limit 1")
    Single<VideoBean> getVideoBean(String uid,String eisbn,String path);

    @Query("SELECT * FROM videos WHERE uid = :uid AND eisbn = :eisbn AND path = :path order by upLoadTime desc limit 1")
    VideoBean getLocalVideoBean(String uid,String eisbn,String path);

    @Query("SELECT * FROM videos WHERE uid = :uid AND eisbn = :eisbn AND path = :path order by upLoadTime desc limit 1")
    VideoBean getVideoBeanData(String uid,String eisbn,String path);

    /**
     * limit caps how many rows come back; no ORDER BY is given, so which rows are picked is left
     * to SQLite.
     */
    @Query("SELECT * FROM videos WHERE uid = :uid AND downloadStatus = :downloadStatus AND is_delete = 0 limit :limit")
    List<VideoBean> getDownloadingVideo(String uid,int downloadStatus,int limit);

    @Query("SELECT * FROM videos WHERE uid = :uid AND downloadStatus = 1 AND is_delete = 0 limit 1")
    List<VideoBean> getLocalVideoList(String uid,String eisbn);

    /**
     * REPLACE removes a row that clashes on a unique key and inserts the new one in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(VideoBean... video);

    @Delete
    void delete(VideoBean... video);

    @Update
    void update(VideoBean... video);

    /**
     * Removes every video of one eisbn for a user, whatever its path or is_delete value.
     */
    @Query("DELETE FROM videos WHERE uid = :uid AND eisbn = :eisbn ")
    void deleteById(String uid, String eisbn);

    @Query("DELETE FROM videos WHERE uid = :uid AND eisbn = :eisbn AND path = :path")
    void deleteByIdAndPath(String uid, String eisbn,String path);

    /**
     * Writes only the two time fields; a uid, eisbn and path with no row change nothing.
     */
    @Query("UPDATE videos SET playedTime = :playedTime,totalTime =:totalTime WHERE uid = :uid AND eisbn = :eisbn AND path = :path")
    void updateById(String uid, String eisbn,String path,long playedTime,long totalTime);

    @Query("UPDATE videos SET downloadStatus = :downloadStatus WHERE uid = :uid AND eisbn = :eisbn AND path = :path")
    void updateDownloadStatus(String uid, String eisbn,String path,int downloadStatus);

    //根据视频查询书籍
    @Query("SELECT eisbn,bookName FROM videos WHERE uid = :uid AND downloadStatus = 1 order by upLoadTime desc")
    List<VideoBean> getBookNameList(String uid);

    //根据视频查询书籍
    @Query("SELECT eisbn,bookName FROM videos WHERE uid = :uid AND downloadStatus = :downloadStatus order by upLoadTime desc")
    List<VideoBean> getBookNameList(String uid,int downloadStatus);

}
