/*
 * Carries one selected slot string, fixed at construction; there is no setter to change it.
 */
package com.milevel.camu.mycamuapp.events;

public class AppointmentSlotSelectionEvent {
    private String selectedSlot;

    public AppointmentSlotSelectionEvent(String selectedSlot) {
        this.selectedSlot = selectedSlot;
    }

    public String getSelectedSlot() {
        return selectedSlot;
    }
}
