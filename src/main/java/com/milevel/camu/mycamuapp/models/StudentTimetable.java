/*
 * Wraps a list of day entries; body has no setter, so it stays null unless written reflectively.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.ArrayList;

public class StudentTimetable {
    ArrayList<StudentTimetableBody> body;

    public ArrayList<StudentTimetableBody> getBody() {
        return body;
    }
}
