/*
 * Event posted with the attendance spinner position, which is 0 until setPosition is called
 * because an int field defaults to zero.
 */
package com.milevel.camu.mycamuapp.events;

/**
 * Event carrying the position chosen in the attendance type spinner.
 */
public class AttendanceSelectionEvent {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
