/*
 * Callback with no arguments, telling the implementer to update from the current check state.
 */
package com.tortetec.exam.teacher.listener;

public interface UpdateCheckBoxState {
    void updateByCheckState();
}
