/*
 * Wraps a single AppntData reference that is set once in the constructor; with no setter, it
 * cannot be replaced afterwards.
 */
package com.milevel.camu.mycamuapp.events;

import com.milevel.camu.mycamuapp.models.AppntData;

public class AppointmentSelectionEvent {
    private AppntData appntData;

    public AppointmentSelectionEvent(AppntData appntData) {
        this.appntData = appntData;
    }

    public AppntData getAppntData() {
        return appntData;
    }
}
