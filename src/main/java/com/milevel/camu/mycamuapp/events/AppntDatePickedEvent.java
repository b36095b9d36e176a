/*
 * Carries a chosen date string and an optional int position in a mutable holder; the one-argument
 * constructor leaves position at its default of 0.
 */
package com.milevel.camu.mycamuapp.events;

public class AppntDatePickedEvent {

    private String dateChosen;
    private int position;

    /**
     * Leaves position at 0, which a reader cannot tell apart from an explicit position 0.
     */
    public AppntDatePickedEvent(String dateChosen) {
        this.dateChosen = dateChosen;
    }

    public AppntDatePickedEvent(String dateChosen, int position) {
        this.dateChosen = dateChosen;
        this.position = position;
    }

    public String getDateChosen() {
        return dateChosen;
    }

    public void setDateChosen(String dateChosen) {
        this.dateChosen = dateChosen;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
