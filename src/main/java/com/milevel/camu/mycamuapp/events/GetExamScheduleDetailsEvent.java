/*
 * Event with the tapped exam schedule row's adapter position, which is zero until setPosition is
 * called.
 */
package com.milevel.camu.mycamuapp.events;

/**
 * Event carrying the position of the tapped exam schedule row.
 */
public class GetExamScheduleDetailsEvent {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
