/*
 * One day's entry in a slot schedule, filled by Gson with the day label and its Hours list.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.List;

/**
 * One day of a slot schedule: the day label and its hours. Serializable because ScheduleSlots is.
 */
public class PeriodTime implements Serializable {
    private String day;
    /**
     * Java serialization also needs every Hours element to be Serializable.
     */
    private List<Hours> hrs;

    public String getDay() {
        return day;
    }

    public List<Hours> getHrs() {
        return hrs;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setHrs(List<Hours> hrs) {
        this.hrs = hrs;
    }
}
