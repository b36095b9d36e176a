/*
 * One event type for the leave list that carries one of three requests: a cancel, a filter reset,
 * or a filter by status and dates. The receiver tells them apart by which fields are non-null.
 */
package com.milevel.camu.mycamuapp.events;

/**
 * Event for the leave list: a leave to cancel (_id and refId), a cleared filter (clearFilter), or
 * a filter by status and dd-MM-yyyy date range. Fields not set stay null.
 */
public class CancelLeaveEvent {
    /**
     * _id and refId together name the leave to cancel; both stay null in filter events.
     */
    private String _id;
    private String refId;
    /**
     * Any non-null value marks a reset; this class never reads the string's content.
     */
    private String clearFilter;
    private String stus;
    /**
     * start and end are dd-MM-yyyy strings kept as text, and the receiver does the parsing.
     */
    private String start;
    private String end;

    public String getClearFilter() {
        return clearFilter;
    }

    public String getEnd() {
        return end;
    }

    public String getRefId() {
        return refId;
    }

    public String getStart() {
        return start;
    }

    public String getStus() {
        return stus;
    }

    public String get_id() {
        return _id;
    }

    public void setClearFilter(String clearFilter) {
        this.clearFilter = clearFilter;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setStus(String stus) {
        this.stus = stus;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
