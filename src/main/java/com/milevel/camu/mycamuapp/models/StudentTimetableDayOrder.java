/*
 * Pairs the No and Day strings, both readable through getters only.
 */
package com.milevel.camu.mycamuapp.models;

public class StudentTimetableDayOrder {
    private String No;
    private String Day;

    public String getDay() {
        return Day;
    }

    public String getNo() {
        return No;
    }
}
