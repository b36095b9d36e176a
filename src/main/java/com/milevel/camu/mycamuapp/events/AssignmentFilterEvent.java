/*
 * Event holding the assignment filter the student chose, passed on the EventBus or as an intent
 * extra.
 */
package com.milevel.camu.mycamuapp.events;

import com.milevel.camu.mycamuapp.models.AssignmentSubj;

import java.io.Serializable;
import java.util.List;

/**
 * Assignment filter: a date range (yyyy-MM-dd strings, both null for no range) and the subject
 * list with its selection flags. Serializable so the subject list can also travel as an extra.
 */
public class AssignmentFilterEvent implements Serializable {
    /**
     * Kept as plain strings with no parsing here, so the receiver must parse them as yyyy-MM-dd.
     */
    private String start;
    private String end;
    /**
     * Each AssignmentSubj carries its own selection flag, so the whole list travels rather than
     * only the chosen subjects.
     */
    private List<AssignmentSubj> subjects;

    public String getEnd() {
        return end;
    }

    public String getStart() {
        return start;
    }

    public List<AssignmentSubj> getSubjects() {
        return subjects;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setSubjects(List<AssignmentSubj> subjects) {
        this.subjects = subjects;
    }
}
