/*
 * Carries one group-list action: the command is fixed at construction, while the sender sets
 * position, group name and id as the command needs, and any it leaves unset stay 0 or null.
 */
package com.rw.learning.platform.event;

/**
 * A group action of the group list (createGroup, editGroup, deleteGroup) on the group at position.
 */
public class AddGroudEvent {

    private final String command;
    /**
     * Defaults to 0 when the sender never sets it, which reads the same as the first row.
     */
    private int position;
    private String groupName;
    private String groupId;

    public AddGroudEvent(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
