/*
 * Display model for the appointment date strip; both values are preformatted strings, so this
 * class does no date work.
 */
package com.milevel.camu.mycamuapp.models;

/**
 * One entry of the appointment date strip: the formatted date and weekday strings.
 */
public class DayandDateForPicker {
    private String date;
    private String day;

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
