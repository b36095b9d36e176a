/*
 * Carries one appointment id string in a mutable holder; the constructor stores the id exactly as
 * given, null included.
 */
package com.milevel.camu.mycamuapp.events;

public class AppointmentCancelEvent {
    private String appntId;

    public AppointmentCancelEvent(String appntId) {
        this.appntId = appntId;
    }

    public String getAppntId() {
        return appntId;
    }

    public void setAppntId(String appntId) {
        this.appntId = appntId;
    }
}
