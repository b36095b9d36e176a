/*
 * Has the same head and body shape as Timetable but only getters, so on a new instance both return
 * null.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.ArrayList;

public class TimetablePrint {
    private ArrayList<TimetableHead> head;
    private ArrayList<ArrayList<TimetableBody>> body;

    public ArrayList<ArrayList<TimetableBody>> getBody() {
        return body;
    }

    public ArrayList<TimetableHead> getHead() {
        return head;
    }
}
