/*
 * Has no fields; receivers can learn only its type from an instance.
 */
package com.milevel.camu.mycamuapp.events;

public class FileDownloadSuccessEvent {

    public FileDownloadSuccessEvent() {
    }
}
