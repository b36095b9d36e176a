/*
 * Serializable pair of staff id and staff name strings, each with a getter and a setter and null
 * until set.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class SubStaff implements Serializable {
    private String StaffId;
    private String StaffNm;

    public String getStaffId() {
        return StaffId;
    }

    public String getStaffNm() {
        return StaffNm;
    }

    public void setStaffId(String staffId) {
        StaffId = staffId;
    }

    public void setStaffNm(String staffNm) {
        StaffNm = staffNm;
    }
}
