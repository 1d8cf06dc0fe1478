package com.elnelio.common.bean;

/**
 * An EventBus message: an action name and an optional payload, posted by EventBusUtils.sendEvent and
 * received by the base screens' onEventBus.
 */
public class Event<T> {

    private String action;
    private T data;

    public Event(String action) {
        this.action = action;
    }

    public Event(String action, T data) {
        this.action = action;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public T getData() {
        return data;
    }
}
