/*
 * Exam class entry that implements IFilterClass, so the room's filter can list it by name and
 * select it by key.
 */
package com.tortetec.exam.teacher.module.invigilate.room;

/** An administrative class of an exam (getExamOfficeClassList), offered in the room's filter. */
public class RemoteClass implements IFilterClass {
    private String id;
    private String name;
    /**
     * Transient, so Java serialization and Gson skip it and each parsed instance starts
     * unselected.
     */
    private transient boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String name() {
        return name;
    }

    /**
     * Uses the id, not the display name, as the key.
     */
    @Override
    public String uniqueKey() {
        return id;
    }
}
