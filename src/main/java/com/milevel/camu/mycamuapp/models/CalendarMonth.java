/*
 * Model for one cell of the month strip: display strings plus a mutable selection flag set through
 * setSelected.
 */
package com.milevel.camu.mycamuapp.models;

/**
 * One day cell of the month strip: the day-of-month and weekday strings, the month as MM-yyyy and
 * whether the cell is selected.
 */
public class CalendarMonth {
    private String date;
    private String day;
    /**
     * Month and year kept together as one string in MM-yyyy form, month first, so cells from
     * different months stay distinct.
     */
    private String monthyear;
    /**
     * false by default, so a new cell starts unselected.
     */
    private boolean selected;

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public String getMonthyear() {
        return monthyear;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setMonthyear(String monthyear) {
        this.monthyear = monthyear;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
