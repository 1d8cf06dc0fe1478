/*
 * Turns a TK push action into a typed event. Only the ForceSubmit action is recognised, and it
 * needs a non-empty examStudentId entry in the data map. It then yields a TKForceSubmitEvent
 * carrying that id with the title and message. Any other action, a null map, or a missing or empty
 * id gives null.
 */
package com.common.events;

import java.util.Map;

public class TKEvent extends PushEvent {
    public String message;
    public String title;
    private static final String ACTION_FORCE_SUBMIT = "ForceSubmit";

    public TKEvent(String title, String message){
        this.title = title;
        this.message = message;
    }

    /**
     * 根据action分配
     */
    public static PushEvent dispatch(String action, Map<String, String> data, String title, String message) {
        PushEvent event = null;
        if (ACTION_FORCE_SUBMIT.equals(action)) {
            if (data == null) {
                return null;
            }
            String extra = data.get("examStudentId");
            if (extra == null || extra.isEmpty()) {
                return null;
            }
            return new TKForceSubmitEvent(extra , title , message);
        }
        return event;
    }
}
