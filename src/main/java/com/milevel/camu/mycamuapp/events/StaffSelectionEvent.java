/*
 * Carries a staff id and a staff name, both fixed at construction, with no setters.
 */
package com.milevel.camu.mycamuapp.events;

public class StaffSelectionEvent {

    private String stffNm,StaffID;

    /**
     * Takes the id first and the name second, the reverse of the order the fields are declared in.
     */
    public StaffSelectionEvent(String id, String stffnm) {
        this.stffNm = stffnm;
        this.StaffID=id;
    }

    public String getStaffID() {
        return StaffID;
    }

    public String getStffNm() {
        return stffNm;
    }
}
