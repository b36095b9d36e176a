/*
 * One bookable time on the appointment screen: the slot text as shown, and avl, which is false by
 * default and true when the slot can be booked.
 */
package com.milevel.camu.mycamuapp.models;

/**
 * One appointment slot of a day: its time text and whether it can still be booked.
 */
public class SlotsData {
    private String slot;
    private boolean avl;

    public String getSlot() {
        return slot;
    }

    public boolean isAvl() {
        return avl;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public void setAvl(boolean avl) {
        this.avl = avl;
    }
}
