/*
 * Declares batch insert, delete and update of XApiLocalLog records, and a lookup by user id.
 */
package com.obnerio.database.dao;

import com.obnerio.database.entities.XApiLocalLog;

import java.util.List;

public interface XapiDao {
    void insert(XApiLocalLog... xApiLocalLogs);

    void delete(XApiLocalLog... xApiLocalLogs);

    void update(XApiLocalLog... xApiLocalLogs);

    List<XApiLocalLog> getLocalLogs(String uid);
}
