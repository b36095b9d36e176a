/*
 * Holds two strings, a subject fragment and a subject id, in a mutable holder with no constructor
 * taking them, so both stay null until their setters run.
 */
package com.milevel.camu.mycamuapp.events;

public class TeachingContentEvent {
    private String subjectFragment,subjectId;

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectFragment() {
        return subjectFragment;
    }

    public void setSubjectFragment(String subjectFragment) {
        this.subjectFragment = subjectFragment;
    }
}
