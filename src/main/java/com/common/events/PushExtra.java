/*
 * Holds a push payload's source, action and data map and routes it. Only a from value of TK, in
 * any letter case, goes on to TKEvent.dispatch; any other source gives null.
 */
package com.common.events;

import java.util.Map;

public class PushExtra {
    public String from;
    public String action;
    public Map<String, String> data;

    /**
     * 分发事件.
     */
    public PushEvent dispatch(String title, String message) {
        PushEvent event = null;
        if ("TK".equalsIgnoreCase(from)) {
            return TKEvent.dispatch(action, data, title, message);
        }
        return event;
    }
}
