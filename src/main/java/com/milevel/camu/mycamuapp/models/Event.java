/*
 * Holds two lists of the same element type, Events and Holidays; the getters and setters pass the
 * list references through without copying.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.List;

public class Event {

     List<HolidayEvent> Events;
     List<HolidayEvent> Holidays;

    public List<HolidayEvent> getEvents() {
        return this.Events;
    }

    public List<HolidayEvent> getHolidays() {
        return this.Holidays;
    }

    public void setEvents(List<HolidayEvent> list) {
        this.Events = list;
    }

    public void setHolidays(List<HolidayEvent> list) {
        this.Holidays = list;
    }
}
