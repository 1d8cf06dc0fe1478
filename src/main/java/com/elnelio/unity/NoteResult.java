package com.elnelio.unity;

/**
 * The answer of the note download: result 1 on success, a message, and the notes as JSON text.
 */
public class NoteResult<T> {
    private int result;
    private String message;
    private T json;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public T getJson() {
        return json;
    }
}
