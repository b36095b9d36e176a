/*
 * Holds a timetable as a list of TimetableHead entries and a body of nested TimetableBody lists.
 * The getters return the stored lists themselves, so callers share and can change them.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.ArrayList;

public class Timetable {
    private ArrayList<TimetableHead> head;
    private ArrayList<ArrayList<TimetableBody>> body;

    public ArrayList<ArrayList<TimetableBody>> getBody() {
        return body;
    }

    public ArrayList<TimetableHead> getHead() {
        return head;
    }

    public void setBody(ArrayList<ArrayList<TimetableBody>> body) {
        this.body = body;
    }

    public void setHead(ArrayList<TimetableHead> head) {
        this.head = head;
    }
}
