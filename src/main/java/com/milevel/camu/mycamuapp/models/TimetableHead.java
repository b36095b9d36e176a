/*
 * A day header in the timetable; Num is the key that lessons are matched on, and Name is the label
 * shown.
 */
package com.milevel.camu.mycamuapp.models;

/**
 * A timetable day header: the day name and its number, which lessons match through their Day.
 */
public class TimetableHead {
    private String Name;
    /**
     * A primitive int, so a missing key leaves it at 0.
     */
    private int Num;

    public String getName() {
        return Name;
    }

    public int getNum() {
        return Num;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setNum(int num) {
        Num = num;
    }
}
