/*
 * Declares batch insert, delete and update for GroupExpandBean rows, one-row lookups by user,
 * course and group, and group-id lists per user and course; Student variants add coursePrivId.
 */
package com.obnerio.database.dao;

import com.obnerio.database.entities.GroupExpandBean;

import java.util.List;

public interface GroupExpandDao {
    void insert(GroupExpandBean... bean);

    void delete(GroupExpandBean... bean);

    void update(GroupExpandBean... bean);

    GroupExpandBean getGroupState(String uid, String courseId, String groupId);

    GroupExpandBean getStudentGroupState(String uid, String courseId, String coursePrivId, String groupId);

    List<String> getExpandedGroupState(String uid, String courseId);

    List<String> getStudentExpandedGroupState(String uid, String courseId, String coursePrivId);
}
