/*
 * Carries an id and a new password together in public fields, both set by the constructor.
 */
package com.tortetec.exam.teacher.events;

public class QiePingPasswordChangedEvent {
    public String id;
    public String newPassword;

    public QiePingPasswordChangedEvent(String id, String newPassword) {
        this.id = id;
        this.newPassword = newPassword;
    }
}
