/*
 * Immutable event; the message is set once in the constructor and only read back.
 */
package com.milevel.camu.mycamuapp.events;

/**
 * Event for a failed upload, carrying the message to show.
 */
public class FileUploadFailedEvent {
    private String msg;

    public FileUploadFailedEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
