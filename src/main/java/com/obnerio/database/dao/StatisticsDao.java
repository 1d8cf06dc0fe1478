package com.obnerio.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.obnerio.database.entities.StatisticsBean;

import java.util.List;

/**
 * Statistics records waiting to be sent (table statistics).
 */
@Dao
public interface StatisticsDao {
    /**
     * Returns the row id; a bean that carries an existing id replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(StatisticsBean bean);

    @Delete
    void delete(StatisticsBean... beans);

    @Query("SELECT * FROM statistics")
    List<StatisticsBean> getList();
}
