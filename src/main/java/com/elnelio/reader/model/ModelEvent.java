/*
 * Carries a selection event: an integer type code plus one of two check flags, chosen by which
 * constructor builds it.
 */
package com.elnelio.reader.model;

public class ModelEvent {

    public static final int TYPE_CHANGE_DOWNLOAD_BUTTON = 1;
    public static final int TYPE_ALL_CHECK = 0;

    //当eventType == TYPE_ALL_CHECK，该变量用于判断全选的状态是全选还是非全选
    private boolean isAllCheck;
    private boolean hasCheck;
    private int eventType;

    /**
     * Argument order picks the flag: (boolean, int) sets isAllCheck, (int, boolean) sets hasCheck,
     * and the other flag stays false.
     */
    public ModelEvent(boolean isAllCheck, int eventType) {
        this.isAllCheck = isAllCheck;
        this.eventType = eventType;
    }

    public ModelEvent(int eventType, boolean hasCheck) {
        this.hasCheck = hasCheck;
        this.eventType = eventType;
    }

    public boolean isAllCheck() {
        return isAllCheck;
    }

    public boolean isHasCheck() {
        return hasCheck;
    }

    public int getEventType() {
        return eventType;
    }
}
