/*
 * Groups four String ids and a type into one Serializable object with getters and setters. Nothing
 * here requires any field to be set, so unset ones stay null.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class ProfileInfoRequest implements Serializable {

    private String InId;
    private String StudID;
    private String GrpId;
    private String StaffID;
    private String type;

    public String getGrpId() {
        return GrpId;
    }

    public String getInId() {
        return InId;
    }

    public String getStaffID() {
        return StaffID;
    }

    public String getStudID() {
        return StudID;
    }

    public String getType() {
        return type;
    }

    public void setGrpId(String grpId) {
        GrpId = grpId;
    }

    public void setInId(String inId) {
        InId = inId;
    }

    public void setStaffID(String staffID) {
        StaffID = staffID;
    }

    public void setStudID(String studID) {
        StudID = studID;
    }

    public void setType(String type) {
        this.type = type;
    }
}
