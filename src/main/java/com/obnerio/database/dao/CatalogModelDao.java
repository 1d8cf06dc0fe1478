/*
 * Declares Room queries over the catalog_model table, keyed mostly by user, book and article id. A
 * status column is used both to filter rows and as a target of updates. Room supplies the
 * implementation: list queries return an empty list and plain single-row queries return null when
 * nothing matches.
 */
package com.obnerio.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.obnerio.database.entities.CatalogModelInfo;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

@Dao
public interface CatalogModelDao {
    /**
     * REPLACE means an insert that clashes on a unique key deletes the old row and stores the new
     * one instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CatalogModelInfo... models);

    @Update
    void update(CatalogModelInfo... models);

    @Delete
    void delete(CatalogModelInfo... models);

    /**
     * The subquery gathers article ids from the rows of bookId for any user. The outer filter then
     * removes this user's rows whose articleId is among them.
     */
    @Query("DELETE FROM catalog_model WHERE articleId in (SELECT articleId FROM catalog_model WHERE bookId =:bookId) AND userId =:userId")
    void deleteById(String userId, String bookId);

    @Query("SELECT * from catalog_model where bookId=:bookId and userId =:userId and status = :status")
    List<CatalogModelInfo> getModelList(String userId,String bookId, int status);


    @Query("SELECT * from catalog_model where bookId=:bookId and userId =:userId")
    List<CatalogModelInfo> getModelList(String userId,String bookId);

    @Query("SELECT * from catalog_model where bookId=:bookId and status=2")
    List<CatalogModelInfo> getBookNameList(String bookId);

    @Query("SELECT * from catalog_model where bookId=:bookId and status=:status")
    List<CatalogModelInfo> getBookNameList(String bookId, int status);

    /**
     * @return 已下载数据
     */
    @Query("SELECT * from catalog_model  where userId =:userId and status = :status")
    Flowable<List<CatalogModelInfo>> getDownloadedModelList(String userId,int status);

    /**
     * Returns one row per bookId whose status differs from the given one. With SELECT * grouped,
     * SQLite takes the other columns from one row of each group, and groups are ordered by that
     * row's timeStamp, newest first. The Flowable re-emits when the table changes.
     */
    @Query("SELECT * from catalog_model  where userId =:userId and status != :status  group by  bookId order by timeStamp DESC")
    Flowable<List<CatalogModelInfo>> getModelList(String userId,int status);

    @Query("SELECT * from catalog_model where articleId = :articleId and userId =:userId  and bookId =:bookId")
    CatalogModelInfo getLocalModel(String userId,String bookId,String articleId);


    @Query("SELECT * from catalog_model where articleId = :articleId and userId =:userId  and bookId =:bookId")
    CatalogModelInfo getModelData(String userId,String bookId,String articleId);

        /**
         * Stores id into firstCatalogId and size into secondCatalogId for the matching article
         * row.
         */
        @Query("UPDATE catalog_model SET firstCatalogId =:id,secondCatalogId = :size where articleId = :articleId and userId =:userId  and bookId =:bookId")
    void updateById(String userId, String bookId, String articleId, long id, long size);

    @Query("UPDATE catalog_model SET status =:status where articleId = :articleId and userId =:userId  and bookId =:bookId")
    void updateDownloadStatus(String userId, String bookId, String articleId, int status);

    /**
     * Returns a Single, which fails rather than emitting when no row matches.
     */
    @Query("SELECT * from catalog_model where articleId = :articleId and userId =:userId  and bookId =:bookId")
     Single<CatalogModelInfo> getModel(String userId, String bookId, String articleId);


  @Query("select * from catalog_model where status <>:status and userId =:userId")
  List<CatalogModelInfo>  getDownloadingModelList(String userId, int status);

  /**
   * Returns at most one row: the oldest by timeStamp that has the given status and a non-empty
   * localPath. Rows with a NULL path are excluded too, since NULL <> '' is not true.
   */
  @Query("select * from catalog_model where status =:status and userId =:userId and localPath <>'' order by timeStamp ASC limit 1")
  List<CatalogModelInfo>  getUnzipModels(int status, String userId);

  @Query("select * from catalog_model where bookId=:bookId and userId =:userId ")
  List<CatalogModelInfo>  getLocalModelList(String userId, String bookId);

    @Query("DELETE FROM catalog_model WHERE userId =:userId and articleId =:articleId and bookId =:bookId")
    void deleteByIdAndPath(String userId,String bookId, String articleId);
}
