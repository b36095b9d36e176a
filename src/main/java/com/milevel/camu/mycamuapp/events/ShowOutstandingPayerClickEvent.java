/*
 * Event with the position of the bill row whose outstanding payers are wanted, which is zero until
 * setPosition sets it.
 */
package com.milevel.camu.mycamuapp.events;

/**
 * Event carrying the position of the bill whose outstanding payers were tapped.
 */
public class ShowOutstandingPayerClickEvent {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
