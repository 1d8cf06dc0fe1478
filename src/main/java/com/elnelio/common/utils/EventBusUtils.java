package com.elnelio.common.utils;

import com.elnelio.common.bean.Event;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the app's Event messages on the default EventBus.
 */
public class EventBusUtils {

    private EventBusUtils() {
    }

    public static void sendEvent(Event event) {
        EventBus.getDefault().post(event);
    }
}
