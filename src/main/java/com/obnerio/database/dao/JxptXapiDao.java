/*
 * Declares batch insert, delete and update for JxptXapiLocalLog records, a per-user list filtered
 * by status, and a per-user count.
 */
package com.obnerio.database.dao;

import com.obnerio.database.entities.JxptXapiLocalLog;

import java.util.List;

public interface JxptXapiDao {
    void insert(JxptXapiLocalLog... xapiLocalLogs);

    void delete(JxptXapiLocalLog... xapiLocalLogs);

    void update(JxptXapiLocalLog... xapiLocalLogs);

    List<JxptXapiLocalLog> getLocalLogs(String userId, int status);

    long getLocalLogsCount(String userId);
}
