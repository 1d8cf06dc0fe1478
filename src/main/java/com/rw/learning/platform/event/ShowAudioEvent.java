package com.rw.learning.platform.event;

/**
 * Asks the course screen to play an audio resource (its path) of the course resource id.
 */
public class ShowAudioEvent {

    private final String path;
    private final String id;

    public ShowAudioEvent(String path, String id) {
        this.path = path;
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public String getId() {
        return id;
    }
}
