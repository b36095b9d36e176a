/*
 * Holds a due date and a schedule status as plain strings, with no parsing or validation; both
 * stay null until their setters run.
 */
package com.milevel.camu.mycamuapp.models;

public class StudOverDueAval {
    String DueDate;
    String SchdStatus;

    public StudOverDueAval() {
    }

    public String getDueDate() {
        return DueDate;
    }

    public String getSchdStatus() {
        return SchdStatus;
    }

    public void setDueDate(String dueDate) {   DueDate = dueDate;    }

    public void setSchdStatus(String schdStatus) {
        SchdStatus = schdStatus;
    }
}
