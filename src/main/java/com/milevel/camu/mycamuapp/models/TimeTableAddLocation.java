/*
 * Stores one additional location as three strings (addLocID, addLocNm, addBtch).
 * TimeTablePeriodsData and TimetableBody each hold a list of these in AddLoc.
 */
package com.milevel.camu.mycamuapp.models;

public class TimeTableAddLocation {
    private String addLocID, addLocNm, addBtch;

    public String getAddBtch() {
        return addBtch;
    }

    public String getAddLocID() {
        return addLocID;
    }

    public String getAddLocNm() {
        return addLocNm;
    }

    public void setAddBtch(String addBtch) {
        this.addBtch = addBtch;
    }

    public void setAddLocID(String addLocID) {
        this.addLocID = addLocID;
    }

    public void setAddLocNm(String addLocNm) {
        this.addLocNm = addLocNm;
    }
}
