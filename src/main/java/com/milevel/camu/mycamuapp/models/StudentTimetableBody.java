/*
 * One day of a timetable: a day number, a day name and that day's slot list, readable through
 * getters only.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.ArrayList;

public class StudentTimetableBody {
    /**
     * Primitive int, so an unset day number reads as 0 rather than null.
     */
    private int DayNo;
    private String whichDay;
    private ArrayList<StudentTimetableOneDayTT> oneDayTT;

    public int getDayNo() {
        return DayNo;
    }

    public ArrayList<StudentTimetableOneDayTT> getOneDayTT() {
        return oneDayTT;
    }

    public String getWhichDay() {
        return whichDay;
    }
}
